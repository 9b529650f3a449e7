package elle.home.publicfun;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;

/**
 * Values shared by the LAN protocol (the UDP port, this phone's 8-byte id) and small phone
 * helpers for Wi-Fi and vibration.
 */
public class PublicDefine {

    /** UDP port the devices listen on in the LAN. */
    public static final int LOCAL_PORT = 5880;

    private static byte[] phoneMac = new byte[8];

    /**
     * Sets this phone's 8-byte id from its stored UUID: the first 16 hex digits of the UUID, so
     * every packet that the phone sends carries the same id.
     */
    public static void setPhoneMac(String uuid) {
        byte[] mac = new byte[8];
        if (uuid != null) {
            String hex = uuid.replace("-", "");
            for (int i = 0; i < 8 && i * 2 + 1 < hex.length(); i++) {
                try {
                    mac[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                } catch (NumberFormatException e) {
                    mac[i] = (byte) hex.charAt(i * 2);
                }
            }
        }
        phoneMac = mac;
    }

    public static byte[] getPhoneMac() {
        return phoneMac.clone();
    }

    public static boolean isWiFiConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static void toggleWiFi(Context context, boolean enabled) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            wm.setWifiEnabled(enabled);
        }
    }

    /** A short vibration (50 ms), given on a button press. */
    public static void vibratorNormal(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }
}
