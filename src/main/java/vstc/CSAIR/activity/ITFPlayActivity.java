package vstc.CSAIR.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.db.RecoderDownDBManager;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.sdvideo.PlayVideoFragment;
import vstc.CSAIR.sdvideo.PlayVideoImageFragment;
import vstc.CSAIR.sdvideo.PlayViewHolder;
import vstc.CSAIR.sdvideo.PlayViewImageHolder;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utilss.AudioPlayer;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.widgets.CalendarView;
import vstc.CSAIR.widgets.DeleteTwoWayDialog;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.SurfaceViewLayout;
import vstc.CSAIR.widgets.SwipeListLayout;
import vstc.CSAIR.widgets.common.ExitLoginDialog;

/**
 * Activity for playing back recordings from the device's SD card. It is registered as the listener
 * for clicks, progress-dialog timeouts, playback and SD card callbacks from BridgeService, and
 * surface and media-player callbacks.
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack, BridgeService.SDCardInterface {
    private final static String TAG = "ITFPlayActivity";
    //sd卡文件路径检查
    private static final int FILE_CHECK = 0x01;
    //列表路径检查
    private static final int LIST_CHECK = 0x02;
    //列表文件更新
    private static final int FILE_UPDATE = 0x03;
    //第一次列表文件更新
    private static final int FIRST_UPDATE = 0x04;
    //日历数据更新
    private static final int CACLE_UPDATE = 0x05;
    //音频检查
    private static final int AUDIO_CHECK = 0x06;
    /**
     * Message codes must stay distinct from every other code handled by the same Handler, or one
     * case would catch another's message.
     */
    private static final int LISTVIEW_SWITCH = 0x0c;

    private static final int LISTVIEW_DELETE_UPDATE = 0x0d;
    private static final int SURFACE_SPICEAL = 0X0B;

    private static final int MEDIAPLAY = 7;
    private static final int NATIVEPLAY = 8;

    /**
     * 图片加载状态
     */
    private static final int LOADING_DOWN = 1;
    /**
     * Image load states. They run 1 to 6, then jump to 14, so a new state should not reuse any of
     * these values.
     */
    private static final int LOADIMG_PROGRESS = 2;
    private static final int LOADIMG_SUCCESS = 3;
    private static final int LOADIMG_START = 4;
    private static final int LOADIMG_ERROR = 5;
    private static final int LOADIMG_RESTART = 6;
    private static final int LOADIMG_PLAY = 14;

    /**
     * Shared by every instance through the class. It is -1 until a device type is assigned.
     */
    public static int deviceType = -1;
    /**
     * 回放更新时间
     */
    private String currentTime;
    /**
     * H264/H265标示
     */
    private boolean h264Orh265 = false;
    /**
     * Starts at 10. Reads of it before any change see this value.
     */
    private int remove_num = 10;
    private int sdkVersion = 0;

    /**
     * 生命周期活动的实例
     */
    public static ITFPlayActivity instance = null;

    private TextView atp_title_center_tv;
    public ImageView atp_back_iv;
    public TextView atp_cameraname_tv;
    /**
     * 返回到主线程
     */
    private static final int RESUME_MAIN = 0x0A;
    /**
     * 日历文本加载
     */
    private static final int CALEARPLAY = 0x09;
    /**
     * 主线程
     */
    private MainHandler mMainHandler;

    private String strUser;
    private String strPwd;
    private String strName;
    private String strDid;

    private int beforeMonth;
    private ArrayList<String> preMonthList, prePreMonthList;
    private CustomProgressDialog progressDialog;
    private RelativeLayout atp_top_linear;

    private ImageView atp_rightarrow_iv;
    private TextView atp_rightarrow_tv;
    private ImageView atp_leftarrow_iv;
    private TextView atp_leftarrow_tv;
    private TextView atp_leftarrow_delete;
    private TextView atp_bottom_choice;
    private TextView atp_bottom_delete;
    private ImageView atp_leftarrow_data;
    private View tfView;

    private LinearLayout tf_recoder_layout;
    private FrameLayout atp_topwhole_frame;
    private TextView atp_play_time_tv;
    private ImageView fpv_pause_iv;
    private SeekBar atp_seekbar;
    private RelativeLayout atp_bottomwhole_linear;
    private LinearLayout atp_data_layout;
    private RelativeLayout atp_bottom_layout;
    private LinearLayout atp_calender_linear;
    public RelativeLayout atp_playbottom_relative;
    private ImageView imageFullScreen;
    private RelativeLayout dc_left_arrow_layout;
    private RelativeLayout dc_right_arrow_layout;
    private TextView dc_month_tv;
    private TextView dc_year_tv;
    private ImageView dc_left_arrow_iv;
    private ImageView dc_right_arrow_iv;
    private ImageView dc_cancel_iv;
    private CalendarView dc_calendar;
    private LinearLayout atp_hd_linear;
    private LinearLayout atp_loading_linear;
    private ImageView atp_hd_view;
    private RelativeLayout tf_select_layout;

    private TextView atp_hd_text;
    private List<PlayBackBean> listsSource;
    private List<PlayBackBean> listsFirst;
    private ArrayList<PlayBackBean> clickData;
    private ArrayList<PlayBackBean> currentMapValue;
    private ArrayList<PlayBackBean> removeMapValue;
    private ArrayList<String> currentMonthList;
    private String currentMonth;
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private ArrayList<String> groupList;
    private BridgeService mBridgeService;
    private PlayBackBean singlePlayBackBean;
    private MyFileThread fileStatusThread;
    private Handler mFileHandler;
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private ListView atp_listview;
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private Handler tfCheckHandler;
    private int countCheck = 0;
    private RecoderDownDBManager dbManager;
    private DeleteTwoWayDialog mDeleteTwoWayDialog, mDeleteTwoWayDialogSingle;

    //************批量删除功能**********************************************************************
    private boolean editDelete = false;
    private boolean firstAnimation = false;
    private boolean endAnimation = false;
    private boolean choiceAll = false;
    private boolean editDeletePlay = false;
    private int currentIndex = 0;
    /**
     * Starts at -1 rather than 0, so a real index of 0 can be told apart from having no result
     * yet.
     */
    private int currentIndexResult = -1;
    /**
     * sd卡时间线state
     */
    private boolean sStatusCalender;

    private PlayViewHolder mViewHolder;
    /**
     * 图片View
     */
    private PlayViewImageHolder mPlayViewImageHolder;

    private FrameLayout videoWrapper, videoWrapperimage;
    private PlayVideoFragment atp_play_fragment;

    private PlayVideoImageFragment mPlayVideoImageFragment;

    /**
     * Fixed marker value. It must match whatever the audio side compares it against.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0x00FF00FF;

    /**
     * Starts at 1, so the initial state is the one tied to the value 1.
     */
    private int isHD = 1;

    /**
     * 请求视频是否可见状态
     */
    public boolean requestVisi = false;

    private ResultDialog resultDialog;
    private String saveUid;
    private String saveTime;
    /**
     * 单个点击的回放时间
     */
    private String deleteTimeName;

    /**
     * Starts false and is only read as a flag, so the first check sees no saved data.
     */
    private boolean saveDataFlag = false;

    /**
     * 发送message标志位，只发送一次消息
     */
    private boolean sendMainHandleStatus = false;

    private ExitLoginDialog exitLoginDialog;

    private ExitLoginDialog exitTFRecordDialog;

    private boolean isJPEG = false;

    /**
     * Null until audio playback sets them up, so any use must check for null first.
     */
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private Bitmap bitmap = null;

    private boolean isPlaySeekBar = false;

    private boolean audioStart = false;
    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 推送相关参数
     */
    private boolean notitionCall;
    private String notitionmess;
    private String notitionnameFile;
    private String notitionmTime;
    private int notitionmpos;
    private int notitionsize;
    private String notitionpath;

    /**
     * 缓存
     */
    private String savenmess;
    private String savenameFile;
    private int savempos;
    private int savesize;
    private String savepath;

    /////////vr模式
    /**
     * vr模式标志位
     */
    private boolean isVRPlay = false;

    /**
     * 倒计时器
     */
    private MyCountDownTimer timer;
    /**
     * Final fields with no initializer must be assigned exactly once in every constructor, or the
     * class will not compile.
     */
    private final long TIME;
    private final long INTERVAL;
    /**
     * Starts false. It is cleared again when MyCountDownTimer finishes.
     */
    private boolean timeLock = false;

    private int mVideoHeight;

    private ServiceConnection connection;

    private boolean isLand;
    private boolean isShareDeviceUid;

    /**
     * Countdown whose finish clears timeLock, so the lock is held only for the length of the
     * countdown. onTick takes no other action.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long seconds = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            timeLock = false;
        }
    }

    private Handler p2pHandler;

    private View viewTFCalendar;

    /**
     * 分页加载
     */
    private final int requestNum;
    private int currentPageIndex;
    private int TotalPageSize;
    private boolean updateFlag = false;
    private int size;
    private final int FIRST_PARAMS;
    private final int DELETES;
    private final int SECOND_PARAMS;

    /**
     * Counts files on the SD card and is separate from the paging counters.
     */
    private int fileTFCount;
    /**
     * 删除文件集合
     */
    Map<String, DeleteBean> mDeletemap;

    private Set<SwipeListLayout> sets;

    /**
     * 记录时分秒的时间
     */
    private int old_days = 0;
    private int old_hours = 0;
    private int old_mins = 0;
    private int old_secs = 0;
    private int old_months = 0;
    private int old_years = 0;

    /**
     * Has the same numeric value as MEDIAPLAY. The two can be told apart only if they go to
     * different handlers or are checked in different places.
     */
    private static final int MEDIA_ERROR = 0x07;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
    private SurfaceViewLayout.MediaPlayViewCallBack mediaPlayView;
    private SurfaceView meidaPlayersurfaceVIew;
    private MediaPlayerModel mediaPlayerModel;

    /**
     * 内存部分
     */
    private double memorySizeTotal;
    private double memorySizeVival;

    private Handler loadHandler;
    private Timer timerUpdate;
    /**
     * These pairs track a start time, a sleep time and a started flag. The M-suffixed set is kept
     * apart from the plain set so the two timings can run on their own.
     */
    private long startTimeM;
    private long VrSleepTimeM;
    private boolean startfLAGM;
    private long startTime;
    private long VrSleepTime;
    private boolean startfLAG;
    private Handler mHandler;
    private Handler setHandler;
    private Handler cacheHandler;
    private Handler mPlayHandler;

    /**
     * Pairs a file path with a flag showing whether that file is marked for deletion. Instances
     * are held in mDeletemap under a String key.
     */
    class DeleteBean {
        private String path;
        private boolean delete;
    }
}
