package com.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Screen, package and phone facts used across the app.
 */
public class AppUtils {
    /** Operator codes stored per 4G camera and shown by the player: mobile, unicom, telecom. */
    private static final String OPERATOR_MOBILE = "1";
    private static final String OPERATOR_UNICOM = "2";
    private static final String OPERATOR_TELECOM = "3";
    private static final String OPERATOR_NONE = "99";

    /**
     * The installed app's version name, e.g. "5.2.1"; "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Screen width in pixels. */
    public static int getWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /** Screen height in pixels. */
    public static int getHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True where the system colours the bars itself (Android 5 and later), so screens only set
     * the status bar colour; before that the navigation bar is tinted too.
     */
    public static boolean getAppSystemModel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Whether the phone shows an on-screen navigation bar (no hardware back and menu keys).
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        }
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * The operator name the payment service uses for an operator code ("1", "2", "3"); "" for
     * any other code.
     */
    public static String get4GOperator(String operator) {
        if (OPERATOR_MOBILE.equals(operator)) {
            return "CMCC";
        } else if (OPERATOR_UNICOM.equals(operator)) {
            return "CUCC";
        } else if (OPERATOR_TELECOM.equals(operator)) {
            return "CTCC";
        }
        return "";
    }

    /**
     * The operator code ("1", "2", "3") for an operator name from the payment service; "99" (no
     * operator) for a name it does not know.
     */
    public static String get4GOperatorStringToInt(String operator) {
        if (operator == null) {
            return OPERATOR_NONE;
        }
        String name = operator.trim().toUpperCase();
        if (name.equals("CMCC") || name.contains("MOBILE") || operator.contains("移动")) {
            return OPERATOR_MOBILE;
        } else if (name.equals("CUCC") || name.contains("UNICOM") || operator.contains("联通")) {
            return OPERATOR_UNICOM;
        } else if (name.equals("CTCC") || name.contains("TELECOM") || operator.contains("电信")) {
            return OPERATOR_TELECOM;
        }
        return OPERATOR_NONE;
    }
}
