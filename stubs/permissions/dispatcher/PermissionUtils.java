/*
 * Stand-in for PermissionsDispatcher's permissions.dispatcher.PermissionUtils, which cannot be had here in a form
 * that runs with this app: the served permissionsdispatcher 4.9.2 AAR (PermissionUtils is its only class) links
 * androidx.collection.SimpleArrayMap in its static initialiser and androidx.core's ContextCompat/ActivityCompat at
 * run time, androidx core, collection and fragment are not served as jars, and this app runs on the support library
 * 28.0.0. The annotations and PermissionRequest come from the served permissionsdispatcher-annotation 4.9.2 jar.
 * Holds only what the generated *PermissionsDispatcher classes call, over the support library.
 */
package permissions.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True when every result is PERMISSION_GRANTED; an empty result (a request the user broke off) is not a grant.
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the context holds every one of the permissions.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system would show a rationale for at least one of the permissions.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
