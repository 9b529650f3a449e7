package vstc.CSAIR.mk.cameraplay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.TimerTask;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.AlertNoticeDialog;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;

/**
 * 主要是摄像机在线视频类
 */

public class CsairPlayView extends AbsBaseView implements ICameraPlayView,
		View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
	/** 摄像机在线回调接口 */
	protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
	protected int SEARCHTIMES;
	protected TextView titleTv, electriTv, speedTv;

	protected View landView, loadingView, listenIcon, shadowTop;
	protected View shadowBottom;
	protected Button takeVideoBtn, takeListenBtn, takeSpeakBtn;
	protected TextView qulityTV, nameTv;
	private ImageView fullscreenBtn;

	protected AnimationDrawable loadingAnimation;
	boolean isLoaded;
	private RelativeLayout rl_video_switch_vertical;
	protected View rziDevLayout;
	protected boolean isVrCameraView = false;
	protected boolean isFullSecreen = false, isFristShowPwdDialog = false,
			isCameraFocusView = false, isCameraZoomMul = false,
			isCameraEnlargeView = false, isLiving = false, isBackOrent = false,
			isPictureCameraView = false, isDB1vView = false, cancelEcho = false,
			isSpeaking = false, haveRziDevList = false, isLaser = false;

	protected View imib_progress_linear;
	protected ImageView imib_progress_iv;
	private PlayProgressBar imib_progress_progress;
	private TextView imib_progress_tv2;
	protected int selectIndex, sharkNextIndex;
	
	protected int mVideoQulityHeight;
	protected Handler mHandler;
	Context context;
	private long clickChnageTime;
	private LinearLayout csair_info_layout;
	private OtherCameraAdapter mOtherCameraAdapter;
	private Button cruiseBtn;
    private Button picturesBtn;
	private Dialog reInputPwdDialog;
	private AlertNoticeDialog mAlertNoticeDialog;
	private LinearLayout cameraplay_c38s_land_layout;
	private RelativeLayout rl_csair_info_cover;

	private void showVideoViewTips(boolean isShow) {
		if (!isFullSecreen) {
			if (isShow) {

				speedTv.setVisibility(View.VISIBLE);
				showHuman(true);
				fullscreenBtn.setVisibility(View.VISIBLE);
				// The quality label only shows for streams 1080 lines or taller; shorter streams
				// keep its space with INVISIBLE.
				if(mVideoQulityHeight >= 1080){
					qulityTV.setVisibility(View.VISIBLE);
				}else{
					qulityTV.setVisibility(View.INVISIBLE);
				}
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
				// When the overlays hide, the focus or zoom control stays on screen for cameras
				// that support it.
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
		// In portrait with listen on, cancelling talk resumes listening; otherwise listening stops
		// and the animation resets to its first frame.
		if (!isFullSecreen && takeListenBtn.isSelected()) {
			mViewCallBack.takeListen(true);
			listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
		} else {
			mViewCallBack.takeListen(false);
			listenIcon.setVisibility(View.GONE);
			// The background is assumed to be an AnimationDrawable set by the speak or listen
			// handlers.
			if (((AnimationDrawable) listenIcon.getBackground()).isRunning()) {
				((AnimationDrawable) listenIcon.getBackground()).stop();
				((AnimationDrawable) listenIcon.getBackground())
						.selectDrawable(0);
			}
		}
	}

	@Override
	public void startSpeakTouch() {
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
		if (((AnimationDrawable) listenIcon.getBackground()).isRunning())
			((AnimationDrawable) listenIcon.getBackground()).stop();
		// After speaking, the icon returns to the listen animation; listening resumes only in
		// portrait.
		listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
		((AnimationDrawable) listenIcon.getBackground()).start();
		if (mViewCallBack != null) {
			mViewCallBack.takeSpeak(false,0);
			if (!isFullSecreen)
				mViewCallBack.takeListen(true);
		}
	}

	protected int oldSelectIndex = 0;

	// -------------------------------------OnItemClick-------------------------------------------//
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isSpeaking) {
			return;
		}
		// Tapping the camera already playing only shows a toast and changes no state.
		if (selectIndex == position) {
			Toast.makeText(
					getContext(),
					getResources().getString(com.common.R.string.camera_playing),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 结束对讲
		if (takeListenBtn.isSelected()) {
			if (!cancelEcho)
				onClick(takeListenBtn);
			else
				onClick(takeSpeakBtn);
		}
		// Switching is refused while recording; this check follows ending talk, so talk is stopped
		// even when the switch is then refused.
		if (takeVideoBtn.isSelected()) {
			Toast.makeText(
					getContext(),
					getResources().getString(com.common.R.string.syretro_isrunning)
							+ getResources().getString(
									com.common.R.string.cameraplay_team_operate_video),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Recorded before the switch starts so dispatchTouchEvent can block touches for the next
		// second.
		clickChnageTime = System.currentTimeMillis();
		String deviceName = mOtherCameraAdapter.getItem(position);
		Toast toast = Toast.makeText(
				getContext(),
				getResources().getString(com.common.R.string.opening_camera)
						+ deviceName, Toast.LENGTH_SHORT);
		// Shown a fifth of the view's height down from the top so it sits over the video area.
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
		isFristShowPwdDialog = false;
		sharkNextIndex = position;
		if (mViewCallBack != null)
			mViewCallBack.changeToOther(position);
	}

	// ----------------------------检测快速切换-------------------------//
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches arriving within 1000 ms of a camera switch are swallowed so a second tap cannot
		// start another switch while the first is still loading; returning false also denies the
		// rest of the gesture.
		if ((System.currentTimeMillis() - clickChnageTime) < 1000) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void showWrongPwdDialog(boolean isShow) {
		// The dialog is created lazily once and reused; after this call reInputPwdDialog is never
		// null.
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
					// An empty password is rejected with a toast and the dialog stays open.
					if (pwd.equals("")) {
						ToastUtils.showToast(getContext(), getResources()
								.getString(com.common.R.string.pwdempty));
						return;
					}
					// The dialog closes only when a callback exists to receive the new password.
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
						// On the first display, cancelling sends an empty password upward;
						// otherwise cancelling switches back to the previously selected camera via
						// onItemClick with null views.
						if (isFristShowPwdDialog) {
							mViewCallBack.updatePwd("");
						} else {
							onItemClick(null, null, oldSelectIndex, 0L);
						}
					}
				}
			});
			// Set only when the dialog is first built, so it marks that the current camera has not
			// yet had a password prompt; onItemClick clears it on every switch.
			isFristShowPwdDialog = true;
		}
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Messages 14 and 18 (the latter after 4000 ms) are queued each time the view attaches.
		mHandler.sendEmptyMessage(14);
		mHandler.sendEmptyMessageDelayed(18,4000);
		// Restores landscape after reattach by replaying the full-screen button click.
		if (isBackOrent)
			onClick(fullscreenBtn);
		isDB1View(isDB1vView);
	}


	private void setBabyIcon(int Rssi, int rech) {
		Drawable rssiDra = null;
		// Level and charging state map to icons: rech 0 uses the _f set and 1 the _c set; level
		// cuts are at 10, 25, 50, 75 and 100, e.g. 30 with rech 1 gives the two-bar charging icon.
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
		// setCompoundDrawables needs explicit bounds, so the drawable's minimum size is used.
		rssiDra.setBounds(0, 0, rssiDra.getMinimumWidth(),
				rssiDra.getMinimumHeight());
		electriTv.setCompoundDrawables(rssiDra, null, null, null);
	}

	private void infoLayoutEditable(boolean isEditable) {
		if (isEditable) {
			rl_csair_info_cover.setVisibility(View.GONE);
		} else {
			// Posted so the cover is sized after the info layout has been measured; reading its
			// size directly could give zero.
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
	 * Formats as date then time, e.g. "20240102 03:04:05" style, in the default time zone and
	 * locale.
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

	class animationLinstenr implements Animation.AnimationListener {
		private View v;

		public animationLinstenr(View v) {
			this.v = v;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Hides the animated view once its animation finishes.
			v.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

	class RebootTimerTask extends TimerTask {

		@Override
		public void run() {
			// Incremented on the timer thread but read on the UI thread inside the posted
			// runnable, so the value shown may already be ahead of the tick that posted it.
			SEARCHTIMES++;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Progress runs 1..60 as the tick count, so text shows "60%" at most; tick 61
					// swaps the bar for the done icon, and any tick above 61 calls stopReboot.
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

	private int check_num = 0;
	private int check_tf = 0;

	class CheckApTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				// The SSID is read twice and quotes are stripped because the platform may report
				// it wrapped in double quotes; either prefix counts as being on the device
				// hotspot.
				if ((WifiUtils.getCurrentSSIDName(context).replace("\"", "")
						.startsWith("ANZER-PVR"))
						|| (WifiUtils.getCurrentSSIDName(context)
								.replace("\"", "").startsWith("@ANZER-PVR"))) {
					if (isRecordDisplay()) {
						check_tf++;
						// Only every second tick while the record view is showing asks for TF
						// status, e.g. ticks 2, 4, 6; leaving the record view resets the count so
						// the rhythm restarts.
						if (check_tf % 2 == 0) {
							if (mViewCallBack != null)
								mViewCallBack.getTFStatus();
						}
					} else {
						check_tf = 0;
					}
				} else {
					// Off the expected network, the notice dialog is posted after the seventh
					// consecutive miss and the count restarts, so it reappears every seven ticks
					// while still disconnected.
					check_num++;
					if (check_num > 6) {
						check_num = 0;

						// Posted through mHandler so the dialog is built and shown on the
						// handler's thread rather than the timer thread.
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

	private enum ZOOM_MULTIPLE {
		oneMul, twoMul, threeMul, fourMul, no
	}

	private enum QVGA_SWITCH {
		qvga_super, qvga, vga, lvga, no
	}

}
