/*
 * Holds a uid and a dz string, an int count for each, an isChange flag, and an id that neither
 * constructor sets.
 */
package vstc.CSAIR.bean.results;

public class MsgSelectorBean {

    /**
     * No getter or setter exists for id, so it stays 0 and appears only in toString.
     */
    private int id;
    private String uid;
    private String dz;
    private int uidNum;
    private int dzNum;
    private boolean isChange;

    public MsgSelectorBean(){}

    /**
     * The argument order differs from the field order: isChange comes first, then uid, dz, uidNum
     * and dzNum.
     */
    public MsgSelectorBean(boolean isChange, String uid, String dz, int uidNum, int dzNum) {
        this.isChange = isChange;
        this.uid = uid;
        this.dz = dz;
        this.uidNum = uidNum;
        this.dzNum = dzNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public int getUidNum() {
        return uidNum;
    }

    public void setUidNum(int uidNum) {
        this.uidNum = uidNum;
    }

    public int getDzNum() {
        return dzNum;
    }

    public void setDzNum(int dzNum) {
        this.dzNum = dzNum;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    @Override
    public String toString() {
        return "MsgSelectorBean{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", dz='" + dz + '\'' +
                ", uidNum=" + uidNum +
                ", dzNum=" + dzNum +
                ", isChange=" + isChange +
                '}';
    }
}
