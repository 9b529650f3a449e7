/*
 * Shows and edits a camera's human-detection alarm settings: an on/off switch, a three-level
 * sensitivity slider, up to 21 push-time plan slots and the alarm voice label. On start it
 * registers itself with BridgeService, asks the device for the plan and the sensitivity, and gets
 * both back through callbacks that post to callbackHandler, which updates the views. Edits made in
 * child screens return through onActivityResult and become waitSendHandler messages. Those
 * messages change pushplan and the adapter, and setPushTiming then resends all 21 slots with the
 * current enable code. When the screen is left, the switch state goes back to the caller as the
 * result.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.itf.ActionCall;
import com.common.util.MySharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.SCameraSetPushVideoTiming;
import vstc.CSAIR.activity.voicemagt.view.VoiceMagtActivity;
import vstc.CSAIR.adapter.PushVideoTimingAdapter;
import vstc.CSAIR.bean.SwitchBean;
import vstc.CSAIR.bean.ai.AiVoiceBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.ai.AiFuncVisiableUtils;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.widgets.MyListView;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;

/**
 * The activity is its own BridgeService push-timing and low-power listener, and the timeout
 * listener of the 15-second loading dialog.
 */
public class AIHumanAlarmActivity extends GlobalActivity implements View.OnClickListener, BridgeService.PushTimingInterface, CustomProgressDialog.OnTimeOutListener, BridgeService.LowPwerInterface {
	/**
	 * Result code returned to the caller together with a boolean extra "status" holding the switch
	 * state.
	 */
	public static final int RESULT_AI_HUMAN_ALARM = 0x65;
	/**
	 * SEND_HUMAN_ALARM_PLAN and GET_HUMAN_ALARM_PLAN share the value 0, but they go to different
	 * handlers (waitSendHandler and callbackHandler), so they never meet in one switch.
	 */
	private final int SEND_HUMAN_ALARM_PLAN = 0;
	private final int GET_HUMAN_ALARM_PLAN = 0;
	private final int GET_HUMAN_ALARM_SENSITIVITY = 1;
	private Context mContext;
	private String did = "";
	private String name = "";
	private String pwd = "";
	private String pushmark = "";
	/**
	 * callbackHandler sets planChoice from the enable code: "1" gives motion, "5" human, "6"
	 * motion_human, and any other value gives no.
	 */
	private enum ALARM_PLAN_CHOICE {no, motion, human, motion_human};
	private ALARM_PLAN_CHOICE planChoice = ALARM_PLAN_CHOICE.no;
	
	private PushVideoTimingAdapter pushAdapter = null;
	/**
	 * Static, so the value survives across instances of this activity. It holds the enable code
	 * last read or sent, and every plan edit resends it.
	 */
	private static int push_enable  = 1;
	/**
	 * Maps slot numbers 1 to 21 to a time value; a value of -1 or 0 marks a free slot.
	 */
	private Map<Integer, Integer> pushplan;
	private MyListView lv_list_push;
	private CustomProgressDialog progressDialog;
	/**
	 * Holds the enable code as a string. Both PushTimingCallback and setPushTiming write it, and
	 * the switch click reads it to choose the next code.
	 */
	private SwitchBean switchBean;

	private LinearLayout ll_back;
	private RelativeLayout rl_ai_human_alarm_time, rl_ai_alarm, rl_ai_human_alarm, rl_ai_human_alarm_sensitivity;
	private ToggleButton tb_ai_human_alarm_switch;
	private LinearLayout ll_ai_human_alarm_plan;
	private SeekBar sb_ai_human_alarm_sensitivity_seekbar;
	private View vv_ai_human_alarm_sensitivity_line;
	private TextView tv_ai_alarm_status;
	private AiVoiceBean mAiVoiceBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findview must run before initValue because initValue uses lv_list_push and rl_ai_alarm.
		// initListenner runs last because it needs did and pwd from the intent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_human_alarm);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		findview();
		initValue();
		initListenner();
	}
	private void initValue() {
		Intent intent = getIntent();
		did  = intent.getStringExtra("did");
		name = intent.getStringExtra("name");
		pwd  = intent.getStringExtra("pwd");
		// Registers the callbacks before any request goes out, so the replies for the plan and the
		// sensitivity reach this activity.
		BridgeService.setPushTimingInterface(this);
		BridgeService.mLowPwerInterface = this;
		startProgressDialog();
		// The plan request is not sent at once: message 0 reaches waitSendHandler 500 ms later and
		// calls getDevicePlan there.
		waitSendHandler.sendEmptyMessageDelayed(SEND_HUMAN_ALARM_PLAN, 500);
		Native_CGI.getHumanSensitivity(did, pwd);
		// The stored user id becomes the mark. It is sent with every plan request and write, and
		// PushTimingCallback checks it.
		pushmark = MySharedPreferenceUtil.getString(mContext, "userid", "");
		pushplan = new HashMap<Integer, Integer>();
		switchBean= new SwitchBean();
		pushAdapter = new PushVideoTimingAdapter(mContext);
		lv_list_push.setAdapter(pushAdapter);
		
		LogTools.debug("set", "did="+did+", name="+name+", mark="+pushmark);
		AiFuncVisiableUtils.voiceSettingShow(rl_ai_alarm);
		AiFuncVisiableUtils.voiceSettingShow(findViewById(R.id.tv_voice_tip));
		AiFuncVisiableUtils.eareDrawSettingShow(findViewById(R.id.rl_ai_human_alarm_area));
		AiFuncVisiableUtils.eareDrawSettingShow(findViewById(R.id.tv_draw_tip));

		// A separate short dialog with its own listener that dismisses itself after 500 ms. It is
		// independent of the 15-second progressDialog.
		CustomProgressDialog.createDialog(mContext, 500, new CustomProgressDialog.OnTimeOutListener() {
			@Override
			public void onTimeOut(Dialog dialog) {
				dialog.dismiss();
			}
		}).show();

		// 如果不支持喇叭
		if(MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_havehorn").equals("0")) {
			// onClick and callbackHandler later set ll_layout_01 back to VISIBLE whenever the
			// switch is on, without checking this horn setting again.
			findViewById(R.id.vv_ai_human_alarm_sensitivity_line).setVisibility(View.GONE);
			findViewById(R.id.ll_layout_01).setVisibility(View.GONE);
		}
	}

	private void findview() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_ai_alarm_status = (TextView) findViewById(R.id.tv_ai_alarm_status);
		rl_ai_human_alarm = (RelativeLayout) findViewById(R.id.rl_ai_human_alarm);
		tb_ai_human_alarm_switch = (ToggleButton) findViewById(R.id.tb_ai_human_alarm_switch);
		tb_ai_human_alarm_switch.setOnClickListener(this);
		rl_ai_human_alarm_sensitivity = (RelativeLayout) findViewById(R.id.rl_ai_human_alarm_sensitivity);
		vv_ai_human_alarm_sensitivity_line = findViewById(R.id.vv_ai_human_alarm_sensitivity_line);
		sb_ai_human_alarm_sensitivity_seekbar = (SeekBar) findViewById(R.id.sb_ai_human_alarm_sensitivity_seekbar);
		sb_ai_human_alarm_sensitivity_seekbar.setOnSeekBarChangeListener(new OnSeekBarHumanChangeListenerImp());

		rl_ai_alarm = (RelativeLayout) findViewById(R.id.rl_ai_alarm); // 布撤防声音
		rl_ai_alarm.setOnClickListener(this);

		ll_ai_human_alarm_plan = (LinearLayout) findViewById(R.id.ll_ai_human_alarm_plan);
		lv_list_push = (MyListView) findViewById(R.id.lv_list_push);

		// The footer is added here, before initValue gives the list its real adapter.
		lv_list_push.addFooterView(new ViewStub(mContext));
		lv_list_push.setAdapter(pushAdapter);

		lv_list_push.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each adapter entry is a map with one entry. Its key is the slot number and its
				// value is the stored time, both passed on to the editor.
				Map map = pushAdapter.movetiming.get(position);
				int values = (Integer) ((Map.Entry) map.entrySet().iterator().next()).getValue();
				int key = (Integer) ((Map.Entry) map.entrySet().iterator().next()).getKey();
				Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
				intent.putExtra("type", 1);
				intent.putExtra("value", values);
				intent.putExtra("key", key);
				// Request code 1. The editor replies with result code 2012 to change the slot or
				// 2013 to delete it.
				startActivityForResult(intent, 1);
			}
		});

		rl_ai_human_alarm_time = (RelativeLayout) findViewById(R.id.rl_ai_human_alarm_time); // 布撤防时间
		rl_ai_human_alarm_time.setOnClickListener(this);
		findViewById(R.id.rl_ai_human_alarm_area).setOnClickListener(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		// Back returns the switch state under RESULT_AI_HUMAN_ALARM, the same way onBackPressed
		// does.
		case R.id.ll_back:
			Intent intent = new Intent();
			intent.putExtra("status", tb_ai_human_alarm_switch.isChecked());
			setResult(RESULT_AI_HUMAN_ALARM, intent);
			finish();
			break;

		case R.id.tb_ai_human_alarm_switch:
			// Turning the switch on adds human detection to the current code: 0 becomes 5 and 1
			// becomes 6. Turning it off removes it: 5 becomes 0 and 6 becomes 1. Any other current
			// code changes only the views and sends nothing.
			if (tb_ai_human_alarm_switch.isChecked()) {
				rl_ai_human_alarm_sensitivity.setVisibility(View.VISIBLE);
				vv_ai_human_alarm_sensitivity_line.setVisibility(View.VISIBLE);
				ll_ai_human_alarm_plan.setVisibility(View.VISIBLE);
				if(switchBean.getMotion_push_plan_enable().equals("0")){
					push_enable = 5;
					setPushTiming(did, pwd, 5);
				}else if(switchBean.getMotion_push_plan_enable().equals("1")){
					push_enable = 6; 
					setPushTiming(did, pwd, 6);
				}
				findViewById(R.id.ll_layout_01).setVisibility(View.VISIBLE);
			} else {
				rl_ai_human_alarm_sensitivity.setVisibility(View.GONE);
				vv_ai_human_alarm_sensitivity_line.setVisibility(View.GONE);
				ll_ai_human_alarm_plan.setVisibility(View.GONE);
				if(switchBean.getMotion_push_plan_enable().equals("5")){
					push_enable = 0;
					setPushTiming(did, pwd, 0);
				}else if(switchBean.getMotion_push_plan_enable().equals("6")){ 
					push_enable = 1;
					setPushTiming(did, pwd, 1);
				}
				findViewById(R.id.ll_layout_01).setVisibility(View.GONE);
			}
			break;
		case R.id.rl_ai_alarm:
			Intent intent_alarm = new Intent(mContext, VoiceMagtActivity.class);
			intent_alarm.putExtra("did", did);
			intent_alarm.putExtra("pwd", pwd);
			intent_alarm.putExtra("source", "choose");
			intent_alarm.putExtra("alarm_type",1);
			startActivity(intent_alarm);
			break;
		case R.id.rl_ai_human_alarm_time:
			Intent intenttime = new Intent(mContext, SCameraSetPushVideoTiming.class);
			intenttime.putExtra("type", 0);
			// Request code 0 opens the editor to add a new time. Its reply comes back as result
			// code 2011.
			startActivityForResult(intenttime, 0);
			break;

		case R.id.rl_ai_human_alarm_area:
			Intent intentArea = new Intent(this, AIMoveDrawAreaActivity.class);
			intentArea.putExtra("did", did);
			intentArea.putExtra("pwd", pwd);
			intentArea.putExtra("draw_type",1);
			startActivity(intentArea);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("status", tb_ai_human_alarm_switch.isChecked());
		setResult(RESULT_AI_HUMAN_ALARM, intent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopProgressDialog();
		Intent intent = new Intent();
		intent.putExtra("status", tb_ai_human_alarm_switch.isChecked());
		setResult(RESULT_AI_HUMAN_ALARM, intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2011 adds a time, 2012 replaces the time in a slot, and 2013 clears a slot. Each is
		// forwarded as waitSendHandler message 3, 4 or 2.
		if (resultCode == 2011) {
			// If the reply has no "jnitime" extra, the time defaults to 1.
			int time = data.getIntExtra("jnitime", 1);
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = time;
			waitSendHandler.sendMessage(msg);
		}
		if (resultCode == 2012) {
			int time = data.getIntExtra("jnitime", 1);
			int key = data.getIntExtra("key", -1);
			// A missing key (-1) makes the method return, so no message is sent.
			if (key == -1)
				return;
			Message msg = new Message();
			msg.what = 4;
			msg.arg1 = time;
			msg.arg2 = key;
			waitSendHandler.sendMessage(msg);
		}
		if (resultCode == 2013) {
			int key = data.getIntExtra("key", -1);
			if (key == -1)
				return;
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = key;
			waitSendHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler waitSendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Native_CGI.getDevicePlan(did, pwd, pushmark, 2);
				break;
			case 2:
				int index = msg.arg1;
				pushAdapter.removePlan(index);
				// Setting -1 marks the slot as free, so a later add (case 3) can reuse it.
				pushplan.put(index, -1);
				pushAdapter.notifyDataSetChanged();
				setPushTiming(did, pwd, push_enable);
				break;
			case 3:
				int addtime = msg.arg1;
				// Puts the new time into the first free slot from 1 to 21. Example: slots 1 and 2
				// hold times and slot 3 is -1, so the time goes into slot 3. If all 21 slots are
				// taken, nothing is added, but the plan is still resent. All keys must already be
				// in pushplan, which PushTimingCallback fills.
				for (int i = 1; i < 22; i++) {
					int value = pushplan.get(i);
					if (value == -1 || value == 0) {
						pushplan.put(i, addtime);
						pushAdapter.addPlan(i, addtime);
						break;
					}
				}
				pushAdapter.notifyDataSetChanged();
				setPushTiming(did, pwd, push_enable);
				break;
			case 4:
				int settime = msg.arg1;
				int k = msg.arg2;
				// Overwrites the slot the editor reported and updates the matching adapter row in
				// place.
				pushplan.put(k, settime);
				pushAdapter.notify(k, settime);
				pushAdapter.notifyDataSetChanged();
				setPushTiming(did, pwd, push_enable);
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler callbackHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_HUMAN_ALARM_SENSITIVITY:
				LogTools.debug("set", "callbackHandler GET_HUMAN_ALARM_SENSITIVITY msg.obj="+msg.obj);
				// Maps the device level to slider positions: 1 goes to 100, 2 to 50, and 3 to 0.
				// Any other value leaves the slider where it is.
				if(msg.obj.equals("1"))
					sb_ai_human_alarm_sensitivity_seekbar.setProgress(100);
				else if(msg.obj.equals("2"))
					sb_ai_human_alarm_sensitivity_seekbar.setProgress(50);
				else if(msg.obj.equals("3"))
					sb_ai_human_alarm_sensitivity_seekbar.setProgress(0);
				break;
			case GET_HUMAN_ALARM_PLAN:
				LogTools.debug("set", "callbackHandler GET_HUMAN_ALARM_PLAN enable="+switchBean.getMotion_push_plan_enable());
				// The switch shows as on only for codes 5 and 6. The sensitivity row, the plan
				// list and ll_layout_01 follow the switch.
				if (switchBean.getMotion_push_plan_enable().equals("1")) {
					push_enable = 1;
					tb_ai_human_alarm_switch.setChecked(false);
					rl_ai_human_alarm_sensitivity.setVisibility(View.GONE);
					vv_ai_human_alarm_sensitivity_line.setVisibility(View.GONE);
					ll_ai_human_alarm_plan.setVisibility(View.GONE);
					planChoice = ALARM_PLAN_CHOICE.motion;
					findViewById(R.id.ll_layout_01).setVisibility(View.GONE);
				}  else if (switchBean.getMotion_push_plan_enable().equals("5")) {
					push_enable = 5;
					tb_ai_human_alarm_switch.setChecked(true);
					rl_ai_human_alarm_sensitivity.setVisibility(View.VISIBLE);
					vv_ai_human_alarm_sensitivity_line.setVisibility(View.VISIBLE);
					ll_ai_human_alarm_plan.setVisibility(View.VISIBLE);
					planChoice = ALARM_PLAN_CHOICE.human;
					findViewById(R.id.ll_layout_01).setVisibility(View.VISIBLE);
				} else if (switchBean.getMotion_push_plan_enable().equals("6")) {
						push_enable = 6;
						tb_ai_human_alarm_switch.setChecked(true);
						rl_ai_human_alarm_sensitivity.setVisibility(View.VISIBLE);
						vv_ai_human_alarm_sensitivity_line.setVisibility(View.VISIBLE);
						ll_ai_human_alarm_plan.setVisibility(View.VISIBLE);
						planChoice = ALARM_PLAN_CHOICE.motion_human;
					findViewById(R.id.ll_layout_01).setVisibility(View.VISIBLE);
				} else {
						push_enable = 0;
						tb_ai_human_alarm_switch.setChecked(false);
						rl_ai_human_alarm_sensitivity.setVisibility(View.GONE);
						vv_ai_human_alarm_sensitivity_line.setVisibility(View.GONE);
						ll_ai_human_alarm_plan.setVisibility(View.GONE);
						planChoice = ALARM_PLAN_CHOICE.no;
					findViewById(R.id.ll_layout_01).setVisibility(View.GONE);
				}
				// Rebuilds the visible list from every slot whose value is not 0 or -1. Example:
				// if slot 4 holds 1200, one row with key 4 is added.
				for (int i = 1; i < 22; i++) {
					int value = pushplan.get(i);
					if (value == 0 || value == -1) {
					} else {
						pushAdapter.addPlan(i, value);
						pushAdapter.notifyDataSetChanged();
					}

				}
				// The loading dialog closes once the plan has arrived; the sensitivity reply does
				// not wait for it.
				stopProgressDialog();
				break;
			}
		}
	};

	@Override
	public void onTimeOut(Dialog dialog) {
		finish();
	}

	/**
	 * Builds the plan-write CGI string with all 21 slots, the enable code and the login, and sends
	 * it to the device. It first stores the enable code in switchBean, so the next switch click
	 * starts from the code just sent.
	 */
	private void setPushTiming(String uid, String pwd, int enable) {
		LogTools.debug("set", "uid="+uid+", enable="+enable);
		switchBean.setMotion_push_plan_enable(enable + "");
		StringBuilder sb = new StringBuilder();
		sb.append("trans_cmd_string.cgi?");
		sb.append("cmd=2017&");
		sb.append("command=2&");
		sb.append("mark=" + pushmark + "&");
		sb.append("motion_push_plan1=" + pushplan.get(1) + "&");
		sb.append("motion_push_plan2=" + pushplan.get(2) + "&");
		sb.append("motion_push_plan3=" + pushplan.get(3) + "&");
		sb.append("motion_push_plan4=" + pushplan.get(4) + "&");
		sb.append("motion_push_plan5=" + pushplan.get(5) + "&");
		sb.append("motion_push_plan6=" + pushplan.get(6) + "&");
		sb.append("motion_push_plan7=" + pushplan.get(7) + "&");
		sb.append("motion_push_plan8=" + pushplan.get(8) + "&");
		sb.append("motion_push_plan9=" + pushplan.get(9) + "&");
		sb.append("motion_push_plan10=" + pushplan.get(10) + "&");
		sb.append("motion_push_plan11=" + pushplan.get(11) + "&");
		sb.append("motion_push_plan12=" + pushplan.get(12) + "&");
		sb.append("motion_push_plan13=" + pushplan.get(13) + "&");
		sb.append("motion_push_plan14=" + pushplan.get(14) + "&");
		sb.append("motion_push_plan15=" + pushplan.get(15) + "&");
		sb.append("motion_push_plan16=" + pushplan.get(16) + "&");
		sb.append("motion_push_plan17=" + pushplan.get(17) + "&");
		sb.append("motion_push_plan18=" + pushplan.get(18) + "&");
		sb.append("motion_push_plan19=" + pushplan.get(19) + "&");
		sb.append("motion_push_plan20=" + pushplan.get(20) + "&");
		sb.append("motion_push_plan21=" + pushplan.get(21) + "&");
		sb.append("motion_push_plan_enable=" + enable + "&");
		sb.append("loginuse=admin&");
		sb.append("loginpas=" + pwd);
		NativeCaller.TransferMessage(uid, sb.toString(), -1);
	}

	@Override
	public void LowPwerCallBack(String did, String action, String result, String callBackSrting) {
		// Only action "2126" with result "1" is handled. The value is passed to callbackHandler so
		// the slider is changed by the handler rather than inside this callback.
		if (action.equals("2126")) {
			if (result.equals("1")) {    // GET_HUMAN_SENSITIVITY
				Message msg = callbackHandler.obtainMessage();
				msg.what = GET_HUMAN_ALARM_SENSITIVITY;
				msg.obj = callBackSrting;
				callbackHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Receives the device's push plan. When the mark contains pushmark, it parses all 21 slots
	 * into pushplan, stores the enable code, and asks callbackHandler to refresh the screen.
	 */
	@Override
	public void PushTimingCallback(String did, String szJsonData, String mark, String plan1, String plan2, String plan3,
			String plan4, String plan5, String plan6, String plan7, String plan8, String plan9, String plan10, String plan11,
			String plan12, String plan13, String plan14, String plan15, String plan16, String plan17, String plan18,
			String plan19, String plan20, String plan21, String enable) {
		if (did.contains(did) && mark.contains(pushmark)) {
			// Integer.valueOf throws NumberFormatException if a plan string is not a whole number.
			pushplan.put(1, Integer.valueOf(plan1));
			pushplan.put(2, Integer.valueOf(plan2));
			pushplan.put(3, Integer.valueOf(plan3));
			pushplan.put(4, Integer.valueOf(plan4));
			pushplan.put(5, Integer.valueOf(plan5));
			pushplan.put(6, Integer.valueOf(plan6));
			pushplan.put(7, Integer.valueOf(plan7));
			pushplan.put(8, Integer.valueOf(plan8));
			pushplan.put(9, Integer.valueOf(plan9));
			pushplan.put(10, Integer.valueOf(plan10));
			pushplan.put(11, Integer.valueOf(plan11));
			pushplan.put(12, Integer.valueOf(plan12));
			pushplan.put(13, Integer.valueOf(plan13));
			pushplan.put(14, Integer.valueOf(plan14));
			pushplan.put(15, Integer.valueOf(plan15));
			pushplan.put(16, Integer.valueOf(plan16));
			pushplan.put(17, Integer.valueOf(plan17));
			pushplan.put(18, Integer.valueOf(plan18));
			pushplan.put(19, Integer.valueOf(plan19));
			pushplan.put(20, Integer.valueOf(plan20));
			pushplan.put(21, Integer.valueOf(plan21));
			switchBean.setMotion_push_plan_enable(enable);
			callbackHandler.sendEmptyMessage(GET_HUMAN_ALARM_PLAN);
		}
	}

	private void startProgressDialog() {
		// Reuses the existing dialog while one is held, so repeated calls do not stack dialogs.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(mContext, 15 * 1000, this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				// The dialog is dismissed and released only while it is showing and the activity
				// is not finishing. Otherwise the reference is kept.
				if (!isFinishing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
	}

	/**
	 * Only the end of a drag matters: the slider snaps to 0, 50 or 100, and the matching level is
	 * sent to the device.
	 */
	private class OnSeekBarHumanChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = sb_ai_human_alarm_sensitivity_seekbar.getProgress();
			// Below 25 gives level 3, 25 to 75 gives level 2, and 76 to 100 gives level 1.
			// Example: a drag ending at 60 snaps to 50 and sends level 2.
			if (progress < 25) {
				sb_ai_human_alarm_sensitivity_seekbar.setProgress(0);
				Native_CGI.setHumanSensitivity(did, pwd, 3);
			} else if (progress > 24 && progress < 51) {
				sb_ai_human_alarm_sensitivity_seekbar.setProgress(50);
				Native_CGI.setHumanSensitivity(did, pwd, 2);
			} else if (progress > 50 && progress < 76) {
				sb_ai_human_alarm_sensitivity_seekbar.setProgress(50);
				Native_CGI.setHumanSensitivity(did, pwd, 2);
			} else if (progress > 75 && progress < 101) {
				sb_ai_human_alarm_sensitivity_seekbar.setProgress(100);
				Native_CGI.setHumanSensitivity(did, pwd, 1);
			}
		}
	}

	/**
	 * Sets the device on the shared VoiceCgiHelper, then requests the human-alarm voice. The
	 * result is stored in mAiVoiceBean before the label is drawn.
	 */
	private void initListenner() {
		VoiceCgiHelper.getInstance().setParams(did, pwd);
		VoiceCgiHelper.getInstance().getHumanVoice(new VoiceCgiHelper.VoiceReslut() {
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
		// Refreshes the voice label every time the screen resumes, for example on return from
		// VoiceMagtActivity.
		VoiceCgiHelper.getInstance().getRsumeStatus(1, new ActionCall<AiVoiceBean>() {
			@Override
			public void call(AiVoiceBean bean) {
				initVoiceValue(bean);
			}
		});
	}

	private void initVoiceValue(AiVoiceBean bean) {
		// An empty voice shows the closed text. Otherwise the label comes from the field
		// mAiVoiceBean, not from the argument. If that field is still null, or its file name is
		// null, the label stays unchanged.
		if (StringUtils.isVoiceEmpty(bean)) {
			tv_ai_alarm_status.setText(getResources().getText(com.common.R.string.privacy_status_close));
		} else if (mAiVoiceBean != null) {
			if(mAiVoiceBean.getFilename() != null)
				tv_ai_alarm_status.setText(mAiVoiceBean.getFilename());
		}
	}
}
