/*
 * Collects the Wi-Fi name and password for camera setup and passes them, with the extras this
 * screen was started with, on to WirelessSearchAllActivity. On every resume it reads the phone's
 * current connection. The SSID fills the name field unless it looks like a device hotspot. Dialogs
 * ask the user to turn on location or Wi-Fi when either is off. After the user accepts the Wi-Fi
 * dialog, a timer polls once a second for up to ten ticks and stops itself and the dialog once
 * Wi-Fi is on. On Next the password is stored under the network name through
 * MySharedPreferenceUtil, and the next resume reads it back so a known network prefills its
 * password.
 */
package vstc.CSAIR.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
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

import com.common.util.MySharedPreferenceUtil;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.activity.wirelessConfiguration.WirelessSearchAllActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.widgets.WiFiSelectDialog;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.widgets.CheckPwsDialog;
import vstc.device.smart.widgets.WifiSetDialog;

public class InputWifiActivity extends GlobalActivity implements View.OnClickListener {
    private String resultString;
    private String currentBssid;
    private final String TAG = "TSelectWiFiActivity";
    private Context mContext;
    private ImageButton asw_back_ib;
    private Button asw_next_btn;
    private RelativeLayout asw_whole_relative;
    private EditText asw_wifi_account_et;
    private EditText asw_wifi_pwd_et;
    private TextView asw_hint;
    private WifiUtils mWifiUtils;
    private WifiSetDialog mWifiSetDialog;
    private boolean mEtWiFiAccountFlag;
    private boolean mEtWiFiPwdFlag;
    private int mLan;
    private String wifiName;
    private String wifiPwd;
    private TextView tv_title;
    private String sendMac;
    private String strDid;
    private int typeAp = 1;
    private WiFiSelectDialog wiFiSelectDialog;
    private ImageView select_wifi;
    private boolean isAP = true;
    private int cameraType;
    private String type;
    private String numWifi;
    private boolean canHandSelectWifi = true;
    public static String CAN_SELECT_WIFI = "can_hand_select_wifi";
    public static String CAN_SET_NULL_WIFI_PWD = "can_set_null_wifi_pwd";
    private boolean isV3;//是否是V3 的设备连接
    private int intentFlag;
    private boolean isExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_wifi);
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
        // lan_type 1 selects the one-key title and 0 the AP-bind title; any other value leaves the
        // layout's title unchanged.
        mLan = getIntent().getIntExtra("lan_type", 0);
        strDid = getIntent().getStringExtra("cameraid");
        cameraType = getIntent().getIntExtra("camera_type", 0);
        if (mLan == 1) {
            tv_title.setText(com.common.R.string.wifi_config_onekey);
        } else if (mLan == 0) {
            tv_title.setText(com.common.R.string.apcamera_bind_set_wifi);
        }

        // The hint joins two HTML font spans in different colours, and tapping it opens the system
        // Wi-Fi settings so the user can switch networks.
        Spanned spanned = Html.fromHtml("<font color='#FDBF33'> " + getResources().getString(com.common.R.string.input_wifi_info) + " </font>" + "<font color='#2EC6F6'>" + getResources().getString(com.common.R.string.input_wifi_swith_network) + " </font>");
        asw_hint.setText(spanned);
        sendMac = getIntent().getStringExtra("sendMac");
        currentBssid = getIntent().getStringExtra("currentBssid");
        resultString = getIntent().getStringExtra("resultString");
        // The defaults are 0 and false when the caller leaves these extras out; they are only
        // passed through to the next screen.
        intentFlag = getIntent().getIntExtra("intentFlag", 0);
        isExist = getIntent().getBooleanExtra("isExist", false);
        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
    }

    private void initListener() {
        asw_back_ib.setOnClickListener(this);
        asw_next_btn.setOnClickListener(this);
        // Keeps mEtWiFiAccountFlag equal to whether the name field holds any text; the password
        // watcher below does the same with mEtWiFiPwdFlag.
        asw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mEtWiFiAccountFlag = true;
                } else {
                    mEtWiFiAccountFlag = false;
                }
            }
        });

        asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mEtWiFiPwdFlag = true;
                } else {
                    mEtWiFiPwdFlag = false;
                }
            }
        });

        // Returning false leaves the touch unconsumed, so hiding the keyboard does not block other
        // handling of the event.
        asw_whole_relative.setOnTouchListener((View v, MotionEvent event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(), 0);
            return false;
        });

        asw_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                mContext.startActivity(wifiSettingsIntent);
            }
        });
        // The name field cannot take focus, so it only shows the current SSID and cannot be typed
        // into, while the password field stays editable.
        asw_wifi_account_et.setFocusable(false);
        asw_wifi_account_et.setFocusableInTouchMode(false);
        asw_wifi_pwd_et.setFocusable(true);
        asw_wifi_pwd_et.setFocusableInTouchMode(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so after coming back from the settings screens opened below, the
        // SSID, the password and the location and Wi-Fi checks are refreshed.
        initValues();
    }

    private void initValues() {

        WifiInfo wifiinfo = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        wifiMacString = wifiinfo.getBSSID();
        // The platform wraps a UTF-8 SSID in double quotes, which are removed here; when there is
        // no readable connection it reports "<unknown ssid>", which the check below excludes.
        currentSSID = wifiinfo.getSSID().toString().replace("\"", "");

        //判断当前是否连接到设备的wifi热点
        if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
            // Names starting with DoorBell or EllE., or with ELLE.DB or SOCKET in any case, count
            // as device hotspots: "socket_01" upper-cases to "SOCKET_01" and matches, so the field
            // gets a hint to pick another network instead of that name.
            if (currentSSID.startsWith("DoorBell") || currentSSID.toUpperCase().startsWith("ELLE.DB") || currentSSID.startsWith("EllE.") || currentSSID.toUpperCase().startsWith("SOCKET")) {
                asw_wifi_account_et.setHint(getString(com.common.R.string.smart_select_available_wifi));
            } else {
                asw_wifi_account_et.setText(currentSSID);
                asw_wifi_account_et.setSelection(currentSSID.length());
            }
            // The SSID is only readable while location services are on. In this dialog, flag 1
            // opens the location settings and flag 0 closes the screen.
            if (!isLocationEnabled()) {
                // This local dialog hides the field of the same name, so the timer task cannot
                // dismiss it.
                WifiSetDialog mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int flag) {
                        if (flag == 1) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                            mContext.startActivity(intent);
                        } else if (flag == 0) {
                            finish();
                        }
                    }
                });
                mWifiSetDialog.showDialog();
            }
        } else {
            if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
                asw_wifi_account_et.setText(currentSSID);
                asw_wifi_account_et.setSelection(currentSSID.length());
            }
            // Without a usable SSID, location is checked first, and the Wi-Fi check runs only when
            // location is already on.
            if (!isLocationEnabled()) {
                WifiSetDialog mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int flag) {
                        if (flag == 1) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                            mContext.startActivity(intent);
                        } else if (flag == 0) {
                            finish();
                        }
                    }
                });
                mWifiSetDialog.showDialog();
            } else {
                if (!mWifiUtils.isOpenWifi()) {
                    //去打开wifi设置页面
                    mWifiSetDialog = new WifiSetDialog(this);
                    mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                        @Override
                        public void set(int flag) {
                            if (flag == 1) {
                                // Phones recorded as MEIZU get the general Wi-Fi settings screen;
                                // all others get the network picker action.
                                if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                                    Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                                    startActivity(wifiSettingsIntent);
                                } else {
                                    Intent i = new Intent();
                                    i.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                    startActivity(i);
                                }
                                // The counter is reset before each new task, so every accepted
                                // dialog gets a fresh ten ticks. The first tick runs at once and
                                // then one runs every 1000 ms on the shared timer.
                                SEARCHTIMES = 0;
                                mSearchTimerTask = new searchTimerTask();
                                timer.schedule(mSearchTimerTask, 0, 1000);
                            } else if (flag == 0) {
                                finish();
                            }
                        }
                    });
                    mWifiSetDialog.showDialog(3);
                }
            }

        }

        wiFiSelectDialog = new WiFiSelectDialog(mContext);
        // The lookup key is the current SSID, the same key saveD1Info uses on Next. An empty
        // result clears the field so that a password from another network is not left behind.
        String wifiPwd = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        if (!StringUtils.isEmpty(wifiPwd)) {
            asw_wifi_pwd_et.setText(wifiPwd);
        }else{
            asw_wifi_pwd_et.setText("");
        }
        // The focus rules are applied again on every resume, after the text has been filled in.
        asw_wifi_account_et.setFocusable(false);
        asw_wifi_account_et.setFocusableInTouchMode(false);
        asw_wifi_pwd_et.setFocusable(true);
        asw_wifi_pwd_et.setFocusableInTouchMode(true);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asw_back_ib:
                goBack(1);
                break;
            case R.id.asw_next_btn:
                // The saved password is trimmed but the forwarded one is not: "abc " is stored as
                // "abc" yet sent on as "abc ".
                MySharedPreferenceUtil.saveD1Info(mContext, asw_wifi_account_et.getText().toString(), asw_wifi_pwd_et.getText().toString().trim());

                wifiName = asw_wifi_account_et.getText().toString();
                wifiPwd = asw_wifi_pwd_et.getText().toString();
                LogTools.debug("camera_config", "wifiName=" + wifiName + ", strDid=" + strDid + "__cameraType=" + cameraType);

                // CheckPwsDialog receives the raw password. pwsConfirmed moves on, and changePws
                // only makes the password field focusable again.
                CheckPwsDialog.getInstance(this, asw_wifi_pwd_et.getText().toString(), new CheckPwsDialog.ActionListenner() {
                    @Override
                    public void pwsConfirmed() {
                        LogTools.print("time test inputwifi :" + System.currentTimeMillis());
                        Intent intent = new Intent(InputWifiActivity.this.mContext, WirelessSearchAllActivity.class);
                        // The name sent onward is wifiName, taken from the field.
                        intent.putExtra("ssidName", wifiName);
                        intent.putExtra("ssidPwd", wifiPwd);
                        intent.putExtra("currentBssid", currentBssid);
                        intent.putExtra("sendMac", sendMac);
                        intent.putExtra("camera_type", cameraType);
                        intent.putExtra("intentFlag", intentFlag);
                        intent.putExtra("resultString", resultString);
                        intent.putExtra("isExist", isExist);
                        // Finishing here takes this screen off the back stack, so going back from
                        // the search screen skips it.
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void changePws() {
                        asw_wifi_pwd_et.setFocusable(true);
                        asw_wifi_pwd_et.setFocusableInTouchMode(true);

                    }
                });
                break;
        }
    }

    /**
     * flag arrives as the startTask extra. CLEAR_TOP brings an existing ScanAddActivity to the
     * front and removes the activities above it.
     */
    private void goBack(int flag) {

        Intent intent = new Intent(InputWifiActivity.this.mContext, ScanAddActivity.class);
        intent.putExtra("startTask", flag);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private String currentSSID;
    private String wifiMacString = "";
    /**
     * Created with the activity and cancelled and nulled in onDestroy; a cancelled Timer cannot
     * schedule again.
     */
    protected Timer timer = new Timer();
    private searchTimerTask mSearchTimerTask;
    /**
     * With the first tick at 0 ms and one per second after it, the tenth tick comes about 9
     * seconds after scheduling.
     */
    private final int SEARCHTIMES_SUM = 10;
    protected int SEARCHTIMES = 0;

    /**
     * Runs on the timer thread. It counts ticks and posts the Wi-Fi check to the UI thread. On the
     * tenth tick it cancels itself whether or not Wi-Fi came on.
     */
    class searchTimerTask extends TimerTask {
        @Override
        public void run() {
            SEARCHTIMES++;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Wi-Fi is on, so polling stops and the "turn on Wi-Fi" dialog is closed if it
                    // is still showing.
                    if (mWifiUtils.isOpenWifi()) {
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        if (mWifiSetDialog != null && mWifiSetDialog.isShowing()) {
                            mWifiSetDialog.cancelDialog();
                        }
                    }
                }
            });
            if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                if (mSearchTimerTask != null) {
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops every task still scheduled on it; the task reference is then
        // cleared as well.
        if (timer != null) {
            timer.cancel();

            timer = null;
        }
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();

            mSearchTimerTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogTools.print("time test inputwifi 2 :" + System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogTools.print("time test inputwifi 3:" + System.currentTimeMillis());
    }

    public String getCurrentSSID() {
        WifiAdmin mWifiAdmin = new WifiAdmin(this);
        String ssid = "";
        // When connected, a name containing a quote loses its first and last character, so
        // "\"Home\"" becomes "Home". When not connected, toggleWiFi is called with true and the
        // empty string is returned.
        if (PublicDefine.isWiFiConnect(this)) {
            ssid = mWifiAdmin.getWifiInfo().getSSID();
            if (ssid != null && ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } else {
            PublicDefine.toggleWiFi(this, true);
        }
        return ssid;
    }

    /**
     * 检测地理位置服务是否开启
     */
    private boolean isLocationEnabled() {
        // KitKat and later read LOCATION_MODE, and a missing setting counts as off. Older versions
        // count location as on when the allowed-providers list is not empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            // Any mode other than OFF counts as enabled, including battery-saving and sensors-only
            // modes.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


}
