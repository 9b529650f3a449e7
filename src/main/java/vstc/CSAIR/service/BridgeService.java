/*
 * Receives callbacks from the native camera layer and passes each one on to whatever screens, DAOs
 * and listeners are registered at that moment. onCreate gives the service to NativeCaller as its
 * callback context. Before that it builds the database helper, the settings and the ringtone
 * player, and it also registers the service with the home screen and the network error handler.
 * Listeners are held in two places: instance fields, filled through the service object that
 * ControllerBinder returns, and static fields, filled by static setters that need no bound
 * instance. Status callbacks normalise status codes and record them in statusLists before
 * forwarding, and CallBackTransferMessage and CallBackTransCMDString route replies by their cmd
 * (and type) values. Several Handlers move alarm popups, notifications, error dialogs and
 * download-service binding onto the looper of the thread that created the service.
 */
package vstc.CSAIR.service;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import java.util.HashMap;
import vstc.CSAIR.able.ConstantDividerDao;
import vstc.CSAIR.activity.ATwoDimensionCodeScanActivity;
import vstc.CSAIR.activity.CDeviceWeakPwdSettingActivity;
import vstc.CSAIR.activity.CFirmWareUpgradeActivity;
import vstc.CSAIR.activity.EnvironmentDetailsActivity;
import vstc.CSAIR.activity.IFourPlayActivity;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.activity.ISDVideoPlayActivity;
import vstc.CSAIR.activity.ISceneModeActivity;
import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.activity.SAlarmSettingActivity;
import vstc.CSAIR.activity.SCameraSettingMainActivity;
import vstc.CSAIR.activity.SFirmWareUpgradeActivity;
import vstc.CSAIR.activity.SStorageSettingActivity;
import vstc.CSAIR.activity.STimingDefenseActivity;
import vstc.CSAIR.activity.SWifiSettingActivity;
import vstc.CSAIR.client.camerset.OneUpgradeFirmwareActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.ai.able.AiCallBack;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationCallBack;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.ErrResultAllInterface;
import vstc.CSAIR.utilss.RingtonePlayUtil;
import vstc.CSAIR.utilss.RingtoneUtil;
import vstc.CSAIR.utilss.SettingData;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;
import vstc2.nativecaller.dao.CameraSettingStatusDao;
import android.os.Binder;
import android.support.annotation.NonNull;
import android.widget.Toast;
import com.common.data.LocalCameraData;
import com.common.content.ContentCommon;
import com.common.util.MySharedPreferenceUtil;
import vstc.CSAIR.mk.cameraplay.model.PushPlayModel;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.net.common.NewApi;
import vstc.CSAIR.utilss.StopPlayBroadcast;
import vstc2.nativecaller.NativeCaller;
import com.common.data.LoginData;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import vstc.CSAIR.push.BabyAlarmActivity;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.VersionVerUtils;
import vstc.CSAIR.helper.IndexCgiHelper;
import vstc.CSAIR.helper.ai.AICryAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AIFaceDetectAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AILeaveAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AIMainCgiHelper;
import vstc.CSAIR.helper.ai.AISomkeAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AIStrangerAlarmCgiHelper;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.utils.SuperLowPowerManager;
import vstc.CSAIR.mk.utils.CameraForceUpdateTools;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Window;
import android.widget.RemoteViews;
import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.activity.BLoginByDralenex;
import vstc.CSAIR.activity.BLoginFastActivity;
import vstc.CSAIR.activity.BStartActivity;
import vstc.CSAIR.client.camerset.AlarmLogActivity;
import vstc.CSAIR.push.PushMessage;

/**
 * 类似一个广播的作用来处理                                          <br/>
 * 摄像头对手机传来的数据，初始化后处于后台状态                                 <br/>
 * 以分发到其它位置当需要的时候。
 *
 */
/**
 * 关于摄像处理的类
 * */
/**
 * The listener fields are static and shared by every instance of this service. A setter always
 * overwrites the previous listener, so only the most recently registered screen of each kind
 * receives callbacks.
 */
//以及对各个类的回调方法
@SuppressLint("NewApi")
public class BridgeService extends Service implements
        ConstantDividerDao,
        ErrResultAllInterface,
        CustomProgressDialog.OnTimeOutListener,
       IHomeMainActivity.RegisPushInterface{
    /**
     * Tag for the DB1 online, offline and sleep log lines written by CallBack_LowpowerDevMag.
     */
    private String TAG = BridgeService.class.getSimpleName();
    private String TAG1 = "addCamera-BridgeService";
    /**
     * Set by CallBack_TFCardRecord: false once the reported position is exactly 1.0f, true for any
     * other position. It is static so other classes can read the TF download state without a
     * service instance.
     */
    public static boolean downloading;

    /**
     * Message codes handled by mDownloadHandler. setBindDownloadService sends the literal 1 and
     * setUnBindDownloadService the literal 2, so these values must stay equal to those literals.
     */
    private final static int DOWNLOAD_BIND = 1;
    private final static int DOWNLOAD_UNBIND = 2;
    private final static int DOWNLOAD_ERROR = 3;
    /**
     * Receives each camera entry reported through CallBackTransferCamList.
     */
    public static NVSCameraListInterface nvslist;
    private static PlayBackTFInterface playBackTFInterface;							// SD卡录像接口
    private static PictureInterface pictureInterface;
    private static SensorAlrmLogBackInterface alrmInterface;
    /**
     * Receives TF-card playback frames from CallBack_TFCardPlayback, after the TF screen and the
     * play DAO.
     */
    private static CloudPlayerCallback mCloudPlayerCallback;
    /**
     * Receives every playback frame forwarded by CallBack_PlaybackVideoData, after the playback
     * screens and the cloud audio listener.
     */
    public static RTMPVideoCallback mRtmpVideoCallback;
    private static AudioRTMPCallback audioRTMPCallback;
    /**
     * AudioData hands each audio buffer to this callback after cameraPlayActivity. Setting it
     * replaces the previous callback, and passing null stops the forwarding.
     */
    public static void setAudioRTMPCallback(AudioRTMPCallback audioRTMPCallback1){
        audioRTMPCallback=audioRTMPCallback1;
    }
    public static supportCloudStorage isSupportListenner;

    public static StudyInterface mStudyInterface;
    public static SenceInterface mSenceInterface;
    public static TimingInterface mTimingInterface;
    public static DevicePlanInterface mDevicePlanInterface;
    public static PushTimingInterface mPushTimingInterface;
    /**
     * Gets the same cmd 2017 type 2 push-plan values as mPushTimingInterface, so two screens can
     * listen to the same reply at once.
     */
    public static PushTimingInterface mPushTimingInterfaceForFAiFragment;//区别不了2个界面，在此写了区分
    /**
     * Invoked for sensor action 14 when the top activity is the lock or doorbell alarm screen and
     * the device is found in the local camera table.
     */
    public static StopP2pLockAlarmInterface mStopP2pLockAlarmInterface;
    public static PwerInterface mPwerInterface;

    /**
     * The power listener receives "batteryRate" reports: from cmd 24577 transfer messages (only
     * while mLowPwerInterface is also set) and from cmd 2106 command 7 replies.
     */
    public static void setPowerInterface(
            PwerInterface mPwerBack) {
        BridgeService.mPwerInterface = mPwerBack;
    }
    /**
     * Most device-switch replies end here. LowPwerCallBack receives keys such as "involume",
     * "outvolume", "batteryRate", "o10_light" and "o10_siren", or the raw cmd string of a CGI
     * reply, with the remaining two strings depending on the key.
     */
    public static LowPwerInterface mLowPwerInterface;

    public static ZigbeeInterface mZigbeeInterface;
    public static CloudAudioInterface mCloudAudioInterface;
    /**
     * Receives every snapshot delivered through CallBack_Snapshot, after the home screen.
     */
    public static DoorBellCallBackInterface doorbellInterface;
    /**
     * Receives transfer messages whose cmd is not in the exclusion list checked in
     * CallBackTransferMessage.
     */
    private static SensorListActivityAllDataInterface sensorListInterfece;
    public static CameraWhileListInterface whileList;//设备的白名单接口
    public static UpdatePiecemealInterface mUpdatePiecemealInterface;//分片升级固件接口
    public static SetWifiInterface mSetWifiInterface;//设置wifi接口回调
    public static VideoTimingInterface mVideoTimingInterface;//云录像设置接口回调
    public static BabyInterface mBabyInterface;//宝宝信息界面回调
    public static void setBabyInterface(BabyInterface babyInterface) {
        mBabyInterface = babyInterface;
    }
    public static IpcOpenInterface mIpcOpenInterface;//ipc门铃开关接口回调
    public static BabyCallInterface mBabyCallInterface;//宝宝信息界面门铃回调
    public static UpdatePushUser mUpdatePushUser;
    public static BabyCallBackData mBabyCallBack;
    public static OneUpgradePPPPNotifyInterface oneUpgradePPPPNotifyInterface;
    public static DB1NotifyInterface db1NotifyInterface;
    public static SearchResultface searchResult;// 接受局域网搜索结果解汉字接口


    /**
     * Shared by both CallBackTransJson overloads; the device id is not passed on.
     */
    private static CallBackJsonInterface jsonInterface;

    /**
     * Fourth receiver of CallBack_AlarmParams, after the alarm, storage and timed-defence screens.
     */
    private static CallBack_AlarmParamsInterface alarmParamsInterface;
    /**
     * Receives cmd 24754 transfer messages. setCameraSensorStatusInterfaceToNull clears it without
     * checking which listener is set.
     */
    public static CameraSensorStatusInterface sensorstatusInterface;
    private static CameraparamsInterface cameraparamsInterface;

    private static MergerVideoCall mMergerVideoCall;
    private static SensorListActivityInterface setSensorName;

    private static VideoInterface videoInterface;//获取视频帧
    public static CameraPresetInterface presetInter;//预置点管理接口
    /**
     * Receives alarm messages only when selfcmd is 1 and sensoraction is 8.
     */
    private static SensorSetCodeInterface setCodeInterface;//匹配或取消 传感器
    /**
     * Receives SD-card record schedules and the set results for parameter types 12, 17 and 28.
     */
    private static SDCardInterface sCardInterface;
    private static Notification notification;

    /**
     * Created in onCreate. getNotification reads alertWay and ringtonePath from it to choose how
     * an alarm rings. Because it is static, it stays null until a service instance has been
     * created.
     */
    public static SettingData settingData;
    /**
     * Created in onCreate. Every helper below opens it before a query and closes it afterwards, so
     * none of them can run before onCreate.
     */
    private DatabaseUtil dbUtil = null;
    /**
     * Stores the push flag after the server has accepted the change in MessageNotify. Any
     * exception is printed and swallowed, so a failed write leaves the old local flag. The next
     * status notification then sees a mismatch and posts again.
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
        dbUtil.open();
        String push = dbUtil.fetchAllCamerasPush(did);
        dbUtil.close();
        return push;
    }

    /**
     * The third argument is used as the number of bytes to decode; CallBack_Snapshot passes the
     * full array length. When the bytes are not a decodable image, nothing is saved and isTakepic
     * stays true.
     */
    private void getSensorAlrmPic(String did, byte[] facejson,
                                  int facesetcmd) {
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeByteArray(facejson, 0, facesetcmd);
        if (bitmap == null) {
            Log.e("info", "报警抓图失败!");
        } else {
            takePicture(bitmap, did);
        }
    }

    /**
     * Runs the file and database work on a new thread so the callback returns at once.
     * savePicToSDcard synchronises on the service, so concurrent saves run one after another and
     * do not pick the same file number.
     */
    private void takePicture(final Bitmap bmp, final String did) {
        new Thread() {
            public void run() {
                savePicToSDcard(bmp, did);
            };
        }.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogTools.e("infoBridgeService", "service onCreate()");
        // The NotificationManager is needed by getNotification and by onDestroy, which cancels the
        // alarm notification.
        this.mCustomMgr = (NotificationManager) this.getSystemService("notification");
        dbUtil = new DatabaseUtil(this);
        loginDB = new LoginTokenDB(this.getApplicationContext());
        // Settings and ringtone helpers are built before the native callback context is set, so
        // alarm callbacks arriving right afterwards find them ready.
        settingData = new SettingData(BridgeService.this);
        ru = new RingtoneUtil(this);
        ringTonePlayUtil = RingtonePlayUtil.getInstance(this);
        // The home screen calls regisPush through this registration; NewApi reports login errors
        // back through lastLoginInfo.
        IHomeMainActivity.setRegisPushInterface(this);
        // Gives this service to the native layer as its callback context; the public callback
        // methods below are where its events come in.
        NativeCaller.PPPPSetCallbackContext2(this, -1);
        NewApi.setErrResultAllInterface(BridgeService.this);
        LogTools.logW("NativeCaller.PPPPSetCallbackContext");
    }

    @Override
    public int onStartCommand(Intent i, int i2, int i3) {
        LogTools.e("infoBridgeService", "onStartCommand");
        // Keeps the base Service restart behaviour; the intent and flags are not read.
        return super.onStartCommand(i, i2, i3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTools.e("infoBridgeService", "onDestroy");
        // Releases the player used by getNotification and removes the notification that
        // getNotification posts under the eye4 drawable id.
        ringTonePlayUtil.releasePlayRingtone();
        this.mCustomMgr.cancel(vstc.CSAIR.client.R.drawable.eye4);
    }
    private boolean isMainSearchCamera = false;

    /**
     * Runs the native LAN search off the caller's thread. Results come back through SearchResult
     * and CallBack_SearchVUIDResult.
     */
    class SearchThread implements Runnable {
        @Override
        public void run() {
            NativeCaller.StartSearch();
        }
    }

    public static void setMererVideoCall(MergerVideoCall cal){
        BridgeService.mMergerVideoCall = cal;
    }

    /**
     * Each call starts another counting thread. All of them share timeCnt and the static lock, so
     * two running threads count up twice as fast.
     */
    public void startUpdateWire() {
        isUpdateWireLock = true;
        new Thread(new UpdateTimeThread()).start();
    }

    /**
     * The counting thread leaves its loop after its current three-second sleep. timeCnt is not
     * reset here, so a later startUpdateWire carries on from the count already reached.
     */
    public void stopUpdateWire() {
        isUpdateWireLock = false;
    }

    /**
     * 每3秒计数一次，计满30次后自动解除 isUpdateWireLock
     */
    class UpdateTimeThread implements Runnable {
        @Override
        public void run() {
            // The count rises before each sleep, so the 30th pass clears the lock roughly 87
            // seconds after the start (29 sleeps of 3 s), and the thread exits about 3 s later.
            while (BridgeService.isUpdateWireLock) {
                timeCnt++;
                if (timeCnt >= 30) {
                    timeCnt = 0;
                    BridgeService.isUpdateWireLock = false;
                }
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 回调方法：合并录像进度，转发给已设置的 MergerVideoCall
     */
    public void CallBack_MergeVideoPos(String did, float readSize, int index, int nError) {

        Log.e("MergeVideoPos", did + " pos:" + readSize + " index:" + index + " nError:" + nError);
        // Copied into a local so the null check and the call use the same reference even if the
        // static field is replaced in between.
        MergerVideoCall mMergerVideoCall = BridgeService.mMergerVideoCall;
        if(mMergerVideoCall!=null){
            // The values go in by position: did becomes path, readSize lat, index IFrameNum and
            // nError currentTime.
            mMergerVideoCall.mergerVideoCall(did, readSize, index, nError);
        }
    }

    /**
     * The flag is stored before the search thread starts, so it is set when results begin to
     * arrive.
     */
    public void startSearch(boolean is) {
        this.isMainSearchCamera = is;
        new Thread(new SearchThread()).start();
    }

    /**
     * Registers the home screen without the connection callback; CamerGridActivityInitNativeCaller
     * also calls ConnectionServiceSuccess on it right away.
     */
    public void CamerGridActivityInit(IHomeMainActivity camerGridActivity) {
        this.homeMainActivity = camerGridActivity;
    }

    public void CamerGridActivityInitNativeCaller(IHomeMainActivity camerGridActivity) {
        this.homeMainActivity = camerGridActivity;
        this.homeMainActivity.ConnectionServiceSuccess();
    }

    /**
     * Each getCameraSystemData overload stores its screen before requesting the parameters. The
     * reply, for example CallBack_CameraStatusParams, must find that screen already set, so the
     * order of the two statements matters.
     */
    public void getCameraSystemData(CFirmWareUpgradeActivity msg, String cameraID, int functionID) {   //设备更新初始化
        this.camerListViewActivity = msg;
        NativeCaller.PPPPGetSystemParams(cameraID, functionID);
    }

    public void getCameraSystemData(OneUpgradeFirmwareActivity msg, String cameraID, int functionID) {   //一键更新初始化
        this.oneUpgradeFirmwareActivity = msg;
        NativeCaller.PPPPGetSystemParams(cameraID, functionID);
    }

    public void getCameraSystemData(SFirmWareUpgradeActivity msg, String cameraID, int functionID) {   //初始化SFirmWareUpgradeActivity
        this.othersSettingActivity = msg;
        NativeCaller.PPPPGetSystemParams(cameraID, functionID);
    }

    public void getWifiParams(SWifiSettingActivity msg, String cameraID, int functionID) {// 进入wifi设置界面
        this.cameraSetWifiActivity = msg;
        NativeCaller.PPPPGetSystemParams(cameraID, functionID);
    }

    /**
     * Stores no screen; the reply reaches whichever WiFi screen getWifiParams registered earlier,
     * if any.
     */
    public void getScanWifiParams(String cameraID, int functionID) {// 进入wifi设置界面

        NativeCaller.PPPPGetSystemParams(cameraID, functionID);
    }

    public void getUserParams(CDeviceWeakPwdSettingActivity msg, String cameraID, int functionID) {// 进入user设置界面
        this.cameraSetCameraPasswordActivity = msg;
        NativeCaller.PPPPGetSystemParams(cameraID, functionID);
    }

    public void getAlermParams(SAlarmSettingActivity msg, String cameraID, int functionID) {// 进入Alarm设置界面

        this.alermActivity = msg;
        NativeCaller.PPPPGetSystemParams(cameraID, functionID);
    }

    public void getSDParams(SStorageSettingActivity msg, String cameraID, int functionID) {// 进入SD设置界面

        this.storageSettingActivity = msg;
        NativeCaller.PPPPGetSystemParams(cameraID, functionID);
    }

    public void getDefenseParams(STimingDefenseActivity msg, String cameraID, int functionID) {// 进入布防设置界面

        sTimingDefenseActivity = msg;
        NativeCaller.PPPPGetSystemParams(cameraID, functionID);
    }

    /**
     * Only registers the playback screen for status and playback-frame callbacks; nothing is
     * requested from the device.
     */
    public void getPlayBackVideo(ISDVideoPlayActivity playBackVideoActivity) {
        this.playBackActivity = playBackVideoActivity;
    }

    public void getPlayBackVideo(ITFPlayActivity TFCardVideoPlayActivity) {
        this.tfPlayActivity = TFCardVideoPlayActivity;
    }


    /**
     * Posting through the handler allows DownLoadService's callback to request the unbind from any
     * thread; the unbind runs on the handler's looper.
     */
    public void setUnBindDownloadService() {
        mDownloadHandler.sendEmptyMessage(2);
    }

    /**
     * The Bundle keys do not follow the parameter names: dir goes under "name", flie under "path",
     * czdeviceID under "mess", schedule under "size" and sessginID under "mpos". mDownloadHandler
     * copies each key unchanged into the DownLoadService intent.
     */
    public void setBindDownloadService(String did, String user, String pwd, String dir, String flie, String czdeviceID, int schedule, int sessginID, String fileName, String time) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("did", did);
        b.putString("user", user);
        b.putString("pwd", pwd);
        b.putString("name", dir);
        b.putString("path", flie);
        b.putString("mess", czdeviceID);
        b.putInt("size", schedule);
        b.putInt("mpos", sessginID);
        b.putString("nameFile", fileName);
        b.putString("mTime", time);
        msg.setData(b);
        msg.what = 1;
        mDownloadHandler.sendMessage(msg);
    }


    /**
     * Fans one live frame out to up to four receivers. The DAOs get PFrameCount before FrameCount,
     * the four-view screen gets only the first seven values, and IFrameCount and InFrameCount are
     * not forwarded.
     */
    public void VideoData(String did, byte[] ByteBuffer, int type, int count, int height, int with, int length, short FrameCount, int IFrameCount, int InFrameCount, int PFrameCount) {
        if (this.cameraMainDao != null) {
            this.cameraMainDao.setVideoData(did, ByteBuffer, type, count, height, with, length, PFrameCount, FrameCount);
        }
        if (this.cameraSettingDao != null) {
            this.cameraSettingDao.setVideoData(did, ByteBuffer, type, count, height, with, length, PFrameCount, FrameCount);
        }
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.setVideoData(did, ByteBuffer, type, count, height, with, length, PFrameCount, FrameCount);
        }
        if (this.fourPlayActivity != null) {
            this.fourPlayActivity.setVideoData(did, ByteBuffer, type, count, height, with, length);
        }
    }

    public void CallBack_H264Data(String did, byte[] ByteBuffer, int type, int Length, int nWidth, short ts, int sessionId, int version) {
        LogTools.logW("H264 数据返回:" + did + "," + ByteBuffer.length + ",type:" + type + ",size:" + Length + ",time:" + nWidth + ",did:" + did + ",sessid:" + sessionId + ",version:" + version+",milistamp: "+ts);
        // The play DAO gets an array that this method allocated and filled, not the buffer the
        // callback arrived with.
        byte[] data = new byte[ByteBuffer.length];
        System.arraycopy(ByteBuffer, 0, data, 0, ByteBuffer.length);
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.callBackH264Data(did, data, type, Length, sessionId, version, nWidth,ts);
        }
    }
    /**
     * Set by getCameraPwd when it requests a snapshot; CallBack_Snapshot saves pictures while it
     * is true, and savePicToSDcard clears it after a successful save.
     */
    private boolean isTakepic = false;//是否需要抓图

    /**
     * Every check below is a separate if, not an else-if, so one cmd can reach several listeners.
     * For example, cmd 24577 reaches up to nine CallBackGetStatus receivers and the battery
     * listeners, and then the preset listener. The SD-card check at the end runs for any cmd.
     */
    public void CallBackTransferMessage(String did, String msg, final int cmd, final int index, int start_time,
            final int end_time, int sensorid, int type, int status, int battery) {

        if (cmd == 24754) {

            // cmd 24754 also goes to sensorstatusInterface and to the push-user success or failure
            // check further down.
            if (homeMainActivity != null)
                homeMainActivity.setSensorStatus(did, msg);
        }
        

        if (cmd == 24756) {
            if (setSensorName != null)
                setSensorName.CallBackMessages(did, msg, cmd);
        }

        if (cmd == 24755) {
            if (setSensorName != null)
                setSensorName.CallBackMessages(did, msg, cmd);
        }
        if (cmd == 24759) {
            if (setSensorName != null)
                setSensorName.CallBackMessages(did, msg, cmd);

        }
        if (cmd == 24760) {
            if (whileList != null)
                whileList.CallBackMessages(did, msg, cmd);
        }
        if (cmd == 24761) {
            if(presetInter!=null)
                presetInter.CallPresetBackMessages(did, msg, cmd);
        }
        // 0x6001
        if (cmd == 24577) {
            if (homeMainActivity != null) {
                homeMainActivity.CallBackGetStatus(did, msg, cmd);
            }
        }

        if (cmd == 24577) {
            if (m_commonMsg != null) {
                m_commonMsg.CallBackGetStatus(did, msg, cmd);
            }
        }

        if (cmd == 24577) {
            if (m_dualauthenticationScanMsg != null) {
                m_dualauthenticationScanMsg.CallBackGetStatus(did, msg, cmd);
            }
        }

        if (cmd == 24577) {
            if (m_dualauthenticationFastMsg != null) {
                m_dualauthenticationFastMsg.CallBackGetStatus(did, msg, cmd);
            }
        }

        if (cmd == 24577) {
            if (m_dualauthenticationMsg != null) {
                m_dualauthenticationMsg.CallBackGetStatus(did, msg, cmd);
            }
        }

        if (cmd == 24577) {
            if (m_dualauthenticationListMsg != null) {
                m_dualauthenticationListMsg.CallBackGetStatus(did, msg, cmd);
            }
        }

        if (cmd == 24577) {
            if (m_dualauthenticationLocalMsg != null) {
                m_dualauthenticationLocalMsg.CallBackGetStatus(did, msg, cmd);
            }
        }

        if (cmd == 24577) {
            if (cameraPlayActivity != null) {
                cameraPlayActivity.CallBackGetStatus(did, msg, cmd);
            }
        }

        if (cmd == 24577) {
            if (cameraSettingDao != null) {
                cameraSettingDao.CallBackGetStatus(did, msg, cmd);
            }
        }

        if (cmd == 24754) {
            if (sensorstatusInterface != null) {
                sensorstatusInterface.CallBackSensorStatus(did, msg, cmd);
            }
        }
        if (cmd == 24585) {
            if (null != homeMainActivity) {
                homeMainActivity.CallBackGetCameraPam(did, msg, cmd);
            }

        }

        // The exclusion list is 24753, 24754, 24755, 24756, 24759, 24761 and 24577. Any other cmd,
        // such as 24760 or 24579, also reaches this listener after its own handler.
        if (sensorListInterfece != null) {
            if (cmd != 24759 && cmd != 24755
                    && cmd != 24759 && cmd != 24753
                    && cmd != 24577 && cmd != 24761
                    && cmd != 24756 && cmd != 24754)
                sensorListInterfece.CallBackMessage(did, msg, cmd, index, start_time, end_time, sensorid, type, status,
                        battery);
        }
        if (cameraparamsInterface != null && cmd == 24579) {
            cameraparamsInterface.camraInfoBack(did, msg, cmd);
        }
        // A cmd 24579 reply can carry both volumes; each is reported separately, with "0" in the
        // third argument and the extracted value in the fourth.
        if (mLowPwerInterface != null && cmd == 24579) {
            if (msg.contains("involume")) {
                if (mLowPwerInterface != null) {
                    String v = MyStringUtils.spitValue(msg, "involume=");
                    mLowPwerInterface.LowPwerCallBack(did, "involume", "0", v);
                }
            }
            if (msg.contains("outvolume")) {
                if (mLowPwerInterface != null) {
                    String v = MyStringUtils.spitValue(msg, "outvolume=");
                    mLowPwerInterface.LowPwerCallBack(did, "outvolume", "0", v);
                }
            }
        }
        // The charge flag defaults to "0" when the reply has no isCharge field. mPwerInterface
        // receives the same four values, but only while mLowPwerInterface is also set. The try
        // block keeps a parsing exception from stopping the checks that follow.
        if (mLowPwerInterface != null && cmd == 24577) {
            try {
                if (msg.contains("batteryRate")) {
                    if (mLowPwerInterface != null) {
                        String v = MyStringUtils.spitValue(msg, "batteryRate=");
                        String isChargev = "0";
                        if (msg.contains("isCharge")) {
                            isChargev = MyStringUtils.spitValue(msg, "isCharge=");
                        }
                        mLowPwerInterface.LowPwerCallBack(did, "batteryRate", v, isChargev);
                        if(mPwerInterface!=null){
                            mPwerInterface.PwerCallBack(did, "batteryRate", v, isChargev);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (cameraSettingDao != null && cmd == 24579) {
            cameraSettingDao.camraInfoBack(did, msg, cmd);
        }

        if (presetInter != null && cmd == 24579) {
            presetInter.CallPresetBackMessages(did, msg, cmd);
        }
        if (cmd == 24577) {
            if (presetInter != null) {
                presetInter.CallPresetBackMessages(did, msg, cmd);
            }
        }
        // Success is any cmd 24754 message containing "ok" anywhere; every other 24754 message is
        // reported as a failure.
        if (cmd == 24754 && msg.contains("ok")) {
            if (mUpdatePushUser != null) {
                mUpdatePushUser.onFinish();
            }
        } else if (cmd == 24754) {
            if (mUpdatePushUser != null) {
                mUpdatePushUser.onFailed();
            }
        }
        // These replies use the "o10_light" and "o10_siren" keys that
        // CallBack_SetSystemParamsResult uses for the light and siren set results, so the listener
        // sees one key for both the read and the set path.
        if (cmd == 31233 || cmd == 31234) {
            if (msg.contains("lightStatus")) {
                if (mLowPwerInterface != null) {
                    String v = MyStringUtils.spitValue(msg, "lightStatus=");
                    mLowPwerInterface.LowPwerCallBack(did, "o10_light", "0", v);
                }
            }
            if (msg.contains("sirenStatus")) {
                if (mLowPwerInterface != null) {
                    String v = MyStringUtils.spitValue(msg, "sirenStatus=");
                    mLowPwerInterface.LowPwerCallBack(did, "o10_siren", "0", v);
                }
            }
        }
        
        // remember whether the device reports an SD card
        if (msg.contains("record_sd_status")) {
            // Status "1" or "2" records that the device has an SD card; any other value records
            // that it has none. The flag is stored per device id.
            String recodeSdSatus = MyStringUtils.spitValue(msg, "record_sd_status=");
            if(recodeSdSatus.equals("1") || recodeSdSatus.equals("2")){
                MySharedPreferenceUtil.saveDeviceInformationBoloean(this, did, "device_have_sdcard", true);
            }else{
                MySharedPreferenceUtil.saveDeviceInformationBoloean(this, did, "device_have_sdcard", false);
            }
            
        }

    }

    public static void setCameraSensorStatusInterface(CameraSensorStatusInterface caSensorStatusInterface) {
        sensorstatusInterface = caSensorStatusInterface;
    }

    public static void setCameraSensorStatusInterfaceToNull() {
        sensorstatusInterface = null;
    }

    public static void setCameraPresetInterface(CameraPresetInterface preset) {
        presetInter = preset;
    }

    public static void setCameraWhileListInterface(CameraWhileListInterface whillListInter) {
        whileList = whillListInter;
    }

    // SensorListActivity
    public static void setSensornameInterface(SensorListActivityInterface sensorNameInterface) {
        setSensorName = sensorNameInterface;
    }

    // SensorListActivity
    public static void setSensorListInterface(SensorListActivityAllDataInterface sensorListInterface) {
        sensorListInterfece = sensorListInterface;
    }

    public static void setAlrmInfoInterface(SensorAlrmLogBackInterface interface1) {
        alrmInterface = interface1;
    }

    public static void setCameraparamsInterface(CameraparamsInterface paramsInterface) {
        cameraparamsInterface = paramsInterface;
    }

    /**
     * SearchResult and CallBack_SearchVUIDResult pass the camera name first, the UID second and
     * the device id third.
     */
    public interface SearchResultface {
        public void CallBackSearchResult(String did, String name, String status);
    }

    /**
     * Records a camera found by the LAN search and reports it to the listener.
     */
    public void SearchResult(String mac, String CameraVersion, String name, String UID, String deviceId,
            String ip, int port) {
        String TPSearch_didMAC = deviceId;
        // A result with an empty device id is ignored before anything is recorded.
        if (TPSearch_didMAC.length() == 0) {
            return;
        }

        // The id is added to the LAN list and then given its address, port and MAC, with the VUID
        // flag false and push string "0".
        LANCamera.add(TPSearch_didMAC);
        LANCamera.addIp(TPSearch_didMAC, ip, port, mac, false, "0");

        if (searchResult != null) {
            searchResult.CallBackSearchResult(name, UID, TPSearch_didMAC);
        }

        if ("VSTC".equals("GENIUS")) {
            VersionVerUtils.L().add(TPSearch_didMAC, mac);
        }

    }

    /**
     * Unlike SearchResult, this variant also returns on a null id, and it treats VUID ids
     * differently.
     */
    public void CallBack_SearchVUIDResult(String mac, String CameraVersion, String name, String UID, String deviceId,
            String ip, int port, String pushstr) {

        String TPSearch_didMAC = deviceId;
        if (TPSearch_didMAC == null || TPSearch_didMAC.length() == 0) {
            return;
        }
        // VUID devices are only recorded with their push string
        if (TPSearch_didMAC != null && VuidUtils.isVuid(TPSearch_didMAC)) {
            // VUID entries get only an address record, flagged true and carrying the push string.
            // They are not added through LANCamera.add and are not reported to searchResult.
            LANCamera.addIp(TPSearch_didMAC, ip, port, mac, true, pushstr);
        } else {
            LANCamera.add(TPSearch_didMAC);
            LANCamera.addIp(TPSearch_didMAC, ip, port, mac, false, "0");
            if (searchResult != null) {
                searchResult.CallBackSearchResult(name, UID, TPSearch_didMAC);
            }

            if ("VSTC".equals("GENIUS")) {
                VersionVerUtils.L().add(TPSearch_didMAC, mac);
            }
        }

    }

    public static void setsearchResultInterface(SearchResultface inface) {
        searchResult = inface;
    }

    /**
     * Routes a "set parameters" result by parameter type. Case 11 has no break, so a WiFi result
     * also reaches the password screen, the home screen and the local dual-authentication
     * callback: up to five listeners. Types without a case are ignored.
     */
    public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
        switch (paramType) {
        case 11:
            if (cameraSetWifiActivity != null) {
                cameraSetWifiActivity.CallBack_SetSystemParamsResult(did, paramType, result);
            }
            if (mSetWifiInterface != null) {
                mSetWifiInterface.SetWifiCallBack(did, paramType, result);
            }
            // falls through
        case 10:
            if (cameraSetCameraPasswordActivity != null)
                cameraSetCameraPasswordActivity.CallBack_SetSystemParamsResult(did, paramType, result);

            if (homeMainActivity != null)
                homeMainActivity.CallBack_SetSystemParamsResult(did, paramType, result);
            if (m_dualauthenticationLocalMsg != null) {
                m_dualauthenticationLocalMsg.CallBack_SetSystemParamsResult(did, paramType, result);
            }

            break;
        // Types 12, 17 and 28 go only to the SD-card listener.
        case 12:
        case 17:
        case 28:
            if (sCardInterface != null) {
                sCardInterface.callBackSetSystemParamsResult(did, paramType, result);
            }
            break;
        // Type 18 reaches all three of the alarm, storage and timed-defence screens that are
        // registered.
        case 18:
            LogTools.LogWe("setalarm ParamsResult:" + paramType + "," + result);
            if (alermActivity != null) {
                alermActivity.CallBackSetSystemParamsResult(did, paramType, result);
            }
            if (storageSettingActivity != null) {
                storageSettingActivity.CallBackSetParamsResult(did, paramType, result);
            }

            if (sTimingDefenseActivity != null) {
                LogTools.LogWe("CallBack_SetSystemParamsResult:"+paramType+","+result);
                sTimingDefenseActivity.CallBack_SetSystemParamsResult(did, paramType, result);
            }

            break;
        case ContentCommon.MSG_TYPE_SET_LIGHT_STATUS:
            if (mLowPwerInterface != null) {
                mLowPwerInterface.LowPwerCallBack(did, "o10_light", "0", result + "");
            }
            break;
        case ContentCommon.MSG_TYPE_SET_SIREN_STATUS:
            if (mLowPwerInterface != null) {
                mLowPwerInterface.LowPwerCallBack(did, "o10_siren", "0", result + "");
            }
            break;
        default:
            break;
        }
    }

    /**
     * CallBack_AlarmNotify posts here, so the database lookup, the notification and the ringtone
     * run on the looper of the thread that created the service. The "info" and "did" keys must
     * match the ones CallBack_AlarmNotify writes.
     */
    public Handler AlarmNotifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String info = b.getString("info");
            String did = b.getString("did");
            // Notify only when the camera is not currently linked
            if (!LocalCameraData.getCameraIsLink(did)) {
                getNotification(info, did, true);
            }
        }
    };

    private StopPlayBroadcast stopPlayBroadcast = new StopPlayBroadcast();


    /**
     * Shows the account-mismatch toast for any message it receives, whatever the message holds.
     */
    Handler accHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(getApplicationContext(),getResources().getText(R.string.login_account_account_nomatch),Toast.LENGTH_LONG).show();
        }
    };
    private Handler regisXGpush = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    String user =
                            MySharedPreferenceUtil.getString(BridgeService.this, "accountname", "-1");
                    user.equals("-1");
                }
            };
            new Thread(run).start();
        }
    };
    
    @Override
    public void regisPush() {
        regisXGpush.sendEmptyMessage(1);
    }
    
    /**
     * The dialog width is 88% of the value passed in; for example, 1080 gives (int) 950.4 = 950.
     * The TYPE_TOAST window type lets a Service show a dialog without an activity. Because the
     * dialog is not cancelable, only the dia_cancel view dismisses it.
     */
    public void showAddNoteDialog(int screenWidth) {
        final Dialog dialog = new Dialog(this, vstc.CSAIR.client.R.style.WrongPwdDialog);
        dialog.setContentView(vstc.CSAIR.client.R.layout.addcamera_shownote_dialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (screenWidth * 0.88); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        dialog.show();
        TextView tv = (TextView) dialog.findViewById(vstc.CSAIR.client.R.id.dia_title);
        TextView cancel = (TextView) dialog.findViewById(vstc.CSAIR.client.R.id.dia_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * Reads the top activity of the most recent task and compares its full class name with the
     * lock-alarm and doorbell-alarm screens. The variable called packageName holds that class
     * name.
     */
    private boolean isRunningForeground(final Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName runningActivity = manager.getRunningTasks(1).get(0).topActivity;
        String packageName = runningActivity.getClassName();
        boolean isActivity = false;// 判断当前前台是否是推送所指定的界面
        if (!TextUtils.isEmpty(packageName)) {
            if (packageName.equals("vstc.CSAIR.client.LockAlarmActivity")||packageName.equals("vstc.CSAIR.client.DoorBellAlarmActivity")) {
                isActivity = true;
            }
        }
        return isActivity;
    }
    /**
     * Same check as isRunningForeground, but only for the baby alarm screen. CallBackAlermMessage
     * uses it to choose between updating that screen and starting it.
     */
    private static boolean isBabyRunningForeground(final Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName runningActivity = manager.getRunningTasks(1).get(0).topActivity;
        String packageName = runningActivity.getClassName();
        boolean isActivity = false;// 判断当前前台是否是推送所指定的界面
        if (!TextUtils.isEmpty(packageName)) {
            if (packageName.equals("vstc.CSAIR.client.BabyAlarmActivity")) {
                isActivity = true;
            }
        }
        return isActivity;
    }

    /**
     * Maps the sensor type codes 1, 2, 3, 4, 7, 8, 10 and 11 to localized labels and returns "0"
     * for any other code. localHandler uses its own mapping, which has no entry for 8.
     */
    public static String getType(Context context, String type) {
        LogTools.LogWe("tpye:"+type);
        if (type.equals("1")) {
            return context.getResources().getString(R.string.sensor_type_door);
        }
        if (type.equals("2")) {
            return context.getResources().getString(R.string.sensor_type_infrared);
        }
        if (type.equals("3")) {
            return context.getResources().getString(R.string.sensor_type_smoke);
        }
        if (type.equals("4")) {
            return context.getResources().getString(R.string.sensor_type_gas);
        }
        if (type.equals("7")) {
            return context.getResources().getString(R.string.smart_sensor_type_remote);
        }
        if (type.equals("8")) {
            return context.getResources().getString(R.string.sensor_type_siren);
        }
        if (type.equals("10")) {
            return context.getResources().getString(R.string.sensor_type_camera);
        }
        if (type.equals("11")) {
            return context.getResources().getString(R.string.sensor_type_curtain);
        }
        return "0";
    }

    /**
     * Opens a fresh DatabaseUtil each time and scans every stored sensor. It returns the name of
     * the first row whose area, group and id (columns 4, 5 and 6) all match. "^" is the no-match
     * value that localHandler tests for.
     */
    public static String getDBSensorList(Context mContext,int area_id, int group_id, int sensor_id){
        DatabaseUtil databseUtil = new DatabaseUtil(mContext);
        databseUtil.open();
        Cursor cur = databseUtil.getAllNVSSensorFromDb();
        String name = "^";
        if(null != cur){
            while (cur.moveToNext()) {
                String camSer = cur.getString(0);
                int gwId = cur.getInt(1);
                String sensorName = cur.getString(2);
                int type = cur.getInt(3);
                int areaId = cur.getInt(4);
                int groupId = cur.getInt(5);
                int id = cur.getInt(6);
                LogTools.e("db query sensorlist:"+camSer+",id:"+gwId+",name:"+sensorName+",type:"+type);
                if(areaId == area_id && groupId == group_id && id == sensor_id){
                    name = sensorName;
                    return name;
                }
            }
        }
        return name;
    }
      /**
        * 设备状态回调的接口
        * @param devId 设备号
        * @param event_type  设备状态事件
        */
        public void CallBack_LowpowerDevMag(String devId, int event_type) {
            
            // Event -2 is posted before the membership test, so low-device initialisation runs
            // even for devices this method otherwise ignores. It runs on resultErrHandler's
            // looper.
            if(event_type == -2){
                Message msg = resultErrHandler.obtainMessage();
                msg.what = 1001;
                msg.obj = devId;
                msg.sendToTarget();
            }
            
            if(!LocalCameraData.LowerPowerDevices.containsKey(devId))
            {
                if(LocalCameraData.LowerPowerDevicesFix.containsKey(devId))
                    LocalCameraData.LowerPowerDevicesFix.remove(devId);
                return;	
            }
                
            // Event 30 pins the device. Until it is unpinned, any event other than -3, -2 or 40 is
            // rewritten to 30 below. For example, a pinned device that sends 11 is still reported
            // as online.
            if (event_type == 30) {
                    // 再发送一个挂起状态过来那么一直是挂起状态
                    if(LocalCameraData.LowerPowerDevicesFix.containsKey(devId))
                        LocalCameraData.LowerPowerDevicesFix.remove(devId);
                    
                    LocalCameraData.LowerPowerDevicesFix.put(devId, event_type);
                    
            }     		
            if (LocalCameraData.LowerPowerDevicesFix.containsKey(devId)) 
            {
                if (LocalCameraData.LowerPowerDevicesFix.get(devId) == 30) {
                    // 挂起才算做出去
                    if (event_type == -3
                            || event_type == -2 || event_type == 40)
                        // 挂起解除
                        LocalCameraData.LowerPowerDevicesFix.remove(devId);
                    else
                        // 被挂起在这里就要过滤掉,便于查找在线状态
                        event_type = 30;

                }
            }
                                                        
            LogTools.debug("common", "CallBack_LowpowerDevMag ---2---"+ devId+"status "+ event_type);

            // Events -2 and 40 change no status; by this point they have only unpinned the device.
            if (event_type == -2 || event_type == 40){
                return ;
                }
            
            // Status mapping: 10 or 30 give 21, 11 gives 6, 12 and 22 keep the default 22, 13
            // gives 23, and any other event, -3 included, gives 0.
            int status = 22;
            if (event_type == 10 || event_type == 30) {
                LogTools.d(TAG, "DB1  在线");
                status = 21;
            } else if (event_type == 11) {
                LogTools.d(TAG, "DB1  离线");
                status = 6;
            } else if (event_type == 12) {
                LogTools.d(TAG, "DB1  休眠");
            }
            else if (event_type == 22) {
            LogTools.d(TAG, "DB1  服务器主动推过来的休眠");
                        }else if (event_type == 13){
                            LogTools.d(TAG, "DB1  服务器主动推过来的休眠");
                             status = 23;
                        }else{
                            status = 0;
                        }
            if (db1NotifyInterface!=null) {
                db1NotifyInterface.lowpowerDevMag(devId, status);
                // With a DB1 listener set, event -3 stops here, so the home screen and the stored
                // status are left unchanged. Without a listener, -3 carries on and stores 0.
                if(event_type == -3) return ;
            }
            
                if(homeMainActivity!=null){
                    int PPPPStatus = status;
                    // The home screen only hears about online (2) and offline (6). It is skipped
                    // when the camera's current status is 8 or already equals the new value.
                    // Example: event 12 maps to 22, which is neither 2 nor 6, so only
                    // LowerPowerDevices is updated.
                    if (status == 21 || event_type == 30) {
                        PPPPStatus = 2;
                    }
                    if(LocalCameraData.getCameraStatus(devId)!= 8
                            &&(PPPPStatus== 2||PPPPStatus== 6)){
                        if(LocalCameraData.getCameraStatus(devId)!=PPPPStatus){
                            homeMainActivity.setPPPPMsgNotifyData(false, devId, 0, PPPPStatus);
                        }
                    }
            }
            
            LocalCameraData.LowerPowerDevices.put(devId, status);
            
        }

    /**
     * Case 1 comes from lastLoginInfo, case 1001 from CallBack_LowpowerDevMag, and case 2 from the
     * waiting thread started in case 1. Case 10 expects a device id String in obj.
     */
    Handler resultErrHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = (Bundle) msg.obj;
                    String errID = bundle.getString("time");
                    int stType = 0;
                    stType = bundle.getInt("type");
                    String name = bundle.getString("name");
                    // Dismisses any earlier error dialog first, so at most one is visible.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = new ResultErrAllDialog(BridgeService.this, vstc.CSAIR.client.R.style.ResultErrDialog, errID, stType, name);
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                    // While the "start_home" preference is true, the dialog is not shown. A thread
                    // checks the flag every 2 seconds and posts case 2 once it clears; SignOut is
                    // one place that clears it.
                    if (MySharedPreferenceUtil.getBoolean(BridgeService.this, "start_home", false)) {
                        // Wait until the home screen flag is cleared, then show the dialog
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                while (MySharedPreferenceUtil.getBoolean(BridgeService.this, "start_home", false)) {

                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                resultErrHandler.sendEmptyMessage(2);
                            }
                        }).start();


                    } else {
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                    break;
                case 2:
                    if (dialog != null) {
                        dialog.show();
                    }
                    break;
                case 1001:
                    String did = (String) msg.obj;
                    LogTools.debug("common", "Lowpower：init low devices did=" + did);
                    DualauthenticationUtils.initLowDevices(did);
                    break;
                case 10:
                    final String newString = (String) msg.obj;
                    DualauthenticationUtils.stopPPPPAuto(newString);
                    break;
            }

        }
    };


    /**
     * Per-instance counter for UpdateTimeThread; the lock it releases, isUpdateWireLock, is static
     * and shared.
     */
    private int timeCnt = 0;

    void Test() {
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 4);
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 14);
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 20);
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 2);
    }

    public static boolean isUpdateWireLock;
    /**
     * Scratch map for the generic key=value parse in CallBackTransCMDString. It is cleared at the
     * start of each parse, so it only holds the most recent reply.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    /**
     * Non-null only between onServiceConnected and an unbind or disconnect. It decides whether a
     * bind request is acted on and whether TF record progress is forwarded to DownLoadService.
     */
    private DownLoadService.DownLoadBinder mDownLoadBinder = null;

    private final static String STOP_PLAY_BROADCAST_ACTION = "android.broadcast.stopplay";
    /**
     * Written by the three-argument SignOut just before it signs out.
     */
    private static long startTime;


    public static final String CHANNEL_ID_STRING ="service_01";
    private int count = 0;


    /**
     * Created in onCreate and released in onDestroy. getNotification uses it to play the alarm
     * ringtone.
     */
    public static RingtonePlayUtil ringTonePlayUtil;

    /**
     * The screen and DAO references below are set by the getXxxParams and setXxx methods and
     * cleared through unbindSetNull or the unBind methods. Until they are cleared, callbacks keep
     * reaching the old screen.
     */
    private SAlarmSettingActivity alermActivity;
    private Button btnCancel;
    private Button btnOK;
    private CFirmWareUpgradeActivity camerListViewActivity;
    private CameraMainDao cameraMainDao;
    private CameraPlayDao cameraPlayActivity;
    private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity;
    private SWifiSettingActivity cameraSetWifiActivity;
    private CameraSettingDao cameraSettingDao;
    private SCameraSettingMainActivity cameraSettingMainActivity;
    private CameraSettingStatusDao cameraSettingStatusDao;
    private ATwoDimensionCodeScanActivity captureActivityPortrait;
    private ResultErrAllDialog dialog;
    private EnvironmentDetailsActivity environmentDetailsActivity;
    private IFourPlayActivity fourPlayActivity;

    private IHomeMainActivity homeMainActivity;
    public static void setIsSupportListenner(
            supportCloudStorage isSupportListenner) {
        BridgeService.isSupportListenner = isSupportListenner;
    }

    public static void setPictureInterface(PictureInterface pictureInterface) {
        BridgeService.pictureInterface = pictureInterface;
    }
    public static void setVideoInterface(VideoInterface videoInterface) {
        BridgeService.videoInterface = videoInterface;
    }
    public static void setPlayBackTFInterface(
            PlayBackTFInterface playBackTFInterface) {
        BridgeService.playBackTFInterface = playBackTFInterface;
    }
    private ImageView ivPopIcon;
    private Dialog local;
    /**
     * Reads local's window, so local must be created first. It sets the popup width to the full
     * display width in pixels.
     */
    private void setParams(ViewGroup.LayoutParams mParams) {
        final DisplayMetrics dm = new DisplayMetrics();
        local.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // 获取窗口可见区域
        Rect rect = new Rect();
        View view = local.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        mParams.width = dm.widthPixels;

    }


    /**
     * Finds the stored password for the device and sends a snapshot request that uses it.
     * isTakepic is set first, so the snapshot that comes back through CallBack_Snapshot is saved
     * to storage. If several rows match, one request is sent for each.
     */
    private void getCameraPwd(String mDid) {
        dbUtil.open();
        Cursor cameras = dbUtil.getPwdCamera();
        if (cameras != null) {
            while (cameras.moveToNext()) {
                String devid = cameras.getString(0);
                String pwd = cameras.getString(1);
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
    private LoginTokenDB loginDB;

    /**
     * Replaces the main DAO that receives live frames, status and CGI replies; pass null to stop
     * delivery.
     */
    public void setCameraMainDao(CameraMainDao cameraMainActivity) {
        this.cameraMainDao = cameraMainActivity;
    }

    public void setCameraSettingDao(CameraSettingDao cameraSettingActivity) {
        this.cameraSettingDao = cameraSettingActivity;
    }

    public void setCameraSettingStatusDao(CameraSettingStatusDao cameraSettingStatusActivity) {
        this.cameraSettingStatusDao = cameraSettingStatusActivity;
    }

    /**
     * The six DualauthenticationCallBack slots each receive raw status notifications and cmd 24577
     * status messages. Each setter replaces only its own slot.
     */
    public void setCommonManager(DualauthenticationCallBack m_dualauthenticationMsg) {
        this.m_commonMsg = m_dualauthenticationMsg;
    }

    public void setDualauthenticationScanManager(DualauthenticationCallBack m_dualauthenticationMsg) {
        this.m_dualauthenticationScanMsg = m_dualauthenticationMsg;
    }

    public void setDualauthenticationFastManager(DualauthenticationCallBack m_dualauthenticationMsg) {
        this.m_dualauthenticationFastMsg = m_dualauthenticationMsg;
    }

    public void setDualauthenticationManager(DualauthenticationCallBack m_dualauthenticationMsg) {
        this.m_dualauthenticationMsg = m_dualauthenticationMsg;
    }

    public void setDualauthenticationListManager(DualauthenticationCallBack m_dualauthenticationMsg) {
        this.m_dualauthenticationListMsg = m_dualauthenticationMsg;
    }

    public void setDualauthenticationLocalManager(DualauthenticationCallBack m_dualauthenticationMsg) {
        this.m_dualauthenticationLocalMsg = m_dualauthenticationMsg;
    }

    public void setCameraAiSetting(AiCallBack aicallback) {
        this.mAiCallBack = aicallback;
    }

    /**
     * Clears the reference that matches a screen's simple name; unknown names are ignored. The
     * "SettingWifiActivity" branch clears nothing, while "SWifiSettingActivity" clears the WiFi
     * screen. The DAOs and the dual-authentication slots are not covered here and have to be reset
     * through their own setters.
     */
    public void unbindSetNull(String name) {
        if ("SettingWifiActivity".equals(name)) {
        } else if ("CDeviceWeakPwdSettingActivity"
                .equals(name)) {
            cameraSetCameraPasswordActivity = null;
        } else if ("SAlarmSettingActivity"
                .equals(name)) {
            alermActivity = null;
        } else if ("SStorageSettingActivity"
                .equals(name)) {
            storageSettingActivity = null;
        } else if ("IHomeMainActivity"
                .equals(name)) {
            homeMainActivity = null;
        } else if ("SFirmWareUpgradeActivity"
                .equals(name)) {
            othersSettingActivity = null;
        } else if ("ICameraPlayActivity"
                .equals(name)) {
            cameraPlayActivity = null;
        } else if ("OneUpgradeFirmwareActivity"
                .equals(name)) {
            oneUpgradeFirmwareActivity = null;
        } else if ("SCameraSettingMainActivity"
                .equals(name)) {
            cameraSettingMainActivity = null;
        } else if ("SWifiSettingActivity"
                .equals(name)) {
            cameraSetWifiActivity = null;
        } else if ("IFourPlayActivity"
                .equals(name)) {
            fourPlayActivity = null;
        } else if ("STimingDefenseActivity"
                .equals(name)) {
            sTimingDefenseActivity = null;
        } else if ("ISceneModeActivity"
                .equals(name)) {
            sceneModeActivity = null;
        } else if ("EnvironmentDetailsActivity"
                .equals(name)) {
            environmentDetailsActivity = null;
        } else if ("CFirmWareUpgradeActivity"
                .equals(name)) {
            camerListViewActivity = null;
        } else if ("ISDVideoPlayActivity"
                .equals(name)) {
            playBackActivity = null;
        } else if ("ITFPlayActivity"
                .equals(name)) {
            tfPlayActivity = null;
        } else if ("ATwoDimensionCodeScanActivity"
                .equals(name)) {
            captureActivityPortrait = null;
        }
    }

    public void setPlayFourMyActivity(IFourPlayActivity myActivity) {
        this.fourPlayActivity = myActivity;
    }

    public void setSceneModeActivity(ISceneModeActivity sceneModeActivity) {
        this.sceneModeActivity = sceneModeActivity;
    }

    public void setEnvironmentDetailsActivity(EnvironmentDetailsActivity environmentDetailsActivity) {
        this.environmentDetailsActivity = environmentDetailsActivity;
    }

    /**
     * Only one play DAO is kept. When a PushPlayModel replaces a DAO whose class is named
     * CameraPlayModel, the old one is told to close first. Any other replacement just overwrites
     * the old reference.
     */
    public void setCameraPlayActivity(CameraPlayDao cameraPlayActivity) {
        if (this.cameraPlayActivity != null
                && this.cameraPlayActivity.getClass().getSimpleName().equals("CameraPlayModel")
                && (cameraPlayActivity instanceof PushPlayModel)) {  //推送时关闭后台
            this.cameraPlayActivity.closeOldCameraPlayDao();
        }
        this.cameraPlayActivity = cameraPlayActivity;
    }

    /**
     * Clears the play DAO only if it is the given object, so a screen that was already replaced
     * cannot clear its successor.
     */
    public void unBindCameraPlayActivity(@NonNull CameraPlayDao dao) {
        if (this.cameraPlayActivity != null && this.cameraPlayActivity.equals(dao)) {
            this.cameraPlayActivity = null;
        }
    }

    public void setCameraSettingMainActivity(SCameraSettingMainActivity cameraSettingMainActivity) {
        this.cameraSettingMainActivity = cameraSettingMainActivity;
    }


    public void setCaptureActivityPortrait(ATwoDimensionCodeScanActivity captureActivityPortrait) {
        this.captureActivityPortrait = captureActivityPortrait;
    }


    /**
     * onBind returns one of these; clients cast the IBinder and call getBridgeService to reach the
     * instance-level setters.
     */
    public class ControllerBinder extends Binder {
        public BridgeService getBridgeService() {
            return BridgeService.this;
        }
    }

    public void P2PRawDataNotify(final String did, byte[] data, int type, int length) {
    }

    public void P2PRawDataSendStatusNotify(String did, int n1, int n2) {
    }

    public void PPPPSnapshotNotify(String did, byte[] data, int length) {
    }

    public void onTransCMDString(String did, byte[] data, int length) {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        LogTools.e("infoBridgeService", "onBind");
        return new ControllerBinder();
    }
    private AiCallBack mAiCallBack;

    public interface SensorSetCodeInterface {
        void CallBackReCodeMessage(String did, String name, int headcmd, int selfcmd, int linkpreset,
                                   int sensortype, int sensoraction, int channel, int sensorid1, int sensorid2,
                                   int sensorid3);
    }

    /**
     * CallBackTransferMessage calls this with the device id, the message text and the cmd, in that
     * order.
     */
    public interface CameraSensorStatusInterface {
        public void CallBackSensorStatus(String type, String did, int msg);
    }

    public interface CameraWhileListInterface {
        public void CallBackMessages(String did, String msg, int cmd);
    }
    /**
     * Obtained in onCreate. Used by getNotification to post alarms and by onDestroy to cancel
     * them.
     */
    private NotificationManager mCustomMgr;
    private Notification mNotify2;
    private DualauthenticationCallBack m_commonMsg;
    private DualauthenticationCallBack m_dualauthenticationFastMsg;
    // 列表界面的双重认证
    private DualauthenticationCallBack m_dualauthenticationListMsg;
    // 自制设备的回调接口
    private DualauthenticationCallBack m_dualauthenticationLocalMsg;
    // 主页面的双重认证回调接口
    private DualauthenticationCallBack m_dualauthenticationMsg;
    // 扫描一加
    private DualauthenticationCallBack m_dualauthenticationScanMsg;

    /**
     * Normalises a device status and sends it to every registered receiver. The
     * dual-authentication slots and the home screen see msgType 7 and 5 unchanged, while later
     * receivers see them remapped. When a user is logged in, param 2 or 8 also syncs the device's
     * push flag with the server.
     */
    public void MessageNotify(String did, int msgType, int param) {
        LogTools.debug("common", "---------------------------------------MessageNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        LogTools.debug("camera_config", "---------------------------------------MessageNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        // A type 4 event with param 0 is dropped before any listener sees it.
        if (msgType == 4 && param == 0) {
            return;
        }
        // Status 9 is reported as 8 for types 0 and 7, before any listener is called.
        if (msgType == 0 || msgType == 7) {
            if (param == 9) {
                param = 8;
            }
        }
        if (m_commonMsg != null) {
            m_commonMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationScanMsg != null) {
            m_dualauthenticationScanMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationFastMsg != null) {
            m_dualauthenticationFastMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationMsg != null) {
            m_dualauthenticationMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationListMsg != null) {
            m_dualauthenticationListMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationLocalMsg != null) {
            m_dualauthenticationLocalMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        //人数过多的处理
        if (homeMainActivity != null) {
            // The list of cameras reported with param 20 is kept only while the home screen is
            // registered; param 2 removes the camera again.
            if (param == 20) {
                if (!FinalConstants.personUidLists.contains(did)) {
                    FinalConstants.personUidLists.add(did);
                }
            } else if (param == 2) {
                if (FinalConstants.personUidLists.contains(did)) {
                    FinalConstants.personUidLists.remove(did);
                }
            }
            LogTools.d("person", "上==人数过多的摄像机数量: " + FinalConstants.personUidLists.size());
            homeMainActivity.setPPPPMsgNotifyData(true, did, msgType, param);
        }

        // Later receivers get type 7 as 0, and type 5 with param -2 as type 0 with param 8.
        if (msgType == 7) {
            msgType = 0;
        }
        if (msgType == 5 && param == -2) {
            msgType = 0;
            param = 8;
        }
        //PPPP状态回调
        if (msgType == 0) {
            // Only type-0 events, after remapping, update the shared status table.
            statusLists.put(did, param);//管理所有的设备状态
        }
        if (cameraMainDao != null) {
            cameraMainDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingDao != null) {
            cameraSettingDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingStatusDao != null) {
            cameraSettingStatusDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (alermActivity != null) {
            alermActivity.setPPPPMsgNotifyData(did, msgType, param);//报警状态获得
        }
        if (storageSettingActivity != null) {
            storageSettingActivity.setPPPPMsgNotifyData(did, msgType, param);//存储状态获得
        }

        if (cameraSetCameraPasswordActivity != null) {
            cameraSetCameraPasswordActivity.setPPPPMsgNotifyData(did, msgType, param);//设备弱密码获得
        }

        if (cameraSetWifiActivity != null) {
            cameraSetWifiActivity.setPPPPMsgNotifyData(did, msgType, param);//设备wifi获取
        }
        if (fourPlayActivity != null) {
            fourPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (oneUpgradePPPPNotifyInterface != null) {
            oneUpgradePPPPNotifyInterface.upgradePPPP(did, msgType, param);
        }
        if (sceneModeActivity != null) {
            sceneModeActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (playBackActivity != null) {
            playBackActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (tfPlayActivity != null) {
            tfPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (captureActivityPortrait != null) {
            captureActivityPortrait.setPPPPMsgNotifyData(did, msgType, param);
        }
        //修改状态
        if(LoginData.LOGIN_SUCESS_AUTHKEY_NEW!=null&&!LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")){
            LogTools.d("api","修改设备 --status "+ getCameraPush2(did));
            // This test uses param alone, whatever the msgType. For example, a type 7 status 9
            // becomes param 8, so the push flag is set to "0" if it was not already. A type 5
            // event with -2 gives the same result.
            if(param==2){
                if(!getCameraPush2(did).equals("1")){
                    String parmas = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,MySharedPreferenceUtil.getString(this, "userid",""),"0", did,"push","1");
                    LogTools.d("api","修改设备 -- "+did);
                    // The local flag is updated in LocalCameraData and the database only when the
                    // server answers 200. After a failure both stay unchanged, so the next
                    // notification posts again.
                    VscamApi.L().runPost("https://api.camera-cloud.example/device/update", parmas, new ApiCallBack() {
                        @Override
                        public void onFailure(String error) {
                            LogTools.d("api","修改设备名称 -- onFailure");
                        }
                        @Override
                        public void onResponse(int code, String json) {
                            LogTools.d("api","修改设备名称 -- onResponse -- code:"+code+",json:"+json);
                            if(code==200){
                                LocalCameraData.updateCameraPushStatus(did,"1");
                                updateCamera2push(did, "1");
                            }
                        }
                    });
                }
            }else if(param==8){
                if(!getCameraPush2(did).equals("0")){
                    String parmas = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,MySharedPreferenceUtil.getString(this, "userid",""),"0", did,"push","0");
                    LogTools.d("api","修改设备 -- "+did);
                    VscamApi.L().runPost("https://api.camera-cloud.example/device/update", parmas, new ApiCallBack() {
                        @Override
                        public void onFailure(String error) {
                            LogTools.d("api","修改设备名称 -- onFailure");
                        }
                        @Override
                        public void onResponse(int code, String json) {
                            LogTools.d("api","修改设备名称 -- onResponse -- code:"+code+",json:"+json);
                            if(code==200){
                                LocalCameraData.updateCameraPushStatus(did,"0");
                                updateCamera2push(did, "0");
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Same routing as MessageNotify, with three differences. It also drops type 1 with param 2, it
     * does not track the crowded-camera list or sync the push flag, and it does not notify the
     * playback, TF or scan screens.
     */
    public void PPPPMsgNotify(String did, int msgType, int param) {
        LogTools.debug("common", "-----------------------PPPPMsgNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        LogTools.debug("camera_config", "-----------------------PPPPMsgNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        if (msgType == 4 && param == 0) {
            return;
        }
        if (msgType == 1 && param == 2) {
            return;
        }
        if (msgType == 0 || msgType == 7) {
            if (param == 9) {
                param = 8;
            }
        }
        if (m_commonMsg != null) {
            m_commonMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationScanMsg != null) {
            m_dualauthenticationScanMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationFastMsg != null) {
            m_dualauthenticationFastMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationMsg != null) {
            m_dualauthenticationMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationListMsg != null) {
            m_dualauthenticationListMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationLocalMsg != null) {
            m_dualauthenticationLocalMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (homeMainActivity != null) {
            homeMainActivity.setPPPPMsgNotifyData(true, did, msgType, param);
        }
        if (msgType == 7) {
            msgType = 0;
        }
        if (msgType == 5 && param == -2) {
            msgType = 0;
            param = 8;
        }
        // As in MessageNotify, only type 0 updates statusLists, after 7 and (5, -2) have been
        // remapped.
        if (msgType == 0) {
            statusLists.put(did, param);
        }
        if (cameraMainDao != null) {
            cameraMainDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingDao != null) {
            cameraSettingDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingStatusDao != null) {
            cameraSettingStatusDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (alermActivity != null) {
            alermActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (storageSettingActivity != null) {
            storageSettingActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (fourPlayActivity != null) {
            fourPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSetCameraPasswordActivity != null) {
            cameraSetCameraPasswordActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (oneUpgradePPPPNotifyInterface != null) {
            oneUpgradePPPPNotifyInterface.upgradePPPP(did, msgType, param);
        }
        if (cameraSetWifiActivity != null) {
            cameraSetWifiActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (sceneModeActivity != null) {
            sceneModeActivity.setPPPPMsgNotifyData(did, msgType, param);
        }

    }

    /**
     * VUID status with a long parameter. It does not update statusLists. After the full listener
     * fan-out, only the status DAO and the play DAO get VUID-keyed int status. Example: type 7
     * with param 2 becomes type 0, so the status DAO gets (vuid, 0, 2) and then the play DAO also
     * gets (vuid, 0, 2).
     */
    public void VUIDMsgNotify(String did, String vuid, int msgType, long param) {
        LogTools.debug("common", "-------------------------------------VUIDMsgNotify： vuid=" + vuid + ", did=" + did + ", type=" + msgType + ", param=" + param);
        LogTools.debug("camera_config", "-------------------------------------VUIDMsgNotify： vuid=" + vuid + ", did=" + did + ", type=" + msgType + ", param=" + param);
        if (msgType == 0 || msgType == 7) {
            if ((int) param == 9) {
                param = 8L;
            }
        }
        if (m_commonMsg != null) {
            m_commonMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationScanMsg != null) {
            m_dualauthenticationScanMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationFastMsg != null) {
            m_dualauthenticationFastMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationMsg != null) {
            m_dualauthenticationMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationListMsg!=null) {
            m_dualauthenticationListMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if(m_dualauthenticationLocalMsg!=null)
        {
            m_dualauthenticationLocalMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (homeMainActivity != null) {
            homeMainActivity.setPPPPMsgNotifyDataVuid(true, vuid, did, msgType, param);
        }
        if (msgType == 7) {
            msgType = 0;
            if (cameraSettingStatusDao != null) {
                cameraSettingStatusDao.setPPPPMsgNotifyData(vuid, msgType, (int) param);
            }
        }
        // Type 5 with param -2 reaches the play DAO as status 8 under type 0; msgType itself is
        // not changed here.
        if (msgType == 5 && param == -2) {
            if (cameraPlayActivity != null) {
                cameraPlayActivity.setPPPPMsgNotifyData(vuid, 0, 8);
            }
        }
        if (msgType == 0 && param == 2) {
            if (cameraPlayActivity != null) {
                cameraPlayActivity.setPPPPMsgNotifyData(vuid, 0, 2);
            }
        }
    }

    /**
     * The play DAO gets the buffer first, then the RTMP audio callback; both receive the same
     * array.
     */
    public void AudioData(byte[] data, int len) {
        LogTools.logW("AudioData: len :+ " + len);
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setAudioData(data, len);
        }
        if(audioRTMPCallback!=null){
            audioRTMPCallback.call(data,len);
        }
    }
    private OneUpgradeFirmwareActivity oneUpgradeFirmwareActivity;
    private SFirmWareUpgradeActivity othersSettingActivity;
    private ISDVideoPlayActivity playBackActivity;
    private CustomProgressDialog progressDialog;
    private RingtoneUtil ru;
    private STimingDefenseActivity sTimingDefenseActivity;
    private ISceneModeActivity sceneModeActivity;
    private SStorageSettingActivity storageSettingActivity;
    private ITFPlayActivity tfPlayActivity;
    private TextView tvContent;
    private TextView tvDz;
    private TextView tvLn;
    private TextView tvTitle;

    public void CallBack_DDNSParams(String did, int enable, String server, String user, String pwd, String host, int port, int mode) {


    }

    public void CallBack_FtpParams(String did, String server, String port, String userName, String pwd, int mode, int interval, int passive) {

    }

    public void CallBack_MailParams(String did, String server, int port, String user, String from, int ssl, String to1, String to2, String to3, String to4, String subject) {

    }

    public void CallBack_NetworkParams(String enr, String server, String port, String userName, String pwd, String routName, int dns, int check, int mode) {

    }

    public void CallBack_PTZParams(String fenbianlv, int cruiseTime, int cruiseMode, int patternTime, int patternMode, int placedStart, int gpioMode, int ptzStart, int disableAlarm, int decoderCtr) {

    }

    public void SearchResult(int callbackId, String did, String ip, String port, String version, int templates) {
    }

    /**
     * On connect, the binder is stored and a callback is installed that unbinds as soon as
     * DownLoadService reports a data change. On disconnect, the binder is cleared so the next bind
     * request is acted on.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownLoadBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownLoadBinder = (DownLoadService.DownLoadBinder) service;
            mDownLoadBinder.getService().setCallback(new DownLoadService.Callback() {
                @Override
                public void onDataChange(String data) {
                    setUnBindDownloadService();
                }
            });
        }
    };

    private Handler mDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_BIND:
                    // A bind request is ignored while a binder is held. Between bindService and
                    // onServiceConnected the binder is still null, so a second request made in
                    // that gap also binds.
                    if (mDownLoadBinder == null) {
                        Bundle data = msg.getData();
                        Intent downloadService = new Intent(BridgeService.this,
                                DownLoadService.class);
                        downloadService.putExtra("did", data.getString("did"));
                        downloadService.putExtra("user", data.getString("user"));
                        downloadService.putExtra("pwd", data.getString("pwd"));
                        downloadService.putExtra("name", data.getString("name"));
                        downloadService.putExtra("path", data.getString("path"));
                        downloadService.putExtra("mess", data.getString("mess"));
                        downloadService.putExtra("size", data.getInt("size"));
                        downloadService.putExtra("mpos", data.getInt("mpos"));
                        downloadService.putExtra("nameFile", data.getString("nameFile"));
                        downloadService.putExtra("mTime", data.getString("mTime"));
                        BridgeService.this.bindService(downloadService, connection,
                                BIND_AUTO_CREATE);
                    }
                    break;
                case DOWNLOAD_UNBIND:
                    // Unbinding is skipped when nothing is bound, so repeated unbind requests are
                    // harmless.
                    if (mDownLoadBinder != null) {
                        BridgeService.this.unbindService(connection);
                        mDownLoadBinder = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * CallBackAlermMessage posts the device id here for selfcmd 2. The password lookup and the
     * snapshot request then run on this handler's looper.
     */
    private Handler alramHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String did = (String) msg.obj;

            getCameraPwd(did);
        }
    };
    /**
     * Builds the sensor alarm popup from the bundle filled in CallBackAlermMessage. There "did"
     * holds the alarm name and "uid" the device id, and "type" is the sensor action as a string.
     */
    private Handler localHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = (Bundle) msg.obj;
            String did = data.getString("did");
            String uid = data.getString("uid");
            String type = data.getString("type");
            int sensorType = data.getInt("sensortype");
            int alrmtype = Integer.parseInt(""+type);
            int sensorid1 = data.getInt("sensorid1");
            int sensorid2 = data.getInt("sensorid2");
            int sensorid3 = data.getInt("sensorid3");
            LogTools.LogWe("alrmtype:"+alrmtype);
            LogTools.e("alrmtype:"+alrmtype);

            // Action 0 produces no popup and leaves any shown popup in place.
            if (alrmtype==0){
                return;
            }
            String title = getString(R.string.pppp_status_unknown);
            switch (alrmtype) {
                case 1:
                    title = getString(R.string.sensor_Alarm);//"报警";
                    break;
                case 2:
                    title = getString(R.string.sensor_Lowbattery);//"电量低";
                    break;
                case 5:
                    title = getString(R.string.sensor_list_Arming);//"布防";
                    break;
                case 6:
                    title = getString(R.string.sensor_list_disArming);//"撤防";
                    break;
                case 11:
                    title = getString(R.string.sensor_open);//"开";
                    break;
                case 12:
                    title = getString(R.string.sensor_close);//"关";
                    break;
                case 16:
                    title = getString(R.string.sensor_Delete_all_sensors);//"删除所有传感器";
                    break;
                case 13:
                    title = getString(R.string.sensor_CameraGroups);
                    break;
                case 8:
                    title = getString(R.string.sensor_code);//"配对";
                    break;
                case 15:
                    title = getString(R.string.sensor_Saved);//"存储成功";
                    break;
                case 17:
                    title = getString(R.string.sensor_stop_code);//"中止配对成功";
                    break;
                case 7:
                    title = getString(R.string.sensor_sos);//"求救";
                    break;
                case 14:
                    title = getString(R.string.sensor_cancel_alarm);//"解除报警";
                    break;
                case 20:
                case 10:
                    title = getString(R.string.sensor_Doorbell);//"门铃";
                    break;
                default:
                    break;
            }
            String smartType=null;
            if (sensorType==1){
                smartType=getString(R.string.sensor_type_door);
            }else if(sensorType==2){
                smartType=getString(R.string.sensor_type_infrared);
            }else if(sensorType==3){
                smartType=getString(R.string.sensor_type_smoke);
            }else if(sensorType==4){
                smartType=getString(R.string.sensor_type_gas);
            }else if(sensorType==7){
                smartType=getString(R.string.smart_sensor_type_remote);
            }else if(sensorType==10){
                smartType=getString(R.string.sensor_type_camera);
            }else if(sensorType==11){
                smartType=getString(R.string.sensor_type_curtain);
            }
            // An empty device id is replaced by the sensor type label, so the popup still shows
            // something.
            if(uid==null||uid.equals("")){
                uid=smartType;
            }

            LogTools.LogWe("开始探弹出卡片");
            LogTools.e("开始探弹出卡片"+alrmtype);
                  if(!BridgeService.getDBSensorList(BridgeService.this,sensorid1,sensorid2,sensorid3).equals("^"))
            {
                LogTools.e("开始"+BridgeService.getDBSensorList(BridgeService.this,sensorid1,sensorid2,sensorid3));
            }

            // Actions 1, 7 and 20 always get a popup. Any other action first dismisses the current
            // popup, and only 2, 5, 6 and 10 replace it. An action such as 11 just removes the
            // popup that is showing.
            if(alrmtype == 1||alrmtype == 7||alrmtype == 20){
                if (local != null && local.isShowing()) {
                    local.dismiss();
                }
                String mess = title;
                // When the sensor has a stored name, it is put in front of the title. For example,
                // a sensor named "Front door" with action 1 shows "Front door" followed by the
                // alarm label.
                if(!getDBSensorList(BridgeService.this,sensorid1,sensorid2,sensorid3).equals("^")) {
                    title = getDBSensorList(BridgeService.this,sensorid1,sensorid2,sensorid3) + mess;
                }
                local = new LocalAlarmDialogNormal(BridgeService.this,
                        vstc.CSAIR.client.R.style.MyDialog, alrmtype, smartType,
                        title, uid);
                // TYPE_TOAST lets the service show this dialog without an activity. It is anchored
                // to the top and moved down by ALL_TOP_HEIGHT pixels.
                local.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                WindowManager.LayoutParams lp = local.getWindow().getAttributes();
                local.getWindow().setGravity(Gravity.TOP);
                LogTools.LogWe("ALL_TOP_HEIGHT:" + ALL_TOP_HEIGHT);
                lp.y = ALL_TOP_HEIGHT;
                setParams(lp);
                local.show();
            }else {
                if (local != null && local.isShowing()) {
                    local.dismiss();
                }
                String mess = title;
                if(!getDBSensorList(BridgeService.this,sensorid1,sensorid2,sensorid3).equals("^")) {
                    title = getDBSensorList(BridgeService.this,sensorid1,sensorid2,sensorid3) + mess;
                }
                if (alrmtype == 2 || alrmtype == 5 || alrmtype == 6|| alrmtype == 10) {
                    local = new LocalAlarmDialogNormal(BridgeService.this,
                            vstc.CSAIR.client.R.style.MyDialog, alrmtype, smartType,
                            title, uid);
                    local.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                    WindowManager.LayoutParams lp = local.getWindow().getAttributes();
                    local.getWindow().setGravity(Gravity.TOP);
                    LogTools.LogWe("ALL_TOP_HEIGHT:" + ALL_TOP_HEIGHT);
                    lp.y = ALL_TOP_HEIGHT;
                    setParams(lp);
                    local.show();
                }
            }

        }
    };

    /**
     * Top offset for alarm popups. It defaults to 50 and is public static so other classes can
     * change it.
     */
    public static int ALL_TOP_HEIGHT=50;

    /**
     * 报警参数接口；
     *
     */
    public interface CallBack_AlarmParamsInterface {
        void CallBack_AlarmParams(String did, int AlrmPersonTime, int AwakeTime, int TimeZoneStart, int TimeZoneStop, int IOAlarmTime
                , int P2Ptime, int PlanNum, int RecordType, int RecordChn, int RecodePiant, int kNum, int RecordTime
                , int MailID, int PushMsgSwitch, int AlarmSensitivity, int PushMag, int preset, int capacity, int szTime, int szWeek
                , int szAlarm, int m_szRec, int szReco, int szCL, int szBA, int szFS, int wifi, int LuxTime
                , int nMotionAlarm, int nIOAlarm, int nAlarmrec, int PIRLastTime, int PIROffsetTime, int PIRAlarmTime
                , int PIRDelaytime, int PIRLearnTime, int PIRSensitivity, int PIRSafeTime, int PIRMode,int name,
                               int PIRDealyAlarmTime,int timeRepeat,int CompressionFrame,int readfrequence,int PictureOverWrite,
                               int PictureSize,int videoOverWrite,int SSIDEncrypt,int AlrmRecTime,int CloudSDNotice,int CloudState,
                               int APCloseTime,int PIRLinkage,int param54,int param55);
    }

    public interface SensorAlrmLogBackInterface {
        void AlrmLogBack(String did, String snseonID, int type, int count, int alrmterm, int alrmType, int placeType, int arryType, int pageDex);
    }

    /**
     * cloud Audio 接口
     *
     */
    public interface CloudAudioInterface {
        void CloudAudioCallback(String did, byte[] pcm, int formatID, int samplerate, int nDataLen, int c, int d, int e, int f, int timestamp);
    }

    @Override
    public void onTimeOut(Dialog dialog) {
    }

    /**
     * Inner dialog that writes ivPopIcon, tvDz and tvLn on the service itself, so the most
     * recently created popup owns those fields.
     */
    public class LocalAlarmDialogNormal extends Dialog {
        private Context ctxt;
        private String sensorAlrmType;
        private String sensorinfo;
        private String did;
        private int alrmtype;

        public LocalAlarmDialogNormal(Context context, int theme,
                                      int alrmtype, String str_sensorAlrmType, String str_sensorinfo, String did) {
            super(context, theme);
            this.ctxt = context;
            this.sensorAlrmType = str_sensorAlrmType;
            this.sensorinfo = str_sensorinfo;
            this.did = did;
            this.alrmtype = alrmtype;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            setContentView(vstc.CSAIR.client.R.layout.localalarm_popup_normal);
            ivPopIcon = (ImageView) findViewById(vstc.CSAIR.client.R.id.iv_localalarm_icon);
            tvDz = (TextView) findViewById(com.pay.library.R.id.tv_title);
            tvLn = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_content);
            getWindow().setWindowAnimations(vstc.CSAIR.client.R.style.mypopwindow_anim_style);
            LogTools.e("sensorAlrmType***" + sensorAlrmType + "alrmtype***" + alrmtype + "sensorinfo***" + sensorinfo);
            tvDz.setText(sensorAlrmType);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String format = sdf.format(new Date());
            // Actions 1, 2, 5, 6, 7 and 10 have their own icons; other actions, 20 included, leave
            // the icon background unset.
            switch (alrmtype) {
                case 5:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_arming));
                    break;
                case 1:// 布防报警
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_alarm));
                    break;
                case 7:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_sos));
                    break;
                case 6:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_disarming));
                    break;
                case 2:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_low));
                    break;
                case 10:
                    ivPopIcon.setBackgroundDrawable(getResources().getDrawable(vstc.CSAIR.client.R.drawable.local_alarm_doow));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Offline warning dialog created by resultErrHandler. Its text is built from four resource
     * strings around the given time and client name, then passed through ToDBC.
     */
    public class ResultErrAllDialog extends Dialog {

        private Context ctxt;
        private String clientName;
        private String time;
        private int clientType;

        public ResultErrAllDialog(Context ctxt, int theme, String time, int clientType, String anonymous) {
            super(ctxt, theme);
            this.ctxt = ctxt;
            this.clientName = anonymous;
            this.time = time;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(vstc.CSAIR.client.R.layout.smssdk_send_msg_dialog);
            new Thread(new Runnable() {

                @Override
                public void run() {

                }

            }).start();
            String as = MySharedPreferenceUtil.getString(BridgeService.this, "accountname", "-1");
            if (as.equals("-1")) {

            }
            this.setCanceledOnTouchOutside(false);
            tvTitle = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_dilaog_title);
            tvContent = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_dialog_hint);
            btnOK = (Button) findViewById(vstc.CSAIR.client.R.id.btn_dialog_ok);
            btnCancel = (Button) findViewById(vstc.CSAIR.client.R.id.btn_dialog_cancel);
            getWindow().setWindowAnimations(vstc.CSAIR.client.R.style.mypopwindow_anim_style);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String localTime = simpleDateFormat1.format(new Date());
            tvTitle.setText(getString(R.string.message_notify_offlinenotify));
            StringBuffer sb = null;
            sb = new StringBuffer()
                    .append(getString(R.string.message_notify_offline_tips1)).
                    append(time).
                    append(getString(R.string.message_notify_offline_tips2)).
                    append(clientName + getString(R.string.message_notify_offline_tips3)).
                    append(getString(R.string.message_notify_offline_tips4));
            tvContent.setText(ToDBC(sb.toString()));

            btnOK.setText(getString(R.string.message_notify_offline_tips5));
            btnCancel.setText(getString(R.string.message_notify_offline_tips6));
            btnOK.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses through the service's dialog field, which resultErrHandler points
                    // at this instance. Then the user is signed out and sent to the login screen.
                    dialog.dismiss();
                    //退出登录
                    SignOut(BridgeService.this, true, false);
                }
            });

        }


    }

    protected Window getWindow() {
        return null;
    }
    
    
    /**
     *  摄像头参数回调；
     */
    public void CallBack_CameraParams(String did, int param1, int param2,
            int param3, int param4, int param5, int param6, int param7, int param8){	
        if( cameraPlayActivity!= null ){
            cameraPlayActivity.setCameraParamNotify(did, param1, param2, param3, param4, param5, param6, param7, param8);

        }
        if( cameraSettingDao != null ){
            cameraSettingDao.setCameraParamNotify(did, param1, param2, param3, param4, param5, param6, param7, param8);

        }

    }
    

     
    /**
     * 由摄像头的回调数据；
     * 拿到WiFi参数；
     */
    public void CallBack_WifiParams(String did, int enable, String ssid,
            int channel, int mode, int auth, int encrype, int keyformat,
            int defkey, String key1, String key2, String key3, String key4,
            int key1_bits, int key2_bits, int key3_bits, int key4_bits,
            String wpa_psk) {
        
        Log.e("did","****"+did+"ssid****"+ssid+"channel***"+channel);
        if(cameraSetWifiActivity!=null){
            cameraSetWifiActivity.CallBack_WifiParams(did,enable,ssid,channel,mode
                    ,auth,encrype,keyformat,defkey,key1,key2,key3,key4,key1_bits,key2_bits
                    ,key3_bits,key4_bits,wpa_psk);	
        }
    }
    
    
    
    /**
     * 摄像机的密码；
     */
    public void CallBack_UserParams(String did, String user1, String pwd1,
            String user2, String pwd2, String user3, String pwd3) {
        if(cameraSetCameraPasswordActivity!=null){
            
            
            cameraSetCameraPasswordActivity.CallBack_UserParams(did,user1,pwd1,user2,pwd2
                    ,user3,pwd3);
        }		
        
    }	

    
    /**
     * 相机的日期时间；
     *  
     */
    public void CallBack_DatetimeParams(String did, int year, int month,
            int day, String time) {

        if(cameraPlayActivity!=null){
            cameraPlayActivity.CallBack_DatetimeParams(did,year,month,day,time);
        }
        if (homeMainActivity != null){

            homeMainActivity.CallBack_DatetimeParams(did,year,month,day,time);
        }
    }

    /**
     * 通过设备呼叫回去的图片；
     */
    
    public void PPPPSnapshotNotify1(String did, byte[] imgBuf, int avChannel){

        if (homeMainActivity != null)
            homeMainActivity.setPPPPSnapshotNotify(did, imgBuf, avChannel);
    }

    /**
     * 截图指令回调；
     */
    public void CallBack_Snapshot(String did, byte[] picData, int len){
        
        LogTools.print("CallBack_Snapshot--- did ="+did+"***"+picData.length +"***"+ len);
            if(homeMainActivity!=null){
                homeMainActivity.setPPPPSnapshotNotify( did, picData, len);
            }
            if(isTakepic){//截图；
                getSensorAlrmPic(did, picData, picData.length);
            }

        if (doorbellInterface!=null){
            Log.i("info", "门铃抓图!" + did);
            doorbellInterface.getDoorBellData(did,picData, len);
        }
    }

    public static void setDoorBell(DoorBellCallBackInterface doorbellInterface){
        BridgeService.doorbellInterface =doorbellInterface;

    }
    public static void setDoorBellToNull(){
        Log.i("info","service setDoorBellToNull");
        BridgeService.doorbellInterface=null;

    }

    
    /**
     * 获取设备状态参数（固件升级用）；
     */
    public void CallBack_CameraStatusParams(String did, String deviceVer,
            String ip, String port, String webPort, String feature,
            int cpuTemp, int envTemp, int onlineCount, int nReserve){
        // Ids starting with "vstd", in any case, are handed to the forced-update tool before any
        // screen is told.
        if(did.toLowerCase().startsWith("vstd")){
            CameraForceUpdateTools.forceUpdateVstdTo113(getApplicationContext(),did,deviceVer);
        }
        if(cameraMainDao !=null){
            cameraMainDao.CallBack_CameraStatusParams(did, deviceVer, webPort, feature);
        }
        if(cameraSettingDao != null ){
            cameraSettingDao.CallBack_CameraStatusParams(did, deviceVer, webPort, feature);
        }
        // Both DAOs always receive the status. The three upgrade screens form an else-if chain, so
        // only the first registered of them gets it: SFirmWareUpgradeActivity, then
        // CFirmWareUpgradeActivity, then OneUpgradeFirmwareActivity.
        if(othersSettingActivity!=null){
            Log.i("info","othersSettingActivity");
            othersSettingActivity.CallBack_CameraStatusParams(did, deviceVer, webPort, feature);
        }else if(camerListViewActivity!=null){
            camerListViewActivity.CallBack_CameraStatusParams(did, deviceVer, ip, port
                    , webPort, feature, cpuTemp, envTemp, onlineCount, nReserve);
        }else if(oneUpgradeFirmwareActivity!=null){
            oneUpgradeFirmwareActivity.CallBack_CameraStatusParams(did, deviceVer, ip, port
                    , webPort, feature, cpuTemp, envTemp, onlineCount, nReserve);
        }
    }
    
    

    /**
     * 扫描到的WIFI信息；
     */
    public void CallBack_WifiScanResult(String did, String wifi_name,
            String encryption_mode, int status, int channel, int power,
            int authentication, int encryption, int wifi_pwd_num) {
        Log.e("ddd","CallBack_WifiScanResult");
        if(cameraSetWifiActivity!=null){
        
            cameraSetWifiActivity.CallBack_WifiScanResult(did,wifi_name,encryption_mode, status, channel, power,
             authentication, encryption, wifi_pwd_num);			
        }
    }	
    
        
    /**
     * 报警回调函数；
     */
    public void CallBack_AlarmParams(
            String did, int alarm_audio, int defense_enable,
            int cloud_service_enable, int p2p_alarm_enable, int email_alarm_enable,
            int email_alarm_interval, int flash_alarm_enable, int alarm_input_map,
            int alarm_output_map, int alarm_input_type, int output_time, int push_msg_type,
            int ex_led_enable, int sche_switch, int sche_plan_enable, int sche_entity_map,
            int sche_plan_pre, int sche_plan_time, int alarm_param1, int alarm_param2,
            int alarm_param3, int alarm_param4, int alarm_param5, int alarm_param6,
            int alarm_param7, int alarm_param8, int alarm_param9, int alarm_param10,
            int alarm_param11, int alarm_param12, int alarm_param13, int alarm_param14,
            int alarm_param15, int alarm_param16, int defense_plan1, int defense_plan2,
            int defense_plan3, int defense_plan4, int defense_plan5, int defense_plan6,
            int defense_plan7, int defense_plan8, int defense_plan9, int defense_plan10,
            int defense_plan11, int defense_plan12, int defense_plan13, int defense_plan14,
            int defense_plan15, int defense_plan16, int defense_plan17, int defense_plan18,
            int defense_plan19, int defense_plan20, int defense_plan21,
            int reserve) {
        LogTools.LogWe("CallBack_AlarmParams"+
                "alarm_audio:" + alarm_audio +
                ",defense_plan1:" + defense_plan1 +
                "defense_plan2:" + defense_plan2 +
                "defense_plan3:" + defense_plan3 +
                "defense_plan4:" + defense_plan4 +
                "defense_plan5:" + defense_plan5 +
                "defense_plan6:" + defense_plan6 +
                "defense_plan7:" + defense_plan7 +
                "defense_plan8:" + defense_plan8 +
                "defense_plan9:" + defense_plan9 +
                "defense_plan10:" + defense_plan10 +
                "defense_plan11:" + defense_plan11 +
                "defense_plan12:" + defense_plan12 +
                "defense_plan13:" + defense_plan13 +
                "defense_plan14:" + defense_plan14 +
                "defense_plan15:" + defense_plan15 +
                "defense_plan16:" + defense_plan16 +
                "defense_plan17:" + defense_plan17 +
                "defense_plan18:" + defense_plan18 +
                "defense_plan19:" + defense_plan19 +
                "defense_plan20:" + defense_plan20 +
                "defense_plan21:" + defense_plan21 +
                ",alarm_audio:" + alarm_audio);

        if(alermActivity !=null){
            alermActivity.CallBack_AlarmParams(did,alarm_audio,defense_enable,cloud_service_enable
                ,p2p_alarm_enable,email_alarm_enable,email_alarm_interval,flash_alarm_enable,alarm_input_map
                ,alarm_output_map,alarm_input_type,output_time,push_msg_type,ex_led_enable,sche_switch
                ,sche_plan_enable,sche_entity_map,sche_plan_pre,sche_plan_time,alarm_param1,alarm_param2
                ,alarm_param3,alarm_param4,alarm_param5,alarm_param6,alarm_param7,alarm_param8
                ,alarm_param9,alarm_param10,alarm_param11,alarm_param12,alarm_param13,alarm_param14
                ,alarm_param15,alarm_param16,defense_plan1,defense_plan2
                ,defense_plan3,defense_plan4,defense_plan5,defense_plan6,defense_plan7,defense_plan8
                ,defense_plan9,defense_plan10,defense_plan11,defense_plan12,defense_plan13,defense_plan14
                ,defense_plan15,defense_plan16,defense_plan17,defense_plan18,defense_plan19,defense_plan20
                ,defense_plan21);
        }
        if(storageSettingActivity!=null){
            storageSettingActivity.CallBack_AlarmParams(did,alarm_audio,defense_enable,cloud_service_enable
                    ,p2p_alarm_enable,email_alarm_enable,email_alarm_interval,flash_alarm_enable,alarm_input_map
                    ,alarm_output_map,alarm_input_type,output_time,push_msg_type,ex_led_enable,sche_switch
                    ,sche_plan_enable,sche_entity_map,sche_plan_pre,sche_plan_time,alarm_param1,alarm_param2
                    ,alarm_param3,alarm_param4,alarm_param5,alarm_param6,alarm_param7,alarm_param8
                    ,alarm_param9,alarm_param10,alarm_param11,alarm_param12,alarm_param13,alarm_param14
                    ,alarm_param15,alarm_param16,defense_plan1,defense_plan2
                    ,defense_plan3,defense_plan4,defense_plan5,defense_plan6,defense_plan7,defense_plan8
                    ,defense_plan9,defense_plan10,defense_plan11,defense_plan12,defense_plan13,defense_plan14
                    ,defense_plan15,defense_plan16,defense_plan17,defense_plan18,defense_plan19,defense_plan20
                    ,defense_plan21);
        }
        if(sTimingDefenseActivity!=null){
            sTimingDefenseActivity.CallBack_AlarmParams(did,alarm_audio,defense_enable,cloud_service_enable
                    ,p2p_alarm_enable,email_alarm_enable,email_alarm_interval,flash_alarm_enable,alarm_input_map
                    ,alarm_output_map,alarm_input_type,output_time,push_msg_type,ex_led_enable,sche_switch
                    ,sche_plan_enable,sche_entity_map,sche_plan_pre,sche_plan_time,alarm_param1,alarm_param2
                    ,alarm_param3,alarm_param4,alarm_param5,alarm_param6,alarm_param7,alarm_param8
                    ,alarm_param9,alarm_param10,alarm_param11,alarm_param12,alarm_param13,alarm_param14
                    ,alarm_param15,alarm_param16,defense_plan1,defense_plan2
                    ,defense_plan3,defense_plan4,defense_plan5,defense_plan6,defense_plan7,defense_plan8
                    ,defense_plan9,defense_plan10,defense_plan11,defense_plan12,defense_plan13,defense_plan14
                    ,defense_plan15,defense_plan16,defense_plan17,defense_plan18,defense_plan19,defense_plan20
                    ,defense_plan21);
        }
        if(alarmParamsInterface != null){


            alarmParamsInterface.CallBack_AlarmParams(did,alarm_audio,defense_enable,cloud_service_enable
                    ,p2p_alarm_enable,email_alarm_enable,email_alarm_interval,flash_alarm_enable,alarm_input_map
                    ,alarm_output_map,alarm_input_type,output_time,push_msg_type,ex_led_enable,sche_switch
                    ,sche_plan_enable,sche_entity_map,sche_plan_pre,sche_plan_time,alarm_param1,alarm_param2
                    ,alarm_param3,alarm_param4,alarm_param5,alarm_param6,alarm_param7,alarm_param8
                    ,alarm_param9,alarm_param10,alarm_param11,alarm_param12,alarm_param13,alarm_param14
                    ,alarm_param15,alarm_param16,defense_plan1,defense_plan2
                    ,defense_plan3,defense_plan4,defense_plan5,defense_plan6,defense_plan7,defense_plan8
                    ,defense_plan9,defense_plan10,defense_plan11,defense_plan12,defense_plan13,defense_plan14
                    ,defense_plan15,defense_plan16,defense_plan17,defense_plan18,defense_plan19,defense_plan20
                    ,defense_plan21);
        }
    }

    public static void setCallBack_AlarmParamsInterface(CallBack_AlarmParamsInterface callback_AlarmParamsInterface){

            alarmParamsInterface=callback_AlarmParamsInterface;
    }

    public static void setCallBack_AlarmParamsInterfaceToNull(){

        alarmParamsInterface=null;
    }

    /**
     * 报警回调
     */
    public void CallBack_AlarmNotify(String did, int alarm_type) {
        LogTools.LogWe("callBack_AlarmNotify did:"+did+" alarmtype:"+alarm_type);
        LogTools.e("callBack_AlarmNotify did:"+did+" alarmtype:"+alarm_type);

        if (alarm_type != 24) {
                switch (alarm_type) {
                    case 1: {
                        // 移动侦测报警
                        String strAlermNV = getResources().getString(R.string.alerm_motion_alarm);
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("info", strAlermNV);
                        bundle.putString("did", did);
                        message.setData(bundle);
                        AlarmNotifyHandler.sendMessage(message);
                        break;
                    }
                    case 2: {
                        // GPIO报警
                        String strAlermNV = getResources().getString(R.string.alerm_gpio_alarm);
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("info", strAlermNV);
                        bundle.putString("did", did);
                        message.setData(bundle);
                        AlarmNotifyHandler.sendMessage(message);
                        break;
                    }
                    default:
                        /** 其他报警 */
                        Log.d("tag", "other 报警");
                        break;
                }
        } else {
            Log.e("vst","CallBack_AlarmNotify action18");
        }
    }
    
    public static void setSDCardInterface(SDCardInterface inteface){
        sCardInterface = inteface;
    }
    
    /**
     * 回调的录像文件查找结果；
     */
    public void CallBack_RecordFileSearchResult(String did, String filename,
            int isAllRecordSearchOver, int isShowDate, int recordFileNumber,
            int recordFileIndex, int year, int month) {
        Log.d("B_TAG", "CallBack_RecordFileSearchResult - " + filename);
        if(playBackTFInterface != null){
            playBackTFInterface.callBackRecordFileSearchResult(did,filename,isAllRecordSearchOver
                    ,isShowDate,recordFileNumber,recordFileIndex,year,month);
        }
    }


    /**
     * 回放视频数据回调；
     */
    public void CallBack_PlaybackVideoData(String did,byte[] buf, int h264Data,
            int len, int width, int height, int timestamp, int channel,
            int offsettime, int type) {

            if(playBackActivity != null){
            playBackActivity.CallBack_PlaybackVideoData(did,buf,h264Data
                ,len,width,height,timestamp,channel,offsettime,type);
            }
        if(tfPlayActivity != null){
            tfPlayActivity.CallBack_PlaybackVideoData(did,buf,h264Data
                    ,len,width,height,timestamp,channel,offsettime,type);
        }
        if (mCloudAudioInterface != null){

            mCloudAudioInterface.CloudAudioCallback(did,buf,h264Data
                    ,len,width,height,timestamp,channel,offsettime,type);
        }
        if (mRtmpVideoCallback != null){
            mRtmpVideoCallback.call(did,buf,h264Data
                    ,len,width,height,timestamp,channel,offsettime,type);
        }
    }

    public static void setRtmpVideoCallback(RTMPVideoCallback rtmpVideoCallback){

            mRtmpVideoCallback=rtmpVideoCallback;
    }
    public static void setCloudPlayerCallBack(CloudPlayerCallback cloudPlayerCallback){
        mCloudPlayerCallback=cloudPlayerCallback;
    }

    /**
     * A TF-card playback frame goes to the TF screen, the play DAO and the cloud player callback,
     * in that order.
     */
    public void CallBack_TFCardPlayback(String did,byte[] buf, int h264Data,
                                        int len, int width, int height, int timestamp,
                                        float offsettime, float totaltime){
        if(tfPlayActivity != null){
            tfPlayActivity.CallBack_Activity_TFCardPlayback(did,buf,h264Data
                    ,len,width,height,timestamp,offsettime,totaltime);
        }
        if(cameraPlayActivity!=null){
            cameraPlayActivity.tfCardPlay(did,buf,h264Data,len,width,height,timestamp,offsettime,totaltime);
        }

        if (mCloudPlayerCallback != null ){
            mCloudPlayerCallback.playBack(did,buf,h264Data,len,width,height,timestamp,offsettime,totaltime);
        }


    }
    /**
     * TF卡录像；
     */
    public void CallBack_TFCardRecord(String did, float pos, int nError) {
        LogTools.print("tfVideoRecordCallback service pos:"+pos+"___nError;"+nError);
        // Only an exact 1.0f counts as finished; 0.5f, or any other value such as 0.999f, marks a
        // download as running.
        if (pos == 1.0f){
            downloading = false;
        }else{
            downloading = true;
        }
        if(cameraPlayActivity != null){
            cameraPlayActivity.tfCardRecord(did,pos,nError);
        }
        if(tfPlayActivity!=null) {
            tfPlayActivity.CallBack_Activity_TFCardRecord(did, pos, nError);
        }
        if(mDownLoadBinder != null){
            mDownLoadBinder.setDownLoadProgress(did,pos,nError);
        }

    }
    
    /***
     * 原始帧长度回调；
     */
    public void CallBackOriFramLen(String did, int nFramLen) {
        if(playBackActivity!=null){
            playBackActivity.CallBackOriFramLen(did,nFramLen);
        }
        if(tfPlayActivity != null){
            tfPlayActivity.CallBackOriFramLen(did,nFramLen);
        }
    }

    /**
     * The SD-card listener gets every schedule value. The play DAO gets only the total size, the
     * used size and nReserve1.
     */
    public void CallBack_RecordSchParams(String did, int nIsDoubleStream, int nFileDivTime,
                                         int nSchedule0, int nSchedule1, int nSchedule2, int nSchedule3,
                                         int nSchedule4, int nSchedule5, int nSchedule6, int nSchedule7,
                                         int nSchedule8, int nSchedule9, int nSchedule10, int nSchedule11,
                                         int nSchedule12, int nSchedule13, int nSchedule14, int nSchedule15,
                                         int nSchedule16, int nSchedule17, int nSchedule18, int nSchedule19,
                                         int nSchedule20, int nSchedule21, int nSdCardState, int nSdCardFormatPrecent,
                                         int nSdCardTotalSize, int nSdCardUseSize, int nReserve1, int nReserve2) {

        if(sCardInterface != null){
        
            sCardInterface.callBackRecordSchParams(did,nIsDoubleStream,nFileDivTime,
                nSchedule0,nSchedule1,nSchedule2,nSchedule3,nSchedule4,nSchedule5,nSchedule6,nSchedule7,
                nSchedule8,nSchedule9,nSchedule10,nSchedule11,nSchedule12,nSchedule13,nSchedule14,nSchedule15,
                nSchedule16,nSchedule17,nSchedule18,nSchedule19,nSchedule20,nSchedule21,nSdCardState,
                nSdCardFormatPrecent,nSdCardTotalSize,nSdCardUseSize,nReserve1,nReserve2);
            
        }
        if (cameraPlayActivity!=null) {
            cameraPlayActivity.callBack_RecordSchParams(did,nSdCardTotalSize,nSdCardUseSize,nReserve1);
        }
    }

    //断电通知接口
    public interface LowPwerInterface {
        void LowPwerCallBack(String did, String sensorId, String time, String Power);
    }

    // 监测电量接口
    //断电通知接口
    public interface PwerInterface {
        void PwerCallBack(String did, String sensorId, String time, String Power);
    }

    //停止p2p 报错
    public interface StopP2pLockAlarmInterface {
        void stopP2pAlarm();
    }

    //定时推送接口
    public interface PushTimingInterface {
        void PushTimingCallback(String did, String date, String week, String timezone, String s4, String s5
                , String s6, String s7, String s8, String s9, String s10
                , String s11, String s12, String s13, String s14, String s15, String s16
                , String s17, String s18, String s19, String s20, String s21, String s22, String s23,
                                String s24
        );
    }

    //定时录制接口
    public interface TimingInterface {
        void TimingCallback(String did, String date, String week, String timezone, String s4, String s5
                , String s6, String s7, String s8, String s9, String s10
                , String s11, String s12, String s13, String s14, String s15, String s16
                , String s17, String s18, String s19, String s20, String s21, String s22, String s23,
                            String s24
        );
    }

    //云录像设置接口
    public interface VideoTimingInterface {
        void VideoTimingCallback(String did, String date, String week, String timezone, String s4, String s5
                , String s6, String s7, String s8, String s9, String s10
                , String s11, String s12, String s13, String s14, String s15, String s16
                , String s17, String s18, String s19, String s20, String s21, String s22, String s23,
                                 String s24
        );
    }
    /**
     * 更新xinge推送用户信息回调
     */

    public interface UpdatePushUser {//更新推送token
        void onFinish();
        void onFailed();
    }
    
    public static void setmUpdatePushUser(UpdatePushUser mUpdatePushUser){
        BridgeService.mUpdatePushUser = mUpdatePushUser;
    }

    /**
     * Synchronised on the service so that counting existing pictures and inserting the new row
     * happen together. A failed compress inserts nothing and leaves isTakepic set.
     */
    private void savePicToSDcard(Bitmap bitmap, String did) {
        synchronized (this) {
            // 取得当前日期
            String strDate = getStrDate();
            dbUtil.open();
            Cursor cur = dbUtil.querySensorPictureByDate(did, strDate, "picture");
            
            // 取得记录条数
            int count = cur.getCount();
            cur.close();
            dbUtil.close();
            // The file number is one more than the pictures already stored for this device and
            // minute. The file name is the date string, an underscore, that number and the device
            // id, then ".jpg".
            count += 1;
            FileOutputStream fout = null;
            try {

                // 取得文件对象
                File path = new File(Environment.getExternalStorageDirectory(), "eye4/sensoralrm_pic");
                // The folder under external storage is created on first use.
                if (!path.exists()) {
                    path.mkdirs();
                }
                File file = new File(path, strDate + "_" + count + did + ".jpg");

                fout = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)) {
                    fout.flush();
                    dbUtil.open();

                    // 存入数据库
                    dbUtil.createSensorPic(did, file.getAbsolutePath(), "picture", strDate);
                    dbUtil.close();
                    isTakepic = false;
                }

            } catch (Exception e) {
                Log.d("tag", "exception:" + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (fout != null) {
                        fout.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    //定时布防撤防接口
    public interface DevicePlanInterface {
        void DevicePlanInterfaceCallback(String did, String date, String week, String timezone, String s4, String s5
                , String s6, String s7, String s8, String s9, String s10
                , String s11, String s12, String s13, String s14, String s15, String s16
                , String s17, String s18, String s19, String s20, String s21, String s22, String s23,
                                         String s24
        );
    }

    //电视搜索接口
    public interface StudyInterface {
        void StudyCallback(String did, String tv, String type, String key, String key_i);
    }

    //场景设置接口
    public interface SenceInterface {
        void senceCallback(String did, String sence, String sceneId, String mask, String relation);
    }

    //ipc门铃接口
    public interface IpcOpenInterface {
        void ipcOpenCallback(String did, String used);
    }

    //低电量设备通知接口
    public interface DB1NotifyInterface {
        void lowpowerDevMag(String did, int lowPower);
    }

    //分片升级固件接口回调
    public interface UpdatePiecemealInterface {
        void updateCallBack(String... argue);
    }

    //WiFi接口回调
    public interface SetWifiInterface {
        void SetWifiCallBack(String did, int rssi, int quality);
    }

    /**
     * SD卡参数接口；
     *
     */
    public interface SDCardInterface {
        public void callBackRecordSchParams(String did, final int index, int data1, int data2, int data3, int data4,
                int data5, int data6, int data7, int data8, int data9, int data10, int data11, int data12, int data13,
                int data14, int data15, int data16, int data17, int data18, int data119, int data20, int data21,
                int data22, int data23, int data24, int data25, int data26, int data27, int data28, int data29);

        public void callBackSetSystemParamsResult(String did, int paramType, int result);
    }

    //一键升级回调
    public interface OneUpgradePPPPNotifyInterface {
        void upgradePPPP(String did, int type, int status);
    }


    public interface BabyInterface {///宝宝信息
        void babyCallback(String devId, String babyName);
    }

    /**
     * Dispatches a CGI reply by its "cmd=" value and, for some commands, by "type=". Most branches
     * return. cmd 2112 and cmd 2017 with type 6 do not, so they carry on through the later checks.
     * Whatever no branch takes ends in the generic key=value parse at the bottom.
     */
    public void CallBackTransCMDString(String did, String content) {
        Log.d("ppppp", content);
        String cmd = MyStringUtils.spitValue(content, "cmd=");
        String type = MyStringUtils.spitValue(content, "type=");
        // 处理语音包数据
        if(cmd.equals("2331")){
            try {
                if (null != cameraPlayActivity) {
                    cameraPlayActivity.setCallBackTransCMDString(did, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // These commands are handed whole to their helper singletons, and no listener here is
        // told.
        if (cmd.equals("2135")) {
            VoiceCgiHelper.l().sortCgi(content);
            return;
        }else if (cmd.equals("2137")) {
            AISomkeAlarmCgiHelper.l().sort(content);
            return;
        }else if (cmd.equals("2136")) {
            AILeaveAlarmCgiHelper.l().dealLeavingTime(content);
            return;
        }else if (cmd.equals("2123")) {
            IndexCgiHelper.L().moveDataDarw(content);
            return;
        }else if (cmd.equals("2112")) {
            // cmd 2112 tells the low-power listener its command and enable values and passes the
            // reply to the cry-alarm helper. It then falls through to the checks below and the
            // generic parse.
            String msg = "" + content;
            if (mLowPwerInterface != null) {
                String icmd = MyStringUtils.spitValue(content, "command=");
                String value = MyStringUtils.spitValue(content, "enable=");
                mLowPwerInterface.LowPwerCallBack(did, cmd, icmd, value);
            }
            AICryAlarmCgiHelper.l().sort(msg);
        } else if (cmd.equals("2001")) {
            // Replies with cmd 2001 stop here. If no baby call listener is set, the resulting
            // exception is caught and printed.
            try {
                mBabyCallInterface.babyCallInterface(did,content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // cmd 2005 with type 3 goes to the study listener. Every other 2005 goes to the Zigbee
        // listener, where any exception is dropped without logging.
        if (cmd.equals("2005") && type.equals("3")) {
            LogTools.e("callback_CGI---2005");
            String command = MyStringUtils.spitValue(content, "command=");
            String status = MyStringUtils.spitValue(content, "status=");
            String json = MyStringUtils.spitValue(content, "json=");
            try {
                mStudyInterface.StudyCallback(did, type, command, status, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // 设备联动的配置结果回调---
        if (cmd.equals("2005")) {
            String command = MyStringUtils.spitValue(content, "command=");
            String status = MyStringUtils.spitValue(content, "status=");
            String json = MyStringUtils.spitValue(content, "json=");
            try {
                mZigbeeInterface.ZigbeeCallback(did, type, command, status, json);
            } catch (Exception e) {
            }
            return;
        }
        if (cmd.equals("2006")) {
            LogTools.e("callback_CGI---2005");
            String command = MyStringUtils.spitValue(content, "command=");
            String status = MyStringUtils.spitValue(content, "status=");
            String sceneIndex = MyStringUtils.spitValue(content, "sceneIndex=");
            String json = MyStringUtils.spitValue(content, "json=");
            try {
                mSenceInterface.senceCallback(did, command, sceneIndex, status, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (cmd.equals("2008")) {
            try {
                mIpcOpenInterface.ipcOpenCallback(did, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // 摄像机分段升级的接口
        if (cmd.equals("2105")) {
            try {
                if (null != cameraSettingDao) {
                    cameraSettingDao.setCallBackTransCMDString(did, content);
                }
                if (mUpdatePiecemealInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");
                    String videoFormat = MyStringUtils.spitValue(content, "videoFormat=");
                    mUpdatePiecemealInterface.updateCallBack(did, cmd, command, videoFormat);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (cmd.equals("2106")) {
            // Replies that mention lowPower or DvModeSleepSwitch are also passed to
            // SuperLowPowerManager, whether or not a listener is set.
            if (content.contains("lowPower") || content.contains("DvModeSleepSwitch")) {
                String msg = "" + content;
                SuperLowPowerManager.l().serviceCall(msg);
            }
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");

                    // The value depends on the command: 1 reads lowPower, 3 and 5 read
                    // humanDetection, and 8 or 9 join two switches, so pirPushSwitch=1 and
                    // pirPushSwitchVideo=0 give "1_0". Command 7 reports the battery to
                    // mPwerInterface, and other commands keep "-10". Command "-1" ends without a
                    // callback.
                    String value = "-10";
                    if (command.equals("1")) {
                        value = MyStringUtils.spitValue(content, "lowPower=");
                    } else if (command.equals("3")) {
                        value = MyStringUtils.spitValue(content, "humanDetection=");
                    } else if (command.equals("5")) {
                        value = MyStringUtils.spitValue(content, "humanDetection=");
                    } else if (command.equals("8") || command.equals("9")) {// 8、9 的两个开关放在一个 value 中返回
                        String pirPushSwitchVideo = MyStringUtils.spitValue(content, "pirPushSwitchVideo=");
                        String pirPushSwitch = MyStringUtils.spitValue(content, "pirPushSwitch=");
                        value = pirPushSwitch + "_" + pirPushSwitchVideo;// 拼装value
                    } else if (command.equals("7")) {
                        String BatteryLevel = "0";
                        String BatteryStatus = "0";
                        if (content.contains("BatteryLevel")) {
                            BatteryLevel = MyStringUtils.spitValue(content, "BatteryLevel=");
                            if (content.contains("BatteryStatus"))
                                BatteryStatus = MyStringUtils.spitValue(content, "BatteryStatus=");
                            if (mPwerInterface != null)
                                mPwerInterface.PwerCallBack(did, "batteryRate", BatteryLevel, BatteryStatus);
                        }

                    }
                    if (command.equals("-1")) {
                        return;
                    }
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (cmd.equals("2125")) {
            try {
                if (mLowPwerInterface != null) {
                    // The hide_led_disable value goes in the third argument, and cmd is repeated
                    // in the fourth.
                    String value = MyStringUtils.spitValue(content, "hide_led_disable=");
                    mLowPwerInterface.LowPwerCallBack(did, cmd, value, cmd);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Type 6 goes to the settings DAO without returning. With a device plan listener set, the
        // 2017 branch further down also reports it as an "alarm_light_" plan.
        if (cmd.equals("2017") && type.equals("6")) {
            try {
                if (null != cameraSettingDao) {
                    cameraSettingDao.setCallBackTransCMDString(did, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Get-setting replies 2013 and 2120 go unparsed to the play DAO.
        if ((cmd.equals("2013") || cmd.equals("2120"))) {// 获取设置
            try {
                if (null != cameraPlayActivity) {
                    cameraPlayActivity.setCallBackTransCMDString(did, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        /**
         * 类型3的解析和定时录像接口
         * **/
        if (cmd.equals("2017") && type.equals("3")) {
            // Reads command, mask, the 21 record_plan values and the enable flag. If no timing
            // listener is set, the call fails and the exception is caught and printed.
            String command = MyStringUtils.spitValue(content, "command=");
            String mask = MyStringUtils.spitValue(content, "mask=");

            String record_plan1 = MyStringUtils.spitValue(content, "record_plan1=");

            String record_plan2 = MyStringUtils.spitValue(content, "record_plan2=");
            String record_plan3 = MyStringUtils.spitValue(content, "record_plan3=");
            String record_plan4 = MyStringUtils.spitValue(content, "record_plan4=");
            String record_plan5 = MyStringUtils.spitValue(content, "record_plan5=");
            String record_plan6 = MyStringUtils.spitValue(content, "record_plan6=");
            String record_plan7 = MyStringUtils.spitValue(content, "record_plan7=");
            String record_plan8 = MyStringUtils.spitValue(content, "record_plan8=");
            String record_plan9 = MyStringUtils.spitValue(content, "record_plan9=");
            String record_plan10 = MyStringUtils.spitValue(content, "record_plan10=");
            String record_plan11 = MyStringUtils.spitValue(content, "record_plan11=");
            String record_plan12 = MyStringUtils.spitValue(content, "record_plan12=");
            String record_plan13 = MyStringUtils.spitValue(content, "record_plan13=");
            String record_plan14 = MyStringUtils.spitValue(content, "record_plan14=");
            String record_plan15 = MyStringUtils.spitValue(content, "record_plan15=");
            String record_plan16 = MyStringUtils.spitValue(content, "record_plan16=");
            String record_plan17 = MyStringUtils.spitValue(content, "record_plan17=");
            String record_plan18 = MyStringUtils.spitValue(content, "record_plan18=");
            String record_plan19 = MyStringUtils.spitValue(content, "record_plan19=");
            String record_plan20 = MyStringUtils.spitValue(content, "record_plan20=");
            String record_plan21 = MyStringUtils.spitValue(content, "record_plan21=");
            String record_plan_enable = MyStringUtils.spitValue(content, "record_plan_enable=");
            try {
                mTimingInterface.TimingCallback(did, command, mask, record_plan1, record_plan2, record_plan3,
                        record_plan4, record_plan5, record_plan6, record_plan7, record_plan8, record_plan9,
                        record_plan10, record_plan11, record_plan12, record_plan13, record_plan14, record_plan15,
                        record_plan16, record_plan17, record_plan18, record_plan19, record_plan20, record_plan21,
                        record_plan_enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // 离岗报警功能
        if (cmd.equals("2017") && type.equals("7")) {
            AILeaveAlarmCgiHelper.l().sort(content);
            return;
        }
        // 人脸识别报警功能
        if (cmd.equals("2017") && type.equals("8")) {
            AIFaceDetectAlarmCgiHelper.l().sort(content);
            return;
        }
        // 陌生人报警功能
        if (cmd.equals("2017") && type.equals("9")) {
            AIStrangerAlarmCgiHelper.l().sort(content);
            return;
        }

        if (cmd.equals("2126")) {
            String msg = "" + content;
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");
                    String sensitive = MyStringUtils.spitValue(content, "sensitive=");
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, sensitive);
                }
                AIMainCgiHelper.l().HumanFramedDeal(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }else if (cmd.equals("2127")) {
            String msg = "" + content;
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");
                    String enable = MyStringUtils.spitValue(content, "enable=");
                    // A missing or "-1" enable or track_status counts as "0". The two are joined,
                    // so enable "1" with track_status "0" gives "10".
                    enable = enable == null || enable.equals("-1") ? "0" : enable;
                    String track_status = MyStringUtils.spitValue(content, "track_status=");
                    track_status = track_status == null || track_status.equals("-1") ? "0" : track_status;
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, enable+track_status);
                }
                AIMainCgiHelper.l().personDetectionTrackingDeal(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // 侦测推送计划接口
        if (cmd.equals("2017") && type.equals("2")) {
            String command = MyStringUtils.spitValue(content, "command=");
            String mask = MyStringUtils.spitValue(content, "mask=");
            String motion_push_plan1 = MyStringUtils.spitValue(content, "motion_push_plan1=");
            String motion_push_plan2 = MyStringUtils.spitValue(content, "motion_push_plan2=");
            String motion_push_plan3 = MyStringUtils.spitValue(content, "motion_push_plan3=");
            String motion_push_plan4 = MyStringUtils.spitValue(content, "motion_push_plan4=");
            String motion_push_plan5 = MyStringUtils.spitValue(content, "motion_push_plan5=");
            String motion_push_plan6 = MyStringUtils.spitValue(content, "motion_push_plan6=");
            String motion_push_plan7 = MyStringUtils.spitValue(content, "motion_push_plan7=");
            String motion_push_plan8 = MyStringUtils.spitValue(content, "motion_push_plan8=");
            String motion_push_plan9 = MyStringUtils.spitValue(content, "motion_push_plan9=");
            String motion_push_plan10 = MyStringUtils.spitValue(content, "motion_push_plan10=");
            String motion_push_plan11 = MyStringUtils.spitValue(content, "motion_push_plan11=");
            String motion_push_plan12 = MyStringUtils.spitValue(content, "motion_push_plan12=");
            String motion_push_plan13 = MyStringUtils.spitValue(content, "motion_push_plan13=");
            String motion_push_plan14 = MyStringUtils.spitValue(content, "motion_push_plan14=");
            String motion_push_plan15 = MyStringUtils.spitValue(content, "motion_push_plan15=");
            String motion_push_plan16 = MyStringUtils.spitValue(content, "motion_push_plan16=");
            String motion_push_plan17 = MyStringUtils.spitValue(content, "motion_push_plan17=");
            String motion_push_plan18 = MyStringUtils.spitValue(content, "motion_push_plan18=");
            String motion_push_plan19 = MyStringUtils.spitValue(content, "motion_push_plan19=");
            String motion_push_plan20 = MyStringUtils.spitValue(content, "motion_push_plan20=");
            String motion_push_plan21 = MyStringUtils.spitValue(content, "motion_push_plan21=");
            String motion_push_enable = MyStringUtils.spitValue(content, "motion_push_enable=");
            try {
                if (mPushTimingInterface != null) {
                    mPushTimingInterface.PushTimingCallback(did, command, mask, motion_push_plan1, motion_push_plan2,
                            motion_push_plan3, motion_push_plan4, motion_push_plan5, motion_push_plan6,
                            motion_push_plan7, motion_push_plan8, motion_push_plan9, motion_push_plan10,
                            motion_push_plan11, motion_push_plan12, motion_push_plan13, motion_push_plan14,
                            motion_push_plan15, motion_push_plan16, motion_push_plan17, motion_push_plan18,
                            motion_push_plan19, motion_push_plan20, motion_push_plan21, motion_push_enable);
                }
                if (mPushTimingInterfaceForFAiFragment != null) {
                    mPushTimingInterfaceForFAiFragment.PushTimingCallback(did, command, mask, motion_push_plan1, motion_push_plan2,
                            motion_push_plan3, motion_push_plan4, motion_push_plan5, motion_push_plan6,
                            motion_push_plan7, motion_push_plan8, motion_push_plan9, motion_push_plan10,
                            motion_push_plan11, motion_push_plan12, motion_push_plan13, motion_push_plan14,
                            motion_push_plan15, motion_push_plan16, motion_push_plan17, motion_push_plan18,
                            motion_push_plan19, motion_push_plan20, motion_push_plan21, motion_push_enable);
                }
                // Besides the two push-plan listeners, the AI helper is told whether person-shape
                // detection is enabled, that is, whether motion_push_enable is "1".
                AIMainCgiHelper.l().peopleShapeDetection(motion_push_enable.equals("1"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // 侦测计划类型的定时录像接口
        if (cmd.equals("2017") && type.equals("1")) {
            String command = MyStringUtils.spitValue(content, "command=");
            String mask = MyStringUtils.spitValue(content, "mask=");
            String motion_record_plan1 = MyStringUtils.spitValue(content, "motion_record_plan1=");
            String motion_record_plan2 = MyStringUtils.spitValue(content, "motion_record_plan2=");
            String motion_record_plan3 = MyStringUtils.spitValue(content, "motion_record_plan3=");
            String motion_record_plan4 = MyStringUtils.spitValue(content, "motion_record_plan4=");
            String motion_record_plan5 = MyStringUtils.spitValue(content, "motion_record_plan5=");
            String motion_record_plan6 = MyStringUtils.spitValue(content, "motion_record_plan6=");
            String motion_record_plan7 = MyStringUtils.spitValue(content, "motion_record_plan7=");
            String motion_record_plan8 = MyStringUtils.spitValue(content, "motion_record_plan8=");
            String motion_record_plan9 = MyStringUtils.spitValue(content, "motion_record_plan9=");
            String motion_record_plan10 = MyStringUtils.spitValue(content, "motion_record_plan10=");
            String motion_record_plan11 = MyStringUtils.spitValue(content, "motion_record_plan11=");
            String motion_record_plan12 = MyStringUtils.spitValue(content, "motion_record_plan12=");
            String motion_record_plan13 = MyStringUtils.spitValue(content, "motion_record_plan13=");
            String motion_record_plan14 = MyStringUtils.spitValue(content, "motion_record_plan14=");
            String motion_record_plan15 = MyStringUtils.spitValue(content, "motion_record_plan15=");
            String motion_record_plan16 = MyStringUtils.spitValue(content, "motion_record_plan16=");
            String motion_record_plan17 = MyStringUtils.spitValue(content, "motion_record_plan17=");
            String motion_record_plan18 = MyStringUtils.spitValue(content, "motion_record_plan18=");
            String motion_record_plan19 = MyStringUtils.spitValue(content, "motion_record_plan19=");
            String motion_record_plan20 = MyStringUtils.spitValue(content, "motion_record_plan20=");
            String motion_record_plan21 = MyStringUtils.spitValue(content, "motion_record_plan21=");
            String motion_record_enable = MyStringUtils.spitValue(content, "motion_record_enable=");
            try {
                mVideoTimingInterface.VideoTimingCallback(did, command, mask, motion_record_plan1, motion_record_plan2,
                        motion_record_plan3, motion_record_plan4, motion_record_plan5, motion_record_plan6,
                        motion_record_plan7, motion_record_plan8, motion_record_plan9, motion_record_plan10,
                        motion_record_plan11, motion_record_plan12, motion_record_plan13, motion_record_plan14,
                        motion_record_plan15, motion_record_plan16, motion_record_plan17, motion_record_plan18,
                        motion_record_plan19, motion_record_plan20, motion_record_plan21, motion_record_enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        }

        // Type 5 reads keys with the "light_" prefix and type 6 with "alarm_light_", for example
        // "light_plan3=". Any other type ends the method here. Without a device plan listener,
        // this block is skipped and the reply goes on to the later checks.
        if (cmd.equals("2017") && mDevicePlanInterface != null) {
            String command = MyStringUtils.spitValue(content, "command=");
            // type==5 灯光计划 6 警报计划(声音状态灯)
            String tag = "";
            if (type.equals("5")) {
                tag = "light_";
            } else if (type.equals("6")) {
                tag = "alarm_light_";
            } else {
                return;
            }

            String plan1 = MyStringUtils.spitValue(content, tag + "plan1=");
            String plan2 = MyStringUtils.spitValue(content, tag + "plan2=");
            String plan3 = MyStringUtils.spitValue(content, tag + "plan3=");
            String plan4 = MyStringUtils.spitValue(content, tag + "plan4=");
            String plan5 = MyStringUtils.spitValue(content, tag + "plan5=");
            String plan6 = MyStringUtils.spitValue(content, tag + "plan6=");
            String plan7 = MyStringUtils.spitValue(content, tag + "plan7=");
            String plan8 = MyStringUtils.spitValue(content, tag + "plan8=");
            String plan9 = MyStringUtils.spitValue(content, tag + "plan9=");
            String plan10 = MyStringUtils.spitValue(content, tag + "plan10=");
            String plan11 = MyStringUtils.spitValue(content, tag + "plan11=");
            String plan12 = MyStringUtils.spitValue(content, tag + "plan12=");
            String plan13 = MyStringUtils.spitValue(content, tag + "plan13=");
            String plan14 = MyStringUtils.spitValue(content, tag + "plan14=");
            String plan15 = MyStringUtils.spitValue(content, tag + "plan15=");
            String plan16 = MyStringUtils.spitValue(content, tag + "plan16=");
            String plan17 = MyStringUtils.spitValue(content, tag + "plan17=");
            String plan18 = MyStringUtils.spitValue(content, tag + "plan18=");
            String plan19 = MyStringUtils.spitValue(content, tag + "plan19=");
            String plan20 = MyStringUtils.spitValue(content, tag + "plan20=");
            String plan21 = MyStringUtils.spitValue(content, tag + "plan21=");
            String plan_enable = MyStringUtils.spitValue(content, tag + "plan_enable=");
            mDevicePlanInterface.DevicePlanInterfaceCallback(did, command, type, plan1, plan2, plan3, plan4,
                    plan5, plan6, plan7, plan8, plan9, plan10, plan11, plan12, plan13, plan14, plan15,
                    plan16, plan17, plan18, plan19, plan20, plan21, plan_enable);
            return;
        }
        if (cmd.equals("2108")) {
            /**
             * pdSirenMode=34&pdLightStatus=0&command=0&pdLightMode=0&pdSirenLevel=1&
             * pdSirenTime=5&sirenMode=1&lightMode=0&lightLevel=1&sirenTime=5
             *
             */
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");
                    String value = "-10";
                    // Command 0 joins sirenMode and lightMode, and adds alarmLedMode when that is
                    // not "-1". Command 2 uses the pd variants: from the sample above,
                    // pdSirenMode=34 and pdLightMode=0 give "340". Other commands keep "-10", and
                    // "-1" sends nothing.
                    if (command.equals("0")) {
                        String sirenMode = MyStringUtils.spitValue(content, "sirenMode=");
                        String lightMode = MyStringUtils.spitValue(content, "lightMode=");
                        value = sirenMode + lightMode;

                        if (!"-1".equals(MyStringUtils.spitValue(content, "alarmLedMode=")))
                            value += MyStringUtils.spitValue(content, "alarmLedMode=");

                    } else if (command.equals("2")) {
                        String sirenMode = MyStringUtils.spitValue(content, "pdSirenMode=");
                        String lightMode = MyStringUtils.spitValue(content, "pdLightMode=");
                        value = sirenMode + lightMode;
                    }
                    if (command.equals("-1")) {
                        return;
                    }
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (cmd.equals("2109")) {
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");
                    // 声与光同步
                    String value = MyStringUtils.spitValue(content, "lightStatus=");
                    String sirenStatus = MyStringUtils.spitValue(content, "sirenStatus=");
                    // Light and siren states are joined into one value, light first; for example,
                    // "1" and "0" give "10".
                    value += sirenStatus;
                    if (command.equals("-1")) {
                        return;
                    }
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (cmd.equals("2110")) {
            try {
                if (mLowPwerInterface != null) {
                    String command = MyStringUtils.spitValue(content, "command=");

                    String value = MyStringUtils.spitValue(content, "lightLevel=");

                    if (command.equals("-1")) {
                        return;
                    }
                    mLowPwerInterface.LowPwerCallBack(did, cmd, command, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (cmd.equals("2138")) {// 获取4G版本网络模块信息
            try {
                LogTools.print(content);
                String command = MyStringUtils.spitValue(content, "command=");
                if (command.equals("-1")) {
                    return;
                }
                String signal = MyStringUtils.spitValue(content, "signal=");

                // Quotes around the ICCID are removed before it is compared or stored.
                String iccid = MyStringUtils.spitValue(content, "iccid=").replace("\"", "");
                String operator = MyStringUtils.spitValue(content, "operator=");

                if (homeMainActivity != null) {
                    homeMainActivity.update4GInfo(did, iccid);
                }
                LogTools.print("4G  homeMainActivity MySharedPreferenceUtil.getMobileNum(BridgeService.this,did)"
                        + MySharedPreferenceUtil.getMobileNum(BridgeService.this, did) + " iccid" + iccid);
                LogTools.print("4G  homeMainActivity MySharedPreferenceUtil.getMobileOperator(BridgeService.this,did)"
                        + MySharedPreferenceUtil.getMobileOperator(BridgeService.this, did) + " operator" + operator);

                // The camera's mobile info is updated only for a real ICCID (not "0") that differs
                // from the stored one. The mobile-camera entry is then replaced in any case with
                // the fresh signal and operator.
                if (iccid != null && !iccid.equals("0")) {
                    if (!MySharedPreferenceUtil.getMobileNum(BridgeService.this, did).equals(iccid)) {
                        DualauthenticationUtils.updateCameraInfoForMobile(this, did, iccid, operator, null);
                    }
                }

                LocalCameraData.removeMobileCamera(did);
                LogTools.print("iccid + 4----" + did + signal + iccid + operator);

                LocalCameraData.AddMobileCamera(did, signal, iccid, operator);
                if (mLowPwerInterface != null) {
                    mLowPwerInterface.LowPwerCallBack(did, cmd, signal, operator);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (content != null) {
            // Newlines, "var " prefixes and all spaces are removed, and the text is split on ";".
            // Each piece is divided at its last "=", so "var cmd=2000;\r\nvar uid=X;" gives
            // cmd=2000 and uid=X. A piece with no "=" throws, and the entries after it are lost.
            String result = content.replaceAll("[\n\r]", "").replace("var ", "").replace(" ", "");
            String[] allResult = result.split(";");
            map.clear();
            Log.e("baby", "******" + allResult);
            try {
                for (String s : allResult
                ) {
                    map.put(s.substring(0, s.lastIndexOf("=")).toString(), s.substring(s.lastIndexOf("=") + 1).toString());
                }
                if (map.get("cmd") != null && map.get("uid") != null) {
                    if (map.get("cmd").equals("2001")) {
                        if (mBabyCallBack != null) {
                            mBabyCallBack.babyCallbacktodata(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"), map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                        }
                    }

                }
            } catch (Exception e) {
            }
            // This needs both cry_state and uid from the current reply.
            if (map.get("cmd") != null && (map.get("cmd").equals("2001") || map.get("cmd").equals("2000"))) {
                LogTools.e("2001-2000");
                // For 2000 and 2001 replies that carry cry_state, the main DAO hears the values
                // here and again in the unconditional call below. The baby listener gets the whole
                // cleaned reply string, not the map.
                if (map.get("cry_state") != null && map.get("uid") != null) {
                    if (null != cameraMainDao) {
                        cameraMainDao.setCallBackTransCMDString(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"), map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
                    }

                    if (mBabyInterface != null) {
                        mBabyInterface.babyCallback(did, result);
                    }
                }
            }

            LogTools.e(map.get("result") + "<-->" + map.get("cmd") + "<-->" + map.get("volume") + "<-->" + map.get("playstate") + "<-->" + map.get("nightLight") + "<-->" + map.get("fileNO") + "<-->" + map.get("current_temp"));
            // Runs for every reply that reaches the generic parse, so keys missing from the map
            // are passed as null.
            if (null != cameraMainDao) {
                cameraMainDao.setCallBackTransCMDString(map.get("result"), map.get("uid"), map.get("cmd"), map.get("volume"), map.get("playstate"), map.get("nightLight"), map.get("fileNO"), map.get("current_temp"), map.get("current_rh"), map.get("current_power"), map.get("current_charge"));
            }
        }
    }

    public interface BabyCallInterface {///点击宝宝界面的门铃
        void babyCallInterface(String code, String num);
    }

    public interface BabyCallBackData {///点击宝宝界面的门铃
        void babyCallbacktodata(String o, String s, String s1, String switchM, String buzzer, String volume, String alarm, String switchI, String all, String power, String bst);
    }

    public static void setBabyCallBackData(BabyCallBackData mBabyCallBack) {
        BridgeService.mBabyCallBack = mBabyCallBack;
    }

    public static void setBabyCallInterface(BabyCallInterface mBabyCallInterface) {
        BridgeService.mBabyCallInterface = mBabyCallInterface;
    }

    /**
     * Clears the baby call listener only if it is the given one, so a newer screen's listener
     * survives.
     */
    public static void unBindBabyCallInterface(BabyCallInterface bci) {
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

    /**
     * Clears the DB1 listener only if it is the given one. It is an instance method even though
     * the field is static.
     */
    public void unBindDB1NotifyInterface(@NonNull DB1NotifyInterface dbni) {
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

        // Face detection results go only to the AI callback set through setCameraAiSetting.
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

        LogTools.logW("CallBackTransferCamList:"+did+",camName:"+mac+",camNum:"+type+",camDid:"
                +ip+",camUser:"+command+",camPwd:***");
        if(nvslist !=null){
            // The status argument moves to the end of the call; the others keep their order, minus
            // status.
            nvslist.nvsCameraListback(did, mac, type, ip, command, info, status);
        }
    }
    public void CallBackAlermLogList(String did, String alarmdvsName,
                                     int cmd, int armType, int dvsType, int actionType, int time,
                                     int nowCount, int nCount) {
        LogTools.logW("CallBackAlermLogList--shix  did:"+did+"  alarmdvsname:"+alarmdvsName+"  cmd:"+cmd+"  armtype:"+armType+"  dvstype:"+dvsType+"  actiontype:"+actionType+"  time:"+time+"  nowCount:"+nowCount+"  nCount:"+nCount);
        // Only alarm log entries whose cmd is 0x60b5 reach the log listener; all others are only
        // logged.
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
        // The stored push version must be an integer string; for example, "2" makes f true. If it
        // cannot be parsed, parseInt throws and nothing below runs.
        int type = Integer.parseInt(pushversion);
        LogTools.LogWe("pushVersion:"+type);
        boolean f;
        if(type>1){
            f= true;
        }else{
            f= false;
        }
        if (selfcmd == 1||selfcmd==3) {
            LogTools.LogWe("headcmd:"+headcmd+"--selfcmd:"+selfcmd);
            Intent intent = new Intent();
            intent.setAction("com.intent.sensoralrmtype");
            Bundle bu=null;

            // The bundle keys are swapped on purpose for localHandler: "did" gets the alarm name
            // and "uid" the device id.
            if(f){
                bu = new Bundle();
                bu.putString("did", name);
                bu.putString("uid", did);
                bu.putString("type", ""+sensoraction);
                bu.putInt("sensortype", sensortype);
                bu.putInt("sensorid1", sensorid1);
                bu.putInt("sensorid2", sensorid2);
                bu.putInt("sensorid3", sensorid3);
                localHandler.obtainMessage(0, bu).sendToTarget();
            }

            // Sensor type 1 also updates the door status on the home screen.
            if(sensortype ==1){
                if(homeMainActivity!=null){
                    homeMainActivity.CallBackDoorStatusMessage(did, name, headcmd, selfcmd, linkpreset, sensortype, sensoraction, channel, sensorid1, sensorid2, sensorid3);
                }
            }
        }else if(selfcmd==2){
            Message msg = new Message();
            msg.obj = did;
            alramHandler.sendMessage(msg);
        }

        // These branches form one else-if chain. Arm (5) and disarm (6) need selfcmd 3, and alarms
        // (1, 7, 20) with selfcmd 1 are only logged. Low battery (2) and cancel (14) need the home
        // screen, and doorbell (24) does not.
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


            // The lock alarm is stopped only when one of the two alarm screens is on top and the
            // device is found in the camera table; the loop stops at the first match.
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
            // This branch does not stop at the first match, so the last row with a matching id
            // (compared without case) supplies the user and password.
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
                        // The user and password are taken from the row whose id matches the
                        // device.
                        if(did.equalsIgnoreCase(devid)){
                            devName = devname;
                            devUser = user;
                            devPwd = pwd;
                        }

                    }
                }
                cameras.close();
                dbUtil.close();

                // A device not in the camera table is shown under the name "IPCam".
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
                        if(did.equalsIgnoreCase(devid)){
                            devUser = user;
                            devPwd = pwd;
                        }
                    }
                }
                cameras.close();
                dbUtil.close();
                // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK. This path
                // always passes the name "IPCam", even when the table holds a name.
                Intent pushintent =  new Intent(this,BabyAlarmActivity.class);
                pushintent.putExtra("did", did);
                pushintent.putExtra("user", devUser);
                pushintent.putExtra("pwd",devPwd);
                pushintent.putExtra("data","00");
                pushintent.putExtra("name","IPCam");
                pushintent.putExtra("event", getResources().getString(R.string.sensor_Doorbell));
                pushintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pushintent);
            }
        }


        if(selfcmd==1&&sensoraction ==8&&setCodeInterface!=null){
            setCodeInterface.CallBackReCodeMessage(did, name, headcmd, selfcmd, linkpreset, sensortype, sensoraction, channel, sensorid1, sensorid2, sensorid3);

        }
    }

    public interface CloudPlayerCallback {
        void playBack(String did, byte[] bytesPCM, int length, int width, int height, int isIFrame, int size, float lat, float lon);
    }

    public interface RTMPVideoCallback {
        /**
         * @param buf  数据
         * @param frametype  数据类型
         */
        void call(String did, byte[] data, int type, int size, int width, int height, int width1, int height1, int timestamp, int IOFrameType);
    }

    public interface AudioRTMPCallback {
        void call(byte[] data, int size);
    }

    public interface supportCloudStorage {
        void isSupport();
    }

    /**
     * 获取回看的视频数据*
     */
    public interface PlayBackTFInterface {
        void callBackRecordFileSearchResult(String did, String datatime, int type, int isEnd, int channel, int port, int total, int index);
    }


    public interface CallBackJsonInterface {
        void callBackJsonInterface(String json);
    }
    /**
     * Both overloads forward only the JSON text.
     */
    public void CallBackTransJson(String did,String json) {
        LogTools.LogWe("service callback json:"+json);
        if(null!=jsonInterface){
            jsonInterface.callBackJsonInterface(json);
        }
    }
    public void CallBackTransJson(String json){
        LogTools.LogWe("service callback json:"+json);
        if(null!=jsonInterface){
            jsonInterface.callBackJsonInterface(json);
        }
    }
    public static void setCallBackJsonInterface(CallBackJsonInterface jsonface){
        jsonInterface = jsonface;
    }

    /**
     * For alarms, the device must be in the camera table, otherwise null is returned with nothing
     * logged. The alarm is then written to the alarm log before the push setting is checked, so it
     * is logged even when no notification is shown. Non-alarm calls open the start screen instead.
     */
    private Notification getNotification(String content, String SerialNo, boolean isAlarm){
        Date currentTime = new Date();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTimeStr = format.format(currentTime);
        Intent intent;
        String logContent="";
        String deviecName="";
        if(isAlarm){
            boolean isHaveDevice=false;
            dbUtil.open();
            Cursor allCameras = dbUtil.fetchAllCameras();
            if(allCameras!=null){
                // The loop stops at the first row whose serial matches, so deviecName then holds
                // that camera's name.
                while(allCameras.moveToNext()&&!isHaveDevice){
                    deviecName=allCameras.getString(1);
                    String serialNo=allCameras.getString(2);
                    String getAlarmId=allCameras.getString(3);
                    String getAlarmKey=allCameras.getString(4);
                    if(SerialNo.equals(serialNo)){
                        isHaveDevice=true;
                    }
                }
            }
            if(!isHaveDevice){
                return null;
            }
            dbUtil.insertAlarmLogToDB(SerialNo, content, currentTimeStr);
            allCameras.close();
            dbUtil.close();
            boolean pushForeground=getPushStatus();
            if(!pushForeground){
                return null;
            }
            logContent = deviecName+" "+content;
            Intent intent_alarm = new Intent();
            intent_alarm.setAction("com.intent.ALARM");
            intent_alarm.putExtra("camera_name", deviecName);
            intent_alarm.putExtra("content", content);
            sendBroadcast(intent_alarm);
            intent = new Intent(this,AlarmLogActivity.class);
            intent.putExtra("cameraid", SerialNo);
            intent.putExtra("camera_name", deviecName);
            intent.putExtra("log_content",content);
        }else{
            logContent = getResources().getString(R.string.app_name)+" "+content;
            deviecName = getResources().getString(R.string.app_name);
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClass(BridgeService.this, BStartActivity.class);
        }
        
        // The eye4 drawable id is used as the notification id and as the PendingIntent request
        // code. A new alarm therefore replaces the previous notification, and FLAG_UPDATE_CURRENT
        // gives it the newest extras.
        mNotify2 = new Notification(vstc.CSAIR.client.R.drawable.eye4, logContent, System.currentTimeMillis());
        mNotify2.flags=Notification.FLAG_AUTO_CANCEL;
        PendingIntent contentIntent = PendingIntent.getActivity(this, vstc.CSAIR.client.R.drawable.eye4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews remoteView = new RemoteViews(getPackageName(), vstc.CSAIR.client.R.layout.notification_layout);
        mNotify2.contentIntent =contentIntent;
        RemoteViews contentView = new RemoteViews(getPackageName(), vstc.CSAIR.client.R.layout.alarm_ring_notification);  
        // The stop button on the custom view sends the stop-play broadcast, handled by
        // StopPlayBroadcast.
        Intent intented=new Intent(this,StopPlayBroadcast.class);
        intented.setAction("android.broadcast.stopplay");
        PendingIntent intenting=PendingIntent.getBroadcast(this, 0, intented, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(vstc.CSAIR.client.R.id.stopCurrentAlert,intenting);
        mNotify2.contentView=contentView;
        mNotify2.contentView.setTextViewText(vstc.CSAIR.client.R.id.no_title, deviecName);
        // The motion alarm text is swapped for the R.string.motionalarm label in the notification
        // body.
        if(content.equals(getResources().getString(R.string.alerm_motion_alarm))){
            content=(String) getText(R.string.motionalarm);
        }
        if (content == null)
            content = " ";
        
        mNotify2.contentView.setTextViewText(vstc.CSAIR.client.R.id.no_content, content);
        mNotify2.contentView.setTextViewText(vstc.CSAIR.client.R.id.no_time, currentTimeStr);
        mNotify2.contentView.setImageViewResource(vstc.CSAIR.client.R.id.no_img, vstc.CSAIR.client.R.drawable.eye4);  
        
        mNotify2.defaults=Notification.DEFAULT_SOUND;
        
        //根据设置的警报方式设置警报音
        if(isAlarm){
            // The alert-way setting picks the ringtone mode: the first entry loops mode 0, the
            // second loops mode 1, and anything else plays mode 3 once.
            if(settingData.alertWay.equals(settingData.alertWayArrayName[0])){
                ringTonePlayUtil.setLoop(true);
                ringTonePlayUtil.playRingtone(settingData.ringtonePath, 0);
            }else if(settingData.alertWay.equals(settingData.alertWayArrayName[1])){
                ringTonePlayUtil.setLoop(true);
                ringTonePlayUtil.playRingtone(settingData.ringtonePath, 1);
            }else{
                ringTonePlayUtil.setLoop(false);
                ringTonePlayUtil.playRingtone(settingData.ringtonePath, 3);
            }
        }
        mCustomMgr.notify(vstc.CSAIR.client.R.drawable.eye4, mNotify2);
        return mNotify2;
    }
    
    /**
     * 获取前台推送的状态
     */
    private boolean getPushStatus(){
        // Push notifications are shown unless the "open" flag in "startPush" has been set to
        // false.
        SharedPreferences sp = getSharedPreferences("startPush", Context.MODE_PRIVATE);
        return sp.getBoolean("open", true);
    }

    /**
     * Records the sign-out time and calls the full variant with isSignOut false, so the login
     * screen never gets the "remove" extra from this path.
     */
    public static void SignOut(Context mContext,boolean isJumpLogin,boolean isChangeAccount) {
        startTime = System.currentTimeMillis();
        SignOut(mContext, isJumpLogin, false , isChangeAccount);
    }

    /**
     * 清除本地缓存信息
     * @param mContext Context
     * @param isJumpLogin 是否跳转到登录页面
     * @param isSignOut 是否登出
     */
    public static void SignOut( Context mContext,boolean isJumpLogin,boolean isSignOut,boolean isChangeAccount) {
        MySharedPreferenceUtil.putInt(mContext, "upgrade_count", 0);
        MySharedPreferenceUtil.putString(mContext, "lock_pwd", null);
        MySharedPreferenceUtil.putBoolean(mContext, "start_home", false);
        MySharedPreferenceUtil.putString(mContext, "account", null);
        MySharedPreferenceUtil.putBoolean(mContext, "changeuser", false);
        MySharedPreferenceUtil.putBoolean(mContext, "thridQQ", false);
        MySharedPreferenceUtil.putString(mContext, "accountname", null);
        mContext.getSharedPreferences("login_type",Context.MODE_PRIVATE).edit().putString("login_type", "").commit();
        mContext.getSharedPreferences("sinaInfo",Context.MODE_PRIVATE).edit().clear().commit();
        mContext.getSharedPreferences("qq_username",Context.MODE_PRIVATE).edit().clear().commit();
        mContext.getSharedPreferences("userinfo",Context.MODE_PRIVATE).edit().putString("userpwd", "").commit();
        PushMessage.clearDate();
        
           String accountId=MySharedPreferenceUtil.getString(mContext, "accountname", "-1");
           accountId.equals("-1");
            
        BaseApplication.getInstance().exit();
        if(isJumpLogin) {
            Intent intent; 
            String brandString = "VSTC";
            if ("VSTC".equals(brandString)) {
                intent = new Intent(mContext, BLoginFastActivity.class);
            } else if ("GENIUS".equals(brandString)) {
                intent = new Intent(mContext, BLoginByDralenex.class);
            } else {
                intent = new Intent(mContext, BLoginByDralenex.class);
            }
            if(isSignOut){
                intent.putExtra("remove",true);
            }
            if(isChangeAccount){
                intent.putExtra("pwdCheck", true);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isLogin", "1");
            mContext.startActivity(intent);
        }
    }
    /**
     * 全角转半角
     * @param src 原字符串
     * @return 半角
     */
    public static String ToDBC(String src) {
        char[] c = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
    /**
     * 清空第三方登录信息
     */
    private void clearLoginInfo() {
        getSharedPreferences("sinaInfo",Context.MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("qq_username",Context.MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("userinfo",Context.MODE_PRIVATE).edit().putString("userpwd", "").commit();
    }
    /**
     * 清空登录信息
     */
    public void clearLocationUserinfo(){
        MySharedPreferenceUtil.putString(this, "account", null);
        MySharedPreferenceUtil.putBoolean(this, "changeuser", false);
        MySharedPreferenceUtil.putBoolean(this, "thridQQ", false);
    }
    /**
     * 保存登录方式到本地
     */
    private void saveLoginType(String type) {
        getSharedPreferences("login_type",Context.MODE_PRIVATE).edit().putString("login_type", type).commit();
    }
    /**
     * NewApi calls this through the error interface registered in onCreate. It posts a what-1
     * message whose "time", "type" and "name" keys are read by resultErrHandler, so the dialog is
     * built on the handler's looper.
     */
    @Override
    public void lastLoginInfo(String time, int result ,String userName) {
        Message msg = resultErrHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        bundle.putInt("type", result);
        bundle.putString("name", userName);
        msg.obj = bundle;
        msg.what=1;
        msg.sendToTarget();
    }
    
    private void startProgressDialog(){
        if(progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(this,0L,this);
        }
        progressDialog.show();
    }
    
    private void stopProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog=null;
        }
    }

    //预制点的接口
    public interface CameraPresetInterface {
        void CallPresetBackMessages(String did, String json, int index);
    }

    /**
     * The date has minute resolution, so pictures saved within the same minute share it and are
     * told apart by the count in savePicToSDcard.
     */
    private String getStrDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
        String strDate = sdf.format(date);
        return strDate;
    }

    /**
     * Sets the listener that receives sensor code-matching replies (selfcmd 1, action 8) from
     * CallBackAlermMessage.
     */
    public static void setCodeInterface(SensorSetCodeInterface SensorSetCodeInterface) {
        setCodeInterface = SensorSetCodeInterface;
    }

    /**
     * 图片上一张下一张的回调
     */
    public interface PictureInterface {
        void BSMsgNotifyData(String did, int c, int d);
    }
    public interface VideoInterface{
         void BSMsgNotifyData(String did, int type, int param);
    } 


    /**
     * Receives merge progress from CallBack_MergeVideoPos, set through setMererVideoCall.
     */
    public interface MergerVideoCall {

        void mergerVideoCall(String path, float lat, int IFrameNum, int currentTime);
    }
}
