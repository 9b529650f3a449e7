package vstc.CSAIR.mk.cameraplay.view;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;

import fule.com.mydatapicker.DatePickerManager;
import java.util.ArrayList;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.TipsCsairInfoDialog;
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.fisheye.FisheyeRenderer;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;

/**
 * This part holds the click handling for the play screen's buttons, in both landscape
 * and portrait layouts.
 */
public class CsairPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener,
		TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
	Context context;


	protected boolean isVrCameraView = false;
	protected boolean isBackOrent = false;
	protected boolean isPictureCameraView = false;// 是否是半球摄像头
	protected boolean cancelEcho = false; // 是否是回声消除摄像头
	protected boolean isC64sView = false; // 是否是c64s摄像头
	protected boolean isShowPrivacy = false;
	protected int privatePosition = 0;


	protected View landView;
	protected View listenIcon;
	protected TextView tv_qvga2, tv_vga2, tv_lvga2, tv_qvga_super2;
	protected TextView speedTv;
	protected TakeRouteView mTakeRouteView;
	protected TakePanView mTakePanView;



	protected boolean isFullSecreen = false;
	protected boolean isLiving = false;// 直播是否开启
	private Dialog dateDialog;
	private TakePanDialog mTakePanDialog;
	private TakeRouteDialog mTakeRouteDialog;
	private TipsCsairInfoDialog mTipsCsairInfoDialog;
	protected View recordTimeView;
	protected Chronometer recordTimer;
	protected boolean isOldT = false;

	private Bitmap oldTbitmap = null;

	protected Handler mHandler;
	protected int mVideoHeight2;
	private RelativeLayout rl_video_switch;

	protected int screenHeight;
	protected View preset_guide_layout;
	protected View guideView;

	protected boolean isOpenLaser = false;//打开激光

	protected ICameraPlayViewCallBack mViewCallBack;
	private EditText csair_info_num;//航班号
	private TextView csair_info_time;//航班时间
	private CheckBox csair_info_front_box;//前机舱勾选框
	private CheckBox csair_info_later_box;//后机舱勾选框
	private RelativeLayout csair_title_back;
	private Button csair_info_ok;
	private Button csair_stop_record;
	private RelativeLayout csair_toast_layout;
	private Button csair_camera_cruise_btn;
	private Button csair_camera_pictures_btn;
	private FisheyeRenderer mFisheyeRenderer;
	private FisheyeC61SRenderer mFisheyeC61SRenderer;
	private MyPanoramaCameraVideoSurface mPanoramaView;

	private MyPanoramaCameraVideoSurface csair_video_panorama_surface;

	private Button cruiseBtn;
	private Button picturesBtn;
	protected Button takeLightBtn;
	protected Button takeListenBtn;
	protected Button takeSirenBtn;
	protected Button takeSpeakBtn;
	protected Button takeVideoBtn;

	private ImageView iv_laser;
	private ImageView iv_laser_land;
	private ImageView iv_route;
	private ImageView iv_route_land;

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

			case R.id.cameraplay_quility_land_select:
				rl_video_switch.setVisibility(View.VISIBLE);
				break;
			case R.id.cameraplay_quility_vertical_select:
				rl_video_switch_vertical.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_video_switch:
				rl_video_switch.setVisibility(View.GONE);
				break;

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

			case R.id.csair_camera_pictures_btn:
				csair_camera_pictures_btn.setSelected(!csair_camera_pictures_btn.isSelected());
				if (mFisheyeC61SRenderer.getDrawViewType() == 4 && mFisheyeC61SRenderer.GetDrawPosition() != -1) {
					mFisheyeC61SRenderer.SetDrawPosition(csair_camera_pictures_btn.isSelected() ? -1 : 0);
				} else {
					mFisheyeC61SRenderer.SetDrawViewType(csair_camera_pictures_btn.isSelected() ? 4 : 0);
				}
				break;

			case R.id.csair_info_front_box:
				setCanStartRecordCheck();
				csair_info_later_box.setChecked(!csair_info_front_box.isChecked());
				break;
			case R.id.csair_info_later_box:
				setCanStartRecordCheck();
				csair_info_front_box.setChecked(!csair_info_later_box.isChecked());
				break;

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
				dateDialog = DatePickerManager.show(getContext(), new DatePickerManager.OnDateResult() {
					@Override
					public void onResult(String date) {
						csair_info_time.setText(date.replace("-", ""));
						CsairPlayView.this.setCanStartRecordCheck();
					}
				});
				dateDialog.show();
				break;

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

			case R.id.iv_laser:
			case R.id.iv_laser_land:
				if (mViewCallBack != null)
					mViewCallBack.setLaserState1(!isOpenLaser);
				break;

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



	ArrayList<View> guideList = new ArrayList<View>();

	private ImageView guideNext;


	private enum ZOOM_MULTIPLE {
		oneMul, twoMul, threeMul, fourMul,no
	}

	private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;

	private enum QVGA_SWITCH {
		qvga_super, qvga, vga,lvga,no
	}

	private TextView tv_qvga_super, tv_lvga, tv_vga, tv_qvga;
	private ImageView sub_icon;

	private RelativeLayout rl_video_switch_vertical;
	private ImageView tfcard_btn1, yun_btn, yun_btn1;

	protected boolean cancelEchoSaveListen = false;

	private long touchSpeakBtnTime = 0;

	/**
	 * 是否是激光摄像头
	 */
	protected boolean isLaser = false;

}
