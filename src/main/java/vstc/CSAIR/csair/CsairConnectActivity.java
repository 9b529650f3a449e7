/*
 * Joins a device's Wi-Fi hotspot whose SSID and password come from a serialized bean in the
 * launching intent, asks the device at the hotspot address for its uid, stores it as a camera and
 * opens the play screen. startConnectAp sets statusAP to connect_AP, starts a background connect
 * thread and a one-second ConnectTimerTask. The Wi-Fi receiver posts CONNECTED to wifiHandler,
 * which on a matching SSID moves to cgi_AP and sends get_status.cgi. GetCameraUidCallBack parses
 * the reply and bindNoAp moves to play_AP and launches CsairPlayActivity, while the timer retries
 * the join every 10 ticks and moves to timeout_AP after 60. statusAP is shared by the timer
 * thread, the main thread and network callback threads, and gates which of them may act.
 */
package vstc.CSAIR.csair;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.common.data.LocalCameraData;
import com.example.syretro.util.ConnectAp;

import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.BLoginByDralenex;
import vstc.CSAIR.apconnection.NewWifiReceiver;
import vstc.CSAIR.client.R;
import vstc.CSAIR.csair.bean.CsairApBean;
import vstc.CSAIR.csair.view.CsairTimeoutDialog;
import vstc.CSAIR.mk.cameraplay.CsairPlayActivity;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mk.widgts.MKBindWifiDialog;
import com.common.util.ImageLoder;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.StatusUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

/**
 * @功能描述: 热点联网
 */
public class CsairConnectActivity extends GlobalActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used by worker threads, the receiver registration and
     * the dialogs.
     */
    private Context mContext;

    public static final int LIST_REQUEST = 0x3f3;

    private ImageView aws_search_btn;

    private ConnectAp connectAp;
    private WifiUtils wifiUtils;
    private NewWifiReceiver wifiReceiver;      //wifi监听
    /**
     * Kept so that retries from the timer, the handler and the manual Wi-Fi dialog reuse the same
     * hotspot credentials; it is compared against SSIDs with their double quotes stripped.
     */
    private String ssidAP = "";        //连接设备的ssid
    private String pwdAP = "";         //连接设备的pwd
    /**
     * Host and port that both the first uid query and the retry in onFailure use to build the
     * get_status.cgi URL.
     */
    private String strIp = "192.168.168.1:81"; //热点ip
    private String uidSearch = "";      // 获得搜索的uid
    /**
     * Sent as loginpas in the uid query and saved as the camera password by bindNoAp.
     */
    private String pwdDevice = "888888";        // 摄像机密码
    /**
     * Set from support_low_power in the uid reply, where -1 gives "0" and 1 gives "DB1", and any
     * other value keeps the previous one; within this class it is read only for log output.
     */
    private String model = "0";        //设备是否是低功耗设备
    /**
     * connect_AP while joining the hotspot, cgi_AP once joined and the uid query is out,
     * timeout_AP after the timer runs out, and play_AP once bindNoAp hands over to the play
     * screen.
     */
    private enum STATUS {connect_AP, cgi_AP, timeout_AP, play_AP}

    private CsairTimeoutDialog mCsairSearchApTimeOutDialog;
    private CsairTimeoutDialog mCsairConnectTimeOutDialog;

    private STATUS statusAP = STATUS.connect_AP;
    // 提醒手动连接界面
    private MKBindWifiDialog mMKBindWifiDialog;

    /**
     * Counts timeouts: the first timeout shows the manual Wi-Fi dialog and raises it to 1, and any
     * later timeout shows the connect-timeout dialog instead.
     */
    private int CONNECT_TIMEOUT_FLAG = 0;

    /**
     * After realeseConnectTime this becomes null and cannot be scheduled again, so
     * startConnectTime is only valid before onDestroy.
     */
    private Timer timer = new Timer();
    private ConnectTimerTask mConnectTimerTask;
    /**
     * With ticks every second starting after one second, the check CONNECT_COUNT > 60 first passes
     * at tick 61, about 61 seconds after the start.
     */
    private final int CONNECT_SUM = 60;//ap1分钟连接超时
    private int CONNECT_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        setContentView(R.layout.activity_csair_connect);

        mContext = this;
        CONNECT_TIMEOUT_FLAG = 0;
        //wifi管理类
        connectAp = new ConnectAp(mContext);
        wifiUtils = new WifiUtils(mContext);

        initViews();

        // Without extras or a bean nothing is started, so the screen shows only the animation and
        // waits for back.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            CsairApBean bean = (CsairApBean) bundle.getSerializable("bean");
            if (bean != null) {
                startConnectAp(bean.getSSID(), bean.getSSpwd());
            }

        }
    }

    private void initViews() {

        //标题
        findViewById(R.id.as_back_ib).setOnClickListener(this);

        //搜索gif
        aws_search_btn = (ImageView) findViewById(R.id.as_search_btn);
        ImageLoder.getLoder().dispalyGif(mContext, R.drawable.csair_connect1, aws_search_btn);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the static isCome flag before starting the login screen with CLEAR_TOP, then finishes
     * this screen.
     */
    private void goLogin() {
        Intent intent = new Intent(CsairConnectActivity.this,
                BLoginByDralenex.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BLoginByDralenex.isCome = true;
        startActivity(intent);
        finish();
    }

    private void goSearch() {
        startActivity(new Intent(this, CsairApActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_back_ib://标题
                goLogin();
                break;
        }
    }

    /**
     * goLogin already finishes the activity; the key event is still passed to super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goLogin();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialogs are cancelled first so none outlives the window, then the timer thread is stopped
     * and the receiver unregistered; an unregister without a prior register is absorbed by
     * wifiReceiverOp.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCsairSearchApTimeOutDialog != null && mCsairSearchApTimeOutDialog.isShowing()) {
            mCsairSearchApTimeOutDialog.cancel();
        }

        if (mCsairConnectTimeOutDialog != null && mCsairConnectTimeOutDialog.isShowing()) {
            mCsairConnectTimeOutDialog.cancel();
        }

        if (mMKBindWifiDialog != null && mMKBindWifiDialog.isShowing()) {
            mMKBindWifiDialog.cancel();
        }

        realeseConnectTime();
        wifiReceiverOp(false);
    }

    /**
     * 启动ap连接超时计时器
     */
    private void startConnectTime() {
        // Cancelling the previous task keeps a single counter running, and resetting the count
        // gives each start, including the retry from the manual dialog, a full 60 ticks.
        if (mConnectTimerTask != null) {
            mConnectTimerTask.cancel();
            mConnectTimerTask = null;
        }
        CONNECT_COUNT = 0;
        mConnectTimerTask = new ConnectTimerTask();
        timer.schedule(mConnectTimerTask, 1 * 1000, 1 * 1000);
    }

    /**
     * 停止ap连接超时计时器
     */
    private void stopConnectTime() {
        if (mConnectTimerTask != null) {
            mConnectTimerTask.cancel();
            mConnectTimerTask = null;
        }
        CONNECT_COUNT = 0;
    }

    /**
     * 释放ap连接超时计时器
     */
    private void realeseConnectTime() {
        // Besides the task, this cancels the Timer itself, ending its thread.
        if (mConnectTimerTask != null) {
            mConnectTimerTask.cancel();
            mConnectTimerTask = null;
        }
        CONNECT_COUNT = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 启动ap连接
     */
    public void startConnectAp(String ssid, String pwd) {
        // Resetting to connect_AP lets the CONNECTED handler and the timer treat the attempt as
        // fresh, which also takes the state out of timeout_AP when the manual dialog retries.
        statusAP = STATUS.connect_AP;
        ssidAP = ssid;
        pwdAP = pwd;
        LogTools.debug("csair", "connect ap：start connect ap ssid=" + ssid + ", ###statusAP###=" + statusAP);
        connectAp(ssid, pwd);
        startConnectTime();
    }

    /**
     * 获取wifi的加密类型, 并连接wifi
     */
    private void connectAp(final String ssid, final String pwd) {
        // A new thread is started per call, and since the timer and the handler both call this,
        // several connect attempts can overlap.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The cipher types "no", "wep" and "wpa" map to quickConnWifi types 0, 1 and 2;
                // any other result makes no connect call, but the receiver below is still
                // registered.
                String ssidType = connectAp.getCipherType(mContext, ssid);
                if (ssidType.equals("no")) {   //无密
                    LogTools.debug("csair", "connect ap：connect ssid=" + ssid + ", ssidType=" + ssidType + ", (NOPWD：pwd)");
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 0);
                } else if (ssidType.equals("wep")) { //WEP
                    LogTools.debug("csair", "connect ap：connect ssid=" + ssid + ", ssidType=" + ssidType + ", (WEP：pwd)");
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 1);
                } else if (ssidType.equals("wpa")) { //WPA/WPA2
                    LogTools.debug("csair", "connect ap：connect ssid=" + ssid + ", ssidType=" + ssidType + ", (WPA：pwd)");
                    wifiUtils.quickConnWifi(mContext, ssid, pwd, 2);
                }

                // The receiver is registered only after the first connect attempt, and the flag
                // stops a second registration on later retries.
                if (!isOpenWifiListen) {
                    wifiReceiverOp(true);
                }
            }
        }.start();
    }

    private boolean isOpenWifiListen = false;

    /**
     * Runs on the Timer thread once per second, either timing out the attempt or periodically
     * re-joining the hotspot.
     */
    class ConnectTimerTask extends TimerTask {
        @Override
        public void run() {
            CONNECT_COUNT++;
            LogTools.debug("csair", "connect ap：timeTask CONNECT_COUNT=" + CONNECT_COUNT);
            if (CONNECT_COUNT > CONNECT_SUM) {   //连接ap超时
                stopConnectTime();
                LogTools.debug("csair", "connect ap：timeout!!!!###statusAP###=" + statusAP);
                // Only an attempt still joining or querying times out; if play_AP was reached or a
                // timeout already happened, the task is simply stopped.
                if (statusAP == STATUS.connect_AP || statusAP == STATUS.cgi_AP) {
                    statusAP = STATUS.timeout_AP;
                    // Dialogs must be built and shown on the main thread, so the timeout handling
                    // is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CONNECT_TIMEOUT_FLAG > 0) {
                                if (mCsairConnectTimeOutDialog == null) {
                                    // Created once and reused on later timeouts; OK goes back to
                                    // the hotspot search screen, any other result goes to login.
                                    mCsairConnectTimeOutDialog = new CsairTimeoutDialog(mContext, new CsairTimeoutDialog.onSelectListennner() {
                                        @Override
                                        public void onFinsh(int result) {
                                            if (result == CsairTimeoutDialog.OK) {
                                                goSearch();
                                            } else {
                                                goLogin();
                                            }
                                        }
                                    });
                                }

                                if (!mCsairConnectTimeOutDialog.isShowing()) {
                                    mCsairConnectTimeOutDialog.showDialog();
                                }
                            } else {
                                CONNECT_TIMEOUT_FLAG++;
                                if (mMKBindWifiDialog == null) {

                                    mMKBindWifiDialog = new MKBindWifiDialog(mContext, 3, ssidAP);
                                    mMKBindWifiDialog.setMKBindWifiDialogCallBack(new MKBindWifiDialog.MKBindWifiDialogCallBack() {

                                        @Override
                                        public void cancel() {
                                            goLogin();
                                        }

                                        @Override
                                        public void setWifi() {
                                            // On a device type of "MEIZU" the general Wi-Fi
                                            // settings screen is opened, otherwise the network
                                            // picker action; either way a new attempt with a fresh
                                            // timer starts at once.
                                            if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                                mContext.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent();
                                                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                                mContext.startActivity(intent);
                                            }
                                            startConnectAp(ssidAP, pwdAP);
                                        }

                                    });

                                    // Dismissing the dialog by cancel is treated like pressing its
                                    // cancel button.
                                    mMKBindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            goLogin();
                                        }
                                    });
                                }

                                if (!mMKBindWifiDialog.isShowing()) {
                                    mMKBindWifiDialog.show();
                                }
                            }

                        }
                    });
                    return;
                }
            } else if (CONNECT_COUNT % 10 == 0) {
                // The platform reports the current SSID wrapped in double quotes, so they are
                // removed before comparing with ssidAP.
                String ssid = WifiUtils.getCurrentSSIDName(mContext).replace("\"", "");
                if (!ssid.equals(ssidAP) && statusAP == STATUS.connect_AP) { //每10s 再去连
                    connectAp(ssidAP, pwdAP);
                }
            }
        }
    }

    /**
     * 监听wifi状态
     *
     * @param isOpen true注册监听, false注销监听
     */
    private void wifiReceiverOp(boolean isOpen) {
        // Exceptions are swallowed, so for instance unregistering a receiver that was never
        // registered has no effect.
        try {
            // The receiver is created lazily with wifiHandler and kept, so the same instance is
            // registered and later unregistered.
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (isOpen) {
                IntentFilter _IntentFilter = new IntentFilter();
                _IntentFilter
                        .addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                _IntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                _IntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                _IntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                _IntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                _IntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                _IntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The flag is set before registerReceiver, so it stays true even if registration
                // throws.
                isOpenWifiListen = true;
                mContext.registerReceiver(wifiReceiver, _IntentFilter);
            } else {
                isOpenWifiListen = false;
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Calls WifiUtils.changeNetwork and then queries get_status.cgi on a pool thread with the
     * given password; the reply goes to GetCameraUidCallBack.
     */
    public void getDeviceUid(final String pwd) {
        //查询热点的设备uid
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                String url = String.format("http://" + strIp
                        + "/get_status.cgi?loginuse=admin&loginpas=%s", pwd);
                LogTools.debug("csair", "send cgi：getDeviceUid urls=" + "http://" + strIp + "/get_status.cgi");
                VscamApi.L().runGet(url, new GetCameraUidCallBack());
            }
        });

    }

    /**
     * Receives Wi-Fi events from NewWifiReceiver; only CONNECTED is acted on, and AUTH_ERROR is
     * received but ignored.
     */
    private Handler wifiHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            switch (msg.what) {
                case NewWifiReceiver.AUTH_ERROR:
                    break;
                case NewWifiReceiver.CONNECTED:
                    {
                        LogTools.debug("csair", "connect ap：wifiHandler CONNECTED 当前ssid=" + msg.obj  + ",设备ssid=" + ssidAP + ", ###statusAP###=" + statusAP);
                        // After the switch to cgi_AP, further CONNECTED messages are ignored, so
                        // one uid query is sent per connect cycle.
                        if (statusAP == STATUS.connect_AP) {
                            // msg.obj carries the SSID that was joined; if it is another network,
                            // the hotspot join is repeated.
                            if (ssidAP.equals((String) msg.obj)) {
                                statusAP = STATUS.cgi_AP;
                                getDeviceUid(pwdDevice);
                            } else if (ssidAP != null && ssidAP != null) {
                                connectAp(ssidAP, pwdAP);
                            }
                        }
                    }
                    break;
            }

        }

    };

    private void bindNoAp(String uid, String pwd) {
        // A reply that arrives after the timer moved to timeout_AP is dropped so the play screen
        // does not open behind the timeout dialog.
        if (STATUS.timeout_AP == statusAP) {
            return;
        }
        statusAP = STATUS.play_AP;
        // The display name is the SSID with every "@" removed, for example "@Cam1" becomes "Cam1".
        String deviceName = ssidAP.replace("@", "");
        // A false result is logged as the camera being present already, so nothing is stored, but
        // the play screen still opens.
        if (!LocalCameraData.CheckCameraInfo(uid)) {
            LogTools.debug("csair", "add camera：local have!!!!!!!!!!!!!!!!!!! uid=" + uid + ", name=" + deviceName + ", model=" + model + ", ###statusAP###=" + statusAP);
        } else {
            LogTools.debug("csair", "add camera：uid=" + uid + ", name=" + deviceName + ", model=" + model + ", ###statusAP###=" + statusAP);
            // Storage steps run in order, local data, then permission and database entries; a
            // failure is printed and the play screen still opens.
            try {
                LocalCameraData.newAddCamera(mContext, uid);
                LocalCameraData.newAddCamera(deviceName, uid, "admin", pwd);
                LocalCameraData.upDateCameraStatus(uid, 0);
                DualauthenticationData.getInstance().putPermissionToLocal(uid, "camera_general");
                DualauthenticationData.getInstance().addCamera2db(deviceName, uid, "admin", pwd, "0", "0", "0", "-1");
                DualauthenticationData.getInstance().putPermissionTodb(uid, "camera_general");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent mIntent = new Intent(mContext, CsairPlayActivity.class);
        mIntent.putExtra("camera_name", deviceName);
        mIntent.putExtra("cameraid", uid);
        mIntent.putExtra("camera_user", "admin");
        mIntent.putExtra("camera_pwd", pwd);
        mIntent.putExtra("pppp_status", 0);
        mIntent.putExtra("orientation", false);
        mIntent.putExtra("WeakPwdNoCheck", true);
        startActivity(mIntent);
        // The timer is stopped before finishing so a pending tick cannot raise a timeout dialog
        // for a finished attempt.
        stopConnectTime();
        finish();
    }

    /**
     * Tries the localized base name with suffixes 1 to 99 and returns the first one not in use, or
     * "IPcam" when all 99 are taken.
     */
    private String getCameraName() {
        String name = "IPcam";
        for (int k = 1; k < 100; k++) {
            if (!LocalCameraData
                    .getCameraSameName(mContext.getResources().getString(
                            R.string.net_carema)
                            + k)) {
                name = mContext.getResources().getString(R.string.net_carema)
                        + k;
                break;
            }
        }
        return name;
    }

    /**
     * 接收设备uid
     */
    private class GetCameraUidCallBack implements ApiCallBack{

        @Override
        public void onResponse(int code, String results) {
            // realdeviceid is preferred; when it is "-1" or empty, the deviceid value is used
            // instead.
            uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"", "");
            String did = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
            if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")) {
                uidSearch = did;
            }
            String resultPwd = MyStringUtils.spitValue(results, "result").replace("\"", "");
            try {
                // Any exception while reading the low-power field is ignored and model keeps its
                // previous value.
                String lowPower = MyStringUtils.spitValue(results, "support_low_power").replace("\"", "");
                if (lowPower.equals("-1")) {
                    model = "0";
                } else if (lowPower.equals("1")) {
                    model = "DB1";
                }
            } catch (Exception e) {

            }

            LogTools.debug("csair", "send cgi：GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", resultPwd=" + resultPwd + ", model=" + model + ", results=" + results);
            // A wrong password or a bad uid is only logged, with statusAP left at cgi_AP, so the
            // attempt ends when the timer times out.
            if (resultPwd.contains("Auth Failed")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.debug("csair", "send cgi：GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", pwd is error!!!!!!!!!!!");
                    }
                });

            } else if (!VuidUtils.isVuid(uidSearch) && !StringUtils.uidFormat(uidSearch)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.debug("csair", "send cgi：GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", uid is error!!!!!!!!!!!");
                    }
                });

            } else {
                // For a vuid, the mapping to the reported deviceid is stored before the camera is
                // added.
                if (VuidUtils.isVuid(uidSearch)) {
                    DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, did);
                }
                bindNoAp(uidSearch, pwdDevice);
            }

        }

        /**
         * Retries the same query after 2 seconds on a pool thread, repeating on each failure until
         * a reply arrives, the state leaves cgi_AP or the activity is finishing or destroyed.
         */
        @Override
        public void onFailure(String error) {
            try {
                LogTools.debug("csair", "send cgi：GetCameraUidCallBack onError !!!");
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (statusAP != STATUS.cgi_AP || isFinishing() || isDestroyed()) {
                            return;
                        }
                        String url = String.format("http://" + strIp
                                + "/get_status.cgi?loginuse=admin&loginpas=%s", pwdDevice);
                        LogTools.debug("csair", "getDeviceUid again urls=" + "http://" + strIp + "/get_status.cgi");
                        VscamApi.L().runGet(url, new GetCameraUidCallBack());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
