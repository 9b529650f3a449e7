/*
 * Curtain control screen. Each of its three buttons first moves a local animation and then sends
 * the matching open, close or stop packet through the inherited send methods. The settings icon
 * opens a detail screen for this curtain, built from the mac, type and name in the intent. A
 * RESULT_OK reply from that screen closes this one too.
 */
package vstc.CSAIR.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import elle.home.database.OneDev;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.client.R;
import vstc.CSAIR.controller.CurtaionAnimControl;
import vstc2.net.okhttp.FinalConstants;

public class CurtainSelectActivity extends CurtainControlActivity {
	private byte type;
	private long mac;
	private ImageView imgAni;
	private ImageView btnPause;
	private ImageView btnOpen;
	private ImageView btnClose;
	private ImageView setting_iv;
	private String devname;
	private CurtaionAnimControl cAnimControl;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate binds the service and loads the device, so the inherited send methods
		// become usable once that binding connects.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curtain);
		BaseApplication.getInstance().addActivity(CurtainSelectActivity.this);
		mContext=CurtainSelectActivity.this;
		Intent rcv = getIntent();
		// This is the long form of the mac. The parent keeps its own eight-byte copy for building
		// packets.
		mac = rcv.getLongExtra("mac", 0);
		type = rcv.getByteExtra("type", (byte) 0x00);
		devname = rcv.getStringExtra("devname");
		imgAni = (ImageView) findViewById(R.id.image_animation);
		btnPause = (ImageView) findViewById(R.id.curtain_pause);
		btnOpen = (ImageView) findViewById(R.id.curtain_open);
		btnClose = (ImageView) findViewById(R.id.curtain_close);
		setting_iv = (ImageView) findViewById(R.id.setting_iv);
		setting_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WifiSingleGoodsDetailActivity.class);
				// Only mac, type and devname are set on the OneDev handed to the detail screen.
				OneDev devse=new OneDev();
				devse.mac=mac;
				devse.type=type;
				devse.devname=devname;
				intent.putExtra("dev", devse);
				// If the detail screen returns RESULT_OK (the curtain was deleted), this screen closes as
				// well (see onActivityResult).
				startActivityForResult(intent, FinalConstants.DELETE_SMART_CURTAIN);
			}
		});
		View leftView = findViewById(com.common.R.id.home);
		leftView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		cAnimControl = new CurtaionAnimControl(imgAni);
		btnPause.setOnClickListener(new onClick());
		btnOpen.setOnClickListener(new onClick());
		btnClose.setOnClickListener(new onClick());
	}

	class onClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The animation changes before the packet is sent, so the picture moves whether or not
			// the device answers.
			switch (v.getId()) {
			case R.id.curtain_pause:
				cAnimControl.pauseAnim();
				sendCurtainStop();
				break;
			case R.id.curtain_open:
				cAnimControl.openCurtainReset();
				sendCurtainOn();
				break;
			case R.id.curtain_close:
				cAnimControl.closeCurtainReset();
				sendCurtainOff();
				break;
			default:
				break;
			}

		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case FinalConstants.DELETE_SMART_CURTAIN:
			// Any other result code leaves this screen open.
			if (Activity.RESULT_OK==resultCode) {
				finish();
			}
			break;
		default:
			break;
		}
	}
}
