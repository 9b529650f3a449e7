/*
 * Writes text to the Android info log under a fixed tag, only while Custom.isLog is true.
 */
package com.common.util;

import android.util.Log;

import com.common.content.Custom;

public class CommonLog {

    public static void print(String text) {
        if (Custom.isLog) {
            Log.i("wwl", text);
        }
    }
}
