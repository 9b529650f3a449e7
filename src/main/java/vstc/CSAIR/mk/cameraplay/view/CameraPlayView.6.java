package vstc.CSAIR.mk.cameraplay.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.mk.AbsBaseView;

/**
 * Camera play screen view: shows the control strip, the PTZ direction overlay, the new-user guide
 * and the preset guide, and forwards user actions to mViewCallBack.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    private Handler moveHandler;

    /**
     * Hides its view once the animation ends, so a direction arrow shown for one tap is gone again
     * afterwards.
     */
    class animationLinstenr implements Animation.AnimationListener{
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

    protected ScrollView mControlScrollLayout;

    protected Handler mHandler;

    protected View reboot_progress_whole_linear;

    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;

    private FisheyeC61SRenderer mFisheyeC61SRenderer;

    private RelativeLayout rl_video_switch;

    protected Button takeVideoBtn;
    private Button picturesBtn;
    private Button cruiseBtn;
    protected Button takePhotoBtn;
    protected Button takeSpeakBtn;
    protected Button takePanBnt;
    protected Button takeListenBtn;
    protected Button takeLightBtn;
    protected Button takeSirenBtn;

    protected TextView speedTv;



    protected View videoView;
    protected int is54CameraView = 2;
    protected boolean isFullSecreen = false;
    protected boolean isPictureCameraView = false;
    //是否db1视频
    protected boolean isDB1vView = false;


    protected boolean isCanTouchViewControl = true;

    protected View db1ControlView;//db1的操作按钮

    protected boolean isPan = false;

    protected View preset_guide_layout;


    private String did;

    protected View guideView;
    protected View guideHand;
    protected TextView guideTip;
    ArrayList<View> guideList = new ArrayList<View>();
    int position2[] = new int[2];
    private ImageView guideNext;


    //初始化新手引导
    void initGuideView() {
        // The guide is skipped unless the "guide_hand_show" flag is already true, and also
        // whenever is54CameraView is 2, its initial value.
        if(MySharedPreferenceUtil.getBoolean(getContext(), "guide_hand_show", false) == false || is54CameraView == 2) {
            return;
        }

        guideView.setVisibility(VISIBLE);
        guideHand.setVisibility(VISIBLE);
        guideTip.setVisibility(VISIBLE);
        guideNext.setVisibility(VISIBLE);
        int[] position = new int[2];
        takePhotoBtn.getLocationOnScreen(position);
        // position2 keeps the hand's screen position before any translation; moveGuideHand
        // measures from the same origin, so it must be filled here first.
        guideHand.getLocationOnScreen(position2);
        // Horizontal offset that centres the hand on the photo button. Example: button at x=300
        // and 120 wide, hand at x=100 and 40 wide, gives 300-100+(60-20)=240.
        int trX = position[0] - position2[0] + (takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2);
        int trY = position[1] - position2[1]  + takePhotoBtn.getHeight() / 2;
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", trX);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", trY);
        ObjectAnimator.ofPropertyValuesHolder(guideHand, translationX, translationY ).setDuration(100).start();
        int [] positionScroll = new int[2];
        this.findViewById(R.id.hscrollview).getLocationOnScreen(positionScroll);


        // The guide copy of the scroll strip is moved down to the real strip's screen top, so the
        // highlighted buttons sit over the real ones.
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) guideView.findViewById(R.id.hscrollview).getLayoutParams();
        ll.setMargins(0,positionScroll[1],0,0);

        guideView.findViewById(R.id.hscrollview).setLayoutParams(ll);


        guideView.findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
        guideView.findViewById(R.id.control_hscrollview).setVisibility(VISIBLE);


        // Only buttons visible on the real strip enter the guide. The photo copy is shown right
        // away; the others stay INVISIBLE and are queued in guideList in strip order.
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
        // Every guide button copy is hidden first, so only the one for the tapped view is left
        // visible further down.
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
        // Only the x translation changes, so the hand stays on the row set in initGuideView. Width
        // centring still uses takePhotoBtn, so all buttons are taken to be the same width as it.
        int trX = position[0] - position2[0] + (takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", trX);
        ObjectAnimator.ofPropertyValuesHolder(guideHand, translationX).setDuration(100).start();
        // The visited button leaves the queue; guideList holds only the buttons not yet shown.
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

    protected boolean haveRziDevList = false;
    protected boolean isDeviceNum = false;
    protected boolean pushCircle = false;
    protected boolean isLaser = false;

    protected boolean pushVideoType = false;
    protected int tempBottomCircle = 0;
    protected View cameraFunctionView;

    /**
     * isPan is whether the pan area is shown at all. Inside it, this.isPan, haveRziDevList,
     * pushCircle, isLaser and pushVideoType decide between the direction circle and the control
     * strip. With pushVideoType true the strip is hidden while the circle shows; with it false the
     * strip stays visible.
     */
    protected void choicePan(boolean isPan) {
        if (isPan) {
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
                    // With a device list or pushCircle set, the circle still shows when the laser
                    // is on and pushCircle is off.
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
            // With the pan area off, both the strip and the circle are hidden.
            mControlScrollLayout.setVisibility(GONE);
            circleShow(false);
        }
    }

    /**
     * Same choice as choicePan, with isDeviceNum as one more reason for the control strip. It also
     * refreshes the preset guide and reapplies the DB1 layout at the end.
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
        // Runs last because isDB1View calls choicePan and can override the visibility set above.
        isDB1View(isDB1vView);
    }

    protected void guidePreset(boolean b) {
        // The flag is written at once, so the preset guide is shown at most once per install. It
        // only appears for pan cameras in non-fullscreen view with touch control on.
        if (!MySharedPreferenceUtil.getBoolean(getContext(), "guide_preset_show", false) && isPan && !isFullSecreen && isCanTouchViewControl && b) {
            MySharedPreferenceUtil.putBoolean(getContext(), "guide_preset_show", true);
            // Positions depend on videoView's final layout, so the work is deferred to the first
            // global layout and the listener then removes itself.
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
                    // The picture frame covers the video area exactly; the tip text is placed
                    // right below it through topMargin = bottom.
                    params.topMargin = (top);
                    params.leftMargin = (0);
                    preset_guide_layout.findViewById(R.id.preset_guide_pic_layout).setLayoutParams(params);
                    String url = ContentCommon.BASE_SDCARD_IMAGES + did;
                    try {
                        ImageLoader.getInstance().displayImage(url, ((ImageView) preset_guide_layout.findViewById(R.id.preset_guide_pic_camera)));
                    } catch (Exception e) {

                    }
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)preset_guide_layout.findViewById(R.id.preset_guide_view_layout).getLayoutParams();
                    params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params2.topMargin = (bottom);

                    preset_guide_layout.findViewById(R.id.preset_guide_view_layout).setLayoutParams(params2);

                    // Before API 16 only the older removeGlobalOnLayoutListener name exists.
                    if (Build.VERSION.SDK_INT < 16) {
                        videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        // A false argument always hides the preset guide, whatever its flag says.
        if (!b) {
            preset_guide_layout.setVisibility(GONE);
        }
    }

    protected void cameraFunctionShow(boolean isPan) {
        if (isPan) {
            cameraFunctionView.setVisibility(VISIBLE);
            cameraFunctionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once: records the function area's top in tempBottomCircle after layout.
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


    @Override
    public void isDB1View(boolean isDB1View) {
        if (isDB1View) {
            db1ControlView.setVisibility(VISIBLE);
            cameraFunctionShow(false);
            choicePan(false);
            findDB1ViewId();
        } else {
            db1ControlView.setVisibility(GONE);
            if (!isFullSecreen) {
                cameraFunctionShow(true);
            }
            takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
            takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
            takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
            choicePan(true);
        }
        // Stored last so panViewCtl can reapply the same mode later.
        this.isDB1vView = isDB1View;
    }

    void initMoveHandler(){
        // Built on the thread that calls initMoveHandler; the handler touches views, so that
        // should be the UI thread.
        moveHandler = new Handler() {
            public void handleMessage(Message msg) {
                //切换显示的view
                View animview = null;
                Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.imageview_yin_xian);
                // Messages are dropped when there is no callback or touch control is off,
                // including the non-move codes 21 to 30.
                if (mViewCallBack != null&&isCanTouchViewControl) {
                    switch (msg.what) {
                        // Codes 1 to 8 map to move2 direction values: 0 up, 2 down, 4 left, 6
                        // right, and 90 to 93 for the diagonals.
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

                        case 21:
                            // Taps are ignored while the reboot progress is showing.
                            if(reboot_progress_whole_linear.isShown()){
                                return ;
                            }
                            if(isFullSecreen && rl_video_switch.isShown()){
                                rl_video_switch.setVisibility(GONE);
                            }
                            // Toggles the overlay tips. Showing them schedules message 18 on
                            // mHandler 4 s later; hiding them cancels it.
                            if(speedTv.isShown()){
                                mHandler.removeMessages(18);
                            }else{
                                mHandler.sendEmptyMessageDelayed(18, 4000);
                            }
                            showVideoViewTips(!speedTv.isShown());
                            break;
                        case 22:
                            cruiseBtn.setSelected(true);
                            break;
                        case 23:
                            cruiseBtn.setSelected(false);
                            break;
                        case 24:
                            // selected only for draw view type 4 with draw position -1
                            picturesBtn.setSelected(mFisheyeC61SRenderer.getDrawViewType() == 4 && mFisheyeC61SRenderer.GetDrawPosition() == -1);
                            cruiseBtn.setSelected(mFisheyeC61SRenderer.getCruiseStatus());
                            break;
                        case 25:
                            if(isPictureCameraView) {
                                cruiseBtn.setSelected(false);
                            }
                            break;
                        case 30:
                            //预设点
                            if(reboot_progress_whole_linear.isShown()) {
                                return;
                            }
                            getPresetData(did);
                            break;
                    }
                }
                // Only move codes (below 21) flash an arrow, and only for is54CameraView values 3
                // and 5.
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
}
