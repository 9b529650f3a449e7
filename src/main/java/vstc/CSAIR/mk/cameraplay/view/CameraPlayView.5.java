package vstc.CSAIR.mk.cameraplay.view;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.common.util.AppUtils;
import com.common.util.MySharedPreferenceUtil;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.fisheye.FisheyeRenderer;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.mk.widgts.HorizontalListView;
import vstc.CSAIR.mvp.helper.CloudCacheManager;

/**
 * Playback screen view: binds the portrait, landscape and door-control layouts to one click
 * handler and forwards user actions to mViewCallBack, which may be null, so every forwarding path
 * checks it first.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener
        , TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    /**
     * Status bar height in pixels; stays -1 until onInitializeView runs, which then sets it from
     * the system dimension or to 50.
     */
    protected int statusBarHeight1 = -1;

    /**
     * When true, both speak-button touch listeners ignore all events and return false.
     */
    protected boolean cancelEcho = false;
    /**
     * True only between a speak press and its release; a release with no tracked press returns
     * early so takeSpeak(false) is not sent twice.
     */
    protected boolean isSpeaking = false;


    protected ICameraPlayViewCallBack mViewCallBack;
    private MyCameraPlayVideoSurface videoSurfaceView;
    private MyPanoramaCameraVideoSurface mPanoramaView;
    private FisheyeRenderer mFisheyeRenderer;

    private MyPictureCameraSurface myPictureCameraSurface;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;

    protected View topView;
    private ImageView sub_icon;
    protected TextView titleTv;
    protected View shadowTop;
    protected View otherCmaerLayout;

    private Chronometer timer;//录音计时

    private RelativeLayout rl_operator;
    private TextView play_monile_opetator;
    private ImageView play_monile_icon;
    private RelativeLayout power_layout;
    private ImageView camera_power_in;
    private ImageView camera_share;
    protected TextView camera_power;

    protected View privacyView;
    protected View recordTimeView;
    protected View recordIcon;
    protected Chronometer recordTimer;
    protected View listenIcon;
    protected View shadowBottom;
    protected TextView selectQTV3;
    private RelativeLayout rl_video_switch_vertical;
    protected TextView qulityTV;
    protected TextView speedTv;
    private ImageView camera_human_btn;
    private ImageView fullscreenBtn;
    private Button cruiseBtn;
    private Button picturesBtn;

    protected View loadingView;
    protected TextView cameraStutaTV;
    protected View pan_circle_layout;
    protected View pan_circle_crl_yun_tf;

    protected AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    protected View takePicAnimation;

    protected View reboot_progress_whole_linear;
    private PlayProgressBar imib_progress_progress;
    protected View imib_progress_linear;
    private TextView imib_progress_tv2;
    protected ImageView imib_progress_iv;

    protected ScrollView mControlScrollLayout;
    protected View environmentView;
    protected TextView electriTv;
    protected TextView temperatureTv;
    protected TextView humidityTv;

    protected View yun_and_sdk_lt;
    private ImageView yun_btn;
    private ImageView yun_btn1;
    private ImageView tfcard_btn1;

    private ImageView iv_laser;
    protected ImageView iv_phone;
    private ImageView iv_route;
    protected View rziDevLayout;
    private HorizontalListView devContolView;
    protected View cameraFunctionView;
    protected View funcationSPLine;
    protected Button takePhotoBtn;
    protected Button takeVideoBtn;
    protected Button takeListenBtn;
    protected Button takeSpeakBtn;
    protected View takeSpeakBtnView;
    protected Button takeLightBtn;
    protected Button takeSirenBtn;
    protected Button takePanBnt;
    private CircleTouchView mCircleTouchView;
    protected View db1ControlView;
    protected TakePanView mTakePanView;
    protected TakeRouteView mTakeRouteView;
    protected TakePresetView mTakePresetView;

    protected View landView;

    private LinearLayout cameraplay_c38s_land_layout;
    private ImageView iv_laser_land;
    private ImageView iv_route_land;
    private RelativeLayout rl_video_switch;
    private TextView tv_qvga_super, tv_qvga, tv_vga, tv_lvga;
    protected TextView tv_qvga_super2, tv_qvga2, tv_vga2, tv_lvga2;
    protected TextView selectQTV, selectQTv0, selectQTv1, selectQTv2;

    protected View preset_guide_layout;

    protected View guideView;
    protected View guideHand;
    private ImageView guideNext;
    protected TextView guideTip;

    /**
     * Set on every speak-button press; nothing shown here reads it.
     */
    private long touchSpeakBtnTime = 0;

    /**
     * Which pan directions have a running cruise, indexed up, down, left, right (0..3); set when a
     * direction starts and read on release so that only those directions get a stop command.
     */
    private boolean[] panCtl = new boolean[4];

    protected int heightVideo = 0;

    protected View videoView;
    private Handler moveHandler;
    private String did;

    /**
     * Binds views, wires listeners, starts the loading animation and sizes the video area. It must
     * run before any other method that touches these fields, since they are all null until it
     * does.
     */
    @Override
    public void onInitializeView() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, so 50 px is used as the top
        // margin instead.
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

        // Moves the title bar down by the status bar height so it is not drawn under the status
        // bar; this needs the parent to be a RelativeLayout or the cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight1, 0, 0);
        topView.setLayoutParams(layoutParams);

        videoView = findViewById(R.id.video_layout);
        videoSurfaceView = (MyCameraPlayVideoSurface) findViewById(R.id.videoSurface);
        // The handler must exist before it is handed to the three surfaces below; if this call
        // moved later they would get null.
        initMoveHandler();
        videoSurfaceView.setControlHandler(moveHandler);

        mPanoramaView = (MyPanoramaCameraVideoSurface) findViewById(R.id.panorama_surface);
        // The GLES version has to be set before setRenderer, because GLSurfaceView rejects it once
        // a renderer is set.
        mPanoramaView.setEGLContextClientVersion(2);
        mPanoramaView.setControlHandler(moveHandler);
        mFisheyeRenderer = new FisheyeRenderer(getContext(), mPanoramaView, 1);
        mPanoramaView.setRenderer(mFisheyeRenderer);
        // Only redraws when a frame is requested rather than continuously, which saves GPU work
        // while no new video frame arrives.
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

        loadingView.setVisibility(View.VISIBLE);
        loadingView.setBackgroundColor(Color.parseColor("#FF000000"));
        loadingImage = (ImageView) findViewById(R.id.camera_connection_anim);
        // Assumes the image background is an AnimationDrawable; any other drawable throws
        // ClassCastException here.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        takePicAnimation = findViewById(R.id.take_pic_animatoin);

        reboot_progress_whole_linear = (View) findViewById(R.id.reboot_progress_whole_linear);
        imib_progress_progress = (PlayProgressBar) findViewById(R.id.imib_progress_progress);
        // The progress bar runs from 0 to 60.
        imib_progress_progress.setMax(60);
        imib_progress_linear = (View) findViewById(R.id.imib_progress_linear);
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
        // Called before the take* buttons are assigned, so cameraFunctionShow must not use those
        // buttons at this point.
        cameraFunctionShow(true);
        takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
        takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
        takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
        takeSpeakBtnView = (View) findViewById(R.id.take_speak_btn_view);
        takeLightBtn = (Button) findViewById(R.id.take_light_btn);
        takeSirenBtn = (Button) findViewById(R.id.take_siren_btn);
        takePanBnt = (Button) findViewById(R.id.take_pan_btn);

        pan_circle_layout = findViewById(R.id.pan_circle_layout);
        pan_circle_crl_yun_tf = (View) pan_circle_layout.findViewById(R.id.pan_circle_crl_yun_tf);

        yun_btn1 = (ImageView) pan_circle_layout.findViewById(R.id.yun_btn1);
        yun_btn1.setOnClickListener(this);
        tfcard_btn1 = (ImageView) pan_circle_layout.findViewById(R.id.tfcard_btn1);
        tfcard_btn1.setOnClickListener(this);


        mCircleTouchView = (CircleTouchView) pan_circle_layout.findViewById(R.id.pan_circle_view);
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


                        // All four flags are cleared together so the next release does not send
                        // stop commands again.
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
        // Sets the touch sensitivity of the direction circle to 0.
        mCircleTouchView.setTouchSensitivity(0);


        iv_laser = (ImageView) pan_circle_layout.findViewById(R.id.iv_laser);
        iv_laser.setOnClickListener(this);

        iv_phone = (ImageView) pan_circle_layout.findViewById(R.id.iv_phone);

        iv_route = (ImageView) pan_circle_layout.findViewById(R.id.iv_route);
        iv_route.setOnClickListener(this);

        db1ControlView = findViewById(R.id.db1_door_control);
        // The door-control, landscape and portrait layouts each have their own copy of these
        // button ids, so every copy needs its own listener.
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
        // The gesture guide is hidden unless the "guide_hand_show" preference is true; it defaults
        // to false, so it is hidden on first run.
        if (!MySharedPreferenceUtil.getBoolean(getContext(), "guide_hand_show", false)) {
            guideView.setVisibility(View.GONE);
        }

        recordTimeView.setVisibility(View.GONE);
        // Cruise starts selected so that the cruise panel is the initial tab.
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

        // This looks up the first take_speak_btn in the whole tree; the landscape copy gets its
        // own listener below. Returning false lets the click listener still receive the tap.
        findViewById(R.id.take_speak_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cancelEcho) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Press starts the on-screen speak timer from zero and begins talking.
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
                        // Stops the listen animation before the background is swapped. The cast
                        // assumes the current background is an AnimationDrawable.
                        if (((AnimationDrawable) listenIcon.getBackground()).isRunning()) {
                            ((AnimationDrawable) listenIcon.getBackground()).stop();
                        }
                        listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                        if (mViewCallBack != null) {
                            // Ends talk first, then resumes listening if the listen toggle is on,
                            // so audio output returns after talking. Otherwise the listen icon is
                            // hidden.
                            mViewCallBack.takeSpeak(false, 0);
                            if (takeListenBtn.isSelected()) {
                                mViewCallBack.takeListen(true);
                                ((AnimationDrawable) listenIcon.getBackground()).start();
                            } else {
                                listenIcon.setVisibility(View.GONE);
                            }
                        }
                        // The speak timer is stopped and hidden even when mViewCallBack is null.
                        timer.stop();
                        findViewById(R.id.speak_timer).setVisibility(View.GONE);
                        isSpeaking = false;
                        break;
                }
                return false;
            }
        });

        landView.findViewById(R.id.take_speak_btn).setOnTouchListener(new View.OnTouchListener() {
            // Same press and release flow as the portrait button, but without the speak timer,
            // which the landscape layout does not show.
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
        // Blinks the recording dot forever with a one-second fade-in. The end alpha of 1.1 is
        // above 1, so the dot reaches full opacity just before each repeat starts.
        Animation aa = new AlphaAnimation(0.1f, 1.1f);
        aa.setDuration(1000);
        aa.setRepeatCount(Animation.INFINITE);
        recordIcon.startAnimation(aa);
        // video area keeps a 640:360 aspect ratio over the screen width
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        // Integer math, so the height is truncated; for example, a width of 1080 gives
        // 1080*360/640 = 607 px. heightVideo keeps this value for later layout code.
        videoParams.height = AppUtils.getWidth(getContext()) * 360 / 640;
        heightVideo = videoParams.height;
        videoView.setLayoutParams(videoParams);

        // did has not been assigned anywhere in this code, so these listeners receive its current
        // value, which may be null.
        CloudCacheManager.getInstance().setDownLoadStatuesListenner(getContext(), did, yun_btn);
        CloudCacheManager.getInstance().setDownLoadStatuesListenner(getContext(), did, yun_btn1);
        guidePreset(true);
        initLaser();
        initRoute();
        initQuilityTv();
    }
}
