/*
 * Decides which messages count as usable and purges one rejected kind from the database. isFit
 * accepts a message with uid, date, type and dz set, unless dz is "30" or both dz and type are
 * "0". fliter deletes the stored rows where dz and type are both "0", on a worker thread.
 */
package com.mirobex.msg_center.insertdb;

import android.content.Context;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.utils.MsgThreadUtils;

public class MsgFliter {

    public static boolean isFit(MsgInfo bean) {
        if (bean != null) {
            if (bean.getUid() != null && bean.getDate() != null && bean.getType() != null && bean.getDz() != null) {
                // For example dz "30" is rejected, dz "0" with type "0" is rejected, and dz "0"
                // with type "1" is accepted.
                if (!bean.getDz().equals("30") && !(bean.getDz().equals("0") && bean.getType().equals("0"))) {
                   return true;
                }
            }
        }
        return false;
    }

    public static void fliter(Context context) {
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // A new helper is built on the worker for each run, so it opens the database of
                // the user current at that moment.
                MsgDbHelper msgDbHelper = new MsgDbHelper(context);
                msgDbHelper.msg_Filter();
            }
        });
    }

}
