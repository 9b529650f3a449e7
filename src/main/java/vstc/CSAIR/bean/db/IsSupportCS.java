package vstc.CSAIR.bean.db;

/**
 * Marks a camera (by uid) whose hardware supports cloud storage; a row exists only for those.
 */
public class IsSupportCS {

    private int id;
    private String uid;

    public IsSupportCS() {
    }

    public IsSupportCS(String uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
