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
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.AlertNoticeDialog;
import vstc.CSAIR.dialog.CsairRecordErrorDialog;
import vstc.CSAIR.dialog.TipsCsairInfoDialog;
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.fisheye.FisheyeRenderer;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.mk.widgts.HorizontalListView;
import vstc.CSAIR.utilss.MyGridView;
import vstc.CSAIR.widgets.common.SwitchDialog;

public class CsairPlayView extends AbsBaseView implements ICameraPlayView,View.OnClickListener,TakeSpeakDialog.TakeSpeakDialogCallBack ,AdapterView.OnItemClickListener{
	
	
	/**
	 * Advances the reboot progress by one step per tick; shows the done icon
	 * after 60 steps and stops the reboot once past 61.
	 */
	class RebootTimerTask extends TimerTask {
		@Override
		public void run() {
			// The count is bumped on the timer thread, while the branch below reads it later on
			// the UI thread, so the value it sees may already be past the one this tick set.
			SEARCHTIMES++;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Steps 1 to 60 map straight to percent, e.g. the 30th tick shows "30%" with
					// the bar at 30.
					if (SEARCHTIMES <= 60) {
						imib_progress_progress.setProgress(SEARCHTIMES);
						imib_progress_tv2.setText(SEARCHTIMES + "%");
					} else if (SEARCHTIMES > 61) {
						stopReboot();
					} else {

						imib_progress_linear.setVisibility(View.GONE);
						imib_progress_iv.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	
	
	/**
	 * A blank final field, so every constructor must assign it exactly once before returning.
	 */
	private final int SEARCHTIMES_SUM;
	/**
	 * This field is shared between the timer thread and the UI thread, and it is not reset inside
	 * the task, so whoever restarts the reboot timer must set it back first.
	 */
	protected int  SEARCHTIMES;
	private Chronometer timer;

	private PlayProgressBar imib_progress_progress;
	protected ImageView imib_progress_iv;
	private TextView imib_progress_tv2;

	protected int mVideoHeight2;

	protected View shadowBottom,shadowTop;
	private ImageView fullscreenBtn;
	private Button picturesBtn;
	private ImageView yun_btn,yun_btn1;
	private MyCameraPlayVideoSurface videoSurfaceView;
	protected int selectIndex;
	protected Button takeSpeakBtn,takeLightBtn,takeVideoBtn;
	private ImageView tfcard_btn1;
	protected View topView;
	/**
	 * Holds the timer that runs RebootTimerTask; a cancelled java.util.Timer cannot schedule
	 * again, so a new one is needed for each reboot.
	 */
	protected Timer rebootTimer;
	private long clickChnageTime;

	private Handler moveHandler;
	protected int mVideoQulityHeight;
	protected View listenIcon;
	private Animation flashAnimation;
	private boolean quilityInit;

	protected TextView cameraStutaTV;
	protected TextView selectQTV3;
	protected int mVideoHeight;
	private boolean isOpenPresetView;
	private boolean changeLand;
	private RelativeLayout csair_shadow_bottom;
	private ImageView iv_record_icon,iv_laser,iv_laser_land;
	private DevControlAdapter  mDevControlAdapter;
	private TextView csair_camera_status_tv;
	private MyPictureCameraSurface myPictureCameraSurface;
	/**
	 * Controller_View
	 */
	protected Button takeListenBtn,takeSirenBtn;
	protected Button takePhotoBtn;
	private RelativeLayout csair_loading_layout;
	protected int mVideoQulity;
	private TextView csair_title_name;
	private RelativeLayout csair_title_back;
	private Button cruiseBtn;
	private HorizontalListView devContolView;
	private TextView play_monile_opetator;
	private LinearLayout cameraplay_c38s_land_layout;
	private TextView csair_info_time;
	protected int bottomCircle = 0;
	protected int smallCircleWidth = 0;
	protected int smallCircleHeight = 0;
	/**
	 * One flag per pan direction, four in all; indexes must stay within 0 to 3.
	 */
	private boolean[] panCtl=new boolean[4];
	protected int heightVideo = 0;
	private CircleTouchView mCircleTouchView;
	private ImageView iv_route,iv_route_land;
	private TakeRouteDialog mTakeRouteDialog;
	private RebootTimerTask mRebootTimerTask;
	private ImageView guideNext;
	private RelativeLayout rl_csair_info_cover;
	private MyGridView otherCamera;
	private OtherCameraAdapter mOtherCameraAdapter;
	private Dialog reInputPwdDialog;
	private CsairRecordErrorDialog mCsairRecordErrorDialog;
	private TipsCsairInfoDialog mTipsCsairInfoDialog;
	protected AnimationDrawable loadingAnimation;

	private AlertNoticeDialog mAlertNoticeDialog;
	private TakeSpeakDialog mTakeSpeakDialog;

	protected TextView selectQTV;

	private Dialog dateDialog;
	private AnimationDrawable animationDrawable;
	private RelativeLayout power_layout;
	private ImageView camera_power_in;
	private ImageView camera_share;
	private ImageView camera_human_btn;
	private Button csair_stop_record;
	private ImageView sub_icon;
	private ImageView play_monile_icon;
	protected TextView camera_power;
	private ImageView loadingImage;
	
	protected boolean isOpenLaser = false;
	protected boolean isHumanMotion = false,isHuman= false;
	/**
	 * Power icons for the charging state, five levels; a level used as an index must stay within 0
	 * to 4.
	 */
	private int[] powerIcon = {R.drawable.power_in1,R.drawable.power_in2,R.drawable.power_in3,R.drawable.power_in4,R.drawable.power_in5};
	/**
	 * Power icons for the not-charging state, in the same order and length as powerIcon, so one
	 * level index fits both arrays.
	 */
	private int[] powerIconNo = {R.drawable.power1,R.drawable.power2,R.drawable.power3,R.drawable.power4,R.drawable.power5};
    private TextView tv_qvga_super,tv_qvga,tv_lvga,tv_vga;
	private TextView tv_video_status;
	private RelativeLayout rl_video_switch,rl_video_switch_vertical;
	boolean isFisher = false;
	private FisheyeC61SRenderer mFisheyeC61SRenderer;
	private FisheyeRenderer mFisheyeRenderer;
    protected View landView;
	private LinearLayout csair_info_layout;
	private CheckBox csair_info_front_box,csair_info_later_box;
	private Button csair_info_ok;
	private EditText csair_info_num;
	private RelativeLayout rl_operator;
	private Button csair_camera_cruise_btn,csair_camera_pictures_btn;

	protected TextView electriTv,humidityTv,temperatureTv,titleTv,nameTv,speedTv;


	protected View yun_and_sdk_lt;

	protected View db1ControlView;

	private MyPanoramaCameraVideoSurface csair_video_panorama_surface;
	
	protected boolean mPixelCurrent = false;

	protected boolean isCanTouchViewControl = true;

	private RelativeLayout csair_toast_layout;

	protected ImageView iv_phone;

	private MyPanoramaCameraVideoSurface mPanoramaView;
	private TakePanDialog mTakePanDialog;
	private boolean isDisplayRecord = false;


	/**
	 * "no" marks that no quality has been chosen yet; both the current and backup selections start
	 * there.
	 */
	private enum QVGA_SWITCH {qvga_super, qvga, vga,lvga, no}

	/**
	 * "no" marks that no zoom level is set; the field starts there.
	 */
	private enum ZOOM_MULTIPLE{oneMul,twoMul,threeMul,fourMul,no}
	private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;
	protected TextView tv_qvga_super2,tv_qvga2,tv_vga2,tv_lvga2;

	protected View cameraFunctionView;
	protected View csair_video;
	private MyPictureCameraSurface csair_video_pictures_surface;
	private MyCameraPlayVideoSurface csair_video_videoSurface;
	private String did;
	protected View environmentView;
	protected View funcationSPLine;
	protected View guideHand;
	protected TextView guideTip;
	protected View guideView;
	protected View imib_progress_linear;
	protected View loadingView;
	private CheckApTimerTask mCheckApTimerTask;
	protected ScrollView mControlScrollLayout;
	private SwitchDialog mSwitchDialog;
	protected TakePanView mTakePanView;
	protected TakePresetView mTakePresetView;
	protected TakeRouteView mTakeRouteView;
	protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
	protected View otherCmaerLayout;
	protected View pan_circle_crl_yun_tf;
	protected View pan_circle_layout;
	protected View preset_guide_layout;
	protected View privacyView;
	protected TextView qulityTV;
	protected View reboot_progress_whole_linear;
	protected View recordIcon;
	protected View recordTimeView;
	protected Chronometer recordTimer;
	protected View rziDevLayout;
	protected TextView selectQTv0,selectQTv1,selectQTv2;
	protected int sharkNextIndex;
	protected Button takePanBnt;
	protected View takePicAnimation;
	protected View takeSpeakBtnView;
	protected View videoView;
	protected int is54CameraView = 2;
	protected int oldSelectIndex = 0;
	protected int statusBarHeight1 = -1;
	protected int dialogMaginTop = 0;
	protected boolean isVrCameraView = false;
	protected boolean isFullSecreen = false;
	protected boolean isFristShowPwdDialog = false;
	protected boolean isCameraFocusView = false;
	protected boolean isCameraZoomMul = false;
	protected boolean isCameraEnlargeView = false;
	protected boolean isLiving = false;
	protected boolean isBackOrent = false;
	protected boolean isOldT = false;
	protected boolean isShowHeiTVSelect = false;
	protected boolean isPictureCameraView = false;
	protected boolean isDB1vView = false;
	protected boolean cancelEcho = false;
	protected boolean isC64sView = false;
	protected boolean isPower = false;
	protected boolean isShowPrivacy = false;
	protected boolean isAlarmDevice = false;
	protected boolean cancelEchoSaveListen = false;
	protected boolean isSpeaking = false;
	protected boolean humanOpen = false;
	protected boolean humanStatus = false;
	protected boolean isSupper = false;
	private String oemid = "";
	/**
	 * -1 means no power reading has been received yet.
	 */
	private int powerValue = -1;
	/**
	 * -1 means no power status has been received yet.
	 */
	private int powerStatus = -1;
	/**
	 * -1 means no zoom command has been chosen yet.
	 */
	private int zoomMulCmd = -1;
	private Bitmap oldTbitmap = null;
	protected int heightSpeakDialog = 0;
	protected int privatePosition = 0;
	private long touchSpeakBtnTime = 0L;
	protected boolean isPan = false;
	protected boolean haveRziDevList = false;
	protected boolean isDeviceNum = false;
	protected boolean pushCircle = false;
	protected boolean isLaser = false;
	protected boolean pushVideoType = false;
	protected int topCircle = 0;
	protected int tempTopCircle = 0;
	protected int tempBottomCircle = 0;
	private boolean isAreadyGetFlightInfo = false;
	private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
	/**
	 * Keeps a second quality selection beside qvgaSwitch, so one can be put back from the other.
	 */
	private QVGA_SWITCH qvgaSwitchBackup = QVGA_SWITCH.no;
	private boolean isListenResume = false;
	private String signl = "0";
	private String operator = "1";
	/**
	 * Created along with the view; it is a separate timer from rebootTimer, and each can be
	 * cancelled on its own.
	 */
	private Timer timerCheckAp = new Timer();
	private int check_num = 0;
	private int check_tf = 0;
	private boolean isRecording = false;
	private boolean isDeviceAlive = false;
	private boolean isPlay = false;
	/**
	 * Two ints, matching the x, y pair that View.getLocationOnScreen and getLocationInWindow fill.
	 */
	int[] position2 = new int[2];
	ArrayList<View> guideList = new ArrayList<>();
	/**
	 * Message codes for mHandler; all are blank finals, so each must be given a value in the
	 * constructor, and each must differ from the others for dispatch to tell them apart.
	 */
	private final int MHANDLER_MISS_LOADINGVIEW;
	private final int MHANDLER_UPDATE_CAMERANAME;
	private final int MHANDLER_UPDATE_CAMERASPEED;
	private final int MHANDLER_UPDATE_BABYVIEW;
	private final int MHANDLER_UPDATE_QULITY_TIP;
	private final int MHANDLER_UPDATE_ENVIROMENT_TIP;
	private final int MHANDLER_UPDATE_QUILITY_TV;
	private final int MHANDLER_UPDATE_CONTROL_SCOLLVIEW;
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
	private final int MHANDLER_UPDATE_C61SRENDER;
	protected Handler mHandler;
	boolean isLoaded;
	/**
	 * Used both as a plain Context and, in the reboot task, as an Activity to post to the UI
	 * thread.
	 */
	Context context;
	protected int screenHeight;
	protected int screenWidth;
}
