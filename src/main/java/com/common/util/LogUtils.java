/*
 * Thin wrappers over android.util.Log that write only when DEBUG is set and put a dashed prefix
 * before each message. Overloads without a tag use the simple class name, LogUtils, as the tag.
 */
package com.common.util;

import android.util.Log;

import com.common.content.Custom;

public class LogUtils {

    /**
     * Takes its value from Custom.isLog once, when the class is initialised; every method checks
     * it before logging.
     */
    private static final boolean DEBUG = Custom.isLog;
    private static final String TAG = LogUtils.class.getSimpleName();

    public LogUtils() {
    }

    public static void e(String msg) {
        if(DEBUG) {
            Log.e(TAG, "-------------------------:" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if(DEBUG) {
            Log.e(tag, "-------------------------:" + msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if(DEBUG) {
            Log.e(tag, "-------------------------:" + msg, tr);
        }
    }

    public static void i(String msg) {
        if(DEBUG) {
            Log.i(TAG, "-------------------------:" + msg);
        }
    }

    public static void i(String tag, String msg) {
        if(DEBUG) {
                Log.i(tag, "-------------------------:" + msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if(DEBUG) {
            Log.i(tag, "-------------------------:" + msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        if(DEBUG) {
            Log.d(tag, "-------------------------:" + msg);
        }
    }

    public static void d(String msg) {
        if(DEBUG) {
            Log.d(TAG, "-------------------------:" + msg);
        }
    }

    public static void v(String msg) {
        if(DEBUG) {
            Log.v(TAG, "-------------------------:" + msg);
        }
    }

    public static void v(String tag, String msg) {
        if(DEBUG) {
            Log.v(tag, "-------------------------]:" + msg);
        }
    }

    /**
     * Logs only the throwable's toString form, with no stack trace, unlike the e and i overloads
     * that take a Throwable.
     */
    public static void w(Throwable e) {
        if (DEBUG) {
            Log.w(TAG, "-------------------------:" + e);
        }

    }

    public static void w(String tag, Throwable e) {
        if (DEBUG) {
            Log.w(tag, "-------------------------:" + e);
        }
    }

}
