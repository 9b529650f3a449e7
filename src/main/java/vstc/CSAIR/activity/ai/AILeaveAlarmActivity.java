/*
 * Screen for a camera's leave-home alarm: a switch, a weekly time plan, a leave-duration picker,
 * voice prompts for leaving and returning, push-type labels, a human-detection sensitivity slider,
 * and a trial banner with a purchase entry. Device state arrives through callbacks:
 * AILeaveAlarmCgiHelper reports enable state, plan and leave time via the ResetPlanDeatils
 * methods, and BridgeService reports sensitivity via LowPwerCallBack. Plan edits come back from
 * SCameraSetPushVideoTiming as result codes. Each edit updates offWorkPlanList, which mirrors the
 * adapter, and the whole map is sent back to the helper. The did and pwd read from the intent must
 * be set before any helper or CGI call, which onCreate ensures by its call order.
 */
package vstc.CSAIR.activity.ai;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.feature.model.CloudStorageCallBack;

import com.alibaba.fastjson.JSONObject;
import com.common.content.ContentCommon;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.http.url.Api;
import com.common.itf.ActionCall;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.common.view.button.ButtonArrow;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.CloudStoragePayActivity;
import vstc.CSAIR.activity.SCameraSetPushVideoTiming;
import vstc.CSAIR.activity.ai.view.AiRemindActivity;
import vstc.CSAIR.activity.voicemagt.view.VoiceMagtActivity;
import vstc.CSAIR.adapter.PushVideoTimingAdapter;
import vstc.CSAIR.bean.OtherApp;
import vstc.CSAIR.bean.TryoutBean;
import vstc.CSAIR.bean.ai.AiVoiceBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.dialog.TimePickerDialog;
import vstc.CSAIR.helper.ai.AILeaveAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AiFuncVisiableUtils;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.PackUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.MyListView;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

/**
 * Registers itself as the plan-detail listener and the low-power listener, so it receives device
 * answers for the requests it starts.
 */
public class AILeaveAlarmActivity extends GlobalActivity implements View.OnClickListener, AILeaveAlarmCgiHelper.ResetPlanDeatils, BridgeService.LowPwerInterface {
    private Context mContext;
    private int type = 0;
    private String authkey, userid;
    private ToggleButton tb_ai_leave_alarm_switch;
    private LinearLayout ll_back;
    private TextView tv_ai_time_status, tv_ai_alarm_status2;
    /**
     * Plan slots keyed 1 to 21. A value of 0 or -1 marks an empty slot, and any other value is a
     * plan time shown in pushAdapter.
     */
    private Map<Integer, Integer> offWorkPlanList = new HashMap<Integer, Integer>();
    private MyListView lv_list_push;
    private PushVideoTimingAdapter pushAdapter = null;
    private ButtonArrow ai_leave_alarm_ba_absences, ai_leave_alarm_ba_hills;
    private String did, name, pwd;
    private LoginTokenDB loginDB;
    LinearLayout tv_ai_leave_alarm_ll_open;
    Button tv_ai_leave_alarm_bt_open;
    TextView tv_ai_leave_alarm_tv_time;
    /**
     * Filled only by the leaveTime callback. It starts at 0 until the device answers.
     */
    private int leaveTime = 0;// 离家时长
    private TextView tv_ai_alarm_status;
    private RelativeLayout rl_human_alarm_sensitivity;// 人形界面
    private SeekBar sb_human_alarm_sensitivity_seekbar;// 人形条
    /**
     * Taken from the launching intent. value is the absolute value of absValue, so an extra of -30
     * gives absValue -30 and value 30.
     */
    private int value, absValue, key;
    private AiVoiceBean mAiVoiceBean, mAiVoiceBean2;
    private TimePickerDialog timePickerDialog;
    /**
     * Result code returned to the caller together with the switch state on both exit paths.
     */
    public static final int RESULT_AI_LEAVE_ALARM = 103;

    /**
     * Push-type keys passed to NewPushUtils for the leave and return reminders. The first feeds
     * the absences row and the second the hills row.
     */
    private final String KEY_LEAVE = "39";
    private final String KEY_BACK = "45";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_leave_alarm);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        // getDate must run first, because findview calls getD012Staus with did and initData sends
        // CGI requests with did and pwd.
        getDate();
        findview();
        initData();
        initListenner();
    }

    private void initData() {
        // The progress dialog is not closed by any result callback here. It closes only through
        // its own timeout listener, with the value 500 passed as its time-out.
        CustomProgressDialog.createDialog(mContext, 500, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
        // The listener is set before the requests so the plan, enable state and leave time answers
        // reach planEnable, planChange and leaveTime.
        AILeaveAlarmCgiHelper.l().setmResetPlanDeatils(this);
        AILeaveAlarmCgiHelper.l().getDevicePlan(did, pwd);
        AILeaveAlarmCgiHelper.l().getLeavingTime();
        // Registered before getHumanSensitivity so the sensitivity reply is delivered to
        // LowPwerCallBack.
        BridgeService.mLowPwerInterface = this;
        Native_CGI.getHumanSensitivity(did, pwd);
        //判断是否有喇叭，没有就隐藏
        if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehorn").equals("0")) {
            // With the stored value "0", the divider and both voice rows are removed, so the voice
            // status texts filled later stay off screen.
            findViewById(R.id.v_divider_1).setVisibility(View.GONE);
            findViewById(R.id.rl_ai_alarm).setVisibility(View.GONE);
            findViewById(R.id.rl_ai_alarm2).setVisibility(View.GONE);

        }
    }

    /**
     * Also stores did and pwd in the shared AILeaveAlarmCgiHelper instance, which later calls such
     * as justEnable and setLeavingTime rely on.
     */
    private void getDate() {
        Intent intent = getIntent();
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
        AILeaveAlarmCgiHelper.l().setDid(did);
        AILeaveAlarmCgiHelper.l().setPwd(pwd);
        type = intent.getIntExtra("type", 0);
        absValue = intent.getIntExtra("value", 0);
        value = Math.abs(absValue);
        key = intent.getIntExtra("key", 0);
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        loginDB = new LoginTokenDB(this);
        loginDB.open();
        // Opens the login-token database only long enough to read the last token for the saved
        // account name. authkey is later passed to the reminder screen and the purchase flow.
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(this, "accountname", ""));
        loginDB.close();
    }

    private void findview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_ai_time_status = (TextView) findViewById(R.id.tv_ai_leave_alarm_time_status);

        findViewById(R.id.rl_ai_leave_alarm_area).setOnClickListener(this);// 画区域

        findViewById(R.id.rl_ai_alarm).setOnClickListener(this);// 设置离家警报语音
        findViewById(R.id.rl_ai_alarm2).setOnClickListener(this);// 离家返回

        tb_ai_leave_alarm_switch = (ToggleButton) findViewById(R.id.tb_ai_leave_alarm_switch);
        tb_ai_leave_alarm_switch.setOnClickListener(this);
        tv_ai_alarm_status = (TextView) findViewById(R.id.tv_ai_alarm_status);
        tv_ai_alarm_status2 = (TextView) findViewById(R.id.tv_ai_alarm_status2);
        findViewById(R.id.rl_ai_leave_alarm_plan).setOnClickListener(this);// 时间计划
        findViewById(R.id.rl_ai_leave_alarm_time).setOnClickListener(this);// 离家时长
        pushAdapter = new PushVideoTimingAdapter(mContext);
        lv_list_push = (MyListView) findViewById(R.id.lv_list_push);
        lv_list_push.addFooterView(new ViewStub(mContext));
        lv_list_push.setAdapter(pushAdapter);
        lv_list_push.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each adapter entry is a single-entry map of slot key to plan time. The first
                // entry is read for both value and key, which are sent to the editor with type 1
                // so it edits that slot.
                Map<Integer, Integer> map = pushAdapter.movetiming.get(position);
                int value = map.entrySet().iterator().next().getValue();
                int key = map.entrySet().iterator().next().getKey();
                Intent intent1 = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("value", value);
                intent1.putExtra("key", key);
                AILeaveAlarmActivity.this.startActivityForResult(intent1, 1);
            }
        });
        // 人形侦测
        rl_human_alarm_sensitivity = (RelativeLayout) findViewById(R.id.rl_human_alarm_sensitivity);
        sb_human_alarm_sensitivity_seekbar = (SeekBar) findViewById(R.id.sb_human_alarm_sensitivity_seekbar);
        sb_human_alarm_sensitivity_seekbar.setOnSeekBarChangeListener(new HumanChangeListenerImp());

        // These helpers decide whether the voice rows and the area-drawing rows with their divider
        // lines are shown.
        AiFuncVisiableUtils.voiceSettingShow(findViewById(R.id.rl_ai_alarm));
        AiFuncVisiableUtils.voiceSettingShow(findViewById(R.id.vv_ai_alarm2_line));

        AiFuncVisiableUtils.eareDrawSettingShow(findViewById(R.id.rl_ai_leave_alarm_area));
        AiFuncVisiableUtils.eareDrawSettingShow(findViewById(R.id.vv_ai_leave_alarm_area_line));
        ai_leave_alarm_ba_absences = (ButtonArrow) findViewById(R.id.ai_leave_alarm_ba_absences);
        ai_leave_alarm_ba_absences.setOnClickListener(this);
        ai_leave_alarm_ba_hills = (ButtonArrow) findViewById(R.id.ai_leave_alarm_ba_hills);
        ai_leave_alarm_ba_hills.setOnClickListener(this);

        tv_ai_leave_alarm_ll_open = (LinearLayout) findViewById(R.id.tv_ai_leave_alarm_ll_open);
        tv_ai_leave_alarm_tv_time = (TextView) findViewById(R.id.tv_ai_leave_alarm_tv_time);
        tv_ai_leave_alarm_bt_open = (Button) findViewById(R.id.tv_ai_leave_alarm_bt_open);
        tv_ai_leave_alarm_bt_open.setOnClickListener(this);
        // Asks the server for trial status as soon as the views exist. onResume asks again.
        getD012Staus();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so a push type changed in AiRemindActivity shows
        // up as soon as this screen is visible again.
        ai_leave_alarm_ba_absences.setTextColor(getResources().getColor(com.common.R.color.main_blue), 14);
        ai_leave_alarm_ba_absences.setText(NewPushUtils.getPushType(this, KEY_LEAVE, userid, did));
        ai_leave_alarm_ba_hills.setTextColor(getResources().getColor(com.common.R.color.main_blue), 14);
        ai_leave_alarm_ba_hills.setText(NewPushUtils.getPushType(this, KEY_BACK, userid, did));
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // The back button and onBackPressed both return the switch state under
        // RESULT_AI_LEAVE_ALARM.
        switch (v.getId()) {
            case R.id.ll_back:
                Intent intent = new Intent();
                intent.putExtra("status", tb_ai_leave_alarm_switch.isChecked());
                setResult(RESULT_AI_LEAVE_ALARM, intent);
                finish();
                break;
            case R.id.rl_ai_alarm:// 离家语音预警
                intent = new Intent(mContext, VoiceMagtActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("source", "choose");
                // alarm_type 4 is leaving and 6 is returning. onResume reads back the same two
                // types with getRsumeStatus, so a voice chosen in VoiceMagtActivity shows up on
                // return.
                intent.putExtra("alarm_type", 4);
                startActivity(intent);
                break;
            case R.id.rl_ai_alarm2:// 离家返回
                intent = new Intent(mContext, VoiceMagtActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("source", "choose");
                intent.putExtra("alarm_type", 6);
                startActivity(intent);
                break;
            case R.id.rl_ai_leave_alarm_area:// 画区域
                intent = new Intent(this, AIMoveDrawAreaActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("draw_type", 2);
                startActivity(intent);
                break;
            case R.id.tb_ai_leave_alarm_switch:
                // Sends the new switch state, then shows or hides the plan layout to match it.
                AILeaveAlarmCgiHelper.l().justEnable(tb_ai_leave_alarm_switch.isChecked());
                findViewById(R.id.ll_leave_layout).setVisibility(tb_ai_leave_alarm_switch.isChecked() ? View.VISIBLE : View.GONE);
                findViewById(R.id.tv_ai_leave_alarm).setVisibility(tb_ai_leave_alarm_switch.isChecked() ? View.VISIBLE : View.GONE);
                // The plan is read from the device again 100 later on the main thread, not in the
                // same click.
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AILeaveAlarmCgiHelper.l().getDevicePlan(did, pwd);
                    }
                }, 100);
                break;
            case R.id.rl_ai_leave_alarm_plan:// 时间计划
                Intent intent1 = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent1.putExtra("type", 0);
                // Opens the editor with type 0 to create a plan. The new time returns with result
                // code 2011 and is placed in a free slot.
                startActivityForResult(intent1, 0);
                break;
            case R.id.rl_ai_leave_alarm_time: {// 离家时长
                timePickerDialog = new TimePickerDialog(this);
                timePickerDialog.setChooseCallback(new TimePickerDialog.ChooseCallback() {
                    @Override
                    public void showTime(int mTime, String mHourStr, String mMinuteStr) {
                        // Only mTime is sent. The hour and minute strings are not used, and the
                        // label updates only when the helper calls leaveTime.
                        AILeaveAlarmCgiHelper.l().setLeavingTime(mTime);
                    }
                });
                timePickerDialog.showDialog();
                break;
            }
            case R.id.ai_leave_alarm_ba_absences:
                // Opens the reminder screen for the given key, passing authkey, userid and did.
                NewPushUtils.toAiRemind(this, AiRemindActivity.class, KEY_LEAVE, null, authkey, userid, did);
                break;
            case R.id.ai_leave_alarm_ba_hills:
                NewPushUtils.toAiRemind(this, AiRemindActivity.class, KEY_BACK, null, authkey, userid, did);
                break;
            case R.id.tv_ai_leave_alarm_bt_open:
                toOpen("https://mall-service.vendor.example/D012/Android.html?did=" + did);
        }
    }

    @Override
    public void planEnable(boolean enable) {
        // Called with the device's enable state. The switch and the visible layout follow the
        // device, overriding any earlier local change.
        tb_ai_leave_alarm_switch.setChecked(enable);
        findViewById(R.id.ll_leave_layout).setVisibility(enable ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_ai_leave_alarm).setVisibility(enable ? View.VISIBLE : View.GONE);

    }

    @Override
    public void planChange(Map<Integer, Integer> plan) {
        offWorkPlanList.clear();
        offWorkPlanList.putAll(plan);
        // Walks slots 1 to 21 of the received plan, skips empty slots (0 or -1), and appends each
        // remaining time to the adapter. For example, slot 3 holding a time adds one row keyed 3.
        for (int i = 1; i < 22; i++) {
            int plantime = offWorkPlanList.get(i);
            if (plantime == 0 || plantime == -1) {
                continue;
            }
            pushAdapter.addPlan(i, plantime);
            pushAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void leaveTime(int timeOut) {
        leaveTime = timeOut;
        tv_ai_time_status.setText(StringUtils.getLeavingTime(this, leaveTime));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches only on resultCode, for any request code. 2011 adds a plan, 2012 replaces one
        // and 2013 deletes one, and each path sends the whole map with the current switch state.
        if (resultCode == 2011) {
            int jnitime = data.getIntExtra("jnitime", 1);
            // A new plan goes into the first slot that is null, -1 or 0. With slots 1 and 2 in use
            // and slot 3 at -1, it lands in slot 3. If all 21 slots are in use, nothing is added,
            // but the unchanged map is still sent.
            for (int key = 1; key < 22; key++) {
                Integer planTime = offWorkPlanList.get(key);
                if (planTime == null || planTime == -1 || planTime == 0) {
                    offWorkPlanList.put(key, jnitime);
                    pushAdapter.addPlan(key, jnitime);
                    break;
                }
            }
            pushAdapter.notifyDataSetChanged();
            AILeaveAlarmCgiHelper.l().reSetPlan(tb_ai_leave_alarm_switch.isChecked(), offWorkPlanList);
        }
        // Overwrites the slot the editor was opened with. A missing key (-1) returns before
        // anything is changed or sent.
        if (resultCode == 2012) {
            int jnitime = data.getIntExtra("jnitime", 1);
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            offWorkPlanList.put(key, jnitime);

            pushAdapter.notify(key, jnitime);

            pushAdapter.notifyDataSetChanged();
            AILeaveAlarmCgiHelper.l().reSetPlan(tb_ai_leave_alarm_switch.isChecked(), offWorkPlanList);
        }
        // The slot is marked -1 rather than removed, so the map keeps its key and later scans
        // treat it as free.
        if (resultCode == 2013) {
            int key = data.getIntExtra("key", -1);
            if (key == -1) {
                return;
            }
            pushAdapter.removePlan(key);
            // -1 matches the empty marker checked in planChange and in the 2011 branch.
            offWorkPlanList.put(key, -1);
            pushAdapter.notifyDataSetChanged();
            AILeaveAlarmCgiHelper.l().reSetPlan(tb_ai_leave_alarm_switch.isChecked(), offWorkPlanList);
        }
    }

    /**
     * Fetches both the leave voice and the return voice. Each result is stored in its own field
     * before being shown.
     */
    private void initListenner() {
        VoiceCgiHelper.l().setParams(did, pwd);
        VoiceCgiHelper.l().getLeaveVoice(new VoiceCgiHelper.VoiceReslut() {
            @Override
            public void result(AiVoiceBean aiVoiceBean) {
                mAiVoiceBean = aiVoiceBean;
                initVoiceValue(mAiVoiceBean);

            }
        });
        VoiceCgiHelper.l().getLeaveBackVoice(new VoiceCgiHelper.VoiceReslut() {
            @Override
            public void result(AiVoiceBean aiVoiceBean) {
                mAiVoiceBean2 = aiVoiceBean;
                initVoiceValue2(mAiVoiceBean2);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Types 4 and 6 are the same alarm_type values the voice rows send to VoiceMagtActivity.
        VoiceCgiHelper.l().getRsumeStatus(4, new ActionCall<AiVoiceBean>() {
            @Override
            public void call(AiVoiceBean aiVoiceBean) {
                mAiVoiceBean = aiVoiceBean;
                initVoiceValue(mAiVoiceBean);
            }
        });
        VoiceCgiHelper.l().getRsumeStatus(6, new ActionCall<AiVoiceBean>() {
            @Override
            public void call(AiVoiceBean aiVoiceBean) {
                mAiVoiceBean2 = aiVoiceBean;
                initVoiceValue2(mAiVoiceBean2);
            }
        });
        getD012Staus();

    }

    /**
     * An empty bean shows the closed-status text. Otherwise it shows the stored bean's file name.
     * When the file name is null, the existing text is left as is. Callers assign the field before
     * calling, so both refer to the same bean.
     */
    private void initVoiceValue(AiVoiceBean aiVoiceBean) {
        if (StringUtils.isVoiceEmpty(aiVoiceBean)) {
            tv_ai_alarm_status.setText(getResources().getText(com.common.R.string.privacy_status_close));
        } else if (mAiVoiceBean != null && mAiVoiceBean.getFilename() != null) {
            tv_ai_alarm_status.setText(mAiVoiceBean.getFilename());
        }
    }

    private void initVoiceValue2(AiVoiceBean aiVoiceBean) {
        if (StringUtils.isVoiceEmpty(aiVoiceBean)) {
            tv_ai_alarm_status2.setText(getResources().getText(com.common.R.string.privacy_status_close));
        } else if (mAiVoiceBean2 != null && mAiVoiceBean2.getFilename() != null) {
            tv_ai_alarm_status2.setText(mAiVoiceBean2.getFilename());
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("status", tb_ai_leave_alarm_switch.isChecked());
        setResult(RESULT_AI_LEAVE_ALARM, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void LowPwerCallBack(String cmdId, String cmdType, String result, String value) {
        if (!cmdType.equals("2126")) {
            return;
        }
        if (result.equals("1")) {
            Message msg = callbackHandler.obtainMessage();
            msg.what = 0;
            msg.obj = value;
            callbackHandler.sendMessage(msg);
        }
    }

    // 设置人形检测灵敏度滑动条
    private void setHumanSensitivity(int value) {
        sb_human_alarm_sensitivity_seekbar.setProgress(value);
    }

    /**
     * Created with the activity, so messages run on that thread. Device level "1" sets progress
     * 100, "2" sets 50 and "3" sets 0, and other values leave the slider unchanged.
     */
    private Handler callbackHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (msg.obj.equals("1")) {
                    setHumanSensitivity(100);
                } else if (msg.obj.equals("2")) {
                    setHumanSensitivity(50);
                } else if (msg.obj.equals("3")) {
                    setHumanSensitivity(0);
                }
            }
        }
    };

    // 滑动条监听
    private class HumanChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The slider snaps to three positions and sends the matching device level. Below 25 it
            // snaps to 0 (level 3), 25 to 75 to 50 (level 2), and 76 to 100 to 100 (level 1). For
            // example, a release at 60 snaps to 50 and sends level 2.
            int progress = sb_human_alarm_sensitivity_seekbar.getProgress();
            if (progress < 25) {
                setHumanSensitivity(0);
                Native_CGI.setHumanSensitivity(did, pwd, 3);
            } else if (progress > 24 && progress < 51) {
                setHumanSensitivity(50);
                Native_CGI.setHumanSensitivity(did, pwd, 2);
            } else if (progress > 50 && progress < 76) {
                setHumanSensitivity(50);
                Native_CGI.setHumanSensitivity(did, pwd, 2);
            } else if (progress > 75 && progress < 101) {
                setHumanSensitivity(100);
                Native_CGI.setHumanSensitivity(did, pwd, 1);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    }



    /**
     * Posts the device id as JSON. The banner is only ever made visible here and never hidden, and
     * errors are ignored.
     */
    public void getD012Staus() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("did", did);
        HttpRequest.getInstance().postAsyn(Api.D012_TRYOUT_STATUS_DSHOW, jsonObject.toString(), new HttpCallback<TryoutBean>() {
            @Override
            public void onSuccess(TryoutBean o) {
                // The banner appears only while a trial is active and the expiration flag is "0".
                // The expiration time is appended to the probation-period text.
                if (o.isIsTryout() && o.getInfo().getIsExpiration().equals("0")) {
                    tv_ai_leave_alarm_ll_open.setVisibility(View.VISIBLE);
                    tv_ai_leave_alarm_tv_time.setText(getString(com.common.R.string.ai_probation_period)+o.getInfo().getExpirationTime());
                }
            }

            @Override
            public void onError(String msg) {

            }
        }, this, false);
    }

    /**
     * Builds the pay intent with PAY_TYPE_PARAMS 1 and passes it, with account, device and
     * language data, to the CSM builder, which opens the coupon page for the given URL.
     */
    public void toOpen(String webUrl) {
        OtherApp otherApp = PackUtils.getOtherApp(this);
        Intent intent = new Intent(this, CloudStoragePayActivity.class);
        intent.putExtra("PAY_TYPE_PARAMS", 1);
        // The cached device image is passed only if that file exists. Otherwise an empty string is
        // sent as the cover.
        String deviceCover = ContentCommon.BASE_SDCARD_IMAGESIPM + did;
        File file = new File(deviceCover);
        // Flags are sent as strings, with leave "1" and cloud and cry "0". Payment options come
        // from the installed-app check in PackUtils.
        CSM.with(this).uid(did).userId(userid).authkey(authkey).webUrl(webUrl).alibaba(otherApp.getAli()).wechat(otherApp.getWechat()).google(otherApp.getGoogle()).cloud("0").leave("1")
                .deviceCover(!file.exists() ? "" : deviceCover).cry("0").language(LanguageUtil.getCurrent()).couponApiHost("https://api.vendor.example/").payIntent(intent).cloudStorageCallBack(new CloudStorageCallBack() {
            @Override
            public void sendCgi(int i) {
                // When the builder calls sendCgi, this sends a push-user update CGI command to the
                // device through NativeCaller. The int argument is not used.
                String cgiAddPush = "set_update_push_user.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                NativeCaller.TransferMessage(did, cgiAddPush, 1);
            }
        }).openCoupon();
    }
}
