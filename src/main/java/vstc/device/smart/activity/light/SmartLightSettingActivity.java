/*
 * Off-state screen for a bulb: its switch and centre image both turn the light on, open
 * SmartLightSettingColorSelectActivity and close this screen. Locally the open command goes
 * through sendBulbOpen; remotely (UID set) it goes through changColorCommand. With back == 2 in
 * local mode the panel starts hidden and waits for the base class's polling. An off report or a
 * timeout reveals the panel through mHandler, and a timeout also disables both buttons. An on
 * report opens the light and moves straight to the colour screen. The settings icon opens
 * SmartLightSettingInfoActivity for a result.
 */
package vstc.device.smart.activity.light;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import elle.home.database.OneDev;

import vstc.device.smart.R;
import vstc.device.smart.widgets.ToastUtils;
import vstc.device.smart.utils.okhttp.FinalConstants;

public class SmartLightSettingActivity extends SmartLightBaseControlActivity implements
		View.OnClickListener
{
	/**
	 * These private fields hide the base class's UID and remote fields of the same names; they are
	 * refilled from the same intent extras.
	 */
	private long mac;
	private String UID;
	private byte type;
	private byte ver;
	private String rf_type;
	private String dev_type;
	private String dev_ver;
	private String dev_did;
	private String dev_name;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_activity_light_close);
		super.setColor(0);
		layoutLight = (FrameLayout) findViewById(R.id.layout);

		btnView = (ImageView) findViewById(R.id.btn_switch);
		img = (Button) findViewById(R.id.centerImage);
		Intent intent = getIntent();

		int back = intent.getIntExtra("back", 0);
		UID = intent.getStringExtra("UID");
		mac = intent.getLongExtra("mac", 0);
		type = intent.getByteExtra("type", (byte) 0);
		devname = intent.getStringExtra("devname");
		if (UID != null)
		{
			dev_did = intent.getStringExtra("dev_did");
			dev_name = intent.getStringExtra("dev_name");
			rf_type = intent.getStringExtra("rf_type");
			dev_type = intent.getStringExtra("dev_type");
			dev_ver = intent.getStringExtra("dev_ver");
			layoutLight.setVisibility(View.VISIBLE);
			// The centre image's background must be an AnimationDrawable, or the cast throws; a
			// missing background is skipped.
			animationDrawable = (AnimationDrawable) img.getBackground();
			if (animationDrawable != null)
			{
				animationDrawable.start();
			}
			btnView.setOnClickListener(this);
			img.setOnClickListener(this);
		}
		else
		{
			// back == 2 hides the panel until the first poll result, while the base class shows
			// its loading dialog.
			if (back == 2)
			{
				layoutLight.setVisibility(View.GONE);
			}
			else
			{
				layoutLight.setVisibility(View.VISIBLE);
			}
			animationDrawable = (AnimationDrawable) img.getBackground();
			if (animationDrawable != null)
			{
				animationDrawable.start();
			}
			btnView.setOnClickListener(this);
			img.setOnClickListener(this);

			if (back == 2)
			{

				setOnLightStateCallback(new OnLightStateCallback()
				{

					@Override
					public void OnLightState(boolean state)
					{
						System.out.println("state"+state);
						if (state)
						{
							// lightState lets the on-report path run only once, so later polls
							// that still report on are ignored. finish() does not stop the calls
							// after it, so the open command is still queued and the colour screen
							// still started.
							if(lightState){
								finish();
								sendBulbOpen();
								startActivity();
								lightState=false;
							}
						}
						else
						{
							System.out.println(state);
							// mHandler was created on the main thread, so the panel change runs
							// there.
							Message msg = Message.obtain();
							msg.what = 1;
							mHandler.sendMessage(msg);
							
						}

					}

					@Override
					public void OnTimeOut()
					{
						Message msg = Message.obtain();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}

				});

			}

		}

		alc_setting_iv = (ImageView) findViewById(R.id.alc_setting_iv);
		//设置点击
		alc_setting_iv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SmartLightSettingActivity.this,
					SmartLightSettingInfoActivity.class);
				OneDev dev = new OneDev();
				dev.mac = mac;
				dev.type = type;
				dev.devname = devname;
				// The version is the one the base screen read for this mac; the info screen's
				// delete, rename and reset name the device by mac, type and version.
				dev.ver = SmartLightSettingActivity.this.dev.ver;
				intent.putExtra("dev", dev);
				intent.putExtra("devname", devname);
				// Request code DELETE_SMART_LIGHT is matched in onActivityResult, where RESULT_OK
				// closes this screen as well.
				startActivityForResult(intent, FinalConstants.DELETE_SMART_LIGHT);
			}
		});
	}
	private AnimationDrawable animationDrawable;
	private ImageView alc_setting_iv;
	private FrameLayout layoutLight;
	private ImageView btnView;
	private Button img;
	private String devname;
	private boolean lightState=true;
	private boolean firstShowFlag=true;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0)
	{
		if (UID != null)
		{
			// The clicked view is not checked, so both clickable views send the same open command
			// with fixed field values.
			changColorCommand("0", "open", "0", "0", " 0", "100", "100", "100", " 1");

			startActivity();
			finish();
		}
		else
		{
			sendBulbOpen();

			startActivity();

			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == FinalConstants.DELETE_SMART_LIGHT)
		{
			if (resultCode == RESULT_OK)
			{
				finish();
			}
		}
	}

	private void startActivity()
	{
		Intent intent = new Intent(SmartLightSettingActivity.this,
			SmartLightSettingColorSelectActivity.class);
		// Local mode passes only the device identity; remote mode also forwards the UID and remote
		// fields.
		if (UID == null)
		{
			intent.putExtra("mac", dev.mac);
		}
		else
		{
			intent.putExtra("UID", UID);
			intent.putExtra("dev_did", dev_did);
			intent.putExtra("dev_name", dev_name);
			intent.putExtra("dev_type", dev_type);
			intent.putExtra("dev_ver", dev_ver);
			intent.putExtra("rf_type", rf_type);
		}
		// This mac extra replaces the one put above; both hold the intent's mac.
		intent.putExtra("mac", mac);
		intent.putExtra("type", type);
		intent.putExtra("devname", devname);
		startActivity(intent);
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
			
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					layoutLight.setVisibility(View.VISIBLE);
					break;
					
				case 2:
					// OnTimeOut repeats on each later missed poll, so the toast is shown only the
					// first time while the panel and the disabled buttons are reapplied.
					if(firstShowFlag){
						ToastUtils.showToast(SmartLightSettingActivity.this, R.string.smart_login_time_timeout);
						firstShowFlag=false;
					}
					layoutLight.setVisibility(View.VISIBLE);
					btnView.setEnabled(false);
					img.setEnabled(false);
					break;

				default:
					break;
				}
			};
		};
		
}
