package vstc.CSAIR.mk.cameraplay.view;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.fisheye.FisheyeRenderer;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.mk.widgts.HorizontalListView;
import vstc.CSAIR.utilss.MyGridView;
import vstc.CSAIR.widgets.common.SwitchDialog;

/**
 * This is the camera playback screen. It routes clicks, the talk dialog callback and list item
 * clicks through one object, and it posts view updates via mHandler.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    private AnimationDrawable animationDrawable;
    protected View cameraFunctionView; // 全屏小功能菜单
    protected AnimationDrawable loadingAnimation;
    private long touchSpeakBtnTime = 0;
    protected boolean isPan = false; //云台下的左右旋转
    protected boolean haveRziDevList = false; //rezi设备
    protected boolean isDeviceNum = false; //被占用的设备
    protected boolean pushCircle = false; //是否播放circle
    protected boolean isLaser = false; //激光设备
    private boolean isOpenPresetView = false; //是否播放预置点界面
    protected boolean pushVideoType = false; //是否是vr水平或者360视频
    private boolean changeLand = false;
    boolean isFisher;
    boolean isLoaded;

    protected Timer rebootTimer;
    /**
     * This is final and must be set in a constructor. The reboot task compares SEARCHTIMES against
     * the literals 60 and 61, not against this field.
     */
    private final int SEARCHTIMES_SUM;
    /**
     * This counter is shared with RebootTimerTask, which increments it on the timer thread. Reset
     * it before scheduling a new task, or the progress resumes from the old count and may stop at
     * once.
     */
    protected int SEARCHTIMES = 0;
    private RebootTimerTask mRebootTimerTask;

    private Bitmap oldTbitmap;
    protected int heightSpeakDialog = 0;

    protected int privatePosition = 0;
    protected TakeRouteView mTakeRouteView;
    protected TakePanView mTakePanView;
    protected TakePresetView mTakePresetView;

    /**
     * Battery level icons, used when not charging, indexed 0 to 4 by level. Any index outside 0..4
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] powerIconNo = new int[]{
            R.drawable.power1,
            R.drawable.power2,
            R.drawable.power3,
            R.drawable.power4,
            R.drawable.power5
    };

    /**
     * These are the charging counterparts of powerIconNo. Keep both arrays the same length and in
     * the same level order so one index serves either.
     */
    private int[] powerIcon = new int[]{
            R.drawable.power_in1,
            R.drawable.power_in2,
            R.drawable.power_in3,
            R.drawable.power_in4,
            R.drawable.power_in5
    };

    private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
    private QVGA_SWITCH qvgaSwitchBackup = QVGA_SWITCH.no;
    private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;

    private boolean isListenResume = false; //是否是耳机模式
    private String signl = "0";//网络信号
    private String operator = "1"; //运营商

    /**
     * This two-element array is sized to receive an x and y pair.
     */
    int[] position2 = new int[2];

    ArrayList<View> guideList = new ArrayList<>();

    /**
     * One flag per pan direction, four in all. Indexes must stay within 0..3.
     */
    private boolean[] panCtl = new boolean[4];
    protected int topCircle = 0;
    protected int bottomCircle = 0;
    protected int tempTopCircle = 0;
    protected int tempBottomCircle = 0;
    protected int heightVideo = 0;
    protected int smallCircleWidth = 0;
    protected int smallCircleHeight = 0;

    Context context;
    private String did;

    protected int mVideoHeight2;
    protected int screenWidth;
    protected int screenHeight;

    /**
     * These are the message "what" codes for mHandler. They are final and set in a constructor,
     * and each must be distinct, or messages are dispatched to the wrong update.
     */
    private final int MHANDLER_MISS_LOADINGVIEW;    //本机视频隐藏加载控件
    private final int MHANDLER_UPDATE_CAMERANAME;    //更新标题信息
    private final int MHANDLER_UPDATE_CAMERASPEED;    //更新网络速度对话信息
    private final int MHANDLER_UPDATE_BABYVIEW;  //显示母婴显示
    private final int MHANDLER_UPDATE_QULITY_TIP;    //更新清晰度和提示帧信息
    private final int MHANDLER_UPDATE_ENVIROMENT_TIP;
    private final int MHANDLER_UPDATE_QUILITY_TV;
    private final int MHANDLER_UPDATE_CONTROL_SCOLLVIEW;//控制scrollView
    protected final int MHANDLER_UPDATE_VIDEOSIZE;
    private final int MHANDLER_UPDATE_PANDIALOG;
    private final int MHANDLER_UPDATE_PWDDIALOG;
    private final int MHANDLER_UPDATE_54CAMELAYOUT;
    private final int MHANDLER_UPDATE_TAKEPIC_ANIMA;
    private final int MHANDLER_UPDATE_CALLBACK_TO_OTHER;
    private final int MHANDLER_CREATE_PWDDIALOG;
    private final int MHANDLER_CLOSE_34CONTROL;
    private final int MHANDLER_CLOSE_34CONTROL_VIEW;
    private final int MHANDLER_UPDATE_OLCCAMERA_VIEW;
    private final int MHANDLER_ATUO_HIND_TIP;
    private final int MHANDLER_UPDATE_VIEW_STATUS;
    private final int MHANDLER_UPDATE_PRIVACY_VIEW_STATUS;
    private final int MHANDLER_UPDATE_POWER_VIEW_STATUS;
    private final int MHANDLER_UPDATE_PRIVACY_VIEW;
    private final int MHANDLER_UPDATE_HRON_VIEW;
    private final int MHANDLER_UPDATE_MIC_VIEW;
    private final int MHANDLER_UPDATE_TFCARD_VIEW;
    private final int MHANDLER_UPDATE_YUN_VIEW;
    private final int MHANDLER_UPDATE_SPEAK_BUTTON_IC;
    private final int MHANDLER_UPDATE_LIGHT_VIEW;
    private final int MHANDLER_UPDATE_LASER_BUTTON;
    private final int MHANDLER_UPDATE_LASER_INIT;
    private final int MHANDLER_UPDATE_SHARE_CAMERA;
    private final int MHANDLER_UPDATE_QUILITY;
    private final int MHANDLER_UPDATE_CIRCLE_PAN;
    private final int MHANDLER_UPDATE_HUMAN;
    private final int MHANDLER_UPDATE_LIGHT;
    private final int MHANDLER_UPDATE_SIREN;
    private final int MHANDLER_MISS_LOADINGVIEW_GONE;
    private final int MHANDLER_UPDATE_CAMERA_STATUS;
    private final int MHANDLER_UPDATE_VIEW_LISTEN_STATUS;
    private final int MHANDLER_UPDATE_SINGLE;
    private long clickChnageTime;

    protected Handler mHandler;

    protected int mVideoHeight;
    protected int mVideoQulity;
    protected int mVideoQulityHeight;
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;

    protected int is54CameraView = 2;
    protected int selectIndex;
    protected int oldSelectIndex = 0;
    protected int sharkNextIndex;

    protected View topView;
    protected TextView nameTv;
    protected TextView titleTv;
    protected TextView selectQTV;
    protected TextView selectQTV3;
    protected TextView selectQTv0;
    protected TextView selectQTv1;
    protected TextView selectQTv2;

    protected View shadowTop;
    private RelativeLayout rl_operator;
    private RelativeLayout rl_video_switch;
    private RelativeLayout rl_video_switch_vertical;

    /**
     * The value -1 marks the status bar height as not yet measured. Check for it before using it
     * in layout math.
     */
    protected int statusBarHeight1 = -1;
    protected int dialogMaginTop = 0;

    protected boolean isVrCameraView = false; //是否是vr摄像机
    protected boolean isFullSecreen = false;
    protected boolean isFristShowPwdDialog = false;
    protected boolean isCameraFocusView = false;
    protected boolean isCameraZoomMul = false;
    protected boolean isCameraEnlargeView = false;
    protected boolean isLiving = false; //对讲是否说话中
    protected boolean isBackOrent = false; //vr横竖屏是否已改变
    protected boolean isOldT = false; //是否是t开头的设备
    protected boolean isShowHeiTVSelect = false;
    protected boolean isPictureCameraView = false;
    protected boolean isDB1vView = false;
    protected boolean cancelEcho = false; //是否打开回音抑制
    protected boolean isC64sView = false; //是否是c64s
    protected boolean isPower = false;
    protected boolean isCanTouchViewControl = true;
    protected boolean isShowPrivacy = false; //界面隐私模式
    protected boolean isAlarmDevice = false; //是否是报警设备
    protected boolean cancelEchoSaveListen = false; //是否关闭录音
    protected boolean isSpeaking = false; //是否关闭对讲
    protected boolean isOpenLaser = false; //激光是否打开
    protected boolean isHumanMotion = false; //是否是测温
    protected boolean isHuman = false; //是都支持测温
    protected boolean humanOpen = false; //是否支持测温
    protected boolean humanStatus = false;//是否支持测温image
    private String oemid = "";
    protected boolean isSupper = false; //是否是supper  不支持qvga2的camera
    protected boolean mPixelCurrent = false; //云台高清或者标清
    /**
     * These three start at -1, which stands for no value received yet. Keep -1 distinct from valid
     * readings.
     */
    private int powerValue = -1;
    private int powerStatus = -1;
    private int zoomMulCmd = -1;

    protected View landView;

    //左边边栏
    //top
    protected View pan_circle_layout;
    protected View pan_circle_crl_yun_tf;
    protected Button takePhotoBtn;
    protected Button takeVideoBtn;

    protected Button takeSpeakBtn;
    protected View takeSpeakBtnView;

    protected Button takeListenBtn;

    protected ImageView iv_phone;

    protected Button takeLightBtn;

    protected Button takeSirenBtn;

    //中间
    protected View listenIcon;
    protected View recordIcon;

    protected View videoView;

    protected TextView electriTv; //电
    protected TextView speedTv; //网速
    protected View privacyView; //隐私模式下的功能
    protected TextView qulityTV; //清晰度
    protected View recordTimeView; //正在录像view
    protected Chronometer recordTimer;
    private Chronometer timer;

    //右边边栏
    protected View funcationSPLine;
    private Button picturesBtn;
    protected Button takePanBnt;
    protected ScrollView mControlScrollLayout; //画面调节控制页部

    private Button cruiseBtn;
    private ImageView fullscreenBtn;
    private LinearLayout cameraplay_c38s_land_layout;

    private TakePanDialog mTakePanDialog;
    private TakeRouteDialog mTakeRouteDialog;
    private TakeSpeakDialog mTakeSpeakDialog;

    private SwitchDialog mSwitchDialog;
    private Dialog reInputPwdDialog;

    protected View loadingView;      //主页加载view

    protected TextView humidityTv;
    protected TextView temperatureTv;
    private ImageView play_monile_icon;
    private TextView play_monile_opetator;
    private TextView tv_lvga;
    protected TextView tv_lvga2;
    private TextView tv_vga;
    protected TextView tv_vga2;
    private TextView tv_qvga_super;
    protected TextView tv_qvga_super2;
    private TextView tv_qvga;
    protected TextView tv_qvga2;
    protected TextView camera_power;
    private ImageView yun_btn;
    private ImageView yun_btn1;
    private ImageView sub_icon;

    private ImageView camera_human_btn;

    private ImageView camera_power_in;
    private ImageView camera_share;
    private RelativeLayout power_layout;
    private ImageView tfcard_btn1;
    private ImageView iv_laser;
    private ImageView iv_route;
    private ImageView iv_laser_land;  //横屏激光
    private ImageView iv_route_land;
    protected TextView guideTip;
    private ImageView guideNext;
    protected View guideView;
    protected View guideHand;
    protected View preset_guide_layout;
    protected TextView cameraStutaTV; //主页设备状态
    protected View takePicAnimation;     //拍照view
    private ImageView loadingImage;

    protected View environmentView;
    protected View db1ControlView;

    private Animation flashAnimation;  //拍照动画

    private Handler moveHandler;
    private MyCameraPlayVideoSurface videoSurfaceView;

    private MyPanoramaCameraVideoSurface mPanoramaView;

    //阿尔法og1代
    private FisheyeRenderer mFisheyeRenderer;
    //阿尔法og2代
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    private MyPictureCameraSurface myPictureCameraSurface;

    protected View imib_progress_linear;
    protected ImageView imib_progress_iv;

    protected View rziDevLayout; //rezi设备
    protected View shadowBottom;
    protected View yun_and_sdk_lt;
    protected View reboot_progress_whole_linear;

    private boolean quilityInit = false;
    protected View otherCmaerLayout;
    private MyGridView otherCamera;
    private OtherCameraAdapter mOtherCameraAdapter;
    private HorizontalListView devContolView;
    private DevControlAdapter mDevControlAdapter;
    private CircleTouchView mCircleTouchView;
    private PlayProgressBar imib_progress_progress;
    private TextView imib_progress_tv2;

    // Advances the reboot progress display once per run
    class RebootTimerTask extends TimerTask {
        @Override

        public void run() {
            // The timer thread increments this counter with no lock while the UI runnable reads it
            // later. The value shown may therefore be a later tick than the one that queued the
            // runnable.
            SEARCHTIMES++;// 当前已经过去的秒数
            ((Activity) context).runOnUiThread(new Runnable() { // UI thread
                @Override

                public void run() {
                    // Each run adds 1 to SEARCHTIMES, and the counter doubles as the progress
                    // percent. Runs 1 to 60 move the bar and label from 1% to 60%. Run 61 falls to
                    // the else branch and swaps the progress row for the image, and run 62 onward
                    // calls stopReboot(). The bar never shows values above 60 here.
                    if (SEARCHTIMES <= 60) {
                        imib_progress_progress.setProgress(SEARCHTIMES);
                        imib_progress_tv2.setText(SEARCHTIMES + "%");
                    } else if (SEARCHTIMES > 61) {
                        // Past the last step the reboot display is ended through stopReboot().
                        // Because the check is "> 61", step 61 is handled once by the else branch
                        // first.
                        stopReboot();
                    } else {
                        // This branch runs for SEARCHTIMES == 61 only. It hides the percentage row
                        // and shows the plain image for the one step before the reboot display
                        // stops.
                        imib_progress_linear.setVisibility(View.GONE);
                        imib_progress_iv.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    /**
     * These are the video quality choices. The trailing "no" means none is selected and is the
     * default for qvgaSwitch and its backup. Reordering the constants changes ordinal(), which the
     * index comments on the first two entries refer to.
     */
    private enum QVGA_SWITCH {
        qvga_super, // 0
        qvga, // 1
        vga,
        lvga,
        no

    }

    /**
     * These are the zoom levels, one to four times. "no" means no zoom is selected and is the
     * initial value of zoomMultiple.
     */
    private enum ZOOM_MULTIPLE {
        oneMul,    //1
        twoMul,    //2
        threeMul,
        fourMul,
        no
    }
}
