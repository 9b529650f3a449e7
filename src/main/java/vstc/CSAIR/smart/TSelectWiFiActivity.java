/*
 * Lets the user confirm or pick the Wi-Fi network and password a smart doorbell should join, then
 * hands them to the next search screen. onCreate reads the intent flags and wires the views.
 * onResume calls initValues each time; it reads the phone's current connection, fills the name
 * field, asks the user to turn on location or Wi-Fi through WifiSetDialog, and restores a saved
 * password for that network. Two flags, shared by the text watchers and initValues, decide
 * together whether the next button is enabled. Pressing next goes through CheckPwsDialog, saves
 * the pair, and opens TSearchActivity or AddVideoDoorSearch depending on typeAp and type.
 */
package vstc.CSAIR.smart;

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
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.addvideodoor.AddVideoDoorSearch;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.widgets.WiFiSelectDialog;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.widgets.CheckPwsDialog;
import vstc.device.smart.widgets.WifiSetDialog;

/**
 * desc:智能门铃-选择Wi-Fi热点
 */

//门铃添加选择WiFi的页面
public class TSelectWiFiActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "TSelectWiFiActivity";
    private ImageButton asw_back_ib; //返回按钮
    private EditText asw_wifi_account_et; //Wi-Fi账号
    private EditText asw_wifi_pwd_et; //Wi-Fi密码
    private Button asw_next_btn; //下一步
    private TextView asw_hint; //提示
    private RelativeLayout asw_whole_relative; //全局空间
    private ImageView select_wifi;
    private Context mContext;
    /**
     * Overwritten in initViews from the intent, where it also defaults to 1; values 3 and 4 send
     * the user to AddVideoDoorSearch, and 4 adds the softAP extra.
     */
    private int typeAp = 1;
    private String type;
    private String numWifi;
    private boolean isAP = true;
    private boolean isV3;//是否是V3门铃
    private int mLan;
    /**
     * Both flags must be true for a watcher to enable the next button; each watcher sets only its
     * own flag and checks the other one.
     */
    private boolean mEtWiFiAccountFlag; //输入框wi-fi账户标志
    private boolean mEtWiFiPwdFlag; //输入框wi-fi密码标志

    private WiFiSelectDialog wiFiSelectDialog;
    /**
     * Intent extra keys read in onCreate; both extras default to true when absent.
     */
    public static String CAN_SELECT_WIFI = "can_hand_select_wifi";
    public static String CAN_SET_NULL_WIFI_PWD = "can_set_null_wifi_pwd";
    /**
     * When false, a touch on the name field while connected is still consumed, but no network
     * picker is shown.
     */
    private boolean canHandSelectWifi = true;
    /**
     * When true, initValues forces both flags on and the watchers never gray the button out; when
     * false, an empty name or a 1 to 7 character password disables it.
     */
    private boolean canSetNullWifiPwd = true;

    private String currentSSID;

    private WifiUtils mWifiUtils;

    /**
     * onDestroy cancels this timer and sets it to null, so nothing may schedule on it after that.
     */
    protected Timer timer = new Timer();
    private searchTimerTask mSearchTimerTask;

    /**
     * BSSID of the current connection, passed on as "wifimac" only when the chosen name still
     * equals currentSSID.
     */
    private String wifiMacString = "";
    /**
     * True only when initValues found a readable SSID; it makes touches on the name field open
     * WiFiSelectDialog.
     */
    private boolean noWifiFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wifi);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        mWifiUtils = new WifiUtils(mContext);
        canHandSelectWifi = getIntent().getBooleanExtra(CAN_SELECT_WIFI, true);
        canSetNullWifiPwd = getIntent().getBooleanExtra(CAN_SET_NULL_WIFI_PWD, true);
        initViews();
        initListener();
    }

    private void initViews() {
        asw_back_ib = findViewById(R.id.asw_back_ib);
        asw_wifi_account_et = findViewById(R.id.asw_wifi_account_et);
        asw_wifi_pwd_et = findViewById(R.id.asw_wifi_pwd_et);
        asw_hint = findViewById(R.id.asw_hint);
        asw_next_btn = findViewById(R.id.asw_next_btn);
        asw_whole_relative = findViewById(R.id.asw_whole_relative);
        select_wifi = findViewById(R.id.select_wifi);
        type = getIntent().getStringExtra("door_type");
        typeAp = getIntent().getIntExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 1);
        isAP = getIntent().getBooleanExtra("isAP", false);
        numWifi = getIntent().getStringExtra("numWifi");
        isV3 = getIntent().getBooleanExtra("V3", false);
        mLan = getIntent().getIntExtra("lan_type", 0);
        // The name field never takes focus or the keyboard; it is filled from the current
        // connection or from WiFiSelectDialog, and its touches go to the listener set in
        // initListener.
        asw_wifi_account_et.setFocusable(false);
        asw_wifi_account_et.setFocusableInTouchMode(false);
        asw_wifi_pwd_et.setFocusable(true);
        asw_wifi_pwd_et.setFocusableInTouchMode(true);

        //1.将颜色设置到文字中，通过html解析
        Spanned spanned = Html.fromHtml("<font color='#FDBF33'> " + getResources().getString(com.common.R.string.input_wifi_info) + " </font>" +
                "<font color='#2EC6F6'>" + getResources().getString(com.common.R.string.input_wifi_swith_network) + " </font>");
        //2.给TextView标签上设置文字
        asw_hint.setText(spanned);
        // Tapping the hint opens the system Wi-Fi settings through onClick.
        asw_hint.setOnClickListener(this);
    }

    private void initListener() {
        asw_back_ib.setOnClickListener(this);
        asw_next_btn.setOnClickListener(this);
        asw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty name sets its flag, and the button is enabled only if the password
                // flag is already set; an empty name clears the flag only when canSetNullWifiPwd
                // is false.
                if (editable.length() > 0) {
                    mEtWiFiAccountFlag = true;
                    if (mEtWiFiPwdFlag) {
                        asw_next_btn.setEnabled(true);
                        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    if (!canSetNullWifiPwd) {
                        mEtWiFiAccountFlag = false;
                        asw_next_btn.setEnabled(false);
                        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    }
                }
            }
        });
        asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // A password counts as valid when empty or at least 8 characters; for example, 5
                // characters with canSetNullWifiPwd false clears the flag and grays the button,
                // while 0 or 8 characters set it.
                if (editable.length() > 7 || editable.length() == 0) {
                    mEtWiFiPwdFlag = true;
                    if (mEtWiFiAccountFlag) {
                        asw_next_btn.setEnabled(true);
                        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    if (!canSetNullWifiPwd) {
                        mEtWiFiPwdFlag = false;
                        asw_next_btn.setEnabled(false);
                        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                    }
                }
            }
        });

        asw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While connected, the touch is consumed so the picker alone changes the name;
                // when not connected, false lets the event pass on unhandled.
                if (noWifiFlag) {
                    if (canHandSelectWifi) {
                        wiFiSelectDialog.showDialog(asw_wifi_account_et, asw_wifi_pwd_et);
                    }
                    return true;
                }
                return false;
            }
        });

        asw_whole_relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch anywhere on the root layout hides the keyboard opened for the password
                // field; returning false leaves the event unconsumed.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running this on every resume refreshes the name, the prompts and the button state after
        // the user returns from the settings or the picker.
        initValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and any pending poll so that no task posts to this screen after it is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
    }

    private void initValues() {
        WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        wifiMacString = info.getBSSID();
        // Android reports the SSID wrapped in quotes; for example "\"Home\"" becomes Home.
        currentSSID = info.getSSID().toString().replace("\"", "");
        LogTools.debug("camera_config", "currentSSID=" + currentSSID);
        // The "<unknown ssid>" placeholder from WifiInfo counts the same as no name at all.
        if (currentSSID == null || StringUtils.isEmpty(currentSSID) || currentSSID.equals("<unknown ssid>")) {
            noWifiFlag = false;
            mEtWiFiAccountFlag = false;
            // An unreadable name is not written into the field: the placeholder is no network.
            if (currentSSID != null && !StringUtils.isEmpty(currentSSID)) {
                asw_wifi_account_et.setText("");
            }

            // Location is checked first; the Wi-Fi prompt is shown only when location is already
            // on. In each dialog, choice 1 opens settings and choice 0 closes this screen.
            if (!isLocationEnabled()) {
                final WifiSetDialog dialog = new WifiSetDialog(this);
                dialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int type) {
                        if (type == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        } else if (type == 0) {
                            finish();
                        }
                    }
                });
                dialog.showDialog();

            } else if (!mWifiUtils.isOpenWifi()) {
                // Kept in a field so searchTimerTask can dismiss it once Wi-Fi is turned on.
                mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int type) {
                        if (type == 1) {
                            // On devices recorded as MEIZU the general Wi-Fi settings are opened,
                            // and on others the system network picker; both use request code 1.
                            if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                                Intent mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivityForResult(mIntent, 1);
                            } else {
                                Intent wifiSettingsIntent = new Intent();
                                wifiSettingsIntent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                                startActivityForResult(wifiSettingsIntent, 1);
                            }
                            // Restarts polling: the first check runs at once and then every 1000
                            // ms, for at most SEARCHTIMES_SUM runs, about ten seconds.
                            SEARCHTIMES = 0;
                            mSearchTimerTask = new searchTimerTask();
                            timer.schedule(mSearchTimerTask, 0, 1000);
                        } else if (type == 0) {
                            finish();
                        }
                    }
                });
                mWifiSetDialog.showDialog(3);
            }
        } else {
            // A readable SSID is available, so touching the name field will open the picker.
            noWifiFlag = true;
            // Networks with these prefixes are the same kind the next button refuses, so the field
            // is left blank with a hint. ELLE.DB and SOCKET match in any letter case, while
            // DoorBell and EllE. match case-sensitively.
            if (currentSSID.startsWith("DoorBell") || currentSSID.toUpperCase().startsWith("ELLE.DB") || currentSSID.startsWith("EllE.") || currentSSID.toUpperCase().startsWith("SOCKET")) {
                asw_wifi_account_et.setText("");
                asw_wifi_account_et.setHint(getString(com.common.R.string.smart_select_available_wifi));
            } else {
                asw_wifi_account_et.setText(currentSSID);
                // Puts the cursor after the filled-in name.
                asw_wifi_account_et.setSelection(currentSSID.length());
                mEtWiFiAccountFlag = true;
            }

            // Location is still required when connected, but no Wi-Fi prompt is needed on this
            // branch.
            if (!isLocationEnabled()) {
                final WifiSetDialog dialog = new WifiSetDialog(this);
                dialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int type) {
                        if (type == 1) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        } else if (type == 0) {
                            finish();
                        }
                    }
                });
                dialog.showDialog();
            }
        }

        // Recreated on each resume; the name field's touch listener uses it.
        wiFiSelectDialog = new WiFiSelectDialog(mContext);

        // Looks up the password pwsConfirmed saved under this SSID; when one is found, both flags
        // are set so the button is enabled at once.
        String wifiPassword = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        if (!StringUtils.isEmpty(wifiPassword)) {
            asw_wifi_pwd_et.setText(wifiPassword);
            mEtWiFiPwdFlag = true;
            mEtWiFiAccountFlag = true;
            asw_next_btn.setEnabled(true);
            asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
        } else {
            asw_wifi_pwd_et.setText("");
            mEtWiFiPwdFlag = false;
            asw_next_btn.setEnabled(false);
            asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
        }

        // Runs last, so it overrides the gray state set just above: with this option the button
        // stays enabled even with no name and no password.
        if (canSetNullWifiPwd) {
            mEtWiFiPwdFlag = true;
            mEtWiFiAccountFlag = true;
            asw_next_btn.setEnabled(true);
            asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    private WifiSetDialog mWifiSetDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asw_back_ib: // 返回
                finish();
                break;
            case R.id.asw_hint: //跳转系统Wi-Fi设置页面
                Intent mIntentV = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(mIntentV);
                break;
            case R.id.asw_next_btn: // 下一步
                // The dialog receives the current password text; changePws only makes the password
                // field editable again, and pwsConfirmed carries out the hand-off.
                CheckPwsDialog.getInstance(TSelectWiFiActivity.this, asw_wifi_pwd_et.getText().toString(), new CheckPwsDialog.ActionListenner() {
                    @Override
                    public void changePws() {
                        asw_wifi_pwd_et.setFocusable(true);
                        asw_wifi_pwd_et.setFocusableInTouchMode(true);
                    }

                    @Override
                    public void pwsConfirmed() {
                        Intent mIntent = new Intent(mContext, TSearchActivity.class);
                        // The name and password are stored before the prefix check below, so a
                        // refused name is still saved.
                        MySharedPreferenceUtil.saveD1Info(mContext, asw_wifi_account_et.getText().toString(), asw_wifi_pwd_et.getText().toString().trim());
                        // Routing: typeAp 3 or 4 goes to AddVideoDoorSearch with numWifi, plus V3
                        // and softAP when they apply. Otherwise a type of "DB1" goes to
                        // AddVideoDoorSearch and any other non-null type goes to TSearchActivity,
                        // each with door_type; a null type keeps the TSearchActivity intent
                        // created first.
                        if (typeAp == 4 || typeAp == 3) {
                            mIntent = new Intent(mContext, AddVideoDoorSearch.class);
                            if (isV3) {
                                mIntent.putExtra("V3", true);
                            }
                            mIntent.putExtra("numWifi", numWifi);
                            if (typeAp == 4) {
                                mIntent.putExtra("softAP", true);
                            }
                        } else if (type != null) {
                            if (type.equals("D1") || type.equals("D2") || type.equals("D3")) {
                                mIntent = new Intent(mContext, TSearchActivity.class);
                            } else if (type.equals("DB1")) {
                                mIntent = new Intent(mContext, AddVideoDoorSearch.class);
                            } else
                                mIntent = new Intent(mContext, TSearchActivity.class);
                            mIntent.putExtra("door_type", type);
                        }

                        String tempSSID = asw_wifi_account_et.getText().toString();

                        mIntent.putExtra("wifiName", asw_wifi_account_et.getText().toString());
                        mIntent.putExtra("wifiPwd", asw_wifi_pwd_et.getText().toString());

                        // The BSSID belongs only to the network the phone is on, so it is sent
                        // only when the name was not changed by hand.
                        if (tempSSID.equals(currentSSID)) {
                            mIntent.putExtra("wifimac", wifiMacString);
                        }

                        // A name with any of these prefixes shows a toast asking the user to
                        // choose the right router, and the search screen is not opened.
                        if (tempSSID.startsWith("IPC-") || tempSSID.startsWith("@DoorBell") || tempSSID.startsWith("DoorBell")
                                || tempSSID.toUpperCase().startsWith("ELLE.DB") || tempSSID.startsWith("EllE.") || tempSSID.toUpperCase().startsWith("SOCKET")) {
                            ToastUtils.showToast(TSelectWiFiActivity.this, "非法格式，提示用户选择正确的路由器");
                        } else
                            startActivity(mIntent);
                    }

                });


                break;
        }
    }

    /**
     * 获取当前手机所处的Wifi名称
     */
    public String getCurrentSSID() {
        // If connected, returns the SSID with its first and last characters removed whenever it
        // contains a quote, e.g. "\"Office\"" becomes Office; if not, it turns Wi-Fi on and
        // returns an empty string.
        WifiAdmin mWifiAdmin = new WifiAdmin(this);
        String currentSSID = "";
        if (PublicDefine.isWiFiConnect(this)) {
            currentSSID = mWifiAdmin.getWifiInfo().getSSID();
            if (currentSSID != null) {
                if (currentSSID.contains("\"")) {
                    currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
                }
            }
        } else {
            PublicDefine.toggleWiFi(this, true);
        }

        return currentSSID;
    }

    /**
     * Runs on the timer's thread once a second after the Wi-Fi picker is opened; it counts runs
     * and posts a check that closes the Wi-Fi prompt once Wi-Fi is on.
     */
    class searchTimerTask extends TimerTask {

        @Override
        public void run() {
            SEARCHTIMES++;
            // The Wi-Fi check and the dialog dismissal are posted to the UI thread because they
            // touch views.
            runOnUiThread(new Runnable() {
                public void run() {

                    if (mWifiUtils.isOpenWifi()) {
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        if (mWifiSetDialog != null) {
                            if (mWifiSetDialog.isShowing()) {
                                mWifiSetDialog.cancelDialog();
                            }
                        }
                    }
                }
            });
            // On the tenth run SEARCHTIMES reaches 10, which is not less than SEARCHTIMES_SUM, so
            // polling stops even if Wi-Fi never came on.
            if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                if (mSearchTimerTask != null) {
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
            }
        }
    }

    private final int SEARCHTIMES_SUM = 10;
    protected int SEARCHTIMES = 0;

    /**
     * On KitKat and later this reads LOCATION_MODE, and a missing setting counts as off; on older
     * versions any non-empty list of allowed providers means location is on.
     */
    private boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

}
