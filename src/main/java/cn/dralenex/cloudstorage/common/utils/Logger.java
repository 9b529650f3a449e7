/*
 * Writes the module's log lines under one tag and drops all of them unless setDebug(true) has been
 * called. Every level formats its message through format.
 */
package cn.dralenex.cloudstorage.common.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Module log with String.format style arguments; silent until setDebug(true).
 */
public class Logger {

    private static final String TAG = "CloudStorage";
    /**
     * Volatile, so a switch set on one thread is seen by threads that log.
     */
    private static volatile boolean isDebug;

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg, Object... args) {
        if (isDebug) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void i(String msg, Object... args) {
        if (isDebug) {
            Log.i(TAG, format(msg, args));
        }
    }

    public static void e(String msg, Object... args) {
        if (isDebug) {
            Log.e(TAG, format(msg, args));
        }
    }

    public static void e(Throwable throwable, String msg, Object... args) {
        if (isDebug) {
            Log.e(TAG, format(msg, args), throwable);
        }
    }

    /**
     * A message whose placeholders do not fit its arguments is logged as given, with the
     * arguments appended.
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            msg = "null";
        }
        // A message with no arguments is returned as is, so a literal '%' in it is never parsed.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            StringBuilder builder = new StringBuilder(msg);
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }
}
