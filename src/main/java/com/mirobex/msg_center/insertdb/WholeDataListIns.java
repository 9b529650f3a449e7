package com.mirobex.msg_center.insertdb;

import com.mirobex.msg_center.bean.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide copy of every stored message, refreshed by MsgDbHelper.msg_selectAll and read by
 * the filter screen. Never null: empty until the first refresh.
 */
public class WholeDataListIns {

    private List<MsgInfo> list = new ArrayList<>();

    private static class Holder {
        private static WholeDataListIns instance = new WholeDataListIns();
    }

    public static WholeDataListIns l() {
        return Holder.instance;
    }

    public synchronized List<MsgInfo> getList() {
        return new ArrayList<>(list);
    }

    public synchronized void setList(List<MsgInfo> list) {
        this.list = list == null ? new ArrayList<MsgInfo>() : new ArrayList<>(list);
    }
}
