/*
 * Turns a list of MsgMarkBean entries into distinct dates sorted in descending string order, and
 * runs log deletion off the caller's thread. getOrderList gathers the non-null dates into the
 * static list, removes duplicates with MsgArrayListUtils, and copies them into a new finalList
 * before sorting. The static fields are shared state, and the class lock keeps concurrent callers
 * from replacing them mid-run.
 */
package com.mirobex.msg_center.insertdb;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.itf.ActionCall;
import com.mirobex.msg_center.utils.MsgArrayListUtils;
import com.mirobex.msg_center.utils.MsgThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgDataHelper {
    private static MsgInfo bean;
    private static ArrayList<String> list;
    private static List<String> finalList;

    /**
     * Rebuilds the static list from scratch on every call, skipping null beans and null dates.
     */
    private static void createNewList(List<MsgMarkBean> msgInfos, ActionCall<List<String>> dateList) {
        list = new ArrayList<>();
        for (int i = 0; i < msgInfos.size(); i++) {
            if (msgInfos.get(i) != null && msgInfos.get(i).getDate() != null) {
                String date = msgInfos.get(i).getDate();
                if (date != null) {
                    list.add(date);
                }
            }
        }
    }

    public static List<String> getOrderList(List<MsgMarkBean> msgInfos) {
        synchronized (MsgDataHelper.class) {
            createNewList(msgInfos, new ActionCall<List<String>>() {
                @Override
                public void call(List<String> dates) {

                }
            });
            MsgArrayListUtils.removeDuplicateWithOrder(list);
            finalList = new ArrayList<>();
            finalList.addAll(list);
            if (finalList.size() > 0)
                Collections.sort(finalList, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        // Swapping the arguments reverses natural order, so "b" sorts before "a";
                        // for dates in one fixed-width format this puts the newest first.
                        return o2.compareTo(o1);

                    }
                });
            // The returned list is a fresh object each call, so a later call replacing finalList
            // does not change a list already handed out.
            return finalList;
        }
    }


    /**
     * Deletes every row whose date starts with date on a MsgThreadUtils thread, then calls the
     * listener with "" from that same thread after the delete returns.
     */
    public static void deleteLog(MsgDbHelper helper,String date, ActionCall<String> listenner) {
        MsgThreadUtils.getIns().runThread(new Runnable() {
            @Override
            public void run() {
                helper.msg_delete(date);
                listenner.call("");
            }
        });
    }

}
