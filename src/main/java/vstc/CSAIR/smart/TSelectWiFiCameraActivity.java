/*
 * Runs the step where the user picks the router Wi-Fi that a camera should join, then pushes that
 * Wi-Fi to the camera over P2P. onResume fills the SSID field from the phone's current connection,
 * restores a saved password and makes sure location and Wi-Fi are on. Pressing Next connects to
 * the camera through CommonP2PManager with a msgCallBack. On the first onLine, GetVersion polls
 * the camera's HTTP status page on a worker thread. updateVerHandler then calls
 * NativeCaller.PPPPWifiSetting, and BridgeService reports the outcome through SetWifiCallBack,
 * which opens RemoveNetDialog or ConnectTimeOutDialog. The fields type, gotoSetWifi and the search
 * counters are shared by these callbacks across the UI, timer and executor threads.
 */
package vstc.CSAIR.smart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.activity.AAddNetCameraActivity;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.activity.wirelessConfiguration.WirelessSearchAllActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.ConnectTimeOutDialog;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.dialog.RemoveNetDialog;
import vstc.CSAIR.mk.dualauthentication.crl.CommonP2PManager;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.widgets.WiFiSelectDialog;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.widgets.WifiSetDialog;

import vstc2.nativecaller.NativeCaller;

/**
 * 选择wifi页面
 */
public class TSelectWiFiCameraActivity extends GlobalActivity implements View.OnClickListener, BridgeService.SetWifiInterface {
    private ImageButton asw_back_ib;
    private Button asw_next_btn;
    private EditText asw_wifi_account_et, asw_wifi_pwd_et;
    private ImageView select_wifi;
    private TextView asw_hint;
    private String numWifi;
    private ConnectTimeOutDialog mConnectTimeOutDialog;
    private boolean mEtWiFiPwdFlag; // 判断密码框是否为输入密码，必须为true
    private boolean mEtWiFiAccountFlag; // 判断wifi框是否有数据，必须为true
    private TextView tv_title;
    private WiFiSelectDialog wiFiSelectDialog;
    private CustomProgressDialog cProgressDialog;
    private RemoveNetDialog mRemoveNetDialog;
    private Context mContext;
    /**
     * Camera type from the intent, forwarded unchanged to AAddNetCameraActivity and
     * WirelessSearchAllActivity.
     */
    private int cameraType;
    private int typeAp = 1; //wifi设置

    private final String TAG = "TSelectWiFiActivity";
    private RelativeLayout asw_whole_relative;
    private boolean isAP = true;
    private boolean canHandSelectWifi = true;
    public static String CAN_SET_NULL_WIFI_PWD = "can_set_null_wifi_pwd";//是否增加可输入空密码
    public static String CAN_SELECT_WIFI = "can_hand_select_wifi";
    private WifiUtils mWifiUtils;
    private String currentSSID;
    private int mLan;//为1时表示是此页面为另一入口进来的
    private WifiSetDialog mWifiSetDialog;
    /**
     * Camera identity and login read from the intent in initViews; Next does nothing unless strDid
     * and strPwd are both non-null.
     */
    private String strDid;
    private String strName, strPwd;
    /**
     * Camera address and port used to build the GetVersion status URL; port defaults to 0 when the
     * extra is absent.
     */
    private String ip;
    private int port;
    /**
     * BSSID of the phone's current connection, refreshed on each onResume.
     */
    private String wifiMacString = "";
    private String wifiName;
    private String wifiPwd;
    /**
     * Type of the last message handled by updateVerHandler: 1 when the camera reported
     * wifi_change_realtime, 2 when it did not, 0 after a failed status request; SetWifiCallBack
     * skips the reboot when it is 1.
     */
    private int type = 0;
    /**
     * Ensures only the first onLine per Next press starts GetVersion; reset on each Next press and
     * in onDestroy.
     */
    private boolean gotoSetWifi = false;
    /**
     * Two worker threads that run the blocking GetVersion HTTP requests off the UI thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(2);
    /**
     * Drives searchTimerTask; cancelled and nulled in onDestroy.
     */
    protected Timer timer = new Timer();
    private searchTimerTask mSearchTimerTask;
    /**
     * searchTimerTask stops itself once SEARCHTIMES reaches this count, so polling lasts about 10
     * seconds at one run per second.
     */
    private final int SEARCHTIMES_SUM = 10;
    protected int SEARCHTIMES = 0;
    private boolean isV3;

    /**
     * mContext and mWifiUtils are set before initViews and initListener because both read
     * mContext.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wifi_camera);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        mWifiUtils = new WifiUtils(mContext);
        initViews();
        initListener();
    }

    private void initViews() {
        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
        asw_back_ib = (ImageButton) findViewById(R.id.asw_back_ib);
        asw_wifi_account_et = (EditText) findViewById(R.id.asw_wifi_account_et);
        asw_wifi_pwd_et = (EditText) findViewById(R.id.asw_wifi_pwd_et);
        asw_hint = (TextView) findViewById(R.id.asw_hint);
        asw_next_btn = (Button) findViewById(R.id.asw_next_btn);
        asw_whole_relative = (RelativeLayout) findViewById(R.id.asw_whole_relative);
        select_wifi = (ImageView) findViewById(R.id.select_wifi);
        // Every extra is optional; missing ints become 0 and missing strings null, so lan_type 0
        // means back returns to ScanAddActivity.
        mLan = getIntent().getIntExtra("lan_type", 0);
        strDid = getIntent().getStringExtra("cameraid");
        cameraType = getIntent().getIntExtra("camera_type", 0);
        strName = getIntent().getStringExtra("camera_name");
        strPwd = getIntent().getStringExtra("camera_pwd");
        ip = getIntent().getStringExtra("camera_addr");
        port = getIntent().getIntExtra("camera_port", 0);
        asw_hint.setText(mContext.getResources().getString(com.common.R.string.input_wifi_info) + mContext.getResources().getString(com.common.R.string.input_wifi_swith_network));
    }

    private void initListener() {
        // Registers this activity through a static setter so BridgeService can deliver
        // SetWifiCallBack here; paired with msgBindService, which onDestroy undoes with
        // msgUnBindService.
        BridgeService.setSetWifiInterface(this);
        CommonP2PManager.getInstance().msgBindService(mContext);
        asw_back_ib.setOnClickListener(this);
        asw_next_btn.setOnClickListener(this);
        // The progress dialog is given 2 * 60 * 1000 = 120000 ms; when its timeout listener fires,
        // the timeout dialog is shown on the UI thread.
        cProgressDialog = CustomProgressDialog.createDialogHanding(this, 2 * 60 * 1000, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                LogTools.debug("camera_config", "onTimeOut");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConnectTimeOutDialog.show();
                    }
                });
            }
        });
        // Created after cProgressDialog, but the timeout listener only reads it when it fires, so
        // the order is harmless.
        mConnectTimeOutDialog = new ConnectTimeOutDialog(this, 1);
        // "Re-add" opens AAddNetCameraActivity with the same camera type and leaves this activity
        // on the stack.
        mConnectTimeOutDialog.setOkListenner(new ConnectTimeOutDialog.ActionListenner() {
            @Override
            public void reAdd() {
                Intent intent = new Intent(TSelectWiFiCameraActivity.this, AAddNetCameraActivity.class);
                intent.putExtra("camera_type", cameraType); // 摄像头类型
                startActivity(intent);
            }
        });
        mConnectTimeOutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-up is handled, so one back press triggers goBack once; returning false
                // leaves default dialog handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    goBack(1);
                }
                return false;
            }
        });
        // Shown after a successful Wi-Fi set; both its OK button and back key open
        // WirelessSearchAllActivity with identical extras and finish this activity.
        mRemoveNetDialog = new RemoveNetDialog(this);
        mRemoveNetDialog.setOkListenner(new RemoveNetDialog.ActionListenner() {

            @Override
            public void ok() {
                // Passes the Wi-Fi credentials captured at Next plus the camera identity, so the
                // next screen can search for the camera on that network.
                Intent intent = new Intent(mContext, WirelessSearchAllActivity.class);
                intent.putExtra("ssidName", wifiName);
                intent.putExtra("ssidPwd", wifiPwd);
                intent.putExtra("camera_type", cameraType);
                intent.putExtra("intentFlag", 1);//1表示无线配置，0未无线密码设置
                intent.putExtra("resultString", "");
                intent.putExtra("isExist", false);
                intent.putExtra("lan_type", mLan);
                intent.putExtra("cameraid", strDid);
                intent.putExtra("camera_name", strName);
                intent.putExtra("camera_pwd", strPwd);
                startActivity(intent);
                finish();
            }
        });
        mRemoveNetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent intent = new Intent(mContext, WirelessSearchAllActivity.class);
                    intent.putExtra("ssidName", wifiName);
                    intent.putExtra("ssidPwd", wifiPwd);
                    intent.putExtra("camera_type", cameraType);
                    intent.putExtra("intentFlag", 1);//1表示无线配置，0未无线密码设置
                    intent.putExtra("resultString", "");
                    intent.putExtra("isExist", false);
                    intent.putExtra("lan_type", mLan);
                    intent.putExtra("cameraid", strDid);
                    intent.putExtra("camera_name", strName);
                    intent.putExtra("camera_pwd", strPwd);
                    startActivity(intent);
                    finish();
                }
                return false;
            }
        });


        // WIFI账号及密码，EditText输入内容的监听
        asw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only while the SSID field is non-empty; the password field has
                // no effect on it, so an empty password can be sent.
                if (s.length() > 0) {
                    mEtWiFiAccountFlag = true;
                    asw_next_btn.setEnabled(true);
                    asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                } else {
                    mEtWiFiAccountFlag = false;
                    asw_next_btn.setEnabled(false);
                    asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }

            }
        });


        asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        asw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Touching the background hides the keyboard; returning false lets the touch continue to
        // child views.
        asw_whole_relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(), 0);
                return false;
            }
        });
        asw_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Values are reloaded on every resume, so returning from location or Wi-Fi settings re-reads
     * the connection and re-checks both.
     */
    @Override
    public void onResume() {
        super.onResume();
        initValues();
    }

    private void initValues() {
        reqPermission("android.permission.ACCESS_FINE_LOCATION");
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // Reading the SSID needs fine location on newer Android, which is why the permission
        // request comes first.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        wifiMacString = wifiInfo.getBSSID();
        // Android reports the SSID in quotes, e.g. "HomeNet" becomes HomeNet; when it cannot read
        // the SSID it returns <unknown ssid>, which the next check treats as no connection.
        currentSSID = wifiInfo.getSSID().toString().replace("\"", "");
        if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
            // Names starting with these prefixes (DoorBell, EllE., or ELLE.DB or SOCKET in any
            // case) are treated as device hotspots, not routers, so the field is cleared with a
            // hint; e.g. "elle.db_1" upper-cases to "ELLE.DB_1" and matches.
            if (currentSSID.startsWith("DoorBell") || currentSSID.toUpperCase().startsWith("ELLE.DB") || currentSSID.startsWith("EllE.") || currentSSID.toUpperCase().startsWith("SOCKET")) {
                asw_wifi_account_et.setText("");
                asw_wifi_account_et.setHint(getString(com.common.R.string.smart_select_available_wifi));
            } else {
                asw_wifi_account_et.setText(currentSSID);
                // Puts the cursor after the filled SSID so the user can keep typing at the end.
                asw_wifi_account_et.setSelection(currentSSID.length());
            }
            // With location off, the dialog's callback type 1 opens location settings and type 0
            // closes this activity.
            if (!isLocationEnabled()) {
                WifiSetDialog wifiSetDialog = new WifiSetDialog(this);
                wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                            @Override
                            public void set(int type) {
                                if (type == 1) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    mContext.startActivity(intent);
                                } else if (type == 0) {
                                    finish();
                                }
                            }
                        }
                );
                wifiSetDialog.showDialog();
            }
        } else {
            // Reached for an empty or <unknown ssid> value; <unknown ssid> is not empty, so it is
            // still copied into the field here.
            if (currentSSID != null && !StringUtils.isEmpty(currentSSID)) {
                asw_wifi_account_et.setText(currentSSID);
                asw_wifi_account_et.setSelection(currentSSID.length());
            }
            if (!isLocationEnabled()) {
                WifiSetDialog wifiSetDialog = new WifiSetDialog(this);
                wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                            @Override
                            public void set(int type) {
                                if (type == 1) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    mContext.startActivity(intent);
                                } else if (type == 0) {
                                    finish();
                                }
                            }
                        }
                );
                wifiSetDialog.showDialog();
            } else {
                // Wi-Fi state is checked only when location is already on, so at most one prompt
                // appears per resume.
                boolean isOpenWifi = mWifiUtils.isOpenWifi();
                if (!isOpenWifi) {
                    mWifiSetDialog = new WifiSetDialog(this);
                    mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                                @Override
                                public void set(int type) {
                                    if (type == 1) {
                                        // The Wi-Fi screen opened depends on the mobile type
                                        // stored in preferences: one value gets
                                        // ACTION_WIFI_SETTINGS, all others
                                        // ACTION_PICK_WIFI_NETWORK.
                                        if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                                            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                            startActivity(wifiSettingsIntent);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                                            startActivity(intent);
                                        }

                                        // Restarts the counter and polls Wi-Fi state at once and
                                        // then every 1000 ms, so the dialog closes by itself once
                                        // Wi-Fi comes on.
                                        SEARCHTIMES = 0;
                                        mSearchTimerTask = new searchTimerTask();
                                        timer.schedule(mSearchTimerTask, 0, 1000);
                                    } else if (type == 0) {
                                        finish();
                                    }
                                }
                            }
                    );
                    mWifiSetDialog.showDialog(3);
                }
            }
        }
        wiFiSelectDialog = new WiFiSelectDialog(mContext);

        // 更新wifi密码，读取本地保存的密码
        String data = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        if (!StringUtils.isEmpty(data)) {
            asw_wifi_pwd_et.setText(data);
        } else {
            asw_wifi_pwd_et.setText("");
        }
    }

    /**
     * Back either finishes (when lan_type is 1) or jumps to ScanAddActivity; the event is then
     * still passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLan == 1) {
                finish();
            } else {
                goBack(1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.asw_back_ib)
        {
            if (mLan == 1) {
                TSelectWiFiCameraActivity.this.finish();
            } else {
                goBack(1);
            }
        }else if (id == R.id.asw_next_btn)
        {
            // The stored password is trimmed but wifiPwd below is not, so "abc " is saved as "abc"
            // and sent as "abc ".
            MySharedPreferenceUtil.saveD1Info(mContext, asw_wifi_account_et.getText().toString(), asw_wifi_pwd_et
                    .getText().toString().trim());
            wifiName = asw_wifi_account_et.getText().toString();
            wifiPwd = asw_wifi_pwd_et.getText().toString();

            LogTools.debug("camera_config", "wifiName=" + wifiName + ", strDid=" + strDid);

            // Rejects SSIDs that look like a camera or device hotspot, e.g. "IPC-1234" or "MC-01",
            // so the camera is not pointed at another device's network; nothing else happens.
            if (wifiName.startsWith("IPC-") || wifiName.startsWith("MC-") || wifiName.startsWith("@DoorBell") || wifiName.startsWith("DoorBell") || wifiName.toUpperCase().startsWith("ELLE.DB") || wifiName.startsWith("EllE.") || wifiName.toUpperCase().startsWith("SOCKET")) {
                ToastUtils.showToast(this, "非法格式，提示用户选择正确的路由器");
            } else {
                if (strDid != null && strPwd != null) {
                    cProgressDialog.show();
                    // Cleared before each connection attempt so the next onLine starts a fresh
                    // GetVersion.
                    gotoSetWifi = false;
                    // The camera ID format decides which reset call opens the P2P session; both
                    // report back through the same msgCallBack.
                    if (VuidUtils.isVuid(strDid)) {
                        CommonP2PManager.getInstance().setUid(strDid, 60000, new msgCallBack())
                                .resetPPPPVuid(mContext, "", strPwd, strDid, 0);
                    } else {
                        CommonP2PManager.getInstance().setUid(strDid, 60000, new msgCallBack())
                                .resetPPPPOld(mContext, strDid, strPwd);
                    }
                }
            }
        }
    }


    /**
     * 返回扫描添加页面
     */
    private void goBack(int start) {
        // Returns to the scan screen with startTask set; CLEAR_TOP removes the activities above an
        // existing ScanAddActivity before this one finishes.
        Intent intent = new Intent(mContext, ScanAddActivity.class);
        intent.putExtra("startTask", start);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Timer and task are cancelled so no poll runs after destroy; gotoSetWifi is cleared and the
     * P2P service bound in initListener is released.
     */
    @Override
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
        gotoSetWifi = false;
        CommonP2PManager.getInstance().msgUnBindService(mContext);
        if (cProgressDialog.isShowing()) {
            cProgressDialog.cancel();
        }
    }


    /**
     * BridgeService delivers the camera's Wi-Fi-set result here; paramInt is only logged.
     */
    @Override
    public void SetWifiCallBack(final String did, final int paramInt, final int result) {
        LogTools.debug("camera_config", "paramType=" + paramInt + ", result=" + result + ", did2=" + did);
        // Results for any other camera are ignored, including a null did.
        if (did == null || !did.equals(strDid)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cProgressDialog.isShowing()) {
                    cProgressDialog.cancel();
                }
                // result 1 counts as success: the camera is rebooted unless the last status said
                // wifi_change_realtime (type 1), then RemoveNetDialog tells the user to continue;
                // any other result shows the timeout dialog.
                if (result == 1) {
                    if (strDid != null && type != 1) {
                        LogTools.debug("camera_config", "PPPPRebootDevice did=" + strDid);
                        NativeCaller.PPPPRebootDevice(strDid);
                    }
                    mRemoveNetDialog.show();
                } else {
                    mConnectTimeOutDialog.show();
                }
            }
        });
    }

    /**
     * 通过GET请求，获取版本信息
     */
    class GetVersion implements Runnable {
        /**
         * One status request against the camera; num counts attempts and is carried through the
         * handler so retries stop after four.
         */
        private String did;
        private String ip;
        private int port;
        private String pwd;
        private int num;

        public GetVersion(String did, String ip, int port, String pwd, int num) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
            this.num = num;
        }

        public void run() {
            try {
                // Counted before the request, so the first run started with 0 reports num 1.
                num ++;
                LogTools.debug("camera_config", "GetVersion did=" + did + ", ip=" + ip + ", port=" + port);
                // Fetches the camera's status script with the admin user and the camera password
                // in the query string.
                String httpurl = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;
                URL url = new URL(httpurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set at 3000 ms; getResponseCode performs the
                // request.
                conn.setConnectTimeout(3000);
                int code = conn.getResponseCode();
                if (code == 200) {
                    HashMap<String, String> marlist = new HashMap<String, String>();
                    InputStream inputStream = conn.getInputStream();
                    String data = readData(inputStream, "ascii");
                    LogTools.debug("camera_config", "GetVersion 200!!!!!!!!! uid=" + did);
                    // Turns a script such as var wifi_change_realtime="1"; into plain key=value;
                    // pairs by removing line breaks, "var ", spaces and quotes.
                    String result = data.replaceAll("[\n\r]", "").replace("var ", "").replace(" ", "").replace("\"", "");
                    String[] res = result.split(";");
                    // Each pair splits at its last '=', e.g. wifi_change_realtime=1 gives key
                    // wifi_change_realtime and value 1; the empty text after the final ';' is
                    // dropped by split, while a piece with no '=' throws and counts as a failed
                    // attempt.
                    for (String str : res) {
                        marlist.put(str.substring(0, str.lastIndexOf("=")).toString(), str.substring(str.lastIndexOf("=") + 1).toString());
                    }

                    // Only the presence of the key matters, not its value; either branch leads to
                    // the same Wi-Fi setting call, and only type differs.
                    if (marlist.get("wifi_change_realtime") != null) {
                        LogTools.debug("camera_config", "GetVersion 200!!!!!!!!! uid=" + did + ", wifi_change_realtime=" + marlist.get("wifi_change_realtime"));
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        // num is 10 on success, but updateVerHandler reads num only for type 0.
                        bundle.putInt("num", 10);
                        msg.setData(bundle);
                        updateVerHandler.sendMessageDelayed(msg, 500);
                    } else {
                        LogTools.debug("camera_config", "GetVersion 200!!!!!!!!! no wifi_change_realtime uid=" + did);
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putInt("num", 10);
                        msg.setData(bundle);
                        updateVerHandler.sendMessageDelayed(msg, 500);
                    }
                } else {
                    LogTools.debug("camera_config", "GetVersion error!!!!!!!!!!! uid=" + did);
                    // A non-200 reply is a failed attempt: type 0 with the current count so the
                    // handler can retry.
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putInt("num", num);
                    msg.setData(bundle);
                    updateVerHandler.sendMessageDelayed(msg, 500);
                }
            } catch (Exception e) {
                LogTools.debug("camera_config", "GetVersion !!!!!!!!!! uid=" + did + ", e=" + e);
                // Network errors and parse failures are handled like a non-200 reply.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putInt("num", num);
                msg.setData(bundle);
                updateVerHandler.sendMessageDelayed(msg, 500);
            }
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks, closes both streams and decodes all bytes
     * with the given charset; an empty stream gives an empty string.
     */
    public static String readData(InputStream inSream, String charsetName) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inSream.close();
        return new String(data, charsetName);
    }



    /**
     * Created during construction on the UI thread, so messages from GetVersion, posted 500 ms
     * later, are handled on the main thread.
     */
    public Handler updateVerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Stored in the field so SetWifiCallBack can later tell whether the camera reported
            // wifi_change_realtime.
            type = msg.getData().getInt("type");
            int num = msg.getData().getInt("num");
            if (type == 1) {
                LogTools.debug("camera_config", "PPPPWifiSetting wifiName=" + wifiName + ", did=" + strDid + ", tpye=" + type);
                // Sends the SSID and password chosen at Next to the camera; the result comes back
                // through SetWifiCallBack.
                NativeCaller.PPPPWifiSetting(strDid, 1, wifiName, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, wifiPwd);
            } else if (type == 2) {
                LogTools.debug("camera_config", "PPPPWifiSetting wifiName=" + wifiName + ", did=" + strDid + ", tpye=" + type);
                NativeCaller.PPPPWifiSetting(strDid, 1, wifiName, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, wifiPwd);
            } else if (type == 0) {
                // Retries stop after four failures: runs report num 1, 2, 3 and 4, and only 4
                // passes num > 3, so the Wi-Fi setting is sent anyway.
                if(num > 3) {
                    LogTools.debug("camera_config", "PPPPWifiSetting wifiName=" + wifiName + ", did=" + strDid + ", tpye=" + type);
                    NativeCaller.PPPPWifiSetting(strDid, 1, wifiName, 0, 0, 4, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, wifiPwd);
                } else {
                    // Retries carry the current count; GetVersion increments it before the next
                    // request.
                    executorService.execute(new GetVersion(strDid, ip, port, strPwd, num));
                }
            }
        }
    };



    // 检测wifi是否已打开
    class searchTimerTask extends TimerTask {

        public searchTimerTask() {
        }

        /**
         * Runs on the Timer thread; the Wi-Fi check and dialog work are moved to the UI thread.
         */
        @Override
        public void run() {
            SEARCHTIMES++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Once Wi-Fi is on, polling stops and the prompt closes if it is still
                    // showing.
                    if (mWifiUtils.isOpenWifi()) {
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        if (mWifiSetDialog != null) {//监听来源设置wifi界面，wifi已打开，隐藏dialog
                            if (mWifiSetDialog.isShowing()) {
                                mWifiSetDialog.cancelDialog();
                            }
                        }
                    }
                }
            });
            // SEARCHTIMES counts on the Timer thread; after 10 runs, about 10 seconds, polling
            // stops even if Wi-Fi is still off.
            if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                if (mSearchTimerTask != null) {
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
            }
        }
    }

    /**
     * From KitKat on, location counts as on when LOCATION_MODE is not OFF, and a missing setting
     * counts as off; older versions need at least one allowed provider.
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean is = false;
            try {
                is = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
                return is;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Returns the connected SSID without its quotes, or "" when not on Wi-Fi, in which case it
     * also asks to turn Wi-Fi on.
     */
    public String getCurrentSSID()

    {
        WifiAdmin mWifiAdmin = new WifiAdmin(this);
        String ssid = "";
        boolean wifiConnect = PublicDefine.isWiFiConnect(this);
        if (wifiConnect) {
            ssid = mWifiAdmin.getWifiInfo().getSSID();
            // Drops the first and last characters, e.g. "HomeNet" in quotes becomes HomeNet; this
            // assumes the quotes wrap the whole name.
            if (ssid != null && ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } else {//打开wifi
            PublicDefine.toggleWiFi(this, true);
        }

        return ssid;
    }

    // P2P连接回调
    class msgCallBack implements CommonP2PManager.CommonP2PCallBack {

        /**
         * Offline, invalid, timeout and wrong password all end in the same timeout dialog, shown
         * on the UI thread.
         */
        @Override
        public void offline() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConnectTimeOutDialog.show();
                }
            });
        }

        @Override
        public void invalid() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConnectTimeOutDialog.show();
                }
            });
        }

        @Override
        public void onLine() {
            // The P2P layer can report onLine more than once; the flag lets only the first one
            // start the status poll, with the attempt count at 0.
            if (!gotoSetWifi) {
                LogTools.debug("camera_config", "p2p callback onLine wifiName=" + wifiName + ", strDid=" + strDid + ", strName=" + strName + ", ip=" + ip + ", port=" + port);
                gotoSetWifi = true;
                executorService.execute(new GetVersion(strDid, ip, port, strPwd,0));
            }
        }

        @Override
        public void timeOut() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConnectTimeOutDialog.show();
                }
            });
        }

        @Override
        public void pwdWrong() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConnectTimeOutDialog.show();
                }
            });
        }
    }

}
