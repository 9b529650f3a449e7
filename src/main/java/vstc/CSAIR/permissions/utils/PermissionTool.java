package vstc.CSAIR.permissions.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/**
 * Gates for runtime permission requests: the device must run Android 6.0 or later and the app must
 * target it, and only the permissions in specialPermission are ever asked for at run time.
 */
public class PermissionTool {

    /**
     * The permissions the permission screens know how to ask for.
     */
    public static final String[] specialPermission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * True on Android 6.0 (API 23) or later, where dangerous permissions are granted at run time.
     */
    public static boolean reqCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * True when the app targets API 23 or later, so the system applies the run-time model to it.
     */
    public static boolean reqCheckTarget(Context context) {
        if (context == null) {
            return false;
        }
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }
}
