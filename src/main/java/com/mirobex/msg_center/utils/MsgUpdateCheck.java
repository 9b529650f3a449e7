/*
 * On MsgThreadUtils' single thread, reads the MSG_VERSION marker; if it is below 1, it stores 1
 * and then logs out via MSG, so later calls find 1 and skip the logout.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;

import com.mirobex.msg_center.MSG;

public class MsgUpdateCheck {

    private static final String version = "MSG_VERSION";

    public static void chekc(final Context context){
        MsgThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                int  localV = MsgSharedPreferenceUtil.getInt(context, version, 0);

                if(localV < 1){//logout消息中心
                    MsgSharedPreferenceUtil.putInt(context ,version ,1);
                    MSG.l().logout(context);
                }
            }
        });

    }
}
