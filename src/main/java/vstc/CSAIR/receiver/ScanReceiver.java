/*
 * Listens for finished Wi-Fi scans and reports each one with the code WIFI_SCAN_FINISH to two
 * places: an optional Handler given at construction, and one process-wide callback held in a
 * static field. setWifiCallBack(callBack) sets that callback and the no-argument overload clears
 * it. Any exception thrown while handling a broadcast is printed and swallowed.
 */
package vstc.CSAIR.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;

import vstc.CSAIR.able.WifiNotifyCallBack;

public class ScanReceiver extends BroadcastReceiver {
    private final String TAG = "WifiReceiver";
    private Handler wifiNewsSend;
    public static WifiNotifyCallBack wifiCallBack;
    public static final int WIFI_SCAN_FINISH = 0xa;

    public ScanReceiver() {}

    public ScanReceiver(Handler handler) {
        this.wifiNewsSend = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // With the no-argument constructor the Handler is null, so only the global
                // callback is notified.
                if (wifiNewsSend != null) {
                    wifiNewsSend.sendEmptyMessage(WIFI_SCAN_FINISH);
                }
                sendGlobalMsg(WIFI_SCAN_FINISH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setWifiCallBack(WifiNotifyCallBack callBack) {
        wifiCallBack = callBack;
    }

    public static void setWifiCallBack() {
        wifiCallBack = null;
    }

    public void sendGlobalMsg(int what) {
        // The static field is read once into a local, so a clear from another thread between the
        // null check and the call cannot cause a NullPointerException.
        WifiNotifyCallBack callBack = wifiCallBack;
        if (callBack != null) {
            callBack.notifyWifiStateChange(what, null);
        }
    }
}
