/*
 * Listens for system Wi-Fi broadcasts (scan results, connection state, radio on/off) and forwards
 * them to one registered WifiBroadcastDao listener. It also wraps a WifiManager for scanning,
 * reading the current SSID and adding or enabling a network. The listener is static, so every
 * instance shares it, whether created by the system or by getInstance. The WifiManager is set only
 * by the Context constructor, so the helper methods need the instance from getInstance(context),
 * while onReceive works on any instance. On each CONNECTED event, camera messages are deleted and
 * then posted again through CameraUpdateToos.
 */
package vstc.CSAIR.apconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.WifiUtils;

/**
 * wifi广播接收器
 */
public class WifiReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiReceiver";

    /**
     * Static and shared by all instances, so a listener set through the singleton also receives
     * events delivered to a system-created receiver.
     */
    private static WifiBroadcastDao wifiBroadcastListenner;

    private static WifiReceiver instance;
    private Context mContext;

    private WifiManager mWifiManager;

    public void setWifiBroadcastListenner(WifiBroadcastDao wifiBroadcastListenner) {
        this.wifiBroadcastListenner = wifiBroadcastListenner;
    }

    /**
     * 设置解绑界面
     *
     * @param ClassName
     */
    public void setUnbindReceiver(String ClassName) {
        // Clears the listener only if its runtime class name equals the given name, so a screen
        // unbinding cannot remove a listener that another screen registered later.
        if (wifiBroadcastListenner != null && wifiBroadcastListenner.getClass().getName().equals(ClassName)) {
            wifiBroadcastListenner = null;
        }
    }

    /**
     * Lazily creates a single instance; synchronized so concurrent first calls cannot build two.
     */
    public static synchronized WifiReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new WifiReceiver(context);
        }
        return instance;
    }

    /**
     * The no-argument form leaves mWifiManager null, so only onReceive is usable on such an
     * instance.
     */
    public WifiReceiver() {

    }

    public WifiReceiver(Context context) {
        try {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keeps the latest broadcast context, which the CONNECTED branch passes to
        // CameraUpdateToos.
        mContext = context;
        // Any exception in handling, such as a missing extra, is caught and printed so a bad
        // broadcast does not crash the receiver.
        try {
            NetworkInfo info = intent.getParcelableExtra(WifiManager
                    .EXTRA_NETWORK_INFO);

            //wifi列表搜索更新
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                if (wifiBroadcastListenner != null) {
                    wifiBroadcastListenner.scanResultAvailable();
                }
            }
            //wifi可用状态改变
            if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                // Supplicant error
                intent.getIntExtra(WifiManager
                        .EXTRA_SUPPLICANT_ERROR, 0);
            }
            //wifi连接状态改变
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo.State state = info.getState();
                // The SSID comes from WifiUtils and not this class's getSSID, so this branch does
                // not depend on mWifiManager.
                String ssid = WifiUtils.getSSID(context);
                if (state == NetworkInfo.State.CONNECTING) {
                    LogTools.d(TAG, "WIFI连接状态-CONNECTING");
                    if (wifiBroadcastListenner != null) {
                        wifiBroadcastListenner.networkConnecting(ssid);
                    }
                } else if (state == NetworkInfo.State.CONNECTED) {
                    LogTools.d(TAG, ">>>WIFI连接状态-CONNECTED");
                    if (wifiBroadcastListenner != null) {
                        wifiBroadcastListenner.networkConnected(ssid);
                    }
                    /**
                     * 联网状态，推送信息
                     */
                    CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
                    CameraUpdateToos.getInstance().postCameraMessage(mContext);
                } else if (state == NetworkInfo.State.DISCONNECTED) {
                    LogTools.d(TAG, ">>>WIFI连接状态-DISCONNECTED");
                    if (wifiBroadcastListenner != null) {
                        wifiBroadcastListenner.networkDisconnected(ssid);
                    }
                } else if (state == NetworkInfo.State.SUSPENDED) {
                    LogTools.d(TAG, ">>>WIFI连接状态SUSPENDED");
                } else if (state == NetworkInfo.State.UNKNOWN) {
                    LogTools.d(TAG, ">>>WIFI连接状态UNKNOWN");
                }
            }
            //更新当前wifi信号强度
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
            }
            //wifi开关状态变化
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                //获取当前wifi可用状态值
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        //wifi已开启
                        LogTools.d(TAG, ">>>WIFI连接状态-wifi连接成功");
                        if (wifiBroadcastListenner != null) {
                            // Turning Wi-Fi on is reported as a scan-results update, so the
                            // listener refreshes its list.
                            wifiBroadcastListenner.scanResultAvailable();
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        //wifi正在开启
                        LogTools.d(TAG, ">>>WIFI连接状态-wifi正在连接");
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        //wifi正在关闭
                        LogTools.d(TAG, ">>>WIFI连接状态-wifi正在关闭");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        //wifi已关闭
                        LogTools.d(TAG, ">>>WIFI连接状态-wifi已关闭");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        //wifi未知状态
                        LogTools.d(TAG, ">>>WIFI连接状态-wifi未知状态");
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前连接成功的ssid
     *
     * @param mContext
     * @return
     */
    public String getSSID(Context mContext) {
        // Requires mWifiManager, so the instance must come from getInstance(context); the context
        // parameter is not used.
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        return ssid;
    }

    public List<String> getWifilist() {
        List<String> wifiList = new ArrayList<>();
        //搜索到的wifi列表
        List<ScanResult> scanResults = mWifiManager.getScanResults();
        // SSIDs are copied in the order the system returns them, with duplicates and empty names
        // kept.
        int size = scanResults.size();
        for (int i = 0; i < size; i++) {
            wifiList.add(scanResults.get(i).SSID);
        }
        return wifiList;
    }

    /**
     * 搜索ap
     */
    public void scanWifi() {
        // Only starts the scan; results arrive later as SCAN_RESULTS_AVAILABLE_ACTION and reach
        // the listener through onReceive.
        mWifiManager.startScan();
    }

    /**
     * 连接指定wifi
     *
     * @param netWorkConfig
     */
    public void addNewNetWork(WifiConfiguration netWorkConfig) {
        try {
            // Up to three attempts: add as given, add again with the SSID quoted, then enable
            // every saved network whose SSID matches the quoted form. For example, MyCam fails,
            // becomes "\"MyCam\"", and is retried.
            int netid = mWifiManager.addNetwork(netWorkConfig);
            if (netid != -1) {
                mWifiManager.enableNetwork(netid, true);
            } else {
                //给SSID加上双引号后重试
                netWorkConfig.SSID = String.format("\"%s\"", netWorkConfig.SSID);
                netid = mWifiManager.addNetwork(netWorkConfig);
                if (netid != -1) {
                    mWifiManager.enableNetwork(netid, true);
                } else {
                    //如果还是 没有设置成功, 只能去 查出来了
                    List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
                    if (list != null) {
                        for (WifiConfiguration lis : list) {
                            if (lis.SSID != null && lis.SSID.equals(netWorkConfig.SSID)) {
                                // Passing true asks the system to disable the other saved
                                // networks, so it connects to this one.
                                mWifiManager.enableNetwork(lis.networkId, true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks receive the SSID as WifiUtils reports it at the moment the broadcast is handled.
     */
    public interface WifiBroadcastDao {
        /**
         * 数据回传
         */
        void networkConnecting(String ssid);

        void networkConnected(String ssid);

        void networkDisconnected(String ssid);

        void scanResultAvailable();
    }
}
