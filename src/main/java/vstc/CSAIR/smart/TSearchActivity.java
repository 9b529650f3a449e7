/*
 * Runs hotspot-mode pairing for a doorbell. It counts down a 60-second Wi-Fi scan for the device's
 * own hotspot and joins that hotspot. It then finds the device over UDP, broadcasts the home
 * network credentials to it, moves the phone back to the home network, and registers the device
 * with the server and the local database. Control passes through handler message codes: the scan
 * timer and the dialogs start the hotspot join, NewWifiReceiver reports connection changes to
 * wifiHandler, and CheckNewDevice and the packet listeners post to rHandler. The flag
 * receiveDeviceInfoSuccess splits the run into a device-hotspot phase and a home-network phase,
 * and onedev carries the found device's identity from discovery to upload. The success path and
 * the handled failures end in goBackHome, or in goBackAdd to start over, and both finish this
 * activity.
 */
package vstc.CSAIR.smart;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.SearchViewEye4;
import com.example.syretro.util.ConnectAp;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.BindSmartCallBack;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.apconnection.NewWifiReceiver;
import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.widgets.BindSmartDialog;
import vstc.CSAIR.widgets.BindWifiNewDialog;
import vstc.CSAIR.widgets.BindWifiResetDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.service.AutoService;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * The activity is its own progress-dialog timeout listener (onTimeOut) and the click listener for
 * the back button.
 */
public class TSearchActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {

    /**
     * Message codes for rHandler. Together with SEARCH_DEVICE and WIFI_CONNECT_BACK they take the
     * distinct values 100 to 107, so one switch can tell them apart.
     */
    private static final int HIDE_PROGRESS = 102;
    private static final int SHOW_PROGRESS = 103;
    private static final int ABNORMAL_CONDITION = 104;
    private static final int stopSearch = 105;
    private static final int HIDE_CONNECT = 106;
    private static final int SHOW_CONNECT = 107;
    private static final String TAG = "taketakepicpic";
    public static int SHOW_TYPE = 1;
    private ImageButton as_back_ib;
    private SearchViewEye4 as_search_btn;
    /**
     * Shared by two methods: startProgressDialog reuses it and startProgressDialogUpdate replaces
     * it. stopProgressDialog sets it to null only when it was showing.
     */
    private CustomProgressDialog cProgressDialog;
    /**
     * Hotspots from the latest scan that match the doorbell SSID prefixes. Each initWiFiLists call
     * clears and refills it, and it is handed to bindSmartDialog.
     */
    private ArrayList<BindSmartBean> doorBellLists = new ArrayList<BindSmartBean>();
    /**
     * Shown by SHOW_CONNECT when the phone has not joined the chosen device hotspot within two
     * minutes. Its OK path opens the system Wi-Fi picker with request code 0.
     */
    private BindWifiNewDialog connectWifiDialog;
    /**
     * Cipher of the home network ("no", "wep" or "wpa"). It is read once in initValues and reused
     * in WIFI_CONNECT_BACK to rejoin that network.
     */
    private String wifiType;
    private ConnectAp connectAp;
    private String conssid;
    private Context mContext;
    private WifiUtils wifiUtils;
    /**
     * Home network name and password from the launching intent. onDoneClick sends them to the
     * device, and WIFI_CONNECT_BACK uses them to reconnect the phone afterwards.
     */
    private String wifiName;
    private String wifiPwd;
    private AirKiss airKiss;
    /**
     * Non-null only while AutoService is connected. onDoneClick and configRecvListener check it
     * before queuing packets, because packets are sent only through this binder.
     */
    private AutoService.AutoBinder autoBinder;
    /**
     * Search-mode dialog shown when the 60-second countdown ends with no device hotspot found. Its
     * choices open the Wi-Fi picker with request code 1, go back to the add screen, or restart the
     * countdown.
     */
    private BindWifiNewDialog bindWifiDialog;
    private BindWifiResetDialog mBindWifiResetDialog;
    private WifiConfiguration cWifiConfig = null;
    private BindSmartDialog bindSmartDialog;
    /**
     * Created once, wrapping wifiHandler. It is registered and unregistered only through
     * wifiReceiverOp.
     */
    protected NewWifiReceiver wifiReceiver = null;
    private TextView tvHint;
    /**
     * rHandler codes: the UDP discovery callback sends SEARCH_DEVICE and configRecvListener sends
     * WIFI_CONNECT_BACK.
     */
    private final int SEARCH_DEVICE = 100;
    private final int WIFI_CONNECT_BACK = 101;
    private AnimationDrawable animationDrawable;
    private boolean bindStatus = false;//是否开始进行设备的配置
    /**
     * Becomes true in WIFI_CONNECT_BACK, after the device has taken the credentials. It switches
     * the meaning of wifiHandler's AUTH_ERROR and CONNECTED messages from the device-hotspot phase to the
     * home-network phase.
     */
    private boolean receiveDeviceInfoSuccess = false;//是否搜索到我们的设备
    /**
     * Device name the user entered in bindSmartDialog. An empty value makes the upload step choose
     * a default name.
     */
    private String devName = "";
    private searchTimerTask mSearchTimerTask;
    /**
     * One Timer is reused for every countdown. A cancelled TimerTask cannot be scheduled again, so
     * each restart creates a new searchTimerTask instead.
     */
    protected Timer timer = new Timer();
    /**
     * Countdown length in one-second ticks. The Wi-Fi list is scanned on every fifth tick,
     * starting at tick 0.
     */
    private final int SEARCHTIMES_SUM = 60;
    protected int SEARCHTIMES = 0; //每秒加一，共60秒
    /**
     * The door_type extra. Only "D1", "D2" and "D3" make initWiFiLists collect hotspots and
     * startUdpCheckNewDevice start discovery; it also picks the type sent to the server.
     */
    private String type;// 是哪一个设备
    /**
     * Name and password of the device hotspot chosen in bindSmartDialog. wifiHandler compares each
     * connected SSID against this name.
     */
    private String wifiNameDev;
    private String wifiPwdDev;
    /**
     * The device being configured. dealDevs fills its identity from the first discovered type 67
     * device, and packet building, the duplicate check and the upload all read it.
     */
    private OneDev onedev;
    /**
     * Discovered devices that TypeChoose has filtered down to type 67. The list is cleared before
     * each filter pass.
     */
    private ArrayList<OneDev> oneDevs;
    private ArrayList<OneDev> devs;
    /**
     * Keeps autoBinder in step with the AutoService binding, which userBindService makes and
     * onDestroy releases.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            autoBinder = (AutoService.AutoBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            autoBinder = null;
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. autoBinder stays null until
     * onServiceConnected runs.
     */
    private void userBindService() {
        bindService(new Intent(TSearchActivity.this, AutoService.class), connection, Context.BIND_AUTO_CREATE);
    }

    private void userUnbindService() {
        unbindService(connection);
    }

    /**
     * Call order matters. initValues reads the background of the search view that initViews looks
     * up, and it builds the dialogs and timer that initListener then attaches callbacks to.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_search);
        BaseApplication.getInstance().addActivity(TSearchActivity.this);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        as_back_ib = (ImageButton) findViewById(vstc.CSAIR.client.R.id.as_back_ib);
        as_search_btn = (SearchViewEye4) findViewById(vstc.CSAIR.client.R.id.as_search_btn);
        tvHint = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_bottom);
        tvHint.setVisibility(View.VISIBLE);
        as_search_btn.start();
    }


    private void initValues() {
        // Used after a successful upload to stamp the local insert time.
        formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        bindStatus = false;
        receiveDeviceInfoSuccess = false;
        wifiUtils = new WifiUtils(mContext);
        // Binding is asynchronous, so autoBinder can still be null if a send is attempted soon
        // after start.
        userBindService();
        loginDB = new LoginTokenDB(getApplicationContext());
        Intent intent = getIntent();
        type = intent.getStringExtra("door_type");
        LogTools.debug("door_config", "type=" + type);
        wifiName = intent.getStringExtra("wifiName");
        wifiPwd = intent.getStringExtra("wifiPwd");
        connectAp = new ConnectAp(TSearchActivity.this);
        // The home network's cipher is read once here. The later connect calls act only on the
        // results "no", "wep" and "wpa".
        wifiType = connectAp.getCipherType(mContext, wifiName);
        conssid = WifiUtils.getCurrentSSID(mContext);
        bindSmartDialog = new BindSmartDialog(mContext);
        onedev = new OneDev();
        oneDevs = new ArrayList<OneDev>();
        bindWifiDialog = new BindWifiNewDialog(mContext, type, BindWifiNewDialog.MODE_SEARCH_WIFI);
        connectWifiDialog = new BindWifiNewDialog(mContext, type, BindWifiNewDialog.MODE_CONNECT_WIFI);
        mBindWifiResetDialog = new BindWifiResetDialog(mContext);
        SEARCHTIMES = 0;
        mSearchTimerTask = new searchTimerTask();
        // Starts the countdown at once (delay 0) and then repeats every 1000 ms.
        timer.schedule(mSearchTimerTask, 0, 1000);
        // The search view's background animation. It is started on the UI thread here and stopped
        // when a hotspot is found, the countdown ends, or the user backs out.
        animationDrawable = (AnimationDrawable) as_search_btn.getBackground();
        runOnUiThread(new Runnable() {
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }
        });
    }

    private void initListener() {
        as_back_ib.setOnClickListener(this);
        // Receives the user's choice of device hotspot. b true with a non-null intent starts
        // pairing; b false closes the dialog and leaves the screen.
        bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {

            @Override
            public void bindSmart(String ssid, String ssidPwd, String devName, Intent intent, boolean b) {
                if (b == true) {
                    if (intent != null) {
                        rHandler.sendEmptyMessage(SHOW_PROGRESS);
                        TSearchActivity.this.intent = intent;
                        TSearchActivity.this.devName = devName;
                        //这边应该是判断到这儿对应wifi的加密类型，然后进行连接配置协议
                        String ssidType = connectAp.getCipherType(mContext, ssid);
                        wifiNameDev = ssid;
                        wifiPwdDev = ssidPwd;
                        LogTools.debug("door_config", "bindSmartDialog ssid=" + ssid + ", ssidType=" + ssidType);
                        if (ssidType.equals("no")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 0);
                        } else if (ssidType.equals("wep")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 1);
                        } else if (ssidType.equals("wpa")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 2);
                        }
                        // Arms a two-minute fallback. If wifiHandler has not seen the device
                        // hotspot connected by then, SHOW_CONNECT asks the user to join it by
                        // hand; the CONNECTED branch removes this pending message.
                        rHandler.sendEmptyMessageDelayed(SHOW_CONNECT, 120000);
                        // The receiver is registered only at this point, so wifiHandler gets
                        // connection events from the hotspot join onward and none during the scan.
                        wifiReceiverOp(true);
                    }
                } else {
                    if (bindSmartDialog.isShowing()) {
                        bindSmartDialog.cancelDialog();
                    }
                    goBackHome();
                }
            }
        });
        // Cancelling the hotspot list leaves the screen, the same as declining.
        bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (bindSmartDialog.isShowing()) {
                    bindSmartDialog.cancelDialog();
                }
                goBackHome();
            }
        });
        // Handles the end-of-countdown dialog. OK opens Wi-Fi settings with request code 1 so
        // onActivityResult restarts the countdown; RESTART returns to the add screen; any other
        // status restarts the countdown here.
        bindWifiDialog.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
            @Override
            public void onFinsh(int status) {
                bindWifiDialog.dismiss();
                LogTools.debug("door_config", "bindWifiDialog onFinsh status=" + status);
                if (status == BindWifiNewDialog.OK) {
                    // One handset type, stored in preferences, gets the general Wi-Fi settings
                    // screen; every other handset gets the network picker action.
                    if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                        startActivityForResult(wifiSettingsIntent, 1);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivityForResult(intent, 1);
                    }
                } else if (status == BindWifiNewDialog.RESTART) {
                    goBackAdd();
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        }
                    });
                    // Resetting SEARCHTIMES to 0 gives a fresh 60-second countdown. A new task
                    // object is needed because the previous one was cancelled.
                    SEARCHTIMES = 0;
                    mSearchTimerTask = new searchTimerTask();
                    timer.schedule(mSearchTimerTask, 0, 1000);
                }
            }
        });
        // Cancelling this dialog restarts the countdown instead of leaving the screen.
        bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                LogTools.debug("door_config", "bindWifiDialog onCancel");
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                });
                SEARCHTIMES = 0;
                mSearchTimerTask = new searchTimerTask();
                timer.schedule(mSearchTimerTask, 0, 1000);
            }
        });

        // Handles the manual-join prompt shown by SHOW_CONNECT. OK opens Wi-Fi settings with
        // request code 0, so onActivityResult shows a progress dialog while the registered
        // receiver waits for the hotspot. RESTART goes to the add screen and other statuses go
        // home, both after closing any open dialogs.
        connectWifiDialog.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
            @Override
            public void onFinsh(int status) {
                connectWifiDialog.dismiss();
                if (status == BindWifiNewDialog.OK) {
                    if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                        startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivityForResult(intent, 0);
                    }
                } else if (status == BindWifiNewDialog.RESTART) {
                    if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
                        bindSmartDialog.cancelDialog();
                    }
                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                        cProgressDialog.dismiss();
                    }
                    goBackAdd();
                } else {
                    if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
                        bindSmartDialog.cancelDialog();
                    }
                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                        cProgressDialog.dismiss();
                    }
                    goBackHome();
                }
            }
        });

        // Cancelling the manual-join prompt closes the other dialogs and leaves the screen.
        connectWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                LogTools.debug("door_config", "onCancel");
                if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
                    bindSmartDialog.cancelDialog();
                }
                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                    cProgressDialog.dismiss();
                }
                goBackHome();
            }
        });

        // OK opens Wi-Fi settings without waiting for a result and restarts the animation. Every
        // other outcome goes home.
        mBindWifiResetDialog.setOnSelectListenner(new BindWifiResetDialog.onSelectListennner() {

            @Override
            public void onFinsh(int status) {
                mBindWifiResetDialog.dismiss();
                if (status == BindWifiNewDialog.OK) {
                    if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivity(intent);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        }
                    });
                } else if (status == BindWifiNewDialog.RESTART) {
                    goBackHome();
                } else {
                    goBackHome();
                }
            }
        });

        mBindWifiResetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                goBackHome();
            }
        });
    }

    /**
     * 从系统WiFi设置页面返回
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 comes from the manual-join prompt: only a progress dialog is shown, and
        // the registered receiver drives the next step. Request code 1 comes from the
        // end-of-countdown dialog and restarts the scan.
        if (requestCode == 0) {
            LogTools.debug("door_config", "onActivityResult!!!");
            startProgressDialogUpdate();//这里刚连接上设备wifi，正在获取设备SSID
        } else if (requestCode == 1) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            });
            SEARCHTIMES = 0;
            mSearchTimerTask = new searchTimerTask();
            timer.schedule(mSearchTimerTask, 0, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Teardown stops the countdown first so no further ticks run, then releases the service
     * binding. After that it stops UDP discovery on a worker thread and drops the receiver;
     * wifiReceiverOp swallows the exception from unregistering a receiver that was never
     * registered.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        userUnbindService();
        stopProgressDialog();
        new Thread(new Runnable() {
            public void run() {
                if (udpchecknew != null) {
                    udpchecknew.isneedcheck = false;
                    udpchecknew.stopCheck();
                }
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        }).start();
        bindStatus = false;
        receiveDeviceInfoSuccess = false;
        wifiReceiverOp(false);
        if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
            bindSmartDialog.cancelDialog();
        }
    }


    /**
     * One countdown tick: it scans on every fifth tick, then shows the remaining seconds on the UI
     * thread. The UI reads SEARCHTIMES after the increment, so the first tick shows 59.
     */
    class searchTimerTask extends TimerTask {
        public void run() {
            if (SEARCHTIMES % 5 == 0) {
                initWiFiLists();//每隔5s搜索WiFi一次
            }
            SEARCHTIMES++;
            runOnUiThread(new Runnable() {
                public void run() {
                    // Remaining seconds, clamped at 0. For example, SEARCHTIMES 58 shows 2, and a
                    // late tick with SEARCHTIMES 61 still shows 0.
                    int s = SEARCHTIMES_SUM - SEARCHTIMES;
                    LogTools.debug("door_config", "searchTimerTask SEARCHTIMES=" + SEARCHTIMES);
                    if (s < 0) {
                        s = 0;
                    }
                    tvHint.setText(String.format(mContext.getString(R.string.smart_lannet_search_timeout), "" + s));
                    as_search_btn.setText("" + s);
                    // After 60 ticks the task cancels itself, stops the animation and offers
                    // bindWifiDialog, unless the activity is finishing.
                    if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                        if (!isFinishing() && bindWifiDialog != null) {
                            LogTools.debug("door_config", "bindWifiDialog show");
                            bindWifiDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs when a progress dialog created with this activity as listener reports a timeout. The
     * pairing is abandoned and the user is told.
     */
    @Override
    public void onTimeOut(Dialog v) {
        if (!isFinishing() && bindSmartDialog.isShowing()) {
            bindSmartDialog.cancelDialog();
        }
        ToastUtils.showToast(mContext, getString(R.string.smart_apmode_time_out));
        goBackHome();
    }

    /**
     * The back button stops the animation on the UI thread before leaving.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == vstc.CSAIR.client.R.id.as_back_ib) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
            });
            goBackHome();
        }
    }


    /**
     * The back key first goes to the add screen; the event is still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackHome();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳到主页面
     */
    private void goBackHome() {
        Intent intent = new Intent(TSearchActivity.this, ScanAddActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Creates the dialog only when none exists, so a repeated SHOW_PROGRESS reuses it. It passes
     * 150000 (2500 * 60) and this activity as the timeout listener.
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 2500 * 60, this);
        }
        if (!isFinishing())
            cProgressDialog.show();
    }

    /**
     * Always builds a new dialog, passing 60000 (1000 * 60), and replaces the stored reference.
     */
    private void startProgressDialogUpdate() {
        cProgressDialog = CustomProgressDialog.createDialog(mContext, 1000 * 60, this);
        if (!isFinishing())
            cProgressDialog.show();
    }


    /**
     * Leaves the reference in place when the dialog is not showing, so startProgressDialog may
     * reuse it.
     */
    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    /**
     * Shows the manual-join prompt and hides the progress dialog, so the two are not left open
     * together.
     */
    private void startConnectDialog() {
        if (!isFinishing())
            connectWifiDialog.show();
        stopProgressDialog();
    }

    private void stopConnectDialog() {
        if (connectWifiDialog.isShowing()) {
            connectWifiDialog.cancelDialog();
        }
    }

    /**
     * Returns to the add-device screen with the same door_type so the user can start over.
     */
    private void goBackAdd() {
        Intent intent = new Intent(TSearchActivity.this, TAddTakePicDoorBellActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("door_type", type);
        startActivity(intent);
        finish();
    }

    private void scanWifi() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).SSID.startsWith("DoorBell") || results.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
                LogTools.d(TAG, "SSID --- :" + results.get(i).SSID);
            }
        }
    }


    /**
     * 返回当前所连接的WiFi名称
     */
    public String getCurrentSSID() {
        String SSID = "";
        WifiAdmin wifiAdmin = new WifiAdmin(TSearchActivity.this);
        if (PublicDefine.isWiFiConnect(TSearchActivity.this)) {
            SSID = wifiAdmin.getWifiInfo().getSSID();
            if (SSID != null && SSID.contains("\"")) {
                SSID = SSID.substring(1, SSID.length() - 1);
            }
        } else {
            PublicDefine.toggleWiFi(TSearchActivity.this, true);
        }
        return SSID;
    }

    private void initWiFiLists() {
        WifiAdmin wifiAdmin = new WifiAdmin(mContext);
        List<ScanResult> initList = wifiAdmin.getWifiList();
        int initListSize = initList.size();
        doorBellLists.clear();
        for (int i = 0; i < initListSize; i++) {
            if (type.equals("D1") || type.equals("D2") || type.equals("D3")) {
                if (initList.get(i).SSID.startsWith("@DoorBell.") || initList.get(i).SSID.startsWith
                        ("DoorBell.") || initList.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
                    BindSmartBean root = new BindSmartBean();
                    root.setSSID(initList.get(i).SSID);
                    doorBellLists.add(root);
                }
            }
        }
        if (doorBellLists.size() > 0) {
            bindStatus = true;
        }
        if (bindStatus) {
            //这里找到DoorBell or ELLE.DB的设备，取消掉timer,把弹出的UI界面改成连接这个设备的
            if (mSearchTimerTask != null) {
                mSearchTimerTask.cancel();
                mSearchTimerTask = null;
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    if (bindWifiDialog.isShowing()) {
                        bindWifiDialog.cancelDialog();
                    }
                    LogTools.debug("door_config", "bindSmartDialog show");
                    bindSmartDialog.showDialog(doorBellLists, type);
                }
            });
        }
    }

    /**
     * When op is true, registers wifiReceiver for Wi-Fi scan, signal, network, state, supplicant
     * and connectivity broadcasts; otherwise it unregisters it. Any exception, such as
     * unregistering twice, is ignored.
     */
    public void wifiReceiverOp(boolean op) {
        if (wifiHandler == null) {
            return;
        }

        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (op) {
                IntentFilter wifiFilter = new IntentFilter();
                wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                wifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                wifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(wifiReceiver, wifiFilter);
            } else {
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rejoins the device hotspot on a worker thread, using the same cipher-to-code mapping as
     * bindSmart. A null ssid does nothing.
     */
    public void connectDoorWifi(final String ssid, final String ssidPwd) {
        if (ssid == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                String ssidType = connectAp.getCipherType(mContext, ssid);
                LogTools.debug("door_config", "connectDoorWifi ssid=" + ssid + ", ssidType=" + ssidType);
                if (ssidType.equals("no")) {
                    wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 0);
                } else if (ssidType.equals("wep")) {
                    wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 1);
                } else if (ssidType.equals("wpa")) {
                    wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 2);
                }

            }
        }.start();
    }

    /**
     * Receives NewWifiReceiver results. In the hotspot phase, CONNECTED to the device SSID starts
     * UDP discovery, and CONNECTED to any other network retries the hotspot. In the home phase,
     * CONNECTED either rejects a device already saved or uploads it, and AUTH_ERROR ends the run
     * with a wrong-password message.
     */
    protected Handler wifiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case NewWifiReceiver.AUTH_ERROR:
                    if (receiveDeviceInfoSuccess) {
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.smart_wifi_pwd_wrong));
                        goBackHome();
                    }
                    break;
                case NewWifiReceiver.CONNECTED: {
                    LogTools.debug("door_config", "wifiHandler CONNECTED receiveDeviceInfoSuccess=" + receiveDeviceInfoSuccess + ", ssid=" + (String) msg.obj);
                    if (receiveDeviceInfoSuccess == false) {
                        // msg.obj carries the connected SSID, which must equal wifiNameDev exactly
                        // for discovery to start; anything else triggers another connect attempt.
                        if (wifiNameDev.equals((String) msg.obj)) {
                            // Cancels the two-minute fallback and closes the manual-join prompt if
                            // it was opened.
                            rHandler.removeMessages(SHOW_CONNECT);//连接上设备网络
                            rHandler.sendEmptyMessage(HIDE_CONNECT);
                            startUdpCheckNewDevice();
                        } else {
                            connectDoorWifi(wifiNameDev, wifiPwdDev);
                        }
                    } else {
                        // The duplicate check uses the decimal mac string, the type and the
                        // version of the found device.
                        if (onedev.checkSameSmartBell(mContext, "" + onedev.mac, onedev.type, onedev.ver)) {
                            rHandler.sendEmptyMessage(HIDE_PROGRESS);
                            ToastUtils.showToast(mContext, getString(R.string.smart_device_exists));
                            goBackHome();
                        } else {
                            // The upload runs 2500 ms after the home network reports connected.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onedev.devname = devName;
                                    // With no user-entered name, type 67 devices get the first
                                    // free name made of the doorbell string plus a number from 1
                                    // to 14; for example, suffix 3 when 1 and 2 are taken. If all
                                    // fourteen are taken, or the type differs, the name stays
                                    // empty.
                                    if (StringUtils.isEmpty(onedev.devname)) {
                                        String devName = "";
                                        if (onedev.type == 67) {
                                            for (int i = 1; i < 15; i++) {
                                                if (!(new OneDev()).checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell) + i)) {
                                                    devName = mContext.getString(R.string.sensor_Doorbell) + i;
                                                    break;
                                                }
                                            }
                                        }
                                        onedev.devname = devName;
                                        uploadToService(onedev.devname, onedev.mac, onedev.type, onedev.ver, onedev.mac32);
                                    } else {
                                        uploadToService(onedev.devname, onedev.mac, onedev.type, onedev.ver, onedev.mac32);
                                    }
                                }
                            }, 2500);

                        }
                    }

                }
                break;
            }
        }
    };

    /**
     * Handles the activity's own message codes. It is created in a field initializer, so the
     * no-argument Handler binds to the looper of the thread that built the activity.
     */
    private Handler rHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_DEVICE:
                {
                    // Reads the whole accumulated discovery list. Any exception here is swallowed,
                    // and the size check below decides whether to continue.
                    try {
                        devs = udpchecknew.newdevs;
                        LogTools.debug("door_config", "SEARCH_DEVICE devs.string=" + devs.toString());
                        if (devs.size() == 0) {
                            return;
                        }
                        oneDevs.clear();
                        TypeChoose(devs);
                    } catch (Exception e) {
                    }
                    LogTools.debug("door_config", "SEARCH_DEVICE oneDevs.size" + oneDevs.size());
                    // Only type 67 devices go on to dealDevs; other discoveries are ignored.
                    if (oneDevs.size() == 0) {
                        return;
                    }
                    dealDevs(oneDevs);
                }
                break;
                case WIFI_CONNECT_BACK: {
                    // Stops discovery on a worker thread and clears the field, so checkNewDevice
                    // would create a fresh CheckNewDevice later.
                    new Thread(new Runnable() {
                        public void run() {
                            if (udpchecknew != null) {
                                udpchecknew.isneedcheck = false;
                                udpchecknew.stopCheck();
                                udpchecknew = null;
                            }
                        }
                    }).start();
                    // From here on, wifiHandler treats CONNECTED and AUTH_ERROR as results of
                    // rejoining the home network.
                    receiveDeviceInfoSuccess = true;
                    // Both branches rejoin the home network with the code mapped from wifiType: 0
                    // for "no", 1 for "wep", 2 for "wpa".
                    if (onedev.type == 67) {
                        if (wifiType.equals("no")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 0);
                        } else if (wifiType.equals("wep")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 1);
                        } else if (wifiType.equals("wpa")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 2);
                        }
                    } else {
                        if (wifiType.equals("no")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 0);
                        } else if (wifiType.equals("wep")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 1);
                        } else if (wifiType.equals("wpa")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 2);
                        }
                    }

                }
                break;
                case HIDE_PROGRESS:
                    stopProgressDialog();
                    break;
                case SHOW_PROGRESS:
                    startProgressDialog();
                    break;
                case ABNORMAL_CONDITION:
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    ToastUtils.showToast(mContext, getString(R.string.smart_apmode_time_out));
                    goBackHome();
                    break;
                case stopSearch:
                    new Thread(new Runnable() {
                        public void run() {
                            if (udpchecknew != null) {
                                udpchecknew.stopCheck();
                                udpchecknew.isneedcheck = false;
                                udpchecknew = null;
                            }
                        }
                    }).start();
                    break;
                case SHOW_CONNECT:
                    startConnectDialog();
                    break;
                case HIDE_CONNECT:
                    stopConnectDialog();
                    break;
            }
        }
    };

    private Handler typeCheckHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Created by checkNewDevice only while this is null, and set to null by the WIFI_CONNECT_BACK
     * and stopSearch paths.
     */
    CheckNewDevice udpchecknew;

    /**
     * 开始查询新设备
     */
    private void checkNewDevice() {
        if (udpchecknew == null) {
            udpchecknew = new CheckNewDevice(this, new CheckNewDevice.OnDeviceListener() {
                public void onOneDeviceFound(final OneDev dev) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            onnewdev();
                        }

                        public void onnewdev() {
                            Message msg = new Message();
                            msg.what = SEARCH_DEVICE;
                            rHandler.sendMessage(msg);
                        }
                    });
                }

                public void onDeviceFound(List<OneDev> devs) {
                }
            });
            udpchecknew.startCheck();
        }
    }

    private void startAirkiss(String ssid, String password) {
        if (airKiss == null) {
            airKiss = new AirKiss(ssid, password);
            airKiss.start();
        }
    }

    private void stopAirkiss() {
        if (airKiss != null) {
            airKiss.stop();
            airKiss = null;

        }
    }

    /**
     * 连接设备的wifi成功之后开始搜索设备
     */
    private void startUdpCheckNewDevice() {
        if (type.equals("D1") || type.equals("D2") || type.equals("D3")) {
            checkNewDevice();
        }
    }

    /**
     * True until dealDevs has copied a device into onedev; later discovery rounds keep that first
     * identity.
     */
    private boolean doFirstFlag = true;

    /**
     * Appends the type 67 devices of Devs to oneDevs, keeping their order.
     */
    private void TypeChoose(ArrayList<OneDev> Devs) {
        for (int i = 0; i < Devs.size(); i++) {
            if (Devs.get(i).type == 67) {
                oneDevs.add(Devs.get(i));
            }
        }

    }

    /**
     * Copies the identity fields of the first device only, guarded by doFirstFlag, then sends the
     * credentials. Each later SEARCH_DEVICE sends them again to the same device.
     */
    private void dealDevs(final ArrayList<OneDev> Devs) {
        for (int i = 0; i < Devs.size(); i++) {
            if (doFirstFlag) {
                onedev.mac = Devs.get(i).mac;
                onedev.type = Devs.get(i).type;
                onedev.mac32 = Devs.get(i).mac32;
                onedev.ismac32 = Devs.get(i).ismac32;
                onedev.devname = Devs.get(i).devname;
                onedev.ver = Devs.get(i).ver;
                doFirstFlag = false;
            }
        }
        getSSidAndPassWord();

    }

    /**
     * Sends the home credentials only when a network name was supplied; otherwise nothing happens.
     */
    public void getSSidAndPassWord() {
        if (wifiName != null && wifiName.length() > 0) {
            onDoneClick(wifiName, wifiPwd);
        }
    }


    /**
     * Handles the device's answer to the credentials packet. An answer whose first data byte is 4
     * queues a restart packet when the service is bound, and in every case posts
     * WIFI_CONNECT_BACK. A null answer resends the credentials while countSendToDevice stays below
     * 3: the first and second failures resend, the third stops.
     */
    OnRecvListener configRecvListener = new OnRecvListener() {
        public void OnRecvData(PacketCheck pc) {
            if (pc != null) {
                LogTools.debug("door_config", "OnRecvData packetcheck=" + pc);
                if (pc.xdata[0] == 4) {
                    try {
                        // Sent to the broadcast address on LOCAL_PORT like the credentials packet,
                        // but its remote flag comes from onedev and replies go to recvListener.
                        BasicPacket packet2 = new BasicPacket(InetAddress.getByName("255.255.255.255"), PublicDefine.LOCAL_PORT);
                        packet2.setImportance(2);
                        packet2.setPacketRemote(onedev.getDevRemote());
                        packet2.setListener(recvListener);
                        packet2.packWifiConfigRestart(onedev);
                        if (autoBinder == null) {
                            countSendToDevice++;
                            if (countSendToDevice < 3)
                                getSSidAndPassWord();
                        } else {
                            // A successful hand-off to the service resets the retry counter.
                            countSendToDevice = 0;
                            autoBinder.addPacketToSend(packet2);
                        }
                    } catch (UnknownHostException e) {
                        countSendToDevice++;
                        if (countSendToDevice < 3)
                            getSSidAndPassWord();
                    }
                    // Posted even when the restart packet could not be queued, so the phone moves
                    // back to the home network in either case.
                    Message msg = new Message();
                    msg.what = WIFI_CONNECT_BACK;
                    Bundle data1 = new Bundle();
                    data1.putString("text", getResources().getString(R.string.smart_sensor_add_sucess));
                    msg.setData(data1);
                    rHandler.sendMessage(msg);
                }
            } else {
                countSendToDevice++;
                if (countSendToDevice < 3)
                    getSSidAndPassWord();
            }
        }
    };

    OnRecvListener recvListener = new OnRecvListener() {
        public void OnRecvData(PacketCheck pc) {
            if (pc != null) {
                LogTools.d(TAG, "收到wifi配置的回应");
                if (pc.xdata[0] == 2) {
                    int ssidlength = pc.xdata[1] & 0xFF;
                    int ssidpasslength = pc.xdata[2 + ssidlength] & 0xFF;
                    byte[] ssidbuf = new byte[ssidlength];
                    byte[] passbuf = new byte[ssidpasslength];
                    System.arraycopy(pc.xdata, 2, ssidbuf, 0, ssidlength);
                    System.arraycopy(pc.xdata, 2 + ssidlength + 1, passbuf, 0, ssidpasslength);
                }
            } else {
                LogTools.d(TAG, "wifi配置超时");
            }
        }
    };

    /**
     * Counts failed credential sends. Both failure paths of configRecvListener share it, and it
     * resets when the restart packet is queued.
     */
    private int countSendToDevice = 0;

    /**
     * 这里调用service发送回应
     */
    public void onDoneClick(String userName, String userpwd) {

        if (userName.length() > 0) {
            try {
                BasicPacket packet = new BasicPacket(InetAddress.getByName("255.255.255.255"), PublicDefine.LOCAL_PORT);
                packet.setImportance(2);
                packet.setPacketRemote(false);
                packet.setListener(configRecvListener);
                packet.packWifiConfigSet(onedev, userName, userpwd);
                if (autoBinder == null) {
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    goBackHome();
                } else {
                    autoBinder.addPacketToSend(packet);
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                goBackHome();
            }

        } else {
            rHandler.sendEmptyMessage(HIDE_PROGRESS);
            goBackHome();
        }
    }

    private SimpleDateFormat formatInsertTime;
    private Intent intent;
    /**
     * Prevents overlapping uploads. It is volatile so a write made on any thread is seen by the
     * next check.
     */
    private volatile boolean isUploadToServiceing = false;
    private LoginTokenDB loginDB;

    /**
     * 上传到服务器
     */
    private void uploadToService(final String devname, final long mac, final byte type, final byte ver, final String mac32) {
        if (isUploadToServiceing) {
            return;
        }
        isUploadToServiceing = true;
        if (isFinishing()) {
            return;

        }
        // For example, mac 0 with an empty mac32 returns here, while mac 0 with a non-empty mac32
        // goes on.
        if (("" + mac).equals("0") && "".equals(mac32) || ("" + this.type).equals("0")) {
            return;
        }
        // The token is read from the login table for the stored account name; the database is
        // opened and closed around that single read.
        String accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        loginDB.open();
        String token = loginDB.getLastLoginToken("dralenex", accountName);
        loginDB.close();
        final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        final String type2;

        // The server type is the activity's door_type when the device type is 67 and door_type is
        // D1, D2 or D3; every other case sends D1.
        if (type == 67) {
            if (this.type.equals("D1")) {
                type2 = "D1";
            } else if (this.type.equals("D2")) {
                type2 = "D2";
            } else if (this.type.equals("D3")) {
                type2 = "D3";
            } else {
                type2 = "D1";
            }
        } else {
            type2 = "D1";
        }

        String api_device_add = "https://api.vendor.example/device/v2/add";
        final String rParams;
        final String mac2;
        // For example, mac 0, mac32 "A1B2", type 67 and ver 3 give "A1B2#67#3"; mac 123456 with
        // the same type and version gives "123456#67#3".
        if (type == 67) {
            if (mac == 0 && !"".equals(mac32)) {
                mac2 = mac32 + "#" + type + "#" + ver;
                rParams = ParamsForm.getAddV2DeviceSmartBellParams(token, userid, devname, mac2, "abcdef", type2, userid);
            } else {
                mac2 = mac + "#" + type + "#" + ver;
                rParams = ParamsForm.getAddV2DeviceSmartBellParams(token, userid, devname, mac2, "abcdef", type2, userid);
            }
        } else {
            mac2 = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddV2DeviceSmartBellParams(token, userid, devname, mac2, "abcdef", type2, userid);
        }
        LogTools.debug("door_config", "添加单品 uid=" + mac2);

        VscamApi.L().runPost(api_device_add, rParams, new ApiCallBack() {

            // A failed request is retried 3000 ms later while the activity is alive. The flag is
            // cleared first so the guard lets the retry through.
            @Override
            public void onFailure(String e) {
                rHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            LogTools.debug("door_config", "onFailure");
                            isUploadToServiceing = false;
                            uploadToService(devname, mac, type, ver, mac32);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("door_config", "添加单品 code=" + code + ",json=" + json);
                switch (code) {
                    // On success the returned device_mark is saved per user and a default name is
                    // chosen as in wifiHandler. The device is saved locally only if its name is
                    // not already in use, and its type is stored under mac32 or the decimal mac by
                    // the same rule as the uid.
                    case 200:
                        isUploadToServiceing = true;
                        String device_mark = "";
                        try {
                            JSONObject obj = new JSONObject(json);
                            device_mark = obj.getString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
                        } catch (Exception e) {
                            e.toString();
                        }
                        // 关闭设别配对进度框
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        if (StringUtils.isEmpty(onedev.devname)) {
                            String devName = "";
                            if (type == 67) {
                                for (int i = 1; i < 15; i++) {
                                    if (!(new OneDev()).checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell) + i)) {
                                        devName = mContext.getString(R.string.sensor_Doorbell) + i;
                                        break;
                                    }
                                }
                            }
                            onedev.devname = devName;
                        }

                        // The account's stored login name and password are copied onto the device
                        // record before it is saved.
                        String username = LoginData.getUserInfoPwdShare(TSearchActivity.this, "username");
                        String userpwd = LoginData.getUserInfoPwdShare(TSearchActivity.this, "userpwd");
                        onedev.setCameraUserName(username);
                        onedev.setCameraPassWord(userpwd);

                        if (!onedev.checkSameName(mContext, onedev.devname)) {
                            //初始化智能设备的类型
                            if (onedev.type == 67) {
                                if (TSearchActivity.this.type.equals("D1")) {
                                    if (onedev.mac == 0 && !"".equals(onedev.mac32)) {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, onedev.mac32, "D1");
                                    } else {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(onedev.mac), "D1");
                                    }
                                } else if (TSearchActivity.this.type.equals("D2")) {
                                    if (onedev.mac == 0 && !"".equals(onedev.mac32)) {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, onedev.mac32, "D2");
                                    } else {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(onedev.mac), "D2");
                                    }
                                } else if (TSearchActivity.this.type.equals("D3")) {
                                    if (onedev.mac == 0 && !"".equals(onedev.mac32)) {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, onedev.mac32, "D3");
                                    } else {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(onedev.mac), "D3");
                                    }
                                } else {
                                    if (onedev.mac == 0 && !"".equals(onedev.mac32)) {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, onedev.mac32, "D1");
                                    } else {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(onedev.mac), "D1");
                                    }
                                }
                            }
                            onedev.addToDatabase(mContext);
                        }
                        // Maps the uid string to the user id in preferences, whether or not the
                        // local save happened.
                        MySharedPreferenceUtil.putString(mContext, mac2, userid);

                        //插入到本地数据库后保存时间
                        String insertTime = formatInsertTime.format(System.currentTimeMillis());
                        // The insert time is keyed by the decimal mac, even when the uid used
                        // mac32.
                        MyDBUtils.getDbUtils(mContext).forInsertTime("" + mac, insertTime);

                        // 提示用户绑定成功
                        ToastUtils.showToast(mContext, getString(R.string.userset_binding_suecss));
                        goBackHome();
                        break;
                    // A 403 still saves the device locally if it is not already present, and shows
                    // no toast.
                    case 403:
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        if (!onedev.checkSameSmartBell(mContext, "" + onedev.mac, onedev.type, onedev.ver)) {
                            onedev.addToDatabase(mContext);
                            MySharedPreferenceUtil.putString(mContext, mac2, userid);
                        }
                        goBackHome();
                        break;
                    // A 400 and any other code show the same timeout message and leave the screen.
                    case 400:
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                        goBackHome();
                        break;
                    default:
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                        goBackHome();
                        break;
                }
            }
        });
    }

}
