package com.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Facts about the phone and this app's install.
 */
public class SystemUtil {

    /**
     * The phone's brand as the system reports it, e.g. "HUAWEI"; "" if unknown.
     */
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /**
     * True on Huawei and Honor phones, which get the Huawei store and payment.
     */
    public static boolean isHW() {
        String brand = getDeviceBrand().toUpperCase();
        return brand.contains("HUAWEI") || brand.contains("HONOR");
    }

    /**
     * The installed app's version code (compared with the versionCode of an update); 0 if the
     * package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
