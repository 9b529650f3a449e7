/*
 * Screen for one camera's stranger-detection setting, where the camera is named by the did and pwd
 * extras. The switch state is read with an AiHelper request, and its reply arrives in msgCallBack.
 * The detection schedule comes from AIStrangerAlarmCgiHelper, which calls planEnable and
 * planChange to fill the toggle and the PushVideoTimingAdapter list. Toggling, and slot edits
 * returned from SCameraSetPushVideoTiming as result codes 2011 to 2013, are written back through
 * reSetCgiPlan. A sound chosen in VoiceMagtActivity is uploaded only when its name differs from
 * the one read at start.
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
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.ai.AIStrangerAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AiFuncVisiableUtils;
import vstc.CSAIR.mk.ai.able.AiDealNotify;
import vstc.CSAIR.mk.ai.core.AiConfig;
import vstc.CSAIR.mk.ai.core.AiRequest;
import vstc.CSAIR.mk.ai.data.NotifyAiBean;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.MyListView;

/**
 * Implements ResetPlanDeatils so the CGI helper can report the plan's enabled flag and its slot
 * map back into this screen.
 */
public class AIDiscernStrangeActivity extends GlobalActivity implements View.OnClickListener, AIStrangerAlarmCgiHelper.ResetPlanDeatils {

	private LoginTokenDB loginDB;
	private String did;
	private String name;
	private String pwd;
	private String authkey;
	private String userid;
	private RelativeLayout rl_ai_alarm;
	private Context mContext;
	private TextView tv_ai_alarm_status;
	private LinearLayout ll_back;
	ButtonArrow ai_discern_strange_alarm_ba;
	private ToggleButton tb_ai_descern;
	/**
	 * Maps a slot number to its time value. Slots 1 to 21 are read, and a value of -1 or 0 marks
	 * an empty slot.
	 */
	private Map<Integer, Integer> faceDetectPlanList = new HashMap<>();
	private MyListView lv_list_push;
	private PushVideoTimingAdapter pushAdapter = null;
	/**
	 * Holds the sound name read at start, or the "not set" text when there is none. uploadVoice
	 * compares the shown name against it.
	 */
	private String audioNameAi = "";
	/**
	 * Set from the "url" extra returned by VoiceMagtActivity. An upload is only sent when this is
	 * non-empty.
	 */
	private String audioPath = "";
	/**
	 * Passed as the key to NewPushUtils.getPushType and toAiRemind.
	 */
	private final String KEY = "44";
	/**
	 * One listener shared by the get, set and upload requests. It only acts on replies whose uid
	 * matches did.
	 */
	private msgCallBack msgListen = new msgCallBack();

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_discern_strange);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		// Must run first, because findview and initData both use did and pwd. findview must then
		// precede initData, which writes to tv_ai_alarm_status.
		getDate();
		findview();
		initData();
	}

	private void getDate() {
		Intent intent = getIntent();
		did = intent.getStringExtra("did");
		name = intent.getStringExtra("name");
		pwd = intent.getStringExtra("pwd");
	}

	private void findview() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		rl_ai_alarm = (RelativeLayout) findViewById(R.id.rl_ai_alarm); 
		rl_ai_alarm.setOnClickListener(this);
		tb_ai_descern = (ToggleButton) findViewById(R.id.tb_ai_descern);
		tb_ai_descern.setOnClickListener(this);
		findViewById(R.id.rl_ai_time).setOnClickListener(this);

		pushAdapter = new PushVideoTimingAdapter(mContext);
		lv_list_push = (MyListView) findViewById(R.id.lv_list_push);
		lv_list_push.addFooterView(new ViewStub(mContext));
		lv_list_push.setAdapter(pushAdapter);
		lv_list_push.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each adapter entry is a map whose first entry holds the slot number as key and
				// the time as value.
				Map map = pushAdapter.movetiming.get(position);
				int value = (int) ((Map.Entry) map.entrySet().iterator().next()).getValue();
				int key = (int) ((Map.Entry) map.entrySet().iterator().next()).getKey();
				Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
				// Type 1 sends the slot key and value for editing. The rl_ai_time path sends type
				// 0 with neither.
				intent.putExtra("type", 1);
				intent.putExtra("value", value);
				intent.putExtra("key", key);
				startActivityForResult(intent, 1);
			}
		});

		/*--------- ai voice: begin -----------*/
		AiFuncVisiableUtils.voiceSettingShow(rl_ai_alarm);
		tv_ai_alarm_status = (TextView) findViewById(R.id.tv_ai_alarm_status);

		// The listener dismisses the dialog when its timeout fires. Nothing else in this class
		// closes it.
		CustomProgressDialog.createDialog(mContext, 500, new CustomProgressDialog.OnTimeOutListener() {
			@Override
			public void onTimeOut(Dialog dialog) {
				dialog.dismiss();
			}
		}).show();
		
		/*----------- delet set and push: begin -----------*/
		ai_discern_strange_alarm_ba = (ButtonArrow) findViewById(R.id.ai_discern_strange_alarm_ba);
		
		ai_discern_strange_alarm_ba.setOnClickListener(this);
		/*----------- delet set and push: end -----------*/
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so a push type changed in AiRemindActivity is shown
		// again. userid is already set by initData in onCreate.
		ai_discern_strange_alarm_ba.setTextColor(getResources().getColor(com.common.R.color.main_blue), 14);
		ai_discern_strange_alarm_ba.setText(NewPushUtils.getPushType(this, KEY, userid, did));

	}

	private void initData() {
		loginDB = new LoginTokenDB(this);
		loginDB.open();
		// The database is opened and closed around this single token read for the account name
		// stored in preferences.
		authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(this, "accountname", ""));
		loginDB.close();
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		// --------- for ai voice: begin -----------
		audioNameAi = AiHelper.getAiDiscernAudioName(did, "1");
		if (audioNameAi != null && !audioNameAi.isEmpty()) {
			tv_ai_alarm_status.setText(audioNameAi);
		} else {
			// Storing the placeholder text keeps later checks in onClick and uploadVoice treating
			// it as "no sound".
			audioNameAi = getResources().getString(com.common.R.string.camera_main_start_pwd_notset);
			tv_ai_alarm_status.setText(com.common.R.string.camera_main_start_pwd_notset);
		}
		LogTools.debug("ai_ui_camera_config", "did="+did + ", audioNameAi="+audioNameAi);
		// The answer arrives through planEnable and planChange.
		AIStrangerAlarmCgiHelper.getInstance().getDevicePlan(did, pwd, this);
		// --------- for ai voice: end -----------

		// query the current stranger switch state
		getStrangeSwitchStatus(did, pwd);
		 
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			Intent intent = new Intent();
			// Result code 101 returns the toggle state to the caller. onDestroy sets the same
			// result.
			intent.putExtra("status", tb_ai_descern.isChecked());
			setResult(101,intent);
			finish();
			break;
		case R.id.tb_ai_descern:
			boolean checked = tb_ai_descern.isChecked();
			// Sends the switch command, then resets the CGI plan with a null map instead of the
			// slot list. The plan is then re-read so the list and toggle show what the helper
			// reports.
			setStrangeSwitchStatus(did, pwd, checked);
			reSetCgiPlan(checked, null);
			findViewById(R.id.ll_face_layout).setVisibility(checked ? View.VISIBLE : View.GONE);
    		AIStrangerAlarmCgiHelper.getInstance().getDevicePlan(did, pwd, this);
			break;
		case R.id.rl_ai_time:
			Intent intent2 = new Intent(mContext, SCameraSetPushVideoTiming.class);
			intent2.putExtra("type", 0);
			startActivityForResult(intent2, 0);
			break;
		// --------- for ai voice: begin -----------
		case R.id.rl_ai_alarm:
			Intent intent_ai_voice = new Intent(mContext, VoiceMagtActivity.class);
			intent_ai_voice.putExtra("did", did);
			intent_ai_voice.putExtra("pwd", pwd);
			String audioNameAiNew = "";
			// A placeholder name is sent as an empty "file", so VoiceMagtActivity receives no
			// current selection.
			if (!audioNameAi.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))) {
				audioNameAiNew = audioNameAi;
			}
			intent_ai_voice.putExtra("file", audioNameAiNew);
			intent_ai_voice.putExtra("source", "choose");
			intent_ai_voice.putExtra("alarm_type", 0);
			// onActivityResult handles this only when the result code is also 1015.
			startActivityForResult(intent_ai_voice, 1015);
			break;
		// --------- for ai voice: end -----------
		case R.id.ai_discern_strange_alarm_ba:
			NewPushUtils.toAiRemind(this, AiRemindActivity.class, KEY, null, authkey, userid, did);
			break;
		}
	}

	@Override
	public void planEnable(boolean enable) {
		tb_ai_descern.setChecked(enable);
    	findViewById(R.id.ll_face_layout).setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void planChange(Map<Integer, Integer> planMap) {
		// The map is replaced, not merged. Each of keys 1 to 21 is expected in planMap, since each
		// is unboxed to int.
		faceDetectPlanList.clear();
		faceDetectPlanList.putAll(planMap);
		for (int i = 1; i < 22; i++) {
			int jnitime = faceDetectPlanList.get(i);
			// With planMap {1: 300, 2: -1, 3: 0, ...}, only slot 1 is added to the list.
			if (jnitime != 0 && jnitime != -1) {
				pushAdapter.addPlan(i, jnitime);
				pushAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// --------- for ai voice: begin -----------
		if (resultCode == 1015) {
			if (requestCode == 1015) {
				audioPath = data.getStringExtra("url");
				String audioName = data.getStringExtra("file");
				LogTools.debug("ai_ui_camera_config", "audioPath="+audioPath+", audioName="+audioName);
				if (audioName == null || audioName.equals("")) {
					tv_ai_alarm_status.setText(com.common.R.string.camera_main_start_pwd_notset);
				} else {
					tv_ai_alarm_status.setText(audioName);
				}
	            // Called only after a pick from VoiceMagtActivity. uploadVoice itself decides
	            // whether anything is sent.
	            uploadVoice(did, pwd);
			}
		}
		// --------- for ai voice: end -----------
		if (resultCode == 2011) {
			// For an added slot the time defaults to 1 when the extra is missing. Nothing happens
			// until planChange has filled the map.
			int jnitime = data.getIntExtra("jnitime", 1);
			if (faceDetectPlanList != null && faceDetectPlanList.size() > 0) {
				// Fills the first empty slot. If slots 1 and 2 hold times and slot 3 is -1, the
				// new time goes into slot 3. When all 21 slots are full, nothing is added, but the
				// plan is still resent.
				for (int i = 1; i < 22; i++) {
					int plantime = faceDetectPlanList.get(i);
					if (plantime == -1 || plantime == 0) {
						faceDetectPlanList.put(i, jnitime);
						pushAdapter.addPlan(i, jnitime);
						break;
					}
				}
				pushAdapter.notifyDataSetChanged();
				reSetCgiPlan(tb_ai_descern.isChecked(), faceDetectPlanList);
			}
		}

		if (resultCode == 2012) {
			int jnitime = data.getIntExtra("jnitime", 1);
			int times_select = data.getIntExtra("key", -1);
			// The edited slot number comes back as "key". A value of -1 means no slot, and nothing
			// changes.
			if (times_select == -1) {
				return;
			}
			faceDetectPlanList.put(times_select, jnitime);
			pushAdapter.notify(times_select, jnitime);
			pushAdapter.notifyDataSetChanged();
			reSetCgiPlan(tb_ai_descern.isChecked(), faceDetectPlanList);
		}

		if (resultCode == 2013) {
			// Despite its name, jnitime here holds the slot number to delete. Writing -1 frees
			// that slot for a later 2011 add.
			int jnitime = data.getIntExtra("key", -1);
			if (jnitime == -1) {
				return;
			}
			pushAdapter.removePlan(jnitime);
			faceDetectPlanList.put(jnitime, -1);
			pushAdapter.notifyDataSetChanged();
			reSetCgiPlan(tb_ai_descern.isChecked(), faceDetectPlanList);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//移除发送命令监听器, 防止泄漏
		AiHelper.removeRequest(did, AiConfig.AI_CMD.get_strange_switch);
		AiHelper.removeRequest(did, AiConfig.AI_CMD.set_strange_switch);
		AiHelper.removeRequest(did, AiConfig.AI_CMD.upload_music);
		// Repeats the result set on the back button, so the toggle state is returned on this path
		// too.
		Intent intent = new Intent();
		intent.putExtra("status", tb_ai_descern.isChecked());
		setResult(101,intent);

	}

	/**
	 * The map may be null, as on the toggle path, or the full slot map after any slot change.
	 */
	private void reSetCgiPlan(boolean enable, Map<Integer, Integer> faceDetectPlanList) {
		AIStrangerAlarmCgiHelper.getInstance().reSetPlan(enable, faceDetectPlanList);
	}

	// --------- for ai voice: begin -----------	
	private void getStrangeSwitchStatus(String did, String pwd) {
		LogTools.debug("ai_ui_camera_config", "(API)：get strange switch status did="+did);
		// The reply reaches msgCallBack, which acts only on action 11 with success.
		AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setListen(msgListen).setCmd(AiConfig.AI_CMD.get_strange_switch).build());
	}

	private void setStrangeSwitchStatus(String did, String pwd, boolean status) {
		LogTools.debug("ai_ui_camera_config", "(API)：set strange switch did="+did+", status="+status);
		// setWhiteAble is always true. Only setStrangeAble follows the toggle.
		AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setListen(msgListen).setWhiteAble(true).setStrangeAble(status).setCmd(AiConfig.AI_CMD.set_strange_switch).build());
	}

    private void uploadVoice(String did, String pwd) {
		String audioName = tv_ai_alarm_status.getText().toString().trim();
		LogTools.debug("ai_ui_camera_config", "audioName="+audioName+", audioNameAi="+audioNameAi);
		// Uploads only when the shown name differs from the start-time name. If the start name was
		// "not set" and "bell" is picked, the names differ and an upload follows. Re-picking the
		// start name sends nothing, even with a new path.
		if (audioName == null || audioNameAi == null 
				|| !audioName.equals(audioNameAi)) {
			LogTools.debug("ai_ui_camera_config", "upload!!!");
			if (audioName == null || audioName.isEmpty() 
					|| audioName.equals(getResources().getString(com.common.R.string.camera_main_start_pwd_notset))) {
				// The placeholder text is sent as an empty name.
				audioName = "";
			}
			LogTools.debug("ai_ui_camera_config", "audioName="+audioName);
			if (audioPath != null && !audioPath.isEmpty()) {
				LogTools.debug("ai_ui_camera_config", "(API)：upload music did="+did+", audioName="+audioName+", audioPath="+audioPath);
				// Slot id "1" matches the id used when reading the name at start. The request runs
				// after a 500 ms delay.
				AiHelper.apply(new AiRequest.Builder().setSurport(true).setUid(did).setPwd(pwd).setListen(msgListen).setNameId("1").setAudioName(audioName).setPathImage(audioPath).setDelayMsExe(500).setCmd(AiConfig.AI_CMD.upload_music).build());
			}
		} else {
			LogTools.debug("ai_ui_camera_config", "no upload!!!");
		}
    }
	// --------- for ai voice: end -----------
	
	//-------------监听发送命令后的状态------//
	class msgCallBack implements AiDealNotify {
		@Override
		public void notify(NotifyAiBean bean) {
			try {
				// A reply with a null uid throws here and is caught below. Replies for
				// set_strange_switch and upload_music fall to default and are ignored.
				if (bean.getUid().equals(did) ) {
					switch (bean.getCmd()) {
					case get_strange_switch://获取开关
						if (bean.getAction() == 11 ) {
							if(bean.isSuccess()){
								// The view changes are posted through ThreadUtils to the main
								// thread.
								ThreadUtils.getIns().runOnMainThread(new Runnable() {
								@Override
								public void run() {
									findViewById(R.id.ll_face_layout).setVisibility( bean.isStrangeAble() ? View.VISIBLE : View.GONE);
        			    					tb_ai_descern.setChecked(bean.isStrangeAble());
		 							}
								});
							}
						}
 						break;
 					default:
 						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
