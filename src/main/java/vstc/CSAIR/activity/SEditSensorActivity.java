/*
 * Edits one alarm sensor: its name and the camera preset it is linked to. On start it asks the
 * camera for the sensor's current preset; the answer comes back through CallPresetBackMessages, is
 * reduced to its presetid value and shown by presetHandler. Choosing a preset from
 * MainSettingDialog1 sends set_sensor_preset and updates the label at once. Renaming is offered
 * only on firmware reported as supporting it and needs the Sensor passed with "editname"; a
 * changed name is returned with result code 502.
 */
package vstc.CSAIR.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.data.LocalCameraData;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.Sensor;
import vstc.CSAIR.dialog.MainSettingDialog1;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class SEditSensorActivity extends GlobalActivity implements View.OnClickListener, BridgeService.CameraPresetInterface {
	public EditText				et_name;
	public String				desc;
	public Button				btn_ok;
	/**
	 * Sensor id from the "sensorid" extra, -1 if absent; it goes into every request.
	 */
	public int					sensorid;
	public int					possion;
	public LinearLayout			back;
	public TextView				textsize;
	private String				pwd;
	private MainSettingDialog1 dialog3;
	private RelativeLayout preset_llt;
	private TextView tv_set_set;
	private boolean isEditName;
	/**
	 * Set only when the "editname" extra is true; without it setSensorName sends nothing.
	 */
	private Sensor mSensor;
	private RelativeLayout name_llt;

	private String did;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.CSAIR.client.R.layout.device_edit_sensordesc);
		Intent intent = getIntent();
		desc = intent.getStringExtra("desc");
		possion = intent.getIntExtra("pos", -1);
		did = intent.getStringExtra("did");
		sensorid = intent.getIntExtra("sensorid", -1);
		// Camera password looked up by id and sent as loginpas, and in some queries also as pwd.
		pwd = LocalCameraData.getCameraPwd(did);
		isEditName = intent.getBooleanExtra("editname",false);
		if (isEditName){
			mSensor = (Sensor)intent.getSerializableExtra("sensor");
			LogTools.e("mSensor ----isEditName");
		}
		BaseApplication.getInstance().addActivity(this);
		BridgeService.setCameraPresetInterface(this);
		LogTools.e("sensorid" + sensorid);
		// Preset request; the reply is delivered to CallPresetBackMessages, which is registered
		// just above.
		NativeCaller.TransferMessage(did, "get_sensor_preset.cgi?cmd=0&sensorid=" +sensorid+ "&loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd, 1);
		findview();
		LogTools.e("uid" + did);
		// The name row and OK button appear only when the stored firmware version supports the
		// zigbee sensor feature; otherwise only the preset choice is offered.
		if (SystemVer.isSupportRzi_zigbee(did,getSystemVer(did))){
			name_llt.setVisibility(View.VISIBLE);
			btn_ok.setVisibility(View.VISIBLE);
		}else{
			name_llt.setVisibility(View.GONE);
			btn_ok.setVisibility(View.GONE);
		}
	}
	/**
	 * Firmware version stored under this camera id in "system_firm", or "0" if none.
	 */
	private String getSystemVer(String did){
		SharedPreferences sharedPreferences = getSharedPreferences("system_firm", MODE_PRIVATE);
		return sharedPreferences.getString(did,"0");
	}
	private void findview() {
		back = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.backlayout);
		back.setOnClickListener(this);
		textsize = (TextView) findViewById(vstc.CSAIR.client.R.id.text_size);
		et_name = (EditText) findViewById(vstc.CSAIR.client.R.id.et_sensor);
		btn_ok = (Button) findViewById(vstc.CSAIR.client.R.id.ok);
		btn_ok.setOnClickListener(this);
		et_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				LogTools.logW("onTextChanged");
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				LogTools.logW("beforeTextChanged");
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				LogTools.logW("----size:"+et_name.getText().length());
				textsize.setText("" +et_name.getText().length());
			}
		});
		// Set after the watcher is attached, so the count is shown for the starting name too.
		et_name.setText(desc);
		preset_llt = (RelativeLayout)findViewById(vstc.CSAIR.client.R.id.preset_llt);
		preset_llt.setOnClickListener(this);
		tv_set_set = (TextView)findViewById(vstc.CSAIR.client.R.id.set_set);
		name_llt = (RelativeLayout)findViewById(vstc.CSAIR.client.R.id.name_llt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case vstc.CSAIR.client.R.id.backlayout:
				finish();
				break;

			case vstc.CSAIR.client.R.id.ok:
				// The trimmed name is sent and returned, with code 502 and extra "name", only when
				// it differs from desc; an unchanged name closes the screen without setting a
				// result.
				String str = et_name.getText().toString().trim();
				if (!desc.equals(str)) {
					setSensorName(str);
					Intent intent = new Intent();
					intent.putExtra("name", str);
					setResult(502, intent);
				}
				finish();
				break;
			case vstc.CSAIR.client.R.id.preset_llt:
				showSettingContextMenu();
				break;
		}
	}
	private void setSensorName(final String name){
		String pwd = LocalCameraData.getCameraPwd(did);
		// Without the Sensor there are no sub-ids for the request, so nothing is sent.
		if (mSensor == null){
			LogTools.e("mSensor -===null=---mSensor");
			return;
		}
		LogTools.LogWe("获取密码");
		// The three sub-ids come from the Sensor passed in. The name is percent-encoded
		// before it is added to the query.
		String cmd = "set_sensorname.cgi?&sensorid=" + sensorid+"&sensorid0=" + mSensor.getSensorid1() + "&sensorid1=" +mSensor.getSensorid2()+"&sensorid2=" +mSensor.getSensorid3()+ "&sensorname=" + Uri.encode(name) + "&loginuse=admin&loginpas=" + pwd;
		NativeCaller.TransferMessage(did, cmd, 1);
		// 300 ms after the rename the sensor list is requested again; this Handler posts on the
		// calling thread's looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				String cmd1 = "get_sensorlist.cgi?loginuse=admin&loginpas=" + pwd+"&user=admin&pwd="+pwd;
				NativeCaller.TransferMessage(did, cmd1, 1);
			}
		}, 300);
	}
	/**
	 * msg.obj is a preset id string: 0 shows the no-preset label and 1 to 5 the matching preset
	 * label, while any other number leaves the label unchanged.
	 */
	private Handler presetHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result = (String)msg.obj;
			LogTools.i("info","presetHandler:"+result);
			int presetid1 = Integer.valueOf(result);
			if (presetid1 ==0) {
				tv_set_set.setText(getString(R.string.snesor_item_set_noset));
			}else if(presetid1 ==1){
				tv_set_set.setText(getString(R.string.snesor_item_set_set1));
			}else if (presetid1 ==2){
				tv_set_set.setText(getString(R.string.snesor_item_set_set2));
			}else if (presetid1 ==3){
				tv_set_set.setText(getString(R.string.snesor_item_set_set3));
			}else if (presetid1 ==4){
				tv_set_set.setText(getString(R.string.snesor_item_set_set4));
			}else if (presetid1 ==5){
				tv_set_set.setText(getString(R.string.snesor_item_set_set5));
			}

		}
	};
	@Override
	public void CallPresetBackMessages(String did, String result, int msgid) {
		// did and msgid are not checked, so any preset reply delivered here updates this screen.
		handlerPreset(result);
	}
	private void handlerPreset(String result){
		// Takes the value after "presetid" in the reply; nothing is posted when it is null.
		String tmp2 = MyStringUtils.spitValue(result, "presetid");
		if (tmp2 != null) {
			LogTools.LogWe("-----------preset:" + tmp2);
			Message msg = new Message();
			msg.obj = tmp2;
			presetHandler.sendMessage(msg);
		}
	}
	private void showSettingContextMenu(){

		// The screen size is passed to the dialog for its layout.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		dialog3 = new MainSettingDialog1(this,width,height);
		dialog3.mRoot.setOnClickListener(this);
		dialog3.setOnClickListener(new MainSettingDialog1.OnListener() {
			@Override
			public void onItemClick(int position, int height) {
				LogTools.i("info","itemposition" +position);
				// Menu positions are one above preset ids: position 0 does nothing, and a position
				// n from 1 to 6 sends preset n-1 and shows its label without waiting for a reply.
				// For example, position 3 sends presetid=2.
				switch (position){
					case 0:
						break;
					case 1:
						setPreSetMessage(0);
						Message msg1 = new Message();
						msg1.obj ="0";
						presetHandler.sendMessage(msg1);
						break;
					case 2:
						setPreSetMessage(1);
						Message msg2 = new Message();
						msg2.obj ="1";
						presetHandler.sendMessage(msg2);
						break;
					case 3:
						setPreSetMessage(2);
						Message msg3 = new Message();
						msg3.obj ="2";
						presetHandler.sendMessage(msg3);
						break;
					case 4:
						setPreSetMessage(3);
						Message msg4 = new Message();
						msg4.obj ="3";
						presetHandler.sendMessage(msg4);
						break;
					case 5:
						setPreSetMessage(4);
						Message msg5 = new Message();
						msg5.obj ="4";
						presetHandler.sendMessage(msg5);
						break;
					case 6:
						setPreSetMessage(5);
						Message msg6 = new Message();
						msg6.obj ="5";
						presetHandler.sendMessage(msg6);
						break;

				}
			}
		});
		dialog3.show();
	}
	private void setPreSetMessage(int setid){
		// No read-back follows this request; the caller has already updated the label.
		String cmd = "set_sensor_preset.cgi?sensorid=" +sensorid+ "&presetid=" + setid+"&loginuse=admin&loginpas=" + pwd;
		NativeCaller.TransferMessage(did,cmd,  1);
		LogTools.LogWe("setPreSetMessage " +did);
	}

}
