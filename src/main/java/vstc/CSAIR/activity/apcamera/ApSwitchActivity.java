/*
 * Shows the step that switches the camera into AP mode and then routes to the matching Wi-Fi setup
 * screen. initValues reads the intent extras and finishes at once when startTask is 1. For type
 * g96 it may open the next screen immediately, depending on reqPermission. The confirm tap asks
 * for fine location, turns Wi-Fi on when no connection is reported, and picks the next activity by
 * type and then by intentFlag.
 */
package vstc.CSAIR.activity.apcamera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.publicfun.PublicDefine;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.addvideodoor.APCameraConnectActivity;
import vstc.CSAIR.smart.TSelectWiFiActivity;
import vstc.CSAIR.smart.TakePicDoorAddSelectTypeActivity;

/**
 * AP模式切换界面
 */
public class ApSwitchActivity extends GlobalActivity implements View.OnClickListener {

	private final String TAG = "ApSwitchActivity";
	private Context mContext;

	private RelativeLayout aas_back_relative;
	private TextView aas_success_tv;

	private int intentFlag;
	private String jsonUid;
	String type;
	/**
	 * Overwritten in initValues by the extra, whose default is 0, so the 1 set here never takes
	 * effect.
	 */
	private int startTask = 1;
	private String numWifi;
	private boolean isO10 = false;
	private ImageView iv_cion_background;
	private ImageView iv_cion_background_O10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All of these compare constant strings: the first test is always true, so
		// activity_ap_switch is always used and the other branches never run.
		if("VSTC".equalsIgnoreCase("vstc")) {
			setContentView(R.layout.activity_ap_switch);
		}else{
			if("VSTC".equals("GENIUS")) {
				setContentView(R.layout.activity_ap_new_switch);
			}else{
				setContentView(R.layout.activity_ap_switch);
			}
		}
		BaseApplication.getInstance().addActivity(this);
		mContext = this;

		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		aas_back_relative = (RelativeLayout) findViewById(R.id.aas_back_relative);
		aas_success_tv = (TextView) findViewById(R.id.aas_success_tv);

		// Always false, so the two image views stay null; the matching block in initValues is
		// skipped in the same way.
		if("VSTC".equals("GENIUS")) {
			iv_cion_background = (ImageView) findViewById(R.id.iv_cion_background);
			iv_cion_background_O10 = (ImageView) findViewById(R.id.iv_cion_background_O10);
		}
	}

	private void initValues() {
		Intent intent = getIntent();
		isO10 = intent.getBooleanExtra("O10", false);
		intentFlag = intent.getIntExtra("intentFlag", 1);
		jsonUid = intent.getStringExtra("IPCSSIDInfo");
		type = getIntent().getStringExtra("type");
		startTask = getIntent().getIntExtra("startTask", 0);
		numWifi = getIntent().getStringExtra("numWifi");
		// finish() only schedules the close; the rest of this method still runs for this call.
		if (startTask == 1) {
			finish();
		}
		// For type g96 the next screen opens at once when reqPermission returns false, without the
		// confirm tap; this path does not send the CAN_SET_NULL_WIFI_PWD extra that the click path
		// sends.
		if (type != null && type.equals("g96")) {
			boolean aa = reqPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			if (aa == false) {
				if (intentFlag == 1) {
					Intent intent2 = new Intent(mContext, TSelectWiFiActivity.class);
					intent2.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 4);
					intent2.putExtra("numWifi", numWifi);
					startActivity(intent2);
				} else if (intentFlag == 2) {
					Intent intent2 = new Intent(mContext, ApSelectWiFiActivity.class);
					intent2.putExtra("IPCSSIDInfo", jsonUid);
					intent2.putExtra("IPCSSIDFlag", 1);
					startActivity(intent2);
				}
			}
		}
		if("VSTC".equals("GENIUS")) {
			if (isO10) {
				iv_cion_background.setVisibility(View.GONE);
				iv_cion_background_O10.setVisibility(View.VISIBLE);
			} else {
				iv_cion_background.setVisibility(View.VISIBLE);
				iv_cion_background_O10.setVisibility(View.GONE);
			}
		}
	}

	private void initListener() {
		aas_back_relative.setOnClickListener(this);
		aas_success_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aas_back_relative:
				finish();
				break;

			case R.id.aas_success_tv:

			// When reqPermission returns true, the click stops here and no screen opens.
			boolean aa = reqPermission(Manifest.permission.ACCESS_FINE_LOCATION);
			if (aa == true) {
				return;
			}

			// Wi-Fi is switched on only when the check reports no connection, and the next screen
			// starts right after the toggle call.
			if (!PublicDefine.isWiFiConnect(this))
			{
				PublicDefine.toggleWiFi(this, true);
			}

				// Type s18 goes straight to APCameraConnectActivity. Otherwise intentFlag 1 opens
				// TSelectWiFiActivity with door type 4 and CAN_SET_NULL_WIFI_PWD set to false, and
				// intentFlag 2 opens ApSelectWiFiActivity with IPCSSIDFlag 1 so that it parses
				// IPCSSIDInfo; any other value opens nothing.
				if (type != null && type.equals("s18")) {
					Intent intent = new Intent(mContext, APCameraConnectActivity.class);
					intent.putExtra("numWifi", numWifi);
					startActivity(intent);
				} else {
					if (intentFlag == 1) {
						Intent intent = new Intent(mContext, TSelectWiFiActivity.class);
						intent.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 4);
						intent.putExtra("numWifi", numWifi);
						intent.putExtra(TSelectWiFiActivity.CAN_SET_NULL_WIFI_PWD,false);
						startActivity(intent);
					} else if (intentFlag == 2) {
						Intent intent = new Intent(mContext, ApSelectWiFiActivity.class);
						intent.putExtra("IPCSSIDInfo", jsonUid);
						intent.putExtra("IPCSSIDFlag", 1);
						startActivity(intent);
					}
				}
				break;

			default:
				break;
		}
	}
}
