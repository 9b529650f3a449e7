/*
 * Runs camera setup by sound: it plays the phone's current Wi-Fi BSSID, the stored user id and the
 * Wi-Fi password as an encoded audio signal, then for about a minute polls a cloud query and the
 * LAN search results for cameras that respond. Each found camera becomes a map in cameraLists, is
 * probed over HTTP for reachability, password and power model, and is offered in a grid and a bind
 * dialog. Binding first tries a P2P dual-authentication check and, where that cannot decide, an
 * HTTP password check, then registers the camera through CameraUpdateToos. statusConfig moves from
 * SEARCH to SHOW and then BIND or TIMEOUT, and decides which late results may still change the
 * screen. A one-second timer drives the polling and the timeout, and onDestroy undoes the sound,
 * timer, volume, service binding and LAN search started during creation.
 */
package vstc.CSAIR.mk.voicerecog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.SearchViewEye4;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import voice2.encoder.DataEncoder;
import voice2.encoder.VoicePlayer;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.addcamera.OtherAddActivity;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.dialog.ConnetTimeOutMode2Dialog;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationLocalManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationResultDialog;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mk.voicerecog.common.CameraGridView;
import vstc.CSAIR.mk.voicerecog.common.GridCallBack;
import vstc.CSAIR.mk.voicerecog.common.VoiceBindCameraNewDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.ToastUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.SystemUtil;

/**
 * Serves as its own click listener for the back bar and as the timeout listener of the progress
 * dialog; both routes end in goBack(1).
 */
public class VoiceConfigActivity extends GlobalActivity implements View.OnClickListener,CustomProgressDialog.OnTimeOutListener
{
	private RelativeLayout aws_back_relative;
	private SearchViewEye4 aws_search_btn;
	private TextView searchTipsTv;
	private TextView aws_bind_tv;
	private RelativeLayout grid_layout;
	private CameraGridView gridView;
	
	/**
	 * Shared by every per-camera job (checkLine, checkSnapshot, checkStatus, dealAble, checkPwd);
	 * a fixed pool runs at most five at once and queues the rest, so with many cameras the retries
	 * and probes wait their turn.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Found cameras, one map per camera id, keyed by strings such as "cameraid", "camera_type" and
	 * "voice_status". It is read and written from the timer thread, network callbacks, executor
	 * jobs and the UI thread; the copy-on-write list lets loops by index run while other threads
	 * add or remove entries.
	 */
	private List<Map<String, Object>> cameraLists = new CopyOnWriteArrayList<Map<String, Object>>();
	/**
	 * Holds cloud-reported cameras for which LocalCameraData.CheckCameraInfo returned false; it is
	 * only consulted at timeout, where a non-empty list sends the user back with a tip instead of
	 * the timeout dialog.
	 */
	private List<Map<String, Object>> cameraListsLocal = new ArrayList<Map<String, Object>>();

	private VoiceBindCameraNewDialog mVoiceBindCameraDialog;
	private Context mContext;
	private ConnetTimeOutMode2Dialog mConnetTimeOutMode2Dialog;
	private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;
	private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;
	private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
	/**
	 * Reason codes put in arg1 of ERROR messages to rHandler; only ERROR_NUM_OUT changes the
	 * handling by adding a toast, every code then returns to the scan screen.
	 */
	private static final int ERROR_EXCEP = 11;
	private static final int ERROR_NUM_OUT = 12;
	private static final int ERROR_CHECK_DID = 13;
	private static final int ERROR_PWD_NULL = 14;
	private static final int ERROR_MAJOR_ERROR = 15;
	private static final int ERROR_MINOR_ERROR = 16;
	/**
	 * Message codes for rHandler; BACK is also reused as the what code of autoBindHandler
	 * messages.
	 */
	private static final int BACK = 0;
	private static final int ERROR = 1;
	private static final int TIME_OUT = 2;
	/**
	 * Read from the launch intent and only logged and forwarded unchanged to VoiceApActivity when
	 * the user picks the AP route at timeout.
	 */
	private int mLan;
	private String resultString;

	/**
	 * sendMac and currentBssid are computed in getWifi from the connection info and the scan list;
	 * ssidName starts from the intent but getWifi replaces it with the connected SSID.
	 */
	private String sendMac;
	private String ssidName, ssidPwd,currentBssid;
	private String camerauser = "admin";
	private int Type = 65535;
	protected String model = "0";

	private int cameraType = 0;
	/**
	 * BSSID of the connected access point as reported by the connection info; startSound strips
	 * its colons and sends it, so a null here ends in the exception branch of startSound.
	 */
	private String wifiMacString = "";
	/**
	 * Plays the encoded setup data; stopSound halts it when a camera is chosen, at timeout and in
	 * onDestroy.
	 */
	private VoicePlayer player = new VoicePlayer();

	private CustomProgressDialog cProgressDialog;// 进度条

	/**
	 * Flow of the screen: SEARCH while polling, SHOW once a list has been offered, BIND after the
	 * user taps bind, TIMEOUT when the minute passed with nothing found.
	 */
	protected enum STATUS {
		SEARCH, SHOW, BIND, TIMEOUT
	};
	/**
	 * Volatile because the timer thread and network callbacks read it through addAndUpdateCamera
	 * while the UI thread changes it in showCamera and clickBind.
	 */
	private volatile STATUS statusConfig = STATUS.SEARCH;
	
	/**
	 * Stays -1 until the delayed runnable in initValues has raised the media volume; onDestroy
	 * restores the saved level only when it is not -1.
	 */
	private int currentVolume = -1;

	/**
	 * Gates the logs of the cloud query, which would otherwise fire every three seconds.
	 */
	private boolean isDebug = false;

	/**
	 * Created on the UI thread, so its messages run there even when sent from the timer or
	 * executor threads.
	 */
	private Handler rHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Drops messages that arrive after finish() so goBack and the dialogs are not started
			// twice.
			if (isFinishing())
				return;
			switch (msg.what)
			{
				case BACK:
				{
					if (cProgressDialog != null)
					{
						if (cProgressDialog.isShowing())
						{
							cProgressDialog.cancel();
						}
					}
					// The progress dialog is cancelled first so it does not outlive the activity
					// that goBack finishes.
					goBack(1);
				}
				break;
				case ERROR:
				{
					LogTools.debug("voice_camera_config", "rHandler：ERROR msg.arg1=" + msg.arg1);
					// Only the 64-camera limit gets its own toast; every error code still ends in
					// goBack(1).
					if (msg.arg1 == ERROR_NUM_OUT)
					{
						ToastUtils.showToast(mContext, getString(R.string.add_camera_more64));
					}
					if (cProgressDialog != null)
					{
						if (cProgressDialog.isShowing())
						{
							cProgressDialog.cancel();
						}
					}
					goBack(1);
				}
				break;
				case TIME_OUT:
				{
					// Sent once by searchTimerTask after the minute of polling; showCamera decides
					// between offering what was found and the timeout dialog.
					showCamera(SHOW_TYPE.TIMEOUT, null);
				}
				break;
			}
		}
	};

	/**
	 * Loads the native voice library when the class is loaded; catching Throwable keeps an
	 * UnsatisfiedLinkError from stopping the activity, and the failure is only logged.
	 */
	static
	{
		try
		{
			System.loadLibrary("voiceRecog2");
			LogTools.debug("voice_camera_config", "load library success");
		} catch (Throwable ex)
		{
			LogTools.debug("voice_camera_config", "load library failed!!!! ex=" + ex);
		}
	}

	/**
	 * Order matters: initViews builds the timeout dialog, initValues creates
	 * mVoiceBindCameraDialog and starts the search, and initListener must come last because it
	 * sets callbacks on that dialog.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(vstc.CSAIR.client.R.layout.activity_voice_config);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);
		initViews();
		// Paired with msgUnBindService in onDestroy.
		DualauthenticationManager.getInstance().msgBindService(mContext);
		initValues();
		initListener();
	}

	/**
	 * Looks up the views and builds the two dialogs; the search view is started here so the
	 * countdown animates before the first timer tick.
	 */
	private void initViews()
	{
		aws_back_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.aws_back_relative);
		aws_search_btn = (SearchViewEye4) findViewById(vstc.CSAIR.client.R.id.sv_search);
		searchTipsTv = (TextView)findViewById(com.share_mob.sdk.R.id.tip_tv);
		aws_bind_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.aws_bind_tv);
		grid_layout = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.grid_layout);
		gridView = (CameraGridView) findViewById(vstc.CSAIR.client.R.id.grid_view);

		mConnetTimeOutMode2Dialog = new ConnetTimeOutMode2Dialog(mContext);
		mConnetTimeOutMode2Dialog.setConnectText(getResources().getString(R.string.voicerecog_search_ap_connect));
		// The timeout passed is 1000*60*2 = 120000 ms, and this activity is the listener, so
		// onTimeOut sends the user back to the scan screen.
		cProgressDialog = CustomProgressDialog.createDialog(mContext, 1000*60*2, this);

		if (aws_search_btn != null)
		{
			aws_search_btn.setVisibility(View.VISIBLE);
			aws_search_btn.start();
		}
	}

	/**
	 * Wires the bind dialog and the timeout dialog; every back key or cancel route ends in
	 * goBack(1).
	 */
	private void initListener()
	{
		aws_back_relative.setOnClickListener(this);
		mVoiceBindCameraDialog.setVoiceBindCameraCallback(new VoiceBindCameraNewDialog.VoiceBindCameraCallBack()
		{
			@Override
			public void bindCamera(int resultStatus, String name, String cameraId, String pwd,int type)
			{
				// Type 1 is the bind choice and starts clickBind with the id, password and name
				// entered in the dialog; any other type leaves the screen.
				if (type == 1)
				{
					clickBind(cameraId, pwd, name);
				} else
				{
					goBack(1);
				}
			}
		});
		mVoiceBindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					goBack(1);
				}
				// Returning false lets the dialog still run its own key handling after goBack.
				return false;
			}
		});
		mConnetTimeOutMode2Dialog.setOkListenner(new ConnetTimeOutMode2Dialog.ActionListenner()
		{
			@Override
			public void reTry()
			{
				// Retry leaves this flow for OtherAddActivity instead of restarting the sound
				// setup.
				Intent mAddWiFiCamera = new Intent(mContext, OtherAddActivity.class);
				startActivity(mAddWiFiCamera);
				finish();
			}

			@Override
			public void connect()
			{
				// Hands the same Wi-Fi and camera data to VoiceApActivity so the AP route can
				// continue without asking again; CLEAR_TOP removes activities above it in the
				// task.
				Intent intent = new Intent(mContext, VoiceApActivity.class);
				intent.putExtra("voice_lan_type", mLan);
				intent.putExtra("voice_result_string", resultString);
				intent.putExtra("voice_wifi_name", ssidName);
				intent.putExtra("voice_wifi_pwd", ssidPwd);
				intent.putExtra("voice_wifi_mac", wifiMacString);
				intent.putExtra("voice_camera_type", cameraType);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		mConnetTimeOutMode2Dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// The repeat count check reacts to the first key event only, not to held-key
				// repeats.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				{
					mConnetTimeOutMode2Dialog.cancel();
					goBack(1);
				}
				return false;
			}
		});
	}

	/**
	 * Reads the launch extras, resolves the Wi-Fi data, clears earlier results and starts the
	 * timer, the sound and the LAN search.
	 */
	private void initValues()
	{
		Intent intent = getIntent();
		// Overwritten by getWifi a few lines below with the SSID of the current connection.
		ssidName = intent.getStringExtra("voice_wifi_name");
		ssidPwd = intent.getStringExtra("voice_wifi_pwd");
		mLan = intent.getIntExtra("voice_lan_type", 0);
		resultString = intent.getStringExtra("voice_result_string");
		cameraType = getIntent().getIntExtra("voice_camera_type",0);
		mVoiceBindCameraDialog = new VoiceBindCameraNewDialog(mContext, cameraType,0);
		
		LogTools.debug("voice_camera_config", "ssidName=" + ssidName + ", mLan=" + mLan + ", resultString=" + resultString+", cameraType="+cameraType);

		// Also fills wifiMacString, which startSound needs; getWifi may call finish() when no
		// BSSID can be found.
		getWifi();
		
		LogTools.debug("voice_camera_config", "ssidName=" + ssidName + ", currentBssid=" + currentBssid + ", sendMac=" + sendMac + ", wifiMacString=" + wifiMacString);

		if (cameraLists != null)
			cameraLists.clear();
		if (cameraListsLocal != null)
			cameraListsLocal.clear();
		statusConfig = STATUS.SEARCH;
		LogTools.debug("voice_camera_config", "1 search camera ：statusConfig=" + statusConfig);
		// Runs before the sound starts, so a confirm request for the stored user id is issued
		// before the polling query begins.
		deleteKey();
		// The first tick fires one second from now, so the countdown, voice polling and LAN
		// polling start together with the delayed sound.
		startTime();
		// Both runnables run 1000 ms later on the UI thread; the volume is raised just before play
		// so the original level can be saved first.
		rHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				currentVolume = SystemUtil.setStreamVolumeAuto(VoiceConfigActivity.this);
				// Sends the full connected BSSID, not sendMac, together with the stored user id
				// and the Wi-Fi password.
				startSound(MySharedPreferenceUtil.getString(VoiceConfigActivity.this, "userid", ""), wifiMacString, ssidPwd);
			}
		}, 1000);
		rHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				lanStartSearch();
			}
		}, 1000);
	}

	private void test()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cameraid", "VSTG000098AAAAA");
		map.put("voice_camera_pwd", "888888");
		map.put("voice_status", 0);
		map.put("is_voice", false);
		map.put("camera_addr", "");
		map.put("camera_port", 0);
		map.put("camera_type", 0);
		map.put("camera_new", 0);
		map.put("camera_version", "");
		map.put("hasvuid", false);
		map.put("camera_vuid_tempuid","0");
		addCameraLists(null, map, false);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("cameraid", "VSTG000098BBBBB");
		map2.put("voice_camera_pwd", "888888");
		map2.put("voice_status", 0);
		map2.put("is_voice", false);
		map2.put("camera_addr", "");
		map2.put("camera_port", 0);
		map2.put("camera_type", 0);
		map2.put("camera_new", 0);
		map2.put("camera_version", "");
		map2.put("hasvuid", false);
		map2.put("camera_vuid_tempuid","0");
		addCameraLists(null, map2, false);
		
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("cameraid", "VSTG000098CCCCC");
		map3.put("voice_camera_pwd", "888888");
		map3.put("voice_status", 0);
		map3.put("is_voice", false);
		map3.put("camera_addr", "");
		map3.put("camera_port", 0);
		map3.put("camera_type", 0);
		map3.put("camera_new", 0);
		map3.put("camera_version", "");
		map3.put("hasvuid", false);
		map3.put("camera_vuid_tempuid","0");
		addCameraLists(null, map3, false);
	}

	/**
	 * Fires when the progress dialog created in initViews reaches its timeout during binding.
	 */
	@Override
	public void onTimeOut(Dialog dialog)
	{
		goBack(1);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogTools.debug("voice_camera_config", "onDestroy!!!!!!!!!!!!");
		//恢复媒体音量
		if(currentVolume != -1)
		{
			SystemUtil.setCurrentVolume(mContext, currentVolume);
		}
		DualauthenticationManager.getInstance().msgUnBindService(mContext);
		if (mConnetTimeOutMode2Dialog != null)
		{
			if (mConnetTimeOutMode2Dialog.isShowing())
			{
				mConnetTimeOutMode2Dialog.cancel();
			}
		}
		if (mVoiceBindCameraDialog != null)
		{
			if (mVoiceBindCameraDialog.isShowing())
			{
				mVoiceBindCameraDialog.cancelDialog();
			}
		}
		if (aws_search_btn != null)
		{
			aws_search_btn.stop();
		}
		if (cProgressDialog != null && cProgressDialog.isShowing())
		{
			cProgressDialog.dismiss();
		}
		// Tears down in reverse of initValues: sound, server key, timer and LAN search;
		// releaseTime also cancels the Timer thread itself.
		stopSound();
		deleteKey();
		releaseTime();
		lanRealeaseSearch();
	}

	/**
	 * Every exit route passes through here, so the image loader's memory and disk caches are
	 * cleared whenever this screen closes.
	 */
	public void finish()
	{
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		super.finish();
	}

	/**
	 * Returns to ScanAddActivity after the application's backHome call; CLEAR_TOP plus finish()
	 * removes this screen, and startTask is handed to the scan screen.
	 */
	private void goBack(int startTask)
	{
		BaseApplication.getInstance().backHome();
		Intent it = new Intent(mContext,ScanAddActivity.class);
		it.putExtra("startTask", startTask);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case vstc.CSAIR.client.R.id.aws_back_relative:
			{
				goBack(1);
			}
			break;
		}
	}

	/**
	 * The back key leaves through goBack and the event is still passed on to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				goBack(1);
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Number of one-second ticks before the search times out.
	 */
	private final int SEARCHTIMES_SUM = 1*60;
	private int SEARCHTIMES = 0;
	private int currentTime = 0;
	private searchTimerTask mSearchTimerTask;
	/**
	 * One Timer for the activity; releaseTime cancels and nulls it, after which no new task can be
	 * scheduled.
	 */
	private Timer timer = new Timer();
	/**
	 * Runs once a second on the Timer thread. Example: tick 3 runs voiceSearch, tick 5 lanSearch,
	 * tick 15 and tick 60 both, and tick 61 exceeds 60, resets the count and sends TIME_OUT.
	 */
	class searchTimerTask extends TimerTask
	{
		public void run()
		{
			SEARCHTIMES++;
			// Countdown shown on the search view; at tick 61 the value would be -1 and is clamped
			// to 0.
			currentTime = SEARCHTIMES_SUM - SEARCHTIMES;
			if (currentTime < 0)
				currentTime = 0;
			// View updates must happen on the UI thread, so the text change is posted there.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (aws_search_btn != null)
					{
						aws_search_btn.setText("" + currentTime);
					}
				}
			});
			// The task cancels itself before reporting the timeout, so TIME_OUT is sent once per
			// startTime.
			if (SEARCHTIMES > SEARCHTIMES_SUM)
			{
				SEARCHTIMES = 0;
				if (mSearchTimerTask != null)
				{
					mSearchTimerTask.cancel();
					mSearchTimerTask = null;
				}
				rHandler.sendEmptyMessage(TIME_OUT);
			}else
			{
				// Cloud polling every 3 s and LAN polling every 5 s run on this Timer thread, not
				// the UI thread.
				if(SEARCHTIMES%3 == 0)
				{
					voiceSearch();
				}
				if(SEARCHTIMES%5 == 0)
				{
					lanSearch();
				}
			}
		}
	}

	/**
	 * Cancels any running task and resets the counter before scheduling a new one, so calling it
	 * twice never leaves two tasks counting.
	 */
	private void startTime()
	{
		if (mSearchTimerTask != null)
		{
			mSearchTimerTask.cancel();
			mSearchTimerTask = null;
		}
		SEARCHTIMES = 0;
		mSearchTimerTask = new searchTimerTask();
		timer.schedule(mSearchTimerTask, 1000, 1000);
	}

	/**
	 * Stops polling but keeps the Timer so it could be rescheduled; clickBind uses this once the
	 * user chose a camera.
	 */
	private void stopTime()
	{
		if (mSearchTimerTask != null)
		{
			mSearchTimerTask.cancel();
			mSearchTimerTask = null;
		}
	}

	/**
	 * Final cleanup for onDestroy; after this the timer field is null.
	 */
	private void releaseTime()
	{
		if (mSearchTimerTask != null)
		{
			mSearchTimerTask.cancel();
			mSearchTimerTask = null;
		}
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	// 清除原有设备密钥
	private void deleteKey()
	{
		// Runs off the UI thread on the shared pool; the response is only logged by
		// deleteCallback.
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable()
		{
			public void run()
			{
				String userId = MySharedPreferenceUtil.getString(VoiceConfigActivity.this, "userid", "");
				String rParams = ParamsForm.queryDeviceParams(userId);
				LogTools.debug("voice_camera_config", "1 search camera ：---delete key--- rParams=" + rParams);
				VscamApi.L().runPost("https://api.camera-cloud.example/hello/confirm", rParams, deleteCallback);
			}
		});
	}

	// 音频播放
	private void startSound(String userid, String mac, String pw)
	{
		// Encodes the BSSID without colons plus the user id together with the Wi-Fi password and
		// plays it; errors, including a null BSSID, are caught and logged.
		LogTools.debug("voice_camera_config", "1 search camera ：---send sound--- mac=" + mac + ", userid=" + userid);
		// Nineteen carrier frequencies spaced 150 Hz apart: i = 0 gives 6500 and i = 18 gives 6500
		// + 150*18 = 9200.
		int[] freqs = new int[19];
		for (int i = 0; i < freqs.length; i++)
		{
			freqs[i] = 6500 + 150 * i;
		}
		try
		{
			player.setFreqs(freqs);
			// Example: BSSID "aa:bb:cc:dd:ee:ff" and user id "u1" give "aabbccddeeffu1".
			String sendStr = mac.replace(":", "") + userid;
			LogTools.debug("voice_camera_config", "1 search camera ：---send sound--- sendStr=" + sendStr);
			player.play(DataEncoder.encodeSSIDWiFi(sendStr, pw), 60, 1000);
		} catch (Exception e)
		{
			e.printStackTrace();
			LogTools.debug("voice_camera_config", "1 search camera ：---send sound--- e=" + e);
		}
	}
	
	 /**
	  * player is created with the field, so the null check only matters if that ever changes.
	  */
	 private void stopSound()
	{
		if (player != null)
		{
			player.stop();
		}
	}

	 // 接口请求搜索
	private ApiCallBack deleteCallback = new ApiCallBack()
	{

		// Result of the confirm request sent by deleteKey; both outcomes are only logged.
		@Override
		public void onFailure(String e)
		{
			LogTools.debug("voice_camera_config", "1 search camera ：---delete key--- callBack onFailure!!! e=" + e);
		}

		@Override
		public void onResponse(int code, String json)
		{
			LogTools.debug("voice_camera_config", "1 search camera ：---delete key--- callBack onResponse code=" + code + ", json=" + json);
		}
	};
	/**
	 * Handles the periodic cloud query; a 200 reply whose "value" string is non-empty is treated
	 * as one camera id found by sound.
	 */
	private ApiCallBack requestCallback = new ApiCallBack()
	{

		@Override
		public void onFailure(String e)
		{
			if(isDebug) LogTools.debug("voice_camera_config", "1 search camera ：---voice search device--- callBack onFailure!!! e=" + e);
		}

		@Override
		public void onResponse(int code, String json)
		{
			if(isDebug) LogTools.debug("voice_camera_config", "1 search camera ：---voice search device--- callBack onResponse code=" + code + ", json=" + json);
			// Other status codes and malformed JSON are ignored, so a failed poll simply waits for
			// the next one three seconds later.
			if (code == 200)
			{
				try
				{
					JSONObject j = new JSONObject(json);
					if (j.has("value"))
					{
						String jsonSub = j.getString("value");
						if (jsonSub != null && jsonSub.length() > 0)
						{
							// Example: a reply {"value":"ABC123"} adds or updates a voice entry
							// with cameraid "ABC123".
							addCameraLists(jsonSub, null, true);
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Called from the Timer thread every third tick; the reply arrives in requestCallback.
	 */
	private void voiceSearch()
	{
		String rParams = ParamsForm.queryDeviceParams(MySharedPreferenceUtil.getString(this, "userid", ""));
		if(isDebug) LogTools.debug("voice_camera_config", "1 search camera ：---voice search device--- rParams=" + rParams);
		VscamApi.L().runPost("https://api.camera-cloud.example/hello/query", rParams, requestCallback);
	}
	
	// LAN搜索
	private void lanStartSearch()
	{
		// Clears the shared IP list and stops any earlier search before starting, so stale LAN
		// results are not merged in.
		LogTools.debug("voice_camera_config", "1 search camera ：---LAN start---");
		// LANCamera state is static, so this resets results left by other screens as well.
		LANCamera.cleanIp();
		LANCamera.stopSearchLanCamera();
		LANCamera.startSearchLANCamera();
	}

	/**
	 * Used at timeout and on bind; the collected IP list is kept until lanRealeaseSearch.
	 */
	private void lanStopSearch()
	{
		LANCamera.stopSearchLanCamera();
	}

	/**
	 * Final cleanup from onDestroy: stops the search and empties the shared list.
	 */
	private void lanRealeaseSearch()
	{
		LANCamera.stopSearchLanCamera();
		LANCamera.cleanIp();
	}

	/**
	 * Copies the LAN search results into the camera list every fifth tick, only when cameraType is
	 * 0; an empty or null list adds nothing.
	 */
	private void lanSearch()
	{
		if (cameraType == 0)
		{
			if (LANCamera.localCameraIp != null)
			{
				if (LANCamera.localCameraIp.size() > 0)
				{
					for (Map<String, Object> map : LANCamera.localCameraIp)
					{
						addCameraLists(null, map, false);
					}
				}
			}
		}
	}

	/**
	 * Builds a fresh map for a found camera so each source fills the same keys. isParseJson true
	 * means json holds a camera id from the cloud query; false means map holds a LAN search result
	 * and json is ignored.
	 */
	private void addCameraLists(String json, Map<String, Object> map, boolean isParseJson)
	{
		// json必须存在，且len大于0
		if (isParseJson)
		{
			Map<String, Object> maps = new HashMap<String, Object>();
			// The camera id string itself becomes the entry; every new entry starts with the
			// default password, voice_status 0 and camera_type 0.
			maps.put("cameraid", json);
			maps.put("voice_camera_pwd", "888888");
			maps.put("camera_name","");
			maps.put("voice_status", 0);
			maps.put("is_voice", true);
			maps.put("camera_addr", "");
			maps.put("camera_port", 0);
			maps.put("camera_type", 0);
			maps.put("camera_new", 0);
			maps.put("camera_version", "");
			maps.put("hasvuid", false);
			maps.put("camera_vuid_tempuid","0");
			// Only cameras passing CheckCameraInfo join the bindable list; the others go to
			// cameraListsLocal, which only affects the timeout message.
			if (LocalCameraData.CheckCameraInfo(json))
			{
				addAndUpdateCamera(maps);
			} else
			{
				addCameraLocal(maps);
			}
		} else
		{
			// A map without "cameraid" gives a null id, which fails later in
			// checkCameraListsForUid.
			String cameraId = (String) map.get("cameraid");
			// json为null，map必定不能为null
			// 与局域网同步
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("cameraid", cameraId);
			maps.put("voice_camera_pwd", "888888");
			maps.put("camera_name", "");
			maps.put("voice_status", 0);
			maps.put("is_voice", false);
			maps.put("camera_addr", (String) map.get("camera_addr"));
			maps.put("camera_port", (Integer) map.get("camera_port"));
			// camera_type -1 hides a LAN entry from checkCameraListsForBind until a checkLine
			// probe writes 0, 2 or 8.
			maps.put("camera_type", -1);
			maps.put("camera_new", (Integer) map.get("camera_new"));
			maps.put("camera_version", (String) map.get("camera_version"));
			maps.put("hasvuid", (Boolean) map.get("hasvuid"));
			maps.put("camera_vuid_tempuid", (String) map.get("camera_vuid_tempuid"));
			// LAN cameras that fail CheckCameraInfo are dropped, unlike cloud ones, which are kept
			// in cameraListsLocal.
			if (LocalCameraData.CheckCameraInfo(cameraId))
			{
				addAndUpdateCamera(maps);
			}
		}
	}

	/**
	 * Synchronized so the check-then-add by camera id cannot interleave between the Timer thread
	 * and network callback threads, which keeps one entry per id. New entries are probed or shown;
	 * repeats update the existing entry.
	 */
	private synchronized void addAndUpdateCamera(Map<String, Object> map)
	{
		String didSearch = (String) map.get("cameraid");
		boolean is_voice = (Boolean) map.get("is_voice");
		if (!checkCameraListsForUid(map))
		{
			LogTools.debug("voice_camera_config", "1 search camera ：######add###### didSearch=" + didSearch + ", is voice=" + is_voice);
			String tmpPath = ContentCommon.BASE_SDCARD_TEMP + didSearch;
			File picFile = new File(tmpPath.replace("file://", ""));
			File tmpFolder = new File(ContentCommon.BASE_SDCARD_TEMP.replace("file://", ""));
			// isInsideFolder makes sure an id containing path parts cannot point the delete
			// outside the temp folder.
			if (picFile.exists() && isInsideFolder(tmpFolder, picFile))
			{
				picFile.delete();
			}
			
			// 如果验证已开始，不再添加数据，只更新
			if(statusConfig != STATUS.BIND)
			{
				// During BIND the map is not stored, yet a LAN entry below is still probed; the
				// probe's list updates then find no entry for this id.
				cameraLists.add(map);
			}
			// 发送cgi
			if (!is_voice)
			{
				sendCgi(map);
			} else
			{
				// Voice-found entries are bindable at once, so the grid and dialog are refreshed
				// 500 ms later if the activity is still alive.
				rHandler.postDelayed(new Runnable()
				{
					public void run()
					{
						if (SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this))
						{
							showCamera(SHOW_TYPE.VOICE_SHOW_UPDATE,null);
						}
					}
				}, 500);
			}
		} else
		{
			if(is_voice)	// 语音强制更新，cgi不更新
			{
				// A later sound report for a camera first seen on the LAN turns is_voice on and
				// opens the dialog if it is not showing already.
				updateCameraListsIsVoice(map);
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						showCamera(SHOW_TYPE.VOICE_SHOW,null);
					}
				});
			}else	// CGI搜到的更新，语音不更新
			{
				// LAN repeats only matter when the address changed; the voice path never touches
				// address data.
				updateCameraListsIpPort(map);
			}
		}
	}

	// 1.判断当前列表中是否存在相同的did:true 存在；false 不存在
	private boolean checkCameraListsForUid(Map<String, Object> map)
	{
		// Linear scan by camera id; the incoming id must not be null since equals is called on it.
		boolean result = false;
		String didSearch = (String) map.get("cameraid");
		int k = 0;
		for (k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didSearch.equals(didTemp))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	// 2.获取已激活的did数组
	private  List<Map<String, Object>> checkCameraListsForBind()
	{
		// Filters the entries that may be offered for binding: any sound-found camera, and LAN
		// cameras once a probe has replaced the -1 type. Example: a LAN entry with type -1 and
		// is_voice false is left out, one with type 8 is included.
		List<Map<String, Object>> bindMap = new ArrayList<Map<String, Object>>();
		for (int k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");	  
			boolean is_voice = (Boolean) maps.get("is_voice");
			int type = (Integer) maps.get("camera_type");
			if(is_voice||type != -1)
			{
				bindMap.add(maps);
			}
		}
		return bindMap;
	}

	/**
	 * True only when an entry with this id exists and was found by sound; a missing id gives
	 * false.
	 */
	private boolean checkCameraListsForIsVoice(String didSearch)
	{
		boolean result = false;
		int k = 0;
		for (k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didSearch.equals(didTemp))
			{
				boolean is_voice = (Boolean) maps.get("is_voice");
				if (is_voice)
				{
					result = true;
				}
				break;
			}
		}
		return result;
	}

	// 2.局域网/点底部设备更新单个List type
	private void updateCameraListsType(String didSearch, int type)
	{
		// Records a probe result in camera_type: 2 reachable with the stored password, 8 password
		// rejected, 0 probe gave up. Called from the UI thread and from checkPwd on an executor
		// thread.
		int k = 0;
		for (k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didSearch.equals(didTemp))
			{
				LogTools.debug("voice_camera_config", "1 search camera ：######update online type###### did=" + didSearch + ", type=" + type);
				maps.put("camera_type", type);
				break;
			}
		}
	}
	
	// 3.更新单个List 语音异步
	private void updateCameraListsIsVoice(Map<String, Object> map)
	{
		// Only ever switches is_voice from false to true; both breaks end the scan at the first
		// entry with the same id.
		String didSearch = (String) map.get("cameraid");
		boolean is_voice = (Boolean) map.get("is_voice");
		int k = 0;
		for (k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didSearch.equals(didTemp))
			{
				if (is_voice)
				{
					if (maps.containsKey("is_voice"))
					{
						boolean mapTemp = (Boolean) maps.get("is_voice");
						if(!mapTemp)
						{
							LogTools.debug("voice_camera_config", "1 search camera ：######update is voice###### did=" + didSearch + ", is voice=" + is_voice);
							maps.put("is_voice", true);
						}
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * For a repeated LAN result with a new address or port, copies the new fields over the stored
	 * entry and probes it again.
	 */
	private void updateCameraListsIpPort(Map<String, Object> map)
	{
		String didSearch = (String) map.get("cameraid");
		boolean is_voice = (Boolean) map.get("is_voice");
		String ipSearch = (String) map.get("camera_addr");
		int portSearch = (Integer) map.get("camera_port");
		for (int k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			String ipTemp = (String) maps.get("camera_addr");
			int portTemp = (Integer) maps.get("camera_port");
			// Voice maps never match here, so sound reports cannot overwrite address data.
			if (didSearch.equals(didTemp) && !is_voice)
			{
				if (!ipSearch.equals(ipTemp) || portSearch != portTemp)
				{
					// camera_type is copied from the incoming map, which addCameraLists set to -1,
					// so the entry leaves the bindable list until the new probe finishes.
					LogTools.debug("voice_camera_config", "1 search camera ：######update ip port###### did=" + didSearch + ", ip=" + ipSearch + ", port=" + portSearch);
					// 更新信息
					maps.put("camera_addr", (String) map.get("camera_addr"));
					maps.put("camera_port", (Integer) map.get("camera_port"));
					maps.put("camera_type", (Integer) map.get("camera_type"));
					maps.put("camera_new", (Integer) map.get("camera_new"));
					maps.put("camera_version", (String) map.get("camera_version"));
					maps.put("hasvuid", (Boolean) map.get("hasvuid"));
					maps.put("camera_vuid_tempuid",(String) map.get("camera_vuid_tempuid"));

					// 发送cgi
					sendCgi(map);
				}
				break;
			}
		}
	}

	// 4.更新单个List 密码+名称
	private void updateCameraListsPwdName(String did, String pwd,String name)
	{
		// Stores what the user typed in the bind dialog; later getters read the password and name
		// from here.
		for (int k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (did.equals(didTemp))
			{
				LogTools.debug("voice_camera_config", "4 bind camera ：######update pwd & name###### did=" + did + ", pwd=" + pwd + ", name=" + name);
				if (maps.containsKey("voice_camera_pwd"))
				{
					maps.remove("voice_camera_pwd");
				}
				maps.put("voice_camera_pwd", pwd);
				if (maps.containsKey("camera_name"))
				{
					maps.remove("camera_name");
				}
				maps.put("camera_name", name);
				break;
			}
		}
	}
	
	// 5.更新单个List 密码
	private void updateCameraListsPwd(String did, String pwd)
	{
		// Called after successful P2P authentication with the password that the check returned.
		for (int k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didTemp != null && didTemp.equals(did))
			{
				LogTools.debug("voice_camera_config", "4 bind camera ：######update pwd###### did=" + did + ", pwd=" + pwd);
				if (maps.containsKey("voice_camera_pwd"))
				{
					maps.remove("voice_camera_pwd");
				}
				maps.put("voice_camera_pwd", pwd);
				break;
			}
		}
	}
	
	// 6.更新单个List双目状态
	private void updateCameraListsDualStatus(String did, int dualStatus)
	{
		// Values written by msgCallBack: 1 success, 3 needs the HTTP password check, 12 major
		// password error, 13 minor password error; 0 is the initial value.
		for (int k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didTemp != null && didTemp.equals(did))
			{
				LogTools.debug("voice_camera_config", "4 bind camera ：######update dual status###### did=" + did + ", dualStatus=" + dualStatus);
				if (maps.containsKey("voice_status"))
				{
					maps.remove("voice_status");
				}
				maps.put("voice_status", dualStatus);
				break;
			}
		}
	}

	// 7.添加本地相机列表
	private void addCameraLocal(Map<String, Object> map)
	{
		// Adds a cloud camera to the local list once per id.
		String didSearch = (String) map.get("cameraid");

		boolean isExist = false;
		int k = 0;
		for (k = 0; k < cameraListsLocal.size(); k++)
		{
			Map<String, Object> maps = cameraListsLocal.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			// 如果已有相同的did,则不重新添加
			if (didSearch.equals(didTemp))
			{
				isExist = true;
				break;
			}
		}
		if (!isExist)
		{
			cameraListsLocal.add(map);
			String pwdLocal = LocalCameraData.getCameraPwd(didSearch);
			LogTools.debug("voice_camera_config", "1 search camera ：#####add local camera#### did=" + didSearch + ", pwdLocal=" + pwdLocal);
			// When the stored password of this id differs from the default, a local
			// dual-authentication check is started with no listener, so its outcome does not reach
			// this screen.
			if (!"888888".equals(pwdLocal))
			{
				// Virtual ids use the resetPPPP overload with "0" and the id placed last; plain
				// ids pass the id first.
				if (VuidUtils.isVuid(didSearch))
				{
					DualauthenticationLocalManager.getInstance().checkBind().setListen(null).addUidMap(didSearch, "", "0", 0, 10, 0, true)
							.resetPPPP(mContext, "0", "888888", didSearch, 0);
				} else
				{
					DualauthenticationLocalManager.getInstance().checkBind().setListen(null).addUidMap(didSearch, "", "0", 0, 10, 0, true)
							.resetPPPP(mContext, didSearch, "888888");
				}
			}
		}
	}

	/**
	 * Reads the address and password of the entry and queues a checkLine probe starting at attempt
	 * count 0.
	 */
	private void sendCgi(Map<String, Object> map)
	{
		String did = (String) map.get("cameraid");
		String ip = (String) map.get("camera_addr");
		int port = (Integer) map.get("camera_port");
		String pwd = (String) map.get("voice_camera_pwd");
		executorService.execute(new checkLine(did, ip, port, pwd, 0));
	}

	// 8.根据uid获取在List中的位置
	private int getCameraListsIndex(String did)
	{
		// Returns the list position of the id or -1, which bind code reports as ERROR_CHECK_DID.
		int result = -1;
		int k = 0;
		for (k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didTemp != null && didTemp.equals(did))
			{
				result = k;
				break;
			}
		}
		return result;
	}

	// 8.1.根据uid获取pwd
	private String getCameraListsPwd(String did)
	{
		// Null both when the id is missing and when the entry has no password key; callers treat
		// null as a reason to stop.
		String pwd = null;
		int k = 0;
		for (k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didTemp != null && didTemp.equals(did))
			{
				if (maps.containsKey("voice_camera_pwd"))
				{
					pwd = (String) maps.get("voice_camera_pwd");
				}
				break;
			}
		}
		return pwd;
	}

	// 8.2.根据uid获取name
	private String getCameraListsName(String did)
	{
		// Null when absent; bind code then uses the default camera name resource.
		String name = null;
		int k = 0;
		for (k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didTemp != null && didTemp.equals(did))
			{
				if (maps.containsKey("camera_name"))
				{
					name = (String) maps.get("camera_name");
				}
				break;
			}
		}
		return name;
	}

	// 8.3.根据uid获取type
	private int getCameraListsType(String did)
	{
		// Defaults to 0 when the id or the key is missing, the same value a probe that gave up
		// writes.
		int type = 0;
		int k = 0;
		for (k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didTemp != null && didTemp.equals(did))
			{
				if (maps.containsKey("camera_type"))
				{
					type = (Integer) maps.get("camera_type");
				}
				break;
			}
		}
		return type;
	}
	
	// 8.4.根据uid获取双目状态
	private int getCameraListsDualStatus(String did)
	{
		// Defaults to 0, which clickBind treats like a first attempt.
		int dualStatus = 0;
		int k = 0;
		for (k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didTemp != null && didTemp.equals(did))
			{
				if (maps.containsKey("voice_status"))
				{
					dualStatus = (Integer) maps.get("voice_status");
				}
				break;
			}
		}
		return dualStatus;
	}

	// 9.根据uid删除单个List
	private void removeCameraLists(String did)
	{
		// Called after a camera is registered so the remaining ones can be offered again.
		int k = 0;
		for (k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> maps = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) maps.get("cameraid");
			if (didTemp != null && didTemp.equals(did))
			{
				cameraLists.remove(maps);
				break;
			}
		}
	}

	/**
	 * Downloads a snapshot from the camera's own web server into a temp folder on external
	 * storage, named after the camera id.
	 */
	class checkSnapshot implements Runnable
	{
		private String did;
		private String ip;
		private int port;
		private String pwd;

		public checkSnapshot(String did, String ip, int port, String pwd)
		{
			super();
			this.did = did;
			this.ip = ip;
			this.port = port;
			this.pwd = pwd;
		}

		@Override
		public void run()
		{
			try
			{
				String sUrl = "http://" + ip + ":" + port + "/snapshot.cgi?user=admin&pwd=" + pwd;
				LogTools.debug("voice_camera_config", "3 send cgi ：checkSnapshot did=" + did + ", url=" + sUrl);
				URL url = new URL(sUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// Only the connect timeout is set here; errors end in the catch and just leave no
				// picture.
				conn.setConnectTimeout(3000);
				if (conn.getResponseCode() == 200)
				{
					LogTools.debug("voice_camera_config", "3 send cgi ：checkSnapshot 200!!!!!!!!! did=" + did);
					InputStream is = conn.getInputStream();
					// The folder is created on first use so the file can be written.
					File file = new File(Environment.getExternalStorageDirectory(), "eye4/temp");
					if (!file.exists())
					{
						file.mkdirs();
					}
					File folder = file;
					file = new File(folder, did + ".jpg");
					// The id forms the file name, so the canonical path is checked to stay inside
					// the temp folder before anything is written.
					if (!isInsideFolder(folder, file))
					{
						LogTools.debug("voice_camera_config", "3 send cgi ：checkSnapshot invalid path!!!!!!!!! did=" + did);
						is.close();
						return;
					}
					LogTools.debug("voice_camera_config", "3 send cgi ：checkSnapshot 200!!!!!!!!! path=" + file.getPath());
					FileOutputStream fo = new FileOutputStream(file);
					int temp;
					byte[] buf = new byte[1024];
					while ((temp = is.read(buf)) != -1)
					{
						fo.write(buf, 0, temp);
					}
					fo.close();
					is.close();
				} else
				{
					LogTools.debug("voice_camera_config", "3 send cgi ：checkSnapshot error!!!!!!!!! did=" + did);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				LogTools.debug("voice_camera_config", "3 send cgi ：checkSnapshot error!!!!!!!!! did=" + did + ", e=" + e);
			}
		}
	}

	/**
	 * Reads get_status.cgi to find the power model of a reachable camera; the result lands in the
	 * shared model field used at bind time.
	 */
	class checkStatus implements Runnable
	{
		private String did;
		private String ip;
		private int port;
		private String pwd;

		public checkStatus(String did, String ip, int port, String pwd)
		{
			super();
			this.did = did;
			this.ip = ip;
			this.port = port;
			this.pwd = pwd;
		}

		@Override
		public void run()
		{
			try
			{
				String url = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;
				LogTools.debug("voice_camera_config", "3 send cgi ：checkStatus did=" + did + ", url=" + url);
				HttpURLConnection conn = (java.net.HttpURLConnection) new URL(url).openConnection();
				// Read timeout 2000 ms and connect timeout 10000 ms, matching checkLine.
				conn.setReadTimeout(2000);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept-Charset", "utf-8");
				conn.setConnectTimeout(10000);

				if (conn.getResponseCode() == 200)
				{
					String result = "";
					InputStream is = conn.getInputStream();
					result = readData(is, "ascii");

					// Only the "result" value is used, for the auth log below; the two id values
					// are parsed but not read afterwards.
					String deviceIdGet = MyStringUtils.spitValue(result, "realdeviceid").replace("\"", "");
					String deid = MyStringUtils.spitValue(result, "deviceid").replace("\"", "");
					String pwdResult = MyStringUtils.spitValue(result, "result").replace("\"", "");
					try
					{
						String support_low_power = MyStringUtils.spitValue(result, "support_low_power").replace("\"", "");
						// "-1" resets model to "0", "1" or "3" pick the first model string, and
						// "2" or "4" pick the second, which is also saved as the low-power model;
						// other values leave model as it was. model is one field, so it holds what
						// the latest probe wrote.
						if (support_low_power.equals("-1"))
						{
							model = "0";
						} else if (support_low_power.equals("1") || support_low_power.equals("3"))
						{
							model = "DB1";
							MySharedPreferenceUtil.saveModel(mContext, did, "DB1");
						} else if (support_low_power.equals("2") || support_low_power.equals("4"))
						{
							model = "DB1-4G";
							MySharedPreferenceUtil.saveLowerPowerModel(mContext, did, "DB1-4G");
							MySharedPreferenceUtil.saveModel(mContext, did, "DB1-4G");
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					LogTools.debug("voice_camera_config", "3 send cgi ：checkStatus 200 did=" + did + ", resultPwd=" + pwdResult + ", model=" + model
							+ ", strResult=" + result);
					// Auth failure here is only logged; checkLine has already decided the entry's
					// type.
					if (pwdResult.contains("Auth Failed"))
					{
						LogTools.debug("voice_camera_config", "3 send cgi ：checkStatus 200 did=" + did + ", Auth Failed!!!!!!!!!!!");
					} else
					{
						LogTools.debug("voice_camera_config", "3 send cgi ：checkStatus 200 did=" + did + ", OK!!!!!!!!!!!");
					}
				} else
				{
					LogTools.debug("voice_camera_config", "3 send cgi ：checkStatus failed!!!!!!!!!! did=" + did);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				LogTools.debug("voice_camera_config", "3 send cgi ：checkStatus error!!!!!!!!! did=" + did + ", e=" + e);
			}
		}
	}

	/**
	 * Probes get_camera_params.cgi with the stored password and reports the result to
	 * snapShotHandler one second later. The counter num limits retries for unreachable cameras.
	 */
	class checkLine implements Runnable
	{
		private String did;
		private String ip;
		private int port;
		private String pwd;
		private int num;

		public checkLine(String did, String ip, int port, String pwd, int num)
		{
			super();
			this.did = did;
			this.ip = ip;
			this.port = port;
			this.pwd = pwd;
			this.num = num;
		}

		@Override
		public void run()
		{
			// Counted before the request, so the first run reports 1. Example: attempts 1, 2 and 3
			// fail and are retried, attempt 4 gives num 4 and snapShotHandler stops.
			num++;
			String sUrl = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + pwd;
			LogTools.debug("voice_camera_config", "3 send cgi ：checkLine did=" + did + ", num=" + num + ", url=" + sUrl);
			try
			{
				HttpURLConnection conn = (java.net.HttpURLConnection) new URL(sUrl).openConnection();
				conn.setReadTimeout(2000);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept-Charset", "utf-8");
				conn.setConnectTimeout(10000);
				int responseCode = conn.getResponseCode();
				if (responseCode == 200)
				{
					InputStream is = conn.getInputStream();
					String result = readData(is, "ascii");
					// A 200 reply is either an auth failure (type 8) or a good password (type 2);
					// both send num 10, which the handler does not read for those types.
					if (result.contains("Auth Failed"))
					{
						LogTools.debug("voice_camera_config", "3 send cgi ：checkLine 200 did=" + did + ", Auth Failed!!!!!!!!!!!");
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("did", did);
						b.putString("pwd", pwd);
						b.putString("ip", ip);
						b.putInt("port", port);
						b.putInt("type", 8);
						b.putInt("num",10);
						msg.setData(b);
						snapShotHandler.sendMessageDelayed(msg, 1000);
					} else
					{
						LogTools.debug("voice_camera_config", "3 send cgi ：checkLine 200 did=" + did + ", OK!!!!!!!!!!!");
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("did", did);
						b.putString("pwd", pwd);
						b.putString("ip", ip);
						b.putInt("port", port);
						b.putInt("type", 2);
						b.putInt("num",10);
						msg.setData(b);
						snapShotHandler.sendMessageDelayed(msg, 1000);
					}
				} else
				{
					// Non-200 replies are reported as type 0 with the current count so the handler
					// can retry.
					LogTools.debug("voice_camera_config", "3 send cgi ：checkLine failed!!!!!!!!!! did=" + did);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("did", did);
					b.putString("pwd", pwd);
					b.putString("ip", ip);
					b.putInt("port", port);
					b.putInt("type", 0);
					b.putInt("num",num);
					msg.setData(b);
					snapShotHandler.sendMessageDelayed(msg, 1000);
				}
			} catch (Exception e)
			{
				// Connection errors and timeouts take the same retry path as non-200 replies.
				LogTools.debug("voice_camera_config", "3 send cgi ：checkLine did=" + did + ", e=" + e);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("did", did);
				b.putString("pwd", pwd);
				b.putString("ip", ip);
				b.putInt("port", port);
				b.putInt("type", 0);
				b.putInt("num",num);
				msg.setData(b);
				snapShotHandler.sendMessageDelayed(msg, 1000);
			}
		}
	}

	/**
	 * Created on the UI thread, so probe results from executor threads are applied to the list and
	 * screen there. The bundle carries the camera address, password, result type and attempt
	 * count.
	 */
	public Handler snapShotHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			String did = msg.getData().getString("did");
			String pwd = msg.getData().getString("pwd");
			String ip = msg.getData().getString("ip");
			int port = msg.getData().getInt("port");
			int type = msg.getData().getInt("type");
			int num = msg.getData().getInt("num");
			// A good password marks the entry 2, then fetches its snapshot and status in parallel
			// and refreshes the grid 2000 ms later.
			if (type == 2)
			{
				updateCameraListsType(did, 2);
				executorService.execute(new checkSnapshot(did, ip, port, pwd));
				executorService.execute(new checkStatus(did, ip, port, pwd));
				// The activity check stops a late refresh from touching views after the screen is
				// gone.
				rHandler.postDelayed(new Runnable()
				{
					public void run()
					{
						if (SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this))
						{
							showCamera(SHOW_TYPE.LAN_UPDATE,null);
						}
					}
				}, 2000);
			} else if (type == 8)
			{
				updateCameraListsType(did, 8);
				// Sound-found entries are already shown through the voice path, so only LAN-only
				// entries trigger the refresh.
				if (!checkCameraListsForIsVoice(did))
				{
					rHandler.postDelayed(new Runnable()
					{
						public void run()
						{
							if (SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this))
							{
								showCamera(SHOW_TYPE.LAN_UPDATE,null);
							}
						}
					}, 500);
				}
			} else if (type == 0)
			{
				// Up to three failures queue a new checkLine; the fourth writes type 0, which
				// makes the entry bindable without a confirmed address.
				if (num > 3)
				{
					updateCameraListsType(did, 0);
					if (!checkCameraListsForIsVoice(did))
					{
						rHandler.postDelayed(new Runnable()
						{
							public void run()
							{
								if (SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this))
								{
									showCamera(SHOW_TYPE.LAN_UPDATE,null);
								}
							}
						}, 500);
					}
				} else
				{
					executorService.execute(new checkLine(did, ip, port, pwd,num));
				}
			}
		}
	};

	// Camera显示
	protected enum SHOW_TYPE
	{
		/**
		 * Why showCamera is called: the search timed out, a grid tile was tapped, a new voice
		 * camera was added, a voice repeat was seen, or a LAN probe finished.
		 */
		TIMEOUT, CLICK, VOICE_SHOW_UPDATE, VOICE_SHOW, LAN_UPDATE
	};

	/**
	 * Decides what the grid and bind dialog show for each trigger; uid, when given, is passed to
	 * the dialog with the list. Most triggers offer only entries from checkCameraListsForBind and
	 * move statusConfig to SHOW.
	 */
	private void showCamera(SHOW_TYPE show_type,String uid)
	{
		// Timeout stops the sound, LAN search and countdown view first, whether or not anything
		// was found.
		if (show_type == SHOW_TYPE.TIMEOUT)
		{
			stopSound();
			lanStopSearch();
			if (aws_search_btn != null)
			{
				aws_search_btn.setVisibility(View.INVISIBLE);
				aws_search_btn.stop();
			}
		}
		// With a non-empty list, timeout and bind freeze the display, so late results no longer
		// reopen or refresh the dialog.
		if (cameraLists != null && cameraLists.size() > 0)
		{
			if (statusConfig == STATUS.TIMEOUT || statusConfig == STATUS.BIND)
			{
				return;
			}
			// Opens the dialog only when it is not showing, so repeated sound reports do not
			// reopen it.
			if (show_type == SHOW_TYPE.VOICE_SHOW)
			{
				if (mVoiceBindCameraDialog != null)
				{
					if (!mVoiceBindCameraDialog.isShowing())
					{
						try
						{
							LogTools.debug("voice_camera_config", "2 show camera ：****************VOICE_SHOW start cameraLists***************");
							for (int i = 0; i < cameraLists.size(); i++)
							{
								LogTools.debug("voice_camera_config", "2 show camera ：index=" + i + ", --->map=" + cameraLists.get(i));
							}
							LogTools.debug("voice_camera_config", "2 show camera ：****************VOICE_SHOW end cameraLists***************");
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						List<Map<String, Object>> bindMap = checkCameraListsForBind();
						try
						{
							LogTools.debug("voice_camera_config", "2 show camera ：****************VOICE_SHOW start bindMap***************");
							for (int i = 0; i < bindMap.size(); i++)
							{
								LogTools.debug("voice_camera_config", "2 show camera ：index=" + i + ", --->map=" + bindMap.get(i));
							}
							LogTools.debug("voice_camera_config", "2 show camera ：****************VOICE_SHOW end bindMap***************");
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						// Nothing is bindable yet, for example only LAN entries still at type -1,
						// so nothing is shown and statusConfig stays as it was.
						if (bindMap == null || bindMap.size() <= 0)
							return;
						statusConfig = STATUS.SHOW;
						LogTools.debug("voice_camera_config", "2 show camera ：---VOICE_SHOW show camera--- statusConfig=" + statusConfig+", indexUid="+uid);
						mVoiceBindCameraDialog.showDialog(bindMap,uid);
					}
				}
			}else if(show_type == SHOW_TYPE.VOICE_SHOW_UPDATE)
			{
				// New sound-found camera: refreshes the grid on grid screens (cameraType 0) and
				// always shows the dialog with the bindable list.
				try
				{
					LogTools.debug("voice_camera_config", "2 show camera ：****************VOICE_SHOW_UPDATE start cameraLists***************");
					for (int i = 0; i < cameraLists.size(); i++)
					{
						LogTools.debug("voice_camera_config", "2 show camera ：index=" + i + ", --->map=" + cameraLists.get(i));
					}
					LogTools.debug("voice_camera_config", "2 show camera ：****************VOICE_SHOW_UPDATE end cameraLists***************");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				List<Map<String, Object>> bindMap = checkCameraListsForBind();
				try
				{
					LogTools.debug("voice_camera_config", "2 show camera ：****************VOICE_SHOW_UPDATE start bindMap***************");
					for (int i = 0; i < bindMap.size(); i++)
					{
						LogTools.debug("voice_camera_config", "2 show camera ：index=" + i + ", --->map=" + bindMap.get(i));
					}
					LogTools.debug("voice_camera_config", "2 show camera ：****************VOICE_SHOW_UPDATE end bindMap***************");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if (bindMap == null || bindMap.size() <= 0)
					return;
				statusConfig = STATUS.SHOW;
				LogTools.debug("voice_camera_config", "2 show camera ：---VOICE_SHOW_UPDATE show camera--- statusConfig=" + statusConfig+", indexUid="+uid);
				// The grid only exists for cameraType 0, the same type that LAN results are
				// collected for.
				if (cameraType == 0)
				{
					grid_layout.setVisibility(View.VISIBLE);
					gridView.setData(bindMap).setLayout().setText(bindMap.size()).setListen(gridCallBack).show();
					
				}
				// Called even when the dialog is already open, so its contents follow the list.
				mVoiceBindCameraDialog.showDialog(bindMap,uid);
			} else if (show_type == SHOW_TYPE.CLICK)
			{
				// Grid tap: shows the bindable list with the tapped uid passed along.
				try
				{
					LogTools.debug("voice_camera_config", "2 show camera ：****************CLICK start cameraLists***************");
					for (int i = 0; i < cameraLists.size(); i++)
					{
						LogTools.debug("voice_camera_config", "2 show camera ：index=" + i + ", --->map=" + cameraLists.get(i));
					}
					LogTools.debug("voice_camera_config", "2 show camera ：****************CLICK end cameraLists***************");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				List<Map<String, Object>> bindMap = checkCameraListsForBind();
				try
				{
					LogTools.debug("voice_camera_config", "2 show camera ：****************CLICK start bindMap***************");
					for (int i = 0; i < bindMap.size(); i++)
					{
						LogTools.debug("voice_camera_config", "2 show camera ：index=" + i + ", --->map=" + bindMap.get(i));
					}
					LogTools.debug("voice_camera_config", "2 show camera ：****************CLICK end bindMap***************");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if (bindMap == null || bindMap.size() <= 0)
					return;
				statusConfig = STATUS.SHOW;
				LogTools.debug("voice_camera_config", "2 show camera ：---CLICK show camera--- statusConfig=" + statusConfig+", indexUid="+uid);
				mVoiceBindCameraDialog.showDialog(bindMap,uid);
			} else if (show_type == SHOW_TYPE.TIMEOUT)
			{
				// Timeout with cameras found offers the whole list, including LAN entries whose
				// probe has not finished.
				statusConfig = STATUS.SHOW;
				LogTools.debug("voice_camera_config", "2 show camera ：---TIMEOUT show camera--- statusConfig=" + statusConfig+", indexUid="+uid);
				mVoiceBindCameraDialog.showDialog(cameraLists,uid);
			}else if (show_type == SHOW_TYPE.LAN_UPDATE)
			{
				// Probe finished: refreshes the grid, and the dialog only if it is already open;
				// statusConfig is left unchanged.
				try
				{
					LogTools.debug("voice_camera_config", "2 show camera ：****************LAN_UPDATE start cameraLists***************");
					for (int i = 0; i < cameraLists.size(); i++)
					{
						LogTools.debug("voice_camera_config", "2 show camera ：index=" + i + ", --->map=" + cameraLists.get(i));
					}
					LogTools.debug("voice_camera_config", "2 show camera ：****************LAN_UPDATE end cameraLists***************");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				List<Map<String, Object>> bindMap = checkCameraListsForBind();
				try
				{
					LogTools.debug("voice_camera_config", "2 show camera ：****************LAN_UPDATE start bindMap***************");
					for (int i = 0; i < bindMap.size(); i++)
					{
						LogTools.debug("voice_camera_config", "2 show camera ：index=" + i + ", --->map=" + bindMap.get(i));
					}
					LogTools.debug("voice_camera_config", "2 show camera ：****************LAN_UPDATE end bindMap***************");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if (bindMap == null || bindMap.size() <= 0)
					return;
				if (cameraType == 0)
				{
					grid_layout.setVisibility(View.VISIBLE);
					gridView.setData(bindMap).setLayout().setText(bindMap.size()).setListen(gridCallBack).show();
					
				}
				// Keeps a probe from opening the dialog on its own; it only opens on sound or a
				// tap.
				if (mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing())
				{
					LogTools.debug("voice_camera_config", "2 show camera ：---LAN_UPDATE show camera--- statusConfig=" + statusConfig+", indexUid="+uid);
					mVoiceBindCameraDialog.showDialog(bindMap,uid);
				}
			}
		} else
		{
			// Empty list: only a timeout does anything here, and it ends the search for good.
			if (show_type == SHOW_TYPE.TIMEOUT)
			{
				statusConfig = STATUS.TIMEOUT;
				LogTools.debug("voice_camera_config", "2 show camera ：---TIMEOUT show timeout--- statusConfig=" + statusConfig);
				if (mVoiceBindCameraDialog != null)
				{
					if (mVoiceBindCameraDialog.isShowing())
					{
						mVoiceBindCameraDialog.cancelDialog();
					}
				}
				// Cameras that were only heard from the cloud but failed CheckCameraInfo produce a
				// tip and a return to the scan screen instead of the timeout dialog.
				if (cameraListsLocal != null)
				{
					if (cameraListsLocal.size() > 0)
					{
						ToastUtils.showToast(mContext, getString(R.string.voicerecog_have_camera_tip));
						rHandler.sendEmptyMessage(BACK);
					} else
					{
						// Offers the retry route or the AP route set up in initListener.
						mConnetTimeOutMode2Dialog.show();
					}
				} else
				{
					mConnetTimeOutMode2Dialog.show();
				}
			}
		}
	}

	// 点击绑定_逻辑
	private void clickBind(String did, String pwd,String name)
	{
		// Stops every search source before binding so no new entry changes the list while the
		// user's choice is handled; stopTime also stops the timeout.
		cProgressDialog.show();
		stopSound();
		lanStopSearch();
		stopTime();
		if (aws_search_btn != null)
		{
			aws_search_btn.setVisibility(View.INVISIBLE);
			aws_search_btn.stop();
		}
		// From here on showCamera returns early for a non-empty list, and addAndUpdateCamera no
		// longer adds entries.
		statusConfig = STATUS.BIND;
		LogTools.debug("voice_camera_config", "4 bind camera ：click name=" + name+", uid=" + did + ", pwd="+ pwd + ", statusConfig=" + statusConfig);
		updateCameraListsPwdName(did,pwd,name);
		int dualStatus = getCameraListsDualStatus(did);
		// Status 3 from an earlier attempt skips P2P and goes straight to the HTTP check; 0 and
		// every other value, including 12 and 13, try P2P again.
		if (dualStatus == 0)
		{
			executorService.execute(new dealAble(did, pwd));
		} else if (dualStatus == 3)
		{
			gotoCheckPwd(did);
		} else
		{
			executorService.execute(new dealAble(did, pwd));
		}
	}

	/*
	 * P2P接口回调1.resultCallBack 2.offline 3.invalid 4.timeOut
	 */
	class msgCallBack implements DualauthenticationManager.dualauthenticationCallBack 
	{
		/**
		 * Each outcome stops the manager before acting. Success binds as a dual-authentication
		 * camera; major or minor password errors stop with a message; no support takes the HTTP
		 * password route.
		 */
		@Override
		public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS status, String uid, String pwd)
		{
			if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error)
			{
				// The bind stops here with a toast; statusConfig stays BIND.
				updateCameraListsDualStatus(uid, 12);
				DualauthenticationManager.getInstance().stop();
				runOnUiThread(new Runnable() 	
				{
					@Override
					public void run() 
					{
						if (cProgressDialog != null)
						{
							if (cProgressDialog.isShowing())
							{
								cProgressDialog.cancel();
							}
						}
						ToastUtils.showCustomToast(VoiceConfigActivity.this, getResources().getString(R.string.dualauthentication_major_hint_pwd_error), 500);
					}
				});
			} else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error)
			{
				// Looks up the managing user of the camera with the default password and, when a
				// non-empty user id comes back, shows that user's name and photo in a minor
				// dialog.
				updateCameraListsDualStatus(uid, 13);
				DualauthenticationManager.getInstance().stop();
				String userid = MySharedPreferenceUtil.getString(VoiceConfigActivity.this, "userid", "");
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						if (cProgressDialog != null)
						{
							if (cProgressDialog.isShowing())
							{
								cProgressDialog.cancel();
							}
						}
					}
				});
				// The third argument is the camera id; the boolean true here matches the
				// dual-authentication path.
				DualauthenticationUtils.checkMinorUserAdd(userid, "", uid, "888888", true, new DualauthenticationUtils.callBackGetManagerUserid()
				{
					@Override
					public void CallbackUserid(String userid)
					{
						LogTools.debug("voice_camera_config", "4 bind camera ：p2p back---msgCallBack--- userid=" + userid);
						// An empty user id leaves the screen with only the progress dialog
						// cancelled.
						if (userid.length() > 0)
						{
							DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName()
							{
								@Override
								public void CallbackUserName(String userName, String userPhoto)
								{
									runOnUiThread(new Runnable() 
									{
										@Override
										public void run() 
										{
											new DualAuthenticationMinorDialog(VoiceConfigActivity.this, userName, userPhoto, new DualAuthenticationMinorDialog.onSelectListennner()
											{
												@Override
												public void onFinsh(int result) 
												{
												}
											}).showDialog();
										}
									});
								}
							});
						}
					}
				});
			} else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success)
			{
				// The password from the P2P check replaces the typed one before binding, so
				// registration uses the value the camera accepted.
				updateCameraListsPwd(uid, pwd);
				updateCameraListsDualStatus(uid, 1);
				DualauthenticationManager.getInstance().stop();
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						bindCameraDualauthentication(uid);
					}
				});
			} else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support)
			{
				// 命令不支持，需要p2p验证
				updateCameraListsDualStatus(uid, 3);
				// Status 3 makes the next clickBind skip P2P; gotoCheckPwd runs on the UI thread
				// because it posts a delayed message to autoBindHandler.
				DualauthenticationManager.getInstance().stop();
				runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						gotoCheckPwd(uid);
					}
				});
			}
		}

		@Override
		public void offline(String uid)
		{
			// offline, invalid and timeOut are handled the same as no support: mark status 3 and
			// fall back to the HTTP password check.
			updateCameraListsDualStatus(uid, 3);
			DualauthenticationManager.getInstance().stop();
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					gotoCheckPwd(uid);
				}
			});
		}

		@Override
		public void invalid(String uid)
		{
			updateCameraListsDualStatus(uid, 3);
			DualauthenticationManager.getInstance().stop();
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					gotoCheckPwd(uid);
				}
			});
		}

		@Override
		public void timeOut(String uid)
		{
			updateCameraListsDualStatus(uid, 3);
			DualauthenticationManager.getInstance().stop();
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					gotoCheckPwd(uid);
				}
			});
		}
		
		@Override
		public void saveTempUidTime(String vuid, String tempUid, long timestamp)
		{

		}

	};

	/**
	 * Starts the P2P dual-authentication check on an executor thread; results come back through a
	 * new msgCallBack.
	 */
	class dealAble implements Runnable
	{
		private String did;
		private String pwd;

		private dealAble(String did, String pwd)
		{
			super();
			this.did = did;
			this.pwd = pwd;
		}

		@Override
		public void run()
		{
			// Virtual ids use the overload with "0" and the id placed last, plain ids pass the id
			// first, as in addCameraLocal.
			if (VuidUtils.isVuid(did))
			{
				LogTools.debug("voice_camera_config", "4 bind camera ：goto p2p (vuid) did=" + did + ", pwd=" + pwd);
				DualauthenticationManager.getInstance().checkBind().setUid(did, 61, new msgCallBack()).resetPPPP(mContext, "0", pwd, did, 0);
			} else
			{
				LogTools.debug("voice_camera_config", "4 bind camera ：goto p2p (uid) did=" + did + ", pwd=" + pwd);
				DualauthenticationManager.getInstance().checkBind().setUid(did, 61, new msgCallBack()).resetPPPP(mContext, did, pwd);
			}
		}
	}

	/**
	 * HTTP fallback: checks the stored password and binds through bindCameraPublic 3000 ms later.
	 */
	private void gotoCheckPwd(String did)
	{
		String didPwd = getCameraListsPwd(did);
		// Without a stored password there is nothing to check, so the bind stops here with the
		// progress dialog still showing until its timeout.
		if (didPwd == null)
		{
			return;
		}
		for (int k = 0; k < cameraLists.size(); k++)
		{
			Map<String, Object> map = cameraLists.get(k); // 获得对应的个体
			String didTemp = (String) map.get("cameraid");
			if (did.equals(didTemp))
			{
				String ip = (String) map.get("camera_addr");
				int port = (Integer) map.get("camera_port");
				// checkPwd writes camera_type 2 or 8; it is not awaited, so bindCameraPublic reads
				// whatever type is stored after 3 s, and a slower check leaves the earlier probe's
				// value in place.
				executorService.execute(new checkPwd(didTemp, ip, port, didPwd));
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("did", didTemp);
				msg.setData(b);
				msg.what = BACK;
				autoBindHandler.sendMessageDelayed(msg, 3000);
				break;
			}
		}
	}

	/**
	 * Created on the UI thread, so bindCameraPublic runs there and may touch dialogs directly.
	 */
	private Handler autoBindHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == BACK)
			{
				String did = msg.getData().getString("did");
				bindCameraPublic(did);
			}
		}
	};

	/**
	 * Same request as checkLine but with Apache HttpClient and no retry; non-200 replies and
	 * errors leave camera_type unchanged.
	 */
	class checkPwd implements Runnable
	{
		private String did;
		private String ip;
		private int port;
		private String pwd;

		public checkPwd(String did, String ip, int port, String pwd)
		{
			super();
			this.did = did;
			this.ip = ip;
			this.port = port;
			this.pwd = pwd;
		}

		@Override
		public void run()
		{
			try
			{
				LogTools.debug("voice_camera_config", "4 bind camera ：check pwd did=" + did + ", ip=" + ip + ", port=" + port + ", pwd=" + pwd);
				HttpGet request = new HttpGet("http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + pwd);
				HttpResponse response = ((HttpClient) new DefaultHttpClient()).execute(request);
				if (response.getStatusLine().getStatusCode() == 200)
				{
					String content = EntityUtils.toString(response.getEntity());
					// A body containing "Auth Failed" marks the entry 8 so bindCameraPublic shows
					// the wrong-password toast; anything else marks it 2.
					if (content.contains("Auth Failed"))
					{
						LogTools.debug("voice_camera_config", "4 bind camera ：check pwd Auth Failed!!!!!!! did=" + did);
						updateCameraListsType(did, 8);
					} else
					{
						LogTools.debug("voice_camera_config", "4 bind camera ：check pwd OK!!!!!!! did=" + did);
						updateCameraListsType(did, 2);
					}
				} else
				{
					LogTools.debug("voice_camera_config", "4 bind camera ：check pwd ERROR!!!!!!! did=" + did);
				}
			} catch (Exception e)
			{
				LogTools.debug("voice_camera_config", "4 bind camera ：check pwd !!!!!!!!!!! did=" + did + ", e=" + e);
			}
		}
	}

	class deletePic implements Runnable
	{
		private String did;

		private deletePic(String did)
		{
			super();
			this.did = did;
		}

		@Override
		public void run()
		{
			File picFile = new File(ContentCommon.BASE_SDCARD_TEMP + did);
			if (picFile.exists() && isInsideFolder(new File(ContentCommon.BASE_SDCARD_TEMP), picFile))
			{
				picFile.delete();
			}
		}
	}

	/**
	 * Compares canonical paths, so ".." parts and links are resolved first. The separator added to
	 * the base keeps siblings out: base "/a/temp" gives prefix "/a/temp/", so "/a/temp2/x" is
	 * rejected.
	 */
	private static boolean isInsideFolder(File folder, File file)
	{
		try
		{
			String base = folder.getCanonicalPath();
			String path = file.getCanonicalPath();
			// Any IOException while resolving paths counts as outside.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Registers a camera bound through the HTTP password route. Checks run in order: timeout,
	 * activity alive, the 64-camera limit, list entry, password; each failure reports through
	 * rHandler and leaves the screen.
	 */
	private void bindCameraPublic(String did)
	{
		// A timeout after the user chose a camera ignores the delayed bind.
		if (statusConfig == STATUS.TIMEOUT)
		{
			return;
		}
		try
		{
			if (!SystemUtil.checkActivityIsSurvive(this))
			{
				return;
			}
			// 64 or more saved cameras sends ERROR_NUM_OUT, which shows the limit toast and goes
			// back.
			if (LocalCameraData.listItems.size() >= 64)
			{
				Message msg = rHandler.obtainMessage();
				msg.what = ERROR;
				msg.arg1 = ERROR_NUM_OUT;
				msg.sendToTarget();
				return;
			}
			int position = getCameraListsIndex(did);
			if (position == -1)
			{
				Message msg = rHandler.obtainMessage();
				msg.what = ERROR;
				msg.arg1 = ERROR_CHECK_DID;
				msg.sendToTarget();
				return;
			}
			final String pwd = getCameraListsPwd(did);
			if (pwd == null)
			{
				Message msg = rHandler.obtainMessage();
				msg.what = ERROR;
				msg.arg1 = ERROR_PWD_NULL;
				msg.sendToTarget();
				return;
			}
			String nameStr = getCameraListsName(did);
			if (nameStr == null)
			{
				nameStr = mContext.getResources().getString(vstc.CSAIR.client.R.string.net_carema);
			}
			// When CheckCameraInfo is false the camera is handed to addCameraHome with flag 2 and
			// the screen closes through BACK, which also cancels the progress dialog.
			if (!LocalCameraData.CheckCameraInfo(did))	
			{
				LogTools.debug("voice_camera_config", "4 bind camera ：bind public camera is have did=" + did + ", name=" + nameStr);
				DualauthenticationData.getInstance().addCameraHome(did,nameStr,2);
				rHandler.sendEmptyMessage(BACK);	
			} else
			{
				final int type = getCameraListsType(did);
				LogTools.debug("voice_camera_config", "4 bind camera ：bind public camera did=" + did + ", pwd=" + pwd + ", name=" + nameStr + ", type=" + type);
				// Type 8 means checkPwd saw the password rejected: the user is told and the dialog
				// is shown again with the full list, while statusConfig stays BIND.
				if (type == 8)
				{
					if (cProgressDialog != null)
					{
						if (cProgressDialog.isShowing())
						{
							cProgressDialog.cancel();
						}
					}
					ToastUtils.showToast(mContext, R.string.pppp_status_wrongpwd);
					if(mVoiceBindCameraDialog != null)
					{
						if(mVoiceBindCameraDialog.isShowing())
						{
							mVoiceBindCameraDialog.showDialog(cameraLists,null);
						}
					}
					return;
				} else
				{
					LogTools.debug("common", "Model：save did=" + did + ", model=" + model);
					// Saves whatever the shared model field holds now, set by the latest
					// checkStatus probe or still "0".
					MySharedPreferenceUtil.saveModel(mContext, did, model);
					CameraUpdateBean bean = new CameraUpdateBean(did,pwd, nameStr, "camera_general", false, model,1);
					final String name = nameStr;
					// Registers the camera as a general one; the callback may come from another
					// thread, so each branch posts its UI work with runOnUiThread.
					CameraUpdateToos.getInstance().addCameraMessage(bean, 5,new CameraUpdateToos.AddCallBack()
					{
						@Override
						public void callBack(int result)
						{
							LogTools.debug("voice_camera_config", "4 bind camera ：bind public add callback code="+result);
							// 200 and any code other than 550 both remove the camera from the
							// list; if others remain the open dialog is refreshed with them,
							// otherwise the dialog closes and the screen goes back.
							if(result == 200)
							{
								runOnUiThread(new Runnable() 
								{
									@Override
									public void run() 
									{
										if (cProgressDialog != null)
										{
											if (cProgressDialog.isShowing())
											{
												cProgressDialog.cancel();
											}
										}
										// Removed so the same camera is not offered again after
										// registration.
										removeCameraLists(did);
										if (cameraLists != null)
										{
											if (cameraLists.size() > 0)
											{
												if(mVoiceBindCameraDialog != null)
												{
													if(mVoiceBindCameraDialog.isShowing())
													{
														mVoiceBindCameraDialog.showDialog(cameraLists,null);
													}
												}
											} else
											{
												if(mVoiceBindCameraDialog != null)
												{
													mVoiceBindCameraDialog.cancelDialog();
												}
												rHandler.sendEmptyMessage(BACK);
											}
										}
									}
								});
							}else
							if(result == 550)
							{
								// 550 leads to the managing-user lookup with the boolean false,
								// then to the minor dialog; the camera stays in the list.
								runOnUiThread(new Runnable() 
								{
									@Override
									public void run() 
									{
										if (cProgressDialog != null)
										{
											if (cProgressDialog.isShowing())
											{
												cProgressDialog.cancel();
											}
										}
										String userid = MySharedPreferenceUtil.getString(VoiceConfigActivity.this, "userid", "");
										DualauthenticationUtils.checkMinorUserAdd(userid, name, did, pwd, false, new DualauthenticationUtils.callBackGetManagerUserid()
										{
											@Override
											public void CallbackUserid(String userid)
											{
												if (userid.length() > 0)
												{
													DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName()
													{
														@Override
														public void CallbackUserName(String userName, String userPhoto)
														{
															runOnUiThread(new Runnable() 
															{
																@Override
																public void run() 
																{
																	new DualAuthenticationMinorDialog(VoiceConfigActivity.this, userName, userPhoto,new DualAuthenticationMinorDialog.onSelectListennner()
																	{
																		@Override
																		public void onFinsh(int result) 
																		{
																		}
																	}).showDialog();
																}
															});
														}
													});
												}
											}
										});
									}
								});
							}else
							{
								// Any other code is handled exactly like 200.
								runOnUiThread(new Runnable() 
								{
									@Override
									public void run() 
									{
										if (cProgressDialog != null)
										{
											if (cProgressDialog.isShowing())
											{
												cProgressDialog.cancel();
											}
										}
										removeCameraLists(did);
										if (cameraLists != null)
										{
											if (cameraLists.size() > 0)
											{
												if(mVoiceBindCameraDialog != null)
												{
													if(mVoiceBindCameraDialog.isShowing())
													{
														mVoiceBindCameraDialog.showDialog(cameraLists,null);
													}
												}
											} else
											{
												if(mVoiceBindCameraDialog != null)
												{
													mVoiceBindCameraDialog.cancelDialog();
												}
												rHandler.sendEmptyMessage(BACK);
											}
										}
									}
								});
							}
						}

						@Override
						public void failed()
						{
							// A failure after the activity is gone is ignored; otherwise the user
							// gets a toast and may try again from the dialog.
							if(SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this))
							{
								LogTools.debug("voice_camera_config", "4 bind camera ：bind public add callback failed");
								runOnUiThread(new Runnable() 
								{
									@Override
									public void run() 
									{
										if (cProgressDialog != null)
										{
											if (cProgressDialog.isShowing())
											{
												cProgressDialog.cancel();
											}
										}
										ToastUtils.showToast(mContext, getString(R.string.syretro_click_check_toast1));
									}
								});
							}
						}
					});
				}
			}
		} catch (Exception e)
		{
			// Any unexpected exception ends the flow with ERROR_EXCEP and a return to the scan
			// screen.
			e.printStackTrace();
			Message msg = rHandler.obtainMessage();
			msg.what = ERROR;
			msg.arg1 = ERROR_EXCEP;
			msg.sendToTarget();
		}
	}

	/**
	 * Registers a camera whose P2P dual authentication succeeded; runs the same checks as
	 * bindCameraPublic but registers it as a major camera and explains the result in a description
	 * dialog.
	 */
	private void bindCameraDualauthentication(String did)
	{
		if (statusConfig == STATUS.TIMEOUT)
		{
			return;
		}
		try
		{
			if (!SystemUtil.checkActivityIsSurvive(this))
			{
				return;
			}
			if (LocalCameraData.listItems.size() >= 64)
			{
				Message msg = rHandler.obtainMessage();
				msg.what = ERROR;
				msg.arg1 = ERROR_NUM_OUT;
				msg.sendToTarget();
				return;
			}
			int position = getCameraListsIndex(did);
			if (position == -1)
			{
				Message msg = rHandler.obtainMessage();
				msg.what = ERROR;
				msg.arg1 = ERROR_CHECK_DID;
				msg.sendToTarget();
				return;
			}
			
			final String pwd = getCameraListsPwd(did);
			if (pwd == null)
			{
				Message msg = rHandler.obtainMessage();
				msg.what = ERROR;
				msg.arg1 = ERROR_PWD_NULL;
				msg.sendToTarget();
				return;
			}

			// Same CheckCameraInfo false branch as bindCameraPublic, but the progress dialog is
			// cancelled here directly before addCameraHome.
			if (!LocalCameraData.CheckCameraInfo(did))
			{
				String nameStr = getCameraListsName(did);
				if (nameStr == null)
				{
					nameStr = mContext.getResources().getString(vstc.CSAIR.client.R.string.net_carema);
				}
				LogTools.debug("voice_camera_config", "4 bind camera ：bind dualauthentication camera is have did=" + did + ", name=" + nameStr);
				// Cancelled before leaving so it does not fire its two-minute timeout later.
				if (cProgressDialog != null && cProgressDialog.isShowing())
				{
					cProgressDialog.cancel();
				}
				DualauthenticationData.getInstance().addCameraHome(did,nameStr,2);
				rHandler.sendEmptyMessage(BACK);
			} else
			{
				String nameStr = getCameraListsName(did);
				String name = nameStr;
				if (nameStr == null)
				{
					name = mContext.getResources().getString(vstc.CSAIR.client.R.string.net_carema);
				}
				LogTools.debug("common", "Model：save did=" + did + ", model=" +model);
				MySharedPreferenceUtil.saveModel(mContext, did, model);
				// No camera_type check here; P2P success already confirmed the password stored by
				// updateCameraListsPwd.
				CameraUpdateBean bean = new CameraUpdateBean(did,pwd, name, "camera_major", false, model,1);
				final String name1 = name;
				CameraUpdateToos.getInstance().addCameraMessage(bean, 5,new CameraUpdateToos.AddCallBack()
				{
					@Override
					public void callBack(int result)
					{
						LogTools.debug("voice_camera_config", "4 bind camera ：bind dualauthentication add callback code="+result);
						if(result == 200)
						{
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									if (cProgressDialog != null)
									{
										if (cProgressDialog.isShowing())
										{
											cProgressDialog.cancel();
										}
									}
									// The camera is removed only once the user closes the
									// description dialog, so the list stays until then.
									mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext ,name1,new DualAuthenticationDescriptionNewDialog.onSelectListennner()
									{
										@Override
										public void onFinsh(int result) 
										{
											removeCameraLists(did);
											if (cameraLists != null)
											{
												if (cameraLists.size() > 0)
												{
													if(mVoiceBindCameraDialog != null)
													{
														if(mVoiceBindCameraDialog.isShowing())
														{
															mVoiceBindCameraDialog.showDialog(cameraLists,null);
														}
													}
												} else
												{
													if(mVoiceBindCameraDialog != null)
													{
														mVoiceBindCameraDialog.cancelDialog();
													}
													rHandler.sendEmptyMessage(BACK);
												}
											}
										}
									});
									mDualAuthenticationDescriptionNewDialog.showDialog();
								}
							});
						}else
						if(result == 550)
						{
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									if (cProgressDialog != null)
									{
										if (cProgressDialog.isShowing())
										{
											cProgressDialog.cancel();
										}
									}
									String userid = MySharedPreferenceUtil.getString(VoiceConfigActivity.this, "userid", "");
									// Same managing-user lookup as the public path, with the
									// boolean true used for the dual-authentication case.
									DualauthenticationUtils.checkMinorUserAdd(userid, name1, did, pwd, true, new DualauthenticationUtils.callBackGetManagerUserid()
									{
										@Override
										public void CallbackUserid(String userid)
										{
											if (userid.length() > 0)
											{
												DualauthenticationUtils.getUserInfo(userid, new DualauthenticationUtils.callBackGetUserName()
												{
													@Override
													public void CallbackUserName(String userName, String userPhoto)
													{
														runOnUiThread(new Runnable() 
														{
															@Override
															public void run() 
															{
																new DualAuthenticationMinorDialog(VoiceConfigActivity.this, userName, userPhoto,new DualAuthenticationMinorDialog.onSelectListennner()
																{
																	@Override
																	public void onFinsh(int result) 
																	{
																	}
																}).showDialog();
															}
														});
													}
												});
											}
										}
									});
								}
							});
						}else
						{
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									if (cProgressDialog != null)
									{
										if (cProgressDialog.isShowing())
										{
											cProgressDialog.cancel();
										}
									}
									// Codes other than 200 and 550 show the same description
									// dialog as a success.
									mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext ,name1,new DualAuthenticationDescriptionNewDialog.onSelectListennner()
									{
										@Override
										public void onFinsh(int result) 
										{
											removeCameraLists(did);
											if (cameraLists != null)
											{
												if (cameraLists.size() > 0)
												{
													if(mVoiceBindCameraDialog != null)
													{
														if(mVoiceBindCameraDialog.isShowing())
														{
															mVoiceBindCameraDialog.showDialog(cameraLists,null);
														}
													}
												} else
												{
													if(mVoiceBindCameraDialog != null)
													{
														mVoiceBindCameraDialog.cancelDialog();
													}
													rHandler.sendEmptyMessage(BACK);
												}
											}
										}
									});
									mDualAuthenticationDescriptionNewDialog.showDialog();
								}
							});
						}
					}

					@Override
					public void failed()
					{
						if(SystemUtil.checkActivityIsSurvive(VoiceConfigActivity.this))
						{
							LogTools.debug("voice_camera_config", "4 bind camera ：bind dualauthentication add callback failed");
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									if (cProgressDialog != null)
									{
										if (cProgressDialog.isShowing())
										{
											cProgressDialog.cancel();
										}
									}
									ToastUtils.showToast(mContext, getString(R.string.syretro_click_check_toast1));
								}
							});
						}
					}
				});
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			Message msg = rHandler.obtainMessage();
			msg.what = ERROR;
			msg.arg1 = ERROR_EXCEP;
			msg.sendToTarget();
		}
	}

	/**
	 * Finds the connected SSID and BSSID, falls back to the scan list when the BSSID is missing,
	 * then derives sendMac from the last octets. No usable BSSID shows a toast and closes the
	 * screen.
	 */
	private void getWifi()
	{
		WifiManager mWifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo;
		wifiInfo = mWifiMgr.getConnectionInfo();
		ssidName = wifiInfo.getSSID().toString();
		wifiMacString = wifiInfo.getBSSID();
		// Removes the surrounding quotes that Android adds to SSIDs. Example: "\"HomeNet\""
		// becomes "HomeNet"; a value of two characters or fewer is kept as is.
		if (ssidName.length() > 2 && ssidName.charAt(0) == '"' && ssidName.charAt(ssidName.length() - 1) == '"')
		{
			ssidName = ssidName.substring(1, ssidName.length() - 1);
		}

		// The BSSIDs of all scanned networks are collected first so they can be filtered by octet
		// below.
		List<ScanResult> scanWifiList = mWifiMgr.getScanResults();

		List<String> scanmac = new ArrayList<String>();
		scanmac.clear();
		for (int i = 0; i < scanWifiList.size(); i++)
		{
			scanmac.add(scanWifiList.get(i).BSSID.toString());
		}
		currentBssid = wifiInfo.getBSSID();
		// Not connected: takes the BSSID of the first scan result with the same SSID, which may
		// stay null if there is none.
		if(currentBssid == null)	// 未连接
		{
			for (int i = 0; i < scanWifiList.size(); i++)
			{
				if (scanWifiList.get(i).SSID.toString().equals(ssidName))
				{
					currentBssid = scanWifiList.get(i).BSSID.toString();
					break;
				}
			}
		}else	// 已连接
		{
			// Connected but with one of the two placeholder BSSIDs checked here: the same SSID
			// lookup in the scan results replaces it.
			if(currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals(""))
			{
				for (int i = 0; i < scanWifiList.size(); i++)
				{
					if (scanWifiList.get(i).SSID.toString().equals(ssidName))
					{
						currentBssid = scanWifiList.get(i).BSSID.toString();
						break;
					}
				}
			}
		}

		// No BSSID at all: the flow cannot continue, so the user is told and the screen closes.
		if (currentBssid == null)
		{
			Toast.makeText(mContext, getString(R.string.mac_no), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// 解析mac地址
		int zifuchuan = 5;

		// zifu holds the BSSID octets and k the index of the last one, 5 for a normal address.
		String[] zifu = currentBssid.split(":");
		int k = currentBssid.split(":").length - 1;
		if(k > -1)
		{
			// Walks the scan list backwards so removals do not shift unvisited items; it keeps
			// only BSSIDs with the same last octet as the current one, plus the current one
			// itself.
			for (int i = scanmac.size() - 1; i > -1; i--)
			{
				if (!currentBssid.equals(scanmac.get(i).toString()))
				{
					String[] temp = scanmac.get(i).split(":");
					String zifu_temp = temp[k];
					if (!zifu[k].equals(zifu_temp))
					{
						scanmac.remove(i);
					}
				}
	
			}
		}

		// Zero or one remaining BSSID sets zifuchuan to k, otherwise to 4.
		if (scanmac.size() == 1 || scanmac.size() == 0)
		{
			zifuchuan = k;
		} else
		{
			zifuchuan = 4;
		}
		// For a six-octet BSSID both cases give the last two octets. Example: "aa:bb:cc:dd:ee:ff"
		// gives sendMac "eeff" whether zifuchuan is 5 or 4.
		if (zifuchuan == 5)
		{
			sendMac = zifu[zifuchuan - 1].toString() + zifu[zifuchuan].toString();
		} else if (zifuchuan == 4)
		{
			sendMac = zifu[zifuchuan].toString() + zifu[zifuchuan + 1].toString();
		} else if (zifuchuan == 3)
		{
			sendMac = zifu[zifuchuan].toString() + zifu[zifuchuan + 1].toString() + zifu[zifuchuan + 2].toString();
		} else if (zifuchuan == 2)
		{
			sendMac = zifu[zifuchuan].toString() + zifu[zifuchuan + 1].toString() + zifu[zifuchuan + 2].toString() + zifu[zifuchuan + 3].toString();
		} else if (zifuchuan == 1)
		{
			sendMac = zifu[zifuchuan].toString() + zifu[zifuchuan + 1].toString() + zifu[zifuchuan + 2].toString() + zifu[zifuchuan + 3].toString() + zifu[zifuchuan + 4].toString();
		} else
		{
			sendMac = zifu[zifuchuan].toString() + zifu[zifuchuan + 1].toString() + zifu[zifuchuan + 2].toString() + zifu[zifuchuan + 3].toString() + zifu[zifuchuan + 4].toString() + zifu[zifuchuan + 5].toString();
		}
	}

	/**
	 * Reads the whole stream into memory in 1024-byte chunks, decodes it with the given charset
	 * and closes both streams.
	 */
	private String readData(InputStream inSream, String charsetName) throws Exception
	{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1)
		{
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inSream.close();
		return new String(data, charsetName);
	}

	/*------------------GridView-------------start------------------*/
	private mListen gridCallBack = new mListen();
	
	/**
	 * Receives taps on the bottom grid and reopens the bind dialog on the tapped camera.
	 */
	class mListen implements GridCallBack
	{
		@Override
		public void bindCamera(String uid)
		{
			LogTools.debug("voice_camera_config", "2 show camera ：---bottom click--- uid=" + uid);
			// CLICK passes the tapped uid along with the bindable list even when the dialog is
			// already open.
			showCamera(SHOW_TYPE.CLICK,uid);
		}
	}
	/*------------------GridView-------------end------------------*/
}
