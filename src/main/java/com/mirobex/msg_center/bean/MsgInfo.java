package com.mirobex.msg_center.bean;

/**
 * One alarm message of the message centre. The first eight fields are the columns of the message
 * tables (uid, date, type, cnum, dz, newdz, fileid, tfcard); d009_id and cover come only from the
 * server's JSON and are folded into fileid and tfcard before saving. Also an xUtils entity (id is
 * its key). Sorted newest first by date, the order the tables are read in.
 */
public class MsgInfo implements Comparable<MsgInfo> {

    private int id;
    private String uid;
    private String date;
    private String type;
    private String cnum;
    private String dz;
    private String newdz;
    private String fileid;
    private String tfcard;
    private String cover;
    private String d009_id;

    public MsgInfo() {
    }

    public MsgInfo(String uid, String date, String type, String cnum, String dz, String newdz, String fileid, String tfcard, String d009_id) {
        this.uid = uid;
        this.date = date;
        this.type = type;
        this.cnum = cnum;
        this.dz = dz;
        this.newdz = newdz;
        this.fileid = fileid;
        this.tfcard = tfcard;
        this.d009_id = d009_id;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCnum() {
        return cnum;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getNewdz() {
        return newdz;
    }

    public void setNewdz(String newdz) {
        this.newdz = newdz;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getTfcard() {
        return tfcard;
    }

    public void setTfcard(String tfcard) {
        this.tfcard = tfcard;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getD009_id() {
        return d009_id;
    }

    public void setD009_id(String d009_id) {
        this.d009_id = d009_id;
    }

    /**
     * Newest first: a later date sorts before an earlier one; a missing date sorts last.
     */
    @Override
    public int compareTo(MsgInfo other) {
        if (date == null) {
            return other.date == null ? 0 : 1;
        }
        if (other.date == null) {
            return -1;
        }
        return other.date.compareTo(date);
    }

    @Override
    public String toString() {
        return "MsgInfo{" +
                "uid='" + uid + '\'' +
                ", date='" + date + '\'' +
                ", type='" + type + '\'' +
                ", cnum='" + cnum + '\'' +
                ", dz='" + dz + '\'' +
                ", newdz='" + newdz + '\'' +
                ", fileid='" + fileid + '\'' +
                ", tfcard='" + tfcard + '\'' +
                ", cover='" + cover + '\'' +
                ", d009_id='" + d009_id + '\'' +
                '}';
    }
}
