package vstc.CSAIR.bean;

/**
 * A camera's alarm setting in one scene mode (0 at home, 1 away, 2 asleep) as the scene table
 * stores it: row id, camera, status (1 armed, 0 disarmed), camera name and user.
 */
public class SceneModeBean {

    public int _sId;
    public String did;
    public int status;
    public int mode;
    public String cameraName;
    public String user;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Whether the status is the given one.
     */
    public boolean isStatus(int status) {
        return this.status == status;
    }

    /**
     * Switches between armed (1) and disarmed (0).
     */
    public void toggleStatus() {
        status = status == 1 ? 0 : 1;
    }
}
