/*
 * A single shared instance answers whether the app holds a given permission. It compares the
 * support library's self-permission check with PERMISSION_GRANTED and keeps no state of its own.
 */
package vstc.device.smart.utils.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds a permission.
 */
public class PermissionManager {

    private static final PermissionManager instance = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * True only for a granted result; a denied result gives false.
     */
    public boolean isAppliedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
