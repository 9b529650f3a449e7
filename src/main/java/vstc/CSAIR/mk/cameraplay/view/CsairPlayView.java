/*
 * Runs a camera live-play screen. Frames, status and capability flags arrive through the
 * ICameraPlayView methods and are shown in three places: a portrait layout, a landscape layer
 * (landView) and a flight-record panel. Many setters only store a flag and post a numbered message
 * to mHandler. The handleMessage built in the two- and three-argument constructors then does the
 * view work on the thread that created the handler. moveHandler turns surface gestures into pan
 * commands, and onInitializeView binds nearly every view field, so most other methods need it to
 * have run first.
 */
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
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import com.common.util.AppUtils;
import com.common.util.LocaleUtils;
import java.util.HashMap;
import vstc.CSAIR.utils.LogTools;
import android.os.Message;
import android.util.AttributeSet;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import vstc.CSAIR.utils.ThreadUtils;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Toast;
import com.common.util.MySharedPreferenceUtil;
import fule.com.mydatapicker.DatePickerManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import vstc.CSAIR.mvp.helper.CloudCacheManager;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import com.common.content.ContentCommon;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import java.util.List;
import java.util.Map;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.able.ExitLoginCallBack;
import android.view.Display;
import android.view.Window;
import java.text.SimpleDateFormat;
import vstc.CSAIR.utils.WifiUtils;

/**
 * 主要是摄像机在线视频类
 */
/**
 * This part holds the click handling for the play screen's buttons, in both landscape
 * and portrait layouts.
 */
public class CsairPlayView extends AbsBaseView implements ICameraPlayView,View.OnClickListener,TakeSpeakDialog.TakeSpeakDialogCallBack ,AdapterView.OnItemClickListener{
	// Ticks once a second while the camera reboots and advances the progress bar.
	
	
	/**
	 * Advances the reboot progress by one step per tick; shows the done icon
	 * after 60 steps and stops the reboot once past 61.
	 */
	class RebootTimerTask extends TimerTask {
		@Override
		public void run() {
			// The count is bumped on the timer thread, while the branch below reads it later on
			// the UI thread, so the value it sees may already be past the one this tick set.
			// This runs on the Timer thread while the UI work is posted to the main thread. The
			// counter can therefore advance again before the previous post has run.
			SEARCHTIMES++;
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
			// Incremented on the timer thread but read on the UI thread inside the posted
			// runnable, so the value shown may already be ahead of the tick that posted it.
					// Progress runs 1..60 as the tick count, so text shows "60%" at most; tick 61
					// swaps the bar for the done icon, and any tick above 61 calls stopReboot.
					// Steps 1 to 60 map straight to percent, e.g. the 30th tick shows "30%" with
					// the bar at 30.
					// SEARCHTIMES climbs by one per tick. Ticks 1 to 60 show it as both the bar
					// value and the percentage, so the bar reads 60% after 60 seconds and never
					// shows 100%.
					if (SEARCHTIMES <= 60) {
						imib_progress_progress.setProgress(SEARCHTIMES);
						imib_progress_tv2.setText((SEARCHTIMES) + "%");
					} else if (SEARCHTIMES > 61) {
						// A tick count of 62 or more lands here. The whole progress overlay is
						// hidden and this task is cancelled, while rebootTimer itself stays alive
						// for the next startReboot. With one tick a second, the done icon shown on
						// tick 61 stays on screen for about one second before this branch removes
						// it.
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
	 * Builds the quality-switch confirmation dialog. changeLandQuilityTv opens it when a super or
	 * qvga choice needs confirming, after it has already stored the request in qvgaSwitchBackup.
	 * On confirmation this callback replays that stored request with HasDialog false, so the
	 * dialog branch is skipped and the labels and saved quality are committed. It then starts the
	 * reboot progress bar through startReboot.
	 */
	private void initQuilityTv() {
		mSwitchDialog = new SwitchDialog(getContext());
		mSwitchDialog.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int type, int object) {
				// Only type 2 is acted on. For it, object values 0 through 4 all lead to the same
				// commit-then-reboot steps. Any other object value, or any other type, leaves the
				// quality labels, qvgaSwitch and the progress bar untouched.
				if (type == 2) {
					switch (object) {
					case 1:
					case 0:
						changeLandQuilityTv(qvgaSwitchBackup, false);
						startReboot();
						break;
					case 3:
					case 2:
						changeLandQuilityTv(qvgaSwitchBackup, false);
						startReboot();
						break;
					case 4:
						changeLandQuilityTv(qvgaSwitchBackup, false);
						startReboot();
						break;
					default:
						break;
					}
				}
			}
		});
	};
	
	
	private final int SEARCHTIMES_SUM;
	/**
	 * Tick counter for the reboot progress bar, read and bumped by RebootTimerTask. startReboot
	 * resets it to 0, and startTime resets it as well. Starting the Wi-Fi check while a reboot is
	 * counting therefore restarts the bar's count from zero.
	 */
	protected int  SEARCHTIMES;
	protected TextView qulityTV, nameTv;
	private Chronometer timer;

	private PlayProgressBar imib_progress_progress;
	protected ImageView imib_progress_iv;
	private TextView imib_progress_tv2;

	protected int mVideoHeight2;
	private RelativeLayout rl_video_switch;

	/**
	 * Applies a quality chosen from either picker. It stores the request in qvgaSwitchBackup and
	 * returns if it equals the current qvgaSwitch. Otherwise it recolours both label sets (tv_* in
	 * landscape, tv_*2 in portrait), sets both selected-quality texts and reports a code to
	 * saveQulity. For example, with vga current, mPixelCurrent false and a click on super, only
	 * the dialog is shown, with type 0 (1 if isHumanMotion), and qvgaSwitch stays vga until the
	 * dialog's callback replays the choice.
	 */
	private void changeLandQuilityTv(QVGA_SWITCH andQvga, boolean HasDialog) {
		LocaleUtils.initLan(getContext());
		// The request is stored before the equality check and before any dialog opens. The
		// SwitchDialog callback replays qvgaSwitchBackup, not the clicked value, so the dialog
		// depends on this write having already happened.
		qvgaSwitchBackup = andQvga;
		LogTools.debug("csair", "Livestream：isSupper=" + isSupper + ", mPixelCurrent=" + mPixelCurrent
				+ ", qvgaSwitch=" + qvgaSwitch + "--->qvgaSwitchBackup=" + qvgaSwitchBackup);
		if (qvgaSwitch == qvgaSwitchBackup) {
			return;
		}
		// Super needs confirming when mPixelCurrent is false, and qvga needs it when mPixelCurrent
		// is true. vga and lvga are applied at once and never open the dialog. Dialog types are 0
		// or 1 for super and 2 or 3 for qvga, using the higher one when isHumanMotion is set.
		if (qvgaSwitchBackup == QVGA_SWITCH.qvga_super) {
			if (!mPixelCurrent && HasDialog) {
				mSwitchDialog.showDialog(isHumanMotion ? 1 : 0);
			} else {
				qvgaSwitch = qvgaSwitchBackup;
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
				// Saved codes are 100 for super, 1 for qvga, 2 for vga and 4 for lvga. The handler
				// for message 8 recognises 100, 1 and 4 and treats any other value as vga. A saved
				// 2 therefore reads back as vga through that fallback, not through its own case.
				if (mViewCallBack != null) {
					mViewCallBack.saveQulity(100);
				}
			}
		} else if (qvgaSwitchBackup == QVGA_SWITCH.qvga) {
			if (mPixelCurrent && HasDialog) {
				mSwitchDialog.showDialog(isHumanMotion ? 3 : 2);
			} else {
				qvgaSwitch = qvgaSwitchBackup;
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
				if (mViewCallBack != null) {
					mViewCallBack.saveQulity(1);
				}
			}
		} else if (qvgaSwitchBackup == QVGA_SWITCH.vga) {
			qvgaSwitch = qvgaSwitchBackup;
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
			if (mViewCallBack != null) {
				mViewCallBack.saveQulity(2);
			}
		} else if (qvgaSwitchBackup == QVGA_SWITCH.lvga) {
			qvgaSwitch = qvgaSwitchBackup;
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
			if (mViewCallBack != null) {
				mViewCallBack.saveQulity(4);
			}
		}
	}

	protected View shadowBottom,shadowTop;
	private ImageView fullscreenBtn;
	private Button picturesBtn;
	private MyCameraPlayVideoSurface videoSurfaceView;// 视频显示的surfaceview
	protected int selectIndex;
	private ImageView tfcard_btn1;
	private ImageView yun_btn;
	private ImageView yun_btn1;
	private Button csair_camera_pictures_btn;
	protected View topView;
	protected Timer rebootTimer;
	private long clickChnageTime;

	private Handler moveHandler;
	protected int mVideoQulityHeight;
	protected View listenIcon;
	private Animation flashAnimation;
	private boolean quilityInit;

	protected TextView cameraStutaTV;// 状态提示
	protected TextView selectQTV3;
	private TextView tv_qvga;
	private TextView tv_vga;
	private TextView tv_lvga;
	private TextView tv_qvga_super;
	protected TextView tv_qvga2;
	protected TextView tv_vga2;
	protected TextView tv_lvga2;
	protected TextView tv_qvga_super2;
	protected int mVideoHeight;
	private boolean isOpenPresetView;
	private boolean changeLand;

	/**
	 * Shows or hides the pan circle control and sizes it. In normal mode the area is as wide as
	 * the screen, with a height from CircleTouchView.areaHeightCalculation. The small inner circle
	 * size computed next is used to rescale the laser, route and phone icons. In push mode the
	 * height is not known until layout, so a one-shot layout listener measures it from on-screen
	 * positions instead.
	 */
	private void circleShow(boolean show) {
		if (show) {
			pan_circle_layout.setVisibility(View.VISIBLE);
			if (!pushVideoType) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pan_circle_layout.getLayoutParams();
				layoutParams.width = screenWidth;
				layoutParams.height = CircleTouchView.areaHeightCalculation(getContext(), screenWidth, 0);
				pan_circle_layout.setLayoutParams(layoutParams);
				mCircleTouchView.requestOnLayout(screenWidth, 0);
				int[] ints = CircleTouchView.areaSmallCalculation(getContext(), screenWidth, 0);
				smallCircleWidth = ints[0];
				smallCircleHeight = ints[1];
				initLaser();
				initRoute();
				iv_phone.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight));
			} else {
				// The listener removes itself on its first call. Each circleShow(true) in push
				// mode therefore measures exactly once, on the next layout pass.
				pan_circle_crl_yun_tf.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						pan_circle_crl_yun_tf.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						int[] location = new int[2];
						pan_circle_crl_yun_tf.getLocationOnScreen(location);
						int x = location[0];
						int y = location[1];
						// tempTopCircle is the screen y of the lower edge of the cloud/TF row.
						// tempBottomCircle, set in cameraFunctionShow, is the top of the function
						// area. Their difference is the height given to the circle. For example, a
						// row ending at y=700 and a function area starting at y=1300 give a
						// 600-pixel circle area.
						tempTopCircle = y + pan_circle_crl_yun_tf.getHeight();
						// After a landscape switch has set changeLand, the next pass reuses the
						// bounds stored earlier, clears the flag and skips the fresh comparison.
						// It relays the circle out only when bottomCircle, topCircle and
						// screenWidth are all non-zero.
						if (changeLand) {
							changeLand = false;
							if (bottomCircle != 0 && topCircle != 0 && screenWidth != 0) {
								mCircleTouchView.requestOnLayoutPush(screenWidth, (bottomCircle - topCircle));
								int[] ints = CircleTouchView.areaSmallCalculationPush(getContext(), screenWidth, (bottomCircle - topCircle));
								smallCircleWidth = ints[0];
								smallCircleHeight = ints[1];
								initLaser();
								initRoute();
								iv_phone.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight));
							}
						} else {
							// Outside that case, the circle is re-laid out only when a measured
							// bound has changed and both new bounds are non-zero. The new values
							// then become the stored bounds for later passes.
							if (tempBottomCircle != bottomCircle || tempTopCircle != topCircle) {
								if (tempBottomCircle != 0 && tempTopCircle != 0 && screenWidth != 0) {
									bottomCircle = tempBottomCircle;
									topCircle = tempTopCircle;
									mCircleTouchView.requestOnLayoutPush(screenWidth, (bottomCircle - topCircle));
									int[] ints = CircleTouchView.areaSmallCalculationPush(getContext(), screenWidth, (bottomCircle - topCircle));
									smallCircleWidth = ints[0];
									smallCircleHeight = ints[1];
									initLaser();
									initRoute();
									iv_phone.setImageDrawable(CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight));
								}
							}
						}
					}
				});
			}
		} else {
			pan_circle_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * relase passes null here. After that, every callback-guarded path in this class becomes a
	 * no-op.
	 */
	@Override
	public void setICameraPlayViewCallBack(ICameraPlayView.ICameraPlayViewCallBack ICameraPlayViewCallBack) {
		this.mViewCallBack = ICameraPlayViewCallBack;
	}
	/** 下部布局 */
	private RelativeLayout csair_shadow_bottom;
	private DevControlAdapter  mDevControlAdapter;
	private TextView csair_camera_status_tv;
	private MyPictureCameraSurface myPictureCameraSurface;//多画面id
	protected Button takePhotoBtn;
	private RelativeLayout csair_loading_layout;
	protected int mVideoQulity;
	private TextView csair_title_name;
	private RelativeLayout csair_title_back;
	private Button cruiseBtn;
	private HorizontalListView devContolView;
	private TextView play_monile_opetator;
	private LinearLayout cameraplay_c38s_land_layout;
	private TextView csair_info_time;//航班时间
	protected int bottomCircle = 0;
	protected int smallCircleWidth = 0;
	protected int smallCircleHeight = 0;
	/**
	 * Directions whose continuous move has been started, in the order up, down, left, right. When
	 * the circle reports no direction, a stop is sent only for the flagged ones, and then all four
	 * flags are cleared.
	 */
	private boolean[] panCtl = new boolean[4];
	protected int heightVideo = 0;
	private CircleTouchView mCircleTouchView;

	/**
	 * Shows or hides the function area. Showing also records the screen y of its top edge in
	 * tempBottomCircle after the next layout. circleShow uses that value as the lower bound of the
	 * push-mode circle area.
	 */
	protected void cameraFunctionShow(boolean show) {
		if (show) {
			cameraFunctionView.setVisibility(View.VISIBLE);
			cameraFunctionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					cameraFunctionView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					int[] location = new int[2];
					cameraFunctionView.getLocationOnScreen(location);
					int x = location[0];
					int y = location[1];
					tempBottomCircle = y;
				}
			});
		} else {
			cameraFunctionView.setVisibility(View.GONE);
		}
	}
	private TakeRouteDialog mTakeRouteDialog;
	private RebootTimerTask mRebootTimerTask;
	private ImageView guideNext;
	private RelativeLayout rl_csair_info_cover;

	/**
	 * Shows or hides the overlay controls on the video, picking the portrait or landscape set by
	 * isFullSecreen. In both sets the quality label is visible only for video heights of 1080 and
	 * above, and otherwise INVISIBLE, which keeps its space. The landscape branch also switches
	 * the system UI between the visible and fullscreen flags. Message 18 calls this with false to
	 * auto-hide, and taps on the video toggle it through moveHandler code 21.
	 */
	private void showVideoViewTips(boolean isShow) {
		if (!isFullSecreen) {
			if (isShow) {

				speedTv.setVisibility(View.VISIBLE);
				showHuman(true);
				fullscreenBtn.setVisibility(View.VISIBLE);
				if(mVideoQulityHeight >= 1080){
					qulityTV.setVisibility(View.VISIBLE);
				}else{
					qulityTV.setVisibility(View.INVISIBLE);
				}
				// Cruise appears only for a VR camera, and the multi-picture button only for a
				// picture camera. Each is GONE otherwise, so the two can be visible together only
				// for a VR picture camera.
				cruiseBtn.setVisibility(isVrCameraView ? View.VISIBLE : View.GONE);
				picturesBtn.setVisibility(isPictureCameraView ? View.VISIBLE : View.GONE);

				if (nameTv != null)
					nameTv.setVisibility(View.VISIBLE);
				shadowTop.setVisibility(View.VISIBLE);
				shadowBottom.setVisibility(View.VISIBLE);
			} else {
				speedTv.setVisibility(View.GONE);
				qulityTV.setVisibility(View.GONE);
				cruiseBtn.setVisibility(View.GONE);
				picturesBtn.setVisibility(View.GONE);
				showHuman(false);
				fullscreenBtn.setVisibility(View.GONE);
				if (nameTv != null)
					nameTv.setVisibility(View.GONE);
				shadowTop.setVisibility(View.GONE);
				shadowBottom.setVisibility(View.GONE);
				// Hiding also closes the portrait quality picker. Showing never reopens it, so a
				// picker left open is dismissed by the next hide.
				rl_video_switch_vertical.setVisibility(View.GONE);
			}
		} else {
			if (isShow) {
				landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(
						View.VISIBLE);
				if(mVideoQulityHeight >= 1080){
					qulityTV.setVisibility(View.VISIBLE);
				}else{
					qulityTV.setVisibility(View.INVISIBLE);
				}
				
				landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(View.VISIBLE);
				landView.findViewById(R.id.cameraplay_control_land_layout)
						.setVisibility(View.VISIBLE);
				landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(
						View.VISIBLE);
				landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(
						View.VISIBLE);
				showHuman(true);
				landView.findViewById(R.id.c34_control).setVisibility(View.GONE);
				// The c38s landscape strip is shown only for laser cameras when the overlay
				// appears, but it is always hidden when the overlay goes away.
				if (isLaser) {
					cameraplay_c38s_land_layout.setVisibility(View.VISIBLE);
				}
				setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

			} else {
				landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(
						View.GONE);
				landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(View.GONE);
				landView.findViewById(R.id.cameraplay_control_land_layout)
						.setVisibility(View.GONE);
				landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(
						View.GONE);
				landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(
						View.GONE);
				showHuman(false);
				cameraplay_c38s_land_layout.setVisibility(View.GONE);
				// When the overlay is hidden, c34_control stays on screen if any of the focus,
				// enlarge or zoom-multiple capabilities is set, so those controls stay reachable.
				// Showing the overlay hides it, because the full landscape controls are then back.
				if (isCameraFocusView || isCameraEnlargeView || isCameraZoomMul) {
					landView.findViewById(R.id.c34_control).setVisibility(View.VISIBLE);
				}
				setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
		}
	}
	
	
	// ---------------------------TakeSpeakDialog--------------------------------//
	@Override
	public void speakDialogcancel() {
		this.takeSpeakBtn.setSelected(false);
		if (!isFullSecreen && takeListenBtn.isSelected()) {
			mViewCallBack.takeListen(true);
			listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
		} else {
			mViewCallBack.takeListen(false);
			listenIcon.setVisibility(View.GONE);
			if (((AnimationDrawable) listenIcon.getBackground()).isRunning()) {
				((AnimationDrawable) listenIcon.getBackground()).stop();
				((AnimationDrawable) listenIcon.getBackground())
						.selectDrawable(0);
			}
		}
	}

	@Override
	public void startSpeakTouch() {
		// Hold-to-talk start. It shows the speak animation, then turns listening off before
		// turning speaking on with mode 0. The click-to-talk path used with cancelEcho passes mode
		// 1 instead.
		listenIcon.setVisibility(View.VISIBLE);
		listenIcon.setBackgroundResource(R.drawable.cameraplay_speak_bg);
		((AnimationDrawable) listenIcon.getBackground()).start();
		if (mViewCallBack != null) {
			mViewCallBack.takeListen(false);
			mViewCallBack.takeSpeak(true,0);
		}
	}

	@Override
	public void stopSpeakTouch() {
		// Hold-to-talk end. It restores the listen animation, stops speaking, and resumes
		// listening only in portrait. In landscape, the listen animation therefore runs while
		// takeListen is not sent again.
		if (((AnimationDrawable) listenIcon.getBackground()).isRunning())
			((AnimationDrawable) listenIcon.getBackground()).stop();
		listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
		((AnimationDrawable) listenIcon.getBackground()).start();
		if (mViewCallBack != null) {
			mViewCallBack.takeSpeak(false,0);
			if (!isFullSecreen)
				mViewCallBack.takeListen(true);
		}
	}
	private MyGridView otherCamera;
	private OtherCameraAdapter mOtherCameraAdapter;
	private Dialog reInputPwdDialog;
	private CsairRecordErrorDialog mCsairRecordErrorDialog;
	private TipsCsairInfoDialog mTipsCsairInfoDialog;
	protected AnimationDrawable loadingAnimation;

	private AlertNoticeDialog mAlertNoticeDialog;
	private TakeSpeakDialog mTakeSpeakDialog;
	//C34s视频大小更改
	protected TextView selectQTV;

	private Dialog dateDialog;
	private AnimationDrawable animationDrawable;
	private RelativeLayout power_layout;

	/**
	 * Shows the human-tracking icon only when tracking is supported, switched on, and
	 * mPixelCurrent is false. While humanStatus is true it plays the mc_human animation; otherwise
	 * it shows a static icon. Hiding stops and drops that animation. runOnUiThread runs at once
	 * when already on the main thread and posts otherwise, so calls from either thread end in the
	 * same view state.
	 */
	private void showHuman(boolean isShow) {
		LogTools.print("showHuman:" + isShow);
		if (isShow) {
			if (isHuman && humanOpen && !mPixelCurrent) {
				camera_human_btn.setVisibility(View.VISIBLE);
				if (humanStatus) {
					camera_human_btn.setBackgroundResource(R.drawable.mc_human);
					animationDrawable = (AnimationDrawable) camera_human_btn
							.getBackground();
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (animationDrawable != null) {
								animationDrawable.start();
							}
						}
					});
				} else {
					camera_human_btn
							.setBackgroundResource(R.drawable.device_human_ic);
				}
			} else {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						camera_human_btn.setVisibility(View.GONE);
					}
				});
			}

		} else {
			if (humanStatus) {
				try {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (animationDrawable != null) {
								animationDrawable.stop();
								animationDrawable = null;
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					camera_human_btn.setVisibility(View.GONE);
				}
			});
		}
	}
	private ImageView camera_power_in;
	private ImageView camera_share;
	private ImageView camera_human_btn;
	private Button csair_stop_record;
	private ImageView sub_icon;

	private RelativeLayout rl_video_switch_vertical;
	private ImageView play_monile_icon;
	protected TextView camera_power;
	/**
	 * Controller_View
	 */
	protected Button takeListenBtn;
	private ImageView loadingImage;
	
	protected boolean isOpenLaser = false;       //true打开，false 关闭
	protected boolean isHumanMotion=false;//是否支持人形
	protected boolean isHuman=false;//是否支持人形跟踪

	/**
	 * Battery icons used while charging, one per 20-point band. The bands 0–20, 21–40, 41–60,
	 * 61–80 and 81–100 pick indexes 0 to 4 in message 23.
	 */
	private int[] powerIcon = { R.drawable.power_in1, R.drawable.power_in2,
			R.drawable.power_in3, R.drawable.power_in4, R.drawable.power_in5 };
	/**
	 * The same five bands, used when powerStatus is anything other than 1.
	 */
	private int[] powerIconNo = { R.drawable.power1, R.drawable.power2,
			R.drawable.power3, R.drawable.power4, R.drawable.power5 };
	private TextView tv_video_status;
	/**
	 * Set on the first frame after construction, so the renderer setup in setVideoData runs once.
	 * The constructors reset it to false.
	 */
	boolean isFisher = false;

	/**
	 * Receives each frame. The first one enables the fisheye renderers' operation record for this
	 * device, selects the multi-picture button and schedules message 43. Every frame while a
	 * loading layer is visible posts message 1 after 100 ms, and a size change posts message 5.
	 * Type 1 frames with a width go straight to the surfaces or fisheye renderers. Any other frame
	 * is decoded as an image and shown as the surfaces' background through message 17.
	 */
	@Override
	public void setVideoData(byte[] data, int type, int length, int width, int height) {
		if (!isFisher) {
			// The record key is the device id from setUid joined with this class's name. Doing it
			// here means the key uses the device id as it stands when video first arrives.
			mFisheyeRenderer.EnableLastOperateRecord(getContext(), did + getClass().getName());
			mFisheyeC61SRenderer.EnableLastOperateRecord(getContext(), did + getClass().getName());
			isFisher = true;

			if (csair_camera_pictures_btn != null) {
				csair_camera_pictures_btn.setSelected(true);
				mFisheyeC61SRenderer.SetDrawViewType(csair_camera_pictures_btn.isSelected() ? 4 : 0);
			}

			mHandler.sendEmptyMessageDelayed(43, 500);
		}
		// Both layers are checked, so one frame can post two message 1s, and several frames
		// usually arrive before the first one runs. Message 1 only switches surfaces. The
		// first-load work in message 39 runs only while loadingView is shown, so the extra
		// messages do no harm beyond repeating the surface check.
		if (csair_loading_layout.isShown()) {
			mHandler.sendEmptyMessageDelayed(1, 100);
		}
		if (loadingView.isShown()) {
			mHandler.sendEmptyMessageDelayed(1, 100);
		}
		// resumeListenStatus(true) sets this flag. The next frame clears it and schedules message
		// 41 in 500 ms, which restores listening once video is flowing.
		if (isListenResume){
			isListenResume=false;
			mHandler.sendEmptyMessageDelayed(41, 500);
		}
		// Any frame that is not type 1 with a positive width is treated as a fixed 638x355 picture
		// and sets isOldT. That flag makes take_photo send the last decoded bitmap, and makes
		// relase black out and hide the surfaces.
		if (type == 1 && width > 0) {
			isOldT = false;
		} else {
			// old camera stream size
			width = 638;
			height = 355;
			isOldT = true;
		}
		int panViewHeight = videoView.getWidth() * height / width;

		// Surfaces are resized and the quality label refreshed only when the size changes. For
		// example, the first 1920x1080 frame posts message 5 with those values, which shows
		// "1920x1080P". Later frames of the same size skip this block entirely.
		if (mVideoQulity != width || mVideoQulityHeight != height) {
			videoSurfaceView.setViewSize(width, height);
			csair_video_videoSurface.setViewSize(width,height);
			mVideoQulity = width;
			mVideoQulityHeight = height;
			Message msg = mHandler.obtainMessage();
			msg.what = 5;
			msg.arg1 = width;
			msg.arg2 = height;
			msg.sendToTarget();
		}
		// Raw frames go to the two flat surfaces with the pixel count width*height. For a VR
		// camera they go to FisheyeC61SRenderer for picture cameras and to FisheyeRenderer for
		// panorama cameras instead.
		if (type == 1) {
			if (!isVrCameraView) {
				videoSurfaceView.update(data, width * height);
				csair_video_videoSurface.update(data, width * height);
			} else {
				if (isPictureCameraView){
					mFisheyeC61SRenderer.update(data, width, height, length);
				}else {
					mFisheyeRenderer.update(data, width, height, length);
				}

			}
		} else {
			// A frame that fails to decode returns here without posting anything. The last picture
			// shown stays as the background.
			oldTbitmap = BitmapFactory.decodeByteArray(data, 0, length);
			if (oldTbitmap == null) {
				return;
			}

			BitmapDrawable bd = new BitmapDrawable(oldTbitmap);
			Message msg=mHandler.obtainMessage();
			msg.what=17;
			msg.obj=bd;
			mHandler.sendMessage(msg);

			oldTbitmap.getHeight();
		}
	}


	/**
	 * Most setters below follow one pattern. They store any flag on the calling thread and post a
	 * message, so the views are changed only inside mHandler's handleMessage.
	 */
	@Override
	public void setCameraSpeed(String speed) {
		Message msg = mHandler.obtainMessage();
		msg.what = 3;
		msg.obj = speed;
		msg.sendToTarget();
	}

	@Override
	public void showBabyView(boolean isShow) {
		Message msg = mHandler.obtainMessage();
		msg.what = 4;
		msg.obj = isShow;
		msg.sendToTarget();
	}

	/**
	 * Fills the other-camera grid. More than two cameras sets isDeviceNum, which makes panViewCtl
	 * hide the pan circle, and message 35 reapplies that choice. One camera or none hides the
	 * grid. Columns are 2 for two or four cameras and 3 otherwise; for example, 3 or 5 cameras
	 * give 3 columns. The adapter is built once, with item width equal to the grid's current width
	 * divided by the column count, and later lists only refresh it.
	 */
	@Override
	public void setOtherCameraList(List<Map<String, Object>> list, int index) {
		if (list.size() <= 2) {
			isDeviceNum = false;
		} else {
			isDeviceNum = true;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = 35;
		msg.sendToTarget();

		// Message 35 is posted before this early return. The pan layout is therefore re-evaluated
		// even when the grid ends up hidden.
		if (list.size() <= 1) {
			otherCmaerLayout.setVisibility(View.GONE);
			return;
		}
		int numColumns=2;
		if (list.size() > 2){
			if (list.size()==4){
				numColumns=2;
			}else {
				numColumns=3;
			}
		}

		if (otherCamera == null) {
			otherCamera = (MyGridView) findViewById(R.id.other_camera);
			otherCamera.setOnItemClickListener(this);
			mOtherCameraAdapter = new OtherCameraAdapter(getContext(), list, otherCamera.getWidth()/numColumns);
			otherCamera.setAdapter(mOtherCameraAdapter);
		} else {
			mOtherCameraAdapter.notifyDataSetChanged(list);
		}
		otherCamera.setNumColumns(numColumns);
		// Both indexes follow the camera now playing, so shake-to-next continues from it rather
		// than from an older position.
		this.selectIndex = index;
		this.sharkNextIndex = index;
		mControlScrollLayout.smoothScrollTo(0, 0);
	}

	@Override
	public void setPushCheck(boolean isCheck) {
		if (isCheck) {
			sub_icon.setImageResource(R.drawable.play_red_set);
		} else {
			sub_icon.setImageResource(R.drawable.play_set);
		}
	}

	@Override
	public void setRziDevList(List<RziInfraredDevice> rziDevices) {
		if (rziDevices.size() > 0) {
			rziDevLayout.setVisibility(View.VISIBLE);
			haveRziDevList = true;
		} else {
			rziDevLayout.setVisibility(View.GONE);
			haveRziDevList = false;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = 35;
		msg.sendToTarget();
		if (mDevControlAdapter == null) {
			mDevControlAdapter = new DevControlAdapter(getContext(), rziDevices);
			devContolView.setAdapter(mDevControlAdapter);
			devContolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (mViewCallBack != null) {
						mViewCallBack.selectDev(mDevControlAdapter.getItem(position));
					}
				}
			});
		} else {
			mDevControlAdapter.notifyDataSetChanged(rziDevices);
		}
	}

	@Override
	public void updateVrVideoView(boolean isKQView) {
		if (isKQView && !isFullSecreen) {
			if (this.isVrCameraView != isKQView) {
				Message msg = mHandler.obtainMessage();
				msg.what = 11;
				msg.arg2 = screenHeight / 2;
				msg.sendToTarget();
			}
		}
		this.isVrCameraView = isKQView;
	}


	@Override
	public void updatePanPopwindow() {
		mHandler.sendEmptyMessage(20);
	}

	@Override
	public boolean backIsFullSecreen() {
		boolean isFull = isFullSecreen;
		if (isFullSecreen) {
			onClick(landView.findViewById(R.id.back_btn_land));
			setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		} else {
			onClick(topView.findViewById(R.id.back_btn));
		}
		return isFull;
	}

	@Override
	public void setBaby(String temperature, String humidity, String power, int charge) {
		// "-1" means there is no baby data, and nothing is posted; a null temperature throws here.
		if (temperature.equals("-1")) {
			return;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = 7;
		// The handler for message 7 reads the values by keys 1–4: temperature, humidity, power and
		// charge.
		HashMap<Integer,Object> mMap=new HashMap<>();
		mMap.put(1,temperature);
		mMap.put(2,humidity);
		mMap.put(3,power);
		mMap.put(4,charge);
		msg.obj = mMap;
		msg.sendToTarget();
	}


	/**
	 * Message 21 with true shows the wrong-password prompt, creating the dialog first if message
	 * 14 has not yet done so.
	 */
	@Override
	public void showPwdDialog() {
		Message msg=mHandler.obtainMessage();
		msg.what=21;
		msg.obj=true;
		msg.sendToTarget();
	}

	/**
	 * The flags are stored before message 8 is posted, because the handler reads isSupper and
	 * oemid when choosing which quality entries to show. position is the quality code: 100, 1 or
	 * 4, with any other value meaning vga.
	 */
	@Override
	public void setQuilityText(boolean isSupper, boolean mPixelCurrent, int position, String oemid) {
		this.isSupper=isSupper;
		this.mPixelCurrent=mPixelCurrent;
			this.oemid=oemid;
		Message msg=mHandler.obtainMessage();
		msg.what=8;
		msg.arg1=position;
		msg.sendToTarget();
	}

	@Override
	public void update54CameraView(int type) {
		this.is54CameraView = type;
		Message msg = mHandler.obtainMessage();
		msg.what = 10;
		msg.sendToTarget();
	}

	@Override
	public void updateLight(boolean isShow) {
		Message msg = mHandler.obtainMessage();
		msg.what = 37;
		msg.obj = isShow;
		msg.sendToTarget();
	}

	@Override
	public void updateSiren(boolean isShow) {
		Message msg = mHandler.obtainMessage();
		msg.what = 38;
		msg.obj = isShow;
		msg.sendToTarget();
	}

	@Override
	public void showHorn(boolean isShow) {
		Message msg = mHandler.obtainMessage();
		msg.what = 25;
		msg.obj = isShow;
		msg.sendToTarget();
	}

	@Override
	public void showMic(boolean isShow) {
		Message msg = mHandler.obtainMessage();
		msg.what = 26;
		msg.obj = isShow;
		msg.sendToTarget();
	}

	@Override
	public void showLinght(boolean isShow) {
		Message msg = mHandler.obtainMessage();
		msg.what = 30;
		msg.obj = isShow;
		msg.sendToTarget();
	}

	@Override
	public void showTFCardView(boolean isShow) {
		Message msg = mHandler.obtainMessage();
		msg.what = 27;
		msg.obj = isShow;
		msg.sendToTarget();
	}

	@Override
	public void showYUNView(boolean isShow) {
		Message msg = mHandler.obtainMessage();
		msg.what = 28;
		msg.obj = isShow;
		msg.sendToTarget();
	}

	@Override
	public void showLaser(boolean isLaser) {
		this.isLaser = isLaser;
		Message msg = mHandler.obtainMessage();
		msg.what = 32;
		msg.sendToTarget();
	}

	@Override
	public void upLaserStateView(boolean isOpenLaser) {
		// Stores the laser on/off state and posts message 31. That message redraws the laser icons
		// and passes the state to an open pan view.
		this.isOpenLaser=isOpenLaser;
		Message msg = mHandler.obtainMessage();
		msg.what = 31;
		msg.sendToTarget();
	}

	@Override
	public void focusChanged(boolean hasFocus) {
		WindowManager mWm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		mWm.getDefaultDisplay().getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;
		int screenHeight = outMetrics.heightPixels;
	}

	@Override
	public void isShareCamera(boolean isShare) {
		Message msg = mHandler.obtainMessage();
		msg.what = 33;
		msg.obj=isShare;
		msg.sendToTarget();
	}

	/**
	 * isHumanMotion picks the switch dialog type in changeLandQuilityTv, while isHuman in the next
	 * setter decides whether showHuman can show the icon at all.
	 */
	@Override
	public void isCameraHumanMotion(boolean isCameraHumanMotion) {
		isHumanMotion=isCameraHumanMotion;
	}

	@Override
	public void isCameraHuman(boolean isCameraHuman) {
		isHuman=isCameraHuman;
	}
	private FisheyeC61SRenderer mFisheyeC61SRenderer;
	private FisheyeRenderer mFisheyeRenderer;
	protected View landView;

	/**
	 * Switches the shared control fields between the landscape copies in landView and the portrait
	 * copies. Text, selection and, for landscape, visibility are read from the old widgets first,
	 * because the fields are then reassigned to the other set and written back. Landscape also
	 * closes the pan, route and preset panels, while portrait goes through isDB1View. Message 23
	 * then redraws the power icon on the new set, and message 5 redraws the quality label.
	 */
	protected void changeLandViewId(boolean island) {
		LocaleUtils.initLan(getContext());
		String titleStr = titleTv.getText().toString();
		String speedStr = speedTv.getText().toString();
		String qulityStr = qulityTV.getText().toString();
		boolean isLightSelected = takeLightBtn.isSelected();
		boolean isSirenSeleted = takeSirenBtn.isSelected();
		boolean isPicturesSeleted = picturesBtn.isSelected();
		boolean isCruiseSeleted = cruiseBtn.isSelected();
		boolean isListenSeleted = takeListenBtn.isSelected();
		boolean isVideoSeleted = takeVideoBtn.isSelected();
		boolean isSpeakSeselted = takeSpeakBtn.isSelected();
		int lightVisibility = takeLightBtn.getVisibility();
		int SirenVisibility = takeSirenBtn.getVisibility();
		int ListenVisibility = takeListenBtn.getVisibility();
		int SpeakVisibility = takeSpeakBtn.getVisibility();
		int PanVisibility = takePanBnt.getVisibility();
		// Stopping the human icon here ends its animation on the widget about to be swapped out.
		// Landscape shows it again on the new widget at the end of its branch.
		showHuman(false);
		if (island) {
			topView.setVisibility(View.GONE);
			titleTv = landView.findViewById(R.id.camera_name_land);
			titleTv.setText(titleStr);
			LogTools.print("titleTv 2:" + titleStr);
			titleTv.setVisibility(View.VISIBLE);
			speedTv = landView.findViewById(R.id.camera_speed_land);
			speedTv.setText(speedStr);

			power_layout = landView.findViewById(R.id.power_layout_land);
			camera_power = landView.findViewById(R.id.camera_power_land);
			camera_power_in = landView.findViewById(R.id.camera_power_in_land);

			qulityTV = landView.findViewById(R.id.camera_qulity_land);
			qulityTV.setText(qulityStr);

			takePhotoBtn = landView.findViewById(R.id.take_photo_btn);
			takeVideoBtn = landView.findViewById(R.id.take_video_btn);
			takeListenBtn = landView.findViewById(R.id.take_listen_btn);
			takeSpeakBtn = landView.findViewById(R.id.take_speak_btn);
			takePanBnt = landView.findViewById(R.id.take_pan_btn);
			cruiseBtn = landView.findViewById(R.id.camera_cruise_btn);
			camera_human_btn = landView
					.findViewById(R.id.camera_human_btn_land);
			if (isVrCameraView) {
				cruiseBtn.setVisibility(View.VISIBLE);
			} else {
				cruiseBtn.setVisibility(View.GONE);
			}
			picturesBtn = landView.findViewById(R.id.camera_pictures_btn);
			picturesBtn.setVisibility(isPictureCameraView ? View.VISIBLE : View.GONE);
			picturesBtn = landView.findViewById(R.id.camera_pictures_btn);
			takeLightBtn = landView.findViewById(R.id.take_light_btn);
			takeSirenBtn = landView.findViewById(R.id.take_siren_btn);

			// Tells circleShow's next push-mode layout pass to reuse the stored circle bounds
			// instead of comparing fresh ones.
			changeLand = true;
			choicePan(false);
			cameraFunctionShow(false);

			if (mTakePanView != null && mTakePanView.isShown()) {
				mTakePanView.setVisibility(View.GONE);
			}
			if (mTakeRouteView != null && mTakeRouteView.isShown()) {
				mTakeRouteView.setVisibility(View.GONE);
			}
			fullSetPreset();
			// Only landscape copies button visibility over. The portrait buttons keep whatever
			// visibility they had.
			takeLightBtn.setVisibility(lightVisibility);
			takeSirenBtn.setVisibility(SirenVisibility);
			takeListenBtn.setVisibility(ListenVisibility);
			takeSpeakBtn.setVisibility(SpeakVisibility);
			takePanBnt.setVisibility(PanVisibility);
			showHuman(true);
		} else {
			topView.setVisibility(View.VISIBLE);
			titleTv = findViewById(com.share_mob.sdk.R.id.title_tv);
			speedTv = findViewById(R.id.camera_speed);


			power_layout = findViewById(R.id.power_layout);
			camera_power = findViewById(R.id.camera_power);
			camera_power_in = findViewById(R.id.camera_power_in);

			speedTv.setText(speedStr);
			qulityTV = findViewById(R.id.camera_qulity);
			qulityTV.setText(qulityStr);
			takePhotoBtn = findViewById(R.id.take_photo_btn);
			takePanBnt = findViewById(R.id.take_pan_btn);
			cruiseBtn = findViewById(R.id.camera_cruise_btn);
			picturesBtn = findViewById(R.id.camera_pictures_btn);
			takeLightBtn = findViewById(R.id.take_light_btn);
			takeSirenBtn = findViewById(R.id.take_siren_btn);

			camera_human_btn = findViewById(R.id.camera_human_btn);

			// isDB1View either picks the DB1 copies of the four capture buttons or looks them up
			// again from this view. Which widgets takePhotoBtn and its siblings point to therefore
			// depends on that flag.
			if (isDB1vView) {
				isDB1View(true);
			} else {
				isDB1View(false);
			}
		}
		// Selection is restored on whichever set is now bound. A running recording, listen, speak,
		// light or siren therefore stays marked after the switch.
		takeVideoBtn.setSelected(isVideoSeleted);
		takeSpeakBtn.setSelected(isSpeakSeselted);
		takeListenBtn.setSelected(isListenSeleted);
		picturesBtn.setSelected(isPicturesSeleted);
		takeLightBtn.setSelected(isLightSelected);
		takeSirenBtn.setSelected(isSirenSeleted);
		cruiseBtn.setSelected(isCruiseSeleted);

		mHandler.sendEmptyMessage(23);
		mHandler.sendEmptyMessage(5);
	}

	/**
	 * Points the four capture fields at the DB1 panel's buttons. onInitializeView already
	 * registered this class as their click listener, so onClick keeps working on them.
	 */
	protected void findDB1ViewId() {
		takePhotoBtn = db1ControlView.findViewById(R.id.take_photo_btn);
		takeVideoBtn = db1ControlView.findViewById(R.id.take_video_btn);
		takeListenBtn = db1ControlView.findViewById(R.id.take_listen_btn);
		takeSpeakBtn = db1ControlView.findViewById(R.id.take_speak_btn);
	}
	private LinearLayout csair_info_layout;
	private Button csair_info_ok;
	private EditText csair_info_num;//航班号
	private ImageView iv_record_icon;//录像灯
	private RelativeLayout rl_operator;


	protected View yun_and_sdk_lt;

	protected View db1ControlView;
	protected TextView titleTv;

	private MyPanoramaCameraVideoSurface csair_video_panorama_surface;
	
	protected boolean mPixelCurrent = false;

	protected boolean isCanTouchViewControl = true;
	@Override
	public void isDB1View(boolean isDB1vView) {
		if (isDB1vView) {
			db1ControlView.setVisibility(VISIBLE);
			cameraFunctionShow(false);
			choicePan(false);
			findDB1ViewId();
		} else  {
			db1ControlView.setVisibility(GONE);
			if(!isFullSecreen) {
				cameraFunctionShow(true);
			}
			takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
			takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
			takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
			takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
			choicePan(true);
		}
		this.isDB1vView = isDB1vView;
	}

	private RelativeLayout csair_toast_layout;
	private Button csair_camera_cruise_btn;

	protected ImageView iv_phone;

	private MyPanoramaCameraVideoSurface mPanoramaView;//全景id
	private TakePanDialog mTakePanDialog;
	private boolean isDisplayRecord = false;


	/**
	 * qvgaSwitch holds the applied quality, and qvgaSwitchBackup holds the last requested one. no
	 * is their starting value until message 8 or a click sets them.
	 */
	private enum QVGA_SWITCH {qvga_super, qvga, vga,lvga, no}

	private enum ZOOM_MULTIPLE{oneMul,twoMul,threeMul,fourMul,no}

	/**
	 * Current zoom step. It stays no until a zoom click or message 16 picks one.
	 */
	private CsairPlayView.ZOOM_MULTIPLE zoomMultiple = CsairPlayView.ZOOM_MULTIPLE.no;

	/**
	 * Resets all four zoom icons to their up images, then marks the chosen one down and sends its
	 * command. The commands are 24 for 4x, 23 for 3x and 22 for 2x. Anything else, including no,
	 * marks the 1x icon and sends 21.
	 */
	private void setZoomMultipleView() {
		((ImageView) landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_up);
		((ImageView) landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_up);
		((ImageView) landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_up);
		((ImageView) landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_up);
		if (zoomMultiple == ZOOM_MULTIPLE.fourMul) {
			((ImageView) landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_down);
			if(mViewCallBack!=null)
				mViewCallBack.zoomMultiple(24);
		} else if (zoomMultiple == ZOOM_MULTIPLE.threeMul) {
			((ImageView) landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_down);
			if(mViewCallBack!=null)
				mViewCallBack.zoomMultiple(23);
		} else if (zoomMultiple == ZOOM_MULTIPLE.twoMul) {
			((ImageView) landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_down);
			if(mViewCallBack!=null)
				mViewCallBack.zoomMultiple(22);
		} else {
			((ImageView) landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_down);
			if(mViewCallBack!=null)
				mViewCallBack.zoomMultiple(21);
		}
	}

	/**
	 * Sets the laser icons in the circle and in the landscape strip. Before the first frame has
	 * been shown (isLoaded false) they show loading images, and afterwards setLaser shows the real
	 * on/off state. An icon is scaled to the small circle size only when both dimensions are
	 * known; with a zero, the unscaled resource is used.
	 */
	protected void initLaser(){
		iv_laser.setVisibility(isLaser?View.VISIBLE:View.INVISIBLE);
		cameraplay_c38s_land_layout.setVisibility(isLaser?View.VISIBLE:View.GONE);
		if(isLoaded){
			setLaser();
		}else{
			// Before load, a laser camera's circle is drawn without the explicit background.
			// setLaser switches that background on once loaded.
			if(isLaser)
				mCircleTouchView.setBgExplicitMode(false);
			if(smallCircleWidth!=0&&smallCircleHeight!=0){
				iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),R.drawable.doudou_loading_ch, smallCircleWidth, smallCircleHeight));
			}else{
				iv_laser.setImageResource(R.drawable.doudou_loading_ch);
			}
			iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
		}
	}

	/**
	 * Shows the laser state once loaded, with the circle's explicit background on. On uses the
	 * enable and land_down images, and off uses the disable and land_up ones.
	 */
	private void setLaser(){
		mCircleTouchView.setBgExplicitMode(true);
		if(isOpenLaser){
			if(smallCircleWidth!=0&&smallCircleHeight!=0){
				iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),R.drawable.doudou_enable_ch, smallCircleWidth, smallCircleHeight));
			}else{
				iv_laser.setImageResource(R.drawable.doudou_enable_ch);
			}
			iv_laser_land.setImageResource(R.drawable.doudou_land_down_ch);
		}else{
			if(smallCircleWidth!=0&&smallCircleHeight!=0){
				iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),R.drawable.doudou_disable_ch, smallCircleWidth, smallCircleHeight));
			}else{
				iv_laser.setImageResource(R.drawable.doudou_disable_ch);
			}
			iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
		}
	}

	protected View cameraFunctionView;
	protected View csair_video;
	private MyPictureCameraSurface csair_video_pictures_surface;
	private MyCameraPlayVideoSurface csair_video_videoSurface;// 视频显示的surfaceview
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

	/**
	 * Starts the reboot progress. It hides the landscape quality picker, resets the bar, label and
	 * done icon, and schedules a fresh RebootTimerTask on rebootTimer with no delay and a
	 * one-second period. The first tick therefore shows 1% at once, and 60% is reached after about
	 * a minute.
	 */
	private void startReboot() {
		rl_video_switch.setVisibility(View.GONE);
		reboot_progress_whole_linear.setVisibility(View.VISIBLE);
		imib_progress_progress.setProgress(0);
		imib_progress_linear.setVisibility(View.VISIBLE);
		imib_progress_tv2.setText("0%");
		imib_progress_iv.setVisibility(View.GONE);
		SEARCHTIMES = 0;
		mRebootTimerTask = new RebootTimerTask();
		rebootTimer.schedule(mRebootTimerTask, 0, 1000);
	}

	/**
	 * Hides the progress overlay and cancels the task. rebootTimer stays usable for the next
	 * startReboot.
	 */
	private void stopReboot() {
		reboot_progress_whole_linear.setVisibility(View.GONE);
		if (mRebootTimerTask != null) {
			mRebootTimerTask.cancel();
			mRebootTimerTask = null;
		}
	}

	/**
	 * Cancels the whole Timer and drops it, so rebootTimer is null afterwards. relase calls this
	 * during teardown.
	 */
	private void releaseReboot() {
		if (rebootTimer != null) {
			rebootTimer.cancel();
			rebootTimer = null;
		}
		if (mRebootTimerTask != null) {
			mRebootTimerTask.cancel();
			mRebootTimerTask = null;
		}
	}
	protected TakePanView mTakePanView;
	protected TextView temperatureTv;
	protected TextView humidityTv;
	protected TextView electriTv;
	protected TextView speedTv;
	protected TakePresetView mTakePresetView; //预置点view
	protected TakeRouteView mTakeRouteView;
	/** 摄像机在线回调接口 */
	protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
	protected View otherCmaerLayout;
	protected View pan_circle_crl_yun_tf;
	protected View pan_circle_layout;
	protected View preset_guide_layout;
	protected View privacyView;//隐私保护
	protected View reboot_progress_whole_linear;
	protected View recordIcon;
	protected View recordTimeView;
	protected Chronometer recordTimer;
	protected View rziDevLayout;
	protected TextView selectQTv0,selectQTv1,selectQTv2;
	protected int sharkNextIndex;
	protected Button takePanBnt;
	protected Button takeSirenBtn;
	protected Button takeLightBtn;
	protected View takePicAnimation;
	protected View takeSpeakBtnView;//上边框
	protected View videoView;
	protected int is54CameraView = 2;  //2已内藏，3可P/T,4 有可P/T和录音,5可P/T,对讲功能,6 录音,警笛，灯光,7  录音，对讲功能,警笛，灯光
	protected int oldSelectIndex = 0;

	// -------------------------------------OnItemClick-------------------------------------------//
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isSpeaking) {
			return;
		}
		if (selectIndex == position) {
			Toast.makeText(
					getContext(),
					getResources().getString(com.common.R.string.camera_playing),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 结束对讲
		if (takeListenBtn.isSelected()) {
			// With echo cancelling and speaking on, the speak click is replayed, which also turns
			// listening off if it was not on before the talk. Otherwise the listen click is
			// replayed. Both go through onClick's live-only part, so they act only while isLiving
			// is true.
			if (!cancelEcho || !takeSpeakBtn.isSelected())
				onClick(takeListenBtn);
			else
				onClick(takeSpeakBtn);
		}
		if (takeVideoBtn.isSelected()) {
			Toast.makeText(
					getContext(),
					getResources().getString(com.common.R.string.syretro_isrunning)
							+ getResources().getString(
									com.common.R.string.cameraplay_team_operate_video),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Start of the one-second touch block enforced in dispatchTouchEvent.
		clickChnageTime = System.currentTimeMillis();
		String deviceName = mOtherCameraAdapter.getItem(position);
		Toast toast = Toast.makeText(
				getContext(),
				getResources().getString(com.common.R.string.opening_camera)
						+ deviceName, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getHeight() / 5);
		toast.show();
		selectIndex = position;
		loadingAnimation.start();
		isLoaded = false;
		loadingView.setVisibility(View.VISIBLE);
		isLiving = false;
		titleTv.setText(deviceName);
		LogTools.print("titleTv 3:"+deviceName);
		titleTv.setVisibility(View.VISIBLE);
		rziDevLayout.setVisibility(View.GONE);
		haveRziDevList = false;
		// Cleared so that cancelling a wrong-password prompt for this camera goes back to the
		// previous camera instead of sending an empty password.
		isFristShowPwdDialog = false;
		sharkNextIndex = position;
		if (mViewCallBack != null)
			mViewCallBack.changeToOther(position);
	}

	// ----------------------------检测快速切换-------------------------//
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Drops every touch for 1000 ms after a camera switch. For example, after a switch at time
		// t, a tap at t+400 ms returns false without reaching any child, while a tap at t+1200 ms
		// is dispatched normally.
		if ((System.currentTimeMillis() - clickChnageTime) < 1000) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Creates the dialog if needed. It shows the dialog with the camera title and a cleared
	 * password field when asked and not already showing, and dismisses it when isShow is false.
	 */
	public void showWrongPwdDialog(boolean isShow) {
		createPedDialog();
		if (!reInputPwdDialog.isShowing() && isShow) {
			((TextView) reInputPwdDialog.findViewById(R.id.dia_title))
					.setText(titleTv.getText()
							+ " "
							+ getResources()
									.getString(com.common.R.string.pppp_status_wrongpwd));
			((EditText) reInputPwdDialog.findViewById(R.id.et_edit_pwd))
					.setText("");
			reInputPwdDialog.show();
		}
		if (!isShow && reInputPwdDialog != null) {
			reInputPwdDialog.dismiss();
		}
	}

	/**
	 * Builds the password dialog once, 88% of the display wide (about 950 px on a 1080-px
	 * display), and not cancellable by tapping outside. Confirm rejects an empty password with a
	 * toast; otherwise it dismisses the dialog and passes the password to updatePwd. Cancel sends
	 * an empty password if this is still the first prompt, or else switches back to
	 * oldSelectIndex. If that index is the current one, onItemClick only shows its already-playing
	 * toast.
	 */
	private void createPedDialog() {
		if (reInputPwdDialog == null) {
			reInputPwdDialog = new Dialog(getContext(), R.style.WrongPwdDialog);
			Display display = ((Activity) getContext()).getWindowManager()
					.getDefaultDisplay();
			reInputPwdDialog.setContentView(R.layout.custom_wrong_pwd);
			Window window = reInputPwdDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = (int) (display.getWidth() * 0.88);
			window.setAttributes(params);
			// 点空白不能取消Dialog
			reInputPwdDialog.setCancelable(false);
			LinearLayout l1 = (LinearLayout) reInputPwdDialog
					.findViewById(R.id.l1);
			LinearLayout l2 = (LinearLayout) reInputPwdDialog
					.findViewById(R.id.l2);
			l1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String pwd = ((EditText) reInputPwdDialog
							.findViewById(R.id.et_edit_pwd)).getText()
							.toString();
					if (pwd.equals("")) {
						ToastUtils.showToast(getContext(), getResources()
								.getString(com.common.R.string.pwdempty));
						return;
					}
					if (mViewCallBack != null) {
						reInputPwdDialog.dismiss();
						mViewCallBack.updatePwd(pwd);
					}
				}
			});
			l2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) {
						reInputPwdDialog.dismiss();
						if (isFristShowPwdDialog) {
							mViewCallBack.updatePwd("");
						} else {
							onItemClick(null, null, oldSelectIndex, 0L);
						}
					}
				}
			});
			// Marks the first prompt. onItemClick clears this flag when the user changes camera.
			isFristShowPwdDialog = true;
		}
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler.sendEmptyMessage(14);
		mHandler.sendEmptyMessageDelayed(18,4000);
		if (isBackOrent)
			onClick(fullscreenBtn);
		isDB1View(isDB1vView);
	}


	/**
	 * Chooses the baby-monitor battery icon. rech 0 uses the _f set and rech 1 the _c set, with
	 * bands up to 10, 11–25, 26–50, 51–75 and 76–100. For example, 30 with rech 0 gives the two_f
	 * icon. A value above 100, or a rech other than 0 or 1, falls back to few_f. The drawable is
	 * bounded to its minimum size before being placed left of the text.
	 */
	private void setBabyIcon(int Rssi, int rech) {
		Drawable rssiDra = null;
		if (rech == 0 && Rssi <= 10) {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_few_f);
		} else if (rech == 0 && Rssi > 10 && Rssi <= 25) {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_one_f);
		} else if (rech == 0 && Rssi > 25 && Rssi <= 50) {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_two_f);
		} else if (rech == 0 && Rssi > 50 && Rssi <= 75) {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_three_f);
		} else if (rech == 0 && Rssi > 75 && Rssi <= 100) {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_four_f);
		} else if (rech == 1 && Rssi <= 10) {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_few_c);
		} else if (rech == 1 && Rssi > 10 && Rssi <= 25) {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_one_c);
		} else if (rech == 1 && Rssi > 25 && Rssi <= 50) {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_two_c);
		} else if (rech == 1 && Rssi > 50 && Rssi <= 75) {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_three_c);
		} else if (rech == 1 && Rssi > 75 && Rssi <= 100) {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_four_c);
		} else {
			rssiDra = getResources().getDrawable(
					R.drawable.electric_quantity_few_f);
		}
		rssiDra.setBounds(0, 0, rssiDra.getMinimumWidth(),
				rssiDra.getMinimumHeight());
		electriTv.setCompoundDrawables(rssiDra, null, null, null);
	}

	/**
	 * Shows or removes a cover over the flight-info panel. The cover is sized in a posted
	 * runnable, so the panel has already been measured and its width and height are real values.
	 */
	private void infoLayoutEditable(boolean isEditable) {
		if (isEditable) {
			rl_csair_info_cover.setVisibility(View.GONE);
		} else {
			csair_info_layout.post(new Runnable() {

				@Override
				public void run() {
					rl_csair_info_cover.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_csair_info_cover.getLayoutParams();
					params.width = csair_info_layout.getWidth();
					params.height = csair_info_layout.getHeight();
					rl_csair_info_cover.setLayoutParams(params);
				}
			});
		}
	}

	/**
	 * Formats a time as an eight-digit date, a space and the clock time. onInitializeView keeps
	 * only the part before the space for the date field.
	 */
	private static String long2string(long timeMillis) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMdd HH:mm:ss");
		return sdf.format(new java.util.Date(timeMillis));
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.activity_csair_play;
	}
	/**
	 * Status bar height in pixels. It is -1 until onInitializeView reads it, and the top bar's top
	 * margin is then set from it.
	 */
	protected int statusBarHeight1 = -1;
	/**
	 * Top offset computed from the top bar's bottom plus a video height. Message 11 writes it only
	 * while it is below 100.
	 */
	protected int dialogMaginTop = 0;
	protected boolean isVrCameraView = false;
	protected boolean isFullSecreen = false;
	protected boolean isFristShowPwdDialog = false;
	protected boolean isCameraFocusView = false;//true 支持，false 不支持
	protected boolean isCameraZoomMul = false;
	protected boolean isCameraEnlargeView = false; //true 支持，false 不支持
	protected boolean isLiving = false;// 直播是否开启

	/**
	 * Programmatic constructor. this(context, null) runs the two-argument constructor first, which
	 * builds mHandler and the reboot timer; then the screen sizes are read and the Wi-Fi check
	 * timer is started. The other constructors do not start that timer.
	 */
	public CsairPlayView(Context context) {
		this(context, null);
		this.context = context;
		LocaleUtils.initLan(context);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;		    //密度（0.75 / 1.0 / 1.5）
		int screenWidthPx = dm.widthPixels;	        //px
		int screenHeightPx = dm.heightPixels;	    //px
		heightSpeakDialog = screenHeightPx;
		screenHeight = AppUtils.getHeight(getContext());
		screenWidth = AppUtils.getWidth(getContext());
		startTime();
	}
	protected boolean isBackOrent = false;
	protected boolean isOldT = false;
	protected boolean isShowHeiTVSelect = false;
	protected boolean isPictureCameraView = false;// 是否是半球摄像头
	protected boolean isDB1vView = false;
	protected boolean cancelEcho = false;        //true 消除回音     false为叠加回音
	protected Button takeSpeakBtn;
	protected Button takeVideoBtn;

	/**
	 * Hides its view when an animation ends. It is used for the photo flash and the direction
	 * arrows, so they disappear after playing once.
	 */
	class animationLinstenr implements Animation.AnimationListener {
		private View v;

		public animationLinstenr(View v) {
			this.v = v;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			v.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	/**
	 * Shows the first-run button guide when the guide preference is true and the camera layout is
	 * not 2. The hand is animated onto the photo button, and the guide's scroll strip is placed at
	 * the real strip's screen y. Each visible button after it is queued in guideList in the order
	 * video, speak, listen, pan, light, siren. Each queued button's highlight copy stays hidden
	 * until Next reaches it.
	 */
	void initGuideView(){
		if(MySharedPreferenceUtil.getBoolean(getContext(), "guide_hand_show", false) &&(is54CameraView != 2)) {
			guideView.setVisibility(View.VISIBLE);
			guideHand.setVisibility(VISIBLE);
			guideTip.setVisibility(VISIBLE);
			guideNext.setVisibility(VISIBLE);
			int location[] = new int[2];
			takePhotoBtn.getLocationOnScreen(location);
			guideHand.getLocationOnScreen(position2);
			// Offset that centres the hand on the photo button. For example, a button at x=100
			// that is 80 wide, with a hand at x=20 that is 40 wide, gives 100 - 20 + (40 - 20) =
			// 100.
			int rightValue = location[0] - position2[0] + (takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2);
			int downValue = location[1] - position2[1] + takePhotoBtn.getHeight() / 2;
			PropertyValuesHolder propertyValuesHolderRight = PropertyValuesHolder.ofFloat("translationX", rightValue);
			PropertyValuesHolder propertyValuesHolderDown = PropertyValuesHolder.ofFloat("translationY", downValue);
			ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(guideHand, propertyValuesHolderRight, propertyValuesHolderDown);
			objectAnimator.setDuration(100);
			objectAnimator.start();

			int mLocation[] = new int[2];
			findViewById(R.id.hscrollview).getLocationOnScreen(mLocation);

			RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) guideView.findViewById(R.id.hscrollview).getLayoutParams();
			layoutParams.setMargins(0, mLocation[1], 0, 0);
			guideView.findViewById(R.id.hscrollview).setLayoutParams(layoutParams);

			guideView.findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
			guideView.findViewById(R.id.control_hscrollview).setVisibility(VISIBLE);

			if (takePhotoBtn.isShown()) {
				guideView.findViewById(R.id.take_photo_btn).setVisibility(VISIBLE);
			}
			if(takeVideoBtn.isShown()) {
				guideList.add(takeVideoBtn);
				guideView.findViewById(R.id.take_video_btn).setVisibility(INVISIBLE);
			}
			if(takeSpeakBtn.isShown()) {
				guideList.add(takeSpeakBtn);
				guideView.findViewById(R.id.take_speak_btn).setVisibility(INVISIBLE);
			}
			if(takeListenBtn.isShown()) {
				guideList.add(takeListenBtn);
				guideView.findViewById(R.id.take_listen_btn).setVisibility(INVISIBLE);
			}
			if(takePanBnt.isShown()) {
				guideList.add(takePanBnt);
				guideView.findViewById(R.id.take_pan_btn).setVisibility(INVISIBLE);
			}
			if(takeLightBtn.isShown()) {
				guideList.add(takeLightBtn);
				guideView.findViewById(R.id.take_light_btn).setVisibility(INVISIBLE);
			}
			if(takeSirenBtn.isShown()) {
				guideList.add(takeSirenBtn);
				guideView.findViewById(R.id.take_siren_btn).setVisibility(INVISIBLE);
			}
		}
	}

	private ImageView iv_laser;
	private ImageView iv_laser_land;
	private ImageView iv_route;
	private ImageView iv_route_land;
	protected boolean isC64sView = false; // 是否是c64s摄像头
	protected boolean isPower = false;
	protected boolean isShowPrivacy = false;      //true显示，false 不显示
	protected boolean isAlarmDevice = false;
	protected boolean cancelEchoSaveListen = false;
	protected boolean isSpeaking = false;
	protected boolean humanOpen = false;
	protected boolean humanStatus = false;
	protected boolean isSupper = false;
	/**
	 * 厂商id
	 */
	private String oemid = "";
	private int powerValue = -1;
	private int powerStatus = -1;//是否正在充电0：否，1：是
	private int zoomMulCmd = -1;//分辨率放大倍率，21：1x, 22：2x, 23：3x, 24：4x

	/**
	 * Stored only. Message 16 turns this value into the highlighted zoom icon.
	 */
	@Override
	public void updateZoomMultiple(int index) {
		zoomMulCmd = index;
	}

	@Override
	public void setCancelEcho(boolean hasEcho) {
		// Message 29 swaps the speak icon for the chosen echo mode. The flag also decides between
		// hold-to-talk through the touch listeners and click-to-talk in onClick.
		this.cancelEcho = hasEcho;
		mHandler.sendEmptyMessage(29);
	}

	/**
	 * Closing the pan panel brings back the DB1 panel in DB1 mode, or the pan controls and
	 * function area otherwise. The route and preset variants below do the same.
	 */
	@Override
	public void cancelPanView() {
		mTakePanView.setVisibility(GONE);
		if(isDB1vView){
			db1ControlView.setVisibility(VISIBLE);
		}else{
			choicePan(true);
			cameraFunctionShow(true);
		}
	}

	@Override
	public void cancelRouteView() {
		mTakeRouteView.setVisibility(GONE);
		if(isDB1vView){
			db1ControlView.setVisibility(VISIBLE);
		}else{
			choicePan(true);
			cameraFunctionShow(true);
		}
	}

	/**
	 * Opens the preset strip once all five preset slots of a live pan camera have images. It
	 * returns in full screen, when any pan, route or preset panel is showing, when already opened,
	 * for non-pan cameras, and before load. Slots are checked from 1 to 5. The first empty one is
	 * passed to panSetResetCruise and the search stops; otherwise updatePresetView shows the
	 * strip. mViewCallBack must implement TakePanViewCallBack for these casts.
	 */
	private void getPresetData(String did){
		if (isFullSecreen || (mTakePresetView != null && mTakePresetView.isShown())
				|| (mTakePanView != null && mTakePanView.isShown())
				|| (mTakeRouteView != null && mTakeRouteView.isShown()) || isOpenPresetView || !isPan
				||!isLoaded) {
			return;
		}

		if (mViewCallBack != null) {
			boolean isEmpty = false;
			for (int i = 0; i < 5; i++) {
				if (((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1) == null) {
					isEmpty = true;
					// Set in both branches, so later calls return early until fullSetPreset or
					// cancelPresetView clears it.
					isOpenPresetView = true;
					((TakePanViewCallBack) mViewCallBack).panSetResetCruise(i + 1);
					break;
				}
			}
			if (!isEmpty) {
				isOpenPresetView = true;
				updatePresetView(did);
			}
		}
	}

	/**
	 * Collects each filled slot as a map with cameraid, filePath and an index from 1 to 5. With at
	 * least one entry, the strip is updated in place if it is shown. Otherwise the pan controls
	 * are hidden, the strip is shown with the callback attached, and a guide toast is displayed
	 * for 1000 ms. It needs isOpenPresetView set and portrait mode.
	 */
	private void updatePresetView(String did){
		if (mTakePresetView == null || isFullSecreen
				|| !isOpenPresetView) {
			return;
		}
		List<Map<String, Object>> list = null;
		String temp;
		boolean isNotEmpty = false;
		for (int i = 0; i < 5; i++) {
			temp = ((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1);
			if (temp != null) {
				if (list == null) {
					list = new ArrayList<Map<String, Object>>();
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cameraid", did);
				map.put("filePath", temp);
				map.put("index", (i + 1));
				list.add(map);
				isNotEmpty = true;
			}
		}
		if (isNotEmpty) {
			if (mTakePresetView.isShown()) {
				mTakePresetView.update(list, screenWidth);
			}else{
				choicePan(false);
				cameraFunctionShow(false);
				mTakePresetView.setVisibility(VISIBLE);
				mTakePresetView.clearView();
				mTakePresetView.show(list, screenWidth);
				mTakePresetView.setmTakePresetViewCallBack((TakePresetViewCallBack) mViewCallBack);
				ToastUtils.showTopToast(getContext(), getContext().getResources().getString(com.common.R.string.preset_long_guide_text), 1000);
			}
		}
	}

	/**
	 * Closes the preset strip and clears the open flag, which lets getPresetData open it again
	 * later.
	 */
	public void fullSetPreset(){
		isOpenPresetView=false;
		if (mTakePresetView!=null&&mTakePresetView.isShown()) {
			mTakePresetView.setVisibility(View.GONE);
		}
	}



	@Override
	public void cancelPresetView() {
		isOpenPresetView = false;
		mTakePresetView.setVisibility(GONE);
		if(isDB1vView){
			db1ControlView.setVisibility(VISIBLE);
		}else{
			choicePan(true);
			cameraFunctionShow(true);
		}
	}

	/**
	 * Message 24 hides the privacy cover when the camera is not a C64s one.
	 */
	@Override
	public void isC64SView(boolean is) {
		isC64sView = is;
		mHandler.sendEmptyMessage(24);
	}

	@Override
	public void showC64View(boolean isShow) {
		Message msg = mHandler.obtainMessage();
		msg.obj = isShow;
		msg.what = 22;
		msg.sendToTarget();
	}
	private Bitmap oldTbitmap = null;
	protected int heightSpeakDialog = 0;
	protected int privatePosition = 0;

	@Override
	public void updateC46sWatchPosition(int watchPosition) {
		privatePosition = watchPosition;
	}

	@Override
	public void isPowerDevice(boolean is) {
		isPower = is;
	}


	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric string, and the exception
	 * reaches the caller before message 23 is posted. The log line prints the previous values,
	 * because it runs before the parse.
	 */
	@Override
	public void isPowerInfo(String str1, String str2) {
		LogTools.print("isPowerInfo....powerStatus:"+powerStatus+"------powerValue:"+powerValue);
		powerValue = Integer.parseInt(str1);
		powerStatus = Integer.parseInt(str2);
		mHandler.sendEmptyMessage(23);
	}

	/**
	 * Teardown. The Wi-Fi check timer is cancelled for good, and an image-frame camera's surfaces
	 * are blacked out and hidden. The reboot timer is then released, every pending mHandler
	 * message removed, and the callback dropped. moveHandler's queue is not cleared here.
	 */
	@Override
	public void relase() {
		releaseTime();
		if (isOldT) {
			videoSurfaceView.setBackgroundColor(Color.parseColor("#000000"));
			csair_video_videoSurface.setBackgroundColor(Color.parseColor("#000000"));
			mPanoramaView.setBackgroundColor(Color.parseColor("#000000"));
			csair_video_panorama_surface.setBackgroundColor(Color.parseColor("#000000"));
			videoSurfaceView.setVisibility(GONE);
			csair_video_videoSurface.setVisibility(GONE);
			mPanoramaView.setVisibility(GONE);
			csair_video_panorama_surface.setVisibility(GONE);
		}
		releaseReboot();
		mHandler.removeCallbacksAndMessages(null);
		setICameraPlayViewCallBack(null);

	}
	private long touchSpeakBtnTime = 0L;

	/**
	 * Binds the views and wires listeners, so it must run before most other methods.
	 * initMoveHandler runs before the surfaces receive moveHandler as their control handler. The
	 * panorama surface gets GLES 2 before its renderer is set. The portrait video is sized
	 * 640:360, and csair_video gets half the screen after layout. It ends by placing the preset
	 * guide, setting the laser and route loading icons, and building the quality dialog.
	 */
	@Override
	public void onInitializeView() {
		isAreadyGetFlightInfo = false;
		// The system status bar height is read from the platform's status_bar_height dimension. If
		// the lookup finds nothing, 50 px is used. The top bar is pushed down by this amount.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
		} else {
			statusBarHeight1 = 50;
		}

		csair_title_back = (RelativeLayout) findViewById(R.id.csair_title_back);
		csair_title_back.setOnClickListener(this);
		csair_video = findViewById(R.id.csair_video);
		csair_info_time = (TextView) findViewById(R.id.csair_info_time);
		csair_info_front_box = (CheckBox) findViewById(R.id.csair_info_front_box);
		csair_info_later_box = (CheckBox) findViewById(R.id.csair_info_later_box);
		csair_info_time = (TextView) findViewById(R.id.csair_info_time);
		csair_info_ok = (Button) findViewById(R.id.csair_info_ok);
		csair_stop_record = (Button) findViewById(R.id.csair_stop_record);
		csair_info_num = (EditText) findViewById(R.id.csair_info_num);
		csair_info_layout = (LinearLayout) findViewById(R.id.csair_info_layout);
		rl_csair_info_cover = (RelativeLayout) findViewById(R.id.rl_csair_info_cover);
		tv_video_status = (TextView) findViewById(R.id.tv_video_status);
		rl_csair_info_cover.setOnClickListener(this);
		csair_loading_layout = (RelativeLayout) findViewById(R.id.csair_loading_layout);
		csair_camera_status_tv = (TextView) findViewById(R.id.csair_camera_status_tv);
		iv_record_icon = (ImageView) findViewById(R.id.iv_record_icon);
		csair_shadow_bottom = (RelativeLayout) findViewById(R.id.csair_shadow_bottom);
		csair_toast_layout = (RelativeLayout) findViewById(R.id.csair_toast_layout);
		csair_title_name = (TextView) findViewById(R.id.csair_title_name);
		csair_info_front_box.setOnClickListener(this);
		csair_info_later_box.setOnClickListener(this);
		csair_info_time.setOnClickListener(this);
		csair_info_ok.setOnClickListener(this);
		csair_stop_record.setOnClickListener(this);
		csairListenner();
		initMoveHandler();
		csair_video_videoSurface = (MyCameraPlayVideoSurface) findViewById(R.id.csair_video_videoSurface);
		csair_video_videoSurface.setControlHandler(moveHandler);
		csair_video_panorama_surface = (MyPanoramaCameraVideoSurface) findViewById(R.id.csair_video_panorama_surface);
		csair_video_panorama_surface.setEGLContextClientVersion(2);
		csair_video_panorama_surface.setControlHandler(moveHandler);
		// RENDERMODE_WHEN_DIRTY makes the panorama surface draw only when a render is requested,
		// not continuously. The renderer is also handed to the surface so its gestures can drive
		// it.
		mFisheyeRenderer = new FisheyeRenderer(getContext(), csair_video_panorama_surface, 1);
		mFisheyeRenderer.EnableLastOperateRecord(getContext(), did + getClass().getClasses());
		csair_video_panorama_surface.setRenderer(mFisheyeRenderer);
		csair_video_panorama_surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		csair_video_panorama_surface.setFisheyeRenderer(mFisheyeRenderer);
		csair_video_pictures_surface = (MyPictureCameraSurface) findViewById(R.id.csair_video_pictures_surface);
		mFisheyeC61SRenderer = new FisheyeC61SRenderer(csair_video_pictures_surface);
		mFisheyeC61SRenderer.EnableLastOperateRecord(getContext(), did + getClass().getName());
		csair_video_pictures_surface.setMyRenderer(mFisheyeC61SRenderer);
		csair_video_pictures_surface.setControlHandler(moveHandler);
		// Only the flight-screen layout is shown, and the old layout stays hidden for the life of
		// this view.
		findViewById(R.id.csair_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.old_layout).setVisibility(View.GONE);
		csair_info_time.setOnClickListener(this);
		// The date field starts with today's eight-digit date, so only a flight number is needed
		// before start.
		csair_info_time.setText(long2string(System.currentTimeMillis()).split(" ")[0]);

		csair_camera_pictures_btn = (Button) findViewById(R.id.csair_camera_pictures_btn);
		csair_camera_cruise_btn = (Button) findViewById(R.id.csair_camera_cruise_btn);


		topView = findViewById(R.id.top_view);
		topView.findViewById(R.id.back_btn).setOnClickListener(this);
		sub_icon = (ImageView) topView.findViewById(R.id.sub_icon);
		sub_icon.setOnClickListener(this);
		sub_icon.setVisibility(View.VISIBLE);
		sub_icon.setImageResource(R.drawable.play_set);
		titleTv = (TextView) topView.findViewById(com.share_mob.sdk.R.id.title_tv);
		RelativeLayout.LayoutParams topViewParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
		topViewParams.setMargins(0, statusBarHeight1, 0, 0);
		topView.setLayoutParams(topViewParams);

		videoView = findViewById(R.id.video_layout);

		videoSurfaceView = (MyCameraPlayVideoSurface) findViewById(R.id.videoSurface);
		mPanoramaView = (MyPanoramaCameraVideoSurface) findViewById(R.id.panorama_surface);
		mPanoramaView.setEGLContextClientVersion(2);
		myPictureCameraSurface = (MyPictureCameraSurface) findViewById(R.id.pictures_surface);
		shadowTop = findViewById(R.id.shadow_top);

		rl_operator = (RelativeLayout) findViewById(R.id.rl_operator);
		play_monile_opetator = (TextView) findViewById(R.id.play_monile_opetator);
		play_monile_icon = (ImageView) findViewById(R.id.play_monile_icon);
		power_layout = (RelativeLayout) findViewById(R.id.power_layout);
		camera_power_in = (ImageView) findViewById(R.id.camera_power_in);
		camera_power = (TextView) findViewById(R.id.camera_power);
		camera_share = (ImageView) findViewById(R.id.camera_share);

		privacyView = findViewById(R.id.privacy_layout);
		recordTimeView = findViewById(R.id.record_time_layout);
		recordIcon = findViewById(R.id.record_icon);
		recordTimer = (Chronometer) findViewById(R.id.record_timer);
		listenIcon = findViewById(R.id.listen_icon);
		shadowBottom = findViewById(R.id.shadow_bottom);

		selectQTV3 = (TextView) findViewById(R.id.cameraplay_quility_vertical_select);
		selectQTV3.setOnClickListener(this);
		rl_video_switch_vertical = (RelativeLayout) findViewById(R.id.rl_video_switch_vertical);

		qulityTV = (TextView) findViewById(R.id.camera_qulity);
		speedTv = (TextView) findViewById(R.id.camera_speed);
		camera_human_btn = (ImageView) findViewById(R.id.camera_human_btn);
		fullscreenBtn = (ImageView) findViewById(R.id.camera_full_screen_btn);
		cruiseBtn = (Button) findViewById(R.id.camera_cruise_btn);
		picturesBtn = (Button) findViewById(R.id.camera_pictures_btn);

		loadingView = findViewById(R.id.loading_layout);
		cameraStutaTV = (TextView) findViewById(R.id.camera_status_tv);
		// The black loading layer and its animation start visible. Message 39 later stops the
		// animation and hides the layer on the first frames.
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setBackgroundColor(Color.parseColor("#FF000000"));
		loadingImage = (ImageView) findViewById(R.id.camera_connection_anim);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		loadingAnimation.start();

		takePicAnimation = findViewById(R.id.take_pic_animatoin);
		reboot_progress_whole_linear = findViewById(R.id.reboot_progress_whole_linear);
		imib_progress_progress = (PlayProgressBar) findViewById(R.id.imib_progress_progress);
		// Max 60 matches the tick range that RebootTimerTask maps onto the bar.
		imib_progress_progress.setMax(60);
		imib_progress_linear = findViewById(R.id.imib_progress_linear);
		imib_progress_tv2 = (TextView) findViewById(R.id.imib_progress_tv2);
		imib_progress_iv = (ImageView) findViewById(R.id.imib_progress_iv);


		mControlScrollLayout = (ScrollView) findViewById(R.id.control_scroll_layout);
		environmentView = findViewById(R.id.environment_layout);
		electriTv = (TextView) findViewById(R.id.environment_electri);
		temperatureTv = (TextView) findViewById(R.id.environment_temperature);
		humidityTv = (TextView) findViewById(R.id.environment_humidity);

		yun_and_sdk_lt = findViewById(R.id.yun_and_sdk_lt);
		yun_btn = (ImageView) findViewById(R.id.yun_btn);
		findViewById(R.id.tfcard_btn).setOnClickListener(this);
		findViewById(R.id.yun_btn).setOnClickListener(this);

		funcationSPLine = findViewById(R.id.funcation_sp_line);
		rziDevLayout = findViewById(R.id.dev_contol_layout);
		devContolView = (HorizontalListView) findViewById(R.id.control_list);
		otherCmaerLayout = findViewById(R.id.other_camera_layout);

		cameraFunctionView = findViewById(R.id.camera_function_layout);
		cameraFunctionShow(true);

		takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
		takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
		takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
		takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
		takeSpeakBtnView = findViewById(R.id.take_speak_btn_view);
		takeLightBtn = (Button) findViewById(R.id.take_light_btn);
		takeSirenBtn = (Button) findViewById(R.id.take_siren_btn);
		takePanBnt = (Button) findViewById(R.id.take_pan_btn);

		pan_circle_layout = findViewById(R.id.pan_circle_layout);
		pan_circle_crl_yun_tf = pan_circle_layout.findViewById(R.id.pan_circle_crl_yun_tf);
		yun_btn1 = (ImageView) pan_circle_layout.findViewById(R.id.yun_btn1);
		yun_btn1.setOnClickListener(this);
		tfcard_btn1 = (ImageView) pan_circle_layout.findViewById(R.id.tfcard_btn1);
		tfcard_btn1.setOnClickListener(this);
		mCircleTouchView = (CircleTouchView) pan_circle_layout.findViewById(R.id.pan_circle_view);
		// The circle reports two things. A held direction is sent as a continuous pan start for
		// each direction set, and as a stop for each started direction when none is set. A tap is
		// sent as one move2 step: 0 up, 2 down, 4 left and 6 right, the same codes moveHandler
		// uses for the direction arrows.
		mCircleTouchView.setCircleOnClickListener(new CircleTouchView.CircleOnClickListener() {
			@Override
			public void OnChoiceDirectionCallBack(boolean up, boolean down, boolean left, boolean right) {
				if (mViewCallBack != null) {
					if (up || down || left || right) {
						if (up) {
							panCtl[0] = true;
							mViewCallBack.sendPanUpCruise(true);
						}
						if (down) {
							panCtl[1] = true;
							mViewCallBack.sendPanDownCruise(true);
						}
						if (left) {
							panCtl[2] = true;
							mViewCallBack.sendPanLeftCruise(true);
						}
						if (right) {
							panCtl[3] = true;
							mViewCallBack.sendPanRightCruise(true);
						}
					} else {
						if (panCtl[0]) {
							mViewCallBack.sendPanUpCruise(false);
						}
						if (panCtl[1]) {
							mViewCallBack.sendPanDownCruise(false);
						}
						if (panCtl[2]) {
							mViewCallBack.sendPanLeftCruise(false);
						}
						if (panCtl[3]) {
							mViewCallBack.sendPanRightCruise(false);
						}
						panCtl[0] = panCtl[1] = panCtl[2] = panCtl[3] = false;
					}
				}
			}

			@Override
			public void OnChoiceClickCallBack(boolean up, boolean down, boolean left, boolean right) {
				if (mViewCallBack != null) {
					if (up) {
						mViewCallBack.move2(0);
					}
					if (down) {
						mViewCallBack.move2(2);
					}
					if (left) {
						mViewCallBack.move2(4);
					}
					if (right) {
						mViewCallBack.move2(6);
					}
				}
			}
		});
		mCircleTouchView.setTouchSensitivity(0f);
		iv_laser = (ImageView) pan_circle_layout.findViewById(R.id.iv_laser);
		iv_laser.setOnClickListener(this);
		iv_phone = (ImageView) pan_circle_layout.findViewById(R.id.iv_phone);
		iv_route = (ImageView) pan_circle_layout.findViewById(R.id.iv_route);
		iv_route.setOnClickListener(this);
		db1ControlView = findViewById(R.id.db1_door_control);
		db1ControlView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
		db1ControlView.findViewById(R.id.take_video_btn).setOnClickListener(this);
		db1ControlView.findViewById(R.id.take_listen_btn).setOnClickListener(this);
		db1ControlView.findViewById(R.id.take_speak_btn).setOnClickListener(this);
		mTakePanView = (TakePanView) findViewById(R.id.setting_pan_view);
		mTakeRouteView = (TakeRouteView) findViewById(R.id.setting_route_view);
		mTakePresetView = (TakePresetView) findViewById(R.id.setting_preset_view);
		landView = findViewById(R.id.land_layout);
		landView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_video_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_listen_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_speak_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_pan_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_light_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_siren_btn).setOnClickListener(this);
		landView.findViewById(R.id.camera_pictures_btn).setOnClickListener(this);
		landView.findViewById(R.id.camera_cruise_btn).setOnClickListener(this);
		landView.findViewById(R.id.zoom_icon_old).setOnClickListener(this);
		landView.findViewById(R.id.no_zoom_icon_old).setOnClickListener(this);
		landView.findViewById(R.id.focus_icon_old).setOnClickListener(this);
		landView.findViewById(R.id.no_focus_icon_old).setOnClickListener(this);
		landView.findViewById(R.id.zoom_icon).setOnClickListener(this);
		landView.findViewById(R.id.no_zoom_icon).setOnClickListener(this);
		landView.findViewById(R.id.focus_icon).setOnClickListener(this);
		landView.findViewById(R.id.no_focus_icon).setOnClickListener(this);
		landView.findViewById(R.id.zoom4_icon).setOnClickListener(this);
		landView.findViewById(R.id.zoom3_icon).setOnClickListener(this);
		landView.findViewById(R.id.zoom2_icon).setOnClickListener(this);
		landView.findViewById(R.id.zoom1_icon).setOnClickListener(this);

		selectQTV = (TextView) landView.findViewById(R.id.cameraplay_quility_land_select);
		selectQTv0 = (TextView) landView.findViewById(R.id.cameraplay_quility_land_tv0);
		selectQTv1 = (TextView) landView.findViewById(R.id.cameraplay_quility_land_tv1);
		selectQTv2 = (TextView) landView.findViewById(R.id.cameraplay_quility_land_tv2);

		landView.findViewById(R.id.cameraplay_quility_land_select).setOnClickListener(this);
		landView.findViewById(R.id.cameraplay_quility_land_tv0).setOnClickListener(this);
		landView.findViewById(R.id.cameraplay_quility_land_tv1).setOnClickListener(this);
		landView.findViewById(R.id.cameraplay_quility_land_tv2).setOnClickListener(this);

		landView.findViewById(R.id.back_btn_land).setOnClickListener(this);


		//c38s 横屏布局
		cameraplay_c38s_land_layout = (LinearLayout) landView.findViewById(R.id.cameraplay_c38s_land_layout);
		iv_laser_land = (ImageView) landView.findViewById(R.id.iv_laser_land);
		iv_laser_land.setOnClickListener(this);
		iv_route_land = (ImageView) landView.findViewById(R.id.iv_route_land);
		iv_route_land.setOnClickListener(this);
		rl_video_switch = (RelativeLayout) landView.findViewById(R.id.rl_video_switch);
		rl_video_switch.setOnClickListener(this);

		tv_qvga_super2 = (TextView) findViewById(R.id.tv_qvga_super2);
		tv_qvga2 = (TextView) findViewById(R.id.tv_qvga2);
		tv_vga2 = (TextView) findViewById(R.id.tv_vga2);
		tv_lvga2 = (TextView) findViewById(R.id.tv_lvga2);
		tv_qvga_super2.setOnClickListener(this);
		tv_qvga2.setOnClickListener(this);
		tv_vga2.setOnClickListener(this);
		tv_lvga2.setOnClickListener(this);

		tv_qvga_super = (TextView) landView.findViewById(R.id.tv_qvga_super);
		tv_qvga = (TextView) landView.findViewById(R.id.tv_qvga);
		tv_vga = (TextView) landView.findViewById(R.id.tv_vga);
		tv_lvga = (TextView) landView.findViewById(R.id.tv_lvga);
		tv_qvga_super.setOnClickListener(this);
		tv_qvga.setOnClickListener(this);
		tv_vga.setOnClickListener(this);
		tv_lvga.setOnClickListener(this);
		preset_guide_layout = findViewById(R.id.preset_guide_layout);
		preset_guide_layout.setOnClickListener(this);

		guideView = findViewById(R.id.guide_layout);
		guideView.setOnClickListener(this);
		guideView.findViewById(R.id.guide_next_btn).setOnClickListener(this);
		guideHand = guideView.findViewById(R.id.guide_hand_ic);
		guideTip = (TextView) guideView.findViewById(R.id.guide_tip);
		guideNext = (ImageView) guideView.findViewById(R.id.guide_next_btn);
		if (!MySharedPreferenceUtil.getBoolean(getContext(), "guide_hand_show", false)) {
			guideView.setVisibility(View.GONE);
		}

		recordTimeView.setVisibility(View.GONE);
		// Cruise starts selected; message 1 later sets it to false in picture mode and true in
		// panorama mode.
		cruiseBtn.setSelected(true);
		cruiseBtn.setOnClickListener(this);
		csair_camera_cruise_btn.setOnClickListener(this);
		picturesBtn.setOnClickListener(this);
		csair_camera_pictures_btn.setOnClickListener(this);
		fullscreenBtn.setOnClickListener(this);
		takePhotoBtn.setOnClickListener(this);
		takeVideoBtn.setOnClickListener(this);
		takeListenBtn.setOnClickListener(this);
		takeSpeakBtn.setOnClickListener(this);
		takePanBnt.setOnClickListener(this);
		takeLightBtn.setOnClickListener(this);
		takeSirenBtn.setOnClickListener(this);
		timer = (Chronometer) findViewById(R.id.speak_timer);

		// Hold-to-talk on the portrait speak button, active only without echo cancelling. Down
		// starts the speak timer and startSpeakTouch. Up, outside or cancel ends speaking, resumes
		// listening if it was selected, and hides the timer. The listener returns false, so the
		// click still reaches onClick. There a tip appears when the press lasted up to 1000 ms,
		// for example 600 ms, while a 2 s hold passes without it.
		findViewById(R.id.take_speak_btn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (!cancelEcho) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							touchSpeakBtnTime = System.currentTimeMillis();
							timer.setBase(SystemClock.elapsedRealtime());
							timer.start();
							findViewById(R.id.speak_timer).setVisibility(View.VISIBLE);
							startSpeakTouch();
							isSpeaking = true;

							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_OUTSIDE:
						case MotionEvent.ACTION_CANCEL:
							if (isSpeaking) {
								if (((AnimationDrawable) listenIcon.getBackground()).isRunning()) {
									((AnimationDrawable) listenIcon.getBackground()).stop();
								}
								listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
								if (mViewCallBack != null) {
									mViewCallBack.takeSpeak(false, 0);
									if (takeListenBtn.isSelected()) {
										mViewCallBack.takeListen(true);
										((AnimationDrawable) listenIcon.getBackground()).start();
									} else {
										listenIcon.setVisibility(View.GONE);
									}
								}
								timer.stop();
								findViewById(R.id.speak_timer).setVisibility(View.GONE);
								isSpeaking = false;
							}
							break;
					}
				}
				return false;
			}

		});

		// The landscape speak button gets the same press handling, without the on-screen speak
		// timer.
		landView.findViewById(R.id.take_speak_btn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (!cancelEcho) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							touchSpeakBtnTime = System.currentTimeMillis();
							startSpeakTouch();
							isSpeaking = true;
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_OUTSIDE:
						case MotionEvent.ACTION_CANCEL:
							if (isSpeaking) {
								if (((AnimationDrawable) listenIcon.getBackground()).isRunning()) {
									((AnimationDrawable) listenIcon.getBackground()).stop();
								}
								listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
								if (mViewCallBack != null) {
									mViewCallBack.takeSpeak(false, 0);
									if (takeListenBtn.isSelected()) {
										mViewCallBack.takeListen(true);
										((AnimationDrawable) listenIcon.getBackground()).start();
									} else {
										listenIcon.setVisibility(View.GONE);
									}
								}
								isSpeaking = false;
							}
							break;
					}
				}
				return false;
			}

		});
		// The record icon blinks with a one-second fade that repeats for as long as the view
		// lives.
		Animation animation = new AlphaAnimation(0.1f, 1.1f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		recordIcon.startAnimation(animation);

		// Portrait video height keeps a 640:360 ratio to the screen width. For example, a
		// 1080-px-wide screen gives 1080*360/640 = 607 px after integer division, and heightVideo
		// keeps that value.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
		params.height = AppUtils.getWidth(getContext()) * 360 / 640;
		heightVideo = params.height;
		videoView.setLayoutParams(params);

		csair_video.post(new Runnable() {

			@Override
			public void run() {
				LinearLayout.LayoutParams paramss = (LinearLayout.LayoutParams) csair_video.getLayoutParams();
				// Posted so it runs after the first layout. csair_video gets half of screenHeight,
				// the same value message 11 later re-applies.
				paramss.height = screenHeight / 2;
				csair_video.setLayoutParams(paramss);

			}
		});
		// The cloud download status listener is attached to both cloud buttons, using the device
		// id current at this point.
		CloudCacheManager.l().setDownLoadStatuesListenner(getContext(), did, yun_btn);
		CloudCacheManager.l().setDownLoadStatuesListenner(getContext(), did, yun_btn1);
		guidePreset(true);
		initLaser();
		initRoute();
		initQuilityTv();
	}
	/**
	 * Set only by message 10 from the layout code. panViewCtl, choicePan, getPresetData and
	 * guidePreset all read it.
	 */
	protected boolean isPan = false;
	protected boolean haveRziDevList = false;
	protected boolean isDeviceNum = false;
	protected boolean pushCircle = false;

	/**
	 * 是否是激光摄像头
	 */
	protected boolean isLaser = false;
	/**
	 * Route-icon counterpart of initLaser. The route icon is visible only for laser cameras, shows
	 * loading images before the first frame and the real images afterwards, and is scaled only
	 * when the small circle size is known.
	 */
	protected void initRoute(){
		iv_route.setVisibility(isLaser?View.VISIBLE:View.INVISIBLE);
		if(isLoaded){
			setRoute();
		}else{
			if(smallCircleWidth!=0&&smallCircleHeight!=0){
				iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(),R.drawable.route_loading_ch, smallCircleWidth, smallCircleHeight));
			}else{
				iv_route.setImageResource(R.drawable.route_loading_ch);
			}
			iv_route_land.setImageResource(R.drawable.route_land_up);
		}
	}

	/**
	 * Shows the loaded route images with the circle's explicit background on; unlike the laser,
	 * there is a single state.
	 */
	private void setRoute(){
		mCircleTouchView.setBgExplicitMode(true);
		if(smallCircleWidth!=0&&smallCircleHeight!=0){
			iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(),R.drawable.route_up_ch, smallCircleWidth, smallCircleHeight));
		}else{
			iv_route.setImageResource(R.drawable.route_up_ch);
		}
		iv_route_land.setImageResource(R.drawable.route_land_up);
	}
	/**
	 * Selects push mode for the circle layout. In that mode the circle is measured between two
	 * on-screen edges, and the scroll list is toggled with it.
	 */
	protected boolean pushVideoType = false;
	/**
	 * Shows the preset guide only while the preference is still false, for a pan camera, in
	 * portrait, with touch control on and show true. The preference is set at once, so later calls
	 * skip the guide. A one-shot layout listener then places the dimmed overlay. Its picture area
	 * matches the video view's bounds and shows the last snapshot, and the hint sits just below
	 * the video.
	 */
	protected void guidePreset(boolean show){
		if(!MySharedPreferenceUtil.getBoolean(getContext(), "guide_preset_show", false) && isPan && !isFullSecreen && isCanTouchViewControl && show) {
			MySharedPreferenceUtil.putBoolean(getContext(), "guide_preset_show", true);
			videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {

					preset_guide_layout.setVisibility(View.VISIBLE);
					preset_guide_layout.setBackgroundColor(Color.parseColor("#aa000000"));
					//调整预置点图片显示位置，通过计算getLocationOnScreen 视频view的位置来确定位置
					int[] video_view_location = new int[2];
					videoView.getLocationOnScreen(video_view_location);

					int left = video_view_location[0];
					int top = video_view_location[1];

					int bottom = top + videoView.getHeight();

					RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(videoView.getWidth(), videoView.getHeight());
					rl.topMargin = top;
					rl.leftMargin = 0;
					preset_guide_layout.findViewById(R.id.preset_guide_pic_layout).setLayoutParams(rl);

					String sdPath = ContentCommon.BASE_SDCARD_IMAGES + did;
					try {
						// A failure to display the snapshot is ignored, and the guide still shows
						// without it.
						ImageLoader.getInstance().displayImage(sdPath, (ImageView) preset_guide_layout.findViewById(R.id.preset_guide_pic_camera));
					}catch (Exception e){

					}

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) preset_guide_layout.findViewById(R.id.preset_guide_view_layout).getLayoutParams();
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					layoutParams.topMargin = bottom;
					preset_guide_layout.findViewById(R.id.preset_guide_view_layout).setLayoutParams(layoutParams);

					if (android.os.Build.VERSION.SDK_INT < 16) { //API 16以下没有 removeOnGlobalLayoutListener
						videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});

		}
		if(!show){
			preset_guide_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Decides between the pan circle and the scroll control list. The circle shows for a pan
	 * camera in two cases: with no device list, no more than two cameras and pushCircle false, or,
	 * failing that, with a laser and pushCircle false. In push mode the scroll list is hidden when
	 * the circle shows and made visible otherwise. It ends by reapplying the DB1 layout, which can
	 * hide both again.
	 */
	private void panViewCtl(){

		guidePreset(true);

		if(isPan) {
			if(!haveRziDevList && !isDeviceNum && !pushCircle) {
				if (pushVideoType) {
					mControlScrollLayout.setVisibility(View.GONE);
					circleShow(true);
				} else {
					circleShow(true);
				}
			} else if(!pushCircle && isLaser) {
				if (pushVideoType) {
					mControlScrollLayout.setVisibility(View.GONE);
					circleShow(true);
				} else {
					circleShow(true);
				}
			} else {
				if (pushVideoType) {
					mControlScrollLayout.setVisibility(View.VISIBLE);
					circleShow(false);
				} else {
					circleShow(false);
				}
			}
		} else {
			if (pushVideoType) {
				mControlScrollLayout.setVisibility(View.VISIBLE);
				circleShow(false);
			} else {
				circleShow(false);
			}
		}

		isDB1View(isDB1vView);
	}
	/**
	 * Like panViewCtl but without the camera-count rule; panels use it to bring back or hide the
	 * pan controls. true first shows the scroll list outside push mode, then applies the same
	 * circle choice. false hides both the list and the circle.
	 */
	protected void choicePan(boolean isTrue){
		if(isTrue) {
			if (!pushVideoType)
				mControlScrollLayout.setVisibility(View.VISIBLE);

			if(isPan) {
				if(!haveRziDevList && !pushCircle) {
					if (pushVideoType) {
						mControlScrollLayout.setVisibility(View.GONE);
						circleShow(true);
					} else {
						circleShow(true);
					}
				} else if(!pushCircle && isLaser) {
					if (pushVideoType) {
						mControlScrollLayout.setVisibility(View.GONE);
						circleShow(true);
					} else {
						circleShow(true);
					}
				} else {
					if (pushVideoType) {
						mControlScrollLayout.setVisibility(View.VISIBLE);
						circleShow(false);
					} else {
						circleShow(false);
					}
				}
			} else {
				if (pushVideoType) {
					mControlScrollLayout.setVisibility(View.VISIBLE);
					circleShow(false);
				} else {
					circleShow(false);
				}
			}
		}
		else {
			mControlScrollLayout.setVisibility(View.GONE);
			circleShow(false);
		}
	}
	protected int topCircle = 0;
	protected int tempTopCircle = 0;
	protected int tempBottomCircle = 0;
	private boolean isAreadyGetFlightInfo = false;

	private CsairPlayView.QVGA_SWITCH qvgaSwitch = CsairPlayView.QVGA_SWITCH.no;
	private QVGA_SWITCH qvgaSwitchBackup = QVGA_SWITCH.no;
	/**
	 * Set by resumeListenStatus. The next frame in setVideoData clears it and schedules the listen
	 * restore.
	 */
	private boolean isListenResume = false;
	@Override
	public void resumeListenStatus(boolean isOpen) {
		if(isOpen){
			takeListenBtn.setSelected(true);
			mHandler.sendEmptyMessageDelayed(41,1500);
		}
		isListenResume = isOpen;
	}

	@Override
	public void showHeiTVSelect(boolean is) {
		isShowHeiTVSelect = is;
	}

	@Override
	public void setStateView(int type) {
		Message msg = mHandler.obtainMessage();
		msg.what = 40;
		msg.arg1 = type;
		msg.sendToTarget();
	}

	@Override
	public void ConfigurationOrientation(boolean isFull) {
		if(isFull==isFullSecreen)
			return;
		if(isFull){
			onClick(findViewById(R.id.camera_full_screen_btn));
		}else{
			onClick(findViewById(R.id.back_btn_land));
		}
	}

	/**
	 * Sets the light and siren buttons' selection directly, without sending anything to the
	 * camera, unlike their clicks.
	 */
	@Override
	public void setLightState(boolean light) {
		takeLightBtn.setSelected(light);
	}

	@Override
	public void setSirenState(boolean siren) {
		takeSirenBtn.setSelected(siren);
	}

	@Override
	public void resetPushView() {
		if (takeListenBtn.isSelected()) {
			onClick(takeListenBtn);
		}
		if (takeVideoBtn.isSelected()) {
			onClick(takeVideoBtn);
		}

		if (takeSpeakBtn.isSelected()) {
			takeSpeakBtn.setSelected(false);
			speakDialogcancel();
			if (mTakeSpeakDialog != null) {
				mTakeSpeakDialog.dismiss();
			}
		}
	}


	@Override
	public void isAlarmDevice(boolean isAlarm) {
		isAlarmDevice=isAlarm;
	}

	@Override
	public void showCameraEnlarge(boolean isCameraEnlargeView) {
		this.isCameraEnlargeView = isCameraEnlargeView;
	}

	@Override
	public void showCameraFocus(boolean isCameraFocusView) {
		this.isCameraFocusView = isCameraFocusView;
	}

	/**
	 * Also posts message 16, so the landscape zoom panel is rebuilt at once; the focus and enlarge
	 * flags are only stored and take effect on the next message 16.
	 */
	@Override
	public void isCameraZoomMul(boolean isCameraZoomMul) {
		this.isCameraZoomMul = isCameraZoomMul;
		mHandler.sendEmptyMessage(16);
	}

	/**
	 * Signal level and operator code read by message 42. They keep these defaults until
	 * update4GStatus replaces them.
	 */
	private String signl = "0";    //信号强弱
	private String operator = "1";  //移动联通电信
	private Timer timerCheckAp = new Timer();
	private CheckBox csair_info_front_box;//前机舱勾选框
	private CheckBox csair_info_later_box;//后机舱勾选框
	/**
	 * Tick counters for CheckApTimerTask: check_num counts ticks off the recorder network, and
	 * check_tf counts ticks on it.
	 */
	private int check_num = 0;
	private int check_tf = 0;

	/**
	 * Runs every second after a 3 s delay. While the phone's SSID, with quotes stripped, starts
	 * with one of the two prefixes, it asks for the TF card status on every second tick while the
	 * stop button is active. Off that network, every seventh tick shows the notice dialog after
	 * 500 ms unless it is already showing. check_num is not reset while on the network, so ticks
	 * off it add up across visits.
	 */
	class CheckApTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				if ((WifiUtils.getCurrentSSIDName(context).replace("\"", "")
						.startsWith("ANZER-PVR"))
						|| (WifiUtils.getCurrentSSIDName(context)
								.replace("\"", "").startsWith("@ANZER-PVR"))) {
					if (isRecordDisplay()) {
						check_tf++;
						// Only even counts request status. With a one-second period, the TF status
						// is therefore asked for every 2 s while a recording is displayed.
						if (check_tf % 2 == 0) {
							if (mViewCallBack != null)
								mViewCallBack.getTFStatus();
						}
					} else {
						check_tf = 0;
					}
				} else {
					check_num++;
					if (check_num > 6) {
						check_num = 0;

						// This runs on the Timer thread, so the dialog work is posted to mHandler
						// and runs on the thread that created it.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mAlertNoticeDialog == null) {
									mAlertNoticeDialog = new AlertNoticeDialog(
											context);
									mAlertNoticeDialog
											.setOkListenner(new AlertNoticeDialog.OkListenner() {

												@Override
												public void ok(String msg) {

												}
											});
								}
								if (mAlertNoticeDialog != null
										&& !mAlertNoticeDialog.isShowing()) {
									mAlertNoticeDialog.show();
								}
							}
						}, 500);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * isRecording mirrors the last TF status ("2" means recording), isDeviceAlive mirrors the last
	 * connection status (2 means online), and isPlay is the record session state set by startPlay
	 * and stopPlay.
	 */
	private boolean isRecording = false;
	private boolean isDeviceAlive = false;
	private boolean isPlay = false;


	@Override
	public void onClick(View v) {
		if (mViewCallBack != null)
		{
			switch (v.getId())
			{
			case R.id.back_btn:
				if (mViewCallBack != null) {
					mViewCallBack.backFinish();
				}
				break;
			// Zoom and focus buttons send a press command now and a release 500 ms later through
			// message 15. Focus sends 19 then 16, unfocus 20 then 16, zoom 18 then 18, and unzoom
			// 17 then 17, each release with 0 as its second value.
			case R.id.focus_icon:
			case R.id.focus_icon_old:
				// 变倍 焦
				mViewCallBack.controlC34(19, 1);
				Message msg1 = mHandler.obtainMessage();
				msg1.what = 15;
				msg1.arg1 = 16;
				msg1.arg2 = 0;
				mHandler.sendMessageDelayed(msg1, 500);
				break;
			case R.id.no_focus_icon:
			case R.id.no_focus_icon_old:
				// 变倍 焦
				mViewCallBack.controlC34(20, 1);
				Message msg2 = mHandler.obtainMessage();
				msg2.what = 15;
				msg2.arg1 = 16;
				msg2.arg2 = 0;
				mHandler.sendMessageDelayed(msg2, 500);
				break;
			case R.id.zoom_icon:
			case R.id.zoom_icon_old:
				// 变倍
				mViewCallBack.controlC34(18, 1);
				Message msg = mHandler.obtainMessage();
				msg.what = 15;
				msg.arg1 = 18;
				msg.arg2 = 0;
				mHandler.sendMessageDelayed(msg, 500);
				break;
			case R.id.no_zoom_icon:
			case R.id.no_zoom_icon_old:
				// 变倍
				mViewCallBack.controlC34(17, 1);
				Message msg0 = mHandler.obtainMessage();
				msg0.what = 15;
				msg0.arg1 = 17;
				msg0.arg2 = 0;
				mHandler.sendMessageDelayed(msg0, 500);
				break;
			// Entering full screen posts message 11 with -1. Because isFullSecreen is already
			// true, the -1 is kept as the video height, which is the value of MATCH_PARENT. The
			// auto-hide of the landscape overlay is then rescheduled for 4 s.
			case R.id.camera_full_screen_btn:
				showVideoViewTips(false);
				isFullSecreen = true;
				mHandler.removeMessages(18);
				if (isFullSecreen)
				{
					Message msgFull = mHandler.obtainMessage();
					msgFull.what = 11;
					msgFull.arg1 = -1;
					msgFull.arg2 = -1;
					msgFull.sendToTarget();

				}
				mViewCallBack.changeFullSecreen(isFullSecreen);
				landView.setVisibility(View.VISIBLE);
				changeLandViewId(true);

				mHandler.sendEmptyMessageDelayed(18, 4000);
				break;
			// With isBackOrent set, the landscape back button finishes the screen. Otherwise it
			// restores portrait. VR video gets half the screen height, and other video gets
			// mVideoHeight2, which message 11 replaces with the 640:360 height when it is 0 or
			// less.
			case R.id.back_btn_land:
				if (mViewCallBack == null) return;
				if (isBackOrent) {
					mViewCallBack.backFinish();
				} else {
					isFullSecreen = false;
					mViewCallBack.changeFullSecreen(isFullSecreen);
					if (isVrCameraView) {
						Message tmpMsg = mHandler.obtainMessage();
						tmpMsg.what = 11;
						tmpMsg.arg2 = screenHeight / 2;
						tmpMsg.sendToTarget();
					} else {
						Message tmpMsg = mHandler.obtainMessage();
						tmpMsg.what = 11;
						tmpMsg.arg1 = -1;
						tmpMsg.arg2 = mVideoHeight2;
						tmpMsg.sendToTarget();
					}
					landView.setVisibility(View.GONE);
					changeLandViewId(false);

					showVideoViewTips(true);
					mHandler.removeMessages(18);
					mHandler.sendEmptyMessageDelayed(18, 4000);
				}
				break;

			// The landscape picker opens from the selected label and closes when its background is
			// tapped.
			case R.id.cameraplay_quility_land_select:
				rl_video_switch.setVisibility(View.VISIBLE);
				break;
			case R.id.cameraplay_quility_vertical_select:
				rl_video_switch_vertical.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_video_switch:
				rl_video_switch.setVisibility(View.GONE);
				break;

			// The csair_ cruise and multi-picture buttons act on the flight-screen renderers.
			// Unlike the camera_ ones, they sit in the first switch and so work before the video
			// is live.
			case R.id.csair_camera_cruise_btn:
				csair_camera_cruise_btn.setSelected(!csair_camera_cruise_btn.isSelected());
				if (!isPictureCameraView) {
					if (csair_camera_cruise_btn.isSelected()) {
						if (mFisheyeRenderer.get180Open() != 0) {
							mPanoramaView.doubleClick();
						}
						mFisheyeRenderer.StartCruise();
					} else {
						mFisheyeRenderer.StopCruise();
					}
				} else {
					if (csair_camera_cruise_btn.isSelected()) {
						if (!mFisheyeC61SRenderer.IsExpandView()) {
							mFisheyeC61SRenderer.setExpandView(true);
						}
						mFisheyeC61SRenderer.StartCruise();
					} else {
						mFisheyeC61SRenderer.StopCruise();
					}
				}
				break;

			// In multi-picture mode with a picture selected (view type 4 and draw position not
			// -1), the button toggles between the grid (-1) and position 0. Otherwise it switches
			// the view type between 4 and 0.
			case R.id.csair_camera_pictures_btn:
				csair_camera_pictures_btn.setSelected(!csair_camera_pictures_btn.isSelected());
				if (mFisheyeC61SRenderer.getDrawViewType() == 4 && mFisheyeC61SRenderer.GetDrawPosition() != -1) {
					mFisheyeC61SRenderer.SetDrawPosition(csair_camera_pictures_btn.isSelected() ? -1 : 0);
				} else {
					mFisheyeC61SRenderer.SetDrawViewType(csair_camera_pictures_btn.isSelected() ? 4 : 0);
				}
				break;

			// The two cabin boxes work as a pair: checking one sets the other to the opposite
			// state.
			case R.id.csair_info_front_box:
				setCanStartRecordCheck();
				csair_info_later_box.setChecked(!csair_info_front_box.isChecked());
				break;
			case R.id.csair_info_later_box:
				setCanStartRecordCheck();
				csair_info_front_box.setChecked(!csair_info_later_box.isChecked());
				break;

			// Starts a record session from the flight panel. It is ignored while playing, and
			// shows a tips dialog instead when the number, date or cabin is missing.
			// startPlay(false) starts without checking device or recording state. Then the flight
			// number, the date and the cabin letter, A for front and B otherwise, go to
			// setFlightInfo.
			case R.id.csair_info_ok:
				LogTools.debug("csair", "view：click start play isPlay=" + isPlay());
				if (isPlay()) {
					return;
				}
				if (!isCanStartRecordCheck()) {
					if (mTipsCsairInfoDialog == null) {
						mTipsCsairInfoDialog = new TipsCsairInfoDialog(context);
						mTipsCsairInfoDialog.setOkListenner(new TipsCsairInfoDialog.OkListenner() {
							@Override
							public void ok(String value) {
							}
						});
					}
					if (mTipsCsairInfoDialog != null && !mTipsCsairInfoDialog.isShowing()) {
						mTipsCsairInfoDialog.show();
					}
					return;
				}
				startPlay(false);
				// 前机舱为A，后机舱为B
				if (csair_info_front_box.isChecked()) {
					mViewCallBack.setFlightInfo(csair_info_num.getText().toString(),
							csair_info_time.getText().toString(), "A");
				} else {
					mViewCallBack.setFlightInfo(csair_info_num.getText().toString(),
							csair_info_time.getText().toString(), "B");
				}
				break;

			case R.id.csair_info_time:
				if (dateDialog != null && dateDialog.isShowing()) {
					break;
				}
				// The picker's date loses its dashes to match the eight-digit form, and the start
				// button is then recoloured.
				dateDialog = DatePickerManager.show(getContext(), new DatePickerManager.OnDateResult() {
					@Override
					public void onResult(String date) {
						csair_info_time.setText(date.replace("-", ""));
						CsairPlayView.this.setCanStartRecordCheck();
					}
				});
				dateDialog.show();
				break;

			// Stopping shows a toast layer for 2 s, then clears the flight fields and stops the
			// session. It is ignored unless the stop button is active.
			case R.id.csair_stop_record:
				LogTools.debug("csair", "view：click stop play isRecordDisplay=" + isRecordDisplay());
				if (!isRecordDisplay()) {
					return;
				}
				csair_toast_layout.setVisibility(View.VISIBLE);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						csair_toast_layout.setVisibility(View.GONE);
						csair_info_num.setText("");
						csair_info_time.setText("");
						CsairPlayView.this.stopPlay();
					}
				}, 2000);
				break;

			case R.id.csair_title_back:
				if (mViewCallBack != null) {
					mViewCallBack.backFinish();
				}
				break;

			// Each Next moves the hand to the first queued button, and the last one switches the
			// arrow image. A Next with nothing queued closes the guide and sets the preference
			// false so it does not show again.
			case R.id.guide_next_btn:
				if (guideList.size() > 0) {
					if (guideList.size() == 1) {
						guideNext.setImageResource(R.drawable.guide_hand_next_);
					}
					moveGuideHand(guideList.get(0));
				} else {
					guideView.setVisibility(View.GONE);
					MySharedPreferenceUtil.putBoolean(getContext(),
							"guide_hand_show", false);
				}
				break;

			// Requests the opposite of the stored laser state. The icon changes only when
			// upLaserStateView reports the new state.
			case R.id.iv_laser:
			case R.id.iv_laser_land:
				if (mViewCallBack != null)
					mViewCallBack.setLaserState1(!isOpenLaser);
				break;

			// Route editing opens inline in portrait and as a dialog in full screen. Each of the
			// two buttons acts only in its own mode.
			case R.id.iv_route:
				if (!isFullSecreen) {
					choicePan(false);
					cameraFunctionShow(false);
					mTakeRouteView.setVisibility(VISIBLE);
					mTakeRouteView.show(TakeRouteView.CHOICE_TYPE.no);
					mTakeRouteView.setmTakePanDialogCallBackCallBackCallBack((TakeRouteViewCallBack)mViewCallBack);
				}
				break;

			case R.id.iv_route_land:
				if (isFullSecreen) {
					showVideoViewTips(false);
					if (mTakeRouteDialog == null) {
						mTakeRouteDialog = new TakeRouteDialog(getContext(), (TakeRouteViewCallBack)mViewCallBack);
					}
					mTakeRouteDialog.showAtLocation(this, TakeRouteView.CHOICE_TYPE.no);
				}
				break;

			case R.id.preset_guide_layout:
				guidePreset(false);
				break;

			// Before the settings action, an active listen or speak is stopped by replaying its
			// click. Whether listening was on is then passed to clickSubBtn.
			case R.id.sub_icon:
				if (mViewCallBack != null) {
					boolean listening;
					if (takeListenBtn.isSelected()) {
						onClick(takeListenBtn);
						listening = true;
					} else {
						if (takeSpeakBtn.isSelected()) {
							onClick(takeSpeakBtn);
						}
						listening = false;
					}
					mViewCallBack.clickSubBtn(listening);
				}
				break;

			case R.id.videoSurface:
				showVideoViewTips(!speedTv.isShown());
				break;
			// Each quality label and its portrait twin go through changeLandQuilityTv with the
			// dialog allowed.
			case R.id.tv_qvga:
			case R.id.tv_qvga2:
				changeLandQuilityTv(QVGA_SWITCH.qvga, true);
				break;
			case R.id.tv_vga:
			case R.id.tv_vga2:
				changeLandQuilityTv(QVGA_SWITCH.vga, true);
				break;
			case R.id.tv_lvga:
			case R.id.tv_lvga2:
				changeLandQuilityTv(QVGA_SWITCH.lvga, true);
				break;

			case R.id.tv_qvga_super:
			case R.id.tv_qvga_super2:
				changeLandQuilityTv(QVGA_SWITCH.qvga_super, true);
				break;
			case R.id.tfcard_btn:
			case R.id.tfcard_btn1:
				if (mViewCallBack != null) {
					mViewCallBack.openTFVideo();
				}
				break;

			case R.id.yun_btn:
			case R.id.yun_btn1:
				if (mViewCallBack != null) {
					mViewCallBack.openYunVideo();
				}
				break;

			// A zoom step is applied only when it differs from the current one, so repeated taps
			// send no command.
			case R.id.zoom1_icon:
				if (zoomMultiple != ZOOM_MULTIPLE.oneMul) {
					zoomMultiple = ZOOM_MULTIPLE.oneMul;
					setZoomMultipleView();
				}
				break;
			case R.id.zoom2_icon:
				if (zoomMultiple != ZOOM_MULTIPLE.twoMul) {
					zoomMultiple = ZOOM_MULTIPLE.twoMul;
					setZoomMultipleView();
				}
				break;
			case R.id.zoom3_icon:
				if (zoomMultiple != ZOOM_MULTIPLE.threeMul) {
					zoomMultiple = ZOOM_MULTIPLE.threeMul;
					setZoomMultipleView();
				}
				break;
			case R.id.zoom4_icon:
				if (zoomMultiple != ZOOM_MULTIPLE.fourMul) {
					zoomMultiple = ZOOM_MULTIPLE.fourMul;
					setZoomMultipleView();
				}
				break;

			default:
				break;
			}
		}


		if (isLiving)
		{
			switch (v.getId())
			{
			// Toggles panorama cruise. On a non-picture VR camera, if get180Open is not 0, both
			// panorama surfaces get a double click before StartCruise. On a picture camera, the
			// expanded view is turned on first.
			case R.id.camera_cruise_btn:
				cruiseBtn.setSelected(!cruiseBtn.isSelected());
				if (!isPictureCameraView) {
					if (cruiseBtn.isSelected()) {
						if (mFisheyeRenderer.get180Open() != 0) {
							mPanoramaView.doubleClick();
							csair_video_panorama_surface.doubleClick();
						}
						mFisheyeRenderer.StartCruise();
					} else {
						mFisheyeRenderer.StopCruise();
					}
				} else {
					if (cruiseBtn.isSelected()) {
						if (!mFisheyeC61SRenderer.IsExpandView()) {
							mFisheyeC61SRenderer.setExpandView(true);
						}
						mFisheyeC61SRenderer.StartCruise();
					} else {
						mFisheyeC61SRenderer.StopCruise();
					}
				}
				break;

			case R.id.camera_pictures_btn:
				picturesBtn.setSelected(!picturesBtn.isSelected());
				if (mFisheyeC61SRenderer.getDrawViewType() == 4 && mFisheyeC61SRenderer.GetDrawPosition() != -1) {
					mFisheyeC61SRenderer.SetDrawPosition(picturesBtn.isSelected() ? -1 : 0);
				} else {
					mFisheyeC61SRenderer.SetDrawViewType(picturesBtn.isSelected() ? 4 : 0);
				}
				break;

			// Opens pan control. In portrait it shows an inline TakePanView built with the
			// privacy, laser and C64s flags, followed by a laser state request. In full screen it
			// hides the overlay and shows TakePanDialog. The dialog is built on the first pan
			// click in either mode.
			case R.id.take_pan_btn:
				LocaleUtils.initLan(getContext());
				if (isFullSecreen)
				{
					showVideoViewTips(false);
				}
				if (mTakePanDialog == null) {
					mTakePanDialog = new TakePanDialog(getContext(), (TakePanViewCallBack)mViewCallBack);
				}
				if (!isFullSecreen) {
					choicePan(false);
					mTakePanView.setVisibility(VISIBLE);
					mTakePanView.show(isC64sView, privatePosition, isShowPrivacy,isLaser,isOpenLaser);
					mTakePanView.setmTakePanDialogCallBackCallBackCallBack((TakePanViewCallBack)mViewCallBack);
					cameraFunctionShow(false);
					mViewCallBack.getLaserState();
				} else {
					mTakePanDialog.showAtLocation(isC64sView, this, privatePosition, isShowPrivacy);
				}
				break;

			// Snapshots use the last decoded bitmap for image-frame cameras and a callback capture
			// otherwise. Either way, message 12 plays the flash and two toasts report success.
			case R.id.take_photo_btn:
				//截图
				if(isOldT){
					if (mViewCallBack != null)
					{
						mViewCallBack.takePhoto(oldTbitmap);
					}
				}else {
					if (mViewCallBack != null)
					{
						mViewCallBack.takePhoto();
					}
				}
				mHandler.sendEmptyMessage(12);
				Toast.makeText(getContext(),
						getResources().getString(com.common.R.string.ptz_takepic_ok),
						Toast.LENGTH_SHORT).show();
				Toast.makeText(getContext(),
						getResources().getString(com.common.R.string.success_save_to_sd),
						Toast.LENGTH_LONG).show();
				break;

			// Recording toggles the button, starts or stops the on-screen timer from zero, and
			// passes the new state to takeVideo.
			case R.id.take_video_btn:
				//录像
				takeVideoBtn.setSelected(!takeVideoBtn.isSelected());
				if (takeVideoBtn.isSelected())
				{
					recordTimeView.setVisibility(View.VISIBLE);
					recordTimer.setBase(SystemClock.elapsedRealtime());
					recordTimer.start();
					Toast.makeText(
							getContext(),
							getResources().getString(
									com.common.R.string.ptz_takevideo_begin),
							Toast.LENGTH_LONG).show();
				} else
				{
					recordTimer.stop();
					recordTimeView.setVisibility(View.GONE);
					Toast.makeText(
							getContext(),
							getResources().getString(
									com.common.R.string.ptz_takevideo_end)
									+ getResources()
									.getString(
											com.common.R.string.susave_video_to_sd),
							Toast.LENGTH_LONG).show();
				}
				if (mViewCallBack != null)
				{
					mViewCallBack.takeVideo(takeVideoBtn.isSelected());
				}
				break;

			// Turning listen on while speaking first stops speaking. Turning it off also clears
			// cancelEchoSaveListen, so a later echo-cancelling talk does not bring listening back
			// when it ends.
			case R.id.take_listen_btn:
				takeListenBtn.setSelected(!takeListenBtn.isSelected());
				if (takeListenBtn.isSelected())
				{
					if (takeSpeakBtn.isSelected())
					{
						listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
						takeSpeakBtn.setSelected(false);
						mViewCallBack.takeSpeak(false, 0);
					}
					listenIcon.setVisibility(VISIBLE);
					((AnimationDrawable) listenIcon.getBackground()).start();
				} else
				{
					cancelEchoSaveListen = false;
					listenIcon.setVisibility(GONE);
					if (((AnimationDrawable) listenIcon.getBackground()).isRunning())
					{
						((AnimationDrawable) listenIcon.getBackground()).stop();
						((AnimationDrawable) listenIcon.getBackground()).selectDrawable(0);
					}
				}
				if (mViewCallBack != null)
				{
					mViewCallBack.takeListen(takeListenBtn.isSelected());
				}
				break;

			// With echo cancelling, speak is a toggle. On, it remembers whether listen was on,
			// forces listen on, locks both listen buttons and shows the two-way icon. Off, it
			// unlocks them and turns listen off again unless it was on before. Without echo
			// cancelling, the touch listeners do the talking, and a click only shows the hold tip
			// after a press of up to 1000 ms.
			case R.id.take_speak_btn:
				if (cancelEcho)
				{
					takeSpeakBtn.setSelected(!takeSpeakBtn.isSelected());
					if (takeSpeakBtn.isSelected())
					{
						cancelEchoSaveListen = takeListenBtn.isSelected();
						if (!takeListenBtn.isSelected())
						{
							takeListenBtn.setSelected(true);
							mViewCallBack.takeListen(true);
						} else
						{
							listenIcon.setVisibility(VISIBLE);
						}
						landView.findViewById(R.id.take_listen_btn).setClickable(false);
						takeListenBtn.setClickable(false);
						listenIcon.setBackgroundResource(R.drawable.double_speak);
						listenIcon.setVisibility(VISIBLE);
					} else
					{
						listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
						takeListenBtn.setClickable(true);
						landView.findViewById(R.id.take_listen_btn).setClickable(true);
						if (!cancelEchoSaveListen)
						{
							listenIcon.setVisibility(GONE);
							takeListenBtn.setSelected(false);
							mViewCallBack.takeListen(false);
						} else
						{
							((AnimationDrawable) listenIcon.getBackground()).start();
						}
					}
					mViewCallBack.takeSpeak(takeSpeakBtn.isSelected(), 1);
				} else
				{
					if (!isFullSecreen)
					{
						if (System.currentTimeMillis() - touchSpeakBtnTime <= 1000)
						{
							Toast toast = Toast.makeText(getContext(),
									getResources().getString(com.common.R.string.speak_btn_click_tip), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else
					{
						if (System.currentTimeMillis() - touchSpeakBtnTime <= 1000)
						{
							Toast toast = Toast.makeText(getContext(),
									getResources().getString(com.common.R.string.speak_btn_click_tip), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}
				break;

			// Light and siren toggle locally and send the new state. setLightState and
			// setSirenState set the same buttons without sending anything.
			case R.id.take_siren_btn:
				takeSirenBtn.setSelected(!takeSirenBtn.isSelected());
				mViewCallBack.takeSiren(takeSirenBtn.isSelected());
				break;

			case R.id.take_light_btn:
				takeLightBtn.setSelected(!takeLightBtn.isSelected());
				mViewCallBack.takeLight(takeLightBtn.isSelected());
				break;

			default:
				break;
			}
		}
	}
	/**
	 * The hand's starting screen position, captured in initGuideView. moveGuideHand measures every
	 * move from it, so translationX stays relative to the start rather than adding up.
	 */
	int[] position2 = new int[2];



	ArrayList<View> guideList = new ArrayList<View>();
	/**
	 * Moves the guide to one button. It hides the highlight copies, slides the hand horizontally
	 * to the button (centred using the photo button's width), and removes the button from
	 * guideList. It then shows that button's copy and tip.
	 */
	void moveGuideHand(View view){
		if(guideView.findViewById(R.id.take_photo_btn).isShown()){
			guideView.findViewById(R.id.take_photo_btn).setVisibility(INVISIBLE);
		}
		if(guideView.findViewById(R.id.take_video_btn).isShown()){
			guideView.findViewById(R.id.take_video_btn).setVisibility(INVISIBLE);
		}
		if(guideView.findViewById(R.id.take_speak_btn).isShown()){
			guideView.findViewById(R.id.take_speak_btn).setVisibility(INVISIBLE);
		}
		if(guideView.findViewById(R.id.take_listen_btn).isShown()){
			guideView.findViewById(R.id.take_listen_btn).setVisibility(INVISIBLE);
		}
		if(guideView.findViewById(R.id.take_pan_btn).isShown()){
			guideView.findViewById(R.id.take_pan_btn).setVisibility(INVISIBLE);
		}
		if(guideView.findViewById(R.id.take_light_btn).isShown()){
			guideView.findViewById(R.id.take_light_btn).setVisibility(INVISIBLE);
		}


		int location[] = new int[2];
		view.getLocationOnScreen(location);
		int rightValue = location[0] - position2[0] + (takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2);
		PropertyValuesHolder propertyValuesHolderRight = PropertyValuesHolder.ofFloat("translationX", rightValue);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(guideHand, propertyValuesHolderRight);
		objectAnimator.setDuration(100);
		objectAnimator.start();
		guideList.remove(view);
		if(view.getId() ==  takeVideoBtn.getId()){
			guideView.findViewById(R.id.take_video_btn).setVisibility(VISIBLE);
			guideTip.setText(com.common.R.string.camera_play_guide_video_tip);
		}
		if(view.getId() ==  takeSpeakBtn.getId()){
			guideView.findViewById(R.id.take_speak_btn).setVisibility(VISIBLE);
			guideTip.setText(com.common.R.string.camera_play_guide_speak_tip);
		}
		if(view.getId() ==  takeListenBtn.getId()){
			guideView.findViewById(R.id.take_listen_btn).setVisibility(VISIBLE);
			guideTip.setText(com.common.R.string.camera_play_guide_listen_tip);
		}
		if(view.getId() ==  takePanBnt .getId()){
			guideView.findViewById(R.id.take_pan_btn ).setVisibility(VISIBLE);
			guideTip.setText(com.common.R.string.camera_play_guide_pan_tip);
		}
		if(view.getId() ==  takeLightBtn .getId()){
			guideView.findViewById(R.id.take_light_btn).setVisibility(VISIBLE);
			guideTip.setText(com.common.R.string.camera_play_guide_light_tip);
		}
		if(view.getId() ==  takeSirenBtn .getId()){
			guideView.findViewById(R.id.take_siren_btn).setVisibility(VISIBLE);
			guideTip.setText(com.common.R.string.camera_play_guide_siren_tip);
		}
	}

	/**
	 * Turns gesture messages from the video surfaces into actions. Codes 1 to 8 send one move2
	 * step for right, left, down, up and the four diagonals (6, 4, 2, 0, 91, 93, 90, 92). Code 21
	 * toggles the overlay, 22 to 25 sync the cruise and multi-picture buttons, and 30 opens the
	 * preset strip. Nothing runs without a callback or when touch control is off.
	 */
	void initMoveHandler(){
		moveHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.imageview_yin_xian);
				View view = null;
				if (mViewCallBack != null && isCanTouchViewControl) {
					switch (msg.what) {
						case 1:
							view = findViewById(R.id.d_right);
							mViewCallBack.move2(6);
							break;
						case 2:
							view = findViewById(R.id.d_left);
							mViewCallBack.move2(4);
							break;
						case 3:
							view = findViewById(R.id.d_down);
							mViewCallBack.move2(2);
							break;
						case 4:
							view = findViewById(R.id.d_up);
							mViewCallBack.move2(0);
							break;
						case 5:
							view = findViewById(R.id.d_upright);
							mViewCallBack.move2(91);
							break;
						case 6:
							view = findViewById(R.id.d_downright);
							mViewCallBack.move2(93);
							break;
						case 7:
							view = findViewById(R.id.d_upleft);
							mViewCallBack.move2(90);
							break;
						case 8:
							view = findViewById(R.id.d_downleft);
							mViewCallBack.move2(92);
							break;
						case 21:
							if(reboot_progress_whole_linear.isShown()){//如果是重启菊花界面显示，就不给操作了
								return;
							}
							if(isFullSecreen && rl_video_switch.isShown()){
								rl_video_switch.setVisibility(View.GONE);
							}
							// A tap that will hide the overlay cancels the pending auto-hide. A
							// tap that will show it schedules a new auto-hide 4 s later.
							if(speedTv.isShown()){
								mHandler.removeMessages(18);
							}else{
								mHandler.sendEmptyMessageDelayed(18, 4000);
							}
							showVideoViewTips(!speedTv.isShown());//点击时，进度条和倍数图标暂时显示或隐藏
							break;
						// Codes 22 and 23 set cruise on and off, while 25 clears it only for
						// picture cameras.
						case 25:
							if(isPictureCameraView){
								cruiseBtn.setSelected(false);
							}
							break;
						case 22:
							cruiseBtn.setSelected(true);
							break;
						case 23:
							cruiseBtn.setSelected(false);
							break;
						case 24:
							// The buttons follow the renderer. Multi-picture is selected only when
							// the view type is 4 and the grid (-1) is shown, and cruise mirrors
							// the renderer's cruise status.
							if(mFisheyeC61SRenderer.getDrawViewType()==4 && mFisheyeC61SRenderer.GetDrawPosition() == -1){
								picturesBtn.setSelected(true);
								csair_camera_pictures_btn.setSelected(true);
							}else{
								picturesBtn.setSelected(false);
								csair_camera_pictures_btn.setSelected(false);
							}
							cruiseBtn.setSelected(mFisheyeC61SRenderer.getCruiseStatus());
							csair_camera_cruise_btn.setSelected(mFisheyeC61SRenderer.getCruiseStatus());
							break;
						case 30:
							if(reboot_progress_whole_linear.isShown()){//如果是重启菊花界面显示，就不给操作了
								return;
							}
							getPresetData(did);
							break;
					}
				}
				// The arrow flash plays only for direction codes with layouts 3 or 5. It runs
				// after the switch, so without a callback the view is still null and nothing
				// plays.
				if (msg.what < 21&&view != null && (is54CameraView ==5||is54CameraView ==3)){
					view.setVisibility(View.VISIBLE);
					anim.setAnimationListener(new animationLinstenr(view));
					view.startAnimation(anim);
				}
			}
		};
	}
	/**
	 * Message ids for mHandler. The final fields below receive their values in the constructors,
	 * and the handlers mostly switch on the literal numbers.
	 */
	private final int MHANDLER_MISS_LOADINGVIEW = 1;
	private final int MHANDLER_UPDATE_CAMERANAME = 2;
	private final int MHANDLER_UPDATE_CAMERASPEED = 3;
	private final int MHANDLER_UPDATE_BABYVIEW = 4;
	private final int MHANDLER_UPDATE_QULITY_TIP = 5;
	private final int MHANDLER_UPDATE_ENVIROMENT_TIP = 7;
	private final int MHANDLER_UPDATE_QUILITY_TV = 8;
	private final int MHANDLER_UPDATE_CONTROL_SCOLLVIEW = 6;
	protected final int MHANDLER_UPDATE_VIDEOSIZE = 11;
	private final int MHANDLER_UPDATE_PANDIALOG = 20;
	private final int MHANDLER_UPDATE_PWDDIALOG = 21;
	private final int MHANDLER_UPDATE_54CAMELAYOUT = 10;
	private final int MHANDLER_UPDATE_TAKEPIC_ANIMA = 12;

	/**
	 * Inflation constructor with a style. It gives the final message ids their values (13 to 43),
	 * builds mHandler, and resets the load flags, counters and rebootTimer. The two-argument
	 * constructor does the same with its own handler covering the same message cases. The
	 * one-argument constructor uses that two-argument version.
	 */
	public CsairPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MHANDLER_MISS_LOADINGVIEW: {
						if (isVrCameraView) {
							if (isPictureCameraView) {
								if (!myPictureCameraSurface.isShown()) {
									mPanoramaView.setVisibility(View.GONE);
									videoSurfaceView.setVisibility(View.GONE);
									myPictureCameraSurface.setVisibility(View.VISIBLE);
								// cruiseBtn and picturesBtn are only shown when fullscreenBtn is
								// on screen. Otherwise their current visibility is kept.
									// The cruise and multi-picture buttons are shown only when the
									// full-screen button is visible. In the multi-picture mode
									// both buttons appear; in panorama mode only the cruise button
									// does.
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
							// cruiseBtn's selected state marks the mode: false in picture mode,
							// true in panorama mode.
								// In multi-picture mode the cruise button is deselected, and in
								// panorama mode it is selected. This is the only thing that tells
								// the two VR modes apart on that button.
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
									csair_video_panorama_surface.setVisibility(View.VISIBLE);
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
					// The loading overlay is hidden 500 ms later in a second step, after the
					// surface switch above has taken effect.
						//延迟关闭loading
						mHandler.sendEmptyMessageDelayed(39, 500);
					}
					break;
					// The name goes to the flight-screen title, not to titleTv.
					case MHANDLER_UPDATE_CAMERANAME: {
						LogTools.print("titleTv 1:" + (String) msg.obj);
						csair_title_name.setText((String) msg.obj);
					}
					break;
					// Speed is written only while the label is visible. A hidden overlay keeps the
					// old reading until the next update after it reappears.
					case MHANDLER_UPDATE_CAMERASPEED: {
						if (speedTv.isShown()) {
							speedTv.setText((String) msg.obj + "KB/s");
						}
					}
					break;
					case MHANDLER_UPDATE_BABYVIEW: {
						environmentView.setBackgroundResource(R.color.black);
						environmentView.setVisibility(((boolean) (Boolean) msg.obj) ? View.VISIBLE : View.GONE);
					}
					break;
					// The quality tip follows the visible controls: the portrait speed text when
					// not full screen, or the landscape back button in full screen.
					// The label is shown only for heights of 1080 and up. For example, 1920 and
					// 1080 display as "1920x1080P". Lower heights hide it with INVISIBLE, which
					// keeps its layout space.
					case MHANDLER_UPDATE_QULITY_TIP: {
						boolean isShowing = !isFullSecreen ? speedTv.isShown() : landView.findViewById(R.id.back_btn_land).isShown();
						if (mVideoQulityHeight >= 1080 && isShowing) {
							qulityTV.setVisibility(View.VISIBLE);
						} else {
							qulityTV.setVisibility(View.INVISIBLE);
						}
						if (mVideoQulityHeight >= 1080) {
							qulityTV.setText(mVideoQulity + "x" + mVideoQulityHeight + "P");
						}
					}
					break;
					case MHANDLER_UPDATE_CONTROL_SCOLLVIEW: {
						mControlScrollLayout.smoothScrollTo(0, 0);
					}
					break;
					// Keys 1 to 4 come from setBaby. The power text is parsed with
					// Integer.valueOf, so a non-numeric string throws NumberFormatException here
					// on the handler's thread. The charge value must be an Integer.
					case MHANDLER_UPDATE_ENVIROMENT_TIP: {
						HashMap<Integer, Object> tempMap = (HashMap<Integer, Object>) msg.obj;
						temperatureTv.setText(tempMap.get(1) + "°C");
						humidityTv.setText((String) tempMap.get(2));
						electriTv.setText((String) tempMap.get(3));
						setBabyIcon(Integer.valueOf((String) tempMap.get(3)), (Integer) tempMap.get(4));
					}
					break;
					// arg1 selects the quality: 100 is qvga_super (only when isSupper), 1 is qvga,
					// 4 is lvga, and any other value falls back to vga. Both label sets (tv_* and
					// tv_*2) are kept in step, and qvgaSwitch records the choice.
					// The "ACEL" oemid hides the qvga option when super quality is available. This
					// is compared case-insensitively, and a null oemid is skipped.
					case MHANDLER_UPDATE_QUILITY_TV: {
						int pixel = msg.arg1;
						if (oemid != null && oemid.toUpperCase().equals("ACEL")) {
							if (isSupper) {
								tv_qvga.setVisibility(View.GONE);
								tv_qvga2.setVisibility(View.GONE);
							}
						}
						if (isSupper) {
							tv_qvga_super.setVisibility(View.VISIBLE);
							tv_qvga_super2.setVisibility(View.VISIBLE);
							if (pixel == 100) {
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
								qvgaSwitch = CsairPlayView.QVGA_SWITCH.qvga_super;
							} else if (pixel == 1) {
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
								qvgaSwitch = CsairPlayView.QVGA_SWITCH.qvga;
							} else if (pixel == 4) {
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
								qvgaSwitch = CsairPlayView.QVGA_SWITCH.lvga;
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
								qvgaSwitch = CsairPlayView.QVGA_SWITCH.vga;
							}
						} else {
						// Without super support, the super option is hidden and a value of 100
						// falls through to vga.
							// Without super support, both super entries are hidden. Because of
							// that, pixel 100 is treated like any other unknown value and selects
							// vga.
							tv_qvga_super.setVisibility(View.GONE);
							tv_qvga_super2.setVisibility(View.GONE);

							if (pixel == 1) {
								tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
								tv_vga.setTextColor(getResources().getColor(R.color.white));
								tv_lvga.setTextColor(getResources().getColor(R.color.white));
								selectQTV.setText(getResources().getString(com.common.R.string.qvga));
								tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
								tv_vga2.setTextColor(getResources().getColor(R.color.white));
								tv_lvga2.setTextColor(getResources().getColor(R.color.white));
								selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
								qvgaSwitch = CsairPlayView.QVGA_SWITCH.qvga;
							} else if (pixel == 4) {
								tv_qvga.setTextColor(getResources().getColor(R.color.white));
								tv_vga.setTextColor(getResources().getColor(R.color.white));
								tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
								selectQTV.setText(getResources().getString(com.common.R.string.lvga));
								tv_qvga2.setTextColor(getResources().getColor(R.color.white));
								tv_vga2.setTextColor(getResources().getColor(R.color.white));
								tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
								selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
								qvgaSwitch = CsairPlayView.QVGA_SWITCH.lvga;
							} else {
								tv_qvga.setTextColor(getResources().getColor(R.color.white));
								tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
								tv_lvga.setTextColor(getResources().getColor(R.color.white));
								selectQTV.setText(getResources().getString(com.common.R.string.vga));
								tv_qvga2.setTextColor(getResources().getColor(R.color.white));
								tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
								tv_lvga2.setTextColor(getResources().getColor(R.color.white));
								selectQTV3.setText(getResources().getString(com.common.R.string.vga));
								qvgaSwitch = CsairPlayView.QVGA_SWITCH.vga;
							}
						}
						LogTools.debug("csair", "Livestream：mHandler MHANDLER_UPDATE_QUILITY_TV -------video---------isSupper=" + (isSupper) + ", mPixelCurrent=" + (mPixelCurrent) + ", qvgaSwitch=" + String.valueOf(qvgaSwitch));
					}
					break;
					//设置控制按钮的位置
					case MHANDLER_UPDATE_VIDEOSIZE: {
						// dialogMaginTop is written only while it is below 100, so the first value
						// of 100 or more stays. The csair_video line below can still overwrite a
						// smaller value.
						if (dialogMaginTop < 100) {
							dialogMaginTop = videoView.getHeight() + topView.getBottom();
						}
						LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) videoView.getLayoutParams();
						if (msg.arg2 <= 0 && !isFullSecreen) {
						if (!isVrCameraView) {//非vr模式
								msg.arg2 = AppUtils.getWidth(getContext()) * 360 / 640;
							} else {
								msg.arg2 = screenHeight / 2;
							}
						}
						param.height = msg.arg2;
						mVideoHeight = msg.arg2;
						videoView.setLayoutParams(param);

					//------------------设置csair_video大小
						if (dialogMaginTop < 100) {
							dialogMaginTop = csair_video.getHeight() + topView.getBottom();
						}
					// csair_video always takes half the screen height, whatever arg2 is.
					// Clears the placeholder background set by MHANDLER_UPDATE_OLCCAMERA_VIEW once
					// a real size is known.
						LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) csair_video.getLayoutParams();
						param2.height = screenHeight / 2;
						csair_video.setLayoutParams(param2);
						videoSurfaceView.setBackgroundDrawable(null);
						csair_video_videoSurface.setBackgroundDrawable(null);
						mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
					}
					break;
					// Light and siren start hidden, and only the capability branches 1, 6 and 7
					// show them again.
					// Each branch sets isPan and then calls panViewCtl so the pan control follows
					// the flag. Any value not listed shows speak and listen without pan.
					case MHANDLER_UPDATE_54CAMELAYOUT: {
						takeLightBtn.setVisibility(View.GONE);
						takeSirenBtn.setVisibility(View.GONE);
						if (is54CameraView == 2) {
							takePanBnt.setVisibility(View.GONE);
							isPan = false;
							panViewCtl();
							takeSpeakBtn.setVisibility(View.GONE);
							takeSpeakBtnView.setVisibility(View.GONE);
							takeListenBtn.setVisibility(View.GONE);
							guideView.setVisibility(View.GONE);
						} else if (is54CameraView == 5) {
						// VR cameras never get the pan button, even when the capability allows
						// P/T.
							// Even in layout 5, a VR camera never gets the pan button.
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
					} else if (is54CameraView == 1) {  //可P/T, 录音, 警笛, 灯光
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
					}
					break;
					// Refreshes whichever pan UI is open, and the preset strip too if it is open.
					case MHANDLER_UPDATE_PANDIALOG: {
						if (mTakePanDialog != null && mTakePanDialog.isShowing()) {
							mTakePanDialog.notifyDataSetChanged();
						}
						if (mTakePanView != null && mTakePanView.isShown()) {
							mTakePanView.notifyDataSetChanged();
						}
						updatePresetView(did);
					}
					break;
					case MHANDLER_UPDATE_PWDDIALOG: {
						showWrongPwdDialog((Boolean) msg.obj);
					}
					break;
					// The flash animation is built once, fading up to half opacity over 500 ms,
					// and it hides its view at the end.
					case MHANDLER_UPDATE_TAKEPIC_ANIMA: {
						takePicAnimation.setVisibility(View.VISIBLE);
						if (flashAnimation == null) {
							flashAnimation = new AlphaAnimation(0, 0.5f);
							flashAnimation.setAnimationListener(new animationLinstenr(takePicAnimation));
							flashAnimation.setDuration(500);
							flashAnimation.setRepeatCount(0);
						}
						takePicAnimation.startAnimation(flashAnimation);
					}
					break;
					// Widens the control strip to this view's width and creates the password
					// dialog before it is first needed.
					case 14: { // MHANDLER_CREATE_PWDDIALOG
						findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
						createPedDialog();
					}
					break;
					// Sends the delayed release command queued by the zoom and focus clicks, with
					// arg1 as the command and arg2 as its value.
					case 15: { // MHANDLER_CLOSE_34CONTROL
						mViewCallBack.controlC34(msg.arg1, msg.arg2);
					}
					break;
					// Builds the landscape zoom/focus panel. With zoom-multiple support the new
					// layout is used, and its left part only when focus or enlarge is supported.
					// Otherwise the old layout shows focus on the left and enlarge on the right as
					// supported. The whole panel is hidden when none of the three is supported.
					case 16: { // MHANDLER_CLOSE_34CONTROL_VIEW
						landView.findViewById(R.id.c34_control).setVisibility(
								(isCameraFocusView || isCameraEnlargeView || isCameraZoomMul) ? View.VISIBLE : View.GONE);

						if (isCameraZoomMul) {
							landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
							landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
							if (isCameraFocusView || isCameraEnlargeView) {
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
					// zoomMulCmd maps 21 to 24 onto 1x to 4x, as the field note says. Only the
					// matching icon is given its down image, and any other value leaves
					// zoomMultiple unchanged.
							// zoomMulCmd values 21 to 24 select the 1x to 4x icons and set
							// zoomMultiple to match. Any other value, including the initial -1,
							// leaves both untouched. Only the selected icon's image is replaced;
							// the other icons keep whatever images they had before.
							if (zoomMulCmd == 24) {
								zoomMultiple = CsairPlayView.ZOOM_MULTIPLE.fourMul;
								ImageView mul = (ImageView) landView.findViewById(R.id.zoom4_icon);
								mul.setImageResource(R.drawable.zoom_4x_down);
							} else if (zoomMulCmd == 23) {
								zoomMultiple = CsairPlayView.ZOOM_MULTIPLE.threeMul;
								ImageView mul = (ImageView) landView.findViewById(R.id.zoom3_icon);
								mul.setImageResource(R.drawable.zoom_3x_down);
							} else if (zoomMulCmd == 22) {
								zoomMultiple = CsairPlayView.ZOOM_MULTIPLE.twoMul;
								ImageView mul = (ImageView) landView.findViewById(R.id.zoom2_icon);
								mul.setImageResource(R.drawable.zoom_2x_down);
							} else if (zoomMulCmd == 21) {
								zoomMultiple = CsairPlayView.ZOOM_MULTIPLE.oneMul;
								ImageView mul = (ImageView) landView.findViewById(R.id.zoom1_icon);
								mul.setImageResource(R.drawable.zoom_1x_down);
							}
						} else {
							landView.findViewById(R.id.c34_control_left_new).setVisibility(View.GONE);
							landView.findViewById(R.id.c34_control_right_new).setVisibility(View.GONE);
							if (isCameraFocusView) {
								landView.findViewById(R.id.c34_control_left_old).setVisibility(View.VISIBLE);
							} else {
								landView.findViewById(R.id.c34_control_left_old).setVisibility(View.GONE);
							}
							landView.findViewById(R.id.focus_icon_old).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
							landView.findViewById(R.id.no_focus_icon_old).setVisibility(isCameraFocusView ? View.VISIBLE : View.GONE);
							if (isCameraEnlargeView) {
								landView.findViewById(R.id.c34_control_right_old).setVisibility(View.VISIBLE);
							} else {
								landView.findViewById(R.id.c34_control_right_old).setVisibility(View.GONE);
							}
							landView.findViewById(R.id.zoom_icon_old).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);
							landView.findViewById(R.id.no_zoom_icon_old).setVisibility(isCameraEnlargeView ? View.VISIBLE : View.GONE);

						}
					}
					break;
					// Shows a decoded image frame as the surfaces' background; message 11 clears
					// it again.
					case 17: { // MHANDLER_UPDATE_OLCCAMERA_VIEW
						videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
						csair_video_videoSurface.setBackgroundDrawable((Drawable) msg.obj);
					}
					break;
					// Auto-hide target, posted 4 s after the overlay appears and cancelled when a
					// tap hides it sooner.
					case 18: { // MHANDLER_ATUO_HIND_TIP
						showVideoViewTips(false);
					}
					break;
					// Restores listening after load, but only when the listen button is both
					// visible and selected.
					case 19: { // MHANDLER_UPDATE_VIEW_STATUS
						if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
							listenIcon.setVisibility(View.VISIBLE);
							((AnimationDrawable) listenIcon.getBackground()).start();
							mViewCallBack.takeListen(true);
						}
					}
					break;
					case 41: { // MHANDLER_UPDATE_VIEW_LISTEN_STATUS
						if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
							listenIcon.setVisibility(View.VISIBLE);
						// Unlike MHANDLER_UPDATE_VIEW_STATUS, this ignores a failed background
						// cast or start, so the listen callback is still sent.
							// This case runs the same steps as case 19 but guards the animation
							// start. A background that is not an AnimationDrawable is then
							// skipped, so takeListen(true) is still called.
							try {
								((AnimationDrawable) listenIcon.getBackground()).start();
							} catch (Exception e) {

							}
							mViewCallBack.takeListen(true);
						}
					}
					break;
					// Only status 20 changes the label; any other status leaves it as it is.
					case 40: { // MHANDLER_UPDATE_CAMERA_STATUS
						if (msg.arg1 == 20) {
							cameraStutaTV.setVisibility(View.VISIBLE);
							cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
						}
					}
					break;
					// Shows or hides the black privacy cover. Message 24 also hides it for cameras
					// that are not C64s.
					case 22: { // MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
						isShowPrivacy = (boolean) msg.obj;
						privacyView.setVisibility(isShowPrivacy ? View.VISIBLE : View.GONE);
						privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
					}
					break;
					case 24: { // MHANDLER_UPDATE_PRIVACY_VIEW
						if (!isC64sView) {
							privacyView.setVisibility(View.GONE);
						}
					}
					break;
					// Horn support shows or hides the speak button and its divider together.
					case 25: { // MHANDLER_UPDATE_HRON_VIEW
						takeSpeakBtn.setVisibility(((boolean) (Boolean) msg.obj)
								? View.VISIBLE : View.GONE);
						takeSpeakBtnView.setVisibility(((boolean) (Boolean) msg.obj)
								? View.VISIBLE : View.GONE);
					}
					break;
					// The speak icon is cameraplay_speak with echo cancelling and
					// cameraplay_speak_type2 for hold-to-talk.
					case 29: { // MHANDLER_UPDATE_SPEAK_BUTTON_IC
						Drawable img_on = cancelEcho == true ? getResources().getDrawable(
								R.drawable.cameraplay_speak)
								: getResources().getDrawable(
								R.drawable.cameraplay_speak_type2);
						((Button) findViewById(R.id.take_speak_btn)).setCompoundDrawablesWithIntrinsicBounds(null, img_on, null, null);
					}
					break;
					// If layout 4 ends up with both listen and speak gone, it is downgraded to 2
					// and the guide is hidden.
					case 26: { // MHANDLER_UPDATE_MIC_VIEW
						takeListenBtn.setVisibility(((boolean) (Boolean) msg.obj) ? View.VISIBLE : View.GONE);

						if (is54CameraView == 4
								&& takeListenBtn.getVisibility() == View.GONE
								&& takeSpeakBtn.getVisibility() == View.GONE) {
							is54CameraView = 2;
							guideView.setVisibility(View.GONE);
						}
					}
					break;
					// The circle's TF and cloud buttons follow the main ones only outside push
					// mode.
					case 27: { // MHANDLER_UPDATE_TFCARD_VIEW
						findViewById(R.id.tfcard_btn).setVisibility(((boolean) (Boolean) msg.obj) ? View.VISIBLE
								: View.GONE);
						if (!pushVideoType) {
							tfcard_btn1.setVisibility((boolean) (Boolean) msg.obj ? View.VISIBLE : View.GONE);
						}
					}
					break;
					case 28: { // MHANDLER_UPDATE_YUN_VIEW
						findViewById(R.id.yun_btn).setVisibility(((boolean) (Boolean) msg.obj) ? View.VISIBLE : View.GONE);
						if (!pushVideoType) {
							yun_btn1.setVisibility((boolean) (Boolean) msg.obj ? View.VISIBLE : View.GONE);
						}
						if (findViewById(R.id.tfcard_btn).getVisibility() == View.GONE && findViewById(R.id.yun_btn).getVisibility() == View.VISIBLE) {

						}
					}
					break;
					// Battery display for power cameras with a value from 0 to 100; any other
					// value leaves the layout as it was. Charging shows the plug icon and uses the
					// powerIcon set. For example, 55 while not charging picks powerIconNo[2] and
					// the text " 55%".
					case 23: { // MHANDLER_UPDATE_POWER_VIEW_STATUS
						if (isPower && powerValue >= 0 && powerValue <= 100) {
							power_layout.setVisibility(View.VISIBLE);
						if (powerStatus == 1) {//正在充电
								camera_power_in.setVisibility(View.VISIBLE);
								if (powerValue >= 0 && powerValue <= 20) {
									Drawable left = getResources().getDrawable(powerIcon[0]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
								} else if (powerValue >= 21 && powerValue <= 40) {
									Drawable left = getResources().getDrawable(powerIcon[1]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
								} else if (powerValue >= 41 && powerValue <= 60) {
									Drawable left = getResources().getDrawable(powerIcon[2]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
								} else if (powerValue >= 61 && powerValue <= 80) {
									Drawable left = getResources().getDrawable(powerIcon[3]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
								} else if (powerValue >= 81 && powerValue <= 100) {
									Drawable left = getResources().getDrawable(powerIcon[4]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
								}
								camera_power.setText(" " + powerValue + "%");
							} else {
								camera_power_in.setVisibility(View.GONE);
								if (powerValue >= 0 && powerValue <= 20) {
									Drawable left = getResources().getDrawable(powerIconNo[0]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
								} else if (powerValue >= 21 && powerValue <= 40) {
									Drawable left = getResources().getDrawable(powerIconNo[1]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
								} else if (powerValue >= 41 && powerValue <= 60) {
									Drawable left = getResources().getDrawable(powerIconNo[2]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
								} else if (powerValue >= 61 && powerValue <= 80) {
									Drawable left = getResources().getDrawable(powerIconNo[3]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
								} else if (powerValue >= 81 && powerValue <= 100) {
									Drawable left = getResources().getDrawable(powerIconNo[4]);
									camera_power.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
								}
								camera_power.setText(" " + powerValue + "%");
							}
						}
					}
					break;
					// This message can only hide a visible light button. Message 37 sets the
					// visibility either way.
					case 30: { // MHANDLER_UPDATE_LIGHT_VIEW
						if (takeLightBtn.getVisibility() == View.VISIBLE) {
							if (!(boolean) msg.obj) {
								takeLightBtn.setVisibility(View.GONE);
							}
						}
					}
					break;
					// Redraws the laser icons and passes the new state to an open pan panel.
					case 31: { // MHANDLER_UPDATE_LASER_BUTTON
						initLaser();
						if (mTakePanView.isShown()) {
							mTakePanView.setOpenLaser(isOpenLaser);
						}
					}
					break;
					case 35: { // MHANDLER_UPDATE_CIRCLE_PAN, 环绕
						panViewCtl();
					}
					break;
					// After the laser flag changes, the pan layout and both icon sets are rebuilt.
					case 32: { // MHANDLER_UPDATE_LASER_INIT
						panViewCtl();
						initLaser();
						initRoute();
					}
					break;
					case 33: { // MHANDLER_UPDATE_SHARE_CAMERA
						camera_share.setVisibility(((boolean) (Boolean) msg.obj) ? View.VISIBLE : View.GONE);
					}
					break;
					// The human icon is refreshed only while the overlay is showing.
					case 36: { // MHANDLER_UPDATE_HUMAN
						if (speedTv.isShown()) {
							showHuman(true);
						}
					}
					break;
					case 37: { // MHANDLER_UPDATE_LIGHT
						takeLightBtn.setVisibility(((boolean) (Boolean) msg.obj) ? View.VISIBLE : View.GONE);
					}
					break;
					case 38: { // MHANDLER_UPDATE_SIREN
						takeSirenBtn.setVisibility(((boolean) (Boolean) msg.obj) ? View.VISIBLE : View.GONE);
					}
					break;
					case 39: { // MHANDLER_MISS_LOADINGVIEW_GONE
						csair_shadow_bottom.setVisibility(View.VISIBLE);
						if (isPlay()) {
							csairLoadingVisi(false, false);
							if (!isRecordDisplay()) {
								csairRecordVisi(true);
							}
						}
					// The first-load work below runs only while loadingView is still shown. Later
					// GONE messages therefore skip it, and the listen restore, guide, laser and
					// route setup run once per load.
						// The first-frame setup runs only while loadingView is visible. It then
						// hides loadingView, so a repeated message 39 does not re-run it, and it
						// marks isLiving and isLoaded as true. It also restores listening through
						// message 19 and initialises the guide, PTZ, laser and route views.
						if (loadingView.isShown()) {
							loadingAnimation.stop();
							loadingView.setVisibility(View.GONE);
							cameraStutaTV.setVisibility(View.GONE);
							isLiving = true;
							oldSelectIndex = selectIndex;
							mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
							initGuideView();

							isLoaded = true;
							panViewCtl();
							initLaser();
							initRoute();
						}
					}
					break;
					case 42: { // MHANDLER_UPDATE_SINGLE
						if (play_monile_icon != null && play_monile_opetator != null) {
							if (rl_operator != null) {
								rl_operator.setVisibility(View.VISIBLE);
							}
						// signl takes the values "0" to "5" for the bar icons, and any other value
						// shows the 0 icon. An unmatched operator code leaves the old text in
						// place.
							// signl "0" to "5" picks the matching signal icon. Any other string
							// falls back to icon 0.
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
							if (operator.equals("1")) {
								play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_mobile));
							} else if (operator.equals("2")) {
								play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_unicom));
							} else if (operator.equals("3")) {
								play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_telecom));
							} else if (operator.equals("99")) {
								play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_nomobile));
							}
						}
					}
					break;
					// The button was just selected, so the view type is always set to 4.
					case 43: { // MHANDLER_UPDATE_C61SRENDER
						if (csair_camera_pictures_btn != null) {
							csair_camera_pictures_btn.setSelected(true);
							mFisheyeC61SRenderer.SetDrawViewType(!csair_camera_pictures_btn.isSelected() ? 0 : 4);
						}
					}
					break;
				}
			}
		};
		// The load flags start false, so the first frame in setVideoData and the first message 39
		// each do their one-time work.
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
	/**
	 * True once message 39 has run its first-load block. onItemClick and the constructors reset
	 * it, and initLaser, initRoute and getPresetData read it.
	 */
	boolean isLoaded;


	/**
	 * Stores the tracking switch and status, then posts message 36 to refresh the icon.
	 */
	@Override
	public void cameraHumanStatus(boolean isHumanOpen,boolean isHumanStatus) {
		humanOpen = isHumanOpen;
		humanStatus = isHumanStatus;
		Message msg = mHandler.obtainMessage();
		msg.what = 36;
		msg.sendToTarget();
	}



	/**
	 * Stores the signal level and operator codes that message 42 reads.
	 */
	@Override
	public void update4GStatus(String signl, String operator) {
		this.signl = signl;
		this.operator = operator;
		Message msg = mHandler.obtainMessage();
		msg.what = 42;
		msg.sendToTarget();
	}

	@Override
	public void updatePictureCameraView(boolean isPictureCameraView) {
		this.isPictureCameraView = isPictureCameraView;
	}



	/**
	 * Shake-to-next. It is ignored while the guide shows, in DB1 mode, while talking or with speak
	 * selected, and before a camera list with two or more entries has built the adapter. The index
	 * wraps; for example, with 4 cameras, 3 goes to 0 and 1 goes to 2. A shown password dialog is
	 * cancelled, and onItemClick then applies its own checks.
	 */
	@Override
	public void sharkeChange2next() {
		if(!guideView.isShown()&&!isDB1vView&&!isSpeaking){
			if (takeSpeakBtn.isSelected()) {
				return;
			}
			if (mOtherCameraAdapter == null)
				return;
			if (sharkNextIndex >= mOtherCameraAdapter.getCount() - 1) {
				sharkNextIndex = 0;
			} else {
				sharkNextIndex = sharkNextIndex + 1;
			}
			if(reInputPwdDialog!=null&&reInputPwdDialog.isShowing())
				reInputPwdDialog.cancel();
			onItemClick(null, null, sharkNextIndex, 0);
		}
	}

	/**
	 * did is read by the fisheye record keys, the cloud listeners, the preset guide path and the
	 * preset maps. If it has not been set yet, string concatenation in the keys and path produces
	 * "null" there.
	 */
	@Override
	public void setUid(String mUid) {
		did = mUid;
	}

	/**
	 * With this set, attaching to the window opens full screen at once, and the landscape back
	 * button finishes the screen.
	 */
	@Override
	public void setOrientation(boolean type) {
		isBackOrent = type;
	}
	@Override
	public void setCameraName(String name) {
		Message msg = mHandler.obtainMessage();
		msg.what = 2;
		msg.obj = name;
		msg.sendToTarget();
	}



	/**
	 * Only state 1 acts, by selecting listen; other states change nothing.
	 */
	@Override
	public void setStutaView(int state) {
		if (state == 1) {
			takeListenBtn.setSelected(true);
		}
	}
	/**
	 * Cast to Activity for runOnUiThread. A context that is not an Activity throws
	 * ClassCastException in those calls.
	 */
	Context context;

	/**
	 * Replaces any running Wi-Fi check task with a new one, with a 3 s delay and a one-second
	 * period. It also resets SEARCHTIMES, the counter shared with the reboot bar. Any exception
	 * from scheduling is caught and logged.
	 */
	private void startTime() {
		try {
			if (mCheckApTimerTask != null) {
				mCheckApTimerTask.cancel();
				mCheckApTimerTask = null;
			}
			SEARCHTIMES = 0;
			mCheckApTimerTask = new CheckApTimerTask();
			timerCheckAp.schedule(mCheckApTimerTask, 3000, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels only the task; the timer keeps running for a later startTime.
	 */
	private void stopTime() {
		if (mCheckApTimerTask != null) {
			mCheckApTimerTask.cancel();
			mCheckApTimerTask = null;
		}
	}

	/**
	 * Final teardown of the Wi-Fi check. The task and the timer are cancelled, and the timer
	 * reference is dropped.
	 */
	private void releaseTime() {
		try {
			if (mCheckApTimerTask != null) {
				mCheckApTimerTask.cancel();
				mCheckApTimerTask = null;
			}
			if (timerCheckAp != null) {
				timerCheckAp.cancel();
				timerCheckAp = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies a connection status on the main thread. setStatusStr updates the label and stops the
	 * session for failure codes. Status 2 then marks the device alive, asks for the stored flight
	 * info and, if a session is already running, sends the start state again. Any other status
	 * marks the device not alive.
	 */
	@Override
	public void setP2pStatus(final int status) {
		ThreadUtils.getIns().runOnMainThread(()->{
			setStatusStr(status);
			// 2: device online
			if (status == 2) {
				isDeviceAlive = true;
				this.mViewCallBack.getFlightInfo();
				if (isPlay()) {
					startPlay(false);
				}
			} else{
				isDeviceAlive = false;
			}
		});
	}

	/**
	 * Status "2" means the camera is recording. When the stop button is active, the session is
	 * playing and the status is anything else, including null, the session is stopped and the
	 * record error dialog is shown on the main thread.
	 */
	@Override
	public void updateTfStatus(String status) {
		if (status != null && status.equals("2"))
			isRecording = true;
		else
			isRecording=false;
		if (isRecordDisplay()&& (status == null || !status.equals("2")) && isPlay()) {
			ThreadUtils.getIns().runOnMainThread(()->{
				stopPlay();
				if (mCsairRecordErrorDialog == null) {
					mCsairRecordErrorDialog = new CsairRecordErrorDialog(context);
					mCsairRecordErrorDialog.setOkListenner(ok -> {
					});
				}
				if (mCsairRecordErrorDialog != null)
					if (!mCsairRecordErrorDialog.isShowing())
						mCsairRecordErrorDialog.show();
			});
		}
	}

	/**
	 * Fills the flight panel with stored info on the main thread. It checks the cabin box for A or
	 * B and leaves both boxes alone for other values. It then tries an automatic start, which goes
	 * ahead only if the device is alive and recording.
	 */
	@Override
	public void updateFlightInfo(final String flightnum, final String flightdate, final String flightsalon) {
		ThreadUtils.getIns().runOnMainThread(() -> {
			csair_info_num.setText(flightnum);
			csair_info_time.setText(flightdate);
			if (flightsalon.equals("A")) {
				csair_info_front_box.setChecked(true);
				csair_info_later_box.setChecked(false);
			} else if (flightsalon.equals("B")) {
				csair_info_front_box.setChecked(false);
				csair_info_later_box.setChecked(true);
			}
			setCanStartRecordCheck();
			startPlay(true);
		});
	}


	/**
	 * An automatic start requires a live, recording device; if either is missing, the panel is
	 * reset to empty fields with the front cabin checked. A manual start skips those checks.
	 * Starting marks the session playing, tells the callback, shows the loading layer with the
	 * status text, locks the panel and greys the stop button until message 39 enables it.
	 */
	private void startPlay(boolean isAuto) {
		LogTools.debug("csair", "view：start play isAuto=" + isAuto + ", isDeviceAlive=" + isDeviceAlive+ ", isRecording=" + isRecording);
		if (isAuto) {
			if (isDeviceAlive&&isRecording) {
				isPlay = true;
				this.mViewCallBack.setRecordStatus(true);
				this.mViewCallBack.openLiveStatus(true);
				csairLoadingVisi(true, true);
				csairInfoVisi(true);
				csairRecordVisi(false);
			} else {
				csair_info_num.setText("");
				csair_info_time.setText("");
				csair_info_front_box.setChecked(true);
				csair_info_later_box.setChecked(false);
			}
		} else {
			isPlay = true;
			this.mViewCallBack.setRecordStatus(true);
			this.mViewCallBack.openLiveStatus(true);
			csairLoadingVisi(true, true);
			csairInfoVisi(true);
			csairRecordVisi(false);
		}
	}

	/**
	 * Marks the session stopped and tells the callback. It shows the loading layer with the record
	 * icon instead of the status text, unlocks the panel and greys the stop button.
	 */
	private void stopPlay() {
		LogTools.debug("csair", "view：stop play");
		isPlay = false;
		this.mViewCallBack.setRecordStatus(false);
		this.mViewCallBack.openLiveStatus(false);
		csairLoadingVisi(true, false);
		csairInfoVisi(false);
		csairRecordVisi(false);
	}

	private boolean isPlay() {
		return isPlay;
	}

	private boolean isRecordDisplay() {
		return isDisplayRecord;
	}

	/**
	 * isALL shows the flight loading layer and hides it otherwise. isStatus picks whether that
	 * layer shows the status text or the record icon.
	 */
	private void csairLoadingVisi(boolean isALL, boolean isStatus) {
		LogTools.debug("csair", "view：loading visi isAll=" + isALL + ", isStatus=" + isStatus);
		if (isALL) {
			csair_loading_layout.setVisibility(View.VISIBLE);
			if (isStatus) {
				csair_camera_status_tv.setVisibility(View.VISIBLE);
				iv_record_icon.setVisibility(View.GONE);
			} else {
				csair_camera_status_tv.setVisibility(View.GONE);
				iv_record_icon.setVisibility(View.VISIBLE);
			}
		} else {
			csair_loading_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * While playing, the panel's inputs are locked and the start button is grey. Afterwards they
	 * unlock, and start turns blue only if the panel is complete.
	 */
	private void csairInfoVisi(boolean isPlay) {
		boolean isALL = isCanStartRecordCheck();
		LogTools.debug("csair", "view：info visi isPlay=" + isPlay + ", isALL=" + isALL);
		if (isPlay) {
			csair_info_num.setEnabled(false);
			csair_info_time.setClickable(false);
			csair_info_front_box.setClickable(false);
			csair_info_later_box.setClickable(false);
			csair_info_ok.setBackgroundResource(R.drawable.z_bg_btn_gray);
		} else {
			csair_info_num.setEnabled(true);
			csair_info_time.setClickable(true);
			csair_info_front_box.setClickable(true);
			csair_info_later_box.setClickable(true);
			if (isALL)
				csair_info_ok.setBackgroundResource(R.drawable.bg_blue_corner);
			else
				csair_info_ok.setBackgroundResource(R.drawable.z_bg_btn_gray);
		}
	}

	/**
	 * isDisplayRecord is the stop button's active state. The stop click and the TF polling both
	 * check it.
	 */
	private void csairRecordVisi(boolean isRecord) {
		LogTools.debug("csair", "view：record visi isRecord=" + isRecord);
		if (isRecord) {
			csair_stop_record.setBackgroundResource(R.drawable.bg_blue_corner);
			isDisplayRecord=true;
		} else {
			csair_stop_record.setBackgroundResource(R.drawable.z_bg_btn_gray);
			isDisplayRecord=false;
		}
	}


	/**
	 * Complete means a flight number, a date and at least one checked cabin box. For example, an
	 * empty date makes it false.
	 */
	private boolean isCanStartRecordCheck() {
		String num = csair_info_num.getText().toString();
		String date = csair_info_time.getText().toString();
		boolean isFront = csair_info_front_box.isChecked();
		boolean isLater = csair_info_later_box.isChecked();
		return !(num.equals("") || date.equals("") || (!isFront && !isLater));
	}

	/**
	 * Same test, used to recolour start. It goes grey when incomplete, blue when complete and not
	 * playing, and stays unchanged when complete during a session.
	 */
	private void setCanStartRecordCheck() {
		String num = csair_info_num.getText().toString();
		String date = csair_info_time.getText().toString();
		boolean isFront = csair_info_front_box.isChecked();
		boolean isLater = csair_info_later_box.isChecked();
		if (num.equals("") || date.equals("") || (!isFront && !isLater))
			csair_info_ok.setBackgroundResource(R.drawable.z_bg_btn_gray);
		else {
			if (!isPlay()) {
				csair_info_ok.setBackgroundResource(R.drawable.bg_blue_corner);
			}
		}
	}

	/**
	 * Maps a connection status to the label and stops the session for failures. Statuses 5, 3, 6,
	 * 7, 8 to 10 and 20 each show their message and stop. 0 and 1 keep the offline text, and any
	 * other value, such as 2 or 4, shows online.
	 */
	private void setStatusStr(int status) {
		int id = com.common.R.string.smart_off_line_status;

		if (status == 5) {
			id = com.common.R.string.pppp_status_invalid_id;
			stopPlay();
		}
		else if (status == 3) {
			id = com.common.R.string.pppp_status_connect_failed;
			stopPlay();
		}
		else if (status == 6) {
			id = com.common.R.string.device_not_on_line;
			stopPlay();
		}
		else if (status == 7) {
			id = com.common.R.string.pppp_status_connect_timeout;
			stopPlay();
		}
		else if (status == 0 || status == 1) {
			// initialising states keep the offline text
		}

		else if (status == 8 || status == 9 || status == 10) {
			id = com.common.R.string.pppp_status_wrongpwd;
			stopPlay();
		} else if (status == 20) {
			id = com.common.R.string.overwatch;
			stopPlay();
		} else {
			id = com.common.R.string.pppp_status_online;
		}

		csair_camera_status_tv.setText(id);
	}

	/**
	 * Limits the flight number to 6 characters and recolours the start button after every edit.
	 */
	private void csairListenner() {
		csair_info_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		csair_info_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				setCanStartRecordCheck();
			}
		});
	}

	/**
	 * Inflation constructor without a style. It assigns the same ids and runs the same reset steps
	 * as the three-argument one, with a handler covering the same message cases. The one-argument
	 * constructor runs this one.
	 */
	public CsairPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
				mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE, 500);
				break;
			case 2: // MHANDLER_UPDATE_CAMERANAME
				LogTools.print("titleTv 1:"
						+ (String) msg.obj);
				csair_title_name.setText((String) msg.obj);
				break;
			case 3: // MHANDLER_UPDATE_CAMERASPEED
				if (speedTv.isShown())
					speedTv.setText((String) msg.obj + "KB/s");
				break;
			case 4: // MHANDLER_UPDATE_BABYVIEW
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
				if (mVideoQulityHeight >= 1080 && isShownSpeed)
					qulityTV.setVisibility(View.VISIBLE);
				else
					qulityTV.setVisibility(View.INVISIBLE);
				if (mVideoQulityHeight >= 1080)
					qulityTV.setText(mVideoQulity + "x" + mVideoQulityHeight
							+ "P");
				break;
			case 7: // MHANDLER_UPDATE_ENVIROMENT_TIP
				HashMap param = (HashMap) msg.obj;
				temperatureTv.setText(param.get(1)
						+ "\u00b0C");
				humidityTv.setText((String) param.get(2));
				electriTv.setText((String) param.get(3));
				setBabyIcon(
						Integer.valueOf((String) param.get(3)),
						(Integer) param.get(4));
				break;
			case 8: // MHANDLER_UPDATE_QUILITY_TV
				int mPixel = msg.arg1;
				// With no oemid, the quality entries follow isSupper alone. Codes 1 and 4, and 100
				// only with super, select their entry, and anything else selects vga.
				if (oemid == null) {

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
				if (is54CameraView == 2) {
					takePanBnt.setVisibility(View.GONE);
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
			// Example in full screen: entering posts arg1 and arg2 of -1. Because isFullSecreen is
			// true, the -1 stays and becomes the layout height, MATCH_PARENT, while csair_video
			// still gets half the screen.
			case 11: // MHANDLER_UPDATE_VIDEOSIZE

				if (dialogMaginTop < 100)
					dialogMaginTop = videoView.getHeight()
							+ topView.getBottom();

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView
						.getLayoutParams();
				// 宽度按屏幕满宽，高度按比例计算
				if (msg.arg2 <= 0 && !isFullSecreen) {
					if (!isVrCameraView) {
						msg.arg2 = AppUtils.getWidth(getContext()) * (360)
								/ 640;
					} else
						msg.arg2 = screenHeight / 2;
				}
				params.height = msg.arg2;
				mVideoHeight = msg.arg2;

				videoView.setLayoutParams(params);

				if (dialogMaginTop < 100)
					dialogMaginTop = csair_video.getHeight()
							+ topView.getBottom();

				LinearLayout.LayoutParams csair_videoView_lp = (LinearLayout.LayoutParams) csair_video
						.getLayoutParams();
				csair_videoView_lp.height = screenHeight / 2;
				csair_video.setLayoutParams(csair_videoView_lp);

				videoSurfaceView.setBackgroundDrawable(null);
				csair_video_videoSurface.setBackgroundDrawable(null);
				mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
				break;
			case 17: // MHANDLER_UPDATE_OLCCAMERA_VIEW
				videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
				csair_video_videoSurface.setBackgroundDrawable((Drawable) msg.obj);
				break;
			case 12: // MHANDLER_UPDATE_TAKEPIC_ANIMA
				takePicAnimation.setVisibility(View.VISIBLE);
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
				findViewById(R.id.control_hscrollview).setMinimumWidth(
						getWidth());
				createPedDialog();
				break;
			case 15: // MHANDLER_CLOSE_34CONTROL
				mViewCallBack.controlC34(msg.arg1, msg.arg2);
				break;
			case 16: // MHANDLER_CLOSE_34CONTROL_VIEW
				landView.findViewById(R.id.c34_control).setVisibility(
						isCameraFocusView || isCameraEnlargeView
								|| isCameraZoomMul ? View.VISIBLE
								: View.GONE);
				if (isCameraZoomMul) {
					landView.findViewById(R.id.c34_control_left_old)
							.setVisibility(View.GONE);
					landView.findViewById(R.id.c34_control_right_old)
							.setVisibility(View.GONE);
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

					// Only the saved step's icon is set down here. setZoomMultipleView does the
					// full reset when a step is tapped.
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
				if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
					listenIcon.setVisibility(View.VISIBLE);
					((AnimationDrawable) listenIcon.getBackground()).start();
					mViewCallBack.takeListen(true);
				}
				break;

			case 22: // MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
				isShowPrivacy = (Boolean) msg.obj;
				privacyView.setVisibility(isShowPrivacy ? View.VISIBLE
						: View.GONE);
				privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
				break;

			// Same bands as the other handler. For example, 100 while charging gives powerIcon[4]
			// and " 100%".
			case 23: // MHANDLER_UPDATE_POWER_VIEW_STATUS
				if (isPower && powerValue >= 0 && powerValue <= 100) {
					power_layout.setVisibility(View.VISIBLE);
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
				if (! pushVideoType)
					tfcard_btn1
							.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE
									: View.GONE);

				break;

			case 28: // MHANDLER_UPDATE_YUN_VIEW
				findViewById(R.id.yun_btn).setVisibility(
						((Boolean) msg.obj).booleanValue() ? View.VISIBLE
								: View.GONE);
				if (! pushVideoType)
					yun_btn1.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE
							: View.GONE);

				if (findViewById(R.id.tfcard_btn).getVisibility() == View.GONE
						&& findViewById(R.id.yun_btn).getVisibility() == View.GONE) {
				}
				break;

			case 29: // MHANDLER_UPDATE_SPEAK_BUTTON_IC
				Drawable drawable = cancelEcho ? getResources().getDrawable(
						R.drawable.cameraplay_speak) : getResources()
						.getDrawable(R.drawable.cameraplay_speak_type2);
				((Button) findViewById(R.id.take_speak_btn))
						.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
								null, null);
				break;

			case 30: // MHANDLER_UPDATE_LIGHT_VIEW
				if (takeLightBtn.getVisibility() == View.VISIBLE
						&& !(Boolean) msg.obj) {
					takeLightBtn.setVisibility(View.GONE);
				}
				break;

			case 31: // MHANDLER_UPDATE_LASER_BUTTON
				initLaser();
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

			// Second half of loading dismissal, posted 500 ms after message 1. It also enables the
			// stop button for a running session. The first-load block below runs once for each
			// time the loading view is shown.
			case 39: // MHANDLER_MISS_LOADINGVIEW_GONE
				csair_shadow_bottom.setVisibility(View.VISIBLE);
				if (isPlay()) {
					csairLoadingVisi(false, false);
					if (!isRecordDisplay()) {
						csairRecordVisi(true);
					}
				}				
				if (loadingView.isShown()) {
					loadingAnimation.stop();
					loadingView.setVisibility(View.GONE);
					cameraStutaTV.setVisibility(View.GONE);
					isLiving = true;
					oldSelectIndex = selectIndex;
					mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
					initGuideView();

					isLoaded = true;
					panViewCtl();
					initLaser();
					initRoute();
				}
				break;

			case 40: // MHANDLER_UPDATE_CAMERA_STATUS
				if (msg.arg1 == 20) {
					cameraStutaTV.setVisibility(View.VISIBLE);
					cameraStutaTV.setText(getResources().getString(
							com.common.R.string.overwatch));
				}
				break;
			case 41: // MHANDLER_UPDATE_VIEW_LISTEN_STATUS
				if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
					listenIcon.setVisibility(View.VISIBLE);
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
		rebootTimer = new Timer();
		SEARCHTIMES_SUM = 60;
		SEARCHTIMES = 0;
		clickChnageTime = 0L;
		LocaleUtils.initLan(context);
		this.context = context;
	}
	protected int screenHeight;
	protected int screenWidth;
}
