/*
 * Guides a phone through adding a camera that broadcasts its own Wi-Fi network. A one-second
 * search task scans for SSIDs with the device prefixes and hands the list to the view.
 * startConnectAp then joins the chosen device network while a 60-tick connect task retries the
 * join and times out, and a Wi-Fi broadcast handler moves statusWiFi from CONNECT_AP to SEND_CGI.
 * From there a chain of HTTP CGI calls to strIp reads the device uid and pushes the home network
 * settings, the phone rejoins that network, and the next connected event starts a bind check and,
 * after bindDevice, the CameraUpdateToos add. runStatus pauses both timer tasks, timeoutStatus
 * blocks binding after a configuration timeout, and the static didListResume, wifiSwitch and
 * isReset are shared by every instance.
 */
package vstc.CSAIR.mk.voicerecog.model;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vstc.CSAIR.apconnection.NewWifiReceiver;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mk.voicerecog.bean.VoiceApBean;
import vstc.CSAIR.mk.voicerecog.view.IVoiceApView;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.WifiUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

/**
 * Holds all state for one add-device session and serves both as the model the view drives and as
 * the target of the view's callbacks. The constructor clears the static fields and starts
 * searching, and after release its timer is gone, so the instance cannot start another search or
 * connect.
 */
public class VoiceApModel implements IVoiceApModel, IVoiceApView.IVoiceApView_CallBackModel {
    /**
     * Static, so every instance shares it, and the constructor empties it. cameraSuce adds a uid
     * once its bind check starts. The bind callbacks remove it for every callBack code except 550,
     * so a 550 or a failed() call leaves the uid listed.
     */
    public static List<String> didListResume = new ArrayList<String>();//摄像头uid集合
    /**
     * Static flag: the constructor resets it to 0 and startConnectAp sets it to 1 when joining a
     * device network begins.
     */
    public static int wifiSwitch = 0;
    /**
     * Static flag cleared by the constructor and set true by either bind callback when the add
     * returns any code but 550.
     */
    public static boolean isReset = false;

    protected IVoiceApModel_CallBackView mCallBackView;
    protected Context mContext;
    /**
     * One Timer thread runs both the search task and the connect task, so their run methods never
     * overlap. release cancels and nulls it, after which coverSearch and coverConnect would fail,
     * so the instance must not be reused.
     */
    protected Timer timer = new Timer();
    /**
     * The live connect countdown. Every caller of coverConnect cancels and nulls it first, so only
     * one task increments the shared CONNECT_COUNT at a time.
     */
    protected ConnectApTimerTask mConnectApTimerTask;
    /**
     * The live search task; it cancels itself from run once it reports, and reSearch and release
     * cancel it from outside.
     */
    private MKTimerTask mMKTimerTask;
    private NewWifiReceiver wifiReceiver;
    /**
     * True once the Wi-Fi receiver is registered; connectAp checks it so that repeated joins
     * register the receiver only once.
     */
    private boolean isOpenWifiListen = false;
    /**
     * Host and port of the device while the phone is on its network; every CGI URL below is built
     * from it.
     */
    protected String strIp = "192.168.168.1:81";
    /**
     * SSID prefixes the search keeps, with or without a leading "@"; connectAp joins SSIDs
     * starting with these same two values without a password.
     */
    protected String wifiPrefix = "MC-";
    protected String wifiPrefixCamera = "IPC-";
    /**
     * doorSSID and doorPWD name the device network being joined, and doorName is the display name
     * for the add. uidSearch is the uid read from get_status.cgi, and every later bind step uses
     * it.
     */
    protected String doorSSID = "", doorPWD = "", doorName = "", uidSearch = "";
    /**
     * pwdDevice is sent as loginpas in every CGI call and is replaced by pwdWrongCgi.
     * dualauthenticationPwd is replaced by the password msgCallBack reports on success and is used
     * only by bindDual.
     */
    protected String dualauthenticationPwd = "888888", pwdDevice = "888888";
    /**
     * Set by msgCallBack before bindShow; bindDevice reads it to pick bindDual or bindPublic.
     */
    protected boolean isDualauthentication = false;
    protected List<Map<String, Object>> cameraLists = new ArrayList<>();
    /**
     * model starts as "0", may be set by setApInfo, and is then overwritten from support_low_power
     * in the get_status reply. wifiSSID, wifiPWD and wifiMac describe the home network the device
     * is told to join, so setWifi and setWifiMac should run before startConnectAp.
     */
    protected String model = "0", wifiSSID = "", wifiPWD = "", wifiMac = "";//wifi信息
    /**
     * When non-empty, the search keeps only SSIDs whose first run of digits equals this string;
     * null or empty keeps every prefixed SSID.
     */
    protected String numWifi;
    /**
     * Set to AP at field init and in the constructor; the connect task retries joining only while
     * it is AP.
     */
    protected TYPE typeAP = TYPE.AP;
    protected enum TYPE {
        AP, NO_AP, CON_AP
    }

    /**
     * RESUME lets both timer tasks count. PAUSE, STOP and RELEASE freeze the tasks without
     * cancelling them, so a countdown continues where it left off. The handler also retries a join
     * only while RESUME.
     */
    protected RUN_STATUS runStatus; //运行状态
    /**
     * FREE until a timeout past CONNECT_AP; startConnectAp sets it back to FREE.
     */
    protected TIMEOUT_STATUS timeoutStatus; //超时

    /**
     * The search ends on tick 11 at the latest and scans on ticks 1 to 4; from tick 5 it reports
     * as soon as any device has been found.
     */
    private final int SEARCHTIMES_NUM_SUM = 10, SEARCHTIMES_NUM_UPDATE = 5;
    protected int SEARCHTIMES = 0;

    /**
     * Search results, one entry per distinct SSID. Only the constructor clears it, so reSearch
     * adds to what earlier scans found.
     */
    private ArrayList<VoiceApBean> doorBellLists = new ArrayList<>();

    /**
     * Progress of the connect flow: CONNECT_AP until the phone is on doorSSID, SEND_CGI while the
     * device is queried, CONNECT_WIFI while the phone rejoins the home network, BIND_DEVICE once
     * it has, and OVER after an add result. release sets it to null.
     */
    protected STATUS statusWiFi = STATUS.CONNECT_AP;

    protected enum STATUS {
        CONNECT_AP, SEND_CGI, CONNECT_WIFI, BIND_DEVICE, OVER
    }

    /**
     * Length of the connect countdown in one-second ticks; coverConnect resets CONNECT_COUNT.
     */
    private final int CONNECT_SUM = 60;
    protected int CONNECT_COUNT = 0;
    /**
     * Seconds left shown to the view, clamped at 0.
     */
    private int currentTime = 0;//time;

    private ConnectAp connectAp;
    private WifiUtils wifiUtils;
    private LoginTokenDB loginDB;
    protected enum RUN_STATUS {RESUME, PAUSE, STOP, RELEASE}

    protected enum TIMEOUT_STATUS {FREE, TIME_OUT}

    public VoiceApModel(Context context) {
        super();
        this.mContext = context;

        // Instance state starts as for a fresh session: join by AP, timer tasks free to count, and
        // no timeout recorded.
        typeAP = TYPE.AP;
        runStatus = RUN_STATUS.RESUME;
        timeoutStatus = TIMEOUT_STATUS.FREE;
        wifiSwitch = 0;
        isReset = false;
        // The static list and flags belong to the class, so creating a new model wipes whatever an
        // earlier session left in them.
        if (didListResume != null) {
            didListResume.clear();
        }
        if (doorBellLists != null) {
            doorBellLists.clear();
        }
        // Bound here and unbound in release. The bind check in cameraSuce and the stop calls in
        // msgCallBack and in the connect timeout go through this manager.
        DualauthenticationManager.getInstance().msgBindService(mContext);
        connectAp = new ConnectAp(context);
        wifiUtils = new WifiUtils(context);
        loginDB = new LoginTokenDB(context);
        pwdDevice = "888888";
        // The search begins before any view is attached. Each tick checks mCallBackView for null,
        // so results only reach a view that has been set by then.
        coverSearch();
    }

    @Override
    public void setIVoiceApModel_CallBackView(IVoiceApModel_CallBackView mCallBackView) {
        this.mCallBackView = mCallBackView;
    }

    @Override
    public void setApInfo(String prefix, String model) {
        // Only the model is stored; the search keeps using the prefixes as initialised, which the
        // log line prints. The model set here can later be overwritten by the get_status reply.
        this.model = model;
        LogTools.debug("voice_camera_config", "set：wifiPrefix=" + wifiPrefix + ", wifiPrefixCamera=" + wifiPrefixCamera + ", model=" + model);
    }

    @Override
    public void setWifi(String wifiSSID, String wifiPWD, String numWifi) {
        this.wifiSSID = wifiSSID;
        this.wifiPWD = wifiPWD;
        this.numWifi = numWifi;
        LogTools.debug("voice_camera_config", "set：wifiSSID=" + this.wifiSSID + ", wifiPWD=***" + ", numWifi=" + this.numWifi);
    }

    @Override
    public void setWifiMac(String wifiMac) {
        // A null MAC is ignored, and the previous value, initially an empty string, is kept for
        // setWifiInfo2.
        if (wifiMac != null) {
            this.wifiMac = wifiMac;
            LogTools.debug("voice_camera_config", "set：wifiMac=" + this.wifiMac);
        }
    }

    @Override
    public void onResume() {
        LogTools.debug("voice_camera_config", "------------onResume-------------");
        // Both timer tasks check this on every tick, so pausing freezes the search and connect
        // countdowns rather than stopping them.
        runStatus = RUN_STATUS.RESUME;
    }

    @Override
    public void onPause() {
        LogTools.debug("voice_camera_config", "------------onPause-------------");
        runStatus = RUN_STATUS.PAUSE;
    }

    @Override
    public void onStop() {
        LogTools.debug("voice_camera_config", "------------onStop-------------");
        runStatus = RUN_STATUS.STOP;
    }

    @Override
    public void release() {
        LogTools.debug("voice_camera_config", "------------release-------------");
        // Tasks and timer are cancelled first so that no tick runs against the state cleared
        // below.
        if (mMKTimerTask != null) {
            mMKTimerTask.cancel();
            mMKTimerTask = null;
        }
        runStatus = RUN_STATUS.RELEASE;
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Matches the bind in the constructor.
        DualauthenticationManager.getInstance().msgUnBindService(mContext);
        setIVoiceApModel_CallBackView(null);
        // Unregistering a receiver that was never registered throws, and wifiReceiverOp swallows
        // that.
        wifiReceiverOp(false);
        // A null statusWiFi matches no branch in wifiHandler and stops the get_status retry loop
        // in GetCameraUidCallBack.
        statusWiFi = null;
        mCallBackView = null;
    }

    @Override
    public void reSearch() {
        LogTools.debug("voice_camera_config", "1 search： ---reset search---");
        // Cancelling first keeps a single search task ticking; coverSearch also zeroes
        // SEARCHTIMES.
        if (mMKTimerTask != null) {
            mMKTimerTask.cancel();
            mMKTimerTask = null;
        }
        coverSearch();
    }

    @Override
    public void startConnectAp(String doorSSID, String doorPWD, String sn) {
        wifiSwitch = 1;
        // A fresh attempt clears an earlier configuration timeout, so the bind steps can run
        // again.
        timeoutStatus = TIMEOUT_STATUS.FREE;
        this.doorSSID = doorSSID;
        this.doorPWD = doorPWD;

        // The name chosen here is used unless bindDevice supplies another one.
        doorName = getCameraName();

        // Every attempt starts from CONNECT_AP, so the next connected event for doorSSID triggers
        // the uid query.
        statusWiFi = STATUS.CONNECT_AP;
        LogTools.debug("voice_camera_config", "2 connect ap： doorSSID=" + this.doorSSID + ", doorPWD=***" + ", doorName=" + doorName + ", #####statusWiFi#####=" + statusWiFi);
        if (mCallBackView != null) {
            mCallBackView.step(1);
        }
        // The join runs on its own thread, so the countdown below starts without waiting for it.
        connectAp(doorSSID, doorPWD);

        // Any running countdown is cancelled first because tasks share CONNECT_COUNT. Two tasks
        // would each add one per tick and time out in about half the time.
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        coverConnect();
    }

    /**
     * Joins ssid on a fresh thread. It is used for the device network and, after configuration,
     * for the home network. SSIDs starting with the device prefixes are joined with no password
     * and type 0. Other SSIDs use the cipher type from getCipherType: "no" joins with pwd and type
     * 0, "wep" with type 1, "wpa" with type 2, and any other value makes no join call. After the
     * attempt the Wi-Fi receiver is registered if it is not yet, so the handler learns when the
     * connection lands.
     */
    public void connectAp(final String ssid, final String pwd) {
        new Thread() {
            public void run() {
                super.run();
                String ssidType = connectAp.getCipherType(mContext, ssid);
                if (ssid.startsWith("IPC-") || ssid.startsWith("MC-")) {
                    LogTools.debug("voice_camera_config", "2 connect ap：conn wifi ssid=" + ssid + ", pwd=***" + ", ssidType=" + ssidType + ", (NOPWD：null)");
                    wifiUtils.quickConnWifi(mContext, ssid, null, 0);
                } else {
                    if (ssidType.equals("no")) {
                        if (ssid.startsWith("IPC-") || ssid.startsWith("MC-")) {
                            LogTools.debug("voice_camera_config", "2 connect ap：conn wifi ssid=" + ssid + ", pwd=***" + ", ssidType=" + ssidType + ", (NOPWD：null)");
                            wifiUtils.quickConnWifi(mContext, ssid, null, 0);
                        } else {
                            LogTools.debug("voice_camera_config", "2 connect ap：conn wifi ssid=" + ssid + ", pwd=***" + ", ssidType=" + ssidType + ", (NOPWD：pwd)");
                            wifiUtils.quickConnWifi(mContext, ssid, pwd, 0);
                        }
                    } else if (ssidType.equals("wep")) {
                        LogTools.debug("voice_camera_config", "2 connect ap：conn wifi ssid=" + ssid + ", pwd=***" + ", ssidType=" + ssidType + ", (WEP：pwd)");
                        wifiUtils.quickConnWifi(mContext, ssid, pwd, 1);
                    } else if (ssidType.equals("wpa")) {
                        LogTools.debug("voice_camera_config", "2 connect ap：conn wifi ssid=" + ssid + ", pwd=***" + ", ssidType=" + ssidType + ", (WPA：pwd)");
                        wifiUtils.quickConnWifi(mContext, ssid, pwd, 2);
                    }
                }
                if (!isOpenWifiListen) {
                    wifiReceiverOp(true);
                }
            }
        }.start();
    }

    @Override
    public void cancelConnectDialog() {
        LogTools.debug("voice_camera_config", "2 connect ap：---cancelConnectDialog---");
        // Restarts the 60-second countdown from zero without a new join; statusWiFi and any
        // pending request are left as they are.
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        coverConnect();
    }

    @Override
    public void pwdWrongCgi(String pwd) {
        LogTools.debug("voice_camera_config", "3 config device：pwd wrong pwd=***" + ", ####statusWiFi#####=" + statusWiFi);
        // Called with a password the user entered again after pwdWrong. The countdown restarts
        // from zero, the password replaces pwdDevice for every later CGI call, and get_status.cgi
        // is queried again. statusWiFi is not changed here.
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        coverConnect();
        pwdDevice = pwd;
        getDeviceUid(pwdDevice);
    }

    /**
     * 开启搜索倒计时
     */
    protected void coverSearch() {
        // Zeroing on every start makes the shown countdown begin again at 9 on the first tick.
        SEARCHTIMES = 0;//搜索时间 计数
        mMKTimerTask = new MKTimerTask();
        // The first tick runs at once, then one runs each second on the shared timer.
        timer.schedule(mMKTimerTask, 0, 1000);
    }

    /**
     * One search tick per second. Trace with nothing found: ticks 1 to 4 show 9 to 6 and scan,
     * ticks 5 to 10 only check the empty list, and tick 11 exceeds 10, so it resets, cancels
     * itself and reports null. If a scan has found a device by tick 4, tick 5 reports the list and
     * stops.
     */
    class MKTimerTask extends TimerTask {
        @Override
        public void run() {
            if (runStatus == RUN_STATUS.RESUME) {
                SEARCHTIMES++;
                // Tick 11 would give -1, so the shown value is clamped to 0.
                int currentTime_ap = SEARCHTIMES_NUM_SUM - SEARCHTIMES;
                if (currentTime_ap < 0) {
                    currentTime_ap = 0;
                }
                if (mCallBackView != null) {
                    mCallBackView.showTIme(currentTime_ap);
                }

                if (SEARCHTIMES > SEARCHTIMES_NUM_SUM) {//​搜寻
                    SEARCHTIMES = 0;

                    if (mMKTimerTask != null) {
                        mMKTimerTask.cancel();
                        mMKTimerTask = null;
                    }
                    LogTools.debug("voice_camera_config", "1 search： time out!!!!!! doorBellLists=" + String.valueOf(doorBellLists));
                    if (doorBellLists != null && doorBellLists.size() > 0) {
                        if (mCallBackView != null) {
                            mCallBackView.searchResult(doorBellLists);
                        }
                    } else {
                        if (mCallBackView != null) {
                            mCallBackView.searchResult(null);
                        }
                    }
                }
                // After the timeout branch has reset SEARCHTIMES to 0 this test passes, so the
                // final tick also scans once more; those results are added to the list but not
                // reported.
                if (SEARCHTIMES < SEARCHTIMES_NUM_UPDATE) {
                    serachWifiList();
                } else {
                    LogTools.debug("voice_camera_config", "1 search： time check!!! doorBellLists=" + String.valueOf(doorBellLists));
                    // No scan runs on these ticks, so the list checked here holds only what ticks
                    // 1 to 4 and any earlier search found.
                    if (doorBellLists.size() > 0) {
                        SEARCHTIMES = 0;
                        if (mMKTimerTask != null) {
                            mMKTimerTask.cancel();
                            mMKTimerTask = null;
                        }
                        if (mCallBackView != null) {
                            mCallBackView.searchResult(doorBellLists);
                        }
                    }
                }
            }
        }
    }

    private void serachWifiList() {
        boolean isFind = false;
        isFind = false;
        WifiAdmin ui = new WifiAdmin(mContext);
        // 扫描网络
        ui.scanWifiList();
        List<ScanResult> wifiList = ui.getWifiList();
        int size = wifiList.size();
        LogTools.debug("voice_camera_config", "1 search： wifi size=" + size);
        for (int i = 0; i < size; i++) {
            isFind = false;
            if (wifiList.get(i).SSID.startsWith(wifiPrefix) || wifiList.get(i).SSID.startsWith(wifiPrefixCamera)) {
                isFind = true;
                if (numWifi != null && !numWifi.equals("") && !numWifi.isEmpty()) {
                    if (!HasDigitResult(wifiList.get(i).SSID).equals(numWifi)) {
                        isFind = false;
                    }
                }
            } else if (wifiList.get(i).SSID.startsWith("@" + wifiPrefix) || wifiList.get(i).SSID.startsWith("@" + wifiPrefixCamera)) {
                isFind = true;
                if (numWifi != null && !numWifi.equals("") && !numWifi.isEmpty()) {
                    if (!HasDigitResult(wifiList.get(i).SSID).equals(numWifi)) {
                        isFind = false;
                    }
                }
            } else {
                isFind = false;
            }
            if (isFind) {
                addSsid(wifiList.get(i).SSID);
            }
        }
    }

    /**
     * Appends ssid unless an entry with the same SSID already exists, so repeated scans on ticks 1
     * to 4 do not list a device twice.
     */
    private void addSsid(String ssid) {
        boolean isAdd = false;
        if (doorBellLists == null) {
            return;
        }
        isAdd = true;
        for (int j = 0; j < doorBellLists.size(); j++) {
            VoiceApBean info = doorBellLists.get(j);
            if (info.getSSID().equals(ssid)) {
                isAdd = false;
                break;
            }
        }
        if (isAdd) {
            VoiceApBean info = new VoiceApBean();
            LogTools.debug("voice_camera_config", "1 search：###ADD SSID### ssis=" + ssid);
            info.setSSID(ssid);
            doorBellLists.add(info);
        }
    }

    //连接wifi
    protected void coverConnect() {
        // Zeroing the shared count makes each caller restart the full 60 ticks.
        CONNECT_COUNT = 0; //计数
        mConnectApTimerTask = new ConnectApTimerTask();
        // The first tick runs at once on the shared timer, then one runs each second.
        timer.schedule(mConnectApTimerTask, 0, 1000);
    }

    //wifi监听
    public void wifiReceiverOp(boolean type) {
        // The receiver is built once around wifiHandler and reused, so register and unregister act
        // on the same object. Any exception, such as one from unregistering a receiver that is not
        // registered, is swallowed.
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (type) {
                // Scan, signal, state and connectivity actions all reach the receiver; the handler
                // below acts only on what 110.
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.SCAN_RESULTS");
                filter.addAction("android.net.wifi.RSSI_CHANGED");
                filter.addAction("android.net.wifi.STATE_CHANGE");
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
                filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                isOpenWifiListen = true;
                mContext.registerReceiver(wifiReceiver, filter);
            } else {
                isOpenWifiListen = false;
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * handler监听
     */
    protected Handler wifiHandler = new Handler() {
        // The no-argument Handler uses the looper of the thread that creates the model, so
        // construction needs a looper thread, and every branch below runs on it. The super call
        // keeps normal dispatch even though dispatchMessage is overridden.
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 110: {//wifi已连接
                    LogTools.debug("voice_camera_config", "---------------wifiHandler CONNECTED------------------- 当前ssid=" + msg.obj + ",设备ssid=" + doorSSID);
                    // Before the device network is reached, a connection whose SSID equals
                    // doorSSID moves the flow to SEND_CGI and queries the uid. A connection to any
                    // other network while resumed starts another join to doorSSID.
                    if (statusWiFi == STATUS.CONNECT_AP) {
                        if (doorSSID.equals((String) msg.obj)) {
                            statusWiFi = STATUS.SEND_CGI;
                            LogTools.debug("voice_camera_config", "3 config device：wifiHandler CONNECTED #####statusWiFi#####=" + statusWiFi);
                            getDeviceUid(pwdDevice);
                        } else if (doorSSID != null && doorPWD != null) {
                            if (runStatus == RUN_STATUS.RESUME) {
                                connectAp(doorSSID, doorPWD);
                            }
                        }
                    } else if (statusWiFi == STATUS.CONNECT_WIFI) {
                        statusWiFi = STATUS.BIND_DEVICE;
                        LogTools.debug("voice_camera_config", "4 bind：wifiHandler CONNECTED #####statusWiFi#####=" + statusWiFi);
                        if (mCallBackView != null) {
                            mCallBackView.step(3);
                        }
                        cameraSuce(uidSearch);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    //日志中隐藏密码
    private static String maskSecrets(String url) {
        // Hides the values of loginpas and wpa_psk up to the next "&": "a?loginpas=abc&x=1"
        // becomes "a?loginpas=***&x=1".
        return url.replaceAll("(loginpas|wpa_psk)=[^&]*", "$1=***");
    }

    /**
     * 获取设备UID
     */
    protected void getDeviceUid(final String pwd) {
        // changeNetwork runs on the calling thread before the request is queued. The request waits
        // one second on a pool thread and then asks get_status.cgi, logged in as admin with pwd,
        // for the device status. The reply goes to GetCameraUidCallBack, which may call this
        // method again.
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // pwd is URL-encoded so that characters such as "&" cannot split the query.
                String urls = String.format("http://" + strIp + "/get_status.cgi" + "?loginuse=admin&loginpas=%s", URLEncoder.encode(pwd));
                LogTools.debug("voice_camera_config", "3 config device：getDeviceUid urls=" + maskSecrets(urls));
                VscamApi.getInstance().runGet(urls, new GetCameraUidCallBack());
            }
        });
    }

    /**
     * Reads the uid and low-power flag from the get_status reply and picks the next step.
     */
    private class GetCameraUidCallBack implements ApiCallBack {
        @Override
        public void onFailure(String e) {
            LogTools.debug("voice_camera_config", "3 config device：GetCameraUidCallBack onError!!!");
            // Retries with no delay while still in SEND_CGI, until the connect timeout or a state
            // change.
            if (statusWiFi != null && statusWiFi == STATUS.SEND_CGI && timeoutStatus != TIMEOUT_STATUS.TIME_OUT) {
                getDeviceUid(pwdDevice);
            }
        }

        @Override
        public void onResponse(int code, String results) {
            // realdeviceid is preferred, and an empty or "-1" value falls back to deviceid.
            // deviceid is also kept as uuid for the vuid mapping below.
            uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"", "");
            String uuid = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
            if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")) {
                uidSearch = uuid;
            }
            String resultPwd = MyStringUtils.spitValue(results, "result").replace("\"", "");
            try {
                // support_low_power "-1" sets model "0", "1" sets "DB1", and any other value keeps
                // the model set before; errors while reading it are ignored.
                String power = MyStringUtils.spitValue(results, "support_low_power").replace("\"", "");
                if (power.equals("-1")) {
                    model = "0";
                } else if (power.equals("1")) {
                    model = "DB1";
                }
            } catch (Exception e) {
            }
            LogTools.debug("voice_camera_config", "GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", uuid=" + uuid + ", resultPwd=" + resultPwd + ", model=" + model + ", results=" + results);
            // Three outcomes. An "Auth Failed" result sends the raw reply to pwdWrong, where the
            // view can collect a new password for pwdWrongCgi. A uid accepted by VuidUtils or
            // StringUtils moves on to the device scan. Anything else goes to cgiFail. No path here
            // changes statusWiFi.
            if (resultPwd.contains("Auth Failed")) {
                if (mCallBackView != null) {
                    mCallBackView.pwdWrong(results);
                }
            } else if (VuidUtils.isVuid(uidSearch) || StringUtils.uidFormat(uidSearch)) {
                if (VuidUtils.isVuid(uidSearch)) {
                    // For a vuid, the deviceid is stored against it, and cameraSuce reads it back
                    // as the temp uid for resetPPPP.
                    DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, uuid);
                }
                devicesScanWifiInfo();
            } else {
                if (mCallBackView != null) {
                    mCallBackView.cgiFail(results);
                }
            }
        }
    }

    /**
     * 设备扫描wifi
     */
    private void devicesScanWifiInfo() {
        // Asks the device to scan for the home SSID; ScanWifiInfoCallBack then picks between the
        // short and the full set_wifi request.
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The home SSID and the device password are URL-encoded before they go into
                    // the query.
                    String urls = String.format("http://" + strIp + "/wifi_scan.cgi?ssid=%s&loginuse=admin&loginpas=%s", URLEncoder.encode(wifiSSID), URLEncoder.encode(pwdDevice));
                    LogTools.debug("voice_camera_config", "3 config device：devicesScanWifiInfo scan_wifi=" + maskSecrets(urls));
                    VscamApi.getInstance().runGet(urls, new ScanWifiInfoCallBack());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class ScanWifiInfoCallBack implements ApiCallBack {
        @Override
        public void onFailure(String e) {
            LogTools.debug("voice_camera_config", "3 config device：ScanWifiInfoCallBack onFailure onError!!!!");
            getDevicesWifiListInfo();
        }

        @Override
        public void onResponse(int code, String results) {
            LogTools.debug("voice_camera_config", "3 config device：ScanWifiInfoCallBack onResponse results=" + results);
            // "1" in support_correct takes the short set_wifi form with the MAC. Any other value,
            // and a failed request, fall back to reading the device's scan list.
            if ("1".equals(MyStringUtils.spitValue(results, "support_correct"))) {
                setWifiInfo2();
            } else {
                getDevicesWifiListInfo();
            }
        }
    }

    /**
     * Sends the short set_wifi form: userid from preferences as name, the home SSID, wifiMac, a
     * fixed authtype and the home password. Either outcome goes to SetWifiInfo2CallBack.
     */
    private void setWifiInfo2() {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String ip = "http://" + strIp;
                String name = MySharedPreferenceUtil.getString(mContext, "userid", "");
                String urls = String.format(ip + "/set_wifi.cgi?name=%s&ssid=%s&mac=%s&authtype=2&wpa_psk=%s&loginuse=admin&loginpas=%s",
                        name, URLEncoder.encode(wifiSSID), wifiMac, URLEncoder.encode(wifiPWD), URLEncoder.encode(pwdDevice));
                LogTools.debug("voice_camera_config", "3 config device：setWifiInfo2 set_wifi=" + maskSecrets(urls));
                VscamApi.getInstance().runGet(urls, new SetWifiInfo2CallBack());
            }
        });
    }

    /**
     * Both outcomes do the same thing: switch to CONNECT_WIFI, show step 2 and start joining the
     * home network. The reply itself is not checked. The flow goes on only when the phone
     * reconnects and the later bind check completes; otherwise the connect countdown times out.
     */
    private class SetWifiInfo2CallBack implements ApiCallBack {
        @Override
        public void onFailure(String e) {
            statusWiFi = STATUS.CONNECT_WIFI;
            LogTools.debug("voice_camera_config", "3 config device：SetWifiInfo2CallBack onFailure error!!!! #####statusWiFi#####=" + statusWiFi);
            if (mCallBackView != null) {
                mCallBackView.step(2);
            }
            connectAp(wifiSSID, wifiPWD);
        }

        @Override
        public void onResponse(int code, String results) {
            statusWiFi = STATUS.CONNECT_WIFI;
            LogTools.debug("voice_camera_config", "3 config device：SetWifiInfo2CallBack onResponse #####statusWiFi#####=" + statusWiFi + ", results=" + results);
            if (mCallBackView != null) {
                mCallBackView.step(2);
            }
            connectAp(wifiSSID, wifiPWD);
        }
    }

    /**
     * 设备获取wifi列表
     */
    private void getDevicesWifiListInfo() {
        // Reads the list of networks the device scanned, to copy the security and mode for the
        // home SSID into the full set_wifi request.
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String urls = String.format("http://" + strIp + "/get_wifi_scan_result.cgi?loginuse=admin&loginpas=%s", URLEncoder.encode(pwdDevice));
                LogTools.debug("voice_camera_config", "3 config device：getDevicesWifiListInfo urls=" + maskSecrets(urls));
                VscamApi.getInstance().runGet(urls, new GetDevicesWifiListInfoCallBack());
            }
        });
    }

    private class GetDevicesWifiListInfoCallBack implements ApiCallBack {
        @Override
        public void onFailure(String e) {
            // A failed list read leads to no further request, so the connect countdown is what
            // ends the flow then.
            LogTools.debug("voice_camera_config", "3 config device：GetDevicesWifiListInfoCallBack onFailure");
        }

        @Override
        public void onResponse(int code, String results) {
            // ap_number bounds the walk over ap_ssid[i]. Each value arrives quoted, so its first
            // and last characters are cut before comparing with wifiSSID, and a later match
            // overwrites an earlier one. Example: with ap_number 3, ap_ssid[1] equal to "\"Home\""
            // and wifiSSID "Home", position becomes 1.
            int ap_number = Integer.valueOf(MyStringUtils.spitValue(results, "ap_number"));
            int position = -1;
            for (int i = 0; i < ap_number; i++) {
                String newSsid = MyStringUtils.spitValue(results, "ap_ssid[" + i + "]");
                LogTools.debug("voice_camera_config", "3 config device：GetDevicesWifiListInfoCallBack onResponse onResponse newSsid[" + i + "]=" + newSsid);
                if (newSsid.substring(1, newSsid.length() - 1).equals(wifiSSID)) {
                    position = i;
                }
            }

            String name = wifiSSID;
            // These defaults apply when the home SSID is not in the list: the name is wifiSSID as
            // entered, security "2" and mode "0".
            String ap_channel = null, ap_mode = "0", ap_dbm1 = null, ap_dbm0 = null, ap_security = "2";
            if (position != -1) {
                name = MyStringUtils.spitValue(results, "ap_ssid[" + position + "]").replace("\"", "");
                LogTools.debug("voice_camera_config", "3 config device：GetDevicesWifiListInfoCallBack onResponse wifiIndex=" + position + ", newSsid=" + name);
                String ap_mac = MyStringUtils.spitValue(results, "ap_mac[" + position + "]").replace("\"", "");
                ap_security = MyStringUtils.spitValue(results, "ap_security[" + position + "]").replace("\"", "");
                ap_dbm0 = MyStringUtils.spitValue(results, "ap_dbm0[" + position + "]").replace("\"", "");
                ap_dbm1 = MyStringUtils.spitValue(results, "ap_dbm1[" + position + "]").replace("\"", "");
                ap_mode = MyStringUtils.spitValue(results, "ap_mode[" + position + "]").replace("\"", "");
                ap_channel = MyStringUtils.spitValue(results, "ap_channel[" + position + "]").replace("\"", "");
            }
            // The found or default security and mode go into the full request.
            setWifiInfo(name, wifiPWD, ap_security, ap_mode, null);
        }
    }

    /**
     * 设备设置wifi
     */
    private void setWifiInfo(final String ssid, final String pwd, final String ap_security, final String ap_mode, final String ap_channel) {
        // Sends the full set_wifi form with userid as name, the given SSID, security as authtype,
        // the given mode and fixed values for the remaining fields. The reply goes to
        // SetWifiInfoCallBack.
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogTools.debug("voice_camera_config", "3 config device：setWifiInfo ssid=" + ssid + ", pwd=***" + ", security=" + ap_security + ", model=" + ap_mode + ", channel=" + ap_channel);
                String ip = "http://" + strIp;
                String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                String urls = String.format(ip + "/set_wifi.cgi?name=%s&enable=1&ssid=%s&encrypt=0&defkey=0&key1=&key2=&key3=&key4=&authtype=%s&keyformat=0&key1_bits=0&key2_bits=0&key3_bits=0&key4_bits=0&channel=13&mode=%s&wpa_psk=%s&loginuse=admin&loginpas=%s",
                        userid, URLEncoder.encode(ssid), ap_security, ap_mode, URLEncoder.encode(pwd), URLEncoder.encode(pwdDevice));
                LogTools.debug("voice_camera_config", "3 config device：setWifiInfo=" + maskSecrets(urls));
                VscamApi.getInstance().runGet(urls, new SetWifiInfoCallBack());
            }
        });
    }

    /**
     * Same as SetWifiInfo2CallBack: either outcome moves to CONNECT_WIFI, shows step 2 and joins
     * the home network.
     */
    private class SetWifiInfoCallBack implements ApiCallBack {
        @Override
        public void onFailure(String e) {
            statusWiFi = STATUS.CONNECT_WIFI;
            LogTools.debug("voice_camera_config", "3 config device：SetWifiInfoCallBack onFailure error!!!! #####statusWiFi#####=" + statusWiFi);
            if (mCallBackView != null) {
                mCallBackView.step(2);
            }
            connectAp(wifiSSID, wifiPWD);
        }

        @Override
        public void onResponse(int code, String results) {
            statusWiFi = STATUS.CONNECT_WIFI;
            LogTools.debug("voice_camera_config", "3 config device：SetWifiInfoCallBack onResponse #####statusWiFi#####=" + statusWiFi + ", results=" + results);
            if (mCallBackView != null) {
                mCallBackView.step(2);
            }
            connectAp(wifiSSID, wifiPWD);
        }
    }

    //摄像头成功情况汇总
    private void cameraSuce(final String did) {
        // Waits one second on a new thread, then branches on LocalCameraData.CheckCameraInfo. A
        // false result adds the uid through addCameraHome under doorName and reports
        // alreadyHaveDevice, with no bind check. A true result saves the model for the uid, starts
        // resetPPPP through the dual-authentication manager with msgCallBack as the listener, and
        // records the uid in didListResume.
        new Thread() {
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                boolean isFind = LocalCameraData.CheckCameraInfo(did);
                if (!isFind) {
                    LogTools.debug("voice_camera_config", "4 bind：local have!!!!!!!!!!!!!!!!!!! uid=" + did + ", doorName=" + doorName);
                    DualauthenticationData.getInstance().addCameraHome(did, doorName, 2);
                    if (mCallBackView != null) {
                        mCallBackView.alreadyHaveDevice();
                    }
                } else {
                    LogTools.debug("common", "Model：save did=" + did + ", model=" + model);
                    MySharedPreferenceUtil.saveModel(mContext, did, model);
                    if (VuidUtils.isVuid(did)) {
                        // A vuid is reset through the temp uid stored when the get_status reply
                        // was read; a plain uid uses the overload that takes no temp uid or
                        // timestamp.
                        String tempUid = DualauthenticationData.getInstance().getVuidTempUid(mContext, did);
                        LogTools.debug("voice_camera_config", "4 bind：resetPPPP vuid uid=" + did + ", tempUid=" + tempUid + ", pwd=***");
                        DualauthenticationManager.getInstance().checkBind().setUid(did, 61, new msgCallBack()).resetPPPP(mContext, tempUid, pwdDevice, did, 0L);
                    } else {
                        LogTools.debug("voice_camera_config", "4 bind：resetPPPP uid=" + did + ", pwd=***");
                        DualauthenticationManager.getInstance().checkBind().setUid(did, 61, new msgCallBack()).resetPPPP(mContext, did, pwdDevice);
                    }
                    addDidResume(did);
                }
            }
        }.start();
    }

    /**
     * Ignored after a configuration timeout. Otherwise the countdown is cancelled, so the timeout
     * can no longer fire while the view asks for a name, and the view gets the uid.
     */
    private void bindShow(String did) {
        if (timeoutStatus == TIMEOUT_STATUS.TIME_OUT) {
            return;
        }
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        if (mCallBackView != null) {
            mCallBackView.bindShow(did);
        }
    }

    @Override
    public void bindDevice(String did, String name) {
        LogTools.debug("voice_camera_config", "4 bind：uid=" + did + ", name=" + name);
        doorName = name;
        if (isDualauthentication) {
            bindDual(uidSearch, dualauthenticationPwd);
        } else {
            bindPublic(uidSearch);
        }
    }

    /**
     * Saves the model for the uid and adds it with pwdDevice as a general camera. Any callBack
     * code sets OVER. 200 and every code other than 550 drop the uid from didListResume, set
     * isReset and report success. 550 reports a restart message and leaves the uid listed.
     * failed() reports a check message and leaves statusWiFi unchanged.
     */
    private void bindPublic(final String uid) {
        if (timeoutStatus == TIMEOUT_STATUS.TIME_OUT) {
            return;
        }
        LogTools.debug("common", "Model：save did=" + uid + ", model=" + model);
        MySharedPreferenceUtil.saveModel(mContext, uid, model);
        CameraUpdateBean bean = new CameraUpdateBean(uid, pwdDevice, doorName, "camera_general", false, model, 2);
        CameraUpdateToos.getInstance().addCameraMessage(bean, 5, new CameraUpdateToos.AddCallBack() {
            @Override
            public void callBack(int code) {
                LogTools.debug("camera_config", "4 bind camera ：bind public add callback code=" + code);
                statusWiFi = STATUS.OVER;
                if (code == 200) {
                    isReset = true;
                    removeDidResume(uid);
                    if (mCallBackView != null)
                        mCallBackView.setWIFISuccess();
                } else if (code == 550) {
                    if (mCallBackView != null)
                        mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.sensor_add_timeout_restart));
                } else {
                    removeDidResume(uid);
                    isReset = true;
                    if (mCallBackView != null)
                        mCallBackView.setWIFISuccess();
                }
            }

            @Override
            public void failed() {
                LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");
                if (mCallBackView != null)
                    mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.syretro_click_check_toast1));
            }
        });
    }

    /**
     * Same flow as bindPublic, but it uses the password from the dual-authentication success and
     * the major camera type; the results are handled identically.
     */
    private void bindDual(final String uid, final String uidPwd) {
        if (timeoutStatus == TIMEOUT_STATUS.TIME_OUT) {
            return;
        }
        LogTools.debug("common", "Model：save did=" + uid + ", model=" + model);
        MySharedPreferenceUtil.saveModel(mContext, uid, model);
        CameraUpdateBean bean = new CameraUpdateBean(uid, uidPwd, doorName, "camera_major", false, model, 2);
        CameraUpdateToos.getInstance().addCameraMessage(bean, 5, new CameraUpdateToos.AddCallBack() {
            @Override
            public void callBack(int code) {
                LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication add callback code=" + code);
                statusWiFi = STATUS.OVER;
                if (code == 200) {
                    removeDidResume(uid);
                    isReset = true;
                    if (mCallBackView != null)
                        mCallBackView.setWIFISuccess();
                } else if (code == 550) {
                    if (mCallBackView != null)
                        mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.sensor_add_timeout_restart));
                } else {
                    removeDidResume(uid);
                    isReset = true;
                    if (mCallBackView != null)
                        mCallBackView.setWIFISuccess();
                }
            }

            @Override
            public void failed() {
                LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");
                if (mCallBackView != null)
                    mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.syretro_click_check_toast1));
            }
        });
    }

    /**
     * Listener for the resetPPPP check started in cameraSuce; every branch shown stops the
     * manager. Success records the returned password and binds with dual authentication. No
     * support, offline, invalid and timeOut bind without it. The two password errors only stop the
     * manager and never call bindShow, so the countdown keeps running and, with statusWiFi at
     * BIND_DEVICE, ends in connectTimeOut(2).
     */
    class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack {
        @Override
        public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS status, String did, String uidPwd) {
            if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {
                DualauthenticationManager.getInstance().stop();
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {
                DualauthenticationManager.getInstance().stop();
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {
                DualauthenticationManager.getInstance().stop();
                isDualauthentication = true;
                dualauthenticationPwd = uidPwd;
                // did comes from the manager here, while offline, invalid and timeOut pass
                // uidSearch rather than their uid argument.
                bindShow(did);
            } else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {
                DualauthenticationManager.getInstance().stop();
                isDualauthentication = false;
                bindShow(did);
            }
        }

        @Override
        public void offline(String uid) {
            DualauthenticationManager.getInstance().stop();
            isDualauthentication = false;
            bindShow(uidSearch);
        }

        @Override
        public void invalid(String uid) {
            DualauthenticationManager.getInstance().stop();
            isDualauthentication = false;
            bindShow(uidSearch);
        }

        @Override
        public void timeOut(String uid) {
            DualauthenticationManager.getInstance().stop();
            isDualauthentication = false;
            bindShow(uidSearch);
        }

        @Override
        public void saveTempUidTime(String vuid, String tempUid, long timestamp) {

        }
    }

    /**
     * One countdown tick per second while resumed, and the view sees 60 minus the count, clamped
     * at 0. On ticks 5, 10, 15 and so on, if the phone is not connected or not on doorSSID and the
     * flow is still CONNECT_AP, a new join to doorSSID is started.
     */
    class ConnectApTimerTask extends TimerTask {
        @Override
        public void run() {
            if (runStatus == RUN_STATUS.RESUME) {
                CONNECT_COUNT++;
                currentTime = CONNECT_SUM - CONNECT_COUNT;
                if (currentTime < 0) {
                    currentTime = 0;
                }
                if (mCallBackView != null) {
                    mCallBackView.showTIme(currentTime);
                }

                if (CONNECT_COUNT % 5 == 0) {
                    // The current SSID comes back quoted, so the quotes are removed before
                    // comparing. Outside CONNECT_AP this test can be true while the phone is on
                    // the home network, but the state test below stops any rejoin.
                    if (!WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(doorSSID) || !WifiUtils.isWifiConnected(mContext)) {
                        if (statusWiFi == STATUS.CONNECT_AP) {
                            if (typeAP == TYPE.AP) {
                                String ssidType = connectAp.getCipherType(mContext, doorSSID);
                                LogTools.debug("voice_camera_config", "2 connect ap：TimerTask doorSSID=" + doorSSID + ", doorPWD=***" + ", ssidType=" + ssidType);
                                connectAp(doorSSID, doorPWD);
                            }
                        }
                    }
                }
                // The check is strictly greater than, so the timeout fires on tick 61, about 61 s
                // after coverConnect. A timeout past CONNECT_AP sets TIME_OUT, and until the next
                // startConnectAp, bindShow, bindPublic and bindDual return at once.
                if (CONNECT_COUNT > CONNECT_SUM) {
                    // Cancelling here ends the countdown, so the timeout is reported once.
                    if (mConnectApTimerTask != null) {
                        mConnectApTimerTask.cancel();
                        mConnectApTimerTask = null;
                    }

                    // Still not on the device network: the view gets type 1 with doorSSID, and
                    // timeoutStatus stays FREE. In the OVER state nothing is reported.
                    if (statusWiFi == STATUS.CONNECT_AP) {//未连接上
                        LogTools.debug("voice_camera_config", "2 connect ap：TimerTask timeout!!!!!");
                        if (mCallBackView != null) {
                            mCallBackView.connectTimeOut(1, doorSSID);
                        }
                    } else if (statusWiFi == STATUS.SEND_CGI || statusWiFi == STATUS.CONNECT_WIFI || statusWiFi == STATUS.BIND_DEVICE) {//配置设备超时
                        timeoutStatus = TIMEOUT_STATUS.TIME_OUT;
                        LogTools.debug("voice_camera_config", "3 config device：TimerTask timeout!!!!!!");
                        DualauthenticationManager.getInstance().stop();
                        if (mCallBackView != null) {
                            mCallBackView.connectTimeOut(2, "");
                        }
                    }
                }
            }
        }
    }

    //添加注册码
    private void addDidResume(String did) {
        // Adds did only if absent, so a repeated bind check leaves a single entry.
        if (didListResume != null) {
            if (!didListResume.contains(did)) {
                didListResume.add(did);
            }
        }
    }

    private void removeDidResume(String did) {
        // Removes one occurrence; a uid that is not listed is a no-op.
        if (didListResume != null) {
            didListResume.remove(did);
        }
    }

    //判断有数字
    private String HasDigitResult(String str) {
        // Returns the first run of digits in str, or an empty string when it has none:
        // "@MC-0042ab7" gives "0042" and "MC-abc" gives "". The search compares this result with
        // numWifi.
        boolean flag = false;
        String result = "";
        // 正则表达式规则
        String regEx = ".*\\d+.*";
        // 编译正则表达式
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        flag = m.matches();
        if (flag) {
            result = getNumbers(str);
        }
        return result;
    }

    //所有数字
    private String getNumbers(String content) {
        // Only the first run of digits is taken and it stays a string, so leading zeros are kept
        // and "MC-12-34" gives "12".
        String result = "";
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            result = matcher.group(0);
        }
        return result;
    }

    //默认命名
    private String getCameraName() {
        // Tries the camera-name resource followed by 1 to 99 and returns the first name that
        // getCameraSameName reports false for; if it reports true for all 99, "IPcam" is used.
        // With suffixes 1 and 2 reported as taken, suffix 3 is returned.
        String name = "IPcam";
        for (int i = 1; i < 100; i++) {
            if (!LocalCameraData.getCameraSameName(mContext.getResources().getString(vstc.CSAIR.client.R.string.net_carema) + i)) {
                name = mContext.getResources().getString(vstc.CSAIR.client.R.string.net_carema) + i;
                break;
            }
        }
        return name;
    }
}
