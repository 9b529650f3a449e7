package vstc.CSAIR.mk.cameraplay.view;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.common.util.AppUtils;
import com.common.util.LocaleUtils;
import java.util.HashMap;
import java.util.Timer;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView,View.OnClickListener,TakeSpeakDialog.TakeSpeakDialogCallBack,AdapterView.OnItemClickListener {
	protected View topView;
	protected TextView titleTv;
	protected View videoView;
	protected View environmentView;
	protected TextView temperatureTv;
	protected TextView humidityTv;
	protected TextView qulityTV;
	protected TextView speedTv;
	protected TextView electriTv;
	private Button cruiseBtn;
	private Button picturesBtn;
	protected View listenIcon;
	protected ScrollView mControlScrollLayout;
	protected View guideView;
	protected View takeSpeakBtnView;
	protected Button takeSpeakBtn;
	protected Button takeListenBtn;
	protected Button takeLightBtn;
	protected Button takeSirenBtn;
	protected Button takePanBnt;
	protected TextView selectQTV;
	protected TextView selectQTV3;
	private ImageView camera_share;
	protected View loadingView;
	protected View landView;
	protected View takePicAnimation;
	protected View privacyView;
	private TakePanDialog mTakePanDialog;
	protected TakePanView mTakePanView;
	private ImageView fullscreenBtn;
	protected AnimationDrawable loadingAnimation;
	private Animation flashAnimation;
	protected int mVideoHeight;

	protected int mVideoQulity;
	protected int mVideoQulityHeight;
	protected int selectIndex;
	protected TextView cameraStutaTV;
	private TextView tv_qvga_super;
	private TextView tv_qvga;
	private TextView tv_vga;
	private TextView tv_lvga;
	protected TextView tv_qvga_super2;
	protected TextView tv_qvga2;
	protected TextView tv_vga2;
	protected TextView tv_lvga2;
	protected int is54CameraView = 2;
	protected int oldSelectIndex = 0;

	protected int dialogMaginTop = 0;

    protected boolean isVrCameraView = false;
	protected boolean isFullSecreen = false;

	protected boolean isCameraFocusView = false;
	protected boolean isCameraZoomMul = false;
	protected boolean isCameraEnlargeView = false;

	protected boolean isLiving = false;

	protected boolean isPictureCameraView = false;

	protected  boolean cancelEcho = false;
	protected  boolean  isC64sView = false;
	protected  boolean  isPower = false;
	protected  boolean isShowPrivacy = false;
	protected  boolean  isOpenLaser = false;
	protected  boolean  isSupper = false;

	protected  boolean mPixelCurrent = false;
	private RelativeLayout power_layout;
	private ImageView camera_power_in;
	protected TextView camera_power;
	private String oemid = "";
	private int powerValue = -1;
	private int powerStatus = -1;
	private int zoomMulCmd = -1;

	protected boolean isPan = false;
	protected boolean pushVideoType = false;
	private MyCameraPlayVideoSurface videoSurfaceView;
	private MyPanoramaCameraVideoSurface mPanoramaView;

	private MyPictureCameraSurface myPictureCameraSurface;

	private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;

	private String did;

	private ImageView play_monile_icon;
	private TextView play_monile_opetator;
	private ImageView tfcard_btn1;
	private ImageView yun_btn1;
    private RelativeLayout rl_operator;

    private int[] powerIconNo = {
            R.drawable.power1,
            R.drawable.power2,
            R.drawable.power3,
            R.drawable.power4,
            R.drawable.power5
    };

    private int[] powerIcon = {
            R.drawable.power_in1,
            R.drawable.power_in2,
            R.drawable.power_in3,
            R.drawable.power_in4,
            R.drawable.power_in5
    };

	private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
	private ImageView yun_btn;




	private String signl = "0";
	private String operator ="1";

	public CameraPlayView(Context context,AttributeSet attrs){
		super(context,attrs);
		// These message codes are assigned here rather than declared with the other constants, so
		// each value must stay equal to the literal used in its mHandler case. Changing a number
		// here without the matching case leaves that message unhandled.
		MHANDLER_UPDATE_VIEW_STATUS = 19;
		MHANDLER_UPDATE_PRIVACY_VIEW_STATUS = 22;
		MHANDLER_UPDATE_POWER_VIEW_STATUS = 23;
		MHANDLER_UPDATE_PRIVACY_VIEW = 24;
		MHANDLER_UPDATE_HRON_VIEW = 25;
		MHANDLER_UPDATE_MIC_VIEW = 26;
		MHANDLER_UPDATE_TFCARD_VIEW = 27;
		MHANDLER_UPDATE_YUN_VIEW = 28;
		MHANDLER_UPDATE_SPEAK_BUTTON_IC = 29;
		MHANDLER_UPDATE_LIGHT_VIEW = 30;
		MHANDLER_UPDATE_LASER_BUTTON = 31;
		MHANDLER_UPDATE_LASER_INIT = 32;
		MHANDLER_UPDATE_SHARE_CAMERA = 33;
		MHANDLER_UPDATE_QUILITY = 34;
		MHANDLER_UPDATE_CIRCLE_PAN = 35;
		MHANDLER_UPDATE_HUMAN = 36;
		MHANDLER_UPDATE_LIGHT = 37;
		MHANDLER_UPDATE_SIREN = 38;
		MHANDLER_MISS_LOADINGVIEW_GONE = 39;
		MHANDLER_UPDATE_CAMERA_STATUS = 40;
		MHANDLER_UPDATE_VIEW_LISTEN_STATUS = 41;
		MHANDLER_UPDATE_SINGLE = 42;
		changeLand = false;
		isFisher = false;
		isLoaded = false;
		isOpenPresetView = false;
		quilityInit = false;
		// A Timer starts a background thread when it is created, so one exists for every instance
		// of this view.
		rebootTimer = new Timer();
		SEARCHTIMES_SUM = 60;
		SEARCHTIMES = 0;
		clickChnageTime = 0L;
		LocaleUtils.initLan(context);
		this.context = context;

	}

	/** Handler接收返回状态 */
	private final int MHANDLER_MISS_LOADINGVIEW = 1;//* 隐藏loadingView
	private final int MHANDLER_UPDATE_CAMERANAME = 2;//* 显示设备／标题名称
	private final int MHANDLER_UPDATE_CAMERASPEED = 3;//* 更新视频流速度
	private final int MHANDLER_UPDATE_BABYVIEW = 4;//* 婴儿模式
	private final int MHANDLER_UPDATE_QULITY_TIP = 5;//* 视频质量标签
	private final int MHANDLER_UPDATE_ENVIROMENT_TIP = 7;//* 底部环境指数标签
	private final int MHANDLER_UPDATE_QUILITY_TV = 8;//* 清晰度
	private final int MHANDLER_UPDATE_CONTROL_SCOLLVIEW = 6;//*滚动到MoreControl
	protected final int MHANDLER_UPDATE_VIDEOSIZE = 11;//* 视频控件大小
	private final int MHANDLER_UPDATE_PANDIALOG = 20;
	private final int MHANDLER_UPDATE_PWDDIALOG = 21;
	private final int MHANDLER_UPDATE_54CAMELAYOUT = 10;
	private final int MHANDLER_UPDATE_TAKEPIC_ANIMA = 12;
	private final int MHANDLER_UPDATE_CALLBACK_TO_OTHER = 13;
	private final int MHANDLER_CREATE_PWDDIALOG = 14;
	private final int MHANDLER_CLOSE_34CONTROL = 15;
	private final int MHANDLER_CLOSE_34CONTROL_VIEW = 16;
	private final int MHANDLER_UPDATE_OLCCAMERA_VIEW = 17;
	private final int MHANDLER_ATUO_HIND_TIP = 18;

	// Message codes 19 and 22-42 are assigned in the constructor, so the switch uses their numbers
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case MHANDLER_UPDATE_CAMERANAME:
					LogTools.print("titleTv 1:" + (String) msg.obj);
					titleTv.setText((String) msg.obj);
					titleTv.setVisibility(View.VISIBLE);
					break;
				case MHANDLER_UPDATE_BABYVIEW:
					environmentView.setBackgroundResource(R.color.black);
					environmentView.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
					break;
				case MHANDLER_UPDATE_54CAMELAYOUT:
					takeLightBtn.setVisibility(View.GONE);
					takeSirenBtn.setVisibility(View.GONE);
					// Layout mode 2 hides every audio, pan and guide control. Modes 5, 6, 7, 3 and
					// 1 choose their own sets, and any other value shows speak and listen without
					// pan. Light and siren start hidden in all modes and are shown only by modes
					// 6, 7 and 1. Every branch calls panViewCtl() after updating isPan.
					if (is54CameraView == 2){
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						panViewCtl();
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.GONE);
						guideView.setVisibility(View.GONE);
					}else if (is54CameraView == 5){
						// VR views never get the pan button, even in mode 5.
						if (isVrCameraView){
							takePanBnt.setVisibility(View.GONE);
							isPan = false;
							panViewCtl();
						}else{
							takePanBnt.setVisibility(View.VISIBLE);
							isPan = true;
							panViewCtl();
						}
						takeSpeakBtn.setVisibility(View.VISIBLE);
						takeSpeakBtnView.setVisibility(View.VISIBLE);
						takeListenBtn.setVisibility(View.VISIBLE);
					}else if (is54CameraView == 6){
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						panViewCtl();
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takeSirenBtn.setVisibility(View.VISIBLE);
						takeLightBtn.setVisibility(View.VISIBLE);
					}else if (is54CameraView == 7){
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						panViewCtl();
						takeSpeakBtn.setVisibility(View.VISIBLE);
						takeSpeakBtnView.setVisibility(View.VISIBLE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takeLightBtn.setVisibility(View.VISIBLE);
						takeSirenBtn.setVisibility(View.VISIBLE);
					}else if (is54CameraView == 3){
						takePanBnt.setVisibility(View.VISIBLE);
						isPan = true;
						panViewCtl();
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.GONE);
					}else if (is54CameraView == 1){
						takePanBnt.setVisibility(View.VISIBLE);
						isPan = true;
						panViewCtl();
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takeSirenBtn.setVisibility(View.VISIBLE);
						takeLightBtn.setVisibility(View.VISIBLE);
					}else{
						takeSpeakBtn.setVisibility(View.VISIBLE);
						takeSpeakBtnView.setVisibility(View.VISIBLE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						panViewCtl();
					}
					break;
				case MHANDLER_UPDATE_TAKEPIC_ANIMA:
					takePicAnimation.setVisibility(View.VISIBLE);
					// The flash animation is built once and reused: alpha 0 to 0.5 over 500 ms
					// with no repeat. Its listener holds takePicAnimation.
					if (flashAnimation == null){
						flashAnimation = new AlphaAnimation(0, (float) 0.5);
						flashAnimation.setAnimationListener(new animationLinstenr(takePicAnimation));
						flashAnimation.setDuration(500);
						flashAnimation.setRepeatCount(0);
					}
					takePicAnimation.startAnimation(flashAnimation);
					break;
				case MHANDLER_CREATE_PWDDIALOG:
					// The control strip gets at least this view's current width before the dialog
					// is created.
					findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
					createPedDialog();
					break;
				case MHANDLER_CLOSE_34CONTROL:
					mViewCallBack.controlC34(msg.arg1, msg.arg2);
					break;
				case MHANDLER_UPDATE_OLCCAMERA_VIEW:
					videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
					break;
				case MHANDLER_CLOSE_34CONTROL_VIEW:
					// The control block is shown if any of focus, enlarge or zoom-multiple is on.
					// Zoom-multiple uses the new left and right panels, otherwise the old panels
					// are used.
					landView.findViewById(R.id.c34_control).setVisibility(isCameraFocusView || isCameraEnlargeView || isCameraZoomMul ? View.VISIBLE : View.GONE);
					if (isCameraZoomMul){
						landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
						landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
						if (!isCameraFocusView && !isCameraEnlargeView){
							landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
						}else{
							landView.findViewById(R.id.c34_control_left_new).setVisibility(View.VISIBLE);
						}
						landView.findViewById(R.id.zoom_icon).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
						landView.findViewById(R.id.no_zoom_icon).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
						landView.findViewById(R.id.focus_icon).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
						landView.findViewById(R.id.no_focus_icon).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);

						landView.findViewById(R.id.c34_control_right_new).setVisibility(View.VISIBLE);
						landView.findViewById(R.id.zoom4_icon).setVisibility(isCameraZoomMul ? View.VISIBLE : View.GONE);
						landView.findViewById(R.id.zoom3_icon).setVisibility(isCameraZoomMul ? View.VISIBLE : View.GONE);
						landView.findViewById(R.id.zoom2_icon).setVisibility(isCameraZoomMul ? View.VISIBLE : View.GONE);
						landView.findViewById(R.id.zoom1_icon).setVisibility(isCameraZoomMul ? View.VISIBLE : View.GONE);
						// Commands 21 to 24 select 1x to 4x and mark that icon as pressed. Other
						// values leave zoomMultiple and the icons unchanged.
						if (zoomMulCmd == 24){
							zoomMultiple = ZOOM_MULTIPLE.fourMul;
							ImageView fourZoomIcon = (ImageView) landView.findViewById(R.id.zoom4_icon);
							fourZoomIcon.setImageResource(R.drawable.zoom_4x_down);
						}else if (zoomMulCmd == 23){
							zoomMultiple = ZOOM_MULTIPLE.threeMul;
							ImageView threeZoomIcon = (ImageView) landView.findViewById(R.id.zoom3_icon);
							threeZoomIcon.setImageResource(R.drawable.zoom_3x_down);
						}else if (zoomMulCmd == 22){
							zoomMultiple = ZOOM_MULTIPLE.twoMul;
							ImageView TwoZoomIcon = (ImageView) landView.findViewById(R.id.zoom2_icon);
							TwoZoomIcon.setImageResource(R.drawable.zoom_2x_down);
						}else if (zoomMulCmd == 21){
							zoomMultiple = ZOOM_MULTIPLE.oneMul;
							ImageView oneZoomIcon = (ImageView) landView.findViewById(R.id.zoom1_icon);
							oneZoomIcon.setImageResource(R.drawable.zoom_1x_down);
						}
					}else{
						landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
						landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
						if (isCameraFocusView){
							landView.findViewById(R.id.c34_control_left_old).setVisibility(View.VISIBLE);
						}else{
							landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
						}
						landView.findViewById(R.id.focus_icon_old).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
						landView.findViewById(R.id.no_focus_icon_old).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
						if (isCameraEnlargeView){
							landView.findViewById(R.id.c34_control_right_old).setVisibility(View.VISIBLE);
						}else{
							landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
						}
						landView.findViewById(R.id.zoom_icon_old).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
						landView.findViewById(R.id.no_zoom_icon_old).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);

					}
					break;
				case MHANDLER_ATUO_HIND_TIP:
					showVideoViewTips(false);
					break;
				case 19: // MHANDLER_UPDATE_VIEW_STATUS
					// The listen animation and callback run only if the listen button is on screen
					// and selected.
					if (takeListenBtn.isShown() && takeListenBtn.isSelected()){
						listenIcon.setVisibility(View.VISIBLE);
						AnimationDrawable animationDrawable = (AnimationDrawable) listenIcon.getBackground();
						animationDrawable.start();
						mViewCallBack.takeListen(true);
					}
					break;
				case MHANDLER_MISS_LOADINGVIEW:
					// Only one of the three surfaces is made visible. VR views use the picture
					// surface or the panorama, and the cruise and pictures buttons appear only
					// while the fullscreen button is shown. Non-VR views hide both buttons.
					if (isVrCameraView){
						if (isPictureCameraView){
							if (!myPictureCameraSurface.isShown()){
								mPanoramaView.setVisibility(View.GONE);
								videoSurfaceView.setVisibility(View.GONE);
								myPictureCameraSurface.setVisibility(View.VISIBLE);
								if (fullscreenBtn.isShown()){
									cruiseBtn.setVisibility(View.VISIBLE);
									picturesBtn.setVisibility(View.VISIBLE);
								}
							}
							// Cruise is selected only while the panorama surface is active.
							cruiseBtn.setSelected(false);
						}else{
							if (!mPanoramaView.isShown()){
								mPanoramaView.setVisibility(View.VISIBLE);
								videoSurfaceView.setVisibility(View.GONE);
								myPictureCameraSurface.setVisibility(View.GONE);
								if (fullscreenBtn.isShown()){
									cruiseBtn.setVisibility(View.VISIBLE);
									picturesBtn.setVisibility(View.GONE);
								}
							}
							cruiseBtn.setSelected(true);
						}
					}else{
						if (!videoSurfaceView.isShown()){
							videoSurfaceView.setVisibility(View.VISIBLE);
							mPanoramaView.setVisibility(View.GONE);
							myPictureCameraSurface.setVisibility(View.GONE);
							cruiseBtn.setVisibility(View.GONE);
							picturesBtn.setVisibility(View.GONE);
						}
					}

					// The loading overlay is hidden 200 ms later under code 39, after the surface
					// switch above has been applied. The post-load setup runs only from that case.
					mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE, 200);

					break;
				// Guarded by loadingView.isShown(), so a repeated code 1 runs the load setup
				// (guide, laser, route, isLoaded) only once per time the loading view is shown.
				case 39: // MHANDLER_MISS_LOADINGVIEW_GONE
					if (loadingView.isShown()){
                        loadingAnimation.stop();

						loadingView.setVisibility(View.GONE);
						cameraStutaTV.setVisibility(View.GONE);

						isLiving = true;
						// Records the quality index in effect when playback first becomes live.
						oldSelectIndex = selectIndex;
						mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);				

						initGuideView();
						isLoaded = true;
						panViewCtl();
						initLaser();
						initRoute();
					}
					break;
				case MHANDLER_UPDATE_PANDIALOG:
					// Only pan views that are currently showing are refreshed, and then the preset
					// view for this device.
					if (mTakePanDialog != null && mTakePanDialog.isShowing()){
						mTakePanDialog.notifyDataSetChanged();
					}

					if (mTakePanView != null && mTakePanView.isShown()){
						mTakePanView.notifyDataSetChanged();
					}
					updatePresetView(did);

					break;
				case MHANDLER_UPDATE_PWDDIALOG:
					showWrongPwdDialog((Boolean) msg.obj);
					break;
				case MHANDLER_UPDATE_CAMERASPEED:
					if (speedTv.isShown()){
						// msg.obj is the rate as a String. The KB/s suffix is added here.
						speedTv.setText((String)msg.obj +"KB/s");
					}
					break;
				case MHANDLER_UPDATE_VIDEOSIZE:
					// The dialog offset is measured once, and again only while it is under 100 px,
					// for example before layout has given the video view a height.
					if (dialogMaginTop < 100){
						dialogMaginTop = videoView.getHeight() + topView.getBottom();
					}
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
					// A non-positive height outside full screen falls back to a default. Normal
					// views use a 16:9-style ratio of the screen width, so a 1080 px wide screen
					// gives 1080*360/640 = 607 px. VR views use half the screen height.
					if (msg.arg2 <= 0 && !isFullSecreen){
						if (!isVrCameraView){
							msg.arg2 = (AppUtils.getWidth(getContext()) * 360) / 640;
						}else{
                            msg.arg2 = screenHeight/2;
						}
					}

					// In full screen a non-positive arg2 is applied as is.
					layoutParams.height = msg.arg2;
					mVideoHeight = msg.arg2;
					videoView.setLayoutParams(layoutParams);
					videoSurfaceView.setBackgroundDrawable(null);
					mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
					break;
				case MHANDLER_UPDATE_QULITY_TIP:
					// The tag follows the speed label in portrait and the land back button in full
					// screen. It is shown only for streams of at least 1080 lines, for example
					// 1920x1080P.
					boolean speedContant = !isFullSecreen ? speedTv.isShown() : landView.findViewById(R.id.back_btn_land).isShown();
					if (mVideoQulityHeight >= 1080 && speedContant){
						qulityTV.setVisibility(View.VISIBLE);

					}else{
						qulityTV.setVisibility(View.INVISIBLE);
					}
					if (mVideoQulityHeight >= 1080){
						qulityTV.setText(mVideoQulity+"x"+mVideoQulityHeight+"P");
					}
					break;
                case MHANDLER_UPDATE_CONTROL_SCOLLVIEW:
                    mControlScrollLayout.smoothScrollTo(0, 0);
                    break;
                case MHANDLER_UPDATE_ENVIROMENT_TIP:
                    // Keys 1 to 4 are Integer keys. Values 2 and 3 must be Strings, 3 must parse
                    // as an int, and 4 must be an Integer, otherwise the casts throw on the main
                    // thread.
                    HashMap map = (HashMap) msg.obj;
					// The temperature value is concatenated directly, so it may be of any type.
					temperatureTv.setText(map.get(1)+"\u00b0C");
					humidityTv.setText((String) map.get(2));
					electriTv.setText((String) map.get(3));
					setBabyIcon(Integer.valueOf((String) map.get(3)),(Integer) map.get(4));
					break;
				case 24: // MHANDLER_UPDATE_PRIVACY_VIEW
					if (!isC64sView){
						privacyView.setVisibility(View.GONE);
					}

					break;
				case 25: // MHANDLER_UPDATE_HRON_VIEW
					takeSpeakBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
					takeSpeakBtnView.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
					break;
				case 26: // MHANDLER_UPDATE_MIC_VIEW
					takeListenBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
					// If the mode is 4 and both mic and speaker buttons end up hidden, the view
					// drops to mode 2 and hides the guide.
					if (is54CameraView == 4 && takeListenBtn.getVisibility() == View.GONE && takeSpeakBtn.getVisibility() == View.GONE){
						is54CameraView = 2;
						guideView.setVisibility(View.GONE);
					}
					break;
				case 27: // MHANDLER_UPDATE_TFCARD_VIEW
					findViewById(R.id.tfcard_btn).setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
					// The second tfcard and yun buttons are updated only when pushVideoType is
					// false. The primary buttons always follow msg.obj.
					if(pushVideoType == false) {
						tfcard_btn1.setVisibility((Boolean) msg.obj== true ? View.VISIBLE : View.GONE);
					}
					break;

				case 28: // MHANDLER_UPDATE_YUN_VIEW
					findViewById(R.id.yun_btn).setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);

					if(pushVideoType == false) {
					    yun_btn1.setVisibility((Boolean) msg.obj== true ? View.VISIBLE : View.GONE);
				    }
					if (findViewById(R.id.tfcard_btn).getVisibility() == View.GONE && findViewById(R.id.yun_btn).getVisibility() == View.GONE){

					}
					break;

				case 29: // MHANDLER_UPDATE_SPEAK_BUTTON_IC
					// The speak icon follows cancelEcho, with one drawable when it is on and the
					// type2 drawable when it is off.
					Drawable drawable = cancelEcho ? getResources().getDrawable(R.drawable.cameraplay_speak) : getResources().getDrawable(R.drawable.cameraplay_speak_type2);
					Button view = (Button) findViewById(R.id.take_speak_btn);
					view.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
					break;

				case 40: // MHANDLER_UPDATE_CAMERA_STATUS
					// Only status 20 changes the label. Other values leave it as it was.
					if (msg.arg1 == 20){
						cameraStutaTV.setVisibility(View.VISIBLE);
						cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
					}
					break;

				case 41: // MHANDLER_UPDATE_VIEW_LISTEN_STATUS
					if (takeListenBtn.isShown() && takeListenBtn.isSelected()){
						listenIcon.setVisibility(View.VISIBLE);
						// Any failure while starting the listen animation is ignored here, so
						// mViewCallBack.takeListen(true) is still called. Case 19 does the same
						// work without this guard.
						try{
							AnimationDrawable animationDrawable = (AnimationDrawable) listenIcon.getBackground();
							animationDrawable.start();
						}catch (Exception ex){}

						mViewCallBack.takeListen(true);
					}
					break;
				case 35: // MHANDLER_UPDATE_CIRCLE_PAN
					panViewCtl();
					break;
				case 36: // MHANDLER_UPDATE_HUMAN
					if (speedTv.isShown()) {
						showHuman(true);
					}
					break;
				case 30: // MHANDLER_UPDATE_LIGHT_VIEW
					// This case can only hide the light button, never show it. Code 37 sets it
					// both ways.
					if (takeLightBtn.getVisibility() == View.VISIBLE && !(Boolean) msg.obj) {
						takeLightBtn.setVisibility(View.GONE);
					}
					break;
				case 37: // MHANDLER_UPDATE_LIGHT
					takeLightBtn.setVisibility((Boolean) msg.obj ?View.VISIBLE :View.GONE);
					break;
				case 38: // MHANDLER_UPDATE_SIREN
					takeSirenBtn.setVisibility((Boolean) msg.obj ?View.VISIBLE :View.GONE);
					break;
				case 31: // MHANDLER_UPDATE_LASER_BUTTON
					initLaser();
					// mTakePanView is dereferenced without a null check here, unlike case 20.
					if (mTakePanView.isShown()){
						mTakePanView.setOpenLaser(isOpenLaser);
					}
					break;
				case 32: // MHANDLER_UPDATE_LASER_INIT
					panViewCtl();
					initLaser();
					initRoute();
					break;
				case 33: // MHANDLER_UPDATE_SHARE_CAMERA
					camera_share.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
					break;
				case MHANDLER_UPDATE_QUILITY_TV:
					int  qvgaType = msg.arg1;
					// When super quality is available and oemid is "ACEL" in any letter case, the
					// qvga options are hidden. They are not made visible again in this case.
					if (oemid != null && oemid.toUpperCase().equals("ACEL") && isSupper) {
						tv_qvga.setVisibility(View.GONE);
						tv_qvga2.setVisibility(View.GONE);
					}
					if (isSupper) {
						tv_qvga_super.setVisibility(View.VISIBLE);
						tv_qvga_super2.setVisibility(View.VISIBLE);
						// Quality codes are 100 for super, 1 for qvga and 4 for lvga. Any other
						// value is treated as vga. Both option rows, and both selected labels, are
						// kept in the same state.
						if (qvgaType == 100) {
							tv_qvga_super.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_qvga.setTextColor(getResources().getColor(R.color.white));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));

							selectQTV.setText(getResources().getString(com.common.R.string.qvga_super));

							tv_qvga_super2.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_qvga2.setTextColor(getResources().getColor(R.color.white));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));

							selectQTV3.setText(getResources().getString(com.common.R.string.qvga_super));
							qvgaSwitch = QVGA_SWITCH.qvga_super;
						} else if (qvgaType == 1) {
							tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
							tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));
							selectQTV.setText(getResources().getString(com.common.R.string.qvga));

							tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));
							selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
							qvgaSwitch = QVGA_SWITCH.qvga;
						} else if (qvgaType == 4) {
							tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
							tv_qvga.setTextColor(getResources().getColor(R.color.white));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
							selectQTV.setText(getResources().getString(com.common.R.string.lvga));

							tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(R.color.white));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
							qvgaSwitch = QVGA_SWITCH.lvga;
						} else {
							tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
							tv_qvga.setTextColor(getResources().getColor(R.color.white));
							tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));
							selectQTV.setText(getResources().getString(com.common.R.string.vga));

							tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(R.color.white));
							tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));
							selectQTV3.setText(getResources().getString(com.common.R.string.vga));
							qvgaSwitch = QVGA_SWITCH.vga;
						}
					} else {
						tv_qvga_super.setVisibility(View.GONE);
						tv_qvga_super2.setVisibility(View.GONE);
						if (qvgaType == 1) {
							tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));
							selectQTV.setText(getResources().getString(com.common.R.string.qvga));

							tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));
							selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
							qvgaSwitch = QVGA_SWITCH.qvga;
						} else if (qvgaType == 4) {
							tv_qvga.setTextColor(getResources().getColor(R.color.white));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
							selectQTV.setText(getResources().getString(com.common.R.string.lvga));

							tv_qvga2.setTextColor(getResources().getColor(R.color.white));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
							qvgaSwitch = QVGA_SWITCH.lvga;
						} else {
							tv_qvga.setTextColor(getResources().getColor(R.color.white));
							tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));
							selectQTV.setText(getResources().getString(com.common.R.string.vga));

							tv_qvga2.setTextColor(getResources().getColor(R.color.white));
							tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));
							selectQTV3.setText(getResources().getString(com.common.R.string.vga));
							qvgaSwitch = QVGA_SWITCH.vga;
						}
					}
					LogTools.debug("play", "Livestream\uff1amHandler MHANDLER_UPDATE_QUILITY_TV -------video---------isSupper=" + isSupper + ", mPixelCurrent=" + mPixelCurrent + ", qvgaSwitch=" + String.valueOf(qvgaSwitch));
					break;
				case 23: // MHANDLER_UPDATE_POWER_VIEW_STATUS
					if (isPower){
						// Values outside 0-100 leave the battery layout as it was. Each 20-point
						// band picks one of five icons, for example 55 gives index 2. Charging
						// (status 1) uses the power_in set and any other status uses the plain
						// set.
						if (powerValue >= 0 && powerValue <= 100){
							power_layout.setVisibility(View.VISIBLE);
							if (powerStatus == 1){
								camera_power_in.setVisibility(View.VISIBLE);
								if (powerValue >= 0 && powerValue <= 20){
									Drawable leftDrawable = getResources().getDrawable(powerIcon[0]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
								}else if (powerValue >= 21 && powerValue <= 40){
									Drawable leftDrawable = getResources().getDrawable(powerIcon[1]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
								}else if (powerValue >= 41 && powerValue <= 60){
									Drawable leftDrawable = getResources().getDrawable(powerIcon[2]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
								}else if (powerValue >= 61 && powerValue <= 80){
									Drawable leftDrawable = getResources().getDrawable(powerIcon[3]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
								}else if (powerValue >= 81 && powerValue <= 100){
									Drawable leftDrawable = getResources().getDrawable(powerIcon[4]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
								}
								camera_power.setText(" "+powerValue+"%");
							}else {
								camera_power_in.setVisibility(View.GONE);
								if (powerValue >= 0 && powerValue <= 20){
									Drawable leftDrawable = getResources().getDrawable(powerIconNo[0]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
								}else if (powerValue >= 21 && powerValue <= 40){
									Drawable leftDrawable = getResources().getDrawable(powerIconNo[1]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
								}else if (powerValue >= 41 && powerValue <= 60){
									Drawable leftDrawable = getResources().getDrawable(powerIconNo[2]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
								}else if (powerValue >= 61 && powerValue <= 80){
									Drawable leftDrawable = getResources().getDrawable(powerIconNo[3]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
								}else if (powerValue >= 81 && powerValue <= 100){
									Drawable leftDrawable = getResources().getDrawable(powerIconNo[4]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
								}
								camera_power.setText(" "+powerValue+"%");
							}
						}

					}
					break;
				case 22: // MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
					isShowPrivacy = (Boolean) msg.obj;
					// Showing privacy covers the video area with an opaque black background.
					privacyView.setVisibility(isShowPrivacy == true ?View. VISIBLE : View.GONE);
					privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
					break;
				case 42: // MHANDLER_UPDATE_SINGLE
					// Signal levels "0" to "5" map to bars, and anything else shows zero bars. An
					// operator code other than 1, 2, 3 or 99 leaves the previous text in place.
					if (play_monile_icon != null && play_monile_opetator != null) {
						if (rl_operator != null) {
                            rl_operator.setVisibility(View.VISIBLE);
                        }
						if (signl.equals("0")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon0);
						} else if (signl.equals("1")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon1);
						} else if (signl.equals("2")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon2);
						} else if (signl.equals("3")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon3);
						} else if (signl.equals("4")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon4);
						} else if (signl.equals("5")) {
							play_monile_icon.setImageResource(R.drawable.fg_icon5);
						} else {
							play_monile_icon.setImageResource(R.drawable.fg_icon0);
						}

						if (operator.equals("1")){
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_mobile));
						}else if (operator.equals("2")){
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_unicom));
						}else if (operator.equals("3")){
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_telecom));
						}else if (operator.equals("99")){
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_nomobile));
						}

					}
					break;
			}
		}
	};

    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;

}
