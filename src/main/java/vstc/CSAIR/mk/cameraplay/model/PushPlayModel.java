/*
 * Runs the push-notification playback screen for one camera. It chooses among live stream, SD-card
 * (TF) playback and cloud (YUN) clips, and reports each change to the screen through
 * IPushModelCallBack. setDate loads the device from the local database and connects.
 * setPPPPMsgNotifyData then opens the current source and pages through the card's recording list,
 * and dealData picks the entry nearest the push time. Cloud clips come from setYunUrlList,
 * reqCloud or downloads in getYunFile and play in list order through playYunFile. yunFileList,
 * mVIDEO_PLAY_TYPE and the status enums are the state every path checks.
 */
package vstc.CSAIR.mk.cameraplay.model;

import android.content.Context;
import android.os.Environment;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.PushBean;
import com.mirobex.msg_center.utils.MsgLog;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.bean.DoorBellDevice;
import vstc.CSAIR.bean.results.RecordTimePushBean;
import vstc.CSAIR.bean.results.RenderBean;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.helper.VstCamMsgHelper;
import vstc.CSAIR.mk.cameraplay.PushPlayAcitvity;
import vstc.CSAIR.mk.data.source.Injection;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.utils.ConstantString;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mk.utils.Tools;
import vstc.CSAIR.mvp.thread.VideoPlayer;
import vstc.CSAIR.push.utils.CloudDeal;
import vstc.CSAIR.push.utils.TimeConversion;
import vstc.CSAIR.rx.RxClickListenner;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AudioPlayer;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.utilss.CustomBufferData;
import vstc.CSAIR.utilss.CustomBufferHead;
import vstc.CSAIR.utilss.DisplayStatusUtil;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

/**
 * uid, status, pwd, userId, mContext, databaseUtils, mModelCallBack and the live-stream calls are
 * inherited from CameraPlayModel and used throughout without being declared here.
 */
public class PushPlayModel extends CameraPlayModel implements IPushPlayModel, BridgeService.PlayBackTFInterface {
    private static String Tag = "PushPlayModel";

    /**
     * Last login token, read in getDBName. setIPushModelCallBack treats the value "0" as not
     * logged in.
     */
    String licenseKey;
    /**
     * Key returned by the cloud area lookup in CloudAreaCheckTask, then sent with the time-list
     * and file-address requests.
     */
    String licenseKey2;
    DoorBellDevice mDoorBell;
    IPushModelCallBack modelCallBack;

    private String timePush;
    //视频录像文件名字
    private String videoName;//SD卡录像文件名字
    //视频录像文件大小
    private int videoSize = 0;//video size
    /**
     * Set to 0 on each connect and in resetDate, and incremented once per card search result.
     */
    private int callBackRecordFileSearchResultIndex = 0;//视频录像index
    private int playYunFileIndex = 0;//云视频播放的index
    /**
     * The push date as digits; for example, "2020-01-02 03:04:05" gives 20200102 here and 30405 in
     * pushTime2.
     */
    private long pushTime1 = 0l;//时间戳
    private long pushTime2 = 0l;//时间戳
    /**
     * Set in setYunUrlList when the push is within 60 s of now. It chooses live view (isInOneMin
     * 4) over cloud view (2) and stops playRecordFile from switching to TF.
     */
    private boolean isInOneMIn = false;//是否一分钟以内
    private boolean haveTF = false;//是否有TF
    private boolean haveYun = false;//是否有yun视频
    private boolean isStartPlayBack = false;//是否开始回放
    private boolean isMesssagePush = false;//是否自己拉的Mesage
    /**
     * Set by release. The low-power connect loops poll it so they stop retrying.
     */
    private boolean isRelease = false;//判断播放界面是否手动按压返回
    /**
     * The source currently shown. switchVideo stops the old source by this value before replacing
     * it, and frame callbacks drop data meant for any other source.
     */
    ConstantString.VIDEO_PLAY_TYPE mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
    /**
     * Cloud clips in play order. Entries start as http URLs and are replaced in place by local
     * cache paths once downloaded, so each clip keeps its index.
     */
    ArrayList<String> yunFileList = new ArrayList();
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private String dzDev;//设备类型
    private String eventDev;//设备事件
    /**
     * playYunFile starts only while this is stop, so at most one clip plays at a time.
     */
    private YUNVIDEOPLAYSTATUS yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
    private YUNVIDEOPLAYFROM yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;//云录像播放来源 初始化没有播放云消息
    /**
     * Chooses which merge path may run: notice uses gotoMergeFile and other uses
     * gotoMergeFileOther.
     */
    private YUN_TYPE yunType = YUN_TYPE.other;
    /**
     * Set when reqCloud reports MSG_FILE_OVER. gotoMergeFile needs both this and fileMerge.
     */
    private boolean fileDownload = false;//云录像是否下载状态
    /**
     * Set by yunVideoDownload and cleared as soon as a merge starts, so one request starts at most
     * one merge.
     */
    private boolean fileMerge = false;//云录像融合状态
    /**
     * Turned true once on the first rendered cloud frame, so the screen is told of cloud video
     * only once; tfHave does the same for card frames.
     */
    private boolean cloudHave = false;//是否有云录像
    private boolean tfDownload = false;//tf小视频
    private boolean tfHave = false;//是否有TF录像
    /**
     * listsSource collects every card recording from search callbacks, and listsDeal is the sorted
     * copy that dealData picks from. Both are created in setYunUrlList, which therefore has to run
     * before search results arrive.
     */
    private List<RecordTimePushBean> listsSource;
    private List<RecordTimePushBean> listsDeal;
    /**
     * Codec detected from the rendered cloud frames. Both merge paths wait until it is no longer
     * other.
     */
    private CloudDeal.YUN_DOWNLOAD_FORMAT yunDownloadFormat = CloudDeal.YUN_DOWNLOAD_FORMAT.other;
    /**
     * The 10 s loading watchdog. Each restart cancels the old Timer and makes a new one, because a
     * cancelled java.util.Timer cannot schedule again.
     */
    private Timer yunLoading = new Timer();
    /**
     * Counts cloud clips whose download finished, failed or was skipped. gotoMergeFileOther waits
     * until this reaches the list size.
     */
    private int mergeFileNum = 0;
    /**
     * Token passed to requestCloud: the new login authkey, unless it is null or "-1", in which
     * case licenseKey.
     */
    private String pushToken;
    private boolean firstFlagTF = false;
    private boolean firstFlagVideo = false;
    boolean indexMax = false;
    private int fileTFCount = 0;
    /**
     * Paging state for the card list. currentPageIndex is the page asked for most recently,
     * loadOver marks that the last page is in, and dealOver stays true while dealData's loop
     * should keep looking. The two flags are volatile because that loop's thread reads them while
     * search callbacks write them.
     */
    private int TotalPageSize = 0;
    private int currentPageIndex = 0;
    private volatile boolean loadOver = false;
    private volatile boolean dealOver = true;
    /**
     * Hour keys for the cloud time-list query. CloudAreaCheckTask fills it with a single entry.
     */
    ArrayList<String> mapTimeArray = new ArrayList<>();
    private VideoPlayer playTimer;
    /**
     * Incremented for each clip and passed to both VideoPlayer.setSingleThreadVerify and the new
     * player.
     */
    private int playId = 0;
    /**
     * cashFile is the playback cache folder passed to StartPlayBack. cashYunFile is where
     * downloaded cloud clips are saved.
     */
    private String cashFile;
    private String cashYunFile;
    String IP_SERVCE = "https://api.vendor.example";
    /**
     * Polls system parameters every 3 s for low-power or DB1 devices, from construction until
     * cancelTimer.
     */
    private Timer yunProgressTimer;
    private String accountname;
    /**
     * Message-list position (group, child, tag) saved by setYunUrlList, so msgDelete can remove
     * the same local entry.
     */
    private int groupMsg = 0;
    private int clideMsg = 0;
    private int tagMsg = 0;

    /**
     * notice means clips arrive through reqCloud and merge through gotoMergeFile. other means
     * clips are URLs that getYunFile downloads and gotoMergeFileOther merges.
     */
    private enum YUN_TYPE {
        other,//其他
        notice,//手机订阅拉取
    }

    private enum YUNVIDEOPLAYSTATUS {//正在播放的状态
        playing,//正在播放
        stop,//停止播放
        cancel,//全部取消
    }

    /**
     * switchVideo uses this to choose which cloud message to show. Only the value no lets
     * playRecordFile take over with card or live video.
     */
    private enum YUNVIDEOPLAYFROM {//云消息播放来源
        msg,//从消息中打开
        push,//从push中打开
        pay,//用户打开云平台界面
        error,
        no//没有播放
    }

    /**
     * getDBName runs first, so licenseKey is set before setIPushModelCallBack checks it.
     */
    public PushPlayModel(Context context) {
        super(context);
        getDBName();
        cashFile = Environment.getExternalStorageDirectory().getPath() + "/push";
        cashYunFile = Environment.getExternalStorageDirectory().getPath() + "/eye4/push";
        // Only the playback cache folder is created here, and mkdir makes a single level.
        File file = new File(cashFile);
        if (!file.exists()) {
            file.mkdir();
        }
        // 低功耗或DB1设备定时获取系统参数
        yunProgressTimer = new Timer();
        // The first run is immediate and it then repeats every 3000 ms on the Timer's own thread.
        // A null uid skips the low-power check, but the DB1 model lookup still runs.
        yunProgressTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if ((uid != null && SystemVer.supportLowPower(getSystemVer(uid))) || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, uid))) {
                    NativeCaller.PPPPGetSystemParams(uid, 2);
                }
            }
        }, 0, 3000);//开启一个定时器
    }

    @Override
    public void cancelTimer() {
        if (yunProgressTimer != null) {
            yunProgressTimer.cancel();
        }
    }

    /**
     * Opens the login-token database, switches databaseUtils to the account's own database when
     * one is stored, and reads the last token for the account. accountname falls back to the
     * default given in the getString call.
     */
    private void getDBName() {
        Context context = mContext;
        LoginTokenDB Db = new LoginTokenDB(mContext);
        accountname = MySharedPreferenceUtil.getString(context, "accountname", "dralenex");
        Db.open();
        String dbName = Db.getDBNameByLoginUser(accountname);
        if (dbName != null) {
            databaseUtils.setDbName(dbName);
        }
        licenseKey = Db.getLastLoginToken("dralenex", accountname);
        Db.close();
    }

    @Override
    public void setIPushModelCallBack(IPushModelCallBack iPushModelCallBack) {
        this.modelCallBack = iPushModelCallBack;
        // A token of "0" is reported as not logged in as soon as the callback is set.
        if (licenseKey.equals("0")) {
            modelCallBack.noLogin();
        }
    }

    @Override
    public void setDate(PushBean pushBean) {
        // Returns for null and for a push from the device already shown, so a repeated push does
        // not restart playback. uid must be non-null here.
        if (pushBean == null || uid.equals(pushBean.getUid())) {
            return;
        }
        // An empty uid means no earlier session, so there is nothing to reset.
        if (!uid.isEmpty()) {
            resetDate();
        }
        mDoorBell = new DoorBellDevice();
        mDoorBell.setDid(pushBean.getUid());
        mDoorBell.setEvent(pushBean.getAlter());
        mDoorBell.setDate(pushBean.getDate());
        String[] time = pushBean.getDate().split(" ");
        // The date and time parts lose their separators and become numbers, so the date needs a
        // single space between them.
        pushTime1 = Long.valueOf(time[0].trim().replace("-", ""));
        pushTime2 = Long.valueOf(time[1].trim().replace(":", ""));
        databaseUtils.open();
        String name = databaseUtils.fetchAllCameraName(mDoorBell.getDid());
        mDoorBell.setName(name);
        String pwd = databaseUtils.fetchAllCameraPwd(mDoorBell.getDid());
        // Without a stored password the method stops before connecting or filling the screen.
        if ("".equals(pwd)) {
            return;
        }
        // The stored password is decrypted per device id before the base model receives it.
        mDoorBell.setDevPwd(EncryptionPwdUtils.getINSTANCE(mContext).decryptPwd(mDoorBell.getDid(), pwd));
        databaseUtils.close();
        setPwd(mDoorBell.getDevPwd());
        setCUser("admin");
        setUID(mDoorBell.getDid());
        setCName(mDoorBell.getName());
        if (modelCallBack != null) {
            modelCallBack.setContent(mDoorBell.getName(), mDoorBell.getEvent(), mDoorBell.getDate());
        }
        // TF is offered only when the device is recorded as having a card.
        if (MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, mDoorBell.getDid(), "device_have_sdcard")) {
            modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.TF);
        }
        getYunSummary();
        // Only real-time view of an onlyBMG low-power device takes the Flow connect path. Every
        // other case uses startPPPConnect.
        if (PushPlayAcitvity.isRealVideo) {
            if (LowPowerUtils.isLowPower(uid)) {//若为双待机设备
                if (LowPowerUtils.onlyBMG(uid)) {//onlyBMG 双待机设备走 Flow 连接流程
                    startPPPConnectFlow();
                } else {
                    startPPPConnect();
                }
            } else {
                startPPPConnect();
            }
        } else {
            startPPPConnect();
        }
        if (modelCallBack != null) {
            // Tells the screen whether the task manager holds an MQTT push task for this uid.
            modelCallBack.isRenewYun(Injection.provideTasksManager().getMqttPushTaskNotify(uid));
        }
    }

    @Override
    public String getUrgentPhone() {
        // The phone number is stored per account under accountname + "urgent_phone". Nothing is
        // read or saved when accountname is empty.
        if (!"".equals(accountname)) {
            return MySharedPreferenceUtil.getString(mContext, accountname + "urgent_phone", "");
        }
        return "";
    }

    @Override
    public void saveUrgentPhone(String str) {
        if (!"".equals(accountname)) {
            MySharedPreferenceUtil.putString(mContext, accountname + "urgent_phone", str);
        }
    }

    @Override
    public void switchVideo(ConstantString.VIDEO_PLAY_TYPE video_Open_Type) {
        // Order matters here: the cloud message is updated first, then the current source is
        // stopped by the old mVIDEO_PLAY_TYPE, the new one is started, and only at the end is the
        // new type recorded.
        LogTools.debug("play", "@4 mVIDEO_PLAY_TYPE=" + mVIDEO_PLAY_TYPE + "--->" + video_Open_Type + ", yunVideoPlayFrom=" + yunVideoPlayFrom);
        if (video_Open_Type == ConstantString.VIDEO_PLAY_TYPE.YUN && yunVideoPlayFrom == YUNVIDEOPLAYFROM.pay) {
            modelCallBack.isSuportYun(true, true);//有云空间，有剩余时间，显示正在解析
        } else if (yunVideoPlayFrom == YUNVIDEOPLAYFROM.no) {
            modelCallBack.isSuportYun(false, false);//无云空间
        } else {//从购买进入云录像
            modelCallBack.isSuportYun(true, false);//有云空间，无剩余时间，不显示正在解析
        }
        if (this.mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {//停止TF回放
            // Code 2 pauses card playback, the same value playBackPause uses for pause.
            NativeCaller.PausePlayBack(uid, 2);
        }
        if (this.mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {//停止
            closeLiveSteam();
        }
        if (this.mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {//停止播放yun文件
            if (playTimer != null) {
                playTimer.cancle();
            }
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
        }
        if (ConstantString.VIDEO_PLAY_TYPE.TF == video_Open_Type) {
            // status 2 is the connected value that setPPPPMsgNotifyData sets. A repeated TF
            // request while playback runs sends code 3, which playBackPause uses to resume.
            if (status == 2) {
                if (isStartPlayBack) {
                    NativeCaller.PausePlayBack(uid, 3);
                } else {
                    isStartPlayBack = true;
                    // Needs a card file chosen by dealData. Before one is chosen, only the flag is
                    // set and nothing plays.
                    if (videoName != null && videoName.length() > 0 && videoSize > 0) {
                        NativeCaller.StartPlayBack(uid, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
                    }
                }
            }
        } else if (ConstantString.VIDEO_PLAY_TYPE.VIDEO == video_Open_Type) {
            if (status == 2) {
                openLiveStream();
            } else {
                modelCallBack.conectFial();
            }
        } else if (ConstantString.VIDEO_PLAY_TYPE.YUN == video_Open_Type) {
            // URLs are downloaded and local paths play directly. playYunFile ignores calls while a
            // clip is playing, so only the first ready clip starts and the rest follow in order.
            if (yunFileList != null && yunFileList.size() > 0) {
                for (int i = 0; i < yunFileList.size(); i++) {
                    String path = yunFileList.get(i);
                    if (path.contains("http")) {
                        getYunFile(path);
                    } else {
                        playYunFile(path);
                    }
                }
            } else {
                modelCallBack.hasYunVideo(false);
                // For other clips, a 10 s watchdog resets the loading view if nothing has arrived
                // by then.
                if (yunType == YUN_TYPE.other) {
                    //设置定时器10s后判断yun文件是否下载失败
                    if (yunLoading != null) {
                        yunLoading.cancel();
                    }
                    yunLoading = new Timer();
                    yunLoading.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                                modelCallBack.resetLoadingYunView();
                            }
                        }
                    }, 10000);
                    getYunSummary();
                }
            }
        }
        mVIDEO_PLAY_TYPE = video_Open_Type;
    }

    @Override
    protected void getRziDeviceData(String uid) {

    }

    @Override
    protected void sendBabyCMD(boolean isChecked) {
    }

    @Override
    public void playBackPause(boolean isPause) {
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            // Code 2 pauses and 3 resumes.
            NativeCaller.PausePlayBack(uid, isPause ? 2 : 3);
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null) {
                if (isPause) {
                    playTimer.cancle();
                    yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
                } else {
                    // Resuming restarts from the first clip, not from where it stopped, and needs
                    // a non-empty list.
                    playYunFile(yunFileList.get(0));
                }
            }
        }
    }

    @Override
    public void setplayBackVideoProgress(float f) {
        // PlayBackMovePos turns the fraction f into a native position, and only a positive result
        // is applied.
        long start = NativeCaller.PlayBackMovePos(uid, f);
        if ((int) start > 0) {
            NativeCaller.SetPlayBackPos(uid, start);
        }
    }

    @Override
    public void getTFStatus() {
    }

    @Override
    public void setRecordStatus(boolean isChecked) {
    }

    @Override
    public void rePlayVideo() {
        // Restarts TF from the start of the chosen card file, or cloud from the first clip.
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            if (videoName != null && videoName.length() > 0 && videoSize > 0) {
                NativeCaller.StartPlayBack(uid, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
            }
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            playYunFile(yunFileList.get(0));
        }
    }

    @Override
    public void tfVideoDownload() {
        // Recording happens only after a TF frame has been seen (tfHave) and the file for this
        // clip does not yet exist.
        tfDownload = true;
        tfRecorderToFile();
    }

    @Override
    public void yunVideoDownload() {
        // fileMerge is set first, then both merge paths are tried. Each checks yunType, so at most
        // one of them can start.
        fileMerge = true;
        LogTools.debug("play", "start yun video download");
        gotoMergeFile(yunDownloadFormat);
        gotoMergeFileOther(yunDownloadFormat);
    }

    @Override
    public void msgDelete() {
        // Runs on a new thread. The push time is sent as whole seconds in mark and as yyyyMMdd in
        // date. Only a 200 response removes the local entry, using the saved group, child and tag;
        // every other result reports false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                String licenseKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                String uid = PushPlayModel.this.uid;
                String ms = "" + TimeStringUtils.time2string(PushPlayModel.this.timePush) / 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String date = sdf.format(new Date(TimeStringUtils.time2string(PushPlayModel.this.timePush)));
                JSONObject obj = new JSONObject();
                String jsonStr = "";
                try {
                    obj.put("userid", userid);
                    obj.put("authkey", licenseKey);
                    obj.put("uid", uid);
                    obj.put("date", date);
                    JSONArray timeArray = new JSONArray();
                    timeArray.put(ms);
                    obj.put("mark", timeArray);
                    jsonStr = obj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VscamApi.L().runPost("https://api.vendor.example/push/log/delete", jsonStr, new ApiCallBack() {
                    @Override
                    public void onResponse(int code, String result) {
                        if (code == 200) {
                            MsgInfo msgInfo = new MsgInfo(PushPlayModel.this.uid, PushPlayModel.this.timePush, "", "", "", "", "", "", "");
                            MsgLog.print("remove msg itemt msgDelete group:" + PushPlayModel.this.groupMsg + "____child:" + PushPlayModel.this.clideMsg + "____tag:" + PushPlayModel.this.tagMsg);
                            VstCamMsgHelper.l().msg_deleteSingle(mContext, msgInfo, PushPlayModel.this.groupMsg, PushPlayModel.this.clideMsg, PushPlayModel.this.tagMsg);
                            if (modelCallBack != null) {
                                modelCallBack.msgDeleteSuccess(true);
                            }
                        } else {
                            if (modelCallBack != null) {
                                modelCallBack.msgDeleteSuccess(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (modelCallBack != null) {
                            modelCallBack.msgDeleteSuccess(false);
                        }
                    }
                });
            }
        }).start();
    }

    private boolean checkTfFilePath() {
        try {
            // The first 14 characters of videoName form the timestamp; for example,
            // "20200102030405..." for uid U gives DCIM/Camera/msgtf_U_20200102030405.mp4. Any
            // exception, such as a name that is too short, counts as not existing.
            String timeStr = videoName.substring(0, 14);
            String fileName = "msgtf" + "_" + uid + "_" + timeStr;
            File file = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera/" + fileName + ".mp4");
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void tfRecorderToFile() {
        // An existing file is reported as done with (1, 0) and no new recording starts. Otherwise
        // the native recorder writes the playback to the same path that checkTfFilePath looks at.
        if (tfDownload && tfHave) {
            if (videoName != null && videoName.length() > 0) {
                if (checkTfFilePath()) {
                    if (modelCallBack != null) {
                        modelCallBack.tfVideoRecordCallback(1, 0);
                    }
                    return;
                }
                try {
                    File file = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String timeStr = videoName.substring(0, 14);
                    String fileName = "msgtf" + "_" + uid + "_" + timeStr;
                    File recorderFile = new File(file, fileName);
                    String path = recorderFile.getAbsolutePath() + ".mp4";
                    NativeCaller.StrarRecordPlayBack(uid, path);
                } catch (Exception e) {
                }
            }
        }
    }

    private void gotoMergeFile(CloudDeal.YUN_DOWNLOAD_FORMAT format) {
        // For notice clips. It needs fileMerge (the user asked), fileDownload (all clips pulled)
        // and a known codec. It is called from yunVideoDownload and from every rendered cloud
        // frame, so whichever comes last starts the merge. Progress is sent as (progress, 0),
        // success as (100, 1) and failure as (0, -1).
        if (fileMerge && fileDownload) {
            if (yunFileList != null && yunFileList.size() > 0) {
                if (yunType == YUN_TYPE.notice) {
                    if (yunDownloadFormat != CloudDeal.YUN_DOWNLOAD_FORMAT.other) {
                        fileMerge = false;
                        LogTools.debug("play", "#####startMergeFile uid=" + uid + ", yunDownloadFormat=" + yunDownloadFormat + ", size=" + yunFileList.size());
                        CloudDeal.getIns().startMergeFile(uid, yunFileList, new CloudDeal.MergeMsg() {
                            @Override
                            public void onProgress(int progress) {
                                if (modelCallBack != null) {
                                    modelCallBack.cloudVideoRecordCallback(progress, 0);
                                }
                            }

                            @Override
                            public void onState(boolean result) {
                                if (result) {
                                    if (modelCallBack != null) {
                                        modelCallBack.cloudVideoRecordCallback(100, 1);
                                    }
                                } else {
                                    if (modelCallBack != null) {
                                        modelCallBack.cloudVideoRecordCallback(0, -1);
                                    }
                                }
                            }
                        }, format);
                    }
                }
            }
        }
    }

    private void gotoMergeFileOther(CloudDeal.YUN_DOWNLOAD_FORMAT format) {
        // For other clips. It waits until mergeFileNum covers every list entry, then merges with
        // timePush and reports progress with the same codes as gotoMergeFile.
        if (fileMerge) {
            if (yunFileList != null && yunFileList.size() > 0) {
                if (yunType == YUN_TYPE.other) {
                    if (mergeFileNum >= yunFileList.size()) {
                        if (yunDownloadFormat != CloudDeal.YUN_DOWNLOAD_FORMAT.other) {
                            LogTools.debug("play", "#####startMergeFileOther uid=" + uid + ", yunDownloadFormat=" + yunDownloadFormat + ", size=" + yunFileList.size());
                            fileMerge = false;
                            CloudDeal.getIns().startMergeFileOther(uid, yunFileList, new CloudDeal.MergeMsg() {
                                @Override
                                public void onProgress(int progress) {
                                    if (modelCallBack != null) {
                                        modelCallBack.cloudVideoRecordCallback(progress, 0);
                                    }
                                }

                                @Override
                                public void onState(boolean result) {
                                    if (result) {
                                        if (modelCallBack != null) {
                                            modelCallBack.cloudVideoRecordCallback(100, 1);
                                        }
                                    } else {
                                        if (modelCallBack != null) {
                                            modelCallBack.cloudVideoRecordCallback(0, -1);
                                        }
                                    }
                                }
                            }, timePush, format);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initOtherList() {

    }

    @Override
    public void setYunUrl(String url) {

    }

    @Override
    public void gotoOK(boolean isok) {
    }

    @Override
    public void getYunVideo() {
        // Only the first clip is fetched or played here. With an empty list, other clips call
        // getYunSummary and notice clips query the cloud again for timePush after isInOneMIn is
        // cleared.
        if (yunFileList.size() > 0) {
            String filePath = yunFileList.get(0);
            if (filePath.contains("http")) {
                getYunFile(filePath);
            } else {
                playYunFile(filePath);
            }
        } else {
            if (yunType == YUN_TYPE.other) {
                getYunSummary();
            } else {
                isInOneMIn = false;
                reqCloud(uid, timePush);
            }
        }
    }

    @Override
    public void setYunUrlList(String[] urlList, boolean isMessage, PushBean pushBean, String timetampe, String dzDev, int g, int c, int t) {
        // Chooses where cloud clips come from and which sources the screen offers. A null urlList
        // means the screen was opened from a push; otherwise it came from the message list, and
        // only when isMessage is true are up to 3 http URLs taken directly. pushBean must be
        // non-null.
        this.groupMsg = g;
        this.clideMsg = c;
        this.tagMsg = t;
        MsgLog.print("remove msg itemt setYunUrlList group:" + g + "____child:" + c + "____tag:" + t);
        if (urlList != null) {
            for (String str : urlList) {
            }
        }
        if (listsSource == null) {
            listsSource = new ArrayList<>();
        }
        if (listsDeal == null) {
            listsDeal = new ArrayList<>();
        }
        // Clears earlier clips so that a new push never plays the previous device's files.
        yunFileList.clear();
        if (urlList == null) {
            yunVideoPlayFrom = YUNVIDEOPLAYFROM.push;//从push上进来
            if (isDz18Type(dzDev)) {
                yunType = YUN_TYPE.notice;
            } else {
                yunType = YUN_TYPE.other;
            }
        } else {
            yunVideoPlayFrom = YUNVIDEOPLAYFROM.msg;//从消息中进来
            isMsg = true;//云文件来自消息Push
            PushPlayAcitvity.isRealVideo = false;
            if (isMessage) {
                if (isDz18Type(dzDev)) {
                    yunType = YUN_TYPE.notice;
                } else {
                    yunType = YUN_TYPE.other;
                }
                if (urlList.length > 0) {
                    for (String str : urlList) {
                        if (str.startsWith("http")) {
                            yunFileList.add(str);
                        }
                        // The limit is checked after each add, so at most 3 URLs are kept and
                        // later non-http entries are never looked at.
                        if (yunFileList.size() >= 3) {//最多取3个地址
                            break;
                        }
                    }
                }
            } else {//云消息订阅接口来源
                yunType = YUN_TYPE.notice;
            }
        }
        String did = pushBean.getUid();
        timePush = pushBean.getDate();
        if (yunVideoPlayFrom == YUNVIDEOPLAYFROM.push) {//从push上进来
            if (modelCallBack != null) {
                modelCallBack.showTitleSub(true);
            }
        } else {
            if (modelCallBack != null) {
                modelCallBack.showTitleSub(false);
            }
        }
        // Prefers the current login authkey; "-1" counts as having none.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            pushToken = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        } else {
            pushToken = licenseKey;
        }
        LogTools.debug("play", "@1 yunVideoPlayFrom=" + yunVideoPlayFrom + ", yunType=" + yunType + ", timePush=" + timePush);
        // When opened from a message, only cloud can be chosen and the cloud view opens at once.
        // Notice clips are fetched through reqCloud.
        if (yunVideoPlayFrom == YUNVIDEOPLAYFROM.msg) {//从消息中进来
            //云录像可以选择
            modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN);//在一分钟以前，只显示云录像可以选择
            modelCallBack.isInOneMin(2);
            switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
            if (yunType == YUN_TYPE.notice) {
                reqCloud(did, timePush);
            }
        } else {//从push订阅消息进来的。
            try {
                // A push parsed as 10:00:00 with now at 10:00:45 gives 45000 ms, which is within
                // 60000, so live view is offered. A parse failure leaves isInOneMIn false.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = formatter.parse(timePush);
                long distanceTime = Math.abs(System.currentTimeMillis() - date.getTime());
                if (distanceTime <= 60 * 1000) {
                    isInOneMIn = true;//推送时间为一分钟以内
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Low-power and DB1 devices get neither a live option nor a cloud fetch.
            if (SystemVer.supportLowPower(getSystemVer(did)) || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, did))) {//不支持实时直播
                yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;
                modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.NOYUN);
                modelCallBack.isInOneMin(4);
            } else {
                modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.VIDEO);//已有的情况下一分钟内可以选择视频直播，超过一分钟不可以选择。
                if (isInOneMIn) {
                    modelCallBack.isInOneMin(4);//不需要
                } else {
                    modelCallBack.isInOneMin(2);//需要
                    switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
                }
                if (yunType == YUN_TYPE.notice) {
                    reqCloud(did, timePush);
                }
            }
        }
        LogTools.debug("play", "@3 yunVideoPlayFrom=" + yunVideoPlayFrom);
    }

    private void reqCloud(String did, String pushTime) {
        LogTools.debug("play", "@2 #######go to req cloud uid=" + did + ", time=" + pushTime);
        // Runs only when a screen callback is set. Error codes become screen states, each clip
        // found is appended and played if the cloud view is idle, and MSG_FILE_OVER marks the
        // download set complete for merging.
        if (modelCallBack != null) {
            CloudDeal.getIns().requestCloud(mContext, did, false, 1, new CloudDeal.RxMsg<Integer>() {
                @Override
                public void onErrorMsg(Integer msg) {
                    if (msg == CloudDeal.MSG_NO_SUPPORT_ERROR) {
                        yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;
                        modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.NOYUN);
                        modelCallBack.isInOneMin(4);
                        LogTools.debug("play", "@2 #######go to req cloud callback MSG_NO_SUPPORT_ERROR yunVideoPlayFrom=" + yunVideoPlayFrom);
                    } else if (msg == CloudDeal.MSG_CHECK_PARA_ERROR || msg == CloudDeal.MSG_AREA_ERROR || msg == CloudDeal.MSG_AREA_SUCCESS) {
                        LogTools.debug("play", "@2 #######go to req cloud callback MSG_CHECK_PARA_ERROR|MSG_AREA_ERROR|MSG_AREA_SUCCESS");
                        if (isInOneMIn) {
                            modelCallBack.isInOneMin(4);
                        } else {
                            modelCallBack.isInOneMin(2);
                            switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
                        }
                        if (msg == CloudDeal.MSG_CHECK_PARA_ERROR) {
                            yunVideoPlayFrom = YUNVIDEOPLAYFROM.error;
                            yunLoadReset();
                        } else if (msg == CloudDeal.MSG_AREA_ERROR) {
                            // No address for a push-opened screen removes the cloud option. From a
                            // message it marks the cloud as needing purchase.
                            if (yunVideoPlayFrom == YUNVIDEOPLAYFROM.push) {//从push来没有地址
                                yunVideoPlayFrom = YUNVIDEOPLAYFROM.no;
                                modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.NOYUN);
                                modelCallBack.isInOneMin(4);
                            } else {
                                yunVideoPlayFrom = YUNVIDEOPLAYFROM.pay;
                                modelCallBack.isSuportYun(true, !isInOneMIn);//有地址但是没有云空间余数的去通知3 进入购买
                            }
                            LogTools.debug("play", "@2 #######go to req cloud callback MSG_AREA_ERROR yunVideoPlayFrom=" + yunVideoPlayFrom);
                        } else if (msg == CloudDeal.MSG_AREA_SUCCESS) {

                        }
                    } else if (msg == CloudDeal.MSG_STATUS_ERROR || msg == CloudDeal.MSG_MAP_ERROR || msg == CloudDeal.MSG_HANDLE_ERROR) {
                        yunVideoPlayFrom = YUNVIDEOPLAYFROM.error;
                        yunLoadReset();
                    } else if (msg == CloudDeal.MSG_FILE_OVER) {
                        //文件拉取完成
                        LogTools.debug("play", "@2 #######go to req cloud callback !!!!MSG_FILE_OVER!!!!size=" + yunFileList.size());
                        fileDownload = true;
                        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                            // All files are pulled but none are listed, so the loading view is
                            // reset after 10 s.
                            if (yunFileList == null || yunFileList.size() <= 0) {
                                yunLoadReset();
                            }
                        }
                    }
                }

                @Override
                public void onSuccessMsg(VideoDbBean msg) {
                    yunFileList.add(msg.getFilePath());
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN && yunVideoPlayStatus != YUNVIDEOPLAYSTATUS.playing) {
                        playYunFile(msg.getFilePath());
                    }
                }
            }, true, 3, false, false, pushTime, pushToken);
        }
    }

    /**
     * The same 10 s watchdog switchVideo sets up: if the cloud view is still showing when it
     * fires, the loading view is reset.
     */
    private void yunLoadReset() {
        //设置定时器10s后判断yun文件是否下载失败
        if (yunLoading != null) {
            yunLoading.cancel();
        }
        yunLoading = new Timer();
        yunLoading.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                    modelCallBack.resetLoadingYunView();
                }
            }
        }, 10000);
    }

    private void startPPPConnect() {
        // The cached status defaults to 1, so a device missing from LocalCameraData.listItems
        // counts as offline.
        int connectStatus = 1;
        if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
            Map<String, Object> map;
            for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                map = LocalCameraData.listItems.get(i);
                if (uid.equals(map.get("cameraid"))) {
                    connectStatus = (Integer) map.get("pppp_status");
                }
            }

            // A low-power device in mode 22 during real-time view is woken with a 30 keep-alive
            // instead of reconnecting.
            if (LocalCameraData.LowerPowerDevices.containsKey(uid) && PushPlayAcitvity.isRealVideo && (LocalCameraData.LowerPowerDevices.get(uid) == 22)) {
                NativeCaller.MagLowpowerAwakenDevice(uid);// 唤醒设备
                NativeCaller.MagLowpowerKeepDeviceActive(uid, 30);//心跳包
            } else {
                if (connectStatus == 2) {//	连接在线，不需要再连接
                    // Already online: the connected path runs at once through the same callback
                    // the native layer would use.
                    setPPPPMsgNotifyData(uid, 0, 2);
                } else {//连接不在线才重新连接
                    if (SystemVer.isC95Ver(uid, getSystemVer(uid))) {
                        NativeCaller.StartLiteos(uid, "admin", pwd, -1, userId, DisplayStatusUtil.getConnectPPPString(uid));
                    } else {
                        DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);

                    }

                }
            }

        } else {//local没有数据
            // With no cached list, the native layer is initialised before any connect call.
            NativeCaller.PPPPInitialOther(ContentCommon.initString);
            NativeCaller.Init();

            if (LowPowerUtils.isLowPower(uid)) {
                if (!LowPowerUtils.onlyBMG(uid)) {//非 onlyBMG 双待机设备在子线程中建立连接
                    // Non-onlyBMG low-power devices connect on their own thread. Each step retries
                    // once a second until it returns 1 or release sets isRelease, and the server
                    // address is resolved from its host name only when unset.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                LocalCameraData.LowerPowerDevices.put(uid, 0);
                                while (NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP) != 1) {
                                    if (isRelease) {
                                        break;
                                    }
                                    if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                                        ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName("liteos-master.vendor.example").getHostAddress();
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                while (NativeCaller.MagLowpowerInitDevice(uid) != 1) {
                                    if (isRelease) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                NativeCaller.StartLiteos(uid, "admin", pwd, -1, userId, DisplayStatusUtil.getConnectPPPString(uid));
                                NativeCaller.MagLowpowerAwakenDevice(uid);// 唤醒设备
                            } catch (UnknownHostException e) {
                                LogTools.d("CameraPlayModel", "域名解析出错");
                            }
                        }
                    }.start();
                    // The thread finishes the connection, so the ordinary connect below must not
                    // also run.
                    return;
                }
            }

            if (SystemVer.isC95Ver(uid, getSystemVer(uid))) {
                NativeCaller.StartLiteos(uid, "admin", pwd, -1, userId, DisplayStatusUtil.getConnectPPPString(uid));
            } else {
                DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
            }

        }
    }

    private void startPPPConnectFlow() {
        int connectStatus = 1;
        if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
            Map<String, Object> map;
            for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                map = LocalCameraData.listItems.get(i);
                if (uid.equals(map.get("cameraid"))) {
                    connectStatus = (Integer) map.get("pppp_status");
                }
            }

            // Same steps as startPPPConnect but with the Flow calls. Mode 22 here wakes the device
            // without checking isRealVideo, and a cached offline device always reconnects through
            // startPPPPAll.
            if (LocalCameraData.LowerPowerDevices.containsKey(uid) && (LocalCameraData.LowerPowerDevices.get(uid) == 22)) {
                LogTools.debug("play", "Lowpower：---FlowAwakenDevice--- did=" + uid);
                NativeCaller.FlowAwakenDevice(uid);// 唤醒设备
                LogTools.debug("play", "Lowpower：---FlowKeepDeviceActive--- did=" + uid);
                NativeCaller.FlowKeepDeviceActive(uid, 30);//心跳包
            } else {
                if (connectStatus == 2) {//	连接在线，不需要再连接
                    setPPPPMsgNotifyData(uid, 0, 2);
                } else {//连接不在线才重新连接
                    DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
                }
            }

        } else {//local没有数据
            NativeCaller.PPPPInitialOther(ContentCommon.initString);
            NativeCaller.Init();

            if (LowPowerUtils.isLowPower(uid)) {
                // onlyBMG devices run the Flow connect and init loops on a thread, and all other
                // low-power devices fall back to startPPPPAll.
                if (LowPowerUtils.onlyBMG(uid)) {//onlyBMG 双待机设备在子线程中走 Flow 连接流程
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                LocalCameraData.LowerPowerDevices.put(uid, 0);
                                while (NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP) != 1) {
                                    if (isRelease) {
                                        break;
                                    }
                                    if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                                        ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName("liteos-master.vendor.example").getHostAddress();
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                while (NativeCaller.FlowInitDevice(uid) != 1) {
                                    if (isRelease) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                NativeCaller.StartLiteos(uid, "admin", pwd, -1, userId, DisplayStatusUtil.getConnectPPPString(uid));
                                LogTools.debug("play", "Lowpower：---FlowAwakenDevice--- did=" + uid);
                                NativeCaller.FlowAwakenDevice(uid);// 唤醒设备
                            } catch (UnknownHostException e) {
                            }
                        }
                    }.start();
                    return;
                } else {//其他双待机设备采用原来的连接流程
                    DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
                }
            } else {
                DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
            }
        }
    }

    @Override
    public void setPPPPMsgNotifyData(String ipc_did, int type, int paramInt) {
        // Acts only for the shown uid. On a type 0 callback with value 2 it opens the current
        // source and requests the first card page of up to 100 files; other values close the live
        // view.
        if (ipc_did.equals(uid)) {
            status = paramInt;
            if (type == 0) {// connection status callback
                if (paramInt == 2) {

                    if (LocalCameraData.LowerPowerDevices.containsKey(ipc_did)) {
                        // Mode 21 replaces the earlier mode, so startPPPConnect's mode 22 wake-up
                        // branch no longer matches.
                        LocalCameraData.LowerPowerDevices.put(ipc_did, 21);//socket已连接，modeType:21
                    }
                    LogTools.debug("play", "@6 mVIDEO_PLAY_TYPE=" + mVIDEO_PLAY_TYPE);
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        openLiveStream();
                    }
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF && haveTF) {//当TF存在的时候处于TF模式才进行播放
                        if (videoName != null && videoName.length() > 0 && videoSize > 0) {
                            NativeCaller.StartPlayBack(uid, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
                        }
                    }
                    NativeCaller.PPPPGetSDCardRecordFileList(ipc_did, 0, 100);
                    callBackRecordFileSearchResultIndex = 0;
                } else {
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        closeLiveSteam();
                    }
                }
            }
            // Any non-zero type overwrites status with -1, so only a type 0 callback can mark the
            // device online.
            if (type != 0) {
                status = -1;
            }
        }
        // The connection state goes to the base callback for every uid, not only the shown one.
        if (mModelCallBack != null)
            mModelCallBack.updateCameraState(paramInt);
    }

    @Override
    public void tfCardPlay(String did, byte[] videoBuf, int type, int other, int videoWidth, int videoHeight, int p5, float currentPos, float totalPos) {
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
            if (!firstFlagTF) {
                firstFlagTF = true;
            }
            // type 100 ends card playback, so the next TF request starts a new playback instead of
            // resuming.
            if (did.equals(uid) && type == 100) {
                isStartPlayBack = false;
                modelCallBack.updateVideoProgress(1, 1);
            } else {
                if (did.equals(uid) && mModelCallBack != null && other > 0) {
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
                        if (!tfHave) {
                            tfHave = true;
                            if (modelCallBack != null) {
                                modelCallBack.tfVideoUpdateCallback(true);
                            }
                        }
                        // type 1000 frames are passed on with type 1000, type 6 is audio, and
                        // anything else is video sent together with playback progress.
                        if (type == 1000) {
                            mModelCallBack.videoData(videoBuf, 1000, other, videoWidth, videoHeight);
                        } else if (type == 6) {
                            final CustomBufferHead head = new CustomBufferHead();
                            final CustomBufferData data = new CustomBufferData();
                            head.length = other;
                            head.startcode = audio_buffer_start_code;
                            data.head = head;
                            data.data = videoBuf;
                            if (this.AudioBuffer != null) {
                                this.AudioBuffer.addData(data);
                            } else {
                                // The first audio packet creates the buffer and player through
                                // sendListenBack(true) before adding data.
                                sendListenBack(true);
                                this.AudioBuffer.addData(data);
                            }
                        } else {
                            mModelCallBack.videoData(videoBuf, 1, other, videoWidth, videoHeight);
                            modelCallBack.updateVideoProgress(currentPos, totalPos);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void tfCardRecord(String did, float fTotal, int fCurrent) {
        if (modelCallBack != null) {
            modelCallBack.tfVideoRecordCallback(fTotal, fCurrent);
        }
    }

    @Override
    public void setVideoData(String did, byte[] videoBuf, int type, int other, int videoWidth, int videoHeight, int p5, int collection_rate, int videoSoure) {
        if (!firstFlagVideo) {
            firstFlagVideo = true;
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            super.setVideoData(did, videoBuf, type, other, videoWidth, videoHeight, p5, collection_rate, videoSoure);
        }
    }

    @Override
    public void callBackRecordFileSearchResult(String did, String filename, int filesize, int recordType, int fileTotalSize, int copyrightFlag, int saveMediaType, int lastflag) {
        // Collects card files only until one is chosen for playback (haveTF).
        if (!did.equals(uid)) return;
        if (!haveTF) {
            // fileTFCount takes the recordType argument and is compared with the collected count
            // to decide when loading is complete.
            fileTFCount = recordType;
            TotalPageSize = fileTotalSize;
            callBackRecordFileSearchResultIndex++;

            RecordTimePushBean timePushBean = new RecordTimePushBean();
            timePushBean.setUid(did);
            timePushBean.setFilename(filename);
            timePushBean.setFilesize(filesize);
            timePushBean.setStartTime(filename.substring(0, 14), timePush);

            // Stores the distance in ms between the push time and the file's 14-character start
            // time. dealData picks the smallest.
            timePushBean.setAbsValue(Math.abs(TimeConversion.string2long(timePush) - TimeConversion.string2long1(filename.substring(0, 14))));
            listsSource.add(timePushBean);
            if (lastflag == 1) {//结束标志

                // After the first page, dealData starts at once and can pick a file while later
                // pages load. For example, with TotalPageSize 3, pages 0, 1 and 2 are requested,
                // and page 2 sets loadOver because 2 + 1 >= 3.
                if (currentPageIndex == 0) {
                    if (listsSource.size() >= fileTFCount || currentPageIndex + 1 >= TotalPageSize) {
                        loadOver = true;
                        dealData();
                    } else {
                        currentPageIndex = currentPageIndex + 1;
                        dealData();
                        NativeCaller.PPPPGetSDCardRecordFileList(uid, currentPageIndex, 100);//	直接获取SD卡录像文件列表
                    }
                } else {
                    if (listsSource.size() >= fileTFCount || currentPageIndex + 1 >= TotalPageSize) {
                        loadOver = true;
                    } else {
                        currentPageIndex = currentPageIndex + 1;
                        // Further pages are requested only while dealData has not yet picked a
                        // file.
                        if (dealOver) {
                            NativeCaller.PPPPGetSDCardRecordFileList(uid, currentPageIndex, 100);//	直接获取SD卡录像文件列表
                        }
                    }
                }
            }
        }
    }

    private void dealData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until a file is picked. Once loading is complete it plays the entry nearest
                // the push time. While pages are still loading, it picks the nearest entry only if
                // it is within 1800000 ms (30 min); otherwise it retries every 5 s.
                while (dealOver) {
                    if (loadOver) {
                        listsDeal.clear();
                        listsDeal.addAll(listsSource);
                        for (RecordTimePushBean recordTimePushBean : listsDeal) {
                        }
                        listsDeal = sortA(listsDeal);
                        for (RecordTimePushBean recordTimePushBean : listsDeal) {
                        }
                        dealOver = false;
                        if (listsDeal.size() > 0) {
                            // sortA puts the smallest distance last, so the last entry is the one
                            // nearest the push.
                            videoName = listsDeal.get(listsDeal.size() - 1).getFilename();
                            videoSize = listsDeal.get(listsDeal.size() - 1).getFilesize();
                            playRecordFile(listsDeal.get(listsDeal.size() - 1).getUid(), listsDeal.get(listsDeal.size() - 1).getFilename(), listsDeal.get(listsDeal.size() - 1).getFilesize());
                        }
                        //播放
                    } else {//实时查找中取最后一条播放
                        listsDeal.clear();
                        listsDeal.addAll(listsSource);
                        listsDeal = sortA(listsDeal);
                        if (listsDeal.size() > 0) {
                            if (listsDeal.get(listsDeal.size() - 1).getAbsVlaue() <= 1800000l) {
                                dealOver = false;
                                videoName = listsDeal.get(listsDeal.size() - 1).getFilename();
                                videoSize = listsDeal.get(listsDeal.size() - 1).getFilesize();
                                playRecordFile(listsDeal.get(listsDeal.size() - 1).getUid(), listsDeal.get(listsDeal.size() - 1).getFilename(), listsDeal.get(listsDeal.size() - 1).getFilesize());
                            } else {
                                try {
                                    Thread.sleep(5000);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            try {
                                Thread.sleep(5000);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }).start();
    }

    private void playRecordFile(String uid, String filename, int filesize) {
        try {
            // Waits 3 s on the caller's thread, dealData's worker, before deciding.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogTools.debug("play", "@5 uid=" + uid + ", filename=" + filename + ", size=" + filesize + ", yunVideoPlayFrom=" + yunVideoPlayFrom);
        // Acts only when cloud has not claimed the screen. A file size of 0 falls back to live
        // view; otherwise TF starts unless the push is within one minute.
        if (yunVideoPlayFrom == YUNVIDEOPLAYFROM.no) {
            if (filesize <= 0) {
                openLiveStream();
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
                modelCallBack.isInOneMin(4);
                return;
            } else {
                haveTF = true;
                if (haveTF && !isInOneMIn) {
                    closeLiveSteam();
                    mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                    NativeCaller.StartPlayBack(uid, filename, 0, filesize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
                    modelCallBack.isInOneMin(1);
                    isStartPlayBack = true;
                }
            }
        }

    }

    //按与推送时间差的绝对值从大到小排序
    public List<RecordTimePushBean> sortA(List<RecordTimePushBean> res) {
        // Sorts by distance, largest first, so the nearest recording ends last. Comparing the sign
        // of the long difference avoids the overflow a cast to int could cause.
        Collections.sort(res, new Comparator<RecordTimePushBean>() {
            @Override
            public int compare(RecordTimePushBean o1, RecordTimePushBean o2) {
                if (o2.getAbsVlaue() - o1.getAbsVlaue() > 0) {
                    return 1;
                } else if (o2.getAbsVlaue() - o1.getAbsVlaue() < 0) {
                    return -1;
                }
                return 0;//注意！一定要返回0，而不能是返回任意一个非0的值!否则数组会混乱！！！
            }
        });
        return res;
    }

    @Override
    public void closeLiveSteam() {
        //若开启同步功能，则在关闭对方的时候不关闭它自己
        if (uid.equals(synchronPlayinguid)) {
            return;
        }
        super.closeLiveSteam();
    }

    @Override
    public void release() {
        // Stops merges, TF playback, live view and the cloud player, and sets isRelease so the
        // connect loops end.
        super.release();
        CloudDeal.getIns().endMergeFile(uid);
        CloudDeal.getIns().releaseDeal();
        NativeCaller.StopPlayBack(uid);
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {//停止
            closeLiveSteam();
        }
        if (playTimer != null) {
            playTimer.cancle();
            playTimer = null;
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.cancel;
        }
        isRelease = true;
        //低功耗相关释放
        LocalCameraData.LowerPowerDevices.remove(uid);
        // A low-power device in real-time view gets a last keep-alive of 10 through the interface
        // that matches its type.
        if (LowPowerUtils.isLowPower(uid)) {
            if (PushPlayAcitvity.isRealVideo) {//只有实时 心跳包
                if (LowPowerUtils.onlyBMG(uid)) {//onlyBMG 双待机设备走 Flow 接口
                    NativeCaller.FlowKeepDeviceActive(uid, 10);//心跳包
                } else {
                    NativeCaller.MagLowpowerKeepDeviceActive(uid, 10);//心跳包
                }
            }
        }
    }

    private void getYunSummary() {
    }

    private void getYunFile(String urlAddress) {
        // The name is the URL text from after the first "/" at or beyond index 10 up to "?", so
        // the URL must contain a "?" after its path.
        String fileName = urlAddress.substring(urlAddress.indexOf("/", 10) + 1, urlAddress.indexOf("?"));
        String mergeFilePath = cashYunFile + "/" + fileName;
        File file = new File(mergeFilePath);
        // An already cached file only needs its path swapped into the list, and it plays if it is
        // the first clip.
        if (file.exists()) {
            int index = yunFileList.indexOf(urlAddress);
            if (index >= 0 && index < yunFileList.size()) {
                yunFileList.set(index, mergeFilePath);
                if (0 == index) {
                    playYunFile(mergeFilePath);
                }
                return;
            }
        }

        // For this one fixed URL no download is attempted. The loading view resets after 5 s, and
        // the clip still counts toward mergeFileNum.
        if (urlAddress.equals("http://test-bucket.vendor.example/missing_file?O3D")) {
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                            modelCallBack.resetLoadingYunView();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            mergeFileNum++;
            return;
        }
        HttpUtils http = new HttpUtils();

        // Downloads into cashYunFile, resuming partial files and keeping the target name
        // unchanged.
        http.download(urlAddress, mergeFilePath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The URL is looked up again because the list can change while the download runs.
                // A URL that has left the list is not counted.
                int index = yunFileList.indexOf(urlAddress);
                if (index >= 0 && index < yunFileList.size()) {
                    yunFileList.set(index, mergeFilePath);
                    mergeFileNum++;
                    if (0 == index) {
                        playYunFile(mergeFilePath);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure whose message contains "complete" is handled as a finished file. Any
                // other failure still counts toward mergeFileNum, so the merge can go ahead
                // without this clip.
                if (s.contains("complete")) {
                    int index = yunFileList.indexOf(urlAddress);
                    if (index >= 0 && index < yunFileList.size()) {
                        yunFileList.set(index, mergeFilePath);
                        mergeFileNum++;
                        if (0 == index) {
                            playYunFile(mergeFilePath);
                        }
                    }
                } else {
                    mergeFileNum++;
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(5000);
                                if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                                    modelCallBack.resetLoadingYunView();
                                }
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }


    private void playYunFile(String fileName) {
        // Ignored unless the status is stop, so calls made during playback do nothing.
        if (yunVideoPlayStatus != YUNVIDEOPLAYSTATUS.stop) {
            return;
        }
        if (playTimer != null) {
            playTimer.cancle();
            playTimer = null;
        }
        playId++;
        yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.playing;
        // A name not in the list gives -1, so when that clip ends nothing follows it.
        playYunFileIndex = yunFileList.indexOf(fileName);
        modelCallBack.hasYunVideo(true);
        VideoPlayer.setSingleThreadVerify(playId);
        playTimer = new VideoPlayer(mContext, playId, fileName, new RxClickListenner<RenderBean>() {

            @Override
            public void onFinish(RenderBean paramT) {
                if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                    // Frame types 16 and 17 select h265 and all other types h264. Each frame
                    // retries the pending merges before the frame is forwarded.
                    if (paramT.getType() == 16 || paramT.getType() == 17) {
                        yunDownloadFormat = CloudDeal.YUN_DOWNLOAD_FORMAT.h265;
                    } else {
                        yunDownloadFormat = CloudDeal.YUN_DOWNLOAD_FORMAT.h264;
                    }
                    if (!cloudHave) {
                        cloudHave = true;
                        if (modelCallBack != null) {
                            modelCallBack.cloudVideoUpdateCallback(true);
                        }
                    }
                    if (mModelCallBack != null) {
                        gotoMergeFile(yunDownloadFormat);
                        gotoMergeFileOther(yunDownloadFormat);
                        mModelCallBack.videoData(paramT.getParamArrayOfByte(), 1, paramT.getLen(), paramT.getWidth(), paramT.getHeight());
                    }
                }
            }
        }, new RxOnFinishListenner<String>() {

            @Override
            public void onFinish(String paramT) {
                yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
                // Clips chain in list order. After the last one, the player is dropped and the
                // progress bar is told playback has ended.
                if (playYunFileIndex >= 0 && playYunFileIndex < (yunFileList.size() - 1)) {
                    playYunFile(yunFileList.get(playYunFileIndex + 1));
                } else {
                    if (playTimer != null) {
                        playTimer.cancle();
                        playTimer = null;
                    }
                    modelCallBack.updateVideoProgress(1, 0);
                }
            }
        }, new RxOnFinishListenner<Long>() {

            @Override
            public void onFinish(Long paramT) {
            }
        }, true);
        playTimer.setProgerssListenner(new VideoPlayer.ProgerssListenner() {

            @Override
            public void callback(int procent) {
                LogTools.d(tag, "playTimer progress " + procent);
                // Values above 98 are not forwarded; the end of the last clip sends the final
                // progress instead.
                if (procent <= 98) {
                    modelCallBack.updateVideoProgress(procent / 100f, 0);
                }
            }
        });
        playTimer.start();
    }

    private void closePushVideo() {
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {//停止TF回放
            NativeCaller.StopPlayBack(uid);
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {//停止实时视频
            closeLiveSteam();
        }
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {//停止播放yun文件
            if (playTimer != null) {
                playTimer.cancle();
            }
            // -100 makes a pending end-of-clip callback stop instead of chaining to the next clip.
            playYunFileIndex = -100;
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
        }
    }

    private void resetDate() {
        // Runs before another device's push is loaded. It stops playback and returns the per-push
        // flags, counters and paging state to their start values, with live view as the type.
        if (modelCallBack != null) {
            modelCallBack.resetView();
        }
        closePushVideo();
        isInOneMIn = false;
        haveTF = false;
        haveYun = false;
        videoName = null;
        callBackRecordFileSearchResultIndex = 0;
        yunFileList.clear();
        if (listsSource != null) {
            listsSource.clear();
        }
        currentPageIndex = 0;
        loadOver = false;
        dealOver = true;
        mergeFileNum = 0;
        videoSize = 0;
        isStartPlayBack = false;
        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
        //清除uid对应的低功耗数据
        LocalCameraData.LowerPowerDevices.remove(uid);
    }

    public void sendListenBack(boolean isStart) {
        // Start creates the buffer and player once, then clears queued audio before playing. Stop
        // acts only when the buffer holds data.
        if (isStart) {
            if (this.AudioBuffer == null) {
                this.AudioBuffer = new CustomBuffer();
                this.audioPlayer = new AudioPlayer(this.AudioBuffer);
            }
            this.AudioBuffer.ClearAll();
            this.audioPlayer.AudioPlayStart();
        } else if (this.AudioBuffer != null && this.AudioBuffer.getSize() > 0) {
            this.AudioBuffer.ClearAll();
            this.audioPlayer.AudioPlayStop();
        }
    }

    private boolean isDz18Type(String dzDev) {
        // Null or empty is false. The listed device-type codes make setYunUrlList use notice-type
        // cloud fetching.
        if (dzDev == null || dzDev.isEmpty()) {
            return false;
        }
        if (dzDev.equals("18") || dzDev.equals("34")
                || dzDev.equals("37") || dzDev.equals("43")
                || dzDev.equals("44") || dzDev.equals("45")
                || dzDev.equals("40") || dzDev.equals("38")
                || dzDev.equals("39") || dzDev.equals("41")) {
            return true;
        }
        return false;
    }

}
