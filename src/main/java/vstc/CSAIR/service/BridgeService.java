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

@SuppressLint("NewApi")
public class BridgeService extends Service implements
        ConstantDividerDao,
        ErrResultAllInterface,
        CustomProgressDialog.OnTimeOutListener,
       IHomeMainActivity.RegisPushInterface{
    private String TAG = BridgeService.class.getSimpleName();
    private String TAG1 = "addCamera-BridgeService";
    /**
     * Shared across the process through a static field, so any component can read or set whether a
     * download is under way.
     */
    public  static boolean downloading=false;

    private final static int DOWNLOAD_BIND = 1;
    private final static int DOWNLOAD_UNBIND = 2;
    private final static int DOWNLOAD_ERROR = 3;
    /**
     * The static listener fields below hold one registered callback per kind; registering a new
     * one replaces the old one, and a field stays null until someone registers.
     */
    public static NVSCameraListInterface nvslist;
    private static PlayBackTFInterface playBackTFInterface;
    private static PictureInterface pictureInterface;
    private static SensorAlrmLogBackInterface alrmInterface;
    private static CloudPlayerCallback mCloudPlayerCallback;
    public static RTMPVideoCallback mRtmpVideoCallback;
    private static AudioRTMPCallback audioRTMPCallback;
    public static supportCloudStorage isSupportListenner;

    public static StudyInterface mStudyInterface;
    public static SenceInterface mSenceInterface;
    public static TimingInterface mTimingInterface;
    public static DevicePlanInterface mDevicePlanInterface;
    public static PushTimingInterface mPushTimingInterface;
    /**
     * This is a second slot of the same callback type, so two screens can each receive the timing
     * push at the same time without replacing each other.
     */
    public static PushTimingInterface mPushTimingInterfaceForFAiFragment;
    public static StopP2pLockAlarmInterface mStopP2pLockAlarmInterface;
    public static PwerInterface mPwerInterface;
    public static LowPwerInterface mLowPwerInterface;
    public static ZigbeeInterface mZigbeeInterface;
    public static CloudAudioInterface mCloudAudioInterface;
    public static DoorBellCallBackInterface doorbellInterface;
    private static SensorListActivityAllDataInterface sensorListInterfece;
    public static CameraWhileListInterface whileList;//设备的白名单接口
    public static UpdatePiecemealInterface mUpdatePiecemealInterface;//分片升级固件接口
    public static SetWifiInterface mSetWifiInterface;//设置wifi接口回调
    public static VideoTimingInterface mVideoTimingInterface;//云录像设置接口回调
    public static BabyInterface mBabyInterface;//宝宝信息界面回调
    public static IpcOpenInterface mIpcOpenInterface;//ipc门铃开关接口回调
    public static BabyCallInterface mBabyCallInterface;//宝宝信息界面门铃回调
    public static UpdatePushUser mUpdatePushUser;
    public static BabyCallBackData mBabyCallBack;
    public static OneUpgradePPPPNotifyInterface oneUpgradePPPPNotifyInterface;
    public static DB1NotifyInterface db1NotifyInterface;
    public static SearchResultface searchResult;


    private static CallBackJsonInterface jsonInterface;

    private static CallBack_AlarmParamsInterface alarmParamsInterface;
    public static CameraSensorStatusInterface sensorstatusInterface;
    private static CameraparamsInterface cameraparamsInterface;
    private static MergerVideoCall mMergerVideoCall;
    private static SensorListActivityInterface setSensorName;

    private static VideoInterface videoInterface;//获取视频帧
    public static CameraPresetInterface presetInter;//预置点管理接口
    private static SensorSetCodeInterface setCodeInterface;//匹配或取消 传感器
    private static SDCardInterface sCardInterface;
    private static Notification notification;

    public static SettingData settingData;
    private DatabaseUtil dbUtil = null;
    private boolean isMainSearchCamera = false;

    public  static  boolean isUpdateWireLock=false;
    /**
     * Instance state; each service instance keeps its own map.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    private DownLoadService.DownLoadBinder mDownLoadBinder = null;

    private final static String STOP_PLAY_BROADCAST_ACTION = "android.broadcast.stopplay";
    private static long startTime;


    /**
     * This is the notification channel id; posting on newer Android versions needs a channel, and
     * its id must stay the same so notifications keep landing in the same channel.
     */
    public static final String CHANNEL_ID_STRING ="service_01";
    private int count = 0;


    public static RingtonePlayUtil ringTonePlayUtil;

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
    private ImageView ivPopIcon;
    private Dialog local;
    private LoginTokenDB loginDB;
    private AiCallBack mAiCallBack;
    private NotificationManager mCustomMgr;
    private Notification mNotify2;
    private DualauthenticationCallBack m_commonMsg;
    private DualauthenticationCallBack m_dualauthenticationFastMsg;
    private DualauthenticationCallBack m_dualauthenticationListMsg;
    private DualauthenticationCallBack m_dualauthenticationLocalMsg;
    private DualauthenticationCallBack m_dualauthenticationMsg;
    private DualauthenticationCallBack m_dualauthenticationScanMsg;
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

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binder is cleared when the download process goes away, so the next DOWNLOAD_BIND
            // message binds again.
            mDownLoadBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownLoadBinder = (DownLoadService.DownLoadBinder) service;
            // When the download service reports a change, the service unbinds itself, so each
            // binding serves one download.
            mDownLoadBinder.getService().setCallback(new DownLoadService.Callback() {
                @Override
                public void onDataChange(String data) {
                    setUnBindDownloadService();
                }
            });
        }
    };

    /**
     * This handler runs on the thread that created the service, so binding to and unbinding from
     * the download service always happen on that one thread, in order.
     */
    private Handler mDownloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_BIND:
                    // The binding is created only when no binder is held, so a second
                    // DOWNLOAD_BIND that arrives while a download is bound is ignored, and its
                    // extras are dropped.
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
                        // size and mpos are read with getInt, so a bundle without them sends 0 for
                        // each.
                        downloadService.putExtra("size", data.getInt("size"));
                        downloadService.putExtra("mpos", data.getInt("mpos"));
                        downloadService.putExtra("nameFile", data.getString("nameFile"));
                        downloadService.putExtra("mTime", data.getString("mTime"));
                        // BIND_AUTO_CREATE starts DownLoadService if needed; the binder arrives
                        // later in onServiceConnected, so mDownLoadBinder stays null until then.
                        BridgeService.this.bindService(downloadService, connection,
                                BIND_AUTO_CREATE);
                    }
                    break;
                case DOWNLOAD_UNBIND:
                    // The null check stops unbindService from being called for a connection that
                    // is not bound, which the platform rejects with an exception.
                    if (mDownLoadBinder != null) {
                        BridgeService.this.unbindService(connection);
                        // The binder is cleared here as well as in onServiceDisconnected, because
                        // the platform does not call onServiceDisconnected for a normal unbind,
                        // and a later DOWNLOAD_BIND needs the null value to bind again.
                        mDownLoadBinder = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Handler alramHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must hold the device id as a String; any other type fails the cast.
            String did = (String) msg.obj;

            getCameraPwd(did);
        }
    };
    private Handler localHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = (Bundle) msg.obj;
            String did = data.getString("did");
            String uid = data.getString("uid");
            String type = data.getString("type");
            int sensorType = data.getInt("sensortype");
            // type arrives as a string and is parsed here; a missing type becomes the text "null",
            // which parseInt rejects with a NumberFormatException, so senders must always put a
            // numeric "type" string into the bundle.
            int alrmtype = Integer.parseInt(""+type);
            int sensorid1 = data.getInt("sensorid1");
            int sensorid2 = data.getInt("sensorid2");
            int sensorid3 = data.getInt("sensorid3");
            LogTools.LogWe("alrmtype:"+alrmtype);
            LogTools.e("alrmtype:"+alrmtype);

            // Type 0 ends handling before any lookup or dialog work, so it never dismisses a
            // dialog that is already on screen.
            if (alrmtype==0){
                return;
            }
            // Any type the switch does not list keeps this fallback title, so the dialog still has
            // text for codes added later.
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
                // Types 20 and 10 share one title, but they take different branches below: 20
                // shows the dialog in the first branch, 10 in the second.
                case 20:
                case 10:
                    title = getString(R.string.sensor_Doorbell);//"门铃";
                    break;
                default:
                    break;
            }
            // A sensor type outside the listed values leaves smartType null, and that null is
            // passed on both to the dialog and, through the fallback below, as uid.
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
            // An empty or missing uid is replaced by the sensor type label, so the dialog still
            // has something to show as its identifier.
            if(uid==null||uid.equals("")){
                uid=smartType;
            }

            LogTools.LogWe("开始探弹出卡片");
            LogTools.e("开始探弹出卡片"+alrmtype);
                  // The lookup result is only logged here; "^" is the value treated as "no stored
                  // name" everywhere in this handler.
                  if(!BridgeService.getDBSensorList(BridgeService.this,sensorid1,sensorid2,sensorid3).equals("^"))
            {
                LogTools.e("开始"+BridgeService.getDBSensorList(BridgeService.this,sensorid1,sensorid2,sensorid3));
            }

            // Types 1, 7 and 20 always replace whatever local dialog is showing, so only one alarm
            // card is on screen at a time and the newest one wins.
            if(alrmtype == 1||alrmtype == 7||alrmtype == 20){
                if (local != null && local.isShowing()) {
                    local.dismiss();
                }
                String mess = title;
                // The stored sensor name, when one exists, is put in front of the alarm title. For
                // example, a stored name "Door" with title "Alarm" gives "DoorAlarm", with no
                // separator.
                if(!getDBSensorList(BridgeService.this,sensorid1,sensorid2,sensorid3).equals("^")) {
                    title = getDBSensorList(BridgeService.this,sensorid1,sensorid2,sensorid3) + mess;
                }
                local = new LocalAlarmDialogNormal(BridgeService.this,
                        vstc.CSAIR.client.R.style.MyDialog, alrmtype, smartType,
                        title, uid);
                // TYPE_TOAST lets a dialog owned by a Service, which has no activity window, be
                // shown above other windows.
                local.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                WindowManager.LayoutParams lp = local.getWindow().getAttributes();
                local.getWindow().setGravity(Gravity.TOP);
                LogTools.LogWe("ALL_TOP_HEIGHT:" + ALL_TOP_HEIGHT);
                // The card is pinned to the top of the screen and pushed down by ALL_TOP_HEIGHT
                // pixels, 50 unless other code changes the static value.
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
                // In this branch only types 2, 5, 6 and 10 bring up a new card; every other type
                // just leaves the screen without one.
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
     * This is public and static so that other code can change the vertical offset used by every
     * alarm card this service shows.
     */
    public static int ALL_TOP_HEIGHT=50;

    /**
     * The parameters follow one fixed order, so implementations must keep this exact order and
     * count, ending with param55.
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

    public interface CloudAudioInterface {
        void CloudAudioCallback(String did, byte[] pcm, int formatID, int samplerate, int nDataLen, int c, int d, int e, int f, int timestamp);
    }

    //断电通知接口
    public interface LowPwerInterface {
        void LowPwerCallBack(String did, String sensorId, String time, String Power);
    }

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
        /**
         * The values arrive as strings in a fixed order: device id, date, week and timezone, then
         * s4 to s24.
         */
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

    public interface UpdatePushUser {//更新推送token
        void onFinish();
        void onFailed();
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
        /**
         * Takes any number of string values, so the meaning of each one comes from its position in
         * the call.
         */
        void updateCallBack(String... argue);
    }

    //WiFi接口回调
    public interface SetWifiInterface {
        void SetWifiCallBack(String did, int rssi, int quality);
    }

    //一键升级回调
    public interface OneUpgradePPPPNotifyInterface {
        void upgradePPPP(String did, int type, int status);
    }


    public interface BabyInterface {///宝宝信息
        void babyCallback(String devId, String babyName);
    }

    public interface BabyCallInterface {///点击宝宝界面的门铃
        void babyCallInterface(String code, String num);
    }

    public interface BabyCallBackData {///点击宝宝界面的门铃
        void babyCallbacktodata(String o, String s, String s1, String switchM, String buzzer, String volume, String alarm, String switchI, String all, String power, String bst);
    }

    public interface CloudPlayerCallback {
        /**
         * The frame arrives as raw bytes along with its length and size, plus the image width and
         * height, a key frame flag and a latitude/longitude pair.
         */
        void playBack(String did, byte[] bytesPCM, int length, int width, int height, int isIFrame, int size, float lat, float lon);
    }

    public interface RTMPVideoCallback {
        /**
         * Two width/height pairs are passed with each frame, together with a timestamp and a frame
         * type.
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
        /**
         * isEnd, index and total let a receiver tell when a paged search result is finished.
         */
        void callBackRecordFileSearchResult(String did, String datatime, int type, int isEnd, int channel, int port, int total, int index);
    }


    public interface CallBackJsonInterface {
        void callBackJsonInterface(String json);
    }

    //预制点的接口
    public interface CameraPresetInterface {
        void CallPresetBackMessages(String did, String json, int index);
    }

    /**
     * 图片上一张下一张的回调
     */
    public interface PictureInterface {
        void BSMsgNotifyData(String did, int c, int d);
    }


    public interface MergerVideoCall {

        /**
         * lat is a float even though the other values are whole numbers; implementations must keep
         * this exact signature.
         */
        void mergerVideoCall(String path, float lat, int IFrameNum, int currentTime);
    }
}
