package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import com.common.R;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.itf.ActionCall;
import com.common.manager.UpdateManager;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import elle.home.shake.ShakeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.affair.PushAffair;
import vstc.CSAIR.data.SensorDoorData;
import vstc.CSAIR.data.SharedFlowData;
import vstc.CSAIR.data.UpDataInfo;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.VstCamMsgHelper;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.mk.cameraplay.CameraPlayActivity;
import vstc.CSAIR.mk.dualauthentication.ap.ApManager;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.CSAIR.mk.utils.CameraForceUpdateTools;
import vstc.CSAIR.mk.voicerecog.common.VoiceHomeResultDialog;
import vstc.CSAIR.permissions.console.PrivacyManager;
import vstc.CSAIR.push.DoorBellAlarmActivity;
import vstc.CSAIR.push.LockAlarmActivity;
import vstc.CSAIR.push.TakePicDoorBellPushActivity;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.receiver.AlarmInfoBroadCastReceiver;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.IndexBottomView;
import vstc.device.smart.service.SmartHomeUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.SystemUtil;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener, DoorBellCallBackInterface , AdapterView.OnItemClickListener , SensorListActivityAllDataInterface, NVSCameraListInterface, UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {

    public static RefreshDeviceInterface mRefreshDevice;

    public interface RefreshDeviceInterface {
        void refreshStatus(int status);
    }

    class exitAppBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {            
            BaseApplication.getInstance().exit();
            finish();
        }

    }
    private Context mContext;

    private Handler getHandler;

    private CameraInfoReceiver receiver;

    private MyDelBroadReciver delreceiver;

    private IHomeMainActivity.exitAppBroadcast broadcast;

    private AlarmInfoBroadCastReceiver alarmreceiver;

    public static boolean isNeed = false;

    private ServiceConnection mConn;

    public Handler MediaPlayerHandler;

    private BridgeService mBridgeService;

    private Handler SensorStatusHandler;

    Handler menuUpdateHandler;

    private android.os.Handler upDateDataHandler;

    public static IndexBottomView ahm_radiogroup;

    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;

    @Override
    public void onResume() {
        super.onResume();
        LocalCameraData.clearLowPowerClickStatus();
        upDateDataHandler.sendEmptyMessage(1);
        upDateDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> uidList = DualauthenticationData.getInstance().getCheckLawsUid();
                if (uidList != null && uidList.size() > 0 && !isFinishing()) {
                    for (int i = 0; i < uidList.size(); i++) {
                        String uid = uidList.get(i);
                        String permissionStr = DualauthenticationData.getInstance().getPermission(uid);
                        if (permissionStr != null && !permissionStr.isEmpty() && permissionStr.equals("camera_major")) {
                            int onlineStatus = DualauthenticationData.getInstance().getCameraConfigStatus(uid);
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
                DualauthenticationData.getInstance().clearCheckLawsUid();
            }
        }, 100);

        upDateDataHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
        if (homeChoice != null && homeChoice.length() > 0 && homeChoice.equals("wo")) {
            ahm_radiogroup.setMineChecked();
            menuUpdateHandler.sendEmptyMessage(202);
            DualauthenticationData.getInstance().clearHomeChoice(mContext);
        }
    }

    @Override
    public void onDestroy() {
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
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
        if (mContext != null) {
            mContext.unregisterReceiver(delreceiver);
            mContext.unregisterReceiver(alarmreceiver);
            mContext.unregisterReceiver(receiver);
            mContext.unbindService(mConn);
        }
        AiHelper.releaseAi();
        if (mBridgeService != null) {
            mBridgeService.setUnBindDownloadService();
        }
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("IHomeMainActivity");
        }

        if (broadcast != null)
            unregisterReceiver(broadcast);
        DualauthenticationLocalManager.getInstance().msgUnBindService();
        LogTools.e("IHomeMainActivityvst", " CameraGridActivity onDestroy() 1");
        Intent intent = new Intent();
        intent.setClass(this, BridgeService.class);
        stopService(intent);
        intent = new Intent(mContext, ShakeService.class);
        stopService(intent);
        FreeJNI();
        MySharedPreferenceUtil.putBoolean(IHomeMainActivity.this, "isexit", false);
        cleanExternalCache(this);
        SharedFlowData.setSharedPreference3gFlowData(0.0, getApplicationContext());
        SharedFlowData.setSharedPreferencewifiFlowData(0.0, getApplicationContext());
        ForcedLogoutDialogHelper.L().dissmiss();
        super.onDestroy();
    }

    private void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    private void FreeJNI() {
        LocalCameraData.clearAllData(new ActionCall<String>() {
            @Override
            public void call(String p) {
                DualauthenticationUtils.stopPPPPAuto(p);
            }
        });
        NativeCaller.Free();
    }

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
        UpdateManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1011 && resultCode == -10) {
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
            if (LocalCameraData.listItems.size() == 0) {
                VstCamMsgHelper.l().logout(mContext);
            }
        }
    }

    private void saveUpdateVer(String version) {
        mContext.getSharedPreferences("Localver", 0).edit().putString("ver", version).commit();
    }

    private String getUpdateVer() {
        String ver = mContext.getSharedPreferences("Localver", 0).getString("ver", "0");
        return ver;
    }


    private void checkUpdateFormJson() {//检查更新的json的接口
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

    void update() {
        LogTools.d("IHomeMainActivity", "------------下载完之后安装");
        String dir = Environment.getExternalStorageDirectory().getPath();
        File file = new File(dir, "update.apk");
        if (file.exists() && file.length() > 0) {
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
        Message m = new Message();
        m.what = index;
        downhandler.sendMessage(m);
    }

    Handler downhandler;

    private ProgressDialog progressDialog;

    private int downlaodLength;

    private String downloadurl = null;

    private int fileLength;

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
}
