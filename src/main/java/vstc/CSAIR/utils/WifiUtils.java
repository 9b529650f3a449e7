package vstc.CSAIR.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;

/**
 * The app's Wi-Fi helper: joining networks and reading the current one come from the smart
 * module's WifiUtils; this adds the checks the camera screens need around a camera's hotspot.
 */
public class WifiUtils extends vstc.device.smart.utils.wifi.WifiUtils {

    public WifiUtils(Context context) {
        super(context);
    }

    /**
     * The current network's name without quotes, or "" when not connected.
     */
    public static String getSSID(Context context) {
        return getCurrentSSID(context);
    }

    /**
     * Whether the phone is connected to a Wi-Fi network.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * Whether the phone is on a device's own hotspot (IPC, MC, DoorBell ... networks).
     */
    public static boolean netAp(Context context) {
        return DualauthenticationUtils.netAp(context);
    }

    /**
     * Sends this process's traffic over Wi-Fi, so requests reach a camera's hotspot even though
     * that network has no internet and the system would prefer mobile data.
     */
    public static void changeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                cm.bindProcessToNetwork(network);
                return;
            }
        }
    }
}
