/*
 * Runs the last step of adding a camera to Wi‑Fi. It broadcasts the phone's network name and
 * password to nearby cameras over up to three channels: an acoustic tone, the JNI smart-connection
 * library and Cooee packets. It then polls the LAN search every third second for about a minute.
 * In discovery mode (isNotExistCamera) the poll collects unregistered cameras and probes them over
 * HTTP for line state, version and a snapshot; in configuration mode it only watches for the
 * scanned DID to reappear. Found cameras go to a bind dialog or wired panel, where a
 * dual-authentication check runs before registration. The Timer thread, the worker pool and
 * rHandler share the camera lists, pos, strName and clickPwd, so UI work is routed back through
 * handlers or runOnUiThread.
 */
package vstc.CSAIR.activity.wirelessConfiguration;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.broadcom.cooee.Cooee;
import com.common.R;
import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.SearchViewEye4;
import com.mediatek.demo.smartconnection.JniLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.BindCameraCallBack;
import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.able.InputWifiCallBack;
import vstc.CSAIR.activity.AAddNetCameraActivity;
import vstc.CSAIR.activity.ALanNetSearchCameraActivity;
import vstc.CSAIR.activity.addcamera.CameraAddSetActivity;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.dialog.ConnectTimeOutDialog;
import vstc.CSAIR.dialog.ConnetTimeOutMode2Dialog;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationResultDialog;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.utilss.MyUtil;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.common.ExitLoginDialog;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.utils.SystemUtil;

public class WirelessSearchAllActivity extends GlobalActivity implements View.OnClickListener, BridgeService.SetWifiInterface, CustomProgressDialog.OnTimeOutListener {

    /**
     * Log tag used only by getCameraDid when the scanned JSON fails to parse; every other log line
     * in this class uses the "camera_config" tag.
     */
    private static final String TAG = "addCamera-WirelessSearchActivity";

    /**
     * Five-thread pool shared by all HTTP probes (checkLine, GetVersion, checkSnapshot, checkPwd)
     * and by boSend. While isRunBo is true, one thread stays inside the boSend loop, leaving four
     * threads for probes during that window.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * JNI smart-connection loader created in initValues. sendSmartConnection initialises and
     * starts it, and isOpenSmartLink records whether StopSmartConnection still has to be called by
     * the stop paths in rHandler, the direct-bind click or onDestroy.
     */
    private JniLoader loader;
    //[S]----------Sound----------
    private VoicePlayer player = new VoicePlayer();
    //[E]----------Sound----------

    private String ssidPwd;
    /**
     * BSSID of the access point. It is first taken from the intent, then getWifi replaces it with
     * the phone's live connection info or a matching scan result.
     */
    private String currentBssid;
    /**
     * Connected SSID as read by setSmartLink, with surrounding quotes removed. It stays empty
     * while Wi‑Fi is off, and every StartSmartConnection call in sendSmartConnection is skipped
     * while it is empty; so is the Cooee start in the JSON WIFI "1" case.
     */
    private String mConnectedSsid = "";
    /**
     * Phone SSID read by WifiUtils in startSearch. The password dialog's confirm button broadcasts
     * to this name, not to ssidName.
     */
    private String currentSSID;
    /**
     * Hex string of the trailing BSSID octets that initSound encodes into the tone. getWifi
     * overwrites the intent value; for example BSSID aa:bb:cc:dd:ee:ff gives "eeff".
     */
    private String sendMac;
    /**
     * Network name sent to the camera. getWifi replaces the intent value with the phone's
     * connected SSID before startSearch compares the two, so both usually match.
     */
    private String ssidName;

    /**
     * Camera family from the intent. In sendSmartConnection, 0 and 2 select the smart-connection
     * branches and any other value starts only Cooee. It also picks the default name and icon in
     * showLanInfo and the LAN type handed to the LAN search screen.
     */
    private int cameratype;
    /**
     * Entry mode from the intent. Per the branch comments in sendSmartConnection, 1 is the wired
     * path and 2 the wireless path carrying a scanned code in resultString; other values start no
     * smart connection and show no bottom bar.
     */
    private int intentFlag;

    /**
     * Scanned code text. If it is longer than 45 characters it is parsed as JSON; otherwise it is
     * tested as a UID (with or without dashes) or a VUID. In mode 2 initValues upper-cases it
     * before any of these checks.
     */
    private String resultString;
    /**
     * ID, DT and WIFI fields of the JSON scan result. They are filled only when intentFlag is 2
     * and resultString is longer than 45 characters, and stay null if parsing throws. A jsonWiFi
     * of "1" chooses Cooee and "0" chooses smart connection in sendSmartConnection.
     */
    private String jsonID;
    private String jsonDT;
    private String jsonWiFi;
    /**
     * DID last computed by getCameraDid. When resultString matches none of its formats the field
     * keeps its previous value, which is null before the first successful call.
     */
    private String did;

    /**
     * True when the scanned camera is already registered. initValues then pushes the Wi‑Fi
     * settings straight to it over PPPP and runs the search in configuration mode instead of
     * discovery.
     */
    private boolean isExist;
    private InputWifiDialog inputWifiDialog;
    private SwitchOperateDialog switchOperateDialog;
    private ExitLoginDialog exitLoginDialog;
    private ConnetTimeOutMode2Dialog mConnetTimeOutMode2Dialog;
    private ConnectTimeOutDialog mConnectTimeOutDialog;
    /**
     * Shared busy indicator. Every bind attempt shows it, and whichever bind callback finishes
     * cancels it.
     */
    private CustomProgressDialog cProgressDialog;
    private Context mContext;
    /**
     * Name for the camera being bound. When it is empty the bind methods generate one; showLanInfo
     * fills it for the wired panel, preferring camera_name from the intent.
     */
    private String strName = "";
    /**
     * Set wherever StartSmartConnection is called and cleared by each stop path before calling
     * StopSmartConnection, so the library is stopped at most once per start.
     */
    private boolean isOpenSmartLink = false;
    /**
     * Mode of the current search, set by sendSmartConnection. True collects new cameras through
     * searchCamera; false only confirms through configCamera that the scanned DID is back on the
     * LAN.
     */
    private boolean isNotExistCamera = false;
    /**
     * Set by configCamera when the scanned DID is seen; nothing in this class sets it back to
     * false. The timer reads it once, when the minute ends, to choose CONFIG_SUCCESS or
     * CONFIG_FAILURE.
     */
    private boolean configSuccessFlag = false;
    protected Timer timer = new Timer();
    /**
     * Search length in one-second ticks. The timer ends the search on the tick where SEARCHTIMES
     * exceeds this value, which is the 61st tick, about 61 s after start.
     */
    private final int SEARCHTIMES_SUM = 60;
    /**
     * Tick counter incremented on the Timer thread. It is reset to 0 when a search starts, when
     * the wired shortcut fires and when the search ends.
     */
    protected int SEARCHTIMES = 0;
    /**
     * Seconds left as shown on the search button, clamped at 0.
     */
    private int currentTime = 0;
    /**
     * Current search task. sendSmartConnection cancels the old task before scheduling a new one,
     * so only one task from this activity ticks at a time.
     */
    private searchTimerTask mSearchTimerTask;

    /**
     * Default credentials placed in the probe URLs. checkLine, GetVersion and checkSnapshot always
     * use caremaPwd, whatever password the user types; only checkPwd receives the typed one.
     */
    private String camerauser = "admin";
    private String caremaPwd = "888888";

    private TextView aws_bind_tv;
    private LinearLayout aws_bottom_linear;

    private RelativeLayout aws_back_relative;

    private BindCameraDialog bindCameraDialog;

    /**
     * Cameras offered for binding. Each is a map with cameraid, camera_addr, camera_port,
     * camera_type, camera_version, hasvuid and camera_vuid_tempuid keys. The bind dialog, pos and
     * the bind methods all index into it.
     */
    private List<Map<String, Object>> cameraLists = new ArrayList<Map<String, Object>>();
    /**
     * Already-registered cameras whose stored password is not "888888". The list only ensures the
     * local dual-authentication reset runs once per DID per search.
     */
    private List<Map<String, Object>> cameraListsLocal = new ArrayList<Map<String, Object>>();
    /**
     * Type and version results from the HTTP probes, keyed by DID. updateCameraInfo merges them
     * into cameraLists when the search ends.
     */
    private List<Map<String, Object>> cameraListsBackup = new ArrayList<Map<String, Object>>();
    /**
     * Index in cameraLists of the camera being bound. The bind dialog or bindLanDevice sets it,
     * and commonSet and msgCallBack read it later when their asynchronous steps finish.
     */
    private int pos;
    private int refresh_num = 0;
    private int Type = 65535;
    private Thread boThread;
    private TextView searchTipsTv;
    private SearchViewEye4 aws_search_btn;

    /**
     * Message codes dispatched by rHandler's switch; they only need to differ from each other.
     */
    private static final int SHOW_CAMERA = 1002;
    private static final int SET_CAMERA_PARAMETERS = 1001;
    private static final int CONNECT_FAILURE = 1003;
    private static final int START_LAN = 107;
    private static final int STOP_LAN = 106;
    private static final int STOP_SMART_CONNECTION = 1004;
    private static final int SCAN_CAMEAR_FAILURE_NO = 997;
    private static final int SCAN_CAMEAR_FAILURE_HAS = 998;
    private static final int SEARCH_CAMEAR_FAILURE = 999;
    private static final int BIND_CAMERA = 1011;
    private static final int BIND_CAMERA_FAST = 1012;
    private static final int DUALAUTHENTICATION_CALLBACK = 1010;
    private static final int START_SEND_SOUND = 109;
    private static final int STOP_SEND_SOUND = 108;
    private static final int START_BOTHREAD = 1005;
    private static final int STOP_BOTHREAD = 1006;

    private static final int CONFIG_SUCCESS = 1007;
    private static final int CONFIG_FAILURE = 1008;
    private static final int CONFIG_CALLBACK = 1009;

    private LinearLayout ll_success_bind_layout;
    private Button btn_success_comfrim;
    private ImageView iv_success_camera_pic;
    private TextView tv_device_success_name;
    private RelativeLayout rl_orgin_layout;
    private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
    private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;
    private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;

    private String lanUid;
    private String lanName;
    private String lanPwd;
    private int mLan;

    private ResultDialog resultDialog;

    /**
     * Order matters here. initViews creates the views and cProgressDialog that initValues writes
     * to. The dual-authentication service is bound before any bind can start. initListener
     * registers the BridgeService Wi‑Fi callback after initValues has already started the first
     * search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(vstc.CSAIR.client.R.layout.activity_wireless_search);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);
        initViews();
        DualauthenticationManager.getInstance().msgBindService(mContext);
        initValues();
        initListener();
    }

    /**
     * Looks up the views and starts the search animation at once. The timer later replaces the
     * animation's text with the remaining seconds.
     */
    private void initViews() {
        aws_back_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aws_back_relative);
        aws_bind_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aws_bind_tv);
        aws_bottom_linear = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.aws_bottom_linear);
        // The progress dialog times out after 3 * 60 * 1000 = 180000 ms and reports to this
        // activity's onTimeOut.
        cProgressDialog = CustomProgressDialog.createDialog(mContext, 3 * 60 * 1000L, this);
        searchTipsTv = (TextView) findViewById(com.share_mob.sdk.R.id.tip_tv);
        aws_search_btn = (SearchViewEye4) findViewById(vstc.CSAIR.client.R.id.sv_search);
        ll_success_bind_layout = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.ll_success_bind_layout);
        iv_success_camera_pic = (ImageView) findViewById(vstc.CSAIR.client.R.id.iv_success_camera_pic);
        tv_device_success_name = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_device_success_name);
        btn_success_comfrim = (Button) findViewById(vstc.CSAIR.client.R.id.btn_success_comfrim);
        rl_orgin_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.rl_orgin_layout);

        if (aws_search_btn != null) {
            aws_search_btn.start();
        }
    }

    /**
     * 初始化值
     */
    private void initValues() {
        // Reads the launch extras, builds the dialogs, loads the JNI library, decodes the scanned
        // code and starts the search. getWifi, called near the end, overwrites ssidName,
        // currentBssid and sendMac with values from the live connection.
        Intent intent = getIntent();
        ssidName = intent.getStringExtra("ssidName");
        ssidPwd = intent.getStringExtra("ssidPwd");
        currentBssid = intent.getStringExtra("currentBssid");        // MAC 地址
        sendMac = intent.getStringExtra("sendMac");
        cameratype = getIntent().getIntExtra("camera_type", 0);
        intentFlag = getIntent().getIntExtra("intentFlag", 0);
        resultString = intent.getStringExtra("resultString");
        isExist = intent.getBooleanExtra("isExist", false);

        // Wired-path extras. With lan_type 1, searchCamera collects only the camera whose DID
        // equals cameraid; bindLanDevice binds it with camera_pwd, and showLanInfo names it
        // camera_name when that is non-empty.
        mLan = intent.getIntExtra("lan_type", 0);
        lanUid = intent.getStringExtra("cameraid");
        lanName = intent.getStringExtra("camera_name");
        lanPwd = intent.getStringExtra("camera_pwd");

        LogTools.debug("camera_config", "ssidName=" + ssidName + ", currentBssid=" + currentBssid + ", sendMac=" + sendMac + ", resultString=" + resultString + ", cameratype=" + cameratype + ", intentFlag=" + intentFlag + ", isExist=" + isExist + ", mLan=" + mLan + ", lanUid=" + lanUid + ", lanName=" + lanName);

        bindCameraDialog = new BindCameraDialog(mContext, cameratype, 0);
        inputWifiDialog = new InputWifiDialog(mContext);
        exitLoginDialog = new ExitLoginDialog(mContext);
        mConnetTimeOutMode2Dialog = new ConnetTimeOutMode2Dialog(mContext);
        // For camera types 1 and 2 the timeout dialog's connect button is relabelled to the LAN
        // search. For those types its connect handler passes lan_type 0.
        if (cameratype == 1 || cameratype == 2) {
            mConnetTimeOutMode2Dialog.setConnectText(getResources().getString(R.string.lan_search));
        }
        mConnectTimeOutDialog = new ConnectTimeOutDialog(mContext, 2);
        switchOperateDialog = new SwitchOperateDialog(mContext);
        resultDialog = new ResultDialog(mContext);

        // backItems is static, so it is recreated on every launch; type results from an earlier
        // instance are dropped here, and finish clears it again.
        backItems = new ArrayList<Map<String, Object>>();
        searchTipsTv.setText(R.string.search_camera_tip);

        // The native library must be loaded before JniLoader is constructed and queried.
        JniLoader.LoadLib();
        loader = new JniLoader();
        int protVersion = loader.GetProtoVersion();
        String libVersion = loader.GetLibVersion();
        String version = "V" + protVersion + "." + libVersion;

        // Scan-code entry. The code is upper-cased first, so the JSON keys are looked up as "ID",
        // "DT" and "WIFI". A parse failure is only printed and leaves the json fields null, which
        // later skips the JSON branches.
        if (intentFlag == 2) {
            resultString = resultString.toUpperCase();
            if (resultString.length() > 45) {
                try {
                    JSONObject obj = new JSONObject(resultString);
                    jsonID = obj.optString("ID");
                    jsonDT = obj.optString("DT");
                    jsonWiFi = obj.optString("WIFI");
                    LogTools.debug("camera_config", "jsonID=" + jsonID + ", jsonDT=" + jsonDT + ", jsonWiFi=" + jsonWiFi);
                    LogTools.debug("common", "Model：save did=" + jsonID + ", model=" + jsonDT);
                    // Saves the model against the DID so that each bind can pass it to
                    // CameraUpdateBean through MySharedPreferenceUtil.getModel.
                    MySharedPreferenceUtil.saveModel(mContext, jsonID, jsonDT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // For an already-registered camera the bottom bar is hidden. For a new one it shows a
            // direct-bind link with its trailing word coloured blue.
            if (isExist) {
                aws_bottom_linear.setVisibility(View.GONE);
            } else {
                aws_bottom_linear.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder(getResources().getString(R.string.wireless_config_hint2));
                try {
                    // When LanguageUtil.isLunarSetting() holds, the last four characters are
                    // coloured. Otherwise the text is split on spaces and colouring runs from the
                    // first occurrence of the last word to the end. For example, in "Tap to bind
                    // now" the last word "now" first appears at index 12, so the span is 12 to 15.
                    if (LanguageUtil.isLunarSetting()) {
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_blue)), getResources().getString(R.string.wireless_config_hint2).toString().length() - 4, getResources().getString(R.string.wireless_config_hint2).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        /*
                         * Not Sure the lang of Phone
						 * spilt by " ", and get last
						 */
                        String str = getResources().getString(R.string.wireless_config_hint2).toString();
                        String[] arr = str.split(" ");
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_blue)),
                                str.indexOf(arr[arr.length - 1]),
                                getResources().getString(R.string.wireless_config_hint2).toString().length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                } catch (Exception e) {
                    // If computing the span throws, the last four characters are coloured yellow
                    // instead.
                    builder.setSpan(new ForegroundColorSpan(Color.YELLOW), getResources().getString(R.string.wireless_config_hint2).toString().length() - 4, getResources().getString(R.string.wireless_config_hint2).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                searchTipsTv.setText(R.string.wireless_config_hint1);
                aws_bind_tv.setText(builder);
            }
        } else if (intentFlag == 1) {
            // Wired entry shows the bottom bar but hides the direct-bind link.
            aws_bottom_linear.setVisibility(View.VISIBLE);
            aws_bind_tv.setVisibility(View.GONE);
        }

        // Must run before startSearch. It replaces ssidName with the connected SSID and derives
        // sendMac, and it finishes the activity when no BSSID can be found.
        getWifi();
        // isSd is set when external storage is not mounted; checkSnapshot then saves pictures
        // under the app's cache directory instead.
        String path = Environment.getExternalStorageState();
        if (!path.equals(Environment.MEDIA_MOUNTED)) {
            isSd = true;
        }

        // Registered camera: the network settings are pushed straight to its DID over PPPP, and
        // the search then only confirms that it reappears (startSearch(false)). A new camera
        // starts a discovery search instead.
        if (isExist) {
            NativeCaller.PPPPWifiSetting(getCameraDid(), 0x01, ssidName, 0x00, 0x00, 0x04, 0x00, 0x00, 0x0, "", "", "", "", 0x0, 0x0, 0x0, 0x0, ssidPwd);
            startSearch(false);
        } else {
            startSearch(true);
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Registers this activity as the BridgeService Wi‑Fi callback and wires every dialog. Each
        // dialog's back key ends in goBack(1), so dismissing any dialog leaves the screen.
        BridgeService.setSetWifiInterface(this);
        aws_back_relative.setOnClickListener(this);
        aws_bind_tv.setOnClickListener(this);

        // Bind dialog callback: action 1 binds the selected row and action 2 leaves. The branch
        // order picks the route. A row already marked with status -1 (set when a default-password
        // bind met type 8) skips dual authentication and goes straight to commonSet. A VUID row
        // resets PPPP with its temporary UID, or "0" when none is stored. Any other row resets
        // with its DID. The results of both resets arrive in msgCallBack.
        bindCameraDialog.setBindCameraCallback(new BindCameraCallBack() {
            @Override
            public void bindCamera(int position, String cameraName, String did, String ip, int port, String pwd, int action) {
                if (action == 1) {
                    cProgressDialog.show();
                    pos = position;
                    clickPwd = pwd;
                    strName = cameraName;
                    // An empty password stops here with a toast and no bind is attempted.
                    if (pwd.length() == 0) {
                        ToastUtils.showToast(mContext, getString(R.string.pwd_no_empty));
                    } else {
                        if(cameraLists.get(pos).containsKey("camera_dualauthentication_status") && (-1 == (Integer) cameraLists.get(pos).get("camera_dualauthentication_status"))){
                            commonSet();
                        }else if(cameraLists.get(pos) != null && cameraLists.get(pos).get("hasvuid") != null && (boolean)cameraLists.get(pos).get("hasvuid")){
                            String tempUid;
                            if(cameraLists.get(pos).containsKey("camera_vuid_tempuid") && cameraLists.get(pos).get("camera_vuid_tempuid") != null){
                                tempUid = (String) cameraLists.get(pos).get("camera_vuid_tempuid");
                            }else{
                                tempUid = "0";
                            }

                            // Stores the DID's temporary UID in DualauthenticationData before
                            // starting the check that uses the same UID.
                            DualauthenticationData.getInstance().putVuidTempUid(WirelessSearchAllActivity.this,did,tempUid);
                            DualauthenticationManager.getInstance().checkBind().setUid(did,61,new msgCallBack()).resetPPPP(mContext,tempUid,clickPwd,did,0L);
                        }else{
                            DualauthenticationManager.getInstance().checkBind().setUid(did,61,new msgCallBack()).resetPPPP(mContext,did,clickPwd);
                        }
                    }
                } else if (action == 2) {
                    goBack(1);
                }
            }
        });
        bindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack(1);
                }
                return false;
            }
        });

        // Password dialog, shown when the phone's SSID does not match ssidName. Position 1 leaves.
        // Position 2 rejects passwords over 64 characters; otherwise it saves the pair and
        // broadcasts to currentSSID in discovery mode.
        inputWifiDialog.setInputWifiCallback(new InputWifiCallBack() {
            @Override
            public void inputWifi(int position, String pwd) {
                ssidPwd = pwd;
                if (position == 1) {
                    goBack(1);
                } else if (position == 2) {
                    if (pwd.length() > 64) {
                        ToastUtils.showToast(mContext, getString(R.string.sonic_pwd_toolongsixf));
                    } else {
                        // Without sendMac nothing is broadcast, but the search animation is still
                        // restarted.
                        if (sendMac != null) {
                            MySharedPreferenceUtil.saveD1Info(mContext, currentSSID, pwd);
                            sendSmartConnection(sendMac, currentSSID, pwd, true);
                        }
                        if (aws_search_btn != null) {
                            aws_search_btn.start();
                        }
                    }
                }
            }
        });
        inputWifiDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    inputWifiDialog.cancelDialog();
                    goBack(1);
                }
                return false;
            }
        });

        // Type 3: position 1 retries discovery, position 2 switches to the wired LAN search. Type
        // 6 is the dialog shown on CONFIG_FAILURE: position 1 leaves, and position 2 repeats the
        // PPPP Wi‑Fi push and reruns the search in configuration mode.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int position, int type) {
                if (type == 3) {
                    if (position == 1) {
                        if (aws_search_btn != null) {
                            aws_search_btn.start();
                        }
                        sendSmartConnection(sendMac, ssidName, ssidPwd, true);
                    } else if (position == 2) {
                        //network cable
                        Intent intent = new Intent(mContext, ALanNetSearchCameraActivity.class);
                        // CLEAR_TOP means that if the LAN search screen already exists in the
                        // task, the activities above it are removed instead of stacking a new
                        // copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("camera_type", cameratype);
                        startActivity(intent);
                        finish();
                    }
                } else if (type == 6) {
                    if (position == 1) {
                        goBack(1);
                    } else if (position == 2) {
                        if (aws_search_btn != null) {
                            aws_search_btn.start();
                        }
                        NativeCaller.PPPPWifiSetting(getCameraDid(), 0x01, ssidName, 0x00, 0x00, 0x04, 0x00, 0x00, 0x0, "", "", "", "", 0x0, 0x0, 0x0, 0x0, ssidPwd);
                        sendSmartConnection(sendMac, ssidName, ssidPwd, false);
                    }
                }
            }
        });
        exitLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    exitLoginDialog.cancelDialog();
                    goBack(1);
                }
                return false;
            }
        });

        switchOperateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    switchOperateDialog.cancelDialog();
                    goBack(1);
                }
                return false;
            }
        });

        // Timeout dialog for the non-wired path. Retry reopens the Wi‑Fi configuration screen in
        // wired mode (intentFlag 1, lan_type 0). Connect falls back to the LAN search, with
        // lan_type 0 for camera types 1 and 2 and 1 for the rest.
        mConnetTimeOutMode2Dialog.setOkListenner(new ConnetTimeOutMode2Dialog.ActionListenner() {
            @Override
            public void reTry() {
                Intent intent = new Intent(mContext, WirelessConfigurationActivity.class);
                intent.putExtra("lan_type", 0);
                intent.putExtra("camera_type", cameratype);
                intent.putExtra("intentFlag", 1);
                startActivity(intent);
                finish();
            }

            @Override
            public void connect() {
                Intent intent = new Intent(mContext, ALanNetSearchCameraActivity.class);
                intent.putExtra("camera_type", cameratype);
                if (cameratype == 1 || cameratype == 2) {
                    intent.putExtra("lan_type", 0);
                } else {
                    intent.putExtra("lan_type", 1);
                }
                startActivity(intent);
                finish();
            }
        });

        mConnetTimeOutMode2Dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    mConnetTimeOutMode2Dialog.cancel();
                    goBack(1);
                }
                return false;
            }
        });

        // Timeout dialog for the wired path (mLan not 0). reAdd opens the add-camera screen and
        // leaves this one running underneath.
        mConnectTimeOutDialog.setOkListenner(new ConnectTimeOutDialog.ActionListenner() {
            @Override
            public void reAdd() {
                Intent intent = new Intent(mContext, AAddNetCameraActivity.class);
                intent.putExtra("camera_type", cameratype);
                startActivity(intent);
            }
        });

        mConnectTimeOutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    mConnectTimeOutDialog.cancel();
                    goBack(1);
                }
                return false;
            }
        });

        // The wired success panel's confirm button binds row 0, the camera that showLanInfo
        // displayed.
        btn_success_comfrim.setOnClickListener(this);
    }

    /**
     * Binds a wired-path camera with the password from camera_pwd. It first sets the row's
     * camera_type to 2, so the type-8 wrong-password branch in the bind methods is not taken for
     * it. It then starts the same dual-authentication check as the dialog path, reporting to
     * msgCallBack.
     */
    private void bindLanDevice(int position) {
        cProgressDialog.show();
        pos = position;
        clickPwd = lanPwd;
        updateCameraTypeLan((String) cameraLists.get(pos).get("cameraid"), 2);
        // hasvuid is cast directly, so the row must carry it as a Boolean; otherwise the unboxing
        // throws.
        if ((boolean) cameraLists.get(pos).get("hasvuid")) {
            DualauthenticationData.getInstance().putVuidTempUid(WirelessSearchAllActivity.this, (String) cameraLists.get(pos).get("cameraid"), (String) cameraLists.get(pos).get("camera_vuid_tempuid"));
            DualauthenticationManager.getInstance().checkBind().setUid((String) cameraLists.get(pos).get("cameraid"), 61, new msgCallBack()).resetPPPP(mContext, (String) cameraLists.get(pos).get("camera_vuid_tempuid"), clickPwd, (String) cameraLists.get(pos).get("cameraid"), 0L);
        } else {
            DualauthenticationManager.getInstance().checkBind().setUid((String) cameraLists.get(pos).get("cameraid"), 61, new msgCallBack()).resetPPPP(mContext, (String) cameraLists.get(pos).get("cameraid"), clickPwd);
        }
    }

    /**
     * Tear-down. Pending auto-bind messages are dropped so setBindUid cannot run on a destroyed
     * screen. The dual-authentication service is unbound and every dialog is closed to avoid
     * leaked windows. Then the search task and Timer, the LAN search, smart connection, tone and
     * Cooee loop are all stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        autoBindHandler.removeCallbacksAndMessages(null);
        DualauthenticationManager.getInstance().msgUnBindService(mContext);
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
        }
        if (switchOperateDialog != null && switchOperateDialog.isShowing()) {
            switchOperateDialog.cancelDialog();
        }
        if (exitLoginDialog != null && exitLoginDialog.isShowing()) {
            exitLoginDialog.cancelDialog();
        }
        if (mConnetTimeOutMode2Dialog != null && mConnetTimeOutMode2Dialog.isShowing()) {
            mConnetTimeOutMode2Dialog.cancel();
        }
        if (mConnectTimeOutDialog != null && mConnectTimeOutDialog.isShowing()) {
            mConnectTimeOutDialog.cancel();
        }
        if (inputWifiDialog != null && inputWifiDialog.isShowing()) {
            inputWifiDialog.cancelDialog();
        }
        if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
            bindCameraDialog.cancelDialog();
        }
        if (mDualAuthenticationResultDialog != null && mDualAuthenticationResultDialog.isShowing()) {
            mDualAuthenticationResultDialog.cancelDialog();
        }
        if (mDualAuthenticationDescriptionDialog != null && mDualAuthenticationDescriptionDialog.isShowing()) {
            mDualAuthenticationDescriptionDialog.cancelDialog();
        }
        if (mDualAuthenticationDescriptionNewDialog != null && mDualAuthenticationDescriptionNewDialog.isShowing()) {
            mDualAuthenticationDescriptionNewDialog.cancelDialog();
        }
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is nulled.
            timer.cancel();
            timer = null;
        }

        if (aws_search_btn != null) {
            aws_search_btn.stop();
        }
        LANCamera.stopSearchLanCamera();
        if (loader != null) {
            if (isOpenSmartLink) {
                isOpenSmartLink = false;
                try {
                    loader.StopSmartConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (player != null) {
            player.stop();
        }
        // Clearing isRunBo makes boSend leave its loop on the next check, freeing its pool thread.
        isRunBo = false;
    }

    /**
     * 关闭界面	清空listview子项的缓存图
     */
    @Override
    public void finish() {
        // Deletes the cached picture of each DID recorded in backItems, each on its own thread,
        // then clears backItems. The image loader's memory and disk caches are emptied before the
        // activity closes.
        int len = backItems.size();
        for (int i = 0; i < len; i++) {
            String temps = (String) backItems.get(i).get("cameraid");
            new Thread(new deletePic(temps)).start();
        }
        if (backItems != null) {
            backItems.clear();
        }

        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.finish();
    }

    /**
     * 返回键
     */
    private void goBack(int startTask) {
        // Returns to ScanAddActivity with CLEAR_TOP and a startTask extra; every call in this
        // class passes 1. It closes the bind dialog first because finish follows immediately.
        LogTools.debug("camera_config", "goBack!!!");
        if (bindCameraDialog != null) {
            bindCameraDialog.cancelDialog();
        }
        Intent intent = new Intent(mContext, ScanAddActivity.class);
        intent.putExtra("startTask", startTask);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 按键监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.aws_back_relative:
                goBack(1);
                break;
            case vstc.CSAIR.client.R.id.aws_bind_tv:
                //直连
                searchHandler.removeCallbacks(searchRun);
                // Direct bind. The LAN search, tone, smart connection and Cooee are stopped before
                // cameraLists is rebuilt from the scanned code alone.
                rHandler.sendEmptyMessage(STOP_LAN);
                rHandler.sendEmptyMessage(STOP_SEND_SOUND);
                if (loader != null && isOpenSmartLink) {
                    isOpenSmartLink = false;
                    try {
                        int ret = loader.StopSmartConnection();
                        if (ret != 0) {
                            LogTools.debug("camera_config", "MTK ：StopSmartConnection is error!!!!!!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                rHandler.sendEmptyMessage(STOP_BOTHREAD);
                String mUid = "";
                if (cameraLists != null) {
                    cameraLists.clear();
                }

                // Synthetic row for the scanned camera, with placeholder address "0", port 1 and
                // camera_type 2. Because the type is not 8, the wrong-password branch cannot fire
                // for it unless something updates the type.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("camera_version", "0");
                map.put("camera_type", 2);
                map.put("camera_port", 1);
                map.put("camera_addr", "0");
                map.put("camera_new", 100);

                // The DID comes from the scanned code. JSON uses its ID field, a dashed UID is
                // normalised by convertCameraUid and a plain UID is used as is. A VUID is flagged
                // hasvuid with temporary UID "0". When nothing matches, mUid stays empty and no
                // row is added.
                if (resultString.length() > 45) {
                    if (!StringUtils.isEmpty(jsonID)) {
                        map.put("cameraid", jsonID);    // 设备id
                        map.put("hasvuid", false);
                        map.put("camera_vuid_tempuid", "0");
                        cameraLists.add(map);
                        mUid = jsonID;
                    }
                } else if (StringUtils.uidFormat(resultString)) {
                    if (resultString.contains("-")) {
                        mUid = StringUtils.convertCameraUid(resultString);
                        map.put("cameraid", mUid);
                        map.put("hasvuid", false);
                        map.put("camera_vuid_tempuid", "0");
                        cameraLists.add(map);
                    } else {
                        map.put("cameraid", resultString);
                        map.put("hasvuid", false);
                        map.put("camera_vuid_tempuid", "0");
                        cameraLists.add(map);
                        mUid = resultString;
                    }
                } else if (VuidUtils.isVuid(resultString)) {
                    map.put("cameraid", resultString);
                    map.put("hasvuid", true);
                    map.put("camera_vuid_tempuid", "0");
                    cameraLists.add(map);
                    mUid = resultString;
                }

                // Binds only a DID that LocalCameraData.CheckCameraInfo accepts; otherwise it
                // toasts that the camera was already added and leaves. The search task is
                // cancelled so that its end-of-search BIND_CAMERA cannot show the dialog a second
                // time.
                if (LocalCameraData.CheckCameraInfo(mUid)) {
                    if (mSearchTimerTask != null) {
                        mSearchTimerTask.cancel();
                        mSearchTimerTask = null;
                    }
                    rHandler.sendEmptyMessage(BIND_CAMERA);
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.add_netcamera_isexists));
                    goBack(1);
                }
                break;
            case vstc.CSAIR.client.R.id.btn_success_comfrim:
                bindLanDevice(0);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leaves through goBack before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(1);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**********************************************************************************************************************************/

    private Handler searchHandler = new Handler();
    /**
     * Posted to searchHandler on every third timer tick, so the LAN results and camera lists are
     * handled on the main looper rather than on the Timer thread. The mode stored by
     * sendSmartConnection decides between collecting cameras and confirming the scanned one.
     */
    Runnable searchRun = new Runnable() {

        @Override
        public void run() {
            if(isNotExistCamera){
                searchCamera();
            }else{
                configCamera();
            }
        }
    };

    @Override
    public void SetWifiCallBack(String WifiName, int frequency, int result) {
        if (mLan != 1) {
            Message msg = new Message();
            msg.what = CONFIG_CALLBACK;
            Bundle bundle = new Bundle();
            bundle.putInt("result", result);
            msg.setData(bundle);
            rHandler.sendMessage(msg);
        }
    }

    /**
     * 开启搜索
     */
    private void startSearch(boolean isNotExistCamera) {
        // Broadcasting starts only when the phone is on the network named ssidName. An empty or
        // different SSID opens the password dialog instead, and its confirm button always uses
        // discovery mode, whatever mode was requested here.
        currentSSID = WifiUtils.getCurrentSSID(mContext);
        if (StringUtils.isEmpty(currentSSID) || StringUtils.isEmpty(ssidName) || !currentSSID.equals(ssidName)) {
            inputWifiDialog.showDialog();
        } else {
            if (aws_search_btn != null) {
                aws_search_btn.start();
            }
            sendSmartConnection(sendMac, ssidName, ssidPwd, isNotExistCamera);
        }
    }

    private void sendSmartConnection(String sendMac, String ssidName, String ssidPwd, boolean isNotExistCamera) {

        // These rHandler messages are queued, so the LAN search restart and the tone start only
        // after this method returns, by which time the camera lists below have been cleared.
        rHandler.sendEmptyMessage(START_LAN);

        rHandler.sendEmptyMessage(START_SEND_SOUND);

        // Refreshes mConnectedSsid and mLocalIp. They gate the branches below and are passed to
        // Cooee by START_BOTHREAD.
        setSmartLink();
		
		/*
		 * public int InitSmartConnection(String File Locat ,Cooee mtk,int devicetype,int isHF,int legacy) 
		 * 
		 * devicetype:1
		 * ishf:1
		 * islegacy:0
		 */

        int ret = loader.InitSmartConnection("", null, 1, 1, 0);
        // A non-zero return from InitSmartConnection is only logged, and the start calls below
        // still run.
        if (ret != 0) {
            LogTools.debug("camera_config", "MTK InitSmartConnection is error!!!!!!");
        }

        loader.SetSendInterval(0f, 0f);
        // Channel choice. Type 0 wired and type 0 with a short scan code run smart connection plus
        // Cooee. Type 0 with JSON WIFI "1" runs Cooee only, and with WIFI "0" smart connection
        // only. Type 2 wired runs both, type 2 with a scan code runs neither, and any other type
        // runs Cooee alone. Smart connection stops after 20000 ms via STOP_SMART_CONNECTION, Cooee
        // after 15 s via STOP_BOTHREAD; the tone starts in every case.
        if (cameratype == 0) {
            if (intentFlag == 1) {
                //有线 ：有wifi并且是郎讯模块
                if (!mConnectedSsid.equals("")) {
                    ret = loader.StartSmartConnection(ssidName, ssidPwd, "");
                    isOpenSmartLink = true;
                    if (ret != 0) {
                        LogTools.debug("camera_config", "MTK StartSmartConnection is error!!!!!!");
                    }

                    rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                    rHandler.sendEmptyMessage(START_BOTHREAD);
                }
            } else if (intentFlag == 2) {
                //无线：是否有wifi功能
                if (resultString.length() > 45) {
                    if (!StringUtils.isEmpty(jsonWiFi)) {
                        if (jsonWiFi.equals("1")) {
                            //并此开启obj
                            if (!mConnectedSsid.equals("")) {
                                rHandler.sendEmptyMessage(START_BOTHREAD);
                            }
                        } else if (jsonWiFi.equals("0")) {
                            //并开启二维码
                            if (!mConnectedSsid.equals("")) {
                                ret = loader.StartSmartConnection(ssidName, ssidPwd, "");
                                isOpenSmartLink = true;
                                if (ret != 0) {
                                    LogTools.debug("camera_config", "MTK StartSmartConnection is error!!!!!!");
                                }
                                rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                            }
                        }
                    }
                } else {
                    //开启二维码
                    if (!mConnectedSsid.equals("")) {
                        ret = loader.StartSmartConnection(ssidName, ssidPwd, "");
                        isOpenSmartLink = true;
                        if (ret != 0) {
                            LogTools.debug("camera_config", "MTK StartSmartConnection is error!!!!!!");
                        }
                        rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                        rHandler.sendEmptyMessage(START_BOTHREAD);
                    }
                }
            }
        } else if (cameratype == 2) {
            if (intentFlag == 1) {
                //有线 ：有wifi并且是郎讯模块
                if (!mConnectedSsid.equals("")) {
                    ret = loader.StartSmartConnection(ssidName, ssidPwd, "");
                    isOpenSmartLink = true;
                    if (ret != 0) {
                        LogTools.debug("camera_config", "MTK StartSmartConnection is error!!!!!!");
                    }
                    rHandler.sendEmptyMessageDelayed(STOP_SMART_CONNECTION, 20000);
                    rHandler.sendEmptyMessage(START_BOTHREAD);
                }
            }
        } else {
            rHandler.sendEmptyMessage(START_BOTHREAD);
        }

		/*
		 * 清除之前的摄像机list
		 */
        if (cameraLists != null) {
            // Results from an earlier search are discarded, so a retry starts from empty lists.
            cameraLists.clear();
        }
        if (cameraListsLocal != null) {
            cameraListsLocal.clear();
        }
        if (cameraListsBackup != null) {
            cameraListsBackup.clear();
        }

        // The mode is stored before the new task is scheduled, so the task's first tick already
        // sees it.
        this.isNotExistCamera = isNotExistCamera;
        // 设置定时搜索
        if (mSearchTimerTask != null) {
            mSearchTimerTask.cancel();
            mSearchTimerTask = null;
        }
        SEARCHTIMES = 0;
        mSearchTimerTask = new searchTimerTask();
        // The first tick runs immediately on the Timer thread; later ticks follow every 1000 ms.
        timer.schedule(mSearchTimerTask, 0, 1000L);
    }

    /**
     * Walks the current LAN results. When LocalCameraData.CheckCameraInfo accepts a DID (the same
     * test the direct-bind click uses, whose false branch reports the camera as already added),
     * addCamera collects it if it fits the entry mode. Every other DID goes to addCameraLocal.
     */
    private void searchCamera() {
		/*
		 * 查找设备是否存在
		 */
        if (LANCamera.localCameraIp == null || LANCamera.localCameraIp.size() <= 0) {
            return;
        }
        for (Map<String, Object> info : LANCamera.localCameraIp) {
            String did = (String) info.get("cameraid");
            if (LocalCameraData.CheckCameraInfo(did)) {
                // Wired entry: with lan_type 1 only the DID from the intent is taken; otherwise
                // every new camera is. Scan-code entry matches by substring, so a scanned "ABC123"
                // collects a found DID "XX-ABC123".
                if (intentFlag == 1) {
                    if(mLan == 1){
                        if (did.equals(lanUid)) {
                            addCamera(info, false);
                        }
                    } else {
                        addCamera(info, false);
                    }
                } else if (intentFlag == 2) {
                    if (resultString.length() > 45) {
                        if (!StringUtils.isEmpty(jsonID)) {
                            if (did.contains(jsonID)) {
                                addCamera(info, false);
                            }
                        }
                    } else if (StringUtils.uidFormat(resultString)) {
                        if (resultString.contains("-")) {
                            if (did.contains(StringUtils.convertCameraUid(resultString))) {
                                addCamera(info, false);
                            }
                        } else {
                            if (did.contains(resultString)) {
                                addCamera(info, false);
                            }
                        }
                    }
                }
            }else{
                // A failure for one registered camera is printed, and the loop continues with the
                // remaining results.
                try {
                    addCameraLocal(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds a search result to cameraLists once per DID, checking both the DID and map equality. It
     * deletes any stale cached file for that DID inside the temp folder, then queues checkLine
     * with the default password to probe the camera over HTTP.
     */
    private void addCamera(Map<String, Object> info, boolean isC) {
        String did = (String) info.get("cameraid");
        boolean bDidIsIn = false;
        for (int i = 0; i < cameraLists.size(); i++) {
            String did2 = (String) cameraLists.get(i).get("cameraid");
            if (did.equals(did2)) {
                bDidIsIn = true;
                break;
            }
        }

        if (cameraLists.contains(info) || bDidIsIn) {
            return;
        }
        LogTools.debug("camera_config", "##########add map#########" + " did=" + did);
        cameraLists.add(info);

        // The delete runs only when the path resolves inside the temp folder, so a DID containing
        // ".." or separators cannot direct it elsewhere.
        String path = ContentCommon.BASE_SDCARD_TEMP + did;
        File file = new File(path.replace("file://", ""));
        if (isInFolder(tempFolder(ContentCommon.BASE_SDCARD_TEMP.replace("file://", "")), file) && file.exists()) {
            file.delete();
        }

        String ip = (String) info.get("camera_addr");
        // camera_port must be an Integer in the search map, because the cast unboxes it.
        int port = (Integer) info.get("camera_port");

		/*
         * 检查设备的状态：是否有密码，线路，版本号 其中有线线路和版本号在搜索中就已经返回了
		 */
        executorService.execute(new checkLine(did, ip, port, caremaPwd, 0));
    }

    /**
     * Handles an already-registered camera seen on the LAN, at most once per DID per search, and
     * only when its stored password is not "888888". It records the camera and starts a local
     * dual-authentication reset with "888888", passing the temporary UID for a VUID or "0"
     * otherwise. Cameras whose stored password is "888888" are never recorded, so they pass
     * through here again on every poll.
     */
    private void addCameraLocal(Map<String, Object> info) {
        String did = (String) info.get("cameraid");
        boolean bDidIsIn = false;
        for (int i = 0; i < cameraListsLocal.size(); i++) {
            String did2 = (String) cameraListsLocal.get(i).get("cameraid");
            if (did.equals(did2)) {
                bDidIsIn = true;
                break;
            }
        }

        if (cameraListsLocal.contains(info) || bDidIsIn) {
            return;
        }

        String password = LocalCameraData.getCameraPwd(did);
        String tempUid = (String) info.get("camera_vuid_tempuid");
        LogTools.debug("camera_config", "##########local add map#########" + " did=" + did + ", tempUid=" + tempUid);
        if (!"888888".equals(password)) {
            cameraListsLocal.add(info);

            if(VuidUtils.isVuid(did)){
                DualauthenticationData.getInstance().putVuidTempUid(WirelessSearchAllActivity.this,did,tempUid);
                DualauthenticationLocalManager.getInstance().checkBind().setListen(null).addUidMap(did, "", tempUid, 0L, 10, 0, true).resetPPPP(mContext,tempUid,"888888",did,0L);
            }else{
                DualauthenticationLocalManager.getInstance().checkBind().setListen(null).addUidMap(did, "","0", 0L, 10, 0, true).resetPPPP(mContext,did,"888888");
            }
        }
    }

    /**
     * Configuration mode: compares each LAN result with the scanned DID, ignoring case. A match
     * sets configSuccessFlag, but the search still runs until the timer reads the flag at the end
     * of the minute.
     */
    private void configCamera() {
        if (LANCamera.localCameraIp == null || LANCamera.localCameraIp.size() <= 0) {
            return;
        }
        String scanDid = getCameraDid();
        for (Map<String, Object> info : LANCamera.localCameraIp) {
            String searchDid = (String) info.get("cameraid");
            LogTools.debug("camera_config", "configRun searchDid=" + searchDid + ", scanDid=" + scanDid);
            if (searchDid.equalsIgnoreCase(scanDid)) {
                configSuccessFlag = true;
                LogTools.debug("camera_config", "configRun configSuccessFlag=" + configSuccessFlag + ", @@@@@@@@@@@@@@@@@");
            }
        }
    }

    /**
     * Records a probe's type for a DID in cameraListsBackup, updating the first entry with that
     * DID or appending a new map when none exists.
     */
    private void updateCameraType(String did, int type) {
        LogTools.debug("camera_config", "##########update type#########" + " did=" + did + ", type=" + type);
        int len = cameraListsBackup.size();
        boolean bDidIsIn = false;
        for (int i = 0; i < len; i++) {
            Map<String, Object> map = cameraListsBackup.get(i);
            String did1 = (String) map.get("cameraid");
            if (did.equals(did1)) {
                map.remove("camera_type");
                map.put("camera_type", type);
                bDidIsIn = true;
                break;
            }
        }

        if (!bDidIsIn) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cameraid", did);
            map.put("camera_type", type);
            cameraListsBackup.add(map);
        }
    }

    /**
     * Unlike updateCameraType, writes straight into cameraLists, and adds nothing when the DID is
     * absent.
     */
    private void updateCameraTypeLan(String did, int type) {
        LogTools.debug("camera_config", "##########update type lan#########" + " did=" + did + ", type=" + type);
        int len = cameraLists.size();
        for (int i = 0; i < len; i++) {
            Map<String, Object> map = cameraLists.get(i);
            String did1 = (String) map.get("cameraid");
            if (did.equals(did1)) {
                map.remove("camera_type");
                map.put("camera_type", type);
                break;
            }
        }
    }

    /**
     * Same merge-or-append rule as updateCameraType, for the version reported by GetVersion.
     */
    private void updateCameraVersion(String did, String version) {
        LogTools.debug("camera_config", "##########update version#########" + " did=" + did + ", version=" + version);
        int len = cameraListsBackup.size();
        boolean bDidIsIn = false;
        for (int i = 0; i < len; i++) {
            Map<String, Object> map = cameraListsBackup.get(i);
            String did1 = (String) map.get("cameraid");
            if (did.equals(did1)) {
                map.remove("camera_version");
                map.put("camera_version", version);
                bDidIsIn = true;
                break;
            }
        }

        if (!bDidIsIn) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cameraid", did);
            map.put("camera_version", version);
            cameraListsBackup.add(map);
        }
    }

    /**
     * 更新版本号 摄像机类型 对于的listView
     */
    private void updateCameraInfo() {
		/*
		 * 更新版本号 摄像机类型
		 */
        LogTools.debug("camera_config", "scan device---------start");
        // This loop only logs the rows, but it casts camera_type and hasvuid, so every row must
        // carry both keys.
        for (int i = 0; i < cameraLists.size(); i++) {
            Map map = cameraLists.get(i);
            String strDID1 = (String) map.get("cameraid");
            String strVersion1 = (String) map.get("camera_version");
            int strType1 = (Integer) map.get("camera_type");
            boolean hasVuid = (boolean) map.get("hasvuid");
            String tempUid = (String) map.get("camera_vuid_tempuid");
            LogTools.debug("camera_config", "strDID1=" + strDID1 + ", strVersion1=" + strVersion1 + ", strType1=" + strType1 + ", hasVuid=" + hasVuid + ", tempUid=" + tempUid);
        }
        LogTools.debug("camera_config", "scan device---------end");
        // Copies probe results onto matching rows: the version only when it is known, the type
        // always. Backup entries without a matching row are ignored. For example, a backup entry
        // {DID A, type 8} sets row A's camera_type to 8, which later sends a default-password bind
        // of A down the wrong-password branch.
        int len = cameraListsBackup.size();
        for (int i = 0; i < len; i++) {
            Map<String, Object> map = cameraListsBackup.get(i);
            String did1 = (String) map.get("cameraid");
            String version = (String) map.get("camera_version");
            int type = (Integer) map.get("camera_type");

            for (int j = 0; j < cameraLists.size(); j++) {
                Map<String, Object> map2 = cameraLists.get(j);
                String did2 = (String) map2.get("cameraid");
                if (did1.equals(did2)) {
                    if (version != null) {
                        map2.remove("camera_version");
                        map2.put("camera_version", version);
                    }
                    map2.remove("camera_type");
                    map2.put("camera_type", type);
                    break;
                }
            }
        }

        LogTools.debug("camera_config", "update device---------start");
        for (int i = 0; i < cameraLists.size(); i++) {
            Map<String, Object> map2 = cameraLists.get(i);
            String did2 = (String) map2.get("cameraid");
            String version2 = (String) map2.get("camera_version");
            int type2 = (Integer) map2.get("camera_type");
            boolean hasVuid = (boolean) map2.get("hasvuid");
            String tempUid = (String) map2.get("camera_vuid_tempuid");
            // camera_nopwdshow is reset to false on every row. The bind methods set it to true
            // when they meet type 8.
            map2.put("camera_nopwdshow", false);
            LogTools.debug("camera_config", "strDID2=" + did2 + ", strVersion2=" + version2 + ", strType2=" + type2 + ", hasVuid=" + hasVuid + ", tempUid=" + tempUid);
        }
        LogTools.debug("camera_config", "update device---------end");
    }

    /**
     * 根据点击时的密码选择绑定流程：默认密码走弱密码绑定，否则先校验密码
     */
    public void commonSet() {
        // Runs on the UI thread because it is reached from msgCallBack as well as from the bind
        // dialog. The literal default password takes the weak route with no password probe; any
        // other password is probed first by dealBindCameraStrong.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (clickPwd.equals("888888")) {
                    dealBindCameraWeak(pos);
                } else {
                    dealBindCameraStrong(pos, clickPwd);
                }
            }
        });
    }

    /**
     * 处理绑定摄像机 内部初始化密码的情况
     *
     * @param pos
     */
    private void dealBindCameraWeak(final int pos) {
        // Registration with the default password. It refuses once 64 cameras are stored. A row of
        // type 8 is treated as a wrong password and marked so its next attempt skips dual
        // authentication. Any other row is named and registered with the "camera_general" role.
        try {
            if (LocalCameraData.listItems.size() >= 64) {
                ToastUtils.showToast(mContext, getString(R.string.add_camera_more64));
                return;
            }

            int type = (Integer) cameraLists.get(pos).get("camera_type");
            String version = (String) cameraLists.get(pos).get("camera_version");
            final String strDID = (String) cameraLists.get(pos).get("cameraid");
            LogTools.debug("camera_config", "type=" + type + ", version=" + version + ", strDID=" + strDID + ", mlan=" + mLan);
            // Type 8 comes from a probe whose response contained "Auth Failed". The dialog is
            // refreshed so the row can be retried with a typed password.
            if (type == 8) {
                ToastUtils.showToast(mContext, R.string.pppp_status_wrongpwd);
                cameraLists.get(pos).put("camera_nopwdshow", true);
                cameraLists.get(pos).put("camera_dualauthentication_status", -1);
                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                    cProgressDialog.cancel();
                }
                if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                    bindCameraDialog.refreshDialog(cameraLists);
                }
            } else {
                /**
                 * 生成默认名称
                 */
                if (strName == null || strName.length() <= 0) {
                    // Default name: the first unused "<prefix>i" for i from 1 to 99, with the
                    // doorbell prefix for doorbell firmware. For example, if prefix1 and prefix2
                    // exist, the name is prefix3. "IPcam" remains only when all 99 are taken.
                    strName = "IPcam";
                    if (SystemVer.isDoorBellVer(strDID, version)) {
                        MySharedPreferenceUtil.saveDoorFirst(mContext, true);
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData.getCameraSameName(getString(R.string.net_doorname) + i)) {
                                strName = getString(R.string.net_doorname) + i;
                                break;
                            }
                        }
                    } else {
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData.getCameraSameName(getString(vstc.CSAIR.client.R.string.net_carema) + i)) {
                                strName = getString(vstc.CSAIR.client.R.string.net_carema) + i;
                                break;
                            }
                        }
                    }
                }
                // Sends the camera with the model saved from the scan; the result comes back in
                // callBack with a code, or in failed.
                CameraUpdateBean mNewDeviceBean = new CameraUpdateBean(strDID, "888888", strName, "camera_general",  false,MySharedPreferenceUtil.getModel(BaseApplication.getContext(),strDID));//权限认证
                CameraUpdateToos.getInstance().addCameraMessage(mNewDeviceBean, 5, new CameraUpdateToos.AddCallBack() {
                    @Override
                    public void callBack(int code) {
                        LogTools.debug("camera_config", "4 bind camera ：bind public add callback code=" + code);
                        // Code 200 and any code other than 550 are handled alike. Firmware matched
                        // by SystemVer.isC38SPVer opens CameraAddSetActivity for further setup and
                        // finishes this screen. Otherwise the row is removed, and the dialog is
                        // refreshed, or the screen is left when no rows remain.
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    if (SystemVer.isC38SPVer(strDID, version)) {
                                        LogTools.debug("camera_config", "is c38s-p--------------");
                                        Intent intent = new Intent(mContext, CameraAddSetActivity.class);
                                        intent.putExtra("cameraid", strDID);
                                        mContext.startActivity(intent);
                                        finish();
                                    } else {
                                        // Removing by pos shifts later rows down by one, so the
                                        // dialog is refreshed with the shortened list to keep its
                                        // positions aligned.
                                        cameraLists.remove(pos);
                                        if (cameraLists.size() > 0) {

                                            // 如果还有未添加的网络摄像机 则刷新重新显示对话框
                                            if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                                bindCameraDialog.refreshDialog(cameraLists);
                                            }
                                        } else {
                                            if (bindCameraDialog != null) {
                                                bindCameraDialog.cancelDialog();
                                            }
                                            goBack(1);
                                        }
                                    }
                                }
                            });
                        } else if(code == 550){
                            // Code 550 asks DualauthenticationUtils whether another user manages
                            // the camera. A non-empty user ID is resolved to a name and avatar and
                            // shown in DualAuthenticationMinorDialog; its finish handler does
                            // nothing, so the screen stays open.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }

                                    DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(WirelessSearchAllActivity.this, "userid", ""),strName, strDID, "888888", false, new DualauthenticationUtils.callBackGetManagerUserid() {
                                        @Override
                                        public void CallbackUserid(String minoruid) {
                                            if (minoruid.length() > 0) {
                                                DualauthenticationUtils.getUserInfo(minoruid, new DualauthenticationUtils.callBackGetUserName() {
                                                    @Override
                                                    public void CallbackUserName(final String username, final String avatar) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                new DualAuthenticationMinorDialog(WirelessSearchAllActivity.this, username,  avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                    @Override
                                                                    public void onFinsh(int type) {
                                                                    }
                                                                }).showDialog();
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }

                                    if (SystemVer.isC38SPVer(strDID, version)) {
                                        LogTools.debug("camera_config", "is c38s-p--------------");
                                        Intent intent = new Intent(mContext, CameraAddSetActivity.class);
                                        intent.putExtra("cameraid", strDID);
                                        mContext.startActivity(intent);
                                        finish();
                                    } else {
                                        cameraLists.remove(pos);
                                        if (cameraLists.size() > 0) {

                                            // 如果还有未添加的网络摄像机 则刷新重新显示对话框
                                            if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                                bindCameraDialog.refreshDialog(cameraLists);
                                            }
                                        } else {
                                            if (bindCameraDialog != null) {
                                                bindCameraDialog.cancelDialog();
                                            }
                                            goBack(1);
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void failed() {
                        // Failure is reported only while the activity is still alive, so no toast
                        // or dialog access follows a finished screen.
                        if(SystemUtil.checkActivityIsSurvive(WirelessSearchAllActivity.this)){
                            LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    ToastUtils.showToast(mContext, getString(R.string.syretro_click_check_toast1));
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * User-typed password. checkPwd probes it on the pool and records the resulting type in
     * backItems. 3000 ms later autoBindHandler calls setBindUid, which reads that type back
     * through getType. If the probe has not recorded anything by then, getType returns 0 and the
     * bind goes ahead as if no error was found.
     */
    private void dealBindCameraStrong(int pos, String cameraPwd) {
        try {
            String strDID = (String) cameraLists.get(pos).get("cameraid");
            String ip = (String) cameraLists.get(pos).get("camera_addr");
            int port = (Integer) cameraLists.get(pos).get("camera_port");
            LogTools.debug("camera_config", "strDID=" + strDID);
            executorService.execute(new checkPwd(strDID, ip, port, cameraPwd));

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("did", strDID);
            bundle.putString("pwd", cameraPwd);
            bundle.putInt("pos", pos);
            msg.setData(bundle);
            msg.what = 0;
            autoBindHandler.sendMessageDelayed(msg, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************************************************************************************************************************/

    class checkLine implements Runnable {
        /**
         * Probes one found camera's parameters CGI with the default password. Each run increments
         * num. A 200 response without "Auth Failed" queues GetVersion and a snapshot (type 2).
         * "Auth Failed" records type 8. Any other status, or an exception, records type 0 and lets
         * snapShotHandler retry while num is at most 3. Starting from 0, that allows at most four
         * runs, with num reaching 1, 2, 3 and 4.
         */
        private String did;
        private String ip;
        private int port;
        private String pwd;
        private int num;

        public checkLine(String did, String ip, int port, String pwd, int num) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
            this.num = num;
        }

        @Override
        public void run() {
            num++;
            LogTools.debug("camera_config", "checkLine run did=" + did + ", ip=" + ip + ", port=" + port);
            // The default password travels in the query string.
            String path1 = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin" + "&pwd=" + pwd;
            URL url1;

            try {
                url1 = new URL(path1);
                HttpURLConnection conn1 = (HttpURLConnection) url1.openConnection();
                conn1.setReadTimeout(2000);
                conn1.setDoInput(true);         //打开输入流
                conn1.setRequestMethod("GET");  //设置请求方式
                conn1.setRequestProperty("Accept-Charset", "utf-8");
                // Waits up to 10000 ms to connect and up to 2000 ms for each read.
                conn1.setConnectTimeout(10000);
                int userInfoCode = conn1.getResponseCode();
                if (userInfoCode == 200) {
                    InputStream is = conn1.getInputStream();
                    String str = readData(is, "ascii");
                    boolean isError = str.contains("Auth Failed");

                    if (isError) {
                        LogTools.debug("camera_config", "checkLine 200 did=" + did + ", Auth Failed!!!!!!!!!!!");
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("did", did);
                        bundle.putString("ip", ip);
                        bundle.putInt("port", port);
                        bundle.putInt("type", 8);
                        bundle.putInt("num", 10);
                        msg.setData(bundle);
                        // Results are posted to snapShotHandler with a 500 ms delay rather than
                        // applied here, so list updates happen on the main looper. The success
                        // paths post num 10, which never triggers a retry.
                        snapShotHandler.sendMessageDelayed(msg, 500);
                    } else {
                        LogTools.debug("camera_config", "checkLine 200 did=" + did + ", OK!!!!!!!!!!!");
                        executorService.execute(new GetVersion(did, ip, port, caremaPwd));

                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("did", did);
                        bundle.putString("ip", ip);
                        bundle.putInt("port", port);
                        bundle.putInt("type", 2);
                        bundle.putInt("num", 10);
                        msg.setData(bundle);
                        snapShotHandler.sendMessageDelayed(msg, 500);
                    }
                } else {
                    LogTools.debug("camera_config", "checkLine failed!!!!!!!!!! did=" + did);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("did", did);
                    bundle.putString("ip", ip);
                    bundle.putInt("port", port);
                    bundle.putInt("type", 0);
                    bundle.putInt("num", num);
                    msg.setData(bundle);
                    snapShotHandler.sendMessageDelayed(msg, 500);
                }
            } catch (Exception e) {
                LogTools.debug("camera_config", "checkLine did=" + did + ", e=" + e);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("did", did);
                bundle.putString("ip", ip);
                bundle.putInt("port", port);
                bundle.putInt("type", 0);
                bundle.putInt("num", num);
                msg.setData(bundle);
                snapShotHandler.sendMessageDelayed(msg, 500);
            }
        }

    }

    class GetVersion implements Runnable {
        /**
         * Reads get_status.cgi and extracts sys_ver. The body is flattened by removing line
         * breaks, "var ", spaces and quotes, then split on ";", and each part is keyed by the text
         * before its last "=". For example, var sys_ver="1.2"; becomes sys_ver=1.2, giving key
         * sys_ver and value 1.2. A part without "=" throws, and the whole response is dropped.
         */
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public GetVersion(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                LogTools.debug("camera_config", "GetVersion run did=" + did + ", ip=" + ip + ", port=" + port);
                String path = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set here, 3000 ms.
                conn.setConnectTimeout(3000);
                int code = conn.getResponseCode();
                if (code == 200) {
                    LogTools.debug("camera_config", "GetVersion 200!!!!!!!!!!!!!! did=" + did);
                    InputStream is = conn.getInputStream();
                    String json = readData(is, "ascii");

                    HashMap<String, Object> body = new HashMap<String, Object>();
                    json = json.replaceAll("[\n\r]", "");
                    json = json.replace("var ", "");
                    json = json.replace(" ", "");
                    json = json.replace("\"", "");
                    for (String data2 : json.split(";")) {
                        body.put(data2.substring(0, data2.lastIndexOf("=")).toString(), data2.substring(data2.lastIndexOf("=") + 1).toString());
                    }

                    if (body.get("sys_ver") != null) {
                        LogTools.debug("camera_config", "GetVersion 200!!!!!!!!!!!!!! did=" + did + ", version=" + body.get("sys_ver"));
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("did", did);
                        bundle.putString("ver", (String) body.get("sys_ver"));
                        msg.setData(bundle);
                        // The version goes through updateVerHandler, so cameraListsBackup is only
                        // changed on the main looper.
                        updateVerHandler.sendMessage(msg);
                    }
                } else {
                    LogTools.debug("camera_config", "GetVersion failed!!!!!!!!!!! did=" + did);
                }
            } catch (Exception e) {
                LogTools.debug("camera_config", "GetVersion failed!!!!!!!!!!! did=" + did + ", e=" + e);
            }
        }
    }

    /**
     * 检查密码
     */
    class checkPwd implements Runnable {
        /**
         * Probes the user's password against the parameters CGI with the Apache HTTP client. "Auth
         * Failed" records type 8, any other 200 response type 2, and any other status or an
         * exception type 0. Every outcome goes into backItems through setPPPPMsgNotifyData, where
         * setBindUid reads it.
         */
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkPwd(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                LogTools.debug("camera_config", "checkPwd did=" + did + ", ip=" + ip + ", port=" + port);

                HttpGet httpGet = new HttpGet("http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin" + "&pwd=" + pwd);
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpGet);
                int errorCode = httpResponse.getStatusLine().getStatusCode();
                if (errorCode == 200) {
                    String result = EntityUtils.toString(httpResponse.getEntity());
                    boolean isError = result.contains("Auth Failed");
                    if (isError) {
                        LogTools.debug("camera_config", "checkPwd Auth Failed!!!!!!! did=" + did);
                        setPPPPMsgNotifyData(did, ip, port, 0, 8);
                    } else {
                        LogTools.debug("camera_config", "checkPwd OK!!!!!!! did=" + did);
                        setPPPPMsgNotifyData(did, ip, port, 0, 2);
                    }
                } else {
                    LogTools.debug("camera_config", "checkPwd ERROR!!!!!!! did=" + did);
                    setPPPPMsgNotifyData(did, ip, port, 0, 0);
                }

            } catch (Exception e) {
                LogTools.debug("camera_config", "checkPwd !!!!!!!!!!! did=" + did + ", e=" + e);
                setPPPPMsgNotifyData(did, ip, port, 0, 0);
            }
        }
    }

    class checkSnapshot implements Runnable {
        /**
         * Downloads snapshot.cgi to <folder>/<did>.jpg. The folder is the cache directory when
         * external storage is not mounted, and a temp folder on external storage otherwise. A
         * target that resolves outside the folder is refused and the stream closed. Errors are
         * only logged.
         */
        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkSnapshot(String did, String ip, int port, String pwd) {
            this.did = did;
            this.ip = ip;
            this.port = port;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            try {
                LogTools.debug("camera_config", "checkSnapshot run did=" + did + ", ip=" + ip + ", port=" + port);
                File f2;
                String httpUrl = "http://" + ip + ":" + port + "/snapshot.cgi?user=" + camerauser + "&pwd=" + pwd;
                URL mUrl = new URL(httpUrl);
                HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
                conn.setConnectTimeout(3000);
                int code = conn.getResponseCode();
                if (code == 200) {
                    LogTools.debug("camera_config", "checkSnapshot 200!!!!!!!!! did=" + did);
                    InputStream is = conn.getInputStream();
                    File f;
                    if (isSd) {
                        f = new File(getApplication().getCacheDir().getPath());
                    } else {
                        f = new File(Environment.getExternalStorageDirectory(), "eye4/temp");
                    }
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    String pic = did + ".jpg";

                    f2 = new File(f, pic);
                    if (!isInFolder(f, f2)) {
                        LogTools.debug("camera_config", "checkSnapshot invalid did=" + did);
                        is.close();
                        return;
                    }
                    FileOutputStream fos = new FileOutputStream(f2);
                    byte[] buff = new byte[1024];
                    int len;
                    // Copies the response in 1024-byte chunks until read returns -1.
                    while ((len = is.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }
                    fos.close();
                    is.close();
                } else {
                    LogTools.debug("camera_config", "checkSnapshot error!!!!!!!!! did=" + did);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogTools.debug("camera_config", "checkSnapshot error!!!!!!!!! did=" + did + ", e=" + e);
            }
        }
    }

    /**
     * Main-looper sink for GetVersion results; stores them in cameraListsBackup.
     */
    public Handler updateVerHandler = new Handler() {
        public void handleMessage(Message msg) {
            String did = msg.getData().getString("did");
            String version = msg.getData().getString("ver");
            updateCameraVersion(did, version);
        }
    };

    /**
     * Main-looper sink for checkLine results. Type 2 queues a snapshot, type 0 retries checkLine
     * while num is at most 3, and type 8 does neither. Every type is then stored with
     * updateCameraType, so a later success overwrites an earlier 0.
     */
    public Handler snapShotHandler = new Handler() {
        public void handleMessage(Message msg) {
            String did = msg.getData().getString("did");
            String ip = msg.getData().getString("ip");
            int port = msg.getData().getInt("port");
            int type = msg.getData().getInt("type");
            int num = msg.getData().getInt("num");
            if (type == 2) {
                // The snapshot request also uses the default password.
                executorService.execute(new checkSnapshot(did, ip, port, caremaPwd));
            } else if (type == 0) {
                if (num <= 3) {
                    executorService.execute(new checkLine(did, ip, port, caremaPwd, num));
                }
            }
            updateCameraType(did, type);
        }
    };

    class deletePic implements Runnable {
        /**
         * Deletes the cached file named exactly BASE_SDCARD_TEMP + did, but only when it resolves
         * inside the temp folder and exists.
         */
        private String did;

        private deletePic(String did) {
            this.did = did;
        }

        @Override
        public void run() {
            File f;
            String path = ContentCommon.BASE_SDCARD_TEMP + did;
            f = new File(path);
            if (isInFolder(tempFolder(ContentCommon.BASE_SDCARD_TEMP), f) && f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Returns the folder part of a path prefix. Appending "_" turns a trailing separator into a
     * child name, so "/x/temp/" gives "/x/temp", and "/x/temp/pic" (becoming "/x/temp/pic_") also
     * gives "/x/temp". A prefix with no parent yields an empty File.
     */
    private static File tempFolder(String prefix) {
        File parent = new File(prefix + "_").getParentFile();
        return parent != null ? parent : new File("");
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator appended to the folder stops sibling prefixes from matching: folder /x/temp does
     * not contain /x/temp2/a. An IOException while resolving counts as outside.
     */
    private static boolean isInFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**********************************************************************************************************************************/

    class searchTimerTask extends TimerTask {

        /**
         * One tick per second on the Timer thread. Each tick updates the countdown on the UI
         * thread, posts the LAN poll every third tick, takes the wired shortcut when cameras
         * appear, and ends the search after the 60th tick.
         */
        @Override
        public void run() {
            SEARCHTIMES++;
            // Countdown: tick 1 shows 59, tick 60 shows 0, and tick 61 would give -1, which is
            // clamped to 0.
            currentTime = SEARCHTIMES_SUM - SEARCHTIMES;
            if (currentTime < 0) {
                currentTime = 0;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != aws_search_btn) {
                        aws_search_btn.setText("" + currentTime);
                    }
                }
            });

            // Ticks 3, 6, …, 60 poll the LAN results, twenty polls per search.
            if (SEARCHTIMES % 3 == 0) {
                searchHandler.post(searchRun);
            }

            //有线搜索到设备后直接进入添加设备界面
            if (mLan == 1 && SEARCHTIMES <= 60 && isNotExistCamera) {
                // Wired discovery: as soon as a tick sees a collected camera, the task stops
                // itself and BIND_CAMERA_FAST shows the success panel 3000 ms later.
                if (cameraLists != null && cameraLists.size() > 0) {
                    if (!isFinishing()) {
                        SEARCHTIMES = 0;
                        if (mSearchTimerTask != null) {
                            mSearchTimerTask.cancel();
                            mSearchTimerTask = null;
                        }
                        rHandler.sendEmptyMessageDelayed(BIND_CAMERA_FAST, 3000);
                    }
                }
            }

            // On the tick where SEARCHTIMES reaches 61, polling and the LAN search stop and probe
            // results are merged into cameraLists. Discovery mode then offers the collected
            // cameras; configuration mode reports the flag set by configCamera.
            if (SEARCHTIMES > SEARCHTIMES_SUM) {
                SEARCHTIMES = 0;
                if (mSearchTimerTask != null) {
                    mSearchTimerTask.cancel();
                    mSearchTimerTask = null;
                }
                searchHandler.removeCallbacks(searchRun);
                LogTools.debug("camera_config", "searchTimerTask over!!!!!!!!!!!!");
                rHandler.sendEmptyMessage(STOP_LAN);
                updateCameraInfo();
                if (isNotExistCamera) {
                    rHandler.sendEmptyMessage(BIND_CAMERA);
                } else {
                    if (configSuccessFlag) {
                        rHandler.sendEmptyMessage(CONFIG_SUCCESS);
                    } else {
                        rHandler.sendEmptyMessage(CONFIG_FAILURE);
                    }
                }
            }
        }
    }

    /**
     * 显示有线直连提示框
     *
     * @param
     */
    private void showLanInfo() {
        // Fills the wired success panel for row 0; callers only reach it with at least one row.
        // Firmware recognised by SystemVer picks the pet or doorbell name and icon; otherwise
        // cameratype decides. The name is the first unused "<prefix>i" for i from 1 to 99, or
        // empty if all are taken. A non-empty lanName from the intent replaces it in strName.
        ll_success_bind_layout.setVisibility(View.VISIBLE);
        String name = "";
        String did = (String) cameraLists.get(0).get("cameraid");
        String version = (String) cameraLists.get(0).get("camera_version");
        if(version != null && SystemVer.isC38SPVer(did, version)){
            for (int i = 1; i < 100; i++) {
                if (!LocalCameraData.getCameraSameName(mContext.getString(R.string.dmcamera_pet) + i)) {
                    name = mContext.getString(R.string.dmcamera_pet) + i;
                    break;
                }
            }
            tv_device_success_name.setText(name);
            iv_success_camera_pic.setImageResource(vstc.CSAIR.client.R.drawable.camera_search_bind_icon_lan);
        }else if(version != null && SystemVer.isDoorBellVer(did, version)){
            for (int i = 1; i < 100; i++) {
                if (!LocalCameraData.getCameraSameName(mContext.getString(R.string.net_doorname) + i)) {
                    name = mContext.getString(R.string.net_doorname) + i;
                    break;
                }
            }
            tv_device_success_name.setText(name);
            iv_success_camera_pic.setImageResource(vstc.CSAIR.client.R.drawable.door_bind_lan);
        }else{
            if (cameratype == 0) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(vstc.CSAIR.client.R.string.net_carema) + i)) {
                        name = mContext.getString(vstc.CSAIR.client.R.string.net_carema) + i;
                        break;
                    }
                }
                tv_device_success_name.setText(name);
                iv_success_camera_pic.setImageResource(vstc.CSAIR.client.R.drawable.camera_search_bind_icon_lan);
            } else if (cameratype == 1) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(R.string.net_doorname) + i)) {
                        name = mContext.getString(R.string.net_doorname) + i;
                        break;
                    }
                }
                tv_device_success_name.setText(name);
                iv_success_camera_pic.setImageResource(vstc.CSAIR.client.R.drawable.door_bind_lan);
            } else if (cameratype == 2) {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(R.string.o10_camera) + i)) {
                        name = mContext.getString(R.string.o10_camera) + i;
                        break;
                    }
                }
                tv_device_success_name.setText(name);
                iv_success_camera_pic.setImageResource(vstc.CSAIR.client.R.drawable.camera_search_bind_o10_lan);
            } else {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(mContext.getString(vstc.CSAIR.client.R.string.net_carema) + i)) {
                        name = mContext.getString(vstc.CSAIR.client.R.string.net_carema) + i;
                        break;
                    }
                }
                tv_device_success_name.setText(name);
                iv_success_camera_pic.setImageResource(vstc.CSAIR.client.R.drawable.camera_search_bind_icon_lan);
            }
        }
        if (lanName != null && lanName.length() > 0) {
            strName = lanName;
        }else{
            strName = name;
        }
        LogTools.debug("camera_config", "did=" + did + ", version=" + version + ", name=" + strName);
    }

    /**
     * Outcome of the dual-authentication check started by a bind; every result first stops the
     * manager. A major-password error only toasts. A minor-password error looks up and shows the
     * managing user. Success registers through dealBindCameraDualauthentication with the password
     * it reports. No support, offline, invalid and timeout all fall back to commonSet with the row
     * and password chosen earlier.
     */
    class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack{
        @Override
        public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS status,final String did,final String pwd) {
            if(status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error){
                DualauthenticationManager.getInstance().stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is cancelled here. On the fallback paths the bind
                        // methods cancel it instead.
                        cProgressDialog.cancel();
                        ToastUtils.showCustomToast(WirelessSearchAllActivity.this, getResources().getString(R.string.dualauthentication_major_hint_pwd_error),500);
                    }
                });
            }else if(status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error){
                DualauthenticationManager.getInstance().stop();
                // The minor-user lookup passes an empty name and the default password. The
                // progress dialog is cancelled only once a managing user is found.
                DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(WirelessSearchAllActivity.this,"userid",""),"",did,"888888", true, new DualauthenticationUtils.callBackGetManagerUserid() {
                    @Override
                    public void CallbackUserid(String minoruid) {
                        if(minoruid.length() > 0){
                            DualauthenticationUtils.getUserInfo(minoruid, new DualauthenticationUtils.callBackGetUserName() {
                                @Override
                                public void CallbackUserName(final String username, final String avatar) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cProgressDialog.cancel();
                                            new DualAuthenticationMinorDialog(WirelessSearchAllActivity.this, username, avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                @Override
                                                public void onFinsh(int type) {
                                                }
                                            }).showDialog();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }else if(status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success){
                DualauthenticationManager.getInstance().stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // pos is read when this runnable executes, not when the check was started.
                        dealBindCameraDualauthentication(pos,pwd);
                    }
                });
            }else if(status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support){
                DualauthenticationManager.getInstance().stop();
                commonSet();
            }
        }

        @Override
        public void offline(String did) {
            DualauthenticationManager.getInstance().stop();
            commonSet();
        }

        @Override
        public void invalid(String did) {
            DualauthenticationManager.getInstance().stop();
            commonSet();
        }

        @Override
        public void timeOut(String did) {
            DualauthenticationManager.getInstance().stop();
            commonSet();
        }

        @Override
        public void saveTempUidTime(String did,String tempUid,long endtime) {
        }
    }


    /**
     * Registration after a successful dual-authentication check, with the "camera_major" role and
     * the confirmed password. It refuses once 64 cameras are stored, and saves the firmware
     * version for the DID before naming. Code 550 shows the managing user; every other code shows
     * DualAuthenticationDescriptionNewDialog, whose finish leaves the screen.
     */
    private void dealBindCameraDualauthentication(final int pos, final String cameraPwd) {
        if (LocalCameraData.listItems.size() >= 64) {
            ToastUtils.showToast(mContext, getString(R.string.add_camera_more64));
            return;
        }

        int type = (Integer) cameraLists.get(pos).get("camera_type");
        final String version = (String) cameraLists.get(pos).get("camera_version");
        final String strDID = (String) cameraLists.get(pos).get("cameraid");
        LogTools.debug("camera_config", "type=" + type + ", version=" + version + ", strDID=" + strDID);
        MySharedPreferenceUtil.saveSystemVer(mContext,strDID,version);

        if (strName == null || strName.length() <= 0) {
            strName = "IPcam";
            // This doorbell check reads the did field last set by getCameraDid, together with this
            // row's version.
            if (SystemVer.isDoorBellVer(did, version)) {
                MySharedPreferenceUtil.saveDoorFirst(mContext, true);
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(getString(R.string.net_doorname) + i)) {
                        strName = getString(R.string.net_doorname) + i;
                        break;
                    }
                }
            } else {
                for (int i = 1; i < 100; i++) {
                    if (!LocalCameraData.getCameraSameName(getString(vstc.CSAIR.client.R.string.net_carema) + i)) {
                        strName = getString(vstc.CSAIR.client.R.string.net_carema) + i;
                        break;
                    }
                }
            }
        }

        CameraUpdateBean mNewDeviceBean = new CameraUpdateBean(strDID, cameraPwd, strName,"camera_major", false,MySharedPreferenceUtil.getModel(BaseApplication.getContext(),strDID));//权限认证
        CameraUpdateToos.getInstance().addCameraMessage(mNewDeviceBean, 5, new CameraUpdateToos.AddCallBack() {
            @Override
            public void callBack(int code) {
                LogTools.debug("camera_config","4 bind camera ：bind public add callback code="+code);
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                cProgressDialog.cancel();
                            }

                            mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, strName,new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                @Override
                                public void onFinsh(int type) {
                                    if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                        bindCameraDialog.cancelDialog();
                                    }
                                    goBack(1);
                                }
                            });
                            mDualAuthenticationDescriptionNewDialog.showDialog();
                        }
                    });
                } else if(code == 550){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                cProgressDialog.cancel();
                            }

                            DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(WirelessSearchAllActivity.this, "userid", ""),strName, strDID, cameraPwd, true, new DualauthenticationUtils.callBackGetManagerUserid() {
                                @Override
                                public void CallbackUserid(String minoruid) {
                                    if (minoruid.length() > 0) {
                                        DualauthenticationUtils.getUserInfo(minoruid, new DualauthenticationUtils.callBackGetUserName() {
                                            @Override
                                            public void CallbackUserName(final String username, final String avatar) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        new DualAuthenticationMinorDialog(WirelessSearchAllActivity.this, username,  avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                            @Override
                                                            public void onFinsh(int type) {
                                                            }
                                                        }).showDialog();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                cProgressDialog.cancel();
                            }

                            mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, strName,new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
                                @Override
                                public void onFinsh(int type) {
                                    if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                        bindCameraDialog.cancelDialog();
                                    }
                                    goBack(1);
                                }
                            });
                            mDualAuthenticationDescriptionNewDialog.showDialog();
                        }
                    });

                }
            }

            @Override
            public void failed() {
                if(SystemUtil.checkActivityIsSurvive(WirelessSearchAllActivity.this)){
                    LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                cProgressDialog.cancel();
                            }
                            ToastUtils.showToast(mContext, getString(R.string.syretro_click_check_toast1));
                        }
                    });
                }
            }
        });
    }

    /**
     * Delivers the delayed bind queued by dealBindCameraStrong (what 0). onDestroy removes any
     * pending message.
     */
    private Handler autoBindHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String did = msg.getData().getString("did");
                String pwd = msg.getData().getString("pwd");
                int pos = msg.getData().getInt("pos");
                setBindUid(did, pwd, pos);
            }
        }
    };

    /**
     * Static per-DID type results written by checkPwd through setPPPPMsgNotifyData and read by
     * getType and finish. It is recreated in initValues and cleared in finish.
     */
    public static List<Map<String, Object>> backItems;

    /**
     * Called from pool threads and synchronized on this activity, so two probes cannot both append
     * an entry for the same DID. A non-zero isError ignores the report; every caller in this class
     * passes 0.
     */
    public synchronized void setPPPPMsgNotifyData(String did, String ip, int port, int isError, int type) {
        if (isError == 0) {
            boolean bDidIsIn = updateCameraType2(did, type);
            if (!bDidIsIn) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("camera_type", type);
                map.put("cameraid", did);
                backItems.add(map);
            }
        }
    }

    /**
     * Overwrites the type of the first backItems entry with this DID and returns whether such an
     * entry existed.
     */
    private boolean updateCameraType2(String did, int type) {
        boolean bDidIsIn;
        bDidIsIn = false;
        int len = backItems.size();
        for (int i = 0; i < len; i++) {
            Map<String, Object> map = backItems.get(i);
            String did1 = (String) map.get("cameraid");
            if (did.equals(did1)) {
                map.put("camera_type", type);
                bDidIsIn = true;

                break;
            }
        }
        return bDidIsIn;
    }

    /**
     * 获取设备类型
     *
     * @param did  设备id
     * @return 设备类型
     */
    public static int getType(String did) {
        // Returns the first recorded type for the DID, or 0 when none is recorded.
        int len = backItems.size();
        for (int i = 0; i < len; i++) {
            Map<String, Object> map = backItems.get(i);
            String did1 = (String) map.get("cameraid");
            if (did.equals(did1)) {
                return (Integer) map.get("camera_type");
            }
        }
        return 0;
    }

    //**********************************************************************************************************************************/

    private String clickPwd = "888888";

    /**
     * 处理绑定摄像机 内部成默认密码的情况
     *
     * @param did          设备id
     * @param cameraPwd    摄像机密码
     * @param pos          摄像机在列表中的位置
     */
    private void setBindUid(final String did, final String cameraPwd, final int pos) {
        // Registration with a user-typed password after checkPwd. On the wired path the row's own
        // type is used, which bindLanDevice set to 2; elsewhere the type comes from checkPwd's
        // result. Type 8 marks the row as a wrong password. Anything else names the camera and
        // registers it with the "camera_general" role and this password.
        try {
            if (LocalCameraData.listItems.size() >= 64) {
                ToastUtils.showToast(mContext, getString(R.string.add_camera_more64));
                return;
            }

            int type = 0;
            if (mLan == 1) {
                type = (Integer) cameraLists.get(pos).get("camera_type");
            } else {
                type = getType(did);
            }

            LogTools.debug("camera_config", "type=" + type + ", did=" + did + ", mlan=" + mLan);
            String version = (String) cameraLists.get(pos).get("camera_version");
            if (type == 8) {
                ToastUtils.showToast(mContext, R.string.pppp_status_wrongpwd);
                cameraLists.get(pos).put("camera_nopwdshow", true);
                cameraLists.get(pos).put("camera_dualauthentication_status", -1);
                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                    cProgressDialog.cancel();
                }
                if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                    bindCameraDialog.refreshDialog(cameraLists);
                }
            } else {
                /**
                 * 生成默认名称
                 */
                if (strName == null || strName.length() <= 0) {
                    strName = "IPcam";
                    // Unlike dealBindCameraWeak, the firmware version is saved for the DID here,
                    // but only when a name has to be generated.
                    MySharedPreferenceUtil.saveSystemVer(mContext, did,version);
                    if (SystemVer.isDoorBellVer(did, version)) {
                        MySharedPreferenceUtil.saveDoorFirst(mContext, true);
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData.getCameraSameName(getString(R.string.net_doorname) + i)) {
                                strName = getString(R.string.net_doorname) + i;
                                break;
                            }
                        }
                    } else {
                        for (int i = 1; i < 100; i++) {
                            if (!LocalCameraData.getCameraSameName(getString(vstc.CSAIR.client.R.string.net_carema) + i)) {
                                strName = getString(vstc.CSAIR.client.R.string.net_carema) + i;
                                break;
                            }
                        }
                    }
                }

                CameraUpdateBean mNewDeviceBean = new CameraUpdateBean(did, cameraPwd, strName, "camera_general", false,MySharedPreferenceUtil.getModel(BaseApplication.getContext(),did));//权限认证
                CameraUpdateToos.getInstance().addCameraMessage(mNewDeviceBean, 5, new CameraUpdateToos.AddCallBack() {
                    @Override
                    public void callBack(int code) {
                        LogTools.debug("camera_config", "4 bind camera ：bind public add callback code=" + code);
                        if (code == 200) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    if (SystemVer.isC38SPVer(did, version)) {
                                        LogTools.debug("camera_config", "is c38s-p--------------");
                                        Intent intent = new Intent(mContext, CameraAddSetActivity.class);
                                        intent.putExtra("cameraid", did);
                                        mContext.startActivity(intent);
                                        finish();
                                    }else{
                                        // Same removal and refresh as in dealBindCameraWeak: the
                                        // dialog is refreshed with the shortened list, or the
                                        // screen is left when it is empty.
                                        cameraLists.remove(pos);
                                        if (cameraLists.size() > 0) {
                                            // 如果还有未添加的网络摄像机 则刷新重新显示对话框
                                            if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                                bindCameraDialog.refreshDialog(cameraLists);
                                            }
                                        } else {
                                            if (bindCameraDialog != null) {
                                                bindCameraDialog.cancelDialog();
                                            }
                                            if (SystemVer.isC38SPVer(did, version)) {
                                                return;
                                            }
                                            goBack(1);
                                        }
                                    }
                                }
                            });
                        } else if(code == 550){
                            // Same managing-user lookup as in dealBindCameraWeak, but passing the
                            // typed password.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }

                                    DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(WirelessSearchAllActivity.this, "userid", ""), strName, did, cameraPwd, false, new DualauthenticationUtils.callBackGetManagerUserid() {
                                        @Override
                                        public void CallbackUserid(String minoruid) {
                                            if (minoruid.length() > 0) {
                                                DualauthenticationUtils.getUserInfo(minoruid, new DualauthenticationUtils.callBackGetUserName() {
                                                    @Override
                                                    public void CallbackUserName(final String username, final String avatar) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                new DualAuthenticationMinorDialog(WirelessSearchAllActivity.this, username,  avatar, new DualAuthenticationMinorDialog.onSelectListennner() {
                                                                    @Override
                                                                    public void onFinsh(int type) {
                                                                    }
                                                                }).showDialog();
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    if (SystemVer.isC38SPVer(did, version)) {
                                        LogTools.debug("camera_config", "is c38s-p--------------");
                                        Intent intent = new Intent(mContext, CameraAddSetActivity.class);
                                        intent.putExtra("cameraid", did);
                                        mContext.startActivity(intent);
                                        finish();
                                    }else{
                                        cameraLists.remove(pos);
                                        if (cameraLists.size() > 0) {
                                            // 如果还有未添加的网络摄像机 则刷新重新显示对话框
                                            if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                                bindCameraDialog.refreshDialog(cameraLists);
                                            }
                                        } else {
                                            if (bindCameraDialog != null) {
                                                bindCameraDialog.cancelDialog();
                                            }
                                            if (SystemVer.isC38SPVer(did, version)) {
                                                return;
                                            }
                                            goBack(1);
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void failed() {
                        if(SystemUtil.checkActivityIsSurvive(WirelessSearchAllActivity.this)){
                            LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                        cProgressDialog.cancel();
                                    }
                                    ToastUtils.showToast(mContext, getString(R.string.syretro_click_check_toast1));
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //**********************************************************************************************************************************/

	/*
	 * 获取当前连接wifi的SSID、IP和加密方式
	 */
	private void setSmartLink() {
        // Reads the connected SSID (quotes stripped) and the IP address for Cooee. It then finds
        // scan results with that SSID and records the security mode. WEP is checked first, then
        // combined WPA/WPA2 PSK, WPA2-PSK, WPA-PSK and the EAP variants in the same order. An OPEN
        // result does not return, so a later entry with the same SSID can still override it. With
        // Wi‑Fi off nothing changes.
        mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        if (mWifiManager.isWifiEnabled()) {
            //得到连接的SSID
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            mConnectedSsid = wifiInfo.getSSID();
            // getIpAddress packs the address into an int, which START_BOTHREAD passes unchanged to
            // Cooee.send.
            mLocalIp = wifiInfo.getIpAddress();
            int length = mConnectedSsid.length();
            if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
                mConnectedSsid = mConnectedSsid.substring(1, length - 1);
            }

            //得到当前的加密方式
            List<ScanResult> scanResults = mWifiManager.getScanResults();
            int numberOfResults = scanResults.size();
            for (int i = 0; i < numberOfResults; i++) {
                ScanResult result = scanResults.get(i);
                if (result.SSID.equals(mConnectedSsid)) {
                    boolean hasWpaPsk = result.capabilities.contains("WPA-PSK");
                    boolean hasWpa2Psk = result.capabilities.contains("WPA2-PSK");
                    boolean hasWpaEap = result.capabilities.contains("WPA-EAP");
                    boolean hasWpa2Eap = result.capabilities.contains("WPA2-EAP");
                    if (result.capabilities.contains("WEP")) {
                        mAuthString = "OPEN-WEP";
                        mAuthMode = AuthModeOpen;
                        return;
                    } else if (hasWpaPsk && hasWpa2Psk) {
                        mAuthString = "WPA-PSK WPA2-PSK";
                        mAuthMode = AuthModeWPA1PSKWPA2PSK;
                        return;
                    } else if (hasWpa2Psk) {
                        mAuthString = "WPA2-PSK";
                        mAuthMode = AuthModeWPA2PSK;
                        return;
                    } else if (hasWpaPsk) {
                        mAuthString = "WPA-PSK";
                        mAuthMode = AuthModeWPAPSK;
                        return;
                    } else if (hasWpaEap && hasWpa2Eap) {
                        mAuthString = "WPA-EAP WPA2-EAP";
                        mAuthMode = AuthModeWPA1WPA2;
                        return;
                    } else if (hasWpa2Eap) {
                        mAuthString = "WPA2-EAP";
                        mAuthMode = AuthModeWPA2;
                        return;
                    } else if (hasWpaEap) {
                        mAuthString = "WPA-EAP";
                        mAuthMode = AuthModeWPA;
                        return;
                    } else {
                        mAuthString = "OPEN";
                        mAuthMode = AuthModeOpen;
                    }
                }
            }// end of for
        }
    }

    //**********************************************************************************************************************************/


    private static final int MAC_ADDRESS_LENGTH = 6;

    /**
     * sendMac 连接wifi时候的mac地址  mac 要发送出去的mac地址
     *
     * @param mac
     */
    private void initSound(String mac) {
        // Plays the MAC suffix and the password as sound. sendMac is parsed as hex (for example
        // "eeff" becomes 2 bytes). More than 6 bytes is refused with a toast. Otherwise the bytes
        // are copied into a buffer of the same length, 1 to 6, for DataEncoder.encodeMacWiFi.
        LogTools.debug("camera_config", "sendMac="+mac);
        byte[] macBytes = null;
        try {
            macBytes = MyUtil.HexString2Bytes(mac);
            MyUtil.printHexString(macBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (macBytes.length > MAC_ADDRESS_LENGTH) {
            Toast.makeText(mContext, "no support", Toast.LENGTH_SHORT).show();
            return;
        }

        byte[] txBuffer = null;
        if (macBytes.length == 2) {
            txBuffer = new byte[]{macBytes[0], macBytes[1]};
        } else if (macBytes.length == 3) {
            txBuffer = new byte[]{macBytes[0], macBytes[1], macBytes[2]};
        } else if (macBytes.length == 4) {
            txBuffer = new byte[]{macBytes[0], macBytes[1], macBytes[2], macBytes[3]};
        } else if (macBytes.length == 5) {
            txBuffer = new byte[]{macBytes[0], macBytes[1], macBytes[2], macBytes[3], macBytes[4]};
        } else if (macBytes.length == 6) {
            txBuffer = new byte[]{macBytes[0], macBytes[1], macBytes[2], macBytes[3], macBytes[4], macBytes[5]};
        } else if (macBytes.length == 1) {
            txBuffer = new byte[]{macBytes[0]};
        }

        // 19 frequencies starting at 6500 and rising by 200 each: 6500, 6700, …, 6500 + 18 * 200 =
        // 10100.
        int[] freqs = new int[19];
        freqs[0] = 6500;
        for (int k = 0; k < 18; k++) {
            freqs[k + 1] = freqs[k] + 200;
        }
        player.setFreqs(freqs);

        try {
            // The password is trimmed before encoding, and an encoding or playback exception is
            // only printed.
            player.play(DataEncoder.encodeMacWiFi(txBuffer, ssidPwd.trim()), 12L, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the scanned camera's DID the same way the direct-bind click does. Codes over 45
     * characters use the JSON ID, a dashed UID is normalised by convertCameraUid, and a plain UID
     * is used as is. A VUID or unrecognised code leaves the did field unchanged; it is null until
     * first set, and CONFIG_CALLBACK skips the reboot on null.
     */
    private String getCameraDid() {
        if (resultString.length() > 45) {
            try {
                JSONObject obj = new JSONObject(resultString);
                did = obj.optString("ID");
            } catch (Exception e) {
                LogTools.d(TAG, "json异常：" + e.toString());
            }
        } else if (StringUtils.uidFormat(resultString)) {
            if (resultString.contains("-")) {
                did = StringUtils.convertCameraUid(resultString);
            } else {
                did = resultString;
            }
        }
        return did;
    }

    /**
     * 根据wifi信息获取本地的wifi
     */
    private void getWifi() {
        // Reads the live connection and strips quotes from ssidName. currentBssid falls back to
        // the first scan result with the same SSID when the reported BSSID is null, empty or the
        // placeholder 00:00:00:00:00:00. With no BSSID at all, the activity toasts and finishes.
        WifiManager localWifi = (WifiManager) WirelessSearchAllActivity.this.getSystemService(Context.WIFI_SERVICE);
        //获取当前信息
        WifiInfo info = localWifi.getConnectionInfo();
        ssidName = info.getSSID().toString();
        if (ssidName.length() > 2 && ssidName.charAt(0) == '"' && ssidName.charAt(ssidName.length() - 1) == '"') {
            ssidName = ssidName.substring(1, ssidName.length() - 1);
        }

        List<ScanResult> scanResult = localWifi.getScanResults();
        ArrayList<String> aScanResult = new ArrayList<String>();
        aScanResult.clear();

        for (int i = 0; i < scanResult.size(); i++) {
            String ap = scanResult.get(i).BSSID.toString();
            aScanResult.add(ap);
        }

        currentBssid = info.getBSSID();
        if (currentBssid == null) {
            for (int i = 0; i < scanResult.size(); i++) {
                if (scanResult.get(i).SSID.toString().equals(ssidName)) {
                    currentBssid = scanResult.get(i).BSSID.toString();
                    break;
                }
            }
        } else if (currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
            for (int i = 0; i < scanResult.size(); i++) {
                if (scanResult.get(i).SSID.toString().equals(ssidName)) {
                    currentBssid = scanResult.get(i).BSSID.toString();
                    break;
                }
            }
        }
        if (currentBssid == null) {
            Toast.makeText(WirelessSearchAllActivity.this, getString(R.string.mac_no), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Derives sendMac. Scan entries other than the current BSSID are dropped unless their last
        // octet matches the current one. With 0 or 1 entries left, the suffix starts at octet
        // sameposition; otherwise octets 4 and 5 are used. For a six-octet BSSID
        // aa:bb:cc:dd:ee:ff, sameposition is 5, so both cases give "eeff".
        String[] apsplit = currentBssid.split(":");
        int sameposition = currentBssid.split(":").length - 1;   //方便以后的获取SSID的对应的对应前后位字节参数
        if (sameposition > -1) {
            int len = aScanResult.size();
            for (int i = len - 1; i > -1; i--) {
                if (currentBssid.equals(aScanResult.get(i))) {
                    continue;
                } else {
                    String[] ap = aScanResult.get(i).split(":");
                    if (apsplit[sameposition].equals(ap[sameposition])) {
                        continue;
                    } else {
                        aScanResult.remove(i);
                    }
                }
            }
            if (aScanResult.size() == 1 || aScanResult.size() == 0) {
                if (sameposition == 5) {
                    sendMac = apsplit[sameposition - 1].toString() + apsplit[sameposition].toString();
                } else if (sameposition == 4) {
                    sendMac = apsplit[sameposition].toString() + apsplit[sameposition + 1].toString();
                } else if (sameposition == 3) {
                    sendMac = apsplit[sameposition].toString() + apsplit[sameposition + 1].toString() + apsplit[sameposition + 2].toString();
                } else if (sameposition == 2) {
                    sendMac = apsplit[sameposition].toString() + apsplit[sameposition + 1].toString() + apsplit[sameposition + 2].toString() + apsplit[sameposition + 3].toString();
                } else if (sameposition == 1) {
                    sendMac = apsplit[sameposition].toString() + apsplit[sameposition + 1].toString() + apsplit[sameposition + 2].toString() + apsplit[sameposition + 3].toString() + apsplit[sameposition + 4].toString();
                } else {
                    sendMac = apsplit[sameposition].toString() + apsplit[sameposition + 1].toString() + apsplit[sameposition + 2].toString() + apsplit[sameposition + 3].toString() + apsplit[sameposition + 4].toString() + apsplit[sameposition + 5].toString();
                }
            } else {
                sendMac = apsplit[4].toString() + apsplit[5].toString();
            }
        }
    }

    /**
     * 将输入流转换成字符串 *
     */
    public static String readData(InputStream is, String code) throws Exception {
        // Buffers the whole stream in 1024-byte reads, closes it, and decodes the bytes with the
        // named charset; the callers pass "ascii".
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        byte[] datas = new byte[1024];
        int len = -1;
        while ((len = is.read(datas)) != -1) {
            bops.write(datas, 0, len);
        }
        byte[] result = bops.toByteArray();
        bops.close();
        is.close();
        return new String(result, code);
    }

    /**
     * 向局域网播放一个包
     */
    private class boThread extends Thread {
        private String mssid;
        private String mpwd;
        private int mip;
        private boolean isRun = false;

        private boThread(String ssid, String pwd, int ip, boolean isR) {
            this.mssid = ssid;
            this.mpwd = pwd;
            this.mip = ip;
            this.isRun = isR;
        }

        @Override
        public void interrupt() {
            super.interrupt();
            this.isRun = false;
        }

        @Override
        public void run() {
            super.run();
            while (isRun) {
                Cooee.send(mssid, mpwd, mip);
            }
        }
    }

    /**
     * 向局域网播放一个包
     */
    class boSend implements Runnable {
        /**
         * Repeats Cooee.send with the SSID, password and packed IP until isRunBo is cleared,
         * either by STOP_BOTHREAD 15 s after the start or by onDestroy. The flag is checked before
         * each send.
         */
        private String mssid;
        private String mpwd;
        private int mip;

        public boSend(String ssid, String pwd, int ip) {
            this.mssid = ssid;
            this.mpwd = pwd;
            this.mip = ip;
        }

        @Override
        public void run() {
            while (isRunBo) {
                Cooee.send(mssid, mpwd, mip);
            }
        }
    }

    private WifiManager mWifiManager;

    /**
     * Stop flag for boSend. It is written on the main looper and read by the pool thread running
     * the loop.
     */
    private boolean isRunBo = false;

    /**
     * Security-mode codes that setSmartLink copies into mAuthMode alongside a readable name in
     * mAuthString.
     */
    private byte AuthModeOpen = 0x00;
    private byte AuthModeWPA1PSKWPA2PSK = 0x09;
    private byte AuthModeWPA2PSK = 0x07;
    private byte AuthModeWPAPSK = 0x04;
    private byte AuthModeWPA1WPA2 = 0x08;
    private byte AuthModeWPA2 = 0x06;
    private byte AuthModeWPA = 0x03;

    private byte mAuthMode;
    /**
     * IP address stored by setSmartLink and passed to Cooee.
     */
    int mLocalIp;
    private String mAuthString;

    /**
     * Main-looper dispatcher for the search life cycle. The Timer thread, the BridgeService
     * callback and sendSmartConnection post here, so dialog and library calls run one at a time on
     * one thread.
     */
    private Handler rHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_CAMERA:

                    break;
                case SET_CAMERA_PARAMETERS:

                    break;
                case CONNECT_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.no_conntect_carema));
                    break;
                case START_LAN:
                    // START_LAN clears the old IP list and restarts the LAN search, so results
                    // from before the broadcast are dropped.
                    LANCamera.cleanIp();
                    LANCamera.stopSearchLanCamera();
                    LANCamera.startSearchLANCamera();
                    break;
                case STOP_LAN:
                    LANCamera.stopSearchLanCamera();
                    break;
                case STOP_SMART_CONNECTION:
                    if (loader != null && isOpenSmartLink) {
                        isOpenSmartLink = false;
                        try {
                            loader.StopSmartConnection();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case START_BOTHREAD:
                    // Cooee starts only when a password is known, but the 15 s stop is queued
                    // either way.
                    if (ssidPwd != null) {
                        isRunBo = true;
                        executorService.execute(new boSend(mConnectedSsid, ssidPwd.trim(), mLocalIp));
                    }
                    rHandler.sendEmptyMessageDelayed(STOP_BOTHREAD, 15 * 1000);
                    break;
                case STOP_BOTHREAD:
                    isRunBo = false;
                    break;
                // No camera found: stops the animation and smart connection. It then shows the
                // non-wired timeout dialog when mLan is 0, or the wired one otherwise.
                case SEARCH_CAMEAR_FAILURE:
                    if (aws_search_btn != null) {
                        aws_search_btn.stop();
                    }

                    if (!isFinishing()) {
                        if (loader != null) {
                            if (isOpenSmartLink) {
                                isOpenSmartLink = false;
                                try {
                                    loader.StopSmartConnection();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (mLan == 0) {
                            mConnetTimeOutMode2Dialog.show();
                        } else {
                            mConnectTimeOutDialog.show();
                        }
                    }
                    break;
                case BIND_CAMERA:
                    // With rows present and the screen alive, the wired path shows the success
                    // panel and the others show the bind dialog. An empty list becomes
                    // SEARCH_CAMEAR_FAILURE.
                    if (cameraLists != null && cameraLists.size() > 0 && !isFinishing()) {
                        if (mLan == 1) {
                            showLanInfo();
                        } else {
                            bindCameraDialog.showDialog(cameraLists);
                        }
                        if (aws_search_btn != null) {
                            aws_search_btn.stop();
                        }
                    } else {
                        rHandler.sendEmptyMessage(SEARCH_CAMEAR_FAILURE);
                    }
                    break;
                case BIND_CAMERA_FAST:
                    // Sent by the timer's wired shortcut after cameras were collected.
                    showLanInfo();
                    break;
                case START_SEND_SOUND:
                    // initSound reads sendMac at the time this message runs.
                    initSound(sendMac);
                    break;
                case STOP_SEND_SOUND:
                    if (player != null) {
                        player.stop();
                    }
                    break;
                case DUALAUTHENTICATION_CALLBACK:
                    mDualAuthenticationDescriptionDialog = new DualAuthenticationDescriptionDialog(mContext, new DualAuthenticationDescriptionDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int type) {
                            if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
                                bindCameraDialog.cancelDialog();
                            }
                            goBack(1);
                        }
                    });
                    if(SystemUtil.checkActivityIsSurvive(WirelessSearchAllActivity.this)){
                        mDualAuthenticationDescriptionDialog.showDialog();
                    }
                    break;
                // Configuration confirmed: stops smart connection, shows the success result and
                // leaves after 2700 ms.
                case CONFIG_SUCCESS:
                    if (loader != null) {
                        if (isOpenSmartLink) {
                            isOpenSmartLink = false;
                            try {
                                loader.StopSmartConnection();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (aws_search_btn != null) {
                        aws_search_btn.stop();
                    }
                    if (!isFinishing()) {
                        resultDialog.showDialog(5, true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goBack(1);
                            }
                        }, 2700);
                    }
                    break;
                // Configuration not confirmed: stops smart connection and shows exitLoginDialog
                // type 6, whose retry button repeats the PPPP push.
                case CONFIG_FAILURE:
                    if (aws_search_btn != null) {
                        aws_search_btn.stop();
                    }

                    if (!isFinishing()) {
                        if (loader != null) {
                            if (isOpenSmartLink) {
                                isOpenSmartLink = false;
                                try {
                                    loader.StopSmartConnection();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        exitLoginDialog.showDialog(6);
                    }
                    break;
                case CONFIG_CALLBACK:
                    // A result of 1 reboots the scanned camera through PPPP; any other result is
                    // ignored.
                    int result = msg.getData().getInt("result");
                    if (result == 1) {
                        String did = getCameraDid();
                        if (did != null) {
                            NativeCaller.PPPPRebootDevice(did);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * True when external storage was not mounted at start-up, set in initValues; checkSnapshot
     * then writes into the cache directory.
     */
    private boolean isSd = false;

    @Override
    public void onTimeOut(Dialog dialog) {

    }
}
