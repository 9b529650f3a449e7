/*
 * Shows a full-screen baby-cry alarm for one camera and plays a looping cry sound until the page
 * closes. onCreate copies the device fields from the launching intent into the static mAlarmDevice
 * and posts message 1 to MediaPlayerHandler, which calls sensorAlarmSound to start playback;
 * finish posts message 2 to stop it and restore the volume. The device, player, saved volume and
 * context are static, so the static updateEvent and stopAlarm reach the open page. MessageReceiver
 * and BridgeService can close the page through the callbacks registered in onCreate and cleared in
 * finish.
 */
package vstc.CSAIR.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.AlarmDevice;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.cameraplay.CameraPlayActivity;
import vstc.CSAIR.push.data.MessageReceiver;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.AlarmStartSharedPreferenceUtil;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.HomeWatcher;

/**
 * Registered as the stop callback with MessageReceiver and BridgeService in onCreate, so either
 * can close the page through stopAlarm or stopP2pAlarm.
 */
public class BabyAlarmActivity extends Activity implements View.OnClickListener , MessageReceiver.StopLockAlarmInterface, BridgeService.StopP2pLockAlarmInterface {
	/**
	 * Static so the static updateEvent and getData can update it; onCreate replaces it with a
	 * fresh instance each time a page is created.
	 */
	public static AlarmDevice mAlarmDevice;
	private TextView cancel, look;
	/**
	 * Set when a cry starts and cleared on stop; while it is non-null, further start requests do
	 * nothing.
	 */
	public static MediaPlayer sensorMediaPlayer;
	public static AudioManager mAudioManager;
	/**
	 * Music-stream volume saved just before it is raised to maximum; the stop path writes it back.
	 */
	public static int currentVolume;
	public static Context mContext;
	private ImageView alarm_Imageview;
	public static String did;
	private static DatabaseUtil dbUtil;
	private HomeWatcher mHomeWatcher;
    /**
     * A message with what 1 starts the cry and 2 stops it. The Handler takes no Looper argument,
     * so it runs on the thread whose Looper was current when the class was initialised, and
     * messages posted in order are handled in that order.
     */
    public static Handler MediaPlayerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int type = msg.what;
            sensorAlarmSound(mContext, type);
        }
    };

    public static Handler updateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lock_alarm_baby);

		BaseApplication.getInstance().addActivity(this);

		// Static context that MediaPlayerHandler passes to sensorAlarmSound when it creates the
		// player.
		mContext = this;
		Intent intent = getIntent();

		mAlarmDevice = new AlarmDevice();
		dbUtil = new DatabaseUtil(mContext);

		alarm_Imageview = (ImageView) findViewById(R.id.lock_moving);

		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

		look = (TextView) findViewById(R.id.look);
		look.setOnClickListener(this);

		MessageReceiver.setStopLockAlarmInterface(this);
		BridgeService.setStopP2pLockAlarmInterface(this);
		mHomeWatcher = new HomeWatcher(this);
		// Pressing Home closes the alarm, which also stops the sound through finish.
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				finish();
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();
		if (intent != null) {

			mAlarmDevice.setName(intent.getStringExtra("name"));
			mAlarmDevice.setDevPwd(intent.getStringExtra("pwd"));
			mAlarmDevice.setId(intent.getStringExtra("did"));
			mAlarmDevice.setUser(intent.getStringExtra("user"));
			mAlarmDevice.setEvent(intent.getStringExtra("event"));
			mAlarmDevice.setTime(intent.getStringExtra("data"));
			did = intent.getStringExtra("did");
			// Starts the cry. If a player from an earlier page is still set, the request is
			// ignored and that player keeps running.
			MediaPlayerHandler.sendEmptyMessage(1);
		}

	}

	private static String time(String data) {
		if (data.equals("0")) {
			return getTime();
		} else {
			StringBuilder sb = new StringBuilder(data);
			sb.insert(4, "-");
			sb.insert(7, "-");
			sb.insert(10, " ");
			sb.insert(13, ":");
			sb.insert(16, ":");
			return sb.toString();
		}
	}

	private static String getTime() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);
	}

	@Override
	public void finish() {
		super.finish();
		// Stop is posted rather than called, so it runs after any start already queued. Calling
		// finish more than once is harmless for the sound, since the stop path does nothing once
		// the player is null.
		MediaPlayerHandler.sendEmptyMessage(2);
		mHomeWatcher.stopWatch();
		// Both remote callbacks are cleared, so a later push or P2P stop no longer reaches a page
		// that is closing.
		MessageReceiver.setStopLockAlarmInterfaceToNull();
		BridgeService.setStopP2pLockAlarmInterfaceToNull();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancel:
			finish();
			break;
		case R.id.look:
        // With no device id there is nothing to look up, so the tap is ignored and the alarm keeps
        // sounding.
        if(mAlarmDevice.getId() == null){
            return;
        }
        // Refreshes name, credentials, zoom type, status and link type from the stored camera
        // whose id matches ignoring case; if none matches, the values from the intent stay.
        getData(mAlarmDevice.getId());
        // When the "isexit" preference is false or unset, the alarm id is saved and a splash
        // activity is started by class name; otherwise the player opens directly with the device
        // details.
        if(!MySharedPreferenceUtil.getBoolean(this,"isexit",false)){
            try {
                LogTools.LogWe("nostart application,start app and make tag");
                AlarmStartSharedPreferenceUtil.putAlarmDID(this,did);
                if("VSTC".equalsIgnoreCase("vstc")){
                    startActivity(new Intent(this, Class.forName("vstc.CSAIR.activity.BSplashActivity")));
                }else if("VSTC".equals("GENIUS")){
                    startActivity(new Intent(this, Class.forName("vstc.GENIUS.activity.BStartActivity")));
                }else{
                    startActivity(new Intent(this, Class.forName("vstc.CSAIR.activity.BSplashActivity")));
                }
                finish();
            }catch (ClassNotFoundException e){
                e.printStackTrace();
            }

        }else{
            LogTools.LogWe("start application,start play");
			// The camera id comes from the static did, which holds the intent value or the latest
			// updateEvent value, not the id getData copied from the database.
			Intent intent = new Intent(this, CameraPlayActivity.class);
			intent.putExtra("camera_name", mAlarmDevice.getName());
			intent.putExtra("cameraid", did);
			intent.putExtra("camera_user", mAlarmDevice.getUser());
			intent.putExtra("camera_pwd", mAlarmDevice.getDevPwd());
			intent.putExtra("isAlarm",1);
			
			intent.putExtra("camera_type", 1);
			intent.putExtra("enterFlag", "play");
			intent.putExtra("type_zoom", mAlarmDevice.getTypezoom());
			intent.putExtra("position", "1");
			intent.putExtra("pppp_status", 2);
			startActivity(intent);
			finish();
        }

			break;
		}

	}

    /**
     * Retargets the open page to a new alarm. A null did, chid, devalarmid, devicename or
     * typedevice drops the whole update; time may be null.
     */
    public static void updateEvent(String did, String chid, String devalarmid,
                                   String devicename, String typedevice, String time) {
        if (did == null || devicename == null || typedevice == null
                || chid == null || devalarmid == null)
            return;
        mAlarmDevice.setName(devicename);
        mAlarmDevice.setId(did);
        BabyAlarmActivity.did = did;

        mAlarmDevice.setEvent(typedevice);

        // Stop then start, posted in that order to the same Handler. A start is ignored while a
        // player exists, so the old player must be released first for the cry to restart.
        MediaPlayerHandler.sendEmptyMessage(2);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("name", devicename);
        bundle.putString("event", typedevice);
        bundle.putString("data", time);
        msg.setData(bundle);
        updateHandler.sendMessage(msg);
        MediaPlayerHandler.sendEmptyMessage(1);
    }


	/**
	 * Stops the cry by posting message 2 to MediaPlayerHandler.
	 */
	public static void stopAlarm(String name, String eventType) {
		MediaPlayerHandler.sendEmptyMessage(2);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("event", eventType);
		msg.setData(bundle);
	}

	/**
	 * Type 1 starts the looping cry only when no player is set; type 2 restores the saved music
	 * volume and releases the player. Any other type does nothing.
	 */
	public static void sensorAlarmSound(Context context, int _type) {
		if (_type == 1 && sensorMediaPlayer == null) {
			mAudioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// Saved before raising the volume so stop can put the previous level back. A repeated
			// start never reaches this line, so the saved value is not overwritten by the maximum.
			currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			sensorMediaPlayer = MediaPlayer.create(context, R.raw.baby_cry);
			sensorMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer player) {
							player.release();
						}
					});
			sensorMediaPlayer.setLooping(true);
			sensorMediaPlayer.start();
		}
		try {
			if (_type == 2 && sensorMediaPlayer != null) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				sensorMediaPlayer.stop();
				// Any exception while stopping is swallowed, and the player is still released and
				// the field cleared.
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}
		} catch (Exception e) {
			if (sensorMediaPlayer != null) {
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}
		}
	}
    /**
     * Scans every stored camera and copies the first row whose column 2 matches alarmDidStr,
     * ignoring case, into mAlarmDevice. Columns are read by position (1 name, 2 id, 3 user, 4
     * password, 5 link type, 6 status, 7 zoom), so the result depends on the column order
     * fetchAllCameras returns. dbUtil must already be created by onCreate.
     */
    private static void getData(String alarmDidStr){
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllCameras();
        if (cursor != null) {
            LogTools.LogWe("cursor != null" + cursor.getCount());
            while (cursor.moveToNext()) {

                String camera_name = cursor.getString(1);
                String camera_did = cursor.getString(2);
                String camera_user = cursor.getString(3);
                String camera_pwd = cursor.getString(4);
                String LINKTYPE = cursor.getString(5);
                String status = cursor.getString(6);
                int typezoom = cursor.getInt(7);
                if (alarmDidStr.equalsIgnoreCase(camera_did)) {
                    mAlarmDevice.setName(camera_name);
                    mAlarmDevice.setDevPwd(camera_pwd);
                    mAlarmDevice.setId(camera_did);
                    mAlarmDevice.setUser(camera_user);
                    mAlarmDevice.setTypezoom(typezoom);
                    mAlarmDevice.setStatus(status);
                    mAlarmDevice.setLinktype(LINKTYPE);
                    LogTools.LogWe("Lockactivity getCameraList:" + camera_did +
                            "---name:" + camera_name + ",status:" + status + ",linktype:" + LINKTYPE  + ",typezoom:" +  typezoom +"");

                    break;
                }
            }
        } else {
            LogTools.LogWe("cursor == null");
        }
        // Cursor and database are closed whether or not a match was found.
        if (cursor != null) {
            cursor.close();
        }
        dbUtil.close();
    }
    /**
     * Called through the interface registered with MessageReceiver; closing the page also stops
     * the sound.
     */
    @Override
    public void stopAlarm() {
        finish();
    }

    /**
     * Called through the interface registered with BridgeService; closing the page also stops the
     * sound.
     */
    @Override
    public void stopP2pAlarm() {
        finish();
    }
}
