package vstc.CSAIR.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.common.R;
import vstc.CSAIR.able.ConstantDividerDao;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.ai.able.AiCallBack;
import vstc.CSAIR.push.BabyAlarmActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.ErrResultAllInterface;

import vstc2.nativecaller.NativeCaller;

@SuppressLint("NewApi")
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface,
        IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {
    /**
     * The sensor listeners are static, so one registered listener is shared across all service
     * instances until it is replaced.
     */
    private static SensorAlrmLogBackInterface alrmInterface;
    private static SensorSetCodeInterface setCodeInterface;

    public static DB1NotifyInterface db1NotifyInterface;
    public static OneUpgradePPPPNotifyInterface oneUpgradePPPPNotifyInterface;
    public static BabyCallBackData mBabyCallBack;
    public static BabyCallInterface mBabyCallInterface;
    public static CloudAudioInterface mCloudAudioInterface;
    public static DevicePlanInterface mDevicePlanInterface;
    public static IpcOpenInterface mIpcOpenInterface;
    public static PushTimingInterface mPushTimingInterface;
    /**
     * A second push timing listener lets the AI fragment receive the same callback type alongside
     * the main one.
     */
    public static PushTimingInterface mPushTimingInterfaceForFAiFragment;
    public static SenceInterface mSenceInterface;
    public static SetWifiInterface mSetWifiInterface;
    public static StopP2pLockAlarmInterface mStopP2pLockAlarmInterface;
    public static StudyInterface mStudyInterface;
    public static TimingInterface mTimingInterface;
    public static VideoTimingInterface mVideoTimingInterface;
    public static ZigbeeInterface mZigbeeInterface;
    public static NVSCameraListInterface nvslist;
    private Handler alramHandler = new Handler(){
        public void handleMessage(Message msg) {
            String mDid = (String) msg.obj;
            getCameraPwd(mDid);
        };
    };
    /**
     * Set once a snapshot is requested for an alarm, so the returned image can be told apart from
     * other captures.
     */
    private boolean isTakepic = false;//是否需要抓图
    private AiCallBack mAiCallBack;

    public interface SensorSetCodeInterface {
        void CallBackReCodeMessage(String did, String name, int headcmd, int selfcmd, int linkpreset,
                                   int sensortype, int sensoraction, int channel, int sensorid1, int sensorid2,
                                   int sensorid3);
    }

    public interface SensorAlrmLogBackInterface {
        void AlrmLogBack(String did, String alarmdvsName, int cmd, int armType, int dvsType, int actionType,
                         int time, int nowCount, int nCount);
    }

    public interface DB1NotifyInterface {
        void lowpowerDevMag(String did, int value);
    }

    public interface OneUpgradePPPPNotifyInterface {
        void upgradePPPP(String did, int param1, int param2);
    }

    public interface StopP2pLockAlarmInterface {
        void stopP2pAlarm();
    }

    public interface SenceInterface {
        void senceCallback(String did, String value1, String value2, String value3, String value4);
    }

    public interface IpcOpenInterface {
        void ipcOpenCallback(String did, String value);
    }

    public interface VideoTimingInterface {
        void VideoTimingCallback(String did, String value1, String value2, String value3, String value4,
                                 String value5, String value6, String value7, String value8, String value9,
                                 String value10, String value11, String value12, String value13, String value14,
                                 String value15, String value16, String value17, String value18, String value19,
                                 String value20, String value21, String value22, String value23, String value24);
    }

    public interface DevicePlanInterface {
        void DevicePlanInterfaceCallback(String did, String value1, String value2, String value3, String value4,
                                         String value5, String value6, String value7, String value8, String value9,
                                         String value10, String value11, String value12, String value13,
                                         String value14, String value15, String value16, String value17,
                                         String value18, String value19, String value20, String value21,
                                         String value22, String value23, String value24);
    }

    public interface PushTimingInterface {
        void PushTimingCallback(String did, String value1, String value2, String value3, String value4,
                                String value5, String value6, String value7, String value8, String value9,
                                String value10, String value11, String value12, String value13, String value14,
                                String value15, String value16, String value17, String value18, String value19,
                                String value20, String value21, String value22, String value23, String value24);
    }

    public interface TimingInterface {
        void TimingCallback(String did, String value1, String value2, String value3, String value4,
                            String value5, String value6, String value7, String value8, String value9,
                            String value10, String value11, String value12, String value13, String value14,
                            String value15, String value16, String value17, String value18, String value19,
                            String value20, String value21, String value22, String value23, String value24);
    }

    public interface SetWifiInterface {
        void SetWifiCallBack(String did, int value1, int value2);
    }

    public interface CloudAudioInterface {
        void CloudAudioCallback(String did, byte[] data, int headcmd, int selfcmd, int linkpreset, int sensortype,
                                int sensoraction, int channel, int sensorid1, int sensorid2);
    }

    public interface StudyInterface {
        void StudyCallback(String did, String value1, String value2, String value3, String value4);
    }

    public interface BabyCallInterface {
        void babyCallInterface(String did, String value);
    }

    public interface BabyCallBackData {
        void babyCallbacktodata(String did, String value1, String value2, String value3, String value4,
                                String value5, String value6, String value7, String value8, String value9,
                                String value10);
    }

    /**
     * Each setter replaces any earlier listener; only one listener per kind is kept, and passing
     * null clears it.
     */
    public static void setBabyCallBackData(BabyCallBackData mBabyCallBack) {
        BridgeService.mBabyCallBack = mBabyCallBack;
    }

    public static void setBabyCallInterface(BabyCallInterface mBabyCallInterface) {
        BridgeService.mBabyCallInterface = mBabyCallInterface;
    }

    public static void unBindBabyCallInterface(BabyCallInterface bci) {
        // The listener is cleared only if it is still the one passed in, so a screen that unbinds
        // late cannot remove a listener registered after it.
        if(mBabyCallInterface != null && mBabyCallInterface.equals(bci)){
            mBabyCallInterface = null;
        }
    }

    public static void setStudyInterface(StudyInterface mStudyInterface) {
        BridgeService.mStudyInterface = mStudyInterface;
    }

    public static void setCloudAudioInterface(CloudAudioInterface mCloudAudioInterface) {
        BridgeService.mCloudAudioInterface = mCloudAudioInterface;
    }

    public static void setSetWifiInterface(SetWifiInterface mSetWifiInterface) {
        BridgeService.mSetWifiInterface = mSetWifiInterface;
    }

    public static void setTimingInterface(TimingInterface mTimingInterface) {
        BridgeService.mTimingInterface = mTimingInterface;
    }

    public static void setPushTimingInterface(PushTimingInterface mPushTimingInterface) {
        BridgeService.mPushTimingInterface = mPushTimingInterface;
    }

    public static void setPushTimingInterfaceForFAiFragment(PushTimingInterface mPushTimingInterfaceForFAiFragment) {
        BridgeService.mPushTimingInterfaceForFAiFragment = mPushTimingInterfaceForFAiFragment;
    }

    public static void setDevicePlanInterface(DevicePlanInterface mDevicePlanInterface) {
        BridgeService.mDevicePlanInterface = mDevicePlanInterface;
    }

    public static void setVideoTimingInterface(VideoTimingInterface mVideoTimingInterface) {
        BridgeService.mVideoTimingInterface = mVideoTimingInterface;
    }

    public static void setZigbeeInterface(ZigbeeInterface mZigbeeInterface) {
        BridgeService.mZigbeeInterface = mZigbeeInterface;
    }

    public static void setIpcOpenInterface(IpcOpenInterface mIpcOpenInterface) {
        BridgeService.mIpcOpenInterface = mIpcOpenInterface;
    }

    public static void setSenceInterface(SenceInterface mSenceInterface) {
        BridgeService.mSenceInterface = mSenceInterface;
    }

    public static void setStopP2pLockAlarmInterface(StopP2pLockAlarmInterface mStopP2pLockAlarmInterface) {
        BridgeService.mStopP2pLockAlarmInterface = mStopP2pLockAlarmInterface;
    }

    public static void setStopP2pLockAlarmInterfaceToNull() {
        mStopP2pLockAlarmInterface = null;
    }

    public void unBindDB1NotifyInterface(@NonNull DB1NotifyInterface dbni) {
        // Same rule as the baby listener: db1NotifyInterface is cleared only when it equals the
        // caller's instance.
        if(db1NotifyInterface != null && db1NotifyInterface.equals(dbni)){
            db1NotifyInterface = null;
        }
    }

    public static void setOneUpgradePPPPNotifyInterface(OneUpgradePPPPNotifyInterface oneUpgradePPPPNotifyInterface) {
        BridgeService.oneUpgradePPPPNotifyInterface = oneUpgradePPPPNotifyInterface;
    }

    public static void setOneUpgradePPPPNotifyInterfaceToNull() {
        oneUpgradePPPPNotifyInterface = null;
    }

    /**
     * 人脸检测结果回调
     * @param did
     * @param name
     * @param facejson
     */
    public void CallBack_FaceMessageResult(String did, String name,
                                           byte[] facejson, int facestate, int facesetcmd, int facerecordcmd){

        // Face results are dropped while no AI callback is set.
        if(mAiCallBack !=null){
            mAiCallBack.callBackFaceMessageResult(did, name,facejson,facestate,facesetcmd,facerecordcmd);
        }
    }



    public static void setNVSCameraListInterface(NVSCameraListInterface nvslist)
    {
        BridgeService.nvslist=nvslist;
    }

    public void CallBackTransferCamList(String did, String mac,
                                        int type, int status, String ip, String command, String info){

        // The password field is masked in the log line; the labels name the arguments differently
        // from the parameter names.
        LogTools.logW("CallBackTransferCamList:"+did+",camName:"+mac+",camNum:"+type+",camDid:"
                +ip+",camUser:"+command+",camPwd:***");
        if(nvslist !=null){
            // The argument order differs from this method's own parameters: status is moved to the
            // end.
            nvslist.nvsCameraListback(did, mac, type, ip, command, info, status);
        }
    }
    public void CallBackAlermLogList(String did, String alarmdvsName,
                                     int cmd, int armType, int dvsType, int actionType, int time,
                                     int nowCount, int nCount) {
        LogTools.logW("CallBackAlermLogList--shix  did:"+did+"  alarmdvsname:"+alarmdvsName+"  cmd:"+cmd+"  armtype:"+armType+"  dvstype:"+dvsType+"  actiontype:"+actionType+"  time:"+time+"  nowCount:"+nowCount+"  nCount:"+nCount);
        // Only alarm log entries whose command equals 0x60b5 reach the listener; all others are
        // logged and dropped.
        if(alrmInterface!=null && cmd==0x60b5)
        {
            alrmInterface.AlrmLogBack(did, alarmdvsName, cmd, armType, dvsType, actionType, time, nowCount, nCount);

        }
    }



    // 报警消息信息类处理接口
    public void CallBackAlermMessage(String did, String name, int headcmd,
                                     int selfcmd, int linkpreset, int sensortype, int sensoraction,
                                     int channel, int sensorid1, int sensorid2, int sensorid3) {

        LogTools.LogWe("CallBackAlermMessage=====shix name:"+name+"  headcmd:"+headcmd+"  selfcmd:"+selfcmd+"  linkpreset:"+linkpreset+"  sensortype:"+sensortype+"   sensoraction:"+sensoraction+"   channel:"+channel+"  sensorid1:"+sensorid1+"  sensorid2:"+sensorid2+"  sensorid3:"+sensorid3);


        dbUtil.open();
        String pushversion = null;
        pushversion = dbUtil.fetchAllCamerasPush1(did);
        dbUtil.close();
        // The stored push version must be a numeric string; values above 1 set the flag f that is
        // passed to the home activity for arm, disarm and low-battery events.
        int type = Integer.parseInt(pushversion);
        LogTools.LogWe("pushVersion:"+type);
        boolean f;
        if(type>1){
            f= true;
        }else{
            f= false;
        }
        // Only selfcmd 1 and 3 build the sensor alarm bundle and forward door sensor messages;
        // selfcmd 2 instead hands the device id to alramHandler, which looks up the camera
        // password.
        if (selfcmd == 1||selfcmd==3) {
            LogTools.LogWe("headcmd:"+headcmd+"--selfcmd:"+selfcmd);
            Intent intent = new Intent();
            intent.setAction("com.intent.sensoralrmtype");
            Bundle bu=null;

            // The bundle swaps the keys: "did" receives the name and "uid" receives the device id,
            // and the action is stored as a string under "type".
            if(f){
                bu = new Bundle();
                bu.putString("did", name);
                bu.putString("uid", did);
                bu.putString("type", ""+sensoraction);
                bu.putInt("sensortype", sensortype);
                bu.putInt("sensorid1", sensorid1);
                bu.putInt("sensorid2", sensorid2);
                bu.putInt("sensorid3", sensorid3);
                localHandler.obtainMessage().obj = bu;
            }

            // Sensor type 1 is passed on to the home activity as a door status message, with every
            // received argument unchanged.
            if(sensortype ==1){
                if(homeMainActivity!=null){
                    homeMainActivity.CallBackDoorStatusMessage(did, name, headcmd, selfcmd, linkpreset, sensortype, sensoraction, channel, sensorid1, sensorid2, sensorid3);
                }
            }
        }else if(selfcmd==2){
            // The device id travels as msg.obj, so alramHandler casts obj back to String before
            // calling getCameraPwd.
            Message msg = new Message();
            msg.obj = did;
            alramHandler.sendMessage(msg);
        }

        // Actions 5 and 6 with selfcmd 3 both report the new sensor status through
        // changeCameraSensorStatus; the branches differ only in their log text.
        if(sensoraction==5 &&homeMainActivity!=null&&selfcmd==3)
        {
            LogTools.logW("service 布防返回");

            homeMainActivity.changeCameraSensorStatus(did,sensoraction,f);

        }
        else if(sensoraction==6 &&homeMainActivity!=null&&selfcmd==3){
            LogTools.logW("service 撤防返回");

            homeMainActivity.changeCameraSensorStatus(did,sensoraction,f);

        }
        else if((sensoraction ==1||sensoraction==7||sensoraction==20)&&homeMainActivity!=null&&selfcmd==1){
            LogTools.logW("service 报警返回--------------------");

            Log.e("vst", "CallBackAlermMessage报警返回---------sensortype+"+sensortype);


            LogTools.e("报警=====shix name:"+name+"  headcmd:"+headcmd+"  selfcmd:"+selfcmd+"  linkpreset:"+linkpreset+"  sensortype:"+sensortype+"   sensoraction:"+sensoraction+"   channel:"+channel+"  sensorid1:"+sensorid1+"  sensorid2:"+sensorid2+"  sensorid3:"+sensorid3);
        }

        else if(sensoraction==2&&homeMainActivity!=null)
        {

            homeMainActivity.changetCameraLowbatStatus(did,name,headcmd,selfcmd,linkpreset,sensortype,sensoraction,channel,sensorid1,sensorid2,sensorid3,f);
        }
        else if(sensoraction==14&&homeMainActivity!=null){
            LogTools.logW("service 取消报警"+f);


            if(isRunningForeground(this)){
                String devName = null;
                dbUtil.open();
                Cursor cameras = dbUtil.fetchAllCameras();
                if (cameras != null) {
                    while (cameras.moveToNext()) {
                        String devname = cameras.getString(1);
                        String devid = cameras.getString(2);
                        String user = cameras.getString(3);
                        String pwd = cameras.getString(4);

                        // The comparison here is case-sensitive, while the doorbell branch below
                        // compares ids ignoring case.
                        if(did.equals(devid)){
                            devName = devname;
                            break;
                        }
                    }
                }
                cameras.close();
                dbUtil.close();

                if (devName != null) {
                    if (mStopP2pLockAlarmInterface != null) {
                        mStopP2pLockAlarmInterface.stopP2pAlarm();
                    }
                }
            }
        }

        // 门铃事件处理
        else if(sensoraction == 24){
            Log.e("vst", "p2p action18");
            // When the baby alarm screen is already in front, the event is pushed into it;
            // otherwise a new BabyAlarmActivity is started.
            if(BridgeService.isBabyRunningForeground(this)){
                dbUtil.open();
                Cursor cameras = dbUtil.fetchAllCameras();
                String devName = null;
                String devUser = null;
                String devPwd = null;
                if (cameras != null) {
                    while (cameras.moveToNext()) {
                        String devname = cameras.getString(1);
                        String devid = cameras.getString(2);
                        String user = cameras.getString(3);
                        String pwd = cameras.getString(4);
                        // The user and password are overwritten on every row, so after the loop
                        // they hold the last row's values, not necessarily those of the matching
                        // device.
                        devUser = user;
                        devPwd = pwd;

                        if(did.equalsIgnoreCase(devid)){
                            devName = devname;
                        }

                    }
                }
                cameras.close();
                dbUtil.close();

                // With no stored name for this device, the event is shown under the default name
                // "IPCam".
                if (devName == null) {
                    BabyAlarmActivity.updateEvent(did, devUser, devPwd, "IPCam", getResources().getString(R.string.sensor_Doorbell), "00");
                }else{
                    BabyAlarmActivity.updateEvent(did, devUser, devPwd, devName, getResources().getString(R.string.sensor_Doorbell), "00");
                }
            }else{
                String devUser = null;
                String devPwd = null;
                dbUtil.open();
                Cursor cameras = dbUtil.fetchAllCameras();
                if (cameras != null) {
                    while (cameras.moveToNext()) {
                        String devname = cameras.getString(1);
                        String devid = cameras.getString(2);
                        String user = cameras.getString(3);
                        String pwd = cameras.getString(4);
                        devUser = user;
                        devPwd = pwd;
                    }
                }
                cameras.close();
                dbUtil.close();
                Intent pushintent =  new Intent(this,BabyAlarmActivity.class);
                pushintent.putExtra("did", did);
                pushintent.putExtra("user", devUser);
                pushintent.putExtra("pwd",devPwd);
                pushintent.putExtra("data","00");
                pushintent.putExtra("name","IPCam");
                pushintent.putExtra("event", getResources().getString(R.string.sensor_Doorbell));
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // Service, which has no task of its own.
                pushintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pushintent);
            }
        }


        // Action 8 with selfcmd 1 is forwarded to the code-learning listener; this check runs
        // after the chain above, so it fires whatever branch was taken.
        if(selfcmd==1&&sensoraction ==8&&setCodeInterface!=null){
            setCodeInterface.CallBackReCodeMessage(did, name, headcmd, selfcmd, linkpreset, sensortype, sensoraction, channel, sensorid1, sensorid2, sensorid3);

        }
    }

    // 监测电量接口
    public interface PwerInterface {
        void PwerCallBack(String did, String action, String command,
                          String trigger);
    }

    public static PwerInterface mPwerInterface;

    public static void setPowerInterface(
            PwerInterface mPwerBack) {
        BridgeService.mPwerInterface = mPwerBack;
    }

    private IHomeMainActivity homeMainActivity;
    private Dialog local;
    /**
     * Only the width is set, to the full screen width in pixels; the visible frame read into rect
     * is not applied.
     */
    private void setParams(ViewGroup.LayoutParams mParams) {
        final DisplayMetrics dm = new DisplayMetrics();
        // local must already hold a dialog attached to a window, or getWindow returns nothing to
        // measure.
        local.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // 获取窗口可见区域
        Rect rect = new Rect();
        View view = local.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        mParams.width = dm.widthPixels;

    }


    /**
     * Every row whose id equals mDid requests a snapshot over the native channel and sets
     * isTakepic so the returned image is treated as an alarm picture.
     */
    private void getCameraPwd(String mDid) {
        dbUtil.open();
        Cursor cameras = dbUtil.getPwdCamera();
        if (cameras != null) {
            while (cameras.moveToNext()) {
                String devid = cameras.getString(0);
                String pwd = cameras.getString(1);
                // mDid must not be null, since equals is called on it.
                if (mDid.equals(devid)) {
                    isTakepic = true;
                    NativeCaller.TransferMessage(mDid,
                            "snapshot.cgi?&loginuse=admin&loginpas=" + pwd
                                    + "&user=admin&pwd=" + pwd, 1);
                }
            }
        }
        cameras.close();
        dbUtil.close();
    }
    private DatabaseUtil dbUtil = null;
    /**
     * Any exception from the update is printed and swallowed, so a failed update leaves the stored
     * push flag unchanged without telling the caller.
     */
    private void updateCamera2push(String did, String push) {
        try {
            dbUtil.open();
            dbUtil.updateCameraPush2(did, push);
            dbUtil.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取推送开关状态
    private String getCameraPush2(String did) {
        // The database is opened and closed around each single read; dbUtil must already be
        // assigned before any of these helpers run.
        dbUtil.open();
        String push = dbUtil.fetchAllCamerasPush(did);
        dbUtil.close();
        return push;
    }

    private void getSensorAlrmPic(String did, byte[] facejson,
                                  int facesetcmd) {
        Bitmap bitmap = null;
        // facesetcmd is used as the byte count to decode, so it must not exceed the length of
        // facejson.
        bitmap = BitmapFactory.decodeByteArray(facejson, 0, facesetcmd);
        // A null bitmap means the bytes could not be decoded; the failure is only logged and no
        // picture is saved.
        if (bitmap == null) {
            Log.e("info", "报警抓图失败!");
        } else {
            takePicture(bitmap, did);
        }
    }

    private void takePicture(final Bitmap bmp, final String did) {
        // Saving runs on a new thread so that writing the file does not block the caller; each
        // call starts its own thread.
        new Thread() {
            public void run() {
                savePicToSDcard(bmp, did);
            };
        }.start();
    }
}
