/*
 * Builds and drives one large camera card in the device list: it inflates the card, fills it from
 * a device map, and switches its overlays between idle, status-message, playing and failed states.
 * Taps on the card open live playback, cloud storage, settings, AI settings or TF-card playback,
 * and the pan buttons send PTZ commands through NativeCaller and Native_CGI. A TF tap sends a
 * record-parameter request; the reply reaches callBackRecordSchParams and is handed to rHandler,
 * which opens playback, while showHandler retries that request for low-power devices. Baby-monitor
 * readings arrive in babyCallInterface and babyHandler draws them on whichever big card in
 * LayoutControl matches the device id. The many getters let outside controllers update the card's
 * views directly.
 */
package vstc.CSAIR.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.bean.SmartZoneBean;
import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.OnClickUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.activity.CDeviceWeakPwdSettingActivity;
import vstc.CSAIR.activity.EnvironmentDetailsActivity;
import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.activity.SCameraSettingMainActivity;
import vstc.CSAIR.adapter.RziControlAdapter;
import vstc.CSAIR.bean.BabyValueBean;
import vstc.CSAIR.bean.RebootBean;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.bean.db.IsSupportCS;
import vstc.CSAIR.controller.LayoutControl;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.mk.cameraplay.view.CircleTouchView;
import vstc.CSAIR.mk.datautils.PresetImDataRepository;
import vstc.CSAIR.mk.dualauthentication.ap.ApManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.widgts.NetCheckTipDialog;
import vstc.CSAIR.mvp.helper.CloudCacheManager;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.utils.cloud.CloudButtoClickHelper;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.FinalConstants;

/**
 * 大图
 */
public class BigCamearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, BridgeService.SDCardInterface, BridgeService.BabyCallInterface, CustomProgressDialog.OnTimeOutListener,
        BridgeService.supportCloudStorage, IndexViewItemInterface {

    private static final String TAG = "BigCamearLayout";
    private static int oldClickPos = -1;
    private static int tempClickPos = -1;

    /**
     * Root view inflated in the constructor; every findViewById in initViews runs against it, and
     * getView hands it to the list that shows this card.
     */
    private View rView;
    private FrameLayout imc_frame;// 放置surfaceview的布局
    private GLFrameSurface mGlSurface;// GLSurface
    private GLFrameRenderer mGLFRenderer;
    private LinearLayout imc_linear, imc_status_linear, imc_passwd_linear;// imc_status_linear：显示文本布局
    private LinearLayout imc_top_Linear;// 顶部信息
    private ImageView deviceIcon, imc_camera_bg, imc_lock, imis_sd_iv, devicesSetupIc;// 标题图标、开关云、设备型号图标、开关TF
    private View yunIc;
    private TextView imc_camearname_tv, imc_speed_tv, imc_status_tv;
    private FrameLayout imc_progress;
    private ImageView imib_surface_iv, imc_loading_iv;
    private ImageView imc_play_iv, imc_unconnect_iv;// 没有连接,播放
    private RelativeLayout imc_bottom_linear;
    private ImageView imc_stop_iv, imc_fullscreen_iv, imc_preset_iv, imc_pan_iv, imc_horizontal_iv, imc_vertical_iv;
    private ImageView iv_set_ai, iv_set_yun, iv_set_tf, iv_set_set;
    private RoundProgressBar imib_progressbar;// 重启的圆圈
    /**
     * Toggle state for the two cruise buttons; each click flips the flag, and
     * sendPanHorizontalCruise or sendPanVerticalCruise sends the start command when it becomes
     * true and the stop command when it becomes false.
     */
    private boolean isVerticalCruise = false, isHorizontalCruise = false;
    private RelativeLayout toast_layout, play_circle_layout;
    private TextView tv_toast;
    private CalendarDialog calendarDialog;

    /* ************************无网络弹框 start********************* */
    private RelativeLayout rl_ap;
    private LinearLayout ll_ap;
    private ImageView iv_ap;
    private TextView tv_ap;
    /* ************************无网络弹框 end********************* */

    /* *****************8合1****************** */
    private GridView imib_gridview;
    private HorizontalScrollView imib_hscrollview;

    private LinearLayout imib_progress_linear, imib_baby_linear;
    private ImageView imib_charging_status_iv, imib_charging_number_iv, imib_pro_done_iv, imib_temperature_iv, imib_humidity_iv;// 充电，充电电量，重启完成
                                                            // 温度,湿度
    private TextView imc_big_4g_status, rebootTipTv, tv_4gcharge, tv_4gbattery, imib_charging_number_tv, imib_temperature_tv, imib_humidity_tv;// 充电电量，温度，湿度,重启倒计时,重启的时候提示文本,4G状态

    private LinearLayout ll_4gbattery_layout;//4G状态布局
    private ImageView iv_4gbattery,camera_power_in,imc_4g_icon;//电量图标,电源图标,4G图标
    private TextView imc_4gname;//4G名称

    /**
     * status is the connection status copied from mapItem at construction and used by initValues
     * and refreshCameraView; actualStatus is re-read from menuIndexFragment.statusMap on each tap
     * and keeps its previous value when the map has no entry for did.
     */
    private int status, actualStatus;
    private int type_zoom, p2pMode;
    /**
     * cPlayUid is the id passed to the constructor, while did is read from mapItem under
     * "cameraid"; the stop button stops the live stream for both, so the code does not assume they
     * are equal.
     */
    private String did, user, pwd, name, deviceType, source, cPlayUid;
    private boolean isCircle = false;
    /**
     * Divisor for the width of the pan circle overlay; playCircleShow sizes it to a third of the
     * video frame width plus a margin.
     */
    private final float matBS = 3f;
    /**
     * Last circle size computed in the layout listener of playCircleShow, in pixels; 0 until the
     * circle has been shown once.
     */
    private int newWidth = 0;
    private int newHeight = 0;
    /**
     * Records which of the four directions (0 up, 1 down, 2 left, 3 right) got a start command
     * during the current press, so that on release only those directions receive a stop command.
     */
    private boolean[] panCtl = new boolean[4];
    private MenuIndexFragment menuIndexFragment;
    private Context mContext;
    private Map<String, Object> mapItem;
    private int pos;// 作为标识
    private ImageView imib_pwd_alert_iv, imib_share_iv;
    /**
     * True while a resetCruiseRun thread is stepping through presets; each preset button tap flips
     * it, and the thread clears it itself after passing the fifth preset.
     */
    private boolean isRresetCruise = false;
    private String permission;
    private PresetImDataRepository mPresetImDataRepository;
    private resetCruiseRun mresetCruiseRun;
    private DatabaseUtil databaseUtils;
    private RziControlAdapter mRziControlAdapter;
    /**
     * Filled by getRziDeviceData each time it runs; onItemClick indexes it by grid position, so it
     * must be the same list the adapter was built from.
     */
    private List<RziInfraredDevice> mRziInfraredDeviceList;

    /**
     * Scratch references filled by getBabyView with the views of whichever card is being checked,
     * not necessarily this card's own views; babyHandler draws through them.
     */
    private ImageView charging_status_iv, charging_number_iv;// 充电状态，充电数值
    private TextView charging_number_tv, temperature_tv, humidity_tv;// 充电量,温度，湿度
    private ImageView temperature_iv, humidity_iv;// 温度,湿度
    /**
     * Position of this card in the list; compared with pos in initValues to choose the first
     * overlay, matched against LayoutControl.mapTimers keys to restore a reboot ring, and passed
     * to goPlayActivity and onClickSetting.
     */
    private int currentAddPos;
    private LayoutControl layoutControl;
    /**
     * Static, so shared by every card: a TF tap on a card with status 2 writes its credentials
     * here, and rHandler reads them later when the record-schedule reply arrives, because the
     * reply carries only the device id.
     */
    private static String sdUser, sdPwd, sdName;
    private RelativeLayout imc_bottom_4g_llt;
    /**
     * Receives the record-schedule reply forwarded by callBackRecordSchParams. The "sdStatus"
     * value is record_wed4 from that reply; 1 or 2 opens ITFPlayActivity for the reported id with
     * the credentials saved in sdUser, sdPwd and sdName, and any other value only shows the
     * sdcard_status_info toast.
     */
    private Handler rHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int status = bundle.getInt("sdStatus");
            String uid = bundle.getString("sdDid");
            // The single | evaluates both comparisons but gives the same result as || here, since
            // neither side has side effects.
            if (status == 1 | status == 2) {

                Intent itflist = new Intent(mContext, ITFPlayActivity.class);
                itflist.putExtra("did", uid);
                itflist.putExtra("user", sdUser);
                itflist.putExtra("pwd", sdPwd);
                itflist.putExtra("name", sdName);
                itflist.putExtra("notition", false);
                mContext.startActivity(itflist);
            } else {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.sdcard_status_info));
            }
        }
    };
    /**
     * Runs on the thread that created the card. Message 0 hides the preset toast that
     * sendPanRresetCruise posted three seconds earlier; messages 1 and 2 drive the TF retry that
     * getLowPowerClickStatus starts.
     */
    private Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (toast_layout != null) {
                        toast_layout.setVisibility(View.GONE);
                    }

                    break;
                case 1://停止dosdcheck

                    // Clears doSdCheck before replaying the TF button click, so the polling in
                    // message 2 keeps running until a fresh record-schedule callback arrives, for
                    // at most five requests.
                    FinalConstants.doSdCheck = false;
                    countCheck = 5;
                    onClick(iv_set_tf);
                    showHandler.sendEmptyMessageDelayed(2, 2000);

                    break;
                case 2:
                    // Polls for system params every 2 seconds. Polling stops when doSdCheck has
                    // been set by callBackRecordSchParams or countCheck is used up. Otherwise
                    // countCheck is decremented and another poll is queued.
                    if (FinalConstants.doSdCheck || countCheck <= 0) {
                        showHandler.removeMessages(2);
                    } else {
                        countCheck--;
                        NativeCaller.PPPPGetSystemParams(did, ContentCommon.MSG_TYPE_GET_RECORD);
                        showHandler.sendEmptyMessageDelayed(2, 2 * 1000);
                    }

                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Loading dialog for the cloud button; a new one is made only when none exists or the previous
     * one is no longer showing, so fast repeated taps do not stack dialogs.
     */
    private ProgressDialog dismissCustomDialog;

    /**
     * Stores the caller's context and list data, inflates the card, then runs initViews,
     * initValues and initListener in that order. initValues needs the views found by initViews,
     * and initListener needs did and pwd, which initValues reads from mapItem, so the order must
     * be kept. mapItem must hold the keys read in initValues; its integer entries are unboxed, so
     * a missing one throws.
     */
    public BigCamearLayout(String did, MenuIndexFragment menuIndexFragment, Context mContext, Map<String, Object> mapItem, int i, int currentAddPos, LayoutControl mControl) {
        this.cPlayUid = did;
        this.menuIndexFragment = menuIndexFragment;
        this.mContext = mContext;
        this.mapItem = mapItem;
        this.pos = i;
        this.currentAddPos = currentAddPos;
        this.layoutControl = mControl;

        // Applies the saved app language to mContext before any string resource is loaded by the
        // view setup below.
        LocaleUtils.initLan(mContext);

        if (!"VSTC".equals("GENIUS")) {
            rView = LayoutInflater.from(mContext).inflate(vstc.CSAIR.client.R.layout.item_menuindex_big, null);
        } else {
            rView = LayoutInflater.from(mContext).inflate(vstc.CSAIR.client.R.layout.item_menuindex_new_big, null);
        }

        // 清除Imageloader大图缓存
        ImageLoader.getInstance().clearMemoryCache();
        // Database helper used by getRziDeviceData, which opens and closes it around each read.
        databaseUtils = new DatabaseUtil(mContext);
        initViews();
        initValues();
        initListener();
    }

    /**
     * Looks up every child view of rView and fixes the video frame height. mOfflineView, rl_sleep
     * and the reboot progress views are fields declared further down but are still assigned here.
     * playCircleShow(false) is called only after play_circle_layout and play_circle_view are
     * found, because it changes that layout's visibility.
     */
    private void initViews() {

        imc_linear = (LinearLayout) rView.findViewById(vstc.CSAIR.client.R.id.imc_linear);
        imis_sd_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imis_sd_iv);

        imc_top_Linear = (LinearLayout) rView.findViewById(vstc.CSAIR.client.R.id.imc_top_Linear); // 直播标题
        deviceIcon = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.camera_icon);//设备图标
        imc_camearname_tv = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.imc_camearname_tv);
        imc_lock = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_lock);
        yunIc = rView.findViewById(vstc.CSAIR.client.R.id.imc_yun);// 云存储图标
        devicesSetupIc=(ImageView)rView.findViewById(vstc.CSAIR.client.R.id.setup_ic);//设备型号图标
        mOfflineView = rView.findViewById(vstc.CSAIR.client.R.id.offline_view);

        ll_super_lowpower_layout = (LinearLayout) rView.findViewById(vstc.CSAIR.client.R.id.ll_super_lowpower_layout);

        imc_frame = (FrameLayout) rView.findViewById(vstc.CSAIR.client.R.id.imc_frame);//游览页面
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imc_frame.getLayoutParams();//获取布局参数的实列，改变布局的长度
        // Height follows a 640 by 360 ratio of the width from AppUtils.getWidth; for a width of
        // 1080 the result is 1080 * 360 / 640 = 607 after integer division.
        linearParams.height = (AppUtils.getWidth(mContext)) * 360 / 640;//高度按640x360的比例
        imc_frame.setLayoutParams(linearParams);
        mGlSurface = (GLFrameSurface) rView.findViewById(vstc.CSAIR.client.R.id.cmli_big_glsurface);
        // The client version is set before setRenderer is called; the renderer is built around
        // this surface and handed to outside code through getGLFRenderer, while the surface itself
        // stays hidden until setLoadSuccess.
        mGlSurface.setEGLContextClientVersion(2);
        mGLFRenderer = new GLFrameRenderer(mGlSurface, null);
        mGlSurface.setRenderer(mGLFRenderer);
        imib_surface_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imib_surface_iv);
        imc_progress = (FrameLayout) rView.findViewById(vstc.CSAIR.client.R.id.imc_progress);
        imc_loading_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_loading_iv);
        imc_camera_bg = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_camera_bg);
        play_circle_layout = (RelativeLayout) rView.findViewById(vstc.CSAIR.client.R.id.play_circle_layout);
        play_circle_view = (CircleTouchView) rView.findViewById(vstc.CSAIR.client.R.id.play_circle_view);

        playCircleShow(false);

        imc_status_linear = (LinearLayout) rView.findViewById(vstc.CSAIR.client.R.id.imc_status_linear);

        imc_unconnect_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_unconnect_iv);
        imc_status_tv = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.imc_status_tv);
        imc_play_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_play_iv);

        imc_passwd_linear = (LinearLayout) rView.findViewById(vstc.CSAIR.client.R.id.imc_passwd_linear);

        // 合1
        imib_baby_linear = (LinearLayout) rView.findViewById(vstc.CSAIR.client.R.id.imib_baby_linear);
        imib_charging_status_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imib_charging_status_iv);
        imib_charging_number_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imib_charging_number_iv);
        imib_charging_number_tv = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.imib_charging_number_tv);
        imib_temperature_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imib_temperature_iv);
        imib_temperature_tv = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.imib_temperature_tv);
        imib_humidity_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imib_humidity_iv);
        imib_humidity_tv = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.imib_humidity_tv);
        imib_pwd_alert_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imib_pwd_alert_iv);
        imib_share_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imib_share_iv);

        rl_sleep = (RelativeLayout) rView.findViewById(vstc.CSAIR.client.R.id.rl_sleep);
        rl_ap = (RelativeLayout) rView.findViewById(vstc.CSAIR.client.R.id.rl_ap);
        ll_ap = (LinearLayout) rView.findViewById(vstc.CSAIR.client.R.id.ll_ap);
        iv_ap = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.iv_ap);
        tv_ap = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.tv_ap);

        imc_bottom_linear = (RelativeLayout) rView.findViewById(vstc.CSAIR.client.R.id.imc_bottom_linear);
        imc_stop_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_stop_iv);
        imc_speed_tv = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.imc_speed_tv);
        imc_fullscreen_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_fullscreen_iv);
        imc_horizontal_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_horizontal_iv);
        imc_vertical_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_vertical_iv);
        imc_preset_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_preset_iv);
        imc_pan_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_pan_iv);
        toast_layout = (RelativeLayout) rView.findViewById(vstc.CSAIR.client.R.id.toast_layout);
        tv_toast = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.tv_toast);
        imib_progress_whole_linear = (LinearLayout) rView.findViewById(vstc.CSAIR.client.R.id.imib_progress_whole_linear);
        imib_progressbar = (RoundProgressBar) rView.findViewById(vstc.CSAIR.client.R.id.imib_progressbar);
        // The reboot ring starts empty; outside code drives it through getImibProgressbar and the
        // other reboot getters.
        imib_progressbar.setProgress(0);
        imib_progress_linear = (LinearLayout) rView.findViewById(vstc.CSAIR.client.R.id.imib_progress_linear);
        rebootTipTv = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.root_tip_tv);
        imib_progress_tv = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.imib_progress_tv);
        imib_pro_done_iv = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imib_pro_done_iv);

        iv_set_ai = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.iv_set_ai);
        iv_set_yun = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.iv_set_yun);
        iv_set_tf = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.iv_set_tf);
        iv_set_set = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.iv_set_set);

        /* **************8合1************** */
        imib_hscrollview = (HorizontalScrollView) rView.findViewById(vstc.CSAIR.client.R.id.imib_hscrollview);
        imib_gridview = (GridView) rView.findViewById(vstc.CSAIR.client.R.id.imib_gridview);


        /* *******************4g相关************* */
        imc_4g_icon= (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.imc_4g_icon);
        imc_4gname= (TextView) rView.findViewById(vstc.CSAIR.client.R.id.imc_4gname);
        ll_4gbattery_layout = (LinearLayout) rView.findViewById(vstc.CSAIR.client.R.id.ll_4gbattery_layout);
        camera_power_in=(ImageView)rView.findViewById(vstc.CSAIR.client.R.id.camera_power_in);
        imc_bottom_4g_llt = (RelativeLayout) rView.findViewById(vstc.CSAIR.client.R.id.imc_bottom_4g_llt);
        imc_big_4g_status = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.imc_big_4g_status);
        tv_4gcharge = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.tv_4gcharge);
        iv_4gbattery = (ImageView) rView.findViewById(vstc.CSAIR.client.R.id.iv_4gbattery);
        tv_4gbattery = (TextView) rView.findViewById(vstc.CSAIR.client.R.id.tv_4gbattery);

    }

    /** *****************8 转圈区域***************8 */
    private CircleTouchView play_circle_view;

    // 显示转圈控制
    private void playCircleShow(boolean flag) {
        // Showing cannot size the circle at once because imc_frame may not be laid out yet, so a
        // one-shot global layout listener reads the frame size, sets the circle layout to width /
        // 3 + 20 dp and height − 40 dp, tells play_circle_view the new size, and removes itself.
        // Example: for a 1080 × 607 frame where 20 dp converts to 60 px and 40 dp to 120 px, the
        // circle area becomes 420 × 487. Hiding only sets GONE.
        if (flag) {
            play_circle_layout.setVisibility(View.VISIBLE);
            imc_frame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    imc_frame.getLocationOnScreen(location);
                    int playX = location[0];
                    int playY = location[1];
                    int playWidth = imc_frame.getWidth();
                    int playHeight = imc_frame.getHeight();
                    newWidth = (int) (playWidth / matBS) + ScreenUtils.dipConvertPx(mContext, 20);
                    newHeight = playHeight - ScreenUtils.dipConvertPx(mContext, 40);
                    FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) play_circle_layout.getLayoutParams();
                    linearParams.width = newWidth;
                    linearParams.height = newHeight;
                    play_circle_layout.setLayoutParams(linearParams);
                    play_circle_view.requestOnLayoutPlay(newWidth, newHeight);
                    // Before API 16 only removeGlobalOnLayoutListener exists; newer versions use
                    // removeOnGlobalLayoutListener. Without the removal the circle would be
                    // resized on every later layout pass.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        imc_frame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        imc_frame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else {
            play_circle_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Wires the card's buttons to onClick, the sensor grid to onItemClick and the circle view to
     * the pan helpers, then registers this card with BridgeService for TF and baby-monitor
     * callbacks. It runs after initValues, so did and pwd are already set when
     * Native_CGI.getC7881Param is called at the end.
     */
    private void initListener() {
        imc_frame.setOnClickListener(this);// 游览区域的点击事件
        imc_stop_iv.setOnClickListener(this);
        imib_pwd_alert_iv.setOnClickListener(this);
        yunIc.setOnClickListener(this);
        iv_set_ai.setOnClickListener(this);
        iv_set_yun.setOnClickListener(this);
        iv_set_tf.setOnClickListener(this);
        iv_set_set.setOnClickListener(this);

        ll_ap.setOnClickListener(this);

        imib_gridview.setOnItemClickListener(this);

        // An empty listener still makes imc_linear clickable, so taps on its empty area are
        // consumed there and do not reach the views behind it.
        imc_linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        imc_horizontal_iv.setOnClickListener(this);
        imc_vertical_iv.setOnClickListener(this);
        imc_preset_iv.setOnClickListener(this);
        imc_pan_iv.setOnClickListener(this);
        play_circle_view.setCircleOnClickListener(new CircleTouchView.CircleOnClickListener() {// 监听转圈背景是否被按压

            @Override
            public void OnChoiceDirectionCallBack(boolean TopPress, boolean DownPress, boolean LeftPress, boolean RightPress) {
                // Pressing a direction starts continuous motion; a later callback with all four
                // flags false is the release, which stops only the directions flagged in panCtl
                // and then clears every flag. Example: holding up and left sends UP and LEFT, and
                // the release sends UP_STOP and LEFT_STOP but no down or right stop.
                if (TopPress || DownPress || LeftPress || RightPress) {
                    if (TopPress) {
                        panCtl[0] = true;
                        sendPanUpCruise(true);
                    }

                    if (DownPress) {
                        panCtl[1] = true;
                        sendPanDownCruise(true);
                    }

                    if (LeftPress) {
                        panCtl[2] = true;
                        sendPanLeftCruise(true);
                    }

                    if (RightPress) {
                        panCtl[3] = true;
                        sendPanRightCruise(true);
                    }

                } else {

                    if (panCtl[0]) sendPanUpCruise(false);
                    if (panCtl[1]) sendPanDownCruise(false);
                    if (panCtl[2]) sendPanLeftCruise(false);
                    if (panCtl[3]) sendPanRightCruise(false);
                    panCtl[0] = panCtl[1] = panCtl[2] = panCtl[3] = false;
                }
            }

            @Override
            public void OnChoiceClickCallBack(boolean TopClick, boolean DownClick, boolean LeftClick, boolean RightClick) {// 监听转圈背景被选中的事件
                // A tap sends a single step through sendMove with 0, 2, 4 or 6 for up, down, left
                // and right.
                if (TopClick) {
                    sendMove(ContentCommon.CMD_PTZ_UP);
                }
                if (DownClick) {
                    sendMove(ContentCommon.CMD_PTZ_DOWN);
                }
                if (LeftClick) {
                    sendMove(ContentCommon.CMD_PTZ_LEFT);
                }
                if (RightClick) {
                    sendMove(ContentCommon.CMD_PTZ_RIGHT);
                }

            }
        });
        play_circle_view.setTouchSensitivity(0f);// 控制转圈转动的快慢

        // Registers this card for the SD-card callbacks that feed callBackRecordSchParams and for
        // the baby callback that feeds babyCallInterface.
        BridgeService.setSDCardInterface(this);
        BridgeService.setBabyCallInterface(this);
        Native_CGI.getC7881Param(did, pwd);
    }

    /**
     * Firmware version stored per device id in the "system_firm" preferences; "0" is returned when
     * none has been saved. refreshCameraView, checkPan, the icon choice and the feature checks all
     * read it through this method.
     */
    private String getSystemVer(String did) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return sharedPreferences.getString(did, "0");
    }

    /**
     * Remaining record-parameter polls for showHandler message 2; message 1 sets it to 5 and each
     * poll decrements it.
     */
    private int countCheck = 0;


    /**
     * Copies device data out of mapItem and sets the card's first look: cached snapshot, overlay
     * state, status text, device icon, linkage lock, baby and sensor panels, warning icons and any
     * reboot ring still running. The integer casts assume pppp_status, camera_type and
     * camera_type_zoom are present as Integer values.
     */
    private   void initValues(){

        user = (String) mapItem.get("camera_user");
        this.did = (String) mapItem.get("cameraid");
        pwd = (String) mapItem.get("camera_pwd");
        name = (String) mapItem.get("camera_name");
        deviceType = (String) mapItem.get("camera_type_link");
        status = (Integer) mapItem.get("pppp_status");
        source = (String) mapItem.get("camera_source");
        p2pMode = (Integer) mapItem.get("camera_type");
        type_zoom = (Integer) mapItem.get("camera_type_zoom");
        boolean isLowerPowerCamera = LocalCameraData.LowerPowerDevices.containsKey(did) ? true : false;

        if("VSTC".equals("VSTC")) {
            imc_loading_iv.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_main_camrea);
        }else {
            imc_loading_iv.setBackgroundResource(vstc.CSAIR.client.R.color.gray);
        }
        // Requests a fresh snapshot or marks one as wanted, depending on status; it runs before
        // the overlay choice below and does not change any view.
        refreshCameraView();
        imc_camearname_tv.setText(name);
        String model_type = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "device_model_type");
        // equals is called on the stored value, so getDeviceInformation must return a non-null
        // string here; a model type of "2" shows the background image fitted whole on black.
        if(model_type.equals("2")){
            imc_camera_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imc_camera_bg.setBackgroundColor(Color.parseColor("#ff000000"));
        }

        // 显示游览异常时，再次进入的别的灰色背景
        String tempImagePath = ContentCommon.BASE_SDCARD_IMAGES + did;
        File temp = new File(tempImagePath.replace("file://", ""));
        try {
            if (temp.exists()) {
                ImageLoader.getInstance().displayImage(tempImagePath, imc_camera_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The card at currentAddPos shows the control bar unless the device is low power, in which
        // case it gets the play overlay like every other card. Example: pos 0 and currentAddPos 0
        // on a mains-powered device lead to setGoneLoad.
        if (pos == currentAddPos) {
            if (LowPowerUtils.isLowPower(did)) {
                setVisiable();
            } else {
                setGoneLoad();
            }
        } else {
            setVisiable();
        }

        // Each status branch below overwrites the overlay only when a listed status applies; any
        // other status, such as 2, keeps the overlay chosen above.
        if (status == 7 || status == 3 || status == 4 || status == 5 || status == 6) {//未上线
            imc_unconnect_iv.setVisibility(View.GONE);
            imc_status_tv.setText(mContext.getResources().getString(R.string.device_not_on_line));
            setStatusShow();
        } else if (status == 8 || status == 10 || status == 9) {//验证双重认证
            // For statuses 8 to 10 the wrong-password overlay is skipped when the
            // dual-authentication permission is camera_major or camera_minor; getPermission's
            // result is dereferenced, so it must not be null.
            String permission1 = DualauthenticationData.getInstance().getPermission(did);
            if (permission1.equals("camera_major") || permission1.equals("camera_minor")) {
            } else {
                imc_unconnect_iv.setVisibility(View.VISIBLE);
                imc_status_tv.setText(mContext.getResources().getString(R.string.pppp_status_wrongpwd));
                setStatusShow();
            }

        } else if (status == 20) {
            imc_unconnect_iv.setVisibility(View.VISIBLE);
            imc_status_tv.setText(mContext.getResources().getString(R.string.overwatch));
            setStatusShow();
        } else if (status == 0) {//连接中
            imc_unconnect_iv.setVisibility(View.GONE);
            imc_status_tv.setText(mContext.getResources().getString(R.string.camera_connecting));
            setStatusShow();
        }

        // Checked after the status branches, so a dual-authentication status of -2100 replaces any
        // status text set above with dualauthentication_error.
        int statusDual = LocalCameraData.getCameraDualAuthenticationStatus(did);
        if (statusDual == -2100) {//RegisterWrong
            imc_unconnect_iv.setVisibility(View.GONE);
            imc_status_tv.setText(mContext.getResources().getString(R.string.dualauthentication_error));
            setStatusShow();
        }

        String model=getSystemVer(did);
        // On this path the icon comes from firmware version and low-power state: low-power devices
        // get one of two doorbell icons when supportLowPowerDB or isDoorBellVer match, otherwise
        // the plain camera icon, and the cloud download listener is attached to iv_set_yun.
        if (!"VSTC".equals("GENIUS")) {
            if(LowPowerUtils.isLowPower(did)) {
                if(SystemVer.supportLowPowerDB(model)) {
                    deviceIcon.setImageResource(vstc.CSAIR.client.R.drawable.main_big_doorbell_icon_1);
                }else if(SystemVer.isDoorBellVer(did, model)){
                    //门铃设备更换新ui
                    deviceIcon.setImageResource(vstc.CSAIR.client.R.drawable.main_big_doorbell_icon);
                }else{
                    deviceIcon.setImageResource(vstc.CSAIR.client.R.drawable.main_big_camera_icon);
                }
            }else {
                deviceIcon.setImageResource(vstc.CSAIR.client.R.drawable.main_big_camera_icon);
            }
            CloudCacheManager.l().setDownLoadStatuesListenner(mContext, did,iv_set_yun);
        } else {
            if (SystemVer.isDoorBellVer(did, model)||"DB1".equals(MySharedPreferenceUtil.getModel(mContext,did))) {
                //门铃设备更换新ui
                deviceIcon.setImageResource(vstc.CSAIR.client.R.drawable.main_big_doorbell_icon);
                if ("DB1".equals(MySharedPreferenceUtil.getModel(mContext,did))){
                    deviceIcon.setImageResource(vstc.CSAIR.client.R.drawable.main_big_doorbell_icon_1);
                }
            } else if (SystemVer.supportLightAndSiren(model)) {
                deviceIcon.setImageResource(vstc.CSAIR.client.R.drawable.main_big_camera_icon_o10);
            } else {
                deviceIcon.setImageResource(vstc.CSAIR.client.R.drawable.main_big_camera_icon);
            }
        }

        // The lock icon appears only for cameras linked according to getCameraInfoLink; its image
        // follows the stored flag, 1 for onekey_protect and any other value for onekey_protect_no.
        if(isAlarmCamera(did)){//1控3
            imc_lock.setVisibility(View.VISIBLE);
            if(isAlarmZone(did)==1){
                imc_lock.setImageResource(vstc.CSAIR.client.R.drawable.onekey_protect);
            }else{
                imc_lock.setImageResource(vstc.CSAIR.client.R.drawable.onekey_protect_no);
            }
        }else{
            imc_lock.setVisibility(View.GONE);
        }
        // The lock tap reads the SmartZoneBean for did; when its source is 0 it first refuses
        // offline statuses 3 to 7 and wrong-password statuses 8 to 10 with a toast. Any source
        // other than 1 then toggles linkage through sendLinkCameraCommand with type 2, and a
        // missing bean means nothing happens.
        imc_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmartZoneBean bean = LocalCameraData.getBean(did);
                if (bean != null) {
                    if (bean.getSource() == 0) {
                        int statu = LocalCameraData.getCameraStatus(bean.getId());
                        if (statu == 3 || statu == 4 || statu == 5 || statu == 6 || statu == 7) {
                            Toast.makeText(mContext, R.string.main_setting_prompt,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else if (statu == 8 || statu == 9 || statu == 10) {
                            Toast.makeText(mContext, R.string.settting_device_wrongpwd, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (bean.getSource() != 1) {
                        sendLinkCameraCommand(bean, 2);
                    }
                }
            }
        });
        if(SystemVer.isBaByVer(did,getSystemVer(did))){
            imib_baby_linear.setVisibility(View.VISIBLE);
        }else{
            imib_baby_linear.setVisibility(View.GONE);
        }

        // For RZI or Zigbee-capable firmware the sensor strip is shown only if the database holds
        // at least one device. The local list shadows the field, but getRziDeviceData also stores
        // that same list in the field, so onItemClick indexes the list the adapter shows.
        if(SystemVer.isSupportRzi(did,getSystemVer(did))||SystemVer.isSupportRzi_zigbee(did,getSystemVer(did))){//rzi和zigbee通用
            List<RziInfraredDevice> mRziInfraredDeviceList = getRziDeviceData(did);
            if(mRziInfraredDeviceList.size()>0){
                imib_hscrollview.setVisibility(View.VISIBLE);
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                float density = dm.density;
                // The grid is made exactly as wide as one 100 dp column plus 4 dp per device, with
                // one column each and no stretching, so it scrolls sideways inside the
                // HorizontalScrollView. Example: 3 devices at density 3 give 3 * 104 * 3 = 936 px,
                // with 300 px columns.
                int gridviewWidth = (int) (mRziInfraredDeviceList.size() * (100 + 4) * density);
                int itemWidth = (int) (100 * density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                imib_gridview.setLayoutParams(params); // 重点
                imib_gridview.setColumnWidth(itemWidth); // 重点
                imib_gridview.setStretchMode(GridView.NO_STRETCH);
                imib_gridview.setNumColumns(mRziInfraredDeviceList.size()); // 重点


                mRziControlAdapter = new RziControlAdapter(mContext,mRziInfraredDeviceList,2);
                imib_gridview.setAdapter(mRziControlAdapter);

            }else{
                imib_hscrollview.setVisibility(View.GONE);
            }
        }else{
            imib_hscrollview.setVisibility(View.GONE);
        }
        // The password alert icon shows only when the stored password equals the fixed string
        // compared here and the card's status is 2; tapping it opens the weak-password settings
        // screen.
        if (LocalCameraData.getCameraPwd(did).equals("888888") && status == 2) {
            imib_pwd_alert_iv.setVisibility(View.VISIBLE);
        } else {
            imib_pwd_alert_iv.setVisibility(View.GONE);
        }
        // Only camera_minor turns the share icon on, and nothing here hides it again, so the
        // layout's own default decides the other cases.
        permission = DualauthenticationData.getInstance().getPermission(did);
        if (permission.equals("camera_minor")) {
            imib_share_iv.setVisibility(View.VISIBLE);
        }
        setCheck();

        //初始化已经在转的布局
        for (Map.Entry<Integer, RebootBean> entry : LayoutControl.mapTimers.entrySet()) {
            // Restores a reboot ring after the list is rebuilt: LayoutControl.mapTimers is keyed
            // by position, and the whole progress layout becomes visible when the entry for
            // currentAddPos has a count that is nonzero and below 60.
            int position = entry.getKey();
            RebootBean bean = entry.getValue();
            if (position == currentAddPos && bean.count != 0 && bean.count < 60) {
                if (null != imib_progress_whole_linear) {
                    imib_progress_whole_linear.setVisibility(View.VISIBLE);
                }
            }
        }
        // Loads the preset snapshot list for did; getPresetBitmapFilePath later reads slots from
        // it for the preset toast check and the preset cruise.
        mPresetImDataRepository = PresetImDataRepository.getInstace(mContext);
        mPresetImDataRepository.initPresetImList(did);
    }
    /**
     * Routes taps from the views registered in initListener; showHandler message 1 also calls it
     * with iv_set_tf to replay a TF tap. The cloud, AI, settings and TF branches drop fast double
     * taps through OnClickUtils before doing anything else.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.imc_yun://我的界面，云存储
            case vstc.CSAIR.client.R.id.iv_set_yun:

                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                LocalCameraData.clearLowPowerClickStatus();
                // When WifiUtils.netAp returns true the cloud page is not opened and a
                // NetCheckTipDialog is shown instead.
                if (WifiUtils.netAp(mContext)) {

                    new NetCheckTipDialog(mContext, "", null).showDialog();
                    return;
                }
                String loginStatus = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                // The cloud request runs only with a device id and a login key other than "-1";
                // the dialog is dismissed on both success and failure once CloudButtoClickHelper
                // reports back.
                if (did != null && !loginStatus.equals("-1")) {
                    if (dismissCustomDialog == null || !dismissCustomDialog.isShowing()) {
                        dismissCustomDialog = DialogUtils.showCustomDialog(mContext, "");
                    }
                    CloudButtoClickHelper.l().onCloudButtonClick(mContext, did,pwd, new RxOnFinishListenner<Boolean>() {
                        @Override
                        public void onFinish(Boolean isSuccess) {
                            if(isSuccess) {
                                if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                    dismissCustomDialog.dismiss();
                                }
                            }else {
                                if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                    dismissCustomDialog.dismiss();
                                }
                            }
                        }
                    });

                }
                break;
            case vstc.CSAIR.client.R.id.imc_frame://我的界面，游览
                // Clearing doSdFlag here keeps a record-schedule reply still in flight from
                // opening TF playback after the user chose live view.
                LocalCameraData.clearLowPowerClickStatus();
                FinalConstants.doSdFlag = false;
                setVisiable();
                // Finds the latest status for did; if the map has no entry, actualStatus keeps its
                // value from an earlier tap, 0 before any.
                for (Map.Entry<String, Integer> entry : menuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }

                // Status 20 in either the stored or the live value blocks playback with
                // overwatch_try_again; otherwise the fragment opens the player for this card's
                // position.
                if (actualStatus == 20 || status == 20) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.overwatch_try_again));
                } else {
                    menuIndexFragment.goPlayActivity(currentAddPos, 0, false);
                }


                break;
            case vstc.CSAIR.client.R.id.imc_horizontal_iv://水平巡航
                isHorizontalCruise = !isHorizontalCruise;
                sendPanHorizontalCruise(isHorizontalCruise);
                break;
            case vstc.CSAIR.client.R.id.imc_vertical_iv:
                isVerticalCruise = !isVerticalCruise;
                sendPanVerticalCruise(isVerticalCruise);
                break;
            case vstc.CSAIR.client.R.id.imc_preset_iv:
                sendPanRresetCruise(true);
                break;
            case vstc.CSAIR.client.R.id.imc_pan_iv:
                // The pan circle toggles only for devices checkPan accepts; the icon and overlay
                // follow isCircle, and clearViewStatus resets the flag and icon from outside.
                if (checkPan()) {
                    isCircle = !isCircle;
                    imc_pan_iv.setImageResource(isCircle ? vstc.CSAIR.client.R.drawable.auto_play_pan_press : vstc.CSAIR.client.R.drawable.auto_play_pan);
                    playCircleShow(isCircle);
                }
                break;
            case vstc.CSAIR.client.R.id.imc_stop_iv:
                // Both ids are stopped because the constructor id and the map id are kept
                // separately; the dual-authentication auto connection is stopped only for
                // cPlayUid. The card then returns to the play overlay.
                if (null != cPlayUid) {
                    NativeCaller.StopPPPPLivestream(cPlayUid);
                    DualauthenticationUtils.stopPPPPAuto(cPlayUid);
                }
                if (null != did) {
                    NativeCaller.StopPPPPLivestream(did);
                }
                setVisiable();
                break;

            case vstc.CSAIR.client.R.id.ll_ap://无网络弹框
                // Passes the icon and text views so ApManager can show connection progress on the
                // no-network panel.
                ApManager.getInstance().cmdConnectWifi(did, iv_ap, tv_ap);
                break;
            case vstc.CSAIR.client.R.id.imib_pwd_alert_iv:
                LocalCameraData.clearLowPowerClickStatus();
                new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.smart_tip_pwd)).setPositiveButton(mContext.getResources().getString(com.pay.library.R.string.str_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The weak-password screen gets the status as the string "2" because this
                        // icon is only made visible for status 2.
                        Intent intent = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                        intent.putExtra("camera_pwd", pwd);
                        intent.putExtra("cameraid", did);
                        intent.putExtra("camera_name", LocalCameraData.getCameraName(did));
                        intent.putExtra("pppp_status", "2");
                        mContext.startActivity(intent);
                    }
                }).setNegativeButton(mContext.getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;

            case vstc.CSAIR.client.R.id.iv_set_ai:
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                LocalCameraData.clearLowPowerClickStatus();
                // 点击联网机器的处理
                for (Map.Entry<String, Integer> entry : menuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }

                Intent intent = new Intent(mContext, SCameraSettingMainActivity.class);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_name", name);
                intent.putExtra("camera_type_link", deviceType);
                intent.putExtra("camera_pwd", pwd);
                intent.putExtra("pppp_status", actualStatus + "");
                intent.putExtra("camera_source", source);
                Bundle bundle = new Bundle();
                bundle.putSerializable("camera_ai_set", SCameraSettingMainActivity.CHOICEITEM.ai);
                intent.putExtras(bundle);
                // The intent is not started here; it goes to the LayoutControl callback with the
                // position and id, and nothing happens when no callback is set. This AI variant
                // adds CHOICEITEM.ai under "camera_ai_set", which the settings branch below leaves
                // out.
                if (layoutControl.getOnOtherOpCallBack() != null) {//跳转过程
                    layoutControl.getOnOtherOpCallBack().onClickSetting(currentAddPos,did,intent);
                }
                break;
            case vstc.CSAIR.client.R.id.iv_set_set:
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                LocalCameraData.clearLowPowerClickStatus();

                // 设置联网机器的处理
                for (Map.Entry<String, Integer> entry : menuIndexFragment.statusMap.entrySet()) {
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }
                Intent intent1 = new Intent(mContext, SCameraSettingMainActivity.class);
                intent1.putExtra("cameraid", did);
                intent1.putExtra("camera_name", name);
                intent1.putExtra("camera_type_link", deviceType);
                intent1.putExtra("camera_pwd", pwd);
                intent1.putExtra("pppp_status", actualStatus + "");
                intent1.putExtra("camera_source", source);

                if (layoutControl.getOnOtherOpCallBack() != null) {//跳转过程
                    layoutControl.getOnOtherOpCallBack().onClickSetting(currentAddPos,did,intent1);
                }

                break;
            case vstc.CSAIR.client.R.id.iv_set_tf://我的界面，TF卡
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                LocalCameraData.clearLowPowerClickStatus();
                // Low-power state 22 opens TF playback at once with the DB1 extra, and state 23
                // only logs and returns; both skip the connection checks below and leave doSdFlag
                // unchanged.
                if (LocalCameraData.LowerPowerDevices.containsKey(did) && (LocalCameraData.LowerPowerDevices.get(did)) == 22) {
                    Intent itflist = new Intent(mContext, ITFPlayActivity.class);
                    itflist.putExtra("did", did);
                    itflist.putExtra("user", user);
                    itflist.putExtra("pwd", pwd);
                    itflist.putExtra("name", name);
                    itflist.putExtra("notition", false);
                    itflist.putExtra("DB1",true);
                    mContext.startActivity(itflist);
                    return;
                }
                if (LocalCameraData.LowerPowerDevices.containsKey(did) &&(LocalCameraData.LowerPowerDevices.get(did)) == 23) {
                    LogTools.d(TAG,"点击的数据-- actualStatus:" + LocalCameraData.LowerPowerDevices.get(did));
                    return;
                }
                // Clearing the low-power click status and then setting doSdFlag makes the next
                // record-schedule callback count as the answer to this tap.
                LocalCameraData.removeLowPowerClickStatus(did);

                FinalConstants.doSdFlag = true;
                startProgressDialog();

                for (Map.Entry<String, Integer> entry : menuIndexFragment.statusMap.entrySet()) {//正在连接中的直接过滤掉并土司提示
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }

                // Only status 2 sends the record request; statuses 0 and 1 report connecting, 8
                // reports a wrong password, and 6, 7 and any other value report offline. Every
                // branch closes the progress dialog opened above. For status 2 the credentials go
                // to the static fields because rHandler needs them when callBackRecordSchParams
                // forwards the reply.
                if (actualStatus != 6 && actualStatus != 7) {
                    if (actualStatus == 0 || actualStatus == 1) {
                        stopProgressDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_connecting));
                        return;
                    } else if (actualStatus == 8) {
                        stopProgressDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_wrongpwd));
                        return;
                    } else if (actualStatus == 2) {
                        stopProgressDialog();
                        sdUser = user;
                        sdPwd = pwd;
                        sdName = name;
                        NativeCaller.PPPPGetSystemParams(did, ContentCommon.MSG_TYPE_GET_RECORD);
                        return;
                    } else {
                        stopProgressDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.camera_list_notonline));
                    }
                } else {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.camera_list_notonline));
                }
                break;
            default:
                break;
        }
    }
    /**
     * Sets visibility of the cloud, TF and AI buttons. The cloud button is only ever made visible
     * here, when status is not 8 to 10 and an IsSupportCS row exists for did; the TF button is
     * only hidden, when camera_havetf is "0"; the AI button follows AiHelper both ways.
     * updateCloudTf reruns this.
     */
    private void setCheck(){
        int statu = LocalCameraData.getCameraStatus(did);
        if (statu == 8 || statu == 9 || statu == 10) {
        }else {
            if(MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid",did)!=null) {
                iv_set_yun.setVisibility(View.VISIBLE);
            }
        }

        if (MySharedPreferenceUtil.getDeviceInformation(mContext,did,"camera_havetf").equals("0")){
            iv_set_tf.setVisibility(View.GONE);
        }

        if (AiHelper.isAiDevice(mContext,did)){
            iv_set_ai.setVisibility(View.VISIBLE);
        }else {
            iv_set_ai.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the sensor list from two database queries, replacing the field with a new list each
     * call. RZI rows are copied as stored; Zigbee rows are kept only when their mark starts with
     * 80, 71 or 42, and the type becomes Zigbee_Bulb, Zigbee_Socket or Zigbee_Environment by that
     * prefix. Example: a mark beginning "71" adds a Zigbee_Socket entry, while one beginning "55"
     * is skipped. Both cursors and the database are closed before returning.
     */
    private List<RziInfraredDevice> getRziDeviceData(String did) {
        mRziInfraredDeviceList = new ArrayList<>();
        databaseUtils.open();
        Cursor cursor = databaseUtils.findRZIDev(did);
        while (cursor.moveToNext()) {
            RziInfraredDevice dev = new RziInfraredDevice();
            /* rzi设备 */
            dev.mac = cursor.getString(cursor.getColumnIndex("mac"));
            dev.name = cursor.getString(cursor.getColumnIndex("name"));
            dev.type = cursor.getString(cursor.getColumnIndex("type"));
            mRziInfraredDeviceList.add(dev);
        }
        cursor.close();

        Cursor cursor1 = databaseUtils.findRZIZIGBEEDev(did);
        while (cursor1.moveToNext()) {
            //zigbee设备
            String devType = cursor1.getString(cursor1.getColumnIndex("mark"));
            if (!devType.startsWith("80") && !devType.startsWith("71") && !devType.startsWith("42")) {
                continue;
            }
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac = cursor1.getString(cursor1.getColumnIndex("mac"));
            dev.name = cursor1.getString(cursor1.getColumnIndex("name"));
            if (devType.startsWith("80")) {
                dev.type = "Zigbee_Bulb";
            } else if (devType.startsWith("71")) {
                dev.type = "Zigbee_Socket";
            } else if (devType.startsWith("42")) {
                dev.type = "Zigbee_Environment";
            }
            mRziInfraredDeviceList.add(dev);
        }
        cursor1.close();
        databaseUtils.close();
        return mRziInfraredDeviceList;
    }

    /**
     * Reads the live status again rather than the card's stored one. With status 2,
     * Zigbee_Environment items open EnvironmentDetailsActivity by MAC and other items open
     * DeviceControlDetailsActivity with position, type, MAC and name; every other status only
     * shows a toast. position indexes mRziInfraredDeviceList, so it must match the adapter's list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int status = LocalCameraData.getCameraStatus(did);
        if(status==2){
            if(mRziInfraredDeviceList.get(position).type.equals("Zigbee_Environment")){//环境传感器
                Intent intent = new Intent(mContext,EnvironmentDetailsActivity.class);
                intent.putExtra("did",did);
                intent.putExtra("pwd",pwd);
                intent.putExtra("mac",mRziInfraredDeviceList.get(position).getdeviceMac());
                mContext.startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, DeviceControlDetailsActivity.class);
                intent.putExtra("did",did);
                intent.putExtra("pwd",pwd);
                intent.putExtra("pos",position);
                intent.putExtra("type",mRziInfraredDeviceList.get(position).type);
                intent.putExtra("mac",mRziInfraredDeviceList.get(position).mac);
                intent.putExtra("name",mRziInfraredDeviceList.get(position).name);
                mContext.startActivity(intent);
            }
        }else if(status==8||
                status==9||
                status==10){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.pppp_status_wrongpwd),Toast.LENGTH_SHORT).show();
        }else if(status==6){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.device_not_on_line),Toast.LENGTH_SHORT).show();
        }else if(status==5){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.pppp_status_invalid_id),Toast.LENGTH_SHORT).show();
        }else if(status==0){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.pppp_status_connecting),Toast.LENGTH_SHORT).show();
        }else if(status==1){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.pppp_status_initialing),Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(mContext,mContext.getResources().getString(R.string.device_not_on_line),Toast.LENGTH_SHORT).show();
        }
    }

    // clear view status
    @Override
    public void clearViewStatus() {
        isCircle = false;
        imc_pan_iv.setImageResource(vstc.CSAIR.client.R.drawable.auto_play_pan);
    }

    // 灰色层
    private View mOfflineView;

    /**
     * The gray layer is shown by setOfflineView and removed by setNormalView; both are called from
     * outside through IndexViewItemInterface.
     */
    @Override
    public void setOfflineView() {
        mOfflineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNormalView() {
        mOfflineView.setVisibility(View.GONE);
    }

    // 云存储是否支持的回调
    @Override
    public void isSupport() {
        LogTools.print("回调显示云存储入口");
    }

    @Override
    public void updateCloudTf() {
        // Called when cloud or TF support changes; reruns setCheck, which can show but not hide
        // the cloud button.
        setCheck();
    }
    /**
     * Acts only when the id matches this card and its low-power click status is 1: the status is
     * cleared and showHandler message 1 is posted after 2 seconds, which replays the TF tap and
     * starts the record-parameter polling. Null or empty ids are ignored.
     */
    @Override
    public void getLowPowerClickStatus(String did1) {
        if(did1 != null && did1.length() > 0) {
            if(did1.equals(did)) {
                int status = LocalCameraData.getLowPowerClickStatus(did);
                if(status == 1) {
                    LocalCameraData.removeLowPowerClickStatus(did);
                    showHandler.sendEmptyMessageDelayed(1,2000);
                }
            }
        }
    }
    /**
     * Idle state: background and play button shown; control bar, video, loading, password and
     * status layers hidden; the pan circle closed. Used for every card except the one at
     * currentAddPos, after the stop button and before opening playback.
     */
    private void setVisiable() {
        imc_camera_bg.setVisibility(View.VISIBLE);
        imc_play_iv.setVisibility(View.VISIBLE);
        imc_bottom_linear.setVisibility(View.GONE);
        mGlSurface.setVisibility(View.GONE);
        imc_progress.setVisibility(View.GONE);
        imc_passwd_linear.setVisibility(View.GONE);
        imc_status_linear.setVisibility(View.GONE);
        playCircleShow(false);
    }

    /**
     * Idle state with the control bar: background and bar shown, play button and other layers
     * hidden. The four pan buttons appear only when checkPan accepts the device, and the pan
     * toggle is reset then so its icon matches the closed circle.
     */
    private void setGoneLoad() {
        imc_camera_bg.setVisibility(View.VISIBLE);
        imc_bottom_linear.setVisibility(View.VISIBLE);

        if(checkPan()){
            imc_horizontal_iv.setVisibility(View.VISIBLE);
            imc_vertical_iv.setVisibility(View.VISIBLE);
            imc_preset_iv.setVisibility(View.VISIBLE);
            imc_pan_iv.setVisibility(View.VISIBLE);
            isCircle = false;
            imc_pan_iv.setImageResource(vstc.CSAIR.client.R.drawable.auto_play_pan);
        }else{
            imc_horizontal_iv.setVisibility(View.GONE);
            imc_vertical_iv.setVisibility(View.GONE);
            imc_preset_iv.setVisibility(View.GONE);
            imc_pan_iv.setVisibility(View.GONE);
        }
        imc_play_iv.setVisibility(View.GONE);
        mGlSurface.setVisibility(View.GONE);
        imc_passwd_linear.setVisibility(View.GONE);
        imc_status_linear.setVisibility(View.GONE);
        imc_progress.setVisibility(View.GONE);
        playCircleShow(false);
    }

    /**
     * Status state: the text layer and background shown over a hidden player, with play button,
     * bar and circle hidden, so only the message set in initValues is visible.
     */
    private void setStatusShow() {
        imc_status_linear.setVisibility(View.VISIBLE);
        imc_camera_bg.setVisibility(View.VISIBLE);
        imc_play_iv.setVisibility(View.GONE);
        imc_progress.setVisibility(View.GONE);
        imc_bottom_linear.setVisibility(View.GONE);
        mGlSurface.setVisibility(View.GONE);
        imc_passwd_linear.setVisibility(View.GONE);
        playCircleShow(false);
    }

    /**
     * Playing state: video and control bar shown and background hidden; the pan buttons follow
     * checkPan. Unlike the other states it leaves the pan circle as it is, so an open circle stays
     * over the playing video.
     */
    public void setLoadSuccess() {
        mGlSurface.setVisibility(View.VISIBLE);
        imc_bottom_linear.setVisibility(View.VISIBLE);

        if(checkPan()){
            imc_horizontal_iv.setVisibility(View.VISIBLE);
            imc_vertical_iv.setVisibility(View.VISIBLE);
            imc_preset_iv.setVisibility(View.VISIBLE);
            imc_pan_iv.setVisibility(View.VISIBLE);
        }else{
            imc_horizontal_iv.setVisibility(View.GONE);
            imc_vertical_iv.setVisibility(View.GONE);
            imc_preset_iv.setVisibility(View.GONE);
            imc_pan_iv.setVisibility(View.GONE);
        }

        imc_camera_bg.setVisibility(View.GONE);
        imc_play_iv.setVisibility(View.GONE);
        imc_passwd_linear.setVisibility(View.GONE);
        imc_progress.setVisibility(View.GONE);
        imc_status_linear.setVisibility(View.GONE);
    }

    /**
     * Failure state: only the background image remains; unlike setVisiable the play button is
     * hidden as well.
     */
    public void setLoadFaild() {
        imc_camera_bg.setVisibility(View.VISIBLE);
        imc_bottom_linear.setVisibility(View.GONE);
        mGlSurface.setVisibility(View.GONE);
        imc_play_iv.setVisibility(View.GONE);
        imc_passwd_linear.setVisibility(View.GONE);
        imc_progress.setVisibility(View.GONE);
        imc_status_linear.setVisibility(View.GONE);
        playCircleShow(false);
    }

    // 请求设备快照
    private void refreshCameraView() {
        // Status 5 does nothing. Any status other than 2 saves a "<did>_getsnapshot" flag in
        // preferences so a snapshot can be fetched later; status 2 sends the snapshot.cgi request
        // with res=1 and the card password through TransferMessage right away.
        if (status == 5) {
            return;
        }
        if (status != 2) {
            MySharedPreferenceUtil.putBoolean(mContext, did + "_getsnapshot", true);
        } else if (status == 2) {
            String systemVer = getSystemVer(did);
            if (systemVer.equals("0")) {
                NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            } else if (getCT(systemVer)) {
                NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            } else {
                NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            }
        }
    }

    // 四段版本号且第二段在1到10之间
    private boolean getCT(String sysver) {
        String[] parts = sysver.split("\\.");
        if (parts.length == 4) {
            int second = Integer.parseInt(parts[1]);
            if (second > 0 && second <= 10) {
                return true;
            }
        }
        return false;
    }

    /** *******************8普通*****************8 */
    public int getHeight() {
        // Height in pixels from the last layout pass, so it is 0 before the card has been laid
        // out.
        return rView.getHeight();
    }

    /**
     * The getters below hand the card's views to outside controllers, which update them for
     * playback, reboot progress, battery and 4G state; getBabyView also uses several of them to
     * draw readings on another card.
     */
    public View getView() {
        return rView;
    }

    public GLFrameSurface getGlSurface() {
        return mGlSurface;
    }

    public ImageView getSurfaceIv() {
        return imib_surface_iv;
    }

    public GLFrameRenderer getGLFRenderer() {
        return mGLFRenderer;
    }

    /**
     * Returns the map given to the constructor itself, not a copy.
     */
    public Map<String, Object> getSmartBean() {
        return mapItem;
    }

    public HorizontalScrollView getHscrollview(){
        return imib_hscrollview;
    }
    public GridView getGridView() {
        return imib_gridview;
    }

    public RelativeLayout getCircleLayout() {
        return play_circle_layout;
    }

    /**
     * Null until initValues has found at least one sensor for a supported device.
     */
    public RziControlAdapter getRziControlAdapter() {
        return mRziControlAdapter;
    }

    public TextView getCamearName() {
        return imc_camearname_tv;
    }

    public TextView getSpeedTv() {
        return imc_speed_tv;
    }

    public FrameLayout getProgressLinear() {
        return imc_progress;
    }

    public RelativeLayout getBottomLinear() {
        return imc_bottom_linear;
    }

    public LinearLayout getImcStatusLinear() {
        return imc_status_linear;
    }

    public ImageView getFullIv() {
        return imc_fullscreen_iv;
    }

    public ImageView getLockIv() {
        return imc_lock;
    }

    public TextView getRebootTipsTv() {
        return rebootTipTv;
    }

    public View getYunIc() {
        return yunIc;
    }

    public ImageView getPwdAlertIv() {
        return imib_pwd_alert_iv;
    }

    public ImageView getChargingStatusIv() {
        return imib_charging_status_iv;
    }

    public ImageView getChargingNumberIv() {
        return imib_charging_number_iv;
    }

    public ImageView getImcUnconnectIv() {
        return imc_unconnect_iv;
    }

    public ImageView getimcPlayIv() {
        return imc_play_iv;
    }

    /**
     * Both layouts are found in initViews but only changed from outside through their getters.
     */
    private RelativeLayout rl_sleep;
    private LinearLayout ll_super_lowpower_layout;//超低功耗布局

    public RelativeLayout getSleepRl() {
        return rl_sleep;
    }

    public RelativeLayout getApRl() {
        return rl_ap;
    }



    public ImageView getImcCameraBg() {
        return imc_camera_bg;
    }

    public ImageView getDeviceIcon() {
        return deviceIcon;
    }

    public ImageView getDeviceSetupIcon() {
        return devicesSetupIc;
    }

    public TextView getChargingNumberTv() {
        return imib_charging_number_tv;
    }

    public TextView getTemperatureTv() {
        return imib_temperature_tv;
    }

    public TextView getHumidityTv() {
        return imib_humidity_tv;
    }

    public TextView getImcStatusTv() {
        return imc_status_tv;
    }

    public ImageView getHumidityIv() {
        return imib_humidity_iv;
    }

    public ImageView getTemperatureIv() {
        return imib_temperature_iv;
    }

    public ImageView getImcLoadingIv() {
        return imc_loading_iv;
    }
    private LinearLayout imib_progress_whole_linear;
    public LinearLayout getImibProWhole() {
        return imib_progress_whole_linear;
    }

    public RoundProgressBar getImibProgressbar(){return imib_progressbar;}

    private TextView imib_progress_tv;
    public TextView getImibProgressTv(){return imib_progress_tv;}

    public LinearLayout getImibProLinear(){return imib_progress_linear;}

    public ImageView getImibProIv(){return imib_pro_done_iv;}

    public LinearLayout getImc_passwd_linear(){
        return imc_passwd_linear;
    }

    public ImageView getSetView(){
        return iv_set_set;
    }

    /**
     * Decides whether the pan controls show, from the camera_havemotor preference and firmware
     * version. With support54 any value except "" or "-1" counts as a motor, so "0" also returns
     * true. With supportLightAndSiren only "1" counts, and never on OEM firmware. Otherwise "1"
     * counts, and "" or "-1" count only when presets are unsupported and isCameraType is true.
     */
    private boolean checkPan() {
        String isHavePan = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havemotor");
        boolean isSupport54 = SystemVer.support54(did, getSystemVer(did));
        boolean isPan = false;
        if (isSupport54) {
            if (isHavePan.equals("") || isHavePan.equals("-1")) {
                isPan = false;
            } else {
                isPan = true;
            }
        } else if (SystemVer.supportLightAndSiren(getSystemVer(did))) {// 10的预置位在版本里面,
            // 10暂时支持上下左右没有得到确定不能控制
            if (!SystemVer.supportOEM(getSystemVer(did))) {
                if ("1".equals(isHavePan)) {
                    isPan = true;
                } else {
                    isPan = false;
                }
            } else {
                isPan = false;
            }

        } else {//预置位

            if ("-1".equals(isHavePan) || "".equals(isHavePan)) {
                if (!SystemVer.supportPreset(did, getSystemVer(did)) && isCameraType()) {
                    isPan = true;
                } else {
                    isPan = false;
                }
            } else if ("1".equals(isHavePan)) {
                isPan = true;
            } else {
                isPan = false;
            }
        }
        return isPan;
    }

    /**
     * False for VR60 firmware or device model type "2"; checkPan consults it only when the motor
     * flag is "" or "-1".
     */
    private boolean isCameraType() {
        boolean isCameraType = true;
        if (SystemVer.supportVR60(did, getSystemVer(did))) {
            isCameraType = false;
        }

        String deviceModel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "device_model_type");
        if (deviceModel.equals("2")) {
            isCameraType = false;
        }
        return isCameraType;
    }

    /**
     * The cruise command runs on a new thread so the native call stays off the UI thread; the
     * thread sends one command and ends.
     */
    private void sendPanHorizontalCruise(final boolean enable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    NativeCaller.PPPPPTZControl(did, ContentCommon.CMD_PTZ_LEFT_RIGHT);
                } else {
                    NativeCaller.PPPPPTZControl(did, ContentCommon.CMD_PTZ_LEFT_RIGHT_STOP);
                }
            }
        }).start();
    }

    private void sendPanVerticalCruise(final boolean enable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    NativeCaller.PPPPPTZControl(did, ContentCommon.CMD_PTZ_UP_DOWN);
                } else {
                    NativeCaller.PPPPPTZControl(did, ContentCommon.CMD_PTZ_UP_DOWN_STOP);
                }
            }
        }).start();
    }

    /**
     * With no preset snapshots a toast is shown for 3 seconds, and taps while it is visible do
     * nothing. With at least one snapshot each tap toggles: the first starts a resetCruiseRun
     * thread, the next asks it to stop.
     */
    private void sendPanRresetCruise(boolean isRcruise) {
        boolean bresetPix = checkPresetToast();
        if (bresetPix) {
            if (null != toast_layout) {
                if (toast_layout.getVisibility() != View.VISIBLE) {
                    toast_layout.setVisibility(View.VISIBLE);
                    if (null != tv_toast) {
                        tv_toast.setText(mContext.getResources().getString(R.string.privaty_no_toast));
                    }
                    showHandler.sendEmptyMessageDelayed(0, 3 * 1000);
                }
            }
        } else {
            isRresetCruise = !isRresetCruise;
            if (isRresetCruise) {
                mresetCruiseRun = new resetCruiseRun();
                new Thread(mresetCruiseRun).start();
            } else {
                if (null != mresetCruiseRun) {
                    mresetCruiseRun.closeRun();
                }
            }
        }
    }

    /**
     * Returns true when slots 1 to 5 all have null paths, stopping at the first non-null one.
     * getPresetBitmapFilePath reads index - 1, so the preset list must hold at least five entries.
     */
    private boolean checkPresetToast() {
        boolean bresetPreview = true;
        for (int i = 1; i < 6; i++) {
            String tempPath = getPresetBitmapFilePath(i);
            if (null != tempPath) {
                bresetPreview = false;
                break;
            }
        }
        return bresetPreview;
    }

    /**
     * Visits preset slots 1 to 5 in order, sending a PTZ command only for slots that have a
     * snapshot and waiting 5 seconds after each. The command number is (i - 1) * 2 + 31, so slot 1
     * gives 31, slot 2 gives 33 and slot 5 gives 39. After slot 5 it stops and clears
     * isRresetCruise, so the next tap starts a new round.
     */
    class resetCruiseRun implements Runnable {
        private int i = 1;
        private boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                String tempPath = getPresetBitmapFilePath(i);
                if (null != tempPath) {
                    int real_i = i - 1;
                    int presetNum = real_i * 2 + 31;
                    NativeCaller.PPPPPTZControl(did, presetNum);
                    i++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    i++;
                }
                if (i > 5) {
                    isRun = false;
                    isRresetCruise = false;
                }
            }
        }

        /**
         * Only clears the flag; the loop sees it at its next check, so a 5-second wait already in
         * progress finishes first, and the command for the current slot has already been sent.
         */
        public void closeRun() {
            isRun = false;
        }
    }

    /**
     * Press-and-hold moves go through Native_CGI.setPanZ with the card password, while taps use
     * NativeCaller.PPPPPTZControl in sendMove; each direction pairs a start command with its STOP
     * command.
     */
    private void sendPanUpCruise(boolean enable) {
        if (enable) {
            Native_CGI.setPanZ(did, pwd, ContentCommon.CMD_PTZ_UP, 0);
        } else {
            Native_CGI.setPanZ(did, pwd, ContentCommon.CMD_PTZ_UP_STOP, 0);
        }
    }

    private void sendPanDownCruise(boolean enable) {
        if (enable) {
            Native_CGI.setPanZ(did, pwd, ContentCommon.CMD_PTZ_DOWN, 0);
        } else {
            Native_CGI.setPanZ(did, pwd, ContentCommon.CMD_PTZ_DOWN_STOP, 0);
        }
    }

    private void sendPanLeftCruise(boolean enable) {
        if (enable) {
            Native_CGI.setPanZ(did, pwd, ContentCommon.CMD_PTZ_LEFT, 0);
        } else {
            Native_CGI.setPanZ(did, pwd, ContentCommon.CMD_PTZ_LEFT_STOP, 0);
        }
    }

    private void sendPanRightCruise(boolean enable) {
        if (enable) {
            Native_CGI.setPanZ(did, pwd, ContentCommon.CMD_PTZ_RIGHT, 0);
        } else {
            Native_CGI.setPanZ(did, pwd, ContentCommon.CMD_PTZ_RIGHT_STOP, 0);
        }
    }

    private void sendMove(int type) {
        NativeCaller.PPPPPTZControl(did, type);
    }

    /**
     * index is 1-based, so slot 1 reads list entry 0; a null entry means that slot has no
     * snapshot.
     */
    private String getPresetBitmapFilePath(int index) {
        ArrayList<String> list = mPresetImDataRepository.getPresetImList(did);
        return list.get(index - 1);
    }

    /**
     * Registers this card for SD callbacks again and requests record parameters with an empty id;
     * the reply goes through callBackRecordSchParams like any other.
     */
    public void getSystemParams() {
        BridgeService.setSDCardInterface(this);
        NativeCaller.PPPPGetSystemParams("", ContentCommon.MSG_TYPE_GET_RECORD);
    }

    /** ************************************8合1********************************** */

    public LinearLayout getLl_super_lowpower_layout() {
        return ll_super_lowpower_layout;
    }

    public LinearLayout getLl_4gbattery_layout() {
        return ll_4gbattery_layout;
    }

    public ImageView getCamera_power_in() {
        return camera_power_in;
    }

    public ImageView getIv_4gbattery() {
        return iv_4gbattery;
    }

    public TextView getTv_4gbattery() {
        return tv_4gbattery;
    }

    public RelativeLayout getCamear4gllt(){
        return imc_bottom_4g_llt;
    }



    public ImageView getMobileIcon(){return imc_4g_icon;}
    public TextView getMobileName(){return imc_4gname;}
    public TextView getCamear4gstatus() {
        return imc_big_4g_status;
    }
    public TextView getTv_4gcharge() {return tv_4gcharge;}

    public ImageView getImis_sd_iv(){
        return imis_sd_iv;
    }

    @Override
    public void callBackSetSystemParamsResult(String did, int cmd, int result) {
    }

    @Override
    public void callBackRecordSchParams(String uid, int record_plan, int record_timer, int record_sun, int record_mon, int record_tue, int record_wed, int record_thu, int record_fri, int record_sat,
                                        int record_sun2, int record_mon2, int record_tue2, int record_wed2, int record_thu2, int record_fri2, int record_sat2, int record_sun3, int record_mon3, int record_tue3, int record_wed3, int record_thu3,
                                        int record_fri3, int record_sat3, int record_sun4, int record_mon4, int record_tue4, int record_wed4, int record_thu4, int record_fri4, int record_sat4) {
        // Any record-schedule reply sets doSdCheck, which ends the polling in showHandler message
        // 2, even when no TF tap is waiting.
        FinalConstants.doSdCheck= true;
        if(FinalConstants.doSdFlag) {//点击一次检测一次

            // doSdFlag is cleared first so a second reply cannot open playback twice; record_wed4
            // travels as the status that rHandler tests for 1 or 2.
            FinalConstants.doSdFlag = false;
            Message msg = rHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("sdStatus", record_wed4);
            bundle.putString("sdDid",uid);

            msg.setData(bundle);
            msg.sendToTarget();
        }

    }

    /**
     * 加载进度条
     */
    private CustomProgressDialog progressDialog;

    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
    }

    /**
     * Creates the dialog once with a 10-second timeout and this card as listener, so onTimeOut
     * closes it if no branch did. stopProgressDialog nulls the field only after a dismiss, so a
     * dialog that is not showing is reused.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 10000, BigCamearLayout.this);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        // mContext must be an Activity because of the cast; the dialog is left alone while that
        // activity is finishing.
        if (progressDialog != null && progressDialog.isShowing() && !((Activity) mContext).isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Parses temperature, humidity, power and charge from the key=value text with spitValue; if
     * any field reads "-1" the update is dropped. The one shared babyBean is refilled and posted
     * to babyHandler, so a second callback before the handler runs overwrites the first one's
     * values.
     */
    @Override
    public void babyCallInterface(String uid, String value) {
        if (uid == null) {
            return;
        }


        if (babyBean == null) {
            babyBean = new BabyValueBean();
        }
        if (MyStringUtils.spitValue(value, "current_temp=").equals("-1") || MyStringUtils.spitValue(value, "current_rh=").equals("-1") || MyStringUtils.spitValue(value, "current_power=").equals("-1") || MyStringUtils.spitValue(value, "current_charge=").equals("-1")) {
            return;

        }
        babyBean.setCurrent_temp(MyStringUtils.spitValue(value, "current_temp="));
        babyBean.setCurrent_rh(MyStringUtils.spitValue(value, "current_rh="));
        babyBean.setCurrent_power(MyStringUtils.spitValue(value, "current_power="));
        babyBean.setCurrent_charge(MyStringUtils.spitValue(value, "current_charge="));
        babyBean.setUid(uid);
        if (babyBean != null) {
            Message msg = babyHandler.obtainMessage();
            msg.obj = babyBean;
            msg.sendToTarget();
        }
    }

    private BabyValueBean babyBean;
    /**
     * Draws a baby-monitor reading on the UI thread. For every item in LocalCameraData.listItems
     * it loads that position's big-card views through getBabyView and updates the card whose
     * cameraid equals the reading's uid; it returns as soon as any view field is null. Power and
     * charge must be integer text, because parseInt throws otherwise.
     */
    private Handler babyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BabyValueBean babyValueBean = (BabyValueBean) msg.obj;
            String power = babyValueBean.getCurrent_power();
            String temp = babyValueBean.getCurrent_temp();
            String rh = babyValueBean.getCurrent_rh();
            String charge = babyValueBean.getCurrent_charge();
            String imei = babyValueBean.getUid();

            int powerNum = Integer.parseInt(power);
            int chargeNum = Integer.parseInt(charge);

            int size = LocalCameraData.listItems.size();
            for (int i = 0; i < size; i++) {
                getBabyView(i);
                if (charging_status_iv == null || charging_number_iv == null || charging_number_tv == null || temperature_tv == null || humidity_tv == null || humidity_iv == null || temperature_iv == null)
                    return;
                String did = (String) LocalCameraData.listItems.get(i).get("cameraid");
                if (did.equals(imei)) {

                    //判断电量
                    if (power != null) {
                        charging_number_iv.setVisibility(View.VISIBLE);
                        charging_number_tv.setText(power + "%");
                    }
                    // Battery icon by charge flag and power: not charging uses the _f icons,
                    // charging uses the _c icons plus the charging symbol, which is only ever
                    // shown here. Ranges are up to 10, 11–25, 26–50, 51–75 and 76–100. Example:
                    // charge 0 and power 40 give electric_quantity_two_f; charge 1 and power 8
                    // give electric_quantity_few_c. Power over 100 or a charge other than 0 or 1
                    // leaves the icon unchanged.
                    if (chargeNum == 0 && powerNum <= 10) {//未充电，当前电量0-10 红色
                        charging_number_iv.setImageResource(vstc.CSAIR.client.R.drawable.electric_quantity_few_f);//红色1格的电量
                    } else if (chargeNum == 0 && powerNum > 10 && powerNum <= 25) {//未充电，当前电量10-25 白色一格
                        charging_number_iv.setImageResource(vstc.CSAIR.client.R.drawable.electric_quantity_one_f);//白色1格的电量
                    } else if (chargeNum == 0 && powerNum > 25 && powerNum <= 50) {//未充电，当前电量25-50 白色两格
                        charging_number_iv.setImageResource(vstc.CSAIR.client.R.drawable.electric_quantity_two_f);//白色2格的电量
                    } else if (chargeNum == 0 && powerNum > 50 && powerNum <= 75) {//未充电，当前电量50-75 白色三格
                        charging_number_iv.setImageResource(vstc.CSAIR.client.R.drawable.electric_quantity_three_f);//白色3格的电量
                    } else if (chargeNum == 0 && powerNum > 75 && powerNum <= 100) {//未充电，当前电量76-100 白色四格
                        charging_number_iv.setImageResource(vstc.CSAIR.client.R.drawable.electric_quantity_four_f);//白色4格的电量
                    } else if (chargeNum == 1 && powerNum <= 10) {//正在充电，当前电量0-10 红色的一格
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(vstc.CSAIR.client.R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(vstc.CSAIR.client.R.drawable.electric_quantity_few_c);//红色1格充电的电量
                    } else if (chargeNum == 1 && powerNum > 10 && powerNum <= 25) {//正在充电，当前电量10-25  白色的一格，充电
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(vstc.CSAIR.client.R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(vstc.CSAIR.client.R.drawable.electric_quantity_one_c);//白色
                    } else if (chargeNum == 1 && powerNum > 25 && powerNum <= 50) {//正在充电，当前电量25-50  白色的两格，充电
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(vstc.CSAIR.client.R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(vstc.CSAIR.client.R.drawable.electric_quantity_two_c);//白色
                    } else if (chargeNum == 1 && powerNum > 50 && powerNum <= 75) {//正在充电，当前电量50-75  白色的三格，充电
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(vstc.CSAIR.client.R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(vstc.CSAIR.client.R.drawable.electric_quantity_three_c);//白色
                    } else if (chargeNum == 1 && powerNum > 75 && powerNum <= 100) {//正在充电，当前电量76-100  白色的四格，充电
                        charging_status_iv.setVisibility(View.VISIBLE);
                        charging_status_iv.setImageResource(vstc.CSAIR.client.R.drawable.electricize_icon);
                        charging_number_iv.setImageResource(vstc.CSAIR.client.R.drawable.electric_quantity_four_c);//白色
                    }
                    if (temp != null) {
                        temperature_iv.setVisibility(View.VISIBLE);
                        // Temperature gets a degree Celsius suffix; humidity is shown as received.
                        temperature_tv.setText(temp + "℃");
                    }
                    if (rh != null) {
                        humidity_iv.setVisibility(View.VISIBLE);
                        humidity_tv.setText(rh);
                    }
                }

            }

        }
    };

    /**
     * Copies the battery, temperature and humidity views of the big card at position into this
     * card's fields, only when the list type preference is "big" and LayoutControl has a card
     * there. Otherwise the fields keep what they held before, which may be views of another card
     * or null.
     */
    private void getBabyView(int position){
        if(layoutControl == null) return;
        if(getListType().equals("big") ){
            BigCamearLayout mBigCamearLayout = layoutControl.getCameraLayout(position);
            if (mBigCamearLayout==null){
                return;
            }
            charging_status_iv=mBigCamearLayout.getChargingStatusIv();
            charging_number_iv=mBigCamearLayout.getChargingNumberIv();
            charging_number_tv=mBigCamearLayout.getChargingNumberTv();
            temperature_tv=mBigCamearLayout.getTemperatureTv();
            humidity_tv=mBigCamearLayout.getHumidityTv();
            humidity_iv=mBigCamearLayout.getHumidityIv();
            temperature_iv=mBigCamearLayout.getTemperatureIv();
        }
    }

    private void sendLinkCameraCommand(SmartZoneBean smartBean, int type) {//cmd为指令：   0取消  1开启联动   2保护模式
        String mainid = smartBean.getId();
        int isFlag = smartBean.getisFlagstatus();
        // Commands use the password stored for the bean's main id, not this card's pwd, and go out
        // through TransferMessage as a set_sensorstatus.cgi request. Types 0 and 1 set the stored
        // flag and send cmd=0 or cmd=1 without reading the current flag; the lock tap only uses
        // type 2.
        String sPwd = "";
        sPwd = LocalCameraData.getCameraPwd(mainid);
        // Type 2 toggles based on the stored flag. A flag of 1 stores 0, sends cmd=0 and shows the
        // off icon, and a flag of 0 stores 1, sends cmd=1 and shows the on icon.
        if (type == 2) {//开启或者关闭联动
            if (isFlag == 1) {//当前联动是开启的，点击关闭联动
                LocalCameraData.UpdateCameraGetisFlagstatus(mainid, 0);
                imc_lock.setImageResource(vstc.CSAIR.client.R.drawable.onekey_protect_no);
                String cmd = "set_sensorstatus.cgi?" + "cmd=0&loginuse=admin&loginpas=" + sPwd + "&user=admin&pwd=" + sPwd;

                NativeCaller.TransferMessage(mainid, cmd, 1);
            } else if (isFlag == 0) {//当前联动是关闭的，点击监听联动
                LocalCameraData.UpdateCameraGetisFlagstatus(mainid, 1);
                imc_lock.setImageResource(vstc.CSAIR.client.R.drawable.onekey_protect);
                String cmd = "set_sensorstatus.cgi?" + "cmd=1&loginuse=admin&loginpas=" + sPwd + "&user=admin&pwd=" + sPwd;

                NativeCaller.TransferMessage(mainid, cmd, 1);
            }

        } else if (type == 0) {// 0  关掉联动，以单控为主
            LocalCameraData.UpdateCameraGetisFlagstatus(mainid, 0);
            imc_lock.setImageResource(vstc.CSAIR.client.R.drawable.onekey_protect);
            String cmd = "set_sensorstatus.cgi?" + "cmd=0&loginuse=admin&loginpas=" + sPwd + "&user=admin&pwd=" + sPwd;

            NativeCaller.TransferMessage(mainid, cmd, 1);
        } else if (type == 1) {// 1  打开联动，以三控为主
            LocalCameraData.UpdateCameraGetisFlagstatus(mainid, 1);
            imc_lock.setImageResource(vstc.CSAIR.client.R.drawable.onekey_protect_no);
            String cmd = "set_sensorstatus.cgi?" + "cmd=1&loginuse=admin&loginpas=" + sPwd + "&user=admin&pwd=" + sPwd;

            NativeCaller.TransferMessage(mainid, cmd, 1);
        }
    }
    /**
     * Linkage state read from LocalCameraData; initValues uses it to decide whether the lock icon
     * appears at all.
     */
    private boolean isAlarmCamera(String did) {
        return LocalCameraData.getCameraInfoLink(did);
    }

    private int isAlarmZone(String did) {// 是否在警戒区域内
        return LocalCameraData.getCameraGetisFlagstatus(did);
    }

    /**
     * Reads the list type saved in the "listtype" preferences, "big" when unset; getBabyView only
     * collects views in that mode.
     */
    private String getListType(){
        SharedPreferences sharedPreferencesCamera = mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE);
        String type = sharedPreferencesCamera.getString("type","big");
        return type;
    }
}
