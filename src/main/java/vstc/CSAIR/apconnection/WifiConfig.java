/*
 * Builds android.net.wifi.WifiConfiguration objects for an open, WEP or WPA network from an SSID
 * and optional password. Each public builder first runs createWifiInfo, which empties every
 * allowed-bit set, zeroes the priority and stores the SSID exactly as passed. It then sets its own
 * key, cipher and protocol bits as raw integer indices.
 */
package vstc.CSAIR.apconnection;

import android.net.wifi.WifiConfiguration;
import android.util.Log;

public class WifiConfig {
    private static String TAG = "WifiConfigurationAdmin";

    public static WifiConfiguration createWifiNoPassInfo(String str) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        createWifiInfo(wifiConfig, str);
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
        // After all sets are cleared, only key-management index 0 is set, so the result carries no
        // key and no ciphers.
        wifiConfig.allowedKeyManagement.set(0);
        wifiConfig.wepTxKeyIndex = 0;
        Log.v(TAG, "into wifi_type_none ssid = " + str);
        return wifiConfig;
    }

    public static WifiConfiguration createWifiWepInfo(String ssid, String pwd) {
        WifiConfiguration conf = createWifiInfo(new WifiConfiguration(), ssid);
        conf.hiddenSSID = true;
        // Hex-only passwords are stored bare and anything else is wrapped in double quotes, e.g.
        // "abc123" stays as is while "pass!" becomes "\"pass!\""; an empty string is not hex, so
        // it is quoted, and a null password throws NullPointerException here.
        if (isHexString(pwd))
            conf.wepKeys[0] = pwd;
        else
            conf.wepKeys[0] = String.format("\"%s\"", new Object[]{pwd});

        conf.wepTxKeyIndex = 0;
        conf.allowedAuthAlgorithms.set(1);
        conf.allowedGroupCiphers.set(3);
        conf.allowedGroupCiphers.set(2);
        conf.allowedGroupCiphers.set(0);
        conf.allowedGroupCiphers.set(1);
        conf.allowedKeyManagement.set(0);
        conf.wepTxKeyIndex = 0;
        Log.v(TAG, "into wifi_type_wep ssid = " + ssid);
        return conf;
    }

    public static WifiConfiguration createWifiWpaInfo(String ssid, String pwd) {
        WifiConfiguration conf = createWifiInfo(new WifiConfiguration(), ssid);
        // Unlike the WEP case, the pre-shared key is quoted whatever its characters.
        conf.preSharedKey = String.format("\"%s\"", new Object[]{pwd});
        conf.hiddenSSID = true;
        conf.allowedAuthAlgorithms.set(0);
        conf.allowedGroupCiphers.set(2);
        conf.allowedKeyManagement.set(1);
        conf.allowedPairwiseCiphers.set(1);
        conf.allowedGroupCiphers.set(3);
        conf.allowedPairwiseCiphers.set(2);
        conf.status = 2;
        Log.v(TAG, "into wifi_type_wpa ssid = " + ssid);
        return conf;
    }

    private static WifiConfiguration createWifiInfo(WifiConfiguration conf, String ssid) {
        Log.v(TAG, "into wifi SSID = " + ssid);
        conf.allowedAuthAlgorithms.clear();
        conf.allowedGroupCiphers.clear();
        conf.allowedKeyManagement.clear();
        conf.allowedPairwiseCiphers.clear();
        conf.allowedProtocols.clear();
        conf.priority = 0;
        // The SSID is not quoted here; WifiReceiver.addNewNetWork retries with quotes if the
        // system rejects it.
        conf.SSID = ssid;
        return conf;
    }

    private static boolean isHexString(String pwd) {
        // The pattern needs at least one character, so "" returns false.
        return pwd.matches("[0-9a-fA-F]+");
    }
}
