/*
 * Listens for two Wi-Fi broadcasts and posts a message to the handler given at construction. A
 * network-state change that reports a connection yields CONNECTED with the network name. A
 * supplicant change to DISCONNECTED with an authentication error yields PASSWORD_ERROR. Any other
 * action, or a state that matches neither test, posts nothing.
 */
package vstc.device.smart.utils.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

/**
 * Turns Wi-Fi broadcasts into messages for the add screens: CONNECTED (110, the network name
 * without quotes in obj) when the phone joined a network, PASSWORD_ERROR (103) when a join failed
 * on the password.
 */
public class NewWifiReceiver extends BroadcastReceiver {

    public static final int PASSWORD_ERROR = 103;
    public static final int CONNECTED = 110;

    private final Handler handler;

    public NewWifiReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                WifiInfo wifi = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                // When the broadcast carries no Wi-Fi info, the name is read from the live
                // connection instead, which gives "" rather than null when no network is known.
                String ssid = wifi != null ? wifi.getSSID() : WifiUtils.getCurrentSSIDName(context);
                // Quotes come off only when both ends have one, so "\"Home\"" becomes Home while a
                // bare or one-sided name stays as it is.
                if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                Message.obtain(handler, CONNECTED, ssid == null ? "" : ssid).sendToTarget();
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // A missing error extra reads as 0, which does not match ERROR_AUTHENTICATING, so no
            // message is sent.
            int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
            if (state == SupplicantState.DISCONNECTED && error == WifiManager.ERROR_AUTHENTICATING) {
                Message.obtain(handler, PASSWORD_ERROR).sendToTarget();
            }
        }
    }
}
