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
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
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
 * Camera live-play screen that binds both the csair layout and the older portrait/landscape
 * controls, and forwards user actions to mViewCallBack. The csair layout is made visible and
 * old_layout is hidden during setup.
 */
public class CsairPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    private HorizontalListView devContolView;
    protected View landView;
    private FisheyeRenderer mFisheyeRenderer;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;

    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    protected View csair_video;
    private RelativeLayout csair_title_back;
    private TextView csair_info_time;
    private CheckBox csair_info_front_box, csair_info_later_box;
    private Button csair_info_ok, csair_stop_record;
    private EditText csair_info_num;
    private LinearLayout csair_info_layout;
    private TextView tv_video_status;
    private LinearLayout cameraplay_c38s_land_layout;


    protected ImageView iv_phone;
    private ImageView iv_route, iv_route_land;
    private ImageView yun_btn, yun_btn1;
    protected ImageView imib_progress_iv;


    protected TextView speedTv;
    private ImageView camera_human_btn;
    private ImageView fullscreenBtn;
    private Button picturesBtn;
    private Button cruiseBtn;
    private Button csair_camera_pictures_btn, csair_camera_cruise_btn;

    protected View funcationSPLine;
    private String did;

    protected Chronometer recordTimer;
    private Chronometer timer;


    protected int statusBarHeight1 = -1;
    protected boolean cancelEcho = false;
    private RelativeLayout csair_shadow_bottom;
    protected boolean isSpeaking = false;
    private long touchSpeakBtnTime = 0L;

    @Override
    public void onInitializeView() {
        isAreadyGetFlightInfo = false;
        // Read the platform status bar height so the top bar can be pushed below it.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        } else {
            // A fixed 50 px is the fallback when the platform dimension is not found.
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
        // All three csair video surfaces share moveHandler, which is created by initMoveHandler
        // just above. That call must come first, or they get a null handler.
        csair_video_videoSurface.setControlHandler(moveHandler);
        csair_video_panorama_surface = (MyPanoramaCameraVideoSurface) findViewById(R.id.csair_video_panorama_surface);
        // GLSurfaceView requires the GL ES version to be set before setRenderer; reordering these
        // calls throws.
        csair_video_panorama_surface.setEGLContextClientVersion(2);
        csair_video_panorama_surface.setControlHandler(moveHandler);
        // The panorama surface and its renderer must refer to each other: the renderer is set on
        // the surface, and the surface is given the renderer back.
        mFisheyeRenderer = new FisheyeRenderer(getContext(), csair_video_panorama_surface, 1);
        mFisheyeRenderer.EnableLastOperateRecord(getContext(), did + getClass().getClasses());
        csair_video_panorama_surface.setRenderer(mFisheyeRenderer);
        // Frames are drawn only when a render is requested, not continuously.
        csair_video_panorama_surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        csair_video_panorama_surface.setFisheyeRenderer(mFisheyeRenderer);
        csair_video_pictures_surface = (MyPictureCameraSurface) findViewById(R.id.csair_video_pictures_surface);
        mFisheyeC61SRenderer = new FisheyeC61SRenderer(csair_video_pictures_surface);
        // The last-operation record key is built from the device id and the class name. The
        // renderer's saved state is therefore per device.
        mFisheyeC61SRenderer.EnableLastOperateRecord(getContext(), did + getClass().getName());
        csair_video_pictures_surface.setMyRenderer(mFisheyeC61SRenderer);
        csair_video_pictures_surface.setControlHandler(moveHandler);
        findViewById(R.id.csair_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.old_layout).setVisibility(View.GONE);
        csair_info_time.setOnClickListener(this);
        // Only the text before the first space of the formatted current time is shown, which is
        // the date portion when the format puts a space between date and time.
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
        // The top margin equals the status bar height, so the title bar is not drawn under the
        // status bar.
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
        // The loading view starts visible on an opaque black background, and its animation runs
        // from the first frame.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setBackgroundColor(Color.parseColor("#FF000000"));
        loadingImage = (ImageView) findViewById(R.id.camera_connection_anim);
        // The loading image background must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        takePicAnimation = findViewById(R.id.take_pic_animatoin);
        reboot_progress_whole_linear = findViewById(R.id.reboot_progress_whole_linear);
        imib_progress_progress = (PlayProgressBar) findViewById(R.id.imib_progress_progress);
        // The progress bar range is 0 to 60.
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
        // The camera function panel is shown from the start.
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
        mCircleTouchView.setCircleOnClickListener(new CircleTouchView.CircleOnClickListener() {
            @Override
            public void OnChoiceDirectionCallBack(boolean up, boolean down, boolean left, boolean right) {
                // With no callback attached, direction changes are dropped and panCtl is left as
                // it is.
                if (mViewCallBack != null) {
                    // Any true direction starts continuous pan in that direction. A diagonal sets
                    // two flags and sends two start commands.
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
                        // Clear the flags only after the stop commands have been sent, or the
                        // checks above would find nothing to stop.
                        panCtl[0] = panCtl[1] = panCtl[2] = panCtl[3] = false;
                    }
                }
            }

            @Override
            public void OnChoiceClickCallBack(boolean up, boolean down, boolean left, boolean right) {
                // A tap sends a single step. Up, down, left and right map to move2 codes 0, 2, 4
                // and 6. Several true flags send several steps, in that order.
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
        // The door-control panel reuses the same button ids as the main panel. Its clicks go to
        // the same listener, which distinguishes them by id.
        db1ControlView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_video_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_listen_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_speak_btn).setOnClickListener(this);
        mTakePanView = (TakePanView) findViewById(R.id.setting_pan_view);
        mTakeRouteView = (TakeRouteView) findViewById(R.id.setting_route_view);
        mTakePresetView = (TakePresetView) findViewById(R.id.setting_preset_view);
        landView = findViewById(R.id.land_layout);
        // Landscape controls are reached through landView because their ids repeat those in the
        // portrait layout. A plain findViewById would return the first match instead.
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
        // The guide overlay is shown only when the guide_hand_show preference is true. A missing
        // key reads as false and hides it.
        if (!MySharedPreferenceUtil.getBoolean(getContext(), "guide_hand_show", false)) {
            guideView.setVisibility(View.GONE);
        }

        recordTimeView.setVisibility(View.GONE);
        // Cruise mode starts selected.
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

        findViewById(R.id.take_speak_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While cancelEcho is true, touches on the speak button are ignored entirely,
                // including the release. A press that began before it was set will not reset
                // isSpeaking here.
                if (!cancelEcho) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Holding the button is push-to-talk. The press time is kept in
                            // touchSpeakBtnTime and the on-screen timer restarts from zero.
                            touchSpeakBtnTime = System.currentTimeMillis();
                            timer.setBase(SystemClock.elapsedRealtime());
                            timer.start();
                            findViewById(R.id.speak_timer).setVisibility(View.VISIBLE);
                            startSpeakTouch();
                            isSpeaking = true;

                            break;
                        case MotionEvent.ACTION_UP:
                        // A touch that leaves the view or is cancelled ends speaking just like a
                        // normal lift, so talk never stays open after the gesture is lost.
                        case MotionEvent.ACTION_OUTSIDE:
                        case MotionEvent.ACTION_CANCEL:
                            // The isSpeaking guard makes a release with no matching press do
                            // nothing. A repeated up or cancel event is therefore harmless.
                            if (isSpeaking) {
                                // The listen icon background must be an AnimationDrawable here, or
                                // the cast throws. It is stopped before being replaced.
                                if (((AnimationDrawable) listenIcon.getBackground()).isRunning()) {
                                    ((AnimationDrawable) listenIcon.getBackground()).stop();
                                }
                                // Resetting the background gives a fresh AnimationDrawable that
                                // can be started again below.
                                listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                                if (mViewCallBack != null) {
                                    // Speaking is turned off first. Listening is then resumed only
                                    // if the listen button is still selected; otherwise the listen
                                    // icon is hidden.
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
                // Returning false leaves the event unconsumed, so the normal click listener on the
                // same button still runs.
                return false;
            }

        });

        // Landscape push-to-talk uses the same release logic as portrait but never starts or shows
        // the speak timer.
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
                // Not consuming the touch lets the landscape button's click listener fire as well.
                return false;
            }

        });
        // The record icon fades in and out every second, repeating forever, for as long as the
        // view exists.
        Animation animation = new AlphaAnimation(0.1f, 1.1f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        recordIcon.startAnimation(animation);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        // The video area uses a 360:640 height-to-width ratio of the screen width, with integer
        // division. For example, a width of 1080 gives 1080 * 360 / 640 = 607 px.
        params.height = AppUtils.getWidth(getContext()) * 360 / 640;
        // The computed height is kept in heightVideo for later use.
        heightVideo = params.height;
        videoView.setLayoutParams(params);

        // Posted to the view's message queue, so this runs after the current setup pass rather
        // than during it. The csair video area then takes half of screenHeight.
        csair_video.post(new Runnable() {

            @Override
            public void run() {
                LinearLayout.LayoutParams paramss = (LinearLayout.LayoutParams) csair_video.getLayoutParams();
                paramss.height = screenHeight / 2;
                csair_video.setLayoutParams(paramss);

            }
        });
        // The download status listener is registered for both cloud buttons, so the portrait and
        // the circle-panel buttons reflect the same status for this device.
        CloudCacheManager.l().setDownLoadStatuesListenner(getContext(), did, yun_btn);
        CloudCacheManager.l().setDownLoadStatuesListenner(getContext(), did, yun_btn1);
        // These steps run last because they rely on views bound above.
        guidePreset(true);
        initLaser();
        initRoute();
        initQuilityTv();
    }

    private Handler moveHandler;

    protected TakePanView mTakePanView;
    protected TakePresetView mTakePresetView;
    protected TakeRouteView mTakeRouteView;
    private ImageView iv_laser_land, iv_laser;
    private ImageView loadingImage, camera_share;


    protected TextView humidityTv, temperatureTv, electriTv;
    protected TextView qulityTV, selectQTV, selectQTV3, selectQTv0, selectQTv1, selectQTv2;
    private RelativeLayout power_layout;
    private RelativeLayout rl_csair_info_cover;
    private TextView play_monile_opetator;
    private RelativeLayout rl_operator;
    private ImageView play_monile_icon;
    private RelativeLayout rl_video_switch, rl_video_switch_vertical;
    private MyCameraPlayVideoSurface videoSurfaceView;
    private MyPanoramaCameraVideoSurface mPanoramaView;
    private MyPictureCameraSurface myPictureCameraSurface;
    private MyCameraPlayVideoSurface csair_video_videoSurface;
    private MyPanoramaCameraVideoSurface csair_video_panorama_surface;
    private MyPictureCameraSurface csair_video_pictures_surface;
    private CircleTouchView mCircleTouchView;

    protected View topView;
    protected View pan_circle_layout, pan_circle_crl_yun_tf;
    protected View environmentView;
    protected View otherCmaerLayout;
    protected View guideView, guideHand;
    protected TextView guideTip;
    private ImageView guideNext;
    /**
     * One flag per direction, in the order up, down, left, right. Each is set when a continuous
     * pan starts, so that on release only the directions actually started get a stop command.
     */
    private boolean[] panCtl = new boolean[4];
    protected View yun_and_sdk_lt;
    protected View shadowTop, shadowBottom;
    protected View videoView;
    protected View cameraFunctionView;
    protected View takeSpeakBtnView;
    private TextView csair_camera_status_tv;
    protected View rziDevLayout;
    protected View loadingView;
    protected TextView cameraStutaTV;
    protected View privacyView;//隐私保护

    protected View recordTimeView;
    protected View recordIcon;
    protected View listenIcon;
    protected Button takePhotoBtn;
    protected Button takeVideoBtn;
    protected Button takeListenBtn;
    protected Button takeSpeakBtn;
    protected Button takeLightBtn;
    protected Button takeSirenBtn;
    protected Button takePanBnt;
    private TextView tv_qvga_super, tv_qvga, tv_vga, tv_lvga;
    protected TextView tv_qvga_super2, tv_qvga2, tv_vga2, tv_lvga2;
    protected View db1ControlView;
    protected TextView titleTv;

    private ImageView sub_icon;

    protected View takePicAnimation;
    protected AnimationDrawable loadingAnimation;
    private TextView imib_progress_tv2;
    private PlayProgressBar imib_progress_progress;
    protected View preset_guide_layout, imib_progress_linear, reboot_progress_whole_linear;
    private RelativeLayout csair_loading_layout;
    private RelativeLayout csair_toast_layout;

    private TextView csair_title_name;
    private ImageView iv_record_icon;//录像灯
    private ImageView camera_power_in;
    protected TextView camera_power;
    protected ScrollView mControlScrollLayout;


    private ImageView tfcard_btn1;

    private boolean isAreadyGetFlightInfo = false;


    protected int heightVideo = 0;

}
