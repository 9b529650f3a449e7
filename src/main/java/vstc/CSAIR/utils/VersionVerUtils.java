/*
 * Decides from stored device firmware versions whether a device supports light and siren, and
 * picks the matching bind icon for it. A key must first be registered through add on the shared
 * instance before isO10 can return true. The versions themselves are read from the "system_firm"
 * preferences and default to "0".
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.widget.ImageView;

import java.util.HashMap;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utilss.SystemVer;

public class VersionVerUtils {


    private static VersionVerUtils instance = null;
    /**
     * Static, so registrations are shared by every caller of the singleton.
     */
    private static HashMap<String, String> vserCode = new HashMap<String, String>();

    public static VersionVerUtils L() {
        if (instance == null) {
            synchronized (VersionVerUtils.class) {
                if (instance == null) {
                    instance = new VersionVerUtils();
                }
            }
        }
        return instance;
    }

    public void add(String mAuthor, String systemVer) {
        vserCode.put(mAuthor, systemVer);
    }

    public boolean isO10(Context context, String AuthKey) {
        String systemVer = vserCode.get(AuthKey);
        // The map entry only gates the check; the version tested comes from preferences, not from
        // the value stored by add.
        if (systemVer != null) return SystemVer.supportLightAndSiren(getSystemVer(context, AuthKey));
        else return false;
    }

    private static String getSystemVer(Context context, String authkey) {
        return context.getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(authkey, "0");

    }

    public void display(Context context, String AuthKey, ImageView mCIcon) {
        // The doorbell case is tested first, so a doorbell gets the door icon even if it also
        // supports light and siren.
        if (SystemVer.isO10DoorBell(getSystemVer(context, AuthKey))) {
            mCIcon.setImageResource(R.drawable.door_bind);
        } else if (!SystemVer.supportLightAndSiren(getSystemVer(context, AuthKey))) {
            mCIcon.setImageResource(R.drawable.camera_search_bind_icon);
        } else {
            mCIcon.setImageResource(R.drawable.camera_search_bind_o10);
        }
    }
}
