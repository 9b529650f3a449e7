/*
 * Wraps the system WifiManager. An instance joins a network by building a configuration, dropping
 * any saved entry with the same quoted name, adding the new one and switching to it. Static
 * helpers read the current network's name for callers such as the broadcast receiver. The manager
 * is fetched once and may be null, which quickConnWifi treats as a refusal.
 */
package vstc.device.smart.utils.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins Wi-Fi networks and reads the current one.
 */
public class WifiUtils {

    /** quickConnWifi modes. */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WEP = 1;
    public static final int TYPE_WPA = 2;

    private final WifiManager wifiManager;

    public WifiUtils(Context context) {
        // A null result here makes isOpenWifi false and makes quickConnWifi return null.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isOpenWifi() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /** The current network's name as the system gives it (in quotes), or "" when not connected. */
    public static String getCurrentSSIDName(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The system's placeholder for an unknown network and the "0x" form both count as not
        // connected, so callers get "" and never null.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) || "0x".equals(ssid)) {
            return "";
        }
        return ssid;
    }

    /** The current network's name without quotes, or "" when not connected. */
    public static String getCurrentSSID(Context context) {
        String ssid = getCurrentSSIDName(context);
        // The length test keeps a name that is one quote character from reaching substring(1, 0),
        // which would throw.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Joins ssid: type 0 open, 1 WEP, 2 WPA/WPA2 with password. Replaces a saved network of the
     * same name; returns the configuration used, or null when Wi-Fi refused it.
     */
    public WifiConfiguration quickConnWifi(Context context, String ssid, String password, int type) {
        if (wifiManager == null || ssid == null) {
            return null;
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = createConfig(ssid, password, type);
        // Removing the saved entry first means the new password and cipher are the ones used;
        // addNetwork returns a negative id when the system rejects the configuration.
        removeSaved(ssid);
        int netId = wifiManager.addNetwork(config);
        if (netId < 0) {
            return null;
        }
        config.networkId = netId;
        // Passing true to enableNetwork disables the other saved networks, so the phone is steered
        // to this one, and reconnect starts the join.
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
        return config;
    }

    private void removeSaved(String ssid) {
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        if (saved == null) {
            return;
        }
        for (WifiConfiguration c : saved) {
            // Saved names are stored with quotes, so the plain name is wrapped before comparing;
            // every match is removed, not just the first.
            if (("\"" + ssid + "\"").equals(c.SSID)) {
                wifiManager.removeNetwork(c.networkId);
            }
        }
    }

    static WifiConfiguration createConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // Names and keys are quoted, as WifiConfiguration expects for text values.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + (password == null ? "" : password) + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type == TYPE_WPA && password != null && password.length() > 0) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
