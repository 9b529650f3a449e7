/*
 * Shows and edits the basic settings page for one camera, identified by did and its password,
 * inside SCameraSettingMainActivity. onCreateView binds BridgeService, finds every row and reads
 * cached device capabilities from preferences and the database; dealDeviceChoice then picks which
 * groups of rows are visible from the account permission and the connection status. Once the
 * service connects, the fragment registers itself as the status, low-power and plan listener and
 * sends CGI queries. Replies arrive on those callbacks and become Message codes for showHandler or
 * updateStatusHandler, so views change on the handler's looper. Clicks send CGI set commands, open
 * other settings activities whose results come back in onActivityResult, or ask the host to switch
 * tabs.
 */
package vstc.CSAIR.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.bean.TechnicalBean;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.Utils;
import com.common.view.webview.CommonWebView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.BaseMenuFragment;
import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.activity.CDeviceWeakPwdSettingActivity;
import vstc.CSAIR.activity.SCameraNameActivity;
import vstc.CSAIR.activity.SCameraSetPushVideoTiming;
import vstc.CSAIR.activity.SCameraSettingMainActivity;
import vstc.CSAIR.activity.SFirmWareUpgradeActivity;
import vstc.CSAIR.activity.SWifiSettingActivity;
import vstc.CSAIR.activity.cameraset.CameraSetVoiceActivity;
import vstc.CSAIR.activity.tools.UnBindWebActivity;
import vstc.CSAIR.activity.versionup.CameraEasyShareManagerActivity;
import vstc.CSAIR.adapter.PushVideoTimingAdapter;
import vstc.CSAIR.bean.db.IsSupportCS;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.CameraHelper;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.dualauthentication.set.DualauthenticationPwdOpenActivity;
import vstc.CSAIR.mk.dualauthentication.set.DualauthenticationShareInActivity;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mk.widgts.VolSelectView;
import vstc.CSAIR.mk.widgts.VolSelectViewCustom;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.SuperLowPowerManager;
import vstc.CSAIR.utils.cloud.CloudButtoClickHelper;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.GetSnapshotImage;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.FlowedCheckTextView;
import vstc.CSAIR.widgets.OnCameraSettingListener;
import vstc.CSAIR.widgets.common.ExitLoginDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.dao.CameraSettingStatusDao;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * The two anonymous Handler subclasses below trigger the HandlerLeak lint check, which is
 * suppressed here. Through its three interfaces the fragment receives connection status, low-power
 * and light replies, and light or motion plan slots from BridgeService; each callback only builds
 * a Message and hands it to a handler.
 */
@SuppressWarnings("deprecation")
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class SBasicSettingFragment extends BaseMenuFragment implements View.OnClickListener, CameraSettingStatusDao, BridgeService.LowPwerInterface, BridgeService.DevicePlanInterface {
    // Set only by the five-argument constructor. When the device reports status 2,
    // updateStatusHandler enables the host's video, ai, control and tf tabs through this
    // reference.
    private SCameraSettingMainActivity sCameraSettingMainActivity;

    // Nothing in this class reassigns it, so it stays true. The rename broadcast in
    // onActivityResult carries it and, while it is true, also adds the current password as oldpwd.
    private boolean isPwdSuessce = true;
    private String did;
    private String name;
    private String pwd;
    // Password read from the database in initValues; when the database returns null it falls back
    // to the pwd passed to the constructor.
    private String enPwd;
    // haveWifi, haveTF, haveHuman and the other capability strings are cached per device in
    // MySharedPreferenceUtil. The visibility methods treat an empty value or "0" as "not
    // supported"; haveAlex instead treats "-1" as absent.
    private String haveWifi;
    private String haveAlex;
    private String haveTF;
    private String haveHuman;
    private String cameraHaveLight;
    private String cameraHaveSiren;
    // Compared against "camera_major" and "camera_minor"; any other value takes the third,
    // general-account branch. initValues fills it, and the visibility methods call equals on it
    // directly, so it has to be set before dealDeviceChoice runs.
    private String permission; // 管理员权限
    private boolean isAiDevice;
    // True when the local database holds an IsSupportCS row whose uid equals did; payVisi uses it
    // to decide whether the cloud row appears.
    private boolean isHardWareSupport;
    // Push check flag for the device; childAlarmPointVisi uses it to pick the red or the normal
    // alarm and AI icons.
    private boolean isAlarmSum = false;
    private String dModel;
    private String push2;
    // Stays -1 until updateStatusHandler stores 2 or 8. dealDeviceChoice treats the device as
    // online when either status or strStatus equals 2.
    private int strStatus = -1;
    private Context mContext;
    private View parenView;
    // Name returned by the rename activity. When it is non-empty it wins over name when the rename
    // screen is opened again, and onResume writes it back into the header.
    private String rCameraName;
    // lawsPwd and lawsPwdStatus are reloaded from DualauthenticationData each time
    // dualauthenticationDeviceSet runs.
    private String lawsPwd;
    private boolean lawsPwdStatus;
    private DualAuthenticationTwoDialog mDualAuthenticationTwoDialog;

    private static final String TAG = "SBasicSettingFragment";
    // The three states handed to dualauthenticationPwdSet: no enhanced password, saved and open,
    // saved but closed.
    private final int PWD_NO = 0;
    private final int PWD_OPEN = 1;
    private final int PWD_CLOSE = 2;


    // Created lazily by startProgressDialog with a 60-second timeout and set back to null on
    // dismiss, so each delete shows a fresh dialog.
    private CustomProgressDialog progressDialog;
    // 大
    private RelativeLayout info_llt;
    // 设备截图
    private ImageView csvs_bg_iv, csvs_bg_gone_iv;
    // 监控名称
    private TextView csvs_cameraname_tv;
    // 监控名图标icon
    private ImageView csvs_cameraname_iv;
    private TextView csvs_uid_tv, csvs_mac_tv, csvs_activation_tv;
    private ImageView csvs_right_arrow_iv;
    // 离线
    private TextView csvs_gone_hint_tv;
    // 副密码
    private RelativeLayout csvs_minor_linear;
    // 学习
    private RelativeLayout csvs_explain_relative;
    private View csvs_explain_line;
    private RelativeLayout light_model_setting;
    private TextView csvs_c18s_model_select_tv;
    private View csvs_mode_line;
    // 布防设置
    private  RelativeLayout csvs_top_relative;
    private View  csvs_top_line;
    // Arming switch. Its initial state comes from the "device_set_up_flag" preference, and the
    // same preference restores it when the server update fails.
    private ToggleButton setUpTBtn;

    // 视频质量
    private RelativeLayout csvs_video_relative;

    // 默认模式和省电模式  // 工作模式和低功耗模式
    private RelativeLayout csvs_device_low_mode_rl, csvs_device_work_mode_rl;
    private TextView csvs_device_low_mode_tv, csvs_device_work_mode_tv, csvs_device_low_mode_hint, csvs_device_work_mode_hint;

    //wifi设置
    private RelativeLayout csvs_wifi_relative;
    private View csvs_wifi_line;
    //双重验证分享
    private RelativeLayout csvs_dualauthentication_share_relative;
    private View csvs_alarm_line, csvs_pwd_line, csvs_brightness_line, csvs_ai_ai_line2, csvs_rzi_line;
    private RelativeLayout csvs_pwd_relative, csvs_alarm_relative, csvs_human_relative, csvs_c90s_layout, csvs_dualauthentication_pwd_relative;
    private ImageView csvs_dualauthentication_share_iv;

    //双重验证问题
    private RelativeLayout csvs_dualauthentication_question_relative;

    // sdcard
    private RelativeLayout csvs_tf_relative;
    // 语音播报
    private RelativeLayout csvs_voice_relative;
    // voice_line
    private View csvs_voice_line;

    private RelativeLayout csvs_cloud_relative;
    private RelativeLayout csvs_reboot_relative;
    private TextView csvs_pwd_dualauthentication_tv, csvs_human_text, tv_c90s, tv_c90s_hint, csvs_dualauthentication_pwd_text;

    private RelativeLayout csvs_upgrade_relative;
    private View csvs_upgrade_relative_line, csvs_dualauthentication_share_line;


    private LinearLayout csvs_delete_linear;

    // 通用布局外层控制
    private LinearLayout ll_base_layout, ll_net_layout, ll_other_layout, ll_device_layout;
    private LinearLayout ll_record_layout, ll_pay_layout, ll_safe_layout, ll_system_layout, ll_4g_pay_layout;
    private ImageView csvs_ai_ai_iv, iv_csvs_alarm_iv;
    private RelativeLayout csvs_ai_ai_relative;
    private RelativeLayout rl_csvs_alarm_relative;

    private ToggleButton csvs_human_switch;
    private LinearLayout csvs_c18s_layout;
    private LinearLayout csvs_bmw_relative;
    private ToggleButton csvs_bmw_switch;
    private RelativeLayout rl_csvs_low_relative, rl_csvs_rzi_relative;
    private ToggleButton mLowPowerTBtn;
    private TextView tv_csvs_low_text;

    // 自动唤醒
    private ToggleButton csvs_auto_wake_switch;
    private FlowedCheckTextView fctv_auto_wake_tip;
    private TextView tv_auto_wake_tip;

    private AlamDialog mAlamDialog;

    private ExitLoginDialog rebootDailog;

    private SuperLowPowerDialog mSuperLowPowerDialog;

    private DatabaseUtil dbUtil;
    // Local copy of the light state. A click on the c90s row flips it at once; a 2125 reply from
    // the device later replaces it through message 8.
    private boolean c90sLightMode = false;
    // Supplied by the host through the setter. While it is null, clicks on the tab-switching rows
    // are ignored and status 2 does not trigger the low-power and volume queries.
    OnCameraSettingListener mSBasicSettingFragmentCallBackUpdate;


    // Filled by Dequipment when a device summary matches the stored model.
    private String showDeviceCn = "";
    private String showDeviceEn = "";
    private String showDt = "";
    private boolean showDevice;

    // Last known brightness, taken from a 2110 reply or from either slider, and used as the
    // slider's starting position when it is reopened.
    private int brightLevel = 0;
    // Whether the motion light plan is on. Clicking o10_light_set_hint toggles it, and message 10
    // from the device plan reply overwrites it.
    private boolean statusLight = false;
    // Starts at "0". superLowPowrAction stores "1" for the device mode "10000" and the raw mode
    // otherwise, so mode "30" is kept as "30"; the value is sent along with every auto-wake
    // update.
    private String isSupperLowPowerSetting = "0";

    // Created on the thread that builds the fragment, so its messages run on that thread's looper.
    // Codes used: 1 summary, 2 low-power switch, 4 light mode, 5 brightness text, 6 activation
    // time, 8 c90s light, 9 human detection, 10 motion light, 11 super low power mode. Messages
    // are dropped while isBindCService is set or once the fragment is no longer added.
    private Handler showHandler = new Handler() {
        public void handleMessage(Message arg0) {
            if (isBindCService || !isAdded()) return;
            switch (arg0.what) {
                case 1:
                    if (LanguageUtil.isLunarSetting() && !showDeviceCn.equals("")) {
                        String result = showDeviceCn;
                    }
                    if (LanguageUtil.isEnLanguage() && !showDeviceEn.equals("")) {
                        String result = showDeviceEn;
                    }
                    break;
                case 2:
                    // obj is the Boolean built in LowPwerCallBack from the 2106 reply.
                    lowCheckSet((boolean) arg0.obj);
                    break;
                case 4:
                    // The empty-string prefix turns any obj into text. "0" and "1" are the fixed
                    // modes; any other value shows the schedule list.
                    o18sModeStatusSet("" + arg0.obj);
                    break;
                case 5:
                    o18sBrightnessSet("" + arg0.obj);
                    break;
                case 6:
                    cameraInfoForTimeSet((String) arg0.obj);
                    break;
                case 8:
                    if ((boolean) arg0.obj) {
                        c90sLightMode = true;
                    } else {
                        c90sLightMode = false;
                    }
                    c90sStatusSet();
                    break;
                case 9:
                    // obj is the first character of the 2127 reply, so only "1" turns the switch
                    // on.
                    if (arg0.obj.equals("1")) {
                        humanStatusSet(true);
                    } else {
                        humanStatusSet(false);
                    }
                    break;
                case 10:
                    // Only "0" and "1" change the row; any other value leaves the text and the
                    // hint as they were.
                    if (arg0.obj.equals("0")) {
                        statusLight = false;
                        o10_move_select_tvi.setText(R.string.off);
                        o10_light_line_hint.setVisibility(View.GONE);
                    } else if (arg0.obj.equals("1")) {
                        statusLight = true;
                        o10_move_select_tvi.setText(R.string.on);
                        o10_light_line_hint.setVisibility(View.VISIBLE);
                    }
                    break;
                case 11:
                    // obj is an Integer from 0 to 2 sent by superLowPowrAction or the low power
                    // dialog. Mode 0 also clears workMode and puts the manager back into record
                    // mode, so switching low power off drops the work-mode choice.
                    if ((int) arg0.obj == 0) {
                        superLowPowerLowModeSet(0);
                        workMode = false;
                        SuperLowPowerManager.l().dvModeRecord();
                    } else if ((int) arg0.obj == 1) {
                        superLowPowerLowModeSet(1);
                    } else if ((int) arg0.obj == 2) {
                        superLowPowerLowModeSet(2);
                    }
                    break;
            }
        }
    };

    private VolSelectView volSelectView;
    private VolSelectViewCustom lightSelectViewCustom;

    private RelativeLayout mLightPlanLayout;
    private ListView lightPlanListView;
    private PushVideoTimingAdapter lightPlanListViewAdapter;
    private RelativeLayout o10_brightness_layout;
    private TextView o10_brightness_select_tv, o10_move_select_tvi;
    private LinearLayout o10_light_set_layout;
    private RelativeLayout o10_light_set_hint, o10_light_line_hint;

    private boolean workMode = false;

    // Fixed-size list backed by a 21-element array: set is allowed, add and remove are not. Every
    // entry starts as null, and null or 0 marks a free slot. Index i is shown in the adapter as
    // slot i + 1, and the whole list is sent to the device as light plan type 5.
    private List<Integer> planList = Arrays.asList(new Integer[21]);
    // Same 21-slot layout for the motion plan, sent as plan type 6 when the motion light is
    // switched.
    private List<Integer> motionPlanList = Arrays.asList(new Integer[21]);


    public SBasicSettingFragment() {
    }

    // The host passes the device id, name, password and connection status; status 2 is treated as
    // online throughout the class.
    public SBasicSettingFragment(String did, String name, String pwd, int status, SCameraSettingMainActivity sCameraSettingMainActivity) {
        super();
        this.did = did;
        this.name = name;
        this.pwd = pwd;
        this.status = status;
        this.sCameraSettingMainActivity = sCameraSettingMainActivity;
    }

    // Connection status from the host and from updateStatusHandler. 2 is online; 8, 9 and 10 show
    // the wrong-password text when offline.
    public int status;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and parenView are taken from the inflated view before anything else, because
        // toggleSBind and initViews both depend on them.
        View contentView = inflater.inflate(vstc.CSAIR.client.R.layout.camerasetting_viewpager_set, null);
        mContext = contentView.getContext();
        parenView = contentView;
        // isBindCService is false at this point, so this takes the bind branch. The
        // ServiceConnection callback comes later on the main thread, after initViews and
        // initValues have filled the views that cgiSendAll's replies update.
        toggleSBind();
        initViews(contentView);
        initValues();
        return contentView;
    }

    // Finds every row, keeps the references in fields and makes this fragment the click listener.
    // initValues and the service callbacks write into these views, so it must run first.
    private void initViews(View view) {
        info_llt = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.info_llt);
        info_llt.setOnClickListener(this);

        csvs_bg_iv = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.csvs_bg_iv);
        csvs_bg_gone_iv = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.csvs_bg_gone_iv);

        csvs_cameraname_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_cameraname_tv);
        csvs_cameraname_iv = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.csvs_cameraname_iv);
        csvs_cameraname_iv.setOnClickListener(this);

        csvs_uid_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_uid_tv);
        csvs_mac_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_mac_tv);
        csvs_activation_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_activation_tv);
        csvs_right_arrow_iv = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.csvs_right_arrow_iv);
        csvs_right_arrow_iv.setOnClickListener(this);

        ll_4g_pay_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.ll_4g_pay_layout);

        csvs_gone_hint_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_gone_hint_tv);

        csvs_minor_linear = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_minor_linear);
        csvs_minor_linear.setOnClickListener(this);

        // 双重验证问题
        csvs_dualauthentication_question_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_dualauthentication_question_relative);
        csvs_dualauthentication_question_relative.setOnClickListener(this);


        /*******************************通用***********************************/
        ll_base_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.ll_base_layout);
        csvs_explain_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_explain_relative);
        csvs_explain_relative.setOnClickListener(this);
        csvs_explain_line = view.findViewById(vstc.CSAIR.client.R.id.csvs_explain_line);

        //震动布防
        csvs_top_relative = (RelativeLayout)view.findViewById(vstc.CSAIR.client.R.id.csvs_top_relative);
        setUpTBtn = (ToggleButton) view.findViewById(vstc.CSAIR.client.R.id.csvs_setup_switch);
        setUpTBtn.setOnClickListener(this);
        // Starts from the stored flag. By the time onClick sees the switch, isChecked already
        // reflects the user's new choice.
        setUpTBtn.setChecked(MySharedPreferenceUtil.getDeviceInformationBoloean(BaseApplication.getContext(), did, "device_set_up_flag"));
        csvs_top_line = view.findViewById(vstc.CSAIR.client.R.id.csvs_top_line);

        csvs_video_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_video_relative);
        csvs_video_relative.setOnClickListener(this);

        /** OUT超级低功耗 **/
        ll_device_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.ll_device_layout);
        csvs_device_low_mode_rl = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_device_low_mode_rl);
        csvs_device_low_mode_rl.setOnClickListener(this);
        csvs_device_low_mode_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_device_low_mode_tv);
        csvs_device_low_mode_hint = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_device_low_mode_hint);

        csvs_device_work_mode_rl = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_device_work_mode_rl);
        csvs_device_work_mode_rl.setOnClickListener(this);
        csvs_device_work_mode_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_device_work_mode_tv);
        csvs_device_work_mode_hint = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_device_work_mode_hint);


        /************************网络默认***********************************/
        ll_net_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.ll_net_layout);
        //wifi
        csvs_wifi_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_wifi_relative);
        csvs_wifi_relative.setOnClickListener(this);
        csvs_wifi_line = view.findViewById(vstc.CSAIR.client.R.id.csvs_wifi_line);

        //双重验证分享
        csvs_dualauthentication_share_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_dualauthentication_share_relative);
        csvs_dualauthentication_share_relative.setOnClickListener(this);
        csvs_dualauthentication_share_iv = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.csvs_dualauthentication_share_iv);

        /** 录像  * */
        ll_record_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.ll_record_layout);
        // sd卡
        csvs_tf_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_tf_relative);
        csvs_tf_relative.setOnClickListener(this);

        /** 安全&&布防 */
        ll_safe_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.ll_safe_layout);
        csvs_ai_ai_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_ai_ai_relative);
        csvs_ai_ai_relative.setOnClickListener(this);
        csvs_ai_ai_iv = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.csvs_ai_ai_iv);
        csvs_ai_ai_line2 = view.findViewById(vstc.CSAIR.client.R.id.csvs_ai_ai_line2);
        rl_csvs_alarm_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.rl_csvs_alarm_relative);
        rl_csvs_alarm_relative.setOnClickListener(this);
        iv_csvs_alarm_iv = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.iv_csvs_alarm_iv);
        csvs_alarm_line = view.findViewById(vstc.CSAIR.client.R.id.csvs_alarm_line);

        // 安全
        csvs_pwd_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_pwd_relative);
        csvs_pwd_relative.setOnClickListener(this);
        csvs_pwd_line = view.findViewById(vstc.CSAIR.client.R.id.csvs_pwd_line);

        // 加强密码
        csvs_dualauthentication_pwd_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_dualauthentication_pwd_relative);
        csvs_dualauthentication_pwd_relative.setOnClickListener(this);
        csvs_pwd_dualauthentication_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_pwd_dualauthentication_tv);
        csvs_dualauthentication_pwd_text = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_dualauthentication_pwd_text);

        // 人体感应
        csvs_human_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_human_relative);
        csvs_human_switch = (ToggleButton) view.findViewById(vstc.CSAIR.client.R.id.csvs_human_switch);
        csvs_human_switch.setOnClickListener(this);
        csvs_human_text = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_human_text);

        csvs_c90s_layout = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_c90s_layout);
        csvs_c90s_layout.setOnClickListener(this);
        tv_c90s = (TextView) view.findViewById(vstc.CSAIR.client.R.id.tv_c90s);
        tv_c90s_hint = (TextView) view.findViewById(vstc.CSAIR.client.R.id.tv_c90s_hint);
        // bmw定制
        csvs_bmw_relative = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_bmw_relative);
        csvs_bmw_switch = (ToggleButton) view.findViewById(vstc.CSAIR.client.R.id.csvs_bmw_switch);
        csvs_bmw_switch.setOnClickListener(this);

        /**  支付   */
        ll_pay_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.ll_pay_layout);
        csvs_cloud_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_cloud_relative);
        csvs_cloud_relative.setOnClickListener(this);

        /** 其它客制化 * */
        ll_other_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.ll_other_layout);
        // 语音播报
        csvs_voice_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_voice_relative);
        csvs_voice_relative.setOnClickListener(this);
        csvs_voice_line = view.findViewById(vstc.CSAIR.client.R.id.csvs_voice_line);
        // rzi
        rl_csvs_rzi_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.rl_csvs_rzi_relative);
        rl_csvs_rzi_relative.setOnClickListener(this);
        csvs_rzi_line = view.findViewById(vstc.CSAIR.client.R.id.csvs_rzi_line);
        // 低功耗
        rl_csvs_low_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.rl_csvs_low_relative);
        mLowPowerTBtn = (ToggleButton) view.findViewById(vstc.CSAIR.client.R.id.tb_lowpower_switch);
        mLowPowerTBtn.setOnClickListener(this);
        tv_csvs_low_text = (TextView) view.findViewById(vstc.CSAIR.client.R.id.tv_csvs_low_text);
        // c18s
        csvs_c18s_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_c18s_layout);

        light_model_setting = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.light_model_setting);
        light_model_setting.setOnClickListener(this);
        csvs_c18s_model_select_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.csvs_c18s_light_select_tv);
        csvs_mode_line = view.findViewById(vstc.CSAIR.client.R.id.csvs_mode_line);

        // o10
        o10_brightness_layout = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.o10_brightness_layout);
        o10_brightness_layout.setOnClickListener(this);
        o10_brightness_select_tv = (TextView) view.findViewById(vstc.CSAIR.client.R.id.o10_brightness_select_tv);
        csvs_brightness_line = view.findViewById(vstc.CSAIR.client.R.id.csvs_brightness_line);

        o10_light_set_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.o10_light_set_layout);
        o10_light_set_hint = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.o10_light_set_hint);
        o10_light_set_hint.setOnClickListener(this);
        o10_move_select_tvi = (TextView) view.findViewById(vstc.CSAIR.client.R.id.o10_move_select_tvi);
        o10_light_line_hint = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.o10_light_line_hint);


        mLightPlanLayout = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.light_plan_list_layout);
        lightPlanListView = (ListView) view.findViewById(vstc.CSAIR.client.R.id.light_plan_list);
        lightPlanListViewAdapter = new PushVideoTimingAdapter(mContext);
        lightPlanListView.setAdapter(lightPlanListViewAdapter);
        // Each adapter row is a one-entry map from slot key to time value. The editor is opened
        // with type 1 and the key; it answers with result code 2012 (changed) or 2013 (deleted),
        // which onActivityResult applies using that key.
        lightPlanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 传递id
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Map<Integer, Integer> map = lightPlanListViewAdapter.movetiming.get(position);
                int jntime = map.entrySet().iterator().next().getValue();
                int key = map.entrySet().iterator().next().getKey();
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", jntime);
                intent.putExtra("key", key);
                startActivityForResult(intent, 1002);
            }
        });
        // The add button also opens the editor, with type 0; a new time comes back as result code
        // 2011.
        view.findViewById(vstc.CSAIR.client.R.id.light_list_push_add).setOnClickListener(this);

        /**   自动唤醒   **/
        csvs_auto_wake_switch = (ToggleButton) view.findViewById(vstc.CSAIR.client.R.id.csvs_auto_wake_switch);
        fctv_auto_wake_tip = (FlowedCheckTextView) view.findViewById(vstc.CSAIR.client.R.id.fctv_auto_wake_tip);
        tv_auto_wake_tip = (TextView) view.findViewById(vstc.CSAIR.client.R.id.tv_auto_wake_tip);
        csvs_auto_wake_switch.setOnClickListener(this);

        /** 删除和重启* */
        ll_system_layout = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.ll_system_layout);
        csvs_upgrade_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_upgrade_relative);
        csvs_upgrade_relative.setOnClickListener(this);
        csvs_upgrade_relative_line = view.findViewById(vstc.CSAIR.client.R.id.csvs_upgrade_relative_line);
        // 重启
        csvs_reboot_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_reboot_relative);
        csvs_reboot_relative.setOnClickListener(this);

        rebootDailog = new ExitLoginDialog(mContext);
        // Only num 2 reboots the device. After sending the command the host gets result 1010 and
        // closes, because the connection is expected to drop.
        rebootDailog.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int num, int flag) {
                if (num == 2) {
                    NativeCaller.PPPPRebootDevice(did);
                    ((Activity) mContext).setResult(1010);
                    ((Activity) mContext).finish();
                }
            }
        });
        // 删除
        csvs_delete_linear = (LinearLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_delete_linear);
        csvs_delete_linear.setOnClickListener(this);


        //灯光亮度
        lightSelectViewCustom = (VolSelectViewCustom) view.findViewById(vstc.CSAIR.client.R.id.mkvolselectcustom);
        // On OEM firmware the value goes out as brightness, and the text and brightLevel are
        // updated right away through message 5. Otherwise it is sent as the DB1 volume state, as a
        // string.
        lightSelectViewCustom.setVolSelectViewCallBack(new VolSelectViewCustom.VolSelectViewCallBack() {
            @Override
            public void setVol(int progress) {
                if (SystemVer.supportOEM(getSystemVer(did))) {
                    Native_CGI.setBrightState(did, pwd, progress);
                    Message msg = showHandler.obtainMessage();
                    msg.what = 5;
                    msg.obj = "" + progress;
                    brightLevel = progress;
                    showHandler.sendMessage(msg);
                } else {
                    Native_CGI.setDB1VolState(did, pwd, "" + progress);
                }
            }
        });
        lightSelectViewCustom.setIsLeverBar(false);
        //亮度
        volSelectView = (VolSelectView) view.findViewById(vstc.CSAIR.client.R.id.mkvolselect);
        // Brightness slider for firmware without the O13/O10 light features; the click handler
        // gives it a 10-step scale instead of 100.
        volSelectView.setVolSelectViewCallBack(new VolSelectView.VolSelectViewCallBack() {
            @Override
            public void setVol(int progress) {
                Native_CGI.setBrightState(did, pwd, progress);
                Message msg = showHandler.obtainMessage();
                msg.what = 5;
                msg.obj = "" + progress;
                brightLevel = progress;
                showHandler.sendMessage(msg);
            }
        });
        volSelectView.setIsLeverBar(false);


        csvs_alarm_relative = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.csvs_alarm_relative);
        csvs_alarm_relative.setOnClickListener(this);
        view.findViewById(vstc.CSAIR.client.R.id.rl_4g_relative).setOnClickListener(this);
    }

    // intent 默认
    @SuppressWarnings("unchecked")
    @Override
    public void initValues() {
        haveWifi = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), did, "camera_havewifi");
        haveAlex = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), did, "camera_have_alex");
        haveTF = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), did, "camera_havetf");
        haveHuman = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), did, "camera_havehuman_detect");
        cameraHaveLight = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), did, "camera_havelight");
        cameraHaveSiren = MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), did, "camera_havesiren");
        permission = DualauthenticationData.getInstance().getPermission(did); // 管理员权限
        isAiDevice = AiHelper.isAiDevice(mContext, did);
        isHardWareSupport = (MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", did) != null);
        isAlarmSum = LocalCameraData.getPushCheckStatus(did);
        dModel = MySharedPreferenceUtil.getModel(BaseApplication.getContext(), did);
        dbUtil = new DatabaseUtil(mContext);
        dbUtil.open();
        push2 = dbUtil.fetchAllCamerasPush(did);
        dbUtil.close();
        dbUtil.open();
        enPwd = dbUtil.fetchAllCameraPwd(did);
        dbUtil.close();
        if (enPwd == null) {
            enPwd = pwd;
        }
        LogTools.debug("set", "did=" + did + ", name=" + name + ", status=" + status);
        LogTools.debug("set", "haveWifi=" + haveWifi + ", haveAlex=" + haveAlex + ", haveTF=" + haveTF + ", haveHuman=" + haveHuman + ", permission=" + permission + ", dModel=" + dModel + ", push2="
                + push2 + ", isAlarmSum=" + isAlarmSum + ", isAiDevice=" + isAiDevice);

        // cameraInfoSet must come before dealDeviceChoice because the visibility pass reads the
        // permission and capability fields filled above.
        cameraInfoSet(); // 信息设置
        dealDeviceChoice(); // 设备选择设置
        dualauthenticationDeviceSet(); // 双重验证
        intiModel();

        // The check reports when the tip does not fit on the row; the long text is then replaced
        // with the short auto-wake title and the full tip moves to the separate TextView below.
        fctv_auto_wake_tip.check(new FlowedCheckTextView.OnOverFlowedCall() {
            @Override
            public void onOverFlowed() {
                fctv_auto_wake_tip.setText(R.string.auto_wake_up);
                tv_auto_wake_tip.setVisibility(View.VISIBLE);
            }
        });

        csvs_auto_wake_switch.setChecked(MySharedPreferenceUtil.getAutoWakeUpBoloean(BaseApplication.getContext(), did));
    }

    // Works out which model key selects the support page. Low-power devices use "V2" or "V3"
    // depending on firmware support; otherwise, and for low-power firmware that matches neither,
    // the stored model stays. The TechnicalSupport.json asset is then parsed with fastjson, and
    // the last entry whose name contains the model is kept; with model "V2", for example, any name
    // containing "V2" matches. Any exception leaves TechnicaModel null, and the explain row then
    // falls back to the generic page.
    public void intiModel(){
        model = MySharedPreferenceUtil.getModel(BaseApplication.getContext(),did);
        if (LowPowerUtils.isLowPower(did)) {
            if (SystemVer.supportLowV2(getSystemVer(did))) {
                model = "V2";
            } else if (SystemVer.supportLowV3(getSystemVer(did))) {
                model = "V3";
            }
        } else {
            model = MySharedPreferenceUtil.getModel(BaseApplication.getContext(), did);
        }


        try {
            List<TechnicalBean> technicalBean;
            String ransWeb = Utils.getJson("TechnicalSupport.json", getContext());
            technicalBean = JSON.parseArray(ransWeb, TechnicalBean.class);
            if (!TextUtils.isEmpty(model)) {
                for (TechnicalBean technica : technicalBean) {
                    if (technica.getName().indexOf(model) != -1) {
                        TechnicaModel = technica;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Picks the entry's link for the current language: the main link when
    // LanguageUtil.isLunarSetting() is true, the Thai link for Thai, and the English link
    // otherwise.
    public static String getExplainUrl(TechnicalBean bn) {
        if (LanguageUtil.isLunarSetting()) {
            return bn.getLink();
        } else if (LanguageUtil.isTHLanguage()) {
            return bn.getLink_th();
        } else {
            return bn.getLink_en();
        }
    }


    // Same language choice as getExplainUrl, over fixed support pages; used when no model-specific
    // entry was found.
    public static String getTheExplainUrl() {

        if (LanguageUtil.isLunarSetting()) {

            return "https://www.camera-vendor-cn.example/support";
        } else if (LanguageUtil.isTHLanguage()) {
            return "https://www.camera-vendor.example/support-th/";
        }else {
            return "https://www.camera-vendor.example/support";
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // mLowPwerInterface is a static slot on BridgeService, so reassigning it on resume routes
        // low-power replies here again after the fragment returns to the foreground. Before the
        // service connects, onServiceConnected does the assignment instead.
        if (bridgeService != null)
            BridgeService.mLowPwerInterface = this;
        if (rCameraName != null)
            cameraInfoForNameSet(rCameraName);

        // Re-reads the enhanced password state so the label matches stored data each time the page
        // comes back, for example after DualauthenticationPwdOpenActivity.
        dualauthenticationDeviceSet();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag makes toggleSBind take its unbind branch. toggleSBind clears it again
        // at the end, so after destruction it is the handlers' isAdded check that drops late
        // messages.
        isBindCService = true;
        toggleSBind();
    }

    private TechnicalBean TechnicaModel;
    private String model = "";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.info_llt: // 大区域
            case vstc.CSAIR.client.R.id.csvs_cameraname_iv:
            case vstc.CSAIR.client.R.id.csvs_right_arrow_iv: { // 设备名称右侧向右箭头
                // Minor-permission accounts cannot rename the device, so the click is ignored.
                if (permission != null && permission.equals("camera_minor")) return;
                Intent intent = new Intent(mContext, SCameraNameActivity.class);
                if (rCameraName == null || rCameraName.equals("")) {
                    intent.putExtra("camera_name", name);
                } else {
                    intent.putExtra("camera_name", rCameraName);
                }
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_pwd", pwd);
                // Any result code 1004 is handled as a rename in onActivityResult, whatever the
                // request code.
                startActivityForResult(intent, 2022);
            }
            break;
            case vstc.CSAIR.client.R.id.csvs_minor_linear:
                // The dialog exists only for minor-permission accounts, because dealDeviceChoice
                // creates it only in that branch.
                if (mDualAuthenticationTwoDialog!=null){
                       mDualAuthenticationTwoDialog.showDialog(did);
                }
                break;
            case vstc.CSAIR.client.R.id.csvs_explain_relative: { // 说明
                // The model-specific page is used only when intiModel matched an entry and the
                // model is neither empty nor "0"; otherwise the generic support page opens.
                if (TechnicaModel != null && !model.equals("") && !model.equals("0")  ) {
                    IntentUtil.startActivity(getActivity(), CommonWebView.class, "title", getString(R.string.device_instruction),"url",getExplainUrl(TechnicaModel));
                }else   IntentUtil.startActivity(getActivity(), CommonWebView.class, "title", getString(R.string.device_instruction),"url", getTheExplainUrl());
            }
			break;
            case vstc.CSAIR.client.R.id.csvs_dualauthentication_question_relative: {//双重验证问题

                UnBindWebActivity.openUrl(getActivity(), "https://www.faq-site.example/h5/faq/20200612.html");
            }
            break;
            case vstc.CSAIR.client.R.id.csvs_video_relative: // 视频质量
            case vstc.CSAIR.client.R.id.rl_csvs_alarm_relative://新报警设置
            case vstc.CSAIR.client.R.id.csvs_ai_ai_relative:
            case vstc.CSAIR.client.R.id.csvs_tf_relative:
            case vstc.CSAIR.client.R.id.rl_csvs_rzi_relative: {
                // These rows switch the host to another settings tab. Both the AI row and the
                // alarm row select the ai tab. Without a listener nothing happens.
                if (mSBasicSettingFragmentCallBackUpdate == null)
                    return;
                if (v.getId() == vstc.CSAIR.client.R.id.csvs_video_relative) { // 视频质量：音视频
                    mSBasicSettingFragmentCallBackUpdate.choiceItem(SCameraSettingMainActivity.CHOICEITEM.video);
                    return;
                } else if (v.getId() == vstc.CSAIR.client.R.id.csvs_tf_relative) { // 视频质量：sd卡
                    mSBasicSettingFragmentCallBackUpdate.choiceItem(SCameraSettingMainActivity.CHOICEITEM.tf);
                    return;
                } else if (v.getId() == vstc.CSAIR.client.R.id.csvs_ai_ai_relative) { // 布防：布防
                    mSBasicSettingFragmentCallBackUpdate.choiceItem(SCameraSettingMainActivity.CHOICEITEM.ai);
                    return;
                } else if (v.getId() == vstc.CSAIR.client.R.id.rl_csvs_rzi_relative) { // 其他客制化：rzi
                    mSBasicSettingFragmentCallBackUpdate.choiceItem(SCameraSettingMainActivity.CHOICEITEM.rzi);
                    return;
                } else if (v.getId() == vstc.CSAIR.client.R.id.rl_csvs_alarm_relative) { // 布防：布防
                    mSBasicSettingFragmentCallBackUpdate.choiceItem(SCameraSettingMainActivity.CHOICEITEM.ai);
                    return;
                }
            }
            break;
            case vstc.CSAIR.client.R.id.csvs_cloud_relative: // cloud
                CloudButtoClickHelper.l().openRechargeCard(mContext, did);
                break;
            case vstc.CSAIR.client.R.id.csvs_c90s_layout: { // c90s
                // The text changes before the device confirms. A later 2125 reply sends message 8
                // and replaces c90sLightMode with the device's actual state.
                if (c90sLightMode) {
                    c90sLightMode = false;
                    tv_c90s.setText(R.string.apcamera_set_hind);
                    tv_c90s_hint.setText(R.string.apcamera_set_text_hind3);
                } else {
                    c90sLightMode = true;
                    tv_c90s.setText(R.string.apcamera_set_display);
                    tv_c90s_hint.setText(R.string.apcamera_set_text_hind1);
                }
                cgiSendC90sStatus(c90sLightMode);
            }
            break;

            case vstc.CSAIR.client.R.id.csvs_upgrade_relative: { // 固件升级
                // Firmware upgrade needs an online device (status 2); otherwise a toast explains
                // that settings are unavailable.
                if (status == 2) {
                    Intent intent = new Intent(mContext, SFirmWareUpgradeActivity.class);
                    intent.putExtra("cameraid", did);
                    startActivityForResult(intent, 1010);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.main_setting_prompt), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case vstc.CSAIR.client.R.id.csvs_reboot_relative: { // 重启
                rebootDailog.showDialog(4);
            }
            break;
            case vstc.CSAIR.client.R.id.csvs_delete_linear: { // 删除
                // Only the main account deletes the shared device. On confirm it shows progress,
                // starts the deletion and, one second later, message arg1 13 closes the progress
                // and returns result 20 to the host; the close waits for that fixed delay, not for
                // a reply.
                if (permission.equals("camera_major")) {
                    final ExitLoginDialog issDialog = new ExitLoginDialog(mContext);
                    issDialog.setExitLoginCallback(new ExitLoginCallBack() {

                        @Override
                        public void exitLogin(int num, int flag) {
                            if (num == 2) {
                                startProgressDialog();
                                DualauthenticationUtils.deleteDualauthenticationDevice(mContext, did, pwd);
                                Message message = new Message();
                                message.arg1 = 13;
                                updateStatusHandler.sendMessageDelayed(message, 1000);
                            }
                        }
                    });
                    issDialog.showDialog(15);
                } else {
                    // Other accounts just confirm and return result 20, leaving the removal to the
                    // host activity.
                    new AlertDialog.Builder(mContext).setMessage(getResources().getString(R.string.del_alert)).setPositiveButton(getResources().getString(com.pay.library.R.string.str_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().setResult(20);
                            getActivity().finish();
                        }
                    }).setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
            break;
            case vstc.CSAIR.client.R.id.csvs_voice_relative: { // 语音播报
                Intent intent = new Intent(mContext, CameraSetVoiceActivity.class);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_pwd", pwd);
                startActivityForResult(intent, 1017);
            }
            break;
            case vstc.CSAIR.client.R.id.csvs_pwd_relative: { // 设备密码设置
                // Device password changes need status 2. The result is handled under request 1010,
                // where 1012 closes the host.
                if (status == 2) {
                    Intent intent = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                    intent.putExtra("camera_pwd", pwd);
                    intent.putExtra("cameraid", did);
                    intent.putExtra("camera_name", name);
                    intent.putExtra("pppp_status", status);
                    startActivityForResult(intent, 1010);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.main_setting_prompt), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case vstc.CSAIR.client.R.id.csvs_wifi_relative: { // WiFi设置
                Intent intent = new Intent(mContext, SWifiSettingActivity.class);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_pwd", pwd);
                startActivityForResult(intent, 1018);
            }
            break;
            case vstc.CSAIR.client.R.id.csvs_dualauthentication_pwd_relative: { // 双重验证密码开关
                if (status == 2) {
                    Intent intent = new Intent(mContext, DualauthenticationPwdOpenActivity.class);
                    intent.putExtra("camera_pwd", pwd);
                    intent.putExtra("cameraid", did);
                    intent.putExtra("camera_name", name);
                    intent.putExtra("pppp_status", status);
                    startActivityForResult(intent, 1016);
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.main_setting_prompt), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case vstc.CSAIR.client.R.id.csvs_dualauthentication_share_relative: { // 双重验证分享

                // Main and minor accounts get the dual-authentication share screen; any other
                // permission opens the easy-share manager.
                if (permission.equals("camera_major") || permission.equals("camera_minor"))//此处判断为主账号和副账号
                {
                    Intent intent = new Intent(mContext, DualauthenticationShareInActivity.class);
                    intent.putExtra("camera_name", name);
                    intent.putExtra("cameraid", did);
                    intent.putExtra("camera_pwd", pwd);
                    startActivity(intent);
                } else {
                    startActivity(CameraEasyShareManagerActivity.newIntent(getContext(),did,pwd,name));
                }


            }
            break;
            case vstc.CSAIR.client.R.id.csvs_setup_switch:
                // Timestamp in seconds. The switch has already flipped, so isChecked is the
                // requested state; on failure changedSetupBtnFilaed puts it back to the stored
                // flag.
                final long setUpTimet = System.currentTimeMillis()/1000;
                DualauthenticationUtils.updateCameraInfoForTop(getContext(), did, setUpTimet, setUpTBtn.isChecked(), new DualauthenticationUtils.StatusCallBack() {

                    @Override
                    public void failed() {
                        changedSetupBtnFilaed();
                    }

                    @Override
                    public void success() {
                    }
                });

                break;
            case vstc.CSAIR.client.R.id.csvs_human_switch: // 人体感应
                // Sends 1 or 0 from the switch's new state; no local field mirrors it, and a 2127
                // reply can reset it through message 9.
                if (csvs_human_switch.isChecked()) {
                    cgiSendHumanSet(1);
                } else {
                    cgiSendHumanSet(0);
                }
                break;
            case vstc.CSAIR.client.R.id.tb_lowpower_switch: // 低功耗
                // The toggle has already flipped, so its current checked state is the value to
                // send.
                boolean lowStatus = lowCheckGet();
                cgiSendLowStatus(lowStatus);
                break;
            case vstc.CSAIR.client.R.id.csvs_bmw_switch:
                if (csvs_bmw_switch.isChecked()) {
                    cgiSendC90sStatus(true);
                } else {
                    cgiSendC90sStatus(false);
                }
                break;
            case vstc.CSAIR.client.R.id.light_model_setting:
                // A new mode dialog is built on every click and pinned to the bottom; its buttons
                // are handled by AlamOnclickListener.
                mAlamDialog = new AlamDialog(mContext, vstc.CSAIR.client.R.style.ResultErrDialog);
                mAlamDialog.getWindow().getAttributes();
                mAlamDialog.getWindow().setGravity(Gravity.BOTTOM);
                mAlamDialog.show();
                break;
            case vstc.CSAIR.client.R.id.light_list_push_add:
                // The plan holds at most 21 slots, matching planList, so adding is refused once
                // the adapter has 21 rows.
                if (lightPlanListViewAdapter.getCount() >= 21) {
                    return;
                }
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 1002);
                break;
            case vstc.CSAIR.client.R.id.o10_light_set_hint:
                // Flips the motion light plan. It sends the full motion plan list with the new
                // on/off flag, stores 0 or 1 under "device_infomation_dusk_schedule" and updates
                // the row text and hint.
                if (statusLight) {
                    statusLight = false;
                    cgiSendMotionPlan(0);
                    MySharedPreferenceUtil.saveDeviceInfoInt(BaseApplication.getContext(), did, "device_infomation_dusk_schedule", 0);
                    o10_move_select_tvi.setText(R.string.off);
                    o10_light_line_hint.setVisibility(View.GONE);
                } else {
                    statusLight = true;
                    cgiSendMotionPlan(1);
                    o10_move_select_tvi.setText(R.string.on);
                    o10_light_line_hint.setVisibility(View.VISIBLE);
                    MySharedPreferenceUtil.saveDeviceInfoInt(BaseApplication.getContext(), did, "device_infomation_dusk_schedule", 1);

                }
                break;
            case vstc.CSAIR.client.R.id.o10_brightness_layout:
                // O13/O10 light firmware uses the custom slider on a 100-step scale; other
                // firmware uses VolSelectView on a 10-step scale. Both start at brightLevel.
                if (SystemVer.supportLightAndSirenO13AndO10(getSystemVer(did))) {
                    lightSelectViewCustom.setVisibility(View.VISIBLE);
                    lightSelectViewCustom.setViewType(VolSelectViewCustom.SeekType.BRIGHT);
                    lightSelectViewCustom.rest2LeverBar(true, 100);
                    lightSelectViewCustom.setProgress(brightLevel);
                } else {
                    volSelectView.setViewType(VolSelectView.SeekType.BRIGHT);
                    volSelectView.rest2LeverBar(true, 10);
                    volSelectView.setProgress(brightLevel);
                    volSelectView.setVisibility(View.VISIBLE);
                }
                break;
            case vstc.CSAIR.client.R.id.csvs_auto_wake_switch:
                // Sends the new auto-wake state together with the current super low power setting;
                // no callback, so a failure leaves the switch as the user set it.
                DualauthenticationUtils.updateCameraInfoForWake(getContext(), did,
                        csvs_auto_wake_switch.isChecked(), isSupperLowPowerSetting,null
                        );
                break;
            case vstc.CSAIR.client.R.id.rl_4g_relative: {
                // Starts from the stored ICCID and operator, then prefers the in-memory mobile
                // camera map when it exists; signal stays empty when there is no map.
                String iccid = MySharedPreferenceUtil.getMobileNum(BaseApplication.getContext(), did);
                String mobileOperator = MySharedPreferenceUtil.getMobileOperator(BaseApplication.getContext(), did);
                MySharedPreferenceUtil.getMobilecNo(BaseApplication.getContext(), did);
                String signal = "";
                if (LocalCameraData.getMobileCamera(did) != null) {
                    Map<String, Object> localCameraMapData = LocalCameraData.getMobileCamera(did);
                    iccid = (String) localCameraMapData.get("camera_iccid");
                    signal = (String) localCameraMapData.get("camera_signal");
                    mobileOperator = (String) localCameraMapData.get("camera_operator");
                }
                CloudButtoClickHelper.l().on4GButtonClick(mContext, did, iccid, signal, mobileOperator);
            }
            break;
            case vstc.CSAIR.client.R.id.csvs_device_low_mode_rl: {
                // A new dialog is created each time so that its onCreate re-reads whether the
                // super low power option should be hidden.
                mSuperLowPowerDialog = new SuperLowPowerDialog(mContext, vstc.CSAIR.client.R.style.ResultErrDialog);
                mSuperLowPowerDialog.getWindow().getAttributes();
                mSuperLowPowerDialog.getWindow().setGravity(Gravity.BOTTOM);
                mSuperLowPowerDialog.show();
            }
            break;
            case vstc.CSAIR.client.R.id.csvs_device_work_mode_rl: {
                // Flips the work mode locally: true selects super low power recording, false
                // selects normal recording. A later dvModeChager callback resets workMode from the
                // device, where "0" means true.
                workMode = !workMode;
                superLowPowerWorkModeSet(workMode);
                if (workMode) {
                    SuperLowPowerManager.l().dvModeSupperLopower();
                } else {
                    SuperLowPowerManager.l().dvModeRecord();
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rename result: updates the header and broadcasts the new name with option 2 so other
        // parts of the app refresh the stored camera.
        if (resultCode == 1004) { // 更名
            String name = data.getStringExtra("camera_name");
            rCameraName = name;
            cameraInfoForNameSet(name);
            Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
            intent.putExtra("camera_name", name);
            intent.putExtra("cameraid", did);
            intent.putExtra("camera_user", "admin");
            intent.putExtra("camera_pwd", pwd);
            intent.putExtra("camera_old_id", did);
            intent.putExtra("camera_option", 2);
            intent.putExtra("camera_push2", push2);
            intent.putExtra("isPwdSuessce", isPwdSuessce);
            intent.putExtra("modify_device_type", 1);
            if (isPwdSuessce) {
                intent.putExtra("oldpwd", pwd);
            }
            // Restricting the broadcast to this app's package keeps it from reaching other apps'
            // receivers.
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }

        // 1017 after voice settings asks the host to refresh the video format; 1018 after WiFi
        // settings closes the host; 1010 passes 1010 back, or closes the host on 1012.
        if (requestCode == 1017 && resultCode == 1017) { // 语音播报
            if (mSBasicSettingFragmentCallBackUpdate != null)
                mSBasicSettingFragmentCallBackUpdate.updateVideoFormat();
        } else if (requestCode == 1018 && resultCode == 1018) { // wifi
            ((Activity) mContext).finish();
        } else if (requestCode == 1010) { // 回到设备列表
            if (resultCode == 1010) {
                ((Activity) mContext).setResult(1010);
            } else if (resultCode == 1012) {
                ((Activity) mContext).setResult(1012);
                ((Activity) mContext).finish();
            }
        } else if (requestCode == 1016 && resultCode == 1016) {
            dualauthenticationDeviceSet();
        }else if (requestCode==1002&&resultCode==2011){
            // Adding a time takes the first free slot, where null or 0 means free. Example:
            // planList [t1, t2, 0, ...] gives key 2, planList index 2 gets the time, and the
            // adapter shows it as slot 3. The whole plan is then sent with the schedule enabled.
            int jntime = data.getIntExtra("jnitime",1);
            int key=0;
            for (int i = 0; i < planList.size(); i++) {
                if (planList.get(i) == null || planList.get(i) == 0) {
                    key = i;
                    break;
                }
            }
            planList.set(key, jntime);
            lightPlanListViewAdapter.addPlan(key + 1, jntime);
            cgiSendPlan(1);
        }else if (requestCode==1002&&resultCode==2012){
            // Editing returns the 1-based slot key, so planList uses key - 1 while the adapter row
            // is removed and re-added under the same key; -1 means no key was returned and nothing
            // changes.
            int jntime = data.getIntExtra("jnitime", 1);
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            planList.set(key-1, jntime);
            lightPlanListViewAdapter.removePlan(key);
            lightPlanListViewAdapter.addPlan(key,jntime);
            cgiSendPlan(1);
        }else if (requestCode==1002&&resultCode==2013){
            // Deleting writes 0 into the slot so it counts as free for the next add, then resends
            // the plan.
            int key = data.getIntExtra("key",-1);
            if (key==-1){
                return;
            }
            planList.set(key-1,0);
            lightPlanListViewAdapter.removePlan(key);
            cgiSendPlan(1);
        }
        // Any return from the plan editor refreshes the list, including cancel.
        if (requestCode == 1002) {
            lightPlanListViewAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setSBasicSettingFragmentCallBackUpdate(
            OnCameraSettingListener mSBasicSettingFragmentCallBackUpdate) {
        this.mSBasicSettingFragmentCallBackUpdate = mSBasicSettingFragmentCallBackUpdate;
    }

    // Only type 0 messages for this device are forwarded, and only while bound. param is the
    // connection status and goes to updateStatusHandler as arg1.
    @SuppressLint("DefaultLocale")
    @Override
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        /**
         * CGI status
         */
        if (did.equals(this.did) && !isBindCService && msgType == 0) {
            Message msg = new Message();
            msg.arg1 = param;
            updateStatusHandler.sendMessage(msg);
        }
    }




    // Receives 21 slot strings for one plan type: 5 is the light plan and 6 the motion plan.
    // Integer.valueOf throws NumberFormatException on non-numeric slots.
    @Override
    public void DevicePlanInterfaceCallback(String did, String flag, String type, String jnitime0, String jnitime1, String jnitime2, String jnitime3, String jnitime4,
                                            String jnitime5, String jnitime6, String jnitime7, String jnitime8, String jnitime9, String jnitime10, String jnitime11, String jnitime12, String jnitime13,
                                            String jnitime14, String jnitime15, String jnitime16, String jnitime17, String jnitime18, String jnitime19, String jnitime20,String SupportPush) {
        // type 5: 灯光计划, type 6: 移动侦测计划
        if (type.equals("5")) {

            planList.set(0, Integer.valueOf(jnitime0));
            planList.set(1, Integer.valueOf(jnitime1));
            planList.set(2, Integer.valueOf(jnitime2));
            planList.set(3, Integer.valueOf(jnitime3));
            planList.set(4, Integer.valueOf(jnitime4));
            planList.set(5, Integer.valueOf(jnitime5));
            planList.set(6, Integer.valueOf(jnitime6));
            planList.set(7, Integer.valueOf(jnitime7));
            planList.set(8, Integer.valueOf(jnitime8));
            planList.set(9, Integer.valueOf(jnitime9));
            planList.set(10, Integer.valueOf(jnitime10));
            planList.set(11, Integer.valueOf(jnitime11));
            planList.set(12, Integer.valueOf(jnitime12));
            planList.set(13, Integer.valueOf(jnitime13));
            planList.set(14, Integer.valueOf(jnitime14));
            planList.set(15, Integer.valueOf(jnitime15));
            planList.set(16, Integer.valueOf(jnitime16));
            planList.set(17, Integer.valueOf(jnitime17));
            planList.set(18, Integer.valueOf(jnitime18));
            planList.set(19, Integer.valueOf(jnitime19));
            planList.set(20, Integer.valueOf(jnitime20));
            boolean havePlan = false;
            for (int i = 0; i < planList.size(); i++) {
                // -1 from the device is stored as 0 so it counts as a free slot. Adapter changes
                // are posted to showHandler, and removing before adding keeps a repeated reply
                // from creating duplicate rows. Example: slots 0 and 3 non-zero give rows 1 and 4
                // and set havePlan.
                if (planList.get(i) == -1) {
                    planList.set(i, 0);
                }
                if (planList.get(i) != 0) {
                    final int slot = i + 1;
                    final int value = planList.get(i);
                    showHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            lightPlanListViewAdapter.removePlan(slot);
                            lightPlanListViewAdapter.addPlan(slot, value);
                        }
                    });
                    havePlan = true;
                }
            }
            LogTools.debug("set", "motion_push_enable=" + SupportPush + ", havePlan=" + havePlan);
            // SupportPush "0" shows mode 0. Otherwise mode 2 (schedule) when any slot is set, and
            // mode 1 when none is, matching the codes o18sModeStatusSet understands.
            if (SupportPush.equals("0")) {
                Message msg = showHandler.obtainMessage();
                msg.what = 4;
                msg.obj = "0";
                showHandler.sendMessage(msg);
            } else {
                Message msg = showHandler.obtainMessage();
                msg.what = 4;
                msg.obj = havePlan ? "2" : "1";
                showHandler.sendMessage(msg);
            }

        }
        // Motion plan: slots are only normalised and stored for the next cgiSendMotionPlan;
        // SupportPush "0" or anything else becomes the off or on state through message 10.
        if (type.equals("6")) {
            motionPlanList.set(0, Integer.valueOf(jnitime0));
            motionPlanList.set(1, Integer.valueOf(jnitime1));
            motionPlanList.set(2, Integer.valueOf(jnitime2));
            motionPlanList.set(3, Integer.valueOf(jnitime3));
            motionPlanList.set(4, Integer.valueOf(jnitime4));
            motionPlanList.set(5, Integer.valueOf(jnitime5));
            motionPlanList.set(6, Integer.valueOf(jnitime6));
            motionPlanList.set(7, Integer.valueOf(jnitime7));
            motionPlanList.set(8, Integer.valueOf(jnitime8));
            motionPlanList.set(9, Integer.valueOf(jnitime9));
            motionPlanList.set(10, Integer.valueOf(jnitime10));
            motionPlanList.set(11, Integer.valueOf(jnitime11));
            motionPlanList.set(12, Integer.valueOf(jnitime12));
            motionPlanList.set(13, Integer.valueOf(jnitime13));
            motionPlanList.set(14, Integer.valueOf(jnitime14));
            motionPlanList.set(15, Integer.valueOf(jnitime15));
            motionPlanList.set(16, Integer.valueOf(jnitime16));
            motionPlanList.set(17, Integer.valueOf(jnitime17));
            motionPlanList.set(18, Integer.valueOf(jnitime18));
            motionPlanList.set(19, Integer.valueOf(jnitime19));
            motionPlanList.set(20, Integer.valueOf(jnitime20));

            for (int i = 0; i < motionPlanList.size(); i++) {
                if (motionPlanList.get(i) == -1) {
                    motionPlanList.set(i, 0);
                }
            }
            if (SupportPush.equals("0")) {
                Message msg = showHandler.obtainMessage();
                msg.what = 10;
                msg.obj = "0";
                showHandler.sendMessage(msg);
            } else {
                Message msg = showHandler.obtainMessage();
                msg.what = 10;
                msg.obj = "1";
                showHandler.sendMessage(msg);
            }
        }
    }

    // Runs through ThreadPoolExecutorFactory.getMianThreadPool() because the failure callback may
    // arrive off the UI thread; the stored flag is the last confirmed state.
    private void changedSetupBtnFilaed() {
        ThreadPoolExecutorFactory.getMianThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                setUpTBtn.setChecked(MySharedPreferenceUtil.getDeviceInformationBoloean(BaseApplication.getContext(), did, "device_set_up_flag"));
            }
        });
    }

    private void lowCheckSet(boolean flag) {
        mLowPowerTBtn.setChecked(flag);
    }

    private boolean lowCheckGet() {
        return mLowPowerTBtn.isChecked();
    }

    // "0" and "1" show the two fixed light modes and hide the schedule list; any other value shows
    // the third mode with the list and refreshes it.
    private void o18sModeStatusSet(String str) { // 模式设置,灯的模式
        LogTools.debug("set", "status=" + str);
        if ("0".equals(str)) {
            csvs_c18s_model_select_tv.setText(getString(R.string.csvs_c18s_model_01));
            childC18sPlanVisi(false);
        } else if ("1".equals(str)) {
            csvs_c18s_model_select_tv.setText(getString(R.string.csvs_c18s_model_02));
            childC18sPlanVisi(false);
        } else {
            csvs_c18s_model_select_tv.setText(getString(R.string.csvs_c18s_model_03));
            childC18sPlanVisi(true);
            lightPlanListViewAdapter.notifyDataSetChanged();
        }
    }

    // 0 shows the "closed" text; any other value is shown as the raw number.
    private void o18sBrightnessSet(String str) { // 亮度设置
        if ("0".equals(str)) {
            o10_brightness_select_tv.setText(R.string.sensor_close);
        } else {
            o10_brightness_select_tv.setText("" + str);
        }
    }

    private void c90sStatusSet() {
        if (c90sLightMode) {
            csvs_bmw_switch.setChecked(true);
            tv_c90s.setText(R.string.apcamera_set_display);
            tv_c90s_hint.setText(R.string.apcamera_set_text_hind1);
        } else {
            csvs_bmw_switch.setChecked(false);
            tv_c90s.setText(R.string.apcamera_set_hind);
            tv_c90s_hint.setText(R.string.apcamera_set_text_hind3);
        }
    }

    private void humanStatusSet(boolean status) {
        if (status) {
            csvs_human_switch.setChecked(true);
        } else {
            csvs_human_switch.setChecked(false);
        }
    }

    private void cameraInfoForTimeSet(String str) {
        csvs_activation_tv.setText(str);
    }

    // Header image: on C46s firmware with privacy enabled the image is cleared to black. Otherwise
    // the last snapshot from disk is used, assumed to be a BitmapDrawable, with the default
    // drawable when none exists.
    private void cameraInfoSet() { // 设备截图，监控名称，监控ID，Mac地址，激活时间
        if (SystemVer.supportC46s(did, getSystemVer(did))) {
            if (MySharedPreferenceUtil.getPrivacySupport(BaseApplication.getContext(), did)) {
                csvs_bg_iv.setImageResource(0);
                csvs_bg_iv.setBackgroundColor(Color.parseColor("#FF000000"));
            } else {
                Drawable drawable = GetSnapshotImage.getDrawableFromPath(did);
                if (drawable != null) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null)
                        csvs_bg_iv.setImageBitmap(bitmap);
                } else {
                    csvs_bg_iv.setBackgroundResource(vstc.CSAIR.client.R.drawable.snapshot_default_shared);
                }
            }
        } else {
            Drawable drawable = GetSnapshotImage.getDrawableFromPath(did);
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null)
                    csvs_bg_iv.setImageBitmap(bitmap);
            } else {
                csvs_bg_iv.setBackgroundResource(vstc.CSAIR.client.R.drawable.snapshot_default_shared);
            }
        }


        // Name, id and MAC are shown at once; the activation time may arrive later through message
        // 6.
        cameraInfoForNameSet(name);
        csvs_uid_tv.setText(did);
        csvs_mac_tv.setText(getCameraMac(did));
        // 激活时间
        getActicationTime();
    }

    private void cameraInfoForNameSet(String str) { // 设备名称
        csvs_cameraname_tv.setText(str);
    }

    private void offlineSet(int text) { // 设备离线
        csvs_gone_hint_tv.setText(text);
    }

    private void cameraInfoBGSet(boolean flag) { // 设备离线遮罩
        if (flag) {
            csvs_bg_gone_iv.setVisibility(View.VISIBLE);
        } else {
            csvs_bg_gone_iv.setVisibility(View.GONE);
        }
    }

    private void offlineVisi(boolean flag) {
        if (flag) {
            csvs_gone_hint_tv.setVisibility(View.VISIBLE);
        } else {
            csvs_gone_hint_tv.setVisibility(View.GONE);
        }
    }

    private void minorVisi(boolean flag) {
        if (flag) {
            csvs_minor_linear.setVisibility(View.VISIBLE);
        } else {
            csvs_minor_linear.setVisibility(View.GONE);
        }
    }

    // Visibility of the general group and a few rows that do not depend on the base flag. The
    // explain row appears only for the three handled languages, and on low-power devices only with
    // V2 or V3 firmware. The general group is visible when any of its rows is. The question row is
    // for BMG or long-4G devices in the Chinese locale; in other locales it is left as it was.
    private void baseVisi(boolean base) {
        if (base) {
            if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()||LanguageUtil.isTHLanguage()) {
                 if(LowPowerUtils.isLowPower(did)){
                     if(SystemVer.supportLowV2(getSystemVer(did))||SystemVer.supportLowV3(getSystemVer(did))){
                         csvs_explain_relative.setVisibility(View.VISIBLE);
                         csvs_explain_line.setVisibility(View.VISIBLE);
                     }else {
                         csvs_explain_relative.setVisibility(View.GONE);
                     }
                 }else {
                     csvs_explain_relative.setVisibility(View.VISIBLE);
                     csvs_explain_line.setVisibility(View.VISIBLE);
                 }
            }else {
                csvs_explain_relative.setVisibility(View.GONE);
            }
            csvs_top_relative.setVisibility(View.VISIBLE);
            csvs_top_line.setVisibility(View.VISIBLE);

            if (permission.equals("camera_minor")) {
                csvs_video_relative.setVisibility(View.GONE);
            } else {
                csvs_video_relative.setVisibility(View.VISIBLE);
            }
            if (csvs_explain_relative.getVisibility() == View.VISIBLE ||
                    csvs_top_relative.getVisibility() == View.VISIBLE ||
                    csvs_video_relative.getVisibility() == View.VISIBLE||
                    csvs_dualauthentication_share_relative.getVisibility() == View.VISIBLE) {
                ll_base_layout.setVisibility(View.VISIBLE);
            } else {
                ll_base_layout.setVisibility(View.GONE);
            }
            if (LowPowerUtils.onlyBMG(did)||LowPowerUtils.onlyLong4G(did)) {
                if (LanguageUtil.isCN()){
                    csvs_dualauthentication_question_relative.setVisibility(View.VISIBLE);
                }
            } else {
                csvs_dualauthentication_question_relative.setVisibility(View.GONE);
            }
        } else {
            if (LowPowerUtils.onlyBMG(did)||LowPowerUtils.onlyLong4G(did)) {
                if (LanguageUtil.isCN()){
                    csvs_dualauthentication_question_relative.setVisibility(View.VISIBLE);
                }
            } else {
                csvs_dualauthentication_question_relative.setVisibility(View.GONE);
            }
        }
        // && binds before ||, so the 4G pay group is hidden when the device is neither BMG nor
        // long 4G, or whenever its card number is unknown.
        if (!LowPowerUtils.onlyBMG(did) && !LowPowerUtils.onlyLong4G(did) || LowPowerUtils.unKonwnCardNum(did)) {
            ll_4g_pay_layout.setVisibility(View.GONE);
        } else {
            ll_4g_pay_layout.setVisibility(View.VISIBLE);
        }

        if (LowPowerUtils.supportAutoWake(did)) {
            parenView.findViewById(vstc.CSAIR.client.R.id.ll_auto_wake_layout).setVisibility(View.VISIBLE);
        } else {
            parenView.findViewById(vstc.CSAIR.client.R.id.ll_auto_wake_layout).setVisibility(View.GONE);
        }
    }

    // Runs only for the main account. An empty saved password also stores the open flag as false;
    // a saved one shows open or closed. Both "no password" and "closed" show the same text, and
    // any exception is printed and ignored.
    private void dualauthenticationDeviceSet() {
        try {
            lawsPwd = DualauthenticationData.getInstance().getLawsPwd(mContext, did);
            lawsPwdStatus = DualauthenticationData.getInstance().getDualauthenticationPwdOpen(mContext, did, false);

            if (permission.equals("camera_major")) { // 管理员权限
                if (lawsPwd == null || lawsPwd.isEmpty()) { // 无密码
                    DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(mContext, did, false);
                    dualauthenticationPwdSet(PWD_NO, lawsPwd);
                } else { // 有密码
                    if (lawsPwdStatus) { // 保存且开启
                        dualauthenticationPwdSet(PWD_OPEN, lawsPwd);
                    } else { // 保存且关闭
                        dualauthenticationPwdSet(PWD_CLOSE, lawsPwd);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dualauthenticationPwdSet(int flag, String pwd) {
        if (flag == PWD_NO) {
            csvs_pwd_dualauthentication_tv.setText(R.string.gesture_no); // 无密码
        } else if (flag == PWD_OPEN) {
            csvs_pwd_dualauthentication_tv.setText(R.string.gesture_has); // 有密码有开启
        } else if (flag == PWD_CLOSE) {
            csvs_pwd_dualauthentication_tv.setText(R.string.gesture_no); // 有密码但关闭
        }

        // The text is cleared first because the two spans are appended. LinkMovementMethod is
        // needed for the ClickableSpan to receive taps, and updateDrawState keeps the theme color
        // without an underline.
        csvs_dualauthentication_pwd_text.setText("");
        SpannableString ss = new SpannableString(getResources().getString(R.string.dualauthentication_pwd_hint1));
        SpannableString ss2 = new SpannableString(getResources().getString(R.string.dualauthentication_pwd_hint2));

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(vstc.CSAIR.client.R.color.grey)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(getResources().getColor(vstc.CSAIR.client.R.color.theme_color_topbar)), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {   //设置文件颜色
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(vstc.CSAIR.client.R.color.theme_color_topbar));
                ds.setUnderlineText(false); // 去除超链接的下划线
            }

            public void onClick(View tv) {
            }
        }, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        csvs_dualauthentication_pwd_text.append(ss);
        csvs_dualauthentication_pwd_text.append(ss2);
        csvs_dualauthentication_pwd_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Receives connection status in arg1. 2 marks the device online, rebuilds the visibility and
    // enables the host tabs; 8, 9 and 10 are stored as 8 and rebuild the page as offline with the
    // wrong-password text; 13 ends the delete flow.
    private Handler updateStatusHandler = new Handler() {
        public void handleMessage(Message msg) {
            LogTools.debug("common", "updateStatusHandler what=" + msg.arg1);
            if (isBindCService || !isAdded()) return;
            switch (msg.arg1) {
                case 2:
                    strStatus = 2;
                    status = 2;
                    dealDeviceChoice();
                    sCameraSettingMainActivity.videoTab.setEnabled(true);
                    sCameraSettingMainActivity.aiTab.setEnabled(true);
                    sCameraSettingMainActivity.controlTab.setEnabled(true);
                    sCameraSettingMainActivity.tfTab.setEnabled(true);
                    // The low-power and volume queries are sent only while the host listener is
                    // set, and the host is then told to refresh its own view.
                    if (mSBasicSettingFragmentCallBackUpdate != null) {
                        cgiSendLowPower();
                        cgiSendDB1VolState();
                        mSBasicSettingFragmentCallBackUpdate.updateSBasicSettingFragmentView();
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    strStatus = 8;
                    status = 8;
                    dealDeviceChoice();
                    break;
                case 13:
                    stopProgressDialog();
                    getActivity().setResult(20);
                    getActivity().finish();
                    break;
            }
        }
    };


    // Query sent when the service connects: every device state this page shows. Replies come back
    // through LowPwerCallBack and DevicePlanInterfaceCallback.
    private void cgiSendAll() {
        cgiSendC90s();
        cgiSendLightAndSiren();
        cgiSendHuman();
        cgiSendLowPower();
        cgiSendBabyCall();
        cgiSendDB1VolState();
    }

    private void cgiSendHuman() {
    }

    // Only light-and-siren or C35S firmware is queried. OEM firmware reports brightness, the
    // "other" variants except C13S (and C35S) report the light plan, and O13/O10 firmware reports
    // the motion plan.
    private void cgiSendLightAndSiren() { // 点灯
        if (SystemVer.supportLightAndSiren(getSystemVer(did)) || SystemVer.isC35S(getSystemVer(did))) {
            if (SystemVer.supportOEM(getSystemVer(did))) {
                Native_CGI.getBrightState(did, pwd);
            }
            if ((SystemVer.supportLightAndSirenOther(getSystemVer(did)) && !SystemVer.isC13S(getSystemVer(did))) || SystemVer.isC35S(getSystemVer(did)))
                cgiSendPlanGet();

            if (SystemVer.supportLightAndSirenO13AndO10(getSystemVer(did)))
                cgiSendMotionPlanGet();
        }
    }
    private  void  cgiSendMotionPlanGet(){
        Native_CGI.getDevicePlan(did,pwd,6);
    }
    // Sends all 21 motion slots as plan type 6 together with the on/off flag.
    private void cgiSendMotionPlan(int on_off) {
        Native_CGI.setDevicePlanO10AndO13(did, pwd, 6, on_off, motionPlanList);
    }
    private void cgiSendPlanGet() {
        Native_CGI.getDevicePlan(did, pwd, 5);
    }

    // Sends all 21 light slots as plan type 5. on_off 0 switches the light off while keeping the
    // slots on the device.
    private void cgiSendPlan(int on_off) {
        Native_CGI.setDevicePlan(did,pwd,5,on_off,planList);
    }

    // Queried when the firmware supports C90s or the stored "camera_led" value is "1", the same
    // condition safeVisi uses to show either light row.
    private void cgiSendC90s() {
        if (SystemVer.supportC90s(getSystemVer(did)) ||
                MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(), did, "camera_led").equals("1")) {
            Native_CGI.getC90sState(did, pwd);
        }
    }

    private void cgiSendC90sStatus(boolean status) {
        Native_CGI.setC90sState(did, pwd, status);
    }

    private void cgiSendHumanSet(int status) {
        Native_CGI.setHumanTrack(did, pwd, status);
    }

    private void cgiSendLowPower() {
        Native_CGI.getLowPowerState(did, pwd);
    }

    private void cgiSendLowStatus(boolean status) {
        Native_CGI.setLowPowerState(did, pwd, status);
    }

    private void cgiSendBabyCall() {
        Native_CGI.setBabyCall(did, pwd);
    }

    private void cgiSendDB1VolState() {
        Native_CGI.getDB1VolState(did, pwd);
    }

    // The stored value may carry a trailing ".0"; removing it lets a numeric value parse as epoch
    // milliseconds. Example: "1500000000000.0" becomes "1500000000000" and is formatted in the
    // local time zone. Values containing "-" are taken as already formatted.
    private void getActicationTime() {
        String localTime = MySharedPreferenceUtil.getActivationTime(BaseApplication.getContext(), did);
        if (localTime.endsWith(".0")) {
            localTime = localTime.replace(".0", "");
        }
        if (!localTime.equals("-1") && !localTime.equals("0") && !localTime.contains("-")) {
            try {
                Calendar calendar = Calendar.getInstance();
                Date mDate = new Date();
                mDate.setTime(Long.parseLong(localTime));
                calendar.setTime(mDate);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                localTime = format.format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogTools.debug("set", "get actication Time time=" + localTime);
        // With no usable local time, a blank is shown at once and the time is requested from the
        // server. On code 200, values starting with 14 or 15 are parsed as milliseconds and
        // formatted, others are kept as received; the result is saved and shown through message 6.
        if (localTime.equals("-1") || localTime.equals("0") || localTime.equals("")) {
            String paramJson = ParamsForm.getV2Info(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, did, MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", ""));
            VscamApi.L().runPost("https://api.device-cloud.example/device/v2/public",
                    paramJson,
                    new ApiCallBack() {
                        @Override
                        public void onFailure(String msg) {
                            LogTools.debug("set", "get actication Time onFailure msg=" + msg);
                        }

                        @Override
                        public void onResponse(int code, String json) {
                            LogTools.debug("set", "get actication Time onResponse code=" + code + ", json=" + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (code == 200 && jsonObject.has("activation_time")) {
                                    try {
                                        String activation_time = jsonObject.optString("activation_time");
                                        if (activation_time.startsWith("14") || activation_time.startsWith("15")) {
                                            Date mDate = new Date(Long.parseLong(activation_time));
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            activation_time = format.format(mDate);
                                        }
                                        MySharedPreferenceUtil.saveActivationTime(BaseApplication.getContext(), did, activation_time);
                                        Message msg = showHandler.obtainMessage();
                                        msg.obj = activation_time;
                                        msg.what = 6;
                                        msg.sendToTarget();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            Message msg = showHandler.obtainMessage();
            msg.obj = " ";
            msg.what = 6;
            msg.sendToTarget();
        } else {
            Message msg = showHandler.obtainMessage();
            msg.obj = localTime;
            msg.what = 6;
            msg.sendToTarget();
        }
    }

    // Firmware version string from the "system_firm" preferences keyed by device id, with "0" when
    // unknown; nearly every capability check goes through it.
    private String getSystemVer(String did) {
        SharedPreferences preferences = mContext.getSharedPreferences("system_firm", 0);
        String sysVer = preferences.getString(did, "0");
        return sysVer;
    }

    // Walks every row the query returns, so the last row's cameramac wins, and an empty string
    // comes back when there are none.
    private String getCameraMac(String did) {
        String mac = "";
        dbUtil.open();
        Cursor device = dbUtil.getCameraMac(did);
        while (device.moveToNext()) {
            mac = device.getString(device.getColumnIndex("cameramac"));
        }
        device.close();
        LogTools.LogWe("getmac:" + mac);
        return mac;
    }

    // Reuses the dialog while it exists; stopProgressDialog nulls it, so the next delete builds a
    // new one.
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 60 * 1000L, null);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected BridgeService bridgeService;
    protected boolean isBindCService = false;
    // On connect the fragment registers itself as the status, low-power and plan listener, shares
    // the service with CameraHelper, then queries every state. Until this runs no replies reach
    // the page.
    protected ServiceConnection cameraAIDL = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            BridgeService.ControllerBinder controller = (BridgeService.ControllerBinder) service;
            bridgeService = controller.getBridgeService();
            bridgeService.setCameraSettingStatusDao(SBasicSettingFragment.this);
            BridgeService.mLowPwerInterface = SBasicSettingFragment.this;
            BridgeService.setDevicePlanInterface(SBasicSettingFragment.this);
            CameraHelper.L().setBridgeService(bridgeService);
            cgiSendAll();
        }

        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    // Binds when the flag is false and unbinds when it is true; callers set the flag first.
    // Listeners are cleared and unbindService is called only when the connection had completed,
    // and any exception is ignored.
    private void toggleSBind() {
        try {
            if (isBindCService) { // 解除绑定
                if (bridgeService != null) {
                    bridgeService.setCameraSettingStatusDao(null);
                    BridgeService.mLowPwerInterface = null;
                    BridgeService.setDevicePlanInterface(null);
                    mContext.unbindService(cameraAIDL);
                }
                isBindCService = false;
                bridgeService = null;
                CameraHelper.L().setBridgeService(null);
            } else { // 绑定
                Intent it = new Intent();
                it.setClass(mContext, BridgeService.class);
                mContext.bindService(it, cameraAIDL, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
        }
    }

    // resp selects the reply kind, and oldPwd and newPwd carry a sub-type and a value here. 2106
    // with "1" is the low-power switch, where "0" means off; 2110 with "1" is brightness, for
    // example "60" sets brightLevel to 60; 2125 "1" means the c90s light is on; 2127 with "1"
    // passes the first character of the value as the human detection state.
    @Override
    public void LowPwerCallBack(String did, String resp, String oldPwd, String newPwd) {
        if (resp.equals("2106")) {
            if (oldPwd.equals("1")) { // 状态
                Message msg = showHandler.obtainMessage();
                msg.what = 2;
                msg.obj = !newPwd.equals("0");
                showHandler.sendMessage(msg);
            } else if (oldPwd.equals("5")) {
                Message msg = showHandler.obtainMessage();
                msg.what = 3;
                msg.obj = newPwd;
                showHandler.sendMessage(msg);
            }
        } else if (resp.equals("2110")) {
            if (oldPwd.equals("1")) {
                brightLevel = Integer.valueOf(newPwd);
                Message msg = showHandler.obtainMessage();
                msg.what = 5;
                msg.obj = newPwd;
                showHandler.sendMessage(msg);
            }
        } else if (resp.equals("2125")) {
            Message msg = showHandler.obtainMessage();
            msg.what = 8;
            if (oldPwd.equals("1")) {
                msg.obj = true;
            } else {
                msg.obj = false;
            }
            showHandler.sendMessage(msg);
        } else if (resp.equals("2127")) { // 人体感应
            if (oldPwd.equals("1")) {
                Message msg = showHandler.obtainMessage();
                msg.what = 9;
                msg.obj = newPwd.substring(0, 1);
                showHandler.sendMessage(msg);
            }
        }
    }

    // Three layouts. A minor account sees only the header, minor row, general and pay groups, and
    // gets the share dialog whose OK returns result 20. An online device (status or strStatus 2)
    // shows every group and queries the light and c90s states. Otherwise the header is masked,
    // only delete stays, and status 8 to 10 shows the wrong-password text instead of offline.
    private void  dealDeviceChoice(){
        if (permission.equals("camera_minor")) {
            csvs_cameraname_iv.setVisibility(View.GONE);
            info_llt.setClickable(false);
            cameraInfoBGSet(false);
            offlineVisi(false);
            minorVisi(true);
            baseVisi(true);
            netVisi(false);
            deviceVisi(false);
            recordVisi(false);
            payVisi(true);
            safeVisi(false);
            otherVisi(false);
            updateRebootVisi(false);
            deleteVisi(false);

            mDualAuthenticationTwoDialog = new DualAuthenticationTwoDialog(mContext,
                    DualAuthenticationTwoDialog.MODE_SHARE_MINOR,
                    new DualAuthenticationTwoDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int postition, String contact) {
                            if (postition== DualAuthenticationTwoDialog.OK){
                                getActivity().setResult(20);
                                getActivity().finish();
                            }
                        }
                    });
        } else {
            if (status == 2||strStatus == 2) {
                info_llt.setClickable(true);
                csvs_right_arrow_iv.setClickable(true);
                csvs_cameraname_iv.setClickable(true);
                cameraInfoBGSet(false);
                offlineVisi(false);
                minorVisi(false);
                baseVisi(true);
                netVisi(true);
                deviceVisi(true);
                recordVisi(true);
                payVisi(true);
                safeVisi(true);
                otherVisi(true);
                updateRebootVisi(true);
                deleteVisi(true);
                cgiSendC90s();
                cgiSendLightAndSiren();
                cgiSendHuman();
            } else {
                info_llt.setClickable(false);
                csvs_right_arrow_iv.setClickable(false);
                csvs_cameraname_iv.setClickable(false);
                cameraInfoBGSet(true);
                offlineVisi(true);
                minorVisi(false);
                baseVisi(false);
                netVisi(false);
                deviceVisi(false);
                recordVisi(false);
                payVisi(false);
                safeVisi(false);
                otherVisi(false);
                updateRebootVisi(false);
                deleteVisi(true);
                if (status == 8 || status == 9 || status == 10) {
                    offlineSet(R.string.settting_device_wrongpwd);
                } else {
                    offlineSet(R.string.cameraset_camera_offline);
                }
            }
        }
    }
    // Online branch: the WiFi row shows when haveWifi is set and not "0", or on C90s firmware.
    // Korean locale hides the share row; otherwise the main and general accounts see it and the
    // minor account does not. The separator shows only when both rows are visible, and the network
    // group follows the WiFi row alone.
    private void netVisi(boolean flag){
        if(flag){
            if(haveWifi != null && haveWifi.length() > 0 && !haveWifi.equals("") && !haveWifi.equals("0")){
                csvs_wifi_relative.setVisibility(View.VISIBLE);
            }else if (SystemVer.supportC90s(getSystemVer(did))){
                csvs_wifi_relative.setVisibility(View.VISIBLE);
            }else{
                csvs_wifi_relative.setVisibility(View.GONE);
            }
            if (LanguageUtil.isKRLanguage()){//韩国隐藏双重加密
                csvs_dualauthentication_share_relative.setVisibility(View.GONE);
                csvs_explain_line.setVisibility(View.GONE);
            }else {
                if (permission.equals("camera_major")) {//主账户
                    csvs_dualauthentication_share_relative.setVisibility(View.VISIBLE);
                    csvs_explain_line.setVisibility(View.VISIBLE);
                } else if (permission.equals("camera_minor")) {//副账户
                    csvs_dualauthentication_share_relative.setVisibility(View.GONE);
                    csvs_explain_line.setVisibility(View.GONE);
                } else {//all账户
                    MySharedPreferenceUtil.getString(BaseApplication.getContext(), "FROM_" + "USERID" + did, "");
                    MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
                    csvs_dualauthentication_share_relative.setVisibility(View.VISIBLE);
                    csvs_explain_line.setVisibility(View.VISIBLE);
                }
            }
            if(csvs_dualauthentication_share_relative.getVisibility() == View.VISIBLE
                    && csvs_wifi_relative.getVisibility() == View.VISIBLE){
                csvs_wifi_line.setVisibility(View.VISIBLE);
                csvs_explain_line.setVisibility(View.VISIBLE);
            }else{
                csvs_wifi_line.setVisibility(View.GONE);
                csvs_explain_line.setVisibility(View.GONE);

            }
            if (csvs_wifi_relative.getVisibility() == View.VISIBLE) {
                ll_net_layout.setVisibility(View.VISIBLE);
            } else {
                ll_net_layout.setVisibility(View.GONE);
            }


            // Asks the manager whether the device supports super low power. Its callbacks show the
            // device group, translate the device mode into message 11 ("0", "30" and "10000"
            // become 0, 1 and 2) and store the setting, and set workMode from the record mode,
            // where "0" means true.
            SuperLowPowerManager.l().init(did, pwd, new SuperLowPowerManager.LowPowerActionCall() {
                @Override
                public void supportSuperLowpower(boolean support) {
                    LogTools.print("SuperLowPowerManager supportSuperLowpower:" + support);
                    deviceVisi(support);
                }
                @Override
                public void superLowPowrAction(String mode) {
                    LogTools.print("SuperLowPowerManager superLowPowrAction:" + mode);
                    isSupperLowPowerSetting = mode.equals("10000") ? "1" : mode + "";
                    MySharedPreferenceUtil.saveSupportLowPowerMode(BaseApplication.getContext(), did,isSupperLowPowerSetting);
                    DualauthenticationUtils.updateCameraInfoForWake(BaseApplication.getContext(),did, csvs_auto_wake_switch.isChecked(), isSupperLowPowerSetting,null);

                    Message msg = new Message();
                    if (mode.equals("0")) {
                        msg.what = 11;
                        msg.obj = 0;
                    } else if (mode.equals("30")) {
                        msg.what = 11;
                        msg.obj = 1;
                    } else if (mode.equals("10000")) {
                        msg.what = 11;
                        msg.obj = 2;
                    }
                    showHandler.sendMessage(msg);
                }

                @Override
                public void dvModeChager(String Recordmode) {
                    LogTools.print("SuperLowPowerManager dvModeChager:" + Recordmode);
                    workMode = Recordmode.equals("0");
                    superLowPowerWorkModeSet(workMode);
                }
            });

        }else{
            // Offline or minor branch: WiFi is hidden, while the share row still follows the same
            // permission and Korean-locale rules as the online branch.
            csvs_wifi_relative.setVisibility(View.GONE);
            csvs_wifi_line.setVisibility(View.GONE);
           if ( permission.equals("camera_major")){ //主账户
               if (!LanguageUtil.isKRLanguage()){//韩国
                csvs_dualauthentication_share_relative.setVisibility(View.VISIBLE);
                csvs_explain_line.setVisibility(View.VISIBLE);
               }
           }else if(permission.equals("camera_minor")){//副账户
               csvs_dualauthentication_share_relative.setVisibility(View.GONE);
               csvs_explain_line.setVisibility(View.GONE);
           }else {//all账户
               if (!LanguageUtil.isKRLanguage()) {
                   MySharedPreferenceUtil.getString(BaseApplication.getContext(), "FROM_" + "USERID" + did, "");
                   MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
               csvs_dualauthentication_share_relative.setVisibility(View.VISIBLE);
               csvs_explain_line.setVisibility(View.VISIBLE);
               }
           }
            if (csvs_wifi_relative.getVisibility()==View.VISIBLE){
                ll_net_layout.setVisibility(View.VISIBLE);
            }else {
                ll_net_layout.setVisibility(View.GONE);
            }
        }
    }

    // The recording group appears only when the SD card capability is set and not "0".
    private void recordVisi(boolean flag){//录像
        if(flag){
            if (haveTF != null && haveTF.length() > 0 && !haveTF.equals("") && !haveTF.equals("0")) {
                csvs_tf_relative.setVisibility(View.VISIBLE);
            }else {
                csvs_tf_relative.setVisibility(View.GONE);
            }
            if (csvs_tf_relative.getVisibility()==View.VISIBLE){
                ll_record_layout.setVisibility(View.VISIBLE);
            }else {
                ll_record_layout.setVisibility(View.GONE);
            }
        }else {
            ll_record_layout.setVisibility(View.GONE);
        }
    }

    // The cloud group depends only on isHardWareSupport.
    private void payVisi(boolean flag){//cloud支付
        if(flag){
            if(isHardWareSupport){
                csvs_cloud_relative.setVisibility(View.VISIBLE);
            }else{
                csvs_cloud_relative.setVisibility(View.GONE);
            }
            if (csvs_cloud_relative.getVisibility()==View.VISIBLE) {
                ll_pay_layout.setVisibility(View.VISIBLE);
            }else {
                ll_pay_layout.setVisibility(View.GONE);
            }
        }else {
            ll_pay_layout.setVisibility(View.GONE);
        }
    }
    // AI devices show the AI row and other devices the alarm row, both with the alarm icon chosen
    // by isAlarmSum. The main account gets the enhanced password row unless the device is WiFi or
    // 4G; other accounts get the plain device password row. C90s firmware shows the c90s row, and
    // "camera_led" "1" alone shows the switch variant.
    private void  safeVisi(boolean flag){
        if(flag){
            if(isAiDevice){
                csvs_ai_ai_relative.setVisibility(View.VISIBLE);
                csvs_ai_ai_line2.setVisibility(View.VISIBLE);
                rl_csvs_alarm_relative.setVisibility(View.GONE);
                csvs_alarm_line.setVisibility(View.GONE);
                childAlarmPointVisi(isAlarmSum);
            }else {
                csvs_ai_ai_relative.setVisibility(View.GONE);
                csvs_ai_ai_line2.setVisibility(View.GONE);
                rl_csvs_alarm_relative.setVisibility(View.VISIBLE);
                csvs_alarm_line.setVisibility(View.VISIBLE);
                childAlarmPointVisi(isAlarmSum);
            }
            if (permission.equals("camera_major")){
                csvs_pwd_relative.setVisibility(View.GONE);

                if ( LowPowerUtils.isWifiOr4G(did)) {
                    csvs_dualauthentication_pwd_relative.setVisibility(View.GONE);
                    csvs_dualauthentication_pwd_text.setVisibility(View.GONE);
                } else {
                    csvs_dualauthentication_pwd_relative.setVisibility(View.VISIBLE);
                    csvs_dualauthentication_pwd_text.setVisibility(View.VISIBLE);
                }
            }else { // 设备密码设置
                csvs_pwd_relative.setVisibility(View.VISIBLE);
                csvs_dualauthentication_pwd_relative.setVisibility(View.GONE);
                csvs_dualauthentication_pwd_text.setVisibility(View.GONE);
            }
            if(haveHuman != null && haveHuman.length() > 0 && !haveHuman.equals("") && haveHuman.equals("1")){//人体感应
                csvs_human_relative.setVisibility(View.GONE);
                csvs_human_text.setVisibility(View.GONE);
            }else{
                csvs_human_relative.setVisibility(View.GONE);
                csvs_human_text.setVisibility(View.GONE);
            }
            if (SystemVer.supportC90s(getSystemVer(did))||MySharedPreferenceUtil.getDeviceInformation(BaseApplication.getContext(),did,"camera_led").equals("1")){  //灯光 C90S
                if (SystemVer.supportC90s(getSystemVer(did))){
                    csvs_c90s_layout.setVisibility(View.VISIBLE);
                    tv_c90s_hint.setVisibility(View.VISIBLE);
                    csvs_bmw_relative.setVisibility(View.GONE);
                }else {
                    csvs_c90s_layout.setVisibility(View.GONE);
                    tv_c90s_hint.setVisibility(View.GONE);
                    csvs_bmw_relative.setVisibility(View.VISIBLE);
                }
            }else {
                csvs_c90s_layout.setVisibility(View.GONE);
                tv_c90s_hint.setVisibility(View.GONE);
                csvs_bmw_relative.setVisibility(View.GONE);
            }
            if ((csvs_pwd_relative.getVisibility()==View.VISIBLE && (csvs_human_relative.getVisibility()==View.VISIBLE||csvs_c90s_layout.getVisibility()==View.VISIBLE))||csvs_bmw_relative.getVisibility()==View.VISIBLE){
                csvs_pwd_line.setVisibility(View.VISIBLE);
            }else {
                csvs_pwd_line.setVisibility(View.GONE);
            }
            // The safe group stays visible while any one of its rows is visible.
            if (csvs_ai_ai_relative.getVisibility()==View.VISIBLE
                    || rl_csvs_alarm_relative.getVisibility()==View.VISIBLE
                    || csvs_pwd_relative.getVisibility()==View.VISIBLE
                    || csvs_dualauthentication_pwd_relative.getVisibility()==View.VISIBLE
                    || csvs_human_relative.getVisibility()==View.VISIBLE
                    || csvs_c90s_layout.getVisibility() == View.VISIBLE
                    || csvs_bmw_relative.getVisibility() == View.VISIBLE
                    ) {
                ll_safe_layout.setVisibility(View.VISIBLE);
            }else {
                ll_safe_layout.setVisibility(View.GONE);
            }
        }else {
            ll_safe_layout.setVisibility(View.GONE);
        }
    }

    // Red icons mark the alarm and AI rows when the push check flag is set.
    private void  childAlarmPointVisi(boolean ifAlarm){
        if(ifAlarm){
            iv_csvs_alarm_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_set_red_alarm);
            csvs_ai_ai_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_ai_red);
        }else {
            iv_csvs_alarm_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_set_alarm1);
            csvs_ai_ai_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_ai);
        }
    }
    // Voice shows unless haveAlex is empty or "-1"; RZI follows firmware support. The low-power
    // row is hidden when the super low power record layout can be shown, shown for other low-power
    // devices, and otherwise left as it was. The light group depends on firmware: mode row,
    // brightness row and O13/O10 motion light. Each separator shows only when the row above and at
    // least one row below are visible.
    private void  otherVisi(boolean flag){
        if(flag){
            if(haveAlex != null && haveAlex.length() > 0 && !haveAlex.equals("") && !haveAlex.equals("-1")){
                csvs_voice_relative.setVisibility(View.VISIBLE);
            }else{
                csvs_voice_relative.setVisibility(View.GONE);
            }
            if (SystemVer.isSupportRzi(did,getSystemVer(did))||SystemVer.isSupportRzi_zigbee(did,getSystemVer(did))){
                rl_csvs_rzi_relative.setVisibility(View.VISIBLE);
            }else {
                rl_csvs_rzi_relative.setVisibility(View.GONE);
            }
            if(LowPowerUtils.canShowSupperLowpowerRecordLayout(did)){
                rl_csvs_low_relative.setVisibility(View.GONE);
                tv_csvs_low_text.setVisibility(View.GONE);
            }else if(LowPowerUtils.isLowPower(did)){
                rl_csvs_low_relative.setVisibility(View.VISIBLE);
                tv_csvs_low_text.setVisibility(View.VISIBLE);
            }
            if((SystemVer.supportLightAndSiren(getSystemVer(did))) || (SystemVer.isC35S(getSystemVer(did)))){

                LogTools.debug("set", "is light and siren other=" + SystemVer.supportLightAndSirenOther(getSystemVer(did)) + ", c13s=" + SystemVer.isC13S(getSystemVer(did)));
                if ((SystemVer.supportLightAndSirenOther(getSystemVer(did)) && !SystemVer.isC13S(getSystemVer(did))) || SystemVer.isC35S(getSystemVer(did))) {
                    LogTools.debug("set", "is light mode visible");
                    light_model_setting.setVisibility(View.VISIBLE);
                } else {
                    LogTools.debug("set", "is light mode gone");
                    light_model_setting.setVisibility(View.GONE);
                }

                if (SystemVer.supportOEM(getSystemVer(did))) {
                    LogTools.debug("set", "is light brightness visible");
                    o10_brightness_layout.setVisibility(View.VISIBLE);
                } else {
                    LogTools.debug("set", "is light brightness gone");
                    o10_brightness_layout.setVisibility(View.GONE);
                }

                if (SystemVer.supportLightAndSirenO13AndO10(getSystemVer(did))) {
                    LogTools.debug("set", "is light o10 visible");
                    o10_light_set_layout.setVisibility(View.VISIBLE);
                    o10_light_set_hint.setVisibility(View.VISIBLE);
                } else {
                    LogTools.debug("set", "is light o10 gone");
                    o10_light_set_layout.setVisibility(View.GONE);
                    o10_light_set_hint.setVisibility(View.GONE);
                    o10_light_line_hint.setVisibility(View.GONE);
                }
                if (light_model_setting.getVisibility() == View.VISIBLE && (o10_brightness_layout.getVisibility() == View.VISIBLE || o10_light_set_layout.getVisibility() == View.VISIBLE)) {
                    csvs_mode_line.setVisibility(View.VISIBLE);
                } else {
                    csvs_mode_line.setVisibility(View.GONE);
                }
                if (o10_brightness_layout.getVisibility() == View.VISIBLE && o10_light_set_layout.getVisibility() == View.VISIBLE) {
                    csvs_brightness_line.setVisibility(View.VISIBLE);
                } else {
                    csvs_brightness_line.setVisibility(View.GONE);
                }
            } else {
                light_model_setting.setVisibility(View.GONE);
                csvs_mode_line.setVisibility(View.GONE);
                o10_brightness_layout.setVisibility(View.GONE);
                csvs_brightness_line.setVisibility(View.GONE);
                o10_light_set_layout.setVisibility(View.GONE);
                o10_light_set_hint.setVisibility(View.GONE);
                o10_light_line_hint.setVisibility(View.GONE);
            }
            if(light_model_setting.getVisibility() == View.VISIBLE || o10_brightness_layout.getVisibility() == View.VISIBLE||o10_light_set_layout.getVisibility() == View.VISIBLE){
                csvs_c18s_layout.setVisibility(View.VISIBLE);
            }else{
                csvs_c18s_layout.setVisibility(View.GONE);
            }
            if(csvs_voice_relative.getVisibility() == View.VISIBLE &&( rl_csvs_rzi_relative.getVisibility()==View.VISIBLE
                    || rl_csvs_low_relative.getVisibility()==View.VISIBLE
                    || csvs_c18s_layout.getVisibility()==View.VISIBLE)){
                csvs_voice_line.setVisibility(View.VISIBLE);
            }else{
                csvs_voice_line.setVisibility(View.GONE);
            }
            if(rl_csvs_rzi_relative.getVisibility()==View.VISIBLE &&
                    (rl_csvs_low_relative.getVisibility()==View.VISIBLE
                            || csvs_c18s_layout.getVisibility()==View.VISIBLE)){
                csvs_rzi_line.setVisibility(View.VISIBLE);
            }else{
                csvs_rzi_line.setVisibility(View.GONE);
            }
            LogTools.print("ll_other_layout: csvs_voice_relative:"+(csvs_voice_relative.getVisibility()==View.VISIBLE));
            LogTools.print("ll_other_layout: rl_csvs_rzi_relative:"+(rl_csvs_rzi_relative.getVisibility()==View.VISIBLE));
            LogTools.print("ll_other_layout: rl_csvs_low_relative:"+(rl_csvs_low_relative.getVisibility()==View.VISIBLE));
            LogTools.print("ll_other_layout: csvs_c18s_layout:"+(csvs_c18s_layout.getVisibility()==View.VISIBLE));
            if (csvs_voice_relative.getVisibility()==View.VISIBLE||rl_csvs_rzi_relative.getVisibility()==View.VISIBLE||rl_csvs_low_relative.getVisibility()==View.VISIBLE||csvs_c18s_layout.getVisibility()==View.VISIBLE){
                ll_other_layout.setVisibility(View.VISIBLE);
            }else {
                ll_other_layout.setVisibility(View.GONE);
            }
        }else {
            ll_other_layout.setVisibility(View.GONE);
        }

    }
    // The schedule list is visible only in the third light mode.
    private void  childC18sPlanVisi(boolean flag){
        if (flag){
            mLightPlanLayout.setVisibility(View.VISIBLE);
        }else {
            mLightPlanLayout.setVisibility(View.GONE);
        }
    }
    // Upgrade and reboot are both made visible together, so the system group shows whenever the
    // flag is true.
    private void  updateRebootVisi(boolean flag){
        if (flag){
           csvs_upgrade_relative.setVisibility(View.VISIBLE);
            csvs_upgrade_relative_line.setVisibility(View.VISIBLE);
           csvs_reboot_relative.setVisibility(View.VISIBLE);
           if (csvs_upgrade_relative.getVisibility()==View.VISIBLE
                   ||csvs_reboot_relative.getVisibility()==View.VISIBLE){
                ll_system_layout.setVisibility(View.VISIBLE);
          }else {
               ll_system_layout.setVisibility(View.GONE);
           }
        }else {
            ll_system_layout.setVisibility(View.GONE);
        }


    }

    private void deleteVisi(boolean flag) {
        if (flag) {
            csvs_delete_linear.setVisibility(View.VISIBLE);
        } else {
            csvs_delete_linear.setVisibility(View.GONE);
        }
    }

    // Shows the low-mode row, and the work-mode row only when canShowDv allows it. The device
    // group itself is made visible only when the record layout can be shown; when that is false
    // the group keeps its current visibility.
    private  void deviceVisi(boolean flag){                           //超级低功耗
        if (flag){
            csvs_device_low_mode_rl.setVisibility(View.VISIBLE);
            csvs_device_low_mode_hint.setVisibility(View.VISIBLE);
            if (LowPowerUtils.canShowDv(did)){
                csvs_device_work_mode_rl.setVisibility(View.VISIBLE);
                csvs_device_work_mode_hint.setVisibility(View.VISIBLE);
            }else {
                csvs_device_work_mode_rl.setVisibility(View.GONE);
                csvs_device_work_mode_hint.setVisibility(View.GONE);
            }
            if (LowPowerUtils.canShowSupperLowpowerRecordLayout(did)){
                ll_device_layout.setVisibility(View.VISIBLE);
            }
        }else {
            ll_device_layout.setVisibility(View.GONE);
        }
    }

    // true is the super low power recording text, false the normal recording text.
    private void superLowPowerWorkModeSet(boolean Record) {
        LogTools.debug("set", "mode=" + Record);
        if (Record) {
            csvs_device_work_mode_tv.setText(getResources().getString(R.string.super_lowpower_work_mode_record_low));
            csvs_device_work_mode_hint.setText(getResources().getString(R.string.super_lowpower_work_mode_hint));
        } else {
            csvs_device_work_mode_tv.setText(getResources().getString(R.string.super_lowpower_work_mode_record_day));
            csvs_device_work_mode_hint.setText(getResources().getString(R.string.super_lowpower_work_mode_hint1));

        }
    }

    // 0 is off, 1 low power, 2 super low power; any other value leaves the texts unchanged. The
    // work-mode row is re-checked because changing the mode can change what canShowDv allows.
    private void superLowPowerLowModeSet(int model) {
        LogTools.debug("set", "mode=" + model);
        if (model == 0) {
            csvs_device_low_mode_tv.setText(getResources().getString(R.string.csvs_c18s_model_01));
            csvs_device_low_mode_hint.setText(getResources().getString(R.string.super_lowpower_low_mode_hint2));
        } else if (model == 1) {
            csvs_device_low_mode_tv.setText(getResources().getString(R.string.camera_set_lowpower));
            csvs_device_low_mode_hint.setText(getResources().getString(R.string.super_lowpower_low_mode_hint));
        } else if (model == 2) {
            csvs_device_low_mode_tv.setText(getResources().getString(R.string.super_lowpower_device));
            csvs_device_low_mode_hint.setText(getResources().getString(R.string.super_lowpower_low_mode_hint1));
        }

        if (LowPowerUtils.canShowDv(did)) {
            csvs_device_work_mode_rl.setVisibility(View.VISIBLE);
            csvs_device_work_mode_hint.setVisibility(View.VISIBLE);
        }else {
            csvs_device_work_mode_rl.setVisibility(View.GONE);
            csvs_device_work_mode_hint.setVisibility(View.GONE);
        }
    }
    // Every button dismisses the dialog first. The three mode buttons update the label through
    // message 11 before telling the manager; cancel leaves the obtained message unsent.
    class SuperLowPowerOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Message msg = showHandler.obtainMessage();
            mSuperLowPowerDialog.dismiss();
            switch (v.getId()) {
                case vstc.CSAIR.client.R.id.btn_lowpower_close:
                    msg.what = 11;
                    msg.obj = 0;
                    showHandler.sendMessage(msg);
                    SuperLowPowerManager.l().LowPowrClose();
                    break;
                case vstc.CSAIR.client.R.id.btn_lowpower_lowpower:
                    msg.what = 11;
                    msg.obj = 1;
                    showHandler.sendMessage(msg);
                    SuperLowPowerManager.l().LowPowrOpen();
                    break;
                case vstc.CSAIR.client.R.id.btn_lowpower_super_lowpower:
                    msg.what = 11;
                    msg.obj = 2;
                    showHandler.sendMessage(msg);
                    SuperLowPowerManager.l().superLowPowrOpen();
                    break;
            }
        }
    }

    // Hides the super low power option when the stored low-power support value is "1"; "-1" and
    // "0" keep it. The width is the screen width minus 80 pixels.
    public class SuperLowPowerDialog extends Dialog {
        private Context ctxt;

        public SuperLowPowerDialog(Context context, int theme) {
            super(context, theme);
            this.ctxt = context;

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(vstc.CSAIR.client.R.layout.super_lowpower_pop);
            Button btn_lowpower_close = (Button) findViewById(vstc.CSAIR.client.R.id.btn_lowpower_close);

            Button btn_lowpower_lowpower = (Button) findViewById(vstc.CSAIR.client.R.id.btn_lowpower_lowpower);
            Button btn_lowpower_super_lowpower = (Button) findViewById(vstc.CSAIR.client.R.id.btn_lowpower_super_lowpower);
            Button btn_lowpower_cancel = (Button) findViewById(vstc.CSAIR.client.R.id.btn_lowpower_cancel);
            ImageView iv_line = (ImageView) findViewById(vstc.CSAIR.client.R.id.iv_line);

            Window window = this.getWindow();

            String lowpower = MySharedPreferenceUtil.getSupportLowPower(BaseApplication.getContext(), did);
            boolean isSpead = false;
            if (lowpower.equals("-1") || lowpower.equals("0")) {
                isSpead = false;
            } else if (lowpower.equals("1") || lowpower.equals("1")) {
                isSpead = true;
            }
            if (isSpead) {
                iv_line.setVisibility(View.GONE);
                btn_lowpower_super_lowpower.setVisibility(View.GONE);
            }
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ((Activity) ctxt).getWindowManager().getDefaultDisplay().getWidth() - 80;
            wl.alpha = 1.0f; // 设置透明度
            window.setAttributes(wl);
            window.setWindowAnimations(vstc.CSAIR.client.R.style.AnimationPreview);
            btn_lowpower_close.setOnClickListener(new SuperLowPowerOnclickListener());
            btn_lowpower_lowpower.setOnClickListener(new SuperLowPowerOnclickListener());
            btn_lowpower_super_lowpower.setOnClickListener(new SuperLowPowerOnclickListener());
            btn_lowpower_cancel.setOnClickListener(new SuperLowPowerOnclickListener());
        }

    }
    // Maps the three choices onto the plan. Off sends on_off 0 and keeps the slots. Always-on
    // clears every slot and sends an empty enabled plan. Schedule sends the current slots enabled.
    // Mode codes 0, 1 and 2 match those set by DevicePlanInterfaceCallback.
    class AlamOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Message msg = showHandler.obtainMessage();
            mAlamDialog.dismiss();
            switch (v.getId()) {
                case vstc.CSAIR.client.R.id.btn_video_pop_alam:
                    cgiSendPlan(0);
                    msg.what = 4;
                    msg.obj = "0";
                    showHandler.sendMessage(msg);
                    break;
                case vstc.CSAIR.client.R.id.btn_video_pop_every:
                    for (int i = 0; i < planList.size(); i++) {
                        planList.set(i, 0);
                    }
                    lightPlanListViewAdapter.removePlanAll();
                    cgiSendPlan(1);
                    msg.what = 4;
                    msg.obj = "1";
                    showHandler.sendMessage(msg);
                    break;
                case vstc.CSAIR.client.R.id.btn_video_pop_gre1_alam:
                    cgiSendPlan(1);
                    msg.what = 4;
                    msg.obj = "2";
                    showHandler.sendMessage(msg);
                    break;
                case vstc.CSAIR.client.R.id.btn_video_cancel_alam:
                    break;
            }
        }
    }

    /**
     * 模式
     */
    public class AlamDialog extends Dialog {
        /**
         * Bottom sheet listing the three light modes, labelled with the same strings
         * o18sModeStatusSet shows.
         */
        private Context ctxt;

        public AlamDialog(Context context, int theme) {
            super(context, theme);
            this.ctxt = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(vstc.CSAIR.client.R.layout.video_plan_pop_alam);
            Button btn_video_pop_alam = (Button) findViewById(vstc.CSAIR.client.R.id.btn_video_pop_alam);
            btn_video_pop_alam.setText(getString(R.string.csvs_c18s_model_01));
            Button btn_video_pop_every = (Button) findViewById(vstc.CSAIR.client.R.id.btn_video_pop_every);
            btn_video_pop_every.setText(getString(R.string.csvs_c18s_model_02));
            Button btn_video_pop_gre1_alam = (Button) findViewById(vstc.CSAIR.client.R.id.btn_video_pop_gre1_alam);
            btn_video_pop_gre1_alam.setText(getString(R.string.csvs_c18s_model_03));
            Button btn_video_cancel_alam = (Button) findViewById(vstc.CSAIR.client.R.id.btn_video_cancel_alam);
            Window window = getWindow();
            window.setWindowAnimations(vstc.CSAIR.client.R.style.AnimationPreview);
            btn_video_pop_alam.setOnClickListener(new AlamOnclickListener());
            btn_video_pop_every.setOnClickListener(new AlamOnclickListener());
            btn_video_pop_gre1_alam.setOnClickListener(new AlamOnclickListener());
            btn_video_cancel_alam.setOnClickListener(new AlamOnclickListener());
        }
    }

    // Fetches the device detail list. Every entry whose DT_scan equals the stored model copies its
    // summaries and posts message 1; an empty response is ignored, and a missing key ends the loop
    // through the JSONException handler.
    class Dequipment implements Runnable {
        public void run() {
            ApiCallBack callback = new ApiCallBack() {
                @Override
                public void onResponse(int code, String response) {
                    String dModel = MySharedPreferenceUtil.getModel(BaseApplication.getContext(), did);
                    try {
                        if(response == null || response.equals("")){
                            return;
                        }
                        showDevice = true;
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objs = jsonArray.getJSONObject(i);
                            String md = objs.getString("DT");
                            String scanDevice = objs.getString("DT_scan");
                            String showEn = objs.getString("Summary_en");
                            String showCn = objs.getString("Summary_cn");
                            if (scanDevice.equals(dModel)) {
                                showDeviceEn = showEn;
                                showDeviceCn = showCn;
                                showDt = md;
                                Message msg = showHandler.obtainMessage();
                                msg.what = 1;
                                msg.sendToTarget();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                }

            };
            final String url = Custom.DeveceDetails;
            VscamApi.L().runGet(url, callback);
        }

    }
}
