/*
 * Shows a full-screen dialog that collects the Wi-Fi name and password a camera should join,
 * prefilled from the phone's current connection and from a password saved per SSID. The
 * constructor inflates the layout and wires the listeners; a showDialog overload must then be
 * called, which shows the window, stores the pairing values and runs initValues to fill the fields
 * and, if location or Wi-Fi is off, raise a WifiSetDialog. On confirm the result depends on the
 * hosting activity's class: it is either forwarded to WirelessSearchAllActivity or handed back
 * through InputWifiCallBack.
 */
package vstc.CSAIR.activity.wirelessConfiguration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.able.InputWifiCallBack;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LinkCameraMediaplay;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.widgets.WifiSetDialog;

public class InputWifiDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "wireless";
    private Context mContext;
    private EditText diw_wifi_name_et;//输入wifi名称
    private EditText diw_wifi_pwd_et;//输入wifi密码
    private TextView diw_switch_tv;//wifi密码下面的链接：切换Wi-Fi
    private ImageView diw_exit_iv;//退出键
    private ImageView diw_clear_pwd_iv;//清除文本框密码内容键
    private Button diw_sure_btn;//确认键
    /**
     * Set by the password watcher and initValues: true for an empty password or one of at least 8
     * characters.
     */
    private boolean mEtWiFiPwdFlag;
    /**
     * True while the name field holds text; it moves together with the confirm button's enabled
     * state.
     */
    private boolean mEtWiFiAccountFlag;
    private WifiUtils mWifiUtils;
    /**
     * sendMac through isExist are stored by showDialog and forwarded unchanged as extras on
     * confirm; a non-null sendMac also decides whether the password is saved.
     */
    private String sendMac;
    private String currentBssid;
    private String currentSSID;
    /**
     * Password read from the field on confirm; it stays null until confirm runs.
     */
    private String wifiPwd;
    private int cameratype;
    private String resultString;
    private int intentFlag;
    private boolean isExist;
    /**
     * Password found for currentSSID in the shared preferences during initValues.
     */
    private String ssidPwd;
    private TextView textTitle;//wifi标签
    private TextView textWIFI;//wifi上方的文案
    /**
     * Selects the label setup in initViews; values 0, 1 and 2 are handled, and any other value
     * keeps the layout's own visibility and text.
     */
    private int mCameraType;
    /**
     * Called only when the host activity is WirelessSearchAllActivity; code 1 means exit and code
     * 2 means confirm.
     */
    private InputWifiCallBack inputWifiCallBack;
    /**
     * This constructor leaves mCameraType at its default value.
     */
    public InputWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        mWifiUtils = new WifiUtils(context);
        init();
    }
    /**
     * mCameraType is assigned before init because initViews reads it while setting up the labels.
     */
    public InputWifiDialog(Context context,int cameraType) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mCameraType = cameraType;
        mContext = context;
        mWifiUtils = new WifiUtils(context);
        init();
    }

    private void init() {
        // Fullscreen flags hide the status bar while the dialog is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_input_wifi);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getAttributes().alpha = 1.0f;// 设置窗口的透明度，1.0不透明 0全透明
        // Taps outside do not close the dialog, so it is closed by the exit button, the back key
        // or a cancelDialog call.
        setCanceledOnTouchOutside(false);
        initViews();
        initListener();
    }

    private void initViews() {
        diw_wifi_name_et = (EditText) findViewById(R.id.diw_wifi_name_et);
        diw_wifi_pwd_et = (EditText) findViewById(R.id.diw_wifi_pwd_et);
        diw_switch_tv = (TextView) findViewById(R.id.diw_switch_tv);
        diw_exit_iv = (ImageView) findViewById(R.id.diw_exit_iv);
        diw_clear_pwd_iv = (ImageView) findViewById(R.id.diw_clear_pwd_iv);
        diw_sure_btn = (Button) findViewById(R.id.diw_sure_btn);
        textTitle = (TextView) findViewById(R.id.textTitle);
        textWIFI = (TextView) findViewById(R.id.textWIFI);
        // All three handled types hide textWIFI and the switch link and show one title combining
        // two strings; tapping that title opens Wi-Fi settings through onClick.
        if (mCameraType == 0){
            textWIFI.setVisibility(View.GONE);
            diw_switch_tv.setVisibility(View.GONE);
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(mContext.getResources().getString(com.common.R.string.input_wifi_info)
                    + mContext.getResources().getString(com.common.R.string.input_wifi_swith_network));
        }else if (mCameraType == 1) {//门铃
            textWIFI.setVisibility(View.GONE);
            diw_switch_tv.setVisibility(View.GONE);
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(mContext.getResources().getString(com.common.R.string.input_wifi_info)
                    + mContext.getResources().getString(com.common.R.string.input_wifi_swith_network));

        } else if (mCameraType == 2) {
            textWIFI.setVisibility(View.GONE);
            diw_switch_tv.setVisibility(View.GONE);
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(mContext.getResources().getString(com.common.R.string.input_wifi_info)
                    + mContext.getResources().getString(com.common.R.string.input_wifi_swith_network));
        }
    }

    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     *
     * @return true 表示开启
     */
    private boolean isLocationEnabled() {
        // On API 19 and later the single LOCATION_MODE setting decides, where any mode but off
        // counts as enabled and a missing setting counts as disabled. Older versions read the list
        // of allowed providers, where an empty or null list means disabled.
        if (Build.VERSION.SDK_INT >= 19) {
            int locationMode = 0;
            try {
                locationMode = android.provider.Settings.Secure.getInt(mContext.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }


    private void initValues() {
        currentSSID = WifiUtils.getCurrentSSID(mContext);
        // Null, empty and the literal "<unknown ssid>" are all treated as having no usable network
        // name.
        if (currentSSID != null && !StringUtils.isEmpty(currentSSID) && !currentSSID.equals("<unknown ssid>")) {
            mEtWiFiAccountFlag = true;
            diw_wifi_name_et.setText(currentSSID);
            // Even with a name found, location being off raises the settings prompt in mode 0.
            if (!isLocationEnabled()) {//如果GPS没开启
                WifiSetDialog dialog = new WifiSetDialog(mContext);
                dialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int flag) {
                        // Flag 1 opens the location settings, flag 0 closes this dialog as well,
                        // and any other flag does nothing.
                        if (flag == 1) {//设置
                            // 转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        } else if (flag == 0) {//取消,应该做退出当前页面的操作

                            cancelDialog();
                        }
                    }
                });
                dialog.showDialog(0);
            }
        } else {
            //没有名称，
            mEtWiFiAccountFlag = false;
            // The "<unknown ssid>" text is no network name, so the field is cleared for the user's.
            if (currentSSID != null && !StringUtils.isEmpty(currentSSID)) {
                diw_wifi_name_et.setText("");
            }
            // The location check comes first, so only one prompt is shown; the Wi-Fi prompt in
            // mode 3 appears only when location is on and Wi-Fi is off.
            if (!isLocationEnabled()) {//如果GPS没开启,跳转到GPS位置打开的dialog
                WifiSetDialog dialog = new WifiSetDialog(mContext);
                dialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int flag) {
                        if (flag == 1) {//设置
                            // 转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        } else if (flag == 0) {//取消,应该做退出当前页面的操作
                            cancelDialog();
                        }
                    }
                });
                dialog.showDialog(0);
            } else if (!mWifiUtils.isOpenWifi()) {
                //wifi未打开,跳转到打开wifi的界面
                WifiSetDialog dialog = new WifiSetDialog(mContext);
                dialog.setWIFICallback(new WifiSetDialog.WIFICallBack() {
                    @Override
                    public void set(int flag) {
                        if (flag == 1) {//设置

                            // For the one phone type named here the plain Wi-Fi settings screen is
                            // opened; other phones get the PICK_WIFI_NETWORK picker action.
                            if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))){
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                mContext.startActivity(intent);
                            }else {
                                Intent wifiSettingsIntent = new Intent();
                                wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                mContext.startActivity(wifiSettingsIntent);
                            }

                        } else if (flag == 0) {//取消,应该做退出当前页面的操作
                            cancelDialog();
                        }
                    }
                });
                dialog.showDialog(3);
            }
        }

        // The saved password is looked up under currentSSID exactly as detected, including the
        // placeholder value when no name could be read.
        ssidPwd= MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        // In both branches only mEtWiFiAccountFlag enables the button: a saved password fills the
        // field without changing that, and with no saved password any text left from an earlier
        // showing is cleared.
        if (!StringUtils.isEmpty(ssidPwd)){
            mEtWiFiPwdFlag = true;
            this.diw_wifi_pwd_et.setText(ssidPwd);
            if (mEtWiFiAccountFlag) {//有密码， 有名称
                diw_sure_btn.setEnabled(true);
                diw_sure_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
            } else {
                diw_sure_btn.setEnabled(false);
                diw_sure_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
            }
        }else {
            mEtWiFiPwdFlag = false;
            this.diw_wifi_pwd_et.setText("");
            if (mEtWiFiAccountFlag) {//无密码， 有名称
                diw_sure_btn.setEnabled(true);
                diw_sure_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
            } else {
                diw_sure_btn.setEnabled(false);
                diw_sure_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
            }
        }

    }

    private void initListener() {
        diw_switch_tv.setOnClickListener(this);
        textTitle.setOnClickListener(this);
        diw_exit_iv.setOnClickListener(this);
        diw_clear_pwd_iv.setOnClickListener(this);
        diw_sure_btn.setOnClickListener(this);
        textWIFI.setOnClickListener(this);

        // Any non-empty text enables confirm, so a typed name works when none was detected; the
        // setText calls in initValues also fire this watcher.
        diw_wifi_name_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {//名称
                    mEtWiFiAccountFlag = true;
                    diw_sure_btn.setEnabled(true);
                    diw_sure_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);

                } else {
                    mEtWiFiAccountFlag = false;
                    diw_sure_btn.setEnabled(false);
                    diw_sure_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });

        diw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Lengths 0 and 8 or more give true: 5 characters gives false and 8 gives true.
                // The confirm handler checks the same range.
                if (editable.length() > 7 || editable.length() == 0) {//密码
                    mEtWiFiPwdFlag = true;
                } else {
                    mEtWiFiPwdFlag = false;
                }
            }
        });
    }

    /**
     * The dialog is cancelled only while showing, so a late call from a WifiSetDialog callback
     * after this dialog has closed does nothing.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * The six-argument overload shows and fills the dialog first, and cameratype2 is stored
     * afterwards; the labels were already set up from mCameraType in the constructor and are not
     * rebuilt here.
     */
    public void showDialog(String sendMac, String currentBssid, int cameratype, String resultString, int intentFlag, boolean isExist,int cameratype2) {
        showDialog(sendMac, currentBssid, cameratype, resultString, intentFlag, isExist);
        mCameraType = cameratype2;
    }

    public void showDialog(String sendMac, String currentBssid, int cameratype, String resultString, int intentFlag, boolean isExist) {
        // The window is shown before initValues runs, so any WifiSetDialog that initValues raises
        // appears on top of this one.
        super.show();
        this.sendMac = sendMac;
        this.currentBssid = currentBssid;
        this.cameratype = cameratype;
        this.resultString = resultString;
        this.intentFlag = intentFlag;
        this.isExist = isExist;
        initValues();
    }

    //写一个默认的
    public void showDialog() {
        // The pairing values stay as they were before, which means null, 0 or false if no other
        // overload has run, and confirm forwards them as they are.
        super.show();
        initValues();
    }

    @Override
    public void onClick(View v) {
        // The three label views all open the system Wi-Fi settings; the exit and confirm buttons
        // follow the host activity's class.
        switch (v.getId()) {
            case R.id.diw_switch_tv://切换wifi
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intent);
                break;
            case R.id.textTitle://切换wifi
                Intent intenti = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intenti);
                break;
            case R.id.textWIFI:
                Intent intentw = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(intentw);
                break;
            case R.id.diw_exit_iv://退出dialog
                cancelDialog();
                // The cast requires mContext to be an Activity, or a ClassCastException is thrown.
                // In any host but WirelessSearchAllActivity, exit only closes the dialog.
                if (((Activity) mContext).getClass() == WirelessSearchAllActivity.class) {
                    if (inputWifiCallBack != null) {
                        // Code 1 means the dialog was closed. wifiPwd is null unless confirm was
                        // used earlier.
                        inputWifiCallBack.inputWifi(1,wifiPwd);

                    }
                }

                break;
            case R.id.diw_clear_pwd_iv://清除密码框文本
                diw_wifi_pwd_et.setText("");
                break;
            case R.id.diw_sure_btn://确认
                // An exact class match is required, so a subclass of either activity takes neither
                // branch.
                if (((Activity) mContext).getClass() == WirelessConfigurationActivity.class) {//wifi进入
                    wifiPwd = diw_wifi_pwd_et.getText().toString().trim();
                    // Checks use the trimmed length: 65 characters or 1 to 7 characters show a
                    // toast and keep the dialog open; 0 (an open network) or 8 to 64 characters go
                    // ahead.
                    if (wifiPwd.length()>64){//密码长度太长，大于64位
                        ToastUtils.showToast(mContext,mContext.getResources().getString(com.common.R.string.sonic_pwd_toolongsixf));
                        return;
                    }
                    if (wifiPwd.length()>0 && wifiPwd.length()<8){
                        ToastUtils.showToast(mContext,mContext.getResources().getString(com.common.R.string.apmode_reset_wifipw));
                        return;
                    }
                    // The audio prompt is stopped before the dialog closes and the next screen
                    // starts.
                    LinkCameraMediaplay.getInstance().stopPlayerMedia();
                    cancelDialog();
                    // The save runs before the SSID fallback below, so the password is keyed by
                    // the detected SSID and not the typed name.
                    if (sendMac != null) {
                        MySharedPreferenceUtil.saveD1Info(mContext,currentSSID,wifiPwd);
                        MySharedPreferenceUtil.putString(mContext, "save_wireless_ssid", currentSSID);
                    }
                    // A missing or hidden SSID is replaced by the text the user typed.
                    if (currentSSID == null || currentSSID.contains("unknown ssid")){
                        currentSSID = diw_wifi_name_et.getText().toString();
                    }
                    // The extras carry the name and password plus the values stored by showDialog.
                    Intent intent2 = new Intent(mContext, WirelessSearchAllActivity.class);
                    intent2.putExtra("ssidName", currentSSID);
                    // This sends wifiPwd, the password just typed.
                    intent2.putExtra("ssidPwd", wifiPwd);
                    intent2.putExtra("currentBssid", currentBssid);
                    intent2.putExtra("sendMac", sendMac);
                    intent2.putExtra("camera_type", cameratype);
                    intent2.putExtra("intentFlag", intentFlag);
                    intent2.putExtra("resultString", resultString);
                    intent2.putExtra("isExist", isExist);
                    mContext.startActivity(intent2);

                } else if (((Activity) mContext).getClass() == WirelessSearchAllActivity.class) {//如果是第二个重新获取IP的界面
                    // With no callback set, confirm does nothing and the dialog stays open.
                    if (inputWifiCallBack != null) {
                        cancelDialog();
                        // Code 2 means confirm. wifiPwd is read from the field first.
                        wifiPwd = diw_wifi_pwd_et.getText().toString().trim();
                        inputWifiCallBack.inputWifi(2,wifiPwd);
                    }
                }

                break;

        }
    }

    public void setInputWifiCallback(InputWifiCallBack callback) {
        this.inputWifiCallBack = callback;
    }

    /**
     * A span drawn in the tc_01bcea colour that opens the system Wi-Fi settings when tapped, using
     * the context given to its constructor.
     */
    class MyClickText extends ClickableSpan {

        private Context context;

        public MyClickText(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.tc_01bcea));

        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * Listener that opens the system Wi-Fi settings.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            mContext.startActivity(intent);
        }
    };

    /**
     * A span that passes taps to the given listener; its empty updateDrawState skips the default
     * underline and link colour.
     */
    class Clickable extends ClickableSpan {//clicked组件需要单独一个类去继承
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 不改变文字样式
        }
    }
}
