/*
 * Lets the user rename one sensor of a camera. onCreate reads the current name, the list position,
 * four sensor ids and the device id from the launching intent into fields. findview wires the
 * views and prefills the text box, and a live counter shows the text's length. Pressing OK
 * compares the trimmed text with the original name; only when it differs does setSensorName send a
 * set_sensorname.cgi command through NativeCaller and return the position and new name as the
 * result. Both buttons then close the screen.
 */
package vstc.CSAIR.client.camerset;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.data.LocalCameraData;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

public class DeviceEditSensorNameActivity extends GlobalActivity implements View.OnClickListener {
	public LinearLayout back;
	public TextView textsize;
	public EditText et_name;
	public Button btn_ok;
	public String name;
	public int pos;
	public int sensorid;
	public int sensorid1;
	public int sensorid2;
	public int sensorid3;
	public String did;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_edit_sensorname);
		BaseApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		// Missing int extras default to -1, and these values go into the device command unchanged.
		pos = intent.getIntExtra("pos", -1);
		sensorid = intent.getIntExtra("sensorid", -1);
		sensorid1 = intent.getIntExtra("sensorid1", -1);
		sensorid2 = intent.getIntExtra("sensorid2", -1);
		sensorid3 = intent.getIntExtra("sensorid3", -1);
		did = intent.getStringExtra("did");
		findview();
	}

	private void findview() {
		back = (LinearLayout) this.findViewById(R.id.backlayout);
		back.setOnClickListener(this);
		textsize=(TextView) this.findViewById(R.id.text_size);
		et_name = (EditText) this.findViewById(R.id.et_sensor);
		btn_ok = (Button) this.findViewById(R.id.ok);
		btn_ok.setOnClickListener(this);
		et_name.addTextChangedListener(new TextWatcher(){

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
				LogTools.logW("----size:"+et_name.getText().length());
				textsize.setText(et_name.getText().length()+"");
			}});
		
		// The watcher is registered first, so this call triggers afterTextChanged and the counter
		// starts at the prefilled length, e.g. "Door" shows 4.
		et_name.setText(name);
	}

	private void setSensorName(String name_txt){
		String loginpass = LocalCameraData.getCameraPwd(did);
		LogTools.LogWe("获取密码");
		// Each id goes out under a name one lower: sensorid1 as sensorid0, sensorid2 as sensorid1,
		// sensorid3 as sensorid2.
		NativeCaller.TransferMessage(did, "set_sensorname.cgi?&sensorid="+sensorid+"&sensorid0="+sensorid1
				+"&sensorid1="+sensorid2+"&sensorid2="+sensorid3+"&sensorname="+name_txt
				+"&loginuse=admin&loginpas="+loginpass, 1);
	}
	private boolean isChangeName(){
		String new_name = et_name.getText().toString().trim();
		boolean change = false;
		// Only the new text is trimmed, so a prefilled "Door " left untouched counts as a change
		// to "Door", and a null original name always counts as changed.
		if(!new_name.equals(name)){
			change = true;
		}
		return change;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;
		case R.id.ok:
			if(isChangeName()){
				String new_name = et_name.getText().toString().trim();
				setSensorName(new_name);
				Intent data = new Intent();
				data.putExtra("pos", pos);
				data.putExtra("name", new_name);
				setResult(0x1f6, data);
			}
			// When the name is unchanged no result is set, so the caller receives Android's
			// default canceled result with no data.
			finish();
			break;
		}
	}
}
