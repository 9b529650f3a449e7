/*
 * Drives the phone side of adding a doorbell or camera through the device's own access point. A
 * once-a-second search task scans for SSIDs with the device prefix and hands matches to the view.
 * Once one is picked, the phone joins it, a retry task re-joins it, and a broadcast receiver
 * reports connections to wifiHandler. On the device AP, HTTP CGI calls read its uid, have it scan
 * for the home network and push the home SSID and password; the phone then rejoins the home
 * network and the uid is reset, checked and registered. The status field orders these stages and
 * is shared by the timer thread, pool threads and the handler.
 */
package vstc.CSAIR.mk.addvideodoor.model;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.common.R;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.example.syretro.util.ConnectAp;

import elle.home.hal.WifiAdmin;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vstc.CSAIR.apconnection.NewWifiReceiver;
import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.addvideodoor.view.IAddVideoDoorSearchView;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.WifiUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

public class AddVideoDoorSearchModel implements IAddVideoDoorSearchModel, IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel {

    /**
     * Static, so it is shared across instances and visible to other classes; the constructor
     * clears it and a bind callback sets it to true for every code except 550.
     */
    public static boolean isReset = false;
    /**
     * Holds uids whose reset was started in cameraSuce but not yet bound; an entry is removed when
     * a bind callback reports any code but 550, and each new instance clears the list.
     */
    public static List<String> didListResume = new ArrayList<>();

    /**
     * Reset to 0 by the constructor and set to 1 once the user picks a device in the
     * three-argument connectDoorWifi.
     */
    public static int wifiSwitch = 0;
    protected IAddVideoDoorSearchModelCallBackView mCallBackView;
    /**
     * Rebuilt from scratch on each scan, and the same list instance is passed to showDoorList
     * every time.
     */
    private ArrayList<BindSmartBean> doorBellLists = new ArrayList<BindSmartBean>();
    protected Context mContext;
    private MKTimerTask mMKTimerTask;
    /**
     * A java.util.Timer runs all its tasks on one thread, so MKTimerTask and ConnectTimerTask
     * never run at the same moment; release cancels it and sets it to null.
     */
    protected Timer timer = new Timer();
    /**
     * 搜索次数
     */
    private final int SEARCHTIMES_SUM = 60;
    /**
     * Counts MKTimerTask ticks; with SEARCHTIMES_SUM of 60 and a one-second period, the search
     * times out on the 61st tick.
     */
    protected int SEARCHTIMES = 0;

    //是否注册了wifi连接状态的广播
    private boolean isOpenWifiListen = false;
    /**
     * Created lazily in wifiReceiverOp around wifiHandler, so connection events arrive through
     * that handler.
     */
    private NewWifiReceiver wifiReceiver;

    private ConnectAp connectAp;
    private WifiUtils wifiUtils;
    private LoginTokenDB loginDB;
    //从上个界面，传输过来的wifi信息，和要添加的猫眼信息
    protected String wifiSSID = "";
    protected String wifiPWD = "";
    /**
     * The SSID the phone is currently trying to join: first the device AP, and later the home
     * network once a set_wifi callback calls connectDoorWifi(wifiSSID, wifiPWD).
     */
    protected String doorSSID = "";
    protected String doorPWD = "";
    /**
     * Filled from the get_status.cgi reply; it is also the uid that the offline, invalid and
     * timeOut callbacks bind.
     */
    protected String uidSearch = "";
    /**
     * Sent as the mac parameter of set_wifi in setWifiInfo2 only.
     */
    protected String wifiMac = "";
    private String dualUid;
    protected String doorName = "";
    protected String numWifi;
    private int option = 65535;
    protected ConnectTimerTask mConnectTimerTask;
    /**
     * The constructor sets it to AP_HAS; ConnectTimerTask only re-joins for AP_NO or AP_SET, and
     * it only reports the stage timeout (5,5) for AP_HAS.
     */
    protected TYPE typeAP = TYPE.AP_HAS;
    /**
     * Stage order: CONNECT_DOOR_WIFI, then SEND_WIFI_CGI (the handler saw the device AP), then
     * CHANGE_WIFI (a set_wifi callback), then SAVE_DEVICES (the handler saw the next connection);
     * release sets it to null.
     */
    protected STATUS status = STATUS.CONNECT_DOOR_WIFI;
    /**
     * 门铃版本唯一识别模式
     */
    protected String model = "DB1";
    //连接wifi重试次数
    private final int CONNECT_SUM = 120;
    /**
     * Counts ConnectTimerTask ticks; with a 3 s delay, a 1 s period and CONNECT_SUM of 120, the
     * timeout fires about 123 s after a device is picked.
     */
    protected int CONNECT_COUNT = 0;

    private int saveTime = 0;
    /**
     * Scan filter prefixes; when they hold the camera values, every join ignores the cipher type
     * and uses a null password with type 0.
     */
    protected String wifiPrefix = "DoorBell-";
    protected String wifiPrefixBackUp = "DoorBell-";

    @Override
    public void onResume() {
        // Only asks the view to reset its timeout display; the timers are left as they are.
        if(mCallBackView!=null){
            mCallBackView.resetConnectTimeOutView();
        }
    }

    @Override
    public void setCameraModel(boolean isCamera) {
        // Only true changes the prefixes; false keeps whatever is already set.
        if(isCamera){
            wifiPrefixBackUp = "MC-";
            wifiPrefix = "IPC-";
            LogTools.debug("camera_config","wifiPrefix="+isCamera+", wifiPrefixBackUp="+wifiPrefixBackUp);
        }
    }

    @Override
    public void setWifi(String wifiSSID, String wifiPWD, String numWifi) {
        // wifiSSID and wifiPWD are the home network pushed to the device, and numWifi is the digit
        // run that a scanned SSID must contain to be listed.
        this.wifiSSID = wifiSSID;
        this.wifiPWD = wifiPWD;
        this.numWifi = numWifi;
        LogTools.debug("camera_config","wifiSSID="+this.wifiSSID+", numWifi="+this.numWifi);
    }

    /**
     * Resets the shared static state, binds the dual-authentication service and starts the search
     * at once (delay 0, period 1 s), so ticks can run before a view is attached; MKTimerTask
     * null-checks the view for that reason.
     */
    public AddVideoDoorSearchModel(Context mContext) {
        this.mContext = mContext;
        typeAP = TYPE.AP_HAS;
        SEARCHTIMES = 0;
        wifiSwitch = 0;
        if(didListResume!=null){
            didListResume.clear();
        }
        isReset = false;
        DualauthenticationManager.getInstance().msgBindService(this.mContext);
        mMKTimerTask = new MKTimerTask();
        timer.schedule(mMKTimerTask, 0, 1000);
        connectAp = new ConnectAp(mContext);
        wifiUtils = new WifiUtils(mContext);
        loginDB = new LoginTokenDB(mContext);
    }

    @Override
    public void setIAddVideoDoorSearchModelCallBackView(IAddVideoDoorSearchModelCallBackView mCallBackView) {
        this.mCallBackView = mCallBackView;
    }

    @Override
    public void connectDoorWifi(String ssid, String pwd, String name) {
        LogTools.debug("camera_config", "ssid=" + ssid + ", name=" + name);
        // Records the chosen device name for the later bind, starts the join, then restarts the
        // retry task.
        wifiSwitch = 1;
        doorName = name;
        connectDoorWifi(ssid, pwd);
        // Cancelling the old retry task first keeps only one ConnectTimerTask and one
        // CONNECT_COUNT in play.
        if (mConnectTimerTask != null) {
            mConnectTimerTask.cancel();
            mConnectTimerTask = null;
        }
        CONNECT_COUNT = 0;
        mConnectTimerTask = new ConnectTimerTask();
        timer.schedule(mConnectTimerTask, 3000, 1000);
    }

    /**
     * Watchdog for the join: it re-issues the device AP join every ten seconds while still off
     * that network, and it reports a timeout once the count passes CONNECT_SUM.
     */
    class ConnectTimerTask extends TimerTask {

        @Override
        public void run() {
            CONNECT_COUNT++;
            // Checks only on ticks 10, 20, 30 and so on, about every ten seconds.
            if (CONNECT_COUNT % 10 == 0) {
                LogTools.debug("camera_config", "ConnectTimerTask run......" +
                        " CONNECT_COUNT=" + CONNECT_COUNT + ", status=" + status + ", typeAP=" + typeAP + ", ssid=" + WifiUtils.getCurrentSSIDName(mContext).replace("\"", "") + ", wifiConected=" + WifiUtils.isWifiConnected(mContext));
                if (!WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(doorSSID)
                        || !WifiUtils.isWifiConnected(mContext)) {
                    // Re-joins only while still in the first stage and only for AP_NO or AP_SET.
                    if (status == STATUS.CONNECT_DOOR_WIFI && (typeAP == TYPE.AP_NO || typeAP == TYPE.AP_SET)) {

                        // The cipher type picks the quickConnWifi mode: "no" gives 0 with doorPWD,
                        // "wep" gives 1 and "wpa" gives 2; any other value makes no call, and the
                        // camera prefixes always give a null password and mode 0.
                        String ssidType = connectAp.getCipherType(mContext, doorSSID);
                        LogTools.debug("camera_config", "ConnectTimerTask run doorSSID=" + doorSSID + ", ssidType=" + ssidType);
                        if (wifiPrefix.equals("IPC-") || wifiPrefixBackUp.equals("MC-")) {
                            wifiUtils.quickConnWifi(mContext, doorSSID, null, 0);
                        }else if (ssidType.equals("no")) {
                            if (wifiPrefix.equals("IPC-") || wifiPrefixBackUp.equals("MC-")) {
                                wifiUtils.quickConnWifi(mContext, doorSSID, null, 0);
                            } else {
                                wifiUtils.quickConnWifi(mContext, doorSSID, doorPWD, 0);
                            }
                        } else if (ssidType.equals("wep")) {
                            wifiUtils.quickConnWifi(mContext, doorSSID, doorPWD, 1);
                        } else if (ssidType.equals("wpa")) {
                            wifiUtils.quickConnWifi(mContext, doorSSID, doorPWD, 2);
                        }
                    }

                }
            }
            // On tick 121 the task cancels itself, so the timeout below is reported once per
            // connectDoorWifi call.
            if (CONNECT_COUNT > CONNECT_SUM) {
                if (mConnectTimerTask != null) {
                    mConnectTimerTask.cancel();
                    mConnectTimerTask = null;
                }
                // If the phone is on doorSSID or the flow is past joining, a timeout is reported
                // only for AP_HAS in the CGI, change or save stages, and the save stage also stops
                // dual authentication. Otherwise the join itself failed. For example, with
                // doorbell prefixes and the phone still off the device AP, this reports
                // connectTimeOut(2, 2).
                if ((WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(doorSSID)
                        && WifiUtils.isWifiConnected(mContext)) || (status != STATUS.CONNECT_DOOR_WIFI)) {
                    if (typeAP == TYPE.AP_HAS && (status == STATUS.SEND_WIFI_CGI || status == STATUS.CHANGE_WIFI)) {
                        mCallBackView.connectTimeOut(5, 5);
                    } else if (typeAP == TYPE.AP_HAS && status == STATUS.SAVE_DEVICES) {
                        DualauthenticationManager.getInstance().stop();
                        mCallBackView.connectTimeOut(5, 5);
                    }
                } else {
                    if (mCallBackView != null) {
                        mCallBackView.connectTimeOut((wifiPrefix.equals("IPC-") || wifiPrefixBackUp.equals("MC-")) ? 1 : 2, 2);
                    }
                }
            }
        }
    }

    /**
     * wifi连接
     */
    public void connectDoorWifi(final String ssid, final String pwd) {
        // Returns without joining when wifiSSID is null; doorSSID and doorPWD are stored before
        // the thread starts, so the handler and the retry task compare against the new target at
        // once.
        if(wifiSSID==null){
            return;
        }
        this.doorSSID = ssid;
        this.doorPWD = pwd;
        // Each call starts its own thread and the caller returns at once; repeated calls from the
        // handler or callbacks each start another thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String ssidType = connectAp.getCipherType(mContext, ssid);
                LogTools.debug("camera_config", "connectDoorWifi ssid=" + ssid + ", ssidType=" + ssidType);
                if (wifiPrefix.equals("IPC-") || wifiPrefixBackUp.equals("MC-")) {
                    wifiUtils.quickConnWifi(mContext, ssid, null, 0);
                }else if (ssidType.equals("no")) {
                    if (wifiPrefix.equals("IPC-") || wifiPrefixBackUp.equals("MC-")) {
                        wifiUtils.quickConnWifi(mContext, ssid, null, 0);
                    } else {
                        wifiUtils.quickConnWifi(mContext, ssid, pwd, 0);
                    }
                } else if (ssidType.equals("wep")) {
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 1);
                } else if (ssidType.equals("wpa")) {
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 2);
                }
                // Registers the receiver once, on the first join attempt; after release the timer
                // is null, so no registration happens then.
                if (!isOpenWifiListen && timer != null) {
                    wifiReceiverOp(true);
                }
            }
        }.start();
    }
    @Override
    public void setWifiMac(String wifiMac){
        // A null MAC is ignored and the previous value, "" by default, is kept.
        if(wifiMac!=null){
            this.wifiMac = wifiMac;
            LogTools.debug("camera_config", "wifiMac=" + this.wifiMac);
        }
    }

    @Override
    public void cancelConnectDialog() {
        // Restarts the search countdown from zero on the shared timer, with a fresh task and a
        // fresh tick count.
        if (mMKTimerTask != null) {
            mMKTimerTask.cancel();
            mMKTimerTask = null;
        }
        SEARCHTIMES = 0;
        mMKTimerTask = new MKTimerTask();
        timer.schedule(mMKTimerTask, 0, 1000);
    }

    @Override
    public void release() {
        LogTools.debug("camera_config", "#########release######");
        // Both tasks are cancelled before the timer itself; then the service is unbound and the
        // receiver unregistered.
        if (mMKTimerTask != null) {
            mMKTimerTask.cancel();
            mMKTimerTask = null;
        }
        if (mConnectTimerTask != null) {
            mConnectTimerTask.cancel();
            mConnectTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        DualauthenticationManager.getInstance().msgUnBindService(mContext);
        setIAddVideoDoorSearchModelCallBackView(null);
        wifiReceiverOp(false);

        // A null status matches none of the handler's cases and stops GetCameraUidCallBack from
        // retrying, so late callbacks cannot advance the flow.
        status = null;
        mCallBackView = null;
    }



    /**
     * Runs a scan, keeps the matching SSIDs and shows them; an empty result leaves the search task
     * running for the next scan.
     */
    private void serachWifiList() {
        WifiAdmin wa = new WifiAdmin(mContext);
        wa.scanWifiList();
        List<ScanResult> wifiList = wa.getWifiList();
        int size = wifiList.size();
        LogTools.debug("camera_config", "search ap size=" + size + ", wifiPrefix=" + wifiPrefix + ", wifiPrefixBackUp=" + wifiPrefixBackUp);
        doorBellLists.clear();
        boolean addList = false;
        for (int i = 0; i < size; i++) {
            addList = false;
            // An SSID qualifies when it starts with either prefix, or with "@" before either one.
            // A non-empty numWifi must equal its first run of digits. For example, numWifi "123"
            // rejects "DoorBell-123456", whose first run is "123456", while numWifi "12" accepts
            // "DoorBell-AB12".
            if (wifiList.get(i).SSID.startsWith(wifiPrefix) || wifiList.get(i).SSID.startsWith(wifiPrefixBackUp)) {
                addList = true;
                if (numWifi != null && !numWifi.equals("") && !numWifi.isEmpty() && !HasDigitResult(wifiList.get(i).SSID).equals(numWifi)) {
                    addList = false;
                }
            } else {
                if (wifiList.get(i).SSID.startsWith("@" + wifiPrefix) || wifiList.get(i).SSID.startsWith("@" + wifiPrefixBackUp)) {
                    if (numWifi != null && !numWifi.equals("") && !numWifi.isEmpty() && !HasDigitResult(wifiList.get(i).SSID).equals(numWifi)) {
                        addList = false;
                    } else {
                        addList = true;
                    }
                }
            }
            if (addList) {
                BindSmartBean bindBean = new BindSmartBean();
                bindBean.setSSID(wifiList.get(i).SSID);
                doorBellLists.add(bindBean);
            }
        }
        //根据搜到的wifi，显示部分，并确定该wifi的类型，更换显示页面内容
        if (doorBellLists.size() > 0) {
            // Finding at least one device stops the search task, which also stops the countdown
            // display and the search timeout.
            if (mMKTimerTask != null) {
                mMKTimerTask.cancel();
                mMKTimerTask = null;
            }
            if(mCallBackView!=null){
                mCallBackView.showDoorList(doorBellLists);
            }
        }
    }

    /**
     * One tick per second: it updates the countdown, reports a timeout after SEARCHTIMES_SUM ticks
     * and scans every fifth tick.
     */
    class MKTimerTask extends TimerTask {

        @Override
        public void run() {
            SEARCHTIMES++;
            // Example: tick 1 shows 59, tick 60 shows 0, and tick 61 stays at 0 and reports
            // connectTimeOut with 1 for the camera prefixes or 2 for doorbell, plus a second
            // argument of 1.
            int time = SEARCHTIMES_SUM - SEARCHTIMES;
            if (time < 0) {
                time = 0;
            }
            if(mCallBackView!=null){
                mCallBackView.showTIme(time);
            }
            if (SEARCHTIMES > SEARCHTIMES_SUM) {
                if (mMKTimerTask != null) {
                    mMKTimerTask.cancel();
                    mMKTimerTask = null;
                }
                if(mCallBackView!=null){
                    LogTools.debug("camera_config", "MKTimerTask timeout!!!");
                    mCallBackView.connectTimeOut( (wifiPrefix.equals("IPC-") || wifiPrefixBackUp.equals("MC-")) ? 1 : 2,1);
                }
            }

            // Scans on ticks 5, 10, 15 and so on, so the first scan comes about five seconds after
            // the task starts.
            if (SEARCHTIMES % 5 == 0) {
                serachWifiList();
            }
        }
    }

    /**
     * Returns the first run of digits in str, or "" when it has none; for example,
     * "DoorBell-0042AB7" gives "0042".
     */
    private String HasDigitResult(String str) {
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(str);
        boolean result = m.matches();
        String ret = "";
        if (result) {
            ret = getNumbers(str);
        }
        return ret;
    }

    private String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        // The return inside the loop means only the first match is used.
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }






    /**
     * Only AP_HAS, AP_NO and AP_SET are compared here; NO is declared but not referenced in this
     * class.
     */
    protected enum TYPE {
        AP_HAS,
        AP_NO,
        AP_SET,
        NO;
    }

    protected enum STATUS {
        CONNECT_DOOR_WIFI,
        SEND_WIFI_CGI,
        CHANGE_WIFI,
        SAVE_DEVICES;
    }

    /**
     * A single receiver instance is reused. Any exception, such as the IllegalArgumentException
     * that unregisterReceiver throws for a receiver that is not registered, is swallowed, so
     * calling release without a prior join does not fail.
     */
    public void wifiReceiverOp(boolean isOpen) {
        try {
            if (null == wifiReceiver) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (isOpen) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);//扫描结果可用
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);//RSSI 改变
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//网络状态改变
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//Wi-Fi状态改变
                filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);//Wi-Fi链接状态改变
                filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);//与请求的接入点连接或者断开连接时发送
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络连接状态改变
                // The flag is set before registering, so a failed registration still reads as open
                // and is not retried.
                isOpenWifiListen = true;
                this.mContext.registerReceiver(wifiReceiver, filter);
            } else {
                isOpenWifiListen = false;
                this.mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
        }
    }

    protected final String TAG = this.getClass().getName();
    /**
     * Host and port of the device on its own AP; every CGI request below is built from it.
     */
    protected String strIp = "192.168.168.1:81";

    protected void getDeviceUid() {
        // changeNetwork is called before each CGI request, on the calling thread; the request
        // itself runs on the shared pool.
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits one second on the pool thread before the first request to the device.
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String url = "http://" + strIp;
                LogTools.debug("camera_config", "getDeviceUid url=" + url);
                // The reply goes to GetCameraUidCallBack, which retries this call on failure for
                // as long as status stays SEND_WIFI_CGI.
                String urls = url + "/get_status.cgi?loginuse=" + "admin" + "&loginpas=" + "888888";
                VscamApi.L().runGet(urls, new GetCameraUidCallBack());
            }
        });
    }

    /**
     * 扫描wifi列表之前调用
     */
    private void devicesScanWifiInfo() {
        // Asks the device to scan for the home SSID; the SSID is URL-encoded and put into the ssid
        // parameter with String.format.
        WifiUtils.changeNetwork(mContext);

        //获取扫描
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String urls = "http://" + strIp + "/wifi_scan.cgi?ssid=%s&loginuse=" + "admin" + "&loginpas=" + "888888";
                urls = String.format(urls, URLEncoder.encode(wifiSSID));
                LogTools.debug("camera_config", "devicesScanWifiInfo scan_wifi=" + urls + ", wifiSSID=" + wifiSSID);
                VscamApi.L().runGet(urls, new ScanWifiInfoCallBack());
            }
        });
    }

    /**
     * 已经扫描wifi列表
     */
    private void getDevicesWifiListInfo() {
        // Fetches the device's scan results; GetDevicesWifiListInfoCallBack then picks the entry
        // for the home SSID.
        WifiUtils.changeNetwork(mContext);

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String urls = "http://" + strIp + "/get_wifi_scan_result.cgi?loginuse=" + "admin" + "&loginpas=" + "888888";
                LogTools.debug("camera_config", "getDevicesWifiListInfo urls=" + urls);
                VscamApi.L().runGet(urls, new GetDevicesWifiListInfoCallBack());

            }
        });
    }

    /**
     * 扫描后 配网方式二接口
     */
    private void setWifiInfo2() {
        // The second way to set up the network: it sends the home SSID, wifiMac and password with
        // a fixed authtype of 2, used when the device reports support_correct as "1".
        WifiUtils.changeNetwork(mContext);

        //扫描后 设置wifi信息
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogTools.debug("camera_config", "setWifiInfo2 wifiSSID=" + wifiSSID);
                String setWifi = "http://" + strIp + "/set_wifi.cgi?ssid=%s&mac=%s&authtype=2&wpa_psk=%s&loginuse=" + "admin" + "&loginpas=" + "888888";
                setWifi = String.format(setWifi, URLEncoder.encode(wifiSSID), wifiMac, URLEncoder.encode(wifiPWD));
                LogTools.debug("camera_config", "setWifiInfo2 set_wifi=" + setWifi);
                VscamApi.L().runGet(setWifi, new SetWifiInfo2CallBack());
            }
        });
    }

    /**
     * The first way to set up the network: security fills authtype and the model argument fills
     * mode, shadowing the model field. The channel argument is only logged, and the URL always
     * sends channel=13.
     */
    private void setWifiInfo(final String newSsid, final String pwd, final String security, final String model, final String channel) {
        WifiUtils.changeNetwork(mContext);

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogTools.debug("camera_config", "setWifiInfo ssid=" + newSsid + ", security=" + security + ", model=" + model + ", channel=" + channel);
                String setWifi = "http://" + strIp + "/set_wifi.cgi?enable=1&ssid=%s&encrypt=0&defkey=0&key1=&key2=&key3=&key4=&authtype=%s&keyformat=0&key1_bits=0&key2_bits=0&key3_bits=0&key4_bits=0&channel=13&mode=%s&wpa_psk=%s&loginuse=" + "admin" + "&loginpas=" + "888888";
                setWifi = String.format(setWifi, URLEncoder.encode(newSsid), security, model, URLEncoder.encode(pwd));
                LogTools.debug("camera_config", "set_wifi=" + setWifi);
                VscamApi.L().runGet(setWifi, new SetWifiInfoCallBack());
            }
        });
    }

    private class GetCameraUidCallBack implements ApiCallBack {

        @Override
        public void onFailure(final String m) {
            LogTools.debug("camera_config", "getDeviceUid onFailure!!! m=" + m + ", status=" + status);
            {
                if (status != null && (status == STATUS.SEND_WIFI_CGI)) {
                    getDeviceUid();
                }
            }
        }

        @Override
        public void onResponse(final int code, final String m) {
            // The uid comes from realdeviceid, falling back to deviceid when that is "-1" or
            // empty.
            uidSearch = MyStringUtils.spitValue(m, "realdeviceid").replace("\"", "");
            String uuid = MyStringUtils.spitValue(m, "deviceid").replace("\"", "");
            if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals(""))
                uidSearch = uuid;
            String result = MyStringUtils.spitValue(m, "result").replace("\"", "");
            //声明模式
            try {
                // support_low_power "-1" sets model to "0" and "1" sets it to "DB1"; any other
                // value keeps the current model, which is stored with the uid at bind time.
                String lowPower = MyStringUtils.spitValue(m, "support_low_power").replace("\"", "");
                if (lowPower.equals("-1")) {
                    model = "0";
                } else if (lowPower.equals("1")) {
                    model = "DB1";
                }
            } catch (Exception e) {

            }
            LogTools.debug("camera_config", "GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", uuid=" + uuid + "model" + model + ", results=" + m);
            // An Auth Failed result is checked first. A valid uid or vuid goes on to the scan
            // request, and a vuid also stores its deviceid as the temporary uid for the later
            // reset; anything else is reported as connectWifiFail.
            if (result.contains("Auth Failed")) {
                if (mCallBackView != null) {
                    mCallBackView.connectPwdFail(m);
                }
            } else if (VuidUtils.isVuid(uidSearch) || StringUtils.uidFormat(uidSearch)) {
                if (VuidUtils.isVuid(uidSearch)) {
                    //保存 临时uid = uuid
                    DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, uuid);
                }
                devicesScanWifiInfo();
            } else {
                if (mCallBackView != null) {
                    mCallBackView.connectWifiFail(m);
                }
            }
        }
    }

    /**
     * 扫描wifi列表之前调用
     */
    private class ScanWifiInfoCallBack implements ApiCallBack {

        /**
         * A failed scan request falls back to reading the device's scan list, the same path as a
         * reply without support_correct "1".
         */
        @Override
        public void onFailure(final String m) {
            LogTools.debug("camera_config", "devicesScanWifiInfo onFailure error!!!! e=" + m);

            getDevicesWifiListInfo();
        }

        @Override
        public void onResponse(final int code, final String m) {
            LogTools.debug("camera_config", "devicesScanWifiInfo onResponse code=" + code + ", results=" + m);
            String results = MyStringUtils.spitValue(m, "support_correct");
            if ("1".equals(results)) {
                //读取列表成功
                setWifiInfo2();
            } else {
                getDevicesWifiListInfo();
            }
        }
    }

    /**
     * 已经扫描wifi列表
     */
    private class GetDevicesWifiListInfoCallBack implements ApiCallBack {

        @Override
        public void onFailure(final String e) {
            // A failure here is only logged, and no retry follows.
            LogTools.debug("camera_config", "getDevicesWifiListInfo onFailure e=" + e);
        }

        @Override
        public void onResponse(final int code, final String results) {
            //判断是否有要绑定的猫眼wifi
            int ap_num = Integer.valueOf(MyStringUtils.spitValue(results, "ap_number"));
            // The loop strips the first and last characters (the quotes) from each ap_ssid; if
            // several entries match wifiSSID, the last one wins. For example, ap_ssid[1] of
            // "\"Home\"" with wifiSSID Home gives wifiIndex 1.
            int wifiIndex = -1;
            for (int i = 0; i < ap_num; i++) {
                String newSsid = MyStringUtils.spitValue(results, "ap_ssid[" + i + "]");
                LogTools.debug("camera_config", "getDevicesWifiListInfo onResponse code=" + code + ", onResponse newSsid[" + i + "]=" + newSsid);
                if (newSsid.substring(1, newSsid.length() - 1).equals(wifiSSID)) {
                    wifiIndex = i;
                }
            }

            // Used when the home SSID is not in the list: the typed wifiSSID, security "2" and
            // mode "0".
            String newSsid = wifiSSID;
            String security = "2";
            String model = "0";
            if (wifiIndex != -1) {
                newSsid = MyStringUtils.spitValue(results, "ap_ssid[" + wifiIndex + "]").replace("\"", "");
                LogTools.debug("camera_config", "getDevicesWifiListInfo onResponse wifiIndex=" + wifiIndex + ", newSsid=" + newSsid);
                // The mac, dbm and channel values are read and thrown away; only ssid, security
                // and mode reach setWifiInfo.
                MyStringUtils.spitValue(results, "ap_mac[" + wifiIndex + "]").replace("\"", "");
                security = MyStringUtils.spitValue(results, "ap_security[" + wifiIndex + "]").replace("\"", "");
                MyStringUtils.spitValue(results, "ap_dbm0[" + wifiIndex + "]").replace("\"", "");
                MyStringUtils.spitValue(results, "ap_dbm1[" + wifiIndex + "]").replace("\"", "");
                model = MyStringUtils.spitValue(results, "ap_mode[" + wifiIndex + "]").replace("\"", "");
                MyStringUtils.spitValue(results, "ap_channel[" + wifiIndex + "]").replace("\"", "");
            }
            setWifiInfo(newSsid, wifiPWD, security, model, null);
        }
    }

    private class SetWifiInfoCallBack implements ApiCallBack {

        @Override
        public void onFailure(final String e) {
            LogTools.debug("camera_config", "setWifiInfo onFailure error!!!!! e=" + e);
            // Failure and success are handled the same way: the flow moves to CHANGE_WIFI and the
            // phone rejoins the home network, and the handler's next connection event then
            // triggers the save.
            status = STATUS.CHANGE_WIFI;
            connectDoorWifi(wifiSSID, wifiPWD);
        }

        @Override
        public void onResponse(final int code, final String results) {
            LogTools.debug("camera_config", "setWifiInfo onResponse code=" + code + ", results=" + results);
            status = STATUS.CHANGE_WIFI;
            connectDoorWifi(wifiSSID, wifiPWD);
        }
    }

    /**
     * 扫描后 配网方式二接口
     */
    private class SetWifiInfo2CallBack implements ApiCallBack {

        @Override
        public void onFailure(final String e) {
            LogTools.debug("camera_config", "setWifiInfo2 onFailure error!!!! e=" + e);
            // Same as the first way: either outcome moves to CHANGE_WIFI and rejoins the home
            // network.
            status = STATUS.CHANGE_WIFI;
            connectDoorWifi(wifiSSID, wifiPWD);
        }

        @Override
        public void onResponse(final int code, final String results) {
            LogTools.debug("camera_config", "setWifiInfo2 onResponse code=" + code + ", results=" + results);
            status = STATUS.CHANGE_WIFI;
            connectDoorWifi(wifiSSID, wifiPWD);
        }
    }

    /**
     * Runs after the phone is back on the home network. It waits three seconds, then stops with
     * alreadyHaveDevice if the uid is already in the local camera list (matched without regard to
     * case). Otherwise it starts a reset through the dual-authentication manager, whose outcome
     * arrives in msgCallBack.
     */
    private void cameraSuce(final String uid) {

        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                for (int k = 0; k < LocalCameraData.listItems.size(); k++) {
                    if (((String) LocalCameraData.listItems.get(k)
                            .get("cameraid"))
                            .toLowerCase().equals(uid.toLowerCase())) {
                        Intent intent = new Intent();
                        // Broadcasts camera_option 10 before telling the view that the device
                        // already exists.
                        intent.setAction("object.ipcam.client.camerainforeceiver");
                        intent.putExtra("camera_option",10);
                        mContext.sendBroadcast(intent);
                        if (mCallBackView!=null){
                            mCallBackView.alreadyHaveDevice();
                        }
                        return;
                    }
                }

                //重置设备
                if(VuidUtils.isVuid(uid)){
                    // A vuid is reset with the temporary uid stored in GetCameraUidCallBack; other
                    // uids are reset with their own value.
                    String tempUid = DualauthenticationData.getInstance().getVuidTempUid(mContext, uid);
                    LogTools.debug("camera_config", "4 bind：resetPPPP vuid uid=" + uid + ", tempUid=" + tempUid);
                    DualauthenticationManager.getInstance().checkBind().setUid(uid,61, new msgCallBack()).resetPPPP(mContext,tempUid,"888888",uid,0L);
                }else{
                    LogTools.debug("camera_config", "4 bind：resetPPPP uid=" + uid);
                    DualauthenticationManager.getInstance().checkBind().setUid(uid,61, new msgCallBack()).resetPPPP(mContext,uid);
                }
                // Recorded as pending until a bind callback removes it.
                addDidResume(uid);
            }
        }.start();
    }

    /**
     * Every outcome stops the manager. No support, offline, invalid and timeout bind as a general
     * camera; success binds as major with the device password; the two password errors stop
     * without telling the view.
     */
    class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack {

        @Override
        public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS statusSM, String sm_uid, String devicePwd) {
            LogTools.debug("camera_config", "resultCallBack status=" + statusSM + ", uid=" + sm_uid);
            if (statusSM == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {

                DualauthenticationManager.getInstance().stop();
                bindPublic(sm_uid);
            } else if (statusSM == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {
                DualauthenticationManager.getInstance().stop();
            } else if (statusSM == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {
                DualauthenticationManager.getInstance().stop();
            } else if (statusSM == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {
                DualauthenticationManager.getInstance().stop();
                bindDual(sm_uid, devicePwd);
            }
        }

        @Override
        public void offline(String did) {
            DualauthenticationManager.getInstance().stop();
            // offline, invalid and timeOut bind uidSearch rather than the id passed in.
            bindPublic(uidSearch);
        }

        @Override
        public void invalid(String aUid) {
            DualauthenticationManager.getInstance().stop();
            bindPublic(uidSearch);
        }

        @Override
        public void timeOut(String did) {
            DualauthenticationManager.getInstance().stop();
            bindPublic(uidSearch);
        }

        @Override
        public void saveTempUidTime(String currentUid, String tempUid, long currentTime) {

        }
    }

    private void addDidResume(String did){
        // The contains check keeps each uid in the list once.
        if(didListResume!=null && !didListResume.contains(did)){
            didListResume.add(did);
        }
    }

    private void removeDidResume(String did){
        if(didListResume!=null){
            didListResume.remove(did);
        }
    }

    /**
     * Stores model under the uid, then registers the device as camera_general with the fixed
     * password. Code 200 and any code other than 550 both count as success; 550 shows the
     * restart-timeout message, and failed() shows the check toast.
     */
    private void bindPublic(String uid){
        LogTools.debug("common", "Model：save did=" + (uid) + ", model=" + model);
        MySharedPreferenceUtil.saveModel(mContext,uid,model);
        CameraUpdateBean bean = new CameraUpdateBean(uid, "888888", doorName, "camera_general", false, model, 2);
        CameraUpdateToos.getInstance().addCameraMessage(bean,5, new CameraUpdateToos.AddCallBack() {
            @Override
            public void callBack(int code) {
                LogTools.debug("camera_config","4 bind camera ：bind public add callback code="+code);
                if (code == 200) {
                    removeDidResume(uid);
                    isReset = true;
                    if(mCallBackView!=null) {
                        mCallBackView.setWIFISuccess();
                    }
                } else if (code == 550) {
                    if(mCallBackView!=null) {
                        mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.sensor_add_timeout_restart));
                    }
                } else {
                    removeDidResume(uid);
                    isReset = true;
                    if(mCallBackView!=null) {
                        mCallBackView.setWIFISuccess();
                    }
                }
            }

            @Override
            public void failed() {
                LogTools.debug("camera_config","4 bind camera ：bind public add callback failed");
                if(mCallBackView!=null){
                    mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.syretro_click_check_toast1));
                }
            }
        });
    }

    /**
     * Same as bindPublic, except that the device is registered as camera_major with the password
     * returned by dual authentication; its failed() logs the same text as bindPublic.
     */
    private void bindDual(String uid,String pwd){
        LogTools.debug("common", "Model：save did=" + (uid) + ", model=" + model);
        MySharedPreferenceUtil.saveModel(mContext,uid,model);
        CameraUpdateBean updateBean = new CameraUpdateBean(uid, pwd, doorName, "camera_major", false, model, 2);
        CameraUpdateToos.getInstance().addCameraMessage(updateBean,5, new CameraUpdateToos.AddCallBack() {
            @Override
            public void callBack(int code) {
                LogTools.debug("camera_config","4 bind camera ：bind dualauthentication add callback code="+code);
                if (code == 200) {
                    removeDidResume(uid);
                    isReset = true;
                    if(mCallBackView!=null) {
                        mCallBackView.setWIFISuccess();
                    }
                } else if (code == 550) {
                    if(mCallBackView!=null) {
                        mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.sensor_add_timeout_restart));
                    }
                } else {
                    removeDidResume(uid);
                    isReset = true;
                    if(mCallBackView!=null) {
                        mCallBackView.setWIFISuccess();
                    }
                }
            }

            @Override
            public void failed() {
                LogTools.debug("camera_config","4 bind camera ：bind public add callback failed");
                if(mCallBackView!=null){
                    mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.syretro_click_check_toast1));
                }
            }
        });
    }

    @Override
    public void pwdWrongCgi(String uidSM) {
    }

    // 110: wifi connected event from NewWifiReceiver
    protected Handler wifiHandler = new Handler() {
        // A Handler built with no Looper argument uses the Looper of the thread that creates this
        // model. Only what 110 (connected, with the SSID in obj) is handled, after the normal
        // dispatch.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 110:

                    LogTools.debug("camera_config", "wifiHandler CONNECTED 当前ssid=" + msg.obj + ",设备ssid=" + doorSSID + ", status=" + status);
                    // In CONNECT_DOOR_WIFI, joining doorSSID starts the uid read, and any other
                    // network triggers another join. In CHANGE_WIFI, any connected SSID moves to
                    // SAVE_DEVICES without being compared. Other stages ignore the event, so
                    // repeated events cannot restart a step.
                    if (status == STATUS.CONNECT_DOOR_WIFI) {
                        if (doorSSID.equals((String) msg.obj)) {
                            status = STATUS.SEND_WIFI_CGI;
                            getDeviceUid();
                        } else if (doorSSID != null && doorPWD != null) {
                            connectDoorWifi(doorSSID, doorPWD);
                        }
                    } else if (status == STATUS.CHANGE_WIFI) {
                        status = STATUS.SAVE_DEVICES;
                        cameraSuce(uidSearch);
                    }

                    break;
            }
        }
    };
}
