package com.mirobex.msg_center.compare;

/**
 * One day's log request for one device: the device uid, the day, the address to ask and the log
 * count the summary reported for that day.
 */
public class RquestInfo {

    private String uid;
    private String date;
    private String ip;
    private String num;

    public RquestInfo(String uid, String date, String ip, String num) {
        this.uid = uid;
        this.date = date;
        this.ip = ip;
        this.num = num;
    }

    public String getUid() {
        return uid;
    }

    public String getDate() {
        return date;
    }

    public String getIp() {
        return ip;
    }

    public String getNum() {
        return num;
    }

    @Override
    public String toString() {
        return "RquestInfo{" +
                "uid='" + uid + '\'' +
                ", date='" + date + '\'' +
                ", ip='" + ip + '\'' +
                ", num='" + num + '\'' +
                '}';
    }
}
