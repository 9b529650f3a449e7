/*
 * Lets the user confirm the Wi-Fi name and password that a smart device should join, then hands
 * them on. onCreate reads the intent flags and wires up views and listeners. Each onResume runs
 * initValues, which reads the phone's current connection, fills the name field, may prompt for
 * location or Wi-Fi settings, and restores a saved password. The text watchers keep the next
 * button's enabled state in step with mEtWiFiAccountFlag and mEtWiFiPwdFlag. On next, a
 * confirmation dialog saves the pair and then either starts a search screen chosen by the device
 * type or returns the pair to the caller through rHandler.
 */
package vstc.device.smart.activity.search;

import android.content.Context;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.publicfun.PublicDefine;

import java.util.Timer;
import java.util.TimerTask;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.wifi.WifiAdmin;
import vstc.device.smart.utils.wifi.WifiUtils;
import vstc.device.smart.widgets.CheckPwsDialog;
import vstc.device.smart.widgets.MyTextWatcher;
import vstc.device.smart.widgets.ToastUtils;
import vstc.device.smart.widgets.WiFiSelectDialog;
import vstc.device.smart.widgets.WifiSetDialog;

/**
 * onClick serves only the back and next buttons that initListener registers.
 */
public class SmartSelectWiFiActivity extends SmartGlobalActivity implements
        View.OnClickListener {
    /**
     * Intent extra key read in onCreate. When its value is false, touching the name field no
     * longer opens the network picker, though the touch is still consumed while connected.
     */
    public static String CAN_SELECT_WIFI = "can_hand_select_wifi";
    /**
     * Intent extra key, default true. When true, initValues enables next whatever the password,
     * and the watchers stop disabling it for an empty name or a short password.
     */
    public static String CAN_SET_NULL_WIFI_PWD = "can_set_null_wifi_pwd";

    private ImageButton asw_back_ib;// 返回上一个页面按钮
    private EditText asw_wifi_account_et;// WiFi 账号
    private EditText asw_wifi_pwd_et;// WiFi 密码
    private TextView asw_hint;// 提示信息
    private Button asw_next_btn;// 下一步按钮
    private RelativeLayout asw_whole_relative;// 点击收起键盘

    private boolean mEtWiFiAccountFlag;// wifi名
    private boolean mEtWiFiPwdFlag;// wifi密码

    private Context mContext;
    private ImageView select_wifi;

    private String numWifi;

    /**
     * Device kind from the "door_type" extra. It changes the button label and decides where
     * pwsConfirmed goes; when it is null, confirming only saves the password.
     */
    private String type;

    /**
     * Overwritten in initViews from the "isAP" extra, which defaults to false. For LIGHT, PLUG and
     * the MQTT variants it picks between the AP and non-AP search screens.
     */
    private boolean isAP = true;
    private boolean canHandSelectWifi = true;
    private boolean canSetNullWifiPwd = true;

    private WifiUtils mWifiUtils;

    /**
     * Recreated on every initValues, so the picker always starts from the latest resume.
     */
    private WiFiSelectDialog wiFiSelectDialog;
    /**
     * Kept in a field only for the unknown-SSID prompt, so searchTimerTask can dismiss it once
     * Wi-Fi comes on.
     */
    private WifiSetDialog mWifiSetDialog;
    /**
     * The polling task currently scheduled. It is set to null whenever it is cancelled, either by
     * itself or by onDestroy.
     */
    private searchTimerTask mSearchTimerTask;

    /**
     * BSSID of the connection at the last resume. It is sent as "wifimac" only when the name field
     * still equals currentSSID.
     */
    private String wifiMacString = "";

    /**
     * True when the phone reports a usable network name. The name field's touch listener uses it
     * to decide whether to open the picker.
     */
    private boolean noWifiFlag = false;

    /**
     * One Timer shared by every polling task. After onDestroy cancels it, no further task can be
     * scheduled on it.
     */
    protected Timer timer = new Timer();

    private boolean isV3;

    /**
     * SSID at the last resume with its quote characters removed. It may hold the platform's
     * "<unknown ssid>" placeholder.
     */
    private String currentSSID;
    /**
     * Tick limit for searchTimerTask. With a 1000 ms period, polling gives up after about ten
     * seconds.
     */
    private final int SEARCHTIMES_SUM = 10;// 10秒

    /**
     * Ticks counted by the running task; reset to 0 before each new schedule.
     */
    protected int SEARCHTIMES = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_select_wifi);
        LogPrintf.info("blue_config", "");
        mContext = this;
        mWifiUtils = new WifiUtils(mContext);
        // Read before the first onResume, so initValues already sees both flags.
        canHandSelectWifi = getIntent().getBooleanExtra(CAN_SELECT_WIFI, true);
        canSetNullWifiPwd = getIntent().getBooleanExtra(CAN_SET_NULL_WIFI_PWD,
                true);
        // Must run before initListener, which attaches listeners to the views looked up here.
        initViews();
        initListener();
    }

    /**
     * 实例化views
     */
    private void initViews() {

        asw_back_ib = (ImageButton) findViewById(R.id.asw_back_ib);
        asw_wifi_account_et = (EditText) findViewById(R.id.asw_wifi_account_et);
        asw_wifi_pwd_et = (EditText) findViewById(R.id.asw_wifi_pwd_et);
        asw_hint = (TextView) findViewById(R.id.asw_hint);
        asw_next_btn = (Button) findViewById(R.id.asw_next_btn);
        asw_whole_relative = (RelativeLayout) findViewById(R.id.asw_whole_relative);
        select_wifi = (ImageView) findViewById(R.id.select_wifi);

        type = getIntent().getStringExtra("door_type");
        isAP = getIntent().getBooleanExtra("isAP", false);
        numWifi = getIntent().getStringExtra("numWifi");
        isV3 = getIntent().getBooleanExtra("V3", false);

        // Only BLUE_SMOKE changes the button label; every other type keeps the layout's text.
        if (type != null) {
            if (type.equals("BLUE_SMOKE")) {
                asw_next_btn.setText(R.string.smart_blue_bind_next);
            }
        }
        // The name field takes no keyboard focus. Its text comes only from the current connection
        // or from the picker dialog.
        asw_wifi_account_et.setFocusable(false);
        asw_wifi_account_et.setFocusableInTouchMode(false);
        asw_wifi_pwd_et.setFocusable(true);
        asw_wifi_pwd_et.setFocusableInTouchMode(true);
    }

    @Override
    public void onResume() {

        super.onResume();
        LogPrintf.info("blue_config", "");
        // Runs on every resume, so coming back from the location or Wi-Fi settings screen re-reads
        // the connection and refreshes the prompts.
        initValues();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Cancelling the timer stops any pending ticks once the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
    }

    /**
     * 定位服务是否开启
     *
     * @return
     */
    private boolean isLocationEnabled() {
        // From KITKAT on, reads LOCATION_MODE. If the setting is missing, locationMode keeps its
        // OFF default and the method returns false. Older systems treat an empty or null
        // allowed-providers list as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(this.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(
                    this.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * 给views初始化
     */
    private void initValues() {
        WifiInfo wifiInfo = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo();
        wifiMacString = wifiInfo.getBSSID();
        // Android wraps UTF-8 SSIDs in double quotes, and replace drops every quote character, so
        // "\"Home\"" becomes Home.
        currentSSID = wifiInfo.getSSID().toString();
        currentSSID = currentSSID.replace("\"", "");

        // A usable name is non-empty and not the "<unknown ssid>" placeholder the platform reports
        // when it cannot give the name.
        if (currentSSID != null && !StringUtils.isEmpty(currentSSID)
                && !currentSSID.equals("<unknown ssid>")) {
            noWifiFlag = true;
            // For names with these prefixes, the name is not written into the field and a hint
            // asks the user to pick another network. Only "ELLE.DB" and "SOCKET" ignore case, so
            // "socket_1" matches but "doorbell1" does not.
            if (currentSSID.startsWith("DoorBell")
                    || currentSSID.toUpperCase().startsWith("ELLE.DB")
                    || currentSSID.startsWith("EllE.")
                    || currentSSID.toUpperCase().startsWith("SOCKET")) {
                asw_wifi_account_et.setHint(getString(R.string.smart_select_available_wifi));
            } else {

                asw_wifi_account_et.setText(currentSSID);
                asw_wifi_account_et.setSelection(currentSSID.length());
                mEtWiFiAccountFlag = true;
            }

            // Even with a usable name, a location-off dialog is shown. Choice 1 opens the location
            // settings and choice 0 closes this screen.
            if (!isLocationEnabled()) {

                WifiSetDialog dialog = new WifiSetDialog(SmartSelectWiFiActivity.this);
                dialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int dialogType) {
                        if (dialogType == 1) {
                            Intent settingsIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(settingsIntent);
                        }else if(dialogType == 0) {
                            SmartSelectWiFiActivity.this.finish();
                        }
                    }
                });
                dialog.showDialog();
            }
        } else {
            noWifiFlag = false;
            mEtWiFiAccountFlag = false;

            // With no usable connection the field is cleared; the literal "<unknown ssid>" is no
            // network name.
            if (currentSSID != null && !StringUtils.isEmpty(currentSSID)) {
                asw_wifi_account_et.setText("");
            }

            // A location-off prompt takes priority; the unknown-SSID Wi-Fi prompt shows only when
            // location is on.
            if (!isLocationEnabled()) {
                WifiSetDialog  dialog = new WifiSetDialog(this);
                        dialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                            @Override
                            public void set(int dialogType) {
                                if (dialogType == 1) {
                                    Intent settingsIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                                    mContext.startActivity(settingsIntent);
                                }else if(dialogType == 0) {
                                    SmartSelectWiFiActivity.this.finish();
                                }
                            }
                        });
                        dialog.showDialog();
            } else if (currentSSID.equals("<unknown ssid>")) {

                // Unknown name with location on: the AP_TIP dialog offers to open Wi-Fi settings
                // and then polls until Wi-Fi is on.
                mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int dialogType) {
                        if (dialogType == 1) {
                            String phone_brand = SmartSharedPreferenceDefine
                                    .getMobileTypen(mContext);
                            // A stored brand value chooses the standard Wi-Fi settings screen;
                            // other phones get the network-picker action.
                            if ("MEIZU".equals(phone_brand)) {
                                Intent intent = new Intent(
                                        Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                //将用于跳转
                                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                startActivity(intent);
                            }

                            // 检测网络，是否打开wifi
                            SEARCHTIMES = 0;
                            mSearchTimerTask = new searchTimerTask();
                            timer.schedule(mSearchTimerTask, 0, 1000);
                        } else if (dialogType == 0) {
                            SmartSelectWiFiActivity.this.finish();
                        }
                    }
                });
                mWifiSetDialog.showDialog(WifiSetDialog.AP_TIP);
            }
        }

        wiFiSelectDialog = new WiFiSelectDialog(mContext);
        // Password stored earlier for this SSID by saveSsidInfo in pwsConfirmed. If one is found,
        // both flags become true and next is enabled straight away.
        String wifiPwd = SmartSharedPreferenceDefine.getSsidInfo(mContext,
                currentSSID);
        if (!StringUtils.isEmpty(wifiPwd)) {
            asw_wifi_pwd_et.setText(wifiPwd);
            mEtWiFiPwdFlag = true;
            mEtWiFiAccountFlag = true;
            asw_next_btn.setEnabled(true);
            asw_next_btn
                    .setBackgroundResource(R.drawable.smart_bg_btn_blue);
        } else {
            asw_wifi_pwd_et.setText("");
            mEtWiFiPwdFlag = false;
            asw_next_btn.setEnabled(false);
            asw_next_btn
                    .setBackgroundResource(R.drawable.smart_bg_btn_gray);
        }

        // This overrides the disabled state set just above, so next stays enabled even when no
        // password is saved.
        if (canSetNullWifiPwd) {
            mEtWiFiPwdFlag = true;
            mEtWiFiAccountFlag = true;
            asw_next_btn.setEnabled(true);
            asw_next_btn
                    .setBackgroundResource(R.drawable.smart_bg_btn_blue);
        }

    }

    /**
     * 给views设置监听器
     */
    private void initListener() {

        asw_back_ib.setOnClickListener(this);
        asw_next_btn.setOnClickListener(this);

        // ** EdigText监听 **
        asw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // Any non-empty name sets the name flag, but next is enabled only if the password
                // flag is also true.
                if (s.length() > 0) {
                    mEtWiFiAccountFlag = true;
                    if (mEtWiFiPwdFlag) {
                        asw_next_btn.setEnabled(true);
                        asw_next_btn
                                .setBackgroundResource(R.drawable.smart_bg_btn_blue);
                    }
                } else {
                    // Clearing the name disables next only when an empty password is not allowed.
                    if (!canSetNullWifiPwd) {
                        mEtWiFiAccountFlag = false;
                        asw_next_btn.setEnabled(false);
                        asw_next_btn
                                .setBackgroundResource(R.drawable.smart_bg_btn_gray);
                    }
                }
            }
        });

        asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // Lengths 1 to 7 count as too short, while an empty password counts as acceptable.
                // For example, "abc" disables next unless canSetNullWifiPwd is set, but "" and
                // "abcdefgh" set the password flag.
                if (s.length() <= 7 && s.length() != 0) {
                    if (!canSetNullWifiPwd) {
                        mEtWiFiPwdFlag = false;
                        asw_next_btn.setEnabled(false);
                        asw_next_btn
                                .setBackgroundResource(R.drawable.smart_bg_btn_gray);
                    }
                } else {
                    mEtWiFiPwdFlag = true;
                    if (mEtWiFiAccountFlag) {
                        asw_next_btn.setEnabled(true);
                        asw_next_btn
                                .setBackgroundResource(R.drawable.smart_bg_btn_blue);
                    }
                }
            }
        });

        asw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While connected, the touch is consumed so the field itself never reacts, and the
                // picker fills both fields. Without a connection it returns false and the touch is
                // handled normally.
                if (noWifiFlag) {
                    if (canHandSelectWifi) {
                        wiFiSelectDialog.showDialog(asw_wifi_account_et,
                                asw_wifi_pwd_et);
                    }
                    return true;
                }
                return false;
            }
        });
        asw_whole_relative.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the background hides the keyboard. Returning false lets the touch still
                // reach other handlers.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(
                        asw_wifi_pwd_et.getWindowToken(), 0);
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.asw_back_ib) {

            finish();

        } else if (id == R.id.asw_next_btn) {

            // The dialog receives the typed password. changePws clears it for re-entry, and
            // pwsConfirmed goes on to the next step.
            CheckPwsDialog.getInstance(this, asw_wifi_pwd_et.getText()
                    .toString(), new CheckPwsDialog.ActionListenner() {
                @Override
                public void changePws() {
                    //修改
                    asw_wifi_pwd_et.setText("");
                    asw_wifi_pwd_et.setFocusable(true);
                    asw_wifi_pwd_et.setFocusableInTouchMode(true);
                }

                @Override
                public void pwsConfirmed() {
                    //继续
                    Intent intent = new Intent(mContext,
                            SmartMqttSearchActivity.class);
                    //保存密码
                    SmartSharedPreferenceDefine.saveSsidInfo(mContext,
                            asw_wifi_account_et.getText().toString(),
                            asw_wifi_pwd_et.getText().toString().trim());

                    // The pair is saved before this branch, so it is stored even for BLUE_SMOKE,
                    // D2C or an unrecognised type.
                    if (type != null) {
                        if (type.equals("LIGHT")
                                || type.equals("PLUG")) {
                            if (isAP) {

                                intent = new Intent(mContext,
                                        SmartSearchActivity.class);
                            } else {
                                intent = new Intent(mContext,
                                        SmartSearchNoApActivity.class);
                            }
                        } else if (type.equals("MQTT_LIGHT")
                                || type.equals("MQTT_PLUG")) {
                            if (isAP) {
                                intent = new Intent(mContext,
                                        SmartMqttSearchActivity.class);
                            } else {
                                intent = new Intent(mContext,
                                        SmartSearchNoApActivity.class);
                            }
                        } else if (type.equals("TOP_LIGHT")) {
                            intent = new Intent(mContext,
                                    SmartMqttSearchActivity.class);
                        } else if (type.equals("PIC_SMOKE")) {
                            intent = new Intent(mContext,
                                    SmartSearchActivity.class);
                        } else if (type.equals("BLUE_SMOKE")) {
                            // BLUE_SMOKE and D2C start no search; rHandler returns the name and
                            // password to the calling screen.
                            rHandler.sendEmptyMessage(0);
                            return;
                        } else if (type.equals("D2C")) {
                            rHandler.sendEmptyMessage(0);
                            return;
                        } else {
                            // An unrecognised type stops here with the password already saved and
                            // nothing started.
                            return;
                        }


                        intent.putExtra("door_type",
                                type);
                        String etString = asw_wifi_account_et.getText()
                                .toString();
                        intent.putExtra("wifiName", asw_wifi_account_et
                                .getText().toString());
                        intent.putExtra("wifiPwd", asw_wifi_pwd_et
                                .getText().toString());
                        // The BSSID only describes the network the phone was on, so it is omitted
                        // when the user picked a different name.
                        if (etString.equals(currentSSID)) {
                            intent.putExtra("wifimac", wifiMacString);
                        }

                        // Names with device-hotspot prefixes are refused with a toast instead of
                        // starting the search. For example, "IPC-1234" or "EllE.abc" triggers the
                        // toast.
                        if (!etString.startsWith("IPC-")
                                && !etString.startsWith("@DoorBell")
                                && !etString.startsWith("DoorBell")
                                && !etString.toUpperCase()
                                .startsWith("ELLE.DB")
                                && !etString.startsWith("EllE.")
                                && !etString.toUpperCase().startsWith(
                                "SOCKET")) {
                            startActivity(intent);
                        } else {

                            ToastUtils.showToast(SmartSelectWiFiActivity.this, "非法格式，提示用户选择正确的路由器");
                        }
                    }


                }
            });

        }
    }

    /**
     * Returns the connected SSID from WifiAdmin, or "" when there is no Wi-Fi connection; in that
     * case it also asks PublicDefine to turn Wi-Fi on. If the name contains a quote, its first and
     * last characters are cut off.
     */
    public String getCurrentSSID() {
        String ssid = "";
        WifiAdmin mWifiAdmin = new WifiAdmin(SmartSelectWiFiActivity.this);
        if (PublicDefine.isWiFiConnect(SmartSelectWiFiActivity.this)) {
            WifiInfo wifiInfo = mWifiAdmin.getWifiInfo();
            ssid = wifiInfo.getSSID();

            if (ssid != null) {
                if (ssid.contains("\"")) {
                    ssid = ssid
                            .substring(1, ssid.length() - 1);
                }
            }
        } else {
            // 打开wifi
            PublicDefine.toggleWiFi(SmartSelectWiFiActivity.this, true);

        }
        return ssid;
    }

    /**
     * Created while the activity is built on the main thread, so it dispatches there. Message 0
     * returns the current name and password with result code 1016 and finishes the screen.
     */
    private Handler rHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    // 把WiFi名和密码返回给上一个页面
                    Intent intents = new Intent();
                    intents.putExtra("wifiName", asw_wifi_account_et
                            .getText().toString());
                    intents.putExtra("wifiPwd", asw_wifi_pwd_et.getText()
                            .toString());
                    SmartSelectWiFiActivity.this.setResult(1016, intents);
                    SmartSelectWiFiActivity.this.finish();
                default:
                    break;
            }
        }
    };

    // ======================= 线程 ========================
    class searchTimerTask extends TimerTask {

        /**
         * Runs on the Timer thread once a second. It counts the tick there and posts the Wi-Fi
         * check to the UI thread.
         */
        @Override
        public void run() {
            SEARCHTIMES++;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // As soon as Wi-Fi is on, polling stops and the prompt is dismissed, since the
                    // user no longer needs it.
                    if (mWifiUtils.isOpenWifi()) {
                        // 关闭定时器
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        if (mWifiSetDialog != null
                                && mWifiSetDialog.isShowing()) {
                            mWifiSetDialog.cancelDialog();
                        }
                    }
                }
            });
            // 判断超时
            if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                // On the tenth tick polling stops even if Wi-Fi is still off, and the prompt stays
                // open. Both this check and the UI runnable may cancel the task, so each one tests
                // for null first.
                if (mSearchTimerTask != null) {
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
            }
        }

    }

}
