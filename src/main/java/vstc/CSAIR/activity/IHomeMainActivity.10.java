package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.IHomeMainHelper;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.dualauthentication.crl.VoiceDefine;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface
        , ZigbeeInterface
        , CustomProgressDialog.OnTimeOutListener
        , ApNotify
{
    /**
     * 添加摄像头的广播（监控）
     */
    class CameraInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            int tag = intent.getIntExtra("camera_option", 0xffff);
            if (tag == 0xffff) return;
            if (tag == 10){
                // Tag 10 copies the current new-style auth key before reconnecting, so the device
                // list reload below runs with that key and the stored userid.
                loginResultNew = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                authenticationConnectHandler.sendEmptyMessage(0);
                getDeviceListAgain(loginResultNew,userid);
                return;
            }
            if (tag==11) {
                String cameraid = intent.getStringExtra("cameraid");
                int resume = intent.getIntExtra("voice_wifi_resume", 0);

                // The password is masked in every log line in this receiver. Keep it masked when
                // adding logs.
                LogTools.debug("common","add camera：--->server ADD_CAMERA_REFRESH did="+cameraid+", pwd=***, wifiSwitch="+resume);

                // mRefreshDevice is a static field and may be unset when this receiver fires, so
                // each refreshStatus call is guarded.
                if (mRefreshDevice!=null){
                    mRefreshDevice.refreshStatus(91);
                    mRefreshDevice.refreshStatus(96);
                }
                if (SystemVer.supportAlarm(cameraid, getSystemVer(cameraid))) {    //判断系统版本号的安防参数
                    if (mRefreshDevice!=null)
                    mRefreshDevice.refreshStatus(102);
                    LocalCameraData.getCurrentLinkCamera(cameraid);
                }
                // The rotate icon only shows when two or more cameras are listed. Zero or one
                // camera hides it.
                int size = LocalCameraData.listItems.size();
                if (size == 0 || size == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                }

                // A wifi-resume value of 1 or 4 triggers a full refresh with mode 1. Any other
                // value only re-queries system params (type 13) for each listed camera.
                if((resume == 1) || (resume == 4))
                {
                    refreshCamera(1);
                }
                else
                {
                    for (int j = 0; j<size; j++){
                        String cidname = (String) LocalCameraData.listItems.get(j).get("cameraid");
                        // List entries with a null or empty "cameraid" are skipped so no native
                        // call gets a blank id.
                        if (cidname != null && !cidname.isEmpty()) {
                            NativeCaller.PPPPGetSystemParams(cidname, 13);
                        }
                    }
                }

            }
            else if(tag == 9)
            {
                // Tag 9 handles the voice/AP wifi flow. did_resume may be null when the extra is
                // absent, which is checked before the loop.
                ArrayList<String> did_resume =  intent.getStringArrayListExtra("voice_did_resume");
                int resume = intent.getIntExtra("voice_wifi_resume", 0);

                LogTools.debug("common", "voice freash：AP有路由 WIFI设置 didResume=" + did_resume + ", wifiSwitch=" + resume);

                // Resume 1 only reconnects low-power devices. Resume 2 may also re-register each
                // resumed id with the dual-authentication manager and set the VOICE_SET_WIFI flag.
                if(resume == 1)
                {
                    LogTools.debug("common", "voice freash：AP有路由");
                    DualauthenticationUtils.lowpower_reLowPower_reConnect();
                }
                else if(resume == 2)
                {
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
                                // This is called for each resumed id before it is registered with
                                // the binding manager below.
                                LocalCameraData.getCameraPwd(did);

                                DualauthenticationLocalManager.getInstance().checkBind().setListen(null).addUidMap(did, "", "0", 0L, 10, 1, true);
                            }
                        }
                    }

                    if (DualauthenticationUtils.netAp(mContext))
                    {
                        VoiceDefine.VOICE_SET_WIFI = true;

                        LogTools.debug("common", "voice freash：WIFI设置 VoiceDefine.VOICE_SET_WIFI=" + VoiceDefine.VOICE_SET_WIFI);
                    }
                }

                // Tag 9 always ends with a refresh in mode 5, whatever the resume value was.
                refreshCamera(5);
            }

            // Name, id and password are read for every tag that reaches here. Tags 11 and 9 also
            // fall through to this point, but they match none of the branches below.
            String cameraName = intent.getStringExtra("camera_name");
            String cameraid = intent.getStringExtra("cameraid");
            String cameraPwd = intent.getStringExtra("camera_pwd");
            if (cameraid == null) {
                return;
            }

            // Tag 2 edits a camera, possibly changing its id. The rest of the edit runs only when
            // both the database row and the in-memory list update succeed.
            if (tag == 2) {//修改摄像头名称参数
                String pushType = intent.getStringExtra("camera_push2");
                String oldid = intent.getStringExtra("camera_old_id");
                boolean isPwdSuessce = intent.getBooleanExtra("isPwdSuessce", false);
                // The old password is kept only when the password change reported success, so the
                // success message carries "oldPwd" only in that case.
                final String oldPwd = isPwdSuessce ? intent.getStringExtra("oldpwd") : null;
                if(IHomeMainHelper.L().UpdataCamera2db(dbUtil,oldid, cameraName, cameraid , "admin", cameraPwd,"0", pushType,"-1")
                        &&LocalCameraData.UpdateCamera(oldid, cameraName, cameraid , "admin", cameraPwd)) {//数据库修改ID号
                    if (mRefreshDevice!=null)
                    mRefreshDevice.refreshStatus(92);

                    // Stop the P2P session before restarting it, so the new id and password take
                    // effect instead of leaving the old session running.
                    DualauthenticationUtils.stopPPPPAuto(cameraid);
                    LogTools.debug("common","start/stop ppp：edit camera (start) did="+cameraid+", pwd=***");
                    startPPPP(cameraid, "admin", cameraPwd);

                    // loginDB is opened and closed around each single insert, and this pattern
                    // repeats in every branch. Keep the close, or the handle stays open.
                    loginDB.open();
                    loginDB.insertNoInspectDid(cameraid, 0);
                    loginDB.close();
                    LocalCameraData.updateCameraInfo(cameraid,cameraName,cameraPwd);//修改设备名
                    int modifyDeviceType = intent.getIntExtra("modify_device_type",0);
                    // A modify_device_type of 1 skips the server rename and only updates the local
                    // copy.
                    if(modifyDeviceType != 1) {
                        final String name  = cameraName;
                        final String camera = cameraid;
                        final String pwd = cameraPwd;
                        // The server call runs on its own thread. The values it needs are captured
                        // into final locals because the lambda cannot read the changing outer
                        // variables.
                        new Thread() {
                            @Override
                            public void run() {
                                // userid is re-read from preferences on this background thread,
                                // and it overwrites the activity field.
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
                                                // A failed rename posts message 6 to AddCameraResult
                                                // and also sends the code and JSON to rHandler for
                                                // display.
                                                if (code != 200) {//修改失败
                                                    AddCameraResult.sendEmptyMessage(6);
                                                    Message message = rHandler.obtainMessage();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("code", code);
                                                    bundle.putString("json", json);
                                                    message.setData(bundle);
                                                    message.sendToTarget();
                                                } else {  //修改成功
                                                    Message msg = TextHandler.obtainMessage();
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("did", camera);
                                                    bundle.putString("pwd", pwd);
                                                    bundle.putString("user", "admin");
                                                    if (isPwdSuessce) {//密码修改成功
                                                        bundle.putString("oldPwd", oldPwd);
                                                    }
                                                    msg.obj = bundle;
                                                    // Success goes to TextHandler as what=2, with a
                                                    // Bundle in obj rather than setData. The receiver
                                                    // must read it from msg.obj.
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
                MySharedPreferenceUtil.removeDeviceInformation(IHomeMainActivity.this, cameraid, "save_device_pwd_key");

                // Unlike tag 2, the results of these two updates are not checked, and the P2P
                // restart below runs regardless of them.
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
                // The time is stored as "yyyy-MM-dd HH:mm:ss" in a fixed locale, so digits and
                // format stay the same whatever the device language.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                final String currentTime = format.format(System.currentTimeMillis());
                MyDBUtils.getDbUtils(mContext).forInsertTime(cameraid, currentTime);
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
                IHomeMainHelper.L().addCamera2db(dbUtil, cameraName, cameraid, "admin", cameraPwd, "0","0", "0","-1");

                DualauthenticationData.getInstance().putPermissionTodb(cameraid, cameraPermission);
                DualauthenticationData.getInstance().putDualAuthenticationStatusTodb(cameraid, dualAuthenticationStatus);
                // Only a "camera_major" camera whose config status is 1 joins the list of pending
                // checks. A null or empty permission never qualifies.
                if (cameraPermission != null && !cameraPermission.isEmpty() && cameraPermission.equals("camera_major") && (DualauthenticationData.getInstance().getCameraConfigStatus(cameraid) == 1)) {//主路--添加到查询待办事项的列表中
                    DualauthenticationData.getInstance().addCheckLawsUid(cameraid);
                }

                loginDB.open();
                loginDB.insertNoInspectDid(cameraid, 0);
                loginDB.close();
                tags.add(cameraid);
                LocalCameraData.listItems.size();

                // Alarm cameras get a second database row with device type "1". Every added camera
                // first gets a type "0" row above.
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
                new Thread() {
                    @Override
                    public void run() {
                        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        String model = MySharedPreferenceUtil.getModel(mContext, did);
                        String rParams = ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name, did, pwd, "0", model);
                        String rParamsV2 = null;
                        String url = "https://api.camhub.example/device/add";
                        // A camera_major device uses the v2 add endpoint, and that request sends
                        // an empty password and the userid as the last parameter instead of the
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
                                switch (code) {
                                    // On 200, the device mark and activation time are saved if
                                    // present. A JSON parse error is logged and does not undo the
                                    // success message already sent.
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
                                        // The password key comparison runs on a separate thread so
                                        // the callback thread is not held up.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(did, pwd);
                                            }
                                        }.start();
                                        break;
                                    // A 401 means the account is logged in elsewhere. It shows the
                                    // forced-logout dialog, and if client_name or last_time is
                                    // missing the dialog is skipped.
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
                                    // A 403 is ignored on purpose: no failure message is sent.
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
                if (size2 == 0 || size2 == 1) {
                    ihmtb_rotate_iv.setVisibility(View.GONE);
                } else {
                    ihmtb_rotate_iv.setVisibility(View.VISIBLE);
                }

                for (int j = 0; j<size2; j++){
                    String cidname = (String) LocalCameraData.listItems.get(j).get("cameraid");
                    if (cidname != null && !cidname.isEmpty()) {
                        NativeCaller.PPPPGetSystemParams(cidname, 13);
                    }
                }
            }
            else if (tag == -1)
            {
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

                // Low-power cameras are not restarted here. They rely on the low-power reconnect
                // just above.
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

                // Ends with a refresh in mode 1, the same mode used by tag 11 for resume values 1
                // and 4.
                refreshCamera(1);
            }
        }
    }

    public static RefreshDeviceInterface mRefreshDevice;
    public ImageView ihmtb_rotate_iv;                      //旋转控制的图片
    private LoginTokenDB loginDB;
    private Context mContext;
    private Handler authenticationConnectHandler;
    private String loginResultNew;                       //服务器返回的Authkey
    private String userid;                  //用户userid
    private DatabaseUtil dbUtil;
    private Set<String> tags ;
    private Handler AddCameraResult;
    private Handler TextHandler;

    protected Handler rHandler;
    private boolean isAddNewCamera;

}
