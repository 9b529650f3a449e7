package com.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks of the common module.
 */
public class PermissionUtils {
    public static final int REQUEST_AUDIO = 0x101;

    /**
     * True when the app may record audio; otherwise asks the user for it and returns false (the
     * answer comes to the activity's onRequestPermissionsResult with REQUEST_AUDIO).
     */
    public static boolean checkAudioPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        return false;
    }
}
