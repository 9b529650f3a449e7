package vstc.CSAIR.mk.cameraplay.view;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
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
import java.util.Timer;
import vstc.CSAIR.client.R;
import vstc.CSAIR.fisheye.FisheyeC61SRenderer;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;

public class CsairPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener
        , TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    /**
     * The zoom multiple starts at "no" and changes only when the landscape control message sees a
     * zoomMulCmd from 21 to 24.
     */
    private CsairPlayView.ZOOM_MULTIPLE zoomMultiple = CsairPlayView.ZOOM_MULTIPLE.no;

    /**
     * Five icons, one per 20-percent band of the battery level, drawn when not charging. powerIcon
     * holds the same bands for charging. Both arrays must keep five entries, because the power
     * case indexes 0 to 4.
     */
    private int[] powerIconNo = {R.drawable.power1, R.drawable.power2, R.drawable.power3, R.drawable.power4, R.drawable.power5};
    private int[] powerIcon = {R.drawable.power_in1, R.drawable.power_in2, R.drawable.power_in3, R.drawable.power_in4, R.drawable.power_in5};

    private CsairPlayView.QVGA_SWITCH qvgaSwitch = CsairPlayView.QVGA_SWITCH.no;
    /**
     * 厂商id
     */
    private String oemid = "";
    private String did;
    private TakePanDialog mTakePanDialog;

    protected ICameraPlayViewCallBack mViewCallBack;
    protected View loadingView;
    protected View landView;
    protected View videoView;
    protected View csair_video;
    protected View topView;
    protected View guideView;
    protected View environmentView;
    protected View privacyView;
    protected ScrollView mControlScrollLayout;
    protected TextView speedTv;
    protected TextView qulityTV;
    protected TextView temperatureTv;
    protected TextView humidityTv;
    protected TextView electriTv;
    protected int mVideoHeight;
    protected int mVideoQulity;
    protected int mVideoQulityHeight;
    private MyCameraPlayVideoSurface videoSurfaceView;
    private MyCameraPlayVideoSurface csair_video_videoSurface;
    private MyPanoramaCameraVideoSurface csair_video_panorama_surface;
    private MyPictureCameraSurface csair_video_pictures_surface;
    private MyPanoramaCameraVideoSurface mPanoramaView;//全景id
    private MyPictureCameraSurface myPictureCameraSurface;//多画面id
    private FisheyeC61SRenderer mFisheyeC61SRenderer;
    private TextView csair_title_name;
    private RelativeLayout csair_shadow_bottom;
    private Button csair_camera_pictures_btn;
    private ImageView tfcard_btn1;
    private ImageView yun_btn;
    private ImageView yun_btn1;

    protected AnimationDrawable loadingAnimation;
    /**
     * is54CameraView starts at 2, which is the layout that hides all audio and PTZ controls.
     */
    protected int is54CameraView = 2;
    protected int selectIndex;
    protected int oldSelectIndex = 0;
    protected int dialogMaginTop = 0;
    protected boolean isVrCameraView = false;
    protected boolean isFullSecreen = false;
    protected boolean isCameraFocusView = false;//true 支持，false 不支持
    protected boolean isCameraZoomMul = false;
    protected boolean isCameraEnlargeView = false; //true 支持，false 不支持
    protected TextView cameraStutaTV;
    protected TakePanView mTakePanView;
    protected boolean isLiving = false;
    protected boolean isPictureCameraView = false;
    protected View takeSpeakBtnView;//上边框
    protected boolean cancelEcho = false; //true 消除//false不消除
    protected Button takeSpeakBtn;
    protected Button takeListenBtn;
    protected Button takePanBnt;
    protected Button takeSirenBtn;
    protected Button takeLightBtn;
    //C34s视频大小更改
    protected TextView selectQTV;
    protected TextView selectQTV3;
    private TextView tv_qvga;
    private TextView tv_vga;
    private TextView tv_lvga;
    private TextView tv_qvga_super;
    protected TextView tv_qvga2;
    protected TextView tv_vga2;
    protected TextView tv_lvga2;
    protected TextView tv_qvga_super2;
    protected View takePicAnimation;

    protected View listenIcon;
    protected boolean isC64sView = false;
    protected boolean isPower = false;
    protected boolean isShowPrivacy = false;
    protected boolean isOpenLaser = false;
    protected boolean isSupper = false;
    protected boolean mPixelCurrent = false;
    protected TextView camera_power;
    private ImageView camera_power_in;
    private ImageView camera_share;
    private RelativeLayout power_layout;
    /**
     * -1 means no power level has been received yet. The power case ignores any value outside 0 to
     * 100.
     */
    private int powerValue = -1;
    private int powerStatus = -1;
    private int zoomMulCmd = -1;
    private RelativeLayout rl_operator;
    protected boolean isPan = false;
    protected boolean pushVideoType = false;
    private Button cruiseBtn, picturesBtn;
    private ImageView fullscreenBtn;
    private TextView play_monile_opetator;
    private ImageView play_monile_icon;
    private Animation flashAnimation;
    Context context;

    private boolean isPlay = false;

    /**
     * signl holds a digit string from "0" to "5" used to pick the signal icon. operator holds an
     * operator code string.
     */
    private String signl = "0";
    private String operator = "1";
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

    public CsairPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The message codes from here on are assigned in this constructor, not declared as final
        // constants in this class. The switch below therefore matches them with the literals 13 to
        // 43, and each literal must stay equal to the value assigned here. Changing a value in
        // only one place silently stops that message from being handled.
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
        // Every UI update for this view goes through this Handler, so view changes happen on the
        // thread that owns it. The Handler is created with no Looper argument, so it binds to the
        // looper of the thread running the constructor. Each case casts msg.obj to the type its
        // sender is expected to supply. A missing or wrongly typed obj throws a
        // NullPointerException or ClassCastException here, on the handler thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MHANDLER_MISS_LOADINGVIEW: {
                        // Exactly one of the three surfaces is left visible in each container:
                        // panorama, multi-picture or plain video. The isShown() guards skip the
                        // change when the wanted surface is already showing. isShown() is also
                        // false when a parent is hidden, though, so in that case the change is
                        // applied anyway.
                        if (isVrCameraView) {
                            if (isPictureCameraView) {
                                if (!myPictureCameraSurface.isShown()) {
                                    mPanoramaView.setVisibility(View.GONE);
                                    videoSurfaceView.setVisibility(View.GONE);
                                    myPictureCameraSurface.setVisibility(View.VISIBLE);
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
                        //延迟关闭loading
                        mHandler.sendEmptyMessageDelayed(39, 500);
                    }
                    break;
                    case MHANDLER_UPDATE_CAMERANAME: {
                        LogTools.print("titleTv 1:" + (String) msg.obj);
                        csair_title_name.setText((String) msg.obj);
                    }
                    break;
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
                    case MHANDLER_UPDATE_QULITY_TIP: {
                        // In portrait, "showing" means the speed text is visible. In landscape, it
                        // means the landscape back button is visible.
                        boolean isShowing = !isFullSecreen ? speedTv.isShown() : landView.findViewById(R.id.back_btn_land).isShown();
                        // The resolution badge appears only for heights of 1080 and above, and
                        // only while the overlay is showing; otherwise it becomes INVISIBLE and
                        // still takes up space. Its text is set only at 1080 and above, so a lower
                        // height leaves the previous text in place. For example, mVideoQulity 1920
                        // with mVideoQulityHeight 1080 reads "1920x1080P".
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
                    case MHANDLER_UPDATE_ENVIROMENT_TIP: {
                        // The map is keyed 1 to 4, and key 1 may be any object, because it is only
                        // concatenated. Keys 2 and 3 must be Strings, and key 3 must also parse as
                        // an integer. Key 4 must be an Integer. A missing key 3 throws a
                        // NumberFormatException, and a missing key 4 throws a NullPointerException
                        // on unboxing.
                        HashMap<Integer, Object> tempMap = (HashMap<Integer, Object>) msg.obj;
                        temperatureTv.setText(tempMap.get(1) + "°C");
                        humidityTv.setText((String) tempMap.get(2));
                        electriTv.setText((String) tempMap.get(3));
                        setBabyIcon(Integer.valueOf((String) tempMap.get(3)), (Integer) tempMap.get(4));
                    }
                    break;
                    case MHANDLER_UPDATE_QUILITY_TV: {
                        // arg1 selects the stream label. 100 is the super option and is honoured
                        // only when isSupper is true. 1 and 4 map to the qvga and lvga labels.
                        // Every other value, including 0, falls back to vga. The selected label
                        // uses the theme colour, and the rest are painted white.
                        int pixel = msg.arg1;
                        // The uppercase comparison means any casing of this oemid matches. In
                        // super mode this hides both qvga entries, while the code below can still
                        // highlight them and set qvgaSwitch to qvga.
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
                    case MHANDLER_UPDATE_VIDEOSIZE: {
                        // dialogMaginTop is cached the first time it reaches 100 or more and is
                        // not recomputed after that. Before layout, getHeight() and getBottom()
                        // return 0, so the value stays below 100 and the next message tries again.
                        if (dialogMaginTop < 100) {
                            dialogMaginTop = videoView.getHeight() + topView.getBottom();
                        }
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) videoView.getLayoutParams();
                        // An arg2 of zero or less means the sender gave no height. In portrait, a
                        // default is then derived: a normal camera gets 640:360 of the screen
                        // width, for example 1080 * 360 / 640 = 607 px. A VR camera gets half the
                        // screen height instead. In full screen, arg2 is used as given, even when
                        // it is zero or negative.
                        if (msg.arg2 <= 0 && !isFullSecreen) {
                            if (!isVrCameraView) {
                                msg.arg2 = AppUtils.getWidth(getContext()) * 360 / 640;
                            } else {
                                msg.arg2 = screenHeight / 2;
                            }
                        }
                        param.height = msg.arg2;
                        mVideoHeight = msg.arg2;
                        videoView.setLayoutParams(param);

                        if (dialogMaginTop < 100) {
                            dialogMaginTop = csair_video.getHeight() + topView.getBottom();
                        }
                        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) csair_video.getLayoutParams();
                        // The second video container always takes half the screen height, whatever
                        // arg2 says. For example, a screen 1920 px high gives 960 px.
                        param2.height = screenHeight / 2;
                        csair_video.setLayoutParams(param2);
                        videoSurfaceView.setBackgroundDrawable(null);
                        csair_video_videoSurface.setBackgroundDrawable(null);
                        // The layout has just changed size, so the control strip is scrolled back
                        // to its top edge through the same queue. The scroll therefore runs after
                        // this size update.
                        mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
                    }
                    break;
                    case MHANDLER_UPDATE_54CAMELAYOUT: {
                        takeLightBtn.setVisibility(View.GONE);
                        takeSirenBtn.setVisibility(View.GONE);
                        // is54CameraView picks a button set, and each branch sets isPan before
                        // calling panViewCtl(), so the PTZ views follow the new value. The light
                        // and siren buttons are hidden first and then turned back on only by the
                        // branches 6, 7 and 1. Value 2 hides every control and the guide. Any
                        // value not listed, including 4, shows speak and listen and turns off PTZ.
                        if (is54CameraView == 2) {
                            takePanBnt.setVisibility(View.GONE);
                            isPan = false;
                            panViewCtl();
                            takeSpeakBtn.setVisibility(View.GONE);
                            takeSpeakBtnView.setVisibility(View.GONE);
                            takeListenBtn.setVisibility(View.GONE);
                            guideView.setVisibility(View.GONE);
                        } else if (is54CameraView == 5) {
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
                    }
                    break;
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
                    case MHANDLER_UPDATE_TAKEPIC_ANIMA: {
                        takePicAnimation.setVisibility(View.VISIBLE);
                        // The flash animation is built once and reused. It fades from transparent
                        // to half opacity over 500 ms and does not repeat.
                        if (flashAnimation == null) {
                            flashAnimation = new AlphaAnimation(0, 0.5f);
                            flashAnimation.setAnimationListener(new animationLinstenr(takePicAnimation));
                            flashAnimation.setDuration(500);
                            flashAnimation.setRepeatCount(0);
                        }
                        takePicAnimation.startAnimation(flashAnimation);
                    }
                    break;
                    case 14: { // MHANDLER_CREATE_PWDDIALOG
                        // The horizontal control strip is stretched to at least this view's width
                        // before the dialog is created. getWidth() is still 0 if this view has not
                        // been laid out yet.
                        findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
                        createPedDialog();
                    }
                    break;
                    case 15: { // MHANDLER_CLOSE_34CONTROL
                        mViewCallBack.controlC34(msg.arg1, msg.arg2);
                    }
                    break;
                    case 16: { // MHANDLER_CLOSE_34CONTROL_VIEW
                        // The whole landscape control bar is shown if focus, enlarge or zoom
                        // multiples are supported. With zoom multiples, the "new" left and right
                        // groups are used. Without them, the "old" groups are used instead.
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
                    case 17: { // MHANDLER_UPDATE_OLCCAMERA_VIEW
                        videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
                        csair_video_videoSurface.setBackgroundDrawable((Drawable) msg.obj);
                    }
                    break;
                    case 18: { // MHANDLER_ATUO_HIND_TIP
                        showVideoViewTips(false);
                    }
                    break;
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
                    case 40: { // MHANDLER_UPDATE_CAMERA_STATUS
                        // Only status 20 is acted on. The status text is not hidden for any other
                        // value here; it is hidden when the loading view goes away.
                        if (msg.arg1 == 20) {
                            cameraStutaTV.setVisibility(View.VISIBLE);
                            cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
                        }
                    }
                    break;
                    case 22: { // MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
                        isShowPrivacy = (boolean) msg.obj;
                        privacyView.setVisibility(isShowPrivacy ? View.VISIBLE : View.GONE);
                        // The cover is filled with opaque black each time, whatever the
                        // visibility.
                        privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
                    }
                    break;
                    case 24: { // MHANDLER_UPDATE_PRIVACY_VIEW
                        // This case can only hide the privacy cover, and it does so only when the
                        // camera is not of the 64s kind.
                        if (!isC64sView) {
                            privacyView.setVisibility(View.GONE);
                        }
                    }
                    break;
                    case 25: { // MHANDLER_UPDATE_HRON_VIEW
                        takeSpeakBtn.setVisibility(((boolean) (Boolean) msg.obj)
                                ? View.VISIBLE : View.GONE);
                        takeSpeakBtnView.setVisibility(((boolean) (Boolean) msg.obj)
                                ? View.VISIBLE : View.GONE);
                    }
                    break;
                    case 29: { // MHANDLER_UPDATE_SPEAK_BUTTON_IC
                        // The speak icon reflects cancelEcho: one drawable is used when echo
                        // cancellation is on, and the other when it is off.
                        Drawable img_on = cancelEcho == true ? getResources().getDrawable(
                                R.drawable.cameraplay_speak)
                                : getResources().getDrawable(
                                R.drawable.cameraplay_speak_type2);
                        ((Button) findViewById(R.id.take_speak_btn)).setCompoundDrawablesWithIntrinsicBounds(null, img_on, null, null);
                    }
                    break;
                    case 26: { // MHANDLER_UPDATE_MIC_VIEW
                        takeListenBtn.setVisibility(((boolean) (Boolean) msg.obj) ? View.VISIBLE : View.GONE);

                        // If layout 4 ends up with both speak and listen hidden, it falls back to
                        // layout 2 and the guide is hidden. Later layout messages then treat this
                        // camera as the no-audio layout.
                        if (is54CameraView == 4
                                && takeListenBtn.getVisibility() == View.GONE
                                && takeSpeakBtn.getVisibility() == View.GONE) {
                            is54CameraView = 2;
                            guideView.setVisibility(View.GONE);
                        }
                    }
                    break;
                    case 27: { // MHANDLER_UPDATE_TFCARD_VIEW
                        findViewById(R.id.tfcard_btn).setVisibility(((boolean) (Boolean) msg.obj) ? View.VISIBLE
                                : View.GONE);
                        // The second TF card and cloud buttons follow the flag only when
                        // pushVideoType is false. Otherwise, their visibility is left untouched.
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
                    case 23: { // MHANDLER_UPDATE_POWER_VIEW_STATUS
                        // The power badge is updated only when power display is on and the level
                        // lies in 0 to 100. The initial -1, or any value out of range, leaves the
                        // badge untouched and does not hide it. The level is split into bands of
                        // about 20: 0-20, 21-40, 41-60, 61-80 and 81-100. Each band picks the
                        // matching icon, from the charging set when powerStatus is 1 and from the
                        // plain set otherwise. For example, 55 picks index 2 and reads " 55%".
                        if (isPower && powerValue >= 0 && powerValue <= 100) {
                            power_layout.setVisibility(View.VISIBLE);
                            if (powerStatus == 1) {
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
                    case 30: { // MHANDLER_UPDATE_LIGHT_VIEW
                        if (takeLightBtn.getVisibility() == View.VISIBLE) {
                            // This case can only hide the light button, never show it. Case 37 is
                            // the one that can show it.
                            if (!(boolean) msg.obj) {
                                takeLightBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                    case 31: { // MHANDLER_UPDATE_LASER_BUTTON
                        initLaser();
                        // mTakePanView is dereferenced without a null check here. The laser state
                        // is pushed to it only while it is shown on screen.
                        if (mTakePanView.isShown()) {
                            mTakePanView.setOpenLaser(isOpenLaser);
                        }
                    }
                    break;
                    case 35: { // MHANDLER_UPDATE_CIRCLE_PAN, 环绕
                        panViewCtl();
                    }
                    break;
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
                        // While playback is on, the csair loading overlay is dropped and recording
                        // is made visible. This happens before, and independently of, the check on
                        // loadingView below.
                        if (isPlay()) {
                            csairLoadingVisi(false, false);
                            if (!isRecordDisplay()) {
                                csairRecordVisi(true);
                            }
                        }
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
                            // operator codes "1", "2", "3" and "99" each select an operator string
                            // resource. Any other code leaves the previous text in place.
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
                    case 43: { // MHANDLER_UPDATE_C61SRENDER
                        // The button is forced into the selected state before the render type is
                        // set, so the expression always passes 4.
                        if (csair_camera_pictures_btn != null) {
                            csair_camera_pictures_btn.setSelected(true);
                            mFisheyeC61SRenderer.SetDrawViewType(!csair_camera_pictures_btn.isSelected() ? 0 : 4);
                        }
                    }
                    break;
                }
            }
        };
        // These inherited flags and counters are reset after the handler exists. SEARCHTIMES
        // starts at 0 against a limit of 60, and clickChnageTime starts at zero.
        changeLand = false;
        isFisher = false;
        isLoaded = false;
        isOpenPresetView = false;
        quilityInit = false;
        rebootTimer = new Timer();
        SEARCHTIMES_SUM = 60;
        SEARCHTIMES = 0;
        clickChnageTime = 0L;
        // The locale is applied before this view's text is set from resources.
        LocaleUtils.initLan(context);
        this.context = context;

    }
}
