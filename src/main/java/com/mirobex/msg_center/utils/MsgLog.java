/*
 * Writes info-level text to the Android log under a fixed tag while isShow is true.
 */
package com.mirobex.msg_center.utils;

import android.util.Log;

public class MsgLog {

    public static final boolean isShow = true;

    //打印log
    public static void print(String text) {
        if (isShow) {
            Log.i("MSG_LOG ;", text);
        }
    }
}
