package com.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * The logged-in account (authkey, name, id) for this process, and the saved login details and
 * device identity that login requests send.
 */
public class LoginData {
    /** authkey of the current login; "-1" while logged out, which VscamApi does not send. */
    public static String LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    public static String LOGIN_SUCESS_USERNAME = "";
    public static String LOGIN_SUCESS_USERID = "";

    private static final String USER_INFO = "userinfo";
    private static final String LOGIN_TYPE = "login_type";
    private static final String DEVICE_UUID = "device_uuid";

    /**
     * A value saved by the login screens in "userinfo": "username" or "userpwd". Null when none is
     * saved.
     */
    public static String getUserInfoPwdShare(Context context, String flag) {
        SharedPreferences share = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return share.getString(flag, null);
    }

    /**
     * How the account logged in ("dralenex", "qq", "sina", ...); "" when none is saved.
     */
    public static String getLoginType(Context context) {
        SharedPreferences share = context.getSharedPreferences(LOGIN_TYPE, Context.MODE_PRIVATE);
        return share.getString(LOGIN_TYPE, "");
    }

    /**
     * This installation's id (client_uuid): made once and kept, so the server sees the same client
     * on every login.
     */
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences share = context.getSharedPreferences(DEVICE_UUID, Context.MODE_PRIVATE);
        String uuid = share.getString(DEVICE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            share.edit().putString(DEVICE_UUID, uuid).commit();
        }
        return uuid;
    }

    /**
     * The phone's name as shown to the user (client_name), e.g. "Google Pixel 7".
     */
    public static String getDeviceInfo(Context context) {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * The phone's model (client_Model).
     */
    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /**
     * The app's own files folder, ending in "/"; account pictures are kept there by account name.
     */
    public static String insatllPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }
}
