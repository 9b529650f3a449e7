/*
 * Runs a local-network scan for one kind of smart device, lets the user confirm a match, then
 * registers it with the account server and the local database. onResume starts a CheckNewDevice
 * scanner with a 30 s give-up timer. Each device it reports queues SEARCH_DEVICE, and TypeChoose
 * filters the results by the "door_type" extra. The first match cancels pending messages and shows
 * the bind dialog. Confirming copies the device into onedev, waits 2.5 s, checks for a local
 * duplicate, picks a default name and calls uploadToService. All UI steps go through rHandler on
 * the main thread, and every exit path ends in goBackHome.
 */
package vstc.device.smart.activity.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.common.view.SearchViewEye4;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.publicfun.PublicDefine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.device.smart.R;
import vstc.device.smart.able.BindSmartNoApCallBack;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.bean.SmartBindSmartBean;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.utils.wifi.ConnectAp;
import vstc.device.smart.utils.wifi.NewWifiReceiver;
import vstc.device.smart.utils.wifi.WifiUtils;
import vstc.device.smart.widgets.BindSmartNoApDialog;
import vstc.device.smart.widgets.CheckWifiDialog;
import vstc.device.smart.widgets.CustomProgressDialog;
import vstc.device.smart.widgets.ToastUtils;

public class SmartSearchNoApActivity extends SmartGlobalActivity implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener {
    /**
     * Message codes for rHandler's switch; each value from 100 to 107 must stay distinct, because
     * they share one handler.
     */
    private static final int HIDE_PROGRESS = 102;
    private CustomProgressDialog cProgressDialog;//进度条dialog
    private static final int SHOW_PROGRESS = 103;
    private String wifiNameDev;
    private String wifiPwdDev;
    public static int SHOW_TYPE = 1;
    private final String TAG = "taketakepicpic";//搜索设备的Activity
    private Context mContext;
    /***** ui控件 *****/
    private ImageButton as_back_ib;//返回
    private SearchViewEye4 as_search_btn;
    /***** 对象声明 *****/
    private ArrayList<SmartBindSmartBean> doorBellLists = new ArrayList<>();
    private WifiConfiguration cWifiConfig = null;
    private WifiUtils wifiUtils;
    final private static int ABNORMAL_CONDITION = 104;
    private static final int stopSearch = 105;
    private Intent intent;
    private String type;
    private ConnectAp connectAp;
    private String conssid;
    protected NewWifiReceiver wifiReceiver = null;
    private CheckWifiDialog bindWifiDialog;
    private boolean serachSuccess = false;
    private final int SEARCH_DEVICE = 100;
    private final int WIFI_CONNECT_BACK = 101;
    /**
     * Scanner for the current search; it is null when no scan has been created or after a stop
     * path cleared it. checkNewDevice builds a new one only while it is null.
     */
    CheckNewDevice udpchecknew;
    private boolean isAP = true;
    /**
     * Set to true once TypeChoose finds a match. After that, onResume no longer restarts the scan
     * and onnewdev stops queueing SEARCH_DEVICE.
     */
    private boolean bindStatus = false;
    private AirKiss airKiss;
    private BindSmartNoApDialog bindSmartDialog;
    /**
     * Device the user confirmed. The bind callback fills it, the delayed duplicate check and
     * uploadToService read it, and the HTTP response handler saves it to the database.
     */
    private OneDev onedev;
    private SimpleDateFormat formatInsertTime;
    private ArrayList<OneDev> devs;
    /**
     * Devices of the requested type gathered from SEARCH_DEVICE passes. It is cleared only when
     * checkNewDevice starts a search.
     */
    private ArrayList<OneDev> oneDevs;
    private static final int BIND_DEVICE = 106;
    private static final int UPDATE_DEVICE = 107;
    /**
     * Built with the no-argument constructor, so it handles messages on the thread that creates
     * the activity, the main thread; every dialog and toast step is routed through it.
     */
    private Handler rHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //延迟后检查设备是否已存在，再上传到服务器
                case WIFI_CONNECT_BACK:{
                    // A fresh Handler, not rHandler, runs the check 2500 ms later, so
                    // removeCallbacksAndMessages on rHandler does not drop this runnable.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // mac is concatenated to a String for the lookup. A device already
                            // stored locally ends the flow with a toast and never reaches the
                            // server.
                            if (OneDev.checkSameDeviceS(mContext, onedev.mac + "")) {
                                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                ToastUtils.showToast(SmartSearchNoApActivity.this, getResources().getString(R.string.smart_device_exists));
                                goBackHome();
                                return;
                            }else {
                                // With no name from the dialog, the first free label from 1 to 14
                                // is used: if "label1" and "label2" already exist, devName becomes
                                // "label3". If all 14 are taken, or the type matches no branch,
                                // devName stays "".
                                if (StringUtils.isEmpty(onedev.devname)) {
                                    String devName = "";
                                    if (onedev.type == (byte) 0x43) {//D1
                                        for (int i = 1; i < 15; i++) {
                                            OneDev mOneDev = new OneDev();
                                            if (!mOneDev.checkSameName(mContext, mContext.getString(R.string.smart_sensor_Doorbell) + i)) {
                                                devName = mContext.getString(R.string.smart_sensor_Doorbell) + i;
                                                break;
                                            }
                                        }
                                    }else if(onedev.type == 0x20) {//灯泡
                                        for (int i = 1; i < 15; i++) {
                                            OneDev mOneDev = new OneDev();
                                            if (!mOneDev.checkSameName(mContext, mContext.getString(R.string.smart_zigbee_light) + i)) {
                                                devName = mContext.getString(R.string.smart_zigbee_light) + i;
                                                break;
                                            }
                                        }
                                    }else if(onedev.type == 0x10) {//插座
                                        for (int i = 1; i < 15; i++) {
                                            OneDev mOneDev = new OneDev();
                                            if (!mOneDev.checkSameName(mContext, mContext.getString(R.string.smart_life_sit) + i)) {
                                                devName = mContext.getString(R.string.smart_life_sit) + i;
                                                break;
                                            }
                                        }
                                    }else if(onedev.type == (byte) 0x90) {//mqtt插座
                                        for (int i = 1; i < 15; i++) {
                                            OneDev mOneDev = new OneDev();
                                            if (!mOneDev.checkSameName(mContext, mContext.getString(R.string.smart_life_sit) + i)) {
                                                devName = mContext.getString(R.string.smart_life_sit) + i;
                                                break;
                                            }
                                        }
                                    }else if(onedev.type == (byte) 0xA0) {//mqtt 灯泡
                                        for (int i = 1; i < 15; i++) {
                                            OneDev mOneDev = new OneDev();
                                            if (!mOneDev.checkSameName(mContext, getString(R.string.smart_zigbee_light) + i)) {
                                                devName = getString(R.string.smart_zigbee_light) + i;
                                                break;
                                            }
                                        }
                                    }
                                    // The generated name is stored on onedev first, because the
                                    // response handler passes onedev.devname to checkSameName
                                    // before it calls addToDatabase.
                                    onedev.devname = devName;
                                    uploadToService(devName, onedev.mac, onedev.type, onedev.ver, onedev.mac32);
                                }else{
                                    uploadToService(onedev.devname, onedev.mac, onedev.type, onedev.ver, onedev.mac32);
                                }
                            }
                        }
                    }, 2500);
                    break;
                }
                //隐藏进度
                case HIDE_PROGRESS:
                    stopProgressDialog();
                    break;
                //显示进度
                case SHOW_PROGRESS:
                    startProgressDialog();
                    break;
                // Rereads the scanner's whole newdevs list each time. If the scanner has already
                // been nulled, or type is null, the exception is swallowed and the message does
                // nothing.
                case SEARCH_DEVICE:
                    try {
                        devs = udpchecknew.newdevs;
                        if (devs.size() == 0) {
                            return;
                        }
                        TypeChoose(devs);
                    } catch (Exception e) {
                    }
                    break;
                // Arrives 30 s after a scan starts unless TypeChoose cleared it first. The scanner
                // stops on a worker thread, the animation stops, and CheckWifiDialog opens; both
                // of its outcomes leave the screen.
                case stopSearch:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (udpchecknew != null){
                                udpchecknew.stopCheck();
                                udpchecknew.isneedcheck = false;
                                udpchecknew = null;
                            }
                        }
                    }).start();
                    as_search_btn.stop();
                    bindWifiDialog.show();
                    break;
                // Hides the progress dialog, shows the timeout toast and leaves.
                case ABNORMAL_CONDITION:
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    ToastUtils.showToast(mContext, getString(R.string.smart_apmode_time_out));
                    goBackHome();
                    break;
                // Sent only by TypeChoose after a match, so oneDevs is non-empty here.
                case BIND_DEVICE:
                    dealDevs(oneDevs);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and dialogs must exist before initListener attaches callbacks to them, which
        // fixes the order of the three init calls.
        setContentView(R.layout.smart_activity_search);
        mContext = SmartSearchNoApActivity.this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        as_back_ib = (ImageButton) findViewById(R.id.as_back_ib);
        as_search_btn = (SearchViewEye4) findViewById(R.id.as_search_btn);
        // The search animation starts at once; the back, timeout, match and destroy paths each
        // stop it.
        as_search_btn.start();
    }


    /**
     * Guard so repeated WIFI_CONNECT_BACK runs cannot start overlapping upload requests. It is
     * reset before each failure retry and after HTTP 200.
     */
    private boolean isUploadToServiceing = false;//解决添加设备 给服务器发送多次数据

    private void initValues() {
        formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        serachSuccess = false;
        wifiUtils = new WifiUtils(mContext);
        // Expected values are LIGHT, PLUG, MQTT_PLUG and MQTT_LIGHT. Any other string matches no
        // device, so the scan can only end through the 30 s timeout.
        type = getIntent().getStringExtra("door_type");
        connectAp = new ConnectAp(this);
        conssid = WifiUtils.getCurrentSSID(mContext);
        // The bind dialog gets the same type string, and its callback is set in initListener.
        bindSmartDialog = new BindSmartNoApDialog(mContext, type);
        onedev = new OneDev();
        oneDevs = new ArrayList<>();


        bindWifiDialog = new CheckWifiDialog(mContext);
    }

    /*
     * 设置监听
     */
    private void initListener() {
        as_back_ib.setOnClickListener(this);
        // Confirm shows the progress dialog, copies the chosen device's fields into onedev and
        // hands off to WIFI_CONNECT_BACK. Decline closes the dialog and leaves.
        bindSmartDialog.setBindSmartCallback(new BindSmartNoApCallBack() {
            @Override
            public void bindSmart(OneDev dev, boolean isSure) {
                if (isSure) {
                    rHandler.sendEmptyMessage(SHOW_PROGRESS);
                    onedev.mac = dev.mac;
                    onedev.type = dev.type;
                    onedev.mac32 = dev.mac32;
                    onedev.ismac32 = dev.ismac32;
                    onedev.devname = dev.devname;
                    onedev.ver = dev.ver;


                    final Message message = new Message();
                    message.what = WIFI_CONNECT_BACK;
                    rHandler.sendMessage(message);
                } else {
                    if (bindSmartDialog.isShowing()) {
                        bindSmartDialog.cancelDialog();
                    }
                    goBackHome();
                }
            }
        });

        // Either choice in this dialog leaves the screen; the isYse flag is not consulted.
        bindWifiDialog.setOnSelectListenner(new CheckWifiDialog.onSelectListennner() {
            @Override
            public void onFinsh(boolean isYse) {
                bindWifiDialog.dismiss();
                goBackHome();
            }
        });
        bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                goBackHome();
            }
        });

        bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (bindSmartDialog.isShowing()) {
                    bindSmartDialog.cancelDialog();
                }
                goBackHome();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate, which starts the first scan. After a match,
        // bindStatus keeps a return to the screen from scanning again.
        if (!bindStatus) {
            startUdpCheckNewDevice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bindStatus = false;
        // Drops pending stopSearch, SEARCH_DEVICE and upload-retry runnables so none of them fires
        // after destruction.
        rHandler.removeCallbacksAndMessages(null);
        // stopCheck runs off the main thread, as it does on every stop path in this class.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (udpchecknew != null) {
                    udpchecknew.isneedcheck = false;
                    udpchecknew.stopCheck();
                }
            }
        }).start();
        serachSuccess = false;
        if (bindSmartDialog != null) {
            if (bindSmartDialog.isShowing()) {
                bindSmartDialog.cancelDialog();
            }
        }
        as_search_btn.stop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.as_back_ib) {
            runOnUiThread(new Runnable() {
                public void run() {
                    as_search_btn.stop();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (udpchecknew != null) {
                        udpchecknew.isneedcheck = false;
                        udpchecknew.stopCheck();
                    }
                }
            }).start();
            goBackHome();
        }
    }

    private void startProgressDialog() {
        if (cProgressDialog == null) {
            // 150000 ms is a 150 s limit, after which the dialog calls onTimeOut. The dialog is
            // created lazily and dropped on dismiss, so the next show builds a new one.
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 150000, SmartSearchNoApActivity.this);
        }
        // Showing a dialog on an activity that is already finishing is skipped.
        if (!isFinishing()) {
            cProgressDialog.show();
        }
    }

    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog progressDialog) {
        if (!isFinishing() && bindSmartDialog.isShowing()) {
            bindSmartDialog.cancelDialog();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (udpchecknew != null) {
                    udpchecknew.stopCheck();
                    udpchecknew.isneedcheck = false;
                    udpchecknew = null;
                }
            }
        }).start();
        ToastUtils.showToast(mContext, getString(R.string.smart_apmode_time_out));
        goBackHome();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the scan and the animation and leaves through goBackHome; the key is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (udpchecknew != null) {
                        udpchecknew.isneedcheck = false;
                        udpchecknew.stopCheck();
                    }
                }
            }).start();
            runOnUiThread(new Runnable() {//关闭扫描动画
                public void run() {
                    as_search_btn.stop();
                }
            });
            goBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single exit path: RemoteBp.backForConfig is called before finish on every route out of this
     * screen.
     */
    private void goBackHome() {
        RemoteBp.backForConfig(this);
        finish();
    }

    /**
     * Android returns the SSID wrapped in double quotes, so the first and last characters are cut:
     * "\"Home\"" becomes "Home". With WiFi off, it turns WiFi on and returns "".
     */
    public String getCurrentSSID() {
        //这台手机的WIFI获取
        String currentSSID = "";
        WifiAdmin mAdmin = new WifiAdmin(this);
        if (PublicDefine.isWiFiConnect(this)) {
            currentSSID = mAdmin.getWifiInfo().getSSID();
            if (currentSSID != null && currentSSID.contains("\"")) {
                currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
            }
        } else {
            Log.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(this, true);
        }
        return currentSSID;
    }


    private void startUdpCheckNewDevice() {
        String ssidCurr = getCurrentSSID();
        String ssid = "null";
        if (PublicDefine.isWiFiConnect(this)) {
            WifiAdmin mAdmin = new WifiAdmin(mContext);
            ssid = mAdmin.getWifiInfo().getSSID();
            if (ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        // Discovery itself starts here; the SSID values read above do not affect it.
        checkNewDevice();
    }

    private void checkNewDevice() {
        oneDevs.clear();
        if (udpchecknew == null) {
            // The 30 s stop timer is armed only when a new scanner is created, so one search has
            // one timer.
            rHandler.sendEmptyMessageDelayed(stopSearch, 30000);
            udpchecknew = new CheckNewDevice(SmartSearchNoApActivity.this, new CheckNewDevice.OnDeviceListener() {
                @Override
                public void onOneDeviceFound(OneDev onedev) {
                    // The callback is moved onto the UI thread before it touches bindStatus and
                    // rHandler.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onnewdev();
                        }
                    });
                }

                public void onnewdev() {
                    if (!bindStatus) {
                        // Each reported device queues another SEARCH_DEVICE 1 s later; bindStatus
                        // stops this once a match is being bound.
                        rHandler.sendEmptyMessageDelayed(SEARCH_DEVICE, 1000);
                    }
                }

                @Override
                public void onDeviceFound(List<OneDev> devs) {
                }
            });
            udpchecknew.startCheck();
        }
    }

    /**
     * Device type bytes are compared as signed decimals: 32 is 0x20, 16 is 0x10, -112 is
     * (byte)0x90 and -96 is (byte)0xA0. With type "MQTT_PLUG", a device with type byte 0x90 reads
     * as -112 and is added.
     */
    private void TypeChoose(ArrayList<OneDev> devs) {
        for(int i = 0;i < devs.size();i++){
            if (type.equals("LIGHT")) {
                if (devs.get(i).type == 32) {
                    oneDevs.add(devs.get(i));
                }
            }else  if (type.equals("PLUG")) {
                if (devs.get(i).type == 16) {
                    oneDevs.add(devs.get(i));
                }
            }else  if (type.equals("MQTT_PLUG")) {
                if (devs.get(i).type == -112) {
                    oneDevs.add(devs.get(i));
                }
            }else  if (type.equals("MQTT_LIGHT")) {
                if (devs.get(i).type == -96) {
                    oneDevs.add(devs.get(i));
                }
            }
        }
        if (oneDevs.size() == 0){
            return;
        }
        bindStatus = true;
        // Clears every queued message, including later SEARCH_DEVICE passes and the 30 s
        // stopSearch, so the no-device dialog cannot appear over the bind dialog.
        rHandler.removeCallbacksAndMessages(null);
        rHandler.sendEmptyMessage(BIND_DEVICE);

        rHandler.removeMessages(stopSearch);
    }

    private void dealDevs(ArrayList<OneDev> devs) {
        // The dialog is shown first; the scanner is then stopped and nulled on a worker thread,
        // and the animation is halted.
        bindSmartDialog.showDialog(devs, type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (udpchecknew != null) {
                    udpchecknew.stopCheck();
                    udpchecknew.isneedcheck = false;
                    udpchecknew = null;
                }
            }
        }).start();
        as_search_btn.stop();
    }

    private void updateDevs(ArrayList<OneDev> devs) {
        bindSmartDialog.updateDialog(devs);
    }

    /**
     * Builds the server request for one device and posts it. Failures retry, and each HTTP answer
     * ends the screen with or without a local save.
     */
    private void uploadToService(final String deviceName, final long mac, final byte type, final byte ver, final String mac32) {
        String ssidCurr = getCurrentSSID();
        String ssid = "null";
        if (PublicDefine.isWiFiConnect(this)) {
            WifiAdmin mAdmin = new WifiAdmin(mContext);
            ssid = mAdmin.getWifiInfo().getSSID();
            if (ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        //解决添加设备 给服务器发送多次数据
        if (isUploadToServiceing) return;
        isUploadToServiceing = true;

        // && binds tighter than ||, so this returns when mac is 0 with an empty mac32, or when
        // type is 0. For example, mac 0 with mac32 "A1B2" and type 0x43 passes.
        if (("" + mac).equals(0 + "") && "".equals(mac32) || ("" + type).equals(0 + "")) {
            return;
        }
        final String token = RemoteBp.getToken();
        final String userid = RemoteBp.getUserId();
        //设备型号
        String deviceModel = "";
        if (type == (byte) 0x20) {
            deviceModel = "B1";
        } else if (type == (byte) 0x10) {
            deviceModel = "S1";
        } else if (type == (byte) 0x50) {
            deviceModel = "C1";
        } else if (type == (byte) 0x43) {
            deviceModel = "D1";
        } else if (type == (byte) 0x90) {
            deviceModel = "WS01";
        } else if (type == (byte) 0xA0) {
            deviceModel = "WL01";
        } else {
            deviceModel = "D1";
        }
        final String uid;
        String rParams;
        // uid is "mac#type#ver" with type printed as a signed byte. Mac 123456, type 0x43 and ver
        // 2 give "123456#67#2"; type 0x90 would print as -112.
        if (type == (byte) 0x43) {
            // A doorbell reporting mac 0 is identified by its mac32 string instead.
            if (mac == 0 && !"".equals(mac32)) {// 当mac 为0时，使用mac32 绑定WiFi 门铃
                uid = mac32 + "#" + type + "#" + ver;
                rParams = ParamsForm.getAddV2DeviceSmartBellParams(token, userid, deviceName, uid
                        , "abcdef", deviceModel, userid);
            } else {
                uid = mac + "#" + type + "#" + ver;
                rParams = ParamsForm.getAddV2DeviceSmartBellParams(token, userid, deviceName, uid
                        , "abcdef", deviceModel, userid);
            }
        } else if (type == (byte) 0x20) {
            uid = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddDeviceParams(token, userid, deviceName, uid
                    , "abcdef", deviceModel, "");
        } else if (type == (byte) 0x10) {
            uid = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddDeviceParams(token, userid, deviceName, uid
                    , "abcdef", deviceModel, "");
        } else if (type == (byte) 0x90 || type == (byte) 0xA0) {
            uid = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddV2DeviceSmartMQTTParams(token, userid, deviceName, onedev.getDeviceID()
                    , onedev.getDeviceID(), deviceModel);
            Log.d(TAG, "添加单品参数 -- rParams：" + rParams);
        } else {
            uid = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddV2DeviceSmartMQTTParams(token, userid, deviceName, uid
                    , "abcdef", deviceModel, userid);
        }


        // The request body comes from ParamsForm, and RemoteBp.getVersion() is passed along with
        // it.
        OkHttpHelper.getInstance().post("https://api.smarthome.example/device/v2/add", rParams, RemoteBp.getVersion(),
                new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        // Retries every 3 s for as long as the activity is not finishing. The
                        // guard is cleared first, or the recursive call would return at once;
                        // onDestroy drops a pending retry.
                        rHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    isUploadToServiceing = false;
                                    uploadToService(deviceName, mac, type, ver, mac32);
                                }
                            }
                        }, 3000);
                    }

                    @Override
                    public void onResponse(int responseCode, String response) {
                        switch (responseCode) {
                            // On 403 the device is saved locally if its name is not yet stored,
                            // and the screen closes without a toast.
                            case HttpsURLConnection.HTTP_FORBIDDEN://403
                                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                if (!onedev.checkSameName(mContext, onedev.devname)) {
                                    onedev.addToDatabase(mContext);
                                }
                                goBackHome();
                                break;

                            // 400 shows the login-timeout message and leaves without a local save.
                            case HttpsURLConnection.HTTP_BAD_REQUEST://400
                                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                                goBackHome();
                                break;
                            case HttpsURLConnection.HTTP_OK:
                                // device_mark is saved for this user. A parse failure is ignored,
                                // and the rest of the success path still runs.
                                try {
                                    JSONObject jobject = new JSONObject(response);
                                    String device_mark = jobject.getString("device_mark");
                                    SmartSharedPreferenceDefine.saveDeviceMark(mContext, userid, device_mark);
                                } catch (Exception e) {
                                    e.toString();
                                }
                                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                String cameraUserName = RemoteBp.getUserName();
                                String cameraPassWord = RemoteBp.getUserPwd();
                                // Account credentials from RemoteBp are attached to onedev before
                                // it is written to the database.
                                onedev.setCameraUserName(cameraUserName);
                                onedev.setCameraPassWord(cameraPassWord);
                                //设备未录入添加到数据库
                                if (!onedev.checkSameName(mContext, onedev.devname)) {
                                    onedev.addToDatabase(mContext);
                                }
                                //保存uid和userid
                                SmartSharedPreferenceDefine.putString(mContext, uid, userid);
                                // The bind time, as "yyyy-MM-dd HH:mm:ss", is stored under the
                                // decimal mac string.
                                String insertTime = formatInsertTime.format(System.currentTimeMillis());
                                RemoteBp.saveSmartInsertTime(mac + "", insertTime);
                                ToastUtils.showToast(mContext, getString(R.string.smart_userset_binding_suecss));
                                goBackHome();
                                isUploadToServiceing = false; //解决添加设备 给服务器发送多次数据
                                break;
                            // Any other status code is handled like 400: hide progress, show the
                            // timeout message and leave.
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
