/*
 * Reads the active network from the ConnectivityManager through the application context.
 * getAPNType sorts that network into the constants, and getConnectType is derived from it.
 * isNetworkAvailable checks the same active network directly. No active network, or one that is
 * not connected, counts as none.
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network connection.
 */
public class NetUtils {

    public static final int NONE = -1;
    public static final int WIFI = 1;
    public static final int WAP = 2;
    public static final int NET = 3;

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * The kind of connection: 1 Wi-Fi, 2 mobile through a WAP access point, 3 other mobile, -1
     * none.
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extra = info.getExtraInfo();
            // A mobile network whose extra info (its access point name) contains "wap" in any
            // letter case counts as WAP; any other access point name, or none, counts as NET.
            if (extra != null && extra.toLowerCase().contains("wap")) {
                return WAP;
            }
            return NET;
        }
        // Connected networks of other types also give NONE here, even though isNetworkAvailable
        // returns true for them.
        return NONE;
    }

    /**
     * Whether the connection in use is Wi-Fi.
     */
    public static boolean getConnectType(Context context) {
        return getAPNType(context) == WIFI;
    }

    /**
     * Unlike getAPNType, this is true for a connected network of any type.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }
}
