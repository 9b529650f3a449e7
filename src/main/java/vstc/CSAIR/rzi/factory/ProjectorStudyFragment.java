/*
 * Lets the user teach a projector remote its keys. Each key press starts an infrared learning
 * session on the device given by did and pwd, and the learned code is written into that key's slot
 * of a key library string. getRootView loads the library from storage under name and decrypts it
 * with did + "::" + pwd, falling back to a blank library if that yields nothing. onClick records
 * the key's slot in currentMode and opens a prompt dialog, and StudyCallback later stores the
 * captured code in that slot. When the activity signals close, actionClick saves the library with
 * the same key and unregisters the study listener.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.example.syretro.util.Fileservice;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.KeysUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.rzi.DiyStudyActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.MyStringUtils;

import vstc2.nativecaller.Native_CGI;

/**
 * 投影仪控制的界面
 */
public class ProjectorStudyFragment extends DeviceDetailsBaseFragment
		implements View.OnClickListener, BridgeService.StudyInterface,
		DiyStudyActivity.CloseClickCallback {
	private DiyStudyActivity acitivty;
	private ImageView fpcd_iv_power, fpcd_iv_voice, fpcd_iv_computer;
	private ImageView fpcd_iv_video, fpcd_iv_av_tv;

	private ImageView fpcd_iv_up, fpcd_iv_down;
	private ImageView fpcd_iv_left, fpcd_iv_right, fpcd_iv_ok;
	private ImageView fpcd_iv_focusing_add, fpcd_iv_focusing_reduce;
	private ImageView fpcd_iv_menu, fpcd_iv_auto, fpcd_iv_bright, fpcd_iv_exit;
	private ImageView fpcd_iv_voice_add, fpcd_iv_voice_reduce;

	public ProjectorStudyFragment() {
	}

	/**
	 * Besides storing the remote's identity, this stores it as arguments so onCreate can read it
	 * back. It also registers this page both for learning results from BridgeService and for the
	 * activity's close event.
	 */
	public ProjectorStudyFragment(String name, String did, String pwd,
			DiyStudyActivity acitivty) {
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

	private View view;
	/**
	 * Slot index of the last key pressed. StudyCallback writes the learned code into this slot, so
	 * it must not change while a learning dialog is open.
	 */
	private int currentMode = 0;
	/**
	 * lib is the key library in the plain text form that AirControlCmd.tvUpdateLibCmd edits and
	 * that is encrypted on save.
	 */
	private String name, did, pwd, lib;

	@Override
	public void initData() {

	}

	@Override
	public View getRootView(LayoutInflater inflater) {
		view = inflater.inflate(vstc.CSAIR.client.R.layout.fragment_projector_control_details,
				null);
		// The stored library is decrypted with the same did + "::" + pwd key that the save in
		// saveHandler uses, so changing either side breaks reading saved keys. A decryption
		// failure is only printed and leaves lib null.
		String inputstream = Fileservice.getInputstream(name);
		try {
			lib = KeysUtil.desDecrypt(inputstream, did + "::" + pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (lib == null) {
			StringBuffer sbf = new StringBuffer(658);
			// The loop runs for i = 1 to 99, so a missing or unreadable library becomes 99 "-1;"
			// entries, one per key slot.
			for (int i = 1; i < 100; i++) {
				sbf.append("-1;");
			}
			lib = sbf.toString();
		}
		return view;
	}

	@Override
	public void initView() {

		fpcd_iv_power = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_power);
		fpcd_iv_voice = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_voice);
		fpcd_iv_computer = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_computer);
		fpcd_iv_video = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_video);
		fpcd_iv_av_tv = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_av_tv);
		fpcd_iv_voice_add = (ImageView) view
				.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_voice_add);
		fpcd_iv_voice_reduce = (ImageView) view
				.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_voice_reduce);

		fpcd_iv_up = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_up);
		fpcd_iv_down = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_down);
		fpcd_iv_left = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_left);
		fpcd_iv_right = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_right);
		fpcd_iv_ok = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_ok);
		fpcd_iv_focusing_add = (ImageView) view
				.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_focusing_add);
		fpcd_iv_focusing_reduce = (ImageView) view
				.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_focusing_reduce);

		fpcd_iv_menu = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_menu);
		fpcd_iv_auto = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_auto);
		fpcd_iv_bright = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_bright);
		fpcd_iv_exit = (ImageView) view.findViewById(vstc.CSAIR.client.R.id.fpcd_iv_exit);

	}

	@Override
	public void initListener() {
		fpcd_iv_power.setOnClickListener(this);
		fpcd_iv_voice.setOnClickListener(this);
		fpcd_iv_computer.setOnClickListener(this);
		fpcd_iv_video.setOnClickListener(this);
		fpcd_iv_av_tv.setOnClickListener(this);
		fpcd_iv_voice_add.setOnClickListener(this);
		fpcd_iv_voice_reduce.setOnClickListener(this);

		fpcd_iv_up.setOnClickListener(this);
		fpcd_iv_down.setOnClickListener(this);
		fpcd_iv_left.setOnClickListener(this);
		fpcd_iv_right.setOnClickListener(this);
		fpcd_iv_ok.setOnClickListener(this);
		fpcd_iv_focusing_add.setOnClickListener(this);
		fpcd_iv_focusing_reduce.setOnClickListener(this);

		fpcd_iv_menu.setOnClickListener(this);
		fpcd_iv_auto.setOnClickListener(this);
		fpcd_iv_bright.setOnClickListener(this);
		fpcd_iv_exit.setOnClickListener(this);

	}

	/**
	 * Each button maps to a fixed slot. For example, up gives currentMode 11, and the prompt then
	 * looks up the key label with "12", because the label lookup counts from 1. A click on an
	 * unlisted view keeps the previous currentMode.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case vstc.CSAIR.client.R.id.fpcd_iv_power:
			currentMode = 0;
			sendRZI(0);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_computer:
			currentMode = 2;
			sendRZI(2);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_video:
			currentMode = 3;
			sendRZI(3);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_av_tv:
			currentMode = 4;
			sendRZI(4);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_voice:
			currentMode = 18;
			sendRZI(18);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_up:
			currentMode = 11;
			sendRZI(11);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_down:
			currentMode = 14;
			sendRZI(14);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_left:
			currentMode = 12;
			sendRZI(12);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_right:
			currentMode = 13;
			sendRZI(13);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_ok:
			currentMode = 10;
			sendRZI(10);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_focusing_add:
			currentMode = 5;
			sendRZI(5);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_focusing_reduce:
			currentMode = 6;
			sendRZI(6);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_voice_add:
			currentMode = 16;
			sendRZI(16);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_voice_reduce:
			currentMode = 17;
			sendRZI(17);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_menu:
			currentMode = 9;
			sendRZI(9);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_bright:
			currentMode = 21;
			sendRZI(21);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_auto:
			currentMode = 19;
			sendRZI(19);
			break;
		case vstc.CSAIR.client.R.id.fpcd_iv_exit:
			currentMode = 15;
			sendRZI(15);
			break;
		}

		// The name is resolved from the slot and shown to the user even if sendRZI sends nothing.
		showStudy(MyStringUtils.projectNumchangeKey(acitivty.getBaseContext(),
				String.valueOf(currentMode + 1)));
	}

	public void sendRZI(int key) {

	}

	private AlertDialog dialog;

	/**
	 * 学习显示的界面
	 */
	private void showStudy(String str) {
		// Each call builds a new dialog and overwrites the dialog field, which StudyCallback
		// checks before dismissing.
		View dialog_view = LayoutInflater.from(getActivity()).inflate(
				vstc.CSAIR.client.R.layout.activity_rzi_i_study_tip, null);
		dialog_view.findFocus();
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		// The custom view is set on the window after show(), so it replaces the AlertDialog's own
		// layout rather than being overridden by it.
		Window window = dialog.getWindow();
		window.setContentView(dialog_view);
		// Registration is redone here because actionClick clears it on close. studyCgi then puts
		// the device into learning mode for this did.
		BridgeService.setStudyInterface(this);
		Native_CGI.studyCgi(did, pwd);

		ImageView cencle = (ImageView) dialog_view
				.findViewById(vstc.CSAIR.client.R.id.cencle_bind_bulb);
		// Cancelling tells the device to leave learning mode before closing, so it does not keep
		// waiting for a code.
		cencle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Native_CGI.outStudyCgi(did, pwd);
				dialog.dismiss();
			}
		});

		// The back key is consumed. The dialog therefore closes only through the cancel button or
		// a learning result.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					return true;
				}

				return false;
			}
		});
		TextView bulb_id = (TextView) dialog_view.findViewById(vstc.CSAIR.client.R.id.bulb_id);
		// An empty key name gives a generic prompt. Otherwise the HTML prompt shows the key name
		// in red between two blue instruction strings.
		if (str.equals("")) {
			bulb_id.setText(getString(R.string.diy_study_todo));
		} else {
			String studystr = "<font color='#0099FF'>"
					+ getString(R.string.rzi_mutil_study_todo) + "</font> ";
			String fonstr = "<font color='red'>" + str + "</font> ";
			studystr = studystr + fonstr;
			String str3 = "<font color='#0099FF'>"
					+ getString(R.string.rzi_mutil_avoidlight) + "</font>";
			studystr = studystr + str3;
			bulb_id.setText(Html.fromHtml(studystr));

		}

	}

	/**
	 * Results for other devices are ignored by comparing did. cmdsource must be JSON with a "cmd"
	 * field. If parsing fails, o stays null and nothing changes.
	 */
	@Override
	public void StudyCallback(String did, String type, String result,
			String err, String cmdsource) {
		if (this.did.equals(did)) {
			JSONObject o = null;
			try {
				o = new JSONObject(cmdsource);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (o != null) {
				String cmd = o.optString("cmd");
				String jsonNewLib = InfraProtocol.unpackInfraStudyData(cmd);
				// The unpacked code replaces the entry at currentMode. This happens even when no
				// dialog is showing, so a late result still lands in the last pressed key's slot.
				lib = AirControlCmd.tvUpdateLibCmd(lib, currentMode,
						jsonNewLib);
				// The success toast is posted only when an open dialog is closed here.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					saveHandler.sendEmptyMessage(1);
				}
			}

		}
	}

	/**
	 * Called by DiyStudyActivity on close. Saving goes through saveHandler, so it runs on the
	 * handler's thread after any queued messages.
	 */
	@Override
	public void actionClick() {
		saveHandler.sendEmptyMessage(0);
	}

	/**
	 * This is a Handler built with no looper argument, so it runs on the looper of the thread that
	 * created the fragment. What 0 saves the library and ends listening, and what 1 shows the
	 * learning-finished toast.
	 */
	private Handler saveHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// The library is encrypted with the same key used to read it in getRootView
					// and written back under name. Any failure is only printed, so the keys
					// learned this session are then lost.
					Fileservice.saveContentTosdCard(name,
							KeysUtil.desEncrypt(lib, did + "::" + pwd));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clearing the listener stops later learning results from reaching this page after
				// close.
				BridgeService.setStudyInterface(null);
				break;
			case 1:
				Toast.makeText(mContext,
						getString(R.string.diy_study_end), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};
}
