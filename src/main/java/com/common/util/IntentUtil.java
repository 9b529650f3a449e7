/*
 * Wraps Android activity navigation in static helpers. Each one builds an explicit Intent for a
 * target class, or an implicit one for an action string, attaches zero to three named extras
 * through putExtra, and starts it either plainly or for a result. On the callee side, the
 * returnResult helpers set RESULT_OK with the same kind of extras and finish the activity, so
 * those values arrive in the caller's onActivityResult. Every extra passes through putExtra's
 * runtime type dispatch, so a value of any type not matched there must be Serializable.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentUtil {

    /**
     * 跳转到指定Activity
     */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // No FLAG_ACTIVITY_NEW_TASK is added here, so a caller holding only a non-Activity context
        // should use startPushActivity, which adds the flag Android needs in that case.
        context.startActivity(intent);
    }

    /**
     * 跳转到指定Activity并传递一个参数
     */
    public static void startActivity(Context context, Class<?> cls, String name, Object value) {
        Intent intent = new Intent(context, cls);
        putExtra(intent, name, value);
        context.startActivity(intent);
    }


    /**
     * 按Action跳转
     */
    public static void startActivity(Context context, String str) {
        // str is an action name, so the system resolves the target. If no activity handles the
        // action, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(str);
        context.startActivity(intent);
    }

    /**
     * 跳转到指定Activity并传递两个参数
     */
    public static void startActivity(Context context, Class<?> cls, String name, Object value, String name2, Object value2) {
        Intent intent = new Intent(context, cls);
        putExtra(intent, name, value);
        // Extras are written in argument order into one bundle, so if name2 equals name, the
        // second value replaces the first.
        putExtra(intent, name2, value2);
        context.startActivity(intent);
    }

    /**
     * 跳转到指定Activity传递三个参数
     */
    public static void startActivity(Context context, Class<?> cls, String name, Object value, String name2, Object value2, String name3, Object value3) {
        Intent intent = new Intent(context, cls);
        putExtra(intent, name, value);
        putExtra(intent, name2, value2);
        putExtra(intent, name3, value3);
        context.startActivity(intent);
    }

    /**
     * 跳转Activity并有返回值
     *
     * @param activity
     * @param cls
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        // requestCode comes back unchanged in this activity's onActivityResult, which is how the
        // caller tells different results apart.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转Activity并传递单个参数有返回值
     *
     * @param activity
     * @param cls
     * @param name
     * @param value
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, String name, Object value, int requestCode) {
        Intent intent = new Intent(activity, cls);
        putExtra(intent, name, value);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转Activity传递两个参数并有返回值
     *
     * @param activity
     * @param cls
     * @param name
     * @param value
     * @param name2
     * @param value2
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, String name, Object value, String name2, Object value2, int requestCode) {
        Intent intent = new Intent(activity, cls);
        putExtra(intent, name, value);
        putExtra(intent, name2, value2);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转Activity传递3个参数并有返回值
     *
     * @param activity
     * @param cls
     * @param name
     * @param value
     * @param name2
     * @param value2
     * @param name3
     * @param value3
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, String name, Object value, String name2, Object value2, String name3, Object value3, int requestCode) {
        Intent intent = new Intent(activity, cls);
        putExtra(intent, name, value);
        putExtra(intent, name2, value2);
        putExtra(intent, name3, value3);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 返回结果
     *
     * @param activity
     */
    public static void returnResult(Activity activity) {

        Intent intent = new Intent();
        // Passing an empty Intent rather than none gives the caller a non-null data argument that
        // holds no extras.
        activity.setResult(activity.RESULT_OK, intent);
        // setResult runs before finish because the result is handed back to the caller as this
        // activity finishes.
        activity.finish();
    }

    /**
     * 返回结果一个参数
     *
     * @param activity
     */
    public static void returnResult(Activity activity, String name, Object value) {

        Intent intent = new Intent();
        putExtra(intent, name, value);
        // The result carries the extras written by putExtra, under the same type rules as the
        // start helpers.
        activity.setResult(activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 返回结果两个参数
     *
     * @param activity
     */
    public static void returnResult(Activity activity, String name, Object value, String name2, Object value2) {
        Intent intent = new Intent();
        putExtra(intent, name, value);
        putExtra(intent, name2, value2);
        activity.setResult(activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Picks the Intent.putExtra overload from the runtime type, checking String, Integer, Boolean,
     * Float, Long and ArrayList in that order. Anything else reaches the Serializable cast,
     * including null, because instanceof is false for null. A value of any other non-Serializable
     * type therefore throws ClassCastException here.
     */
    public static void putExtra(Intent intent, String name, Object value) {
        if (value instanceof String) {
            intent.putExtra(name, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(name, (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(name, (Boolean) value);
        } else if (value instanceof Float) {
            intent.putExtra(name, (Float) value);
        } else if (value instanceof Long) {
            intent.putExtra(name, (Long) value);
        } else if (value instanceof ArrayList<?>) {
            intent.putExtra(name, (ArrayList<?>) value);
        } else {
            intent.putExtra(name, (Serializable) value);
        }
    }


    /*
     * 跳转Activity
     */
    public static void startPushActivity(Context context, Class<?> cls, String name, Object value) {
        Intent intent = new Intent(context, cls);
        // NEW_TASK lets this start an activity from a Service, receiver or Application context,
        // where Android requires the flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putExtra(intent, name, value);
        context.startActivity(intent);
    }

}
