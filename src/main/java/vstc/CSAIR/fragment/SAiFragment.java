/*
 * Builds the AI settings page for one camera. It reads cached capability flags for the device from
 * shared preferences, shows only the rows whose flags are "1", and fills each row's status from
 * several asynchronous sources. The three-argument constructor must run first: it stores the
 * static did and pwd that every later step reads, and it registers this fragment with
 * AIMainCgiHelper, whose AiMainInterfaces callbacks update the toggles and status labels.
 * onCreateView reads the flags and then calls initViews, initListener and initValues in that
 * order; initValues registers with BridgeService, asks the device for its plan or PIR state, and
 * triggers AIMainCgiHelper's reads. Answers from callbacks and network responses become Messages
 * for rHandler or resultHandler, which change the views, while tapping the leave or cry row first
 * asks a server whether that service is open before choosing between the alarm screen and the
 * purchase flow built in toOpen.
 */
package vstc.CSAIR.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.dralenex.cloudstorage.common.CSM;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.http.url.Api;
import com.common.util.LanguageUtil;
import com.common.util.MqttUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.dialog.WaitingDialog;

import java.io.File;

import org.json.JSONObject;

import vstc.CSAIR.BaseMenuFragment;
import vstc.CSAIR.activity.CloudStoragePayActivity;
import vstc.CSAIR.activity.ai.AICryAlarmActivity;
import vstc.CSAIR.activity.ai.AIDiscernActivity;
import vstc.CSAIR.activity.ai.AIDiscernAlarmActivity;
import vstc.CSAIR.activity.ai.AILeaveAlarmActivity;
import vstc.CSAIR.activity.ai.AISmokeAlarmActivity;
import vstc.CSAIR.activity.ai.AISportAlarmActivity;
import vstc.CSAIR.activity.alarmnotice.AlarmNoticeWayActivity;
import vstc.CSAIR.bean.D012Bean;
import vstc.CSAIR.bean.OtherApp;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.ai.AIMainCgiHelper;
import vstc.CSAIR.itf.AiMainInterfaces;
import vstc.CSAIR.mk.devicesetting.AlarmNotifyUnsealActivity;
import vstc.CSAIR.mk.dualauthentication.crl.DualConfig;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationTwoDialog;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.PackUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.SystemVer;

import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * AI功能页面
 */
public class SAiFragment extends BaseMenuFragment implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, AiMainInterfaces, BridgeService.PushTimingInterface, BridgeService.LowPwerInterface {

    /**
     * Static, so every instance shares it. Each three-argument construction overwrites it, and the
     * no-argument constructor leaves whatever was stored last. It is the key for all preference
     * lookups and device requests on this page.
     */
    private static String did;

    /**
     * Static like did and set in the same place; it is forwarded to Native_CGI, AIMainCgiHelper
     * and the detail activities.
     */
    private static String pwd;

    private String name;

    private String pixel;

    private String pixelShift;

    private String authkey;

    private LoginTokenDB loginDB;

    /**
     * Capability flags read in onCreateView from the device information. A row is shown only when
     * its flag equals "1", and the leave, track and frame flags may be forced to "0" there.
     */
    private String aiAi;

    private String aiDepart;

    private String aiHumanTrack;

    private String aiHumanFrame;

    private String cryCheck;

    private String aiFace;
    private String aiSmoke;
    /**
     * What codes for resultHandler messages, kept apart from the SHOW_ codes used by rHandler.
     */
    private final int AI_HUMAN_ALARM_RESULT = 0;
    private final int AI_SPORT_ALARM_RESULT = 1;

    /**
     * These are compared against the result code, not the request code, in onActivityResult, so a
     * child activity selects the branch by the code it passes to setResult. Some of them are also
     * used as request codes when starting activities.
     */
    public static final int RESULT_AI_HUMAN_ALARM = 101;

    public static final int RESULT_AI_FACE_ALARM = 102;

    public static final int RESULT_AI_LEAVE_ALARM = 103;

    public static final int RESULT_AI_SPORT_ALARM = 104;

    public static final int RESULT_NOTIFY_ALARM = 105;

    private View nofityAlarmSumView;
    private View m_view;
    private ScrollView aos_scrollview;
    private DatabaseUtil dbUtil = null;
    /**
     * isHumanDetect becomes true when camera_havehuman_detect is "1" or "2"; isDB1 and isC52s come
     * from the firmware version. Together they pick deviceChoice in initValues, in that order of
     * precedence.
     */
    private boolean isHumanDetect = false;
    private boolean isDB1 = false;
    private boolean isC52s = false;
    /**
     * Holds the stored user id and is passed to Native_CGI.getDevicePlan.
     */
    private String pushmark = "";
    /**
     * isAlarm gates the phone label in rHandler; isAlarmSum sets the initial visibility of the
     * notify view.
     */
    private boolean isAlarm = false;
    private boolean isAlarmSum = false;
    WaitingDialog mDialog;

    /**
     * Chooses how SHOW_SPORT_STATUS and SHOW_PIR_STATUS payloads are turned into labels. The value
     * "no" remains until initValues assigns one.
     */
    private enum DEVICE_CHOICE {
        no, db1, cs24, c52s, common
    }

    ;

    private DEVICE_CHOICE deviceChoice = DEVICE_CHOICE.no;

    private Context mContext;

    private RelativeLayout rl_ai_discern;

    private RelativeLayout rl_ai_discern_alarm;

    private TextView tv_ai_discern_alarm_status;

    private RelativeLayout rl_ai_sport_alarm;

    private TextView tv_ai_sport__alarm_status;

    private RelativeLayout rl_ai_leave_alarm;

    private TextView tv_ai_leave_alarm_status;

    private RelativeLayout rl_ai_human_track;

    private ToggleButton tb_ai_human_track_switch;

    private RelativeLayout rl_ai_human_frame;

    private ToggleButton tb_ai_human_frame_switch;

    private RelativeLayout rl_ai_cry_alarm;

    private TextView tv_ai_cry_alarm_status;

    private RelativeLayout rl_ai_smoke_alarm;

    private TextView tv_ai_smoke_alarm_status;

    private LinearLayout ll_switch_info;

    private TextView tv_info1;

    private RelativeLayout re_message_other_alarm;

    private TextView csva_client_tv;

    private TextView csva_email_tv;

    private TextView csva_tel_tv;

    /**
     * These values are parsed from the push status response in getUserInfoStatus and read by
     * rHandler. optString gives "" for missing keys, so none of them is null once a 200 reply has
     * been parsed.
     */
    private String bindtel;

    private String app_open;

    private String email_open;

    private String tel_open;

    private String userid;

    /**
     * The five mail slots pair with the five type fields. A slot counts toward the email label
     * only when its address is non-empty and its matching type is "1".
     */
    private String Relation_mail1;
    private String Relation_mail2;
    private String Relation_mail3;
    private String Relation_mail4;
    private String Relation_mail5;

    private String Relation_mail_type_1;
    private String Relation_mail_type_2;
    private String Relation_mail_type_3;
    private String Relation_mail_type_4;
    private String Relation_mail_type_5;

    private static final String TAG = "SAiFragment";
    /**
     * Message codes for rHandler; the payload of SHOW_SPORT_STATUS and SHOW_PIR_STATUS is the
     * status string.
     */
    private final int SHOW_USER_PUSH_STATUS = 1000;
    private final int SHOW_NOTIFY_UNLOCK = 1001;
    private final int SHOW_NOTIFY_LOCK = 1002;
    private final int SHOW_SPORT_STATUS = 1003;
    private final int SHOW_PIR_STATUS = 1004;
    /**
     * Created on first use in onClick and reused afterwards.
     */
    private DualAuthenticationTwoDialog mDualAuthenticationCheckDialog;

    public SAiFragment() {
    }

    /**
     * Registration with AIMainCgiHelper happens only here, so the fragment receives
     * AiMainInterfaces callbacks only when it is built with this constructor.
     */
    public SAiFragment(String did, String pwd, String name) {
        SAiFragment.did = did;
        SAiFragment.pwd = pwd;
        this.name = name;
        AIMainCgiHelper.l().setAiMainInterfaces(this);
        AIMainCgiHelper.l().setParams(did, pwd);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(vstc.CSAIR.client.R.layout.camerasetting_viewpager_ai, null);
        mContext = view.getContext();
        // Firmware version cached per device in the "system_firm" preferences, "0" when absent. It
        // decides alarm support, low-power handling and C52S handling.
        String mDeviceVersion = mContext.getSharedPreferences(
                "system_firm", 0).getString(did, "0");
        isAlarm = SystemVer.supportAlarm(did, mDeviceVersion);
        pushmark = MySharedPreferenceUtil.getString(mContext, "userid", "");
        isAlarmSum = LocalCameraData.getPushCheckStatus(did);
        // Both "1" and "2" set isHumanDetect, but the human-track row later needs exactly "1".
        // With "2", the page therefore uses the plan query path yet hides the tracking row.
        if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehuman_detect").equals("1") || MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehuman_detect").equals("2")){
            isHumanDetect = true;
        }

        isDB1 = SystemVer.supportLowPower(mDeviceVersion);
        isC52s = SystemVer.isC52S(mDeviceVersion);

        pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel_shift");
        pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_pixel");

        aiAi = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_ai");
        aiFace = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_ai_face");
        aiDepart = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_ai_depart");
        aiHumanTrack = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehuman_detect");
        aiHumanFrame = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_ai_human_frame");
        cryCheck = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_crycheck");
        aiSmoke = MySharedPreferenceUtil.getDeviceInformation(getContext(), did, "camera_ai_smoke");

        LogTools.debug("set", "aiAi=" + aiAi + ", pixelShift=" + pixelShift + ", pixel=" + pixel);

        // Example: pixelShift "1" with pixel "300" forces the leave, track and frame flags to "0",
        // so initViews hides those three rows whatever was stored. The same pair also shows the
        // switch info panel, and initValues treats a human-detect device as common instead of
        // cs24.
        if (pixelShift != null && pixelShift.equals("1") && pixel != null && pixel.equals("300")) {
            aiDepart = "0";
            aiHumanTrack = "0";
            aiHumanFrame = "0";
        }
        // The order matters. initViews needs the flags set above, initListener attaches to toggles
        // that initViews looks up, and initValues starts requests whose answers write into those
        // views.
        initViews(view);
        initListener();
        initValues();

        return view;
    }

    private void initViews(View view) {
        // The tip text is set before the null check below. Visibility follows isAlarmSum, and the
        // view is then passed to MqttUtil.pushLimit with the device id.
        nofityAlarmSumView = view.findViewById(vstc.CSAIR.client.R.id.notify_alarm_sum);
        nofityAlarmSumView.setOnClickListener(this);
        TextView tipTextView = nofityAlarmSumView.findViewById(vstc.CSAIR.client.R.id.tip_content);
        tipTextView.setText(R.string.notify_alarm_sum);
        if (nofityAlarmSumView != null) {
            if (isAlarmSum) {
                nofityAlarmSumView.setVisibility(View.VISIBLE);
            } else {
                nofityAlarmSumView.setVisibility(View.GONE);
            }
            MqttUtil.pushLimit(did, nofityAlarmSumView);
        }
        m_view = view.findViewById(vstc.CSAIR.client.R.id.m_view);
        // Drawable alpha runs from 0 to 255, so 50 leaves the background at about a fifth of full
        // opacity.
        m_view.getBackground().setAlpha(50);
        aos_scrollview = view.findViewById(vstc.CSAIR.client.R.id.aos_scrollview);

        re_message_other_alarm = view.findViewById(vstc.CSAIR.client.R.id.re_message_other_alarm);
        re_message_other_alarm.setOnClickListener(this);
        csva_client_tv = view.findViewById(vstc.CSAIR.client.R.id.csva_client_tv);
        csva_email_tv = view.findViewById(vstc.CSAIR.client.R.id.csva_email_tv);
        csva_tel_tv = view.findViewById(vstc.CSAIR.client.R.id.csva_tel_tv);

        rl_ai_discern = view.findViewById(vstc.CSAIR.client.R.id.rl_ai_discern);
        rl_ai_discern.setOnClickListener(this);

        // Each optional row follows the same rule: the row and its hint are shown only when the
        // flag is exactly "1". Null, "0" or any other value hides both.
        if (aiAi != null && "1".equals(aiAi)) {
            rl_ai_discern.setVisibility(View.VISIBLE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_discern_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_discern.setVisibility(View.GONE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_discern_hint).setVisibility(View.GONE);
        }

        rl_ai_discern_alarm = view.findViewById(vstc.CSAIR.client.R.id.rl_ai_discern_alarm);
        rl_ai_discern_alarm.setOnClickListener(this);
        tv_ai_discern_alarm_status = view.findViewById(vstc.CSAIR.client.R.id.tv_ai_discern_alarm_status);

        if (aiFace != null && "1".equals(aiFace)) {
            rl_ai_discern_alarm.setVisibility(View.VISIBLE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_discern_alarm_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_discern_alarm.setVisibility(View.GONE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_discern_alarm_hint).setVisibility(View.GONE);
        }

        // The sport row has no flag check and keeps the visibility set in the layout. Its label is
        // filled by rHandler and resultHandler.
        rl_ai_sport_alarm = view.findViewById(vstc.CSAIR.client.R.id.rl_ai_sport_alarm);
        rl_ai_sport_alarm.setOnClickListener(this);
        tv_ai_sport__alarm_status = view.findViewById(vstc.CSAIR.client.R.id.tv_ai_sport__alarm_status);

        rl_ai_leave_alarm = view.findViewById(vstc.CSAIR.client.R.id.rl_ai_leave_alarm);
        rl_ai_leave_alarm.setOnClickListener(this);
        tv_ai_leave_alarm_status = view.findViewById(vstc.CSAIR.client.R.id.tv_ai_leave_alarm_status);

        if (aiDepart != null && "1".equals(aiDepart)) {
            rl_ai_leave_alarm.setVisibility(View.VISIBLE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_leave_alarm_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_leave_alarm.setVisibility(View.GONE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_leave_alarm_hint).setVisibility(View.GONE);

        }


        // The track and frame rows get no click listener; taps go to their toggles, which are
        // wired in initListener.
        rl_ai_human_track = view.findViewById(vstc.CSAIR.client.R.id.rl_ai_human_track);
        tb_ai_human_track_switch = view.findViewById(vstc.CSAIR.client.R.id.tb_ai_human_track_switch);

        if (aiHumanTrack != null && "1".equals(aiHumanTrack)) {
            rl_ai_human_track.setVisibility(View.VISIBLE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_human_track_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_human_track.setVisibility(View.GONE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_human_track_hint).setVisibility(View.GONE);
        }

        rl_ai_human_frame = view.findViewById(vstc.CSAIR.client.R.id.rl_ai_human_frame);
        tb_ai_human_frame_switch = view.findViewById(vstc.CSAIR.client.R.id.tb_ai_human_frame_switch);

        if (aiHumanFrame != null && "1".equals(aiHumanFrame)) {
            rl_ai_human_frame.setVisibility(View.VISIBLE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_human_frame_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_human_frame.setVisibility(View.GONE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_human_frame_hint).setVisibility(View.GONE);
        }

        rl_ai_cry_alarm = view.findViewById(vstc.CSAIR.client.R.id.rl_ai_cry_alarm);
        rl_ai_cry_alarm.setOnClickListener(this);
        tv_ai_cry_alarm_status = view.findViewById(vstc.CSAIR.client.R.id.tv_ai_cry_alarm_status);

        if (cryCheck != null && "1".equals(cryCheck) && !DualConfig.isKR()) {// hidden for the KR region
            rl_ai_cry_alarm.setVisibility(View.VISIBLE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_cry_alarm_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_cry_alarm.setVisibility(View.GONE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_cry_alarm_hint).setVisibility(View.GONE);
        }

        rl_ai_smoke_alarm = view.findViewById(vstc.CSAIR.client.R.id.rl_ai_smoke_alarm);
        rl_ai_smoke_alarm.setOnClickListener(this);
        tv_ai_smoke_alarm_status = view.findViewById(vstc.CSAIR.client.R.id.tv_ai_smoke_alarm_status);
        if (aiSmoke != null && "1".equals(aiSmoke)) {
            rl_ai_smoke_alarm.setVisibility(View.VISIBLE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_smoke_alarm_hint).setVisibility(View.VISIBLE);
        } else {
            rl_ai_smoke_alarm.setVisibility(View.GONE);
            view.findViewById(vstc.CSAIR.client.R.id.tv_ai_smoke_alarm_hint).setVisibility(View.GONE);
        }

        ll_switch_info = view.findViewById(vstc.CSAIR.client.R.id.ll_switch_info);
        tv_info1 = view.findViewById(vstc.CSAIR.client.R.id.tv_info1);
        // Appends a full-width colon to the notice label.
        String result = getResources().getString(R.string.smart_register_notice);
        result = result + "：";
        tv_info1.setText(result);


        // The panel is only ever shown here; no code path hides it again.
        if (pixelShift != null && pixelShift.equals("1") && pixel != null && pixel.equals("300")) {
            ll_switch_info.setVisibility(View.VISIBLE);
        }

        // Posted with a 300 delay on a Handler of the calling thread, so the scroll view is reset
        // to its top after this method and the visibility changes above have completed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                aos_scrollview.scrollTo(0, 0);
            }
        }, 300);
    }


    @Override
    public void initValues() {
        // Read again here; pushmark holds the value of the same preference key, read in
        // onCreateView.
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        // The database is opened only for this lookup and closed right after. authkey is the last
        // login token for the stored account name, and it is passed to the purchase flow in
        // toOpen.
        loginDB = new LoginTokenDB(getContext());
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(getActivity(), "accountname", ""));
        loginDB.close();
        // After these two calls, BridgeService delivers push timing and low-power events to this
        // fragment; both end up as Messages for rHandler.
        BridgeService.setPushTimingInterface(this);
        BridgeService.mLowPwerInterface = this;
        // Precedence is human detection, then low power, then C52S, then common. Example:
        // camera_havehuman_detect "2" with pixelShift "0" gives cs24 and a plan request. A
        // low-power device without human detection gives db1, whose state comes back through
        // LowPwerCallBack instead of PushTimingCallback.
        if (isHumanDetect) {
            if (pixelShift != null && pixelShift.equals("1") && pixel != null && pixel.equals("300")) {
                deviceChoice = DEVICE_CHOICE.common;
                Native_CGI.getDevicePlan(did, pwd, pushmark, 2);
            } else {
                deviceChoice = DEVICE_CHOICE.cs24;
                Native_CGI.getDevicePlan(did, pwd, pushmark, 2);
            }
        } else if (isDB1) {
            deviceChoice = DEVICE_CHOICE.db1;
            Native_CGI.getDB1HumanDetectionState(did, pwd);
        } else if (isC52s) {
            deviceChoice = DEVICE_CHOICE.c52s;
            Native_CGI.getDevicePlan(did, pwd, pushmark, 2);
        } else {
            deviceChoice = DEVICE_CHOICE.common;
            Native_CGI.getDevicePlan(did, pwd, pushmark, 2);
        }
        // Shown before getAllCgi so the wait covers the AIMainCgiHelper reads. It is dismissed by
        // the delayed runnable scheduled in initListener, which ran earlier.
        startProgressDialog();
        AIMainCgiHelper.l().getAllCgi();
    }

    @Override
    public void initListener() {
        super.initListener();
        // ToggleButton flips its checked state before calling the click listener, so onClick reads
        // the new value.
        tb_ai_human_track_switch.setOnClickListener(this);
        tb_ai_human_frame_switch.setOnClickListener(this);

        // Dismisses the progress dialog after 1000 through ThreadUtils, whether or not any device
        // answer has arrived.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                stopProgressDialog();
            }
        }, 1000);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Started for a result. When a child returns result code 1000, onActivityResult hides
            // this view.
            case vstc.CSAIR.client.R.id.notify_alarm_sum:
                intent = new Intent(getContext(), AlarmNotifyUnsealActivity.class);
                intent.putExtra("did", did);
                startActivityForResult(intent, RESULT_NOTIFY_ALARM);
                break;
            case vstc.CSAIR.client.R.id.re_message_other_alarm:
                // 跳转到设置通知消息
                intent = new Intent(mContext, AlarmNoticeWayActivity.class);
                intent.putExtra("did", did);
                startActivity(intent);
                break;
            // When checkDualauthenticationAF holds, a tip dialog is shown instead of the discern
            // screen. The dialog is built once and is not shown again while it is already visible.
            case vstc.CSAIR.client.R.id.rl_ai_discern:
                if (checkDualauthenticationAF(mContext, did)) {
                    if (mDualAuthenticationCheckDialog == null) {
                        mDualAuthenticationCheckDialog = new DualAuthenticationTwoDialog(mContext,
                                DualAuthenticationTwoDialog.MODE_DUALAUTNENTICATION_TIP, null);
                    }
                    if (!mDualAuthenticationCheckDialog.isShowing()) {
                        mDualAuthenticationCheckDialog.showDialog();
                    }
                } else {
                    intent = new Intent(mContext, AIDiscernActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("name", name);
                    intent.putExtra("pwd", pwd);
                    startActivity(intent);
                }

                break;
            // The face alarm screen returns RESULT_AI_FACE_ALARM with a boolean "status" that
            // updates this row's label.
            case vstc.CSAIR.client.R.id.rl_ai_discern_alarm:
                intent = new Intent(mContext, AIDiscernAlarmActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("name", name);
                intent.putExtra("pwd", pwd);
                startActivityForResult(intent, RESULT_AI_FACE_ALARM);
                break;
            // A RESULT_AI_SPORT_ALARM reply carries a string that resultHandler puts into the
            // sport label unchanged.
            case vstc.CSAIR.client.R.id.rl_ai_sport_alarm:
                intent = new Intent(mContext, AISportAlarmActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("name", name);
                intent.putExtra("pwd", pwd);
                startActivityForResult(intent, RESULT_AI_SPORT_ALARM);
                break;
            // Does not open a screen directly; getD012Staus chooses between the alarm screen and
            // purchase after a server call.
            case vstc.CSAIR.client.R.id.rl_ai_leave_alarm:
                getD012Staus();
                break;
            case vstc.CSAIR.client.R.id.tb_ai_human_track_switch:
                AIMainCgiHelper.l().setHumanTracking(tb_ai_human_track_switch.isChecked());
                break;
            case vstc.CSAIR.client.R.id.tb_ai_human_frame_switch:
                AIMainCgiHelper.l().setHumanFramed(tb_ai_human_frame_switch.isChecked());
                break;
            // Same pattern through getD011Staus, for the cry service.
            case vstc.CSAIR.client.R.id.rl_ai_cry_alarm:
                getD011Staus();
                break;
            case vstc.CSAIR.client.R.id.rl_ai_smoke_alarm:
                intent = new Intent(mContext, AISmokeAlarmActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("name", name);
                intent.putExtra("pwd", pwd);
                intent.putExtra("detection_typr", 2);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on the notice-way screen opened from
        // re_message_other_alarm appear when the user comes back.
        getUserInfoStatus();
    }

    private void getUserInfoStatus() {

        // Sends the stored user id with LoginData's current auth key. The reply is handled on the
        // callback's thread and handed to rHandler for view changes.
        String rParams = ParamsForm.getUserPushStatusParams(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        LogTools.d(TAG, "获取用户推送状态");
        VscamApi.L().runPost("https://api.vendor.example/user/push_switch/show", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.d(TAG, "获取用户推送状态：onFailure");
            }

            @Override
            public void onResponse(int statusCode, String response) {
                LogTools.d(TAG, "获取用户推送状态--code:" + statusCode + ",json:" + response);
                // Only a 200 status is parsed; failures and other codes are logged and leave the
                // labels as they were.
                if (statusCode == 200) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // optString returns "" for absent keys, so the equals calls in rHandler
                        // get strings rather than null.
                        app_open = object.optString("app_open");
                        email_open = object.optString("email_open");
                        tel_open = object.optString("tel_open");
                        bindtel = object.optString("bindtel");
                        Relation_mail1 = object.optString("Relation_mail1");
                        Relation_mail2 = object.optString("Relation_mail2");
                        Relation_mail3 = object.optString("Relation_mail3");
                        Relation_mail4 = object.optString("Relation_mail4");
                        Relation_mail5 = object.optString("Relation_mail5");
                        Relation_mail_type_1 = object.optString("Relation_mail_type_1");
                        Relation_mail_type_2 = object.optString("Relation_mail_type_2");
                        Relation_mail_type_3 = object.optString("Relation_mail_type_3");
                        Relation_mail_type_4 = object.optString("Relation_mail_type_4");
                        Relation_mail_type_5 = object.optString("Relation_mail_type_5");
                        // Sent only after every field is assigned, so the handler sees one
                        // complete set of values.
                        rHandler.sendEmptyMessage(SHOW_USER_PUSH_STATUS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Created at field initialization without a Looper argument, so it is bound to the looper of
     * the thread that constructs the fragment. Messages from network and BridgeService callbacks
     * run there.
     */
    Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_USER_PUSH_STATUS:
                    // "0" hides and "1" shows the client label; any other value leaves it as it
                    // was before this message.
                    if (app_open.equals("0")) {
                        csva_client_tv.setVisibility(View.GONE);
                    } else if (app_open.equals("1")) {
                        csva_client_tv.setVisibility(View.VISIBLE);
                        csva_client_tv.setText(com.pay.library.R.string.client);
                    }
                    // The phone label can appear only when LanguageUtil.isLunarSetting, isAlarm,
                    // tel_open "1" and a non-empty bindtel all hold; every other path hides it.
                    if (LanguageUtil.isLunarSetting()) {
                        if (isAlarm) {
                            if (tel_open.equals("1") && !StringUtils.isEmpty(bindtel)) {
                                if ("VENDOR".equals("PARTNER")) {
                                    csva_tel_tv.setVisibility(View.GONE);
                                } else {
                                    csva_tel_tv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                csva_tel_tv.setVisibility(View.GONE);
                            }
                        } else {
                            csva_tel_tv.setVisibility(View.GONE);
                        }
                    } else {
                        csva_tel_tv.setVisibility(View.GONE);
                    }
                    // && binds tighter than ||, so the first line groups like the others: each
                    // clause needs email_open "1", a non-empty address and its type "1". Example:
                    // only Relation_mail3 filled with type_3 "1" shows the label, while the same
                    // address with type_3 "0" hides it.
                    if (email_open.equals("1") && !StringUtils.isEmpty(Relation_mail1) && Relation_mail_type_1.equals("1")
                            || (email_open.equals("1") && !StringUtils.isEmpty(Relation_mail2) && Relation_mail_type_2.equals("1"))
                            || (email_open.equals("1") && !StringUtils.isEmpty(Relation_mail3) && Relation_mail_type_3.equals("1"))
                            || (email_open.equals("1") && !StringUtils.isEmpty(Relation_mail4) && Relation_mail_type_4.equals("1"))
                            || (email_open.equals("1") && !StringUtils.isEmpty(Relation_mail5) && Relation_mail_type_5.equals("1"))) {
                        csva_email_tv.setVisibility(View.VISIBLE);
                    } else {
                        csva_email_tv.setVisibility(View.GONE);
                    }
                    // When no label is visible, the client label is reused to show the off text,
                    // so the row never appears empty.
                    if (csva_client_tv.getVisibility() == View.VISIBLE || csva_tel_tv.getVisibility() == View.VISIBLE ||
                            csva_email_tv.getVisibility() == View.VISIBLE) {
                    } else {
                        csva_client_tv.setVisibility(View.VISIBLE);
                        csva_client_tv.setText(R.string.timing_off);
                    }
                    break;
                case SHOW_SPORT_STATUS:
                    LogTools.debug("set", "handle sport status=" + msg.obj + ", deviceChoice=" + deviceChoice);
                    // Example: for common, "6" shows move_sense and "5" shows off, while for cs24
                    // the same "5" shows human_motion_title.
                    String status = (String) msg.obj;
                    if (deviceChoice == DEVICE_CHOICE.common) {
                        if ("1".equals(status) || "6".equals(status)) {
                            tv_ai_sport__alarm_status.setText(R.string.move_sense);
                        } else {
                            tv_ai_sport__alarm_status.setText(R.string.timing_off);
                        }
                    } else {
                        if (deviceChoice == DEVICE_CHOICE.cs24) {
                            if ("1".equals(status)) {//设置1的时候，人脸追踪界面的显示改为客户端原来移动侦测显示
                                tv_ai_sport__alarm_status.setText(R.string.move_sense);
                            }else if ("5".equals(status)){
                                tv_ai_sport__alarm_status.setText(R.string.human_motion_title);
                            } else if ("6".equals(status)) {
                                tv_ai_sport__alarm_status.setText(R.string.human_motion_title);
                            } else {
                                tv_ai_sport__alarm_status.setText(R.string.timing_off);
                            }
                        } else if (deviceChoice == DEVICE_CHOICE.c52s) {
                            if ("4".equals(status)) {
                                tv_ai_sport__alarm_status.setText(R.string.motiondetection_and_pir);
                            } else if ("3".equals(status)) {
                                tv_ai_sport__alarm_status.setText(R.string.motiondetection_or_pir);
                            } else if ("2".equals(status)) {
                                tv_ai_sport__alarm_status.setText(R.string.detection_pir);
                            } else if ("1".equals(status)) {
                                tv_ai_sport__alarm_status.setText(R.string.move_sense);
                            } else {
                                tv_ai_sport__alarm_status.setText(R.string.timing_off);
                            }
                        }
                    }
                    break;
                case SHOW_PIR_STATUS:
                    LogTools.debug("set", "handle pir status=" + msg.obj + ", deviceChoice=" + deviceChoice);
                    // Only db1 reacts, and "1", "2" or "3" show the PIR label. The single |
                    // evaluates all three comparisons but gives the same result as ||.
                    if (deviceChoice == DEVICE_CHOICE.db1) {
                        if (msg.obj.equals("1") | msg.obj.equals("2") | msg.obj.equals("3")) {
                            tv_ai_sport__alarm_status.setText(R.string.detection_pir);
                        } else {
                            tv_ai_sport__alarm_status.setText(R.string.timing_off);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the code the child passed to setResult, not on requestCode, so the same code
        // from any child started for a result takes the same branch.
        switch (resultCode) {
            case RESULT_AI_HUMAN_ALARM:
                boolean hs = data.getBooleanExtra("status", false);
                LogTools.debug("set", "result：ai human alarm humanStatus=" + hs);
                Message message = new Message();
                message.what = AI_HUMAN_ALARM_RESULT;
                message.obj = hs;
                resultHandler.sendMessage(message);
                break;
            case RESULT_AI_FACE_ALARM:
                boolean humanStatus = data.getBooleanExtra("status", false);
                LogTools.debug("set", "result：ai human alarm humanStatus=" + humanStatus);
                humanDetectionAlarm(humanStatus);
                break;
            case RESULT_AI_SPORT_ALARM:
                // A null status string is ignored, so the label is not blanked.
                String sportStatus = data.getStringExtra("status");
                LogTools.debug("set", "result：ai sport alarm status=" + sportStatus);
                if (sportStatus != null) {
                    message = new Message();
                    message.what = AI_SPORT_ALARM_RESULT;
                    message.obj = sportStatus;
                    resultHandler.sendMessage(message);
                }
                break;
            case RESULT_AI_LEAVE_ALARM:
                boolean humanStatus1 = data.getBooleanExtra("status", false);
                LogTools.debug("set", "result：ai human alarm humanStatus=" + humanStatus1);
                offWordDetection(humanStatus1);
                break;
            // Result code 1000 hides the notify view opened from onClick.
            case 1000:
                nofityAlarmSumView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Bound to a looper the same way as rHandler; it turns results from child screens into label
     * updates.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AI_HUMAN_ALARM_RESULT:
                    boolean status = (boolean) msg.obj;

                    break;
                case AI_SPORT_ALARM_RESULT:
                    String sportStatus = (String) msg.obj;
                    // Sets the child's string as the label text directly, unlike
                    // SHOW_SPORT_STATUS, which maps codes to string resources.
                    tv_ai_sport__alarm_status.setText(sportStatus);
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing and clearing the dialog here makes a new view create a fresh one in
        // startProgressDialog instead of reusing one tied to the old view's context.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private CustomProgressDialog progressDialog;

    /**
     * Created lazily and reused while the field is non-null; stopProgressDialog and onDestroyView
     * clear it.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            // The fragment passes itself as the OnTimeOutListener. onTimeOut does nothing, so a
            // time-out only triggers what CustomProgressDialog does itself.
            progressDialog = CustomProgressDialog.createDialog(mContext, 15 * 1000, this);
        }
        progressDialog.show();

    }

    private void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // While the activity is finishing, the dialog is left alone and the field keeps its
            // reference.
            if (!getActivity().isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

    }

    @Override
    public void onTimeOut(Dialog dialog) {
    }

    @Override
    public void humanDetectionAlarm(boolean humanStatus) {
        // These methods receive AiMainInterfaces callbacks. The null checks skip answers that
        // arrive before initViews has found the views.
        if (tv_ai_discern_alarm_status != null) {
            setTextAndColor(humanStatus, tv_ai_discern_alarm_status);
        }
    }

    @Override
    public void offWordDetection(boolean offWordStatus) {
        if (tv_ai_leave_alarm_status != null) {
            setTextAndColor(offWordStatus, tv_ai_leave_alarm_status);
        }
    }

    @Override
    public void personDetectionTracking(boolean personTrack) {
        if (tb_ai_human_track_switch != null) {
            tb_ai_human_track_switch.setChecked(personTrack);
        }
    }

    @Override
    public void HumanTracking(boolean humanTracking) {

    }

    @Override
    public void humanFramed(boolean humanFramed) {
        if (tb_ai_human_frame_switch != null) {
            tb_ai_human_frame_switch.setChecked(humanFramed);
        }
    }

    @Override
    public void cryDetection(boolean status) {
        if (tv_ai_cry_alarm_status != null) {
            setTextAndColor(status, tv_ai_cry_alarm_status);
        }
    }

    @Override
    public void smokeDetection(boolean status) {
        if (tv_ai_smoke_alarm_status != null) {
            setTextAndColor(status, tv_ai_smoke_alarm_status);
        }
    }

    @Override
    public void humanRecognition(boolean status) {

    }

    /**
     * Returns "" instead of reading resources when the fragment has no activity, so building the
     * text needs no live activity.
     */
    private String getStringOrEmpty(int res){
        if (getActivity() != null && getActivity().getResources() != null){
            return getActivity().getResources().getString(res);
        }else {
            return "";
        }
    }

    /**
     * Nothing changes when the fragment has no context. Open shows privacy_status_open in
     * main_blue; closed shows privacy_status_close in tc_99.
     */
    private void setTextAndColor(boolean status, TextView t) {
        if (getContext() != null) {
            t.setText(getStringOrEmpty(status ? R.string.privacy_status_open : R.string.privacy_status_close));
            if (status) {
                t.setTextColor(getResources().getColor(R.color.main_blue));
            } else {
                t.setTextColor(getResources().getColor(vstc.CSAIR.client.R.color.tc_99));
            }
        }
    }

    @Override
    public void PushTimingCallback(String did, String result1, String result2, String result3, String result4, String result5, String result6, String result7, String result8, String result9, String result10, String result11, String result12, String result13, String result14, String result15, String result16, String result17, String result18, String result19, String result20, String result21, String result22, String result23, String result24) {
        // Matched with contains, so a stored did that includes the reported one passes: stored
        // "ABC123" and reported "ABC" match. Only result24 is used, and it becomes the
        // SHOW_SPORT_STATUS payload.
        if (SAiFragment.did != null && SAiFragment.did.contains(did)) {
            Message message = new Message();
            message.what = SHOW_SPORT_STATUS;
            message.obj = result24;
            rHandler.sendMessage(message);
        }
    }

    @Override
    public void LowPwerCallBack(String cmd, String value, String eventTime, String status) {
        // Forwards status only for value "2106" with eventTime "3"; cmd is not read. The payload
        // is decoded in rHandler only for db1 devices.
        if (value.equals("2106") && eventTime.equals("3")) {
            Message message = rHandler.obtainMessage();
            message.what = SHOW_PIR_STATUS;
            message.obj = status;
            rHandler.sendMessage(message);
        }
    }

    /**
     * Makes a new WaitingDialog on each call and keeps only the latest in mDialog. Without a
     * context, no dialog is made.
     */
    public void showDialog() {
        if (getContext() != null) {
            mDialog = new WaitingDialog(getContext(), getString(com.pay.library.R.string.loading));
            mDialog.show();
        }

    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Posts {"did": did} to the D012 status endpoint. If the service is open, the leave alarm
     * screen starts with detection_typr 5; otherwise toOpen runs with leave "1" and cry "0". On
     * error, only the waiting dialog is dismissed.
     */
    public void getD012Staus() {
        showDialog();
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("did", did);
        HttpRequest.getInstance().postAsyn(Api.D012_STATUS_DSHOW, json.toString(), new HttpCallback<D012Bean>() {
            @Override
            public void onSuccess(D012Bean bean) {
                dismissDialog();
                if (bean.isIsOpen()) {
                    Intent intent = new Intent(mContext, AILeaveAlarmActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("name", name);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("detection_typr", 5);
                    startActivity(intent);
                } else {
                    String url = "https://mall-service.vendor.example/D012/Android.html?did=" + did;
                    toOpen(url, "1", "0");
                }


            }

            @Override
            public void onError(String e) {
                dismissDialog();
            }
        }, getContext(), false);
    }

    /**
     * Same flow for the cry service through the D011 endpoint. Open starts the cry alarm screen
     * for a result with detection_typr 4; closed calls toOpen with leave "0" and cry "1".
     */
    public void getD011Staus() {
        showDialog();
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("did", did);
        HttpRequest.getInstance().postAsyn(Api.D011_STATUS_DSHOW, json.toString(), new HttpCallback<D012Bean>() {
            @Override
            public void onSuccess(D012Bean bean) {
                dismissDialog();
                if (bean.isIsOpen()) {
                    Intent intent = new Intent(mContext, AICryAlarmActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("name", name);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("detection_typr", 4);
                    startActivityForResult(intent, RESULT_AI_LEAVE_ALARM);
                } else {
                    String url = "https://mall-service.vendor.example/D011/Android.html?did=" + did;
                    toOpen(url, "0", "1");
                }

            }

            @Override
            public void onError(String e) {
                dismissDialog();
            }
        }, getContext(), false);
    }

    /**
     * PAY_TYPE_PARAMS is 1 when leave is "1", else 2 when cry is "1", else 0, so leave wins if
     * both are "1". The pay intent, device id, user id, authkey and page URL go to CSM's builder,
     * and openCoupon starts it.
     */
    public void toOpen(String url, String leave, String cry) {
        OtherApp otherApp = PackUtils.getOtherApp(getActivity());
        Intent intent2 = new Intent(getActivity(), CloudStoragePayActivity.class);
        if (leave.equals("1")) {
            intent2.putExtra("PAY_TYPE_PARAMS", 1);
        } else if (cry.equals("1")) {
            intent2.putExtra("PAY_TYPE_PARAMS", 2);
        } else {
            intent2.putExtra("PAY_TYPE_PARAMS", 0);
        }
        // The cover path is sent only when a file exists at BASE_SDCARD_IMAGESIPM plus the did;
        // otherwise an empty string is sent.
        String path = ContentCommon.BASE_SDCARD_IMAGESIPM + did;
        File file = new File(path);
        CSM.with(getContext())
                .uid(did)
                .userId(userid)
                .authkey(authkey)
                .webUrl(url)
                .alibaba(otherApp.getAli())
                .wechat(otherApp.getWechat())
                .google(otherApp.getGoogle())
                .cloud("0")
                .leave(leave)
                .cry(cry)
                .deviceCover(!file.exists() ? "" : path)
                .language(LanguageUtil.getCurrent())
                .couponApiHost("https://api.vendor.example/")
                .payIntent(intent2)
                .openCoupon();
    }

    /**
     * True only when device_dualauthentication_support is exactly "0" and camera_ai is exactly
     * "1"; null or other values give false. Example: "0" and "1" make onClick show the tip dialog,
     * while "1" and "1" open the discern screen.
     */
    private boolean checkDualauthenticationAF(Context context, String did) {
        String supportState = MySharedPreferenceUtil.getDeviceInformation(context, did, "device_dualauthentication_support");
        String aiState = MySharedPreferenceUtil.getDeviceInformation(context, did, "camera_ai");
        return (supportState != null && ("0").equals(supportState)) && (aiState != null && ("1").equals(aiState));
    }
}
