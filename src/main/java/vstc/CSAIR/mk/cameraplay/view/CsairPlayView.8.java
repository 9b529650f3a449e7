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

public class CsairPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener,
                                                          TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    protected Handler mHandler;
    private Handler moveHandler;
    private Button picturesBtn;
    private Button cruiseBtn;
    private Button csair_camera_pictures_btn;
    private Button csair_camera_cruise_btn;
    protected View videoView;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;

    private RelativeLayout rl_video_switch;

    protected View db1ControlView;
    protected View guideHand;
    private ImageView guideNext;
    protected TextView guideTip;
    protected View guideView;
    protected ScrollView mControlScrollLayout;
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    protected View preset_guide_layout;
    protected View reboot_progress_whole_linear;
    protected TextView speedTv;
    protected Button takeLightBtn;
    protected Button takeListenBtn;
    protected Button takePanBnt;
    protected Button takePhotoBtn;
    protected Button takeSirenBtn;
    protected Button takeSpeakBtn;
    protected Button takeVideoBtn;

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
     * Runs only when the stored "guide_hand_show" flag is true and is54CameraView is not 2, its
     * default value. It reads screen positions, so it must run after layout; before layout every
     * location and size is zero.
     */
    void initGuideView(){
        if(MySharedPreferenceUtil.getBoolean(getContext(), "guide_hand_show", false) &&(is54CameraView != 2)) {
            guideView.setVisibility(View.VISIBLE);
            guideHand.setVisibility(VISIBLE);
            guideTip.setVisibility(VISIBLE);
            guideNext.setVisibility(VISIBLE);
            int location[] = new int[2];
            takePhotoBtn.getLocationOnScreen(location);
            // position2 holds the hand's screen position before any translation. moveGuideHand
            // measures each later move from this same origin, so it must be filled here first.
            guideHand.getLocationOnScreen(position2);
            // The translation centres the hand horizontally on the photo button. For example, a
            // button at x=300, 120 wide, and a hand at x=40, 60 wide, give 300-40+(60-30)=290.
            int rightValue = location[0] - position2[0] + (takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2);
            // Unlike the x offset, the y offset is not corrected by the hand's own height. The
            // hand's top edge lands on the button's vertical middle.
            int downValue = location[1] - position2[1] + takePhotoBtn.getHeight() / 2;
            PropertyValuesHolder propertyValuesHolderRight = PropertyValuesHolder.ofFloat("translationX", rightValue);
            PropertyValuesHolder propertyValuesHolderDown = PropertyValuesHolder.ofFloat("translationY", downValue);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(guideHand, propertyValuesHolderRight, propertyValuesHolderDown);
            objectAnimator.setDuration(100);
            objectAnimator.start();

            int mLocation[] = new int[2];
            findViewById(R.id.hscrollview).getLocationOnScreen(mLocation);

            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) guideView.findViewById(R.id.hscrollview).getLayoutParams();
            // The overlay copy of the scroll row is pushed down to the real row's screen y. This
            // lines the guide's buttons up over the live ones. It assumes the overlay starts at
            // the top of the screen.
            layoutParams.setMargins(0, mLocation[1], 0, 0);
            guideView.findViewById(R.id.hscrollview).setLayoutParams(layoutParams);

            guideView.findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
            guideView.findViewById(R.id.control_hscrollview).setVisibility(VISIBLE);

            if (takePhotoBtn.isShown()) {
                guideView.findViewById(R.id.take_photo_btn).setVisibility(VISIBLE);
            }
            if(takeVideoBtn.isShown()) {
                // guideList gets only the buttons showing now, in toolbar order. Entries are never
                // cleared here, so calling this twice adds duplicates.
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

    int position2[] = new int[2];
    ArrayList<View> guideList = new ArrayList<>();
    /**
     * Slides the guide hand under the given toolbar button and shows only that button's copy in
     * the overlay, along with its tip. The photo copy is never shown again after the first move.
     */
    void moveGuideHand(View view){
        // The siren copy is not hidden in this loop. If a later view is not the siren button, the
        // siren copy stays visible.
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
        // The offset is taken from the original position2, not the hand's current spot. The
        // animation therefore sets an absolute translation, and repeated moves do not add up. The
        // photo button's width is used for centring, so this assumes all toolbar buttons are the
        // same width.
        int rightValue = location[0] - position2[0] + (takePhotoBtn.getWidth() / 2 - guideHand.getWidth() / 2);
        PropertyValuesHolder propertyValuesHolderRight = PropertyValuesHolder.ofFloat("translationX", rightValue);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(guideHand, propertyValuesHolderRight);
        objectAnimator.setDuration(100);
        objectAnimator.start();
        // This removes the first equal element. If the view is not in the list, nothing changes.
        guideList.remove(view);
        // Buttons are matched by view id. A view whose id matches none of these leaves every copy
        // hidden and keeps the old tip.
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
     * Message codes below 21 are direction pulses. Each one sends a fixed value to move2 and may
     * flash the matching arrow. Codes 21 and up are UI state updates. Nothing is handled when
     * there is no callback or touch control is off.
     */
    void initMoveHandler(){
        moveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The animation is loaded for every message, including ones that never play it.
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
                                // The return also skips the arrow-flash block below. That is
                                // harmless here, because view is still null.
                                return;
                            }
                            if(isFullSecreen && rl_video_switch.isShown()){
                                rl_video_switch.setVisibility(View.GONE);
                            }
                            // Message 18 is only scheduled when the tips are about to be shown,
                            // 4000 ms later. A tap while they are showing cancels it. The isShown
                            // check runs before showVideoViewTips changes the visibility.
                            if(speedTv.isShown()){
                                mHandler.removeMessages(18);
                            }else{
                                mHandler.sendEmptyMessageDelayed(18, 4000);
                            }
                            showVideoViewTips(!speedTv.isShown());//点击时，进度条和倍数图标暂时显示或隐藏
                            break;
                        case 25:
                            // Cruise is cleared only in picture camera view. In any other view,
                            // code 25 does nothing.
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
                            // The pictures buttons count as selected only when the draw type is 4
                            // and the draw position is -1. Every other combination clears both of
                            // them.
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
                // Only direction codes below 21 that found a view flash an arrow, and only for
                // is54CameraView 3 or 5. The listener hides the arrow again when the animation
                // ends.
                if (msg.what < 21&&view != null && (is54CameraView ==5||is54CameraView ==3)){
                    view.setVisibility(View.VISIBLE);
                    anim.setAnimationListener(new animationLinstenr(view));
                    view.startAnimation(anim);
                }
            }
        };
    }

    protected int is54CameraView = 2;
    private String did;
    protected boolean isFullSecreen = false;
    protected boolean isPictureCameraView = false;
    protected boolean isDB1vView = false;
    protected boolean isCanTouchViewControl = true;
    @Override
    public void isDB1View(boolean isDB1vView) {
        if (isDB1vView) {
            db1ControlView.setVisibility(VISIBLE);
            // In DB1 mode the shared toolbar and pan controls are hidden, and the DB1 view ids are
            // looked up.
            cameraFunctionShow(false);
            choicePan(false);
            findDB1ViewId();
        } else  {
            db1ControlView.setVisibility(GONE);
            // In full screen the camera functions are not turned back on.
            if(!isFullSecreen) {
                cameraFunctionShow(true);
            }
            // These fields are rebound to the standard toolbar ids. The guide code relies on them,
            // because findDB1ViewId may have pointed them elsewhere.
            takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
            takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
            takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
            choicePan(true);
        }
        this.isDB1vView = isDB1vView;
    }

    protected boolean isPan = false;
    protected boolean haveRziDevList = false;
    protected boolean isDeviceNum = false;
    protected boolean pushCircle = false;
    protected boolean isLaser = false;
    protected boolean pushVideoType = false;
    protected void guidePreset(boolean show){
        // The stored flag makes this guide show at most once. It is set before layout, so it
        // counts as shown even if the layout callback never fires.
        if(!MySharedPreferenceUtil.getBoolean(getContext(), "guide_preset_show", false) && isPan && !isFullSecreen && isCanTouchViewControl && show) {
            MySharedPreferenceUtil.putBoolean(getContext(), "guide_preset_show", true);
            // Positions are read in a global layout callback because the video view has no size or
            // screen location until it is laid out. The listener removes itself after one pass.
            videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    preset_guide_layout.setVisibility(View.VISIBLE);
                    // The alpha byte 0xaa makes the guide backdrop a semi-transparent black.
                    preset_guide_layout.setBackgroundColor(Color.parseColor("#aa000000"));
                    //调整预置点图片显示位置，通过计算getLocationOnScreen 视频view的位置来确定位置
                    int[] video_view_location = new int[2];
                    videoView.getLocationOnScreen(video_view_location);

                    int left = video_view_location[0];
                    int top = video_view_location[1];

                    int bottom = top + videoView.getHeight();

                    // The picture frame matches the video view's size and screen top. The left
                    // margin is forced to 0, so it assumes the video starts at the left edge.
                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(videoView.getWidth(), videoView.getHeight());
                    rl.topMargin = top;
                    rl.leftMargin = 0;
                    preset_guide_layout.findViewById(R.id.preset_guide_pic_layout).setLayoutParams(rl);

                    // The preview path is the image folder plus the device id. If did is still
                    // null, the string "null" is appended.
                    String sdPath = ContentCommon.BASE_SDCARD_IMAGES + did;
                    try {
                        // Any image loading failure is ignored, and the frame stays empty.
                        ImageLoader.getInstance().displayImage(sdPath, (ImageView) preset_guide_layout.findViewById(R.id.preset_guide_pic_camera));
                    }catch (Exception e){

                    }

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) preset_guide_layout.findViewById(R.id.preset_guide_view_layout).getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The guide text is placed just below the video, using the bottom edge worked
                    // out from the screen top plus the height.
                    layoutParams.topMargin = bottom;
                    preset_guide_layout.findViewById(R.id.preset_guide_view_layout).setLayoutParams(layoutParams);

                    // Before API 16 only the deprecated remove method exists.
                    if (android.os.Build.VERSION.SDK_INT < 16) { //API 16以下没有 removeOnGlobalLayoutListener
                        videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

        }
        // Hiding works no matter what the stored flag or the other conditions are.
        if(!show){
            preset_guide_layout.setVisibility(View.GONE);
        }
    }

    private void panViewCtl(){

        // After the guide check, this ends by calling isDB1View, which may call choicePan and
        // override the visibility set here.
        guidePreset(true);

        if(isPan) {
            // The circle control shows for pan devices when none of the three list and circle
            // flags is set, or when a laser device has no push circle. In every other case the
            // scroll toolbar is shown instead. When pushVideoType is false, the toolbar's
            // visibility is left alone.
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
     * This keeps the same rules as panViewCtl, except that isDeviceNum is not checked. Passing
     * false hides both the toolbar and the circle.
     */
    protected void choicePan(boolean isTrue){
        if(isTrue) {
            // Without pushVideoType the toolbar is always shown before the pan rules run. With it,
            // the branches below decide.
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
}
