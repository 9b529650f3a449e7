package vstc.CSAIR.bean.db;

/**
 * The message filter's choice for one alarm type (dz): whether its messages are shown, and when
 * it was set.
 */
public class MsgFieareDz {

    private int id;
    private long time;
    private String dz;
    private boolean isCheck;

    public MsgFieareDz() {
    }

    public MsgFieareDz(long time, String dz, boolean isCheck) {
        this.time = time;
        this.dz = dz;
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

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
