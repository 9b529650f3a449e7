package vstc.CSAIR.mk.utils.hostap;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

import vstc.CSAIR.utils.LogTools;

/**
 * Access to the phone's own Wi-Fi hotspot (soft AP). The platform keeps these calls hidden, so they
 * are made by reflection; where the platform refuses them the getters answer null / false.
 */
public class WifiApManager {
    private static final String TAG = "WifiApManager";
    private final WifiManager mWifiManager;

    public WifiApManager(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The hotspot's configuration (its SSID and key), or null if it cannot be read.
     */
    public WifiConfiguration getWifiApConfiguration() {
        if (mWifiManager == null) {
            return null;
        }
        try {
            Method method = mWifiManager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(mWifiManager);
        } catch (Exception e) {
            LogTools.debug(TAG, "getWifiApConfiguration failed: " + e);
            return null;
        }
    }

    /**
     * Switches the hotspot on or off with the given configuration. Station Wi-Fi is turned off
     * first, as a phone cannot run both. Returns whether the platform accepted the request.
     */
    public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
        if (mWifiManager == null) {
            return false;
        }
        try {
            if (enabled) {
                mWifiManager.setWifiEnabled(false);
            }
            Method method = mWifiManager.getClass().getMethod("setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);
            return (Boolean) method.invoke(mWifiManager, wifiConfig, enabled);
        } catch (Exception e) {
            LogTools.debug(TAG, "setWifiApEnabled failed: " + e);
            return false;
        }
    }
}
