package vstc.CSAIR.mk.cameraplay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import vstc.CSAIR.client.R;
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;

/**
 * Camera live-play screen. All view updates go through mHandler, so callers post MHANDLER_*
 * messages instead of touching the widgets directly, and every case runs on the thread that
 * created the handler.
 */
public class CsairPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    private MyCameraPlayVideoSurface videoSurfaceView;
    protected ScrollView mControlScrollLayout;
    protected View landView;
    protected View topView;
    protected View videoView;
    protected View takeSpeakBtnView;
    protected View environmentView;
    protected TextView cameraStutaTV;
    protected TextView camera_power;
    protected Button takeSpeakBtn, takePanBnt, takeSirenBtn, takeLightBtn;
    protected Button takeListenBtn;
    private TakePanDialog mTakePanDialog;
    protected TakePanView mTakePanView;
    protected TextView qulityTV, tv_qvga2, tv_vga2, tv_lvga2, tv_qvga_super2;
    protected TextView temperatureTv;
    protected TextView humidityTv;
    protected TextView electriTv;
    protected TextView speedTv;
    protected View listenIcon;
    protected View guideView;
    protected View privacyView;
    protected TextView selectQTV;
    private TextView tv_qvga, tv_vga, tv_lvga;
    protected TextView selectQTV3;
    private TextView tv_qvga_super;
    protected AnimationDrawable loadingAnimation;
    protected View loadingView;
    protected View takePicAnimation;
    private Animation flashAnimation;
    protected int is54CameraView = 2;  //2已内藏，3可P/T,4 有可P/T和录音,5可P/T,对讲功能,6 录音,警笛，灯光,7  录音，对讲功能,警笛，灯光
    protected View csair_video;
    private TextView csair_title_name;
    private Button cruiseBtn, picturesBtn, csair_camera_pictures_btn;
    private ImageView yun_btn, tfcard_btn1, yun_btn1, play_monile_icon, camera_share;
    private RelativeLayout rl_operator,csair_shadow_bottom, power_layout;
    private TextView play_monile_opetator;
    protected int selectIndex;
    protected int oldSelectIndex = 0;
    protected int dialogMaginTop = 0;

    protected boolean isVrCameraView = false;

    protected boolean isFullSecreen = false;
    protected boolean isCameraFocusView = false;
        protected boolean isCameraZoomMul = false;
    protected boolean isCameraEnlargeView = false;
    protected boolean isLiving = false;

    public CsairPlayView(Context context) {
        super(context);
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

    @SuppressLint({"HandlerLeak", "NewApi"})
    protected Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Picks which surface is shown: the picture surface or the panorama surface in VR
                // mode, or the plain video surface otherwise. Each pair (the main view and its
                // csair_video_* twin) is switched only when the target is not already shown, so
                // repeated messages do not re-toggle visibility.
                case MHANDLER_MISS_LOADINGVIEW:
                    if (isVrCameraView) {
                        if (isPictureCameraView) {
                            if (!myPictureCameraSurface.isShown()) {
                                mPanoramaView.setVisibility(View.GONE);
                                videoSurfaceView.setVisibility(View.GONE);
                                myPictureCameraSurface.setVisibility(View.VISIBLE);
                                // cruiseBtn and picturesBtn are only shown when fullscreenBtn is
                                // on screen. Otherwise their current visibility is kept.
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
                    mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE, 500);
                    break;
                case MHANDLER_MISS_LOADINGVIEW_GONE:
                    csair_shadow_bottom.setVisibility(View.VISIBLE);
                    if(isPlay()){
                        csairLoadingVisi(false,false);
                        if (!isRecordDisplay()) {
                            csairRecordVisi(true);
                        }
                    }
                    // The first-load work below runs only while loadingView is still shown. Later
                    // GONE messages therefore skip it, and the listen restore, guide, laser and
                    // route setup run once per load.
                    if (loadingView.isShown()) {
                        loadingAnimation.stop();
                        loadingView.setVisibility(View.GONE);
                        cameraStutaTV.setVisibility(View.GONE);
                        isLiving = true;
                        // Records the quality index in effect when playback went live.
                        oldSelectIndex = selectIndex;
                        mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
                        initGuideView();
                        isLoaded = true;
                        panViewCtl();
                        initLaser();
                        initRoute();
                    }

                    break;
                case MHANDLER_UPDATE_CAMERA_STATUS:
                    // Only arg1 == 20 shows the status text. Other values leave cameraStutaTV
                    // unchanged.
                    if (msg.arg1 == 20) {
                        cameraStutaTV.setVisibility(View.VISIBLE);
                        cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
                    }

                    break;
                case MHANDLER_UPDATE_CAMERANAME:
                    LogTools.print("titleTv 1:" + (String) msg.obj);
                    csair_title_name.setText((String) msg.obj);
                    break;
                case MHANDLER_UPDATE_CAMERASPEED:
                    if (speedTv.isShown()) {
                        // The speed text is only updated while speedTv is visible. msg.obj must be
                        // a String; a null becomes the text "nullKB/s".
                        speedTv.setText((String) msg.obj + "KB/s");
                    }
                    break;
                case MHANDLER_UPDATE_BABYVIEW:
                    environmentView.setBackgroundResource(R.color.black);
                    // msg.obj must be a Boolean. A null unboxes with a NullPointerException.
                    environmentView.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.GONE);
                    break;
                case MHANDLER_UPDATE_QULITY_TIP:
                    // The quality tip follows the visible controls: the portrait speed text when
                    // not full screen, or the landscape back button in full screen.
                    boolean isShown2 = false;
                    if (!isFullSecreen) {
                        isShown2 = speedTv.isShown();
                    } else {
                        isShown2 = landView.findViewById(R.id.back_btn_land).isShown();
                    }
                    // The label is shown only for heights of 1080 and up. For example, 1920 and
                    // 1080 display as "1920x1080P". Lower heights hide it with INVISIBLE, which
                    // keeps its layout space.
                    if (mVideoQulityHeight >= 1080 && isShown2) {
                        qulityTV.setVisibility(View.VISIBLE);
                    } else {
                        qulityTV.setVisibility(View.INVISIBLE);
                    }
                    if (mVideoQulityHeight >= 1080) {
                        qulityTV.setText(mVideoQulity + "x" + mVideoQulityHeight + "P");
                    }
                    break;
                case MHANDLER_UPDATE_CONTROL_SCOLLVIEW:
                    mControlScrollLayout.smoothScrollTo(0, 0);
                    break;
                case MHANDLER_UPDATE_ENVIROMENT_TIP:
                    // The map keys are fixed: 1 is temperature, 2 humidity, 3 electricity as a
                    // numeric String, and 4 an Integer. Key 3 is parsed with Integer.valueOf, so a
                    // non-numeric or missing value throws.
                    HashMap<Integer, Object> tipMsgMap = (HashMap<Integer, Object>) msg.obj;
                    temperatureTv.setText(tipMsgMap.get(1) + "°C");
                    humidityTv.setText((String) tipMsgMap.get(2));
                    electriTv.setText((String) tipMsgMap.get(3));
                    setBabyIcon(Integer.valueOf((String) tipMsgMap.get(3)), (Integer) tipMsgMap.get(4));

                    break;
                case MHANDLER_UPDATE_QUILITY_TV:
                    // arg1 selects the quality: 100 is qvga_super (only when isSupper), 1 is qvga,
                    // 4 is lvga, and any other value falls back to vga. Both label sets (tv_* and
                    // tv_*2) are kept in step, and qvgaSwitch records the choice.
                    int currentPixel = msg.arg1;
                    // The "ACEL" oemid hides the qvga option when super quality is available. This
                    // is compared case-insensitively, and a null oemid is skipped.
                    if (oemid != null && oemid.toUpperCase().equals("ACEL") && isSupper) {
                        tv_qvga.setVisibility(View.GONE);
                        tv_qvga2.setVisibility(View.GONE);
                    }
                    if (isSupper) {
                        tv_qvga_super.setVisibility(View.VISIBLE);
                        tv_qvga_super2.setVisibility(View.VISIBLE);
                        if (currentPixel == 100) {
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
                        } else if (currentPixel == 1) {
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
                        } else if (currentPixel == 4) {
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
                    } else {
                        // Without super support, the super option is hidden and a value of 100
                        // falls through to vga.
                        tv_qvga_super.setVisibility(View.GONE);
                        tv_qvga_super2.setVisibility(View.GONE);
                        if (currentPixel == 1) {
                            tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                            tv_vga.setTextColor(getResources().getColor(R.color.white));
                            tv_lvga.setTextColor(getResources().getColor(R.color.white));
                            selectQTV.setText(getResources().getString(com.common.R.string.qvga));

                            tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                            tv_vga2.setTextColor(getResources().getColor(R.color.white));
                            tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                            selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
                            qvgaSwitch = QVGA_SWITCH.qvga;
                        } else if (currentPixel == 4) {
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

                    LogTools.debug("csair", "Livestream：mHandler MHANDLER_UPDATE_QUILITY_TV -------video---------isSupper=" + isSupper + ", mPixelCurrent=" + mPixelCurrent + ", qvgaSwitch=" + String.valueOf(qvgaSwitch));

                    break;
                case MHANDLER_UPDATE_VIDEOSIZE:
                    //设置控制按钮的位置
                    if (dialogMaginTop < 100) {
                        dialogMaginTop = videoView.getHeight() + topView.getBottom();
                    }
                    LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) videoView.getLayoutParams();
                    // arg2 is the wanted video height in px. If it is 0 or less and not full
                    // screen, a default is used: a 640:360 ratio of the screen width (1080 px wide
                    // gives 607), or half the screen height in VR mode.
                    if (msg.arg2 <= 0 && !isFullSecreen) {
                        if (!isVrCameraView) {//非vr模式
                            msg.arg2 = AppUtils.getWidth(getContext()) * 360 / 640;
                        } else {
                            msg.arg2 = screenHeight / 2;
                        }
                    }
                    layoutParams.height = msg.arg2;
                    mVideoHeight = msg.arg2;
                    videoView.setLayoutParams(layoutParams);

                    //------------------设置csair_video大小
                    if (dialogMaginTop < 100) {
                        dialogMaginTop = csair_video.getHeight() + topView.getBottom();
                    }
                    LinearLayout.LayoutParams layoutParams1 = (android.widget.LinearLayout.LayoutParams) csair_video.getLayoutParams();
                    // csair_video always takes half the screen height, whatever arg2 is.
                    layoutParams1.height = screenHeight / 2;
                    csair_video.setLayoutParams(layoutParams1);

                    // Clears the placeholder background set by MHANDLER_UPDATE_OLCCAMERA_VIEW once
                    // a real size is known.
                    videoSurfaceView.setBackgroundDrawable(null);
                    csair_video_videoSurface.setBackgroundDrawable(null);
                    mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
                    break;
                case MHANDLER_CREATE_PWDDIALOG:
                    findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
                    createPedDialog();
                    break;
                case MHANDLER_UPDATE_54CAMELAYOUT:
                    // Light and siren start hidden, and only the capability branches 1, 6 and 7
                    // show them again.
                    takeLightBtn.setVisibility(GONE);
                    takeSirenBtn.setVisibility(GONE);
                    // Each branch sets isPan and then calls panViewCtl so the pan control follows
                    // the flag. Any value not listed shows speak and listen without pan.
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
                        if (isVrCameraView) {
                            takePanBnt.setVisibility(GONE);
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
                    break;
                case MHANDLER_UPDATE_TAKEPIC_ANIMA:
                    takePicAnimation.setVisibility(View.VISIBLE);
                    if (flashAnimation == null) {
                        // Built once and reused. It fades from 0.0 to 0.5 alpha over 500 ms
                        // without repeating, and the listener receives takePicAnimation.
                        flashAnimation = new AlphaAnimation(0.0f, 0.5f);
                        flashAnimation.setAnimationListener(new animationLinstenr(takePicAnimation));
                        flashAnimation.setDuration(500);
                        flashAnimation.setRepeatCount(0);
                    }
                    takePicAnimation.startAnimation(flashAnimation);
                    break;
                case MHANDLER_CLOSE_34CONTROL:
                    mViewCallBack.controlC34(msg.arg1, msg.arg2);
                    break;
                case MHANDLER_CLOSE_34CONTROL_VIEW:
                    // The C34 bar is shown when any of focus, enlarge or multi-zoom is available.
                    // Multi-zoom uses the *_new layouts, and the others use the *_old layouts.
                    landView.findViewById(R.id.c34_control).setVisibility(isCameraFocusView || isCameraEnlargeView || isCameraZoomMul ? View.VISIBLE : View.GONE);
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
                    if (zoomMulCmd == 24) {
                            zoomMultiple = ZOOM_MULTIPLE.fourMul;
                            ((ImageView) landView.findViewById(R.id.zoom4_icon)).setImageResource(R.drawable.zoom_4x_down);
                        } else if (zoomMulCmd == 23) {
                            zoomMultiple = ZOOM_MULTIPLE.threeMul;
                            ((ImageView) landView.findViewById(R.id.zoom3_icon)).setImageResource(R.drawable.zoom_3x_down);
                        } else if (zoomMulCmd == 22) {
                            zoomMultiple = ZOOM_MULTIPLE.twoMul;
                            ((ImageView) landView.findViewById(R.id.zoom2_icon)).setImageResource(R.drawable.zoom_2x_down);
                        } else if (zoomMulCmd == 21) {
                            zoomMultiple = ZOOM_MULTIPLE.oneMul;
                            ((ImageView) landView.findViewById(R.id.zoom1_icon)).setImageResource(R.drawable.zoom_1x_down);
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
                    break;
                case MHANDLER_UPDATE_OLCCAMERA_VIEW:
                    videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
                    csair_video_videoSurface.setBackgroundDrawable((Drawable) msg.obj);
                    break;
                case MHANDLER_ATUO_HIND_TIP:
                    showVideoViewTips(false);
                    break;
                case MHANDLER_UPDATE_VIEW_STATUS:
                    // Restarts listening after load, but only if the listen button is visible and
                    // was left selected.
                    if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
                        listenIcon.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) listenIcon.getBackground()).start();
                        mViewCallBack.takeListen(true);
                    }
                    break;
                case MHANDLER_UPDATE_VIEW_LISTEN_STATUS:
                    if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
                        listenIcon.setVisibility(View.VISIBLE);
                        // Unlike MHANDLER_UPDATE_VIEW_STATUS, this ignores a failed background
                        // cast or start, so the listen callback is still sent.
                        try {
                            ((AnimationDrawable) listenIcon.getBackground()).start();
                        } catch (Exception e) {
                        }
                        mViewCallBack.takeListen(true);
                    }
                    break;
                case MHANDLER_UPDATE_PANDIALOG:
                    if (mTakePanDialog != null && mTakePanDialog.isShowing()) {
                        mTakePanDialog.notifyDataSetChanged();
                    }
                    if (mTakePanView != null && mTakePanView.isShown()) {
                        mTakePanView.notifyDataSetChanged();
                    }
                    // The preset view is refreshed even when neither pan dialog nor pan view is
                    // showing.
                    updatePresetView(did);
                    break;
                case MHANDLER_UPDATE_PWDDIALOG:
                    showWrongPwdDialog((Boolean) msg.obj);
                    break;
                case MHANDLER_UPDATE_PRIVACY_VIEW_STATUS: {
                    // msg.obj must be a non-null Boolean. The cover is always painted opaque
                    // black.
                    isShowPrivacy = (boolean) msg.obj;
                    privacyView.setVisibility(isShowPrivacy ? View.VISIBLE : View.GONE);
                    privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
                    break;
                }
                case MHANDLER_UPDATE_POWER_VIEW_STATUS: {
                    // The battery is only shown for power cameras with a value from 0 to 100. The
                    // starting value -1 keeps it hidden. Charging (powerStatus 1) uses the
                    // powerIcon set, and any other status uses powerIconNo.
                    if (isPower && powerValue >= 0 && powerValue <= 100) {
                        power_layout.setVisibility(View.VISIBLE);
                        if (powerStatus == 1) {//正在充电
                            camera_power_in.setVisibility(View.VISIBLE);
                            // Five buckets of 20 each: 0–20 uses index 0, 21–40 index 1, and so on
                            // up to 81–100 at index 4. For example, 55 uses index 2.
                            if (powerValue >= 0 && powerValue <= 20) {
                                Drawable star = getResources().getDrawable(powerIcon[0]);
                                camera_power.setCompoundDrawablesWithIntrinsicBounds(star, null, null, null);
                            } else if (powerValue >= 21 && powerValue <= 40) {
                                Drawable star = getResources().getDrawable(powerIcon[1]);
                                camera_power.setCompoundDrawablesWithIntrinsicBounds(star, null, null, null);
                            } else if (powerValue >= 41 && powerValue <= 60) {
                                Drawable star = getResources().getDrawable(powerIcon[2]);
                                camera_power.setCompoundDrawablesWithIntrinsicBounds(star, null, null, null);
                            } else if (powerValue >= 61 && powerValue <= 80) {
                                Drawable star = getResources().getDrawable(powerIcon[3]);
                                camera_power.setCompoundDrawablesWithIntrinsicBounds(star, null, null, null);
                            } else if (powerValue >= 81 && powerValue <= 100) {
                                Drawable star = getResources().getDrawable(powerIcon[4]);
                                camera_power.setCompoundDrawablesWithIntrinsicBounds(star, null, null, null);
                            }
                            camera_power.setText(" " + powerValue + "%");
                        } else {
                            camera_power_in.setVisibility(View.GONE);
                            if (powerValue >= 0 && powerValue <= 20) {
                                Drawable star = getResources().getDrawable(powerIconNo[0]);
                                camera_power.setCompoundDrawablesWithIntrinsicBounds(star, null, null, null);
                            } else if (powerValue >= 21 && powerValue <= 40) {
                                Drawable star = getResources().getDrawable(powerIconNo[1]);
                                camera_power.setCompoundDrawablesWithIntrinsicBounds(star, null, null, null);
                            } else if (powerValue >= 41 && powerValue <= 60) {
                                Drawable star = getResources().getDrawable(powerIconNo[2]);
                                camera_power.setCompoundDrawablesWithIntrinsicBounds(star, null, null, null);
                            } else if (powerValue >= 61 && powerValue <= 80) {
                                Drawable star = getResources().getDrawable(powerIconNo[3]);
                                camera_power.setCompoundDrawablesWithIntrinsicBounds(star, null, null, null);
                            } else if (powerValue >= 81 && powerValue <= 100) {
                                Drawable star = getResources().getDrawable(powerIconNo[4]);
                                camera_power.setCompoundDrawablesWithIntrinsicBounds(star, null, null, null);
                            }
                            camera_power.setText(" " + powerValue + "%");
                        }
                    }
                    break;
                }
                case MHANDLER_UPDATE_PRIVACY_VIEW: {
                    if (!isC64sView) {
                        privacyView.setVisibility(View.GONE);
                    }
                    break;
                }
                case MHANDLER_UPDATE_HRON_VIEW: {
                    takeSpeakBtn.setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    takeSpeakBtnView.setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    break;
                }
                case MHANDLER_UPDATE_MIC_VIEW: {
                    takeListenBtn.setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    // A type 4 camera drops to type 2 (nothing built in) once both listen and
                    // speak are hidden, and its guide is hidden with it.
                    if (is54CameraView == 4) { //可P/T和录音
                        if (takeListenBtn.getVisibility() == View.GONE && takeSpeakBtn.getVisibility() == View.GONE) {
                            is54CameraView = 2;
                            guideView.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case MHANDLER_UPDATE_TFCARD_VIEW: {
                    findViewById(R.id.tfcard_btn).setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    // The second TF card entry is left alone when pushVideoType is set.
                    if (!pushVideoType) {
                        tfcard_btn1.setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    }
                    break;
                }
                case MHANDLER_UPDATE_YUN_VIEW: {
                    findViewById(R.id.yun_btn).setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    if (!pushVideoType) {
                        yun_btn1.setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    }
                    if (findViewById(R.id.tfcard_btn).getVisibility() == View.GONE && findViewById(R.id.yun_btn).getVisibility() == View.GONE) {
                    }
                    break;
                }
                case MHANDLER_UPDATE_SPEAK_BUTTON_IC: {
                    // cancelEcho selects the speak icon, with one drawable for echo cancel and
                    // another for the overlay mode.
                    Drawable goodIc = (cancelEcho) ? getResources().getDrawable(R.drawable.cameraplay_speak) : getResources().getDrawable(R.drawable.cameraplay_speak_type2);
                    ((Button) findViewById(R.id.take_speak_btn)).setCompoundDrawablesWithIntrinsicBounds(null, goodIc, null, null);
                    break;
                }
                case MHANDLER_UPDATE_LIGHT_VIEW: {
                    // This only ever hides the light button. The caller can't use it to show it
                    // again; MHANDLER_UPDATE_LIGHT does that.
                    if (takeLightBtn.getVisibility() == View.VISIBLE && !(boolean) msg.obj) {
                        takeLightBtn.setVisibility(View.GONE);
                    }
                    break;
                }
                case MHANDLER_UPDATE_LASER_BUTTON:
                    initLaser();
                    if (mTakePanView.isShown()) {
                        mTakePanView.setOpenLaser(isOpenLaser);
                    }
                    break;
                case MHANDLER_UPDATE_LASER_INIT:
                    panViewCtl();
                    initLaser();
                    initRoute();
                    break;
                case MHANDLER_UPDATE_SHARE_CAMERA:
                    camera_share.setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    break;
                case MHANDLER_UPDATE_HUMAN:
                    if (speedTv.isShown()) {
                        showHuman(true);
                    }
                    break;
                case MHANDLER_UPDATE_LIGHT:
                    takeLightBtn.setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    break;
                case MHANDLER_UPDATE_SIREN:
                    takeSirenBtn.setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    break;
                case MHANDLER_UPDATE_CIRCLE_PAN:
                    panViewCtl();
                    break;
                case MHANDLER_UPDATE_SINGLE:
                        // This returns rather than breaks, so nothing else in handleMessage runs
                        // for this message.
                        if (play_monile_icon == null || play_monile_opetator == null) {
                            return;
                        }
                        if(rl_operator!=null){
                            rl_operator.setVisibility(View.VISIBLE);
                        }
                        // signl takes the values "0" to "5" for the bar icons, and any other value
                        // shows the 0 icon. An unmatched operator code leaves the old text in
                        // place.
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
                    break;
                case MHANDLER_UPDATE_C61SRENDER:
                    // Forces the pictures button to selected, so the renderer is always set to
                    // draw type 4 here.
                    if(csair_camera_pictures_btn!=null){
                        csair_camera_pictures_btn.setSelected(true);
                        mFisheyeC61SRenderer.SetDrawViewType(csair_camera_pictures_btn.isSelected() ? 4 : 0);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };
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
    private ImageView camera_power_in, fullscreenBtn;
    protected int mVideoHeight;
    protected int mVideoQulity;
    protected int mVideoQulityHeight;
    protected boolean isPictureCameraView = false;
    protected boolean cancelEcho = false;        //true 消除回音     false为叠加回音
    protected boolean isC64sView = false;
    protected boolean isPower = false;
    private String did;
    protected boolean isShowPrivacy = false;      //true显示，false 不显示
    protected boolean isOpenLaser = false;       //true打开，false 关闭
    protected boolean isSupper = false;
    protected boolean mPixelCurrent = false;
    private String oemid = "";
    private int powerValue = -1;
    private int powerStatus = -1;//是否正在充电0：否，1：是
    /**
     * Must be set before MHANDLER_CLOSE_34CONTROL_VIEW is handled for the right 4x to 1x icon to
     * show as pressed.
     */
    private int zoomMulCmd = -1;//分辨率放大倍率，21：1x, 22：2x, 23：3x, 24：4x
    protected int heightSpeakDialog;
    protected boolean isPan = false;
    protected boolean pushVideoType = false;
    private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;
    private int[] powerIconNo = new int[]{R.drawable.power1, R.drawable.power2, R.drawable.power3, R.drawable.power4, R.drawable.power5};
    private int[] powerIcon = new int[]{R.drawable.power_in1, R.drawable.power_in2, R.drawable.power_in3, R.drawable.power_in4, R.drawable.power_in5};
    private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
    private String signl = "0";    //信号强弱
    private String operator = "1";  //移动联通电信
    private boolean isPlay = false;
    Context context;
    private MyCameraPlayVideoSurface csair_video_videoSurface;
    private MyPanoramaCameraVideoSurface csair_video_panorama_surface;
    private MyPictureCameraSurface myPictureCameraSurface;
    private MyPictureCameraSurface csair_video_pictures_surface;
    private MyPanoramaCameraVideoSurface mPanoramaView;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    protected ICameraPlayViewCallBack mViewCallBack;
}
