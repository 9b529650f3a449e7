package vstc.CSAIR.mk.cameraplay.view;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.fisheye.FisheyeRenderer;
import vstc.CSAIR.mk.AbsBaseView;

/**
 * Camera playback screen: routes button clicks to the callback, keeps talk/listen button state in
 * step, and drives the landscape overlay, zoom buttons and the first-run guide.
 */
public class CameraPlayView extends AbsBaseView implements
		ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

	protected boolean isVrCameraView = false;
	protected boolean isFullSecreen = false;
	protected boolean isLiving = false;
	protected boolean isBackOrent = false;
	protected boolean isOldT = false;
	protected boolean isPictureCameraView = false;
	protected boolean cancelEcho ,cancelEchoSaveListen = false;
	protected boolean isC64sView = false;
	protected boolean isShowPrivacy = false;
	protected boolean isOpenLaser = false;

	protected Handler mHandler;
	protected ICameraPlayViewCallBack mViewCallBack;
	protected TextView speedTv;
	protected Button takeLightBtn, takeVideoBtn, takeListenBtn, takeSpeakBtn, takeSirenBtn;

	private Bitmap oldTbitmap = null;
	protected int privatePosition = 0;

	private TakePanDialog mTakePanDialog;
	private TakeRouteDialog mTakeRouteDialog;

	private long touchSpeakBtnTime = 0;

	protected View recordTimeView;
	protected Chronometer recordTimer;
	protected View landView;

	private Button cruiseBtn;
    private Button picturesBtn;

	protected boolean isLaser = false;

	protected TakePanView mTakePanView;
	protected TakeRouteView mTakeRouteView;

	private MyPanoramaCameraVideoSurface mPanoramaView;
	private FisheyeRenderer mFisheyeRenderer;
	private FisheyeC61SRenderer mFisheyeC61SRenderer;
	protected int screenHeight;
	protected int mVideoHeight2;

	private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;
	private enum ZOOM_MULTIPLE{
		oneMul,twoMul,threeMul,fourMul,no
	}
	private RelativeLayout rl_video_switch;
	private RelativeLayout rl_video_switch_vertical;

	protected View guideView,listenIcon;
	private ImageView guideNext;
	ArrayList<View> guideList = new ArrayList<View>();

	@Override
	public void onClick(View v) {
		if (mViewCallBack != null) {
			switch (v.getId()) {
			case R.id.iv_route:
				if (!isFullSecreen) {
					choicePan(false);
					cameraFunctionShow(false);
					mTakeRouteView.setVisibility(View.VISIBLE);
					mTakeRouteView.show(TakeRouteView.CHOICE_TYPE.no);
					mTakeRouteView.setmTakePanDialogCallBackCallBackCallBack(
							(TakeRouteViewCallBack) mViewCallBack);
				}
				break;
			case R.id.iv_route_land:
				if (isFullSecreen) {
					showVideoViewTips(false);
					if (mTakeRouteDialog == null) {
						mTakeRouteDialog = new TakeRouteDialog(getContext(),
								(TakeRouteViewCallBack) mViewCallBack);
					}
					mTakeRouteDialog.showAtLocation(this,
							TakeRouteView.CHOICE_TYPE.no);
				}
				break;
			case R.id.tv_qvga_super:
			case R.id.tv_qvga_super2:
				changeLandQuilityTv(QVGA_SWITCH.qvga_super, true);
				break;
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
			case R.id.sub_icon:
				// The sub button first closes whichever of listen or talk is active by re-clicking
				// it, and passes true only when listen was the active one.
				boolean b1 = false;
				if(takeListenBtn.isSelected()){
					b1 = true;
					onClick(takeListenBtn);
				}else if(takeSpeakBtn.isSelected()){
					b1 = false;
					onClick(takeSpeakBtn);
				}
				mViewCallBack.clickSubBtn(b1);
				break;
				// Each focus or zoom press sends one control command, then posts message 15 after
				// 500 ms with a follow-up command in arg1; focus in and out both use 16, zoom uses
				// 18 and 17.
				case R.id.focus_icon:
				case R.id.focus_icon_old:
					mViewCallBack.controlC34(19, 1);
					Message message11 = mHandler.obtainMessage();
					message11.what = 15;
					message11.arg1 = 16;
					message11.arg2 = 0;
					mHandler.sendMessageDelayed(message11, 500);
					break;
				case R.id.no_focus_icon:
				case R.id.no_focus_icon_old:
					mViewCallBack.controlC34(20, 1);
					Message message111 = mHandler.obtainMessage();
					message111.what = 15;
					message111.arg1 = 16;
					message111.arg2 = 0;
					mHandler.sendMessageDelayed(message111, 500);
					break;
				case R.id.zoom_icon:
				case R.id.zoom_icon_old:
					mViewCallBack.controlC34(18, 1);
					Message message1 = mHandler.obtainMessage();
					message1.what = 15;
					message1.arg1 = 18;
					message1.arg2 = 0;
					mHandler.sendMessageDelayed(message1, 500);
					break;
				case R.id.no_zoom_icon:
				case R.id.no_zoom_icon_old:
					mViewCallBack.controlC34(17, 1);
					Message message2 = mHandler.obtainMessage();
					message2.what = 15;
					message2.arg1 = 17;
					message2.arg2 = 0;
					mHandler.sendMessageDelayed(message2, 500);
					break;
				case R.id.back_btn: {
					if (mTakeRouteView != null && mTakeRouteView.isShown()) {
						cancelRouteView();
					} else if (mTakePanView != null && mTakePanView.isShown()) {
						cancelPanView();
					} else {
						if (mViewCallBack != null) {
							mViewCallBack.backFinish();
						}
					}
				}
				break;
				case R.id.back_btn_land:{
					if (mViewCallBack == null)
						return;
					// With isBackOrent set, the landscape back button leaves the screen instead of
					// returning to portrait.
					if (isBackOrent) {
						mViewCallBack.backFinish();
						return;
					}
					isFullSecreen = false;
					mViewCallBack.changeFullSecreen(isFullSecreen);
					// Message 11 resizes the video area: VR views get half the screen height,
					// others go back to mVideoHeight2 with arg1 -1.
					if (isVrCameraView) {
						Message message = mHandler.obtainMessage();
						message.what = 11;
						message.arg2 = screenHeight / 2;
						message.sendToTarget();
					} else {
						Message message = mHandler.obtainMessage();
						message.what = 11;
						message.obj = null;
						message.arg1 = -1;
						message.arg2 = mVideoHeight2;
						message.sendToTarget();
					}
					landView.setVisibility(View.GONE);
					changeLandViewId(false);
					showVideoViewTips(true);
					// Message 18 is removed before being posted again so only one delayed post,
					// 4000 ms out, is pending after repeated toggles.
					mHandler.removeMessages(18);
					mHandler.sendEmptyMessageDelayed(18, 4000);
					
				}
				break;
			case R.id.camera_full_screen_btn:{
				showVideoViewTips(false);
				isFullSecreen = true;
				mHandler.removeMessages(18);
				// Always true here, since the flag is set just above; arg2 of -1 asks message 11
				// for the full-screen size.
				if (isFullSecreen) {
					Message message = mHandler.obtainMessage();
					message.what = 11;
					message.obj = null;
					message.arg1 = -1;
					message.arg2 = -1;
					message.sendToTarget();
				}
				mViewCallBack.changeFullSecreen(isFullSecreen);
				landView.setVisibility(View.VISIBLE);
				changeLandViewId(true);
				mHandler.sendEmptyMessageDelayed(18, 4000);
			}
			break;
			case R.id.videoSurface: {
				showVideoViewTips(!speedTv.isShown());   //点击效果  ,     实现点击显示或隐藏提示内容
				break;
			}
			case R.id.preset_guide_layout:
				guidePreset(false);
				break;
					case R.id.zoom1_icon:
						// The zoom callback fires only when the level actually changes, so tapping
						// the selected level sends nothing.
						if(zoomMultiple != ZOOM_MULTIPLE.oneMul){
							zoomMultiple = ZOOM_MULTIPLE.oneMul;
							setZoomMultipleView();
						}
						break;
					case R.id.zoom2_icon:
						if(zoomMultiple != ZOOM_MULTIPLE.twoMul){
							zoomMultiple = ZOOM_MULTIPLE.twoMul;
							setZoomMultipleView();
						}
						break;
					case R.id.zoom3_icon:
						if(zoomMultiple != ZOOM_MULTIPLE.threeMul){
							zoomMultiple = ZOOM_MULTIPLE.threeMul;
							setZoomMultipleView();
						}
						break;
					case R.id.zoom4_icon:
						if(zoomMultiple != ZOOM_MULTIPLE.fourMul){
							zoomMultiple = ZOOM_MULTIPLE.fourMul;
							setZoomMultipleView();
						}
						break;
					case R.id.iv_laser_land:
			case R.id.iv_laser:
				mViewCallBack.setLaserState1(!isOpenLaser);
				break;
			case R.id.rl_video_switch:
				rl_video_switch.setVisibility(View.GONE);
				break;
			case R.id.cameraplay_quility_land_select:
				rl_video_switch.setVisibility(View.VISIBLE);
				break;
			case R.id.cameraplay_quility_vertical_select:
				rl_video_switch_vertical.setVisibility(View.VISIBLE);
				break;
			case R.id.tfcard_btn:
			case R.id.tfcard_btn1:
					if(mViewCallBack != null){
					mViewCallBack.openTFVideo();  //弹出tf卡播放窗口
				}
				break;
			case R.id.yun_btn:
			case R.id.yun_btn1:
				if(mViewCallBack != null){
					mViewCallBack.openYunVideo();  //弹出云播放窗口
				}
				break;
			// Each tap moves the hand to the next entry of guideList; when one entry is left the
			// button icon changes, and once the list is empty the guide is hidden and the saved
			// flag stops it showing again.
			case R.id.guide_next_btn:	//第一步引导动画w步骤
				if(guideList.size()>0) {
					if(guideList.size()==1)
						guideNext.setImageResource(R.drawable.guide_hand_next_);
					moveGuideHand(guideList.get(0));
				}
				else {   //动画结束
					guideView.setVisibility(GONE);
					MySharedPreferenceUtil.putBoolean(getContext(), "guide_hand_show",false);   //后续不再显示
				}
				break;
			default:
				break;
			}
		}
		// This switch runs after the first one on the same click, but only while live; these
		// buttons do nothing when not live.
		if (isLiving) {
			switch (v.getId()) {
			case R.id.camera_cruise_btn: //巡航控制
				// Non-picture views drive mFisheyeRenderer; when its 180 mode is open, a double
				// click is sent to the panorama view before cruising starts. Picture views use the
				// C61S renderer and switch on the expanded view first.
				cruiseBtn.setSelected(!cruiseBtn.isSelected());
				if (!isPictureCameraView) {
					if (cruiseBtn.isSelected()) {
						if (mFisheyeRenderer.get180Open() != 0) {
							mPanoramaView.doubleClick();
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
			case R.id.camera_pictures_btn: //画面布局
				picturesBtn.setSelected(!picturesBtn.isSelected());
				// In layout 4 with a picked position, the button only toggles between all
				// positions (-1) and position 0; otherwise it swaps the layout type between 4 and
				// 0.
				if (mFisheyeC61SRenderer.getDrawViewType() == 4  && mFisheyeC61SRenderer.GetDrawPosition() != -1) {
					mFisheyeC61SRenderer.SetDrawPosition(picturesBtn.isSelected() ? -1 : 0);
				}else{
					mFisheyeC61SRenderer.SetDrawViewType(picturesBtn.isSelected() ? 4 : 0 );
				}
				break;
			case R.id.take_video_btn://视频拍摄
				takeVideoBtn.setSelected(!takeVideoBtn.isSelected());
				if (takeVideoBtn.isSelected()) {
					recordTimeView.setVisibility(View.VISIBLE);
					//设置当前启动时间
					recordTimer.setBase(SystemClock.elapsedRealtime());
					//启动计时器
					recordTimer.start();
					Toast.makeText(getContext(), getResources().getString(com.common.R.string.ptz_takevideo_begin), 1).show();
				} else {
					recordTimer.stop();
					recordTimeView.setVisibility(View.GONE);
					Toast.makeText(getContext(), getResources().getString(com.common.R.string.ptz_takevideo_end) + getResources().getString((com.common.R.string.susave_video_to_sd)), 1).show();
				}
				if (mViewCallBack != null) {
					mViewCallBack.takeVideo(takeVideoBtn.isSelected());
				}
				break;
			case R.id.take_photo_btn://拍照
				// Old-T cameras pass the last held bitmap to takePhoto, which may be null if none
				// has been stored.
				if(isOldT){
					if (mViewCallBack != null) {
						mViewCallBack.takePhoto(oldTbitmap);
					}
				}else{
					if (mViewCallBack != null) {
						mViewCallBack.takePhoto();
					}
				}
				// Message 12 is posted right after the photo request, together with the two save
				// toasts.
				mHandler.sendEmptyMessage(12);
				Toast.makeText(getContext(), getResources().getString(com.common.R.string.ptz_takepic_ok), 0).show();
				Toast.makeText(getContext(), getResources().getString(com.common.R.string.success_save_to_sd), 1).show();
				break;
			case R.id.take_light_btn: //开关闪光灯
				takeLightBtn.setSelected(!takeLightBtn.isSelected());
				mViewCallBack.takeLight(takeLightBtn.isSelected());
				break;
			case R.id.take_siren_btn: //开关警报
				takeSirenBtn.setSelected(!takeSirenBtn.isSelected());
				mViewCallBack.takeSiren(takeSirenBtn.isSelected());
				break;
			case R.id.take_pan_btn: //预设点控制
				LocaleUtils.initLan(getContext());
				if (isFullSecreen) {
					showVideoViewTips(false);
				}
				// The pan dialog is built once and reused; portrait shows the inline pan view and
				// asks for the laser state, while full screen shows the dialog.
				if (mTakePanDialog == null) {
					mTakePanDialog = new TakePanDialog(getContext(), (TakePanViewCallBack) mViewCallBack);
				}
				if (!isFullSecreen) {
					choicePan(false);
					mTakePanView.setVisibility(View.VISIBLE);
					mTakePanView.show(isC64sView,privatePosition,isShowPrivacy,isLaser,isOpenLaser);
					mTakePanView.setmTakePanDialogCallBackCallBackCallBack((TakePanViewCallBack) mViewCallBack);
					cameraFunctionShow(false);
					mViewCallBack.getLaserState();
				} else {
					mTakePanDialog.showAtLocation(isC64sView,this,privatePosition,isShowPrivacy);
				}
				break;
			case R.id.take_speak_btn:
				// In echo-cancel mode talking needs listening on: turning talk on forces listen on
				// and locks both listen buttons, and cancelEchoSaveListen remembers whether listen
				// was already on so that turning talk off restores it.
				if(cancelEcho){
					takeSpeakBtn.setSelected(!takeSpeakBtn.isSelected());
					if(takeSpeakBtn.isSelected()){
						cancelEchoSaveListen = takeListenBtn.isSelected();
						if(!takeListenBtn.isSelected()){
							takeListenBtn.setSelected(true);
							mViewCallBack.takeListen(true);
						}else{
							listenIcon.setVisibility(View.VISIBLE);
						}
						takeListenBtn.setClickable(false);
						landView.findViewById(R.id.take_listen_btn).setClickable(false);
						listenIcon.setBackgroundResource(R.drawable.double_speak);
						listenIcon.setVisibility(View.VISIBLE);
					}else{
						listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
						takeListenBtn.setClickable(true);
						landView.findViewById(R.id.take_listen_btn).setClickable(true);
						// Listen was off before talk began, so it is switched off again along with
						// talk; otherwise the listen animation is restarted after the background
						// swap.
						if(!cancelEchoSaveListen){
							listenIcon.setVisibility(View.GONE);
							takeListenBtn.setSelected(false);
							mViewCallBack.takeListen(false);
						}else{
							((AnimationDrawable)listenIcon.getBackground()).start();
						}
					}
					mViewCallBack.takeSpeak(takeSpeakBtn.isSelected(), 1);
				}else{
					// a quick tap shows a hint instead of talking
					if (!isFullSecreen) {
						// Only a release within 1000 ms of the last touch counts as a quick tap
						// and gets the hint toast; in both branches the click returns early, so no
						// talk state changes here.
						if ((System.currentTimeMillis()-touchSpeakBtnTime) <= 1000) {
							Toast clickToast = Toast.makeText(getContext(), getResources().getString(com.common.R.string.speak_btn_click_tip), 1);
							clickToast.setGravity(Gravity.CENTER, 0, 0);
							clickToast.show();
							return;
						}else{
							return;
						}
					} else {
						if ((System.currentTimeMillis()-touchSpeakBtnTime) <= 1000) {
							Toast clickToast = Toast.makeText(getContext(), getResources().getString(com.common.R.string.speak_btn_click_tip), 1);
							clickToast.setGravity(Gravity.CENTER, 0, 0);
							clickToast.show();
						}
						return;
					}
				}
				break;
			case R.id.take_listen_btn: //开关监听
				takeListenBtn.setSelected(!takeListenBtn.isSelected());
				if(takeListenBtn.isSelected()){
					// Turning listen on while one-way talk is active turns talk off first and puts
					// back the plain listen background, so the two are never selected together
					// outside echo-cancel mode.
					if(takeSpeakBtn.isSelected()){
						listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
						takeSpeakBtn.setSelected(false);
						mViewCallBack.takeSpeak(false,0);   //关闭单向
					}
					listenIcon.setVisibility(View.VISIBLE);
					((AnimationDrawable)listenIcon.getBackground()).start();
				}else{
					// Turning listen off clears the saved state so a later talk-off in echo-cancel
					// mode does not bring listen back.
					cancelEchoSaveListen = false;
					listenIcon.setVisibility(View.GONE);
					// The animation is stopped and reset to its first frame only while running, so
					// the icon shows the idle frame the next time it appears.
					if(((AnimationDrawable)listenIcon.getBackground()).isRunning()){
						((AnimationDrawable)listenIcon.getBackground()).stop();
						((AnimationDrawable)listenIcon.getBackground()).selectDrawable(0);
					}
				}
				if (mViewCallBack != null) 	mViewCallBack.takeListen(takeListenBtn.isSelected());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every zoom icon is reset to its up image, then the selected one is set to down and its
	 * command (21 to 24 for 1x to 4x) is sent; the no level is handled as 1x.
	 */
	private void setZoomMultipleView() {
		((ImageView)landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_up);
		((ImageView)landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_up);
		((ImageView)landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_up);
		((ImageView)landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_up);
		if(zoomMultiple == ZOOM_MULTIPLE.fourMul){
			((ImageView)landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_down);
			//回调监听
			if(mViewCallBack != null)
				mViewCallBack.zoomMultiple(24);
		}else if(zoomMultiple == ZOOM_MULTIPLE.threeMul){
			((ImageView)landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_down);
			//回调监听
			if(mViewCallBack != null)
				mViewCallBack.zoomMultiple(23);
		}else if(zoomMultiple == ZOOM_MULTIPLE.twoMul){
			((ImageView)landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_down);
			//回调监听
			if(mViewCallBack != null)
				mViewCallBack.zoomMultiple(22);
		}else{
			((ImageView)landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_down);
			//回调监听
			if(mViewCallBack != null)
				mViewCallBack.zoomMultiple(21);
		}
	}

	private enum QVGA_SWITCH{
		qvga_super,qvga,vga,lvga,no
	}
}
