package vstc.CSAIR.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.bean.AppUpdateBean;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.manager.UpdateManager;
import com.common.util.LanguageOriginUtil;
import com.common.util.LocaleUtils;
import com.common.util.LogUtils;
import com.common.util.MqttUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.library.update.UpdateCallBack;
import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.adapter.MenuAdapter;
import vstc.CSAIR.apconnection.NewWifiReceiver;
import vstc.CSAIR.csair.CsairApActivity;
import vstc.CSAIR.db.ACTOneByOneDB;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.fragment.MenuWoFragment;
import vstc.CSAIR.fragment.MessAgeFragment;
import vstc.CSAIR.helper.IHomeMainHelper;
import vstc.CSAIR.helper.VstCamMsgHelper;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.mk.datautils.PresetImDataRepository;
import vstc.CSAIR.mk.dualauthentication.ap.ApManager;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.smart.remote.ReflectionBn;
import vstc.CSAIR.smart.remote.RemoteBn;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.NetWorkChangeBroadcastReceiver;
import vstc.CSAIR.widgets.FixedSpeedScroller;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.IndexBottomView;
import vstc.CSAIR.widgets.NoScrollViewPager;
import vstc.CSAIR.widgets.recordsliderview.common.Constants;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.service.SmartHomeUtils;

/**
 * 唯一主框架类
 */
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
    public static IndexBottomView ahm_radiogroup;
    public static RelativeLayout ahm_toolbar_linear;
    /**
     * 添加设备按钮
     */
    private ImageView ihmtb_add_iv;
    /**
     * 旋转、编辑按钮
     */
    public ImageView ihmtb_rotate_iv;
    private String accountName;
    private Context mContext;
    private LoginTokenDB loginDB;
    private RelativeLayout detail_ll2;
    private ImageButton show_updateinfo;
    private NoScrollViewPager am_viewpager;
    private CustomProgressDialog cProgressDialog;
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
    private MenuAdapter menuAdapter;
    private DatabaseUtil dbUtil;
    private NewWifiReceiver wifiReceiver;
    private ACTOneByOneDB actDB;
    private exitAppBroadcast broadcast;
    private String ver;
    private RelativeLayout update_rl;
    private String downloadurl = null;
    private ProgressDialog progressDialog;
    private boolean isHideInfo;
    private int currentLocatViewId;
    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;
    private boolean isNewDeviceFound;
    private String userid;
    private boolean hasCheckDualauthentication;
    private ServiceConnection mConn;
    Handler menuUpdateHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageOriginUtil.save();
        BaseApplication.getInstance().addActivity(this);
        LogTools.jniLog(Custom.showJni);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Screen width and height are stored globally once, at creation, in pixels.
        Constants.SCREENWIDTH = wm.getDefaultDisplay().getWidth();
        Constants.SCREENHIGHT = wm.getDefaultDisplay().getHeight();
        LocaleUtils.initLan(this);
        setContentView(vstc.CSAIR.client.R.layout.activity_homemain);
        mContext = this;
        hasCheckDualauthentication = false;
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        LogTools.debug("common", "Lowpower：init low server (home create)");
        DualauthenticationUtils.initLowServer();
        // The user id read from preferences is shared globally. It is the empty string when none
        // is stored.
        LoginData.LOGIN_SUCESS_USERID = userid;
        RemoteBp.smartInit(ReflectionBn.class.getPackage().getName() + "." + ReflectionBn.class.getSimpleName(), new RemoteBn());
        // The "isexit" flag is set to true every time the main screen is created.
        MySharedPreferenceUtil.putBoolean(this, "isexit", true);
        dbUtil = new DatabaseUtil(getApplicationContext());
        actDB = new ACTOneByOneDB(getApplicationContext());
        loginDB = new LoginTokenDB(getApplicationContext());
        MenuIndexFragment.setupdateInterface(this);
        IHomeMainHelper.L().getDBName(this, loginDB, dbUtil, actDB);
        // The exit receiver is registered at most once per activity instance.
        if (broadcast == null) {
            broadcast = new exitAppBroadcast();
            registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
        }
        getCameraList();
        Intent it = new Intent();
        it.setClass(mContext, BridgeService.class);
        mContext.bindService(it, mConn, Context.BIND_AUTO_CREATE);
        DualauthenticationLocalManager.getInstance().msgBindService();
        AiHelper.initAi();//初始化AI
        setDataVib();
        initViews();
        initValues();
        initListener();
        MqttUtil.checkUpdate(this);
        // The extra update check runs only when SystemUtil.isHW() reports true.
        if (com.common.util.SystemUtil.isHW()) {
            AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(this);
            appUpdateClient.checkAppUpdate(this, new UpdateCallBack(appUpdateClient, this));
        }

        SmartHomeUtils.getInstance().reInit(this);
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active or connected network, the net is marked unavailable. Any connected
        // non-WiFi network is marked available.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                String wifiName = WifiUtils.getCurrentSSIDName(this).replace("\"", "");
                // An SSID beginning with "IPC" is treated like having no usable internet, even
                // though WiFi is connected. The quotes are stripped first, so a raw value like
                // "\"IPC123\"" still matches.
                if (wifiName.startsWith("IPC")) {
                    NetWorkChangeBroadcastReceiver.setNetAble(false);
                } else {
                    NetWorkChangeBroadcastReceiver.setNetAble(true);
                }

            } else {
                NetWorkChangeBroadcastReceiver.setNetAble(true);
            }
        } else {
            NetWorkChangeBroadcastReceiver.setNetAble(false);
        }

        //获取默认配置
        PresetImDataRepository.getInstace(this);
        //检测加密
        EncryptionPwdUtils.getINSTANCE(this);
        //清除AI缓存
        clearAiCache();
        // 双WiFi认证，双WiFi扫描主动获取WiFi等信息
        ApManager.getInstance().startScanWiFi(mContext, this);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    // A fresh receiver is created on first use. Errors are swallowed, so unregistering a receiver
    // that was never registered does nothing visible.
    public void wifiReceiverOp(boolean isRegister) {
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver();
            }
            if (isRegister) {
                IntentFilter mWifiFilter = new IntentFilter();
                mWifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                mWifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                mWifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                mWifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                mWifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                mWifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                mWifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // The receiver is registered on mContext, which is this activity, so it is tied to
                // this activity's lifetime.
                mContext.registerReceiver(wifiReceiver, mWifiFilter);
            } else {
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void ation() {
        if (!isSDCardValid()) {
            return;
        }
        // An existing dialog is only shown again. downLoad runs only on the call that first builds
        // the dialog.
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            try {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setTitle(getResources().getText(R.string.downloading));
                progressDialog
                        .setMessage(getResources().getText(R.string.downwait));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Any exception while building the dialog or starting the download is printed, and
                // the dialog stays assigned.
                downLoad(downloadurl);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initViews() {
        ihmtb_add_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.ihmtb_add_iv);
        ihmtb_rotate_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.ihmtb_rotate_iv);
        ahm_toolbar_linear = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.ahm_toolbar_linear);
        am_viewpager = (NoScrollViewPager) findViewById(vstc.CSAIR.client.R.id.am_viewpager);
        ahm_radiogroup = (IndexBottomView) findViewById(vstc.CSAIR.client.R.id.ahm_radiogroup);
    }

    private void initValues() {
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        fragList.clear();
        fragList.add(new MessAgeFragment());
        fragList.add(new MenuIndexFragment(null, this));
        fragList.add(new MenuWoFragment());
        // Index 2 is the MenuWoFragment only because of the add order just above.
        MenuWoFragment menuWoFragment = (MenuWoFragment) fragList.get(2);
        menuWoFragment.setMenuWoRedTipCallBack(new menuWoRedTipCallBack());
        menuAdapter = new MenuAdapter(getSupportFragmentManager(), fragList);
        am_viewpager.setAdapter(menuAdapter);
        // With three pages and a limit of 2, every page stays alive. The casts of fragList entries
        // elsewhere then refer to fragments that are still attached.
        am_viewpager.setOffscreenPageLimit(2);
        if (getIntent().getBooleanExtra("openMsg", false)) {
            ahm_toolbar_linear.setVisibility(View.GONE);
            am_viewpager.setCurrentItem(0);
            ahm_radiogroup.setMessageChecked();
            // 200, 201 and 202 are the same codes the bottom bar sends for the message, home and
            // mine tabs.
            menuUpdateHandler.sendEmptyMessage(200);
            // The message list is refreshed 2000 ms later, not immediately, when the screen is
            // opened straight onto messages.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VstCamMsgHelper.l().refrashMsg(mContext);
                }
            }, 2000);
        } else {
            ahm_radiogroup.setHomeChecked();
            // Page 1 is the home page and is the default when "openMsg" is absent or false.
            am_viewpager.setCurrentItem(1);
        }

        FixedSpeedScroller scroller = new FixedSpeedScroller(mContext);
        // A zero duration makes tab switches jump straight to the page without animating.
        scroller.setScrollDuration(0);
        scroller.initViewPagerScroll(am_viewpager);
        MySharedPreferenceUtil.putBoolean(mContext, "scroll_to_top", true);
    }


    private void initListener() {
        ihmtb_add_iv.setOnClickListener(this);
        ihmtb_rotate_iv.setOnClickListener(this);
        ahm_radiogroup.setmOnSelectListenner(new IndexBottomView.OnSelectListenner() {
            @Override
            public void onMessageClick() {
                menuUpdateHandler.sendEmptyMessage(200);
                VstCamMsgHelper.l().refrashMsg(mContext);
            }

            @Override
            public void onHomeClick() {
                menuUpdateHandler.sendEmptyMessage(201);
            }

            @Override
            public void onMineClick() {
                menuUpdateHandler.sendEmptyMessage(202);
            }
        });

        mDualAuthenticationTwoDialog = new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_OPEN_LAWSPWD, new DualAuthenticationTwoDialog.onSelectListennner() {

            @Override
            public void onFinsh(int code, String data) {
                if (code == DualAuthenticationTwoDialog.BACK) {
                    mDualAuthenticationTwoDialog.cancelDialog();
                }
            }
        });

    }


    public void showRedPoint(boolean isShow, boolean isAppOpen) {
        if (isAppOpen) {
            Intent intent = new Intent(MessAgeFragment.REDPOINT_RECIVER_ACTION);
            sendBroadcast(intent);
        }
        ahm_radiogroup.shwoMessageRedPoint(isShow);
    }

    private void setAddOrLayoutButton(int viewid) {
        // View ids 0 and 1 hide the rotate/edit button, and any other id shows it.
        switch (viewid) {
            case 0:
            case 1:
                ihmtb_rotate_iv.setVisibility(View.GONE);
                LogTools.d("indexRotate", "4829--GONE");
                break;
            default:
                ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                LogTools.d("indexRotate", "4832--VISIBLE");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.ihmtb_add_iv:
            case vstc.CSAIR.client.R.id.dig_add_iv:
                // The rotate/edit button is shown before the permission check, so it becomes
                // visible even when the scan screen does not open.
                ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                // When reqPermission returns true, this tap ends here without opening the scan
                // screen.
                if (reqPermission(Manifest.permission.CAMERA)) {
                    return;
                }
                Intent intent = new Intent(mContext, ScanAddActivity.class);
                intent.putExtra("isNewDeviceFound", isNewDeviceFound);
                // 1011 is the request code used for the result coming back from ScanAddActivity.
                startActivityForResult(intent, 1011);
                break;
            case vstc.CSAIR.client.R.id.ihmtb_rotate_iv://编辑按钮
                // The AP screen opens only when reqPermission returns false for fine location.
                if (!reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startActivity(new Intent(mContext, CsairApActivity.class));

                }
                break;
            case vstc.CSAIR.client.R.id.updatebutton:
                // This is the same show-or-create path as ation(). A download starts only when the
                // dialog did not exist yet.
                if (isSDCardValid()) {
                    if (progressDialog != null) {
                        progressDialog.show();
                    } else {
                        try {
                            progressDialog = new ProgressDialog(mContext);
                            progressDialog.setTitle(getResources().getText(R.string.downloading));
                            progressDialog
                                    .setMessage(getResources().getText(R.string.downwait));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            downLoad(downloadurl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
            case vstc.CSAIR.client.R.id.show_updateinfo:
                // isHideInfo true means the detail area is currently visible. Each tap flips it
                // and swaps the button image.
                if (isHideInfo) {
                    isHideInfo = false;
                    detail_ll2.setVisibility(View.GONE);
                    show_updateinfo.setBackgroundResource(vstc.CSAIR.client.R.drawable.show_updateinfo);
                } else {
                    isHideInfo = true;
                    detail_ll2.setVisibility(View.VISIBLE);
                    show_updateinfo.setBackgroundResource(vstc.CSAIR.client.R.drawable.hide_updateinfo);
                }

                break;
            case vstc.CSAIR.client.R.id.know:
                // Storing the version records that the user has seen this update, and then the
                // banner is hidden.
                saveUpdateVer(ver);
                update_rl.setVisibility(View.GONE);
                break;
        }
    }

    public void switchToMsg() {
        MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
    }

    public String getCurrentSSID() {
        WifiAdmin wifiAdmin = new WifiAdmin(mContext);
        String ssid = "";
        boolean iswifi = PublicDefine.isWiFiConnect(mContext);
        if (iswifi) {
            ssid = wifiAdmin.getWifiInfo().getSSID();
            if (ssid != null && ssid.contains("\"")) {
                // The SSID is assumed to be wrapped in quotes at both ends. For example "\"home\""
                // becomes "home".
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } else {
            // When WiFi is not connected, WiFi is switched on and an empty SSID is returned.
            LogTools.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(mContext, true);
        }
        return ssid;
    }

    private void setDataVib() {
        // The located view id starts at 0.
        currentLocatViewId = 0;
    }

    @Override
    public void ZigbeeCallback(final String deviceid, String devType, String updateID, String errorCode, String msgCallBack) {// 回调获取Sensor列表信息
        // 1. 删除该设备旧数据, 2. 新增
        // 准备好更新后需要回调主页面更新UI
        if (devType.equals("2")) {
            try {
                JSONArray jsonArray = new JSONArray(msgCallBack);
                Cursor c = dbUtil.findRZIZIGBEEDev(deviceid);
                int count = c.getCount();
                c.close();
                // The stored rows are rewritten only when their count differs from the reply. A
                // reply with the same count but different entries leaves the stored rows
                // unchanged.
                if (jsonArray.length() != count) {
                    // Old rows are removed only for updateID "7" with errorCode "0". In every
                    // other case the new rows are added next to the existing ones.
                    if (updateID.equals("7") && errorCode.equals("0")) {
                        dbUtil.deleteRZIZIGBEEDataForDid(deviceid);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        String cmd = jsonObj.getString("cmd");
                        String[] split = cmd.split(" ");
                        String cmd2 = "";
                        // 前8段拼成命令，第9、10段为附加值
                        for (int j = 0; j < 8; j++) {
                            cmd2 += split[j];
                        }
                        // With fewer than 10 parts, split[8] or split[9] throws. The catch below
                        // then skips the rest of the array and the UI refresh.
                        dbUtil.insertRZIZIGBEEData(deviceid, devType, cmd2, split[8] + " " + split[9], jsonObj.getString("name"), "admin");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Index 1 is the MenuIndexFragment, because of the order fragList is
                            // filled in initValues. Changing that order breaks this cast.
                            MenuIndexFragment frag = (MenuIndexFragment) fragList.get(1);
                            frag.updateListViewMode();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startProgressDialog() {
        if (cProgressDialog == null) {
            // The dialog is built once with a 30000 ms timeout and reused after that. onTimeOut
            // does nothing when it fires.
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 30000L, this);
        }
        // Showing a dialog on a finishing activity is skipped.
        if (!isFinishing())
            cProgressDialog.show();
    }

    private void stopProgressDialog() {
        if (cProgressDialog != null) {
            if (cProgressDialog.isShowing()) {
                cProgressDialog.dismiss();
                // The reference is cleared only if the dialog was showing. A dialog that is not
                // showing is kept for reuse.
                cProgressDialog = null;
            }
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
    }

    public void CallBack_DatetimeParams(String did, int isSupportTimeZone, int isSupportDst, int timeZone, String strTimeZoneTable) {
        IHomeMainHelper.L().CallBack_DatetimeParams(did, isSupportTimeZone, isSupportDst, timeZone, strTimeZoneTable);

    }

    private void showMenuWoRedPoint(boolean isShow) {
        ahm_radiogroup.shwoMineRedPoint(isShow);
    }


    private class menuWoRedTipCallBack implements MenuWoFragment.MenuWoRedTipCallBack {

        @Override
        public void showMenuWoRedNum(int num) {
            // While the Mine page (index 2) is showing, its red point is left unchanged. A count
            // of zero or less hides it.
            if (am_viewpager.getCurrentItem() != 2) {
                if (num <= 0) {
                    showMenuWoRedPoint(false);
                } else {
                    showMenuWoRedPoint(true);
                }
            }
        }

        @Override
        public void upteListViewmode() {
            MenuIndexFragment frag = (MenuIndexFragment) fragList.get(1);
            frag.updateListViewMode();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Low-power click state is cleared and the forced-logout dialog is dismissed every time
        // the activity stops.
        LocalCameraData.clearLowPowerClickStatus();
        ForcedLogoutDialogHelper.L().dissmiss();
    }

    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back finishes the activity but returns false, so the dialog still handles the key
            // itself.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogTools.e("vst", "back");
                finish();
                return false;
            }
            LogTools.e("vst", "back not");
            return false;
        }
    }

    class updateNewVersionRunnable implements Runnable {

        public void run() {
            checkUpdateFormJson();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    public void showWoRedPoint(boolean isShow) {
        ahm_radiogroup.shwoMineRedPoint(isShow);
    }

    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the "com.eye4.exit" broadcast, every activity tracked by BaseApplication is
            // closed, and then this one.
            BaseApplication.getInstance().exit();
            finish();
        }
    }

    //检测是否需要更新APP
    public void checkUpdate() {
        String appUpdateStr = SPUtils.get("app_update", "");
        LogUtils.i("app_update---" + appUpdateStr);
        try {
            // Nothing is shown when no update JSON is stored or auto update is off. Parse errors
            // are silently ignored.
            if (!TextUtils.isEmpty(appUpdateStr) && Custom.isAppAutoUpdata) {
                AppUpdateBean appUpdateBean = JSON.parseObject(appUpdateStr, AppUpdateBean.class);
                // Any non-empty value stored under the version string suppresses the update dialog
                // for that version.
                String isUpdate = (String) SPUtils.get(appUpdateBean.getVersion(), "");
                if (TextUtils.isEmpty(isUpdate)) {
                    UpdateManager.getInstance().showDialog(this, appUpdateBean);
                }
            }
        } catch (Exception ex) {
        }
    }

    public void changetCameraLowbatStatus(String deviceid, String eventType, int state, int ledState,
                                          int motorState, int IRDetectionState, int videoResolution, int wifiStrength, int humanoidDetection, int SDcardStatus, int isBatCharging, boolean isReload) {

    }


    public void CallBackDoorStatusMessage(String did, String contact_name,
                                          int state, int volume, int voice_state, int reset, int battery, int temperature,
                                          int wifi, int timezone, int volume_notify) {
    }
}
