/*
 * Drives the live camera playback screen: it picks one of three video surfaces for incoming
 * frames, lays out the portrait and landscape control sets, and forwards user actions to an
 * ICameraPlayViewCallBack. Most calls from the presenter store a flag and post a numbered message
 * to mHandler, whose switch then updates the widgets on the handler's thread; the three-argument
 * constructor swaps in a second handler body with the same cases. onInitializeView must find the
 * widgets before any message or frame arrives, setVideoData then turns the loading overlay into
 * live view through messages 1 and 39, and relase drops pending messages and the callback.
 * Portrait and landscape share field names, and changeLandViewId rebinds those fields to the other
 * layout's widgets, so code that reads them always acts on the current orientation.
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import com.common.util.AppUtils;
import com.common.util.LocaleUtils;
import java.util.HashMap;
import vstc.CSAIR.utils.LogTools;
import android.util.AttributeSet;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.common.util.MySharedPreferenceUtil;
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
import android.view.Gravity;
import android.widget.Toast;
import vstc.CSAIR.able.ExitLoginCallBack;
import android.view.Display;
import android.view.Window;
import android.widget.EditText;

/**
 * Acts as its own click listener for every control in both layouts, as the callback for the speak
 * dialog, and as the item listener for the other-camera grid, so one onClick and one onItemClick
 * serve all of them.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    /**
     * Animation of the human-detection marker, started and stopped by showHuman; it is set to null
     * after stopping, so a second stop does nothing.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Shown or hidden by cameraFunctionShow, which also records this menu's top edge in
     * tempBottomCircle for the push-mode circle layout.
     */
    protected View cameraFunctionView; // 全屏小功能菜单

    /**
     * Decides whether the pan circle or the control scroll list is shown. The parameter only says
     * whether pan controls may appear at all; the field this.isPan says whether the camera pans.
     * With pan allowed and a panning camera, the circle appears when there are no infrared devices
     * and no pushCircle, or when pushCircle is off and the camera has a laser; in push mode the
     * scroll list is hidden whenever the circle shows. Example: field isPan true, haveRziDevList
     * true, pushCircle false and isLaser true lead to circleShow(true).
     */
    protected void choicePan(boolean isPan) {
        if (isPan) {
            // Outside push mode the scroll list is made visible before the branches, and only push
            // mode changes it again below.
            if (!pushVideoType)
                mControlScrollLayout.setVisibility(VISIBLE);
            if (this.isPan) {
                if (!haveRziDevList && !pushCircle) {
                    if (pushVideoType){
                        mControlScrollLayout.setVisibility(GONE);
                        circleShow(true);
                    } else {
                        circleShow(true);
                    }
                } else {
                    if (!pushCircle&&isLaser) {
                        if (pushVideoType) {
                            mControlScrollLayout.setVisibility(GONE);
                            circleShow(true);
                        } else {
                            circleShow(true);
                        }
                    } else {
                        if (pushVideoType) {
                            mControlScrollLayout.setVisibility(VISIBLE);
                            circleShow(false);
                        } else {
                            circleShow(false);
                        }
                    }
                }
            } else {
                if (pushVideoType){
                    mControlScrollLayout.setVisibility(VISIBLE);
                    circleShow(false);
                } else {
                    circleShow(false);
                }
            }
        } else {
            // When pan is not allowed, both the scroll list and the circle are hidden regardless
            // of the flags; the pan, route, preset and full-screen paths call this while they
            // cover the controls.
            mControlScrollLayout.setVisibility(GONE);
            circleShow(false);
        }
    }

    /**
     * Re-evaluates the pan circle after a flag changes, with the same rules as choicePan(true)
     * plus one more blocker: isDeviceNum, set when more than two other cameras are listed. It
     * first offers the one-time preset guide. At the end it reapplies isDB1View, which outside DB1
     * mode calls choicePan(true) again, so the final circle state follows choicePan's rules.
     */
    private void panViewCtl() {
        guidePreset(true);
        if (this.isPan) {
            if (!haveRziDevList && !isDeviceNum && !pushCircle) {
                if (pushVideoType){
                    mControlScrollLayout.setVisibility(GONE);
                    circleShow(true);
                } else {
                    circleShow(true);
                }

            } else {
                if (!pushCircle&&isLaser){
                    if (pushVideoType){
                        mControlScrollLayout.setVisibility(GONE);
                        circleShow(true);
                    } else {
                        circleShow(true);
                    }
                }else{
                    if (pushVideoType){
                        mControlScrollLayout.setVisibility(VISIBLE);
                        circleShow(false);
                    } else {
                        circleShow(false);
                    }
                }
            }
        } else {
            if (pushVideoType){
                mControlScrollLayout.setVisibility(VISIBLE);
                circleShow(false);
            } else {
                circleShow(false);
            }
        }
        // Runs last so that DB1 mode, when on, hides what the branches above just showed.
        isDB1View(isDB1vView);
    }

    /**
     * Shows the preset guide overlay once per installation. It needs the stored flag unset, a
     * panning camera, portrait mode, touch control enabled and b true. The flag is written before
     * the overlay appears, so the overlay is never offered again even if its layout pass never
     * comes. Passing false hides the overlay, which is how a tap on it dismisses it through
     * onClick.
     */
    protected void guidePreset(boolean b) {
        if (!MySharedPreferenceUtil.getBoolean(getContext(), "guide_preset_show", false) && isPan && !isFullSecreen && isCanTouchViewControl && b) {
            MySharedPreferenceUtil.putBoolean(getContext(), "guide_preset_show", true);
            // Positions depend on where the video sits on screen, which is known only after
            // layout, so the work waits for the next global layout pass and then removes its own
            // listener.
            videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    preset_guide_layout.setVisibility(VISIBLE);
                    preset_guide_layout.setBackgroundColor(Color.parseColor("#aa000000"));
                    int[] location = new int[2];
                    videoView.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    int bottom = top + videoView.getHeight();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoView.getWidth(), videoView
                            .getHeight());
                    // The camera snapshot box is sized to the video and placed at the video's
                    // screen top, so it covers the live picture exactly.
                    params.topMargin = (top);
                    params.leftMargin = (0);
                    preset_guide_layout.findViewById(R.id.preset_guide_pic_layout).setLayoutParams(params);
                    // The snapshot comes from the local image cache path for this did; a load
                    // failure is swallowed and leaves the box empty.
                    String url = ContentCommon.BASE_SDCARD_IMAGES + did;
                    try {
                        ImageLoader.getInstance().displayImage(url, ((ImageView) preset_guide_layout.findViewById(R.id.preset_guide_pic_camera)));
                    } catch (Exception e) {

                    }
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)preset_guide_layout.findViewById(R.id.preset_guide_view_layout).getLayoutParams();
                    params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The guide text starts right under the video's bottom edge, computed as its
                    // top plus its height.
                    params2.topMargin = (bottom);

                    preset_guide_layout.findViewById(R.id.preset_guide_view_layout).setLayoutParams(params2);

                    // removeGlobalOnLayoutListener is the name used before API level 16; both
                    // calls remove this one-shot listener.
                    if (Build.VERSION.SDK_INT < 16) {
                        videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        if (!b) {
            preset_guide_layout.setVisibility(GONE);
        }
    }

    /**
     * Shows or hides the function menu. When it is shown, the menu's screen top is measured once
     * after layout into tempBottomCircle, which push-mode circleShow uses as the lower bound of
     * the pan circle area.
     */
    protected void cameraFunctionShow(boolean isPan) {
        if (isPan) {
            cameraFunctionView.setVisibility(VISIBLE);
            cameraFunctionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the measurement runs once per show.
                    cameraFunctionView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int[] location= new int[2];
                    cameraFunctionView.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    tempBottomCircle = top;
                }
            });
        } else {
            cameraFunctionView.setVisibility(GONE);
        }
    }


    /**
     * Switches between the DB1 door panel and the normal controls. The takePhotoBtn, takeVideoBtn,
     * takeListenBtn and takeSpeakBtn fields are rebound to whichever panel's buttons are active,
     * because onClick and the talk logic read those fields. The chosen mode is kept in isDB1vView
     * for onAttachedToWindow, changeLandViewId and the cancel methods.
     */
    @Override
    public void isDB1View(boolean isDB1View) {
        if (isDB1View) {
            db1ControlView.setVisibility(VISIBLE);
            cameraFunctionShow(false);
            // Pan controls are turned off before the fields are pointed at the DB1 copies.
            choicePan(false);
            findDB1ViewId();
        } else {
            db1ControlView.setVisibility(GONE);
            // The function menu belongs to portrait only; in full screen it stays hidden.
            if (!isFullSecreen) {
                cameraFunctionShow(true);
            }
            // The fields are looked up again by id to leave the DB1 copies before choicePan(true)
            // restores the pan controls.
            takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
            takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
            takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
            choicePan(true);
        }
        this.isDB1vView = isDB1View;
    }

    /**
     * Builds the handler that the three video surfaces receive as their control handler. Its
     * message codes are separate from mHandler's: 1 to 8 are direction moves, 21 toggles the
     * overlay tips, 22 to 25 set the cruise and layout buttons, and 30 opens presets. Nothing is
     * acted on unless a callback is set and isCanTouchViewControl is true.
     */
    void initMoveHandler(){
        moveHandler = new Handler() {
            public void handleMessage(Message msg) {
                //切换显示的view
                View animview = null;
                // The fade animation is loaded fresh for every message, so each arrow flash gets
                // its own instance and listener.
                Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.imageview_yin_xian);
                if (mViewCallBack != null&&isCanTouchViewControl) {
                    switch (msg.what) {
                        // The codes passed to move2 match the pan circle's click callback (0 up, 2
                        // down, 4 left, 6 right); diagonals use 90 up-left, 91 up-right, 92
                        // down-left and 93 down-right, as the arrow views chosen here show.
                        case 1:
                            animview = findViewById(R.id.d_right);
                            mViewCallBack.move2(6);
                            break;
                        case 2:
                            animview = findViewById(R.id.d_left);
                            mViewCallBack.move2(4);
                            break;
                        case 3:
                            animview = findViewById(R.id.d_down);
                            mViewCallBack.move2(2);
                            break;
                        case 4:
                            animview = findViewById(R.id.d_up);
                            mViewCallBack.move2(0);
                            break;
                        case 5:
                            animview = findViewById(R.id.d_upright);
                            mViewCallBack.move2(91);
                            break;
                        case 6:
                            animview = findViewById(R.id.d_downright);
                            mViewCallBack.move2(93);
                            break;
                        case 7:
                            animview = findViewById(R.id.d_upleft);
                            mViewCallBack.move2(90);
                            break;
                        case 8:
                            animview = findViewById(R.id.d_downleft);
                            mViewCallBack.move2(92);
                            break;

                        // A tap on the video, ignored while the reboot panel is up. If the tips
                        // are visible they are about to be hidden, so the pending auto-hide (18)
                        // is cancelled; otherwise they are about to be shown and an auto-hide is
                        // scheduled 4 seconds out.
                        case 21:
                            if(reboot_progress_whole_linear.isShown()){
                                return ;
                            }
                            // In full screen a tap also closes the landscape quality menu.
                            if(isFullSecreen && rl_video_switch.isShown()){
                                rl_video_switch.setVisibility(GONE);
                            }
                            if(speedTv.isShown()){
                                mHandler.removeMessages(18);
                            }else{
                                mHandler.sendEmptyMessageDelayed(18, 4000);
                            }
                            showVideoViewTips(!speedTv.isShown());
                            break;
                        case 22:
                            // Codes 22 and 23 only set the cruise button's highlight; they do not
                            // start or stop a cruise.
                            cruiseBtn.setSelected(true);
                            break;
                        case 23:
                            cruiseBtn.setSelected(false);
                            break;
                        case 24:
                            // selected only for draw view type 4 with draw position -1
                            picturesBtn.setSelected(mFisheyeC61SRenderer.getDrawViewType() == 4 && mFisheyeC61SRenderer.GetDrawPosition() == -1);
                            // The cruise highlight is copied from the picture renderer's own
                            // cruise state.
                            cruiseBtn.setSelected(mFisheyeC61SRenderer.getCruiseStatus());
                            break;
                        case 25:
                            // Code 25 clears the cruise highlight only for picture-mode cameras;
                            // other cameras keep it.
                            if(isPictureCameraView) {
                                cruiseBtn.setSelected(false);
                            }
                            break;
                        case 30:
                            //预设点
                            if(reboot_progress_whole_linear.isShown()) {
                                return;
                            }
                            // Like a tap, a preset request is ignored during a reboot;
                            // getPresetData then applies its own checks.
                            getPresetData(did);
                            break;
                    }
                }
                // Arrow feedback is drawn only for direction codes and only for camera modes 5 and
                // 3; other modes move the camera without an arrow. The listener hides the arrow
                // again when the fade ends.
                if(msg.what<21){
                    if(animview!=null&&(is54CameraView == 5||is54CameraView == 3)) {
                        animview.setVisibility(VISIBLE);
                        animation.setAnimationListener(new animationLinstenr(animview));
                        animview.startAnimation(animation);
                    }
                }

            }
        };
    }
    protected AnimationDrawable loadingAnimation;

    /**
     * Time of the last press on a speak button. Without echo cancel, the click that follows a
     * release within 1000 ms of this press shows the hold-to-talk tip.
     */
    private long touchSpeakBtnTime = 0;
    protected boolean isPan = false; //云台下的左右旋转
    protected boolean haveRziDevList = false; //rezi设备
    /**
     * Records whether any infrared devices exist, shows or hides their strip, and posts 35 so
     * panViewCtl re-evaluates the pan circle with the new flag. The adapter is created on the
     * first call and refreshed with each later list; rziDevList must not be null. Tapping a device
     * sends the adapter's item to selectDev.
     */
    @Override
    public void setRziDevList(List<RziInfraredDevice> rziDevList) {
        if (rziDevList.size() > 0) {
            rziDevLayout.setVisibility(View.VISIBLE);
            haveRziDevList = true ;
        } else {
            haveRziDevList = false ;
            rziDevLayout.setVisibility(View.GONE);
        }
        {
            Message message = mHandler.obtainMessage();
            message.what = 35;
            message.sendToTarget();
        }

        if (mDevControlAdapter == null) {
            mDevControlAdapter = new DevControlAdapter(getContext(), rziDevList);
            devContolView.setAdapter(mDevControlAdapter);
            devContolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long arg3) {
                    if (mViewCallBack != null) {
                        mViewCallBack.selectDev(mDevControlAdapter.getItem(position));
                    }

                }
            });

        } else {
            mDevControlAdapter.notifyDataSetChanged(rziDevList);
        }

    }

    /**
     * When a camera becomes VR in portrait, the video box is resized to half the screen height
     * through message 11; other transitions only update the flag. For a screenHeight of 1920 the
     * box becomes 960 pixels high.
     */
    @Override
    public void updateVrVideoView(boolean arg1) {
        if (arg1 && !isFullSecreen) {
            if (isVrCameraView != arg1) {
                Message message = mHandler.obtainMessage();
                message.what = 11;
                message.arg2 = screenHeight / 2;
                message.sendToTarget();
            }
        }
        isVrCameraView = arg1;

    }

    /**
     * Message 20 refreshes an open pan dialog or pan view and then the preset view, so a newly
     * captured preset image appears.
     */
    @Override
    public void updatePanPopwindow() {
        mHandler.sendEmptyMessage(20);
    }

    /**
     * Behaves like the on-screen back button and returns whether the view was in full screen
     * beforehand. From full screen it runs the landscape back handling; otherwise the portrait
     * back handling closes an open route or pan view or finishes the screen.
     */
    @Override
    public boolean backIsFullSecreen() {
        boolean re = isFullSecreen;
        if (isFullSecreen) {
            onClick(landView.findViewById(R.id.back_btn_land));
            // Run after the click because the landscape back handling switches to portrait tips,
            // which never reset the system UI flags that full-screen tips set.
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            onClick(topView.findViewById(R.id.back_btn));
        }
        return re;
    }

    @Override
    public void setBaby(String temperature, String humidity, String power, int charge) {

        // A result of "-1" means there is no data, so the view is left unchanged. temperature must
        // not be null.
        if (temperature.equals("-1")) {
            return;
        }
        // The four readings travel in one map keyed 1 to 4 in parameter order, so message 7
        // updates all environment labels in one pass on the handler's thread.
        Message message = mHandler.obtainMessage();
        message.what = 7;
        Map<Integer, Object> map = new HashMap<Integer, Object>();
        map.put(1, temperature);
        map.put(2, humidity);
        map.put(3, power);
        map.put(4, charge);
        message.obj = map;
        message.sendToTarget();
    }

    /**
     * Message 21 with true shows the wrong-password dialog unless it is already showing.
     */
    @Override
    public void showPwdDialog() {
        Message message = mHandler.obtainMessage();
        message.what = 21;
        message.obj = true;
        message.sendToTarget();
    }

    /**
     * The flags are stored before posting because message 8 reads isSupper and oemid when it runs;
     * arg1 carries the quality code that message 8 decodes.
     */
    @Override
    public void setQuilityText(boolean supper, boolean mPixelCurrent, int arg1, String oemid) {
        isSupper = supper ;
        this.mPixelCurrent = mPixelCurrent ;
        this.oemid = oemid ;
        Message message = mHandler.obtainMessage();
        message.what = 8;
        message.arg1 = arg1;
        message.sendToTarget();
    }

    /**
     * The mode is stored before message 10 rebuilds the button row from it.
     */
    @Override
    public void update54CameraView(int arg1) {
        is54CameraView = arg1;
        Message message = mHandler.obtainMessage();
        message.what = 10;
        message.sendToTarget();
    }

    /**
     * Message 37 shows or removes the light button outright, unlike showLinght's message 30.
     */
    @Override
    public void updateLight(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 37;
        message.obj = arg1;
        message.sendToTarget();
    }

    /**
     * Message 38 shows the siren button for true and removes it for false.
     */
    @Override
    public void updateSiren(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 38;
        message.obj = arg1;
        message.sendToTarget();
    }

    /**
     * Message 25 sets the speak button and its wrapper view together.
     */
    @Override
    public void showHorn(boolean isShow) {
        Message message = mHandler.obtainMessage();
        message.what = 25;
        message.obj = isShow;
        message.sendToTarget();
    }

    /**
     * Message 26 sets the listen button; losing it can drop a mode-4 camera to mode 2.
     */
    @Override
    public void showMic(boolean show) {
        Message message = mHandler.obtainMessage();
        message.what = 26;
        message.obj = show;
        message.sendToTarget();
    }

    @Override
    public void showLinght(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 30;
        message.obj = arg1;
        message.sendToTarget();
    }

    /**
     * Message 27 sets the TF card button in the bar and, outside push mode, its copy in the pan
     * circle.
     */
    @Override
    public void showTFCardView(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 27;
        message.obj = arg1;
        message.sendToTarget();
    }

    /**
     * Message 28 does the same for the cloud button.
     */
    @Override
    public void showYUNView(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 28;
        message.obj = arg1;
        message.sendToTarget();
    }



    /**
     * isLaser is set before posting 32 because that message runs panViewCtl, initLaser and
     * initRoute, which all read it.
     */
    @Override
    public void showLaser(boolean isShow) {
        isLaser = isShow;
        Message message = mHandler.obtainMessage();
        message.what = 32;
        message.sendToTarget();
    }

    /**
     * Message 31 redraws the laser icons and, if the pan view is open, its laser switch.
     */
    @Override
    public void upLaserStateView(boolean isOpenLaser) {
        this.isOpenLaser = isOpenLaser;
        Message message = mHandler.obtainMessage();
        message.what = 31;
        message.sendToTarget();
    }

    @Override
    public void focusChanged(boolean hasFocus) {
        {

            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
        }
    }

    /**
     * Message 33 shows the shared-camera badge for true and removes it for false.
     */
    @Override
    public void isShareCamera(boolean arg1) {

        Message message = mHandler.obtainMessage();
        message.what = 33;
        message.obj = arg1;
        message.sendToTarget();
    }
    /**
     * Set by setOtherCameraList when more than two cameras are listed; panViewCtl then keeps the
     * circle hidden unless the laser rule applies.
     */
    protected boolean isDeviceNum = false; //被占用的设备

    /**
     * Updates the other-camera grid. More than two entries set isDeviceNum, and message 35 re-runs
     * panViewCtl with it. One entry or none hides the grid and returns. Columns are 2, or 3 when
     * there are more than two entries but not exactly four: 3 entries give 3 columns, 4 give 2 and
     * 5 give 3. The adapter's item width is the grid width divided by the columns at first
     * creation only; later calls just refresh the data.
     */
    @Override
    public void setOtherCameraList(List<Map<String, Object>> otherCameraList, int selectIndex) {

        if (otherCameraList.size() <= 2) {
            isDeviceNum = false;
        } else {
            isDeviceNum = true;
        }

        {
            Message message = mHandler.obtainMessage();
            message.what = 35;
            message.sendToTarget();
        }
        if (otherCameraList.size() <= 1) {
            otherCmaerLayout.setVisibility(View.GONE);
            return;
        }

        int num2 = 2;
        if(otherCameraList.size()>2 && otherCameraList.size() !=4){
            num2 = 3;
        }
        if (otherCamera == null) {
            otherCamera = (MyGridView) findViewById(R.id.other_camera);
            otherCamera.setOnItemClickListener(this);
            List<Map<String, Object>> dataSource = otherCameraList;
            mOtherCameraAdapter = new OtherCameraAdapter(getContext(),
                    dataSource, otherCamera.getWidth() / num2);
            otherCamera.setAdapter(mOtherCameraAdapter);
        } else {
            mOtherCameraAdapter.notifyDataSetChanged(otherCameraList);
        }
        otherCamera.setNumColumns(num2);
        // selectIndex is the playing camera, and shake switching continues from the same place.
        this.selectIndex = selectIndex;
        sharkNextIndex = selectIndex ;
        // The control area scrolls back to the top, since the grid above it may have changed size.
        mControlScrollLayout.smoothScrollTo(0 , 0);

    }

    /**
     * Swaps the top-bar settings icon between its highlighted and its normal image.
     */
    @Override
    public void setPushCheck(boolean check) {
        if (check) {
            sub_icon.setImageResource(R.drawable.play_red_set);
        } else {
            sub_icon.setImageResource(R.drawable.play_set);
        }

    }
    protected boolean pushCircle = false; //是否播放circle
    protected boolean isLaser = false; //激光设备
    /**
     * Guards getPresetData against opening twice; set when a slot setup or the preset view starts,
     * and cleared by fullSetPreset and cancelPresetView.
     */
    private boolean isOpenPresetView = false; //是否播放预置点界面

    /**
     * Only stored; the landscape lens panel picks it up the next time message 16 runs, which
     * isCameraZoomMul triggers.
     */
    @Override
    public void showCameraFocus(boolean isCameraFocusView) {
        this.isCameraFocusView = isCameraFocusView;
    }

    /**
     * Message 16 rebuilds the landscape lens panel from all three feature flags.
     */
    @Override
    public void isCameraZoomMul(boolean isCameraZoomMul) {
        this.isCameraZoomMul = isCameraZoomMul;
        mHandler.sendEmptyMessage(16);
    }


    /**
     * Only stored, like the focus flag, until message 16 next runs.
     */
    @Override
    public void showCameraEnlarge(boolean isCameraEnlargeView) {
        this.isCameraEnlargeView = isCameraEnlargeView;
    }


    /**
     * Closes the inline pan view and brings back what it replaced: the DB1 panel in DB1 mode,
     * otherwise the pan circle and the function menu.
     */
    @Override
    public void cancelPanView() {
        mTakePanView.setVisibility(GONE);
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            choicePan(true);
            cameraFunctionShow(true);
        }

    }



    /**
     * Same restore as cancelPanView, for the route view.
     */
    @Override
    public void cancelRouteView() {
        mTakeRouteView.setVisibility(GONE);
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            choicePan(true);
            cameraFunctionShow(true);
        }
    }

    /**
     * Opens presets in portrait only, and not while the preset, pan or route view shows, while a
     * preset session is open, for a non-panning camera, or before live view has loaded. Slots 1 to
     * 5 are checked in order; the first slot without an image file goes to panSetResetCruise and
     * the method stops, so the view opens only once all five have images. Example: images in slots
     * 1 and 2 but not 3 give panSetResetCruise(3). The callback must also implement
     * TakePanViewCallBack.
     */
    private void getPresetData(String cameraId) {
        if (!isFullSecreen) {
            if (mTakePresetView != null && mTakePresetView.isShown()) {
                return;
            }
            if (mTakePanView != null && mTakePanView.isShown()) {
                return;
            }

            if (mTakeRouteView != null && mTakeRouteView.isShown()) {
                return;
            }
            if (isOpenPresetView) {
                //如果预置位页面已经打开了 则不再进入
                return;
            }
            if (!isPan) {
                return;
            }
            if (!isLoaded) {
                //如果预置位信息没有加载完全 则结束该方法
                return;
            }
            if (mViewCallBack != null) {
                // 找到第一个没有图片的预置位, 先设置它
                for (int i = 0; i < 5; i++) {
                    if (((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1) == null) {
                        // The flag is set before the callback, so a second request arriving
                        // meanwhile is refused.
                        isOpenPresetView = true;
                        ((TakePanViewCallBack) mViewCallBack).panSetResetCruise(i + 1);
                        return;
                    }
                }
                isOpenPresetView = true;
                updatePresetView(cameraId);
            }
        }
    }

    /**
     * Builds the preset list from every slot that has an image, each entry holding cameraid,
     * filePath and index 1 to 5, and shows it in portrait while a preset session is open. With no
     * images nothing is shown and isOpenPresetView stays set. Message 20 calls this too, so
     * updatePanPopwindow refreshes an open list in place.
     */
    private void updatePresetView(String cameraId) {
        if (mTakePresetView != null && !isFullSecreen) {
            if (isOpenPresetView) {
                List<Map<String, Object>> tmpPresetList = null;
                boolean isUpdate = false;
                for (int i = 0; i < 5; i++) {
                    String filePath = ((TakePanViewCallBack) mViewCallBack).getPresetBitmapFilePath(i + 1);
                    if (filePath != null) {
                        if (tmpPresetList == null) {
                            tmpPresetList = new ArrayList<>();
                        }
                        isUpdate = true;
                        Map<String, Object> child_node = new HashMap<>();
                        child_node.put("cameraid", cameraId);
                        child_node.put("filePath", filePath);
                        child_node.put("index", i + 1);
                        tmpPresetList.add(child_node);
                    }
                }
                //如果已经有预制位地址自动更新一次
                if (isUpdate) {
                    // An open view is refreshed in place; otherwise the pan controls are hidden
                    // and the view is shown fresh with a one-second usage hint.
                    if (mTakePresetView.isShown()) {
                        mTakePresetView.update(tmpPresetList, screenWidth);
                    } else {
                        choicePan(false);
                        cameraFunctionShow(false);
                        mTakePresetView.setVisibility(VISIBLE);
                        mTakePresetView.clearView();

                        mTakePresetView.show(tmpPresetList, screenWidth);
                        // The callback must also implement TakePresetViewCallBack.
                        mTakePresetView.setmTakePresetViewCallBack((TakePresetViewCallBack) mViewCallBack);
                        ToastUtils.showTopToast(getContext(), getContext().getResources().getString(com.common.R.string.preset_long_guide_text), 1000);
                    }
                }
            }
        }
    }

    /**
     * Called on entering full screen: ends any preset session and hides the preset view, which has
     * no landscape form.
     */
    public void fullSetPreset() {
        isOpenPresetView = false;
        if (mTakePresetView != null && mTakePresetView.isShown()) {
            mTakePresetView.setVisibility(GONE);
        }
    }

    /**
     * Ends the preset session and restores the DB1 panel or the pan controls, as cancelPanView
     * does.
     */
    @Override
    public void cancelPresetView() {
        isOpenPresetView = false;
        mTakePresetView.setVisibility(GONE);
        if (isDB1vView) {
            db1ControlView.setVisibility(View.VISIBLE);
        } else {
            choicePan(true);
            cameraFunctionShow(true);
        }
    }

    @Override
    public void isC64SView(boolean isC64sView) {
        this.isC64sView = isC64sView;
        mHandler.sendEmptyMessage(24);
    }



    /**
     * Message 22 stores the privacy flag and shows the black cover when it is true.
     */
    @Override
    public void showC64View(boolean isVisibility) {
        Message msg = mHandler.obtainMessage();
        msg.obj = isVisibility;
        msg.what = 22;
        msg.sendToTarget();
    }



    /**
     * With echo cancel on, talking is a click toggle in onClick and the touch listeners step
     * aside; without it, talking is press-and-hold. Message 29 swaps the speak icon to match.
     */
    @Override
    public void setCancelEcho(boolean cancelEcho) {
        this.cancelEcho = cancelEcho;
        mHandler.sendEmptyMessage(29);
    }

    /**
     * Stored and passed to the pan view or pan dialog when they open.
     */
    @Override
    public void updateC46sWatchPosition(int position) {
        privatePosition = position;
    }

    @Override
    public void isPowerDevice(boolean isPower) {
        this.isPower = isPower;
    }

    /**
     * Both strings must be integers; a non-numeric value throws before message 23 is posted. The
     * log line runs before the assignments, so it prints the previous values.
     */
    @Override
    public void isPowerInfo(String value, String status) {
        LogTools.print("isPowerInfo....powerStatus:" + powerStatus + "------powerValue:" + powerValue);
        powerValue = Integer.parseInt(value);
        powerStatus = Integer.parseInt(status);
        mHandler.sendEmptyMessage(23);
    }

    /**
     * Stored; message 16 reads it to press the matching zoom icon, 21 to 24 for 1x to 4x.
     */
    @Override
    public void updateZoomMultiple(int zoomMul) {
        zoomMulCmd = zoomMul;
    }



    /**
     * Tears the view down: old-type devices get both surfaces blacked out and hidden, the reboot
     * timer is stopped for good, every pending mHandler message is dropped, and the callback is
     * cleared so later clicks that check it do nothing.
     */
    @Override
    public void relase() {
        if (isOldT) {
            videoSurfaceView.setBackgroundColor(Color.parseColor("#000000"));
            mPanoramaView.setBackgroundColor(Color.parseColor("#000000"));
            videoSurfaceView.setVisibility(GONE);
            mPanoramaView.setVisibility(GONE);
        }
        releaseReboot();
        // Passing null removes every pending callback and message of this handler.
        mHandler.removeCallbacksAndMessages(null);
        setICameraPlayViewCallBack(null);
    }
    protected boolean pushVideoType = false; //是否是vr水平或者360视频
    /**
     * Set on entering landscape; the next push-mode circle layout consumes it and reuses the
     * stored circle bounds instead of the new measurement.
     */
    private boolean changeLand = false;

    /**
     * Shows the laser icons only for laser cameras; the portrait one uses INVISIBLE so the circle
     * keeps its slot, while the landscape row uses GONE. Before live view it shows loading images,
     * and after it the on or off images from setLaser. Portrait icons are scaled to the
     * small-circle size once circleShow has measured it, and used unscaled while that size is
     * still zero.
     */
    protected void initLaser() {
        if (isLaser) {
            iv_laser.setVisibility(View.VISIBLE);
            cameraplay_c38s_land_layout.setVisibility(View.VISIBLE);
        } else {
            iv_laser.setVisibility(View.INVISIBLE);
            cameraplay_c38s_land_layout.setVisibility(View.GONE);
        }
        if(isLoaded) {
            setLaser();
        }else {
            if(isLaser) {
                // Before loading, a laser camera's circle drops its explicit background mode;
                // setLaser turns it back on once live.
                mCircleTouchView.setBgExplicitMode(false);
            }
            if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),
                        R.drawable.doudou_loading_ch, smallCircleWidth, smallCircleHeight));
            } else {
                iv_laser.setImageResource(R.drawable.doudou_loading_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
        }


    }

    /**
     * Used only after loading; it picks the on or off images from isOpenLaser, the last state
     * reported through upLaserStateView.
     */
    private void setLaser() {
        mCircleTouchView.setBgExplicitMode(true);
        if(isOpenLaser) {
            if(smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),
                        R.drawable.doudou_enable_ch, smallCircleWidth, smallCircleHeight));
            }else {
                iv_laser.setImageResource(R.drawable.doudou_enable_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_down_ch);
        }else {
            if(smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),
                        R.drawable.doudou_disable_ch, smallCircleWidth, smallCircleHeight));
            }else {
                iv_laser.setImageResource(R.drawable.doudou_disable_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
        }
    }

    /**
     * The route icons follow the laser flag too; the landscape route icon keeps its normal image
     * in both states.
     */
    protected void initRoute() {
        if (isLaser) {
            iv_route.setVisibility(View.VISIBLE);
        } else {
            iv_route.setVisibility(View.INVISIBLE);
        }
        if(isLoaded) {
            setRoute();
        }else {
            if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(),
                        R.drawable.route_loading_ch, smallCircleWidth, smallCircleHeight));
            } else {
                iv_route.setImageResource(R.drawable.route_loading_ch);
            }
            iv_route_land.setImageResource(R.drawable.route_land_up);
        }

    }

    /**
     * Turns the circle's explicit background mode on, as setLaser does, and shows the ready route
     * image.
     */
    private void setRoute(){
        mCircleTouchView.setBgExplicitMode(true);
        if(smallCircleWidth != 0 && smallCircleHeight != 0) {
            iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(),
                    R.drawable.route_up_ch, smallCircleWidth, smallCircleHeight));
        }else {
            iv_route.setImageResource(R.drawable.route_up_ch);
        }
        iv_route_land.setImageResource(R.drawable.route_land_up);
    }

    /**
     * Starts the reboot progress panel at 0 and schedules RebootTimerTask every 1000 ms with no
     * initial delay, so the first tick runs at once and counts 1. The panel closes when
     * setP2pStatus reports status 2 or after the task's last tick. The quality menu is closed
     * first so it does not sit over the panel.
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
     * Set on the first frame so each renderer enables its last-operation record once, keyed by did
     * plus the class name.
     */
    boolean isFisher;
    /**
     * True once live view has started (message 39) and false again on a camera switch; it gates
     * getPresetData and picks the laser and route images.
     */
    boolean isLoaded;

    /**
     * One timer per view; stopReboot cancels only the task, while relase cancels the timer and
     * sets it to null.
     */
    protected Timer rebootTimer;
    private final int SEARCHTIMES_SUM;
    /**
     * Seconds counted by the current reboot task, reset to 0 by startReboot.
     */
    protected int SEARCHTIMES = 0;
    private RebootTimerTask mRebootTimerTask;
    /**
     * Last image decoded from a non-raw frame; the photo button passes it to takePhoto for
     * old-type devices, so it is null until such a frame decodes.
     */
    private Bitmap oldTbitmap = null;
    /**
     * Display height in pixels, set only in the one-argument constructor.
     */
    protected int heightSpeakDialog = 0;

    /**
     * Position reported by updateC46sWatchPosition and handed to the pan view or dialog when they
     * open.
     */
    protected int privatePosition = 0;
    protected TakeRouteView mTakeRouteView;
    protected TakePanView mTakePanView;
    protected TakePresetView mTakePresetView;

    //电量图标，未充电与充电中
    private int[] powerIconNo = new int[]{
            R.drawable.power1,
            R.drawable.power2,
            R.drawable.power3,
            R.drawable.power4,
            R.drawable.power5
    };

    private int[] powerIcon = new int[]{
            R.drawable.power_in1,
            R.drawable.power_in2,
            R.drawable.power_in3,
            R.drawable.power_in4,
            R.drawable.power_in5
    };

    /**
     * Quality that is currently applied and highlighted; it starts as no, so the first request
     * always counts as a change.
     */
    private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
    /**
     * Last quality requested; it is kept while the confirm dialog is open so the confirm callback
     * can apply it again with isShow false.
     */
    private QVGA_SWITCH qvgaSwitchBackup = QVGA_SWITCH.no;
    /**
     * Currently highlighted zoom step; onClick ignores a tap on the step already selected.
     */
    private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;

    /**
     * Set by resumeListenStatus; the next frame clears it and posts 41 after 500 ms to restart
     * listening.
     */
    private boolean isListenResume = false; //是否是耳机模式

    private String signl = "0";// 0-5 信号 5最好 0无
    private String operator = "1";// 1-yd 2-lt 3-dx

    /**
     * Two-argument constructor, used for layout inflation. Every constructor must assign the final
     * message codes; this one keeps the field-initialized mHandler. screenWidth, screenHeight and
     * heightSpeakDialog are assigned only in the one-argument constructor, so here they stay 0.
     */
    public CameraPlayView(Context context,AttributeSet attrs){
        super(context,attrs);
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
        // Each instance gets its own timer thread for the reboot progress.
        rebootTimer = new Timer();
        SEARCHTIMES_SUM = 60;
        SEARCHTIMES = 0;
        clickChnageTime = 0L;
        LocaleUtils.initLan(context);
        this.context = context;

    }

    /**
     * Screen position of the guide hand before it moves; initGuideView records it and
     * moveGuideHand uses it as the origin, because translationX is measured from the layout
     * position rather than added to the last move.
     */
    int[] position2 = new int[2];
    /**
     * Buttons the guide still has to introduce, queued in the order initGuideView finds them.
     */
    ArrayList<View> guideList = new ArrayList<View>();

    /**
     * Two switches run in turn: the first needs a callback and handles navigation, quality, lens
     * and guide controls; the second runs only after live view starts (isLiving) and handles
     * recording, talking, listening and camera actions. The same ids exist in the portrait,
     * landscape and DB1 layouts, so each case handles whichever copy was clicked.
     */
    @Override
    public void onClick(View v) {
        if (mViewCallBack != null) {
            switch (v.getId()) {
            // The route view replaces the pan controls in portrait only; in full screen this icon
            // does nothing.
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
                    // The landscape route dialog is built on first use and then reused.
                    if (mTakeRouteDialog == null) {
                        mTakeRouteDialog = new TakeRouteDialog(getContext(),
                                (TakeRouteViewCallBack) mViewCallBack);
                    }
                    mTakeRouteDialog.showAtLocation(this,
                            TakeRouteView.CHOICE_TYPE.no);
                }
                break;
            // Quality choices from the landscape and portrait menus share one path; isShow true
            // lets changeLandQuilityTv ask for confirmation.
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
                // Before the settings action, an active listen or speak session is ended through
                // its own click handling; b1 tells the callback whether listening was the active
                // one, and is false when neither was.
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
                // Each lens button sends its command with argument 1, then 500 ms later message 15
                // sends a follow-up command with argument 0: focus and no-focus follow with 16,
                // zoom with 18 and no-zoom with 17.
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
                    // Back in portrait closes the route view first, then the pan view, and only
                    // then finishes the screen.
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
                    // When the orientation was set through setOrientation, landscape back leaves
                    // the screen instead of returning to portrait.
                    if (isBackOrent) {
                        mViewCallBack.backFinish();
                        return;
                    }
                    isFullSecreen = false;
                    mViewCallBack.changeFullSecreen(isFullSecreen);
                    // Returning to portrait resizes the video box: half the screen height for VR,
                    // otherwise mVideoHeight2, the last height computed from a frame.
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
                    // The shared widget fields are rebound to the portrait layout before the tips
                    // are shown on them, and the 4-second auto-hide is scheduled again.
                    changeLandViewId(false);
                    showVideoViewTips(true);
                    mHandler.removeMessages(18);
                    mHandler.sendEmptyMessageDelayed(18, 4000);
                    
                }
                break;
            case R.id.camera_full_screen_btn:{
                // The portrait tips are hidden while their fields still point at the portrait
                // widgets, before the switch.
                showVideoViewTips(false);
                isFullSecreen = true;
                mHandler.removeMessages(18);
                // The flag was just set, so this always posts. arg2 -1 is applied as given because
                // message 11 substitutes a default only in portrait; -1 is the value of
                // LayoutParams.MATCH_PARENT, so the video fills its parent.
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
                        // Zoom steps act only on a change; setZoomMultipleView redraws all four
                        // icons and sends the step's command.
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
            // Requests the opposite of the last reported laser state; the icons change only when
            // upLaserStateView reports back.
            case R.id.iv_laser:
                mViewCallBack.setLaserState1(!isOpenLaser);
                break;
            case R.id.rl_video_switch:
                // Tapping the open quality overlay closes it; the two select labels open the
                // landscape or the portrait menu.
                rl_video_switch.setVisibility(View.GONE);
                break;
            case R.id.cameraplay_quility_land_select:
                rl_video_switch.setVisibility(View.VISIBLE);
                break;
            case R.id.cameraplay_quility_vertical_select:
                rl_video_switch_vertical.setVisibility(View.VISIBLE);
                break;
            case R.id.tfcard_btn:
            // The TF card and cloud buttons exist both in the bar and in the pan circle; both
            // copies open the same player.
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
            case R.id.guide_next_btn:	//第一步引导动画w步骤
                // Each tap moves the hand to the next queued button; with one left the next icon
                // changes to its final image, and with none left the guide closes and the stored
                // flag is cleared so it is not shown again.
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
        // Recording, talking and camera actions are ignored until message 39 marks the stream
        // live; a camera switch clears that again.
        if (isLiving) {
            switch (v.getId()) {
            case R.id.camera_cruise_btn: //巡航控制
                // The highlight is toggled first, and its new state decides the action.
                cruiseBtn.setSelected(!cruiseBtn.isSelected());
                if (!isPictureCameraView) {
                    if (cruiseBtn.isSelected()) {
                        // For the panorama renderer, a non-zero get180Open result makes the
                        // panorama surface receive a double tap before cruise starts.
                        if (mFisheyeRenderer.get180Open() != 0) {
                            mPanoramaView.doubleClick();
                        }
                        mFisheyeRenderer.StartCruise();
                    } else {
                        mFisheyeRenderer.StopCruise();
                    }
                } else {
                    if (cruiseBtn.isSelected()) {
                        // The picture renderer is put into expanded view before it cruises.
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
                // Toggles the layout button. When the renderer is in draw type 4 with a real
                // position, only the position changes, -1 when selected and 0 otherwise; in every
                // other case the draw type switches, 4 when selected and 0 otherwise. Example:
                // draw type 0 and a tap give SetDrawViewType(4).
                picturesBtn.setSelected(!picturesBtn.isSelected());
                if (mFisheyeC61SRenderer.getDrawViewType() == 4  && mFisheyeC61SRenderer.GetDrawPosition() != -1) {
                    mFisheyeC61SRenderer.SetDrawPosition(picturesBtn.isSelected() ? -1 : 0);
                }else{
                    mFisheyeC61SRenderer.SetDrawViewType(picturesBtn.isSelected() ? 4 : 0 );
                }
                break;
            case R.id.take_video_btn://视频拍摄
                // Recording state lives in the button's selection; the timer restarts from zero
                // and the callback receives the new state after the UI is updated. A toast
                // duration of 1 is LENGTH_LONG.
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
                // Old-type devices have no raw stream, so the last decoded image is handed over;
                // it is null if no frame has decoded yet. Message 12 then plays the white flash.
                if(isOldT){
                    if (mViewCallBack != null) {
                        mViewCallBack.takePhoto(oldTbitmap);
                    }
                }else{
                    if (mViewCallBack != null) {
                        mViewCallBack.takePhoto();
                    }
                }
                mHandler.sendEmptyMessage(12);
                Toast.makeText(getContext(), getResources().getString(com.common.R.string.ptz_takepic_ok), 0).show();
                Toast.makeText(getContext(), getResources().getString(com.common.R.string.success_save_to_sd), 1).show();
                break;
            case R.id.take_light_btn: //开关闪光灯
                // Light and siren toggle their highlight and report the new state; setLightState
                // and setSirenState set the highlight from outside without reporting.
                takeLightBtn.setSelected(!takeLightBtn.isSelected());
                mViewCallBack.takeLight(takeLightBtn.isSelected());
                break;
            case R.id.take_siren_btn: //开关警报
                takeSirenBtn.setSelected(!takeSirenBtn.isSelected());
                mViewCallBack.takeSiren(takeSirenBtn.isSelected());
                break;
            case R.id.take_pan_btn: //预设点控制
                // The pan dialog is built on first use in either orientation. Portrait shows the
                // inline pan view instead, hides the circle and the function menu, and asks the
                // callback for the laser state so the view can show it.
                LocaleUtils.initLan(getContext());
                if (isFullSecreen) {
                    showVideoViewTips(false);
                }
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
                // With echo cancel, speak is a click toggle that also turns listening on, for
                // two-way audio. The listen state from before is saved in cancelEchoSaveListen,
                // and both listen buttons are locked while talking.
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
                        // Turning talk off unlocks listening; if listening was off before talk
                        // began it is stopped again, otherwise its animation restarts with the
                        // listen background.
                        listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                        takeListenBtn.setClickable(true);
                        landView.findViewById(R.id.take_listen_btn).setClickable(true);
                        if(!cancelEchoSaveListen){
                            listenIcon.setVisibility(View.GONE);
                            takeListenBtn.setSelected(false);
                            mViewCallBack.takeListen(false);
                        }else{
                            ((AnimationDrawable)listenIcon.getBackground()).start();
                        }
                    }
                    // Reported with mode 1 here; press-and-hold talk uses mode 0.
                    mViewCallBack.takeSpeak(takeSpeakBtn.isSelected(), 1);
                }else{
                    // a quick tap shows a hint instead of talking
                    if (!isFullSecreen) {
                        if ((System.currentTimeMillis()-touchSpeakBtnTime) <= 1000) {
                            Toast clickToast = Toast.makeText(getContext(), getResources().getString(com.common.R.string.speak_btn_click_tip), 1);
                            clickToast.setGravity(Gravity.CENTER, 0, 0);
                            clickToast.show();
                            return;
                        }else{
                            return;
                        }
                    } else {
                        // In full screen the tip also appears only for a release within 1000 ms of
                        // the press; both branches return, so nothing else in onClick runs for
                        // this button.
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
                // Turning listening on ends an active talk first, with mode 0, and starts the
                // listen animation. Turning it off forgets any listen state saved by echo-cancel
                // talk and rewinds the animation to its first frame.
                takeListenBtn.setSelected(!takeListenBtn.isSelected());
                if(takeListenBtn.isSelected()){
                    if(takeSpeakBtn.isSelected()){
                        listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                        takeSpeakBtn.setSelected(false);
                        mViewCallBack.takeSpeak(false,0);   //关闭单向
                    }
                    listenIcon.setVisibility(View.VISIBLE);
                    ((AnimationDrawable)listenIcon.getBackground()).start();
                }else{
                    cancelEchoSaveListen = false;
                    listenIcon.setVisibility(View.GONE);
                    if(((AnimationDrawable)listenIcon.getBackground()).isRunning()){
                        ((AnimationDrawable)listenIcon.getBackground()).stop();
                        ((AnimationDrawable)listenIcon.getBackground()).selectDrawable(0);
                    }
                }
                // The callback always gets the new listen state last.
                if (mViewCallBack != null) 	mViewCallBack.takeListen(takeListenBtn.isSelected());
                break;
            default:
                break;
            }
        }
    }

    /**
     * Resets all four zoom icons to their normal image, then presses the selected one and reports
     * its command: 24 for 4x, 23 for 3x, 22 for 2x and 21 otherwise, so no is treated as 1x.
     * Example: selecting threeMul shows the pressed 3x icon and calls zoomMultiple(23).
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

    /**
     * Which directions (up, down, left, right) started a cruise from the pan circle, so a release
     * stops only those.
     */
    private boolean[] panCtl = new boolean[4];
    /**
     * Screen y bounds of the push-mode circle area: topCircle is the bottom of the cloud and TF
     * row and bottomCircle the top of the function menu. The temp values hold the latest
     * measurements and are copied over only when both are non-zero, the screen width is known and
     * one of them differs.
     */
    protected int topCircle = 0;
    protected int bottomCircle = 0;
    protected int tempTopCircle = 0;
    protected int tempBottomCircle = 0;
    /**
     * Portrait video height set by onInitializeView from the 640:360 ratio.
     */
    protected int heightVideo = 0;
    /**
     * Size of the small icons around the pan circle; 0 until circleShow computes it, and while 0
     * the icons are used unscaled.
     */
    protected int smallCircleWidth = 0;
    protected int smallCircleHeight = 0;

    /**
     * Kept for runOnUiThread calls, so it must be an Activity.
     */
    Context context;


    @Override
    public void updateFlightInfo(String flightNum, String flightDate, String storeNum) {

    }

    @Override
    public void updateTfStatus(String tfStatusData) {

    }
    /**
     * Camera id from setUid, used for the preset image path, preset entries, renderer records and
     * the cloud listeners. onInitializeView passes its current value to the cloud listeners, so
     * setUid has to come first for them to receive it.
     */
    private String did;
    @Override
    public void update4GStatus(String signlGG, String operatorGG) {
        // Stored for message 42, which maps the signal level to bars and the operator code to a
        // name.
        signl= signlGG;
        operator= operatorGG;
        Message message = mHandler.obtainMessage();
        message.what = 42;
        message.sendToTarget();

    }
    @Override
    public void updatePictureCameraView(boolean isPictureCameraView) {
       // Only stored; it takes effect on the next frame, which picks the renderer, and on message
       // 1, which picks the surface.
       this.isPictureCameraView = isPictureCameraView ;
    }

    /**
     * Finds every widget, wires listeners and sets up the three video surfaces; it must run before
     * messages or frames arrive, since the handler cases and setVideoData use these fields without
     * null checks. The top bar is pushed below the status bar, whose height comes from the system
     * dimension or falls back to 50 pixels.
     */
    @Override
    public void onInitializeView() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight1 = 50;
        }
        topView = findViewById(R.id.top_view);
        topView.findViewById(R.id.back_btn).setOnClickListener(this);
        sub_icon = (ImageView) topView.findViewById(R.id.sub_icon);
        sub_icon.setOnClickListener(this);
        sub_icon.setVisibility(View.VISIBLE);
        sub_icon.setImageResource(R.drawable.play_set);
        titleTv = (TextView) topView.findViewById(com.share_mob.sdk.R.id.title_tv);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight1, 0, 0);
        topView.setLayoutParams(layoutParams);

        videoView = findViewById(R.id.video_layout);
        videoSurfaceView = (MyCameraPlayVideoSurface) findViewById(R.id.videoSurface);
        // moveHandler is built before it is handed to the surfaces.
        initMoveHandler();
        videoSurfaceView.setControlHandler(moveHandler);

        mPanoramaView = (MyPanoramaCameraVideoSurface) findViewById(R.id.panorama_surface);
        // setEGLContextClientVersion must come before setRenderer and setRenderMode after it, as
        // GLSurfaceView requires; the panorama then redraws only when asked.
        mPanoramaView.setEGLContextClientVersion(2);
        mPanoramaView.setControlHandler(moveHandler);
        mFisheyeRenderer = new FisheyeRenderer(getContext(), mPanoramaView, 1);
        mPanoramaView.setRenderer(mFisheyeRenderer);
        mPanoramaView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mPanoramaView.setFisheyeRenderer(mFisheyeRenderer);

        myPictureCameraSurface = (MyPictureCameraSurface) findViewById(R.id.pictures_surface);
        mFisheyeC61SRenderer = new FisheyeC61SRenderer(myPictureCameraSurface);
        myPictureCameraSurface.setMyRenderer(mFisheyeC61SRenderer);
        myPictureCameraSurface.setControlHandler(moveHandler);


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

        // The opaque loading overlay stays up until the first frame leads to message 39.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setBackgroundColor(Color.parseColor("#FF000000"));
        loadingImage = (ImageView) findViewById(R.id.camera_connection_anim);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        takePicAnimation = findViewById(R.id.take_pic_animatoin);

        reboot_progress_whole_linear = findViewById(R.id.reboot_progress_whole_linear);
        imib_progress_progress = (PlayProgressBar) findViewById(R.id.imib_progress_progress);
        // A max of 60 matches the reboot task's 60 progress ticks.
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
        // Holding a direction starts a cruise for each pressed direction and remembers it in
        // panCtl; a callback with no direction is a release. A single tap sends one move2 step
        // instead.
        mCircleTouchView.setCircleOnClickListener(new CircleTouchView.CircleOnClickListener() {
            @Override
            public void OnChoiceDirectionCallBack(boolean isUp, boolean isDown, boolean isLeft, boolean isRight) {
                if (mViewCallBack != null) {
                    if (isUp || isDown || isLeft || isRight) {
                        if (isUp) {
                            panCtl[0] = true;
                            mViewCallBack.sendPanUpCruise(true);
                        }
                        if (isDown) {
                            panCtl[1] = true;
                            mViewCallBack.sendPanDownCruise(true);
                        }
                        if (isLeft) {
                            panCtl[2] = true;
                            mViewCallBack.sendPanLeftCruise(true);
                        }
                        if (isRight) {
                            panCtl[3] = true;
                            mViewCallBack.sendPanRightCruise(true);
                        }
                    } else {
                        // direction released: stop every cruise still running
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


                        // All four are cleared together, so the next release stops nothing twice.
                        panCtl[3] =
                                panCtl[2] =
                                        panCtl[1] =
                                                panCtl[0] = false;
                    }
                }
            }

            @Override
            public void OnChoiceClickCallBack(boolean isUp, boolean isDown, boolean isLeft, boolean isRight) {
                if (mViewCallBack != null) {
                    if (isUp) {
                        mViewCallBack.move2(0);
                    }
                    if (isDown) {
                        mViewCallBack.move2(2);
                    }
                    if (isLeft) {
                        mViewCallBack.move2(4);
                    }
                    if (isRight) {
                        mViewCallBack.move2(6);
                    }
                }
            }
        });
        mCircleTouchView.setTouchSensitivity(0);


        iv_laser = (ImageView) pan_circle_layout.findViewById(R.id.iv_laser);
        iv_laser.setOnClickListener(this);

        iv_phone = (ImageView) pan_circle_layout.findViewById(R.id.iv_phone);

        iv_route = (ImageView) pan_circle_layout.findViewById(R.id.iv_route);
        iv_route.setOnClickListener(this);

        // The DB1 panel's copies of the four main buttons use the same onClick, which tells them
        // apart only through the rebound fields.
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
        // The hand guide stays hidden unless the stored flag is true; initGuideView checks the
        // same flag.
        if (!MySharedPreferenceUtil.getBoolean(getContext(), "guide_hand_show", false)) {
            guideView.setVisibility(View.GONE);
        }

        recordTimeView.setVisibility(View.GONE);
        // Cruise starts highlighted; message 1 adjusts it once a surface is chosen.
        cruiseBtn.setSelected(true);

        cruiseBtn.setOnClickListener(this);
        picturesBtn.setOnClickListener(this);
        fullscreenBtn.setOnClickListener(this);
        takePhotoBtn.setOnClickListener(this);
        takeVideoBtn.setOnClickListener(this);
        takeListenBtn.setOnClickListener(this);
        takeSpeakBtn.setOnClickListener(this);
        takePanBnt.setOnClickListener(this);
        takeLightBtn.setOnClickListener(this);
        takeSirenBtn.setOnClickListener(this);
        timer = (Chronometer) findViewById(R.id.speak_timer);

        // Press-and-hold talk for the portrait speak button. It steps aside when echo cancel is
        // on, and always returns false so the click listener still receives the release and can
        // show the short-tap tip. A press starts the talk timer and talking; release, cancel or
        // outside end it only if this press started it, then resume listening when the listen
        // button is still selected.
        findViewById(R.id.take_speak_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cancelEcho) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchSpeakBtnTime = System.currentTimeMillis();
                        timer.setBase(SystemClock.elapsedRealtime());
                        timer.start();
                        findViewById(R.id.speak_timer).setVisibility(View.VISIBLE);
                        startSpeakTouch();
                        isSpeaking = true;
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (!isSpeaking) {
                            return false;
                        }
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
                        break;
                }
                return false;
            }
        });

        // Same press-and-hold talk for the landscape speak button, without the on-screen talk
        // timer.
        landView.findViewById(R.id.take_speak_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cancelEcho) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchSpeakBtnTime = System.currentTimeMillis();
                        startSpeakTouch();
                        isSpeaking = true;
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (!isSpeaking) {
                            return false;
                        }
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
                        break;
                }
                return false;
            }
        });
        // The recording dot fades in from 0.1 alpha every second, repeating forever.
        Animation aa = new AlphaAnimation(0.1f, 1.1f);
        aa.setDuration(1000);
        aa.setRepeatCount(Animation.INFINITE);
        recordIcon.startAnimation(aa);
        // video area keeps a 640:360 aspect ratio over the screen width
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        videoParams.height = AppUtils.getWidth(getContext()) * 360 / 640;
        heightVideo = videoParams.height;
        videoView.setLayoutParams(videoParams);

        // Both cloud buttons, in the bar and in the pan circle, get a download status listener for
        // this did.
        CloudCacheManager.getInstance().setDownLoadStatuesListenner(getContext(), did, yun_btn);
        CloudCacheManager.getInstance().setDownLoadStatuesListenner(getContext(), did, yun_btn1);
        // Initial passes: the preset guide, the loading laser and route images, and the quality
        // switch dialog.
        guidePreset(true);
        initLaser();
        initRoute();
        initQuilityTv();
    }

    /**
     * Last portrait height computed from a frame; leaving full screen restores it.
     */
    protected int mVideoHeight2;
    /**
     * Screen size from AppUtils, set only by the one-argument constructor.
     */
    protected int screenWidth;
    protected int screenHeight;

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
    /**
     * Time of the last camera switch; dispatchTouchEvent drops touches for one second after it.
     */
    private long clickChnageTime;

    // Message codes assigned in the constructor are not compile-time constants, so their cases use the values.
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
                // Per mode: 2 has no pan, talk or listen; 5 has talk and listen, and pan unless
                // VR; 6 has listen, light and siren; 7 has talk, listen, light and siren; 3 has
                // pan only; 1 has pan, listen, light and siren; any other mode has talk and listen
                // without pan.
                case MHANDLER_UPDATE_54CAMELAYOUT:
                    takeLightBtn.setVisibility(View.GONE);
                    takeSirenBtn.setVisibility(View.GONE);
                    if (is54CameraView == 2){
                        takePanBnt.setVisibility(View.GONE);
                        isPan = false;
                        panViewCtl();
                        takeSpeakBtn.setVisibility(View.GONE);
                        takeSpeakBtnView.setVisibility(View.GONE);
                        takeListenBtn.setVisibility(View.GONE);
                        guideView.setVisibility(View.GONE);
                    }else if (is54CameraView == 5){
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
                    if (flashAnimation == null){
                        flashAnimation = new AlphaAnimation(0, (float) 0.5);
                        flashAnimation.setAnimationListener(new animationLinstenr(takePicAnimation));
                        flashAnimation.setDuration(500);
                        flashAnimation.setRepeatCount(0);
                    }
                    takePicAnimation.startAnimation(flashAnimation);
                    break;
                case MHANDLER_CREATE_PWDDIALOG:
                    findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
                    createPedDialog();
                    break;
                // The delayed follow-up of a lens command from onClick, with its command in arg1
                // and 0 in arg2.
                case MHANDLER_CLOSE_34CONTROL:
                    mViewCallBack.controlC34(msg.arg1, msg.arg2);
                    break;
                case MHANDLER_UPDATE_OLCCAMERA_VIEW:
                    videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
                    break;
                case MHANDLER_CLOSE_34CONTROL_VIEW:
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
                        // Example: after updateZoomMultiple(22), this sets zoomMultiple to twoMul,
                        // so a later tap on the 2x icon is ignored as no change.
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
                    if (takeListenBtn.isShown() && takeListenBtn.isSelected()){
                        listenIcon.setVisibility(View.VISIBLE);
                        AnimationDrawable animationDrawable = (AnimationDrawable) listenIcon.getBackground();
                        animationDrawable.start();
                        mViewCallBack.takeListen(true);
                    }
                    break;
                case MHANDLER_MISS_LOADINGVIEW:
                    // Chooses which of the three surfaces is shown. VR picture mode shows the
                    // picture surface, other VR modes show the panorama surface, and everything
                    // else shows the plain video surface. The extra buttons are only revealed
                    // while the full-screen button is on screen.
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
                            // The cruise selection is reset on every call, even when the surface
                            // was already showing.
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

                    // The overlay is removed 200 ms later by message 39, which acts only while it
                    // is still showing; frames keep posting message 1 while loading, so the
                    // live-start steps still run only once.
                    mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE, 200);

                    break;
                case 39: // MHANDLER_MISS_LOADINGVIEW_GONE
                    if (loadingView.isShown()){
                        loadingAnimation.stop();

                        loadingView.setVisibility(View.GONE);
                        cameraStutaTV.setVisibility(View.GONE);

                        // isLiving unlocks the second switch in onClick.
                        isLiving = true;
                        // Records the quality index in effect when live view starts, for later
                        // comparison with selectIndex.
                        // Records the quality index in effect when playback first becomes live.
                        oldSelectIndex = selectIndex;
                        mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);				

                        initGuideView();
                        // isLoaded is set before initLaser and initRoute so they switch from the
                        // loading images to the live ones.
                        isLoaded = true;
                        panViewCtl();
                        initLaser();
                        initRoute();
                    }
                    break;
                case MHANDLER_UPDATE_PANDIALOG:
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
                // The speed label is updated only while visible; while hidden it keeps its old
                // text until an update arrives after it shows.
                case MHANDLER_UPDATE_CAMERASPEED:
                    if (speedTv.isShown()){
                        speedTv.setText((String)msg.obj +"KB/s");
                    }
                    break;
                    // Map keys: 1 is temperature, 2 is humidity, 3 is a numeric string shown as-is
                    // and also parsed for the baby icon, and 4 is an Integer. A non-numeric value
                    // under key 3 makes Integer.valueOf throw.
                    //小孩状态图标
                case MHANDLER_UPDATE_VIDEOSIZE:
                    if (dialogMaginTop < 100){
                        dialogMaginTop = videoView.getHeight() + topView.getBottom();
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
                    if (msg.arg2 <= 0 && !isFullSecreen){
                        if (!isVrCameraView){
                            msg.arg2 = (AppUtils.getWidth(getContext()) * 360) / 640;
                        }else{
                            msg.arg2 = screenHeight/2;
                        }
                    }

                    layoutParams.height = msg.arg2;
                    mVideoHeight = msg.arg2;
                    videoView.setLayoutParams(layoutParams);
                    videoSurfaceView.setBackgroundDrawable(null);
                    mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
                    break;
                case MHANDLER_UPDATE_QULITY_TIP:
                    // The resolution label follows whichever control bar is current: the speed
                    // label in portrait, the back button in landscape.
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
                    HashMap map = (HashMap) msg.obj;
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
                    if (is54CameraView == 4 && takeListenBtn.getVisibility() == View.GONE && takeSpeakBtn.getVisibility() == View.GONE){
                        is54CameraView = 2;
                        guideView.setVisibility(View.GONE);
                    }
                    break;
                case 27: // MHANDLER_UPDATE_TFCARD_VIEW
                    findViewById(R.id.tfcard_btn).setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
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
                    Drawable drawable = cancelEcho ? getResources().getDrawable(R.drawable.cameraplay_speak) : getResources().getDrawable(R.drawable.cameraplay_speak_type2);
                    Button view = (Button) findViewById(R.id.take_speak_btn);
                    view.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
                    break;

                // Only state 20 shows the status text; other states leave it as it was.
                case 40: // MHANDLER_UPDATE_CAMERA_STATUS
                    if (msg.arg1 == 20){
                        cameraStutaTV.setVisibility(View.VISIBLE);
                        cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
                    }
                    break;

                case 41: // MHANDLER_UPDATE_VIEW_LISTEN_STATUS
                    if (takeListenBtn.isShown() && takeListenBtn.isSelected()){
                        listenIcon.setVisibility(View.VISIBLE);
                        try{
                            AnimationDrawable animationDrawable = (AnimationDrawable) listenIcon.getBackground();
                            animationDrawable.start();
                        }catch (Exception ex){}

                        mViewCallBack.takeListen(true);
                    }
                    break;
                // Posted when the infrared device list or the camera list changes, so the pan
                // circle is re-evaluated.
                case 35: // MHANDLER_UPDATE_CIRCLE_PAN
                    panViewCtl();
                    break;
                case 36: // MHANDLER_UPDATE_HUMAN
                    if (speedTv.isShown()) {
                        showHuman(true);
                    }
                    break;
                case 30: // MHANDLER_UPDATE_LIGHT_VIEW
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
                    // 100: qvga-super, 1: qvga, 4: lvga, 其他: vga
                    // For this OEM with super quality, the plain qvga choice is hidden from both
                    // menus. The super choice takes its place.
                    int  qvgaType = msg.arg1;
                    // Only oemid and isSupper from setQuilityText decide this; the oemid
                    // comparison ignores case.
                    if (oemid != null && oemid.toUpperCase().equals("ACEL") && isSupper) {
                        tv_qvga.setVisibility(View.GONE);
                        tv_qvga2.setVisibility(View.GONE);
                    }
                    // Both menus, the landscape tv_ views and the portrait tv_2 views, and both
                    // select labels are kept in step, and qvgaSwitch records what is shown so
                    // changeLandQuilityTv can skip a repeat. Example: arg1 4 without super
                    // highlights lvga, while arg1 2 falls to the vga branch.
                    if (isSupper) {
                            //qvga_super
                        tv_qvga_super.setVisibility(View.VISIBLE);
                        tv_qvga_super2.setVisibility(View.VISIBLE);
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
                            //qvga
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
                            //lvga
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
                            //vga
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
                    // The dialog offset is measured once, on the first resize that gives at least
                    // 100 px. After that it stays fixed, even when the video height changes.
                    // A height of zero or less in portrait is replaced with a default. In
                    // landscape, a zero height is applied as given.
                            // The default portrait height keeps a 640:360 (16:9) box. For example,
                            // a width of 1080 gives 1080*360/640 = 607 in integer division.
                            // VR views default to half the screen height instead.
                    // Clears any placeholder image set by MHANDLER_UPDATE_OLCCAMERA_VIEW once real
                    // video dimensions are applied.
                    // Scrolls the controls back to the top, because the resize moves everything
                    // below the video.
                    // Light and siren start hidden in every mode. Only modes 1, 6 and 7 turn them
                    // back on.
                        // isPan is always set before panViewCtl, which runs after each change so
                        // the pan controls match the new mode.
                    // The flash animation is built on first use and then reused. It fades alpha
                    // from 0 to 0.5 over 500 ms and plays once.
                    // The control strip is widened to at least this view's width before the
                    // password dialog is created.
                    // The landscape lens panel appears only when the camera has focus, enlarge or
                    // zoom-multiple support. The new and old layouts are used depending on
                    // isCameraZoomMul.
                        // The command number decides which zoom icon gets its pressed image. Icons
                        // that were pressed earlier are not reset here.
                        // In the old layout, each side appears only when its feature exists: focus
                        // on the left, enlarge on the right.
                    // Shows a still image behind the video. MHANDLER_UPDATE_VIDEOSIZE clears it
                    // again.
                    // Listening resumes only if the listen button is both visible and still
                    // selected, for example after live view has (re)started.
                        // Here a failure to start the icon animation is ignored, so
                        // takeListen(true) is still called.
                    // The preset view is refreshed for the current did, whether or not a pan
                    // dialog is open.
                    // Stores the privacy flag so other code can read it, then shows or hides a
                    // solid opaque black cover.
                    LogTools.debug("play", "Livestream\uff1amHandler MHANDLER_UPDATE_QUILITY_TV -------video---------isSupper=" + isSupper + ", mPixelCurrent=" + mPixelCurrent + ", qvgaSwitch=" + String.valueOf(qvgaSwitch));
                    break;
                case 23: // MHANDLER_UPDATE_POWER_VIEW_STATUS
                    // Only levels 0 to 100 are drawn, so the initial -1 or any other out-of-range
                    // value leaves the battery row as it was. Example: 35 while charging uses
                    // powerIcon[1], the 21 to 40 band, and shows 35%.
                    if (isPower){
                        if (powerValue >= 0 && powerValue <= 100){
                            power_layout.setVisibility(View.VISIBLE);
                            // A status of 1 shows the charging mark and uses the charging icons;
                            // any other status uses the plain set.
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
                    // The privacy cover is removed for every model except C64s, which keep their
                    // current state.
                    // A mode-4 camera that has lost both listen and speak falls back to mode 2,
                    // and its guide is hidden.
                    // The speak icon changes with the echo-cancel setting.
                    // This case can only hide the light button. Showing it goes through
                    // MHANDLER_UPDATE_LIGHT.
                    // Pan controls are set up first, so laser and route setup see the current pan
                    // state.
                    // The human marker is turned on only while the speed label is visible, so it
                    // is not shown over a hidden bar.
                case 22: // MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
                    isShowPrivacy = (Boolean) msg.obj;
                    privacyView.setVisibility(isShowPrivacy == true ?View. VISIBLE : View.GONE);
                    privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
                    break;
                case 42: // MHANDLER_UPDATE_SINGLE
                    // The operator row is optional in some layouts, so nothing is drawn unless
                    // both the icon and label exist.
                    // Signal levels "0" to "5" map to bars, and anything else shows zero bars. An
                    // operator code other than 1, 2, 3 or 99 leaves the previous text in place.
                    if (play_monile_icon != null && play_monile_opetator != null) {
                        if (rl_operator != null) {
                            rl_operator.setVisibility(View.VISIBLE);
                        }
                        //信号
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
                        //运营商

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

    /**
     * Three-argument constructor. It assigns the same message codes, then replaces the
     * field-initialized mHandler with a second handler whose cases use plain numbers; it handles
     * the same codes in the same way, so both bodies must be changed together.
     */
    public CameraPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // The listener given here is the same kind used for the direction arrows, hiding
                // the flash view when the fade ends.
                case 12: // MHANDLER_UPDATE_TAKEPIC_ANIMA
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
                        if(isPictureCameraView) {
                            if(!myPictureCameraSurface.isShown()) {
                                mPanoramaView.setVisibility(View.GONE);
                                videoSurfaceView.setVisibility(View.GONE);
                                myPictureCameraSurface.setVisibility(View.VISIBLE);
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
                    mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE, 200);
                    break;
                case 39: // MHANDLER_MISS_LOADINGVIEW_GONE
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
                case 35: // MHANDLER_UPDATE_CIRCLE_PAN
                    panViewCtl();
                    break;
                case 37: // MHANDLER_UPDATE_LIGHT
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
                        if(!(Boolean)msg.obj) {
                            takeLightBtn.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 26: // MHANDLER_UPDATE_MIC_VIEW
                    takeListenBtn.setVisibility(((Boolean)msg.obj) ? View.VISIBLE : View.GONE);
                    // Example: a mode-4 camera whose mic and horn are both reported absent becomes
                    // mode 2, and initGuideView then skips the guide.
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
                    // Example: 90 while not charging uses powerIconNo[4] and shows 90%, while 101
                    // draws nothing.
                    if(isPower && powerValue >= 0 && powerValue <= 100) {
                        power_layout.setVisibility(VISIBLE);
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
                    privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
                    break;
                case 28: // MHANDLER_UPDATE_YUN_VIEW
                    findViewById(R.id.yun_btn).setVisibility(((Boolean)msg.obj)?View.VISIBLE:View.GONE);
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
                    Drawable drawableLeft = cancelEcho ? getResources().getDrawable(R.drawable.cameraplay_speak)
                            : getResources().getDrawable(R.drawable.cameraplay_speak_type2);
                    Button button = (Button) findViewById(R.id.take_speak_btn);
                    button.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
                    break;
                case 5: // MHANDLER_UPDATE_QULITY_TIP
                    boolean isSelect = !isFullSecreen ? speedTv.isShown() : landView.findViewById(R.id.back_btn_land).isShown();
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
                    if(dialogMaginTop < 100) {
                        dialogMaginTop = videoView.getHeight() + topView.getBottom();
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
                    // Example: in portrait, non-VR, with arg2 0 and a width of 720, the height
                    // becomes 720*360/640 = 405.
                    if(msg.arg2 <= 0 && !isFullSecreen) {
                        if(!isVrCameraView) {
                            msg.arg2 = AppUtils.getWidth(getContext()) * 360 / 640;
                        } else {
                            msg.arg2 = screenHeight / 2;
                        }
                    }
                    // mVideoHeight follows what was applied, so setVideoData posts again only when
                    // a frame's height differs.
                    layoutParams.height = msg.arg2;
                    mVideoHeight = msg.arg2;
                    videoView.setLayoutParams(layoutParams);
                    videoSurfaceView.setBackgroundDrawable(null);
                    mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
                    break;
                case 14: // MHANDLER_CREATE_PWDDIALOG
                    // Message 14 is posted from onAttachedToWindow, so the dialog exists from
                    // attach onward.
                    findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
                    createPedDialog();
                    break;
                case 21: // MHANDLER_UPDATE_PWDDIALOG
                    showWrongPwdDialog((Boolean) msg.obj);
                    break;
                case 20: // MHANDLER_UPDATE_PANDIALOG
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
                    // This quality case matches the field handler's branch for branch, including
                    // the case-insensitive oemid check.
                    if(oemid != null && oemid.toUpperCase().equals("ACEL") && isSupper) {
                        tv_qvga.setVisibility(View.GONE);
                        tv_qvga2.setVisibility(View.GONE);
                    }
                    if(isSupper){
                        tv_qvga_super.setVisibility(View.VISIBLE);
                        tv_qvga_super2.setVisibility(View.VISIBLE);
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

    /**
     * One-argument constructor, used from code. Besides the common setup it reads the display
     * height into heightSpeakDialog and the screen size into screenWidth and screenHeight, which
     * the resize and circle code use.
     */
    public CameraPlayView(Context context) {
        super(context);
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
        rebootTimer = new Timer();
        SEARCHTIMES_SUM = 60;
        SEARCHTIMES = 0;
        clickChnageTime = 0L;
        this.context = context;
        //设置多语言
        LocaleUtils.initLan(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        int widthPixels = dm.widthPixels;
        heightSpeakDialog = dm.heightPixels;

        screenHeight = AppUtils.getHeight(getContext());
        screenWidth = AppUtils.getWidth(getContext());
    }

    /**
     * Height applied by the last message 11; frames compare against it so a resize is posted only
     * on change.
     */
    protected int mVideoHeight;
    /**
     * Stream resolution of the last frame, 638 by 355 for old-type devices; the tag shows it as
     * width x height P once the height reaches 1080.
     */
    protected int mVideoQulity;
    protected int mVideoQulityHeight;
    /**
     * Null until setICameraPlayViewCallBack runs and again after relase.
     */
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;

    /**
     * Camera button layout mode; 2 hides pan, talk and listen and also skips the hand guide.
     */
    protected int is54CameraView = 2;
    /**
     * Index of the playing camera in the other-camera list; tapping it again only shows a toast.
     */
    protected int selectIndex;

    /**
     * Shows or hides the pan circle. Outside push mode the panel takes the full screen width and a
     * height from areaHeightCalculation, and the small icons are resized and redrawn. In push mode
     * the area is the space between the cloud and TF row and the function menu, measured after
     * layout.
     */
    private void circleShow(boolean show) {
        if (show) {
            pan_circle_layout.setVisibility(View.VISIBLE);
            if (!pushVideoType) {
                //求出面板的高度
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) pan_circle_layout
                        .getLayoutParams();
                params1.width = screenWidth;
                int allPanHeight = CircleTouchView.areaHeightCalculation(getContext(), screenWidth, 0);
                params1.height = allPanHeight;
                pan_circle_layout.setLayoutParams(params1);
                // The small-icon size must be known before initLaser and initRoute, which scale
                // their images to it.
                mCircleTouchView.requestOnLayout(screenWidth, 0);

                int[] ints = CircleTouchView.areaSmallCalculation(getContext(), screenWidth, 0);
                smallCircleWidth = ints[0];
                smallCircleHeight = ints[1];

                initLaser();
                initRoute();

                Drawable drawable = CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight);
                iv_phone.setImageDrawable(drawable);
            } else {
                pan_circle_crl_yun_tf.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // One-shot: the listener removes itself before measuring.
                        pan_circle_crl_yun_tf.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int x[] = new int[2];
                        pan_circle_crl_yun_tf.getLocationOnScreen(x);
                        int x2 = x[0];
                        int y2 = x[1];


                        // The top of the push area is the bottom of the cloud and TF row.
                        tempTopCircle = y2 + pan_circle_crl_yun_tf.getHeight();


                        // After a switch to landscape the stored bounds are reused once, without
                        // taking the new measurement. Example: topCircle 900 and bottomCircle 1500
                        // lay the circle out in 600 pixels.
                        if (changeLand) {
                            changeLand = false;
                            if (bottomCircle != 0 && topCircle != 0) {
                                if (screenWidth != 0) {
                                    mCircleTouchView.requestOnLayoutPush(screenWidth, bottomCircle - topCircle);
                                    int[] ints = CircleTouchView.areaSmallCalculationPush(getContext(), screenWidth, bottomCircle - topCircle);
                                    smallCircleWidth = ints[0];
                                    smallCircleHeight = ints[1];

                                    initLaser();
                                    initRoute();

                                    Drawable drawable = CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight);
                                    iv_phone.setImageDrawable(drawable);
                                }
                            }
                        } else if (tempBottomCircle != bottomCircle || tempTopCircle != topCircle) {

                            if (tempBottomCircle != 0 && tempTopCircle != 0) {
                                if (screenWidth != 0) {
                                    bottomCircle = tempBottomCircle;
                                    topCircle = tempTopCircle;
                                    mCircleTouchView.requestOnLayoutPush(screenWidth, bottomCircle - topCircle);
                                    int[] ints = CircleTouchView.areaSmallCalculationPush(getContext(), screenWidth, bottomCircle - topCircle);
                                    smallCircleWidth = ints[0];
                                    smallCircleHeight = ints[1];

                                    initLaser();
                                    initRoute();

                                    Drawable drawable = CircleTouchView.zoomImage(getContext(), R.drawable.phone_circle_view_press, smallCircleWidth, smallCircleHeight);
                                    iv_phone.setImageDrawable(drawable);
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

    @Override
    public void setICameraPlayViewCallBack(ICameraPlayViewCallBack
                                                   iCameraPlayViewCallBack) {
        // null is accepted; relase uses it to cut the view off from the presenter.
        mViewCallBack = iCameraPlayViewCallBack;
    }

    /**
     * Receives each frame. The first frame enables the renderers' last-operation records; while
     * loading shows, every frame posts message 1 after 100 ms to pick a surface and end loading. A
     * frame of type 1 with a positive width is raw video for the surface or a renderer; anything
     * else is treated as an old-type image, decoded with BitmapFactory and set as the surface
     * background through message 17.
     */
    @Override
    public void setVideoData(byte[] data, final int frameType, final int size,
                             final int videoVideoQulity, final int videoVideoQulityHeigth) {

        if (!isFisher) {
            mFisheyeRenderer.EnableLastOperateRecord(getContext(), did + getClass().getName());
            mFisheyeC61SRenderer.EnableLastOperateRecord(getContext(), did +  getClass().getName());
            isFisher = true;
        }


        if (loadingView.isShown()) {
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
        if(isListenResume){

            isListenResume = false;
            // Listening restarts 500 ms after the first frame that follows
            // resumeListenStatus(true).
            mHandler.sendEmptyMessageDelayed(41, 500);

        }


        int videoQulity = videoVideoQulity;
        int videoQulityHeigth = videoVideoQulityHeigth;
        if (frameType == 1 && videoQulity > 0) {
            isOldT = false;
        } else {
            // Old-type frames size the box as if they were 638 by 355; a type 1 frame with width 0
            // also takes this path, so the division below never sees a zero width.
            videoQulity = 638;
            videoQulityHeigth = 355;
            isOldT = true;
        }
        int width = videoView.getWidth();
        // Example: a 1080-pixel-wide box and a 1920x1080 stream give 1080*1080/1920 = 607 in
        // integer division; an old-type frame gives 1080*355/638 = 600.
        int height = width * videoQulityHeigth / videoQulity;
        // Only non-VR portrait video is resized from the frame, and only when the height changes;
        // mVideoHeight2 keeps it for the return from full screen.
        if (!isVrCameraView)
            if (mVideoHeight != height && !isFullSecreen) {
                mVideoHeight2 = height;
                mVideoHeight = height;
                Message message = mHandler.obtainMessage();
                message.what = 11;
                message.arg2 = mVideoHeight;
                message.arg1 = width;
                message.sendToTarget();
            }

        // A new resolution resizes the surface's buffer and posts message 5 to refresh the
        // 1080-line tag.
        if (mVideoQulity != videoQulity || mVideoQulityHeight != videoQulityHeigth) {
            videoSurfaceView.setViewSize(videoQulity, videoQulityHeigth);
            mVideoQulity = videoQulity;
            mVideoQulityHeight = videoQulityHeigth;
            {
                Message message = mHandler.obtainMessage();
                message.what = 5;
                message.arg1 = videoQulity;
                message.arg2 = videoQulityHeigth;
                message.sendToTarget();
            }
        }


        if (frameType == 1) {
            // Raw frames go to the plain surface with a width times height size, or for VR to the
            // picture or panorama renderer.
            if (!isVrCameraView)
                videoSurfaceView.update(data, videoQulity * videoQulityHeigth);
            else if (isPictureCameraView) {
                mFisheyeC61SRenderer.update(data, videoQulity, videoQulityHeigth, size);
            } else {
                mFisheyeRenderer.update(data, videoQulity, videoQulityHeigth, size);
            }
        } else {
            oldTbitmap = BitmapFactory.decodeByteArray(data, 0, size);
            // An image that fails to decode is dropped without changing the background.
            if (oldTbitmap == null) {
                return;
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(oldTbitmap);
            Message message17 = mHandler.obtainMessage();
            message17.what = 17;
            message17.obj = bitmapDrawable;
            mHandler.sendMessage(message17);
            oldTbitmap.getHeight();
        }
    }

    @Override
    public void setCameraSpeed(String speed) {
        Message message = mHandler.obtainMessage();
        message.what = 3;
        message.obj = speed;
        message.sendToTarget();

    }

    @Override
    public void showBabyView(boolean arg1) {
        Message message = mHandler.obtainMessage();
        message.what = 4;
        message.obj = arg1;
        message.sendToTarget();
    }
    protected int oldSelectIndex = 0;
    /**
     * Next camera index for shake switching; it follows selectIndex whenever the list or the
     * selection changes.
     */
    protected int sharkNextIndex;

    /**
     * Shake-to-switch moves to the next camera, wrapping to 0 after the last: with 3 cameras and
     * sharkNextIndex 2, the next is 0. It is ignored while the guide shows, in DB1 mode, during
     * press-and-hold or click talk, or before the camera list exists. An open password dialog is
     * cancelled, then onItemClick does the switch with its own checks.
     */
    @Override
    public void sharkeChange2next() {

        if(!guideView.isShown() && !isDB1vView && !isSpeaking){

            if(!takeSpeakBtn.isSelected() && mOtherCameraAdapter != null){
                if(sharkNextIndex >= mOtherCameraAdapter.getCount() - 1){
                    sharkNextIndex = 0 ;
                }else{
                    sharkNextIndex ++ ;
                }

                if(reInputPwdDialog != null && reInputPwdDialog.isShowing()){
                    reInputPwdDialog.cancel();
                }
                onItemClick(null, null, sharkNextIndex, 0);

            }

        }

    }


    @Override
    public void setUid(String uid) {
        did = uid;
    }

    @Override
    public void setOrientation(boolean orientation) {
        isBackOrent = orientation;
    }


    @Override
    public void setCameraName(String cameraName) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = cameraName;
        message.sendToTarget();

    }



    /**
     * Only a value of 1 marks the listen button as selected; messages 19 and 41 turn that into
     * actual listening.
     */
    @Override
    public void setStutaView(int show) {
        if(show == 1) {
            takeListenBtn.setSelected(true);
        }
    }

    /**
     * Marks listening as on and posts 41 after 1.5 s; the flag also makes the next frame post 41
     * after 0.5 s. Message 41 acts only while the listen button is visible and selected.
     */
    @Override
    public void resumeListenStatus(boolean isListenResume) {
        if(isListenResume) {
            takeListenBtn.setSelected(true);
            mHandler.sendEmptyMessageDelayed(41, 1500);

        }
        this.isListenResume = isListenResume;
    }

    @Override
    public void showHeiTVSelect(boolean isShow) {
        isShowHeiTVSelect = isShow;
    }


    @Override
    public void setStateView(int state) {
        Message message = mHandler.obtainMessage();
        message.what = 40;
        message.arg1 = state;
        message.sendToTarget();
    }
    /**
     * Turns a device orientation change into the matching click, skipped when the view is already
     * in that state.
     */
    @Override
    public void ConfigurationOrientation(boolean land) {
        if(land == isFullSecreen)
            return;
        if(land) {//全屏
            onClick(findViewById(R.id.camera_full_screen_btn));
        }else { //小窗
            onClick(findViewById(R.id.back_btn_land));
        }
    }

    @Override
    public void setLightState(boolean lightSelect) {
        takeLightBtn.setSelected(lightSelect);
    }

    @Override
    public void setSirenState(boolean sirenSelect) {
        takeSirenBtn.setSelected(sirenSelect);
    }

    /**
     * Ends listening and recording through their own click handling so the callbacks and toasts
     * run; talk is deselected directly, speakDialogcancel reports the listen state, and an open
     * speak dialog is dismissed.
     */
    @Override
    public void resetPushView() {
        //重置按钮状态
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

    /**
     * Only while the reboot panel shows: a status of 2 ends it before the timer runs out.
     */
    @Override
    public void setP2pStatus(int p2pStatus) {
        if (reboot_progress_whole_linear != null && reboot_progress_whole_linear.getVisibility() == View.VISIBLE) {
            if (p2pStatus == 2) {
                stopReboot();
            }
        }
    }

    protected View topView;
    /**
     * Read only behind null checks in showVideoViewTips.
     */
    protected TextView nameTv;
    protected TextView titleTv;    //摄像头头部名称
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
     * Status bar height in pixels, from the system dimension or 50 as a fallback.
     */
    protected int statusBarHeight1 = -1;
    protected int dialogMaginTop = 0;

    protected boolean isVrCameraView = false; //是否是vr摄像机
    /**
     * True while the landscape layout is active; many paths branch on it, and changeLandViewId
     * swaps the widget fields to match.
     */
    protected boolean isFullSecreen = false;
    /**
     * Set when the password dialog is first built and cleared on each camera switch; it decides
     * whether the dialog's cancel sends an empty password or returns to the previous camera.
     */
    protected boolean isFristShowPwdDialog = false;
    protected boolean isCameraFocusView = false;
    protected boolean isCameraZoomMul = false;
    protected boolean isCameraEnlargeView = false;
    /**
     * Set by message 39 when the loading overlay goes away and cleared on a camera switch; the
     * second switch in onClick runs only while it is true.
     */
    protected boolean isLiving = false; //对讲是否说话中
    protected boolean isBackOrent = false; //vr横竖屏是否已改变
    /**
     * Set by setVideoData on every frame: true unless the frame is type 1 with a positive width.
     */
    protected boolean isOldT = false; //是否是t开头的设备
    protected boolean isShowHeiTVSelect = false;
    protected boolean isPictureCameraView = false;
    //是否db1视频
    protected boolean isDB1vView = false;


    /**
     * Sets the battery icon from the charge level and the charging state (0 = not charging, 1 = charging).
     */
    private void setBabyIcon(int level, int plugged) {
        Drawable drawable = null;
        // Bands are up to 10, 11 to 25, 26 to 50, 51 to 75 and 76 to 100, in an f set when plugged
        // is 0 and a c set when it is 1; any other plugged value or a level above 100 falls back
        // to the lowest f image. Example: level 30 unplugged uses the two_f image.
        if (plugged == 0 && level <= 10) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_few_f);
        } else if (plugged == 0 && level > 10 && level <= 25) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_one_f);
        } else if (plugged == 0 && level > 25 && level <= 50) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_two_f);
        } else if (plugged == 0 && level > 50 && level <= 75) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_three_f);
        } else if (plugged == 0 && level > 75 && level <= 100) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_four_f);
        } else if (plugged == 1 && level <= 10) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_few_c);
        } else if (plugged == 1 && level > 10 && level <= 25) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_one_c);
        } else if (plugged == 1 && level > 25 && level <= 50) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_two_c);
        } else if (plugged == 1 && level > 50 && level <= 75) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_three_c);
        } else if (plugged == 1 && level > 75 && level <= 100) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_four_c);
        } else {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_few_f);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        electriTv.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * Shows or hides the overlay tips for the current orientation. In portrait they cover the
     * speed, quality tag, cruise and layout buttons, human marker, full-screen button, name and
     * shadows, and hiding also closes the portrait quality menu. In full screen they cover the
     * landscape bars, and hiding keeps the lens panel when the camera has any lens feature.
     */
    private void showVideoViewTips(final boolean isShow) {
        // portrait
        if (!isFullSecreen) {
            if (isShow) {
                speedTv.setVisibility(VISIBLE);
                showHuman(true);
                fullscreenBtn.setVisibility(VISIBLE);
                // The resolution tag appears only for streams of 1080 lines or more; otherwise it
                // keeps its space.
                if (mVideoQulityHeight >= 1080) {
                    qulityTV.setVisibility(VISIBLE);
                } else {
                    qulityTV.setVisibility(INVISIBLE);
                }
                cruiseBtn.setVisibility(isVrCameraView ? VISIBLE : GONE);
                picturesBtn.setVisibility(isPictureCameraView ? VISIBLE : GONE);
                if (nameTv != null) {
                    nameTv.setVisibility(VISIBLE);
                }
                shadowTop.setVisibility(VISIBLE);
                shadowBottom.setVisibility(VISIBLE);
            } else {
                speedTv.setVisibility(GONE);
                qulityTV.setVisibility(GONE);
                cruiseBtn.setVisibility(GONE);
                picturesBtn.setVisibility(GONE);
                showHuman(false);
                fullscreenBtn.setVisibility(GONE);
                if (nameTv != null) {
                    nameTv.setVisibility(GONE);
                }
                shadowTop.setVisibility(GONE);
                shadowBottom.setVisibility(GONE);
                rl_video_switch_vertical.setVisibility(GONE);
            }

        } else { // fullscreen
            if (isShow) {
                landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(VISIBLE);
                if (mVideoQulityHeight >= 1080) {
                    qulityTV.setVisibility(VISIBLE);
                } else {
                    qulityTV.setVisibility(INVISIBLE);
                }
                landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(VISIBLE);
                landView.findViewById(R.id.cameraplay_control_land_layout).setVisibility(VISIBLE);
                landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(VISIBLE);
                landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(VISIBLE);
                showHuman(true);
                // The lens panel is hidden while the bars show and shown again when they hide.
                landView.findViewById(R.id.c34_control).setVisibility(GONE);

                if (isLaser)
                    cameraplay_c38s_land_layout.setVisibility(VISIBLE);


                // View.VISIBLE is 0, the same value as SYSTEM_UI_FLAG_VISIBLE; View.INVISIBLE is
                // 4, the same value as SYSTEM_UI_FLAG_FULLSCREEN, so hiding the tips also hides
                // the status bar.
                setSystemUiVisibility(View.VISIBLE);

            } else {
                landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(GONE);
                landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(GONE);
                landView.findViewById(R.id.cameraplay_control_land_layout).setVisibility(GONE);
                landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(GONE);
                landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(GONE);
                showHuman(false);
                cameraplay_c38s_land_layout.setVisibility(GONE);

                // focus / enlarge / zoom controls stay visible while the rest is hidden
                if(isCameraFocusView || isCameraEnlargeView ||isCameraZoomMul){
                    landView.findViewById(R.id.c34_control).setVisibility(VISIBLE);
                }

                setSystemUiVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Ends talk started from the speak dialog. In portrait with listening selected, listening
     * continues with the listen background; otherwise listening stops and the icon is hidden and
     * rewound.
     */
    @Override
    public void speakDialogcancel() {
        takeSpeakBtn.setSelected(false);
        if (!isFullSecreen&&takeListenBtn.isSelected()) {
            mViewCallBack.takeListen(true);
            listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
        } else {
            mViewCallBack.takeListen(false);
            listenIcon.setVisibility(GONE);
            if (((AnimationDrawable) listenIcon.getBackground()).isRunning()) {
                ((AnimationDrawable) listenIcon.getBackground()).stop();
                ((AnimationDrawable) listenIcon.getBackground()).selectDrawable(0);
            }
        }
    }

    /**
     * Starts press-and-hold talk: listening is muted before talking begins, and the icon switches
     * to the speaking animation.
     */
    @Override
    public void startSpeakTouch() {
        listenIcon.setVisibility(VISIBLE);
        listenIcon.setBackgroundResource(R.drawable.cameraplay_speak_bg);
        ((AnimationDrawable) listenIcon.getBackground()).start();
        if (mViewCallBack != null) {
            mViewCallBack.takeListen(false);
            mViewCallBack.takeSpeak(true,0);
        }
    }

    /**
     * Ends press-and-hold talk and restores the listen animation; listening resumes only in
     * portrait.
     */
    @Override
    public void stopSpeakTouch() {

        if (((AnimationDrawable) listenIcon.getBackground()).isRunning())
            ((AnimationDrawable) listenIcon.getBackground()).stop();
        listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
        ((AnimationDrawable) listenIcon.getBackground()).start();
        if (mViewCallBack != null) {
            mViewCallBack.takeSpeak(false,0);
            if (!isFullSecreen) {
                mViewCallBack.takeListen(true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // No switching while press-and-hold talk is in progress; the current camera gives a
        // playing toast instead.
        if (isSpeaking) return;
        if (selectIndex == position) {
            Toast.makeText(getContext(), getResources().getString(com.common.R.string.camera_playing), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // An active listen or speak session is closed through the button's own click handling
            // before switching; with echo cancelling on and talk active, the speak button is the
            // one that owns the session.
            if (takeListenBtn.isSelected()) {
                if (!cancelEcho || !takeSpeakBtn.isSelected()) {
                    onClick(takeListenBtn);
                } else {
                    onClick(takeSpeakBtn);
                }
            }
            // A running recording blocks the switch, after listening has already been closed
            // above.
            if (takeVideoBtn.isSelected()) {
                Toast.makeText(getContext(), getResources().getString(com.common.R.string.syretro_isrunning)
                        + getResources().getString(com.common.R.string.cameraplay_team_operate_video), Toast.LENGTH_SHORT).show();

                return;
            }
            // From here the touch block in dispatchTouchEvent starts its one second.
            clickChnageTime=System.currentTimeMillis();
            String title = mOtherCameraAdapter.getItem(position);
            Toast toast = Toast.makeText(getContext(), getResources().getString(com.common.R.string.opening_camera) + title, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getHeight() / 5);
            toast.show();
            selectIndex = position;
            // The screen returns to its loading state: isLoaded and isLiving are cleared, so
            // presets and click actions wait for the next message 39.
            loadingAnimation.start();
            isLoaded = false;
            loadingView.setVisibility(VISIBLE);
            isLiving = false;
            titleTv.setText(title);
            LogTools.print("titleTv 3:" + title);
            titleTv.setVisibility(VISIBLE);

            rziDevLayout.setVisibility(GONE);
            haveRziDevList = false;
            // Cleared so the password dialog's cancel returns to oldSelectIndex, the last camera
            // that went live.
            isFristShowPwdDialog = false;
            sharkNextIndex = position;
            if (mViewCallBack != null) {
                mViewCallBack.changeToOther(position);
            }
        }
    }

    /** Ignores touches for one second after switching to another camera. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Returning false without calling super drops the event for this view and its children;
        // clickChnageTime is 0 until the first switch, so touches pass from the start.
        if(System.currentTimeMillis()-clickChnageTime<1000){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the dialog if needed. true shows it, unless already showing, with the camera title
     * and an empty password field; false dismisses it.
     */
    public void showWrongPwdDialog(boolean bl) {
        createPedDialog();
        if (!reInputPwdDialog.isShowing() && bl) {
            TextView tv = (TextView) reInputPwdDialog.findViewById(R.id.dia_title);
            tv.setText(titleTv.getText() + " "+getResources().getString(com.common.R.string.pppp_status_wrongpwd));
            ((EditText) reInputPwdDialog.findViewById(R.id.et_edit_pwd)).setText("");
            reInputPwdDialog.show();
        }

        if (!bl) {
            if (reInputPwdDialog != null) {
                reInputPwdDialog.dismiss();
            }
        }
    }

    /**
     * Builds the wrong-password dialog once. It is 88 percent of the display width, so 1080 gives
     * 950, and not cancelable, so only its two buttons close it.
     */
    private void createPedDialog() {
        if (reInputPwdDialog == null) {
            reInputPwdDialog = new Dialog(getContext(), R.style.WrongPwdDialog);
            Display disp = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            reInputPwdDialog.setContentView(R.layout.custom_wrong_pwd);
            Window window = reInputPwdDialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = (int) (disp.getWidth() * 0.88);
            window.setAttributes(p);
            reInputPwdDialog.setCancelable(false);
            LinearLayout quxiao = (LinearLayout) reInputPwdDialog.findViewById(R.id.l1);
            LinearLayout queding = (LinearLayout) reInputPwdDialog.findViewById(R.id.l2);
            // The l1 button, held in quxiao, submits the typed password; an empty entry shows a
            // toast and keeps the dialog open.
            quxiao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pswd = ((EditText) reInputPwdDialog.findViewById(R.id.et_edit_pwd)).getText().toString();
                    if (pswd.equals("")) {
                        ToastUtils.showToast(getContext(),getResources().getString(com.common.R.string.pwdempty));
                        return;
                    }
                    if (mViewCallBack != null) {
                        reInputPwdDialog.dismiss();
                        mViewCallBack.updatePwd(pswd);
                    }
                }
            });
            // The l2 button, held in queding, closes the dialog; while isFristShowPwdDialog is set
            // it sends an empty password, otherwise it switches back to oldSelectIndex.
            queding.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) {
                        reInputPwdDialog.dismiss();
                        if (isFristShowPwdDialog) {
                            mViewCallBack.updatePwd("");
                        } else {
                            onItemClick(null, null, oldSelectIndex, 0);
                        }
                    }
                }
            });
            // Creation counts as the first showing; a camera switch clears the flag.
            isFristShowPwdDialog = true;
        }
    }

    /**
     * On attach, message 14 builds the password dialog, the tips hide after 4 seconds, a preset
     * orientation enters full screen through the click path, and DB1 mode is reapplied.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.sendEmptyMessage(14);
        mHandler.sendEmptyMessageDelayed(18, 4000);
        if (isBackOrent) {
            onClick(fullscreenBtn);
        }
        isDB1View(isDB1vView);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_camera_play_new;
    }

    protected boolean cancelEcho = false; //是否打开回音抑制
    protected boolean isC64sView = false; //是否是c64s
    protected boolean isPower = false;
    /**
     * Gates every moveHandler action and the preset guide.
     */
    protected boolean isCanTouchViewControl = true;
    protected boolean isShowPrivacy = false; //界面隐私模式
    protected boolean isAlarmDevice = false; //是否是报警设备
    @Override
    public void isAlarmDevice(boolean arg1) {
        isAlarmDevice = arg1;
    }

    /**
     * Picks the confirm dialog variant in changeLandQuilityTv: 1 or 3 when true, 0 or 2 when
     * false.
     */
    @Override
    public void isCameraHumanMotion(boolean openhumanmotion) {
        isHumanMotion = openhumanmotion;
    }

    /**
     * Together with humanOpen and mPixelCurrent, decides whether showHuman shows the marker.
     */
    @Override
    public void isCameraHuman(boolean humandetect) {
        isHuman = humandetect;
    }

    /**
     * The flags are stored before message 36, which redraws the marker only while the speed label
     * shows.
     */
    @Override
    public void cameraHumanStatus(boolean open, boolean humanStatus) {
        humanOpen = open ;
        this.humanStatus  = humanStatus;
        {
            Message message = mHandler.obtainMessage();
            message.what = 36;
            message.sendToTarget();
        }
    }
    /**
     * Remembers whether listening was on when echo-cancel talk began, so ending talk can restore
     * it.
     */
    protected boolean cancelEchoSaveListen = false; //是否关闭录音
    /**
     * True during press-and-hold talk, from a press to its release; it blocks camera switching.
     */
    protected boolean isSpeaking = false; //是否关闭对讲
    /**
     * Last laser state reported through upLaserStateView; the laser buttons request its opposite.
     */
    protected boolean isOpenLaser = false; //激光是否打开
    protected boolean isHumanMotion = false; //是否是测温
    protected boolean isHuman = false; //是都支持测温
    protected boolean humanOpen = false; //是否支持测温
    protected boolean humanStatus = false;//是否支持测温image
    private String oemid = "";
    protected boolean isSupper = false; //是否是supper  不支持qvga2的camera
    protected boolean mPixelCurrent = false; //云台高清或者标清
    /**
     * Last battery level; -1 until isPowerInfo runs, and message 23 draws nothing outside 0 to
     * 100.
     */
    private int powerValue = -1;
    private int powerStatus = -1;
    /**
     * Last zoom command reported; -1 matches none of 21 to 24, so no zoom icon is pressed.
     */
    private int zoomMulCmd = -1;

    /**
     * Root of the landscape layout; changeLandViewId rebinds the shared fields to its children.
     */
    protected View landView;

    //左边边栏
    //top
    protected View pan_circle_layout;
    protected View pan_circle_crl_yun_tf;
    protected Button takePhotoBtn;

    /**
     * Points the four main button fields at the DB1 panel's copies, whose click listeners were set
     * in onInitializeView.
     */
    protected void findDB1ViewId() {
        takePhotoBtn = (Button) db1ControlView.findViewById(R.id.take_photo_btn);

        takeVideoBtn = (Button) db1ControlView.findViewById(R.id.take_video_btn);
        takeListenBtn = (Button) db1ControlView.findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (Button) db1ControlView.findViewById(R.id.take_speak_btn);

    }

    /**
     * Shows the human marker only when detection is supported and on and mPixelCurrent is false,
     * and animates it while humanStatus is true. Hiding stops that animation first. Starting the
     * animation and hiding the marker are posted through runOnUiThread on the context, which must
     * be an Activity.
     */
    private void showHuman(boolean isShow) {
        LogTools.print("showHuman:" + isShow);
        if (isShow) {
            if (isHuman && humanOpen && !mPixelCurrent) {
                camera_human_btn.setVisibility(View.VISIBLE);
                if (humanStatus) {
                    camera_human_btn.setBackgroundResource(R.drawable.mc_human);
                    animationDrawable = (AnimationDrawable) camera_human_btn.getBackground();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }

                        }
                    });

                } else {
                    camera_human_btn.setBackgroundResource(R.drawable.device_human_ic);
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
    protected TextView speedTv;    //网络速度
    protected View privacyView; //隐私模式下的功能
    protected TextView qulityTV; //清晰度
    protected View recordTimeView; //正在录像view
    /**
     * Chronometer for the recording badge, restarted from zero on each recording.
     */
    protected Chronometer recordTimer;
    private Chronometer timer;//录音计时

    //右边边栏
    protected View funcationSPLine;
    private Button picturesBtn;
    protected Button takePanBnt;
    protected ScrollView mControlScrollLayout; //画面调节控制页部

    /***多功能按钮区域***/
    private Button cruiseBtn;
    private ImageView fullscreenBtn;
    private LinearLayout cameraplay_c38s_land_layout;

    private TakePanDialog mTakePanDialog;
    private TakeRouteDialog mTakeRouteDialog;
    private TakeSpeakDialog mTakeSpeakDialog;

    /**
     * Confirm dialog for quality changes; its callback is set once in initQuilityTv.
     */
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


    //初始化新手引导
    void initGuideView() {
        // Starts the hand guide once live, unless the stored flag is off or the camera is mode 2.
        // The hand is moved onto the photo button's center, and the visible buttons after it are
        // queued in order: video, speak, listen, pan, light, siren. Example: a photo button at x
        // 100 and 80 wide with the hand at x 20 and 40 wide gives trX = 100 - 20 + (40 - 20) =
        // 100.
        if(MySharedPreferenceUtil.getBoolean(getContext(), "guide_hand_show", false) == false || is54CameraView == 2) {
            return;
        }

        guideView.setVisibility(VISIBLE);
        guideHand.setVisibility(VISIBLE);
        guideTip.setVisibility(VISIBLE);
        guideNext.setVisibility(VISIBLE);
        int[] position = new int[2];
        takePhotoBtn.getLocationOnScreen(position);
        // The hand's position is read before it moves, so later moves can use it as a fixed
        // origin.
        guideHand.getLocationOnScreen(position2);
        int trX = position[0] - position2[0] + (takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2);
        int trY = position[1] - position2[1]  + takePhotoBtn.getHeight() / 2;
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", trX);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", trY);
        ObjectAnimator.ofPropertyValuesHolder(guideHand, translationX, translationY ).setDuration(100).start();
        int [] positionScroll = new int[2];
        this.findViewById(R.id.hscrollview).getLocationOnScreen(positionScroll);


        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) guideView.findViewById(R.id.hscrollview).getLayoutParams();
        // The guide's copy of the button row is placed at the real row's screen height.
        ll.setMargins(0,positionScroll[1],0,0);

        guideView.findViewById(R.id.hscrollview).setLayoutParams(ll);


        guideView.findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
        guideView.findViewById(R.id.control_hscrollview).setVisibility(VISIBLE);


        // The photo copy is shown at once; the others start invisible and appear one by one.
        if(takePhotoBtn.isShown()) {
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

    //在引导模式中 移动小手
    void moveGuideHand(View view) {
        // Moves the hand along x to the given queued button, removes it from the queue and reveals
        // its copy with the matching tip. The copies for photo, video, speak, listen, pan and
        // light are hidden first.
        if(guideView.findViewById(R.id.take_photo_btn).isShown()) {
            guideView.findViewById(R.id.take_photo_btn).setVisibility(INVISIBLE);
        }


        if(guideView.findViewById(R.id.take_video_btn).isShown()) {
            guideView.findViewById(R.id.take_video_btn).setVisibility(INVISIBLE);
        }

        if(guideView.findViewById(R.id.take_speak_btn).isShown()) {
            guideView.findViewById(R.id.take_speak_btn).setVisibility(INVISIBLE);
        }

        if(guideView.findViewById(R.id.take_listen_btn).isShown()) {
            guideView.findViewById(R.id.take_listen_btn).setVisibility(INVISIBLE);
        }


        if(guideView.findViewById(R.id.take_pan_btn).isShown()) {
            guideView.findViewById(R.id.take_pan_btn).setVisibility(INVISIBLE);
        }

        if(guideView.findViewById(R.id.take_light_btn).isShown()) {
            guideView.findViewById(R.id.take_light_btn).setVisibility(INVISIBLE);
        }
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        // The offset centers on the target using the photo button's width, and y keeps the value
        // set by initGuideView.
        int trX = position[0] - position2[0] + (takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", trX);
        ObjectAnimator.ofPropertyValuesHolder(guideHand, translationX).setDuration(100).start();
        guideList.remove(view);

        if(view.getId() == takeVideoBtn.getId()) {
            guideView.findViewById(R.id.take_video_btn).setVisibility(VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_video_tip);
        }

        if(view.getId() == takeSpeakBtn.getId()) {
            guideView.findViewById(R.id.take_speak_btn).setVisibility(VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_speak_tip);
        }

        if(view.getId() == takeListenBtn.getId()) {
            guideView.findViewById(R.id.take_listen_btn).setVisibility(VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_listen_tip);
        }

        if(view.getId() == takePanBnt.getId()) {
            guideView.findViewById(R.id.take_pan_btn).setVisibility(VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_pan_tip);
        }

        if(view.getId() == takeLightBtn.getId()) {
            guideView.findViewById(R.id.take_light_btn).setVisibility(VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_light_tip);
        }

        if(view.getId() == takeSirenBtn.getId()) {
            guideView.findViewById(R.id.take_siren_btn).setVisibility(VISIBLE);
            guideTip.setText(com.common.R.string.camera_play_guide_siren_tip);
        }
    }
    protected View guideView;
    protected View guideHand;
    protected View preset_guide_layout;
    protected TextView cameraStutaTV; //主页设备状态
    protected View takePicAnimation;     //拍照view
    private ImageView loadingImage;

    protected View environmentView;    //环境指标的父布局
    protected View db1ControlView;//db1的操作按钮

    private Animation flashAnimation;  //拍照动画

    private Handler moveHandler;

    /**
     * Hides its view when the animation ends; used for the photo flash and the direction arrows.
     */
    class animationLinstenr implements Animation.AnimationListener{
        private View v;
        private View view;
        public animationLinstenr(View view){
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            this.view.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }
    private MyCameraPlayVideoSurface videoSurfaceView;

    /**
     * Panorama surface for VR cameras not in picture mode, drawn by mFisheyeRenderer.
     */
    private MyPanoramaCameraVideoSurface mPanoramaView;

    //阿尔法og1代
    private FisheyeRenderer mFisheyeRenderer;
    //阿尔法og2代
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    /**
     * Surface for picture-mode VR cameras, drawn by mFisheyeC61SRenderer.
     */
    private MyPictureCameraSurface myPictureCameraSurface;

    protected View imib_progress_linear;
    protected ImageView imib_progress_iv;

    protected View rziDevLayout; //rezi设备
    protected View shadowBottom;
    protected View yun_and_sdk_lt;
    /**
     * Reboot panel; while it shows, taps and preset requests on the video are ignored.
     */
    protected View reboot_progress_whole_linear;

    private boolean quilityInit = false;
    protected View otherCmaerLayout;
    /**
     * Found lazily on the first list with two or more cameras.
     */
    private MyGridView otherCamera;
    private OtherCameraAdapter mOtherCameraAdapter;
    private HorizontalListView devContolView;
    private DevControlAdapter mDevControlAdapter;
    private CircleTouchView mCircleTouchView;
    private PlayProgressBar imib_progress_progress;
    private TextView imib_progress_tv2;

    // Ticks once per second: shows the reboot progress, then the done icon, then closes the panel.
    // Advances the reboot progress display once per run
    class RebootTimerTask extends TimerTask {
        @Override
            // Runs off the UI thread; the counter is incremented here and read inside the UI
            // runnable, so it may have moved on by then.
            // Counted on the Timer thread and read later inside the posted Runnable, so the UI may
            // see a value one tick ahead of the tick that posted it.

        public void run() {
                    // Up to 60 ticks drive the progress bar and the percent text directly, so 60
                    // shows as "60%".
            // The timer thread increments this counter with no lock while the UI runnable reads it
            // later. The value shown may therefore be a later tick than the one that queued the
            // runnable.
            SEARCHTIMES++;// 当前已经过去的秒数
            ((Activity) context).runOnUiThread(new Runnable() { // UI thread
                @Override

                public void run() {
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
     * Hides the panel and cancels the task; the Timer stays, so a later startReboot can schedule
     * again.
     */
    private void stopReboot() {
        reboot_progress_whole_linear.setVisibility(View.GONE);
        if (mRebootTimerTask != null) {
            mRebootTimerTask.cancel();
            mRebootTimerTask = null;
        }
    }

    /**
     * Cancels the timer for good and sets it to null; called from relase.
     */
    private void releaseReboot(){
        if (rebootTimer != null) {
            rebootTimer.cancel();
            rebootTimer = null;
        }
        if (mRebootTimerTask != null) {
            mRebootTimerTask.cancel();
            mRebootTimerTask = null;
        }
    }


    /**
     * Creates the quality confirm dialog. When it reports stateNum 2, any method from 0 to 4
     * reapplies the pending quality with isShow false, which skips the dialog and saves the
     * choice, and then starts the reboot progress. Any other stateNum leaves the current quality
     * in place.
     */
    private void initQuilityTv() {
        mSwitchDialog = new SwitchDialog(getContext());
        mSwitchDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int stateNum, int methodNum) {
                if (stateNum == 2) {
                    switch (methodNum) {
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
    }

    /**
     * Applies a quality choice; nothing happens when it equals the current one. Choosing super
     * while mPixelCurrent is false, or qvga while it is true, asks for confirmation first when
     * isShow is true, and the confirm callback calls back with isShow false. Every applied choice
     * highlights both menus and saves a code: 100 super, 1 qvga, 2 vga, 4 lvga. Example: tapping
     * lvga saves 4, which message 8 maps back to lvga.
     */
    private void changeLandQuilityTv(QVGA_SWITCH qvgaSwitch, boolean isShow) {
        LocaleUtils.initLan(getContext());
        // The request is stored before any dialog, so the confirm callback can reapply it.
        qvgaSwitchBackup = qvgaSwitch;

        LogTools.debug("play", "Livestream：" + "isSupper=" + isSupper
                + ", mPixelCurrent=" + mPixelCurrent + ", qvgaSwitch="
                + this.qvgaSwitch + "--->qvgaSwitchBackup="
                + this.qvgaSwitchBackup);

        if (this.qvgaSwitch != qvgaSwitchBackup) {
            if (qvgaSwitchBackup == QVGA_SWITCH.qvga_super) {
                if (!mPixelCurrent && isShow) {
                    mSwitchDialog.showDialog(isHumanMotion ? 1 : 0);
                } else {
                    this.qvgaSwitch = qvgaSwitchBackup;

                    tv_qvga_super.setTextColor(getResources().getColor(
                            R.color.theme_color_font));
                    tv_qvga.setTextColor(getResources().getColor(R.color.white));
                    tv_vga.setTextColor(getResources().getColor(R.color.white));
                    tv_lvga.setTextColor(getResources().getColor(R.color.white));
                    selectQTV.setText(getResources().getString(
                            com.common.R.string.qvga_super));

                    tv_qvga_super2.setTextColor(getResources().getColor(
                            R.color.theme_color_font));
                    tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                    tv_vga2.setTextColor(getResources().getColor(R.color.white));
                    tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                    selectQTV3.setText(getResources()
                            .getString(com.common.R.string.qvga_super));

                    if (mViewCallBack != null) {
                        mViewCallBack.saveQulity(100);
                    }
                }
            } else if (qvgaSwitchBackup == QVGA_SWITCH.qvga) {
                if (mPixelCurrent && isShow) {
                    mSwitchDialog.showDialog(isHumanMotion ? 3 : 2);
                } else {
                    this.qvgaSwitch = qvgaSwitchBackup;

                    tv_qvga_super.setTextColor(getResources().getColor(
                            R.color.white));
                    tv_qvga.setTextColor(getResources().getColor(
                            R.color.theme_color_font));
                    tv_vga.setTextColor(getResources().getColor(R.color.white));
                    tv_lvga.setTextColor(getResources().getColor(R.color.white));
                    selectQTV.setText(getResources().getString(com.common.R.string.qvga));

                    tv_qvga_super2.setTextColor(getResources().getColor(
                            R.color.white));
                    tv_qvga2.setTextColor(getResources().getColor(
                            R.color.theme_color_font));
                    tv_vga2.setTextColor(getResources().getColor(R.color.white));
                    tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                    selectQTV3.setText(getResources().getString(com.common.R.string.qvga));

                    if (mViewCallBack != null) {
                        mViewCallBack.saveQulity(1);
                    }
                }
            } else if (qvgaSwitchBackup == QVGA_SWITCH.vga) {
                this.qvgaSwitch = qvgaSwitchBackup;

                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                tv_vga.setTextColor(getResources()
                        .getColor(R.color.theme_color_font));
                tv_lvga.setTextColor(getResources().getColor(R.color.white));

                selectQTV.setText(getResources().getString(com.common.R.string.vga));

                tv_qvga_super2.setTextColor(getResources().getColor(
                        R.color.white));
                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                tv_vga2.setTextColor(getResources().getColor(
                        R.color.theme_color_font));
                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                selectQTV3.setText(getResources().getString(com.common.R.string.vga));

                if (mViewCallBack != null) {
                    mViewCallBack.saveQulity(2);
                }

            } else if (qvgaSwitchBackup == QVGA_SWITCH.lvga) {
                this.qvgaSwitch = qvgaSwitchBackup;

                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                tv_vga.setTextColor(getResources().getColor(R.color.white));
                tv_lvga.setTextColor(getResources().getColor(
                        R.color.theme_color_font));

                selectQTV.setText(getResources().getString(com.common.R.string.lvga));

                tv_qvga_super2.setTextColor(getResources().getColor(
                        R.color.white));
                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                tv_lvga2.setTextColor(getResources().getColor(
                        R.color.theme_color_font));
                selectQTV3.setText(getResources().getString(com.common.R.string.lvga));

                if (mViewCallBack != null) {
                    mViewCallBack.saveQulity(4);
                }
            }

        }
    }


    /**
     * Moves the shared widget fields between the portrait and landscape layouts. Texts, selection
     * states and visibilities are read from the current widgets first, the fields are rebound, and
     * the selections are copied onto the new widgets; visibilities are copied only when entering
     * landscape. Messages 23 and 5 then redraw the battery and the resolution tag on the new
     * widgets.
     */
    protected void changeLandViewId(boolean isLand1) {
        LocaleUtils.initLan(getContext());
        String titleText = titleTv.getText().toString();
        String speedText = speedTv.getText().toString();
        String qulityText = qulityTV.getText().toString();

        boolean isSelectTakeLightBtn = takeLightBtn.isSelected();
        boolean isSelectTakeSirenBtn = takeSirenBtn.isSelected();
        boolean isSelectPicturesBtn = picturesBtn.isSelected();
        boolean isSelectCruiseBtn = cruiseBtn.isSelected();
        boolean isSelectTakeListenBtn = takeListenBtn.isSelected();
        boolean isSelectTakeVideoBtn = takeVideoBtn.isSelected();
        boolean isSelectTakeSpeakBtn = takeSpeakBtn.isSelected();

        int isVisibleTakeLightBtn = takeLightBtn.getVisibility();
        int isVisibleTakeSirenBtn = takeSirenBtn.getVisibility();
        int isVisibleTakeListenBtn = takeListenBtn.getVisibility();
        int isVisibleTakeSpeakBtn = takeSpeakBtn.getVisibility();
        int isVisibleTakePanBnt= takePanBnt.getVisibility();

        // The human marker is hidden on the old widget before the field moves and shown on the new
        // one afterward.
        showHuman(false);
        if (isLand1) {
            topView.setVisibility(View.GONE);
            titleTv = (TextView) landView.findViewById(R.id.camera_name_land);
            titleTv.setText(titleText);
            LogTools.print("titleTv 2:" + titleText);
            titleTv.setVisibility(View.VISIBLE);
            speedTv = (TextView) landView.findViewById(R.id.camera_speed_land);
            speedTv.setText(speedText);
            power_layout = (RelativeLayout) landView.findViewById(R.id.power_layout_land);
            camera_power = (TextView) landView.findViewById(R.id.camera_power_land);
            camera_power_in = (ImageView) landView.findViewById(R.id.camera_power_in_land);

            qulityTV = (TextView) landView.findViewById(R.id.camera_qulity_land);
            qulityTV.setText(qulityText);
            takePhotoBtn = (Button) landView.findViewById(R.id.take_photo_btn);
            takeVideoBtn = (Button) landView.findViewById(R.id.take_video_btn);
            takeListenBtn = (Button) landView.findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (Button) landView.findViewById(R.id.take_speak_btn);
            takePanBnt = (Button) landView.findViewById(R.id.take_pan_btn);
            cruiseBtn = (Button) landView.findViewById(R.id.camera_cruise_btn);
            camera_human_btn = (ImageView) landView.findViewById(R.id.camera_human_btn_land);

            if (isVrCameraView) {
                cruiseBtn.setVisibility(View.VISIBLE);
            } else {
                cruiseBtn.setVisibility(View.GONE);
            }
            picturesBtn = (Button) landView.findViewById(R.id.camera_pictures_btn);
            picturesBtn.setVisibility(isPictureCameraView ? View.VISIBLE : View.GONE);
            picturesBtn = (Button) landView.findViewById(R.id.camera_pictures_btn);
            takeLightBtn = (Button) landView.findViewById(R.id.take_light_btn);
            takeSirenBtn = (Button) landView.findViewById(R.id.take_siren_btn);
            // Tells the next push-mode circle layout to reuse the stored bounds.
            changeLand = true;

            choicePan(false);
            cameraFunctionShow(false);

            if (mTakePanView != null && mTakePanView.isShown()) {
                mTakePanView.setVisibility(View.GONE);
            }

            if (mTakeRouteView != null && mTakeRouteView.isShown()) {
                mTakeRouteView.setVisibility(View.GONE);
            }

            // The preset view has no landscape form, so it is closed.
            fullSetPreset();


            takeLightBtn.setVisibility(isVisibleTakeLightBtn);
            takeSirenBtn.setVisibility(isVisibleTakeSirenBtn);
            takeListenBtn.setVisibility(isVisibleTakeListenBtn);
            takeSpeakBtn.setVisibility(isVisibleTakeSpeakBtn);
            takePanBnt.setVisibility(isVisibleTakePanBnt);

            showHuman(true);
        } else {
            topView.setVisibility(View.VISIBLE);
            titleTv = (TextView) findViewById(com.share_mob.sdk.R.id.title_tv);
            speedTv = (TextView) findViewById(R.id.camera_speed);
            power_layout = (RelativeLayout) findViewById(R.id.power_layout);
            camera_power = (TextView) findViewById(R.id.camera_power);
            camera_power_in = (ImageView) findViewById(R.id.camera_power_in);
            speedTv.setText(speedText);
            qulityTV = (TextView) findViewById(R.id.camera_qulity);
            qulityTV.setText(qulityText);
            takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);

            takePanBnt= (Button) findViewById(R.id.take_pan_btn);

            cruiseBtn = (Button) findViewById(R.id.camera_cruise_btn);
            picturesBtn = (Button) findViewById(R.id.camera_pictures_btn);
            takeLightBtn = (Button) findViewById(R.id.take_light_btn);
            takeSirenBtn = (Button) findViewById(R.id.take_siren_btn);
            camera_human_btn = (ImageView) findViewById(R.id.camera_human_btn);

            // isDB1View rebinds the video, listen and speak button fields for portrait, which this
            // branch does not do itself.
            if (isDB1vView) {
                isDB1View(true);
            } else {
                isDB1View(false);
            }
        }


        // Selections are restored after rebinding, so the new widgets show the same state.
        takeVideoBtn.setSelected(isSelectTakeVideoBtn);
        takeSpeakBtn.setSelected(isSelectTakeSpeakBtn);
        takeListenBtn.setSelected(isSelectTakeListenBtn);
        picturesBtn.setSelected(isSelectPicturesBtn);
        takeLightBtn.setSelected(isSelectTakeLightBtn);
        takeSirenBtn.setSelected(isSelectTakeSirenBtn);
        cruiseBtn.setSelected(isSelectCruiseBtn);
        mHandler.sendEmptyMessage(23);
        mHandler.sendEmptyMessage(5);
    }

    /**
     * Quality choices; no is the starting value before any is applied. The saved codes are 100, 1,
     * 2 and 4 for qvga_super, qvga, vga and lvga.
     */
    private enum QVGA_SWITCH {
        qvga_super, // 0
        qvga, // 1
        vga,
        lvga,
        no

    }

    /****多倍变焦********/
    private enum ZOOM_MULTIPLE {
        oneMul,    //1
        twoMul,    //2
        threeMul,
        fourMul,
        no
    }
}
