package vstc.CSAIR.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.util.AppUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.PlayBackBean;
import vstc.CSAIR.db.RecoderDownDBManager;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.permissions.utils.UltimateBar;
import vstc.CSAIR.sdvideo.PlayVideoFragment;
import vstc.CSAIR.sdvideo.PlayVideoImageFragment;
import vstc.CSAIR.sdvideo.PlayViewHolder;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.DateUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AudioPlayer;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.CalendarView;
import vstc.CSAIR.widgets.DeleteTwoWayDialog;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.SurfaceViewLayout;
import vstc.CSAIR.widgets.common.ExitLoginDialog;
import vstc2.net.okhttp.FinalConstants;

/**
 * Playback screen for recordings stored on a device's card. It acts as the callback target for the
 * bridge service's playback and card events and for the media player view and model. The static
 * instance field lets other code reach the live screen.
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack, BridgeService.SDCardInterface {
    public static ITFPlayActivity instance;
    public ImageView atp_back_iv;
    private LinearLayout atp_calender_linear;
    public TextView atp_cameraname_tv;
    private LinearLayout atp_data_layout;
    private ImageView atp_hd_view;
    private LinearLayout atp_loading_linear;
    public RelativeLayout atp_playbottom_relative;
    private TextView atp_play_time_tv;
    private RelativeLayout atp_bottomwhole_linear;
    private RelativeLayout atp_top_linear;
    private RelativeLayout atp_bottom_layout;
    private RelativeLayout tf_select_layout;
    private TextView atp_bottom_delete, atp_bottom_choice;
    private FrameLayout atp_topwhole_frame;
    private LinearLayout atp_hd_linear;
    private TextView atp_hd_text;
    private ImageView fpv_pause_iv;
    private SeekBar atp_seekbar;
    private ListView atp_listview;
    private ImageView atp_leftarrow_data;
    private ImageView atp_leftarrow_iv;
    private ImageView imageFullScreen;
    private TextView atp_leftarrow_tv;
    private TextView atp_title_center_tv;
    private ImageView atp_rightarrow_iv;
    private TextView atp_leftarrow_delete;
    private TextView atp_rightarrow_tv;
    private LinearLayout tf_recoder_layout;
    private RelativeLayout dc_right_arrow_layout, dc_left_arrow_layout;

    private List<PlayBackBean> listsSource;
    private ArrayList<String> groupList;
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private DeleteTwoWayDialog mDeleteTwoWayDialog, mDeleteTwoWayDialogSingle;


    private View viewTFCalendar;

    private FrameLayout videoWrapper, videoWrapperimage;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
    private PlayVideoFragment atp_play_fragment;
    private PlayVideoImageFragment mPlayVideoImageFragment;

    private PlayViewHolder mViewHolder;
    private MainHandler mMainHandler;
    private int isHD = 1;//1为高清

    private double memorySizeTotal;
    private int sdkVersion = 0;

    private boolean notitionCall;
    private String notitionpath, notitionmess, notitionnameFile, notitionmTime;
    private int notitionsize;
    private int notitionmpos;

    private TextView dc_year_tv, dc_month_tv;
    private ImageView dc_cancel_iv;
    private ImageView dc_left_arrow_iv, dc_right_arrow_iv;
    private CalendarView dc_calendar;// 日历控件
    private boolean sStatusCalender;
    private int beforeMonth;
    private String currentTime;
    private String currentMonth;

    private boolean saveDataFlag = false;
    private MyFileThread fileStatusThread;
    private MediaPlayerModel mediaPlayerModel;// 视频播放控制者

    private TFPlayRecoderCache mTFPlayRecoderCache;

    private String strUser, strPwd, strName, strDid;
    private Context mContext;
    private RecoderDownDBManager dbManager;
    private ResultDialog resultDialog;
    private ExitLoginDialog exitLoginDialog, exitTFRecordDialog;

    private boolean isShareDeviceUid;

    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;

    private ArrayList<PlayBackBean> removeMapValue;

    private boolean isVRPlay = false;
    private Handler tfCheckHandler;

    /**
     * Setup order matters. getTotalMemory must fill memorySizeTotal before the quality choice.
     * mContext must be set before initValues builds its dialogs. initViews must run before
     * initValues, which writes into the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or the framework rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(vstc.CSAIR.client.R.layout.activity_tf_play);
        UltimateBar.newTransparentBuilder()
                .statusColor(Color.TRANSPARENT)
                .statusAlpha(100)
                .applyNav(false)
                .navColor(Color.GREEN)
                .navAlpha(100)
                .build(this)
                .apply();
        BaseApplication.getInstance().addActivity(ITFPlayActivity.this);
        // Build.VERSION.SDK is the API level as a string, so it is parsed to an int for the
        // comparison below.
        sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);

        getTotalMemory();
        // High definition is chosen only with at least 2.8 of total memory and API level 23 or
        // higher. Failing either check falls back to 0.
        if (memorySizeTotal >= 2.8 && sdkVersion >= 23) {
            isHD = 1;// 高清
        } else {
            isHD = 0;
        }
        saveDataFlag = false;
        mContext = ITFPlayActivity.this;
        instance = ITFPlayActivity.this;
        if (dbManager == null) {
            dbManager = new RecoderDownDBManager(ITFPlayActivity.this);
        }
        initViews();
        initValues();
        initListener();
    }

    /**
     * Looks up every view. It also attaches the calendar layout to its container before searching
     * for the calendar's children, because those children exist in the window only after addView.
     */
    private void initViews() {

        tf_recoder_layout = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.tf_recoder_layout);

        atp_topwhole_frame = (FrameLayout) findViewById(vstc.CSAIR.client.R.id.atp_topwhole_frame);
        atp_back_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.atp_back_iv);
        atp_cameraname_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_cameraname_tv);
        atp_loading_linear = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.atp_loading_linear);
        atp_hd_linear = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.atp_hd_linear);
        atp_hd_text = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_hd_text);
        atp_hd_view = (ImageView) findViewById(vstc.CSAIR.client.R.id.atp_hd_view);

        videoWrapper = (FrameLayout) findViewById(vstc.CSAIR.client.R.id.videoWrapper);
        FragmentManager fragmentManager = this.getFragmentManager();
        atp_play_fragment = (PlayVideoFragment) fragmentManager.findFragmentById(vstc.CSAIR.client.R.id.videoFragment);

        videoWrapperimage = (FrameLayout) findViewById(vstc.CSAIR.client.R.id.videoWrapperimage);
        mPlayVideoImageFragment = (PlayVideoImageFragment) fragmentManager.findFragmentById(vstc.CSAIR.client.R.id.videoFragmentimage);

        mediaPlayerSurfaceViewLayout = (SurfaceViewLayout) findViewById(vstc.CSAIR.client.R.id.mediaPlayerSurfaceViewLayout);
        mediaPlayerSurfaceViewLayout.setMediaPlayViewCallBack(this);
        mediaPlayerModel = new MediaPlayerModel(this);
        mediaPlayerModel.setMediaPlayCallBack(this);
        atp_play_time_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_play_time_tv);
        atp_playbottom_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.atp_playbottom_relative);
        fpv_pause_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.fpv_pause_iv);
        atp_seekbar = (SeekBar) findViewById(vstc.CSAIR.client.R.id.atp_seekbar);
        imageFullScreen = (ImageView) findViewById(vstc.CSAIR.client.R.id.imageFullScreen);// 全屏按钮

        atp_top_linear = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.atp_top_linear);
        tf_select_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.tf_select_layout);
        atp_bottom_choice = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_bottom_choice);
        atp_bottom_delete = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_bottom_delete);

        atp_bottom_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.atp_bottom_layout);
        atp_bottomwhole_linear = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.atp_bottomwhole_linear);

        atp_data_layout = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.atp_data_layout);

        atp_leftarrow_data = (ImageView) findViewById(vstc.CSAIR.client.R.id.atp_leftarrow_data);
        atp_leftarrow_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.atp_leftarrow_iv);
        atp_rightarrow_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.atp_rightarrow_iv);
        atp_leftarrow_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_leftarrow_tv);
        atp_title_center_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_title_center_tv);
        atp_rightarrow_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_rightarrow_tv);
        atp_leftarrow_delete = (TextView) findViewById(vstc.CSAIR.client.R.id.atp_leftarrow_delete);
        atp_listview = (ListView) findViewById(vstc.CSAIR.client.R.id.atp_listview);
        atp_calender_linear = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.atp_calender_linear);

        viewTFCalendar = LayoutInflater.from(ITFPlayActivity.this).inflate(vstc.CSAIR.client.R.layout.tf_calendar, null);
        atp_calender_linear.addView(viewTFCalendar);
        // These ids belong to the inflated calendar layout and resolve only because it was added
        // to the window just above.
        dc_year_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.dc_year_tv);
        dc_month_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.dc_month_tv);
        dc_cancel_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.dc_cancel_iv);
        dc_left_arrow_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.dc_left_arrow_layout);
        dc_left_arrow_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.dc_left_arrow_iv);// 左箭头
        dc_right_arrow_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.dc_right_arrow_layout);
        dc_right_arrow_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.dc_right_arrow_iv);// 右箭头
        dc_calendar = (CalendarView) findViewById(vstc.CSAIR.client.R.id.dc_calendar);

        // 播放区域按 640:360 的比例设置高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) atp_topwhole_frame.getLayoutParams();
        // Integer division truncates. A 1080 pixel wide screen gives 1080 * 360 / 640 = 607.5,
        // stored as 607.
        linearParams.height = AppUtils.getWidth(ITFPlayActivity.this) * 360 / 640;
        atp_topwhole_frame.setLayoutParams(linearParams);
    }

    /**
     * Resets per-screen state, reads the launch extras and starts the file status thread. It then
     * fills the calendar and lists and issues the first update request. Because the views are used
     * here, initViews must already have run.
     */
    private void initValues() {
        // Both card flags are static and outlive this screen, so they are cleared on each launch.
        // Without this, a flag left set by an earlier visit would make callBackRecordSchParams
        // skip its one forward.
        FinalConstants.doSdCheck = false;
        FinalConstants.doSdFlag = false;
        if (mTFPlayRecoderCache == null) {
            mTFPlayRecoderCache = new TFPlayRecoderCache();
        }

        // Both arrows start gray and disabled, so no paging is possible until data is loaded.
        atp_leftarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_left_arrow_gray);
        atp_leftarrow_iv.setEnabled(false);
        atp_rightarrow_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_right_arrow_gray);
        atp_rightarrow_iv.setEnabled(false);

        Intent intent = getIntent();
        strDid = intent.getStringExtra("did");
        strUser = intent.getStringExtra("user");
        strPwd = intent.getStringExtra("pwd");
        strName = intent.getStringExtra("name");
        notitionCall = intent.getBooleanExtra("notition", false);
        notitionCall = false;
        notitionpath = intent.getStringExtra("path");
        notitionmess = intent.getStringExtra("mess");
        notitionsize = intent.getIntExtra("size", 0);
        notitionmpos = intent.getIntExtra("mpos", 0);
        notitionnameFile = intent.getStringExtra("nameFile");
        notitionmTime = intent.getStringExtra("mTime");

        // Shared devices hide the delete entry further down.
        isShareDeviceUid = isShareDevice(strDid);

        atp_cameraname_tv.setText(strName);

        isVRPlay = SystemVer.supportVR60(strDid, getSystemVer(strDid));

        // The handler is bound to the main looper so its work runs on the UI thread whichever
        // thread posts to it.
        mMainHandler = new ITFPlayActivity.MainHandler(getMainLooper());
        // The named thread is started here and is not stopped anywhere in this method.
        fileStatusThread = new ITFPlayActivity.MyFileThread();
        fileStatusThread.setName("FileUpdateThread");
        fileStatusThread.start();

        sStatusCalender = false;
        onSwitchCalender(true, false);
        currentTime = DateUtils.getDateNow("");
        // This assumes getDateNow returns a year-first date with the two-digit month at characters
        // 5 and 6, for example "03". A leading zero is removed, so "03" becomes "3" before it is
        // handed to the calendar.
        currentMonth = currentTime.substring(5, 7);
        if (currentMonth.startsWith("0")) {
            currentMonth = currentTime.substring(6, 7);
        }
        // Month number minus two. For January or February this gives -1 or 0, so any use of it
        // must handle values below 1.
        beforeMonth = Integer.parseInt(currentMonth) - 2;

        dc_calendar.setSelectMore(false);
        dc_calendar.setCurrentMonth(currentMonth);
        // getYearAndmonth is expected to contain a '-' separator. Without one, index 1 below
        // throws ArrayIndexOutOfBoundsException.
        String[] strYearAndMonth = dc_calendar.getYearAndmonth().split("-");

        dc_year_tv.setText(strYearAndMonth[0]);
        // Chinese locales get the month suffix, and other locales show the bare number.
        if (isZh()) {
            dc_month_tv.setText(strYearAndMonth[1] + "月");
        } else {
            dc_month_tv.setText(strYearAndMonth[1]);
        }

        // The source list, group keys and per-group children start empty on every launch.
        listsSource = new ArrayList<PlayBackBean>();
        groupList = new ArrayList<String>();// 组列表
        childMap = new HashMap<>();// 子列表
        removeMapValue = new ArrayList<PlayBackBean>();

        mViewHolder = new PlayViewHolder(ITFPlayActivity.this);
        if (mViewHolder != null) {
            mViewHolder.onReLayout();
            mViewHolder.setCameraId(strDid);
        }
        setVisiHd(true, true, "");

        atp_play_fragment.setCameraId(strDid);

        // The audio player reads from this buffer, so the buffer must exist before the player is
        // created.
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);

        requestUpdate(false, false, false, true, false);
        resultDialog = new ResultDialog(mContext);
        exitLoginDialog = new ExitLoginDialog(mContext);
        exitTFRecordDialog = new ExitLoginDialog(mContext);
        mDeleteTwoWayDialog = new DeleteTwoWayDialog(mContext);
        mDeleteTwoWayDialogSingle = new DeleteTwoWayDialog(mContext);

        if (isShareDevice(strDid)) //只有管理员才能删除录像
        {
            atp_leftarrow_delete.setVisibility(View.GONE);// 编辑录像
        }

        if (isShareDeviceUid) //只有管理员才能删除录像
        {
            atp_leftarrow_delete.setVisibility(View.GONE);// 编辑录像
        }
    }

    /**
     * Card schedule callback from the bridge service. The many schedule fields are accepted but
     * ignored. Only sdStatus and the device id are passed on.
     */
    @Override
    public void callBackRecordSchParams(String strDid, int recordenable,
                                        int timewindow,
                                        int pretime,
                                        int cycletime,
                                        int timelen,
                                        int recordchn,
                                        int nSun,
                                        int nMon,
                                        int nTue,
                                        int nWed,
                                        int nThu,
                                        int nFri,
                                        int nSat,
                                        int Day1,
                                        int Day2,
                                        int Day3,
                                        int Day4,
                                        int Month1,
                                        int Month2,
                                        int Month3,
                                        int Month4,
                                        int Month5,
                                        int Month6,
                                        int Month7,
                                        int reserved1,
                                        int reserved2,
                                        int sdStatus,
                                        int sdVolume,
                                        int sdFree,
                                        int sdRecTotal

    ) {
        LogTools.debug("tf", "callBackRecordSchParams ------online------------ did=" + strDid + ", flag=" + FinalConstants.doSdFlag);
        // doSdCheck records that a reply arrived at all, even when it is not forwarded.
        FinalConstants.doSdCheck = true;
        // doSdFlag lets only the first reply after initValues reach the handler. Later replies
        // update doSdCheck and nothing else.
        if (!FinalConstants.doSdFlag) {// 是否已经获取录像大小
            FinalConstants.doSdFlag = true;
            // obtainMessage binds the message to tfCheckHandler, which must therefore be non-null
            // before this callback arrives, or a NullPointerException follows. The receiver tells
            // this case apart by what == 1 and reads the "sdStatus" and "sdDid" bundle keys.
            Message msg = tfCheckHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("sdStatus", sdStatus);
            bundle.putString("sdDid", strDid);
            msg.setData(bundle);
            msg.what = 1;
            msg.sendToTarget();// 发送给回调
        }
    }

}
