/*
 * A plain mutable holder for one player cell's camera: cameraDid, name, user and password are kept
 * exactly as set, with no checks or conversion, and cameraType and cameraStatus read 0 until set.
 */
package vstc.CSAIR.utilss;

/**
 * A camera shown in one cell of the four-way player.
 */
public class CameraEntity {

    private String cameraDid;
    private String cameraName;
    private String cameraUser;
    /**
     * Held in plain text; getCameraPwd hands back the same string that was set.
     */
    private String cameraPwd;
    private int cameraType;
    private int cameraStatus;

    public String getCameraDid() {
        return cameraDid;
    }

    public void setCameraDid(String cameraDid) {
        this.cameraDid = cameraDid;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraUser() {
        return cameraUser;
    }

    public void setCameraUser(String cameraUser) {
        this.cameraUser = cameraUser;
    }

    public String getCameraPwd() {
        return cameraPwd;
    }

    public void setCameraPwd(String cameraPwd) {
        this.cameraPwd = cameraPwd;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public int getCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }
}
