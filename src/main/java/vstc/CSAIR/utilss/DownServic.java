/*
 * Background service that listens, for as long as it is created, for Wi-Fi network-state and Wi-Fi
 * on/off broadcasts, which it hands to NetWorkChangeBroadcastReceiver. onCreate registers the
 * receiver and onDestroy unregisters it, so the two calls must stay paired. onBind returns null,
 * so the service can be started but not bound.
 */
package vstc.CSAIR.utilss;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import vstc.CSAIR.utils.LogTools;

public class DownServic extends Service {
    private NetWorkChangeBroadcastReceiver ncBroadcastReceiver;
    public DownServic() {
        LogTools.e("vst", "=>IntentServiceSub");
    }

    @Override
    public void onCreate() {
        LogTools.e("vst", "=>onCreate");
        super.onCreate();
        ncBroadcastReceiver = new NetWorkChangeBroadcastReceiver();
        IntentFilter mNetworkIntentFilter = new IntentFilter();
        mNetworkIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//网络状态发生改变
        mNetworkIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); //wifi状态发生改变
        registerReceiver(ncBroadcastReceiver, mNetworkIntentFilter);
    }

    @Override
    public void onDestroy() {
        LogTools.e("vst", "=>onDestroy");
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; removing this would leave the receiver
        // registered after the service is destroyed.
        unregisterReceiver(ncBroadcastReceiver);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
