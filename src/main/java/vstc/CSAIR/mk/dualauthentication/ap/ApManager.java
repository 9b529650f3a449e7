package vstc.CSAIR.mk.dualauthentication.ap;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.data.LocalCameraData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.utils.LogTools;

/**
 * Reaching an offline camera through its own Wi-Fi hotspot ("IPC-" or "@MC-" followed by the
 * digits of its uid). This applies to cameras set up by sound wave or hotspot (voice devices).
 * <p>
 * Per camera it keeps the hotspot repair state read by the home screen:
 * -1 nothing running, 0 joining the hotspot, 1 password refused and retried with the default
 * password, 2 online with the default password so the user's password is written back.
 */
public class ApManager {
    private static final String TAG = "ap";
    private static final String PREF_VOICE_DEVICE = "voice_device";
    /** How long the phone may take to join the hotspot and reach the camera. */
    private static final long CONNECT_TIMEOUT_MS = 60 * 1000;

    private static volatile ApManager instance;

    private final Map<String, Integer> voicePwdStatus = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context appContext;
    private ApNotify notify;
    private BroadcastReceiver wifiReceiver;
    private WifiManager wifiManager;

    /** The camera whose hotspot is being joined, or null. */
    private String connectingDid;
    private String connectingSsid;
    private int addedNetworkId = -1;
    private ImageView connectingIcon;
    private TextView connectingText;

    private ApManager() {
    }

    public static ApManager getInstance() {
        if (instance == null) {
            synchronized (ApManager.class) {
                if (instance == null) {
                    instance = new ApManager();
                }
            }
        }
        return instance;
    }

    /** The hotspot repair state of did, -1 when none is running. */
    public int getVoicePwdFlag(String did) {
        if (did == null) {
            return -1;
        }
        Integer status = voicePwdStatus.get(did);
        return status == null ? -1 : status;
    }

    public void putVoicePwdStatus(String did, int status) {
        if (did == null) {
            return;
        }
        LogTools.debug(TAG, "voice pwd status did=" + did + ", status=" + status);
        if (status < 0) {
            voicePwdStatus.remove(did);
        } else {
            voicePwdStatus.put(did, status);
        }
    }

    /** Records whether did was set up by sound wave or hotspot, and so has a hotspot to fall back on. */
    public void saveVoiceDevice(Context context, String did, boolean isVoice) {
        if (context == null || did == null) {
            return;
        }
        context.getSharedPreferences(PREF_VOICE_DEVICE, Context.MODE_PRIVATE).edit().putBoolean(did, isVoice).apply();
    }

    public boolean getVoiceDevice(Context context, String did, boolean defValue) {
        if (context == null || did == null) {
            return defValue;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_VOICE_DEVICE, Context.MODE_PRIVATE);
        return sp.getBoolean(did, defValue);
    }

    /**
     * Starts watching the phone's Wi-Fi connection (to notice when a camera hotspot is joined) and
     * starts a scan so nearby camera hotspots are known to the system. Without the location
     * permission that scans need, notify is asked to request it.
     */
    public void startScanWiFi(Context context, ApNotify notify) {
        if (context == null) {
            return;
        }
        this.notify = notify;
        appContext = context.getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (appContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (notify != null) {
                notify.reqPremission();
            }
        }
        if (wifiReceiver == null) {
            wifiReceiver = new WifiReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            appContext.registerReceiver(wifiReceiver, filter);
        }
        if (wifiManager != null) {
            try {
                wifiManager.startScan();
            } catch (SecurityException e) {
                LogTools.debug(TAG, "scan refused: " + e);
            }
        }
    }

    /** Stops watching Wi-Fi and forgets the camera hotspot this manager added. */
    public void releaseWiFi(Context context) {
        stopConnectWifi();
        if (appContext != null && wifiReceiver != null) {
            try {
                appContext.unregisterReceiver(wifiReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        wifiReceiver = null;
        if (wifiManager != null && addedNetworkId >= 0) {
            wifiManager.removeNetwork(addedNetworkId);
        }
        addedNetworkId = -1;
        notify = null;
    }

    /**
     * Joins the hotspot of the offline camera did so the app can reach it directly. The two views
     * are disabled while this runs. If the camera is not reached in time, the state is reset and
     * the ApNotify is told.
     */
    public void cmdConnectWifi(final String did, ImageView icon, TextView text) {
        if (did == null) {
            return;
        }
        if (appContext == null && icon != null) {
            appContext = icon.getContext().getApplicationContext();
        }
        if (appContext == null) {
            return;
        }
        if (wifiManager == null) {
            wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        }
        stopConnectWifi();
        connectingDid = did;
        connectingSsid = hotspotSsid(did);
        connectingIcon = icon;
        connectingText = text;
        setViewsEnabled(false);
        putVoicePwdStatus(did, 0);
        LogTools.debug(TAG, "(1)connect hotspot did=" + did + ", ssid=" + connectingSsid);

        if (wifiManager != null) {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + connectingSsid + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            int id = wifiManager.addNetwork(config);
            if (id >= 0) {
                addedNetworkId = id;
                wifiManager.enableNetwork(id, true);
            } else {
                LogTools.debug(TAG, "hotspot not added ssid=" + connectingSsid);
            }
        }
        handler.postDelayed(timeoutTask, CONNECT_TIMEOUT_MS);
    }

    /** Ends a hotspot join (the camera is online, or the attempt is given up). */
    public void stopConnectWifi() {
        handler.removeCallbacks(timeoutTask);
        setViewsEnabled(true);
        connectingIcon = null;
        connectingText = null;
        connectingDid = null;
        connectingSsid = null;
    }

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            String did = connectingDid;
            if (did == null) {
                return;
            }
            LogTools.debug(TAG, "(1)connect hotspot time out did=" + did);
            if (getVoicePwdFlag(did) == 0) {
                putVoicePwdStatus(did, -1);
            }
            stopConnectWifi();
            if (notify != null) {
                notify.apTimeOut(did);
            }
        }
    };

    private void setViewsEnabled(final boolean enabled) {
        final ImageView icon = connectingIcon;
        final TextView text = connectingText;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (icon != null) {
                    icon.setEnabled(enabled);
                    icon.setAlpha(enabled ? 1f : 0.5f);
                }
                if (text != null) {
                    text.setEnabled(enabled);
                }
            }
        });
    }

    /** "@MC-" plus the uid's first run of digits for BMW devices, "IPC-" plus them otherwise. */
    static String hotspotSsid(String did) {
        Matcher m = Pattern.compile("\\d+").matcher(did);
        String digits = m.find() ? m.group() : "";
        return (LowPowerUtils.onlyBMW(did) ? "@MC-" : "IPC-") + digits;
    }

    private class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                String did = connectingDid;
                if (did == null || info == null || !info.isConnected() || wifiManager == null) {
                    return;
                }
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
                if (ssid != null && ssid.replace("\"", "").equals(connectingSsid)) {
                    // on the camera's hotspot: reconnect to the camera directly
                    LogTools.debug(TAG, "(1)hotspot joined did=" + did + ", reconnect");
                    DualauthenticationUtils.ap_pwdwrong_reConnect(context, did, LocalCameraData.getCameraPwd(did));
                }
            }
        }
    }
}
