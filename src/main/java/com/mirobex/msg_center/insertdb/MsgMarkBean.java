package com.mirobex.msg_center.insertdb;

/**
 * A marked message; only its date is read, to build the list of days that hold marks.
 */
public class MsgMarkBean {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
