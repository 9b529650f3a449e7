/*
 * Walks the phone through adding a Wi-Fi smart device: it scans for the device's own access point,
 * joins it, passes the home network credentials to the device, returns to the home network,
 * registers the device for MQTT through SmartDeviceManager, and binds it to the user account over
 * HTTP. A one-second MKTimerTask on the shared Timer scans until a matching AP appears. The user's
 * choice in BindSmartDialog starts the AP join and registers NewWifiReceiver. CONNECTED messages
 * in wifiHandler then lead to startConfig, getDeviceState, connectMQTT, the online listener,
 * editDevicePassword and uploadToService, in that order. configStatus and getInfoStatus gate these
 * steps so that repeated broadcasts do not restart a step, and the dialogs' buttons either retry a
 * step or leave through goBackHome.
 */
package vstc.device.smart.activity.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.view.SearchViewEye4;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.NativeCaller;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Utils.ConfigDeviceWIFI;
import com.mirobex.smartdevice.Utils.ConnectDeviceAP;
import com.mirobex.smartdevice.Utils.GetDeviceState;
import com.mirobex.smartdevice.Utils.SearchDeviceAP;

import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.device.smart.R;
import vstc.device.smart.able.BindSmartCallBack;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.bean.SmartBindSmartBean;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.utils.wifi.ConnectAp;
import vstc.device.smart.utils.wifi.NewWifiReceiver;
import vstc.device.smart.utils.wifi.WifiUtils;
import vstc.device.smart.widgets.BindSmartDialog;
import vstc.device.smart.widgets.BindWifiDialog;
import vstc.device.smart.widgets.CustomProgressTextDialog;
import vstc.device.smart.widgets.ToastUtils;

/**
 * Fields such as SEARCHTIMES, configStatus and the task references are written both from the
 * Timer's background thread and from the UI thread, so any UI work started from a timer task is
 * posted with runOnUiThread.
 */
public class SmartMqttSearchActivity extends SmartGlobalActivity implements View.OnClickListener{

    private ImageButton as_back_ib;
    private SearchViewEye4 as_search_btn;
    private TextView tv_bottom;
    /**
     * Rebuilt on each scan in initWiFiLists from the SSIDs whose prefix matches the requested
     * device type, then handed to bindSmartDialog.
     */
    private ArrayList<SmartBindSmartBean> doorBellLists = new ArrayList<SmartBindSmartBean>();
    private Context mContext;
    /**
     * Built up across the flow: devname comes from the dialog choice, ver, type and mac are set in
     * connectMQTT, and the password is set in uploadToService. It is written to the local database
     * only after the server accepts the bind.
     */
    private OneDev onedev = new OneDev();
    /**
     * wifiName and wifiPwd are the home network credentials from the launching intent. They are
     * sent to the device and later used to reconnect the phone. type picks which SSID prefixes
     * count as a device AP and must be non-null, because initWiFiLists calls type.equals on it.
     */
    private String wifiName, wifiPwd, type;
    private WifiUtils wifiUtils;
    private WifiConfiguration cWifiConfig = null;
    private BindSmartDialog bindSmartDialog;
    private BindWifiDialog bindWifiDialog, bindWifiDialogConnect;
    protected NewWifiReceiver wifiReceiver = null;
    private MKTimerTask mMKTimerTask;
    /**
     * One Timer thread runs both the search ticks and the 45-second connect timeout; onDestroy
     * cancels it and sets it to null.
     */
    private Timer timer = new Timer();
    /**
     * Separate request codes let onActivityResult tell a return from joining the device AP by hand
     * (1312) apart from a return after picking a network when the search timed out (1313).
     */
    private final static int REQUEST_CODE_WIFI = 1312;
    private final static int REQUEST_SEARCH_WIFI = 1313;
    /**
     * 60 ticks at one per second gives a search window of about a minute; SEARCHTIMES counts
     * elapsed ticks and is reset to 0 on every restart.
     */
    private final int SEARCHTIMES_SUM = 60;
    protected int SEARCHTIMES = 0;
    private int wifiSetHand = 3;
    /**
     * True while the user is in the system Wi-Fi screen opened from bindWifiDialogConnect. While
     * it is set, wifiHandler stops requesting the device AP, so it does not fight the user's
     * manual choice. onActivityResult clears it.
     */
    private boolean wifiSet = false;
    /**
     * wifiNameDev is the SSID of the chosen device AP and is compared against every CONNECTED
     * SSID. wifiPwdDev stays null, so the AP is joined without a password.
     */
    private String wifiNameDev, wifiPwdDev;
    private String token = "";
    /**
     * search: scanning for a device AP; connect: joining it and sending credentials; info:
     * credentials accepted and reading device details; bind: uploading to the server.
     */
    private CONFIGSTATUS configStatus = CONFIGSTATUS.search;//CONFIGSTATUS.search/connect/info/bind
    /**
     * Starts at error so that the first startConfig call passes its guard. Set to getting while
     * configuration runs, which stops repeated CONNECTED messages from starting it again.
     */
    private GETINFOSTATUS getInfoStatus = GETINFOSTATUS.error;//no/getting/success/error
    /**
     * Last SSID reported by a CONNECTED message; a failed configuration prompts the user only if
     * this still equals the device AP.
     */
    private String currentSsid = "";
    private SmartDevice device;
    private CustomProgressTextDialog cProgressDialog;
    /**
     * Cipher type of the home network, looked up once at start and used to rejoin that network
     * after the device reports its ID.
     */
    private String wifiType;
    private ConnectAp connectAp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_mqtt_search);
        mContext = this;
        // initViews must run before initValues, because initValues schedules the first MKTimerTask
        // with zero delay and that task's UI runnable uses tv_bottom and as_search_btn.
        initViews();
        initValues();
        // Listeners are attached last because the dialogs they hook into are created in
        // initValues.
        initListener();
    }

    private void initViews(){
        as_back_ib = (ImageButton) findViewById(R.id.as_back_ib);
        as_search_btn = (SearchViewEye4) findViewById(R.id.as_search_btn);
        tv_bottom   = (TextView) findViewById(R.id.tv_bottom);
        // The spinner's text is replaced every second by MKTimerTask with the remaining seconds.
        as_search_btn.start();
    }

    private void initValues(){
        Intent intent = getIntent();
        wifiName = intent.getStringExtra("wifiName");
        wifiPwd = intent.getStringExtra("wifiPwd");
        type = intent.getStringExtra("door_type");
        LogPrintf.info("mqtt_config", "wifiName="+wifiName);
        bindSmartDialog = new BindSmartDialog(mContext);
        bindWifiDialog = new BindWifiDialog(mContext, type);
        bindWifiDialogConnect = new BindWifiDialog(mContext, type);
        wifiUtils = new WifiUtils(mContext);
        connectAp = new ConnectAp(SmartMqttSearchActivity.this);
        // getCipherType returns "no", "wep" or "wpa", the three strings that the quickConnWifi
        // branches below match on.
        wifiType = connectAp.getCipherType(mContext, wifiName);

        // The first tick runs at once with SEARCHTIMES 0, so a scan happens right away, since 0 %
        // 5 is 0.
        SEARCHTIMES = 0;
        mMKTimerTask = new MKTimerTask();
        timer.schedule(mMKTimerTask, 0, 1000);
    }

    private void initListener(){
        as_back_ib.setOnClickListener(this);
        // The dialog reports either a chosen device AP (isBind true) or a refusal (isBind false).
        // By this point initWiFiLists has already moved configStatus to connect, which wifiHandler
        // requires.
        bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {
            @Override
            public void bindSmart(final String ssid, final String ssidPwd, final String devname, Intent intent, boolean isBind) {
                LogPrintf.info("mqtt_config", "bindSmartDialog onClick configStatus="+configStatus+", ssid="+ssid);
                if(isBind){
                    if (intent != null) {
                        startProgressDialog();
                        setProgressText(getResources().getString(R.string.smart_set_link_ap));

                        // Kept for uploadToService, which sends it as the device name and uses it
                        // for the local duplicate-name check.
                        onedev.devname = devname;
                        String ssidType = connectAp.getCipherType(mContext, ssid);
                        LogPrintf.info("mqtt_config", "bindSmartDialog onClick ssidType="+ssidType+", ssid="+ssid);
                        wifiNameDev = ssid;
                        wifiPwdDev = null;
                        // If the cipher type is none of the three known strings, no connection is
                        // requested here, but the receiver is still registered, and later
                        // CONNECTED messages retry through connectDoorWifi.
                        if(ssidType.equals("no")){
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, null, WifiUtils.TYPE_NONE);
                        }else if(ssidType.equals("wep")){
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, null, WifiUtils.TYPE_WEP);
                        }else if(ssidType.equals("wpa")){
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, null, WifiUtils.TYPE_WPA);
                        }
                        // From here on, progress depends on CONNECTED broadcasts reaching
                        // wifiHandler through the registered receiver.
                        wifiReceiverOp(true);
                    }
                }else{
                    if (bindSmartDialog.isShowing()) {
                        bindSmartDialog.cancelDialog();
                    }
                    goBackHome();
                }
            }
        });

        bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (bindSmartDialog.isShowing()) {
                    bindSmartDialog.cancelDialog();
                }
                LogPrintf.info("mqtt_config", "bindSmartDialog goBackHome");
                goBackHome();
            }
        });

        // Shown when the search countdown runs out. cancel true sends the user to pick a network,
        // and the search restarts in onActivityResult. cancel false restarts the search
        // immediately.
        bindWifiDialog.setOnSelectListenner(new BindWifiDialog.onSelectListennner() {
            @Override
            public void onFinsh(boolean cancel) {
                bindWifiDialog.dismiss();
                if (cancel) {
                    // On one stored phone type, the general Wi-Fi settings screen is opened; on
                    // other types, the network-picker action is used.
                    if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                        startActivityForResult(intent, REQUEST_SEARCH_WIFI);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivityForResult(intent, REQUEST_SEARCH_WIFI);
                    }
                }else{
                    as_search_btn.start();
                    // SEARCHTIMES is reset before scheduling so the new task's first tick scans
                    // again and the display counts down from 59. The previous task was cancelled
                    // when the count reached 60.
                    SEARCHTIMES = 0;
                    mMKTimerTask = new MKTimerTask();
                    timer.schedule(mMKTimerTask, 0, 1000);
                }
            }
        });

        bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                as_search_btn.start();
                SEARCHTIMES = 0;
                mMKTimerTask = new MKTimerTask();
                timer.schedule(mMKTimerTask, 0, 1000);
            }
        });

        // Shown by ConnectTimerOutTask when the phone has not reached the device AP within 45
        // seconds. cancel true lets the user join it by hand; cancel false abandons the setup.
        bindWifiDialogConnect.setOnSelectListenner(new BindWifiDialog.onSelectListennner() {
            @Override
            public void onFinsh(boolean cancel) {
                bindWifiDialogConnect.dismiss();
                if (cancel) {
                    // wifiSet is raised before leaving so wifiHandler does not request the device
                    // AP while the user is choosing.
                    wifiSetHand--;
                    wifiSet = true;
                    if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                        startActivityForResult(intent, REQUEST_CODE_WIFI);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivityForResult(intent, REQUEST_CODE_WIFI);
                    }
                }else{
                    if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
                        bindSmartDialog.cancelDialog();
                    }
                    LogPrintf.info("mqtt_config", "bindWifiDialogConnect goBackHome");
                    goBackHome();
                }
            }
        });

        bindWifiDialogConnect.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
                    bindSmartDialog.cancelDialog();
                }
                LogPrintf.info("mqtt_config", "bindWifiDialogConnect goBackHome");
                goBackHome();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        stopProgressDialog();
        // The device registration is removed from SmartDeviceManager only when the server bind did
        // not succeed; a bound device stays registered.
        if (!isUploadToServiceing) {
            if( com.mirobex.smartdevice.SmartDeviceManager.getInstance().getSmartDevice(deviceID) != null ) {
                com.mirobex.smartdevice.SmartDeviceManager.getInstance().removeSmartDevice(deviceID);
            }
        }
        // Stops the library search, connect, config and state loops this flow may have started, so
        // none of them calls back into a destroyed activity.
        ConnectDeviceAP.stopConnect(SmartMqttSearchActivity.this);
        SearchDeviceAP.stopSearch(SmartMqttSearchActivity.this);
        ConfigDeviceWIFI.stopConfig();
        GetDeviceState.stopGet();
        if (device != null)
            device.setOnlineChangedListener(null);
        // Removes the pending 60-second prompt so showTryAddDialog does not run after the activity
        // is gone.
        if (waitRunnable != null) {
            mainHandler.removeCallbacks(waitRunnable);
            waitRunnable = null;
        }
        if (mMKTimerTask != null) {
            mMKTimerTask.cancel();
            mMKTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        configStatus = CONFIGSTATUS.search;
        // wifiReceiverOp swallows the exception thrown when unregistering a receiver that was
        // never registered, for example when the user leaves during the search.
        wifiReceiverOp(false);
        if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
            bindSmartDialog.cancelDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.as_back_ib){
            runOnUiThread(new Runnable() {
                public void run() {
                    as_search_btn.stop();
                }
            });
            LogPrintf.info("mqtt_config", "goBackHome");
            goBackHome();
        }
    }

    /**
     * Back closes the device list dialog, stops the spinner and leaves; the default key handling
     * still runs afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFinishing() && bindSmartDialog.isShowing()) {
                bindSmartDialog.cancelDialog();
            }

            runOnUiThread(new Runnable() {
                public void run() {
                    as_search_btn.stop();
                }
            });

            LogPrintf.info("mqtt_config", "goBackHome");
            goBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Many paths call this, and some do so more than once. The isFinishing guard makes sure that
     * RemoteBp.backForConfig and finish run only once.
     */
    private void goBackHome(){
        LogPrintf.info("mqtt_config", "goBackHome finish="+isFinishing());
        if(!isFinishing()) {
            RemoteBp.backForConfig(SmartMqttSearchActivity.this);
            finish();
        }
    }
    
    private boolean checkActivityFinish(){
        boolean activityFinish = false;

        if(isFinishing()){
            activityFinish = true;
        }
        
        return activityFinish;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returning from manual AP selection clears wifiSet, so the next CONNECTED message to a
        // different network requests the device AP again.
        if(requestCode == REQUEST_CODE_WIFI){
            LogPrintf.info("mqtt_config", "onActivityResult");
            wifiSet = false;
        }else if(requestCode == REQUEST_SEARCH_WIFI){
            // Returning after a search timeout restarts the spinner and a fresh 60-tick search.
            runOnUiThread(new Runnable() {
                public void run() {
                    as_search_btn.start();
                }
            });
            SEARCHTIMES = 0;
            mMKTimerTask = new MKTimerTask();
            timer.schedule(mMKTimerTask, 0, 1000);
        }
    }

    /**
     * Called from the Timer thread every fifth tick and does nothing outside the search state.
     * With type MQTT_PLUG and a scan holding "SOCKET_1A2B" and "HomeNet", the list ends with one
     * entry. For an unrecognised type nothing matches, and the search simply times out.
     */
    private void initWiFiLists(){
        LogPrintf.info("mqtt_config", "wifi list configStatus="+configStatus);
        if(configStatus == CONFIGSTATUS.search){
            WifiAdmin mWifiAdmin = new WifiAdmin(mContext);
            List<ScanResult> tmp = mWifiAdmin.getWifiList();
            int num = 0;
            num = tmp.size();
            SmartBindSmartBean mDoorBellList;
            // The list is cleared on each call, so it holds only the latest scan's matches.
            doorBellLists.clear();
            for (int i = 0; i < num; i++) {
                LogPrintf.info("mqtt_config", "tmp.get(i).SSID="+tmp.get(i).SSID);
                if (type.equals("MQTT_PLUG")) {
                    if (tmp.get(i).SSID.startsWith("SOCKET_") || tmp.get(i).SSID.startsWith("@SOCKET_")) {
                        mDoorBellList = new SmartBindSmartBean();
                        mDoorBellList.setSSID(tmp.get(i).SSID);
                        doorBellLists.add(mDoorBellList);
                        LogPrintf.info("mqtt_config", "device AP is ：" + tmp.get(i).SSID);
                    }
                } else if (type.equals("MQTT_LIGHT")) {
                    if (tmp.get(i).SSID.startsWith("LIGHT_") || tmp.get(i).SSID.startsWith("@LIGHT_")) {
                        mDoorBellList = new SmartBindSmartBean();
                        mDoorBellList.setSSID(tmp.get(i).SSID);
                        doorBellLists.add(mDoorBellList);
                        LogPrintf.info("mqtt_config", "AP is ：" + tmp.get(i).SSID);
                    }
                } else if (type.equals("TOP_LIGHT")) {
                    if (tmp.get(i).SSID.startsWith("LIGHT_") || tmp.get(i).SSID.startsWith("@LIGHT_")) {
                        mDoorBellList = new SmartBindSmartBean();
                        mDoorBellList.setSSID(tmp.get(i).SSID);
                        doorBellLists.add(mDoorBellList);
                        LogPrintf.info("mqtt_config", "AP is ：" + tmp.get(i).SSID);
                    }
                }
            }
            // The first non-empty scan moves the flow to connect and cancels the search task. The
            // dialog work is posted to the UI thread because this method runs on the Timer thread.
            if(doorBellLists.size()>0){
                configStatus = CONFIGSTATUS.connect;
                if(mMKTimerTask != null) {
                    mMKTimerTask.cancel();
                    mMKTimerTask = null;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        as_search_btn.stop();
                        if (bindWifiDialog.isShowing()) {
                            bindWifiDialog.cancelDialog();
                        }
                        bindSmartDialog.showDialog(doorBellLists, type);
                    }
                });
            }
        }
    }

    /**
     * One NewWifiReceiver is created lazily and reused, so the same instance that was registered
     * is the one unregistered. It forwards Wi-Fi and connectivity events to wifiHandler.
     */
    public void wifiReceiverOp(boolean regist) {
        if(wifiHandler == null){
            //如果wifiHandler没被初始化，则不进行wifiReceiver的设置
            return;
        }
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (regist) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(wifiReceiver, filter);
            } else {
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that created the
     * activity. dispatchMessage is overridden, and the base class runs first.
     */
    protected Handler wifiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case NewWifiReceiver.CONNECTED:
                    LogPrintf.info("mqtt_config", "wifiHandler CONNECTED configStatus="+configStatus+", ssid="+msg.obj);
                    currentSsid = (String)msg.obj;
                    // CONNECTED messages are ignored outside the connect state. The SSID in
                    // msg.obj is compared to wifiNameDev as-is, so it must arrive without quotes
                    // to match.
                    if(configStatus == CONFIGSTATUS.connect) {
                        // On the device AP: the connect timeout is cancelled and startConfig runs;
                        // its getInfoStatus guard absorbs repeated CONNECTED messages.
                        if (wifiNameDev.equals(msg.obj)) {
                            if(mTimerOutTask != null){
                                mTimerOutTask.cancel();
                                mTimerOutTask = null;
                            }
                            if(bindWifiDialogConnect != null && bindWifiDialogConnect.isShowing()) {
                                bindWifiDialogConnect.cancelDialog();
                            }
                            startConfig();
                        }else{
                            // On any other network: a 45 000 ms one-shot timeout is armed only if
                            // none is pending, and the device AP is requested again unless the
                            // user is choosing a network manually.
                            if (mTimerOutTask == null) {
                                mTimerOutTask = new ConnectTimerOutTask();
                                timer.schedule(mTimerOutTask, 45 * 1000);
                            }
                            if (!wifiSet) {
                                connectDoorWifi(wifiNameDev, wifiPwdDev);
                            }
                        }
                    }
                    break;
                case NewWifiReceiver.PASSWORD_ERROR:
                    LogPrintf.info("mqtt_config", "wifiHandler WIFI_ERROR_AUTHENTICATING");
                    break;
            }
        }
    };

    /**
     * Runs on the Timer thread 45 seconds after the phone first connected elsewhere. The
     * manual-connect dialog appears only if the phone is still not on the device AP, the flow is
     * still in connect, and configuration is not running or finished (getInfoStatus error). Quotes
     * are stripped from the SSID because Android reports it wrapped in quotes.
     */
    class ConnectTimerOutTask extends TimerTask {
        @Override
        public void run() {
            LogPrintf.info("mqtt_config", "ConnectTimerOutTask currentWifi="+
                    WifiUtils.getCurrentSSIDName(mContext).replace("\"", "")+", configStatus="+
                    configStatus+", getInfoStatus="+getInfoStatus);
            if(!WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(wifiNameDev) &&
                    configStatus == CONFIGSTATUS.connect && getInfoStatus == GETINFOSTATUS.error) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            // Clearing the reference lets the next wrong-network CONNECTED message
                            // arm a new timeout.
                            if (mTimerOutTask != null) {
                                mTimerOutTask.cancel();
                                mTimerOutTask = null;
                            }
                            if(bindWifiDialogConnect != null) {
                                bindWifiDialogConnect.show();
                            }
                        }
                    }
                });
            }
        }
    }
    private ConnectTimerOutTask mTimerOutTask;

    /**
     * Runs once per second on the Timer thread. Scanning happens on ticks 0, 5, …, 55, which is 12
     * scans. The counter is incremented after the scan check, so the UI shows 60 minus the ticks
     * done, for example 59 after the first tick, and never goes below 0.
     */
    class MKTimerTask extends TimerTask {
        @Override
        public void run() {
            if (SEARCHTIMES % 5 == 0) {
                initWiFiLists();
            }
            SEARCHTIMES++;
            runOnUiThread(new Runnable() {
                public void run() {
                    int times = SEARCHTIMES_SUM - SEARCHTIMES;
                    LogPrintf.info("mqtt_config", "MKTimerTask SEARCHTIMES="+SEARCHTIMES);
                    if(times < 0){
                        times = 0;
                    }
                    tv_bottom.setText(String.format(mContext.getString(R.string.smart_lannet_search_timeout),""+times));
                    as_search_btn.setText("" + times);
                    // After the 60th tick the task cancels itself, the spinner stops and the
                    // timeout dialog opens, unless the activity is already finishing.
                    if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                        if (mMKTimerTask != null) {
                            mMKTimerTask.cancel();
                            mMKTimerTask = null;
                        }
                        as_search_btn.stop();
                        if (!isFinishing()) {
                            if(bindWifiDialog != null) {
                                bindWifiDialog.show();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A null SSID returns before any thread is started. The cipher lookup and the connection
     * request run on a new thread, off the handler's thread.
     */
    public void connectDoorWifi(final String ssid, final String ssidPwd){
        LogPrintf.info("mqtt_config", "ssid="+ssid);
        if(ssid == null) return;
        new Thread(){
            @Override
            public void run() {
                super.run();
                String ssidType = connectAp.getCipherType(mContext, ssid);
                LogPrintf.info("mqtt_config", "connectDoorWifi ssidType="+ssidType+", ssid="+ssid);
                if(ssidType.equals("no")){
                    wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, WifiUtils.TYPE_NONE);
                }else if(ssidType.equals("wep")){
                    wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, WifiUtils.TYPE_WEP);
                }else if(ssidType.equals("wpa")){
                    wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, WifiUtils.TYPE_WPA);
                }
            }
        }.start();
    }

    private enum CONFIGSTATUS {
        search, connect, info, bind
    }

    private enum GETINFOSTATUS {
        getting, error, success, no
    }

    /**
     * Sends the home network credentials to the device. The guard plus the switch to getting means
     * that only one configuration runs at a time. stopConfig clears any earlier run before a new
     * one starts.
     */
    private void startConfig(){
        if(getInfoStatus == GETINFOSTATUS.error) {
            getInfoStatus = GETINFOSTATUS.getting;
            LogPrintf.info("mqtt_config", "config ap getInfoStatus="+getInfoStatus);
            setProgressText(getResources().getString(R.string.smart_set_link_network));
            ConfigDeviceWIFI.stopConfig();
            ConfigDeviceWIFI.startConfig(wifiName, wifiPwd, new ConfigDeviceWIFI.MessageCallback() {
                @Override
                public void message(boolean result, String msg) {
                    if (result) {
                        ConfigDeviceWIFI.stopConfig();
                        LogPrintf.info("mqtt_config", "config ap wifiName="+wifiName);
                        // Success moves the flow to info, which also makes wifiHandler ignore
                        // further CONNECTED messages, and stops the connect timeout.
                        configStatus = CONFIGSTATUS.info;
                        getInfoStatus = GETINFOSTATUS.success;

                        if(mTimerOutTask != null){
                            mTimerOutTask.cancel();
                            mTimerOutTask = null;
                        }
                        if(bindWifiDialogConnect != null && bindWifiDialogConnect.isShowing()) {
                            bindWifiDialogConnect.cancelDialog();
                        }

                        getDeviceState();
                    } else {
                        LogPrintf.info("mqtt_config", "config ap error currentWifi="+currentSsid);
                        // Resetting to error lets a later CONNECTED message or the retry dialog
                        // call startConfig again. The dialog is posted to the UI thread, and only
                        // while the phone still sits on the device AP.
                        getInfoStatus = GETINFOSTATUS.error;

                        if(currentSsid.equals(wifiNameDev)) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    showConfigDeviceDialog(SmartMqttSearchActivity.this);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the device ID and type after configuration. On success, mainHandler waits 5000 ms,
     * rejoins the home network using wifiType and the stored credentials, and then calls
     * connectMQTT. On failure, it shows the error dialog, which only offers to leave.
     */
    private void getDeviceState(){
        setProgressText(getResources().getString(R.string.smart_set_link_check_device));

        GetDeviceState.stopGet();
        GetDeviceState.startGet(new GetDeviceState.MessageCallback() {
            @Override
            public void message(boolean result, String device_id, String device_type) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (result) {
                            GetDeviceState.stopGet();
                            LogPrintf.info("mqtt_config", "config get device info device_id="+device_id+", device_type="+device_type);
                                getInfoStatus = GETINFOSTATUS.success;

                                mainHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        LogPrintf.info("mqtt_config", "connectDoorWifi ssidType=" + wifiType + ", wifiName=" + wifiName);
                                        if (wifiType.equals("no")) {
                                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, WifiUtils.TYPE_NONE);
                                        } else if (wifiType.equals("wep")) {
                                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, WifiUtils.TYPE_WEP);
                                        } else if (wifiType.equals("wpa")) {
                                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, WifiUtils.TYPE_WPA);
                                        }
                                        connectMQTT(device_id, device_type);
                                    }
                                }, 5000);
                        } else {
                            LogPrintf.info("mqtt_config", "config get device info error");
                            showConfigErrorDialog(SmartMqttSearchActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the activity. It carries the delayed
     * home-network switch, the 60-second prompt and the 2-second upload retries.
     */
    Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * Saved so that the retry buttons in showTryAddDialog and showCheckNetworkDialog can call
     * connectMQTT again without arguments.
     */
    String deviceID="",deviceType="";
	/**
	 * Number of failed addSmartDevice results. It is never reset here, so retries from dialogs
	 * keep counting toward the limit.
	 */
	int count=0;
	Runnable waitRunnable;
    /**
     * Stops if the activity is finishing. Failures raise count before the recursive call, so the
     * calls with count 0 through 15 each try to add the device, and the call with count 16 shows
     * the error dialog instead: at most 16 attempts.
     */
    private void connectMQTT(String deviceID, String type){
        LogPrintf.info("mqtt_config", "connectMQTT count="+count+", activity="+checkActivityFinish());
        if(checkActivityFinish()) return;
        setProgressText(getResources().getString(R.string.smart_set_link_device));

        if(count > 15){
        	showConfigErrorDialog(this);
        	return;
        }

        token = RemoteBp.getToken();
        LogPrintf.info("mqtt_config", "connectMQTT token loaded");
        this.deviceID = deviceID;
        this.deviceType = type;
        onedev.ver = 0;
        // The model string picks the type byte; an unrecognised model leaves onedev.type at its
        // previous value.
        if("WS01".equals(type)) {
            onedev.type = (byte) 0x90;
        }else if("WL01".equals(type)) {
            onedev.type = (byte) 0xa0;
        }else if("WW01".equals(type)) {
            onedev.type = (byte) 0xb0;
        }
        // The device ID is parsed as hexadecimal, so "A1B2C3" gives 10597059. A non-hex ID throws
        // NumberFormatException.
        onedev.mac = Long.parseLong(deviceID, 16);

        {
        	// Any existing entry for this ID is removed first, so the new listener and token apply
        	// to a fresh device object.
        	if( SmartDeviceManager.getInstance().getSmartDevice(deviceID) != null ){
                LogPrintf.info("mqtt_config", "connectMQTT device is !!!");
        		SmartDeviceManager.getInstance().removeSmartDevice(deviceID);
        	}
        	device = SmartDeviceManager.getInstance().addSmartDevice(deviceID, type, "", deviceID, new NativeCaller.AddSmartDeviceListener() {
	        	@Override
	        	public void addSmartDevice(boolean result, final String device_id, String mqtt_address) {
                    LogPrintf.info("mqtt_config", "mqtt addSmartDevice success="+result+", mqtt_address="+mqtt_address+", device_id="+device_id);
	        		// A successful add only arms a 60-second prompt; the flow continues when the
	        		// online listener fires. A failed add retries at once from inside the
	        		// callback.
	        		if(result){
	        			waitRunnable = new Runnable() {
		        			public void run() {
                                //连接MQTT超过60s才进行提示，提示是否继续
		        				showTryAddDialog(SmartMqttSearchActivity.this);
		        			}
		        		};
		        		mainHandler.postDelayed(waitRunnable, 60 * 1000);
	        		}else{
	        			count++;
	        			connectMQTT(device_id, type);
	        		}
	        	}
        	}, token);

        	// addSmartDevice returns the device object directly, while the listener above reports
        	// the asynchronous result. A null return ends the flow with the add-error dialog.
        	if(device == null){
                LogPrintf.info("mqtt_config", "mqtt addSmartDevice device=null");
	        	showAddErrorDialog(this);
	        	return;
	        }
	        device.setOnlineChangedListener(new SmartDevice.DeviceOnlineChangedListener() {
	            public void onlineChanged(final SmartDevice dev, final SmartDevice.OnlineStatus status) {
	            	if(status == SmartDevice.OnlineStatus.device_online) {
                        LogPrintf.info("mqtt_config", "mqtt check device is online");
	            		// The listener detaches itself on the first online event and cancels the
	            		// 60-second prompt, so editDevicePassword and the upload start once per
	            		// listener.
	            		dev.setOnlineChangedListener(null);
                        if(waitRunnable != null) {
                            mainHandler.removeCallbacks(waitRunnable);
                        }
                        waitRunnable = null;
                        LogPrintf.info("mqtt_config", "mqtt check device is online goto check pwd");
                        editDevicePassword();
	            	}else{
                        LogPrintf.info("mqtt_config", "mqtt check device is offline");
	            	}
	            }});
        }
    }

    /**
     * Stores the device's password under deviceID in shared preferences. uploadToService reads it
     * back from there using the ID it receives.
     */
    private void editDevicePassword(){
		LogPrintf.info("mqtt_config", "check device pwd");
		SmartSharedPreferenceDefine.saveDevNewPwd(getApplicationContext(), deviceID, device.getDevicePassword());
        uploadToService(onedev.devname, onedev.mac, onedev.type, onedev.ver, onedev.getDeviceID());
    }
    
    /**
     * Moves the flow to bind and maps the type byte back to a model name. 0x90, 0xa0 and 0xb0
     * round-trip to WS01, WL01 and WW01, and any unmatched byte becomes D1.
     */
    private void uploadToService(final String deviceName, final long mac, final byte type, final byte ver, final String did){
        configStatus = CONFIGSTATUS.bind;
        setProgressText(getResources().getString(R.string.smart_set_link_bind_device));
    	String token = RemoteBp.getToken();
        LogPrintf.info("mqtt_config", "mqtt config ：uploadToService token loaded");
    	    String userid 			= RemoteBp.getUserId();
            LogPrintf.info("mqtt_config", "mqtt config ：uploadToService userid="+userid);

    	    String typeName=type==(byte) 0x20 ? "B1" : type==(byte) 0x10 ? "S1" : type==(byte) 0x50 ? "C1" : type==(byte) 0x43 ? "D1" : type==(byte) 0x90 ? "WS01" : type==(byte) 0xa0 ? "WL01" : type==(byte) 0xb0 ? "WW01" :  "D1";
            String pwdDev = SmartSharedPreferenceDefine.getDevNewPwd(mContext, did);
            LogPrintf.info("mqtt_config", "mqtt config ：bind uploadToService did="+did);
            // Falls back to the live device's password if preferences hold none for this ID.
            if(pwdDev == null){
                SmartDevice dev = SmartDeviceManager.getInstance().getSmartDevice(did);
                if(dev != null) {
                    pwdDev = dev.getDevicePassword();
                }
            }
            onedev.setCameraPassWord(pwdDev);
            String form = ParamsForm.getAddV2DeviceSmartMQTTParams(token, userid, deviceName, did, pwdDev, typeName);
            LogPrintf.info("mqtt_config", "mqtt config ：bind uploadToService rParams built");
    	    OkHttpHelper.getInstance().post("https://api.vendor.example/device/v2/add", form, RemoteBp.getVersion(), new BaseCallback() {
    	        @Override
    	        public void onFailure(Request request, Exception e) {
    	        	// Network failures retry the whole upload every 2000 ms for as long as the
    	        	// activity is not finishing; there is no retry limit.
    	        	mainHandler.postDelayed(new Runnable() {
    					public void run() {
	    	        		if (!isFinishing()) {
                                LogPrintf.info("mqtt_config", "mqtt config ：bind uploadToService onFailure");
	    	        				uploadToService(deviceName, mac, type,ver, did);
	    	        		}
    					}
    	        	}, 2000);
    	        }
    	        @Override
    	        public void onResponse(int statusCode, String responseBody) {
                    LogPrintf.info("mqtt_config", "mqtt config ：bind uploadToService onResponse code="+statusCode+", json="+responseBody+", thread="+Thread.currentThread().getName());
    	            switch (statusCode) {
    	                // The device_mark from the response is saved under the user ID. A parse
    	                // failure is only printed, and the bind still counts as a success.
    	                case 200:
    	                    try {
    	                        JSONObject obj = new JSONObject(responseBody);
    	                        String device_mark 	   = obj.getString("device_mark");
    	                        SmartSharedPreferenceDefine.saveDeviceMark(mContext, userid, device_mark);
    	                    } catch (Exception e) {
    	                        e.printStackTrace();
    	                    }

    	                    // Marking the upload done keeps onDestroy from removing the device
    	                    // from SmartDeviceManager.
    	                    isUploadToServiceing = true;
    	                    if(onedev.checkSameName(mContext, onedev.devname) == false){
    	                        onedev.addToDatabase(mContext);
    	                    }
    	                    stopProgressDialog();
    	                    ToastUtils.showToast(mContext, getString(R.string.smart_userset_binding_suecss));
    	                    goBackHome();
    	                    break;
    	                // An already-bound device is also treated as a success. The local record
    	                // is added if the MAC is unknown, or else its password is updated.
    	                case 403: // 设备已经绑定
    	                    stopProgressDialog();
    	                    isUploadToServiceing = true;
    	                    if(onedev.checkSameDevice(mContext, "" + onedev.mac) == false){
    	                        onedev.addToDatabase(mContext);
    	                    }else{
    	                        onedev.updateDevPwd(onedev.getCameraPassWord(), mContext);
    	                    }
    	                    ToastUtils.showToast(mContext, getString(R.string.smart_userset_binding_suecss));
    	                    goBackHome();
    	                    break;
                        // Both 400 and any other status end the flow with the same timeout
                        // message.
                        case 400:
                            stopProgressDialog();
                            ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                            goBackHome();
                            break;
    	                default:
    	                	stopProgressDialog();
	    	        		ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
	    	        		goBackHome();
    	                    break;
    	            }
    	        }
    	    });
    }
    
    private boolean isUploadToServiceing = false;
    
    /**
     * Every dialog builder shares the static alertDialog and dismisses the one showing, so at most
     * one of these prompts is up at a time. Retry waits 5 seconds on a background thread, then
     * calls startConfig, which passes its guard because getInfoStatus is error after a failure.
     */
    private void showConfigDeviceDialog(Context context){
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.smart_set_link_dialog_set_faild))
                .setMessage(getResources().getString(R.string.smart_set_link_dialog_ap))
                .setNegativeButton(getResources().getString(R.string.smart_capture_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogPrintf.info("mqtt_config", "alertDialog goBackHome");
                        goBackHome();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.smart_rzi_one_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(5000);
                                } catch (Exception e) {
                                }
                                startConfig();
                            }
                        }).start();
                    }
                }).show();
    }
	
	private void showConfigErrorDialog(Context context){
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.smart_set_link_dialog_set_faild))
                .setMessage(getResources().getString(R.string.smart_set_link_dialog_set_faild_hind))
                .setNegativeButton(getResources().getString(R.string.smart_str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogPrintf.info("mqtt_config", "alertDialog 1 goBackHome");
                        goBackHome();
                    }
                })
                .show();
    }

    private void showAddErrorDialog(Context context){
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.smart_set_link_dialog_add_faild))
                .setMessage(getResources().getString(R.string.smart_set_link_dialog_add_faild_hind))
                .setNegativeButton(getResources().getString(R.string.smart_str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogPrintf.info("mqtt_config", "alertDialog 2 goBackHome");
                        goBackHome();
                    }
                })
                .show();
    }

    /**
     * Static, so the reference outlives a single activity instance; the show methods replace it
     * each time.
     */
    private static AlertDialog alertDialog;
    /**
     * Opened when the device has not come online 60 seconds after a successful add. Retry calls
     * connectMQTT with the saved ID and type, which removes and re-adds the device, and count
     * keeps its value.
     */
    private void showTryAddDialog(Context context){
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.smart_set_link_dialog_add_faild))
                .setMessage(getResources().getString(R.string.smart_set_link_dialog_add_hind))
                .setNegativeButton(getResources().getString(R.string.smart_capture_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogPrintf.info("mqtt_config", "alertDialog 3 goBackHome");
                        goBackHome();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.smart_rzi_one_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        connectMQTT(SmartMqttSearchActivity.this.deviceID, SmartMqttSearchActivity.this.deviceType);
                    }
                })
                .show();
    }

    /**
     * Retry here repeats only the password save and the server upload.
     */
    private void showAddTryErrorDialog(Context context){
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.smart_set_link_dialog_add_faild))
                .setMessage(getResources().getString(R.string.smart_set_link_dialog_add_hind))
                .setNegativeButton(getResources().getString(R.string.smart_capture_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogPrintf.info("mqtt_config", "alertDialog 4 goBackHome");
                        goBackHome();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.smart_rzi_one_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editDevicePassword();
                    }
                })
                .show();
    }

    /**
     * Retry reruns connectMQTT with the saved ID and type.
     */
    private void showCheckNetworkDialog(Context context){
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.smart_set_link_dialog_network))
                .setMessage(getResources().getString(R.string.smart_set_link_dialog_network_hind))
                .setNegativeButton(getResources().getString(R.string.smart_capture_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogPrintf.info("mqtt_config", "alertDialog 5 goBackHome");
                        goBackHome();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.smart_rzi_one_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        connectMQTT(SmartMqttSearchActivity.this.deviceID, SmartMqttSearchActivity.this.deviceType);
                    }
                })
                .show();
    }

    /**
     * The dialog is created lazily and reused. Pressing back while it shows leaves the activity,
     * and returning false lets the dialog handle the key as well.
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = new CustomProgressTextDialog(mContext);
            cProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keycode, KeyEvent event) {
                    if (keycode == KeyEvent.KEYCODE_BACK) {
                        if(!isFinishing()) {
                            LogPrintf.info("mqtt_config", "cProgressDialog goBackHome");
                            goBackHome();
                        }
                    }
                    return false;
                }
            });
        }
        if( !isFinishing() ){
        	cProgressDialog.show();
        }
    }
    /**
     * Posts to the UI thread, so library callbacks and timer threads can call it. The text is
     * dropped if the progress dialog was never created.
     */
    private void setProgressText(final String text) {
    	runOnUiThread(new Runnable() {
			public void run() {
				if (cProgressDialog != null && !isFinishing() ) {
					cProgressDialog.setProgressText(text);
				}
			}
		});
    }
    
    /**
     * The reference is cleared after dismissing, so the next startProgressDialog builds a new
     * dialog. Nothing happens once the activity is finishing.
     */
    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing() ) {
        	if( !isFinishing() ){
	            cProgressDialog.dismiss();
	            cProgressDialog = null;
        	}
        }
    }

    /**
     * Each position is a letter or a digit with equal chance. Letters start from 65 ('A') or 97
     * ('a') plus 0 to 25, so length 3 could give "a7Q". Length 0 returns "".
     */
    private String getStringRandom(int length)
    {
        String val = "";
        Random random = new Random();
        for(int i = 0; i < length; i++)
        {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if( "char".equalsIgnoreCase(charOrNum) ) {
             int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
             val += (char)(random.nextInt(26) + temp);
          }
          else if( "num".equalsIgnoreCase(charOrNum) ) {
             val += String.valueOf(random.nextInt(10));
          }
      }
      return val;
    }
    
    /**
     * Returns the connected SSID with its surrounding quotes removed, so "\"Home\"" becomes
     * "Home". If Wi-Fi is not connected, it switches Wi-Fi on and returns "".
     */
    public String getCurrentSSID() {
        WifiAdmin mWifiAdmin = new WifiAdmin(this);
        String wifiName = "";
        if( PublicDefine.isWiFiConnect(this) ) {
        	wifiName = mWifiAdmin.getWifiInfo().getSSID();
        	if(wifiName != null) {
	            if (wifiName.contains("\"")) {
	            	wifiName = wifiName.substring(1,wifiName.length()-1);
	            }
        	}
        } else {
        	Log.e("vst","wifi not connect,auto enable wifi");
        	PublicDefine.toggleWiFi(this,true);
        }
        return wifiName;
    }
}
