package vstc.CSAIR.mk.cameraplay.view;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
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
import java.util.Timer;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;

/**
 * Camera live-play screen. Background callers post message codes to mHandler, and every widget
 * change happens inside handleMessage on the handler's thread. Several codes are plain fields that
 * the constructor sets, so each case label must stay equal to the value assigned there.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    Context context;
    protected int oldSelectIndex = 0;
    protected View loadingView;    //加载界面
    protected View videoView;
    protected TextView titleTv;    //摄像头头部名称
    protected View topView;
    protected View landView;
    protected View privacyView;
    protected TextView temperatureTv, humidityTv, electriTv;    //体温，湿度和电量
    protected TextView cameraStutaTV;    //摄像头状态
    protected View environmentView;    //环境指标的父布局
    protected TextView speedTv;    //网络速度
    protected View takePicAnimation;    //拍照闪光动画
    protected View listenIcon;
    protected AnimationDrawable loadingAnimation;
    protected ScrollView mControlScrollLayout;
    protected Button takePanBnt;
    protected Button takeListenBtn, takeSpeakBtn, takeSirenBtn, takeLightBtn;    //监听，喊话，警笛，灯光按钮
    protected TextView qulityTV, tv_qvga2, tv_vga2, tv_lvga2, tv_qvga_super2;
    private TextView tv_qvga, tv_vga, tv_lvga, tv_qvga_super;
    protected TextView selectQTV, selectQTV3;
    protected View takeSpeakBtnView;
    private Animation flashAnimation;
    private TakePanDialog mTakePanDialog;
    protected TakePanView mTakePanView;
    private String did;
    protected int dialogMaginTop = 0;
    protected boolean isVrCameraView = false;
    protected boolean isFullSecreen = false;
    protected boolean isCameraFocusView = false;
    protected boolean isCameraZoomMul = false;
    protected boolean isCameraEnlargeView = false;
    protected boolean isLiving = false;
    protected boolean isPictureCameraView = false;
    protected boolean cancelEcho = false;
    protected boolean isC64sView = false;
    protected boolean isPower = false;
    protected boolean isShowPrivacy = false;
    protected boolean isOpenLaser = false;
    protected boolean isSupper = false;
    private MyCameraPlayVideoSurface videoSurfaceView;
    private MyPanoramaCameraVideoSurface mPanoramaView;
    private MyPictureCameraSurface myPictureCameraSurface;
    private RelativeLayout power_layout, rl_operator;
    private ImageView camera_power_in, tfcard_btn1, yun_btn, yun_btn1;
    protected TextView camera_power;
    private ImageView fullscreenBtn, camera_share;
    protected View guideView;

    /**
     * Layout mode read by MHANDLER_UPDATE_54CAMELAYOUT. The values handled are 1, 2, 3, 5, 6 and
     * 7; any other value, including 4, takes the default branch. Mode 4 is dropped to 2 in the
     * mic-view case once both talk buttons are gone.
     */
    protected int is54CameraView = 2;
    private String oemid = "";
    private Button cruiseBtn, picturesBtn;

    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;
    protected boolean mPixelCurrent = false;
    private ImageView play_monile_icon;
    private TextView play_monile_opetator;
    protected int selectIndex;

    protected int mVideoQulity;
    protected int mVideoQulityHeight;

    protected int mVideoHeight;

    //电量图标，未充电与充电中
    private int[] powerIconNo = {R.drawable.power1, R.drawable.power2, R.drawable.power3, R.drawable.power4, R.drawable.power5};
    /**
     * Charging icons, indexed by the same five 20% bands as powerIconNo.
     */
    private int[] powerIcon = {R.drawable.power_in1, R.drawable.power_in2, R.drawable.power_in3, R.drawable.power_in4, R.drawable.power_in5};

    protected int heightSpeakDialog = 0;

    protected boolean isPan = false;
    protected boolean pushVideoType = false;

    private ZOOM_MULTIPLE zoomMultiple = ZOOM_MULTIPLE.no;

    private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;

    /**
     * Signal level is kept as a string and compared by text. Any value outside "0" to "5" shows
     * the empty-signal icon.
     */
    private String signl = "0";// 0-5 信号 5最好 0无
    /**
     * Operator code is compared by text. "99" means no operator, and any code not handled leaves
     * the label unchanged.
     */
    private String operator = "1";// 1-yd 2-lt 3-dx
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
    private final int MHANDLER_UPDATE_CALLBACK_TO_OTHER = 13;
    private final int MHANDLER_CREATE_PWDDIALOG = 14;
    private final int MHANDLER_CLOSE_34CONTROL = 15;
    private final int MHANDLER_CLOSE_34CONTROL_VIEW = 16;
    private final int MHANDLER_UPDATE_OLCCAMERA_VIEW = 17;

    /**
     * -1 means no power reading yet. The power case draws nothing unless the value is between 0
     * and 100.
     */
    private int powerValue = -1;
    private int powerStatus = -1;
    /**
     * Last zoom-multiple command. 21 to 24 select 1x to 4x, and -1 or any other value leaves
     * zoomMultiple unchanged.
     */
    private int zoomMulCmd = -1;

    // Message codes assigned in the constructor are not compile-time constants, so their cases use the values.
    protected Handler mHandler = new Handler() {
        // Every case assumes the views bound from the layout already exist. Cases that read
        // msg.obj cast it without a check, so a sender must pass a Boolean, String, Drawable or
        // HashMap as each case expects.
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 27: // MHANDLER_UPDATE_TFCARD_VIEW
                    // The portrait button always follows the flag. The second copy is only updated
                    // when pushVideoType is false, so in push mode it keeps whatever visibility it
                    // had.
                    findViewById(R.id.tfcard_btn).setVisibility(((Boolean) msg.obj).booleanValue() ? VISIBLE : View.GONE);
                    if (!pushVideoType) {
                        tfcard_btn1.setVisibility(((Boolean) msg.obj).booleanValue() ? VISIBLE : View.GONE);
                    }
                    break;
                case 28: // MHANDLER_UPDATE_YUN_VIEW
                    findViewById(R.id.yun_btn).setVisibility(((Boolean) msg.obj).booleanValue() ? VISIBLE : View.GONE);
                    if (!pushVideoType) {
                        yun_btn1.setVisibility(((Boolean) msg.obj).booleanValue() ? VISIBLE : View.GONE);
                    }
                    break;
                case MHANDLER_MISS_LOADINGVIEW:
                    // Chooses which of the three surfaces is shown. VR picture mode shows the
                    // picture surface, other VR modes show the panorama surface, and everything
                    // else shows the plain video surface. The extra buttons are only revealed
                    // while the full-screen button is on screen.
                    if (isVrCameraView) {
                        if (isPictureCameraView) {
                            if (!myPictureCameraSurface.isShown()) {
                                mPanoramaView.setVisibility(View.GONE);
                                videoSurfaceView.setVisibility(View.GONE);
                                myPictureCameraSurface.setVisibility(View.VISIBLE);
                                if (fullscreenBtn.isShown()) {
                                    cruiseBtn.setVisibility(View.VISIBLE);
                                    picturesBtn.setVisibility(View.VISIBLE);
                                }
                            }
                            // The cruise selection is reset on every call, even when the surface
                            // was already showing.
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
                    }
                    // Hiding the loading view is split into a second message 200 ms later. The
                    // surface switch above gets a moment to take effect before the loading cover
                    // is removed.
                    mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW_GONE, 200);
                    break;
                case 39: // MHANDLER_MISS_LOADINGVIEW_GONE
                    // This check makes the start-of-live setup run once. Later repeats find the
                    // loading view gone and do nothing, so isLiving, isLoaded and the guide, laser
                    // and route setup are not redone.
                    if (loadingView.isShown()) {
                        loadingAnimation.stop();
                        loadingView.setVisibility(GONE);
                        cameraStutaTV.setVisibility(GONE);
                        isLiving = true;
                        // Records the quality index in effect when live view starts, for later
                        // comparison with selectIndex.
                        oldSelectIndex = selectIndex;
                        mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
                        initGuideView();
                        isLoaded = true;
                        panViewCtl();
                        initLaser();
                        initRoute();
                    }
                    break;
                case 40: // MHANDLER_UPDATE_CAMERA_STATUS
                    // Only status code 20 is shown. Other codes leave the label as it was.
                    if (msg.arg1 == 20) {
                        cameraStutaTV.setVisibility(VISIBLE);
                        cameraStutaTV.setText(getResources().getString(com.common.R.string.overwatch));
                    }
                    break;
                case MHANDLER_UPDATE_CAMERANAME:
                    LogTools.print("titleTv 1:" + (String) msg.obj);
                    titleTv.setText((String) msg.obj);
                    titleTv.setVisibility(VISIBLE);
                    break;
                case MHANDLER_UPDATE_CAMERASPEED:
                    // The speed is dropped while the label is hidden, so the first update after it
                    // shows again may lag one sample.
                    if (speedTv.isShown()) {
                        speedTv.setText(((String) msg.obj) + "KB/s");
                    }
                    break;
                case MHANDLER_UPDATE_BABYVIEW:
                    environmentView.setBackgroundResource(R.color.black);
                    environmentView.setVisibility(((Boolean) msg.obj).booleanValue() ? VISIBLE : GONE);
                    break;
                case MHANDLER_UPDATE_ENVIROMENT_TIP:
                    // Map keys: 1 is temperature, 2 is humidity, 3 is a numeric string shown as-is
                    // and also parsed for the baby icon, and 4 is an Integer. A non-numeric value
                    // under key 3 makes Integer.valueOf throw.
                    @SuppressWarnings("unchecked") HashMap<Integer, Object> map = (HashMap<Integer, Object>) msg.obj;
                    temperatureTv.setText(map.get(1) + "°C");
                    humidityTv.setText((String) map.get(2));
                    electriTv.setText((String) map.get(3));
                    //小孩状态图标
                    setBabyIcon(Integer.valueOf((String) map.get(3)), (Integer) map.get(4));
                    break;
                case MHANDLER_UPDATE_QULITY_TIP:
                    boolean isshow = false;
                    // The resolution label follows whichever control bar is current: the speed
                    // label in portrait, the back button in landscape.
                    if (!isFullSecreen) {
                        isshow = speedTv.isShown();
                    } else {
                        isshow = landView.findViewById(R.id.back_btn_land).isShown();
                    }
                    // Only streams at least 1080 high get the label. For example, 1920 and 1080
                    // show "1920x1080P". Below that the label turns INVISIBLE but keeps its space,
                    // and its old text is left in place.
                    if (mVideoQulityHeight >= 1080 && isshow) {
                        qulityTV.setVisibility(VISIBLE);
                    } else {
                        qulityTV.setVisibility(INVISIBLE);
                    }
                    if (mVideoQulityHeight >= 1080) {
                        qulityTV.setText(mVideoQulity + "x" + mVideoQulityHeight + "P");
                    }
                    break;
                case MHANDLER_UPDATE_QUILITY_TV:
                    // 100: qvga-super, 1: qvga, 4: lvga, 其他: vga
                    int value = msg.arg1;
                    // For this OEM with super quality, the plain qvga choice is hidden from both
                    // menus. The super choice takes its place.
                    if (null != oemid && oemid.toUpperCase().equals("ACEL") && isSupper) {
                        tv_qvga.setVisibility(View.GONE);
                        tv_qvga2.setVisibility(View.GONE);
                    }
                    // With super quality, four levels are highlighted. Without it, the super
                    // labels are hidden and value 100 falls through to vga.
                    if (isSupper) {
                        tv_qvga_super.setVisibility(VISIBLE);
                        tv_qvga_super2.setVisibility(VISIBLE);
                        if (value == 100) {
                            //qvga_super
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
                        } else if (value == 1) {
                            //qvga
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
                        } else if (value == 4) {
                            //lvga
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
                        if (value == 1) {
                            //qvga
                            tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                            tv_vga.setTextColor(getResources().getColor(R.color.white));
                            tv_lvga.setTextColor(getResources().getColor(R.color.white));
                            selectQTV.setText(getResources().getString(com.common.R.string.qvga));
                            tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                            tv_vga2.setTextColor(getResources().getColor(R.color.white));
                            tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                            selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
                            qvgaSwitch = QVGA_SWITCH.qvga;
                        } else if (value == 4) {
                            //lvga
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
                            //vga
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
                    LogTools.debug("play", "Livestream：mHandler MHANDLER_UPDATE_QUILITY_TV -------video---------isSupper=" + isSupper + ", mPixelCurrent=" + mPixelCurrent + ", qvgaSwitch=" + String.valueOf(qvgaSwitch));

                    break;
                case 38: // MHANDLER_UPDATE_SIREN
                    boolean flag = (boolean) msg.obj;
                    takeSirenBtn.setVisibility(flag ? VISIBLE : View.GONE);
                    break;
                case MHANDLER_UPDATE_CONTROL_SCOLLVIEW:
                    mControlScrollLayout.smoothScrollTo(0, 0);
                    break;
                case MHANDLER_UPDATE_VIDEOSIZE:

                    // The dialog offset is measured once, on the first resize that gives at least
                    // 100 px. After that it stays fixed, even when the video height changes.
                    if (dialogMaginTop < 100) {
                        dialogMaginTop = videoView.getHeight() + topView.getBottom();
                    }
                    LinearLayout.LayoutParams vidioLp = (LinearLayout.LayoutParams) videoView.getLayoutParams();
                    // A height of zero or less in portrait is replaced with a default. In
                    // landscape, a zero height is applied as given.
                    if (msg.arg2 <= 0 && !isFullSecreen) {
                        if (!isVrCameraView) {
                            // The default portrait height keeps a 640:360 (16:9) box. For example,
                            // a width of 1080 gives 1080*360/640 = 607 in integer division.
                            msg.arg2 = ((AppUtils.getWidth(getContext())) * 360) / 640;
                        } else {
                            // VR views default to half the screen height instead.
                            msg.arg2 = (screenHeight / 2);
                        }
                    }
                    vidioLp.height = msg.arg2;
                    mVideoHeight = msg.arg2;
                    videoView.setLayoutParams(vidioLp);
                    // Clears any placeholder image set by MHANDLER_UPDATE_OLCCAMERA_VIEW once real
                    // video dimensions are applied.
                    videoSurfaceView.setBackgroundDrawable(null);
                    // Scrolls the controls back to the top, because the resize moves everything
                    // below the video.
                    mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
                    break;
                case MHANDLER_UPDATE_54CAMELAYOUT:
                    // Light and siren start hidden in every mode. Only modes 1, 6 and 7 turn them
                    // back on.
                    takeLightBtn.setVisibility(GONE);
                    takeSirenBtn.setVisibility(GONE);
                    if (is54CameraView == 2) {
                        takePanBnt.setVisibility(GONE);
                        isPan = false;
                        // isPan is always set before panViewCtl, which runs after each change so
                        // the pan controls match the new mode.
                        panViewCtl();
                        takeSpeakBtn.setVisibility(GONE);
                        takeSpeakBtnView.setVisibility(GONE);
                        takeListenBtn.setVisibility(GONE);
                        guideView.setVisibility(GONE);
                    } else if (is54CameraView == 5) {
                        if (isVrCameraView) {
                            takePanBnt.setVisibility(GONE);
                            isPan = false;
                            panViewCtl();
                        } else {
                            takePanBnt.setVisibility(VISIBLE);
                            isPan = true;
                            panViewCtl();
                        }
                        takeSpeakBtn.setVisibility(VISIBLE);
                        takeSpeakBtnView.setVisibility(VISIBLE);
                        takeListenBtn.setVisibility(VISIBLE);
                    } else if (is54CameraView == 6) {
                        takePanBnt.setVisibility(GONE);
                        isPan = false;
                        panViewCtl();
                        takeSpeakBtn.setVisibility(GONE);
                        takeSpeakBtnView.setVisibility(GONE);
                        takeListenBtn.setVisibility(VISIBLE);
                        takeSirenBtn.setVisibility(VISIBLE);
                        takeLightBtn.setVisibility(VISIBLE);
                    } else if (is54CameraView == 7) {
                        takePanBnt.setVisibility(GONE);
                        isPan = false;
                        panViewCtl();
                        takeSpeakBtn.setVisibility(VISIBLE);
                        takeSpeakBtnView.setVisibility(VISIBLE);
                        takeListenBtn.setVisibility(VISIBLE);
                        takeLightBtn.setVisibility(VISIBLE);
                        takeSirenBtn.setVisibility(VISIBLE);
                    } else if (is54CameraView == 3) {
                        takePanBnt.setVisibility(VISIBLE);
                        isPan = true;
                        panViewCtl();
                        takeSpeakBtn.setVisibility(GONE);
                        takeSpeakBtnView.setVisibility(GONE);
                        takeListenBtn.setVisibility(GONE);
                    } else if (is54CameraView == 1) {
                        takePanBnt.setVisibility(VISIBLE);
                        isPan = true;
                        panViewCtl();
                        takeSpeakBtn.setVisibility(GONE);
                        takeSpeakBtnView.setVisibility(GONE);
                        takeListenBtn.setVisibility(VISIBLE);
                        takeSirenBtn.setVisibility(VISIBLE);
                        takeLightBtn.setVisibility(VISIBLE);
                    } else {
                        takeSpeakBtn.setVisibility(VISIBLE);
                        takeSpeakBtnView.setVisibility(VISIBLE);
                        takeListenBtn.setVisibility(VISIBLE);
                        takePanBnt.setVisibility(GONE);
                        isPan = false;
                        panViewCtl();
                    }
                    break;
                case MHANDLER_UPDATE_TAKEPIC_ANIMA:
                    takePicAnimation.setVisibility(VISIBLE);
                    // The flash animation is built on first use and then reused. It fades alpha
                    // from 0 to 0.5 over 500 ms and plays once.
                    if (flashAnimation == null) {
                        flashAnimation = new AlphaAnimation(0.0f, 0.5f);
                        flashAnimation.setAnimationListener(new animationLinstenr(takePicAnimation));
                        flashAnimation.setDuration(500);
                        flashAnimation.setRepeatCount(0);
                    }
                    takePicAnimation.startAnimation(flashAnimation);
                    break;
                case MHANDLER_CREATE_PWDDIALOG:
                    // The control strip is widened to at least this view's width before the
                    // password dialog is created.
                    findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
                    createPedDialog();
                    break;
                case MHANDLER_CLOSE_34CONTROL:
                    mViewCallBack.controlC34(msg.arg1, msg.arg2);
                    break;
                case MHANDLER_CLOSE_34CONTROL_VIEW:
                    // The landscape lens panel appears only when the camera has focus, enlarge or
                    // zoom-multiple support. The new and old layouts are used depending on
                    // isCameraZoomMul.
                    landView.findViewById(R.id.c34_control).setVisibility((isCameraFocusView || isCameraEnlargeView || isCameraZoomMul) ? View.VISIBLE : View.GONE);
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

                        // The command number decides which zoom icon gets its pressed image. Icons
                        // that were pressed earlier are not reset here.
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
                        // In the old layout, each side appears only when its feature exists: focus
                        // on the left, enlarge on the right.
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
                    // Shows a still image behind the video. MHANDLER_UPDATE_VIDEOSIZE clears it
                    // again.
                    videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
                    break;
                case 18: // MHANDLER_ATUO_HIND_TIP
                    showVideoViewTips(false);
                    break;
                case 19: // MHANDLER_UPDATE_VIEW_STATUS
                    // Listening resumes only if the listen button is both visible and still
                    // selected, for example after live view has (re)started.
                    if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
                        listenIcon.setVisibility(VISIBLE);
                        ((AnimationDrawable) listenIcon.getBackground()).start();
                        mViewCallBack.takeListen(true);
                    }
                    break;
                case 41: // MHANDLER_UPDATE_VIEW_LISTEN_STATUS
                    if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
                        listenIcon.setVisibility(VISIBLE);
                        // Here a failure to start the icon animation is ignored, so
                        // takeListen(true) is still called.
                        try {
                            ((AnimationDrawable) listenIcon.getBackground()).start();
                        } catch (Exception e) {
                        }
                        mViewCallBack.takeListen(true);
                    }
                    break;
                case MHANDLER_UPDATE_PANDIALOG:
                    if (null != mTakePanDialog && mTakePanDialog.isShowing()) {
                        mTakePanDialog.notifyDataSetChanged();
                    }
                    if (null != mTakePanView && mTakePanView.isShown()) {
                        mTakePanView.notifyDataSetChanged();
                    }
                    // The preset view is refreshed for the current did, whether or not a pan
                    // dialog is open.
                    updatePresetView(did);
                    break;
                case MHANDLER_UPDATE_PWDDIALOG:
                    showWrongPwdDialog((Boolean) msg.obj);
                    break;
                case 22: // MHANDLER_UPDATE_PRIVACY_VIEW_STATUS
                    // Stores the privacy flag so other code can read it, then shows or hides a
                    // solid opaque black cover.
                    isShowPrivacy = (Boolean) msg.obj;
                    privacyView.setVisibility(isShowPrivacy ? VISIBLE : GONE);
                    privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
                    break;
                case 23: // MHANDLER_UPDATE_POWER_VIEW_STATUS
                    // The battery display is drawn only for powered models with a reading between
                    // 0 and 100. Otherwise the layout keeps its previous visibility and content.
                    if (isPower) {
                        if (powerValue >= 0 && powerValue <= 100) {
                            power_layout.setVisibility(View.VISIBLE);
                            // Status 1 means charging: the charging marker and charging icons are
                            // shown. Any other status uses the plain icons. Each band matches 20%
                            // of the arrays, for example 55 gives index 2.
                            if (powerStatus == 1) {
                                camera_power_in.setVisibility(View.VISIBLE);
                                if (powerValue >= 0 && powerValue <= 20) {
                                    Drawable d = getResources().getDrawable(powerIcon[0]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                } else if (powerValue >= 21 && powerValue <= 40) {
                                    Drawable d = getResources().getDrawable(powerIcon[1]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                } else if (powerValue >= 41 && powerValue <= 60) {
                                    Drawable d = getResources().getDrawable(powerIcon[2]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                } else if (powerValue >= 61 && powerValue <= 80) {
                                    Drawable d = getResources().getDrawable(powerIcon[3]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                } else if (powerValue >= 81 && powerValue <= 100) {
                                    Drawable d = getResources().getDrawable(powerIcon[4]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                }
                                camera_power.setText(" " + powerValue + "%");
                            } else {
                                camera_power_in.setVisibility(View.GONE);
                                if (powerValue >= 0 && powerValue <= 20) {
                                    Drawable d = getResources().getDrawable(powerIconNo[0]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                } else if (powerValue >= 21 && powerValue <= 40) {
                                    Drawable d = getResources().getDrawable(powerIconNo[1]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                } else if (powerValue >= 41 && powerValue <= 60) {
                                    Drawable d = getResources().getDrawable(powerIconNo[2]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                } else if (powerValue >= 61 && powerValue <= 80) {
                                    Drawable d = getResources().getDrawable(powerIconNo[3]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                } else if (powerValue >= 81 && powerValue <= 100) {
                                    Drawable d = getResources().getDrawable(powerIconNo[4]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                }
                                camera_power.setText(" " + powerValue + "%");
                            }
                        }
                    }
                    break;
                case 24: // MHANDLER_UPDATE_PRIVACY_VIEW
                    // The privacy cover is removed for every model except C64s, which keep their
                    // current state.
                    if (!isC64sView) {
                        privacyView.setVisibility(View.GONE);
                    }
                    break;
                case 25: // MHANDLER_UPDATE_HRON_VIEW
                    takeSpeakBtn.setVisibility(((Boolean) msg.obj).booleanValue() ? VISIBLE : GONE);
                    takeSpeakBtnView.setVisibility(((Boolean) msg.obj).booleanValue() ? VISIBLE : GONE);
                    break;
                case 26: // MHANDLER_UPDATE_MIC_VIEW
                    takeListenBtn.setVisibility(((Boolean) msg.obj).booleanValue() ? VISIBLE : GONE);
                    // A mode-4 camera that has lost both listen and speak falls back to mode 2,
                    // and its guide is hidden.
                    if (is54CameraView == 4 && takeListenBtn.getVisibility() == View.GONE && takeSpeakBtn.getVisibility() == View.GONE) {
                        is54CameraView = 2;
                        guideView.setVisibility(GONE);
                    }

                    break;
                case 29: // MHANDLER_UPDATE_SPEAK_BUTTON_IC
                    // The speak icon changes with the echo-cancel setting.
                    Drawable d = cancelEcho ? getResources().getDrawable(R.drawable.cameraplay_speak) : getResources().getDrawable(R.drawable.cameraplay_speak_type2);
                    ((Button) findViewById(R.id.take_speak_btn)).setCompoundDrawablesWithIntrinsicBounds(null,
                            d, null, null);
                    break;
                case 30: // MHANDLER_UPDATE_LIGHT_VIEW
                    // This case can only hide the light button. Showing it goes through
                    // MHANDLER_UPDATE_LIGHT.
                    if (takeLightBtn.getVisibility() == View.VISIBLE && ((Boolean) msg.obj) == false) {
                        takeLightBtn.setVisibility(View.GONE);
                    }
                    break;
                case 37: // MHANDLER_UPDATE_LIGHT
                    flag = (boolean) msg.obj;
                    takeLightBtn.setVisibility(flag ? VISIBLE : GONE);
                    break;
                case 31: // MHANDLER_UPDATE_LASER_BUTTON
                    initLaser();
                    if (mTakePanView.isShown()) {
                        mTakePanView.setOpenLaser(isOpenLaser);
                    }
                    break;
                case 32: // MHANDLER_UPDATE_LASER_INIT
                    // Pan controls are set up first, so laser and route setup see the current pan
                    // state.
                    panViewCtl();
                    initLaser();
                    initRoute();
                    break;
                case 33: // MHANDLER_UPDATE_SHARE_CAMERA
                    camera_share.setVisibility(((Boolean) msg.obj).booleanValue() ? VISIBLE : GONE);
                    break;
                case 35: // MHANDLER_UPDATE_CIRCLE_PAN
                    panViewCtl();
                    break;
                case 36: // MHANDLER_UPDATE_HUMAN
                    // The human marker is turned on only while the speed label is visible, so it
                    // is not shown over a hidden bar.
                    if (speedTv.isShown()) {
                        showHuman(true);
                    }
                    break;
                case 42: // MHANDLER_UPDATE_SINGLE
                    // The operator row is optional in some layouts, so nothing is drawn unless
                    // both the icon and label exist.
                    if (play_monile_icon != null && play_monile_opetator != null) {
                        if (rl_operator != null) {
                            rl_operator.setVisibility(View.VISIBLE);
                        }
                        //信号
                        if (signl.equals("0")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon0);
                        }
                        else if (signl.equals("1")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon1);
                        }
                        else if (signl.equals("2")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon2);
                        }
                        else if (signl.equals("3")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon3);
                        }
                        else if (signl.equals("4")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon4);
                        }
                        else if (signl.equals("5")) {
                            play_monile_icon.setImageResource(R.drawable.fg_icon5);
                        } else {
                            play_monile_icon.setImageResource(R.drawable.fg_icon0);
                        }
                        //运营商
                        if (operator.equals("1")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_mobile));
                        }
                        else if (operator.equals("2")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_unicom));
                        }
                        else if (operator.equals("3")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_telecom));
                        }
                        else if (operator.equals("99")) {
                            play_monile_opetator.setText(getResources().getString(com.common.R.string.chian_nomobile));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sets up message codes and state flags, then reads screen metrics. The codes given here must
     * match the numbered cases in mHandler.
     */
    public CameraPlayView(Context context) {
        super(context);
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
        // The full screen height in pixels is kept for sizing the speak dialog.
        heightSpeakDialog = dm.heightPixels;

        // Screen size is read once at construction and is not updated on rotation. The VR default
        // height uses this value.
        screenHeight = AppUtils.getHeight(getContext());
        screenWidth = AppUtils.getWidth(getContext());
    }

}
