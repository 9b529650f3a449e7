/*
 * Edits a sensor attached to a device, identified by the did and sensorid extras of the launching
 * Intent. onCreate registers the activity as BridgeService's preset callback and sends
 * get_sensor_preset; the presetid in the reply goes through presetHandler, which shows the
 * matching label. Picking an entry in the MainSettingDialog1 popup sends set_sensor_preset and
 * updates the label the same way without waiting for a reply. The name row and OK button are
 * visible only when SystemVer.isSupportRzi_zigbee returns true; OK sends a rename, requests the
 * sensor list 300 ms later and, if the name changed, returns it with result code 502.
 */
package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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

/**
 * 类描述:编辑设备
 *
 */
public class DeviceEditSensorDesActivity extends GlobalActivity implements
		View.OnClickListener, BridgeService.CameraPresetInterface{
	public LinearLayout back;
	public EditText et_name;
	public TextView textsize;

	private MainSettingDialog1 dialog3;

	private RelativeLayout preset_llt;
	private RelativeLayout name_llt;

	/**
	 * Shown in et_name at start and compared with the trimmed input when OK is pressed.
	 */
	public String desc;//原有名字
	/**
	 * Comes from the "pos" extra, -1 if absent, and is echoed back unchanged in the result Intent.
	 */
	public int possion;
	/**
	 * -1 when the extra is missing; it is still placed into every request.
	 */
	public int sensorid;

	public Button btn_ok;
	private String did;
	/**
	 * Read once here; setPreSetMessage uses this field, while setSensorName reads the password
	 * again.
	 */
	private String pwd;
	/**
	 * Set only when "editname" is true; when it is null setSensorName sends nothing.
	 */
	private Sensor mSensor;//传感器对象
	private boolean isEditName;//是否点击名字编辑
	private TextView tv_set_set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.CSAIR.client.R.layout.device_edit_sensordesc);
		BaseApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		desc = intent.getStringExtra("desc");//原有名字
		possion = intent.getIntExtra("pos", -1);
		did = intent.getStringExtra("did");//设备唯一标识
		sensorid = intent.getIntExtra("sensorid", -1);//传感器ID
		pwd = LocalCameraData.getCameraPwd(did);
		isEditName = intent.getBooleanExtra("editname",false);//是否点击名字编辑
		if (isEditName) {
			mSensor = (Sensor) intent.getSerializableExtra("sensor");//传感器对象
			LogTools.e("mSensor ----isEditName");
		}
		// Set before the request goes out so the reply to get_sensor_preset is delivered to
		// CallPresetBackMessages.
		BridgeService.setCameraPresetInterface(this);
		LogTools.e("sensorid" + sensorid);
		NativeCaller.TransferMessage(did,
				"get_sensor_preset.cgi?" + "cmd=0&" + "sensorid=" + sensorid
						+ "&loginuse=admin" + "&loginpas=" + pwd + "&user="
						+ "admin" + "&pwd=" + pwd, 1);

		// Must run before the visibility switch below, which uses name_llt and btn_ok.
		findview();
		LogTools.e("uid" + did);
		//支持zigbee传感器的设备才显示名字编辑
		if (SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
			name_llt.setVisibility(View.VISIBLE);
			btn_ok.setVisibility(View.VISIBLE);
		}else {
			name_llt.setVisibility(View.GONE);
			btn_ok.setVisibility(View.GONE);
		}
	}

	//获取系统版本
	private String getSystemVer(String contactId){
		// Firmware version saved per device id in the "system_firm" preferences, "0" when none is
		// stored.
		return getSharedPreferences("system_firm",MODE_PRIVATE).getString(contactId,"0");
	}

	private void findview() {
		back = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.backlayout);
		back.setOnClickListener(this);
		textsize = (TextView) findViewById(vstc.CSAIR.client.R.id.text_size);
		et_name = (EditText) findViewById(vstc.CSAIR.client.R.id.et_sensor);
		btn_ok = (Button) findViewById(vstc.CSAIR.client.R.id.ok);
		btn_ok.setOnClickListener(this);

		// afterTextChanged keeps textsize showing the current character count; the other two
		// callbacks only log.
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogTools.logW("onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				LogTools.logW("beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogTools.logW("----size:" + et_name.getText().length());
				textsize.setText(et_name.getText().length() + "");
			}
		});

		// Setting desc after the watcher is attached fires afterTextChanged, so the count is
		// filled in for the initial name as well.
		et_name.setText(desc);
		preset_llt = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.preset_llt);
		preset_llt.setOnClickListener(this);

		tv_set_set = (TextView) findViewById(vstc.CSAIR.client.R.id.set_set);
		name_llt = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.name_llt);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == vstc.CSAIR.client.R.id.backlayout) {
			finish();

		} else if (id == vstc.CSAIR.client.R.id.ok) {
			String name = et_name.getText().toString().trim();
			// The name is trimmed first, so a change only in outer spaces is not sent.
			if (!name.equals(desc)) {
				setSensorName(name);
				// A result is set only on a real change; otherwise finish closes the screen
				// without setting one.
				Intent intent = new Intent();
				intent.putExtra("name", name);
				intent.putExtra("pos", possion);
				setResult(502, intent);
			}
			finish();
		} else if (id == vstc.CSAIR.client.R.id.preset_llt) {
			showSettingContextMenu();

		}
	}

	/**
	 * 设置传感器名字
	 * @param name
	 */
	private void setSensorName(String name) {
		final String pwd = LocalCameraData.getCameraPwd(did);
		// Without the sensor object the three sub-ids for the request are unknown, so no rename is
		// sent.
		if (mSensor ==null) {
			LogTools.e("mSensor -===null=---mSensor");
			return;
		}
		LogTools.LogWe("获取密码:" + (pwd == null ? "null" : "***"));
		// The name is URI-encoded because it goes into a query string; getSensorid1 to
		// getSensorid3 fill sensorid0 to sensorid2.
		NativeCaller.TransferMessage(did,
				"set_sensorname.cgi?&sensorid=" + sensorid + "&sensorid0="
						+ mSensor.getSensorid1() + "&sensorid1="
						+ mSensor.getSensorid2() + "&sensorid2="
						+ mSensor.getSensorid3() + "&sensorname=" + Uri.encode(name)
						+ "&loginuse=admin" + "&loginpas=" + pwd, 1);

		// The handler is created on the thread running onClick, so the list request is sent from
		// that thread 300 ms after the rename.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				String sendString = "get_sensorlist.cgi?" + "loginuse=admin"
						+ "&loginpas=" + pwd + "&user=" + "admin" + "&pwd="
						+ pwd;
				NativeCaller.TransferMessage(did, sendString, 1);

			}
		}, 300);
	}

	@Override
	public void CallPresetBackMessages(String topic, String data, int length) {
		// Replies that carry no presetid value are ignored.
		String preset = MyStringUtils.spitValue(data, "presetid");
		if (preset != null) {
			LogTools.LogWe("-----------preset:" + preset);
			// The value is handed to presetHandler so the label is changed on the thread that
			// created the handler, the one that built the activity.
			Message msg = new Message();
			msg.obj = preset;
			presetHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler presetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String res = (String) msg.obj;
			LogTools.i("info", "presetHandler:" + res);
			// 0 selects the noset string and 1 to 5 the set1 to set5 strings; any other number
			// leaves the text as it was.
			int presettag = Integer.valueOf(res);
			if (presettag == 0) {
				tv_set_set.setText(getString(R.string.snesor_item_set_noset));
			} else if (presettag == 1) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set1));
			} else if (presettag == 2) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set2));
			} else if (presettag == 3) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set3));
			} else if (presettag == 4) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set4));
			} else if (presettag == 5) {
				tv_set_set.setText(getString(R.string.snesor_item_set_set5));
			} 
		}
	};

	
	/**
	 * 弹窗选择预置位
	 */
	private void showSettingContextMenu() {
		// The screen size is passed to MainSettingDialog1, and clicks on its root view go to this
		// activity's onClick.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeigth = getWindowManager().getDefaultDisplay().getHeight();
		dialog3 = new MainSettingDialog1(this, screenWidth, screenHeigth);
		dialog3.mRoot.setOnClickListener(this);
		dialog3.setOnClickListener(new MainSettingDialog1.OnListener() {
			@Override
			public void onItemClick(int itemposition, int mFlag) {
				LogTools.i("info", "itemposition" + itemposition);
				// Items are numbered from 1 and preset ids from 0, so item n sends preset n-1; for
				// example item 3 sends presetid=2 and shows the set2 label right away.
				switch (itemposition) {
				case 1:
					setPreSetMessage(0);
					Message msg1 = new Message();
					msg1.obj = "0";
					presetHandler.sendMessage(msg1);

					break;
				case 2:
					setPreSetMessage(1);
					Message msg2 = new Message();
					msg2.obj = "1";
					presetHandler.sendMessage(msg2);
					break;
				case 3:
					setPreSetMessage(2);
					Message msg3 = new Message();
					msg3.obj = "2";
					presetHandler.sendMessage(msg3);
					break;
				case 4:
					setPreSetMessage(3);
					Message msg4 = new Message();
					msg4.obj = "3";
					presetHandler.sendMessage(msg4);
					break;
				case 5:
					setPreSetMessage(4);
					Message msg5 = new Message();
					msg5.obj = "4";
					presetHandler.sendMessage(msg5);
					break;
				case 6:
					setPreSetMessage(5);
					Message msg6 = new Message();
					msg6.obj = "5";
					presetHandler.sendMessage(msg6);
					break;
				default:
					break;
				}
			}
		});
		dialog3.show();

	}


	/**
	 * Uses the pwd field read in onCreate; no reply is waited for.
	 */
	private void setPreSetMessage(int preset) {
		NativeCaller.TransferMessage(did,
				"set_sensor_preset.cgi?" + "sensorid=" + sensorid + "&presetid="
						+ preset + "&loginuse=admin" + "&loginpas=" + pwd, 1);
		LogTools.LogWe("setPreSetMessage " + did);
	}

}
