package vstc.CSAIR.utilss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Keeps whether the network can reach the internet: not while the phone's Wi-Fi is a camera's
 * own hotspot (an "IPC..." network). Updated when Wi-Fi connects; the home screen sets it too when
 * it checks the connection.
 */
public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

    private static volatile boolean netAble = true;

    public static void setNetAble(boolean able) {
        netAble = able;
    }

    public static boolean isNetAble() {
        return netAble;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                setNetAble(!NetWorkUtil.getWifissid(context).startsWith("IPC"));
            }
        }
    }
}
