/*
 * Configures a camera's cry-detection alarm. The device id and password come from the intent and
 * go to AICryAlarmCgiHelper and VoiceCgiHelper, which report back the enable state, the time plans
 * and the alarm voice. Plans are kept in cryPlanList under slots 1–21 and mirrored in
 * PushVideoTimingAdapter. Edits made in SCameraSetPushVideoTiming return through result codes
 * 2011, 2012 and 2013, and after each one the whole map is resent along with the toggle state. The
 * screen also checks a try-out status over HTTP and can open a coupon and payment flow. getDate()
 * runs before findview() because the try-out query made there needs did.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import vstc.CSAIR.helper.ai.AICryAlarmCgiHelper;
import vstc.CSAIR.helper.ai.AiFuncVisiableUtils;
import vstc.CSAIR.helper.ai.VoiceCgiHelper;
import vstc.CSAIR.utils.PackUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.MyListView;

import vstc2.nativecaller.NativeCaller;

/**
 * ai哭声侦测
 */
public class AICryAlarmActivity extends GlobalActivity implements
		View.OnClickListener, AICryAlarmCgiHelper.ResetPlanDeatils, CustomProgressDialog.OnTimeOutListener{

	private LoginTokenDB loginDB;
	private String authkey;
	private String userid;


	private LinearLayout ll_back;
	private Context mContext;
	private RelativeLayout rl_ai_alarm;
	private MyListView lv_list_push;
	private PushVideoTimingAdapter pushAdapter = null;
	private ToggleButton tb_ai_descern;
	private TextView tv_ai_alarm_status;


	private String startTime = "00:00";
	private String endTime = "24:00";
	private int status = 1;

	private int type = 0;
	private int absValue;
	private int value;
	private int key;
	/**
	 * Push type id for this alarm. It is used both to read the label in onStart and to open
	 * AiRemindActivity.
	 */
	private final String KEY="40";
	/**
	 * Maps a slot number from 1 to 21 to an encoded plan value. A value of 0 or -1 marks a free
	 * slot, and deletions write -1.
	 */
	private Map<Integer, Integer> cryPlanList = new HashMap<Integer, Integer>();
	private CustomProgressDialog progressDialog;
	private String did;
	private String name;
	private String pwd;
	ButtonArrow ai_cry_alarm_ba;

	LinearLayout tv_ai_leave_alarm_ll_open;
	TextView tv_ai_leave_alarm_tv_time;
	Button tv_ai_leave_alarm_bt_open;
	/**
	 * Replaced in initData by the stored "camera_havehorn" flag. When it is false, the settings
	 * layout stays hidden whatever the toggle shows.
	 */
	private boolean isHaveHorn=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ai_cry_alarm);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		getDate();
		findview();
		initData();
	}

	private void getDate() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		absValue = intent.getIntExtra("value", 0);
		// value drops the sign, so an extra of -30 gives 30, while absValue keeps the signed
		// number.
		value = Math.abs(absValue);
		key = intent.getIntExtra("key", 0);
		did = intent.getStringExtra("did");
		name = intent.getStringExtra("name");
		pwd = intent.getStringExtra("pwd");
		AICryAlarmCgiHelper.l().setDid(did);
		AICryAlarmCgiHelper.l().setPwd(pwd);
		initListenner();
		loginDB = new LoginTokenDB(this);
		loginDB.open();
		// The login token of the stored account name, used later for the remind page and the
		// coupon flow.
		authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(this, "accountname", ""));
		loginDB.close();
		userid=MySharedPreferenceUtil.getString(mContext, "userid", "");

	}

	private void initData() {
		// Asks the device for its plan. Replies arrive through planEnable and planChange once this
		// activity is registered as the listener.
		AICryAlarmCgiHelper.l().getDevicePlan(did,pwd);
		AICryAlarmCgiHelper.l().setmResetPlanDeatils(this);
		startProgressDialog();

		// Dismisses the progress dialog after 1000 ms whether or not the plan has arrived. The
		// 15000 ms timeout passed to createDialog only triggers onTimeOut.
		ThreadUtils.getIns().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				stopProgressDialog();
			}
		},1000);

		isHaveHorn = MySharedPreferenceUtil.getDeviceInformation(mContext,did,"camera_havehorn").equals("1");
		if (!isHaveHorn){
			findViewById(R.id.ll_setting_layout).setVisibility(View.GONE);
		}
	}

	private void initListenner() {
		VoiceCgiHelper.l().setParams(did,pwd);
		VoiceCgiHelper.l().getCryVoice(new VoiceCgiHelper.VoiceReslut() {
			@Override
			public void result(AiVoiceBean bean) {
				mAiVoiceBean=bean;
				initVoiceValue(mAiVoiceBean);
			}
		});
	}

	private AiVoiceBean mAiVoiceBean;

	private void initVoiceValue(AiVoiceBean bean){
		// An empty voice shows the closed status, otherwise its known filename.
		if (StringUtils.isVoiceEmpty(bean)){
			tv_ai_alarm_status.setText(getResources().getText(com.common.R.string.privacy_status_close));
		} else if (bean!=null&&bean.getFilename()!=null){
			 tv_ai_alarm_status.setText(bean.getFilename());
		}
	}
	
	private void findview() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_ai_alarm_status = (TextView) findViewById(R.id.tv_ai_alarm_status);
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
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Each adapter entry is a single-entry map. Its only entry supplies the slot key
				// and plan value, which open the editor with type 1 and request code 1 to edit or
				// delete that slot.
				Map<Integer, Integer> map = pushAdapter.movetiming.get(position);
				int value = map.entrySet().iterator().next().getValue();
				int key = map.entrySet().iterator().next().getKey();
				Intent intent = new Intent(mContext, SCameraSetPushVideoTiming.class);
				intent.putExtra("type", 1);
				intent.putExtra("value", value);
				intent.putExtra("key", key);
				startActivityForResult(intent, 1);
			}
		});
		AiFuncVisiableUtils.voiceSettingShow(rl_ai_alarm);
		AiFuncVisiableUtils.voiceSettingShow(findViewById(R.id.tv_voice_tip));
		ai_cry_alarm_ba=(ButtonArrow)findViewById(R.id.ai_cry_alarm_ba);
		ai_cry_alarm_ba.setOnClickListener(this);

		tv_ai_leave_alarm_ll_open=(LinearLayout) findViewById(R.id.tv_ai_leave_alarm_ll_open);
		tv_ai_leave_alarm_tv_time=(TextView) findViewById(R.id.tv_ai_leave_alarm_tv_time);
		tv_ai_leave_alarm_bt_open=(Button) findViewById(R.id.tv_ai_leave_alarm_bt_open);
		tv_ai_leave_alarm_bt_open.setOnClickListener(this);
		getD012Staus();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen comes back into view, so a push type changed in
		// AiRemindActivity shows on return.
		ai_cry_alarm_ba.setTextColor(getResources().getColor(com.common.R.color.main_blue), 14);
		ai_cry_alarm_ba.setText(NewPushUtils.getPushType(this, KEY, userid, did));
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_ai_alarm:
			Intent intent = new Intent(mContext, VoiceMagtActivity.class);
			intent.putExtra("did", did);
			intent.putExtra("pwd",pwd);
			intent.putExtra("alarm_type", 5);
			startActivity(intent);
			break;
		case R.id.rl_ai_time:
			Intent trem = new Intent(mContext,
					SCameraSetPushVideoTiming.class);
			trem.putExtra("type", 0);
			startActivityForResult(trem, 0);
			break;
		case R.id.ai_cry_alarm_ba:
			NewPushUtils.toAiRemind(this,AiRemindActivity.class,KEY,null,authkey,userid,did);
			break;
		case R.id.tb_ai_descern:
			AICryAlarmCgiHelper.l().justEnable(tb_ai_descern.isChecked());
			// Sends the new enable state and shows the settings only when the device has a horn
			// and the toggle is on.
			findViewById(R.id.ll_setting_layout).setVisibility(!isHaveHorn||!tb_ai_descern.isChecked()?View.GONE:View.VISIBLE);
			break;
		case R.id.tv_ai_leave_alarm_bt_open:
			// The try-out page URL carries the device id as a query parameter.
			String try_url = "https://mall-service.vendor.example/D011/Android.html?did=" + did;
			String url = try_url;
			toOpen(url);
			break;
		

		}
	}

	@Override
	public void planEnable(boolean enable) {
		tb_ai_descern.setChecked(enable);
		findViewById(R.id.ll_setting_layout).setVisibility(!isHaveHorn||!enable?View.GONE:View.VISIBLE);
	}

	@Override
	public void planChange(Map<Integer, Integer> cryPlanList) {
		this.cryPlanList.clear();
		this.cryPlanList.putAll(cryPlanList);
		// Reads slots 1 to 21 and unboxes each one, so the reported map must contain every slot.
		// Slots holding 0 or -1 are skipped, and each remaining slot is added to the adapter.
		for (int i = 1; i < 22; i++) {
			int value = this.cryPlanList.get(i);
			if (value == 0 || value == -1) {
				continue;
			}
			pushAdapter.addPlan(i, value);
			pushAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2011 means add. The plan goes into the first slot from 1 to 21 that is absent, 0 or -1.
		// For example, with slots 1 and 2 in use and slot 3 at -1, slot 3 is filled. If all 21
		// slots are used, nothing is added but the map is still resent.
		if (resultCode == 2011) {
			// 添加时间计划
			int value = data.getIntExtra("jnitime", 1);
			for (int i = 1; i < 22; i++) {
				Integer v = cryPlanList.get(i);
				if (v == null || v == -1 || v == 0) {
					cryPlanList.put(i, value);
					pushAdapter.addPlan(i, value);
					break;
				}
			}
			pushAdapter.notifyDataSetChanged();
			AICryAlarmCgiHelper.l().reSetPlan(tb_ai_descern.isChecked(),cryPlanList);
		}
		if (resultCode == 2012) {
			// 修改时间计划
			int value = data.getIntExtra("jnitime", 1);
			int key = data.getIntExtra("key", -1);
			// A key of -1 means no slot was identified, so the update is skipped.
			if (key == -1) {
				return;
			}
			cryPlanList.put(key, value);
			pushAdapter.notify(key, value);
			pushAdapter.notifyDataSetChanged();
			AICryAlarmCgiHelper.l().reSetPlan(tb_ai_descern.isChecked(),cryPlanList);

		}
		if (resultCode == 2013) {
			int key = data.getIntExtra("key", -1);
			if (key == -1) {
				return;
			}
			pushAdapter.removePlan(key);
			// A deleted slot is marked -1 rather than removed, so the add search treats it as free
			// and the resent map still holds every slot.
			cryPlanList.put(key, -1);
			pushAdapter.notifyDataSetChanged();
			AICryAlarmCgiHelper.l().reSetPlan(tb_ai_descern.isChecked(),cryPlanList);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Alarm type 5 matches the type passed to VoiceMagtActivity, so a voice chosen there is
		// shown on return. The try-out check is repeated as well.
		VoiceCgiHelper.l().getRsumeStatus(5, new ActionCall<AiVoiceBean>() {
			@Override
			public void call(AiVoiceBean bean) {
				initVoiceValue(bean);
			}
		});
		getD012Staus();
	}

	private void startProgressDialog(){
		if (progressDialog==null){
			// Created lazily. stopProgressDialog sets the field to null after dismissing, so the
			// next start builds a new dialog.
			progressDialog=CustomProgressDialog.createDialog(mContext, 15000, this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog(){
		if (progressDialog!=null){
			// The dialog is not dismissed if the activity is already finishing.
			if(progressDialog.isShowing()&&!this.isFinishing()){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		dialog.dismiss();
	}

	public void getD012Staus() {
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("did", did);
		// Posts the device id as JSON. The try-out row is shown only when a try-out exists and its
		// expiration flag is "0", with the probation label followed by the expiration time. Errors
		// are ignored, and the row keeps its layout visibility.
		HttpRequest.getInstance().postAsyn(Api.D011_TRYOUT_STATUS_DSHOW, jsonObject.toString(),new HttpCallback<TryoutBean>() {
			@Override
			public void onSuccess(TryoutBean t) {
				if (t.isIsTryout()) {
					if (t.getInfo().getIsExpiration().equals("0")) {
						tv_ai_leave_alarm_ll_open.setVisibility(View.VISIBLE);
						tv_ai_leave_alarm_tv_time.setText(getString(com.common.R.string.ai_probation_period) + t.getInfo().getExpirationTime());
					}
				}
			}

			@Override
			public void onError(String error) {
			}
		}, this, false);

	}

	/**
	 * Builds the coupon flow for this device with the cry feature set to "1" and the cloud and
	 * leave features set to "0". The device cover is the snapshot directory path plus did, and the
	 * payment intent uses pay type 2.
	 */
	public void toOpen(String url) {
		String token = authkey;
		OtherApp otherApp = PackUtils.getOtherApp(this);
		Intent intent = new Intent(this, CloudStoragePayActivity.class);
		intent.putExtra("PAY_TYPE_PARAMS", 2);
		String snapShotPath = ContentCommon.BASE_SDCARD_IMAGESIPM + did;
		File file = new File(snapShotPath);
		CSM.with(this)
				.uid(did)
				.userId(userid)
				.authkey(token)
				.alibaba(otherApp.getAli())
				.wechat(otherApp.getWechat())
				.google(otherApp.getGoogle())
				.cloud("0")
				.leave("0")
				.cry("1")
				.deviceCover(snapShotPath == null ? "" : snapShotPath)
				.webUrl(url)
				.language(LanguageUtil.getCurrent())
				.couponApiHost("https://api.vendor.example/")
				.payIntent(intent)
				.cloudStorageCallBack(new CloudStorageCallBack() {
					@Override
					public void sendCgi(int response) {
						// The callback ignores its response code and sends a push-user update CGI
						// to the device through NativeCaller, using the stored device password as
						// the login.
						String retCgi = "set_update_push_user.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
						NativeCaller.TransferMessage(did, retCgi, 1);
					}
				})
				.openCoupon();
	}

}
