/*
 * Runs a page for teaching a device a TV remote's infrared keys. A TV pad and a number pad share
 * one container. Each key press stores that key's index in currentMode and opens a dialog that
 * puts the device into learning mode through Native_CGI. When BridgeService reports a learned code
 * for this device, StudyCallback writes it into the semicolon-separated library lib at that index.
 * The library is decrypted from a file named after the remote when the view is built, and
 * encrypted back to that file when the activity's close callback fires.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class TvStudyFragment extends DeviceDetailsBaseFragment implements
		View.OnClickListener, DiyStudyActivity.OnItemDeleteClickCallback,
		BridgeService.StudyInterface, DiyStudyActivity.CloseClickCallback {

	private View view;
	private View viewNumber;

	private Button btn0;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;
	private Button btn9;
	private ImageButton btnOkTv;
	private Button btnOk;
	private Button btn_;
	private ImageButton menuUp;
	private ImageButton menuDown;
	private ImageButton menuLeft;
	private ImageButton menuRight;
	private ImageButton volAdd;
	private ImageButton volMinus;
	private ImageButton chAdd;
	private ImageButton chMinus;
	private Button btn123;
	private Button btnMenu;
	private Button btnAVTV;
	private Button btnBack;
	private Button btnPower;
	private Button btnMute;

	private RelativeLayout layoutTv;
	private RelativeLayout layoutNumber;
	private RelativeLayout layoutView;

	/**
	 * Static, so one flag is shared by every instance; set when btn123 shows the number pad and
	 * cleared by OnItemClick when it swaps back.
	 */
	private static boolean isNumber;

	/**
	 * Index of the key pressed last; StudyCallback stores the learned code at this index, so a key
	 * must be pressed before the device reports a result.
	 */
	private int currentMode = 0;
	private String name;
	private String did;
	private String pwd;

	/**
	 * Semicolon-separated key library with one entry per key; it stays in memory and reaches the
	 * file only through saveHandler case 0.
	 */
	private String lib;

	/**
	 * Hosting activity; it supplies the context for key labels and receives the item-click
	 * registration.
	 */
	private DiyStudyActivity acitivty;

	public TvStudyFragment() {
	}

	public TvStudyFragment(String name, String did, String pwd,
			DiyStudyActivity acitivty) {

		this.name = name;
		this.did = did;
		this.pwd = pwd;
		this.acitivty = acitivty;
		// The same values go into the arguments so onCreate can restore them after the system
		// recreates the fragment.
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

	@Override
	public View getRootView(LayoutInflater inflater) {

		// Both layouts are inflated but only the TV layout is returned; layoutNumber from the
		// number layout is swapped into layoutView on demand.
		view = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_tv_control_details, null);
		viewNumber = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_num_control_details,
				null);
		layoutView = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.layout_view);
		layoutTv = (RelativeLayout) view.findViewById(vstc.CSAIR.client.R.id.layout_tv);
		layoutNumber = (RelativeLayout) viewNumber
				.findViewById(vstc.CSAIR.client.R.id.layout_number);

		init();

		// The file is decrypted with the key did + "::" + pwd, the same key saveHandler encrypts
		// with; any failure leaves lib null, so the default below is used.
		String content = Fileservice.getInputstream(name);
		try {
			lib = KeysUtil.desDecrypt(content, did + "::" + pwd);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (lib == null) {
			// no stored library: every key starts unlearned ("-1")
			StringBuffer sb = new StringBuffer(26 * 25 + 8);
			// i runs from 1 to 25, so the default holds 25 entries, "-1;-1;...;-1;".
			for (int i = 1; i < 26; i++) {
				sb.append("-1;");
			}
			lib = sb.toString();
		}

		// Registers this fragment so the activity calls OnItemClick, which closes the number pad
		// when it is showing.
		acitivty.setOnItemClickCallback(this);

		return view;
	}

	/**
	 * Number-pad buttons are looked up in viewNumber and all others in view; a lookup in the wrong
	 * root returns null and fails at setOnClickListener.
	 */
	private void init() {

		btn0 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn0);
		btn1 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn1);
		btn2 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn2);
		btn3 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn3);
		btn4 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn4);
		btn5 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn5);
		btn6 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn6);
		btn7 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn7);
		btn8 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn8);
		btn9 = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn9);
		btnOk = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btnok);
		btnOkTv = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_ok);
		btn_ = (Button) viewNumber.findViewById(vstc.CSAIR.client.R.id.btn_);
		menuUp = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_shang);
		menuDown = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_xia);
		menuLeft = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_zuo);
		menuRight = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.stb_you);
		volAdd = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.vol_add);
		volMinus = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.vol_minus);
		chAdd = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.ch_add);
		chMinus = (ImageButton) view.findViewById(vstc.CSAIR.client.R.id.ch_minus);
		btn123 = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn123);
		btnMenu = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_menu);
		btnAVTV = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_actv);
		btnBack = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_back);
		btnPower = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_power);
		btnMute = (Button) view.findViewById(vstc.CSAIR.client.R.id.btn_mute);

		btn123.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnAVTV.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnPower.setOnClickListener(this);
		btnMute.setOnClickListener(this);
		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btn_.setOnClickListener(this);
		menuUp.setOnClickListener(this);
		menuDown.setOnClickListener(this);
		menuLeft.setOnClickListener(this);
		menuRight.setOnClickListener(this);
		volAdd.setOnClickListener(this);
		volMinus.setOnClickListener(this);
		chAdd.setOnClickListener(this);
		chMinus.setOnClickListener(this);
		btnOkTv.setOnClickListener(this);
	}

	public void sendRZI(int currentMode) {
	}

	@Override
	public void onClick(View v) {

		// set when the click only switches between the TV and number pads
		boolean switchedLayout = false;

		// Each key case stores a fixed index in currentMode, for example 5 for power and 7 for
		// digit 1; changing a number changes which library slot the learned code lands in.
		switch (v.getId()) {

		case vstc.CSAIR.client.R.id.vol_add:

			currentMode = 4;
			sendRZI(4);
			break;
		case vstc.CSAIR.client.R.id.vol_minus:

			currentMode = 0;
			sendRZI(0);
			break;
		case vstc.CSAIR.client.R.id.stb_shang:

			currentMode = 21;
			sendRZI(21);
			break;
		case vstc.CSAIR.client.R.id.stb_xia:

			currentMode = 24;
			sendRZI(24);
			break;
		case vstc.CSAIR.client.R.id.stb_zuo:
			currentMode = 22;
			sendRZI(22);
			break;
		case vstc.CSAIR.client.R.id.stb_you:
			currentMode = 23;
			sendRZI(23);
			break;
		case vstc.CSAIR.client.R.id.ch_add:

			currentMode = 1;
			sendRZI(1);
			break;
		case vstc.CSAIR.client.R.id.ch_minus:

			currentMode = 3;
			sendRZI(3);
			break;
		case vstc.CSAIR.client.R.id.btn123:

			// Swaps the number pad in; isNumber lets OnItemClick swap the TV pad back later.
			layoutView.removeAllViews();
			layoutView.addView(layoutNumber);
			isNumber = true;
			LogTools.e("info", "R.id.btn123=" + isNumber);
			switchedLayout = true;
			break;
		case vstc.CSAIR.client.R.id.btnok:

			layoutView.removeAllViews();
			layoutView.addView(layoutTv);
			switchedLayout = true;
			break;
		case vstc.CSAIR.client.R.id.stb_ok:

			currentMode = 20;
			sendRZI(20);
			break;
		case vstc.CSAIR.client.R.id.btn_menu:
			currentMode = 2;
			sendRZI(2);
			break;
		case vstc.CSAIR.client.R.id.btn_actv:
			currentMode = 18;
			sendRZI(18);
			break;
		case vstc.CSAIR.client.R.id.btn_back:
			currentMode = 19;
			sendRZI(19);
			break;
		case vstc.CSAIR.client.R.id.btn_power:
			currentMode = 5;
			sendRZI(5);
			break;
		case vstc.CSAIR.client.R.id.btn_mute:
			currentMode = 6;
			sendRZI(6);
			break;
		case vstc.CSAIR.client.R.id.btn0:
			currentMode = 17;
			sendRZI(17);
			break;
		case vstc.CSAIR.client.R.id.btn1:

			currentMode = 7;
			sendRZI(7);
			break;
		case vstc.CSAIR.client.R.id.btn2:

			currentMode = 8;
			sendRZI(8);
			break;
		case vstc.CSAIR.client.R.id.btn3:

			currentMode = 9;
			sendRZI(9);
			break;
		case vstc.CSAIR.client.R.id.btn4:

			currentMode = 10;
			sendRZI(10);
			break;
		case vstc.CSAIR.client.R.id.btn5:

			currentMode = 11;
			sendRZI(11);
			break;
		case vstc.CSAIR.client.R.id.btn6:

			currentMode = 12;
			sendRZI(12);
			break;
		case vstc.CSAIR.client.R.id.btn7:

			currentMode = 13;
			sendRZI(13);
			break;
		case vstc.CSAIR.client.R.id.btn8:

			currentMode = 14;
			sendRZI(14);
			break;
		case vstc.CSAIR.client.R.id.btn9:

			currentMode = 15;
			sendRZI(15);
			break;
		case vstc.CSAIR.client.R.id.btn_:

			currentMode = 16;
			sendRZI(16);
			break;

		// An unknown view leaves currentMode unchanged, so the dialog below starts learning again
		// for the previous key.
		default:
			break;
		}

		if (!switchedLayout) {
			// The label lookup uses currentMode + 1; power sets 5 and asks for the name of key
			// "6". An empty label makes showStudy show a generic prompt.
			showStudy(MyStringUtils.tvNumchangeKey(acitivty.getBaseContext(),
					String.valueOf(currentMode + 1)));
		}

	}

	@Override
	public boolean OnItemClick() {

		LogTools.e("info", "OnItemClick" + isNumber);
		if (isNumber) {
			mHandler.sendEmptyMessage(1);
			isNumber = false;
			return true;
		}
		return false;
	}

	/**
	 * Built with the fragment, so the swap runs on that thread's looper; every message restores
	 * the TV pad, whatever its what value.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			layoutView.removeAllViews();
			layoutView.addView(layoutTv);
		};
	};

	/**
	 * The open learning dialog; StudyCallback checks it to decide whether to dismiss it and show
	 * the finished toast.
	 */
	AlertDialog dialog;

	private void showStudy(String key) {

		View ad = LayoutInflater.from(getActivity()).inflate(
				vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
		ad.findFocus();
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.getWindow().setContentView(ad);
		// Registered again on every key press because the save in saveHandler sets the study
		// interface to null.
		BridgeService.setStudyInterface(this);
		Native_CGI.studyCgi(did, pwd);

		ImageView btncancel = (ImageView) ad
				.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb);

		btncancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel takes the device out of learning mode before closing, and it is the only
				// way out because Back is swallowed below.
				Native_CGI.outStudyCgi(did, pwd);
				dialog.dismiss();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Consuming Back keeps the dialog from closing without outStudyCgi being sent.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					return true;
				}
				return false;
			}
		});
		TextView tv = (TextView) ad.findViewById(vstc.CSAIR.client.R.id.bulb_id);

		String keyName = key;
		// An empty label shows the generic prompt; otherwise the key name appears in red between
		// two blue instruction strings.
		if (keyName.equals("")) {
			tv.setText(getString(R.string.diy_study_todo));
		} else {

			String showName = "<font color='#0099FF'>"
					+ getString(R.string.rzi_mutil_study_todo) + "</font> ";
			showName += "<font color='red'>" + keyName + "</font> ";
			showName += "<font color='#0099FF'>"
					+ getString(R.string.rzi_mutil_avoidlight) + "</font>";

			tv.setText(Html.fromHtml(showName));
		}

	}

	@Override
	public void StudyCallback(String did, String infrared, String methodName,
			String status, String msg) {

		LogTools.e("ari json" + msg);
		// Only results for this remote's device are used; others pass through untouched.
		if (this.did.equals(did)) {

			JSONObject json = null;
			try {
				// A message that is not JSON leaves json null, and the result is dropped.
				json = new JSONObject(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {

				String cmd = json.optString("cmd");
				LogTools.e("before tv lib" + lib);
				// The code goes into the slot named by currentMode even when the dialog was
				// already cancelled; it reaches the file only when actionClick saves.
				lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode,
						InfraProtocol.unpackInfraStudyData(cmd));
				LogTools.e("afer tv  lib" + lib);
				// The toast appears only if the dialog was still open, and it goes through
				// saveHandler so it runs on the fragment's looper thread.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					saveHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	public void actionClick() {
		saveHandler.sendEmptyMessage(0);
	}

	private Handler saveHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			// what 0 saves the library and detaches from the bridge; what 1 shows the
			// learning-finished toast.
			switch (msg.what) {
			case 0:
				LogTools.e("name" + name);
				LogTools.e("content" + lib);
				try {
					// Encrypts with the same did + "::" + pwd key that getRootView decrypts with,
					// so both sides must change together.
					Fileservice.saveContentTosdCard(name,
							KeysUtil.desEncrypt(lib, did + "::" + pwd));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unregisters so that later bridge results no longer reach this fragment until
				// showStudy registers it again.
				BridgeService.setStudyInterface(null);
				break;
			case 1:
				Toast.makeText(getActivity(),
						getResources().getString(R.string.diy_study_end),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};

	};

}
