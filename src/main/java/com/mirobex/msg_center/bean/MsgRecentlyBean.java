package com.mirobex.msg_center.bean;

import java.util.List;

/**
 * One day of the recent-message list: the day's date and its messages. The list is kept by
 * reference, so removals made through getList change the caller's list.
 */
public class MsgRecentlyBean {

    private List<MsgInfo> list;
    private String date;

    public MsgRecentlyBean(List<MsgInfo> list, String date) {
        this.list = list;
        this.date = date;
    }

    public List<MsgInfo> getList() {
        return list;
    }

    public String getDate() {
        return date;
    }
}
