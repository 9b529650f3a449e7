/*
 * Reads each broadcast by its action and forwards what matters through send. The SSID lookup tries
 * the broadcast's own WifiInfo before asking WifiManager. Every other action or state is ignored.
 */
package vstc.CSAIR.apconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import vstc.CSAIR.utils.LogTools;

/**
 * Watches the phone's Wi-Fi while the app joins a camera's hotspot or the home network, and tells
 * the handler: CONNECTED (110, the joined SSID without quotes in obj) when Wi-Fi is connected, and
 * AUTH_ERROR (103) when joining failed on the password. Without a handler it only logs.
 */
public class NewWifiReceiver extends BroadcastReceiver {

    public static final int AUTH_ERROR = 103;
    public static final int CONNECTED = 110;

    private static final String TAG = "NewWifiReceiver";

    private final Handler handler;

    public NewWifiReceiver() {
        this(null);
    }

    public NewWifiReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            // 0 is the default when the extra is absent, so only an explicit ERROR_AUTHENTICATING
            // sends AUTH_ERROR; other errors are ignored.
            int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
            if (error == WifiManager.ERROR_AUTHENTICATING) {
                LogTools.d(TAG, "wifi authentication error");
                send(AUTH_ERROR, null);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Disconnected or connecting states, and broadcasts without a NetworkInfo, send
            // nothing.
            if (info != null && info.isConnected()) {
                String ssid = currentSsid(context, intent);
                LogTools.d(TAG, "wifi connected ssid=" + ssid);
                send(CONNECTED, ssid);
            }
        }
    }

    private static String currentSsid(Context context, Intent intent) {
        WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
        if (wifiInfo == null) {
            // The application context is used for WIFI_SERVICE so that the manager isn't tied to
            // the receiving context.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
            }
        }
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return "";
        }
        String ssid = wifiInfo.getSSID();
        // Strips one pair of surrounding quotes, e.g. "Home" with its quotes becomes Home. The
        // length check stops a lone quote, which both starts and ends with a quote, from reaching
        // substring(1, 0) and throwing.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private void send(int what, Object obj) {
        if (handler == null) {
            return;
        }
        // obtainMessage takes a pooled Message with what and obj already set.
        Message message = handler.obtainMessage(what, obj);
        handler.sendMessage(message);
    }
}
