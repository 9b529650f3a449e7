/*
 * Collects the home Wi-Fi name and password that are passed on, together with the camera hotspot's
 * SSID and password, to ApSearchBindActivity. onCreate first works out the hotspot credentials
 * from the intent in getData. initValues then fills in the current SSID when it is a usable
 * network, restores a saved password for it, and opens dialogs when location or Wi-Fi is off. Two
 * text watchers keep mEtWiFiAccountFlag and mEtWiFiPwdFlag in step, and these two flags gate the
 * Next button. After the user goes to the Wi-Fi settings, a Timer task checks once a second
 * whether Wi-Fi is on and closes the dialog when it is.
 */
package vstc.CSAIR.activity.apcamera;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.common.util.MySharedPreferenceUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.widgets.ApWiFiSelectDialog;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.widgets.WifiSetDialog;

/**
 * Ap模式选择WiFi界面
 */
public class ApSelectWiFiActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "ApSelectWiFiActivity";
    private Context mContext;

    private ImageButton aasw_back_ib;
    private RelativeLayout aasw_whole_relative;
    private EditText aasw_wifi_account_et;
    private EditText aasw_wifi_pwd_et;
    private Button aasw_next_btn;
    /**
     * Next is enabled only while both this flag and mEtWiFiPwdFlag are true; the watchers and
     * initValues keep them matching the fields.
     */
    private boolean mEtWiFiAccountFlag;
    private boolean mEtWiFiPwdFlag;

    private ApWiFiSelectDialog apWiFiSelectDialog;//wifi列表选择dialog
    private String currentSSID;
    /**
     * True once a readable SSID is known; then touching the account field opens apWiFiSelectDialog
     * instead of taking typed input.
     */
    private boolean noWifiFlag = false;

    /**
     * A value of 1 means IPCSSIDInfo must be parsed, and 2 means IPCSSID and IPCSSIDPwd arrive
     * ready-made; any other value leaves IpcSSID and IpcSsidPwd null, and null is then passed on.
     */
    private int IPCSSIDFlag;
    private String IpcSSID;
    private String IpcSsidPwd;

    private WifiUtils mWifiUtils;
    private WifiSetDialog mWifiSetDialog;//WIFI设置
    private searchTimerTask mSearchTimerTask;//定时器任务
    protected Timer timer = new Timer();//定时器

    /**
     * With the one-second period used when the Wi-Fi dialog starts the poll, the poll gives up
     * after about ten seconds.
     */
    private final int SEARCHTIMES_SUM = 10;
    protected int SEARCHTIMES = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_select_wifi);
        mContext = this;
        mWifiUtils=new WifiUtils(mContext);
        BaseApplication.getInstance().addActivity(this);
        // initValues runs before initListener, so its setText calls here fire no watcher and it
        // sets the flags itself; onResume calls initValues again, this time with the watchers
        // attached.
        initViews();
        getData();
        initValues();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the connection each time the screen comes back, for example from the location
        // or Wi-Fi settings opened below, so the fields and dialogs follow the new state.
        initValues();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Wi-Fi poll when the activity is destroyed, so it no longer ticks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
    }

    private void initViews() {
        aasw_back_ib = (ImageButton) findViewById(R.id.aasw_back_ib);
        aasw_whole_relative = (RelativeLayout) findViewById(R.id.aasw_whole_relative);
        aasw_wifi_account_et = (EditText) findViewById(R.id.aasw_wifi_account_et);
        aasw_wifi_pwd_et = (EditText) findViewById(R.id.aasw_wifi_pwd_et);
        aasw_next_btn = (Button) findViewById(R.id.aasw_next_btn);
    }

    private void getData() {
        Intent intent = getIntent();
        // The default of 0 matches neither branch.
        IPCSSIDFlag = intent.getIntExtra("IPCSSIDFlag", 0);
        if (IPCSSIDFlag == 1) {
            String IPC_SSID_Info = intent.getStringExtra("IPCSSIDInfo");
            if (IPC_SSID_Info != null) {
                // Info containing a dash is split by StringUtils. Otherwise substring(4, 10) takes
                // the six characters at indices 4 to 9 as the suffix of both the SSID and the
                // password; this needs at least 10 characters, or StringIndexOutOfBoundsException
                // is thrown.
                if(IPC_SSID_Info.contains("-")){
                 IpcSSID = StringUtils.convertSSID(IPC_SSID_Info);
                 IpcSsidPwd = StringUtils.convertSSIDPwd(IPC_SSID_Info);
                }else{
                    IpcSSID = "IPC-" + IPC_SSID_Info.substring(4, 10);
                    IpcSsidPwd = "888888" + IPC_SSID_Info.substring(4, 10);
                }
            }
            LogTools.d(TAG, "扫描添加 - IpcSSID:" + IpcSSID);
        } else if (IPCSSIDFlag == 2) {
            IpcSSID = intent.getStringExtra("IPCSSID");
            IpcSsidPwd = intent.getStringExtra("IPCSSIDPwd");
            LogTools.d(TAG, "手动添加 - IpcSSID:" + IpcSSID);
        }
    }

    private boolean isLocationEnabled() {
        // From API 19 the single LOCATION_MODE setting is read, and a missing setting counts as
        // disabled; older releases count location as enabled when any provider is listed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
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

    private void initValues() {
        currentSSID = WifiUtils.getCurrentSSID(mContext);
        // Android returns "<unknown ssid>" when it can't read the SSID, so that value counts as no
        // usable connection, just like null or empty.
        if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
            noWifiFlag = true;
            //检查当前手机连接的wifi是否是IPC的wifi，不是IPC的wifi时，当前手机连接的wifi显示
          if (!currentSSID.startsWith("IPC")) {
                //获取WifiManager
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                List<ScanResult> scanResultList = wifiManager.getScanResults();
                //循环查找当前连接的wifi，2.4G频率则赋值给输入框，5G则输入框数据为空
                for (ScanResult s : scanResultList) {
                    if (s.SSID.equals(currentSSID)) {
                        int full_channel = s.frequency;
                        // ScanResult.frequency is in MHz, so 2437 gives "2437" and fills the
                        // field, while 5180 gives "5180" and clears it. If the current SSID is not
                        // in the scan list, the field and mEtWiFiAccountFlag stay as they were.
                        if ((full_channel + "").startsWith("2")) {
                            aasw_wifi_account_et.setText(currentSSID);
                            aasw_wifi_account_et.setSelection(currentSSID.length());
                            mEtWiFiAccountFlag = true;
                        } else if ((full_channel + "").startsWith("5")) {
                            aasw_wifi_account_et.setText("");
                            aasw_wifi_account_et.setHint(this.getString(com.common.R.string.smart_select_available_wifi));
                        }
                        break;
                    }
                }
            } else {
                aasw_wifi_account_et.setText("");
                aasw_wifi_account_et.setHint(this.getString(com.common.R.string.smart_select_available_wifi));
            }
            // Android may hide SSIDs and scan results while location is off. Choosing settings
            // leaves this screen open so that onResume checks again, and cancelling finishes the
            // activity.
            if (!isLocationEnabled()) {
                WifiSetDialog wifiSetDialog = new WifiSetDialog(this);
                wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int value) {
                        if (value == 1) {//前往设置
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        } else if (value == 0) {//取消
                            finish();
                        }
                    }
                });
                wifiSetDialog.showDialog();
            }
        } else {
            // Reached for a null, empty or "<unknown ssid>" value; in the last case that text is
            // put in the field. The account flag is cleared here, so only the account watcher can
            // set it again.
            noWifiFlag = false;
            mEtWiFiAccountFlag = false;
            if (currentSSID != null && !StringUtils.isEmpty(currentSSID)) {
                aasw_wifi_account_et.setText(currentSSID);
                aasw_wifi_account_et.setSelection(currentSSID.length());
            }
            if (!isLocationEnabled()) {
                WifiSetDialog wifiSetDialog = new WifiSetDialog(this);
                wifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int value) {
                        if (value == 1) {//前往设置
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        } else if (value == 0) {//取消
                            finish();
                        }
                    }
                });
                wifiSetDialog.showDialog();
            } else if (!mWifiUtils.isOpenWifi()) {
                mWifiSetDialog = new WifiSetDialog(this);
                mWifiSetDialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int value) {
                        if (value == 1) {//前往设置
                            // Which settings screen opens depends on the stored mobile type
                            // string. After either one, the poll restarts from zero and checks
                            // Wi-Fi once a second.
                            if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))) {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction( "android.net.wifi.PICK_WIFI_NETWORK");
                                startActivity(intent);
                            }
                            SEARCHTIMES = 0;
                            mSearchTimerTask = new searchTimerTask();
                            timer.schedule(mSearchTimerTask, 0, 1000);
                        } else if (value == 0) {//取消
                            finish();
                        }
                    }
                });
                mWifiSetDialog.showDialog(3);
            }
        }
        // A new list dialog is built on every call, including each onResume.
        apWiFiSelectDialog = new ApWiFiSelectDialog(mContext);
        // The saved password is looked up by currentSSID, which matches the account text that
        // onClick saves it under.
        String currentPwd = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        LogTools.d("api", "get ssd" + currentSSID);
        if (!StringUtils.isEmpty(currentPwd)) {
            aasw_wifi_pwd_et.setText(currentPwd);
            mEtWiFiPwdFlag = true;
            // mEtWiFiPwdFlag was just set, so only the account flag decides here; if that flag is
            // false, the button keeps its previous state.
            if (mEtWiFiPwdFlag && mEtWiFiAccountFlag) {
                aasw_next_btn.setEnabled(true);
                aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
            }
        } else {
            aasw_wifi_pwd_et.setText("");
            mEtWiFiPwdFlag = false;
            aasw_next_btn.setEnabled(false);
            aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
        }
    }

    private void initListener() {
        aasw_back_ib.setOnClickListener(this);
        aasw_next_btn.setOnClickListener(this);
        aasw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty SSID counts; Next turns on only if the password is also
                // acceptable.
                if (s.length() > 0) {
                    mEtWiFiAccountFlag = true;
                    if (mEtWiFiPwdFlag) {
                        aasw_next_btn.setEnabled(true);
                        aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    mEtWiFiAccountFlag = false;
                    aasw_next_btn.setEnabled(false);
                    aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
        aasw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Accepts an empty password or one of eight or more characters. For example, seven
                // characters disable Next, and eight enable it when an SSID is present.
                if (s.length() > 7 || s.length() == 0) {
                    mEtWiFiPwdFlag = true;
                    if (mEtWiFiAccountFlag) {
                        aasw_next_btn.setEnabled(true);
                        aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    mEtWiFiPwdFlag = false;
                    aasw_next_btn.setEnabled(false);
                    aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
        aasw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch so the field takes no typed input, and the
                // list dialog receives both fields; with no usable connection the touch goes
                // through and the field is typed into normally.
                if (noWifiFlag) {
                    apWiFiSelectDialog.showDialog(aasw_wifi_account_et, aasw_wifi_pwd_et);
                    return true;
                } else {
                    return false;
                }
            }
        });
        aasw_whole_relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager manager = (InputMethodManager) ApSelectWiFiActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(aasw_wifi_pwd_et.getWindowToken(), 0);
                // Returns false so that touches on the background still reach other handlers after
                // the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aasw_back_ib:
                finish();
                break;

            case R.id.aasw_next_btn:
                // The password is saved trimmed under the account text as typed, untrimmed;
                // initValues reads it back by SSID on a later visit.
                MySharedPreferenceUtil.saveD1Info(mContext, aasw_wifi_account_et.getText().toString(),
                        aasw_wifi_pwd_et.getText().toString().trim());
                String SSID = aasw_wifi_account_et.getText().toString().trim();
                String SSIDPwd = aasw_wifi_pwd_et.getText().toString().trim();
                Intent intent = new Intent(mContext, ApSearchBindActivity.class);
                // IpcSSID and IpcSsidPwd come from getData and are null when IPCSSIDFlag was
                // neither 1 nor 2.
                intent.putExtra("IPCSSID", IpcSSID);
                intent.putExtra("IPCSSIDPwd", IpcSsidPwd);
                intent.putExtra("SSID", SSID);
                intent.putExtra("SSIDPwd", SSIDPwd);
                LogTools.d(TAG, "IPCSSID:" + IpcSSID + ",SSID:" + SSID);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Runs on the Timer thread once a second and counts ticks there. The Wi-Fi check and the
     * dialog close are posted to the UI thread because they touch the dialog.
     */
    class searchTimerTask extends TimerTask {  //检测WiFi是否已打开的定时器

        @Override
        public void run() {
            SEARCHTIMES++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWifiUtils.isOpenWifi()){
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        if (mWifiSetDialog != null && mWifiSetDialog.isShowing()){
                            mWifiSetDialog.cancelDialog();
                        }
                    }
                }
            });

            // Stops after SEARCHTIMES_SUM ticks even if Wi-Fi never came on; in that case the
            // dialog stays open.
            if (SEARCHTIMES >= SEARCHTIMES_SUM && mSearchTimerTask != null) {
                mSearchTimerTask.cancel();
                mSearchTimerTask = null;
            }
        }
    }
}
