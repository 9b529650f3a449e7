/*
 * The home screen of the camera app. It hosts three fragment pages (messages, device list, "mine")
 * in a pager and binds BridgeService and SmartService. It keeps the in-memory camera list in
 * LocalCameraData, the local SQLite tables and the cloud account in step. Startup runs onCreate
 * (database helpers, exit receiver, getCameraList, service binds), then onStart (camera broadcast
 * receivers), then BridgeService's connection calls getData, whose autoLogin callbacks sync the
 * server's device list into memory and the database. Native P2P events enter through
 * threadNotifyPPPMsg and CallBackGetStatus, and add, edit and delete broadcasts reach
 * CameraInfoReceiver and MyDelBroadReciver. Handlers carry results from worker threads to the main
 * thread, and the static mRefreshDevice receives integer refresh codes.
 */
package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.content.ContentCommon;
import com.common.content.Custom;

import elle.home.database.DevLocationInfo;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.adapter.MenuAdapter;
import vstc.CSAIR.apconnection.NewWifiReceiver;
import vstc.CSAIR.bean.AddCameraBean;
import vstc.CSAIR.bean.results.NewInterFaceResult;
import vstc.CSAIR.db.ACTOneByOneDB;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.dialog.NetWorkErrDialog;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.CSAIR.receiver.AlarmInfoBroadCastReceiver;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.UserInfo;
import vstc.CSAIR.widgets.IndexBottomView;
import vstc.CSAIR.widgets.NoScrollViewPager;
import vstc2.net.okhttp.ApiCallBack;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.common.util.SPUtils;
import com.mirobex.smartdevice.SmartDeviceManager;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import vstc.CSAIR.bean.Device;
import vstc.CSAIR.bean.Sensor;
import vstc.CSAIR.dialog.NotAlarmDialogSOS;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.fragment.MenuWoFragment;
import vstc.CSAIR.helper.IHomeMainHelper;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.mk.utils.PackgeDataUt;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mvp.helper.MsgFireareHelper;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.push.data.ShowPushUtils;
import vstc.CSAIR.service.MqttService;
import vstc.CSAIR.utils.AutoWakeUpManager;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.SystemUtil;
import android.Manifest;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import com.mirobex.msg_center.MSG;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.utils.NetUtils;
import vstc.CSAIR.utilss.NetWorkUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import elle.home.database.HelperBenond;
import com.common.bean.CameraParamsBean;
import vstc.CSAIR.mk.dualauthentication.ap.ApManager;
import vstc.CSAIR.net.common.NewApi;
import vstc.CSAIR.utilss.LoadRemoteLib;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.mk.ai.core.AiRequest;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.utils.BitmapUtils;
import vstc.CSAIR.utilss.AlarmStartSharedPreferenceUtil;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import com.common.itf.ActionCall;
import com.common.manager.UpdateManager;
import elle.home.shake.ShakeService;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import vstc.CSAIR.bean.affair.PushAffair;
import vstc.CSAIR.data.SensorDoorData;
import vstc.CSAIR.data.SharedFlowData;
import vstc.CSAIR.data.UpDataInfo;
import vstc.CSAIR.helper.VstCamMsgHelper;
import vstc.CSAIR.mk.cameraplay.CameraPlayActivity;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.CSAIR.mk.utils.CameraForceUpdateTools;
import vstc.CSAIR.mk.voicerecog.common.VoiceHomeResultDialog;
import vstc.CSAIR.permissions.console.PrivacyManager;
import vstc.CSAIR.push.DoorBellAlarmActivity;
import vstc.CSAIR.push.LockAlarmActivity;
import vstc.CSAIR.push.TakePicDoorBellPushActivity;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.device.smart.service.SmartHomeUtils;
import vstc.device.smart.service.SmartService;
import java.util.Date;
import vstc.CSAIR.utils.LinkCameraSound;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.WindowManager;
import com.common.bean.AppUpdateBean;
import com.common.util.LanguageOriginUtil;
import com.common.util.LocaleUtils;
import com.common.util.MqttUtil;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.library.update.UpdateCallBack;
import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.activity.user.MAboutEye4Activity;
import vstc.CSAIR.csair.CsairApActivity;
import vstc.CSAIR.fragment.MessAgeFragment;
import vstc.CSAIR.mk.datautils.PresetImDataRepository;
import vstc.CSAIR.smart.remote.ReflectionBn;
import vstc.CSAIR.smart.remote.RemoteBn;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.utilss.NetWorkChangeBroadcastReceiver;
import vstc.CSAIR.widgets.FixedSpeedScroller;
import vstc.CSAIR.widgets.recordsliderview.common.Constants;
import vstc.device.smart.remote.RemoteBp;
import vstc.CSAIR.mk.dualauthentication.crl.VoiceDefine;

/**
 * 唯一主框架类
 */
/**
 * APP首页
 *
 */
/**
 * 主页
 *
 */
@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
        DoorBellCallBackInterface,
        AdapterView.OnItemClickListener, SensorListActivityAllDataInterface,
        NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {
    /**
     * 添加摄像头的广播（监控）
     */
    class CameraInfoReceiver extends BroadcastReceiver {
        /**
         * Dispatches on the integer "camera_option" extra. Tag 10 re-logs the cameras and
         * re-syncs, then returns. Tags 11 and 9 run their refresh steps and then fall through to
         * the shared cameraid read, where no branch matches them. Tag 2 edits a camera through the
         * server, 5 edits it locally only, 1 adds a camera through the server, and -1 adds one
         * found in AP mode. Tags without a branch, such as the 7 sent by updateSensorHandler, do
         * nothing once a cameraid is present.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // 0xffff is the default used when the extra is absent, so a broadcast that carries no
            // camera_option is dropped before any state changes.
            int tag = intent.getIntExtra("camera_option", 0xffff);
            if (tag == 0xffff) return;
            // Takes the authkey held in LoginData as this screen's current key. It starts P2P for
            // the cameras with major or minor permission through authenticationConnectHandler and
            // fetches the server device list again. The return keeps tag 10 out of the
            // cameraid-based branches below.
            if (tag == 10){
                loginResultNew = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                authenticationConnectHandler.sendEmptyMessage(0);
                getDeviceListAgain(loginResultNew,userid);
                return;
            }
            // Tag 11 asks listeners for refresh codes 91 and 96 (the values of DELETE_REFRESH and
            // CLICK_SETTING_CALLBACK), and then updates the rotate button and the camera statuses.
            if (tag==11) {
                String cameraid = intent.getStringExtra("cameraid");
                int resume = intent.getIntExtra("voice_wifi_resume", 0);

                LogTools.debug("common","add camera：--->server ADD_CAMERA_REFRESH did="+cameraid+", pwd=***, wifiSwitch="+resume);

                if (mRefreshDevice!=null){
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(96);
                }
                // Only cameras whose stored firmware string passes supportAlarm get refresh code
                // 102 (FLOAT_SHOW) and the linked-camera lookup.
                if (SystemVer.supportAlarm(cameraid, getSystemVer(cameraid))) {    //判断系统版本号的安防参数
                    if (mRefreshDevice!=null)
                    mRefreshDevice.refreshStatus(102);
                    LocalCameraData.getCurrentLinkCamera(cameraid);
                }
                // The rotate/edit button appears only with two or more cameras. For example, 0 or
                // 1 cameras give GONE and 3 give VISIBLE, which is the same rule that
                // setAddOrLayoutButton applies.
                int size = LocalCameraData.listItems.size();
                if (size == 0 || size == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                }

                // A wifi-resume value of 1 or 4 schedules refreshCamera(1), which waits 6 s before
                // redrawing the index list. Any other value asks the native layer for the status
                // of every listed camera right away and skips entries whose id is null or empty.
                if((resume == 1) || (resume == 4))
                {
                    refreshCamera(1);
                }
                else
                {
                    for (int j = 0; j<size; j++){
                        String cidname = (String) LocalCameraData.listItems.get(j).get("cameraid");
                        if (cidname != null && !cidname.isEmpty()) {
                            NativeCaller.PPPPGetSystemParams(cidname, ContentCommon.MSG_TYPE_GET_STATUS);
                        }
                    }
                }

            }
            else if(tag == 9)
            {
                // Tag 9 reports the result of a voice or AP Wi-Fi setup. The list holds the ids to
                // re-register when the camera Wi-Fi was switched.
                ArrayList<String> did_resume =  intent.getStringArrayListExtra("voice_did_resume");
                int resume = intent.getIntExtra("voice_wifi_resume", 0);

                LogTools.debug("common", "voice freash：AP有路由 WIFI设置 didResume=" + did_resume + ", wifiSwitch=" + resume);

                // Resume 1 only triggers the low-power reconnect, and resume 2 also handles the
                // did list below. Both paths end in refreshCamera(5).
                if(resume == 1)
                {
                    LogTools.debug("common", "voice freash：AP有路由");
                    DualauthenticationUtils.lowpower_reLowPower_reConnect();
                }
                else if(resume == 2)
                {
                    // When voice_ap_wifi is 1, every id in did_resume is added to
                    // DualauthenticationLocalManager's uid map after the low-power reconnect. A
                    // null list skips this loop.
                    int ap_wifi = intent.getIntExtra("voice_ap_wifi", 0);

                    LogTools.debug("common", "voice freash：---WIFI设置--- ap_wifi=" + ap_wifi);

                    if (ap_wifi == 1)
                    {
                        DualauthenticationUtils.lowpower_reLowPower_reConnect();

                        if (did_resume != null)
                        {
                            String did = null;

                            for (int i = 0; i < did_resume.size(); i++)
                            {
                                did = did_resume.get(i);
                                LocalCameraData.getCameraPwd(did);

                                DualauthenticationLocalManager.getInstance().checkBind().setListen(null).addUidMap(did, "", "0", 0L, 10, 1, true);
                            }
                        }
                    }

                    // netAp is true while the phone is on a camera's access point. In that case
                    // the global VOICE_SET_WIFI flag is raised for the voice-setup code to read
                    // later.
                    if (DualauthenticationUtils.netAp(mContext))
                    {
                        VoiceDefine.VOICE_SET_WIFI = true;

                        LogTools.debug("common", "voice freash：WIFI设置 VoiceDefine.VOICE_SET_WIFI=" + VoiceDefine.VOICE_SET_WIFI);
                    }
                }

                // Both resume values refresh the list through refreshCamera, which waits 6 s and
                // then passes 5 to the index fragment's updateListStatusView.
                refreshCamera(5);
            }

            // The branches below need a camera id. A broadcast without "cameraid" stops here, and
            // this is also where tags 9 and 11 end.
            String cameraName = intent.getStringExtra("camera_name");
            String cameraid = intent.getStringExtra("cameraid");
            String cameraPwd = intent.getStringExtra("camera_pwd");
            if (cameraid == null) {
                return;
            }

            // Tag 2: rename, password change or id change. Because of the short-circuit &&, the
            // in-memory UpdateCamera runs only if the database update succeeded, and P2P is
            // restarted and the server told only when both succeed. oldid lets the row be re-keyed
            // to a new cameraid.
            if (tag == 2) {//修改摄像头名称参数
                String pushType = intent.getStringExtra("camera_push2");
                String oldid = intent.getStringExtra("camera_old_id");
                boolean isPwdSuessce = intent.getBooleanExtra("isPwdSuessce", false);
                // The previous password is kept only when the sender reports a successful password
                // change. TextHandler case 2 then re-registers the push user with oldPwd instead
                // of the new one.
                final String oldPwd = isPwdSuessce ? intent.getStringExtra("oldpwd") : null;
                if(IHomeMainHelper.L().UpdataCamera2db(dbUtil,oldid, cameraName, cameraid , "admin", cameraPwd,"0", pushType,"-1")
                        &&LocalCameraData.UpdateCamera(oldid, cameraName, cameraid , "admin", cameraPwd)) {//数据库修改ID号
                    if (mRefreshDevice!=null)
                    mRefreshDevice.refreshStatus(92);

                    // P2P is stopped and started again so that the native session uses the new id
                    // and password at once.
                    DualauthenticationUtils.stopPPPPAuto(cameraid);
                    LogTools.debug("common","start/stop ppp：edit camera (start) did="+cameraid+", pwd=***");
                    startPPPP(cameraid, "admin", cameraPwd);

                    // The database is opened and closed around each call. Every loginDB use in
                    // this class follows that pattern, so no call relies on a connection left open
                    // elsewhere.
                    loginDB.open();
                    loginDB.insertNoInspectDid(cameraid, 0);
                    loginDB.close();
                    LocalCameraData.updateCameraInfo(cameraid,cameraName,cameraPwd);//修改设备名
                    int modifyDeviceType = intent.getIntExtra("modify_device_type",0);
                    // When modify_device_type is 1 the change stays local. Any other value,
                    // including the default 0, posts the new name to the server on a worker
                    // thread.
                    if(modifyDeviceType != 1) {
                        final String name  = cameraName;
                        final String camera = cameraid;
                        final String pwd = cameraPwd;
                        new Thread() {
                            @Override
                            public void run() {
                                // userid is read again from preferences because the field may
                                // still be empty when this runs early in startup.
                                userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                String rParams = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", camera, "name", name);
                                LogTools.debug("common", "edit camera：--->server rParams prepared");

                                VscamApi.L().runPost("https://api.camhub.example/device/update", rParams,
                                        new ApiCallBack() {

                                            @Override
                                            public void onFailure(String msg) {
                                                LogTools.debug("common", "edit camera：--->server onFailure msg=" + msg);
                                                AddCameraResult.sendEmptyMessage(6);
                                            }

                                            @Override
                                            public void onResponse(int code, String json) {
                                                LogTools.debug("common", "edit camera：--->server onResponse code=" + code + ", json=" + json);
                                                // A non-200 reply shows the failure toast and sends
                                                // rHandler a message with what 0 that carries the
                                                // code and body. rHandler has no case 0, so its
                                                // default shows the timeout toast.
                                                if (code != 200) {//修改失败
                                                    AddCameraResult.sendEmptyMessage(6);
                                                    Message message = rHandler.obtainMessage();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("code", code);
                                                    bundle.putString("json", json);
                                                    message.setData(bundle);
                                                    message.sendToTarget();
                                                } else {  //修改成功
                                                    // On success TextHandler case 2 updates the device's
                                                    // push user, and one second later its case 5
                                                    // restarts P2P with the new credentials.
                                                    Message msg = TextHandler.obtainMessage();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("did", camera);
                                                    bundle.putString("pwd", pwd);
                                                    bundle.putString("user", "admin");
                                                    if (isPwdSuessce) {//密码修改成功
                                                        bundle.putString("oldPwd", oldPwd);
                                                    }
                                                    msg.obj = bundle;
                                                    msg.what = 2;
                                                    msg.sendToTarget();
                                                }

                                            }

                                        });

                            }
                        }.start();
                    }

                }

            }
            else if(tag == 5)
            {
                // Tag 5: a password or name change kept on the phone only. The saved-password
                // preference is removed, the database and memory are updated, refresh code 94
                // (MODIFY_CAMERA_PWD) is sent and P2P is restarted. No server call is made.
                MySharedPreferenceUtil.removeDeviceInformation(IHomeMainActivity.this, cameraid, "save_device_pwd_key");

                IHomeMainHelper.L().UpdataCamera2db(dbUtil, cameraid, cameraName, cameraid, "admin", cameraPwd, "0", "2","-1");
                LocalCameraData.UpdateCamera(cameraid, cameraName, cameraid, "admin", cameraPwd);
                LocalCameraData.updateCameraInfo(cameraid,cameraName,cameraPwd);//修改设备名
                LogTools.debug("common", "change camera：--->local db did=" + cameraid + ", name=" + cameraName + ", user=admin, pwd=***");

                if (mRefreshDevice!=null)
                mRefreshDevice.refreshStatus(94);

                DualauthenticationUtils.stopPPPPAuto(cameraid);
                LogTools.debug("common", "start/stop ppp：change camera (start) did=" + cameraid + ", pwd=***");
                startPPPP(cameraid, "admin", cameraPwd);
                loginDB.open();
                loginDB.insertNoInspectDid(cameraid, 0);
                loginDB.close();

            }
            else if (tag == 1) {
                // Tag 1: a camera added by the user or by the server sync in getDeviceListAgain.
                // The insertion time is saved as "yyyy-MM-dd HH:mm:ss" in the device time table.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                final String currentTime = format.format(System.currentTimeMillis());
                MyDBUtils.getDbUtils(mContext).forInsertTime(cameraid, currentTime);
                // isAddNewCamera makes threadNotifyPPPMsg remove this camera from the new-camera
                // list the first time it reports online.
                isAddNewCamera = true;
                final String cameraPermission = intent.getStringExtra("camera_permission");
                int dualAuthenticationStatus = intent.getIntExtra("camera_dualauthentication_status", -1);
                LocalCameraData.newAddCamera(BaseApplication.getContext(), cameraid);//本地缓存ID名称
                LocalCameraData.newAddCamera(cameraName, cameraid, "admin", cameraPwd);
                DualauthenticationData.getInstance().putPermissionToLocal(cameraid, cameraPermission);

                if (mRefreshDevice!=null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(96);
                }

                LogTools.debug("common", "add camera：--->local db did="+cameraid+", name="+cameraName+", user=admin, pwd=***, permission="+cameraPermission);
                // Per the note below, the seventh database argument is the device kind: "0" for
                // monitoring devices and "1" for other devices. Alarm-capable cameras get a second
                // call with "1" a few steps later.
                IHomeMainHelper.L().addCamera2db(dbUtil, cameraName, cameraid, "admin", cameraPwd, "0","0", "0","-1");

                DualauthenticationData.getInstance().putPermissionTodb(cameraid, cameraPermission);
                DualauthenticationData.getInstance().putDualAuthenticationStatusTodb(cameraid, dualAuthenticationStatus);
                // Only a major-permission camera whose config status is 1 is queued. onResume
                // reads that queue 100 ms after resuming to show the dual-authentication dialog.
                if (cameraPermission != null && !cameraPermission.isEmpty() && cameraPermission.equals("camera_major") && (DualauthenticationData.getInstance().getCameraConfigStatus(cameraid) == 1)) {//主路--添加到查询待办事项的列表中
                    DualauthenticationData.getInstance().addCheckLawsUid(cameraid);
                }

                loginDB.open();
                loginDB.insertNoInspectDid(cameraid, 0);
                loginDB.close();
                // tags gathers the ids of every camera this screen knows about. ComparativeData
                // clears it and rebuilds it from the server list.
                tags.add(cameraid);
                LocalCameraData.listItems.size();

                if (SystemVer.isAlarmCamera(cameraid, MySharedPreferenceUtil.getSystemVer(context, cameraid))) {
                    IHomeMainHelper.L().addCamera2db(dbUtil, cameraName, cameraid, "admin", cameraPwd, "0","0", "1","-1");
                }//设备类型：0为监控类设备，1位非监控类设备
                if (SystemVer.supportAlarm(cameraid, getSystemVer(cameraid))) {    //判断系统版本号的安防参数
                    if (mRefreshDevice!=null)
                    mRefreshDevice.refreshStatus(102);

                    LocalCameraData.getCurrentLinkCamera(cameraid);
                }
                MyDBUtils.getDbUtils(mContext).addUid(mContext, cameraid);

                final String did = cameraid;
                final String name = cameraName;
                final String pwd = cameraPwd;
                final String permission = cameraPermission;
                // The server add runs on a new thread because VscamApi performs network I/O.
                new Thread() {
                    @Override
                    public void run() {
                        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        String model = MySharedPreferenceUtil.getModel(mContext, did);
                        String rParams = ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name, did, pwd, "0", model);
                        String rParamsV2 = null;
                        String url = "https://api.camhub.example/device/add";
                        // A major-permission camera goes to the v2 endpoint with v2 parameters: an
                        // empty password field and the user id in the last slot. Every other
                        // camera uses the v1 form, which carries the password and the stored
                        // model.
                        if (permission != null && !permission.isEmpty() && permission.equals("camera_major")) {
                            rParamsV2 = ParamsForm.getAddV2DeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name, did, "", "0", userid);
                            url = "https://api.camhub.example/device/v2/add";
                            rParams = rParamsV2;
                        }
                        LogTools.debug("common", "add camera：--->server rParams prepared");
                        final String finalUrl = url;
                        VscamApi.L().runPost(finalUrl, rParams, new ApiCallBack() {
                            @Override
                            public void onFailure(String msg) {
                                LogTools.debug("common", "add camera：--->server onFailure msg=" + msg);
                                AddCameraResult.sendEmptyMessage(6);

                            }

                            @Override
                            public void onResponse(int code, String json) {
                                LogTools.debug("common", "add camera：--->server onResponse code=" + code + ", json=" + json);
                                // 200 shows the success toast, stores device_mark and
                                // activation_time, and checks the password key on a separate
                                // thread. 401 shows the forced-logout dialog with the other
                                // client's name and last login time. 403 is silent, and any other
                                // code shows the failure toast.
                                switch (code) {
                                    case 200://添加成功
                                        AddCameraResult.sendEmptyMessage(0);
                                        String deviceMark = "";
                                        String activation_time = "";
                                        try {
                                            JSONObject jsonP = new JSONObject(json);
                                            deviceMark = jsonP.optString("device_mark");
                                            activation_time = jsonP.optString("activation_time");
                                            MySharedPreferenceUtil.saveActivationTime(mContext, did, activation_time);
                                            userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                            MySharedPreferenceUtil.saveDeviceMark(IHomeMainActivity.this, userid, deviceMark);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(did, pwd);
                                            }
                                        }.start();
                                        break;
                                    case 401://另一个客户端登陆账号
                                        try {
                                            JSONObject ob = new JSONObject(json);
                                            String client_name = ob.getString("client_name");
                                            String last_time = ob.getString("last_time");
                                            LogTools.d("IHomeMainActivityforce", "last_time:" + last_time);
                                            //设置一个提示框
                                            ForcedLogoutDialogHelper.L().showDialog(mContext, last_time, client_name);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 403:
                                        break;
                                    default://其他原因

                                        AddCameraResult.sendEmptyMessage(6);

                                        break;
                                }

                            }
                        });
                    }
                }.start();

                //判断设备状态
                if (intent.getIntExtra("camera_state", 0) == 2) {
                    // A camera_state of 2 starts P2P and immediately feeds status 2 (parameter 0)
                    // through threadNotifyPPPMsg, as if the camera had just come online. Any other
                    // state fully restarts the P2P connection through restartPPPPAll.
                    LogTools.debug("common", "start/stop ppp：(start) did=" + cameraid+", pwd=***");
                    startPPPP(cameraid, "admin", cameraPwd);
                    threadNotifyPPPMsg(cameraid, 0, 2);
                }
                else{
                    LogTools.debug("common", "start/stop ppp：(restart) did=" + cameraid+", pwd=***");
                    DualauthenticationUtils.restartPPPPAll(mContext, cameraid, cameraPwd);
                }

                //设备添加数
                int size2 = LocalCameraData.listItems.size();
                // The count is read again after the add, so a second camera makes the rotate
                // button visible.
                if (size2 == 0 || size2 == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                }

                // Status is requested for every camera so that the list redraws with fresh online
                // states that include the new one.
                for (int j = 0; j<size2; j++){
                    String cidname = (String) LocalCameraData.listItems.get(j).get("cameraid");
                    if (cidname != null && !cidname.isEmpty()) {
                        NativeCaller.PPPPGetSystemParams(cidname, ContentCommon.MSG_TYPE_GET_STATUS);
                    }
                }
            }
            else if (tag == -1)
            {
                // Tag -1: a camera added in AP mode. Unlike tag 1 it posts nothing to the server
                // and picks the device kind once ("1" for alarm cameras, else "0"). Low-power
                // cameras are left to the low-power reconnect, and the list is redrawn through
                // refreshCamera(1).
                LogTools.debug("common", "update camera：AP模式 添加 wifiSwitch=" + intent.getIntExtra("voice_wifi_resume", 0));
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                final String currentTime = format.format(System.currentTimeMillis());
                MyDBUtils.getDbUtils(mContext).forInsertTime(cameraid, currentTime);

                final String cameraPermission = intent.getStringExtra("camera_permission");
                int dualAuthenticationStatus = intent.getIntExtra("camera_dualauthentication_status", -1);
                LogTools.debug("common", "update camera：--->local db did="+cameraid+", name="+cameraName+", user=admin, pwd=***, permission="+cameraPermission);

                isAddNewCamera = true;
                LocalCameraData.newAddCamera(BaseApplication.getContext(), cameraid);
                LocalCameraData.newAddCamera(cameraName, cameraid, "admin", cameraPwd);
                DualauthenticationData.getInstance().putPermissionToLocal(cameraid, cameraPermission);
                if (mRefreshDevice!=null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(96);
                }
                loginDB.open();
                loginDB.insertNoInspectDid(cameraid, 0);
                loginDB.close();
                tags.add(cameraid);

                if (SystemVer.isAlarmCamera(cameraid, MySharedPreferenceUtil.getSystemVer(context, cameraid))) {
                    IHomeMainHelper.L().addCamera2db(dbUtil, cameraName, cameraid, "admin", cameraPwd, "0","0", "1","-1");
                } else {
                    IHomeMainHelper.L().addCamera2db(dbUtil, cameraName, cameraid, "admin", cameraPwd, "0","0", "0","-1");
                }
                DualauthenticationData.getInstance().putPermissionTodb(cameraid, cameraPermission);
                DualauthenticationData.getInstance().putDualAuthenticationStatusTodb(cameraid, dualAuthenticationStatus);

                LogTools.debug("common", "update camera：AP无路由");
                DualauthenticationUtils.lowpower_reLowPower_reConnect();

                // Low-power cameras reconnect through lowpower_reLowPower_reConnect above, so only
                // the others get a full P2P restart here.
                if(!LowPowerUtils.isLowPower(cameraid))
                {
                    LogTools.debug("common", "start/stop ppp：(restart) did=" + cameraid+", pwd=***");
                    DualauthenticationUtils.restartPPPPAll(mContext, cameraid, cameraPwd);
                }

                if (SystemVer.supportAlarm(cameraid, getSystemVer(cameraid))) {
                    if (mRefreshDevice!=null)
                    mRefreshDevice.refreshStatus(102);
                    LocalCameraData.getCurrentLinkCamera(cameraid);
                }

                refreshCamera(1);
            }
        }
    }
    private static final String TAG = "IHomeMainActivity";
    // The what value on which rHandler shows the 30-second custom progress dialog.
    private static final int SHOW_PROGRESS = 12;
    // A static toolbar shared with other classes. menuUpdateHandler hides it on the message and
    // "mine" pages and shows it on the home page.
    public static RelativeLayout ahm_toolbar_linear;
    /**
     * 旋转、编辑按钮
     */
    public ImageView ihmtb_rotate_iv;                      //旋转控制的图片
    // Smart devices read through DevLocationInfo. The device sync and autoLogin fill it and
    // compare it with the server's smart-device list.
    private List<OneDev> oneDevs;


    // Receiving this broadcast ends the whole application through BaseApplication before closing
    // this screen, so any sender in the app shuts down every activity, not just the home page.
    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // exit() runs before finish(), so the app-wide shutdown has happened by the time this
            // activity's onDestroy runs.
            BaseApplication.getInstance().exit();
            IHomeMainActivity.this.finish();
        }
    }

    //检测是否需要更新APP
    public void checkUpdate() {
        // Shows the stored update offer only when auto-update is enabled, the "app_update"
        // preference holds JSON, and nothing is saved under that version string. A parse failure
        // is swallowed and no dialog appears.
        String appUpdateStr = SPUtils.get("app_update", "");
        LogUtils.i("app_update---" + appUpdateStr);
        try {
            if (!TextUtils.isEmpty(appUpdateStr) && Custom.isAppAutoUpdata) {
                AppUpdateBean appUpdateBean = JSON.parseObject(appUpdateStr, AppUpdateBean.class);
                String isUpdate = SPUtils.get(appUpdateBean.getVersion(), "");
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

    // The receiver of integer refresh codes such as 2, 3, 5, 90, 91 and 102. Every call site
    // checks mRefreshDevice for null, so codes sent before a listener is set are lost.
    public interface RefreshDeviceInterface {
        void refreshStatus(int deviceType);
    }

    // Static, so it outlives this activity. The last setRefreshDeviceInterface call decides which
    // listener is used.
    public static RefreshDeviceInterface mRefreshDevice;

    /**
     * 更新接口
     */
    public interface RefreshProtectInterface {
        /**
         * Lets the device list redraw one camera's protection switch. SensorStatusHandler calls it
         * with the arming value (1 armed, 0 disarmed, -1 unknown).
         */
        void refreshProtectStatus(String did, int enable);
    }

    //广播意图接收者
    public class MyDelBroadReciver extends BroadcastReceiver{

        /**
         * Handles two actions. "com.setting.del" finishes removing a camera from memory, native
         * P2P and the uid table. "device.update.ip.port" makes the index fragment reload its list.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.setting.del")) {
                final String backDid = intent.getStringExtra("DID");
                // The push user is updated before delCamera, because getCameraParams needs the
                // camera to still be in LocalCameraData to return its password.
                Native_CGI.updateDevicePushUser(backDid,LocalCameraData.getCameraParams(backDid).getPwd()); 
                if (tags.contains(backDid)) {
                    tags.remove(backDid);
                }
                // stopPPPPAuto runs one second later on the main thread through stopppppHandler,
                // after the deletion below has finished.
                new Thread(){
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = stopppppHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = backDid;
                        msg.sendToTarget();
                    };
                }.start();

                LocalCameraData.delCamera(backDid);
                // The count is taken after the delete, so the visibility rule and the status loop
                // both see only the remaining cameras.
                final int count = LocalCameraData.listItems.size();

                LogTools.d("IHomeMainActivity", "onActivityResult -- count:"+count);
                MyDBUtils.getDbUtils(mContext).deleteFromUid(backDid);
                if (count == 0 || count == 1) {//如果已有设备没有或只有一个，旋转图片隐藏
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                    LogTools.d("IHomeMainActivityindexRotate", "2229--GONE");
                }else{
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                    LogTools.d("IHomeMainActivityindexRotate", "2232--VISIBLE");
                }
                // Codes 91 and 100 tell the listener a camera was removed.
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(100);
                }
                for (int i = 0; i < count; i++) {
                    NativeCaller.PPPPGetSystemParams((String)LocalCameraData.listItems.get(i).get("cameraid"),ContentCommon.MSG_TYPE_GET_STATUS);  
                }
                // Recomputes whether any stored uid contains "vst" now that one camera is gone.
                getFirstUid();	
            }else if (action.equals("device.update.ip.port")) {
                ((MenuIndexFragment)fragList.get(1)).updateDeviceList();
            }

        }
    }

    public static RefreshProtectInterface mRefreshProtectInterface;
    // ===========注册push=================================

    public interface RegisPushInterface {
        void regisPush();
    }

    // Static push-registration hook. regisXGpush calls it without a null check, so it has to be
    // set before autoLogin or a login success sends that message.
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

    // Called once the service link is up. ConnectHandler then starts P2P for every camera that has
    // general or unknown permission.
    public void ConnectionServiceSuccess() {
        ConnectHandler.sendEmptyMessage(0);
    }

    // When true, getCameraList and ComparativeData also add each camera to the ACTOneByOne
    // change-check table. onDestroy resets it to false.
    public static boolean isNeed = false;

    /**
     * ap通知超时后根据界面刷新界面的通知
     */
    @Override
    public void apTimeOut(final String uid) {
        // The AP-timeout callback can arrive off the main thread, so it is posted to the UI
        // thread. Index 1 of fragList is always the MenuIndexFragment.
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

    private static final String DEL_ACTION = "com.setting.del";
    // Held only by apps signed like this one, so other apps can't send to the receivers below.
    private static final String BROADCAST_PERMISSION = "vstc.CSAIR.client.permission.BROADCAST";

    // The three receivers are created and registered once in onStart and unregistered from
    // mContext in onDestroy.
    private CameraInfoReceiver receiver = null;
    private MyDelBroadReciver delreceiver = null;
    private IHomeMainActivity.exitAppBroadcast broadcast;
    private String lastToken;
    private DatabaseUtil dbUtil;// 设备列表的sqlite3数据库，进行相关增删改查的操作
    private ACTOneByOneDB actDB;// ACTOneByOneDB数据库，进行相关增删改查的操作
    public Dialog dia;
    private String accountName;
    private RelativeLayout rlTop;
    private Context mContext;// 上下文
    private BridgeService mBridgeService;
    private boolean isNewDeviceFound;
    // Rebuilt on every successful server sync from setviceCameraTempLists, and compared against
    // localCameraUid.
    private String[] serviceCameraUid = null;
    private ArrayList<String> serviceSmartUidLists = new ArrayList<String>();

    private ArrayList<String> serviceUploadSmartUidLists = new ArrayList<String>();
    // Makes onStart read the login extras and register the receivers only on the first start of
    // this instance.
    boolean isFristLogin = true;
    // ==定位==
    private int currentLocatViewId;
    private DevLocationInfo locatInfo;
    private int serverStatus = -1;
    private AudioManager mAudioManager;
    private int currentVolume;
    // 本地摄像机的集合
    private String localCameraUid[] = null;
    // 本地智能设备的集合
    private String localSmartMac[] = null;
    // 本地上传的智能设备的集合
    private String localUploadSmartMac[] = null;
    // 服务端智能设备的集合
    private String serviceSmartMac[] = null;
    // 服务端上传的智能设备的集合
    private String serviceUploadSmartMac[] = null;
    // Scratch lists for getDeviceListAgain, cleared at the start of each successful reply: server
    // camera ids, server smart ids to delete locally, and local smart ids missing on the server.
    private ArrayList<String> setviceCameraTempLists = new ArrayList<String>();
    private ArrayList<String> deleteSmartMac = new ArrayList<String>();
    private ArrayList<String> uploadSmartMac = new ArrayList<String>();

    private List<String> statusList = new ArrayList<String>();

    private LoginTokenDB loginDB;// 存储登录相关信息的sqlite3数据库，进行相关增删改查的操作
    // The authkey from the auto-login reply. On AUTO_LOGIN_SUCCESS rHandler copies it into
    // LoginData and the login-token table.
    private String loginResultNew;                       //服务器返回的Authkey

    // Update dialogs. what 0 is a plain notice, 1 offers an optional update whose "no" button
    // stores the version, 2 is a forced update whose back key or exit button finishes the
    // activity, and 3 shows an inline notice with the "tip" text.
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
                    // With isLunarSetting true the version numbers are joined without spaces.
                    // Otherwise a space goes before each number.
                    if(LanguageUtil.isLunarSetting()) {
                        adb.setMessage(getResources().getText(R.string.updates) + AppUtils.getVersionName(mContext) + "," + getText(R.string.updatess) + ver);
                    }else{
                        adb.setMessage(getResources().getText(R.string.updates) + " " + AppUtils.getVersionName(mContext) + "," + getText(R.string.updatess) + " " + ver);
                    }
                    adb.setPositiveButton(getResources().getText(R.string.str_update), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // The download starts only when external storage is mounted. With
                            // storage missing the button does nothing.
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
                            // Declining stores this version in the "Localver" preferences so that
                            // getUpdateVer can read it later.
                            saveUpdateVer(ver);
                        }
                    });
                    adb.create().show();


                    break;
                // The forced-update text comes from the "tip" extra, which checkUpdateFormJson
                // fills with the Chinese or the localized description.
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
                                    // The back key is consumed while the forced download runs, so
                                    // the progress dialog cannot be dismissed before the install
                                    // starts.
                                    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keCode, KeyEvent event) {
                                            if (keCode == KeyEvent.KEYCODE_BACK) {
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

    private ImageButton show_updateinfo;
    // Read from the "login_isauto" extra in onStart. 0 makes autoLogin treat the stored authkey as
    // valid and fetch devices directly. Any other value runs the token-based auto-login first.
    private int IsAutoLogin = -1;
    private static final String STR_MSG_PARAM = "msgparam";
    private static final String STR_DID = "did";

    private NoScrollViewPager am_viewpager;
    // The order is fixed by initValues: 0 messages, 1 device index, 2 "mine". Code elsewhere casts
    // fragList.get(1) and get(2) by position, so the order must not change.
    private ArrayList<Fragment> fragList = new ArrayList<Fragment>();// Fragment列表

    /**
     * 添加设备按钮
     */
    private ImageView ihmtb_add_iv;
    public static IndexBottomView ahm_radiogroup;
    public static NewInterFaceResult mNewInterFaceResult;
    private UserInfo userInfo = null;
    private TextView updatebutton;
    private Dialog mNotAlarmDialogSOS;
    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;

    // Each resume clears the low-power click marks, redraws the list and hands SmartService the
    // current devices. It then schedules two 100 ms checks for pending dual-auth and voice-setup
    // results, forwards a push payload from the launch intent, and switches to the "mine" page if
    // asked.
    @Override
    public void onResume() {
        super.onResume();
        LocalCameraData.clearLowPowerClickStatus();
        upDateDataHandler.sendEmptyMessage(1);
        updateSmartCheckLine();
        upDateDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> uidList = DualauthenticationData.getInstance().getCheckLawsUid();
                // Walks the uids queued by CameraInfoReceiver tag 1 and skips the check when the
                // activity is finishing. Only major-permission cameras with config status 1
                // qualify.
                if (uidList != null && uidList.size() > 0 && !isFinishing()) {
                    for (int i = 0; i < uidList.size(); i++) {
                        String uid = uidList.get(i);
                        String permissionStr = DualauthenticationData.getInstance().getPermission(uid);
                        if (permissionStr != null && !permissionStr.isEmpty() && permissionStr.equals("camera_major")) {
                            int onlineStatus = DualauthenticationData.getInstance().getCameraConfigStatus(uid);
                            // The status is reset to 0 before the dialog opens, so a camera is
                            // never offered twice. The break stops at the first camera that is
                            // neither Wi-Fi nor 4G, so at most one dialog appears per resume.
                            if (onlineStatus == 1 && mDualAuthenticationTwoDialog != null) {
                                DualauthenticationData.getInstance().putCameraConfigStatus(uid, 0);
                                if (!LowPowerUtils.isWifiOr4G(uid)) {
                                    mDualAuthenticationTwoDialog.showDialog(uid);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The queue is cleared whether or not a dialog was shown.
                DualauthenticationData.getInstance().clearCheckLawsUid();
            }
        }, 100);

        upDateDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // -1 means nothing is pending. 0 shows the result dialog with the saved camera
                // name, and 2 shows a 3000 ms toast. Any other non -1 value is simply cleared.
                int status = DualauthenticationData.getInstance().getCameraHomeStatus();
                if (status != -1) {
                    if (status == 0 || status == 2) {
                        if (status == 0) {
                            VoiceHomeResultDialog tDialog = new VoiceHomeResultDialog(IHomeMainActivity.this);
                            if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)) {
                                tDialog.showDialog(true, DualauthenticationData.getInstance().getCameraHomeName());
                            }
                        } else if (status == 2) {
                            ToastUtils.showPositionToast(IHomeMainActivity.this, getResources().getString(R.string.voicerecog_have_camera_tip), 3000);
                        }
                    }
                    DualauthenticationData.getInstance().clearCameraHome();
                }
            }
        }, 100);

        // The extras come from the intent that started this activity and are checked on every
        // resume. Only the first present key among "affair", "doorbell" and "alarm" opens its
        // screen.
        if (getIntent().getSerializableExtra("affair") != null) {
            LogTools.print("IHomeMainActivitydo have affair here");
            PushAffair tempaffair = (PushAffair) getIntent().getSerializableExtra("affair");
            Intent mintent = new Intent(IHomeMainActivity.this, TakePicDoorBellPushActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mintent.putExtra("time", tempaffair.getTime());
            mintent.putExtra("imgurl", tempaffair.getImgurl());
            mintent.putExtra("uid", tempaffair.getUid());
            startActivity(mintent);
        } else if (getIntent().getSerializableExtra("doorbell") != null) {
            Intent mintent = new Intent(IHomeMainActivity.this, DoorBellAlarmActivity.class);
            mintent.putExtra("doorbell", getIntent().getSerializableExtra("doorbell"));
            startActivity(mintent);
        } else if (getIntent().getSerializableExtra("alarm") != null) {
            Intent mintent = new Intent(IHomeMainActivity.this, LockAlarmActivity.class);
            mintent.putExtra("alarm", getIntent().getSerializableExtra("alarm"));
            startActivity(mintent);
        }
        String homeChoice = DualauthenticationData.getInstance().getHomeChoice(mContext);
        // "wo" selects the "mine" page, and the choice is cleared so it applies only once.
        if (homeChoice != null && homeChoice.length() > 0 && homeChoice.equals("wo")) {
            ahm_radiogroup.setMineChecked();
            menuUpdateHandler.sendEmptyMessage(202);
            DualauthenticationData.getInstance().clearHomeChoice(mContext);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order matters: push and dialogs first, then the global authkey is cleared, then
        // receivers and service bindings are dropped, the services stopped, native sessions freed,
        // and the cache and flow counters reset.
        PushConsoleManager.getInstance().exitPush();
        LogTools.print("生命周期：onDestroy");
        PrivacyManager.getInstance().dismiss();
        SmartHomeUtils.getInstance().destroy();
        LogTools.e("IHomeMainActivityvst", " CameraGridActivity onDestroy() 1");
        LogTools.print("time onde" + System.currentTimeMillis());

        isNeed = false;
        LogTools.e("IHomeMainActivity", "onDestroy");

        ApManager.getInstance().releaseWiFi(mContext);
        SensorDoorData.sensordoorItems.clear();
        // Other code treats a null authkey as logged out, for example the 4G card lookup and the
        // -2102 reconnect in threadNotifyPPPMsg.
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
        // These receivers were registered on mContext in onStart and the services bound in
        // onCreate, so they are released through the same context.
        if (mContext != null) {
            mContext.unregisterReceiver(delreceiver);
            mContext.unregisterReceiver(alarmreceiver);
            mContext.unregisterReceiver(receiver);
            mContext.unbindService(mConn);
            mContext.unbindService(smartConn);
        }
        AiHelper.releaseAi();
        if (mBridgeService != null) {
            mBridgeService.setUnBindDownloadService();
        }
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("IHomeMainActivity");
        }

        // The exit receiver was registered in onCreate on the activity itself, not through
        // mContext.
        if (broadcast != null)
            unregisterReceiver(broadcast);
        DualauthenticationLocalManager.getInstance().msgUnBindService();
        LogTools.e("IHomeMainActivityvst", " CameraGridActivity onDestroy() 1");
        Intent intent = new Intent();
        intent.setClass(this, BridgeService.class);
        stopService(intent);
        intent = new Intent(mContext, ShakeService.class);
        stopService(intent);
        // Every camera's P2P session is stopped before the native library is freed.
        FreeJNI();
        MySharedPreferenceUtil.putBoolean(IHomeMainActivity.this, "isexit", false);
        cleanExternalCache(this);
        SharedFlowData.setSharedPreference3gFlowData(0.0, getApplicationContext());
        SharedFlowData.setSharedPreferencewifiFlowData(0.0, getApplicationContext());
        ForcedLogoutDialogHelper.L().dissmiss();
        super.onDestroy();
    }

    private void cleanExternalCache(Context context) {
        // The external cache is touched only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    // Only the directory's direct entries are deleted. File.delete returns false for a non-empty
    // subfolder, which then stays.
    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    private void FreeJNI() {
        // clearAllData calls back with each camera id so that its P2P session is stopped before
        // the data is dropped.
        LocalCameraData.clearAllData(new ActionCall<String>() {
            @Override
            public void call(String p) {
                DualauthenticationUtils.stopPPPPAuto(p);
            }
        });
        NativeCaller.Free();
    }

    // position indexes LocalCameraData.listItems. monitortype is 1 when threadNotifyPPPMsg
    // auto-opens an alarm camera and 0 for a list tap. The player is started with request code 2,
    // and the whole list goes with it so the player can switch cameras.
    public void goPlayActivity(int position, int monitortype) {


        // 进入播放界面
        Map<String, Object> cameraMap = LocalCameraData.listItems.get(position);
        if (null == cameraMap) {
            return;
        }
        int pppp_status = (Integer) cameraMap.get("pppp_status");

        String camera_name = (String) cameraMap.get("camera_name");
        String camera_id = (String) cameraMap.get("cameraid");
        String superPwd = (String) cameraMap.get("camera_user");
        String pwd = (String) cameraMap.get("camera_pwd");

        int type = (Integer) cameraMap.get("camera_type");
        int isZoom = (Integer) cameraMap.get("camera_type_zoom");


        Intent mIntent;
        mIntent = new Intent(mContext, CameraPlayActivity.class);
        mIntent.putExtra("camera_name", camera_name);
        mIntent.putExtra("cameraid", camera_id);
        mIntent.putExtra("camera_user", superPwd);
        mIntent.putExtra("camera_pwd", pwd);
        mIntent.putExtra("isAlarm", monitortype);
        mIntent.putExtra("camera_type", type);
        mIntent.putExtra("enterFlag", "play");
        mIntent.putExtra("type_zoom", isZoom);
        mIntent.putExtra("position", "" + position);
        mIntent.putExtra("pppp_status", pppp_status);
        mIntent.putExtra("listobj", LocalCameraData.listItems);
        startActivityForResult(mIntent, 2);

    }

    private void qrToast() {
        ToastUtils.showInThread(mContext, R.string.qrcode_invalid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UpdateManager sees every result first, including ones this method handles below.
        UpdateManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // ScanAddActivity returns -10 for an unreadable QR code. Request code 200 with a "DID"
        // extra means the camera was deleted elsewhere, so its data, P2P session and low-power
        // entry are removed.
        if (requestCode == SCAN_QR_REQUEST && resultCode == -10) {
            qrToast();
        } else if (requestCode == 200 && data.hasExtra("DID")) {
            String removeDid = data.getStringExtra("DID");
            LocalCameraData.delCamera(removeDid);
            DualauthenticationUtils.stopPPPPAuto(removeDid);
            if (LocalCameraData.LowerPowerDevices.containsKey(removeDid)) {
                LocalCameraData.LowerPowerDevices.remove(removeDid);
            }
            if (mRefreshDevice != null) {
                mRefreshDevice.refreshStatus(3);
            }
            // Once the last camera is gone the message helper is logged out.
            if (LocalCameraData.listItems.size() == 0) {
                VstCamMsgHelper.l().logout(mContext);
            }
        }
    }

    private void saveUpdateVer(String version) {
        // The version the user declined. getUpdateVer reads it back with "0" as the default.
        mContext.getSharedPreferences("Localver", 0).edit().putString("ver", version).commit();
    }

    private String getUpdateVer() {
        return mContext.getSharedPreferences("Localver", 0).getString("ver", "0");
    }


    private void checkUpdateFormJson() {//检查更新的json的接口
        // Fetches the update manifest, picks the localized notes and decides between a forced
        // dialog (type "0") and a soft notice (type "1"). A failed request is ignored.
        String downURL = Custom.apkupdate;
        VscamApi.L().runGet(downURL, new ApiCallBack() {
            @Override
            public void onResponse(int httpCode, String respString) {
                String version = null;
                try {
                    JSONObject json = new JSONObject(respString);
                    version = json.optString("version");
                    String date = json.optString("date");
                    String type = json.optString("type");
                    String urle = json.optString("Download");
                    String hash = json.optString("hash");
                    int versionCode = json.optInt("version_code");
                    String ms_cn = StringUtils.decodeUnicode(json.optString("ms_cn"));
                    String ms_local = "";
                    // Languages are tested in order and the first match wins. The de, es and
                    // fallback en texts are used as received, and the others pass through
                    // decodeUnicode.
                    if (LanguageUtil.isKRLanguage()) {
                        ms_local = json.optString("ms_ko");
                        ms_local = StringUtils.decodeUnicode(ms_local);
                    } else if (LanguageUtil.isRueeLanguage()) {
                        ms_local = json.optString("ms_ru");
                        ms_local = StringUtils.decodeUnicode(ms_local);
                    } else if (LanguageUtil.isRueeLanguage()) {
                        ms_local = json.optString("ms_fr");
                        ms_local = StringUtils.decodeUnicode(ms_local);
                    } else if (LanguageUtil.isDeLanguage()) {
                        ms_local = json.optString("ms_de");
                    } else if (LanguageUtil.isEsLanguage()) {
                        ms_local = json.optString("ms_es");
                    } else if (LanguageUtil.isHkLanguage()) {
                        ms_local = json.optString("ms_hk");
                        ms_local = StringUtils.decodeUnicode(ms_local);
                    } else if (LanguageUtil.isItLanguage()) {
                        ms_local = json.optString("ms_it");
                        ms_local = StringUtils.decodeUnicode(ms_local);
                    } else if (LanguageUtil.isJaLanguage()) {
                        ms_local = json.optString("ms_ja");
                        ms_local = StringUtils.decodeUnicode(ms_local);
                    } else if (LanguageUtil.isTWLanguage()) {
                        ms_local = json.optString("ms_tw");
                        ms_local = StringUtils.decodeUnicode(ms_local);
                    } else {
                        ms_local = json.optString("ms_en");
                    }
                    UpDataInfo.AddDate(version, date, type, urle, hash, ms_cn, ms_local, versionCode);
                    // Stored so that update() can compare the downloaded file's MD5 with it before
                    // installing.
                    downloadhash = hash;
                    // Type "0" forces an update through getHandler case 2. Type "1" only sends
                    // refresh code 4, and only when judgeAppVersionUpdate finds the manifest
                    // version newer than the installed one.
                    if (type != null && type.equals("0")) {
                        downloadurl = urle;
                        final Message m = new Message();
                        m.what = 2;
                        Bundle b = new Bundle();
                        if (LanguageUtil.isLunarSetting()) {
                            b.putString("tip", ms_cn);
                        } else {
                            b.putString("tip", ms_local);
                        }

                        m.setData(b);
                        getHandler.sendMessage(m);
                    } else if (type != null && type.equals("1")) {
                        downloadurl = urle;
                        if (CameraForceUpdateTools.judgeAppVersionUpdate(version, AppUtils.getVersionName(mContext))) {
                            if (mRefreshDevice != null) {
                                mRefreshDevice.refreshStatus(4);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    private boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // Downloads the APK to update.apk in the external storage root with a 1 MiB buffer. Progress
    // goes to downhandler: 0 sets the maximum, 1 reports each chunk, 3 means no content, and
    // down() runs when the file is written. IO errors are only printed.
    private void downLoad(final String urls) {
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(urls);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    fileLength = (int) (entity.getContentLength());
                    InputStream is = entity.getContent();
                    // Only when the length is unknown and there is no stream does it report "no
                    // content". A missing length with a stream still downloads.
                    if (fileLength <= 0 && is == null) {
                        // 文件不存在则发送消息提醒
                        send(3);
                    } else {
                        String dir = Environment.getExternalStorageDirectory().getPath();
                        File file = new File(dir, "update.apk");
                        FileOutputStream fos = new FileOutputStream(file);
                        int ch = 0;
                        byte[] data = new byte[1024 * 1024];
                        downlaodLength = 0;
                        send(0);
                        long before = 0;
                        int index = 0;
                        while ((ch = is.read(data)) != -1) {
                            fos.write(data, 0, ch);
                            before = before + ch;
                            // The percentage is bytes so far times 100 over the full length. For
                            // example, 3,000,000 of 12,000,000 bytes gives 25.
                            index = (int) (before * 100 / fileLength);
                            downlaodLength = index;
                            send(1);
                        }
                        fos.flush();
                        fos.close();
                        down();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    void down() {
        // Posted to the main thread because it touches the dialog and starts the installer.
        downhandler.post(new Runnable() {
            @Override
            public void run() {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, getResources().getText(R.string.downloadinstall), Toast.LENGTH_LONG).show();

                }

                update();
            }
        });
    }

    // Installs only a non-empty file whose MD5 matches downloadhash, ignoring case and spaces, or
    // any non-empty file when no hash was given. API 24 and up needs a FileProvider URI with a
    // read grant, and older versions use a file URI. The activity finishes whether or not the
    // install started.
    void update() {
        LogTools.d("IHomeMainActivity", "------------下载完之后安装");
        String dir = Environment.getExternalStorageDirectory().getPath();
        File file = new File(dir, "update.apk");
        if (file.exists() && file.length() > 0
                && (TextUtils.isEmpty(downloadhash) || downloadhash.trim().equalsIgnoreCase(MAboutEye4Activity.fileMd5(file)))) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri = FileProvider.getUriForFile(this, "vstc.CSAIR.client.fileProvider", file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        } else {
            Toast.makeText(mContext, getResources().getText(R.string.install_fail), Toast.LENGTH_LONG).show();
        }

        this.finish();
    }

    private void send(int index) {
        // A new Message per call. downhandler reads only what (0 to 3).
        Message m = new Message();
        m.what = index;
        downhandler.sendMessage(m);
    }
    private String userid;                  //用户userid
    private RelativeLayout detail_ll2;
    private TextView know;
    private TextView detail_info;
    private String authkey;
    private String ver = null;
    private ProgressDialog progressDialog = null;
    private CustomProgressDialog cProgressDialog;
    private String ali_push_token;

    private MenuAdapter menuAdapter;
    private String accname = "";
    private String accpwd = "";
    // Insertion-ordered set of camera ids known to this screen.
    private Set<String> tags = new LinkedHashSet<String>();
    // Filled by getCameraList with database camera ids. ComparativeData removes each id the server
    // also lists, so the leftovers are deleted through upDateDataHandler case 5.
    private Set dbCameraUID = new HashSet();

    private Set dbNVSUID = new HashSet();
    private int isThirdLogin = -1;
    private boolean isAddNewCamera = false;
    private HashMap<String, Boolean> isNetAddCamera = new HashMap<String, Boolean>();
    private final int SCAN_QR_REQUEST = 1011;

    private boolean isHideInfo = false;
    // Set by the login paths. showCamera fetches RZI sub-device data only when it is true.
    private boolean isGetPartDate;// 是否获取设备的部分信息
    // Keeps the dual-authentication tip in upDateDataHandler case 13 to one showing per activity
    // instance.
    private boolean hasCheckDualauthentication = false;
    private boolean ipcDateTime = true;
    /**
     * 服务Activity通讯接口
     */

    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        // The service object becomes available here, after the asynchronous bind from onCreate.
        // Native callbacks are routed to this activity, and only then does getData start the login
        // and device sync.
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // 绑定服务之后拿到服务对象
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) binder;
            mBridgeService = controllerBinder.getBridgeService();
            mBridgeService.CamerGridActivityInitNativeCaller(IHomeMainActivity.this);
            getData();
        }
    };

    /**
     * SmartService checks the Wi-Fi (MQTT) plugs of the home's devices and adds each missing one to
     * SmartDeviceManager, which brings it online.
     */
    private SmartService.AutoBinder smartBinder;
    private ServiceConnection smartConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            smartBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            smartBinder = (SmartService.AutoBinder) binder;
            // Sends the device list as soon as the binder arrives, because earlier
            // updateSmartCheckLine calls were skipped while it was null.
            updateSmartCheckLine();
        }
    };

    /**
     * Gives SmartService the devices the home has now (the app's database, after the device sync).
     */
    private void updateSmartCheckLine() {
        // Does nothing until SmartService is bound. It runs again on resume and after each device
        // sync.
        if (smartBinder != null) {
            smartBinder.updateCheckLine(DevLocationInfo.getAllDev(mContext));
        }
    }

    // Starts P2P for cameras with major or minor dual-auth permission, one pool task per camera.
    // ConnectHandler handles all other cameras. It runs after every auto-login reply and on
    // CameraInfoReceiver tag 10.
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
                    // For cameras that pass onlyBMG, the 4G card info is refreshed from the stored
                    // mobile number through changePushHandler.
                    if(LowPowerUtils.onlyBMG(cameradid)) {
                        update4GInfo(cameradid, MySharedPreferenceUtil.getMobileNum(mContext,cameradid));
                    }
                    // The connection work runs on the common pool so that the database access in
                    // startPPPP stays off the main thread.
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            startPPPP(cameradid, camerauser, camerapwd);
                            if(DualauthenticationUtils.netAp(mContext)){
                                LogTools.debug("common", "start/stop ppp：(start) authenticationConnect handle did=" + cameradid);
                            }else if(LowPowerUtils.isWifiOr4G(cameradid)){
                                LogTools.debug("common", "start/stop ppp：(start) authenticationConnect handle did=" + cameradid);
                                // Unless the phone is on a camera AP, Wi-Fi or 4G cameras are also
                                // sent a wake-up order once P2P has been started.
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


    // Back finishes the activity. Returning false lets the dialog handle the key too.
    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogTools.e("vst", "back");
                finish();
                return false;
            } else {
                LogTools.e("vst", "back not");
                return false;
            }
        }
    }

    // The counterpart of authenticationConnectHandler, covering cameras with null or general
    // permission. It runs when BridgeService reports a connection through
    // ConnectionServiceSuccess.
    private Handler ConnectHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int playCount = LocalCameraData.listItems.size();
            for (int i = 0; i < playCount; i++) {
                Map<String, Object> map = LocalCameraData.listItems.get(i);
                final String cameradid = (String) map.get("cameraid");
                final String camerauser = (String) map.get("camera_user");
                final String camerapwd = (String) map.get("camera_pwd");
                if(DualauthenticationData.getInstance().getPermission(cameradid)==null ||
                        !(DualauthenticationData.getInstance().getPermission(cameradid).equals("camera_major") ||
                                DualauthenticationData.getInstance().getPermission(cameradid).equals("camera_minor"))){
                    //仅仅普通用户才进入ap方式对摄像机处理
                    LogTools.debug("common", "Lowpower：init low devices (connect handle) did=" + cameradid);
                    if(LowPowerUtils.onlyBMG(cameradid)) {
                        update4GInfo(cameradid, MySharedPreferenceUtil.getMobileNum(mContext,cameradid));
                    }
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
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
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(task);
                }
            }
        }
    };

    // For cameras not found on the LAN, getStartPPPPIntType first updates the connection-mode
    // counters for the current network. The native start follows in every case.
    private void startPPPP(String did, String user, String pwd){
        if (!LANCamera.localCameraset.contains(did)) {
            getStartPPPPIntType(did);
        }
        DualauthenticationUtils.startPPPPAll(mContext,did,user,pwd);
    }

    // Looks up the connection mode saved for this camera on the current network. The key is the
    // SSID on Wi-Fi, "wap_2" or "net_3" on mobile, and any other network type returns 1 without
    // touching the database. With no row the camera is marked as new and 1 is returned.
    private int getStartPPPPIntType(String did) {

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
        if (cursor.getCount() == 0) {

            networkMarkNewCamera.add(did);
            return type;
        }

        // Column 1 holds the mode and column 2 a use counter. The counter advances on each call,
        // and at 10 it is reset to 0 and 1 is returned. For example, with a saved mode of 30 and a
        // count of 9 the call returns 30 and stores 10, the next call returns 1 and stores 0, and
        // the one after returns 30 again.
        if (cursor != null && cursor.moveToNext()) {

            int markType = cursor.getInt(1);
            int sum = cursor.getInt(2);
            if (sum == 10) {
                dbUtil.updateNetMarkSum(did, netmark, 0);
                return type;
            }

            dbUtil.updateNetMarkSum(did, netmark, sum + 1);

            return markType;
        }
        dbUtil.close();
        return type;
    }


    // Records the connection mode used by the camera on the current network
    private void saveCameraConnectionMode(String did, int type) {

        if (LANCamera.localCameraset.contains(did)) {
            return;
        }

        int netType = NetUtils.getAPNType(mContext);
        int markType = 1;
        // Unlike getStartPPPPIntType, other network types are saved under "default_net" instead of
        // being skipped.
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


        // The id was put here by getStartPPPPIntType when no row existed for this network, and it
        // is removed once its first row is written.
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

            if (type == 2) {
                markType = 30;
            }
            dbUtil.open();
            Cursor cursor = dbUtil.queryNetMarkDB(did, netmark);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int sum = cursor.getInt(2);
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

        // The first start reads the login extras and registers the three receivers with
        // BROADCAST_PERMISSION, so only holders of that permission reach them. Later starts only
        // set the Zigbee callback again.
        super.onStart();
        //第一次启动完成登录
        if (isFristLogin) {

            isFristLogin = false;
            Intent intent = getIntent();
            IsAutoLogin = intent.getIntExtra("login_isauto", -1);

            isThirdLogin = intent.getIntExtra("isThirdLogin", -1);
            // Account name and password are taken from the intent only when isThirdLogin is 0.
            if (isThirdLogin == 0) {
                accname = intent.getStringExtra("accname");
                accpwd = intent.getStringExtra("accpwd");
            }

            if (alarmreceiver == null) {
                alarmreceiver = new AlarmInfoBroadCastReceiver();
                IntentFilter alarmFilter = new IntentFilter("com.intent.ALARM");
                mContext.registerReceiver(alarmreceiver, alarmFilter, BROADCAST_PERMISSION, null);
            }

            if (receiver == null) {
                receiver = new CameraInfoReceiver();
                mContext.registerReceiver(receiver, new IntentFilter("object.ipcam.client.camerainforeceiver"), BROADCAST_PERMISSION, null);
            }

            if (delreceiver == null) {
                delreceiver = new MyDelBroadReciver();
                IntentFilter inf = new IntentFilter();
                inf.addAction("com.setting.del");
                inf.addAction("device.update.ip.port");
                mContext.registerReceiver(delreceiver, inf, BROADCAST_PERMISSION, null);
            }

        }
        // The Zigbee callback is set on every start, so it points back to this activity after
        // another screen has replaced it.
        BridgeService.setZigbeeInterface(IHomeMainActivity.this);
    }

    // A worker thread loads NVS cameras and then ordinary cameras from the database into
    // LocalCameraData, decrypting passwords and filling dbNVSUID, dbCameraUID, tags and the
    // major-camera swipe map. The refresh codes below are sent right away without waiting, so they
    // may still see the list before the thread fills it.
    private void getCameraList() {
        new Thread(new Runnable() {
            public void run() {
                dbUtil.open();
                actDB.open();
                Cursor c = dbUtil.getAllNVSCameraFromDb();
                if (c != null) {
                    while (c.moveToNext()) {

                        // Columns of the NVS camera table: 0 NVS id, 1 camera uid, 2 name, 3 user,
                        // 4 password, 5 mac, 6 view account.
                        String did = c.getString(0);
                        String uid = c.getString(1);
                        String name = c.getString(2);
                        String user = c.getString(3);
                        String pwd = c.getString(4);

                        String mac = c.getString(5);
                        String view_acc = c.getString(6);
                        // "1" marks cameras found through an NVS. The ordinary camera table below
                        // uses "0".
                        String add_type = "1";
                        // A missing mac is stored as "0", so later code always gets a string.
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

                        // The database holds encrypted passwords, so each one is decrypted per uid
                        // before it goes into the in-memory list.
                        String pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).decryptPwd(uid, encodePwd);

                        LogTools.debug("common", "get devices from db：db-->local decode pwd uid=" + uid + ", encodePwd=" + encodePwd);

                        LocalCameraData.AddCamera(name, uid, user, pwd, mac, "0");

                        DualauthenticationData.getInstance().putPermissionToLocal(uid, property);

                        // Major-permission cameras are collected for MSG's swipe list.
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

        // The NVS camera list and sensor callbacks are sent to this activity.
        BridgeService.setNVSCameraListInterface(this);
        BridgeService.setSensorListInterface(this);

        // Code 6 when cameras are already loaded, 5 when the list is empty, then 3 in either case.
        if (LocalCameraData.listItems != null) {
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

    // Cameras with no connection-mode row for the current network. getStartPPPPIntType adds them
    // and saveCameraConnectionMode removes them.
    private Set<String> networkMarkNewCamera = new HashSet<String>();

    Handler handlerIpCheck = new Handler();
    Runnable runnableIpCheck = new Runnable() {
        @Override
        public void run() {
            //其实就是一个每5秒run一次的定时器
            handlerIpCheck.postDelayed(this, 5000);
        }
    };
    // Names for the refresh codes that the code passes as plain numbers, for example
    // refreshStatus(91) and refreshStatus(102).
    private final int FLOAT_SHOW = 102;
    private final int DELETE_REFRESH = 91;
    private final int MODIFY_PWD = 92;
    private final int MODIFY_CAMERA_PWD = 94;
    private final int CLICK_SETTING_CALLBACK = 96;

    // Handles the token-based auto-login reply. Every outcome ends by starting P2P for the
    // dual-auth cameras through authenticationConnectHandler.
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
            // A true "Update_System_info" flag shows the message red point and broadcasts the
            // red-point action.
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
                // On success, a log file larger than 5242880 bytes (5 × 1024 × 1024, 5 MiB) is
                // deleted before new entries are written.
                if (logFile.exists() && logFile.length() > 5242880L) {
                    logFile.delete();
                }
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.has("system_mark")) {
                        String systemMark = JSONUtils.getString(obj, "system_mark");
                        // A new system_mark is saved, and the red point is shown without a
                        // broadcast.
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
                    // Integer.parseInt fails on an empty or non-numeric userid. The catch then
                    // skips the steps that follow, and the finally block still submits the push
                    // token.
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
                // A second parse handles device_mark. When the stored mark is not "-1" and differs
                // from the server's, the device list is fetched again. For example, stored "A" and
                // server "B" re-sync, while stored "-1" does not. The server's mark is saved in
                // both cases.
                try {
                    JSONObject obj = new JSONObject(json);
                    String deviceMark = MySharedPreferenceUtil.getDeviceMark(mContext, userid);
                    if (obj.has("device_mark")) {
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
                        if (!clientName.equals(LoginData.getDeviceInfo(mContext))
                                || !clientUuid.equals(LoginData.getDeviceUUID(mContext)) && !clientUuid.equals("null")) {
                            ForcedLogoutDialogHelper.L().showDialog(mContext, lastTime, clientName);
                            forcedLogout = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!forcedLogout) {
                    new SwitchOperateDialog(mContext).showDialog(1, null);
                }
            } else if (code == 500) {
                ToastUtils.showToast(mContext, "Cache Server Error");
            } else {
                rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
            }
            // Runs for every reply, so dual-auth cameras are started whatever the login result.
            authenticationConnectHandler.sendEmptyMessage(0);
        }
    };
    private ArrayList<String> deleteCameraLists = new ArrayList<String>();
    private ArrayList<String> addCameraLists = new ArrayList<String>();
    private Map<String, AddCameraBean> addCameraMap = new HashMap<String, AddCameraBean>();
    // Starts at 0xFFFF and becomes 1 the first time getDeviceListAgain broadcasts an add, so
    // server-synced cameras go through CameraInfoReceiver tag 1.
    private int option = 0xFFFF;
    // Fetches the server device list and reconciles it with the local one. IPC entries update
    // names, passwords and permissions and decide which cameras to add or delete. Smart entries
    // are reduced to comparable ids, and local smart devices missing on the server are deleted.
    // Failures are only logged.
    private void getDeviceListAgain(final String loginResultNew, final String userid) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String paramsAll = ParamsForm.getDeviceListsParams(loginResultNew, userid);
                    LogTools.debug("common","get devices from server：rParams:"+paramsAll);
                    VscamApi.getInstance().runPost("https://api.camera-cloud.example/device/v2/show", paramsAll, new ApiCallBack() {
                        @Override
                        public void onFailure(String error) {
                            LogTools.debug("common","get devices from server：onFailure");
                        }
                        @Override
                        public void onResponse(int code, String entity) {
                            LogTools.debug("common","get devices from server：onResponse code:" + code + ",json:" + entity);
                            if (code==200) {
                                // The scratch state is reset on each successful reply, so ids from
                                // an earlier sync do not leak into this comparison.
                                localCameraUid=null;
                                setviceCameraTempLists.clear();
                                deleteCameraLists.clear();
                                addCameraLists.clear();
                                serviceCameraUid=null;

                                serviceSmartUidLists.clear();
                                deleteSmartMac.clear();

                                // A snapshot of the in-memory ids taken before the server list is
                                // read. It is the local side of the comparison.
                                int deviceSize = LocalCameraData.listItems.size();//摄像头本地的UID
                                localCameraUid = new String[deviceSize];
                                if (deviceSize > 0) {
                                    for (int i = 0; i < deviceSize; i++) {
                                        Map<String, Object> listItem = LocalCameraData.listItems.get(i);
                                        String did = (String) listItem.get("cameraid");
                                        localCameraUid[i] = did;
                                    }
                                }
                                try {
                                    JSONArray arr = new JSONArray(entity);
                                    for (int i = 0; i < arr.length(); i++) {
                                        try {
                                            JSONObject jo = arr.getJSONObject(i);
                                            try{
                                                NewPushUtils.updateInfo(getBaseContext(),jo,userid);
                                            }catch (Exception e){e.printStackTrace();}


                                            // A doubleCheck equal to this user makes the camera
                                            // major, any other non-empty value makes it minor, and
                                            // a missing or empty value makes it general.
                                            if (jo.optString("type").equals("IPC") || jo.optString("type").equals("0")) {
                                                String did = jo.optString("did");
                                                if (did.equals("-1"))
                                                    continue;
                                                setviceCameraTempLists.add(did);
                                                String camera_dual = jo.has("doubleCheck") ? jo.optString("doubleCheck") : null;
                                                String authentication;
                                                if (camera_dual != null && !camera_dual.isEmpty()) {
                                                    if (camera_dual.equals(userid))//账号
                                                        authentication = "camera_major";//主人
                                                    else
                                                        authentication = "camera_minor";
                                                } else {

                                                    authentication = "camera_general";
                                                }
                                                JSONObject joInfo = jo.optJSONObject("info");
                                                if (joInfo != null ) {
                                                    PackgeDataUt.saveInfo(IHomeMainActivity.this, joInfo, did);
                                                    if (joInfo.has("ccid")) {
                                                        update4GInfo(did,joInfo.optString("ccid"));
                                                    }
                                                    // The name falls back from nickname to name, then to
                                                    // the net-camera label plus the first number from 1
                                                    // to 99 not yet used. For example, with "…1" and
                                                    // "…2" taken, "…3" is chosen.
                                                    String name = joInfo.optString("nickname");
                                                    if (name == null || name.equals(""))
                                                        name = joInfo.optString("name");
                                                    if (name == null || name.equals("")) {
                                                        //设备名称为空时默认
                                                        for (int j = 1; j < 100; j++) {
                                                            if (!LocalCameraData.getCameraSameName(getString(vstc.CSAIR.client.R.string.net_carema) + j)) {
                                                                name = getString(vstc.CSAIR.client.R.string.net_carema) + j;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (joInfo.has("from")) {
                                                        MySharedPreferenceUtil.putString(mContext, "FROM_USERID" + did, joInfo.getString("from"));
                                                    }
                                                    // Password handling depends on permission. Major
                                                    // cameras store the server password as the dual-auth
                                                    // password and decrypt the encrypted one. Minor
                                                    // cameras decrypt only a non-empty encrypted value,
                                                    // and general ones decrypt through syncServerEnPwd.
                                                    String pwdEntrpt = joInfo.optString("encryptionPwd");
                                                    String pwd = joInfo.optString("password");
                                                    if (authentication.equals("camera_major")||authentication.equals("camera_minor")) {
                                                        //双鉴权
                                                        if (authentication.equals("camera_major")) {//管理员pwd
                                                            DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this,did,pwd);
                                                            pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did,pwdEntrpt);
                                                        }else if(pwdEntrpt!=null&&!pwdEntrpt.equals("")){
                                                            if(pwdEntrpt.length()>0)
                                                                pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwdDualauthentication(did,pwdEntrpt);



                                                        }
                                                        LogTools.debug("common","get devices from server：decode pwd (dualauthentication) uid="+did);

                                                    }else {
                                                        //普通
                                                        if (pwdEntrpt!=null && !pwdEntrpt.equals("")) {
                                                            pwd = EncryptionPwdUtils.getINSTANCE(IHomeMainActivity.this).syncServerEnPwd(did,pwdEntrpt,pwd);
                                                        }
                                                        LogTools.debug("common","get devices from server：decode pwd uid="+did);
                                                    }
                                                    AddCameraBean objectAddBean = new AddCameraBean();

                                                    objectAddBean.setCameraName(name);
                                                    // A name change wins. The password is compared only
                                                    // when the names already match, and each change is
                                                    // written to the database through upDateDataHandler
                                                    // cases 11 and 12.
                                                    if (!LocalCameraData.getCameraName(did).equals(name)) {
                                                        //同步名字到database与本地(listcamerainfo)
                                                        LogTools.debug("common","get devices from server：server--->local,db update name did="+did+", name="+name);
                                                        LocalCameraData.upDateCameraName(did, name);
                                                        Message msg = upDateDataHandler.obtainMessage();
                                                        msg.what = 11;
                                                        Bundle bd = new Bundle();
                                                        bd.putString("cameraid", did);
                                                        bd.putString("camera_name", name);
                                                        msg.setData(bd);
                                                        msg.sendToTarget();
                                                    } else if (!LocalCameraData.getCameraPwd(did).equals(pwd)) {
                                                        //同步密码
                                                            LogTools.debug("common","get devices from server：server--->local,db update pwd did="+did);
                                                            LocalCameraData.updateCameraInfo(did, name, pwd);
                                                            Message msg = upDateDataHandler.obtainMessage();
                                                            msg.what = 12;
                                                            Bundle bd = new Bundle();
                                                            bd.putString("cameraid", did);
                                                            bd.putString("camera_pwd", pwd);
                                                            bd.putString("camera_pwd", pwd);
                                                            msg.setData(bd);
                                                            msg.sendToTarget();
                                                    }
                                                    objectAddBean.setCameraPwd(pwd);
                                                    objectAddBean.setCameraUid(did);
                                                    objectAddBean.setCameraPermission(authentication);
                                                    // Keyed by did. Only ids later found missing locally
                                                    // are read back from this map.
                                                    addCameraMap.put(did,objectAddBean);
                                                }
                                            } else if (jo.optString("type").equals("WL01") || jo.optString("type").equals("WS01")) {
                                                //wifi-sensor
                                                String did = Long.parseLong(jo.optString("did"), 16) + "";
                                                serviceSmartUidLists.add(did);
                                            } else if (jo.optString("type").equals("C1") || jo.optString("type").equals("S1") || jo.optString("type").equals("B1") || jo.optString("type").equals("D1") || jo.optString("type").equals("D2")
                                                    ||jo.optString("type").equals("3")||jo.optString("type").equals("BLUE")||jo.optString("type").equals("SmokeAlarm")||jo.optString("type").equals("D2C")) {
                                                if(jo.optString("type").equals("BLUE")||jo.optString("type").equals("SmokeAlarm")||jo.optString("type").equals("D2C")) {
                                                    String did = jo.optString("did");
                                                    serviceSmartUidLists.add(did);
                                                }else{
                                                    String did = jo.optString("did");
                                                    // Ids shorter than 32 characters are turned into a
                                                    // numeric mac by convertUidMac. Longer ones keep the
                                                    // part before '#', upper-cased. Both forms match the
                                                    // keys built for local devices below.
                                                    if(did.length()<32) {
                                                        long alarmMac = StringUtils.convertUidMac(did);
                                                        String mac = alarmMac + "";
                                                        serviceSmartUidLists.add(mac);
                                                    }else{
                                                        String mac = did.substring(0,did.indexOf("#")).toUpperCase();
                                                        serviceSmartUidLists.add(mac);
                                                    }

                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }


                                try{
                                    //同步摄像头服务器本地
                                    int myCameraNum = localCameraUid.length;//本地的摄像头个数
                                    serviceCameraUid=new String[setviceCameraTempLists.size()];
                                    for (int i=0;i<setviceCameraTempLists.size();i++){
                                        serviceCameraUid[i] = setviceCameraTempLists.get(i);
                                    }
                                    LogTools.debug("common","get devices from server：camera compare localNUM="+myCameraNum+", serviceNUM="+serviceCameraUid.length);
                                    // The list sizes decide which direction is computed. More
                                    // local ids than server ids gives deletions only, and
                                    // otherwise additions only. For example, local [A,B,C] against
                                    // server [A,B] deletes C, and local [A] against server [A,B]
                                    // adds B.
                                    if (myCameraNum > serviceCameraUid.length) {
                                        //本地UID太多
                                        for (int i = 0; i < localCameraUid.length; i++) {
                                            if(serviceCameraUid.length>0) {
                                                // Any mismatch adds the local id, and a later match
                                                // removes it again. An id therefore stays in
                                                // deleteCameraLists only when no server id equals
                                                // it.
                                                for (int j = 0; j < serviceCameraUid.length; j++) {
                                                    if (localCameraUid[i].equals(serviceCameraUid[j])) {
                                                        //本地的存在于服务器的滚蛋
                                                        if (deleteCameraLists.contains(serviceCameraUid[j])) {
                                                            deleteCameraLists.remove(serviceCameraUid[j]);
                                                        }
                                                        break;
                                                    } else {
                                                        if (!deleteCameraLists.contains(localCameraUid[i])) {
                                                            deleteCameraLists.add(localCameraUid[i]);
                                                        }
                                                    }
                                                }
                                            }else{
                                                deleteCameraLists.add(localCameraUid[i]);
                                            }
                                        }

                                    } else {
                                        //服务器UID太多
                                        for (int i = 0; i < serviceCameraUid.length; i++) {
                                            if (localCameraUid.length > 0) {
                                                for (int j = 0; j < localCameraUid.length; j++) {
                                                    if (serviceCameraUid[i].equals(localCameraUid[j])) {
                                                        if (addCameraLists.contains(localCameraUid[j])) {
                                                            addCameraLists.remove(localCameraUid[j]);
                                                        }
                                                        break;
                                                    } else {
                                                        if (!addCameraLists.contains(serviceCameraUid[i])) {
                                                            addCameraLists.add(serviceCameraUid[i]);
                                                        }
                                                    }
                                                }
                                            }else{
                                                addCameraLists.add(serviceCameraUid[i]);
                                            }
                                        }
                                    }

                                    /**
                                     * 删除需要删除的数据
                                     */
                                    mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
                                    // When isPush2Server is set for a uid, the pending camera
                                    // message is posted to the server instead. Otherwise files,
                                    // the database row, dual-auth data and the login check are
                                    // removed, and "com.setting.del" is broadcast so
                                    // MyDelBroadReciver removes the camera from memory and stops
                                    // P2P.
                                    for (int i = 0; i < deleteCameraLists.size(); i++) {
                                        String uid = deleteCameraLists.get(i);
                                        LogTools.debug("common","get devices from server：delete local camera uid="+uid);
                                        // 能推送服务器删除时，把要删除的摄像头发送到服务器；否则在本地删除
                                        if(MySharedPreferenceUtil.isPush2Server(IHomeMainActivity.this.mContext, uid)){
                                            CameraUpdateToos.getInstance().postCameraMessage(mContext);
                                        }else{
                                            new Thread(new MenuIndexFragment.clearFile(uid)).start();
                                            dbUtil.open();
                                            dbUtil.deleteCamera(uid);
                                            dbUtil.close();
                                            //删除摄像头双鉴权密码
                                            DualauthenticationData.getInstance().saveLawsPwd(IHomeMainActivity.this.mContext,uid,"");
                                            DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(IHomeMainActivity.this.mContext,uid,false);
                                            loginDB.open();
                                            loginDB.deleteCheck(uid);
                                            loginDB.close();
                                            if (MenuIndexFragment.upgradeListUpInterface != null) {
                                                MenuIndexFragment.upgradeListUpInterface.upgradedata();
                                            }
                                            Native_CGI.updateDevicePushUser(uid, LocalCameraData.getCameraPwd(uid));
                                            Intent intent = new Intent("com.setting.del");
                                            intent.putExtra("DID", uid);
                                            mContext.sendBroadcast(intent);
                                        }
                                    }


                                    //添加本地没有，但服务器存在的数据
                                    for (int i = 0; i < addCameraLists.size(); i++) {
                                        // Each id to add is looked up in addCameraMap. Ids already
                                        // flagged as deleted on the server are not re-added, and
                                        // their delete message is sent again instead.
                                        for (Map.Entry<String, AddCameraBean> u : addCameraMap.entrySet()){
                                            if(addCameraLists.get(i).equals(u.getKey())){
                                                AddCameraBean objectAddBean = u.getValue();
                                                // 已推送删除到服务器的摄像头不再添加
                                                if(MySharedPreferenceUtil.isPush2ServerDelete(IHomeMainActivity.this.mContext,objectAddBean.getCameraUid())){
                                                    LogTools.debug("common","get devices from server：server--->!!!!!not!!!!! add camera uid="+objectAddBean.getCameraUid());
                                                    CameraUpdateToos.getInstance().deleteCameraMessage(mContext);
                                                }else {
                                                    LogTools.debug("common","get devices from server：server--->local,db add camera uid="+objectAddBean.getCameraUid());
                                                    Intent upIntent = new Intent();
                                                    upIntent.setAction("object.ipcam.client.camerainforeceiver");
                                                    // The package is set so that only this app's
                                                    // CameraInfoReceiver gets the add.
                                                    upIntent.setPackage(getPackageName());
                                                    if (option == 65535) {
                                                        option = 1;
                                                    }
                                                    upIntent.putExtra("camera_option", option);
                                                    upIntent.putExtra("camera_name", objectAddBean.getCameraName());
                                                    upIntent.putExtra("cameraid", objectAddBean.getCameraUid());
                                                    upIntent.putExtra("camera_user", "admin");
                                                    upIntent.putExtra("camera_pwd", objectAddBean.getCameraPwd());
                                                    upIntent.putExtra("camera_permission", objectAddBean.getCameraPermission());
                                                    // Major cameras are added with dual-auth status 1
                                                    // and all others with -1.
                                                    if ("camera_major".equals(objectAddBean.getCameraPermission())) {//管理员
                                                        upIntent.putExtra("camera_dualauthentication_status", 1);
                                                    } else if ("camera_major".equals(objectAddBean.getCameraPermission()))
                                                        upIntent.putExtra("camera_dualauthentication_status", 1);
                                                    else {
                                                        upIntent.putExtra("camera_dualauthentication_status", -1);
                                                    }
                                                    sendBroadcast(upIntent);
                                                }
                                            }
                                        }
                                    }



                                    LogTools.d("mark","=======================  华丽丽的分割线 ==============================");
                                    //同步lite本地
                                    locatInfo =new DevLocationInfo(mContext);
                                    oneDevs = locatInfo.getAllDev(mContext);
                                    // With no local smart devices the callback returns here, so
                                    // the smart deletion and updateSmartCheckLine are skipped for
                                    // this reply.
                                    if(oneDevs!=null&&oneDevs.size()==0)
                                        return;
                                    localSmartMac=new String[oneDevs.size()];
                                    for (int i=0;i<oneDevs.size();i++){
                                        LogTools.d("mark","本地单品数据:"+oneDevs.get(i).mac+","+oneDevs.get(i).devname);
                                        // The local key is mac32 when the numeric mac is 0 and
                                        // mac32 is set, and otherwise the decimal mac, which is
                                        // the same shape as the server keys built above.
                                        if(oneDevs.get(i).mac==0&&oneDevs.get(i).mac32!=null&&oneDevs.get(i).mac32.length()>0)
                                            localSmartMac[i] = oneDevs.get(i).mac32;
                                        else
                                            localSmartMac[i] = oneDevs.get(i).mac+"";
                                    }




                                    serviceSmartMac = new String[serviceSmartUidLists.size()];
                                    for (int i=0;i<serviceSmartUidLists.size();i++){
                                        serviceSmartMac[i]= serviceSmartUidLists.get(i);
                                    }



                                    // The same keep-on-match scheme as the camera deletions: a
                                    // local smart id stays in deleteSmartMac only when the server
                                    // has no equal id.
                                    for (int i=0;i<localSmartMac.length;i++){
                                        if(serviceSmartMac.length>0) {
                                            for (int j = 0; j < serviceSmartMac.length; j++) {
                                                if (localSmartMac[i].equals(serviceSmartMac[j])) {
                                                    if (deleteSmartMac.contains(serviceSmartMac[j])) {
                                                        deleteSmartMac.remove(serviceSmartMac[j]);
                                                    }
                                                    break;
                                                } else {
                                                    if (!deleteSmartMac.contains(localSmartMac[i])) {
                                                        deleteSmartMac.add(localSmartMac[i]);
                                                    }
                                                }
                                            }
                                        }else{
                                            deleteSmartMac.add(localSmartMac[i]);
                                        }
                                    }


                                    // A local device whose key matches is removed from
                                    // HelperBenond, and its xUtils database, named after devname,
                                    // is dropped.
                                    for (int i = 0; i < deleteSmartMac.size(); i++) {
                                        for(int j=0;j<oneDevs.size();j++) {
                                            String one = oneDevs.get(j).mac==0&&oneDevs.get(j).mac32!=null&&oneDevs.get(j).mac32.length()>0?oneDevs.get(j).mac32:oneDevs.get(j).mac+"";
                                            if (deleteSmartMac.get(i).equals(one)){
                                                String tempMac = "" + deleteSmartMac.get(i);
                                                String tableToDel = oneDevs.get(j).devname;
                                                HelperBenond dbH = new HelperBenond(mContext);
                                                dbH.delDev("" + tempMac, tableToDel);
                                                DbUtils db = DbUtils.create(mContext, tableToDel);
                                                try{
                                                    db.dropDb();
                                                }catch(DbException e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    // SmartService gets the device list as it is after these
                                    // deletions.
                                    updateSmartCheckLine();
                                }catch (Exception e){e.printStackTrace();}

                            }
                        }
                    });
                }
            }).start();

    }

    // Handles the device-list reply when the login extra says the authkey is already valid
    // (IsAutoLogin 0). It writes cameras with AddServiceCamera and writes smart devices to the
    // OneDev database by replacing each row. It then updates the rotate button and runs
    // showCamera.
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
            try{
                JSONArray array = new JSONArray(json);
                if(array.length()>0){
                    for(int i=0;i<array.length();i++){

                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
            // Non-200 shows the login-timeout toast and skips all parsing.
            if (code != 200) {
                rHandler.sendEmptyMessage(AUTO_LOGIN_FAILURE);
            } else {
                // Every IPC did, including "-1", is collected and later saved as JSON under the
                // key userid + "did_list".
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

                                didList.add(obj.optString("did"));
                                LogUtils.i(obj.optString("did"));
                                if (device.getId().equals("-1")) {
                                    continue;
                                }

                                // The level rules are the same as in getDeviceListAgain: equal to
                                // userid is major, another value minor, missing or empty general.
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
                                // Entries without "info" are skipped before they are counted, so
                                // count covers only cameras that were stored.
                                if (objinfo == null) {
                                    continue;
                                }
                                device.setName(objinfo.optString("nickname"));
                                if (device.getName().equals("")) {
                                    device.setName(objinfo.optString("name"));
                                }
                                String encodePwd = objinfo.optString("encryptionPwd");
                                String password = objinfo.optString("password");
                                // Password handling follows getDeviceListAgain. Only major cameras
                                // also save the server password as the dual-auth password.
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
                                // Low-power setup is run for each server camera at login time.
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

                                // insertTime is used when present, otherwise time. A value shaped
                                // yyyy-MM-dd'T'HH:mm:ss.SSS is stored as yyyy-MM-dd HH:mm:ss,
                                // without the T and the milliseconds. A value that fails to parse
                                // throws, and the catch below skips the rest of that entry.
                                String timeTAG = "";
                                if (obj.has("insertTime")) {
                                    timeTAG = "insertTime";
                                } else if (obj.has("time")) {
                                    timeTAG = "time";
                                }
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
                                // These types are stored with mac 0, type 0x43 and ver 0, and the
                                // raw uid goes in mac32. The preference key is uid + "#67#0",
                                // because 0x43 is 67.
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
                                    // Only validates the time. A bad value throws, and the device
                                    // is skipped by the catch below.
                                    df2.format(df.parse(time));
                                    serviceUploadSmartUidLists.add(uid);
                                    oneDev.mac = 0;
                                    oneDev.type = 0x43;
                                    oneDev.ver = 0x0;
                                    oneDev.devname = nickname;
                                    oneDev.ismac32 = true;
                                    oneDev.mac32 = uid;
                                    oneDev.setCameraPassWord(devpwd);
                                    String nvsuid = uid+"#"+oneDev.type+"#"+oneDev.ver;
                                    MySharedPreferenceUtil.putString(mContext, nvsuid, from);
                                    SmartSharedPreferenceDefine.putString(mContext,nvsuid,from);
                                    SmartSharedPreferenceDefine.saveDevNewPwd(mContext,nvsuid,devpwd);
                                    // Deleting before adding replaces an existing row, so a second
                                    // sync does not duplicate devices.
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
                                    oneDev.mac = Long.parseLong(uid, 16);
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
                    // Runs the server-versus-database comparison and the RZI fetch, each gated by
                    // its flag.
                    showCamera();

                    locatInfo = new DevLocationInfo(mContext);
                    oneDevs = locatInfo.getAllDev(mContext);
                    updateSmartCheckLine();
                    // Local smart devices the server does not list end up in uploadSmartMac with
                    // the same keep-on-match scheme. Here they are only logged.
                    if(oneDevs!=null && oneDevs.size()>=0){
                        LogTools.d("IHomeMainActivityupload","本地oneDevs："+oneDevs.size());
                        serviceUploadSmartMac = new String[serviceUploadSmartUidLists.size()];
                        for (int i1 = 0;i1<serviceUploadSmartUidLists.size();i1++){
                            serviceUploadSmartMac[i1]=serviceUploadSmartUidLists.get(i1);
                        }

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
    private AlarmInfoBroadCastReceiver alarmreceiver = null;

    // What values on rHandler for the login outcome.
    private final int AUTO_LOGIN_FAILURE = 1000;        //登录失败
    private final int AUTO_LOGIN_SUCCESS = 1001;
    // Ids of cameras whose native connection state was 1 when they came online. threadNotifyPPPMsg
    // skips a repeated status for low-power cameras in this list.
    public static ArrayList flow4GCameraOnline = new ArrayList();
    // Ids whose 4G card lookup succeeded. changePushHandler skips them so the card is queried once
    // per process.
    public static ArrayList flow4GCamera = new ArrayList<>();
    // Overrides dispatchMessage and switches on what. 12 shows the progress dialog, 13 shows the
    // pop-up ad, 1000 shows the login failure toast, and 1001 finishes the login. Any other value,
    // including the code-error message from CameraInfoReceiver tag 2, falls to the default toast.
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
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
                    // An empty authkey skips all persistence and push handling. Only refresh code
                    // 2 is sent.
                    if (loginResultNew != null && loginResultNew.length() > 0) {

                        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                        if (mContext != null) {
                            MySharedPreferenceUtil.putString(mContext, "accountname", accname);
                            MySharedPreferenceUtil.putString(mContext, "userid", userid);
                        }

                        LoginData.LOGIN_SUCESS_USERNAME = accname;
                        loginDB.open();

                        // With lastToken "0" a first-login row is saved. Otherwise the existing
                        // row is updated with the new authkey.
                        if(lastToken.equals("0")){
                            loginDB.saveFristLoginToken("dralenex", accname, loginResultNew);
                        }else {
                            loginDB.updateLastLoginToken("dralenex",  accname, loginResultNew);
                        }

                        loginDB.close();

                        // A push that launched the app is shown only for types 1 to 3 with status
                        // 2 and content present.
                        int pushControlType = getIntent().getIntExtra("pushType", 0);
                        int uiMessage = getIntent().getIntExtra("pushStatus", 0);
                        String newPushContent = getIntent().getStringExtra("customContent");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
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
                        // Push registration runs through the static regisPush hook.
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
    private final int SNAPSHOT = 200;
    // Set only in autoLogin's IsAutoLogin 0 path. It gates ComparativeData and delays getFirstUid
    // by 2 s in showCamera.
    private boolean getWebDataSucess;// 网络访问是否获取到设备的列表
    // Main-thread database and list updates sent from worker threads. 0 and 1 send refresh codes,
    // 3 and 4 update or add rows from ComparativeData, 5 and 8 delete, 7 handles the NVS camera
    // list, 11 and 12 sync a name or password, 13 shows the dual-auth tip, and 14 sets the
    // multistream value.
    private Handler upDateDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 90 when cameras exist, 5 when the list is empty.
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
                // Adds a server camera to the database and starts P2P on a worker thread, unless
                // it is flagged as deleted on the server, in which case only the delete message is
                // resent.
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
                // Deletes a camera the server no longer lists. When a change for it is still
                // pending on the server, that change is posted instead.
                case 5: {
                    final String delcameraid = (String) msg.obj;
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
                // NVS camera callbacks arrive one per camera. The first of a batch loads the NVS's
                // stored child ids. isEnd 2 deletes all of them. isEnd 1 deletes those not
                // reported in this batch, so stored X, Y, Z with reported X and Z deletes Y.
                case 7: {
                    Bundle data = msg.getData();
                    final String cameraid = data.getString("cameraid");
                    final String camera_name = data.getString("camera_name");
                    final String camera_pwd = data.getString("camera_pwd");
                    final String nvsuid = data.getString("nvsid");
                    final int isEnd = data.getInt("isEnd",-1);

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

                        cursor.close();
                        dbUtil.close();
                    }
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

                    // sourceIsFromNVS returns 1 for a database update only, 2 for a new camera
                    // (memory, P2P, database) and 0 for a restart plus database update.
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
                // Writes a server-side rename to the database.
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
                // Writes a server-side password change and restarts P2P so the new password is
                // used.
                case 12: {
                    Bundle data = msg.getData();
                    String camera_pwd = data.getString("camera_pwd");
                    final String upDateCameraid = data.getString("cameraid");
                    IHomeMainHelper.L().updateCamera2Pwd(dbUtil,upDateCameraid,camera_pwd);
                    LogTools.api("-----" + upDateCameraid);
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(3);
                    }
                    DualauthenticationUtils.stopPPPPAuto(upDateCameraid);

                    LogTools.debug("common", "start/stop ppp：update handle (start) did=" + upDateCameraid);
                    startPPPP(upDateCameraid, "admin", camera_pwd);
                }
                break;
                //显示双重认证提示对话框
                case 13:
                    // Shown once per activity instance and only while the activity is alive.
                    if(!hasCheckDualauthentication) {
                        hasCheckDualauthentication = true;
                        if (SystemUtil.checkActivityIsSurvive(IHomeMainActivity.this)) {
                            new DualAuthenticationTwoDialog(mContext, DualAuthenticationTwoDialog.MODE_DUALAUTNENTICATION_TIP, null).showDialog();
                        }
                    }
                    break;
                case 14:
                    // Sent by CallBackGetStatus for one oem_id when the camera reports pixel shift
                    // 1 and pixel 200.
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

    // Any message calls the static registration hook. It has no null check, so regisPush must be
    // set before this runs.
    private Handler regisXGpush = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            regisPush.regisPush();
        }
    };

    // IsAutoLogin 0 treats LoginData's authkey as valid: it fetches devices, starts smart, MQTT
    // and push, and sets both sync flags. Any other value reads the saved token and posts the
    // auto-login, and on first use uploads local smart devices.
    private void autoLogin() {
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
            // lastToken is read here too because rHandler's success case decides on it between
            // saving and updating the token row.
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            loginDB.close();

            // userid must be numeric. parseInt throws on an empty id.
            SmartDeviceManager.getInstance().initSmartDeviceManager(Integer.parseInt(userid), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);

            MqttService.actionStart(IHomeMainActivity.this);

            PushConsoleManager.getInstance().commitPushToken(mContext, userid);

            final int pushType = getIntent().getIntExtra("pushType", 0);

            final int status = getIntent().getIntExtra("pushStatus", 0);

            final String sdid = getIntent().getStringExtra("customContent");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (pushType == 1 && status == 2 && sdid != null) {
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, pushType, status, sdid, "ss");
                    } else if (pushType == 2 && status == 2 && sdid != null) {
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, pushType, status, sdid, "ss");
                    } else if (pushType == 3 && status == 2 && sdid != null) {
                        ShowPushUtils.getIns().showPushMsg(IHomeMainActivity.this, pushType, status, sdid, "ss");
                    }
                }
            }).start();

            getWebDataSucess = true;
            isGetPartDate = true;

        } else {
            loginDB.open();
            lastToken = loginDB.getLastLoginToken("dralenex", accname);
            loginDB.close();
            // A stored token may have the form prefix:token. Only with exactly one colon is the
            // part after it kept, so "abc:xyz" becomes "xyz" while "abc" and "a:b:c" stay as they
            // are.
            String[] auto = lastToken.split(":");
            if (auto.length == 2) {
                lastToken = lastToken.split(":")[1];
            }

            // A token of "0" or "-1" stops auto login unless the saved login_type is "dralenex".
            if (lastToken.equals("0") || lastToken.equals("-1")) {

                // The login_type preference is read before deciding whether to continue.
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

            // The install_upload flag guards the one-time upload of locally paired smart devices.
            boolean flag_has_up = MySharedPreferenceUtil.getBoolean(mContext, "install_upload", false);//获取是否已经上传位置了
            if (!flag_has_up) {
                locatInfo = new DevLocationInfo(mContext);
                oneDevs = DevLocationInfo.getAllDev(mContext);
                LogTools.d("api", "获取本地单品数据：" + oneDevs.toString());
                if (oneDevs != null) {
                    for (int i = 0; i < oneDevs.size(); i++) {
                        String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        // The id is sent as mac#type#ver. For example, mac 123, type 32 and ver 1
                        // give "123#32#1".
                        String dv = oneDevs.get(i).mac + "#" + (int) oneDevs.get(i).type + "#" + (int) oneDevs.get(i).ver;
                        // Types 32, 16 and 80 map to B1, S1 and C1. Any other type returns from
                        // autoLogin, so devices after it in the list are not uploaded.
                        if (oneDevs.get(i).type == 32) {
                            smartType = "B1";
                        } else if (oneDevs.get(i).type == 16) {
                            smartType = "S1";
                        } else if (oneDevs.get(i).type == 80) {
                            smartType = "C1";
                        } else {
                            return;
                        }
                        // Uses the saved token as the authkey and a fixed password literal for the
                        // device.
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
        // Without a network only refresh code 0 is sent, and no login or update check runs.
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


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    // The "mine" tab red point, also reachable from other classes.
    public void showWoRedPoint(boolean isShow) {
        ahm_radiogroup.shwoMineRedPoint(isShow);
    }

    // Ids reported by the current NVS batch and ids stored for that NVS. upDateDataHandler case 7
    // compares them at the end of a batch.
    public Set<String> nvsCallBackCameraMap = new HashSet<String>();
    public Set<String> nvsLocalCameraMap = new HashSet<String>();
    private boolean personContain = false;

    /**
     * 设置用户名和密码
     * 
     */
    public void setUserPwd(OneDev mFack) {
        // The name comes from the saved username or from two saved third-party account names, each
        // with its own default, and ends at a fixed name when none applies. Nothing is set when
        // mContext is null.
        String pwd, name = null;
        if (mContext != null) {
            name = LoginData.getUserInfoPwdShare(mContext, "username");
            pwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
            if (name == null)
                name = MySharedPreferenceUtil.getString(mContext, "qq_name", "qq");
            if (name.equals("qq"))
                name = MySharedPreferenceUtil.getString(mContext, "sina_name", "sina");

            if (name.equals("sina"))
                name = "test";
            mFack.setCameraUserName(name);
            mFack.setCameraPassWord(pwd);
        }
    }

    /**
     * 显示设备列表 <br>
     * 1.比较服务器数据与本地数据库数据<br>
     * 2.获取RZI类设备的部分信息<br>
     * 3.获取设备头列表<br>
     */

    private void showCamera() {
        // 比较本地设备数据与服务器中设备数据
        if (getWebDataSucess && LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null
                && !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
            // Compared only after a direct-authkey login that still holds a real authkey, meaning
            // not null and not "-1".
            try {
                ComparativeData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // RZI类设备的部分信息
        if (isGetPartDate) {
            try {
                getPartDate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 获取设备头列表
        if (getWebDataSucess) {
            // After a web sync the uid check waits 2 s on the pool so that the rows written
            // through upDateDataHandler are likely present.
            Runnable runSeizePlacedOrder = new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getFirstUid();
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(runSeizePlacedOrder);
        } else {
            getFirstUid();
        }
    }

    /**
     * 是否中文环境
     * 
     * @return 判断当前语言是否为中文
     */
    private boolean isZh() {
        // Language codes ending in "zh" count as Chinese.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    private void getFirstUid() {
        // Stores true when any stored camera uid contains "vst" in any case. For example,
        // "VSTA123456" gives true and "ABC123" gives false.
        dbUtil.open();
        Cursor mCursor = dbUtil.fetchAllCameras();
        boolean hasVstUid = false;
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                String uid = mCursor.getString(2);
                if (uid.toLowerCase().contains("vst")) {
                    hasVstUid = true;
                    break;
                }
            }
            mCursor.close();
        }
        if (hasVstUid) {
            MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, hasVstUid);
        } else {
            MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, hasVstUid);
        }
    }

    /**
     * 获取RZI类设备的部分信息
     * <p>
     * 1.通过网络请求获取设备部分信息（只获取RZI类设备）<br>
     * 2.将请求得到的数据(json格式)按照规定的字段解析并保存在sqlite3数据库中<br>
     * 
     */
    public void getPartDate() {
        // For each camera whose firmware supports RZI or RZI-Zigbee, a thread fetches its
        // sub-devices, replaces the stored rows and starts the library downloads. It finishes with
        // refresh code 1.
        int len = LocalCameraData.listItems.size();
        for (int i = 0; i < len; i++) {
            Map<String, Object> map = LocalCameraData.listItems.get(i);
            final String did = (String) map.get("cameraid");
            String name = (String) map.get("camera_name");
            String pwd = (String) map.get("camera_pwd");
            // 判断是否是RZI类设备
            if (SystemVer.isSupportRzi(did, getSystemVer(did)) || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取设备的部分信息
                        String results = NewApi.partShow2New(did);
                        if (results != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(results);
                                int ret = jsonObject.optInt("ret");
                                int errcode = jsonObject.optInt("errcode");
                                // Only ret 1 with errcode 0 is accepted. An empty list removes the
                                // stored sub-devices.
                                if (ret == 1 && errcode == 0) {
                                    JSONArray jsonObjects = jsonObject.getJSONArray("list");
                                    int size = jsonObjects.length();
                                    LogTools.e("IHomeMainActivityvst", "size" + size);
                                    if (size != 0) {
                                        dbUtil.open();
                                        IHomeMainHelper.L().removeLocalRziDeviceData(dbUtil, did);// 第一步先删除原来的设备数据RZI
                                        for (int j = 0; j < size; j++) {
                                            JSONObject obj = jsonObjects.getJSONObject(j);
                                            String opName_ = obj.optString("name");// 设备名
                                            String opType_ = obj.optString("type"); // 设备型号
                                            String uid = obj.optString("uid");// uid
                                            String mac = obj.optString("mac"); // MAC
                                            String mun = obj.optString("mum");
                                            String libid = obj.optString("libid");

                                            // 根据mum与libid决定下载的库
                                            if (mun.equals("-1") && !libid.equals("null") && !libid.equals("-1")) {
                                                String[] value = new String[] { uid, opName_, opType_, "null", "m" };
                                                dbUtil.insertRZIData(value);
                                                String[] opName = opName_.split(":");
                                                LoadRemoteLib.downLibMy(uid, opType_, opName[opName.length - 2], libid);
                                            } else if (libid.equals("-1") && !mun.equals("-1") && !mun.equals("null")) {
                                                String[] v = new String[] { uid, opName_, opType_, "null", "p" };
                                                dbUtil.insertRZIData(v);
                                                String[] opName = opName_.split(":");
                                                LoadRemoteLib.downLib(uid, opType_, opName[opName.length - 2], mun);
                                            }
                                        }
                                        dbUtil.close();
                                    } else if (size == 0) {
                                        IHomeMainHelper.L().removeLocalRziDeviceData(dbUtil, did);
                                    }
                                    upDateDataHandler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 比较服务器数据与本地数据库数据
     */
    public void ComparativeData() {
        // Walks the server list from last to first. Cameras already in the database are updated
        // when their name or password differs. New ones are added in memory and written to the
        // database through case 4. Database ids the server did not list are deleted through case
        // 5.
        int len = LocalCameraData.serviceData.size();
        tags.clear();
        HashMap<String, Boolean> canSlideMap = new HashMap<String, Boolean>();
        // Reset for each entry from its camera_doublecheck value, with the same major, minor and
        // general rule used in the sync code.
        String camera_permission = "camera_general";// 默认普通权限
        for (int i = len - 1; i >= 0; i--) {
            Map<String, Object> map = LocalCameraData.serviceData.get(i);
            String did = (String) map.get("cameraid");
            String name = (String) map.get("camera_name");
            String pwd = (String) map.get("camera_pwd");
            String camera_push = (String) map.get("camera_push");
            // 判断权限
            if (map.containsKey("camera_doublecheck")) {
                String camera_doublecheck = (String) map.get("camera_doublecheck");
                if (camera_doublecheck == null || camera_doublecheck.isEmpty()) {
                    camera_permission = "camera_general";
                } else {
                    if (camera_doublecheck.equals(userid)) {
                        camera_permission = "camera_major";
                    } else {
                        camera_permission = "camera_minor";
                    }
                }
            } else {
                camera_permission = "camera_general";
            }
            tags.add(did);

            // 判断服务器列表是否在本地存在
            if (dbCameraUID.contains(did)) {
                // 本地已存在，从待删除集合中去掉
                dbCameraUID.remove(did);
                // The database copy is compared with the server copy. A change updates memory at
                // once and writes the row through case 3.
                CameraParamsBean camera = LocalCameraData.getCameraParams(did);
                String _name = camera.getName();
                String _pwd = camera.getPwd();

                if (_name != null && _pwd != null && (!_name.equals(name) || !_pwd.equals(pwd))) {
                    LogTools.debug("common",
                            "get devices from server：server--->local,db update name pwd did=" + did + ", name=" + name
                                    + ", pwd=" + pwd);

                    LocalCameraData.updateCameraInfo(did, name, pwd);

                    LocalCameraData.UpdateCameraInfoFromNet(did, name, pwd);
                    Message msg3 = upDateDataHandler.obtainMessage();
                    msg3.what = 3;

                    Bundle bundle = new Bundle();
                    bundle.putString("cameraid", did);
                    bundle.putString("camera_name", name);
                    bundle.putString("camera_pwd", pwd);
                    bundle.putString("camera_push1", camera_push);
                    bundle.putString("camera_push2", camera_push);
                    bundle.putString("door_push", "-1");
                    msg3.setData(bundle);
                    msg3.sendToTarget();// 发送消息
                    upDateDataHandler.sendEmptyMessage(1);
                }

            } else {

                LogTools.debug("common", "get devices from server：server--->local,db add camera did=" + did + ", name="
                        + name + ", pwd=" + pwd + ", permission=" + camera_permission);

                // 若本地不存在，则需添加到数据库中
                LocalCameraData.AddCamera(name, did, "admin", pwd, "0", "0");
                // 保存到本地列表中
                DualauthenticationData.getInstance().putPermissionToLocal(did, camera_permission);
                // 权限为主人，记录下来
                if ("camera_major".equals(camera_permission)) {
                    canSlideMap.put(did, true);
                }
                // New cameras are recorded in the no-inspect table with 0.
                loginDB.open();
                String oneByone = "0";
                loginDB.insertNoInspectDid(did, Integer.valueOf(oneByone));
                loginDB.close();

                if (isNeed) {
                    actDB.open();
                    int oneScreen = 0;
                    actDB.saveChangeClientCheck(did, oneScreen);
                    actDB.close();
                }

                Message msg4 = upDateDataHandler.obtainMessage();
                msg4.what = 4;

                Bundle bundle = new Bundle();
                bundle.putString("cameraid", did);
                bundle.putString("camera_name", name);
                bundle.putString("camera_pwd", pwd);
                bundle.putString("camera_push1", camera_push);
                bundle.putString("camera_push2", camera_push);
                bundle.putString("door_push", "-1");
                bundle.putString("camera_permission", camera_permission);
                msg4.setData(bundle);
                msg4.sendToTarget();// 发送消息
                upDateDataHandler.sendEmptyMessage(1);

            }
        }
        MSG.l().setCanSlideList(canSlideMap);

        // What is left in dbCameraUID was stored locally but not returned by the server.
        if (dbCameraUID.size() != 0) {
            for (Iterator it = dbCameraUID.iterator(); it.hasNext();) {
                String did = (String) it.next();
                Message msg = upDateDataHandler.obtainMessage();
                msg.obj = did;
                msg.what = 5;
                msg.sendToTarget();

            }

        }
        // Finishes with code 90 or 5 depending on whether cameras remain.
        upDateDataHandler.sendEmptyMessage(0);
    }

    /**
     * 下发用户设置
     * 
     * @param did 设备id
     * @param pwd 密码
     */
    private void sendCGi(String did, String pwd) {
        // When the camera's "reboot" flag is "1" the new user-setting call is used, otherwise the
        // older one. Both set user admin with the stored password.
        String reboot = MySharedPreferenceUtil.getReboot(mContext, did);
        if (reboot.equals("1")) {
            NativeCaller.PPPPUserSettingNew(did, "", "", "", "", "admin", pwd);
        } else {
            NativeCaller.PPPPUserSetting(did, "", "", "", "", "admin", pwd);
        }
    }

    // 重启设备回调
    public void CallBack_SetSystemParamsResult(final String did, final int paramType, final int result) {
        // Part of the AP password recovery. A wrong password sets flag 1 and reconnects with the
        // fallback password. Coming online with flag 1 sets 2 and sends the user setting. This
        // reply then reboots the camera (unless its password change takes effect live) and
        // reconnects, and the flag returns to -1 in either result.
        int voicePwdFlag = ApManager.getInstance().getVoicePwdFlag(did);
        if (voicePwdFlag == 2) {
            LogTools.debug("ap", "(4)callback：----------restart----------did=" + did + ", result=" + result);
            // 重启成功
            if (result == 1) {
                String reboot = MySharedPreferenceUtil.getReboot(IHomeMainActivity.this, did);

                if (!reboot.equals("1")) {

                    NativeCaller.PPPPRebootDevice(did); // 下发重启
                }
                String pwd = LocalCameraData.getCameraPwd(did);
                LogTools.debug("ap", "(4)callback：----------restart----------did=" + did + ", pwd=" + pwd);
                // 发起重连
                DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, pwd);
            }
            // 还原默认状态
            ApManager.getInstance().putVoicePwdStatus(did, -1);
        }
    }

    /**
     * 根据返回状态码判断，设置消息推送图标 <br>
     * 1.判断设备是否在个人列表中<br/>
     * 2.满足条件时检查在线重启<br/>
     * 3.利用handler异步操作更新推送消息<br/>
     */
    public void setPPPPMsgNotifyData(boolean bFlagSrc, final String did, int type, int result) {
        // Ids for which CheckCameraID is true are ignored, which the comment ties to deletion.
        // Cameras in the personal list are always reported with result 20. An online report (type
        // 0 or 7, result 2) with bFlagSrc also triggers the fragment's reboot check.
        if (LocalCameraData.CheckCameraID(did))// 删除的时候收到推送消息
            return;
        personContain = false;
        int notifyResult = result;
        if (FinalConstants.personUidLists != null) {
            if (FinalConstants.personUidLists.size() > 0) {
                for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
                    if (FinalConstants.personUidLists.get(i).equals(did))
                        personContain = true;
                }
            }
        }
        // 推送消息直接显示
        if (personContain) {
            notifyResult = 20;
        }
        if ((type == 0 || type == 7) && result == 2 && bFlagSrc) {
            Runnable runSeizePlacedOrder = new Runnable() {
                @Override
                public void run() {
                    try {
                        ((MenuIndexFragment) fragList.get(1)).onlineCheckReboot(did);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(runSeizePlacedOrder);

        }
        threadNotifyPPPMsg(did, type, notifyResult);
    }

    public void setPPPPMsgNotifyDataVuid(boolean bFlagSrc, final String did, String uid, int type, long result) {
        if (LocalCameraData.CheckCameraID(did))// 删除的时候收到推送消息
            return;

        // Type 8 only stores the virtual uid and its time, and stops there.
        if (type == 8) {
            DualauthenticationData.getInstance().putVuidTempUid(mContext, did, uid);
            DualauthenticationData.getInstance().putVuidTempTime(mContext, did, result);
            return;
        }

        personContain = false;
        // The long result is narrowed to int before threadNotifyPPPMsg, and the personal list is
        // matched on uid instead of did.
        int resultInt = (int) result;
        if (FinalConstants.personUidLists != null) {
            if (FinalConstants.personUidLists.size() > 0) {
                for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
                    if (FinalConstants.personUidLists.get(i).equals(uid))
                        personContain = true;
                }
            }
            if (personContain) {
                resultInt = 20;
            }
        }

        if ((type == 0 || type == 7) && result == 2 && bFlagSrc) {
            Runnable runSeizePlacedOrder = new Runnable() {
                @Override
                public void run() {
                    try {
                        ((MenuIndexFragment) fragList.get(1)).onlineCheckReboot(did);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(runSeizePlacedOrder);

        }
        threadNotifyPPPMsg(did, type, resultInt);
    }
    // 获取感应器的参数


    private Handler getSensorParamHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Sent by threadNotifyPPPMsg when a camera comes online. It requests the camera
            // status, its sensor parameters and, when supported, the Zigbee device list.
            String did = (String) msg.obj;
            Message msg2 = new Message();
            msg2.obj = did;
            waitHandler.sendMessage(msg2);

            IHomeMainHelper.L().getSensorParam(mContext,did);
            //获取Zigbee设备列表
            boolean zigbeeSupport = SystemVer.isSupportRzi_zigbee(did,getSystemVer(did));
            if(zigbeeSupport) {

                Native_CGI.getZigbeeDevList(did, LocalCameraData.getCameraParams(did).getPwd(), "0");
            }
        }
    };
    // Makes upDateDataHandler case 7 load the stored NVS children only on the first callback of a
    // batch. The end of the batch resets it.
    public boolean isNeedGetData = false;
    // What 0 and 1 show edit toasts. 2 updates the push user, with the old password when given,
    // and one second later 5 restarts P2P with the new credentials. 4 shows the sensor-edit
    // failure, and 333 shows the timeout and the logout prompt.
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


    // Push failures: 0 also shows the logout prompt, and 1 only shows a toast.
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

    private Handler waitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String did = (String) msg.obj;
            // The get_status request carries the stored password in both login fields.
            String pwd = LocalCameraData.getCameraParams(did).getPwd();

            String statusCmd = "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
            NativeCaller.TransferMessage(did, statusCmd, 1);
        }
    };

    private Handler SensorStatusHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            Bundle data = msg.getData();
            String did = data.getString("did");
            // A value of -1 from changeCameraSensorStatus means neither armed nor disarmed.
            int isArming = data.getInt("isArming");
            LocalCameraData.UpdataSensorStatus(did, isArming);
            LogTools.d("bufang", "执行了 - HomeMainActivity");
            // 刷新设备列表的保护开关
            if (mRefreshProtectInterface != null) {
                mRefreshProtectInterface.refreshProtectStatus(did, isArming);
            }
        }

    };

    // Writes the link type, zoom, mac and defense plan from CallBackGetStatus into memory and the
    // database. A defense plan of "-1" is stored as 0. Link type 1 also asks the camera for its
    // sensor list.
    private Handler DeviceTypeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            Bundle data = msg.getData();
            String did = data.getString("did");
            String type_link = data.getString("type_link");
            int type_zoom = data.getInt("type_zoom");
            String mac = data.getString("mac");
            String type_denfense = data.getString("type_denfense");

            int typeLink = Integer.valueOf(type_link).intValue();
            int typeDenfense = 0;

            if (type_denfense != null && !type_denfense.equals("-1")) {
                typeDenfense = Integer.valueOf(type_denfense).intValue();
            }
            LocalCameraData.upDateCameraDeviceTypeLink(did, type_link);
            LocalCameraData.UpdataCameraDeviceType(did, type_link, type_zoom);
            dbUtil.open();
            dbUtil.updateCameraInfo(did, type_link, mac, typeDenfense, type_zoom);
            dbUtil.close();

            if (typeLink == 1) {

                String cameraPwd = LocalCameraData.getCameraParams(did).getPwd();
                String cmd = "get_sensorlist.cgi?loginuse=admin&loginpas=" + cameraPwd + "&user=admin&pwd=" + cameraPwd;
                NativeCaller.TransferMessage(did, cmd, 1);
            }
        }
    };
    // Broadcasts tag 7 for the NVS id. CameraInfoReceiver has no branch for 7, so it stops after
    // the cameraid check.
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

    // Add-camera result toasts. 5 opens the SOS dialog, 6 shows the timeout text, and any unknown
    // value shows the generic failure.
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

    private boolean isHaveCameraFromNet = false;

    private static final String uriUpdate = Custom.apkupdate;
    private static final String UPDATE_SAVENAME = "update.apk";

    // Requests a snapshot for the id in msg.obj by looking up its stored password.
    private Handler alramHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String didandType = (String) msg.obj;
            getCameraPwd(didandType);
        }

    };
    private RelativeLayout update_rl;

    private int fileLength;

    // Reads the armsetstatus= value from the reply. A non-numeric value throws from
    // Integer.valueOf.
    public void setSensorStatus(String did, String result) {

        LogTools.i("IHomeMainActivity", "CameraGridActivity 传感器状态返回:" + result + "--did======" + did);

        int isArming = Integer.valueOf(MyStringUtils.spitValue(result, "armsetstatus="));

        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("did", did);
        b.putInt("isArming", isArming);

        msg.setData(b);
        SensorStatusHandler.sendMessage(msg);
    }


    // Code 5 maps to armed (1) and 6 to disarmed (0). Other codes give -1. PlaySound has no sound
    // for types 0 and 1, so only the stop message (2) has an effect, which stops any looping
    // alarm.
    public void changeCameraSensorStatus(String did, int enAlarm, boolean needplaysound) {

        int isArmSet = -1;
        if (enAlarm == 5) {
            isArmSet = 1;
            if (needplaysound) {
                PlaySound(1, 0);
                MediaPlayerHandler.sendEmptyMessage(2);
            }
        } else if (enAlarm == 6) {
            isArmSet = 0;
            if (needplaysound) {
                PlaySound(0, 0);
                MediaPlayerHandler.sendEmptyMessage(2);
            }
        }

        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("did", did);
        b.putInt("isArming", isArmSet);

        msg.setData(b);
        SensorStatusHandler.sendMessage(msg);
    }
    private int downlaodLength = 0;

    // Download progress. 0 sets the maximum in whole MiB, 1 shows the percentage, 2 closes and
    // drops the dialog, and 3 logs a failure.
    Handler downhandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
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

    // What 1 stops P2P for the id in msg.obj. MyDelBroadReciver sends it one second after a
    // delete.
    Handler stopppppHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int option= msg.what;
            if(option==1) {
                String did = (String) msg.obj;
                DualauthenticationUtils.stopPPPPAuto(did);
            }
        }
    };

    // What 1 updates a camera's push user. 1001 looks up the 4G card once for a 4G or DB1-4G
    // camera and then registers the card.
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

                    if ((MySharedPreferenceUtil.getModel( mContext, did ).equals( "4G" )||MySharedPreferenceUtil.getModel(mContext,did).equals("DB1-4G")
                            ||MySharedPreferenceUtil.getLowerPowerModel(mContext,did).equals("DB1-4G")
                    )&&!IHomeMainActivity.flow4GCamera.contains(did)) {
                        ThreadPoolExecutorFactory.getCommonThreadPool().execute( new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is sent without a valid authkey, or when the iccid is
                                // "1" or empty.
                                if(LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")|| iccid.equals( "1" )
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
                                        // 200 marks the camera as looked up and stores the
                                        // remaining flow, number, operator and card state. 404
                                        // stores a flow of -2.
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
                                            MySharedPreferenceUtil.saveMobileFlow( mContext, did, -2 );
                                        }

                                    }
                                } );

                                String operator = MySharedPreferenceUtil.getMobileOperator( mContext, did );
                                // The card is registered with the operator read from preferences.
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

    // Sorts native P2P reports on the P2P pool by msgParam_. 200 redraws, 1 records the connection
    // type, 5 handles dual-auth status and 0 or 7 handle online status. The list status is then
    // updated, and an alarm camera is opened when it is online.
    private void threadNotifyPPPMsg(final String did_, final int msgParam_, final int msgType_) {
        int temp_status = LocalCameraData.getCameraStatus(did_);
        // A repeated status for a low-power camera already online by P2P state 1 is dropped before
        // any work is queued.
        if (temp_status == msgType_) {
            try {
                if (LowPowerUtils.isLowPower(did_)) {
                    if (flow4GCameraOnline.contains(did_)) {
                        return;
                    }
                }
            } catch (Exception e) {

            }
        }


        ThreadPoolExecutorFactory.getCommonThreadPoolP2p().execute(new Runnable() {
            @Override
            public void run() {
                int msgType = msgType_;
                final String did = did_;
                LogTools.debug("common","notify ppp msg： did=" +did+ ", status="+msgParam_+ ", Type"+msgType);
                int notifi_msgType = msgType;
                switch (msgParam_) {
                    case 200:
                        upDateDataHandler.sendEmptyMessage(1);
                        break;

                    case 1:
                        LocalCameraData.UpdataCameraType(did, msgType);
                        try {
                            saveCameraConnectionMode(did, msgType);
                        } catch (Exception e) {

                        }
                        break;

                    case 5:
                        LogTools.debug("ap","(2)p2p：----------permission----------did=" + did + ", permission="+DualauthenticationData.getInstance().getPermission(did) + ", msgType=" + msgType);
                        if (DualauthenticationData.getInstance().getPermission(did) != null
                                && (DualauthenticationData.getInstance().getPermission(did).equals("camera_major")
                                || DualauthenticationData.getInstance().getPermission(did).equals("camera_minor"))) {

                            DualauthenticationData.getInstance().putDualAuthenticationStatusToLocal(did, msgType);

                            // -2102 means the camera holds a different key. A reconnect runs only
                            // while logged in with an authkey that, URL-encoded, differs from the
                            // key saved for this camera, and it waits 2 s between stop and start.
                            if (msgType == -2102) {
                                // reconnect when the key set on the device differs from the current login key
                                if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null) {
                                    break;
                                }
                                if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
                                    break;
                                }
                                if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length() <= 0) {
                                    break;
                                }
                                if (TextUtils.equals(DualauthenticationData.getInstance().getDualauthenticationSetKey(mContext, did),
                                        DualauthenticationUtils.getURLEncoderString(LoginData.LOGIN_SUCESS_AUTHKEY_NEW))) {
                                    break;
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String pwd = LocalCameraData.getCameraPwd(did);
                                        DualauthenticationUtils.stopPPPPAuto(did);
                                        try {
                                            Thread.sleep(2000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        LogTools.debug("common","start/stop ppp：fail token (start) did=" + did);
                                        startPPPP(did, "admin", pwd);
                                    }
                                }).start();
                            } else if (msgType == -2) {
                                // A -2 report is shown in the list as status 8.
                                notifi_msgType = 8;
                            } else if (msgType == 1 || msgType == 2) {
                                String pwd = LocalCameraData.getCameraPwd(did);
                                String token = DualauthenticationUtils.getUrlToken(mContext);
                                NativeCaller.SetDualAuthenticationParam(did, pwd, token);
                                DualauthenticationData.getInstance().saveDualauthenticationSetKey(mContext, did, token);
                                if (msgType == 1) {
                                    DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, false);
                                } else if (msgType == 2) {
                                    DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, true);
                                }
                            }
                        }else {
                            // A general-permission camera with a wrong password (-2) gets one
                            // fallback attempt. The attempt runs only when the recovery flag is 0
                            // and the stored password is not the fallback password, and it sets
                            // the flag to 1.
                            if (msgType == -2) {
                                String pwd = LocalCameraData.getCameraPwd(did);
                                LogTools.debug("ap","(2)p2p：----------pwd wrong & restart----------did=" + did + ", status="+ApManager.getInstance().getVoicePwdFlag(did));
                                if (ApManager.getInstance().getVoicePwdFlag(did) == 0) {
                                    if (pwd != null) {
                                        if (!pwd.equals("888888")) {
                                            LogTools.debug("ap","(2)p2p：----------pwd wrong & restart----------did="+did + ", pwd=888888");
                                            ApManager.getInstance().putVoicePwdStatus(did, 1);
                                            DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, "888888");
                                        }
                                    }
                                }
                                notifi_msgType = 8;
                            }
                        }
                        break;

                    case 0:
                    case 7:
                        // Status 2 is online. It marks AI preload, records the camera, asks for
                        // sensor and 4G data, advances the AP recovery flag, writes status "2",
                        // and requests factory parameters and settings.
                        if (msgType == 2) {
                            AiConfig.preloadAi = true;
                            LocalCameraData.addOnlineCamera(did);
                            Message message = new Message();
                            message.obj = did;
                            getSensorParamHandler.sendMessage(message);
                            // A newly added camera leaves the new-camera list the first time it
                            // comes online.
                            if (isAddNewCamera) {
                                if (LocalCameraData.queryIsNewCamera(did)) {
                                    LocalCameraData.removeNewAddCamera(did);
                                }
                            }
                            if (NativeCaller.GetP2PConnetState(did_) == 1) {
                                flow4GCameraOnline.add(did);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("did", did);
                            String camera_user = MySharedPreferenceUtil.getMobileNum(mContext, did);
                            bundle.putString("ccid", camera_user);
                            Message msg2 = changePushHandler.obtainMessage();
                            msg2.what = 1001;
                            msg2.obj = bundle;
                            msg2.sendToTarget();

                            CameraParamsBean temp = LocalCameraData.getCameraParams(did);
                            String name = temp.getName();
                            final String pwd = temp.getPwd();
                            // Flag 1 (fallback login worked) becomes 2 and sends the user setting
                            // that CallBack_SetSystemParamsResult follows up. Flag 0 returns to
                            // -1.
                            if (ApManager.getInstance().getVoicePwdFlag(did) == 1) {
                                ApManager.getInstance().putVoicePwdStatus(did, 2);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap","(3)p2p：----------online & send cgi----------did=" + did);
                                sendCGi(did, pwd);
                            } else if (ApManager.getInstance().getVoicePwdFlag(did) == 0) {
                                ApManager.getInstance().putVoicePwdStatus(did, -1);
                                ApManager.getInstance().stopConnectWifi();
                                LogTools.debug("ap","(3)p2p：----------online----------did="+did);
                            }

                            upCameraUserList(did, pwd, false);
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, "2");
                            dbUtil.close();

                            // A pending change-check row makes the push user update once, and the
                            // row is then deleted.
                            actDB.open();
                            Cursor mCursorCheck = actDB.getChangeCheck(did);
                            int count = mCursorCheck.getCount();
                            if (count > 0) {
                                Native_CGI.updateDevicePushUser(did, pwd);
                                actDB.deleteChangeClientCheck(did);
                            }
                            mCursorCheck.close();
                            actDB.close();

                            NativeCaller.TransferMessage(did,
                                    "get_factory_param.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                            NativeCaller.TransferMessage(did,
                                    "get_params.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                            // A pending snapshot request, set per did, is served once and cleared.
                            if (MySharedPreferenceUtil.getBoolean(mContext, did + "_getsnapshot", false)) {
                                Native_CGI.getDeviceSnapsHot(did, pwd);
                                MySharedPreferenceUtil.putBoolean(mContext, did + "_getsnapshot", false);
                            }
                            if (SystemVer.isBaByVer(did, getSystemVer(did))) {
                                int size = LocalCameraData.listItems.size();
                                for (int i = 0; i < size; i++) {
                                    String user = (String) LocalCameraData.listItems.get(i).get("camera_user");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Native_CGI.getC7881Param(did_, pwd);
                                            try {
                                                Thread.sleep(20000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                            }
                        } else if (msgType == 6 || msgType == 7 || msgType == 5 || msgType == 3) {
                            // Status 5 is stored as "5", and 6, 7 and 3 as "6". For 7 and 3, a BMG
                            // or BMW low-power camera not in state 22 is restarted unless the
                            // phone is on a camera AP, stopping P2P first when its state is -2.
                            String statu;
                            if (msgType == 5) {
                                statu = "5";
                            } else {
                                statu = "6";
                            }
                            dbUtil.open();
                            dbUtil.updateCameraStatus(did, statu);
                            dbUtil.close();

                            if (msgType == 7 || msgType == 3) {
                                if (!DualauthenticationUtils.netAp(mContext)) {
                                    LogTools.debug("common","start/stop ppp：@@@@@@time out start p2p@@@@@ did=" + did + ", low status="+LocalCameraData.LowerPowerDevices.get(did));
                                    if (LowPowerUtils.onlyBMG(did) || LowPowerUtils.onlyBMW(did)) {
                                        if (LocalCameraData.LowerPowerDevices.get(did).intValue() != 22) {
                                            if (NativeCaller.GetP2PConnetState(did) == -2) {
                                                NativeCaller.StopPPPP(did);
                                            }
                                            String pwd = LocalCameraData.getCameraPwd(did);
                                            startPPPP(did, "admin", pwd);
                                        }
                                    }
                                }
                            }
                        } else if (msgType == 8) {
                            // Status 8 starts the same one-time fallback-password reconnect as the
                            // -2 case above.
                            String pwd = LocalCameraData.getCameraPwd(did);
                            if (ApManager.getInstance().getVoicePwdFlag(did) == 0) {
                                if (pwd != null) {
                                    if (!pwd.equals("888888")) {
                                        ApManager.getInstance().putVoicePwdStatus(did, 1);
                                        LogTools.debug("ap","(2)p2p：----------pwd wrong & restart----------did="+did + ", pwd=888888");
                                        DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, "888888");
                                    }
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }

                // Low-power cameras ignore statuses 0 and 1 so the list keeps their last shown
                // state. Other cameras take every status.
                if (LowPowerUtils.isLowPower(did)) {
                    if (notifi_msgType != 0) {
                        if (notifi_msgType != 1) {
                            LocalCameraData.upDateCameraStatus(did, notifi_msgType);
                            upDateDataHandler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    LocalCameraData.upDateCameraStatus(did, notifi_msgType);
                    upDateDataHandler.sendEmptyMessage(1);
                }
                // When the camera saved as the alarm target is online, the target is reset to "0"
                // and the player opens in alarm mode.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    Map<String, Object> map = LocalCameraData.listItems.get(i);
                    String camera_did = (String) map.get("cameraid");
                    if (camera_did.equalsIgnoreCase(AlarmStartSharedPreferenceUtil.getAlarmDID(mContext))) {
                        int status = (Integer) map.get("pppp_status");
                        if (status == 2) {
                            AlarmStartSharedPreferenceUtil.putAlarmDID(mContext, "0");
                            goPlayActivity(i, 1);
                        }
                    }
                }
            }
        });

    }

    private void getAiDiscernInfo(String did, String pwd) {
        LogTools.debug("ai_camera_config","(API)：get token did=" + did);
        // Asks the AI helper for a token 500 ms later.
        AiHelper.apply(new AiRequest.Builder()
                .setSurport(true)
                .setUid(did)
                .setPwd(pwd)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.getToken)
                .build());
    }

    private void clearAiCache() {
        LogTools.debug("ai_camera_config","(API)：clear cache");
        AiHelper.apply(new AiRequest.Builder()
                .setSurport(true)
                .setDelayMsExe(500)
                .setCmd(AiConfig.AI_CMD.clear_cache)
                .build());
    }

    public void setPPPPSnapshotNotify(String did, final byte[] imgbuf, int str_len) {
        final String did_ = did;

        // A buffer that does not decode to an image is dropped. Saving happens on the pool.
        final Bitmap bmp = BitmapFactory.decodeByteArray(imgbuf, 0, str_len);
        if (bmp == null) {
            return;
        }
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapUtils.saveBmpToSDcard(did_, bmp);
                } catch (Exception e) {
                }
            }
        });
    }

    public void upCameraUserList(String did, String pwd, boolean ischange) {
        if (ischange) {
            Native_CGI.updateDevicePushUser(did, pwd);
        }
    }

    // Firmware strings live in the "system_firm" preferences. "0" is the default for unknown ids,
    // and mContext must be this activity because of the cast.
    private String getSystemVer(String did) {
        String ver;
        ver = ((Activity) mContext).getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
        return ver;
    }

    // Passes the id and ccid to changePushHandler's 4G lookup.
    public void update4GInfo(String did, String ccid) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("ccid", ccid);
        Message msg2 = changePushHandler.obtainMessage();
        msg2.what = 1001;
        msg2.obj = bundle;
        msg2.sendToTarget();
    }

    // Waits 6 s on the pool before telling the index fragment to redraw with againCount. Any
    // failure, such as the fragment not being attached, is only printed.
    public void refreshCamera(final int againCount) {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(6000);
                    ((MenuIndexFragment) fragList.get(1)).updateListStatusView(againCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Both buttons only close the dialog.
    private void showExitLoginDialog() {
        Thread mLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.exitlogin_again));
        builder.setPositiveButton(getResources().getString(
                com.pay.library.R.string.str_ok),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(
                com.pay.library.R.string.str_cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pop-up ad appears 500 ms after the window attaches.
        Message msg = rHandler.obtainMessage();
        msg.what = 13;
        rHandler.sendMessageDelayed(msg, 500);
    }
    Handler nvssensorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The fields are mapped on storage: the id holds the callback's abc value, stored as
            // type. The name holds the name, stored as password. The type holds type1, stored as
            // status.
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

    // Page switches. 200 shows messages, 201 the device index and 202 "mine". Each one sets the
    // toolbar and the add-icon flag, lays the pager out, and refreshes red points or balance.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. The databases and exit receiver come before getCameraList, which must
        // precede the BridgeService bind whose connection starts login. The views, fragments and
        // listeners follow.
        super.onCreate(savedInstanceState);
        LanguageOriginUtil.save();
        BaseApplication.getInstance().addActivity(this);
        LogTools.jniLog(Custom.showJni);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Constants.SCREENWIDTH = wm.getDefaultDisplay().getWidth();
        Constants.SCREENHIGHT = wm.getDefaultDisplay().getHeight();
        LocaleUtils.initLan(this);
        setContentView(vstc.CSAIR.client.R.layout.activity_homemain);
        mContext = this;
        hasCheckDualauthentication = false;
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        LogTools.debug("common", "Lowpower：init low server (home create)");
        DualauthenticationUtils.initLowServer();
        LoginData.LOGIN_SUCESS_USERID = userid;
        RemoteBp.smartInit(ReflectionBn.class.getPackage().getName() + "." + ReflectionBn.class.getSimpleName(), new RemoteBn());
        // "isexit" stays true while the home screen is alive. onDestroy and the double-back exit
        // set it to false.
        MySharedPreferenceUtil.putBoolean(this, "isexit", true);
        dbUtil = new DatabaseUtil(getApplicationContext());
        actDB = new ACTOneByOneDB(getApplicationContext());
        loginDB = new LoginTokenDB(getApplicationContext());
        MenuIndexFragment.setupdateInterface(this);
        IHomeMainHelper.L().getDBName(this, loginDB, dbUtil, actDB);
        if (broadcast == null) {
            broadcast = new exitAppBroadcast();
            registerReceiver(broadcast, new IntentFilter("com.eye4.exit"), BROADCAST_PERMISSION, null);
        }
        getCameraList();
        Intent it = new Intent();
        it.setClass(mContext, BridgeService.class);
        // The bind is asynchronous. Login starts only in mConn.onServiceConnected.
        mContext.bindService(it, mConn, Context.BIND_AUTO_CREATE);
        mContext.bindService(new Intent(mContext, SmartService.class), smartConn, Context.BIND_AUTO_CREATE);
        DualauthenticationLocalManager.getInstance().msgBindService();
        AiHelper.initAi();//初始化AI
        setDataVib();
        initViews();
        initValues();
        initListener();
        MqttUtil.checkUpdate(this);
        // On devices where SystemUtil.isHW() is true, the store's app update client also checks
        // for an update.
        if (com.common.util.SystemUtil.isHW()) {
            AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(this);
            appUpdateClient.checkAppUpdate(this, new UpdateCallBack(appUpdateClient, this));
        }

        SmartHomeUtils.getInstance().reInit(this);
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                String wifiName = WifiUtils.getCurrentSSIDName(this).replace("\"", "");
                // A Wi-Fi SSID starting with "IPC" marks the network as not usable. Other Wi-Fi
                // and mobile connections mark it usable, and no connection marks it unusable.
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

    // Registers or unregisters the Wi-Fi receiver for scan, signal, state and connectivity
    // changes. Errors, such as unregistering twice, are swallowed.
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
                mContext.registerReceiver(wifiReceiver, mWifiFilter);
            } else {
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void ation() {
        // Reshows an existing progress dialog, or creates one and starts a new download.
        if (!isSDCardValid()) {
            return;
        }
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
        MenuWoFragment menuWoFragment = (MenuWoFragment) fragList.get(2);
        menuWoFragment.setMenuWoRedTipCallBack(new menuWoRedTipCallBack());
        menuAdapter = new MenuAdapter(getSupportFragmentManager(), fragList);
        am_viewpager.setAdapter(menuAdapter);
        // A limit of 2 keeps all three pages in memory, so the casts by index always find live
        // fragments.
        am_viewpager.setOffscreenPageLimit(2);
        // An "openMsg" launch starts on the message page and refreshes messages after 2 s.
        if (getIntent().getBooleanExtra("openMsg", false)) {
            ahm_toolbar_linear.setVisibility(View.GONE);
            am_viewpager.setCurrentItem(0);
            ahm_radiogroup.setMessageChecked();
            menuUpdateHandler.sendEmptyMessage(200);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VstCamMsgHelper.l().refrashMsg(mContext);
                }
            }, 2000);
        } else {
            ahm_radiogroup.setHomeChecked();
            am_viewpager.setCurrentItem(1);
        }

        FixedSpeedScroller scroller = new FixedSpeedScroller(mContext);
        // A scroll duration of 0 makes page switches instant.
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

    // Hides the rotate button for 0 or 1 cameras and shows it for any larger count.
    private void setAddOrLayoutButton(int viewid) {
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
                ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                // The scan screen opens only when reqPermission returns false for the camera
                // permission.
                if (reqPermission(Manifest.permission.CAMERA)) {
                    return;
                }
                Intent intent = new Intent(mContext, ScanAddActivity.class);
                intent.putExtra("isNewDeviceFound", isNewDeviceFound);
                // SCAN_QR_REQUEST is the request code used for the result coming back from
                // ScanAddActivity.
                startActivityForResult(intent, SCAN_QR_REQUEST);
                break;
            case vstc.CSAIR.client.R.id.ihmtb_rotate_iv://编辑按钮
                // The AP setup screen opens only when reqPermission returns false for location.
                if (!reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startActivity(new Intent(mContext, CsairApActivity.class));

                }
                break;
            case vstc.CSAIR.client.R.id.updatebutton:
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
                // Toggles the update details and their show or hide icon.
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
                saveUpdateVer(ver);
                update_rl.setVisibility(View.GONE);
                break;
        }
    }

    public void switchToMsg() {
        MySharedPreferenceUtil.putBoolean(mContext, "add_icon_hide", false);
    }

    // Strips the quotes Android puts around SSIDs. When Wi-Fi is not connected it turns Wi-Fi on
    // and returns an empty string.
    public String getCurrentSSID() {
        WifiAdmin wifiAdmin = new WifiAdmin(mContext);
        String ssid = "";
        boolean iswifi = PublicDefine.isWiFiConnect(mContext);
        if (iswifi) {
            ssid = wifiAdmin.getWifiInfo().getSSID();
            if (ssid != null && ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        } else {
            LogTools.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(mContext, true);
        }
        return ssid;
    }

    private void setDataVib() {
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
                if (jsonArray.length() != count) {
                    if (updateID.equals("7") && errorCode.equals("0")) {
                        dbUtil.deleteRZIZIGBEEDataForDid(deviceid);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        String cmd = jsonObj.getString("cmd");
                        // "01 02 03 04 05 06 07 08 09 0A" becomes command "0102030405060708" with
                        // extra "09 0A".
                        String[] split = cmd.split(" ");
                        String cmd2 = "";
                        // 前8段拼成命令，第9、10段为附加值
                        for (int j = 0; j < 8; j++) {
                            cmd2 += split[j];
                        }
                        dbUtil.insertRZIZIGBEEData(deviceid, devType, cmd2, split[8] + " " + split[9], jsonObj.getString("name"), "admin");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list view mode is updated on the UI thread.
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
            // Created once with a 30000 ms timeout that reports to this activity's onTimeOut, and
            // not shown while finishing.
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 30000L, this);
        }
        if (!isFinishing())
            cProgressDialog.show();
    }

    private void stopProgressDialog() {
        if (cProgressDialog != null) {
            if (cProgressDialog.isShowing()) {
                cProgressDialog.dismiss();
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
            // The "mine" red point is left alone while that page is open.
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
            // Index 1 is always the device index fragment.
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
        // Stopping clears low-power click marks and closes the forced-logout dialog.
        LocalCameraData.clearLowPowerClickStatus();
        ForcedLogoutDialogHelper.L().dissmiss();
    }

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

    private String downloadurl = null;
    private String downloadhash = null;

    private NewWifiReceiver wifiReceiver;

    private String smartType;
    MediaPlayer sensorMediaPlayer = null;
    // Only type 2 has a sound. Types 0 and 1 set id -1 and return without playing.
    private void PlaySound(int type, int number) {
        int id = -1;
        switch (type) {
            case 0:
                // 暂无对应的提示音
                isZh();
                id = -1;
                break;
            case 1:
                isZh();
                id = -1;
                break;
            case 2:
                id = vstc.CSAIR.client.R.raw.sensor_alarm;
                break;
        }
        if (id == -1)
            return;

        LinkCameraSound.getInstance().playSound(id, number, mContext);
    }
    public void sensorAlarmSound(int type) {
        // Type 1 saves the music volume, raises it to the maximum and loops the alarm. Type 2
        // restores the volume and releases the player. A failure releases the player.
        if (type == 1 && sensorMediaPlayer == null) {
            this.mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            currentVolume = this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            sensorMediaPlayer = MediaPlayer.create(mContext, vstc.CSAIR.client.R.raw.sensor_alarm);	//重复播放的声音效果
            sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            sensorMediaPlayer.setLooping(true);
            sensorMediaPlayer.start();
        }

        try {
            if (type == 2 && sensorMediaPlayer != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                sensorMediaPlayer.stop();
                sensorMediaPlayer.prepareAsync();
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }
        } catch (Exception e) {
            if (sensorMediaPlayer != null) {
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }
        }
    }

    private void getCameraPwd(String did) {
        dbUtil.open();
        Cursor cursor = dbUtil.getPwdCamera();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String uid = cursor.getString(0);
                String pwd = cursor.getString(1);
                // Requests a snapshot with the stored password for the row whose uid equals did.
                if (did.equals(uid)) {
                    Native_CGI.getDeviceSnapsHot(uid, pwd);
                }
            }
        }
        cursor.close();
        dbUtil.close();
    }

    private void takePicture(final Bitmap bitmap, final String did) {
        new Thread() {
            public void run() {
                savePicToSDcard(bitmap, did);
            }
        }.start();
    }

    /**
     * Stores the sensor picture on the SD card under eye4/sensorDoor_pic and records it in the database.
     *
     * @param bitmap
     * @param did
     */

    private void savePicToSDcard(Bitmap bitmap, final String did) {
        // Synchronized so concurrent saves do not interleave file and database writes. The file
        // name is minute-date_did.jpg, so two pictures of one device in the same minute share a
        // name.
        synchronized (this) {
            String strDate = getStrDate();

            FileOutputStream fos = null;
            try {
                File bitmapFolder = new File(Environment.getExternalStorageDirectory(), "eye4/sensorDoor_pic");
                if (!bitmapFolder.exists()) {
                    bitmapFolder.mkdirs();
                }
                File bitmapFile = new File(bitmapFolder, strDate + "_" + did + ".jpg");

                fos = new FileOutputStream(bitmapFile);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {

                    fos.flush();

                    dbUtil.open();
                    dbUtil.createSensorPic(did, bitmapFile.getAbsolutePath(), "picture", strDate);
                    dbUtil.close();
                }
            } catch (Exception e) {
                LogTools.d("IHomeMainActivity", "exception:" + e.getMessage());
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private String getStrDate() {
        Date now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH_mm");//设置日期格式
        return df.format(now);
    }

    /**
     * 连按两次返回键退出应用
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Two back presses within 3000 ms exit. For example, a second press 1.5 s after the first
        // exits, while one after 4 s only shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - firstime) > 3000) {
                ToastUtils.showToast(IHomeMainActivity.this, R.string.alert_toast);
                firstime = System.currentTimeMillis();
                return true;
            } else {
                ToastUtils.clearToast();
                MySharedPreferenceUtil.putBoolean(IHomeMainActivity.this, "isexit", false);
                BaseApplication.getInstance().exit0();
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 回调门铃抓图数据
     */
    @Override
    public void getDoorBellData(String did, byte[] data, int len) {
        // The doorbell callback is cleared before decoding, so each call handles one capture.
        BridgeService.setDoorBellToNull();
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, len);

        // 有门铃呼叫，采集图片
        if (bitmap == null) {
            LogTools.e("IHomeMainActivity", "报警抓图失败!");
        } else {
            takePicture(bitmap, did);
        }
    }



    /**
     * 处理设备属性，upnp_status,sys_ver 等
     */
    public void CallBackGetStatus(String did, String result, int cmd) {
        // Only status replies with cmd 24577 are parsed. A reply that fails spitValueError is
        // dropped.
        if (cmd == 24577) {
            if (!MyStringUtils.spitValueError(result))
                return;
            String pwd = LocalCameraData.getCameraParams(did).getPwd();
            MyStringUtils.spitValue(result, "upnp_status=");
            String systemver = MyStringUtils.spitValue(result, "sys_ver=");
            MySharedPreferenceUtil.saveSystemVer(mContext, did, systemver);
            String openwifi = MyStringUtils.spitValue(result, "mac=");
            String defensePlan = MyStringUtils.spitValue(result, "defense_plan=");
            // 密码是否实时生效
            String pwdrealtime = MyStringUtils.spitValue(result, "pwd_change_realtime=");
            //回声消除版本
            String cameraredloble = MyStringUtils.spitValue(result,"EchoCancellationVer");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_echocancel_lationVer",cameraredloble);
            //1:带电机
            String ptz = MyStringUtils.spitValue(result,"haveMotor");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havemotor",ptz);
            //判断啼哭识别
            String cry =MyStringUtils.spitValue(result,"support_cryDetect");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_crycheck",cry);
            //判断是否有wifi
            String wifi =MyStringUtils.spitValue(result,"haveWifi");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havewifi",wifi);
            //网络类型
            String sim =MyStringUtils.spitValue(result,"externwifi");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_nettype",sim);
            String privacy =MyStringUtils.spitValue(result,"support_privacy_pos");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_haveprivacy",privacy);
            //support_focus
            String zoom =MyStringUtils.spitValue(result,"support_focus");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_have_focus",zoom);
            //support_RtspTls
            String support_RtspTls =MyStringUtils.spitValue(result,"support_rtspTls");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_have_alex",support_RtspTls);
            //camera_havetf
            String tf =MyStringUtils.spitValue(result,"haveTf");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havetf",tf);
            //camera_havemic
            String mic =MyStringUtils.spitValue(result,"haveMic");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havemic",mic);
            //camera_havehorn
            String horn =MyStringUtils.spitValue(result,"haveHorn");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havehorn",horn);


            String led =MyStringUtils.spitValue(result,"support_led_hidden_mode");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_led",led);
            //是否支持H265
            String h265 =MyStringUtils.spitValue(result,"support_h264_h265_shift");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_haveh265",h265);

            String wifi_change_realtime =MyStringUtils.spitValue(result,"wifi_change_realtime");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_netwifi",wifi_change_realtime);

            String pixel =MyStringUtils.spitValue(result,"pixel");//分辨率
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_pixel",pixel);

            String pixelShift =MyStringUtils.spitValue(result,"support_pixel_shift");
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_pixel_shift",pixelShift);

            String battery = MyStringUtils.spitValue(result,"batteryRate=");
            MySharedPreferenceUtil.saveBatteryRate(mContext,did,battery);
            String charge = MyStringUtils.spitValue(result,"isCharge=");
            MySharedPreferenceUtil.saveIsCharge(mContext,did,charge);
            //模式
            String devMode = MyStringUtils.spitValue(result,"support_mode_switch=");
            MySharedPreferenceUtil.saveDvMode(mContext,did,devMode);
            //获取oemid
            String oemid =MyStringUtils.spitValue(result,"oem_id=");
            // A quoted oem_id loses its quotes. For one oem_id with pixel shift 1 and pixel 200,
            // upDateDataHandler case 14 sets the multistream value.
            if(oemid != null&&oemid.length() > 0) {
                if (oemid.startsWith("\"")) {
                    oemid = oemid.substring(1, oemid.length() - 1);
                    if(oemid != null&&oemid.toUpperCase().equals("ACEL")){
                        if(null != pixelShift && pixelShift.equals("1") && null != pixel && pixel.equals("200")){
                            Message msg = upDateDataHandler.obtainMessage();
                            msg.obj = did;
                            msg.what = 14;
                            msg.sendToTarget();
                        }
                    }
                }
            }
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_oemid",oemid);
            //判断是否支持激光、强光灯、鸣笛功能
            String camera_havelaser = MyStringUtils.spitValue(result,"hardwareTestFunc");
            if(!camera_havelaser.equals("-1")){
                try{
                    int a = Integer.valueOf(camera_havelaser);
                    String b = Integer.toBinaryString(a);
                    char[] chars_a = b.toCharArray();
                    String laser = String.valueOf(chars_a[5]);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havelaser",laser);
                }catch (Exception e){
                }
            }
            String camera_havlight = MyStringUtils.spitValue(result,"hardwareTestFunc");
            if(!camera_havlight.equals("-1")){
                try{
                    int a = Integer.valueOf(camera_havlight);
                    String b = Integer.toBinaryString(a);
                    char[] chars_a =  b.toCharArray();
                    String light = String.valueOf(chars_a[chars_a.length-3]);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havelight",light);
                }catch (Exception e){
                }
            }
            String camera_havesiren = MyStringUtils.spitValue(result,"hardwareTestFunc");
            if(!camera_havesiren.equals("-1")){
                try{
                    int a = Integer.valueOf(camera_havesiren);
                    String b = Integer.toBinaryString(a);
                    char[] chars_a = b.toCharArray();
                    String siren = String.valueOf(chars_a[chars_a.length-4]);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havesiren",siren);
                }catch (Exception e){
                }
            }
            String camera_redblue = MyStringUtils.spitValue(result,"hardwareTestFunc");
            if(!camera_redblue.equals("-1")){
                try{
                    int a = Integer.valueOf(camera_redblue);
                    String b = Integer.toBinaryString(a);
                    char[] chars_a = b.toCharArray();
                    String siren = String.valueOf(chars_a[chars_a.length-10]);
                    MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_have_redblue",siren);
                }catch (Exception e){
                }
            }


            String ai = MyStringUtils.spitValue(result,"support_Face_Recognition");//人脸识别
            LogUtils.i("did-" + did + "-" + ai);
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai",ai);
            // The AI token is fetched only once per preload flag, which threadNotifyPPPMsg sets
            // when a camera comes online.
            if (ai != null && "1".equals(ai)) {
                if (AiConfig.preloadAi) {
                    AiConfig.preloadAi = false;
                    getAiDiscernInfo(did, pwd);
                }
            }

            String support_humanDetect = MyStringUtils.spitValue(result,"support_humanDetect");//人形识别
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_havehuman_detect",support_humanDetect);

            String support_smokeDetect = MyStringUtils.spitValue(result,"support_smokeDetect");//烟感识别
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_smoke",support_smokeDetect);

            String support_departDetect = MyStringUtils.spitValue(result,"support_departDetect");//脱离识别
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_depart",support_departDetect);

            String support_faceDetect = MyStringUtils.spitValue(result,"support_faceDetect");//人脸识别
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_face",support_faceDetect);

            String support_humanoidFrame = MyStringUtils.spitValue(result,"support_humanoidFrame");//人形框
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_human_frame",support_humanoidFrame);

            String support_voiceTypedef = MyStringUtils.spitValue(result,"support_voiceTypedef");//声音识别
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_voice",support_voiceTypedef);

            String support_motionArea = MyStringUtils.spitValue(result,"support_motionArea");//智能移动侦测
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"camera_ai_area",support_motionArea);


            /***双人认证***/
            String dualauthentication = MyStringUtils.spitValue(result,"DualAuthentication");//双人认证
            MySharedPreferenceUtil.saveDeviceInformation(mContext,did,"device_dualauthentication_support",dualauthentication);
            if (dualauthentication != null && "0".equals(dualauthentication)){
                if (ai != null){
                    "1".equals(ai);
                }
            }

            /***4G模组与低功耗***/
            String support4gModule = MyStringUtils.spitValue(result,"support_4G_module");//4G模组
            String support_low_power = MyStringUtils.spitValue(result,"support_low_power");//低功耗
            LogTools.debug("common","Model：cgi did=" + did + ", support_low_power=" + support_low_power +", support_4G_module=" + support4gModule);
            MySharedPreferenceUtil.saveSupportLowPower(mContext,did,support_low_power);
            // Low-power values 2 or 4 save model DB1-4G, and 1 or 3 save DB1. All four start a 10
            // s keep-alive. The model is rewritten only when it changed.
            if (support_low_power.equals("2") || support_low_power.equals("4")){//低功耗(额外支持4G模组的)
                /**AI 低功耗 保活心跳包 10 sec*/
                NativeCaller.MagLowpowerKeepDeviceActive(did, 10);//低功耗心跳包
                if (!MySharedPreferenceUtil.getLowerPowerModel(mContext,did).equals("DB1-4G")){
                    LogTools.debug("common","Model：save did=" + did +", model=DB1-4G");
                    MySharedPreferenceUtil.saveLowerPowerModel(mContext,did,"DB1-4G");
                    MySharedPreferenceUtil.saveModel(mContext,did,"DB1-4G");
                    DualauthenticationUtils.updateCameraInfoForModel(mContext,did,"DB1-4G",null);
                }
            }else if(support_low_power.equals("1") || support_low_power.equals("3")){//低功耗

                /**AI 低功耗 保活心跳包 10 sec*/
                NativeCaller.MagLowpowerKeepDeviceActive(did, 10);//低功耗心跳包
                if (!MySharedPreferenceUtil.getModel(mContext,did).equals("DB1")){
                    LogTools.debug("common","Model：save did=" + did +", model=DB1");
                    MySharedPreferenceUtil.saveModel(mContext,did,"DB1");
                    DualauthenticationUtils.updateCameraInfoForModel(mContext,did,"DB1",null);
                }
            }
            // 4G module values 1 to 4 set model "4G" unless a DB1 model is already saved, and then
            // send a command through trans_cmd_string.
            if (support4gModule.equals("1")||support4gModule.equals("2")||support4gModule.equals("3")||support4gModule.equals("4")) {
                if (!MySharedPreferenceUtil.getModel(mContext,did).equals("DB1-4G") && !MySharedPreferenceUtil.getModel(mContext,did).equals("DB1") && !MySharedPreferenceUtil.getLowerPowerModel(mContext,did).equals("DB1-4G")){
                    LogTools.debug("common","Model：save did=" + did +", model=4G");
                    MySharedPreferenceUtil.saveModel(mContext,did,"4G");
                }
                NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=" + 2138 +
                        "&command=" + 0 + "&loginuse=admin&loginpas=" + pwd + "&user=" +
                        "admin&pwd=" + pwd, 1);
            }
            MySharedPreferenceUtil.saveReboot(mContext, did, pwdrealtime);
            // 更新本地设备system ver
            LocalCameraData.upDateCameraSystemFrim(did, systemver);
            String mac = openwifi;
            // The mac loses its quotes only when longer than two characters.
            if (openwifi.length() > 2) {
                if (openwifi.startsWith("\"")) {
                    mac = openwifi.substring(1, openwifi.length() - 1);
                }
            }
            if (systemver != null) {
                StringUtils.getIsH264(mContext, did, systemver);
            }

            String type_link = "";
            int type_zoom = 0;
            // Link type "1" for alarm-capable firmware and zoom 1 for focus-capable firmware.
            // DeviceTypeHandler writes both.
            if (SystemVer.supportAlarm(did, systemver)) {
                type_link = "1";
            } else {
                type_link = "0";
            }
            if (SystemVer.isSupportFocus(did, systemver)) {
                type_zoom = 1;
            } else {
                type_zoom = 0;
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putString("type_link", type_link);
            bundle.putInt("type_zoom", type_zoom);
            bundle.putString("type_denfense", defensePlan);
            bundle.putString("mac", mac);
            message.setData(bundle);
            DeviceTypeHandler.sendMessage(message);
        }
    }

    public void CallBackGetCameraPam(String did, String result, int cmd) {
        IHomeMainHelper.L().CallBackGetCameraPam(mContext, loginDB, dbUtil, did, result, cmd);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogTools.i("IHomeMainActivity", "onItemClick:" + position);
        goPlayActivity(position, 0);
    }

    @Override
    public void CallBackMessage(String nvsid,String name, int type,int sensorid1,int sensorid2,int sensorid3, int type1,int status,int showvis,int abc) {
        // abc 0 with type 32 deletes the NVS's sensors, and abc 31 sends tag 7 after 1 s. Type 0
        // stops here, and sensor ids all 0 or all 255 are ignored.
        if (abc == 0 && type == 32) {
            dbUtil.open();
            dbUtil.deleteSensorByUID(nvsid);
            dbUtil.close();
        }
        if (abc == 31){
            Message message = new Message();
            message.obj = nvsid;
            updateSensorHandler.sendMessageDelayed(message,1000);
        }
        if (type == 0) {
            return;
        }
        if ((sensorid1 == 0 && sensorid2 == 0 && sensorid3 == 0) || (sensorid1 == 255 && sensorid2 == 255 && sensorid3 == 255))
            return;

        Message msg = new Message();
        Sensor sensor = new Sensor();

        sensor.setId(abc);
        sensor.setBinddevice(nvsid);
        sensor.setName(name);
        sensor.setStatus(status);
        sensor.setPresetid(showvis);
        sensor.setType(type1);
        sensor.setSensorid1(sensorid1);
        sensor.setSensorid2(sensorid2);
        sensor.setSensorid3(sensorid3);
        msg.obj = sensor;
        nvssensorHandler.sendMessage(msg);
    }

    @Override
    public void nvsCameraListback(String did, String name,int status,
                                  String cameraparam, String snap,String pwd,int bean) {
        // Each NVS camera report goes to upDateDataHandler case 7. bean becomes isEnd.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("nvsid",did);
        bundle.putString("cameraid", cameraparam);
        bundle.putString("camera_name", name);
        bundle.putString("camera_pwd",pwd);
        bundle.putInt("isEnd",bean);
        message.setData(bundle);
        message.what = 7;
        upDateDataHandler.sendMessage(message);
    }

    public Handler MediaPlayerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The what value is the sensorAlarmSound type: 1 starts and 2 stops.
            int alarmType = msg.what;
            sensorAlarmSound(alarmType);
        }

    };

    /**
     * 网络出错弹窗提示
     */
    private NetWorkErrDialog dialogErrNetWork;

    // Time of the last back press, for the 3000 ms double-back check.
    private long firstime;

}
