/*
 * Builds a user's directory list from the stored record JSON and hands it to a callback in three
 * groups. get reads the JSON and keeps the part of each key before its first underscore. It then
 * passes that list to removeDuplicateWithOrder, which removes duplicates, sorts the list
 * descending and sorts each entry into a group by which of the three prefixes from
 * MsgTimeUtils.getThreeMonthList it starts with. The single instance is reached through l().
 */
package com.mirobex.msg_center;

import android.content.Context;

import com.mirobex.msg_center.insertdb.DateRecordIns;
import com.mirobex.msg_center.itf.ActionCall3;
import com.mirobex.msg_center.utils.MsgJsonUtils;
import com.mirobex.msg_center.utils.MsgLog;
import com.mirobex.msg_center.utils.MsgThreadUtils;
import com.mirobex.msg_center.utils.MsgTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryManager {
    /**
     * Holder idiom: the instance is created when l() first touches this class, and class
     * initialization makes that happen once even across threads.
     */
    private static class InstanceHolder {
        private static DirectoryManager directoryManager = new DirectoryManager();
    }

    public static DirectoryManager l() {
        return InstanceHolder.directoryManager;
    }

    /**
     * Results arrive only through call, from removeDuplicateWithOrder; the returned value is
     * always null.
     */
    public List<String> get(final Context context, final String userid, final ActionCall3<List<String>, List<String>, List<String>> call) {

        String oldJson = DateRecordIns.l().getOldJson(context, userid);
        MsgLog.print("old json:" + oldJson);
        if (oldJson.equals("")) {
            // 记录尚未就绪，1秒后重试
            MsgThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    get(context, userid, call);
                }
            }, 1000);
        } else {
            try {
                List<String> newlist = new ArrayList<>();
                JSONObject objold = new JSONObject(oldJson);
                List<String> jsonObjectKey = MsgJsonUtils.getJSONObjectKey(oldJson);
                for (int i = 0; i < jsonObjectKey.size(); i++) {
                    MsgLog.print("获取目录：date:" + (jsonObjectKey.get(i)) + "------log num:" + objold.getString(jsonObjectKey.get(i)));
                    // Record keys are written by MSG.requet as date plus "_" plus uid, so
                    // split("_")[0] turns key "A_7" into "A"; several uids on the same date give
                    // duplicates that the next step removes.
                    newlist.add(jsonObjectKey.get(i).split("_")[0]);
                }
                removeDuplicateWithOrder(newlist,call);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void removeDuplicateWithOrder(List<String> list, ActionCall3<List<String>, List<String>, List<String>> call) {
        // HashSet drops duplicates but loses list order, which the sort below restores.
        removeDuplicate(list);
        Collections.sort(list, new Comparator<String>() {
            public int compare(String arg0, String arg1) {
                // Arguments are swapped to sort descending by String.compareTo, so "B" comes
                // before "A".
                return arg1.compareTo(arg0);
            }
        });
        // The list must hold at least three entries, since indexes 0, 1 and 2 may be read for each
        // item.
        List<String> list2 = MsgTimeUtils.getThreeMonthList();
        List<String> stringList1 = new ArrayList<>();
        List<String> stringList2 = new ArrayList<>();
        List<String> stringList3 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The first matching prefix wins, and an entry matching none of the three is left out
            // of every group.
            if (list.get(i).startsWith(list2.get(0))) {
                stringList1.add(list.get(i));
            } else   if (list.get(i).startsWith(list2.get(1))) {
                stringList2.add(list.get(i));
            } else   if (list.get(i).startsWith(list2.get(2))) {
                stringList3.add(list.get(i));
            }
        }
        call.onFinish(stringList1,stringList2,stringList3);
    }

    public static <T> void removeDuplicate(List<T> list) {
        HashSet<T> set = new HashSet<T>(list);
        list.clear();
        list.addAll(set);
    }

    public void sendHttpExcePtion(int code, String msg) {
    }

}
