/*
 * Stores a camera's cloud-offer decision and its time as a row with an integer id.
 */
package vstc.CSAIR.bean.db;

/**
 * Whether cloud storage may be offered for a camera, stored with the time it was decided.
 */
public class DbCloudCanShow {

    /**
     * Stays 0 under both constructors; only setId changes it.
     */
    private int id;
    private String uid;
    /**
     * No unit is fixed here; the bean keeps whatever long it is given.
     */
    private long time;
    private boolean allow;

    /**
     * Leaves every field at its default: id 0, uid null, time 0, allow false.
     */
    public DbCloudCanShow() {
    }

    public DbCloudCanShow(String uid, long time, boolean allow) {
        this.uid = uid;
        this.time = time;
        this.allow = allow;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }
}
