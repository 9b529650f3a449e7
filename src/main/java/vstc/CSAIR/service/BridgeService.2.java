package vstc.CSAIR.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.Toast;

import com.common.R;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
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
import vstc.CSAIR.mk.cameraplay.model.PushPlayModel;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationCallBack;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.net.common.NewApi;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.ErrResultAllInterface;
import vstc.CSAIR.utilss.RingtonePlayUtil;
import vstc.CSAIR.utilss.RingtoneUtil;
import vstc.CSAIR.utilss.SettingData;
import vstc.CSAIR.utilss.StopPlayBroadcast;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;
import vstc2.nativecaller.dao.CameraSettingStatusDao;

@SuppressLint("NewApi")
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {
    private CFirmWareUpgradeActivity camerListViewActivity;
    private SCameraSettingMainActivity cameraSettingMainActivity;
    private CameraMainDao cameraMainDao;
    private CameraPlayDao cameraPlayActivity;
    private SStorageSettingActivity storageSettingActivity;
    private EnvironmentDetailsActivity environmentDetailsActivity;
    private SWifiSettingActivity cameraSetWifiActivity;
    private SAlarmSettingActivity alermActivity;
    private CameraSettingDao cameraSettingDao;
    private CameraSettingStatusDao cameraSettingStatusDao;
    private ISceneModeActivity sceneModeActivity;
    private IFourPlayActivity fourPlayActivity;
    private SFirmWareUpgradeActivity othersSettingActivity;
    private OneUpgradeFirmwareActivity oneUpgradeFirmwareActivity;
    private ISDVideoPlayActivity playBackActivity;
    private ITFPlayActivity tfPlayActivity;
    private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity;
    private IHomeMainActivity homeMainActivity;
    private ATwoDimensionCodeScanActivity captureActivityPortrait;
    private DualauthenticationCallBack m_dualauthenticationScanMsg;
    private DualauthenticationCallBack m_dualauthenticationFastMsg;
    private DualauthenticationCallBack m_dualauthenticationMsg;
    private DualauthenticationCallBack m_dualauthenticationListMsg;
    private DualauthenticationCallBack m_dualauthenticationLocalMsg;
    private DualauthenticationCallBack m_commonMsg;
    private STimingDefenseActivity sTimingDefenseActivity;
    private NotificationManager mCustomMgr;
    public static SettingData settingData;
    public static RingtonePlayUtil ringTonePlayUtil ;
    private RingtoneUtil ru ;
    private AiCallBack mAiCallBack ;
    private ResultErrAllDialog dialog;
    private LoginTokenDB loginDB;

    public void setCameraMainDao(CameraMainDao cameraMainActivity) {
        this.cameraMainDao = cameraMainActivity;
    }

    public void setCameraSettingDao(CameraSettingDao cameraSettingActivity) {
        this.cameraSettingDao = cameraSettingActivity;
    }

    public void setCameraSettingStatusDao(CameraSettingStatusDao cameraSettingStatusActivity) {
        this.cameraSettingStatusDao = cameraSettingStatusActivity;
    }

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
     * Matches the exact simple-name strings, and an unknown name does nothing.
     * "ICameraPlayActivity" clears the play receiver whatever instance is held, unlike
     * unBindCameraPlayActivity, which checks identity.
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

    public void setCameraPlayActivity(CameraPlayDao cameraPlayActivity) {
        // Switches from a CameraPlayModel receiver to a PushPlayModel one by calling
        // closeOldCameraPlayDao on the old receiver first. Every other replacement drops the old
        // receiver without closing it. The check compares the simple class name as a string, so
        // renaming that class silently turns it off.
        if (this.cameraPlayActivity != null
                && this.cameraPlayActivity.getClass().getSimpleName().equals("CameraPlayModel")
                && (cameraPlayActivity instanceof PushPlayModel)) {  //推送时关闭后台
            this.cameraPlayActivity.closeOldCameraPlayDao();
        }
        this.cameraPlayActivity = cameraPlayActivity;
    }

    public void unBindCameraPlayActivity(@NonNull CameraPlayDao dao) {
        // Clears only when the same instance is still registered. A late unbind from a screen that
        // has already been replaced therefore cannot detach the newer receiver.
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
     * Binder for in-process clients only: it hands back this same service object, so callers use
     * its methods directly with no IPC marshalling.
     */
    public class ControllerBinder extends Binder {
        public BridgeService getBridgeService() {
            return BridgeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        LogTools.e("infoBridgeService", "onBind");
        // Each bind gets a fresh binder, but every binder resolves to the one service instance, so
        // all clients share its registered receivers.
        return new ControllerBinder();
    }

    private DatabaseUtil dbUtil = null;

    @Override
    public void onCreate() {
        super.onCreate();
        LogTools.e("infoBridgeService", "service onCreate()");
        this.mCustomMgr = (NotificationManager) this.getSystemService("notification");
        dbUtil = new DatabaseUtil(this);
        loginDB = new LoginTokenDB(this.getApplicationContext());
        // These statics are assigned only here, so they stay null until the service has been
        // created at least once.
        settingData = new SettingData(BridgeService.this);
        ru = new RingtoneUtil(this);
        ringTonePlayUtil = RingtonePlayUtil.getInstance(this);
        IHomeMainActivity.setRegisPushInterface(this);
        // Makes this service the callback context for NativeCaller, so native events such as
        // VideoData and CallBack_H264Data arrive on this instance. It runs in onCreate, ahead of
        // any search or parameter request a bound client can make.
        NativeCaller.PPPPSetCallbackContext2(this, -1);
        // Routes NewApi error results to this service; they come back through the
        // ErrResultAllInterface methods and resultErrHandler.
        NewApi.setErrResultAllInterface(BridgeService.this);
        LogTools.logW("NativeCaller.PPPPSetCallbackContext");
    }

    @Override
    public int onStartCommand(Intent i, int i2, int i3) {
        LogTools.e("infoBridgeService", "onStartCommand");
        return super.onStartCommand(i, i2, i3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTools.e("infoBridgeService", "onDestroy");
        // ringTonePlayUtil is static and was set in onCreate. Releasing it here frees the player
        // even though the static reference stays.
        ringTonePlayUtil.releasePlayRingtone();
        // The notification id is the eye4 drawable resource id. Any code that posts the alarm
        // notification must use the same id, or this cancel will not remove it.
        this.mCustomMgr.cancel(vstc.CSAIR.client.R.drawable.eye4);
    }

    private boolean isMainSearchCamera = false;

    class SearchThread implements Runnable {
        @Override
        public void run() {
            NativeCaller.StartSearch();
        }
    }

    public void startSearch(boolean is) {
        this.isMainSearchCamera = is;
        // The flag is set before the thread starts. StartSearch runs off the calling thread, and
        // each call starts a new thread even when a search is still running.
        new Thread(new SearchThread()).start();
    }

    public void CamerGridActivityInit(IHomeMainActivity camerGridActivity) {
        this.homeMainActivity = camerGridActivity;
    }

    public void CamerGridActivityInitNativeCaller(IHomeMainActivity camerGridActivity) {
        this.homeMainActivity = camerGridActivity;
        // The receiver is stored before ConnectionServiceSuccess is called, so callbacks made
        // during that call already find homeMainActivity set.
        this.homeMainActivity.ConnectionServiceSuccess();
    }

    /**
     * Each overload stores its receiver first and then sends the request, so the native reply has
     * a target when it arrives. The overload, chosen by parameter type, decides which field
     * receives the reply.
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
     * No receiver is stored here, so the reply goes only to whatever receiver is already
     * registered.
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

    public void getPlayBackVideo(ISDVideoPlayActivity playBackVideoActivity) {
        this.playBackActivity = playBackVideoActivity;
    }

    public void getPlayBackVideo(ITFPlayActivity TFCardVideoPlayActivity) {
        this.tfPlayActivity = TFCardVideoPlayActivity;
    }


    public void setUnBindDownloadService() {
        // Message 2 on the download handler means unbind, and message 1 from
        // setBindDownloadService means bind.
        mDownloadHandler.sendEmptyMessage(2);
    }

    /**
     * The Bundle keys differ from the parameter names: dir goes under "name", flie under "path",
     * czdeviceID under "mess", schedule under "size" and sessginID under "mpos". Whatever reads
     * the message must use these keys.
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
     * Fans one frame out to every receiver that is registered, skipping null slots. Only
     * PFrameCount and FrameCount are passed on, and IFrameCount and InFrameCount are dropped. The
     * four-view receiver gets no frame counts at all.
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
        // The receiver gets its own copy of the frame. Later writes to ByteBuffer after this
        // callback returns cannot change the data it holds.
        byte[] data = new byte[ByteBuffer.length];
        System.arraycopy(ByteBuffer, 0, data, 0, ByteBuffer.length);
        if (this.cameraPlayActivity != null) {
            this.cameraPlayActivity.callBackH264Data(did, data, type, Length, sessionId, version, nWidth,ts);
        }
    }

    private boolean isTakepic = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the service, which is
     * the main thread for a Service. handleMessage, and with it the notification, therefore runs
     * there.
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


    Handler accHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A Toast needs a Looper thread, and this handler runs on the one the service was
            // created on.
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

    Handler resultErrHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // For message 1, msg.obj must be a Bundle with "time", "type" and "name". A
                    // missing "type" reads as 0.
                    Bundle bundle = (Bundle) msg.obj;
                    String errID = bundle.getString("time");
                    int stType = 0;
                    stType = bundle.getInt("type");
                    String name = bundle.getString("name");
                    // Only one error dialog is kept: any dialog still showing is dismissed before
                    // the field is replaced.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = new ResultErrAllDialog(BridgeService.this, vstc.CSAIR.client.R.style.ResultErrDialog, errID, stType, name);
                    // TYPE_TOAST lets the dialog attach a window from the Service context, which
                    // has no activity window token.
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                    // While "start_home" is true, a background thread checks it every 2000 ms.
                    // Once it reads false, the thread posts message 2, and the dialog is shown on
                    // this handler's thread. The thread keeps polling for as long as the flag
                    // stays true.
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
                // Shows whatever dialog the field holds at that moment. If another message 1
                // arrived during the wait, the newer dialog is the one shown.
                case 2:
                    if (dialog != null) {
                        dialog.show();
                    }
                    break;
                case 1001:
                    // For 1001 and 10, msg.obj must be a String device id, or the cast throws.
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


    private int timeCnt = 0;

    void Test() {
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 4);
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 14);
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 20);
        NativeCaller.PPPPGetSystemParams("OBJ-000165-PBKMW", 2);
    }

}
