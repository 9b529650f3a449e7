/*
 * Holds a uid and dz pair with two counts, uidNum and dzNum, and an isChange flag. Values are set
 * through the five-argument constructor or the setters and read through the getters; toString
 * prints all six fields for logging.
 */
package com.mirobex.msg_center.insertdb;

public class MsgSelectorBean {

    private int id;
    private String uid;
    private String dz;
    private int uidNum;
    private int dzNum;
    private boolean isChange;

    public MsgSelectorBean() {
    }

    /**
     * The argument order differs from the field order: isChange comes first, then uid, dz, uidNum
     * and dzNum. The no-argument constructor leaves the strings null, the counts at 0 and isChange
     * false.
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

    /**
     * The boolean property is named change, with setChange and isChange as its accessors.
     */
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
