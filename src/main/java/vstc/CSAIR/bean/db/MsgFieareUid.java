package vstc.CSAIR.bean.db;

/**
 * The message filter's choice for one camera (uid): whether its messages are shown, and when it
 * was set.
 */
public class MsgFieareUid {

    private int id;
    private long time;
    private String uid;
    private boolean isCheck;

    public MsgFieareUid() {
    }

    public MsgFieareUid(long time, String uid, boolean isCheck) {
        this.time = time;
        this.uid = uid;
        this.isCheck = isCheck;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
