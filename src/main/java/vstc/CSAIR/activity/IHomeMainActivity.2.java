package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.common.util.SPUtils;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.AddCameraBean;
import vstc.CSAIR.bean.Device;
import vstc.CSAIR.bean.Sensor;
import vstc.CSAIR.db.ACTOneByOneDB;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.dialog.NotAlarmDialogSOS;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.fragment.MenuWoFragment;
import vstc.CSAIR.helper.IHomeMainHelper;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.mk.utils.PackgeDataUt;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mvp.helper.MsgFireareHelper;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.push.data.ShowPushUtils;
import vstc.CSAIR.receiver.AlarmInfoBroadCastReceiver;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.MqttService;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.AutoWakeUpManager;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.utilss.UserInfo;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.IndexBottomView;
import vstc.CSAIR.widgets.NoScrollViewPager;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.SystemUtil;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface
        , AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface
        , UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {


    public static IndexBottomView ahm_radiogroup;
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();
    public static ArrayList flow4GCamera = new ArrayList<>();
    private NoScrollViewPager am_viewpager;

    public static RelativeLayout ahm_toolbar_linear;
    public ImageView ihmtb_rotate_iv;
    private RelativeLayout update_rl;
    private String downloadurl = null;
    private final int FLOAT_SHOW = 102;
    private final int DELETE_REFRESH = 91;
    private final int MODIFY_PWD = 92;
    private final int MODIFY_CAMERA_PWD = 94;
    private final int CLICK_SETTING_CALLBACK = 96;

    private CameraInfoReceiver receiver = null;
    private MyDelBroadReciver delreceiver = null;
    private DatabaseUtil dbUtil = null;
    private ACTOneByOneDB actDB = null;
    private LoginTokenDB loginDB;
    private exitAppBroadcast broadcast = null;
    private AlarmInfoBroadCastReceiver alarmreceiver = null;
    private String ver = null;
    private final int SNAPSHOT = 200;

    public static RefreshProtectInterface mRefreshProtectInterface;
    public static RefreshDeviceInterface mRefreshDevice;
    private ProgressDialog progressDialog = null;

    private String userid;
    private String accname = "";
    private String accpwd = "";
    private String lastToken;
    private String loginResultNew;
    private int isThirdLogin = -1;
    private Set<String> tags = new LinkedHashSet<String>();
    private TextView detail_info;
    private Set dbCameraUID = new HashSet();
    private boolean isAddNewCamera = false;
    private HashMap<String, Boolean> isNetAddCamera = new HashMap<String, Boolean>();
    private final int SCAN_QR_REQUEST = 1011;

    private boolean isHideInfo = false;
    private boolean isGetPartDate = false;

    private Set dbNVSUID = new HashSet();
    private boolean hasCheckDualauthentication = false;
    private Context mContext;
    private Dialog mNotAlarmDialogSOS;
    private UserInfo userInfo = null;
    private boolean ipcDateTime = true;
    private BridgeService mBridgeService;

    public static RegisPushInterface regisPush;

    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // 绑定服务之后拿到服务对象
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) binder;
            mBridgeService = controllerBinder.getBridgeService();
            // The native caller is bound to this activity before getData so native callbacks have
            // a receiver when data loading begins.
            mBridgeService.CamerGridActivityInitNativeCaller(IHomeMainActivity.this);
            getData();
        }
    };

    private Handler ConnectHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int playCount = LocalCameraData.listItems.size();
            for (int i = 0; i < playCount; i++) {
                Map<String, Object> map = LocalCameraData.listItems.get(i);
                final String cameradid = (String) map.get("cameraid");
                final String camerauser = (String) map.get("camera_user");
                final String camerapwd = (String) map.get("camera_pwd");
                // This pass handles only cameras without a major or minor permission;
                // authenticationConnectHandler covers the other set, so each camera is started by
                // exactly one of them.
                if(DualauthenticationData.getInstance().getPermission(cameradid)==null ||
                        !(DualauthenticationData.getInstance().getPermission(cameradid).equals("camera_major") ||
                                DualauthenticationData.getInstance().getPermission(cameradid).equals("camera_minor"))){
                    //仅仅普通用户才进入ap方式对摄像机处理
                    LogTools.debug("common", "Lowpower：init low devices (connect handle) did=" + cameradid);
                    // 4G info is refreshed only for BMG-only low-power devices, using the saved
                    // mobile number as the ccid.
                    if(LowPowerUtils.onlyBMG(cameradid)) {
                        update4GInfo(cameradid, MySharedPreferenceUtil.getMobileNum(mContext,cameradid));
                    }
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            // P2P is started before any wake-up, and a WiFi/4G low-power device is
                            // then also sent a wake-up order; all branches finish with
                            // initLowDevices.
                            startPPPP(cameradid, camerauser, camerapwd);
                            if(DualauthenticationUtils.netAp(mContext)){
                                LogTools.debug("common", "start/stop ppp：(start) connect handle did=" + cameradid);
                            }else if(LowPowerUtils.isWifiOr4G(cameradid)){
                                LogTools.debug("common", "start/stop ppp：(start) connect handle did=" + cameradid);
                                AutoWakeUpManager.l().sendWakeUpOrder(cameradid, new AutoWakeUpManager.NeedStartP2P() {
                                    @Override
                                    public void onStart() {
                                        LogTools.debug("common", "start/stop ppp：(start) connect handle did=" + cameradid);
                                    }
                                });
                            }else{
                                LogTools.debug("common", "start/stop ppp：(start) connect handle did=" + cameradid);
                            }
                            DualauthenticationUtils.initLowDevices(cameradid);
                        }
                    };
                    // Connect work runs on the common pool so the handler's thread is not blocked
                    // by native P2P calls.
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(task);
                }
            }
        }
    };

    private Handler authenticationConnectHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int playCount = LocalCameraData.listItems.size();
            for (int i = 0; i < playCount; i++) {
                Map<String, Object> map = LocalCameraData.listItems.get(i);
                final String cameradid = (String) map.get("cameraid");
                final String camerauser = (String) map.get("camera_user");
                final String camerapwd = (String) map.get("camera_pwd");
                if(DualauthenticationData.getInstance().getPermission(cameradid)!=null &&
                        (DualauthenticationData.getInstance().getPermission(cameradid).equals("camera_major") ||
                                DualauthenticationData.getInstance().getPermission(cameradid).equals("camera_minor"))){
                    LogTools.debug("common", "Lowpower：init low devices (authenticationConnect handle) did=" + cameradid);
                    if(LowPowerUtils.onlyBMG(cameradid)) {
                        update4GInfo(cameradid, MySharedPreferenceUtil.getMobileNum(mContext,cameradid));
                    }
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            startPPPP(cameradid, camerauser, camerapwd);
                            if(DualauthenticationUtils.netAp(mContext)){
                                LogTools.debug("common", "start/stop ppp：(start) authenticationConnect handle did=" + cameradid);
                            }else if(LowPowerUtils.isWifiOr4G(cameradid)){
                                LogTools.debug("common", "start/stop ppp：(start) authenticationConnect handle did=" + cameradid);
                                AutoWakeUpManager.l().sendWakeUpOrder(cameradid, new AutoWakeUpManager.NeedStartP2P() {
                                    @Override
                                    public void onStart() {
                                        LogTools.debug("common", "start/stop ppp：(start) authenticationConnect handle did=" + cameradid);
                                    }
                                });
                            }else{
                                LogTools.debug("common", "start/stop ppp：(start) authenticationConnect handle did=" + cameradid);
                            }
                            DualauthenticationUtils.initLowDevices(cameradid);
                        }
                    };
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(task);
                }
            }
        }
    };


    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogTools.e("vst", "back");
                // Back finishes the activity but returns false, so the dialog still handles the
                // key too.
                finish();
                return false;
            } else {
                LogTools.e("vst", "back not");
                return false;
            }
        }
    }

    private Set<String> networkMarkNewCamera = new HashSet<String>();
    boolean isFristLogin = true;
    private int serverStatus = -1;

    private ApiCallBack requestCallback1 = new ApiCallBack() {

        @Override
        public void onFailure(String msg) {
            LogTools.debug("login", "requestCallback1 onFailure msg=" + msg);
            authenticationConnectHandler.sendEmptyMessage(0);
            rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
        }

        @Override
        public void onResponse(int code, String json) {
            LogTools.debug("login", "requestCallback1 onResponse code=" + code);
            // The system-update red point is checked before the status code, so it can show even
            // on a failed response.
            if (json.contains("Update_System_info")) {
                try {
                    if (JSONUtils.getBool(new JSONObject(json), "Update_System_info")) {
                        showRedPoint(true, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (code == 200) {
                String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Custom.EyeLoginfo;
                File logFile = new File(logPath);
                // The login log file is deleted once it exceeds 5 MiB (5242880 bytes).
                if (logFile.exists() && logFile.length() > 5242880L) {
                    logFile.delete();
                }
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.has("system_mark")) {
                        String systemMark = JSONUtils.getString(obj, "system_mark");
                        // The system red point is shown only when system_mark differs from the
                        // stored value, which is then updated so the same mark does not show it
                        // again.
                        if (!systemMark.equals(MsgFireareHelper.getHelper(mContext).getRedPointString())) {
                            MsgFireareHelper.getHelper(mContext).setRedPointString(systemMark);
                            ThreadUtils.getIns().runSingleThread(new Runnable() {
                                @Override
                                public void run() {
                                    showRedPoint(true, false);
                                }
                            });
                        }
                    }
                    loginResultNew = obj.getString("authkey");
                    // userid must be numeric; otherwise parseInt throws, the catch skips the MQTT
                    // start, and the push token is still committed in finally.
                    SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid), loginResultNew);
                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                    MqttService.actionStart(IHomeMainActivity.this);
                    if (obj.has("device_mark")) {
                        obj.getString("device_mark");
                    }
                    if (obj.has("pushTokenState")) {
                        obj.getBoolean("pushTokenState");
                    }
                } catch (Exception e) {
                    LogTools.debug("login", "requestCallback1 onResponse e=" + e);
                    e.printStackTrace();
                } finally {
                    PushConsoleManager.getInstance().commitPushToken(mContext, userid);
                }
                try {
                    JSONObject obj = new JSONObject(json);
                    String deviceMark = MySharedPreferenceUtil.getDeviceMark(mContext, userid);
                    if (obj.has("device_mark")) {
                        // A stored device mark of "-1" means no mark has been saved yet. Only a
                        // real, changed mark forces the device list to be fetched again, and the
                        // new mark is always saved.
                        if (!deviceMark.equals("-1") && !deviceMark.equals(obj.getString("device_mark"))) {
                            LogTools.debug("common", "mark：更新-------------------------------");
                            getDeviceListAgain(loginResultNew, userid);
                        } else {
                            LogTools.debug("common", "mark：不更新-------------------------------");
                        }
                        MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this, userid, obj.getString("device_mark"));
                    }
                    isGetPartDate = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rHandler.sendEmptyMessage(AUTO_LOGIN_SUCCESS);
            } else if (code == 401 || code == 601) {
                boolean forcedLogout = false;
                if (code == 401) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        String clientName = obj.getString("client_name");
                        String clientUuid = obj.optString("client_uuid");
                        String lastTime = obj.getString("last_time");
                        LogTools.debug("login", "requestCallback1 onResponse 被迫下线：client_name：" + clientName + ",client_uuid:" + clientUuid);
                        // Forced logout is shown when the client name differs from this device, or
                        // when the uuid differs and is not the literal "null". Because && binds
                        // tighter than ||, a name mismatch alone is enough.
                        if (!clientName.equals(LoginData.getDeviceInfo(mContext))
                                || !clientUuid.equals(LoginData.getDeviceUUID(mContext)) && !clientUuid.equals("null")) {
                            ForcedLogoutDialogHelper.L().showDialog(mContext, lastTime, clientName);
                            forcedLogout = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // When no forced-logout dialog was shown, including when the 401 body fails to
                // parse and for every 601, a generic switch dialog is shown instead.
                if (!forcedLogout) {
                    new SwitchOperateDialog(mContext).showDialog(1, null);
                }
            } else if (code == 500) {
                ToastUtils.showToast(mContext, "Cache Server Error");
            } else {
                rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
            }
            // The authenticated-camera connect pass runs after every response, and also after a
            // failure, so major/minor cameras start whatever the login result.
            authenticationConnectHandler.sendEmptyMessage(0);
        }
    };

    Handler handlerIpCheck = new Handler();
    Runnable runnableIpCheck = new Runnable() {
        @Override
        public void run() {
            //其实就是一个每5秒run一次的定时器
            handlerIpCheck.postDelayed(this, 5000);
        }
    };
    private ArrayList<String> setviceCameraTempLists = new ArrayList<String>();
    private String[] serviceCameraUid = null;
    private ArrayList<String> deleteCameraLists = new ArrayList<String>();
    private ArrayList<String> addCameraLists = new ArrayList<String>();
    private Map<String, AddCameraBean> addCameraMap = new HashMap<String, AddCameraBean>();
    private ArrayList<String> serviceSmartUidLists = new ArrayList<String>();
    private ArrayList<String> deleteSmartMac = new ArrayList<String>();
    private int option = 0xFFFF;

    private ArrayList<String> serviceUploadSmartUidLists = new ArrayList<String>();

    private String[] serviceUploadSmartMac;
    private String[] localUploadSmartMac;
    private ArrayList<String> uploadSmartMac = new ArrayList<String>();
    private DevLocationInfo locatInfo;
    private List<OneDev> oneDevs;

    private ApiCallBack requestCallback2 = new ApiCallBack() {

        @Override
        public void onFailure(String msg) {
            LogTools.debug("common", "get devices from server：onFailure");
            LogTools.debug("login", "requestCallback2 onFailure msg=" + msg);
        }

        @Override
        public void onResponse(int code, String json) {
            LogTools.debug("login", "requestCallback2 onResponse code=" + code);
            LogTools.debug("common", "get devices from server：onResponse code:"+code);
            // This first parse only iterates over the array and does nothing; a malformed body is
            // logged here and fails again below.
            try{
                JSONArray array = new JSONArray(json);
                if(array.length()>0){
                    for(int i=0;i<array.length();i++){

                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
            if (code != 200) {
                rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
            } else {
                List didList = new ArrayList();
                int count = 0;
                try {
                    JSONArray array = new JSONArray(json);
                    LogTools.debug("common", "get devices from server：len=" + array.length());
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            try {
                                NewPushUtils.updateInfo(getBaseContext(),obj,userid);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if (obj.optString("type").equals("IPC")||obj.optString("type").equals("0")) {
                                Device device = new Device();
                                device.setId(obj.optString("did"));

                                // Every IPC did is recorded in didList, including "-1" and ones
                                // later skipped for missing info, and the list is saved per user
                                // after the loop.
                                didList.add(obj.optString("did"));
                                LogUtils.i(obj.optString("did"));
                                // The placeholder did "-1" is skipped after it is already added to
                                // didList.
                                if (device.getId().equals("-1")) {
                                    continue;
                                }

                                // Permission level comes from doubleCheck: no field or an empty
                                // one gives camera_general, the current userid gives camera_major,
                                // any other user gives camera_minor.
                                String level = "camera_general";
                                String doubleCheck = null;
                                if(obj.has("doubleCheck")){
                                    doubleCheck = obj.optString("doubleCheck");
                                    if(doubleCheck==null || doubleCheck.isEmpty()){
                                        level = "camera_general";
                                    }else{
                                        if(doubleCheck.equals(userid)){
                                            level = "camera_major";
                                        }else{
                                            level = "camera_minor";
                                        }
                                    }
                                }
                                JSONObject objinfo = obj.optJSONObject("info");
                                LogTools.debug("common", "get devices from server：info=" + objinfo);
                                // Cameras without an info object are not added locally and do not
                                // count toward count.
                                if (objinfo == null) {
                                    continue;
                                }
                                device.setName(objinfo.optString("nickname"));
                                // An empty nickname falls back to the device name.
                                if (device.getName().equals("")) {
                                    device.setName(objinfo.optString("name"));
                                }
                                String encodePwd = objinfo.optString("encryptionPwd");
                                String password = objinfo.optString("password");
                                // For dual-authentication cameras a major camera always re-derives
                                // its password from encodePwd, even if it is empty, after saving
                                // the plain password. A minor camera keeps the plain password
                                // unless encodePwd is non-empty.
                                if(level.equals("camera_major") || level.equals("camera_minor")){
                                    if(level.equals("camera_major")){
                                        //如果是主摄像机才存储密码
                                        DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this, device.getId(), password);
                                        password = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(device.getId(), encodePwd);
                                    }else if(encodePwd!=null && !encodePwd.equals("") && encodePwd.length()>0) {
                                        password = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(device.getId(), encodePwd);
                                    }
                                    LogTools.debug("common", "get devices from server：decode pwd (dualauthentication) uid=" + device.getId() + ", encodePwd=" + encodePwd);
                                }else{
                                    if(encodePwd!=null && !encodePwd.equals("")) {
                                        password = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(device.getId(), encodePwd, password);
                                    }
                                    LogTools.debug("common", "get devices from server：decode pwd uid=" + device.getId() + ", encodePwd=" + encodePwd);
                                }
                                device.setDevPwd(password);
                                count++;
                                device.setStatus(1);
                                if (objinfo.has("push")) {
                                    device.setPush(objinfo.optString("push"));
                                }
                                if (objinfo.has("ccid")) {
                                    update4GInfo(device.getId(), objinfo.optString("ccid"));
                                }
                                PackgeDataUt.saveInfo(IHomeMainActivity.this, objinfo, device.getId());
                                LogTools.debug("common", "Lowpower：init low devices (login back2) did=" + device.getId());
                                DualauthenticationUtils.initLowDevices(device.getId());
                                String name = device.getName().trim();
                                String devpwd = device.getDevPwd().trim();
                                String did = device.getId().trim();
                                int status = device.getStatus();
                                String push = device.getPush();
                                String from = objinfo.optString("from");
                                MySharedPreferenceUtil.putString(mContext, "FROM_USERID" + did, from);
                                if (did != null && !did.equals("")) {
                                    if(doubleCheck!=null){
                                        LocalCameraData.AddServiceCamera(name, did, "admin", devpwd, status, push, doubleCheck);
                                    }else{
                                        LocalCameraData.AddServiceCamera(name, did, "admin", devpwd, status, push);
                                    }
                                    isHaveCameraFromNet = true;
                                }

                                String timeTAG = "";
                                if (obj.has("insertTime")) {
                                    timeTAG = "insertTime";
                                } else if (obj.has("time")) {
                                    timeTAG = "time";
                                }
                                // insertTime takes priority over time. Both are parsed as
                                // "yyyy-MM-dd'T'HH:mm:ss.SSS" and stored as "yyyy-MM-dd HH:mm:ss";
                                // a parse failure skips the rest of this item through the catch.
                                if (!timeTAG.equals("")) {
                                    if (obj.has(timeTAG)) {
                                        String timeStr = obj.optString(timeTAG);
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
                                        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String oneTime = df2.format(df.parse(timeStr));
                                        MyDBUtils.getDbUtils(mContext).forInsertTime(did, oneTime);
                                    }
                                }

                            }else if(obj.optString("type").equals("C1") || obj.optString("type").equals("S1") || obj.optString("type").equals("B1") || obj.optString("type").equals("D1") ||
                                    obj.optString("type").equals("D2") || obj.optString("type").equals("3") || obj.optString("type").equals("BLUE") || obj.optString("type").equals("SmokeAlarm")
                                    || obj.optString("type").equals("D2C")){
                                OneDev oneDev = new OneDev();
                                String uid = obj.optString("did");
                                if (obj.optString("type").equals("BLUE") || obj.optString("type").equals("SmokeAlarm") || obj.optString("type").equals("D2C")) {
                                    JSONObject objinfo = obj.optJSONObject("info");
                                    if (objinfo == null) {
                                        continue;
                                    }
                                    String nickname = objinfo.optString("name");
                                    if (nickname == null || nickname.equals("")) {
                                        nickname = objinfo.optString("nickname");
                                    }
                                    String devpwd = objinfo.optString("password");
                                    String from = objinfo.optString("from");
                                    String time = obj.optString("time");
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
                                    SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    df2.format(df.parse(time));
                                    serviceUploadSmartUidLists.add(uid);
                                    oneDev.mac = 0;
                                    oneDev.type = 0x43;
                                    oneDev.ver = 0x0;
                                    oneDev.devname = nickname;
                                    oneDev.ismac32 = true;
                                    oneDev.mac32 = uid;
                                    oneDev.setCameraPassWord(devpwd);
                                    // The shared-preference key is uid#type#ver, with type and ver
                                    // written in decimal. For type 0x43 and ver 0 it is
                                    // "<uid>#67#0".
                                    String nvsuid = uid+"#"+oneDev.type+"#"+oneDev.ver;
                                    MySharedPreferenceUtil.putString(mContext, nvsuid, from);
                                    SmartSharedPreferenceDefine.putString(mContext,nvsuid,from);
                                    SmartSharedPreferenceDefine.saveDevNewPwd(mContext,nvsuid,devpwd);
                                    // Delete then add, so a device already stored locally is
                                    // replaced instead of duplicated.
                                    oneDev.delFromDatabase(mContext);
                                    oneDev.addToDatabase(mContext);
                                    if(obj.optString("type").equals("BLUE") || obj.optString("type").equals("SmokeAlarm")) {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, uid, "BLUE_SMOKE");
                                    } else if (obj.optString("type").equals("D2C")) {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, uid, "D2C");
                                    }
                                } else if(uid.length()<32) {
                                    long mac = StringUtils.convertUidMac(uid);
                                    byte type = (byte) StringUtils.convertUidType(uid);
                                    byte ver = (byte) StringUtils.convertUidVer(uid);
                                    JSONObject objinfo = obj.optJSONObject("info");
                                    if (objinfo == null) {
                                        continue;
                                    }
                                    String nickname = objinfo.optString("name");
                                    if (nickname == null || nickname.equals("")) {
                                        nickname = objinfo.optString("nickname");
                                    }
                                    String from = objinfo.optString("from");
                                    String time = obj.optString("time");
                                    serviceUploadSmartUidLists.add(String.valueOf(mac));
                                    oneDev.mac = mac;
                                    if (obj.optString("type").equals("3")) {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(mac), "PIC_SMOKE");
                                    } else if (obj.optString("type").equals("D1")){
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(mac), "D1");
                                    } else if (obj.optString("type").equals("D2")){
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(mac), "D2");
                                    } else if (obj.optString("type").equals("D3")){
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(mac), "D3");
                                    }

                                    oneDev.type = type;
                                    oneDev.ver = ver;
                                    oneDev.devname = nickname;

                                    //更新用户
                                    MySharedPreferenceUtil.putString(mContext, uid, from);
                                    SmartSharedPreferenceDefine.putString(mContext,uid,from);
                                    LogTools.print("IHomeMainActivity---------insert-------------");
                                    if (obj.optString("dev_type").equals("D1") || obj.optString("dev_type").equals("D2")){
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
                                        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String oneTime = df2.format(df.parse(time));
                                        MyDBUtils.getDbUtils(mContext).forInsertTime(mac + "", oneTime);
                                    }
                                    LogTools.print("IHomeMainActivity---------insert-------------");
                                    oneDev.delFromDatabase(mContext);
                                    oneDev.addToDatabase(mContext);
                                    LogTools.d("IHomeMainActivitytakepic","oneDev:" +  oneDev);
                                }else{
                                    String mac = uid.substring(0,uid.indexOf("#")).toUpperCase();
                                    byte type = (byte) StringUtils.convertUidType(uid);
                                    byte ver = (byte) StringUtils.convertUidVer(uid);
                                    LogTools.d("IHomeMainActivitygridDevItems","mac:"+mac+",type:"+type+",ver:"+ver);
                                    JSONObject objinfo = obj.optJSONObject("info");
                                    if (objinfo == null) {
                                        continue;
                                    }
                                    String nickname =  objinfo.optString("name");
                                    if(nickname == null || nickname.equals("")){
                                        nickname =  objinfo.optString("nickname");
                                    }
                                    String from = objinfo.optString("from");
                                    String time = obj.optString("time");
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
                                    SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String oneTime = df2.format(df.parse(time));
                                    serviceUploadSmartUidLists.add(mac);
                                    oneDev.mac = 0;

                                    if (obj.optString("type").equals("3")) {
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, mac, "PIC_SMOKE");
                                    } else if (obj.optString("type").equals("D1")){
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, mac, "D1");
                                    } else if (obj.optString("type").equals("D2")){
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, mac, "D2");
                                    } else if (obj.optString("type").equals("D3")){
                                        SmartSharedPreferenceDefine.saveSmartType(mContext, mac, "D3");
                                    }

                                    oneDev.type = type;
                                    oneDev.ver = ver;
                                    oneDev.devname = nickname;
                                    oneDev.ismac32 = true;
                                    oneDev.mac32 = mac;
                                    //更新用户
                                    MySharedPreferenceUtil.putString(mContext, uid, from);
                                    SmartSharedPreferenceDefine.putString(mContext,uid,from);
                                    if (obj.optString("type").equals("D1") || obj.optString("type").equals("D2")) {
                                        MyDBUtils.getDbUtils(mContext).forInsertTime(mac, oneTime);
                                    }
                                    LogTools.print("---------insert-------------");
                                    oneDev.delFromDatabase(mContext);
                                    oneDev.addToDatabase(mContext);
                                    LogTools.d("IHomeMainActivitytakepic","oneDev:" +  oneDev);
                                }

                            } else if(obj.optString("type").equals("WL01") || obj.optString("type").equals("WS01")){
                                OneDev oneDev = new OneDev();
                                String uid = obj.optString("did");
                                JSONObject objinfo = obj.optJSONObject("info");
                                if (objinfo == null) {

                                } else {
                                    String nickname = objinfo.optString("name");
                                    if (nickname == null || nickname.equals("")) {
                                        nickname = objinfo.optString("nickname");
                                    }
                                    String devpwd = objinfo.optString("password");
                                    // The WL01/WS01 uid is parsed as hexadecimal. A non-hex uid
                                    // throws and the device is skipped by the per-item catch.
                                    oneDev.mac = Long.parseLong(uid, 16);
                                    // WL01 is stored as type 0xA0; every other type reaching this
                                    // branch (WS01) is stored as 0x90.
                                    oneDev.type = (obj.optString("type").equals("WL01") ? (byte)0xA0 : (byte)0x90);
                                    oneDev.ver = 0;
                                    oneDev.devname = nickname;
                                    oneDev.setCameraPassWord(devpwd);
                                    SmartSharedPreferenceDefine.saveDevNewPwd(mContext,uid,devpwd);

                                    oneDev.delFromDatabase(mContext);
                                    oneDev.addToDatabase(mContext);
                                }
                            }
                        } catch (Exception e) {
                            LogTools.debug("common", "get devices from server：1 e=" + e);
                            e.printStackTrace();
                        }
                    }
                    SPUtils.put(userid + "did_list", JSON.toJSON(didList));
                } catch (Exception e) {
                    LogTools.debug("common", "get devices from server：2 e=" + e);
                    e.printStackTrace();
                }
                try {
                    LogTools.d("IHomeMainActivityapi", "直接登录进入后的摄像机个数：" + count);
                    //当摄像机个数为0或1时，该按钮不显示
                    if (count == 0 || count == 1)
                    {
                        ihmtb_rotate_iv.setVisibility(View.GONE);
                        LogTools.d("IHomeMainActivityindexRotate","1479--GONE");
                    } else {
                        ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                        LogTools.d("IHomeMainActivityindexRotate","1481--VISIBLE");
                    }
                    showCamera();

                    locatInfo = new DevLocationInfo(mContext);
                    oneDevs = locatInfo.getAllDev(mContext);
                    // size() is never negative, so this only checks for null.
                    if(oneDevs!=null && oneDevs.size()>=0){
                        LogTools.d("IHomeMainActivityupload","本地oneDevs："+oneDevs.size());
                        serviceUploadSmartMac = new String[serviceUploadSmartUidLists.size()];
                        for (int i1 = 0;i1<serviceUploadSmartUidLists.size();i1++){
                            serviceUploadSmartMac[i1]=serviceUploadSmartUidLists.get(i1);
                        }

                        // Local keys follow the same form as the server keys: mac32 when mac is 0
                        // and mac32 is set, otherwise the decimal mac.
                        localUploadSmartMac = new String[oneDevs.size()];
                        for(int j=0;j<oneDevs.size();j++){
                            if(oneDevs.get(j).mac==0 && oneDevs.get(j).mac32!=null && oneDevs.get(j).mac32.length()>0){
                                localUploadSmartMac[j]=oneDevs.get(j).mac32;
                            }else {
                                localUploadSmartMac[j] = oneDevs.get(j).mac + "";
                            }
                        }


                        for (int i1 = 0; i1 < localUploadSmartMac.length; i1++) {
                            LogTools.d("IHomeMainActivityupload","本地smart数组：" + localUploadSmartMac.length + "," + localUploadSmartMac[i1]);
                        }
                        for (int i1 = 0; i1 < serviceUploadSmartMac.length; i1++) {
                            LogTools.d("IHomeMainActivityupload","服务器smart数组：" + serviceUploadSmartMac.length + "," + serviceUploadSmartMac[i1]);
                        }

                        // A local smart device goes into uploadSmartMac when it does not match the
                        // server entry being compared, and comes out again once a later server
                        // entry matches it. For example, local [X] with server [Y,X] adds X at Y,
                        // then removes it at X.
                        for (int i1 = 0; i1 < localUploadSmartMac.length; i1++) {
                            if (serviceUploadSmartMac.length > 0) {
                                for (int j1 = 0; j1 < serviceUploadSmartMac.length; j1++) {
                                    if (localUploadSmartMac[i1].equals(serviceUploadSmartMac[j1])) {
                                        if(uploadSmartMac.contains(serviceUploadSmartMac[j1])){
                                            uploadSmartMac.remove(serviceUploadSmartMac[j1]);
                                        }
                                        break;
                                    } else {
                                        if(!uploadSmartMac.contains(localUploadSmartMac[i1])){
                                            uploadSmartMac.add(localUploadSmartMac[i1]);
                                        }
                                    }
                                }
                            } else {
                                // With no server devices at all, every local device is queued for
                                // upload.
                                uploadSmartMac.add(localUploadSmartMac[i1]);
                            }
                        }
                        for (int i1 = 0; i1 < uploadSmartMac.size(); i1++) {
                            LogTools.d("IHomeMainActivityupload","要上传的smart数组：" + uploadSmartMac.size() + "," + uploadSmartMac.get(i1));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    private final int AUTO_LOGIN_FAILURE = 1000;        //登录失败
    private final int AUTO_LOGIN_SUCCESS = 1001;
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 12:
                    startProgressDialog();
                    break;
                case 13:
                    IHomeMainHelper.L().initPopAdvertView(IHomeMainActivity.this);
                    break;
                case AUTO_LOGIN_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case AUTO_LOGIN_SUCCESS:
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(2);
                    }
                    if (loginResultNew != null && loginResultNew.length() > 0) {

                        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                        if (mContext != null) {
                            MySharedPreferenceUtil.putString(mContext, "accountname", accname);
                            MySharedPreferenceUtil.putString(mContext, "userid", userid);
                        }

                        LoginData.LOGIN_SUCESS_USERNAME = accname;
                        loginDB.open();

                        // A lastToken of "0" means no token has been stored for this account yet,
                        // so it is inserted; otherwise it is updated. lastToken must be non-null
                        // here.
                        if(lastToken.equals("0")){
                            loginDB.saveFristLoginToken("dralenex", accname, loginResultNew);
                        }else {
                            loginDB.updateLastLoginToken("dralenex",  accname, loginResultNew);
                        }

                        loginDB.close();

                        int pushControlType = getIntent().getIntExtra("pushType", 0);
                        int uiMessage = getIntent().getIntExtra("pushStatus", 0);
                        String newPushContent = getIntent().getStringExtra("customContent");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A push message is shown only for push types 1 to 3 with
                                // pushStatus 2 and content present; all three cases make the same
                                // call.
                                if (pushControlType == 1 && uiMessage == 2 && newPushContent != null
                                        ) {
                                    ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,pushControlType,uiMessage,newPushContent,"ss");
                                } else if (pushControlType == 2 && uiMessage == 2 && newPushContent != null
                                        ) {
                                    ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,pushControlType,uiMessage,newPushContent,"ss");
                                }else if (pushControlType == 3 && uiMessage == 2 && newPushContent != null
                                        ) {
                                    ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this,pushControlType,uiMessage,newPushContent,"ss");
                                }
                            }
                        }).start();
                        // Push registration runs only after a successful login with an authkey,
                        // and needs regisPush to be set.
                        regisXGpush.sendEmptyMessage(1);

                        showCamera();
                        setAddOrLayoutButton(LocalCameraData.listItems.size());
                    }
                    break;
                default:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
            }
        }
    };

    private boolean isHaveCameraFromNet = false;
    private boolean getWebDataSucess = false;
    private Handler upDateDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (LocalCameraData.listItems != null) {
                        if (LocalCameraData.listItems.size() > 0) {
                            if (mRefreshDevice != null) {
                                mRefreshDevice.refreshStatus(90);
                            }

                        } else {
                            if (mRefreshDevice != null) {
                                mRefreshDevice.refreshStatus(5);
                            }

                        }
                    }
                    break;
                case 1:
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(3);
                    }

                    break;
                case 2:
                    ToastUtils.showInThread(mContext,
                            getResources().getString(
                                    R.string.login_faile_wrongpwd));
                    break;

                case 3: {
                    Bundle data = msg.getData();
                    String camera_name = data.getString("camera_name");
                    String cameraid = data.getString("cameraid");
                    String camera_pwd = data.getString("camera_pwd");
                    String camera_push1 = data.getString("camera_push1");
                    String camera_push2 = data.getString("camera_push2");
                    String door_push = data.getString("door_push");
                    dbUtil.open();
                    dbUtil.updateCamera(cameraid, camera_name, cameraid, "admin", camera_pwd, camera_push1, camera_push2, door_push);
                    dbUtil.close();
                }
                break;
                case 4: {

                    Bundle data = msg.getData();
                    final String newname = data.getString("camera_name");
                    final String newdid = data.getString("cameraid");
                    final String newpwd = data.getString("camera_pwd");
                    final String newpush1 = data.getString("camera_push1");
                    final String newpush2 = data.getString("camera_push2");
                    final String doorPush1 = data.getString("door_push");
                    String cameraPermission = data.getString("camera_permission");
                    final String permission = cameraPermission;
                    // When the camera is flagged for server-side deletion, the server message is
                    // handled instead and nothing is written locally.
                    if(MySharedPreferenceUtil.isPush2ServerDelete(mContext,newdid)){
                        CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
                    }else {

                        new Thread() {
                            public void run() {
                                dbUtil.open();
                                dbUtil.createCamera(newname, newdid,
                                        "admin", newpwd,
                                        "0", newpush1,
                                        newpush2, doorPush1, "-1");
                                dbUtil.close();
                                DualauthenticationData.getInstance().putPermissionTodb(newdid, permission);
                                LogTools.debug("common", "start/stop ppp：update handle (start) did=" + newdid);
                                startPPPP(newdid,
                                        "admin", newpwd);
                            }
                        }.start();

                        if (mRefreshDevice != null) {
                            mRefreshDevice.refreshStatus(3);
                        }
                    }
                }
                break;
                case 5: {
                    final String delcameraid = (String) msg.obj;
                    // Cameras flagged for server push are sent to the server; otherwise P2P is
                    // stopped before the camera is removed from memory and the DB.
                    if(MySharedPreferenceUtil.isPush2Server(mContext,delcameraid)) {
                        CameraUpdateToos.getInstance().postCameraMessage(mContext);
                    }else {
                        DualauthenticationUtils.stopPPPPAuto(delcameraid);

                        LocalCameraData.delCamera(delcameraid);
                        dbUtil.open();
                        dbUtil.deleteCamera(delcameraid);
                        dbUtil.close();
                        if (mRefreshDevice != null) {
                            mRefreshDevice.refreshStatus(3);
                        }
                    }
                }
                break;
                case 7: {
                    Bundle data = msg.getData();
                    final String cameraid = data.getString("cameraid");
                    final String camera_name = data.getString("camera_name");
                    final String camera_pwd = data.getString("camera_pwd");
                    final String nvsuid = data.getString("nvsid");
                    final int isEnd = data.getInt("isEnd",-1);

                    // The first message of an NVS report loads every local camera bound to this
                    // NVS uid into nvsLocalCameraMap; later messages skip the load until the batch
                    // ends and isNeedGetData is reset.
                    if (!isNeedGetData) {
                        isNeedGetData = true;

                        dbUtil.open();
                        Cursor cursor = dbUtil.getCameraByNVSUID(nvsuid);
                        if (cursor != null) {
                            while(cursor.moveToNext()) {
                                String cameraid2=cursor.getString(0);
                                if (cameraid2 != null) {
                                    nvsLocalCameraMap.add(cameraid2);
                                }
                            }
                        }

                        // The cursor is closed outside the null check, so a null cursor from
                        // getCameraByNVSUID throws here.
                        cursor.close();
                        dbUtil.close();
                    }
                    // isEnd == 2 means the NVS reported no cameras, so every local camera bound to
                    // it is stopped, deleted from the DB and the memory list, and the batch state
                    // is cleared.
                    if(isEnd == 2){
                        Iterator<String> iterator = nvsLocalCameraMap.iterator();
                        while(iterator.hasNext()) {
                            String s = iterator.next();
                            System.out.println("nvs没有摄像机返回删除本地:" +s);
                            DualauthenticationUtils.stopPPPPAuto(s);
                            dbUtil.open();
                            dbUtil.deleteNVSCamera(s);
                            dbUtil.close();
                            LocalCameraData.delCamera(s);
                        }

                        //新增刷新设备列表
                        if (mRefreshDevice != null) {
                            mRefreshDevice.refreshStatus(3);
                        }
                        nvsCallBackCameraMap.clear();
                        nvsLocalCameraMap.clear();
                        isNeedGetData = false;
                        return;
                    }

                    // sourceIsFromNVS returns 1 to update the stored NVS row only, 2 to add a new
                    // camera (memory list, P2P start and DB row) and 0 to restart P2P and update
                    // the row; any other value changes nothing but still marks the camera as
                    // reported.
                    switch (LocalCameraData.sourceIsFromNVS(cameraid, camera_name, camera_pwd)) {
                        case 1:
                            dbUtil.open();
                            dbUtil.updateNVSDBCamera(camera_name, cameraid,
                                    "admin", camera_pwd);
                            dbUtil.close();

                            break;
                        case 2:
                            LocalCameraData.AddCamera(camera_name, cameraid,
                                    "admin", camera_pwd,
                                    "0", "1");
                            LogTools.debug("common", "start/stop ppp：update handle (start) did=" + cameraid);
                            startPPPP(cameraid,
                                    "admin", camera_pwd);

                            dbUtil.open();
                            dbUtil.addNVSCameraToDb(nvsuid, cameraid, camera_name,
                                    "admin", camera_pwd);
                            dbUtil.close();
                            break;
                        case 0:
                            DualauthenticationUtils.stopPPPPAuto(cameraid);

                            LogTools.debug("common", "start/stop ppp：update handle (start) did=" + cameraid);
                            startPPPP(cameraid,
                                    "admin", camera_pwd);
                            dbUtil.open();
                            dbUtil.updateNVSDBCamera(camera_name, cameraid,
                                    "admin", camera_pwd);
                            dbUtil.close();
                            break;

                        default:
                            break;
                    }

                    nvsCallBackCameraMap.add(cameraid);

                    // isEnd == 1 closes a batch: local cameras the NVS did not report this round
                    // are removed. For example, local {A,B,C} with reported {A,C} deletes B.
                    if(isEnd == 1) {
                        Iterator<String> iterator = nvsLocalCameraMap.iterator();
                        while(iterator.hasNext()){
                            String s1 = iterator.next();

                            System.out.println("s1:" + s1);
                            if(!nvsCallBackCameraMap.contains(s1)) {
                                System.out.println("删除本地多余:" + s1);
                                DualauthenticationUtils.stopPPPPAuto(s1);
                                dbUtil.open();
                                dbUtil.deleteNVSCamera(s1);
                                dbUtil.close();
                                LocalCameraData.delCamera(s1);
                            }
                        }

                        // Both sets and the flag are reset so the next NVS report starts a fresh
                        // batch.
                        nvsCallBackCameraMap.clear();
                        nvsLocalCameraMap.clear();
                        isNeedGetData = false;
                    }

                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(3);
                    }
                }
                break;
                case 8: {
                    final String delcameraid = (String) msg.obj;
                    DualauthenticationUtils.stopPPPPAuto(delcameraid);
                    LocalCameraData.delCamera(delcameraid);
                    dbUtil.open();
                    dbUtil.deleteNVSCamera(delcameraid);
                    dbUtil.close();
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(3);
                    }
                }
                break;
                case 11: {
                    Bundle data = msg.getData();
                    String camera_name = data.getString("camera_name");
                    final String upDateCameraid = data.getString("cameraid");
                    LocalCameraData.upDateCameraName(upDateCameraid, camera_name);
                    IHomeMainHelper.L().updateCamera2name(dbUtil,upDateCameraid,camera_name);
                    LogTools.api("IHomeMainActivity-----" + upDateCameraid + camera_name);
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(3);
                    }
                }
                break;
                case 12: {
                    Bundle data = msg.getData();
                    String camera_pwd = data.getString("camera_pwd");
                    final String upDateCameraid = data.getString("cameraid");
                    IHomeMainHelper.L().updateCamera2Pwd(dbUtil,upDateCameraid,camera_pwd);
                    LogTools.api("-----" + upDateCameraid);
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(3);
                    }
                    // P2P is restarted after a password change, because the running session still
                    // uses the old password.
                    DualauthenticationUtils.stopPPPPAuto(upDateCameraid);

                    LogTools.debug("common", "start/stop ppp：update handle (start) did=" + upDateCameraid);
                    startPPPP(upDateCameraid, "admin", camera_pwd);
                }
                break;
                //显示双重认证提示对话框
                case 13:
                    // The dual-authentication tip shows at most once per activity instance, and
                    // only while the activity is alive.
                    if(!hasCheckDualauthentication) {
                        hasCheckDualauthentication = true;
                        if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)) {
                            new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_DUALAUTNENTICATION_TIP, null).showDialog();
                        }
                    }
                    break;
                case 14:
                    String did = (String) msg.obj;
                    String spName = MySharedPreferenceUtil.getString(IHomeMainActivity.this, "userid", "dralenex") + "_Device_MultiStream";
                    // The multistream preference, keyed per user (default "dralenex"), is set to
                    // 100 for this did before the same value is sent to the camera with control
                    // 16.
                    mContext.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(did, 100+"").commit();
                    NativeCaller.PPPPCameraControl(did, 16, 100);
                    break;
                default:
                    break;
            }
        }
    };

    private Handler regisXGpush = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            regisPush.regisPush();
        }
    };

    public Set<String> nvsCallBackCameraMap = new HashSet<String>();
    public Set<String> nvsLocalCameraMap = new HashSet<String>();
    public boolean isNeedGetData = false;
    private boolean personContain = false;


    private Handler getSensorParamHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String did = (String) msg.obj;
            Message msg2 = new Message();
            msg2.obj = did;
            // The status request is queued through waitHandler so it goes out after this message,
            // before the sensor and Zigbee requests.
            waitHandler.sendMessage(msg2);

            IHomeMainHelper.L().getSensorParam(mContext,did);
            //获取Zigbee设备列表
            boolean zigbeeSupport = SystemVer.isSupportRzi_zigbee(did,getSystemVer(did));
            // The Zigbee device list is requested only from cameras whose system version supports
            // it.
            if(zigbeeSupport) {

                Native_CGI.getZigbeeDevList(did, LocalCameraData.getCameraParams(did).getPwd(), "0");
            }
        }
    };

    private Handler waitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String did = (String) msg.obj;
            String pwd = LocalCameraData.getCameraParams(did).getPwd();

            String statusCmd = "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
            NativeCaller.TransferMessage(did, statusCmd, 1);
        }
    };

    private Handler AddCameraResult = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast(mContext,
                            getResources().getString(R.string.add_netcamer_sucess));
                    break;
                case 1:
                    ToastUtils.showToast(mContext,
                            getResources().getString(R.string.add_netcamera_isexists));
                    break;
                case 2:
                    ToastUtils.showToast(mContext,
                            getResources().getString(R.string.add_netcamera_notsupported));
                    break;
                case 5:
                    mNotAlarmDialogSOS = new NotAlarmDialogSOS(
                            IHomeMainActivity.this,
                            vstc.CSAIR.client.R.style.ResultErrDialog
                    );
                    // Window type 2005 lets the SOS dialog show as a system-level window.
                    mNotAlarmDialogSOS.getWindow().setType(2005);
                    mNotAlarmDialogSOS.show();
                    break;
                case 6:
                    ToastUtils.showToast(mContext, getResources().getString(R.string.smart_login_time_timeout));
                    break;
                default:
                    ToastUtils.showToast(mContext,
                            getResources().getString(R.string.add_camera_fail));
                    break;
            }


        }
    };


    private Handler TextPushHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.showInThread(mContext,
                            getResources().getString(R.string.push_fail));
                    showExitLoginDialog();
                    break;
                case 1:
                    ToastUtils.showInThread(mContext,
                            getResources().getString(R.string.push_fail1));
                    break;
            }
        }
    };
    private Handler TextHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(mContext,
                            getResources().getText(R.string.edit_userinfo_ok),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(mContext,
                            getResources().getText(R.string.edit_userinfo_false),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    final Bundle bundle = (Bundle) msg.obj;
                    // The push user is updated with oldPwd when one is given, otherwise with pwd.
                    // About one second later message 5 restarts P2P with the new credentials.
                    if (bundle.getString( "oldPwd" ) == null) {
                        Native_CGI.updateDevicePushUser( bundle.getString( "did" ), bundle.getString( "pwd" ) );
                    } else {
                        Native_CGI.updateDevicePushUser( bundle.getString( "did" ), bundle.getString( "oldPwd" ) );
                    }

                    new Thread( new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep( 1000 );
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = TextHandler.obtainMessage();
                            msg.obj = bundle;
                            msg.what = 5;
                            msg.sendToTarget();

                        }
                    } ).start();

                    break;
                case 4://修改传感器信息
                    Toast.makeText(mContext, getResources().getString(R.string.sensor_edit_falie), Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    final Bundle bundle2 = (Bundle) msg.obj;
                    DualauthenticationUtils.stopPPPPAuto(bundle2.getString("did"));

                    LogTools.debug("common", "start/stop ppp：text handle (start) did=" + bundle2.getString("did"));
                    startPPPP(bundle2.getString("did"), bundle2.getString("user"), bundle2.getString("pwd"));
                    break;
                case 333://超时 提示退出登录
                    Toast.makeText(mContext, getResources().getString(R.string.netoperation_timeout), Toast.LENGTH_LONG).show();
                    showExitLoginDialog();
                    break;
            }
        }
    };

    private long firstime = 0;

    private Handler getHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    new AlertDialog.Builder(mContext)
                            .setTitle(
                                    getResources().getText(com.pay.library.R.string.update_result))
                            .setMessage(
                                    getResources().getText(R.string.updateversion))
                            .setPositiveButton(
                                    getResources()
                                            .getText(com.pay.library.R.string.str_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    }).create()
                            .show();
                    break;
                case 1:
                    AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
                    adb.setTitle(getResources().getText(com.pay.library.R.string.update_result));
                    if(LanguageUtil.isLunarSetting()) {
                        adb.setMessage(getResources().getText(R.string.updates) + AppUtils.getVersionName(mContext) + "," + getText(R.string.updatess) + ver);
                    }else{
                        adb.setMessage(getResources().getText(R.string.updates) + " " + AppUtils.getVersionName(mContext) + "," + getText(R.string.updatess) + " " + ver);
                    }
                    adb.setPositiveButton(getResources().getText(R.string.str_update), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            if (isSDCardValid()) {
                                try {
                                    progressDialog = new ProgressDialog(mContext);
                                    progressDialog.setTitle(getResources().getText(R.string.downloading));
                                    progressDialog.setMessage(getResources().getText(R.string.downwait));
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    downLoad(downloadurl);//开始下载
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    adb.setNegativeButton(getResources().getText(R.string.str_noupdate), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Declining saves this version so the same update is not offered
                            // again.
                            saveUpdateVer(ver);
                        }
                    });
                    adb.create().show();


                    break;
                case 2:
                    String msgtime = msg.getData().getString("tip");
                    AlertDialog.Builder net_adb = new AlertDialog.Builder(mContext);
                    net_adb.setTitle("您需要升级新版本才能正常使用，新版本更新内容如下");
                    net_adb.setMessage(msgtime);
                    net_adb.setOnKeyListener(new DialogOnKeyListener());
                    net_adb.setPositiveButton(getResources().getText(R.string.str_update), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            if (isSDCardValid()) {
                                try {
                                    progressDialog = new ProgressDialog(mContext);
                                    progressDialog.setTitle(getResources().getText(R.string.downloading));
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keCode, KeyEvent event) {
                                            if (keCode == KeyEvent.KEYCODE_BACK) {
                                                // Back is consumed so the forced-update download
                                                // dialog cannot be dismissed.
                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                                    progressDialog.setMessage(getResources().getText(R.string.downwait));
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    downLoad(downloadurl);//开始下载
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    net_adb.setNegativeButton(getResources().getText(R.string.exit), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                        }
                    });
                    net_adb.create().show();
                    break;
                case 3:
                    update_rl.setVisibility(View.VISIBLE);
                    String msg1 = msg.getData().getString("tip");
                    detail_info.setText(msg1);
                    break;
                default:
                    break;
            }

        }
    };

    Handler downhandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages are ignored while the handling thread is interrupted.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        // Max is set in whole MiB, so files under 1 MiB get a max of 0.
                        progressDialog.setMax(fileLength / 1024 / 1024);
                        break;
                    case 1:
                        progressDialog.setMessage("" + getResources().getText(R.string.alreadydown) + downlaodLength + "%");
                        break;
                    case 2:
                        progressDialog.dismiss();
                        progressDialog = null;
                        LogTools.d("IHomeMainActivity", "下载完成");
                        break;
                    case 3:
                        LogTools.d("IHomeMainActivity", "下载失败");
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    private int fileLength;
    private int downlaodLength = 0;

    private Handler SensorStatusHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            Bundle data = msg.getData();
            String did = data.getString("did");
            int isArming = data.getInt("isArming");
            LocalCameraData.UpdataSensorStatus(did, isArming);
            LogTools.d("bufang", "执行了 - HomeMainActivity");
            // 刷新设备列表的保护开关
            if (mRefreshProtectInterface != null) {
                mRefreshProtectInterface.refreshProtectStatus(did, isArming);
            }
        }

    };
    MediaPlayer sensorMediaPlayer = null;

    public Handler MediaPlayerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            int alarmType = msg.what;
            sensorAlarmSound(alarmType);
        }

    };

    private Handler alramHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String didandType = (String) msg.obj;
            getCameraPwd(didandType);
        }

    };

    private Handler DeviceTypeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            Bundle data = msg.getData();
            String did = data.getString("did");
            String type_link = data.getString("type_link");
            int type_zoom = data.getInt("type_zoom");
            String mac = data.getString("mac");
            String type_denfense = data.getString("type_denfense");

            // type_link must be a number; a null or non-numeric value throws here before anything
            // is stored.
            int typeLink = Integer.valueOf(type_link).intValue();
            int typeDenfense = 0;

            // A defense type of "-1" or null is stored as 0.
            if (type_denfense != null && !type_denfense.equals("-1")) {
                typeDenfense = Integer.valueOf(type_denfense).intValue();
            }
            LocalCameraData.upDateCameraDeviceTypeLink(did, type_link);
            LocalCameraData.UpdataCameraDeviceType(did, type_link, type_zoom);
            dbUtil.open();
            dbUtil.updateCameraInfo(did, type_link, mac, typeDenfense, type_zoom);
            dbUtil.close();

            // Only link type 1 cameras are asked for their sensor list.
            if (typeLink == 1) {

                String cameraPwd = LocalCameraData.getCameraParams(did).getPwd();
                String cmd = "get_sensorlist.cgi?loginuse=admin&loginpas=" + cameraPwd + "&user=admin&pwd=" + cameraPwd;
                NativeCaller.TransferMessage(did, cmd, 1);
            }
        }
    };

    Handler stopppppHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int option= msg.what;
            if(option==1) {
                String did = (String) msg.obj;
                DualauthenticationUtils.stopPPPPAuto(did);
            }
        }
    };

    Handler changePushHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch(msg.what) {
                case 1:
                    Bundle bundle = (Bundle) msg.obj;
                    Native_CGI.updateDevicePushUser( bundle.getString( "did" ), bundle.getString( "pwd" ) );
                break;

                case 1001:
                    final Bundle bundle3 = (Bundle) msg.obj;
                    final String did = bundle3.getString( "did" );
                    final String iccid = bundle3.getString( "ccid" );
                    LogTools.debug( "###4G###", "4G ccid  to cno "+MySharedPreferenceUtil.getModel(mContext,did)+did+"***"+!IHomeMainActivity.flow4GCamera.contains(did) );
                    LogTools.debug( "###4G###", "4G ccid  to cno "+MySharedPreferenceUtil.getModel(mContext,did).equals("DB1-4G")+"***"+!IHomeMainActivity.flow4GCamera.contains(did) );
                    LogTools.debug( "###4G###","4G ccid  to cno "+"iccid:"+iccid);

                    // The flow query runs once per did per process: only for 4G or DB1-4G models
                    // not yet in flow4GCamera, which gets the did added on a 200 reply.
                    if ((MySharedPreferenceUtil.getModel( mContext, did ).equals( "4G" )||MySharedPreferenceUtil.getModel(mContext,did).equals("DB1-4G")
                            ||MySharedPreferenceUtil.getLowerPowerModel(mContext,did).equals("DB1-4G")
                    )&&!IHomeMainActivity.flow4GCamera.contains(did)) {
                        ThreadPoolExecutorFactory.getCommonThreadPool().execute( new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is sent without a valid authkey or with an iccid of ""
                                // or "1".
                                if(LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")|| iccid.equals( "1" )
                                        || iccid.equals( "" )){
                                    return;
                                }
                                userid =  MySharedPreferenceUtil.getString( mContext,"userid", "" );
                                String params = ParamsForm.get4gDeviceFlow(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, iccid);
                                VscamApi.L().runPost( "https://payment.service.example/G4/v1/card/show", params, new ApiCallBack() {
                                    @Override
                                    public void onFailure(String msg) {

                                    }

                                    @Override
                                    public void onResponse(int code, String json) {
                                        if (code == 200) {
                                            IHomeMainActivity.flow4GCamera.add(did);
                                            try {
                                                JSONObject obj = new JSONObject( json );
                                                if (obj.has( "lPFlow" ) ){
                                                    LogTools.debug("common","4G 剩余流量是"+did+", flow4g="+obj.getInt( "lPFlow" ));
                                                    MySharedPreferenceUtil.saveMobileFlow( mContext, did, obj.getInt( "lPFlow" ) );
                                                    MySharedPreferenceUtil.saveMobilecNo( mContext, did, obj.getString( "msisdn" ) );
                                                    MySharedPreferenceUtil.saveMobileOperator( mContext, did, AppUtils.get4GOperatorStringToInt( obj.getString( "operator" ) ) );
                                                    MySharedPreferenceUtil.saveMobileCstate( mContext, did, obj.getString( "cState" ) );
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else if (code == 404) {
                                            // A 404 is stored as flow -2 to mark a card the
                                            // payment service does not know.
                                            MySharedPreferenceUtil.saveMobileFlow( mContext, did, -2 );
                                        }

                                    }
                                } );

                                // The card-add request does not wait for the show reply, so the
                                // operator read here can be from before this query updates it.
                                String operator = MySharedPreferenceUtil.getMobileOperator( mContext, did );
                                params = ParamsForm.Add4gDeviceParams( LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, iccid, AppUtils.get4GOperator( operator ));
                                VscamApi.L().runPost( "https://payment.service.example/G4/v1/card/add", params, new ApiCallBack() {
                                    @Override
                                    public void onFailure(String msg) {

                                    }

                                    @Override
                                    public void onResponse(int code, String msg) {
                                    }
                                } );
                            }
                        } );
                    }
                    break;
            }
        }
    };
    Handler nvssensorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Sensor binddevice = (Sensor) msg.obj;

            String did = binddevice.getBinddevice();
            int type = binddevice.getId();
            String password = binddevice.getName();
            int status = binddevice.getType();
            int sensorid_1 = binddevice.getSensorid1();
            int sensorid_2 = binddevice.getSensorid2();
            int sensorid_3 = binddevice.getSensorid3();

            dbUtil.open();
            dbUtil.addSensorToDb(did, type, password, status, sensorid_1, sensorid_2, sensorid_3);
            dbUtil.close();
        }
    };
    private Handler updateSensorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String did = (String) msg.obj;

            Intent intentBroadcast = new Intent();
            intentBroadcast.setAction("object.ipcam.client.camerainforeceiver");
            intentBroadcast.putExtra("camera_option", 7);
            intentBroadcast.putExtra("cameraid", did);

            if (mContext != null) {
                mContext.sendBroadcast(intentBroadcast);
            }
        }
    };

    private List<String> statusList = new ArrayList<String>();

    Handler menuUpdateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    ahm_toolbar_linear.setVisibility(View.GONE);
                    MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
                    LocalCameraData.clearLowPowerClickStatus();
                    am_viewpager.setCurrentItem(0);
                    //更新红点
                    MenuWoFragment menuWoFragment = (MenuWoFragment) fragList.get(2);
                    menuWoFragment.updateRedMsg();
                    RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    rp.addRule(RelativeLayout.BELOW, vstc.CSAIR.client.R.id.ahm_toolbar_linear);
                    // Clearing ABOVE removes the rule set by tab 202, so the pager fills the space
                    // below the toolbar.
                    rp.addRule(RelativeLayout.ABOVE, 0);
                    am_viewpager.setLayoutParams(rp);
                    ahm_radiogroup.showAnimation();
                    showRedPoint(false, false);
                    break;
                case 201:
                    ahm_toolbar_linear.setVisibility(View.VISIBLE);
                    MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", true);
                    LogTools.d("indexRotate","4938---摄像机数量："+LocalCameraData.listItems.size());
                    setAddOrLayoutButton(LocalCameraData.listItems.size());
                    LocalCameraData.clearLowPowerClickStatus();
                    MenuIndexFragment.ishowing = true;
                    am_viewpager.setCurrentItem(1);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    lp.addRule(RelativeLayout.BELOW, vstc.CSAIR.client.R.id.ahm_toolbar_linear);
                    lp.addRule(RelativeLayout.ABOVE, 0);
                    am_viewpager.setLayoutParams(lp);
                    MenuWoFragment menuWoFragment1 = (MenuWoFragment) fragList.get(2);
                    menuWoFragment1.updateRedMsg();
                    ahm_radiogroup.showAnimation();
                    break;
                case 202:
                    ahm_toolbar_linear.setVisibility(View.GONE);
                    MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
                    MenuIndexFragment.ishowing = false;
                    LocalCameraData.clearLowPowerClickStatus();
                    am_viewpager.setCurrentItem(2);
                    RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The "Wo" tab hides the toolbar, so the pager is anchored above the bottom
                    // bar instead.
                    rp2.addRule(RelativeLayout.ABOVE, vstc.CSAIR.client.R.id.ahm_radiogroup);
                    am_viewpager.setLayoutParams(rp2);
                    LogTools.d("scrollR", "" + FinalConstants.radiogroupFlag);
                    ahm_radiogroup.showAnimation();
                    showMenuWoRedPoint(false);
                    MenuWoFragment menuWoFragment2 = (MenuWoFragment) fragList.get(2);
                    menuWoFragment2.updateBalanceInfo();
                    break;
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    switchToMsg();
                    break;
            }
        }

    };

}
