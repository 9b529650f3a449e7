/*
 * Collects the Wi-Fi name and password that voice pairing will send to a camera. Each time the
 * screen resumes, it reads the phone's current SSID into a read-only name field and recalls a
 * saved password for that SSID. If location or Wi-Fi is off, it shows a WifiSetDialog that leads
 * to system settings, and when Wi-Fi was off a timer checks once a second for it to come on. The
 * next button saves the pair, asks CheckPwsDialog to confirm the password, and then passes the
 * name, the password and the three voice_* extras received from the caller on to
 * VoiceConfigActivity.
 */
package vstc.CSAIR.mk.voicerecog;

import android.content.Context;
import android.content.Intent;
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
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.widgets.WiFiSelectDialog;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.widgets.CheckPwsDialog;
import vstc.device.smart.widgets.WifiSetDialog;

public class VoiceInputWifiActivity extends GlobalActivity implements View.OnClickListener {
    private Context mContext;

    private ImageButton asw_back_ib;
    private RelativeLayout asw_whole_relative;
    private EditText asw_wifi_account_et, asw_wifi_pwd_et;
    private TextView tv_title, asw_hint;
    private Button asw_next_btn;

    /**
     * Set true while the matching field holds at least one character and false once it is emptied,
     * by the text watchers in initListener.
     */
    private boolean mEtWiFiAccountFlag;
    private boolean mEtWiFiPwdFlag;

    private WifiUtils mWifiUtils;
    private int lan_type = 0;
    private int cameraType = 0;
    private String resultString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_input_wifi);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        mWifiUtils = new WifiUtils(mContext);
        initViews();
        initListener();
    }

    private void initViews() {
        asw_whole_relative = findViewById(R.id.asw_whole_relative);
        tv_title = findViewById(com.pay.library.R.id.tv_title);
        asw_back_ib = findViewById(R.id.asw_back_ib);
        asw_wifi_account_et = findViewById(R.id.asw_wifi_account_et);
        asw_wifi_pwd_et = findViewById(R.id.asw_wifi_pwd_et);
        asw_hint = findViewById(R.id.asw_hint);
        asw_next_btn = findViewById(R.id.asw_next_btn);

        tv_title.setText(com.common.R.string.apcamera_bind_set_wifi);
        // The hint is two resource strings wrapped in font tags of two different colours; tapping
        // it opens the system Wi-Fi settings (see initListener).
        Spanned sed = Html.fromHtml("<font color='#FDBF33'> " + getResources().getString(com.common.R.string.input_wifi_info) + " </font><font color='#2EC6F6'>" + getResources().getString(com.common.R.string.input_wifi_swith_network) + " </font>");
        asw_hint.setText(sed);
        asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue); // 下一步

        // Missing extras leave lan_type and cameraType at 0 and resultString null; all three are
        // forwarded unchanged to VoiceConfigActivity.
        lan_type = getIntent().getIntExtra("voice_lan_type", 0);
        resultString = getIntent().getStringExtra("voice_result_string");
        cameraType = getIntent().getIntExtra("voice_camera_type", 0);
    }

    private void initListener() {
        asw_back_ib.setOnClickListener(this);
        asw_next_btn.setOnClickListener(this);
        asw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text sets the flag and an emptied field clears it; the password
                // watcher below follows the same rule.
                if (s.length() > 0) {
                    mEtWiFiAccountFlag = true;
                } else {
                    if (mEtWiFiAccountFlag)
                        mEtWiFiAccountFlag = false; // wifi名称
                }

            }
        });
        asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mEtWiFiPwdFlag = true;
                    if (mEtWiFiAccountFlag) {

                    }

                } else {
                    if (mEtWiFiPwdFlag) mEtWiFiPwdFlag = false;//wifi密码
                }
            }
        });
        // Any touch on the background hides the soft keyboard; returning false leaves the touch
        // unconsumed, so the layout still handles it normally.
        asw_whole_relative.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(), 0);
                return false;
            }
        });
        asw_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intent);
            }
        });

        // The name field cannot take focus, so it is filled only from the phone's connection in
        // initValues and only the password is typed by hand; initValues repeats these four calls
        // on every resume.
        asw_wifi_account_et.setFocusable(false);
        asw_wifi_account_et.setFocusableInTouchMode(false);
        asw_wifi_pwd_et.setFocusable(true);
        asw_wifi_pwd_et.setFocusableInTouchMode(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        initValues();
    }

    private void initValues() {
        // Reads the network the phone is joined to at this moment, not a scan result.
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // getSSID returns the name wrapped in double quotes, which are removed here, e.g. "Home"
        // becomes Home; when the SSID cannot be read Android reports <unknown ssid>, which the
        // next check treats like no connection.
        currentSSID = wifi.getConnectionInfo().getSSID().toString().replace("\"", "");
        if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
            // When the phone is joined to a network whose name starts with one of these prefixes
            // (case-insensitive only for ELLE.DB and SOCKET), the field text is not changed and
            // only a hint to choose another network is set.
            if (currentSSID.startsWith("DoorBell") || currentSSID.toUpperCase().startsWith("ELLE.DB") || currentSSID.startsWith("EllE.") || currentSSID.toUpperCase().startsWith("SOCKET")) {
                // 自定义ap热点不赋值名称
                asw_wifi_account_et.setHint(getString(com.common.R.string.smart_select_available_wifi));
            } else {
                asw_wifi_account_et.setText(currentSSID);
                asw_wifi_account_et.setSelection(currentSSID.length());
            }
            // Even with a known SSID, location off brings up WifiSetDialog: choice 1 opens
            // location settings, choice 0 closes this screen, and other values do nothing.
            if (!isLocationEnabled()) {
                WifiSetDialog mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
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
                mWifiSetDialog.showDialog();
            }
        } else {
            // Here the SSID is empty or <unknown ssid>; in the second case this condition holds
            // and both the SSID and the field are cleared to an empty string.
            if (currentSSID != null && !StringUtils.isEmpty(currentSSID)) {
                currentSSID = "";
                asw_wifi_account_et.setText(currentSSID);
                asw_wifi_account_et.setSelection(currentSSID.length());
            }
            if (!isLocationEnabled()) {
                WifiSetDialog mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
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
                mWifiSetDialog.showDialog();
            } else if (!mWifiUtils.isOpenWifi()) {
                mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int type) {
                        if (type == 1) {
                            if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                                Intent localIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(localIntent);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                                startActivity(intent);
                            }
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
        }

        // A new selection dialog is created on every resume and kept in wiFiSelectDialog.
        wiFiSelectDialog = new WiFiSelectDialog(mContext);
        // Pre-fills the password saved under currentSSID by an earlier press of next, otherwise
        // empties the field.
        String d1Info = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        if (!StringUtils.isEmpty(d1Info)) {
            asw_wifi_pwd_et.setText(d1Info);
        } else {
            asw_wifi_pwd_et.setText("");
        }
        asw_wifi_account_et.setFocusable(false);
        asw_wifi_account_et.setFocusableInTouchMode(false);
        asw_wifi_pwd_et.setFocusable(true);
        asw_wifi_pwd_et.setFocusableInTouchMode(true);

    }

    private WiFiSelectDialog wiFiSelectDialog;

    /**
     * Snapshots of both fields taken when next is pressed, read later by the confirm callback.
     */
    private String wifiName;
    private String wifiPwd;

    /**
     * 点击事件
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.asw_back_ib:
                goBack(1);
                break;
            // Next stores the name and the trimmed password through saveD1Info, which initValues
            // reads back on a later visit, then copies both fields untrimmed into wifiName and
            // wifiPwd for forwarding.
            case R.id.asw_next_btn:
                // 配网
                MySharedPreferenceUtil.saveD1Info(mContext, asw_wifi_account_et.getText().toString(), asw_wifi_pwd_et.getText().toString().trim());
                wifiName = asw_wifi_account_et.getText().toString();
                wifiPwd = asw_wifi_pwd_et.getText().toString();
                LogTools.debug("voice_camera_config", "wifiName=" + wifiName);
                // CheckPwsDialog receives the typed password. changePws only makes the password
                // field focusable again so it can be edited, while pwsConfirmed starts
                // VoiceConfigActivity with the network, the password and the caller's three extras
                // and closes this screen.
                CheckPwsDialog.getInstance(VoiceInputWifiActivity.this, asw_wifi_pwd_et.getText().toString(), new CheckPwsDialog.ActionListenner() {
                    @Override
                    public void changePws() {
                        asw_wifi_pwd_et.setFocusable(true);
                        asw_wifi_pwd_et.setFocusableInTouchMode(true);
                    }

                    @Override
                    public void pwsConfirmed() {
                        Intent intent = new Intent(mContext, VoiceConfigActivity.class);
                        intent.putExtra("voice_wifi_name", wifiName);
                        intent.putExtra("voice_wifi_pwd", wifiPwd);
                        intent.putExtra("voice_lan_type", lan_type);
                        intent.putExtra("voice_result_string", resultString);
                        intent.putExtra("voice_camera_type", cameraType);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Returns to ScanAddActivity with startTask set to index (1 from the back button);
     * FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing ScanAddActivity, and
     * finish drops this one.
     */
    private void goBack(int index) {
        Intent i = new Intent(mContext, ScanAddActivity.class);
        i.putExtra("startTask", index);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * One Timer for the activity's lifetime; onDestroy cancels it and sets it to null.
     */
    protected Timer timer = new Timer();
    /**
     * Holds the Wi-Fi-off dialog so searchTimerTask can dismiss it once Wi-Fi is on; the location
     * dialogs in initValues are local and not tracked here.
     */
    private WifiSetDialog mWifiSetDialog;
    private String currentSSID;

    /**
     * Upper bound on polling ticks: at one tick per 1000 ms the poll stops after about ten seconds
     * even if Wi-Fi never comes on.
     */
    private final int SEARCHTIMES_SUM = 10;
    protected int SEARCHTIMES = 0;

    /**
     * Each tick counts itself on the timer thread, then posts a Wi-Fi check to the UI thread; as
     * soon as Wi-Fi is on the task cancels itself and closes the Wi-Fi dialog if it is still
     * showing.
     */
    class searchTimerTask extends TimerTask {
        @Override
        public void run() {
            SEARCHTIMES++;
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    if (mWifiUtils.isOpenWifi()) {
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel(); // 退出核实循环
                            mSearchTimerTask = null;
                        }
                        if (mWifiSetDialog != null && mWifiSetDialog.isShowing()) {
                            mWifiSetDialog.cancelDialog();
                        }
                    }
                }
            });
            // The limit check runs on the timer thread right after posting, e.g. the tenth run
            // raises SEARCHTIMES to 10, 10 >= 10, and the task cancels itself while its last
            // posted check may still run.
            if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                if (mSearchTimerTask != null) {
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
            }
        }
    }

    private searchTimerTask mSearchTimerTask;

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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns the connected SSID with its first and last characters cut off when it contains a
     * quote, e.g. "Office" becomes Office; if Wi-Fi is not connected it asks PublicDefine to
     * switch Wi-Fi on and returns an empty string.
     */
    public String getCurrentSSID() {
        WifiAdmin wifiAdmin = new WifiAdmin(this);
        String cuSsid = "";
        if (PublicDefine.isWiFiConnect(this)) {
            cuSsid = wifiAdmin.getWifiInfo().getSSID();
            if (cuSsid != null && cuSsid.contains("\"")) {
                cuSsid = cuSsid.substring(1, cuSsid.length() - 1);
            }
        } else {
            PublicDefine.toggleWiFi(this, true);
        }
        return cuSsid;
    }

    /**
     * 判断定位服务是否开启
     *
     * @return true 表示开启
     */
    private boolean isLocationEnabled() {
        // From KitKat on, location counts as on when LOCATION_MODE is anything but off, and a
        // missing setting counts as off; older systems only check that the allowed-providers list
        // is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
