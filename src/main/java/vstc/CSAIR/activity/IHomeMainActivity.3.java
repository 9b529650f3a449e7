package vstc.CSAIR.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.MSG;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.db.ACTOneByOneDB;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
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
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.NetUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.NetWorkUtil;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {

    private Set<String> tags;
    private Set<String> networkMarkNewCamera;

    private String smartType;
    private String userid;

    private String accname, accpwd;
    private String lastToken;
    private LoginTokenDB loginDB;

    private Set dbCameraUID, dbNVSUID;
    private ACTOneByOneDB actDB;
    private DatabaseUtil dbUtil;
    private int IsAutoLogin = -1;

    private CameraInfoReceiver receiver;
    private MyDelBroadReciver delreceiver;
    private AlarmInfoBroadCastReceiver alarmreceiver;

    private Context mContext;
    boolean isFristLogin;

    private ArrayList<Fragment> fragList = new ArrayList<>();

    private DevLocationInfo locatInfo;
    private List<OneDev> oneDevs;
    private int isThirdLogin;

    public static boolean isNeed = false;

    /**
     * ap通知超时后根据界面刷新界面的通知
     */
    @Override
    public void apTimeOut(final String uid) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MenuIndexFragment menuIndexFragment = (MenuIndexFragment) fragList.get(1);
                    menuIndexFragment.apTimeOut(uid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void reqPremission() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reqPermission(Manifest.permission.ACCESS_FINE_LOCATION);

            }
        });
    }

    public interface RefreshDeviceInterface {
        void refreshStatus(int isProStatus);
    }

    public interface RegisPushInterface {
        void regisPush();
    }

    public interface RefreshProtectInterface {
        void refreshProtectStatus(String did, int status);
    }

    public static RefreshDeviceInterface mRefreshDevice;
    public static RefreshProtectInterface mRefreshProtectInterface;

    public static RegisPushInterface regisPush;

    public static void setRegisPushInterface(RegisPushInterface mRegisPush) {
        regisPush = mRegisPush;
    }

    public static void setRefreshDeviceInterface(RefreshDeviceInterface mRefreshDevice) {
        IHomeMainActivity.mRefreshDevice = mRefreshDevice;
    }

    public static void setRefreshProtectInterface(RefreshProtectInterface mRefreshProtectInterface) {
        IHomeMainActivity.mRefreshProtectInterface = mRefreshProtectInterface;
    }

    public void ConnectionServiceSuccess() {
        ConnectHandler.sendEmptyMessage(0);
    }


    private Handler ConnectHandler;

    private void startPPPP(String did, String user, String pwd){
        // Devices in LANCamera.localCameraset skip the network mark lookup; for the rest the
        // lookup also updates the per-network counter, and its returned mode is not used here.
        if (!LANCamera.localCameraset.contains(did)) {
            getStartPPPPIntType(did);
        }
        DualauthenticationUtils.startPPPPAll(mContext,did,user,pwd);
    }

    private int getStartPPPPIntType(String did) {

        // Returns the stored connection mode for this device on the current network, or 1 when the
        // network type is not 1, 2 or 3, when no row exists yet, or when the retry count wraps.
        int netType = NetUtils.getAPNType(mContext);
        int type = 1;
        String netmark = null;
        if (netType == 1) {
            //wifi
            netmark = NetWorkUtil.getWifissid(mContext);
        } else if (netType == 2) {
            //wap
            netmark = "wap_2";
        } else if (netType == 3) {
            //net
            netmark = "net_3";

        } else {
            return type;
        }

        dbUtil.open();
        Cursor cursor = dbUtil.queryNetMarkDB(did, netmark);
        // A device with no row for this network mark is queued in networkMarkNewCamera so
        // saveCameraConnectionMode inserts a fresh row instead of updating.
        if (cursor.getCount() == 0) {

            networkMarkNewCamera.add(did);
            return type;
        }

        if (cursor != null && cursor.moveToNext()) {

            int markType = cursor.getInt(1);
            int sum = cursor.getInt(2);
            // After ten stored uses the counter is reset to 0 and the default mode 1 is returned
            // once, so the stored mode is tested again and can be rewritten while the count is 0.
            if (sum == 10) {
                dbUtil.updateNetMarkSum(did, netmark, 0);
                return type;
            }

            // Otherwise the use count goes up by one and the stored mode is reused, e.g. sum 4
            // becomes 5 and markType is returned.
            dbUtil.updateNetMarkSum(did, netmark, sum + 1);

            return markType;
        }
        // The early returns above leave dbUtil open; only this path reaches close.
        dbUtil.close();
        return type;
    }


    // Records the connection mode used by the camera on the current network
    private void saveCameraConnectionMode(String did, int type) {

        // Devices found on the LAN are never recorded, which matches the skip in startPPPP.
        if (LANCamera.localCameraset.contains(did)) {
            return;
        }

        int netType = NetUtils.getAPNType(mContext);
        int markType = 1;
        // "default_net" is kept as the mark only when the network type is not 1, 2 or 3.
        String netmark = "default_net";
        if (netType == 1) {

            //wifi
            netmark = NetWorkUtil.getWifissid(mContext);

        } else if (netType == 2) {

            //wap
            netmark = "wap_2";

        } else if (netType == 3) {

            //net
            netmark = "net_3";
        }


        // First sighting on this network: insert a row with count 1, mode 30 for type 2 and 1
        // otherwise, then drop the device from the pending set so later calls take the update
        // branch.
        if (networkMarkNewCamera.contains(did)) {

            if (type == 2) {
                markType = 30;
            } else {
                markType = 1;
            }

            dbUtil.open();
            dbUtil.addNetWorkMark(did, netmark, markType, 1);
            dbUtil.close();

            networkMarkNewCamera.remove(did);

        } else {

            // For a known device, markType stays 1 unless type is 2.
            if (type == 2) {
                markType = 30;
            }
            dbUtil.open();
            Cursor cursor = dbUtil.queryNetMarkDB(did, netmark);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int sum = cursor.getInt(2);
                    // The mode is only overwritten while the counter is 0, which happens right
                    // after getStartPPPPIntType resets it at 10, so a stored mode holds for a full
                    // round of uses.
                    if (sum == 0) {
                        dbUtil.updateNetMarkType(did, netmark, markType);
                    }
                }
            }
            dbUtil.close();

        }
    }


    @Override
    public void onStart() {

        super.onStart();
        //第一次启动完成登录
        if (isFristLogin) {

            isFristLogin = false;
            Intent intent = getIntent();
            IsAutoLogin = intent.getIntExtra("login_isauto", -1);

            isThirdLogin = intent.getIntExtra("isThirdLogin", -1);
            // Account name and password come from the intent only when isThirdLogin is 0.
            if (isThirdLogin == 0) {
                accname = intent.getStringExtra("accname");
                accpwd = intent.getStringExtra("accpwd");
            }

            // The null checks keep each receiver from being registered twice.
            if (alarmreceiver == null) {
                alarmreceiver = new AlarmInfoBroadCastReceiver();
                IntentFilter alarmFilter = new IntentFilter("com.intent.ALARM");
                mContext.registerReceiver(alarmreceiver, alarmFilter);
            }

            if (receiver == null) {
                receiver = new CameraInfoReceiver();
                mContext.registerReceiver(receiver, new IntentFilter("object.ipcam.client.camerainforeceiver"));
            }

            if (delreceiver == null) {
                delreceiver = new MyDelBroadReciver();
                IntentFilter inf = new IntentFilter();
                inf.addAction("com.setting.del");
                inf.addAction("device.update.ip.port");
                mContext.registerReceiver(delreceiver, inf);
            }

        }
        // Set on every onStart so BridgeService calls back into the current instance.
        BridgeService.setZigbeeInterface(IHomeMainActivity.this);
    }

    private void getCameraList() {
        // Database reads run on a background thread. The refreshStatus calls below run at once on
        // the caller's thread, so they can see LocalCameraData before this thread fills it.
        new Thread(new Runnable() {
            public void run() {
                dbUtil.open();
                actDB.open();
                Cursor c = dbUtil.getAllNVSCameraFromDb();
                if (c != null) {
                    while (c.moveToNext()) {

                        String did = c.getString(0);
                        String uid = c.getString(1);
                        String name = c.getString(2);
                        String user = c.getString(3);
                        String pwd = c.getString(4);

                        String mac = c.getString(5);
                        String view_acc = c.getString(6);
                        // Rows from the NVS table are added with add_type "1", and rows from the
                        // camera table below with "0".
                        String add_type = "1";
                        // A null MAC is stored as "0" before the camera is added.
                        if (mac == null) {
                            mac = "0";
                        }

                        if (isNeed) {
                            // 如果不存在列表，就插到列表中
                            actDB.saveChangeClientCheck(uid, 0);
                        }

                        LocalCameraData.AddCamera(name, uid, user, pwd, mac, add_type);

                        dbNVSUID.add(did);
                        tags.add(uid);
                    }
                }
                // c is closed without the null check used above, so a null cursor would throw
                // here.
                c.close();

                Cursor cur = dbUtil.fetchAllCameras();
                if (cur != null) {
                    HashMap<String, Boolean> map = new HashMap<String, Boolean>();
                    while (cur.moveToNext()) {
                        String name = cur.getString(1);
                        String uid = cur.getString(2);
                        String user = cur.getString(3);
                        String encodePwd = cur.getString(4);

                        String mac = cur.getString(5);
                        String view_acc = cur.getString(6);
                        cur.getInt(7);

                        String property = cur.getString(8);
                        String location = cur.getString(9);
                        cur.getInt(10);

                        if (mac == null) {
                            mac = "0";
                        }

                        if (isNeed) {
                            // 如果不存在列表，就插到列表中
                            actDB.saveChangeClientCheck(uid, 0);
                        }

                        // The password is stored encrypted per uid and decrypted before it goes
                        // into LocalCameraData.
                        String pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).decryptPwd(uid, encodePwd);

                        LogTools.debug("common", "get devices from db：db-->local decode pwd uid=" + uid + ", encodePwd=" + encodePwd);

                        LocalCameraData.AddCamera(name, uid, user, pwd, mac, "0");

                        DualauthenticationData.getInstance().putPermissionToLocal(uid, property);

                        // Only cameras whose property is "camera_major" go into the slide list
                        // map, and the list is replaced as a whole once every row is read.
                        if (property != null && property.equals("camera_major")) {
                            map.put(uid, true);
                        }

                        dbCameraUID.add(uid);
                        tags.add(uid);
                    }

                    //更新可滑动设备列表
                    MSG.l().setCanSlideList(map);

                }
                cur.close();
                dbUtil.close();
                actDB.close();
            }
        }).start();

        BridgeService.setNVSCameraListInterface(this);
        BridgeService.setSensorListInterface(this);

        if (LocalCameraData.listItems != null) {
            // Status 6 means devices are already listed and 5 means the list is empty. Status 3 is
            // always sent afterwards when a callback is set.
            if (LocalCameraData.listItems.size() > 0) {
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(6);
                }
            } else {
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(5);
                }
            }
        }

        if (mRefreshDevice != null) {
            mRefreshDevice.refreshStatus(3);
        }
    }

    private ApiCallBack requestCallback1;
    private ApiCallBack requestCallback2;


    private boolean getWebDataSucess;
    private boolean isGetPartDate;

    private Handler regisXGpush;

    private void autoLogin() {
        // IsAutoLogin is 0 when the intent asked for it. This branch fetches the device list with
        // the stored auth key; the other branch first logs in with the last saved token.
        if (IsAutoLogin == 0) {

            regisXGpush.sendEmptyMessage(1);

            LogTools.debug("login", "LoginData.LOGIN_SUCESS_AUTHKEY_NEW set=" + (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null));

            Runnable requestRunnable = new Runnable() {
                @Override
                public void run() {

                    String rParams = ParamsForm.getDeviceListsParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid);

                    LogTools.debug("login", "rParams built");

                    VscamApi.L().runPost("https://api.camera-cloud.example/device/v2/show", rParams, requestCallback2);

                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(requestRunnable);
            loginDB.open();
            // The token is read after the device list request is queued, so that request does not
            // depend on it.
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            loginDB.close();

            // userid must be numeric here or parseInt throws.
            SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);

            MqttService.actionStart(IHomeMainActivity.this);

            PushConsoleManager.getInstance().commitPushToken(mContext, userid);

            final int pushType = getIntent().getIntExtra("pushType", 0);

            final int status = getIntent().getIntExtra("pushStatus", 0);

            final String sdid = getIntent().getStringExtra("customContent");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The push message is shown only for push types 1 to 3 with status 2 and a
                    // non-null device id.
                    if (pushType == 1 && status == 2 && sdid != null) {
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, pushType, status, sdid, "ss");
                    } else if (pushType == 2 && status == 2 && sdid != null) {
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, pushType, status, sdid, "ss");
                    } else if (pushType == 3 && status == 2 && sdid != null) {
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, pushType, status, sdid, "ss");
                    }
                }
            }).start();

            // Both flags are set as soon as the requests are started, not when they answer.
            getWebDataSucess = true;
            isGetPartDate = true;

        } else {
            loginDB.open();
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            loginDB.close();
            // A stored token of the form "prefix:value" keeps only the part after the colon. Any
            // other number of parts leaves it whole.
            String[] auto = lastToken.split(":");
            if (auto.length == 2) {
                lastToken = lastToken.split(":")[1];
            }

            // A token of "0" or "-1" stops auto login unless the saved login_type is "dralenex".
            if (lastToken.equals("0") || lastToken.equals("-1")) {

                SharedPreferences spf = getSharedPreferences("login_type", 0);

                if (spf.equals("") || spf.getString("login_type", "").equals("dralenex")) {
                } else {
                    return;
                }
            }

            Runnable requestRunnable = new Runnable() {
                @Override
                public void run() {
                    String deviceid = LoginData.getDeviceUUID(mContext);
                    String rParams = ParamsForm.getAutoLoginParams(userid, deviceid, lastToken, LanguageUtil.getCurrent());
                    VscamApi.L().runPost("https://api.camera-cloud.example/login/auto", rParams, requestCallback1);
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(requestRunnable);

            // Local single devices are uploaded only while "install_upload" is false.
            boolean flag_has_up = MySharedPreferenceUtil.getBoolean(mContext, "install_upload", false);//获取是否已经上传位置了
            if (!flag_has_up) {
                locatInfo = new DevLocationInfo(mContext);
                oneDevs = DevLocationInfo.getAllDev(mContext);
                LogTools.d("api", "获取本地单品数据：" + oneDevs.toString());
                if (oneDevs != null) {
                    for (int i = 0; i < oneDevs.size(); i++) {
                        // This local userid hides the field and is read from shared preferences on
                        // every pass.
                        String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        // The device value is built as mac#type#ver, with type and ver cast to
                        // int; for example type 16 and ver 2 give "mac#16#2".
                        String dv = oneDevs.get(i).mac + "#" + (int) oneDevs.get(i).type + "#" + (int) oneDevs.get(i).ver;
                        // Type 32 maps to "B1", 16 to "S1" and 80 to "C1". Any other type ends the
                        // whole method, so devices after it in the list are not uploaded.
                        if (oneDevs.get(i).type == 32) {
                            smartType = "B1";
                        } else if (oneDevs.get(i).type == 16) {
                            smartType = "S1";
                        } else if (oneDevs.get(i).type == 80) {
                            smartType = "C1";
                        } else {
                            return;
                        }
                        String uploadParams = ParamsForm.getAddDeviceParams(lastToken, userid, oneDevs.get(i).devname, dv, "abcdef", smartType, "");
                        LogTools.d("api", "添加单品 flag  -- uploadParams built");
                        VscamApi.L().runPost("https://api.camera-cloud.example/device/add", uploadParams, new ApiCallBack() {
                            @Override
                            public void onResponse(int code, final String objContent) {
                                LogTools.d("api", "添加单品 flag  -- code:" + code + ",json:" + objContent);
                            }

                            @Override
                            public void onFailure(String error) {
                            }
                        });
                    }
                }
            }
        }

    }


    public void getData() {
        // With no network, the device callback gets status 0 and neither login nor the update
        // check runs.
        if (NetUtils.isNetworkAvailable(mContext)) {
            autoLogin();
            if (Custom.isAppAutoUpdata) {
                Runnable ur = new updateNewVersionRunnable();
                Thread t = new Thread(ur);
                t.start();
            }
        } else {
            if (mRefreshDevice != null) {
                LogTools.e("vst", "isNetworkAvailable == null");
                mRefreshDevice.refreshStatus(0);
            }
        }
    }

    class updateNewVersionRunnable implements Runnable {
        @Override
        public void run() {
            checkUpdateFormJson();
        }
    }

    private String ver;

}
