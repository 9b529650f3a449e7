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
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;

/**
 * Live-playback view that switches between a normal, a panoramic and a pictures surface, with both
 * a portrait and a landscape copy of each control. All UI changes go through mHandler messages.
 */
public class CsairPlayView extends AbsBaseView implements
		ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack,
		AdapterView.OnItemClickListener {

	private String did ;
	private MyCameraPlayVideoSurface videoSurfaceView;// 视频显示的surfaceview

	private MyCameraPlayVideoSurface csair_video_videoSurface;// 视频显示的surfaceview
	private MyPanoramaCameraVideoSurface csair_video_panorama_surface;
	private MyPictureCameraSurface csair_video_pictures_surface;
	protected View csair_video;
	private TextView csair_title_name;
	/** 下部布局 */
	private RelativeLayout csair_shadow_bottom;

	private ImageView tfcard_btn1;
	private ImageView yun_btn1;
    private Button csair_camera_pictures_btn;

	protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
	protected View loadingView;
	protected AnimationDrawable loadingAnimation;
	protected TextView cameraStutaTV;// 状态提示

	protected View topView;
	protected View videoView;
	protected TextView speedTv, temperatureTv, humidityTv, electriTv,
			qulityTV;
	protected TextView selectQTV, selectQTV3;
	protected View environmentView, landView;
	protected Button takePanBnt, takeSpeakBtn, takeListenBtn, takeLightBtn,
			takeSirenBtn;
	protected View listenIcon;

	private ImageView fullscreenBtn;
	protected ScrollView mControlScrollLayout;
	protected View privacyView;

	private TakePanDialog mTakePanDialog;
	protected TakePanView mTakePanView;

	protected View takePicAnimation;

	private RelativeLayout rl_operator;
	private ImageView play_monile_icon;
	private TextView play_monile_opetator;
	private Animation flashAnimation;

	protected View takeSpeakBtnView;
	protected View guideView;
	private ImageView camera_share, yun_btn;
	private ImageView camera_power_in;
	private RelativeLayout power_layout;
	protected TextView camera_power;
	private TextView tv_vga, tv_lvga, tv_qvga, tv_qvga_super;
	protected TextView tv_vga2, tv_lvga2, tv_qvga_super2, tv_qvga2;
	protected int mVideoHeight;
	protected int mVideoQulity;
	protected int mVideoQulityHeight;
	protected int is54CameraView = 2;
	protected int selectIndex;
	protected int oldSelectIndex = 0;
	protected int dialogMaginTop = 0;

	protected boolean isVrCameraView = false;
	protected boolean isFullSecreen = false;
	protected boolean isCameraFocusView = false;
	protected boolean isCameraZoomMul = false;
	protected boolean isCameraEnlargeView = false;
	protected boolean isLiving = false;
	protected boolean isPictureCameraView = false;
	protected boolean cancelEcho = false;
	protected boolean isC64sView = false;
	protected boolean isPower = false;
	protected boolean isShowPrivacy = false;
	protected boolean isOpenLaser = false;
	protected boolean isSupper = false;
	protected boolean mPixelCurrent = false;
	private FisheyeC61SRenderer mFisheyeC61SRenderer;
	private String oemid = "";
	private int powerValue = -1;
	private int powerStatus = -1;
	private int zoomMulCmd = -1;
	private MyPanoramaCameraVideoSurface mPanoramaView;
	private MyPictureCameraSurface myPictureCameraSurface;
	private Button cruiseBtn, picturesBtn;
	protected boolean isPan = false;
	protected boolean pushVideoType = false;

	private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;
	/**
	 * Five battery icons for 0-20, 21-40, 41-60, 61-80 and 81-100 percent. powerIcon is used when
	 * the power status is 1, and powerIconNo otherwise.
	 */
	private int[] powerIconNo = { R.drawable.power1, R.drawable.power2,
			R.drawable.power3, R.drawable.power4, R.drawable.power5 };

	private int[] powerIcon = { R.drawable.power_in1, R.drawable.power_in2,
			R.drawable.power_in3, R.drawable.power_in4, R.drawable.power_in5 };

	private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
	private String signl = "0";
	private String operator = "1";
	private boolean isPlay = false;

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
	Context context;

	/**
	 * Message codes are assigned here and dispatched by the same numeric values in the handler
	 * below. Changing a code means changing both places. The handler is built before the fields
	 * after it are reset, and it runs on the thread whose Looper it picks up.
	 */
	public CsairPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MHANDLER_MISS_LOADINGVIEW = 1;
		MHANDLER_UPDATE_CAMERANAME = 2;
		MHANDLER_UPDATE_CAMERASPEED = 3;
		MHANDLER_UPDATE_BABYVIEW = 4;
		MHANDLER_UPDATE_QULITY_TIP = 5;
		MHANDLER_UPDATE_ENVIROMENT_TIP = 7;
		MHANDLER_UPDATE_QUILITY_TV = 8;
		MHANDLER_UPDATE_CONTROL_SCOLLVIEW = 6;
		MHANDLER_UPDATE_VIDEOSIZE = 11;
		MHANDLER_UPDATE_PANDIALOG = 20;
		MHANDLER_UPDATE_PWDDIALOG = 21;
		MHANDLER_UPDATE_54CAMELAYOUT = 10;
		MHANDLER_UPDATE_TAKEPIC_ANIMA = 12;
		MHANDLER_UPDATE_CALLBACK_TO_OTHER = 13;
		MHANDLER_CREATE_PWDDIALOG = 14;
		MHANDLER_CLOSE_34CONTROL = 15;
		MHANDLER_CLOSE_34CONTROL_VIEW = 16;
		MHANDLER_UPDATE_OLCCAMERA_VIEW = 17;
		MHANDLER_ATUO_HIND_TIP = 18;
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
		MHANDLER_UPDATE_C61SRENDER = 43;
		mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // MHANDLER_MISS_LOADINGVIEW

				if (isVrCameraView) {
					if (isPictureCameraView) {
						if (!myPictureCameraSurface.isShown()) {
							mPanoramaView.setVisibility(View.GONE);
							videoSurfaceView.setVisibility(View.GONE);
							myPictureCameraSurface.setVisibility(View.VISIBLE);
							if (fullscreenBtn.isShown()) {
								cruiseBtn.setVisibility(View.VISIBLE);
								picturesBtn.setVisibility(View.VISIBLE);
							}
						}
						if (!csair_video_pictures_surface.isShown()) {
							csair_video_panorama_surface.setVisibility(View.GONE);
							csair_video_videoSurface.setVisibility(View.GONE);
							csair_video_pictures_surface.setVisibility(View.VISIBLE);
						}
						cruiseBtn.setSelected(false);
					} else {
						if (!mPanoramaView.isShown()) {
							mPanoramaView.setVisibility(View.VISIBLE);
							videoSurfaceView.setVisibility(View.GONE);
							myPictureCameraSurface.setVisibility(View.GONE);
							if (fullscreenBtn.isShown()) {
								cruiseBtn.setVisibility(View.VISIBLE);
								picturesBtn.setVisibility(View.GONE);
							}
						}
						if (!csair_video_panorama_surface.isShown()) {
							csair_video_panorama_surface
									.setVisibility(View.VISIBLE);
							csair_video_videoSurface.setVisibility(View.GONE);
							csair_video_pictures_surface.setVisibility(View.GONE);
						}
						cruiseBtn.setSelected(true);
					}
				} else {
					if (!videoSurfaceView.isShown()) {
						videoSurfaceView.setVisibility(View.VISIBLE);
						mPanoramaView.setVisibility(View.GONE);
						myPictureCameraSurface.setVisibility(View.GONE);
						cruiseBtn.setVisibility(View.GONE);
						picturesBtn.setVisibility(View.GONE);
					}
					if (!csair_video_videoSurface.isShown()) {
						csair_video_videoSurface.setVisibility(View.VISIBLE);
						csair_video_panorama_surface.setVisibility(View.GONE);
						csair_video_pictures_surface.setVisibility(View.GONE);
					}
				}
				// The 500 ms gap is the only path from message 1 to message 39. Posting 39
				// directly would clear the loading view before the visibility changes above have
				// been laid out.
				mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE, 500);
				break;
			case 2: // MHANDLER_UPDATE_CAMERANAME
				LogTools.print("titleTv 1:"
						+ (String) msg.obj);
				csair_title_name.setText((String) msg.obj);
				break;
			case 3: // MHANDLER_UPDATE_CAMERASPEED
				// Speed text is updated only while visible, with the unit appended, for example
				// "120KB/s".
				if (speedTv.isShown())
					speedTv.setText((String) msg.obj + "KB/s");
				break;
			case 4: // MHANDLER_UPDATE_BABYVIEW
				// Background is reset to black each time, before the view is shown or hidden.
				environmentView.setBackgroundResource(R.color.black);
				environmentView.setVisibility((Boolean) msg.obj ? View.VISIBLE
						: View.GONE);
				break;
			case 5: // MHANDLER_UPDATE_QULITY_TIP
				boolean isShownSpeed = false;
				if (!isFullSecreen) {
					isShownSpeed = speedTv.isShown();
				} else {
					isShownSpeed = landView.findViewById(R.id.back_btn_land)
							.isShown();
				}
				// The resolution tip is shown only for 1080 lines or more, and only while the
				// speed text (portrait) or the landscape back button is on screen. Below 1080 the
				// text is not rewritten, so it may still hold an older value while invisible.
				if (mVideoQulityHeight >= 1080 && isShownSpeed)
					qulityTV.setVisibility(View.VISIBLE);
				else
					qulityTV.setVisibility(View.INVISIBLE);
				if (mVideoQulityHeight >= 1080)
					qulityTV.setText(mVideoQulity + "x" + mVideoQulityHeight
							+ "P");
				break;
			case 7: // MHANDLER_UPDATE_ENVIROMENT_TIP
				// Reads an untyped map keyed by Integer. Keys 2 and 3 must hold Strings, with key
				// 3 parseable as an integer, and key 4 must hold an Integer. Otherwise the casts
				// or Integer.valueOf throw on the UI thread.
				HashMap param = (HashMap) msg.obj;
				// The value at key 1 is concatenated, so it may be of any type. A missing key
				// shows "null°C".
				temperatureTv.setText(param.get(1)
						+ "\u00b0C");
				humidityTv.setText((String) param.get(2));
				electriTv.setText((String) param.get(3));
				setBabyIcon(
						Integer.valueOf((String) param.get(3)),
						(Integer) param.get(4));
				break;
			case 8: // MHANDLER_UPDATE_QUILITY_TV
				// arg1 is the selected stream mode. 1 highlights the qvga entry, 4 the lvga entry,
				// 100 the qvga_super entry (only when isSupper is true), and any other value falls
				// back to vga.
				int mPixel = msg.arg1;
				// Three branches by oemid: null, a case-insensitive match on "ACEL", and
				// everything else. A null oemid must be tested first because toUpperCase on null
				// would throw. Across all branches, exactly one label in each row ends in
				// theme_color_font and the rest are white.
				if (oemid == null) {

					// When isSupper is false the qvga_super labels are hidden. In that case a
					// value of 100 falls through to the vga default.
					if (isSupper) {
						tv_qvga_super.setVisibility(View.VISIBLE);
						tv_qvga_super2.setVisibility(View.VISIBLE);
						switch (mPixel) {
						case 1:
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							// selectQTV and selectQTV3 are the portrait and landscape copies of
							// the current-mode label. Both rows are updated together so switching
							// orientation shows the same choice.
							selectQTV.setText(getResources().getString(
									com.common.R.string.qvga));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.qvga));

							// qvgaSwitch mirrors the highlighted label and is printed in the log
							// line below.
							qvgaSwitch = QVGA_SWITCH.qvga;
							break;
						case 4:
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV.setText(getResources().getString(
									com.common.R.string.lvga));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.lvga));

							qvgaSwitch = QVGA_SWITCH.lvga;
							break;
						case 100:
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.theme_color_font));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.qvga_super));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.theme_color_font));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.qvga_super));

							qvgaSwitch = QVGA_SWITCH.qvga_super;
							break;
						default:
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.vga));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.vga));

							qvgaSwitch = QVGA_SWITCH.vga;
							break;
						}
					} else {
						tv_qvga_super.setVisibility(View.GONE);
						tv_qvga_super2.setVisibility(View.GONE);
						switch (mPixel) {
						case 1:
							tv_qvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.qvga));

							tv_qvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.qvga));

							qvgaSwitch = QVGA_SWITCH.qvga;
							break;
						case 4:
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV.setText(getResources().getString(
									com.common.R.string.lvga));

							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.lvga));

							qvgaSwitch = QVGA_SWITCH.lvga;
							break;
						default:
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.vga));

							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.vga));

							qvgaSwitch = QVGA_SWITCH.vga;
							break;
						}
					}
				} else if (oemid.toUpperCase().equals("ACEL")) {

					// In this branch the plain qvga labels are hidden whenever isSupper is true. A
					// value of 1 still updates qvgaSwitch and their colours, even though they are
					// not visible.
					if (isSupper) {
						tv_qvga.setVisibility(View.GONE);
						tv_qvga2.setVisibility(View.GONE);
					}

					if (isSupper) {
						tv_qvga_super.setVisibility(View.VISIBLE);
						tv_qvga_super2.setVisibility(View.VISIBLE);
						if (mPixel == 100) {
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.theme_color_font));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.qvga_super));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.theme_color_font));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.qvga_super));

							qvgaSwitch = QVGA_SWITCH.qvga_super;
						} else if (mPixel == 1) {
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.qvga));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.qvga));

							qvgaSwitch = QVGA_SWITCH.qvga;
						} else if (mPixel == 4) {
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV.setText(getResources().getString(
									com.common.R.string.lvga));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.lvga));

							qvgaSwitch = QVGA_SWITCH.lvga;
						} else {
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.vga));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.vga));

							qvgaSwitch = QVGA_SWITCH.vga;
						}
					} else {
						tv_qvga_super.setVisibility(View.GONE);
						tv_qvga_super2.setVisibility(View.GONE);
						if (mPixel == 1) {
							tv_qvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.qvga));

							tv_qvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.qvga));

							qvgaSwitch = QVGA_SWITCH.qvga;
						} else if (mPixel == 4) {
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV.setText(getResources().getString(
									com.common.R.string.lvga));

							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.lvga));

							qvgaSwitch = QVGA_SWITCH.lvga;
						} else {
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.vga));

							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.vga));

							qvgaSwitch = QVGA_SWITCH.vga;
						}
					}

				} else {

					if (isSupper) {
						tv_qvga_super.setVisibility(View.VISIBLE);
						tv_qvga_super2.setVisibility(View.VISIBLE);
						if (mPixel == 100) {
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.theme_color_font));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.qvga_super));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.theme_color_font));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.qvga_super));

							qvgaSwitch = QVGA_SWITCH.qvga_super;
						} else if (mPixel == 1) {
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.qvga));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.qvga));

							qvgaSwitch = QVGA_SWITCH.qvga;
						} else if (mPixel == 4) {
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV.setText(getResources().getString(
									com.common.R.string.lvga));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.lvga));

							qvgaSwitch = QVGA_SWITCH.lvga;
						} else {
							tv_qvga_super
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.vga));

							tv_qvga_super2
									.setTextColor(getResources().getColor(
											R.color.white));
							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.vga));

							qvgaSwitch = QVGA_SWITCH.vga;
						}
					} else {
						tv_qvga_super.setVisibility(View.GONE);
						tv_qvga_super2.setVisibility(View.GONE);
						if (mPixel == 1) {
							tv_qvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.qvga));

							tv_qvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.qvga));

							qvgaSwitch = QVGA_SWITCH.qvga;
						} else if (mPixel == 4) {
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV.setText(getResources().getString(
									com.common.R.string.lvga));

							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.lvga));

							qvgaSwitch = QVGA_SWITCH.lvga;
						} else {
							tv_qvga.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV.setText(getResources().getString(
									com.common.R.string.vga));

							tv_qvga2.setTextColor(getResources().getColor(
									R.color.white));
							tv_vga2.setTextColor(getResources().getColor(
									R.color.theme_color_font));
							tv_lvga2.setTextColor(getResources().getColor(
									R.color.white));
							selectQTV3.setText(getResources().getString(
									com.common.R.string.vga));

							qvgaSwitch = QVGA_SWITCH.vga;
						}
					}
				}

				LogTools.debug("csair", "Livestream：mHandler MHANDLER_UPDATE_QUILITY_TV -------video---------" + "isSupper="
						+ isSupper + ", mPixelCurrent=" + mPixelCurrent + ", qvgaSwitch=" + qvgaSwitch);

				break;
			case 6: // MHANDLER_UPDATE_CONTROL_SCOLLVIEW
				mControlScrollLayout.smoothScrollTo(0, 0);
				break;
			case 10: // MHANDLER_UPDATE_54CAMELAYOUT
				// 按摄像机类型显示控制按钮
				takeLightBtn.setVisibility(View.GONE);
				takeSirenBtn.setVisibility(View.GONE);
				// is54CameraView selects the control set. 2 shows no pan, speak or listen
				// controls; 5 shows speak and listen, plus pan unless the view is panoramic; 6
				// shows listen, siren and light; 7 shows all except pan; 3 shows pan only; 1 shows
				// pan, listen, siren and light; any other value shows speak and listen without
				// pan.
				if (is54CameraView == 2) {
					takePanBnt.setVisibility(View.GONE);
					// isPan is always set before panViewCtl runs, so that call sees the new value.
					isPan = false;
					panViewCtl();
					takeSpeakBtn.setVisibility(View.GONE);
					takeSpeakBtnView.setVisibility(View.GONE);
					takeListenBtn.setVisibility(View.GONE);
					guideView.setVisibility(View.GONE);
				} else if (is54CameraView == 5) {
					if (isVrCameraView) {
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						panViewCtl();
					} else {
						takePanBnt.setVisibility(View.VISIBLE);
						isPan = true;
						panViewCtl();
					}
					takeSpeakBtn.setVisibility(View.VISIBLE);
					takeSpeakBtnView.setVisibility(View.VISIBLE);
					takeListenBtn.setVisibility(View.VISIBLE);
				} else if (is54CameraView == 6) {
					takePanBnt.setVisibility(View.GONE);
					isPan = false;
					panViewCtl();
					takeSpeakBtn.setVisibility(View.GONE);
					takeSpeakBtnView.setVisibility(View.GONE);
					takeListenBtn.setVisibility(View.VISIBLE);
					takeSirenBtn.setVisibility(View.VISIBLE);
					takeLightBtn.setVisibility(View.VISIBLE);
				} else if (is54CameraView == 7) {
					takePanBnt.setVisibility(View.GONE);
					isPan = false;
					panViewCtl();
					takeSpeakBtn.setVisibility(View.VISIBLE);
					takeSpeakBtnView.setVisibility(View.VISIBLE);
					takeListenBtn.setVisibility(View.VISIBLE);
					takeLightBtn.setVisibility(View.VISIBLE);
					takeSirenBtn.setVisibility(View.VISIBLE);
				} else if (is54CameraView == 3) {
					takePanBnt.setVisibility(View.VISIBLE);
					isPan = true;
					panViewCtl();
					takeSpeakBtn.setVisibility(View.GONE);
					takeSpeakBtnView.setVisibility(View.GONE);
					takeListenBtn.setVisibility(View.GONE);
				} else if (is54CameraView == 1) {
					takePanBnt.setVisibility(View.VISIBLE);
					isPan = true;
					panViewCtl();
					takeSpeakBtn.setVisibility(View.GONE);
					takeSpeakBtnView.setVisibility(View.GONE);
					takeListenBtn.setVisibility(View.VISIBLE);
					takeSirenBtn.setVisibility(View.VISIBLE);
					takeLightBtn.setVisibility(View.VISIBLE);
				} else {
					takeSpeakBtn.setVisibility(View.VISIBLE);
					takeSpeakBtnView.setVisibility(View.VISIBLE);
					takeListenBtn.setVisibility(View.VISIBLE);
					takePanBnt.setVisibility(View.GONE);
					isPan = false;
					panViewCtl();
				}
				break;
			case 11: // MHANDLER_UPDATE_VIDEOSIZE

				// dialogMaginTop is measured only while it is below 100. The first real
				// measurement is kept, and an early pass where the views are not yet laid out
				// (height and bottom near 0) gets a second chance further down.
				if (dialogMaginTop < 100)
					dialogMaginTop = videoView.getHeight()
							+ topView.getBottom();

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView
						.getLayoutParams();
				// 宽度按屏幕满宽，高度按比例计算
				if (msg.arg2 <= 0 && !isFullSecreen) {
					if (!isVrCameraView) {
						// Uses a 640:360 (16:9) aspect ratio. For example, a 1080-pixel-wide
						// screen gives 1080 * 360 / 640 = 607 pixels of height. The multiply comes
						// before the integer divide so precision is not lost.
						msg.arg2 = AppUtils.getWidth(getContext()) * (360)
								/ 640;
					} else
						msg.arg2 = screenHeight / 2;
				}
				params.height = msg.arg2;
				mVideoHeight = msg.arg2;

				videoView.setLayoutParams(params);

				// Second attempt at the margin, this time measured from csair_video, in case the
				// first view still had no height.
				if (dialogMaginTop < 100)
					dialogMaginTop = csair_video.getHeight()
							+ topView.getBottom();

				LinearLayout.LayoutParams csair_videoView_lp = (LinearLayout.LayoutParams) csair_video
						.getLayoutParams();
				// csair_video is always set to half the screen height, whatever arg2 or the camera
				// type is.
				csair_videoView_lp.height = screenHeight / 2;
				csair_video.setLayoutParams(csair_videoView_lp);

				videoSurfaceView.setBackgroundDrawable(null);
				csair_video_videoSurface.setBackgroundDrawable(null);
				// After resizing, the control scroll view is sent back to the top so it does not
				// stay scrolled past the new layout.
				mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
				break;
			case 17: // MHANDLER_UPDATE_OLCCAMERA_VIEW
				videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
				csair_video_videoSurface.setBackgroundDrawable((Drawable) msg.obj);
				break;
			case 12: // MHANDLER_UPDATE_TAKEPIC_ANIMA
				takePicAnimation.setVisibility(View.VISIBLE);
				// The flash animation is built once, fading from 0 to 0.5 alpha over 500 ms, and
				// then reused. Its listener is tied to takePicAnimation.
				if (flashAnimation == null) {
					flashAnimation = new AlphaAnimation(0.0f, 0.5f);
					flashAnimation
							.setAnimationListener(new animationLinstenr(
									takePicAnimation));
					flashAnimation.setDuration(500);
					flashAnimation.setRepeatCount(0);
				}
				takePicAnimation.startAnimation(flashAnimation);
				break;
			case 42: // MHANDLER_UPDATE_SINGLE
				if (play_monile_icon != null && play_monile_opetator != null) {
					if (rl_operator != null) {
						rl_operator.setVisibility(View.VISIBLE);
					}

					// Signal strings "0" to "5" pick matching icons. Anything else, including
					// values above "5", shows the level-0 icon.
					if (signl.equals("0")) {
						play_monile_icon
								.setImageResource(R.drawable.fg_icon0);
					} else if (signl.equals("1")) {
						play_monile_icon
								.setImageResource(R.drawable.fg_icon1);
					} else if (signl.equals("2")) {
						play_monile_icon
								.setImageResource(R.drawable.fg_icon2);
					} else if (signl.equals("3")) {
						play_monile_icon
								.setImageResource(R.drawable.fg_icon3);
					} else if (signl.equals("4")) {
						play_monile_icon
								.setImageResource(R.drawable.fg_icon4);
					} else if (signl.equals("5")) {
						play_monile_icon
								.setImageResource(R.drawable.fg_icon5);
					} else {
						play_monile_icon
								.setImageResource(R.drawable.fg_icon0);
					}

					// Operator codes 1, 2, 3 and 99 set the carrier label. Any other code leaves
					// the previous text.
					if (operator.equals("1")) {
						play_monile_opetator.setText(getResources().getString(
								com.common.R.string.chian_mobile));
					} else if (operator.equals("2")) {
						play_monile_opetator.setText(getResources().getString(
								com.common.R.string.chian_unicom));
					} else if (operator.equals("3")) {
						play_monile_opetator.setText(getResources().getString(
								com.common.R.string.chian_telecom));
					} else if (operator.equals("99")) {
						play_monile_opetator.setText(getResources().getString(
								com.common.R.string.chian_nomobile));
					}
				}
				break;
			case 20: // MHANDLER_UPDATE_PANDIALOG
				// Both pan views are refreshed only if they exist and are on screen. The preset
				// view is updated for the current did in every case.
				if (mTakePanDialog != null && mTakePanDialog.isShowing()) {
					mTakePanDialog.notifyDataSetChanged();
				}

				if (mTakePanView != null && mTakePanView.isShown()) {
					mTakePanView.notifyDataSetChanged();
				}
				updatePresetView(did);
				break;
			case 21: // MHANDLER_UPDATE_PWDDIALOG
				showWrongPwdDialog((Boolean) msg.obj);
				break;
			case 14: // MHANDLER_CREATE_PWDDIALOG
				// The control scroll view gets at least the full width of this view before the
				// password dialog is created.
				findViewById(R.id.control_hscrollview).setMinimumWidth(
						getWidth());
				createPedDialog();
				break;
			case 15: // MHANDLER_CLOSE_34CONTROL
				mViewCallBack.controlC34(msg.arg1, msg.arg2);
				break;
			case 16: // MHANDLER_CLOSE_34CONTROL_VIEW
				// The landscape control strip is shown if any of focus, enlarge or zoom-multiple
				// is supported. The "new" layout is used when zoom-multiple is supported, and the
				// "old" one otherwise.
				landView.findViewById(R.id.c34_control).setVisibility(
						isCameraFocusView || isCameraEnlargeView
								|| isCameraZoomMul ? View.VISIBLE
								: View.GONE);
				if (isCameraZoomMul) {
					landView.findViewById(R.id.c34_control_left_old)
							.setVisibility(View.GONE);
					landView.findViewById(R.id.c34_control_right_old)
							.setVisibility(View.GONE);
					// In the new layout the left group exists only for focus or enlarge.
					// Zoom-multiple alone shows just the right group.
					if (!isCameraFocusView && !isCameraEnlargeView) {
						landView.findViewById(R.id.c34_control_left_new)
								.setVisibility(View.GONE);
					} else {
						landView.findViewById(R.id.c34_control_left_new)
								.setVisibility(View.VISIBLE);
					}
					landView.findViewById(R.id.zoom_icon).setVisibility(
							isCameraEnlargeView ? View.VISIBLE : View.GONE);
					landView.findViewById(R.id.no_zoom_icon).setVisibility(
							isCameraEnlargeView ? View.VISIBLE : View.GONE);
					landView.findViewById(R.id.focus_icon).setVisibility(
							isCameraFocusView ? View.VISIBLE : View.GONE);
					landView.findViewById(R.id.no_focus_icon).setVisibility(
							isCameraFocusView ? View.VISIBLE : View.GONE);

					// zoom
					landView.findViewById(R.id.c34_control_right_new)
							.setVisibility(View.VISIBLE);
					landView.findViewById(R.id.zoom4_icon).setVisibility(
							isCameraZoomMul ? View.VISIBLE : View.GONE);
					landView.findViewById(R.id.zoom3_icon).setVisibility(
							isCameraZoomMul ? View.VISIBLE : View.GONE);
					landView.findViewById(R.id.zoom2_icon).setVisibility(
							isCameraZoomMul ? View.VISIBLE : View.GONE);
					landView.findViewById(R.id.zoom1_icon).setVisibility(
							isCameraZoomMul ? View.VISIBLE : View.GONE);

					// zoomMulCmd values 21 to 24 select the 1x to 4x zoom state and mark that icon
					// as pressed. Any other value leaves zoomMultiple and the icons unchanged.
					if (zoomMulCmd == 24) {
						zoomMultiple = ZOOM_MULTIPLE.fourMul;
						((ImageView) landView.findViewById(R.id.zoom4_icon))
								.setImageResource(R.drawable.zoom_4x_down);
					} else if (zoomMulCmd == 23) {
						zoomMultiple = ZOOM_MULTIPLE.threeMul;
						((ImageView) landView.findViewById(R.id.zoom3_icon))
								.setImageResource(R.drawable.zoom_3x_down);
					} else if (zoomMulCmd == 22) {
						zoomMultiple = ZOOM_MULTIPLE.twoMul;
						((ImageView) landView.findViewById(R.id.zoom2_icon))
								.setImageResource(R.drawable.zoom_2x_down);
					} else if (zoomMulCmd == 21) {
						zoomMultiple = ZOOM_MULTIPLE.oneMul;
						((ImageView) landView.findViewById(R.id.zoom1_icon))
								.setImageResource(R.drawable.zoom_1x_down);
					}

				} else {
					landView.findViewById(R.id.c34_control_left_new)
							.setVisibility(View.GONE);
					landView.findViewById(R.id.c34_control_right_new)
							.setVisibility(View.GONE);
					if (isCameraFocusView) {
						landView.findViewById(R.id.c34_control_left_old)
								.setVisibility(View.VISIBLE);
					} else {
						landView.findViewById(R.id.c34_control_left_old)
								.setVisibility(View.GONE);
					}
					landView.findViewById(R.id.focus_icon_old).setVisibility(
							isCameraFocusView ? View.VISIBLE : View.GONE);
					landView.findViewById(R.id.no_focus_icon_old)
							.setVisibility(
									isCameraFocusView ? View.VISIBLE
											: View.GONE);
					if (isCameraEnlargeView) {
						landView.findViewById(R.id.c34_control_right_old)
								.setVisibility(View.VISIBLE);
					} else {
						landView.findViewById(R.id.c34_control_right_old)
								.setVisibility(View.GONE);
					}
					landView.findViewById(R.id.zoom_icon_old).setVisibility(
							isCameraEnlargeView ? View.VISIBLE : View.GONE);
					landView.findViewById(R.id.no_zoom_icon_old)
							.setVisibility(
									isCameraEnlargeView ? View.VISIBLE
											: View.GONE);
				}
				break;
			case 18: // MHANDLER_ATUO_HIND_TIP
				showVideoViewTips(false);
				break;
			case 19: // MHANDLER_UPDATE_VIEW_STATUS
				// Listening is restarted only when the listen button is both on screen and still
				// selected from before.
				if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
					listenIcon.setVisibility(View.VISIBLE);
					((AnimationDrawable) listenIcon.getBackground()).start();
					mViewCallBack.takeListen(true);
				}
				break;

			case 22: // MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
				// The privacy cover is drawn opaque black whenever it is toggled, so the video is
				// fully hidden while it is shown.
				isShowPrivacy = (Boolean) msg.obj;
				privacyView.setVisibility(isShowPrivacy ? View.VISIBLE
						: View.GONE);
				privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
				break;

			case 23: // MHANDLER_UPDATE_POWER_VIEW_STATUS
				// The battery is drawn only when power is reported and powerValue is within 0 to
				// 100. The initial -1 hides nothing and shows nothing.
				if (isPower && powerValue >= 0 && powerValue <= 100) {
					power_layout.setVisibility(View.VISIBLE);
					// Status 1 uses the powerIcon set and shows camera_power_in. Every other
					// status uses powerIconNo. Each set splits 0 to 100 into five bands of about
					// 20, so 55 maps to index 2.
					if (powerStatus == 1) {
						camera_power_in.setVisibility(View.VISIBLE);
						if (powerValue >= 0 && powerValue <= 20) {
							Drawable drawable = getResources().getDrawable(
									powerIcon[0]);
							camera_power.setCompoundDrawablesWithIntrinsicBounds(
									drawable, null, null, null);
						} else if (powerValue >= 21 && powerValue <= 40) {
							Drawable drawable = getResources().getDrawable(
									powerIcon[1]);
							camera_power.setCompoundDrawablesWithIntrinsicBounds(
									drawable, null, null, null);
						} else if (powerValue >= 41 && powerValue <= 60) {
							Drawable drawable = getResources().getDrawable(
									powerIcon[2]);
							camera_power.setCompoundDrawablesWithIntrinsicBounds(
									drawable, null, null, null);
						} else if (powerValue >= 61 && powerValue <= 80) {
							Drawable drawable = getResources().getDrawable(
									powerIcon[3]);
							camera_power.setCompoundDrawablesWithIntrinsicBounds(
									drawable, null, null, null);
						} else if (powerValue >= 81 && powerValue <= 100) {
							Drawable drawable = getResources().getDrawable(
									powerIcon[4]);
							camera_power.setCompoundDrawablesWithIntrinsicBounds(
									drawable, null, null, null);
						}
						// Text becomes, for example, " 55%". The leading space separates it from
						// the left drawable.
						camera_power.setText(" " + powerValue + "%");
					} else {
						camera_power_in.setVisibility(View.GONE);
						if (powerValue >= 0 && powerValue <= 20) {
							Drawable drawable = getResources().getDrawable(
									powerIconNo[0]);
							camera_power.setCompoundDrawablesWithIntrinsicBounds(
									drawable, null, null, null);
						} else if (powerValue >= 21 && powerValue <= 40) {
							Drawable drawable = getResources().getDrawable(
									powerIconNo[1]);
							camera_power.setCompoundDrawablesWithIntrinsicBounds(
									drawable, null, null, null);
						} else if (powerValue >= 41 && powerValue <= 60) {
							Drawable drawable = getResources().getDrawable(
									powerIconNo[2]);
							camera_power.setCompoundDrawablesWithIntrinsicBounds(
									drawable, null, null, null);
						} else if (powerValue >= 61 && powerValue <= 80) {
							Drawable drawable = getResources().getDrawable(
									powerIconNo[3]);
							camera_power.setCompoundDrawablesWithIntrinsicBounds(
									drawable, null, null, null);
						} else if (powerValue >= 81 && powerValue <= 100) {
							Drawable drawable = getResources().getDrawable(
									powerIconNo[4]);
							camera_power.setCompoundDrawablesWithIntrinsicBounds(
									drawable, null, null, null);
						}
						camera_power.setText(" " + powerValue + "%");
					}

				}
				break;

			case 24: // MHANDLER_UPDATE_PRIVACY_VIEW
				// On non-C64s views this only hides the privacy cover. On C64s views the current
				// state is kept.
				if (!isC64sView) {
					privacyView.setVisibility(View.GONE);
				}
				break;

			case 25: // MHANDLER_UPDATE_HRON_VIEW
				takeSpeakBtn.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE
						: View.GONE);
				takeSpeakBtnView
						.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE
								: View.GONE);
				break;

			case 26: // MHANDLER_UPDATE_MIC_VIEW
				takeListenBtn.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE
						: View.GONE);
				// Type 4 with both speak and listen hidden is downgraded to type 2, so a later
				// layout pass treats the camera as having no audio controls.
				if (is54CameraView == 4
						&& takeListenBtn.getVisibility() == View.GONE
						&& takeSpeakBtn.getVisibility() == View.GONE) {
					is54CameraView = 2;
					guideView.setVisibility(View.GONE);
				}
				break;

			case 27: // MHANDLER_UPDATE_TFCARD_VIEW
				findViewById(R.id.tfcard_btn).setVisibility(
						((Boolean) msg.obj).booleanValue() ? View.VISIBLE
								: View.GONE);
				// When pushVideoType is true, only the tfcard_btn found by id follows the flag.
				// tfcard_btn1 keeps its current state.
				if (! pushVideoType)
					tfcard_btn1
							.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE
									: View.GONE);

				break;

			case 28: // MHANDLER_UPDATE_YUN_VIEW
				findViewById(R.id.yun_btn).setVisibility(
						((Boolean) msg.obj).booleanValue() ? View.VISIBLE
								: View.GONE);
				// Same rule for the cloud button: with pushVideoType true, yun_btn1 is not
				// touched.
				if (! pushVideoType)
					yun_btn1.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE
							: View.GONE);

				if (findViewById(R.id.tfcard_btn).getVisibility() == View.GONE
						&& findViewById(R.id.yun_btn).getVisibility() == View.GONE) {
				}
				break;

			case 29: // MHANDLER_UPDATE_SPEAK_BUTTON_IC
				// cancelEcho selects the speak icon variant. The icon is applied as the top
				// drawable of the speak button.
				Drawable drawable = cancelEcho ? getResources().getDrawable(
						R.drawable.cameraplay_speak) : getResources()
						.getDrawable(R.drawable.cameraplay_speak_type2);
				((Button) findViewById(R.id.take_speak_btn))
						.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
								null, null);
				break;

			case 30: // MHANDLER_UPDATE_LIGHT_VIEW
				// This message can only hide the light button, never show it. Case 37 sets it in
				// both directions.
				if (takeLightBtn.getVisibility() == View.VISIBLE
						&& !(Boolean) msg.obj) {
					takeLightBtn.setVisibility(View.GONE);
				}
				break;

			case 31: // MHANDLER_UPDATE_LASER_BUTTON
				initLaser();
				// The laser state is passed to the pan view only while it is shown. mTakePanView
				// must not be null here.
				if (mTakePanView.isShown()) {

					mTakePanView.setOpenLaser(isOpenLaser);
				}
				break;
			case 32: // MHANDLER_UPDATE_LASER_INIT
				panViewCtl();
				initLaser();
				initRoute();
				break;
			case 33: // MHANDLER_UPDATE_SHARE_CAMERA

				camera_share.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE : View.GONE);
				break;

			case 35: // MHANDLER_UPDATE_CIRCLE_PAN
				panViewCtl();
				break;

			case 36: // MHANDLER_UPDATE_HUMAN
				if (speedTv.isShown()) {
					showHuman(true);
				}
				break;

			case 37: // MHANDLER_UPDATE_LIGHT
				takeLightBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE
						: View.GONE);

				break;

			case 38: // MHANDLER_UPDATE_SIREN
				takeSirenBtn.setVisibility((Boolean) msg.obj ? View.VISIBLE
						: View.GONE);

				break;

			case 39: // MHANDLER_MISS_LOADINGVIEW_GONE
				csair_shadow_bottom.setVisibility(View.VISIBLE);
				// While playing, the loading indicator is turned off, and the record view is shown
				// if it is not already displayed.
				if (isPlay()) {
					csairLoadingVisi(false, false);
					if (!isRecordDisplay()) {
						csairRecordVisi(true);
					}
				}				
				// The live-state setup below runs only while the loading view is still shown. A
				// repeated message 39 after loading has finished therefore does not restart the
				// listen check, the guide view or the pan, laser and route setup.
				if (loadingView.isShown()) {
					loadingAnimation.stop();
					loadingView.setVisibility(View.GONE);
					cameraStutaTV.setVisibility(View.GONE);
					isLiving = true;
					// Keeps the quality index that was in effect when playback first went live, so
					// later selections can be compared against it.
					oldSelectIndex = selectIndex;
					// Re-runs the listen-button check once live. Listening resumes only if the
					// button was left selected.
					mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
					initGuideView();

					// isLoaded becomes true here, after the loading view is gone. The pan, laser
					// and route setup that follow can rely on playback being live.
					isLoaded = true;
					panViewCtl();
					initLaser();
					initRoute();
				}
				break;

			case 40: // MHANDLER_UPDATE_CAMERA_STATUS
				// Only status 20 changes the status text. Other status codes leave the label as it
				// is.
				if (msg.arg1 == 20) {
					cameraStutaTV.setVisibility(View.VISIBLE);
					cameraStutaTV.setText(getResources().getString(
							com.common.R.string.overwatch));
				}
				break;
			case 41: // MHANDLER_UPDATE_VIEW_LISTEN_STATUS
				if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
					listenIcon.setVisibility(View.VISIBLE);
					// The background may not be an AnimationDrawable, so the cast is guarded here.
					// Case 19 does the same start without this guard.
					try {
						((AnimationDrawable) listenIcon.getBackground()).start();
					} catch (Exception e) {
						// 背景不是动画时忽略
					}
					mViewCallBack.takeListen(true);
				}
				break;
			case 43: // MHANDLER_UPDATE_C61SRENDER

				if (csair_camera_pictures_btn != null) {
					csair_camera_pictures_btn.setSelected(true);
					// The button is selected just before being read, so the renderer always
					// receives view type 4 here.
					mFisheyeC61SRenderer.SetDrawViewType(csair_camera_pictures_btn.isSelected() ? 4 : 0);
				}

				break;
			}
		}

		};
		changeLand = false;
		isFisher = false;
		isLoaded = false;
		isOpenPresetView = false;
		quilityInit = false;
		// A fresh Timer is created per view. SEARCHTIMES counts up from 0 toward SEARCHTIMES_SUM
		// (60).
		rebootTimer = new Timer();
		SEARCHTIMES_SUM = 60;
		SEARCHTIMES = 0;
		clickChnageTime = 0L;
		// Language is initialised from the context before the view keeps that context.
		LocaleUtils.initLan(context);
		this.context = context;
	}

}
