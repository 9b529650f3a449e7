package vstc.CSAIR.mk.dualauthentication.crl;

/**
 * A device waiting to be added to the account: what CameraUpdateToos.addCameraMessage sends to the
 * server and then stores locally. addType tells how it was set up (CameraUpdateToos.ADD_TYPE_*).
 */
public class CameraUpdateBean {
    private String uid;
    private String pwd;
    private String name;
    /** camera_major, camera_minor or camera_general. */
    private String permission;
    private boolean success;
    private String model;
    private int addType;

    public CameraUpdateBean(String uid, String pwd, String name, String permission, boolean success, String model) {
        this(uid, pwd, name, permission, success, model, CameraUpdateToos.ADD_TYPE_COMMON);
    }

    public CameraUpdateBean(String uid, String pwd, String name, String permission, boolean success, String model, int addType) {
        this.uid = uid;
        this.pwd = pwd;
        this.name = name;
        this.permission = permission;
        this.success = success;
        this.model = model;
        this.addType = addType;
    }

    public String getUid() {
        return uid;
    }

    public String getPwd() {
        return pwd;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getModel() {
        return model;
    }

    public int getAddType() {
        return addType;
    }
}
