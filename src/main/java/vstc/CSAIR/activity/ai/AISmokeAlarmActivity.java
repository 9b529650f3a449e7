/*
 * Screen for a camera's AI smoke-alarm setting: it reads the device id, password and related
 * values from the intent, then asks the shared AISomkeAlarmCgiHelper for the device's plan, which
 * reports back through planEnable and planChange. The plan is a map of slots 1 to 21 to time
 * values, listed through PushVideoTimingAdapter. Adding, editing or deleting a slot goes through
 * SCameraSetPushVideoTiming; its result codes 2011, 2012 and 2013 update smokePlanList, and the
 * whole map is then sent back with reSetPlan. Voice-prompt status from VoiceCgiHelper fills
 * tv_ai_alarm_status, and onStart refreshes the push-type label. getDate must run before findview,
 * which reads did.
 */
package vstc.CSAIR.activity.ai;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.itf.ActionCall;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.common.view.button.ButtonArrow;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.SCameraSetPushVideoTiming;
import vstc.CSAIR.activity.ai.view.AiRemindActivity;
import vstc.CSAIR.activity.voicemagt.view.VoiceMagtActivity;
import vstc.CSAIR.adapter.PushVideoTimingAdapter;
import vstc.CSAIR.bean.ai.AiVoiceBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.ai.AISomkeAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AiFuncVisiableUtils;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.widgets.MyListView;

public class AISmokeAlarmActivity extends GlobalActivity
        implements View.OnClickListener, AISomkeAlarmCgiHelper.ResetPlanDeatils {
    private LinearLayout ll_back;

    private ToggleButton tb_ai_descern;
    private MyListView lv_list_push;
    private String startTime = "00:00";
    private String endTime = "24:00";
    /**
     * Local copy of the device plan, keyed by slot 1 to 21; a value of 0 or -1 marks an empty
     * slot, and the whole map is sent on every change.
     */
    private Map<Integer, Integer> smokePlanList = new HashMap<>();
    private PushVideoTimingAdapter pushAdapter = null;
    private RelativeLayout rl_ai_alarm;
    private int type = 0;
    private String did, pwd;
    private LoginTokenDB loginDB;
    private int value;
    private int key, status = 1;
    private String userid;
    private String authkey;
    private ButtonArrow ai_smoke_alarm_ba;
    private String name;
    private TextView tv_ai_alarm_status;
    private AiVoiceBean mAiVoiceBean;
    /**
     * Set in findview from the stored device information; planEnable shows the voice rows only
     * when this is true.
     */
    private boolean isHaveHorn = true;
    private int absValue;
    private Context mContext;
    /**
     * Key passed to NewPushUtils both to read the push-type label and to open the reminder screen.
     */
    private final String KEY = "38";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_smoke_alarm);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        getDate();
        findview();
        initListenner();
    }

    private void getDate() {
        // The progress dialog dismisses itself when its timeout fires.
        CustomProgressDialog.createDialog(mContext, 500, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        absValue = intent.getIntExtra("value", 0);
        // Keeps the magnitude of the passed value, e.g. -5 becomes 5, while absValue keeps the
        // sign.
        value = Math.abs(absValue);
        key = intent.getIntExtra("key", 0);
        did = intent.getStringExtra("did");
        pwd = intent.getStringExtra("pwd");

        AISomkeAlarmCgiHelper.l().setDid(did);
        AISomkeAlarmCgiHelper.l().setPwd(pwd);
        AISomkeAlarmCgiHelper.l().getDevicePlan(did,pwd);

        VoiceCgiHelper.l().setParams(did, pwd);
        AISomkeAlarmCgiHelper.l().setmResetPlanDeatils(this);

        // userid and authkey feed the push-type label and the reminder screen; the token database
        // is opened only for this one read.
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        loginDB = new LoginTokenDB(this);
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex",
                MySharedPreferenceUtil.getString(this, "accountname", ""));
        loginDB.close();
    }

    private void findview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        findViewById(R.id.rl_ai_time).setOnClickListener(this);
        tb_ai_descern = (ToggleButton) findViewById(R.id.tb_ai_descern);
        tb_ai_descern.setOnClickListener(this);
        findViewById(R.id.rl_ai_time).setOnClickListener(this);
        rl_ai_alarm = (RelativeLayout) findViewById(R.id.rl_ai_alarm);
        rl_ai_alarm.setOnClickListener(this);
        pushAdapter = new PushVideoTimingAdapter(mContext);
        lv_list_push = (MyListView) findViewById(R.id.lv_list_push);
        lv_list_push.addFooterView(new ViewStub(mContext));
        lv_list_push.setAdapter(pushAdapter);
        tv_ai_alarm_status = (TextView) findViewById(R.id.tv_ai_alarm_status);
        lv_list_push.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // Each adapter entry is a one-entry map of slot to value, so the first entry gives
                // both the slot key and its time value.
                Map<Integer, Integer> pushPlan = pushAdapter.movetiming.get(index);
                int smokeValue = pushPlan.entrySet().iterator().next().getValue();
                int key = pushPlan.entrySet().iterator().next().getKey();
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", smokeValue);
                intent.putExtra("key", key);
                // Request code 1 with type 1 opens an existing slot, which comes back as 2012
                // (edit) or 2013 (delete).
                startActivityForResult(intent, 1);
            }
        });
        AiFuncVisiableUtils.voiceSettingShow(rl_ai_alarm);
        AiFuncVisiableUtils.voiceSettingShow(findViewById(R.id.tv_smoke_tip));

        ai_smoke_alarm_ba = (ButtonArrow) findViewById(R.id.ai_smoke_alarm_ba);
        ai_smoke_alarm_ba.setOnClickListener(this);
        // Reads the stored flag for this did, so did must already be set by getDate.
        isHaveHorn = MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehorn").equals("1");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the label reflects changes made in
        // AiRemindActivity.
        ai_smoke_alarm_ba.setTextColor(getResources().getColor(com.common.R.color.main_blue), 14);
        ai_smoke_alarm_ba.setText(NewPushUtils.getPushType(this,KEY,userid,did));
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_ai_alarm:
                Intent modeIntent = new Intent(mContext, VoiceMagtActivity.class);
                modeIntent.putExtra("alarm_type", 2);
                modeIntent.putExtra("did", did);
                modeIntent.putExtra("pwd", pwd);
                modeIntent.putExtra("source", "choose");
                startActivity(modeIntent);
                break;
            case R.id.rl_ai_time:
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 0);
                break;
            case R.id.tb_ai_descern:
                // Here visibility follows only the toggle; isHaveHorn is applied in planEnable.
                AISomkeAlarmCgiHelper.l().justEnable(tb_ai_descern.isChecked());
                findViewById(R.id.rl_ai_alarm).setVisibility(tb_ai_descern.isChecked()?View.VISIBLE:View.GONE);
                findViewById(R.id.tv_smoke_tip).setVisibility(tb_ai_descern.isChecked()?View.VISIBLE:View.GONE);
                findViewById(R.id.vv_ai_time_line).setVisibility(tb_ai_descern.isChecked()?View.VISIBLE:View.GONE);
                break;
            case R.id.ai_smoke_alarm_ba:
                NewPushUtils.toAiRemind(this, AiRemindActivity.class,KEY,null,authkey,userid,did);
                break;
        }
    }

    @Override
    public void planEnable(boolean enable) {
        tb_ai_descern.setChecked(enable);
        // The voice rows appear only when the plan is enabled and the device has a horn.
        findViewById(R.id.rl_ai_alarm).setVisibility(enable&&isHaveHorn?View.VISIBLE:View.GONE);
        findViewById(R.id.tv_smoke_tip).setVisibility((enable&&isHaveHorn)?View.VISIBLE:View.GONE);
        findViewById(R.id.vv_ai_time_line).setVisibility(((enable&&isHaveHorn))?View.VISIBLE:View.GONE);
    }

    @Override
    public void planChange(Map<Integer, Integer> map) {
        // Replaces the local plan with the device's map; the loop unboxes get(i) into an int, so
        // the map must hold every key from 1 to 21.
        smokePlanList.clear();
        smokePlanList.putAll(map);
        for (int i = 1; i <= 21; i++) {
            int value = smokePlanList.get(i);
            if (value != 0 && value != -1) {
                pushAdapter.addPlan(i, value);
                pushAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds a new slot: the value goes into the first empty slot, e.g. slots 1 and 2 set and
        // slot 3 at -1 puts it in slot 3. If all 21 slots are taken, nothing is stored, but the
        // plan is still sent.
        if (resultCode == 2011) {
            int jni = data.getIntExtra("jnitime", 1);
            // A slot missing from the map, as before planChange has filled all 21 slots, counts
            // as empty.
            for (int i = 1; i <= 21; i++) {
                Integer value = smokePlanList.get(i);
                if (value == null || value == -1 || value == 0) {
                    smokePlanList.put(i, jni);
                    pushAdapter.addPlan(i, jni);
                    break;
                }
            }
            pushAdapter.notifyDataSetChanged();
            AISomkeAlarmCgiHelper.l().reSetPlan(tb_ai_descern.isChecked(), smokePlanList);
        }
        if (resultCode == 2012) {
            int jni = data.getIntExtra("jnitime", 1);
            int key = data.getIntExtra("key", -1);
            // A missing key returns before anything is changed or sent.
            if (key == -1) return;
            smokePlanList.put(key, jni);
            pushAdapter.notify(key, jni);
            pushAdapter.notifyDataSetChanged();
            AISomkeAlarmCgiHelper.l().reSetPlan(tb_ai_descern.isChecked(), smokePlanList);
        }
        if (resultCode == 2013) {
            int key = data.getIntExtra("key", -1);
            if (key == -1) return;
            pushAdapter.removePlan(key);
            // Marking the slot -1, not removing it, keeps all 21 keys present and lets the 2011
            // branch reuse the slot.
            smokePlanList.put(key, -1);
            pushAdapter.notifyDataSetChanged();
            // Sends the whole map together with the current toggle state, as all three branches
            // do.
            AISomkeAlarmCgiHelper.l().reSetPlan(tb_ai_descern.isChecked(), smokePlanList);
        }
    }

    private void initListenner() {
        VoiceCgiHelper.l().setParams(did, pwd);
        // Fetches the smoke voice once at creation; onResume refreshes it, e.g. after
        // VoiceMagtActivity (opened with alarm_type 2) returns.
        VoiceCgiHelper.l().getSmokeVoice(new VoiceCgiHelper.VoiceReslut() {
            @Override
            public void result(AiVoiceBean bean) {
                mAiVoiceBean = bean;
                initVoiceValue(mAiVoiceBean);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        VoiceCgiHelper.l().getRsumeStatus(2, new ActionCall<AiVoiceBean>() {
            @Override
            public void call(AiVoiceBean aiVoiceBean) {
                initVoiceValue(aiVoiceBean);
            }
        });
    }

    private void initVoiceValue(AiVoiceBean voice) {
        // An empty voice shows the closed status text; a voice with a null filename leaves the
        // label as it was.
        if (StringUtils.isVoiceEmpty(voice)) {
            tv_ai_alarm_status.setText(getResources().getText(com.common.R.string.privacy_status_close));
        } else if (voice != null && voice.getFilename() != null) {
            tv_ai_alarm_status.setText(voice.getFilename());
        }
    }
}
