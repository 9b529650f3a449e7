package vstc.device.smart.utils.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins a hotspot (a device's or the router) and tells the cipher of a network in the scan list.
 */
public class ConnectAp {

    public enum WifiCipherType {
        WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_INVALID
    }

    private final Context context;
    private final WifiUtils wifiUtils;

    public ConnectAp(Context context) {
        this.context = context.getApplicationContext();
        wifiUtils = new WifiUtils(context);
    }

    /**
     * "no" for an open network, "wep", or "wpa" (any WPA/WPA2/WPA3), as the last scan shows ssid;
     * "wpa" as well when ssid is not in the scan list.
     */
    public String getCipherType(Context context, String ssid) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> list = wm == null ? null : wm.getScanResults();
        if (list != null && ssid != null) {
            for (ScanResult r : list) {
                if (ssid.equals(r.SSID)) {
                    String caps = r.capabilities == null ? "" : r.capabilities;
                    if (caps.contains("WEP")) {
                        return "wep";
                    }
                    if (caps.contains("WPA") || caps.contains("PSK") || caps.contains("SAE")) {
                        return "wpa";
                    }
                    return "no";
                }
            }
        }
        return "wpa";
    }

    public boolean ConnectionHot(String ssid, String password, WifiCipherType type) {
        int mode;
        switch (type) {
            case WIFICIPHER_NOPASS:
                mode = WifiUtils.TYPE_NONE;
                break;
            case WIFICIPHER_WEP:
                mode = WifiUtils.TYPE_WEP;
                break;
            case WIFICIPHER_WPA:
                mode = WifiUtils.TYPE_WPA;
                break;
            default:
                return false;
        }
        return wifiUtils.quickConnWifi(context, ssid, password, mode) != null;
    }
}
