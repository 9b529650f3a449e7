/*
 * Lists the Wi-Fi networks that the camera `did` scans, lets the user pick one, sends its SSID and
 * password to the camera, then shows the outcome and closes. `onCreate` binds `BridgeService` and
 * calls `initValue`, which sends the scan and status CGI requests through `NativeCaller`.
 * `BridgeService` then calls back into `CallBack_WifiParams`, `CallBack_WifiScanResult` and
 * `SetWifiCallBack`; these only store data and post codes to `mHandler`, which does all dialog and
 * list work. A picked network comes back through `onActivityResult` as `PWD_SET`, which sends the
 * setting and arms `TIME_OUT`; a later `SSID_SET` cancels that fallback. `isReset` decides whether
 * `onDestroy` broadcasts the resume intent.
 */
package vstc.CSAIR.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.tools.BindOtherWifiActivity;
import vstc.CSAIR.adapter.SearchWiFiListAdapter;
import vstc.CSAIR.bean.SearchWifi;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.dialog.CheckWifiSetDialog;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.apconnect.ApConnectActivity;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.utils.Tools;
import vstc.CSAIR.mk.utils.hostap.WifiApManager;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.utils.SystemUtil;

/**
 * Registers itself as `BridgeService.SetWifiInterface` once the service connects, and as the
 * progress dialog's `OnTimeOutListener`, so both answers and timeouts come back to this instance.
 */
public class SWifiSettingActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, AdapterView.OnItemClickListener, BridgeService.SetWifiInterface {
    private ListView lv_wifi_list;
    private EditText et_wifiname;
    private TextView tv_refresh;
    private View aphostView;
    private TextView tvHostAP;
    /**
     * Starts as the SSID the phone is joined to, with its quotes stripped, and is replaced by the
     * camera's SSID when `CallBack_WifiParams` reports one for this `did`.
     */
    private String ssid;
    private String did;
    /**
     * Camera password from the intent; it is placed in both the `loginpas` and `pwd` query fields
     * of each CGI request.
     */
    private String strPWD;
    private RelativeLayout back;
    private SearchWifi searchWifi;
    private SearchWiFiListAdapter searchWiFiListAdapter;
    /**
     * Collects every scan entry until the one marked last arrives; the five lists below split it
     * by first character so the adapter can be filled in a fixed group order.
     */
    private ArrayList<SearchWifi> searchwifilist;
    private ArrayList<SearchWifi> specialSymbols;  //!@#$%^&*()+|{}~`-;'"<>?,./
    private ArrayList<SearchWifi> numSymbols; //数字
    private ArrayList<SearchWifi> unicodeSymbols; //中文
    private ArrayList<SearchWifi> upperSymbols; //大写
    private ArrayList<SearchWifi> lowerSymbols; //小写

    /**
     * Message codes for `mHandler`; the callbacks only post these, and the handler does the UI
     * work.
     */
    private final static int WIFI_RESULT = 0;
    private final static int WIFI_SCAN = 1;
    private final static int PWD_SET = 2;
    private final static int SSID_SET = 3;
    private final static int TIME_OUT = 4;
    private final static int SSID_CHECK = 5;

    private int countCheck = 0;

    private BridgeService mBridgeService;
    private CustomProgressDialog progressDialog;
    /**
     * Becomes true only when `WIFI_SCAN` is handled; until then, and again after a refresh,
     * `onItemClick` ignores taps on ordinary entries.
     */
    private boolean display = false;

    /**
     * True when the cached `camera_netwifi` value is null, empty or "-1"; it decides whether the
     * camera is rebooted after a set and whether the reboot tip is shown.
     */
    private boolean reboot = false;
    /**
     * True only when the cached `camera_nettype` equals "1"; it adds the remove-cable tip, and is
     * read again on each `PWD_SET` and `SSID_SET`.
     */
    private boolean lanNet = false;
    /**
     * Fixed by the first `WIFI_RESULT` to the camera's SSID, or to "..." when that SSID is empty;
     * later results leave it unchanged.
     */
    private String changeSSID;

    /**
     * Camera ids whose Wi-Fi was changed here; `onDestroy` sends them as `voice_did_resume`.
     */
    private List<String> didListResume = new ArrayList<>();
    private CheckWifiSetDialog mCheckWifiSetDialog;

    /**
     * Last result passed to `SetWifiCallBack`; `SSID_SET` treats 1 as success and any other value
     * as failure.
     */
    private int resultCgi;

    /**
     * Stays true until a setting is sent (`PWD_SET`) or answered (`SSID_SET`); `onDestroy`
     * broadcasts only once it is false.
     */
    public boolean isReset = false;
    /**
     * Set to 1 in `initValue` when `DualauthenticationUtils.netAp` is true and otherwise left at
     * 0; it is sent as `voice_ap_wifi`.
     */
    public int ap_wifi=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_wifi_setting);
        // Leaving without sending a setting must not trigger the resume broadcast in `onDestroy`,
        // so the flag is raised here first.
        isReset = true;
        back = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_refresh = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);
        et_wifiname = (EditText) findViewById(vstc.CSAIR.client.R.id.wifi_name);
        lv_wifi_list = (ListView) findViewById(vstc.CSAIR.client.R.id.lv_wifi_list);
        lv_wifi_list.setOnItemClickListener(this);
        aphostView= findViewById(vstc.CSAIR.client.R.id.aphost_layout);
        tvHostAP=(TextView)findViewById(vstc.CSAIR.client.R.id.aphost_item);
        tvHostAP.setOnClickListener(this);
        searchWifi = new SearchWifi();
        searchWiFiListAdapter = new SearchWiFiListAdapter(this);
        searchWiFiListAdapter.clearWifi();
        searchWiFiListAdapter.notifyDataSetChanged();
        BaseApplication.getInstance().addActivity(this);
        // Every native call and callback filter uses this id, and `CallBack_WifiParams` calls
        // `equals` on it, so it has to be non-null.
        did = getIntent().getStringExtra("cameraid");
        strPWD = getIntent().getStringExtra("camera_pwd");
        display = false;

        // The list is created where it is declared, so this only empties it.
        if (didListResume != null) {
            didListResume.clear();
        }
        // Binding is asynchronous: `mBridgeService` stays null until `onServiceConnected`, which
        // is where the Wi-Fi params request and the callback registration happen.
        bindService(new Intent(SWifiSettingActivity.this, BridgeService.class), mConn, BIND_AUTO_CREATE);
        // 获取wifiadmin对象
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        // 得到连接的一些信息
        ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid!=null){
            // `WifiManager` wraps a readable SSID in double quotes, so "\"Home\"" becomes Home
            // here; the length check leaves a bare pair of quotes as it is.
            if (ssid.length()>2 && ssid.charAt(0)=='\"' && ssid.charAt(ssid.length()-1)=='\"'){
                ssid=ssid.substring(1,ssid.length()-1);
            }
        }else {
            Toast.makeText(this, getResources().getString(R.string.camerasetwifi_ssid_null), 1000).show();
        }
        et_wifiname.setText(ssid);
        // The hotspot row shows the phone's own access point SSID, or "no" when either the
        // configuration or its SSID is null.
        WifiApManager wifiApManager=new WifiApManager(this);
        WifiConfiguration mWifiApConfiguration=wifiApManager.getWifiApConfiguration();
        if (mWifiApConfiguration!=null && mWifiApConfiguration.SSID!=null){
            tvHostAP.setText(String.format(getString(R.string.setting_device_wifi_hostap),mWifiApConfiguration.SSID));
        }else {
            tvHostAP.setText(String.format(getString(R.string.setting_device_wifi_hostap),"no"));
        }

        // Unknown or absent SIM states count as no SIM; every other state counts as a usable SIM.
        TelephonyManager telephone=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        boolean telok;
        switch (telephone.getSimState())
        {
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_ABSENT:
                telok=false;
                break;
            default:
                telok=true;
                break;
        }

        // The hotspot option stays visible only when the firmware version cached for this camera
        // passes `supportPhoneAPHost` and a SIM is present; with no cached version, "0" is tested.
        if (!(SystemVer.supportPhoneAPHost(getSystemVer(did))
                && telok)){
            aphostView.setVisibility(View.GONE);
        }

        // The grouping lists have to exist before any scan callback can arrive and append to them.
        searchwifilist = new ArrayList<>();
        specialSymbols = new ArrayList<>();  //!@#$%^&*()+|{}~`-;'"<>?,./
        numSymbols = new ArrayList<>();
        unicodeSymbols = new ArrayList<>();
        upperSymbols = new ArrayList<>();
        lowerSymbols = new ArrayList<>();
        searchwifilist.clear();
        specialSymbols.clear();
        numSymbols.clear();
        unicodeSymbols.clear();
        upperSymbols.clear();
        lowerSymbols.clear();
        initValue();
    }

    /**
     * Sends `wifi_scan.cgi` and then `get_status.cgi`, shows the progress dialog, and derives
     * `reboot` and `lanNet` from cached device info. For example, `camera_netwifi` "-1" with
     * `camera_nettype` "1" gives reboot true and lanNet true.
     */
    public void initValue() {
        NativeCaller.TransferMessage(did, "wifi_scan.cgi?loginuse=admin&loginpas=" + strPWD + "&user=admin&pwd=" + strPWD, 1);
        startProgressDialog();
        // Has to follow `startProgressDialog`, because that call is what creates `progressDialog`
        // the first time.
        progressDialog.setActivity(this);
        if (DualauthenticationUtils.netAp(this)){
            ap_wifi=1;
        }

        NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas=" + strPWD + "&user=admin&pwd=" + strPWD, 1);

        String wifi_mac = MySharedPreferenceUtil.getDeviceInformation(SWifiSettingActivity.this, did, "camera_netwifi");
        if (wifi_mac != null && wifi_mac.length()>0 && !"-1".equals(wifi_mac)) {
            reboot = false;
        } else {
            reboot = true;
        }
        String net_type = MySharedPreferenceUtil.getDeviceInformation(SWifiSettingActivity.this, did, "camera_nettype");
        if (net_type != null && "1".equals(net_type)) {
            lanNet = true;;
        } else {
            lanNet = false;
        }
        LogTools.debug("set", "did="+did+", ssid="+ssid+", lanNet="+lanNet+", reboot="+reboot);
        LogTools.debug("common", "Lowpower："+"awaken low devices did="+did);
        // Wakes the camera in case it is a low-power device, so the requests sent above can be
        // answered.
        DualauthenticationUtils.awakenLowDevices(did,30);
    }

    /**
     * Creates the dialog once, with 60000 ms and this activity as its timeout listener, and reuses
     * it until `stopProgressDialog` clears the reference.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 60000, this);
        }
        progressDialog.show();
    }
    /**
     * Dismisses and drops the dialog only while it is showing and the activity is not finishing;
     * otherwise the same instance is kept for the next show.
     */
    private void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {

            if (!isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
    /**
     * Reads the firmware version stored under the camera id in the `system_firm` preferences,
     * returning "0" when none is stored.
     */
    protected String getSystemVer(String did) {
        SharedPreferences shareP = getSharedPreferences("system_firm", MODE_PRIVATE);
        return shareP.getString(did, "0");
    }

    public void showToast(int id) {
        Toast.makeText(this, getResources().getString(id), Toast.LENGTH_LONG).show();
    }

    /**
     * On connect, requests the camera's current Wi-Fi parameters and registers this activity so
     * that `SetWifiCallBack` reaches it.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.getWifiParams(SWifiSettingActivity.this, did, 4);
            BridgeService.setSetWifiInterface(SWifiSettingActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onClick(View v) {
        // Refresh empties the raw list, every group list and the adapter before the new scan.
        // Without this, the next final scan entry would regroup the old entries too. `display` is
        // dropped so that taps wait for the new list.
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.tv_refresh:
                display = false;
                searchwifilist.clear();
                specialSymbols.clear();
                numSymbols.clear();
                unicodeSymbols.clear();
                upperSymbols.clear();
                lowerSymbols.clear();
                searchWiFiListAdapter.clearWifi();
                searchWiFiListAdapter.notifyDataSetChanged();
                mBridgeService.getScanWifiParams(did, 20);
                startProgressDialog();
                progressDialog.setActivity(this);
                break;

            // Opens the hotspot flow with request 1001; an OK result there closes this screen as
            // well.
            case vstc.CSAIR.client.R.id.aphost_item:
                Intent mApConnectIntent=new Intent(SWifiSettingActivity.this,ApConnectActivity.class);
                mApConnectIntent.putExtra("cameraid", did);
                startActivityForResult(mApConnectIntent, 1001);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The entry whose text equals the `else_wifi` string opens manual entry; both branches use
        // request 1002, so `onActivityResult` treats their results alike.
        SearchWifi mSearchWifi = searchWiFiListAdapter.getWifiScan(position);

        if (mSearchWifi.getSsid().equals(getResources().getString(R.string.else_wifi))) {
            Intent intent = new Intent(this, BindOtherWifiActivity.class);
            startActivityForResult(intent, 1002);
        } else {
            String ssidStr=mSearchWifi.getSsid();

            mSearchWifi.setSsid(ssidStr);
            // A network opens the password screen only when it has a non-empty SSID and the full
            // scan list has been shown.
            if (mSearchWifi.getSsid() != null && !mSearchWifi.getSsid().isEmpty() && display) {
                Intent intent = new Intent(SWifiSettingActivity.this, SSetWifiActivity.class);
                intent.putExtra("cameraid", did);
                intent.putExtra("ssid", mSearchWifi.getSsid());
                startActivityForResult(intent, 1002);
            }
        }
    }

    public void setPPPPMsgNotifyData(String did, int type, int result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -1 is `Activity.RESULT_OK`.
        if ((requestCode == 1001) && (resultCode == -1)) {
            finish();
        } else if ((requestCode == 1002) && (resultCode == -1)) {
            // The chosen SSID and password are packed into a message, so `PWD_SET` runs on the
            // handler after this method returns.
            String ssid = data.getStringExtra("ssid");
            String pwd = data.getStringExtra("pwd");
            Message msg = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("ssid", ssid);
            bundle.putString("pwd", pwd);
            msg.setData(bundle);
            msg.what = PWD_SET;
            msg.sendToTarget();
        }
    }

    @Override
    protected void onPause() {
        // Sets the slide animation used while this screen leaves the foreground.
        overridePendingTransition(vstc.CSAIR.client.R.anim.out_to_right, vstc.CSAIR.client.R.anim.in_from_left);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the same result code, 1018, that the success and timeout paths use before
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1018);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only after a setting was sent does this broadcast camera option 9 with resume mode 2,
        // the changed ids and the hotspot flag.
        if (!isReset){
            Intent intent = new Intent();
            intent.setAction("object.ipcam.client.camerainforeceiver");
            intent.putExtra("camera_option", 9);
            intent.putExtra("voice_wifi_resume", 2); //恢复 所有更改已删除的wifi
            intent.putExtra("voice_ap_wifi", ap_wifi);
            intent.putStringArrayListExtra("voice_did_resume", (ArrayList<String>) didListResume);
            sendBroadcast(intent);
        }
        // Delayed finish, dialog and `TIME_OUT` work is dropped here, so none of it runs once the
        // screen is gone.
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("SWifiSettingActivity");
        }
        unbindService(mConn);
        stopDialog();
        mHandler.removeCallbacksAndMessages(null);
    }

    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {

    }

    @Override
    public void onTimeOut(Dialog dialog) {
        // A timeout only shows a toast; the screen stays open and Refresh can be used again.
        Toast.makeText(this, getString(R.string.userset_data_getfail), Toast.LENGTH_SHORT).show();//获取WiFi数据超时
    }

    public void CallBack_WifiParams(String did, int resultCgi, String ssid, int channel, int mode, int reset, int auth, int encry, int defkey, String key1, String key2, String key3, String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
        // Answers for other cameras, and answers with a null SSID, are dropped; the text field is
        // then updated by the handler.
        if (this.did.equals(did) && ssid != null) {
            this.ssid = ssid;
            mHandler.sendEmptyMessage(WIFI_RESULT);
        }
    }

    /**
     * Each call carries one network and appends it to the raw list; values go to the setters as
     * written: `flag` to `channel`, `mode` to `security` and `quality` to `mode`. Only when
     * `isLastSSID` is 1 is the list grouped and handed to the adapter.
     */
    public void CallBack_WifiScanResult(String did, String ssid, String mac, int mode, int dbm0, int dbm1, int quality, int flag,   int isLastSSID) {
        SearchWifi ffWifi = new SearchWifi();
        ffWifi.setDid(did);
        ffWifi.setSsid(ssid);
        ffWifi.setChannel(flag);
        ffWifi.setSecurity(mode);
        ffWifi.setDbm0(dbm0);
        ffWifi.setMac(mac);
        ffWifi.setMode(quality);
        ffWifi.setDbm1(dbm1);

        searchwifilist.add(ffWifi);

        if (isLastSSID == 1) {

            try {
                // Each SSID goes to the first group whose `Tools` test accepts it, in the order
                // special, digit, Chinese, upper, lower; an SSID accepted by none is not added to
                // the adapter.
                for (int i=0; i<searchwifilist.size(); i++) {
                    if (Tools.specialSymbols(searchwifilist.get(i).getSsid())) {
                        specialSymbols.add(searchwifilist.get(i));
                    } else if (Tools.isStartWithNumber(searchwifilist.get(i).getSsid())) {
                        numSymbols.add(searchwifilist.get(i));
                    } else if (Tools.isChineseStart(searchwifilist.get(i).getSsid())) {
                        unicodeSymbols.add(searchwifilist.get(i));
                    } else if (Tools.isUppercase(searchwifilist.get(i).getSsid())){
                        upperSymbols.add(searchwifilist.get(i));
                    } else if (Tools.islowercase(searchwifilist.get(i).getSsid())){
                        lowerSymbols.add(searchwifilist.get(i));
                    }
                }

                // Adapter order: special entries as they arrived, digit entries sorted by
                // `sortListByNum`, Chinese entries as they arrived, then upper and lower entries
                // each sorted by `sortListByInitialWordPinyin`.
                for (int i=0; i<specialSymbols.size(); i++) {
                    searchWiFiListAdapter.addWifiScan(specialSymbols.get(i));
                }

                Tools.sortListByNum(numSymbols);
                for (int i=0; i<numSymbols.size(); i++) {
                    searchWiFiListAdapter.addWifiScan(numSymbols.get(i));
                }

                for (int i=0; i<unicodeSymbols.size(); i++) {
                    searchWiFiListAdapter.addWifiScan(unicodeSymbols.get(i));
                }

                Tools.sortListByInitialWordPinyin(upperSymbols);
                for (int i=0; i<upperSymbols.size(); i++) {
                    searchWiFiListAdapter.addWifiScan(upperSymbols.get(i));
                }

                Tools.sortListByInitialWordPinyin(lowerSymbols);
                for (int i=0; i<lowerSymbols.size(); i++) {
                    searchWiFiListAdapter.addWifiScan(lowerSymbols.get(i));
                }
            } catch (Exception e) {
                // On any exception, the raw list is added to the adapter in arrival order and
                // every list is emptied.
                e.printStackTrace();
                LogTools.debug("set", "e="+e);
                for (int i=0; i<searchwifilist.size(); i++) {
                    searchWiFiListAdapter.addWifiScan(searchwifilist.get(i));
                }
                searchwifilist.clear();
                specialSymbols.clear();
                numSymbols.clear();
                unicodeSymbols.clear();
                upperSymbols.clear();
                lowerSymbols.clear();
            }

            // `WIFI_SCAN` is posted on both the grouped path and the fallback path, so the list is
            // always attached once the last entry arrives.
            mHandler.sendEmptyMessage(WIFI_SCAN);
        }
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive after `SystemUtil` reports the activity as no longer alive are
            // ignored.
            if (!SystemUtil.checkActivityIsSurvive(SWifiSettingActivity.this)){
                return;
            }
            switch (msg.what) {
                case WIFI_RESULT:
                    // `changeSSID` is set only by the first result and keeps that value
                    // afterwards.
                    if (changeSSID==null || changeSSID.length()<=0){
                        if (ssid!=null && ssid.length()>0){
                            changeSSID=ssid;
                        }else {
                            changeSSID="...";
                        }
                    }

                    et_wifiname.setText(ssid);
                    break;
                // The adapter is attached only here, so the list first appears once the whole scan
                // has been grouped.
                case WIFI_SCAN:
                    stopProgressDialog();
                    display = true;
                    lv_wifi_list.setAdapter(searchWiFiListAdapter);
                    break;
                // Sends the chosen SSID and password to the camera, with "" when either is
                // missing, and at once shows the success dialog. The camera id is then marked
                // changed, and the `TIME_OUT` fallback is armed.
                case PWD_SET:
                    Bundle data = msg.getData();
                    String ssid = data.getString("ssid","");
                    String pwd = data.getString("pwd","");
                    LogTools.debug("set", "handle PWD_SET and PPPPWifiSetting did="+did+", ssid="+ssid+" ,reboot="+reboot);
                    NativeCaller.PPPPWifiSetting(did,1,ssid,0,0,4,0,0,0 ,"", "", "", "", 0, 0, 0, 0, pwd);

                    String net_type = MySharedPreferenceUtil.getDeviceInformation(SWifiSettingActivity.this, did, "camera_nettype");
                    if (net_type != null && "1".equals(net_type)) {
                        lanNet = true;;
                    } else {
                        lanNet = false;
                    }
                    String str = getResources().getString(R.string.wifi_setting_success);
                    String str2 = null;
                    // Choice of tip: reboot and LAN give the remove-cable tip, a newline and the
                    // reboot tip; reboot alone gives the reboot tip; LAN alone gives remove-cable;
                    // neither leaves the message null.
                    if (reboot) {
                        if (lanNet) {
                            str2 = getResources().getString(R.string.wifi_setting_tips_remove_cable)+
                                    "\n"+getResources().getString(R.string.wifi_setting_tips_reboot_cable);
                        } else {
                            str2 = getResources().getString(R.string.wifi_setting_tips_reboot_cable);
                        }
                    } else {
                        if (lanNet) {
                            str2 = getResources().getString(R.string.wifi_setting_tips_remove_cable);
                        }
                    }

                    checkDialog(str, str2);
                    isReset = false;
                    // Drops the camera from the local LAN set and records it for the resume
                    // broadcast in `onDestroy`.
                    LANCamera.localCameraset.remove(did);
                    didListResume.add(did);

                    // TIME_OUT is the way out after PWD_SET when the camera's answer (SSID_SET)
                    // does not come. It reboots the camera when reboot is set and finishes with
                    // result 1018 about 3 s later, about 5 s after the set.
                    mHandler.sendEmptyMessageDelayed(TIME_OUT, 2000);
                    break;
                // Handles the camera's answer to the set; the result was stored by
                // `SetWifiCallBack`.
                case SSID_SET:
                    LogTools.debug("set", "handle SSID_SET resultCgi="+resultCgi+", lanNet="+lanNet+", reboot="+reboot);
                    String net_type2 = MySharedPreferenceUtil.getDeviceInformation(SWifiSettingActivity.this, did, "camera_nettype");
                    if (net_type2 != null && "1".equals(net_type2)) {
                        lanNet = true;;
                    } else {
                        lanNet = false;
                    }
                    // Cancels the pending fallback, so its reboot and delayed finish do not run as
                    // well.
                    mHandler.removeMessages(TIME_OUT);
                    isReset = false;
                    // resultCgi is written by SetWifiCallBack just before it sends SSID_SET.
                    if (resultCgi == 1) {
                        // On success, the same tips are chosen as in `PWD_SET`, the camera is
                        // rebooted when `reboot` is set, and the activity finishes with 1018 after
                        // 5000 ms.
                        String str3 = getResources().getString(R.string.wifi_setting_success);
                        String str4 = null;
                        if (reboot) {
                            String str5;
                            if (lanNet) {
                                str5 = getResources().getString(R.string.wifi_setting_tips_remove_cable)+
                                        "\n"+getResources().getString(R.string.wifi_setting_tips_reboot_cable);
                            } else {
                                str5 = getResources().getString(R.string.wifi_setting_tips_reboot_cable);
                            }
                            // Only cameras flagged `reboot` are restarted here.
                            NativeCaller.PPPPRebootDevice(did);
                            str4 = str5;
                        } else {
                            if (lanNet) {
                                str4 = getResources().getString(R.string.wifi_setting_tips_remove_cable);
                            }
                        }
                        LANCamera.localCameraset.remove(did);
                        didListResume.add(did);
                        checkDialog(str3, str4);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(1018);
                                finish();
                            }
                        },5000);
                    } else {
                        // On failure, a check-password tip is shown and closed after 3000 ms.
                        // Because `TIME_OUT` was already removed, the screen stays open for
                        // another attempt.
                        String str3 = getResources().getString(R.string.wifi_set_failed);
                        String str4 = getResources().getString(R.string.wifi_setting_tips_sure_pwd_correct);
                        checkDialog(str3, str4);

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopDialog();
                            }
                        },3000);
                    }
                    break;
                // Runs only when no `SSID_SET` arrived within 2000 ms of `PWD_SET`.
                case TIME_OUT:
                    LogTools.debug("set", "handle TIME_OUT reboot="+reboot);
                    if (reboot) {//主动重启的相机直接重启
                        NativeCaller.PPPPRebootDevice(did);
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setResult(1018);
                            finish();
                        }
                    },3000);
                    break;
            }
        }
    };

    /**
     * Called by `BridgeService`; it stores the result before posting, so the handler reads the
     * value for this answer.
     */
    @Override
    public void SetWifiCallBack(String did, int cgi, int result) {
        resultCgi = result;
        mHandler.sendEmptyMessage(SSID_SET);
    }

    /**
     * One dialog is created and then reused: each call replaces its title and text, and it is
     * shown only if it is not already showing.
     */
    private void checkDialog(String title, String msg) {
        if (mCheckWifiSetDialog == null) {
            mCheckWifiSetDialog = new CheckWifiSetDialog(this, title, msg);
        }

        mCheckWifiSetDialog.reSetContent(title, msg);
        if (mCheckWifiSetDialog != null && !mCheckWifiSetDialog.isShowing()) {
            mCheckWifiSetDialog.show();
        }
    }

    /**
     * Cancels the result dialog only while it is showing; the instance is kept for the next
     * `checkDialog` call.
     */
    private void stopDialog() {
        if (mCheckWifiSetDialog != null && mCheckWifiSetDialog.isShowing()) {
            mCheckWifiSetDialog.cancel();
        }
    }
}
