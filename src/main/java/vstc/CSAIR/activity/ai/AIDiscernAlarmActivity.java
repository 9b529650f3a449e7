/*
 * Face-detection alarm settings screen for one device: it turns detection on or off, edits up to
 * 21 timed alarm plans, and opens the alarm-area and alarm-voice pages. Device id and password
 * come from the launching intent and are handed to the AIFaceDetectAlarmCgiHelper singleton before
 * the plan is fetched. The helper reports back through planEnable and planChange, which fill the
 * toggle and the list. Plans edited on SCameraSetPushVideoTiming come back as result codes 2011,
 * 2012 or 2013; the local slot map is updated and then sent whole to the device with reSetPlan.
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

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.SCameraSetPushVideoTiming;
import vstc.CSAIR.activity.voicemagt.view.VoiceMagtActivity;
import vstc.CSAIR.adapter.PushVideoTimingAdapter;
import vstc.CSAIR.bean.ai.AiVoiceBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.ai.AIFaceDetectAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AiFuncVisiableUtils;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.widgets.MyListView;

public class AIDiscernAlarmActivity extends GlobalActivity implements View.OnClickListener, AIFaceDetectAlarmCgiHelper.ResetPlanDeatils {


    /**
     * Result code set on exit, with a boolean "status" extra holding the toggle state.
     */
    public static final int RESULT_AI_FACE_ALARM = 102;//state为人脸识别
    private ToggleButton tb_ai_descern;
    private LinearLayout ll_back;
    private int type = 0;
    private int value = 0;
    private String did;
    private String name;
    private String pwd;
    private String startTime = "00:00";
    private String endTime = "24:00";
    private int status = 1;
    private PushVideoTimingAdapter pushAdapter = null;
    private MyListView lv_list_push;
    private int absValue, key;
    private Context mContext;
    /**
     * Slot number to plan value; 0 marks a slot never set and -1 a deleted slot, so deleted slots
     * stay in the map and can be reused.
     */
    private Map<Integer, Integer> faceDetectPlanList = new HashMap<>();//index 1-21
    private RelativeLayout rl_ai_alarm;
    private TextView tv_ai_alarm_status;
    private AiVoiceBean mAiVoiceBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: getDate must set did and pwd on the helper before initData asks
        // the device for its plan.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai_discern_alarm);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        getDate();
        findview();
        initData();
        initListenner();

    }

    private void getDate() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        absValue = intent.getIntExtra("value", 0);
        // value keeps the magnitude of the "value" extra, while absValue keeps its sign.
        value = Math.abs(absValue);
        key = intent.getIntExtra("key", 0);
        did = intent.getStringExtra("did");
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");

        // The helper is a shared singleton, so these credentials stay set for whatever page uses
        // it next.
        AIFaceDetectAlarmCgiHelper.l().setDid(did);
        AIFaceDetectAlarmCgiHelper.l().setPwd(pwd);
    }

    private void findview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        rl_ai_alarm = (RelativeLayout) findViewById(R.id.rl_ai_alarm);
        rl_ai_alarm.setOnClickListener(this);
        tv_ai_alarm_status = (TextView) findViewById(R.id.tv_ai_alarm_status);

        findViewById(R.id.rl_ai_face_alarm_area).setOnClickListener(this);
        tb_ai_descern = (ToggleButton) findViewById(R.id.tb_ai_descern);
        tb_ai_descern.setOnClickListener(this);
        findViewById(R.id.rl_ai_time).setOnClickListener(this);


        pushAdapter = new PushVideoTimingAdapter(mContext);
        lv_list_push = (MyListView) findViewById(R.id.lv_list_push);
        // The empty footer only adds a row under the list.
        lv_list_push.addFooterView(new ViewStub(mContext));// 添加footerview 划线处理
        lv_list_push.setAdapter(pushAdapter);
        lv_list_push.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Each adapter entry is a one-entry map of slot to plan value, so reading the
                // first entry gives both. The edit screen opens in mode 1 with request code 1 and
                // returns the slot as "key".
                Map<Integer, Integer> map = pushAdapter.movetiming
                        .get(arg2);
                // 重置alarm时间
                final int value = map.entrySet().iterator().next().getValue();
                final int key = map.entrySet().iterator().next().getKey();
                Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                intent.putExtra("type", 1);
                intent.putExtra("value", value);
                intent.putExtra("key", key);
                startActivityForResult(intent, 1);
            }
        });

        //人体检测配置页面功能可见性
        AiFuncVisiableUtils.voiceSettingShow(rl_ai_alarm);
        AiFuncVisiableUtils.voiceSettingShow(findViewById(R.id.vv_ai_alarm_line));
        AiFuncVisiableUtils.eareDrawSettingShow(findViewById(R.id.rl_ai_face_alarm_area));
        AiFuncVisiableUtils.eareDrawSettingShow(findViewById(R.id.vv_ai_face_alarm_area_line));
    }

    private void initData() {
        // The listener is registered after the fetch is issued, and planEnable and planChange are
        // only reached through it.
        AIFaceDetectAlarmCgiHelper.l().getDevicePlan(did, pwd);
        AIFaceDetectAlarmCgiHelper.l().setmResetPlanDeatils(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {//人脸识别
            case R.id.ll_back:
                Intent backIntent = new Intent();
                // The caller gets the toggle state as shown, whether or not the device accepted
                // it.
                backIntent.putExtra("status", tb_ai_descern.isChecked());
                setResult(RESULT_AI_FACE_ALARM, backIntent);
                finish();
                break;

            case R.id.rl_ai_face_alarm_area://ai人脸检测-报警区域画框界面
                intent = new Intent(this, AIMoveDrawAreaActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("draw_type", 3);
                startActivity(intent);
                break;

            case R.id.tb_ai_descern:
                // By the time the click arrives, the toggle already holds its new state, so this
                // sends the new value and shows or hides the plan views to match.
                AIFaceDetectAlarmCgiHelper.l().justEnable(tb_ai_descern.isChecked());

                boolean check=tb_ai_descern.isChecked();
                findViewById(R.id.ll_face_layout).setVisibility(check ? View.VISIBLE : View.GONE);
                findViewById(R.id.tv_ai_descern).setVisibility(check ? View.VISIBLE : View.GONE);
                break;

            case R.id.rl_ai_time:
                intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
                // Mode 0 asks the timing screen for a new plan; it answers with result code 2011.
                intent.putExtra("type", 0);
                startActivityForResult(intent, 0);
                break;

            case R.id.rl_ai_alarm://语音
                intent = new Intent(mContext, VoiceMagtActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("source", "choose");
                intent.putExtra("alarm_type", 0);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void planEnable(boolean enable) {
        // Turning the plan off hides the plan list and its caption in the same way a tap on the
        // toggle does.
        tb_ai_descern.setChecked(enable);
        findViewById(R.id.ll_face_layout).setVisibility(enable ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_ai_descern).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void planChange(Map<Integer, Integer> plan) {
        // The map is replaced, not merged, so slots missing from the device reply are dropped.
        faceDetectPlanList.clear();
        faceDetectPlanList.putAll(plan);
        // Slots run from 1 to 21 inclusive; only slots holding a real plan (not 0 or -1) are added
        // to the adapter.
        for (int i = 1; i < 22; i++) {
            int plant = faceDetectPlanList.get(i);
            if (plant == 0 || plant == -1) {
                continue;
            } else {
                pushAdapter.addPlan(i, plant);
                pushAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The plan goes into the lowest slot that is 0, -1 or absent. For example, with slots 1
        // and 2 in use and slot 3 at -1, it lands in slot 3. If all 21 slots are in use, nothing
        // is stored but the map is still sent.
        if (resultCode == 2011) {// 新增一条计划
            // "jnitime" carries the encoded plan, defaulting to 1 if absent.
            int plan = intent.getIntExtra("jnitime", 1);
            for (int i = 1; i < 22; i++) {
                Integer stored = faceDetectPlanList.get(i);
                int plant = stored == null ? 0 : stored;
                if (plant == -1 || plant == 0) {//-1表示已经删除的 0表示从未设置的
                    faceDetectPlanList.put(i, plan);
                    pushAdapter.addPlan(i, plan);
                    break;
                }
            }
            pushAdapter.notifyDataSetChanged();

            // The whole map, together with the current toggle state, goes to the device after each
            // change; this call also sends the -1 markers.
            AIFaceDetectAlarmCgiHelper.l().reSetPlan(tb_ai_descern.isChecked(), faceDetectPlanList);
        }
        if (resultCode == 2012) {// 重置一条计划
            int plan = intent.getIntExtra("jnitime", 1);
            int index = intent.getIntExtra("key", -1);//key值
            // Without a slot key there is nothing to update, so neither the list nor the device
            // changes.
            if (index == -1) {
                return;
            }
            faceDetectPlanList.put(index, plan);
            pushAdapter.notify(index, plan);
            pushAdapter.notifyDataSetChanged();
            AIFaceDetectAlarmCgiHelper.l().reSetPlan(tb_ai_descern.isChecked(), faceDetectPlanList);
        }
        if (resultCode == 2013) {// 删除一条计划
            int index = intent.getIntExtra("key", -1);
            if (index == -1) {
                return;
            }

            // The slot is set to -1 rather than removed, so the loop for a new plan can find and
            // reuse it.
            pushAdapter.removePlan(index);
            faceDetectPlanList.put(index, -1);
            pushAdapter.notifyDataSetChanged();
            AIFaceDetectAlarmCgiHelper.l().reSetPlan(tb_ai_descern.isChecked(), faceDetectPlanList);
        }

    }

    /***
     * aiasistant 获取ipc人脸识别报警的报警提示音
     */
    private void initListenner() {
        // The progress dialog closes itself after 800 ms through the time-out listener, not when
        // the voice reply arrives.
        final CustomProgressDialog dialog = CustomProgressDialog.createDialog(mContext, 800L, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Credentials must be set on the voice helper before the face voice is requested.
        VoiceCgiHelper.l().setParams(did, pwd);
        VoiceCgiHelper.l().getFaceVoice(new VoiceCgiHelper.VoiceReslut() {
            @Override
            public void result(AiVoiceBean voice) {
                mAiVoiceBean = voice;
                initVoiceValue(mAiVoiceBean);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The voice label is refreshed on every resume, including after returning from the voice
        // page.
        VoiceCgiHelper.l().getRsumeStatus(0, new ActionCall<AiVoiceBean>() {
            @Override
            public void call(AiVoiceBean response) {
                initVoiceValue(response);
            }
        });

    }

    private void initVoiceValue(AiVoiceBean mAiVoiceBean) {
        // An empty voice result shows the closed text; otherwise the file name shown is the one
        // passed in.
        if (StringUtils.isVoiceEmpty(mAiVoiceBean)) {
            tv_ai_alarm_status.setText(getResources().getText(com.common.R.string.privacy_status_close));
        } else if (mAiVoiceBean != null && mAiVoiceBean.getFilename() != null) {
            tv_ai_alarm_status.setText(mAiVoiceBean.getFilename());
        }

    }


    @Override
    public void onBackPressed() {
        // This repeats the back-button result so a system back and the on-screen back give the
        // caller the same status.
        Intent backIntent = new Intent();
        backIntent.putExtra("status", tb_ai_descern.isChecked());
        setResult(RESULT_AI_FACE_ALARM, backIntent);
        super.onBackPressed();
        finish();
    }
}
