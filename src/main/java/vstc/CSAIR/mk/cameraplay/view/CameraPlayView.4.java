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

/**
 * Live-play view for one camera. All UI changes go through mHandler so callers on other threads
 * post a message id instead of touching views directly.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
	private String did;
	protected View takePicAnimation, topView, guideView, loadingView, landView,
			videoView, takeSpeakBtnView, environmentView, listenIcon, privacyView;
	private TakePanDialog mTakePanDialog;
	protected Button takePanBnt, takeLightBtn, takeSirenBtn, takeSpeakBtn, takeListenBtn;
	protected TextView titleTv, temperatureTv, humidityTv, electriTv, speedTv, qulityTV,
	tv_qvga2, tv_vga2, tv_lvga2, tv_qvga_super2, selectQTV, selectQTV3, cameraStutaTV, camera_power;
	private TextView tv_qvga, tv_vga, tv_lvga, tv_qvga_super, play_monile_opetator;
	protected AnimationDrawable loadingAnimation;
	protected ScrollView mControlScrollLayout;
	private MyCameraPlayVideoSurface videoSurfaceView;
	private MyPictureCameraSurface myPictureCameraSurface;
	private MyPanoramaCameraVideoSurface mPanoramaView;
	private ImageView camera_share, yun_btn1, tfcard_btn1, yun_btn, play_monile_icon;
	private Animation flashAnimation;
	protected int selectIndex, mVideoHeight, mVideoQulity, is54CameraView = 2, mVideoQulityHeight,
			oldSelectIndex = 0, dialogMaginTop = 0;

	protected boolean isVrCameraView = false, isLiving = false, isPictureCameraView = false,
			cancelEcho = false, isC64sView = false, isShowPrivacy = false,
			isFullSecreen = false, isOpenLaser = false, mPixelCurrent = false,
			isCameraFocusView = false, isCameraZoomMul = false, isCameraEnlargeView = false, isSupper = false,
			isPower = false, isPan = false, pushVideoType = false;

	private Button cruiseBtn, picturesBtn; 
	private ImageView fullscreenBtn, camera_power_in;
	private RelativeLayout rl_operator;

	protected TakePanView mTakePanView;
	protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
	private int  powerValue = -1, powerStatus = -1, zoomMulCmd = -1;
	private String oemid = "";
	private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;
	private RelativeLayout power_layout;

	private int[] powerIconNo = {R.drawable.power1, R.drawable.power2, R.drawable.power3, R.drawable.power4, R.drawable.power5};
	private int[] powerIcon = {R.drawable.power_in1, R.drawable.power_in2, R.drawable.power_in3, R.drawable.power_in4, R.drawable.power_in5};

	private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;

	private String signl="0", operator="1";
	private final int MHANDLER_MISS_LOADINGVIEW, MHANDLER_UPDATE_CAMERANAME, MHANDLER_UPDATE_CAMERASPEED,
			MHANDLER_UPDATE_BABYVIEW,
			MHANDLER_UPDATE_QULITY_TIP,
			MHANDLER_UPDATE_ENVIROMENT_TIP,
			MHANDLER_UPDATE_QUILITY_TV, MHANDLER_UPDATE_CONTROL_SCOLLVIEW;
	protected final int MHANDLER_UPDATE_VIDEOSIZE;
	private final int MHANDLER_UPDATE_PANDIALOG,
			MHANDLER_UPDATE_PWDDIALOG,
			MHANDLER_UPDATE_54CAMELAYOUT,
			MHANDLER_UPDATE_TAKEPIC_ANIMA,
			MHANDLER_UPDATE_CALLBACK_TO_OTHER,
			MHANDLER_CREATE_PWDDIALOG,
			MHANDLER_CLOSE_34CONTROL,
			MHANDLER_CLOSE_34CONTROL_VIEW,
			MHANDLER_UPDATE_OLCCAMERA_VIEW,
			MHANDLER_ATUO_HIND_TIP;
	protected Handler mHandler;

	public CameraPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
		// The switch below matches literal ids, not the MHANDLER_* fields, so changing a value in
		// this constructor does not reroute a case. Each case carries the id it stands for in a
		// trailing comment.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 12: // MHANDLER_UPDATE_TAKEPIC_ANIMA
					// The flash animation is built once and reused. Its listener is bound to
					// takePicAnimation, so replacing that view needs a new animation.
					takePicAnimation.setVisibility(View.VISIBLE);
					if (flashAnimation == null) {
						flashAnimation = new AlphaAnimation(0.0f, 0.5f);
						flashAnimation.setAnimationListener(new animationLinstenr(takePicAnimation));
						flashAnimation.setDuration(500);
						flashAnimation.setRepeatCount(0);
					}
					takePicAnimation.startAnimation(flashAnimation);
					break;
				case 18: // MHANDLER_ATUO_HIND_TIP

					showVideoViewTips(false);
					break;

				case 1: // MHANDLER_MISS_LOADINGVIEW
					if(isVrCameraView) {
						// On a VR camera, the picture surface and the panorama surface are
						// mutually exclusive. cruiseBtn's selected state records which one is
						// active: false means picture, true means panorama.
						if(isPictureCameraView) {
							if(!myPictureCameraSurface.isShown()) {
								mPanoramaView.setVisibility(View.GONE);
								videoSurfaceView.setVisibility(View.GONE);
								myPictureCameraSurface.setVisibility(View.VISIBLE);
								// The cruise and pictures buttons are only revealed while
								// fullscreenBtn is on screen.
								if(fullscreenBtn.isShown()) {
									cruiseBtn.setVisibility(View.VISIBLE);
									picturesBtn.setVisibility(View.VISIBLE);
								}
							}
							cruiseBtn.setSelected(false);
						} else {
							if(!mPanoramaView.isShown()) {
								mPanoramaView.setVisibility(View.VISIBLE);
								videoSurfaceView.setVisibility(View.GONE);
								myPictureCameraSurface.setVisibility(View.GONE);
								if(fullscreenBtn.isShown()) {
									cruiseBtn.setVisibility(View.VISIBLE);
									picturesBtn.setVisibility(View.GONE);
								}
							}
							cruiseBtn.setSelected(true);
						}

					} else {
						if(!videoSurfaceView.isShown()) {
							videoSurfaceView.setVisibility(View.VISIBLE);
							mPanoramaView.setVisibility(View.GONE);
							myPictureCameraSurface.setVisibility(View.GONE);
							cruiseBtn.setVisibility(View.GONE);
							picturesBtn.setVisibility(View.GONE);
						}
					}
					// Surface visibility is switched first, and the loading view is hidden 200 ms
					// later in case 39, so the newly shown surface is in place before the spinner
					// goes away.
					mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE, 200);
					break;
				case 39: // MHANDLER_MISS_LOADINGVIEW_GONE
					// The isShown check makes this run once per load. A second message 39 after
					// the loading view is gone does not start the guide, laser or route setup
					// again.
					if (loadingView.isShown()) {
						loadingAnimation.stop();
						loadingView.setVisibility(View.GONE);
						cameraStutaTV.setVisibility(View.GONE);
						isLiving = true;
						// The current quality index is stored as the baseline once the stream is
						// live.
						oldSelectIndex = selectIndex;
						// The listen-button state is posted as a message rather than applied
						// inline, so it runs after this load completes.
						mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
						initGuideView();
						isLoaded = true;
						panViewCtl();
						initLaser();
						initRoute();
					}
					break;
				case 35: // MHANDLER_UPDATE_CIRCLE_PAN
					panViewCtl();
					break;
				case 37: // MHANDLER_UPDATE_LIGHT
					// msg.obj must be a Boolean for this case and the other visibility cases. A
					// null or a different type throws here on the UI thread.
					takeLightBtn.setVisibility((Boolean)msg.obj ? View.VISIBLE : View.GONE);
					break;
				case 38: // MHANDLER_UPDATE_SIREN
					takeSirenBtn.setVisibility((Boolean)msg.obj ? View.VISIBLE : View.GONE);
					break;
				case 36: // MHANDLER_UPDATE_HUMAN
					if(speedTv.isShown()) {
						showHuman(true);
					}
					break;
				case 32: // MHANDLER_UPDATE_LASER_INIT
					panViewCtl();
					initLaser();
					initRoute();
					break;
				case 40: // MHANDLER_UPDATE_CAMERA_STATUS
					// Only status 20 changes the label. Any other arg1 leaves cameraStutaTV as it
					// is.
					if(msg.arg1 == 20) {
						cameraStutaTV.setVisibility(View.VISIBLE);
						cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
					} 
					break;
				case 31: // MHANDLER_UPDATE_LASER_BUTTON
					initLaser();
					if(mTakePanView.isShown()) {
						mTakePanView.setOpenLaser(isOpenLaser);
					}
					break;
				case 30: // MHANDLER_UPDATE_LIGHT_VIEW
					if(takeLightBtn.getVisibility() == View.VISIBLE) {
						// This case can hide the light button but never shows it.
						if(!(Boolean)msg.obj) {
							takeLightBtn.setVisibility(View.GONE);
						}
					}
					break;
				case 26: // MHANDLER_UPDATE_MIC_VIEW
					takeListenBtn.setVisibility(((Boolean)msg.obj) ? View.VISIBLE : View.GONE);
					// When both the mic and speak buttons are gone on a type-4 layout, the layout
					// falls back to type 2 and the guide is hidden.
					if(is54CameraView == 4 && takeListenBtn.getVisibility() == View.GONE && takeSpeakBtn.getVisibility() == View.GONE) {
						is54CameraView = 2;
						guideView.setVisibility(View.GONE);
					}
					break;
				case 25: // MHANDLER_UPDATE_HRON_VIEW
					takeSpeakBtn.setVisibility(((Boolean)msg.obj) ? View.VISIBLE : View.GONE);
					takeSpeakBtnView.setVisibility(((Boolean)msg.obj) ? View.VISIBLE : View.GONE);
					break;
				case 24: // MHANDLER_UPDATE_PRIVACY_VIEW
					if(!isC64sView) {
						privacyView.setVisibility(View.GONE);
					}
					break;
				case 33: // MHANDLER_UPDATE_SHARE_CAMERA
					camera_share.setVisibility(((Boolean)msg.obj) ? View.VISIBLE : View.GONE);
					break;
				case 23: // MHANDLER_UPDATE_POWER_VIEW_STATUS
					// The battery badge is drawn only for values from 0 to 100. Anything outside
					// that range, including the initial -1, leaves the badge untouched. The icon
					// index is the value in steps of 20: 0–20 maps to icon 0 and 81–100 to icon 4,
					// so 55 uses index 2.
					if(isPower && powerValue >= 0 && powerValue <= 100) {
						power_layout.setVisibility(VISIBLE);
						// A powerStatus of 1 selects the powerIcon set and shows camera_power_in.
						// Every other status uses powerIconNo and hides it.
						if(powerStatus == 1) {
							camera_power_in.setVisibility(VISIBLE);
							if(powerValue >= 0 && powerValue <= 20) {
								Drawable myimage = getResources().getDrawable(powerIcon[0]); 
								camera_power.setCompoundDrawablesWithIntrinsicBounds(myimage, null, null, null);
							} else if(powerValue >= 21 && powerValue <= 40) {
								Drawable myimage = getResources().getDrawable(powerIcon[1]); 
								camera_power.setCompoundDrawablesWithIntrinsicBounds(myimage, null, null, null);
							} else if(powerValue >= 41 && powerValue <= 60) {
								Drawable myimage = getResources().getDrawable(powerIcon[2]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(myimage, null, null, null);
							} else if(powerValue >= 61 && powerValue <= 80) {
								Drawable myimage = getResources().getDrawable(powerIcon[3]); 
								camera_power.setCompoundDrawablesWithIntrinsicBounds(myimage, null, null, null);
							} else if(powerValue >= 81 && powerValue <= 100) {
								Drawable myimage = getResources().getDrawable(powerIcon[4]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(myimage, null, null, null);
							}
							// The value is printed with a leading space to separate it from the
							// icon, so 55 shows as " 55%".
							camera_power.setText(" " + powerValue + "%");
						} else {
							camera_power_in.setVisibility(View.GONE);
							if(powerValue >= 0 && powerValue <= 20) {
								Drawable myimage = getResources().getDrawable(powerIconNo[0]); 
								camera_power.setCompoundDrawablesWithIntrinsicBounds(myimage, null, null, null);
							} else if(powerValue >= 21 && powerValue <= 40) {
								Drawable myimage = getResources().getDrawable(powerIconNo[1]); 
								camera_power.setCompoundDrawablesWithIntrinsicBounds(myimage, null, null, null);
							} else if(powerValue >= 41 && powerValue <= 60) {
								Drawable myimage = getResources().getDrawable(powerIconNo[2]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(myimage, null, null, null);
							} else if(powerValue >= 61 && powerValue <= 80) {
								Drawable myimage = getResources().getDrawable(powerIconNo[3]); 
								camera_power.setCompoundDrawablesWithIntrinsicBounds(myimage, null, null, null);
							} else if(powerValue >= 81 && powerValue <= 100) {
								Drawable myimage = getResources().getDrawable(powerIconNo[4]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(myimage, null, null, null);
							}
							camera_power.setText(" " + powerValue + "%");
						}
					}
					break;
				case 22: // MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
					isShowPrivacy = (Boolean)msg.obj;
					privacyView.setVisibility(isShowPrivacy ? View.VISIBLE : View.GONE);
					// The background is reset to opaque black on every update, whether the view is
					// being shown or hidden.
					privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
					break;
				case 28: // MHANDLER_UPDATE_YUN_VIEW
					findViewById(R.id.yun_btn).setVisibility(((Boolean)msg.obj)?View.VISIBLE:View.GONE);
					// When pushVideoType is set, only the main yun_btn follows msg.obj; the
					// secondary yun_btn1 is left alone.
					if(!pushVideoType) {
						yun_btn1.setVisibility(((Boolean)msg.obj)?View.VISIBLE:View.GONE);
					}
					if(findViewById(R.id.tfcard_btn).getVisibility() == View.GONE) {
						findViewById(R.id.yun_btn).getVisibility();
					}
					break;
				case 27: // MHANDLER_UPDATE_TFCARD_VIEW
					findViewById(R.id.tfcard_btn).setVisibility(((Boolean)msg.obj)?View.VISIBLE:View.GONE);
					if(!pushVideoType) {
						tfcard_btn1.setVisibility(((Boolean)msg.obj)?View.VISIBLE:View.GONE);
					}
					break;
				case 29: // MHANDLER_UPDATE_SPEAK_BUTTON_IC
					// The drawable is set in the top slot even though the variable is named
					// drawableLeft.
					Drawable drawableLeft = cancelEcho ? getResources().getDrawable(R.drawable.cameraplay_speak)
							: getResources().getDrawable(R.drawable.cameraplay_speak_type2);
					Button button = (Button) findViewById(R.id.take_speak_btn);
					button.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
					break;
				case 5: // MHANDLER_UPDATE_QULITY_TIP
					// In portrait the tip follows speedTv's visibility. In fullscreen it follows
					// the landscape back button instead.
					boolean isSelect = !isFullSecreen ? speedTv.isShown() : landView.findViewById(R.id.back_btn_land).isShown();
					// The label appears only when the height is at least 1080. For example, a
					// width of 1920 and a height of 1080 shows "1920x1080P".
					if(mVideoQulityHeight>=1080&&isSelect) {
						qulityTV.setVisibility(VISIBLE);
					} else {
						qulityTV.setVisibility(View.INVISIBLE);
					}
					if(mVideoQulityHeight>=1080) {
						qulityTV.setText(mVideoQulity + "x" + mVideoQulityHeight + "P");
					}
					break;
				case 2: // MHANDLER_UPDATE_CAMERANAME
					LogTools.print("titleTv 1:"+(String) msg.obj);
					titleTv.setText((String) msg.obj);
					titleTv.setVisibility(View.VISIBLE);
					break;
				case 3: // MHANDLER_UPDATE_CAMERASPEED
					if (speedTv.isShown())
						speedTv.setText((String) msg.obj + "KB/s");
					break;
				case 7: // MHANDLER_UPDATE_ENVIROMENT_TIP
					@SuppressWarnings("unchecked")
					HashMap<Integer, Object> enviroment = (HashMap<Integer, Object>) msg.obj;

					// Keys 1, 2 and 3 hold temperature, humidity and electricity. Keys 2 and 3
					// must be Strings. Key 3 must also parse as an integer, and key 4 must be an
					// Integer, or the cast or parse throws.
					temperatureTv.setText(enviroment.get(1) + "°C");
					humidityTv.setText((String) enviroment.get(2));
					electriTv.setText((String) enviroment.get(3));

					setBabyIcon(Integer.valueOf((String) enviroment.get(3)), (Integer) enviroment.get(4));
					break;
				case 4: // MHANDLER_UPDATE_BABYVIEW
					environmentView.setBackgroundResource(R.color.black);
					environmentView.setVisibility(((Boolean)msg.obj)?View.VISIBLE:View.GONE);
					break;
				case 6: // MHANDLER_UPDATE_CONTROL_SCOLLVIEW
					mControlScrollLayout.smoothScrollTo(0, 0);
					break;
				case 10: // MHANDLER_UPDATE_54CAMELAYOUT
					// show only the controls this camera type supports
					takeLightBtn.setVisibility(View.GONE);
					takeSirenBtn.setVisibility(View.GONE);
					if(is54CameraView == 2) {
						// isPan is always set before panViewCtl runs, because panViewCtl reads the
						// flag.
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						panViewCtl();
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.GONE);
						guideView.setVisibility(View.GONE);
					} else if(is54CameraView == 5) {
						if(isVrCameraView) {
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
					} else if(is54CameraView == 6) {
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						panViewCtl();
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takeSirenBtn.setVisibility(View.VISIBLE);
						takeLightBtn.setVisibility(View.VISIBLE);
					} else if(is54CameraView == 7) {
						takePanBnt.setVisibility(View.GONE);
						isPan = false;
						panViewCtl();
						takeSpeakBtn.setVisibility(View.VISIBLE);
						takeSpeakBtnView.setVisibility(View.VISIBLE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takeLightBtn.setVisibility(View.VISIBLE);
						takeSirenBtn.setVisibility(View.VISIBLE);
					} else if(is54CameraView == 3) {
						takePanBnt.setVisibility(View.VISIBLE);
						isPan = true;
						panViewCtl();
						takeSpeakBtn.setVisibility(View.GONE);
						takeSpeakBtnView.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.GONE);
					} else if(is54CameraView == 1) {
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
					// The dialog offset is computed once, on the first update where it is still
					// below 100. Later updates keep the stored value.
					if(dialogMaginTop < 100) {
						dialogMaginTop = videoView.getHeight() + topView.getBottom();
					}
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
					// When arg2 is not positive and the view is not fullscreen, a default height
					// is used. For a normal camera it is a 16:9 height from the screen width, so
					// 1080 px wide gives 1080*360/640 = 607. A VR camera gets half of screenHeight
					// instead.
					if(msg.arg2 <= 0 && !isFullSecreen) {
						if(!isVrCameraView) {
							msg.arg2 = AppUtils.getWidth(getContext()) * 360 / 640;
						} else {
							msg.arg2 = screenHeight / 2;
						}
					}
					layoutParams.height = msg.arg2;
					mVideoHeight = msg.arg2;
					videoView.setLayoutParams(layoutParams);
					videoSurfaceView.setBackgroundDrawable(null);
					// The control strip scrolls back to the top after every resize.
					mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
					break;
				case 14: // MHANDLER_CREATE_PWDDIALOG
					// The scroll row is widened to this view's width before the password dialog is
					// built.
					findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
					createPedDialog();
					break;
				case 21: // MHANDLER_UPDATE_PWDDIALOG
					showWrongPwdDialog((Boolean) msg.obj);
					break;
				case 20: // MHANDLER_UPDATE_PANDIALOG
					// Both the dialog and the inline pan view are refreshed, but each only while
					// it is showing.
					if( mTakePanDialog != null && mTakePanDialog.isShowing()){
						mTakePanDialog.notifyDataSetChanged();
					}
					if(mTakePanView != null && mTakePanView.isShown()){
						mTakePanView.notifyDataSetChanged();
					}

					updatePresetView(did);
					
					break;
				case 41: // MHANDLER_UPDATE_VIEW_LISTEN_STATUS
					if(takeListenBtn.isShown()&&takeListenBtn.isSelected()){
						listenIcon.setVisibility(View.VISIBLE);
						// Case 41 guards the cast to AnimationDrawable. Case 19 does the same cast
						// unguarded, so a background of another type throws there.
						try {
							((AnimationDrawable)listenIcon.getBackground()).start();
						} catch (Exception e) {}
						mViewCallBack.takeListen(true);
					}
					break;
				case 19: // MHANDLER_UPDATE_VIEW_STATUS
					if(takeListenBtn.isShown()&&takeListenBtn.isSelected()){
						listenIcon.setVisibility(View.VISIBLE);
						((AnimationDrawable)listenIcon.getBackground()).start();
						mViewCallBack.takeListen(true);
					}
					break;
				case 17: // MHANDLER_UPDATE_OLCCAMERA_VIEW
					videoSurfaceView.setBackgroundDrawable((Drawable)msg.obj);
					break;
				case 15: // MHANDLER_CLOSE_34CONTROL
					mViewCallBack.controlC34(msg.arg1, msg.arg2);
					break;
				case 16: // MHANDLER_CLOSE_34CONTROL_VIEW

					// The c34 panel is shown if any of focus, enlarge or zoom-multiple is
					// supported. With zoom-multiple it uses the "new" layout; otherwise it uses
					// the "old" one.
					landView.findViewById(R.id.c34_control).setVisibility(isCameraFocusView || isCameraEnlargeView || isCameraZoomMul ? View.VISIBLE : View.GONE);
					if(isCameraZoomMul) {
						landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
						landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
						if(isCameraFocusView || isCameraEnlargeView) {
							landView.findViewById(R.id.c34_control_left_new).setVisibility(View.VISIBLE);
						} else {
							landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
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
						// Command ids 21 to 24 select the 1x to 4x zoom levels and highlight the
						// matching icon. Any other zoomMulCmd, including the initial -1, leaves
						// zoomMultiple and the icons unchanged.
						if(zoomMulCmd == 24) {
							zoomMultiple = ZOOM_MULTIPLE.fourMul;
							((ImageView)landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_down);
						} else if(zoomMulCmd == 23) {
							zoomMultiple = ZOOM_MULTIPLE.threeMul;
							((ImageView)landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_down);
						} else if(zoomMulCmd == 22) {
							zoomMultiple = ZOOM_MULTIPLE.twoMul;
							((ImageView)landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_down);
						} else if(zoomMulCmd == 21) {
							zoomMultiple = ZOOM_MULTIPLE.oneMul;
							((ImageView)landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_down);
						}
					} else {
						landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
						landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
						if(isCameraFocusView) {
							landView.findViewById(R.id.c34_control_left_old).setVisibility(View.VISIBLE);
						} else {
							landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
						}
						landView.findViewById(R.id.focus_icon_old).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
						landView.findViewById(R.id.no_focus_icon_old).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
						if(isCameraEnlargeView) {
							landView.findViewById(R.id.c34_control_right_old).setVisibility(View.VISIBLE);
						} else {
							landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
						}
						landView.findViewById(R.id.zoom_icon_old).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
						landView.findViewById(R.id.no_zoom_icon_old).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
					}
					break;
				case 42: // MHANDLER_UPDATE_SINGLE
					// The signal and operator views may not be present in every layout, so this
					// does nothing when they are null. A signal level from "0" to "5" picks the
					// icon, and any other value shows the level-0 icon.
					if(play_monile_icon !=null && play_monile_opetator !=null){
						if (rl_operator!=null){
							rl_operator.setVisibility(View.VISIBLE);
						}
						if(signl.equals("0")){
							play_monile_icon.setImageResource(R.drawable.fg_icon0);
						}else if(signl.equals("1")){
							play_monile_icon.setImageResource(R.drawable.fg_icon1);
						}else if(signl.equals("2")){
							play_monile_icon.setImageResource(R.drawable.fg_icon2);
						}else if(signl.equals("3")){
							play_monile_icon.setImageResource(R.drawable.fg_icon3);
						}else if(signl.equals("4")){
							play_monile_icon.setImageResource(R.drawable.fg_icon4);
						}else if(signl.equals("5")){
							play_monile_icon.setImageResource(R.drawable.fg_icon5);
						}else{
							play_monile_icon.setImageResource(R.drawable.fg_icon0);
						}
						// An operator code outside 1, 2, 3 and 99 leaves the previous text in
						// place.
						if(operator.equals("1")){
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_mobile));
						}else if(operator.equals("2")){
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_unicom));
						}else if(operator.equals("3")){
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_telecom));
						}else if(operator.equals("99")){
							play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_nomobile));
						}
					}
					break;
				case 8: // MHANDLER_UPDATE_QUILITY_TV
					int mode = msg.arg1;
					// The ACEL check upper-cases oemid first, so it matches regardless of case,
					// and the QVGA entries are hidden only when super mode is available. When
					// isSupper is false they stay as they are.
					if(oemid != null && oemid.toUpperCase().equals("ACEL") && isSupper) {
						tv_qvga.setVisibility(View.GONE);
						tv_qvga2.setVisibility(View.GONE);
					}
					if(isSupper){
						tv_qvga_super.setVisibility(View.VISIBLE);
						tv_qvga_super2.setVisibility(View.VISIBLE);
						// Mode 100 means super and mode 1 means QVGA. Mode 4 means LVGA, and any
						// other mode is treated as VGA. Both sets of labels, tv_* and tv_*2, are
						// kept in step, and qvgaSwitch records the selection.
						if (mode == 100) {//super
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
						}  else if (mode == 1) {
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
						} else if (mode == 4) {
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
					}else {
						// Without super mode, the super entries are hidden and mode 100 falls
						// through to VGA.
						tv_qvga_super.setVisibility(View.GONE);
						tv_qvga_super2.setVisibility(View.GONE);
						if (mode == 1) {
							tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_vga.setTextColor(getResources().getColor(R.color.white));
							tv_lvga.setTextColor(getResources().getColor(R.color.white));
							selectQTV.setText(getResources().getString(com.common.R.string.qvga));
							
							tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
							tv_vga2.setTextColor(getResources().getColor(R.color.white));
							tv_lvga2.setTextColor(getResources().getColor(R.color.white));
							selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
							qvgaSwitch = QVGA_SWITCH.qvga;
						} else if (mode == 4) {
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

					LogTools.debug("play","Livestream\uff1amHandler MHANDLER_UPDATE_QUILITY_TV -------video---------"+ "isSupper=" + isSupper + ", mPixelCurrent=" + mPixelCurrent +", qvgaSwitch=" +String.valueOf(qvgaSwitch));
					break;
				default:
					break;
				}
			}
		};
		// The fields below are assigned only after mHandler exists. They are reset here, so a new
		// view starts unloaded with zeroed search counters.
		changeLand = false;
		isFisher = false;
		isLoaded = false;
		isOpenPresetView = false;
		quilityInit = false;
		rebootTimer = new Timer();
		SEARCHTIMES_SUM = 60;
		SEARCHTIMES = 0;
		clickChnageTime = 0L;
		LocaleUtils.initLan(context);
		this.context = context;
	}
	
}
