/*
 * Persists small values in Android SharedPreferences through static put/get pairs, each of which
 * opens a named preference file with mode 0 (Context.MODE_PRIVATE) on every call. Most general
 * helpers share the file named by PRENAME. The feature-specific pairs use fixed file names of
 * their own, and the device-information pairs take the file name from the caller, so the same key
 * in different files never collides. A value can only be read back by a getter that targets the
 * same file and type it was written with. Writes go through commit(), which saves synchronously;
 * some methods return its success flag and others drop it. The insert-time pair layers keys
 * prefixed with "insert_" on top of putString/getString and hands parsing to MsgTimeUtils.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class MsgSharedPreferenceUtil {
    /**
     * Name of the shared default file; savePackName, putRecoverFile, putString and forInsertTime
     * all write into it, so a key written by one of them is visible to the matching getter of any
     * other.
     */
    private static final String PRENAME = "prefer_packa_name";
    /**
     * Reassigned at the top of nearly every method before use, so it only ever points at the file
     * most recently opened; no method relies on a value left by an earlier call.
     */
    private static SharedPreferences prefer;
    private static final String DOOR_NUMBER="door_number";
    public static MsgSharedPreferenceUtil mysharedpreferenceutil;

    /**
     * Returns commit()'s result: true once the value is written to storage, false if the write
     * failed.
     */
    public static boolean savePackName(Context context, String key, String value) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getPackName(Context context, String key, String value) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getString(key, value);
    }

    /**
     * Removes both the key and the key with "warn" appended in one editor, so they go out in a
     * single commit; for key "abc" the entries "abc" and "abcwarn" are deleted, and a missing
     * entry is simply skipped.
     */
    public static boolean delPackName(Context context, String key) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.remove(key + "warn");
        editor.remove(key);
        return editor.commit();
    }


    /**
     * The file is chosen by deviceInfoName, so each device can keep its own int values under the
     * same keys; the commit result is discarded.
     */
    public static void saveDeviceInfoInt(Context context, String deviceInfoName, String key, int value) {
        prefer = context.getSharedPreferences(deviceInfoName, 0);
        prefer.edit().putInt(key, value).commit();
    }

    public static int getDeviceInfoInt(Context context, String deviceInfoName, String key, int defValue) {
        prefer = context.getSharedPreferences(deviceInfoName, 0);
        return prefer.getInt(key, defValue);
    }


    /**
     * 恢复相关保存
     */
    public static boolean putRecoverFile(Context context, String key, String val) {
        // Writes into the same PRENAME file as putString, so a value saved here can also be read
        // with getString, and it echoes key and value to standard output before committing.
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, val);
        System.out.println("保存： " + key + " " + val);
        return editor.commit();
    }

    public static String getRecoverFile(Context context, String key, String defv) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getString(key, defv);
    }


    /**
     * 加载配置信息
     */
    public static boolean putString(Context context, String key, String val) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, val);
        return editor.commit();
    }

    public static String getString(Context context, String key, String defv) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getString(key, defv);
    }

    public static boolean putBoolean(Context context, String key, boolean val) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putBoolean(key, val);
        System.out.println("保存： " + key + " " + val);
        return editor.commit();
    }

    /**
     * Reading a key that was stored under another type makes SharedPreferences throw
     * ClassCastException, so each key must stay with one of these typed pairs.
     */
    public static boolean getBoolean(Context context, String key, boolean defv) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getBoolean(key, defv);
    }


    public static boolean putLong(Context context, String key, long val) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putLong(key, val);
        System.out.println("保存： " + key + " " + val);
        return editor.commit();
    }

    public static long getLong(Context context, String key, long defv) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getLong(key, defv);
    }

    public static boolean putInt(Context context, String key, int val) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putInt(key, val);
        System.out.println("保存： " + key + " " + val);
        return editor.commit();
    }

    public static int getInt(Context context, String key, int defv) {
        prefer = context.getSharedPreferences(PRENAME, 0);
        return prefer.getInt(key, defv);
    }


    /**
     * Uses the key as both the file name and the entry name, so every switch lives in its own
     * file; getSwitchStatus returns false until the switch has been saved.
     */
    public static void saveSwitchStatus(Context mContext,String key, boolean value) {
        prefer = mContext.getSharedPreferences(key, 0);
        prefer.edit().putBoolean(key, value).commit();
    }

    public static boolean getSwitchStatus(Context mContext,String key) {
        prefer = mContext.getSharedPreferences(key, 0);
        return prefer.getBoolean(key, false);
    }

 /**
     * 多点触控开锁的信息存储
     */
    public static void saveDoorFirst(Context mContext,boolean isFirst) {
        // Holds a single fixed entry "isFirst" in the DOOR_NUMBER file, read back as false when
        // nothing has been saved.
        prefer = mContext.getSharedPreferences(DOOR_NUMBER, 0);
        prefer.edit().putBoolean("isFirst",isFirst).commit();
    }

    public static boolean getDoorFirst(Context mContext) {
        prefer = mContext.getSharedPreferences(DOOR_NUMBER, 0);
        return prefer.getBoolean("isFirst",false);
    }

    /**
     * Missing entries in this file come back as the string "-1", the same fallback used for
     * activation time and device mark, so callers compare against that rather than null.
     */
    public static void saveAlarmSupport(Context mContext, String key, String value) {
        prefer = mContext.getSharedPreferences("support_alarm_center", 0);
        prefer.edit().putString(key, value).commit();
    }

    public static String getAlarmSupport(Context mContext, String key) {
        prefer = mContext.getSharedPreferences("support_alarm_center", 0);
        return prefer.getString(key, "-1");
    }

    public static void savePrivacySupport(Context mContext, String key, boolean value) {
        prefer = mContext.getSharedPreferences("support_privacy", 0);
        prefer.edit().putBoolean(key, value).commit();
    }

    public static boolean getPrivacySupport(Context mContext, String key) {
        prefer = mContext.getSharedPreferences("support_privacy", 0);
        return prefer.getBoolean(key, false);
    }


    public static void savePrivacyWatchSupport(Context mContext, String key, int value) {
        prefer = mContext.getSharedPreferences("support_privacy_watch", 0);
        prefer.edit().putInt(key, value).commit();
    }

    /**
     * Falls back to 0 when nothing is stored for the key.
     */
    public static int getPrivacyWatchSupport(Context mContext, String key) {
        prefer = mContext.getSharedPreferences("support_privacy_watch", 0);
        return prefer.getInt(key, 0);
    }


    public static void saveActivationTime(Context mContext, String key, String value) {
        prefer = mContext.getSharedPreferences("activation_time", 0);
        prefer.edit().putString(key, value).commit();
    }

    public static String getActivationTime(Context mContext, String key) {
        prefer = mContext.getSharedPreferences("activation_time", 0);
        return prefer.getString(key,"-1");
    }

    public static void saveDeviceMark(Context mContext, String key, String value) {
        prefer = mContext.getSharedPreferences("device_mark", 0);
        prefer.edit().putString(key, value).commit();
    }

    public static String getDeviceMark(Context mContext, String key) {
        prefer = mContext.getSharedPreferences("device_mark", 0);
        return prefer.getString(key, "-1");
    }


    public static void saveDeviceInformation(Context mContext,String deviceInfoName, String key, String value) {
        prefer = mContext.getSharedPreferences(deviceInfoName, 0);
        prefer.edit().putString(key, value).commit();
    }

    public static void removeDeviceInformation(Context mContext,String deviceInfoName, String key) {
        prefer = mContext.getSharedPreferences(deviceInfoName, 0);
        prefer.edit().remove(key).commit();
    }

    /**
     * The parameter named value is the entry key; an absent entry yields an empty string, not
     * null.
     */
    public static String getDeviceInformation(Context mContext,String deviceInfoName, String value) {
        prefer = mContext.getSharedPreferences(deviceInfoName, 0);
        return prefer.getString(value, "");
    }

    public static void saveDeviceInformationBoloean(Context mContext,String deviceInfoName, String key, boolean value) {
        prefer = mContext.getSharedPreferences(deviceInfoName, 0);
        prefer.edit().putBoolean(key, value).commit();
    }

    public static boolean getDeviceInformationBoloean(Context mContext,String deviceInfoName, String value) {
        prefer = mContext.getSharedPreferences(deviceInfoName, 0);
        return prefer.getBoolean(value, false);
    }

    public static void saveDeviceInformationLong(Context mContext,String deviceInfoName, String key, long value){
        prefer = mContext.getSharedPreferences(deviceInfoName, 0);
        prefer.edit().putLong(key, value).commit();
    }

    /**
     * An absent entry reads as 0, just as the boolean variant reads as false.
     */
    public static long getDeviceInformationLong(Context mContext,String deviceInfoName,String value){
        prefer = mContext.getSharedPreferences(deviceInfoName, 0);
        return prefer.getLong(value, 0);
    }

    public static void saveMqttPushInformation(Context mContext, String key, @NonNull String value) {
        prefer = mContext.getSharedPreferences("mqtt_push_info", 0);
        prefer.edit().putString(key, value).commit();
    }

    public static String getMqttPushInformation(Context mContext, String key) {
        prefer = mContext.getSharedPreferences("mqtt_push_info", 0);
        return prefer.getString(key, "");
    }

    public static void saveLoginType(Context mContext, String value) {
        // The same name serves as file and key, and this pair writes through the Context directly
        // without touching prefer.
        mContext.getSharedPreferences("login_type", 0).edit().putString("login_type", value).commit();
    }

    public static String getLoginType(Context mContext) {
        return mContext.getSharedPreferences("login_type", 0).getString("login_type", "");
    }

    public static void forInsertTime(Context context, String key, String insertTime) {
        // Stores under "insert_" plus the key in the PRENAME file; getInsertTime expects the
        // stored text in yyyy-MM-dd HH:mm:ss form.
        MsgSharedPreferenceUtil.putString(context, "insert_" + key, insertTime);
    }

    public static long getInsertTime(Context context, String key) {
        // A missing entry falls back to "0" and returns 0 without parsing; any other text goes
        // through MsgTimeUtils.time2string, which also yields 0 when the text cannot be parsed, so
        // 0 covers both unset and unreadable.
        String insertTime = MsgSharedPreferenceUtil.getString(context, "insert_" + key, "0");
        if (insertTime.equals("0")) {
            return 0;
        } else {
            return MsgTimeUtils.time2string(insertTime);
        }
    }
}
