/*
 * Lets the user teach a four-button fan remote (switch, wind speed, shake, blast capacity) one key
 * at a time, keeping the learned codes in the table string lib. getRootView wires the buttons,
 * then loads lib by decrypting the file stored under name with did::pwd, or builds a blank table.
 * A tap sets currentMode and opens a dialog that names the key, blocks the back key and starts
 * learning through Native_CGI. StudyCallback writes the code for this camera into lib at
 * currentMode, and the table is encrypted and saved only when DiyStudyActivity calls actionClick.
 */
package vstc.CSAIR.rzi.factory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.example.syretro.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.rzi.DiyStudyActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;

import vstc2.nativecaller.Native_CGI;

public class FanStudyFragment extends DeviceDetailsBaseFragment implements View.OnClickListener, BridgeService.StudyInterface, DiyStudyActivity.CloseClickCallback {


	private View view;
	private String name;
	private String did;
	private String pwd;
	private String lib;
	AlertDialog dialog;
	private DiyStudyActivity acitivty;
	private ImageButton btn_fan_switch;
	private ImageButton btn_fan_shake;
	private ImageButton btn_fan_blast_capacity;
	private ImageButton btn_fan_wind_speed;
	/**
	 * Lets the system rebuild the page; onCreate then restores the fields from the arguments.
	 */
	public FanStudyFragment() {
	}

	/**
	 * Stores the values as arguments too, so a rebuilt instance gets the same remote, and
	 * registers for learn results and the activity's close action at once.
	 */
	public FanStudyFragment(String name, String did, String pwd, DiyStudyActivity acitivty) {

		this.name = name;
		this.did = did;
		this.pwd = pwd;
		this.acitivty = acitivty;
		setArguments(remoteArgs(name, did, pwd));
		BridgeService.setStudyInterface(this);
		DiyStudyActivity.setCloseCallback(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page that the system rebuilds (rotation, process restore) gets its remote back
		// from its arguments and its screen from the activity, and saves its keys on close.
		name = getArguments().getString("name");
		did = getArguments().getString("did");
		pwd = getArguments().getString("pwd");
		acitivty = (DiyStudyActivity) getActivity();
		DiyStudyActivity.setCloseCallback(this);
	}

	private int currentMode = 0;

	@Override
	public View getRootView(LayoutInflater inflater) {
		view = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_fan_control_details, null);
		// Finds and wires the buttons here rather than in initView or initListener, so they are
		// ready as soon as the view is inflated.
		init();
		String lib_content = Fileservice.getInputstream(name);
		try {
			// Same did::pwd key as the save in fanHandler; on an exception lib keeps its previous
			// value.
			lib = KeysUtil.desDecrypt(lib_content, did + "::" + pwd);
			LogTools.e("lib"+lib);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The loop runs for i = 1 to 29, giving 29 entries of "-1;", more than the four slots
		// onClick uses (0 to 3).
		if (lib == null) {
			StringBuffer buffer = new StringBuffer(658);
			for (int i = 1; i < 30; i++) {
				buffer.append(-1 + ";");
			}
			lib = buffer.toString();
		}
		LogTools.e("Fanlib"+lib);
		return view;
	}

	public void init() {
		btn_fan_switch = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.btn_fan_switch);
		btn_fan_shake = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.btn_fan_shake);
		btn_fan_blast_capacity = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.btn_fan_blast_capacity);
		btn_fan_wind_speed = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.btn_fan_wind_speed);
		btn_fan_switch.setOnClickListener(this);
		btn_fan_shake.setOnClickListener(this);
		btn_fan_blast_capacity.setOnClickListener(this);
		btn_fan_wind_speed.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Slots: switch 0, wind speed 1, shake 2, blast capacity 3; an id not listed keeps the
		// previous slot.
		switch (v.getId()) {
			case vstc.CSAIR.client.R.id.btn_fan_blast_capacity:
				currentMode = 3;
				break;
			case vstc.CSAIR.client.R.id.btn_fan_shake:
				currentMode = 2;
				break;
			case vstc.CSAIR.client.R.id.btn_fan_switch:
				currentMode = 0;
				break;
			case vstc.CSAIR.client.R.id.btn_fan_wind_speed:
				currentMode = 1;
				break;
		}
		// The label lookup takes the slot plus one: shake gives slot 2 and looks up "3".
		showStudy(MyStringUtils.fanNumchangeKey(acitivty.getBaseContext(), String.valueOf(currentMode + 1)));
	}



	private void showStudy(String key) {
		View studyView = LayoutInflater.from(getActivity()).inflate(vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
		studyView.findFocus();
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.getWindow().setContentView(studyView);
		// Registers again because saving in fanHandler sets the study listener to null.
		BridgeService.setStudyInterface(this);
		Native_CGI.studyCgi(did, pwd);

		ImageView back = (ImageView) studyView.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Native_CGI.outStudyCgi(did, pwd);
				dialog.dismiss();
			}
		});

		//屏蔽返回键
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key so it cannot dismiss the dialog; other keys
				// get default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK)
					return true;
				else
					return false; //默认返回 false
			}
		});
		TextView studyTipTV = (TextView) studyView.findViewById(vstc.CSAIR.client.R.id.bulb_id);

		// An empty label shows the generic tip; otherwise the key name appears in red between two
		// blue prompt strings, built as HTML for Html.fromHtml.
		if (key.equals("")) {
			studyTipTV.setText(getString(R.string.diy_study_todo));
		} else {
			String id = "<font color='#0099FF'>" + getString(R.string.rzi_mutil_study_todo) + "</font> ";
			String keys = "<font color='red'>" + key + "</font> ";
			String gz = "<font color='#0099FF'>" + getString(R.string.rzi_mutil_avoidlight) + "</font>";
			studyTipTV.setText(Html.fromHtml(id + keys + gz));
		}
	}


	/**
	 * Message 0 saves lib under name and clears the study listener; message 1 shows the
	 * learning-finished toast.
	 */
	private Handler fanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					LogTools.e("name" + name);
					LogTools.e("content" + lib);
					try {
						String KEY = did + "::" + pwd;
						Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(lib, KEY));
					} catch (Exception e) {
						e.printStackTrace();
					}
					BridgeService.setStudyInterface(null);
					break;
				case 1:
					Toast.makeText(getActivity(), getResources().getString(R.string.diy_study_end), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	public void actionClick() {
		// Called by DiyStudyActivity on close; posting runs the save on the thread that created
		// the fragment.
		fanHandler.sendEmptyMessage(0);
	}

	@Override
	public void StudyCallback(String did, String type, String strVersion_id, String status, String result) {
		// Results for other cameras are ignored; a body that is not valid JSON is printed and
		// skipped.
		if (this.did.equals(did)) {
			JSONObject json = null;
			String cmd = null;
			try {
				json = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {
				cmd = json.optString("cmd");

				String unpack_content = InfraProtocol.unpackInfraStudyData(cmd);
				LogTools.e("before tv lib" + lib);
				lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode, unpack_content);
				LogTools.e("afer tv  lib" + lib);
				// lib changes even if the dialog was already closed; only an open dialog is
				// dismissed and followed by the toast.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					fanHandler.sendEmptyMessage(1);
				}
			}
		}
	}
}
