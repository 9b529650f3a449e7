/*
 * Shows a full-screen doorbell page for one device, optionally with a pushed snapshot, rings a
 * looping doorbell sound for a limited time and keeps the screen awake while visible. onCreate
 * reads the device from the serialized "doorbell" extra, fills the labels and starts a TimingTask
 * that posts start (1) and later stop (2) to MediaPlayerHandler; finish cancels that task and
 * posts stop itself. A receiver for ringer-mode changes keeps the music volume in step with the
 * ringer while the sound plays. Static labels and device let the static updateEvent rewrite the
 * open page.
 */
package vstc.CSAIR.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mirobex.msg_center.bean.PushBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.DoorBellDevice;
import vstc.CSAIR.bean.affair.DorrBellAffiar;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.cameraplay.PushPlayAcitvity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.Utils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.HomeWatcher;

public class DoorBellAlarmActivity extends Activity implements View.OnClickListener{

	/**
	 * Static so updateEvent can set it from a static context; onCreate recreates it for each page.
	 */
	private static DoorBellDevice mDoorBell;
	private TextView cancel, look;
	/**
	 * Static so updateHandler can write to them; initView may repoint them at the picture layout's
	 * labels.
	 */
	private  static TextView cameraName,cameraEvent;
	private AnimationDrawable animationDrawable;
	public static MediaPlayer sensorMediaPlayer;
	public static AudioManager mAudioManager;
	public static int currentVolume;
	public static Context mContext;
	private ImageView door_Imageview;
	private String did;
	private static DatabaseUtil dbUtil;
	private HomeWatcher mHomeWatcher;
	/**
	 * Screen wake lock taken in onResume and released in onPause; ACQUIRE_CAUSES_WAKEUP turns the
	 * screen on when it is taken.
	 */
	private PowerManager.WakeLock mWakelock;
	private TimingTask timingTask;
	private String imgurl;
	/**
	 * Spinner and snapshot views, static so the image-loader callbacks and other static code can
	 * reach them.
	 */
	private static ImageView atdp_loading_iv,atdp_push_iv;
	private RotateAnimation refreshingAnimation;

	private DorrBellAffiar affiar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,"SimpleTimer");
		setContentView(R.layout.doorbellview);
		
		BaseApplication.getInstance().addActivity(this);
		
		mContext = this;
        mDoorBell = new DoorBellDevice();
        dbUtil = new DatabaseUtil(this);
		
		Intent intent = getIntent();
        // Read before initView, which chooses between the plain and picture layouts from this
        // value.
        imgurl = intent.getStringExtra("imgurl");
		initView();
		// Required: the name, credentials, id, event and date shown below are all taken from this
		// record.
		affiar = (DorrBellAffiar) intent.getSerializableExtra("doorbell");
		if (intent != null) {

			mDoorBell.setName(affiar.getLinkname());
			mDoorBell.setDevPwd(affiar.getPwd());
			mDoorBell.setDid(affiar.getUid());
			mDoorBell.setUser(affiar.getUser());
			mDoorBell.setEvent(affiar.getEvent());
			mDoorBell.setDate(affiar.getDate());
			did = affiar.getUid();
			cameraName.setText(mDoorBell.getName());
			// time() turns a date of "0" into the current time as yyyy-MM-dd HH:mm:ss; any other
			// value is shown as given.
			cameraEvent.setText(mDoorBell.getEvent() + " "  + time(mDoorBell.getDate()));
			// The task's onPreExecute posts the start, so the ring begins when execute is called
			// here.
			timingTask = new TimingTask(this);
			timingTask.execute();
			
			
		}
		
		// Registered here and unregistered in onDestroy, so ringer changes are tracked for the
		// whole life of the page.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.RINGER_MODE_CHANGED");
		registerReceiver(mReceiver, filter);
		
		   // Loads the snapshot into atdp_push_iv while the spinner started in initView keeps
		   // turning.
		   ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener(){

               @Override
               public void onLoadingStarted(String imageUri, View view) {
                   super.onLoadingStarted(imageUri, view);
               }

               @Override
               public void onLoadingComplete(String imageUri, View view,
                                             Bitmap loadedImage) {
                   super.onLoadingComplete(imageUri, view, loadedImage);
                   // On success the spinner stops, the image is shown and the loading container is
                   // hidden.
                   atdp_loading_iv.clearAnimation();
                   atdp_push_iv.setVisibility(View.VISIBLE);
                   findViewById(R.id.atdp_loading_relative).setVisibility(View.GONE);
               }

               @Override
               public void onLoadingFailed(String imageUri,
                                           View view, FailReason failReason) {
                   super.onLoadingFailed(imageUri, view, failReason);
                   // On failure only the spinner is stopped and hidden; the snapshot view keeps
                   // the visibility it had.
                   atdp_loading_iv.clearAnimation();
                   atdp_loading_iv.setVisibility(View.GONE);
               }

           });

	}

	private void initView() {
		door_Imageview = (ImageView) findViewById(R.id.doorbell_moving);
		door_Imageview.setBackgroundResource(R.drawable.doorbell_moving);
		animationDrawable = (AnimationDrawable) door_Imageview.getBackground();
		animationDrawable.start();

		cancel = (TextView) findViewById(R.id.doorbell_cancel);
		cancel.setOnClickListener(this);
		look = (TextView) findViewById(R.id.doorbell_look);
		look.setOnClickListener(this);
        cameraName = (TextView) findViewById(R.id.cameradoorname);
		cameraName.setText("");
		cameraEvent = (TextView) findViewById(R.id.cameradoortime);
		cameraEvent.setText("");
		mHomeWatcher = new HomeWatcher(this);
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

		// These picture-layout buttons share the onClick cases of the plain layout's cancel and
		// look buttons.
		findViewById(R.id.db1_door_cancel).setOnClickListener(this);
		findViewById(R.id.db1_door_sub).setOnClickListener(this);
		

	
        // Any imgurl other than the empty string, null included, switches to the picture layout
        // and repoints the static labels at its views, so onCreate and updateHandler write there.
        if(!"".equals(imgurl)){
            cameraName = (TextView) findViewById(R.id.db1_door_name);
            cameraEvent = (TextView) findViewById(R.id.db1_door_alter);
            findViewById(R.id.pic_door_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.c95_layout).setVisibility(View.GONE);
        }
        atdp_loading_iv = (ImageView) findViewById(R.id.atdp_loading_iv);
        atdp_push_iv = (ImageView) findViewById(R.id.atdp_push_iv);
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.rotating);
        // One turn every 5000 ms with a linear interpolator gives a steady spin until a load
        // callback clears it.
        refreshingAnimation.setDuration(5000);
        LinearInterpolator lin = new LinearInterpolator();
        refreshingAnimation.setInterpolator(lin);
        atdp_loading_iv.startAnimation(refreshingAnimation);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // The lock is reference-counted by default, so pairing acquire here with release in
        // onPause keeps the count balanced and holds the screen only while the page is in front.
        mWakelock.acquire();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	 mWakelock.release();
    }

	private static String time(String data) {
		if (data.equals("0")) {
			return getTime();
		} else {
		    return data;
		}
	}

	private static String getTime() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);
	}

	/**
	 * Rewrites the open page for a new doorbell event without touching the sound. A null did,
	 * devicename or typedevice drops the update; the labels change later through updateHandler.
	 */
	public static void updateEvent(String did,String chid,String devalarmId,
			String devicename, String typedevice,
			String time) {
		if (did == null || devicename == null || typedevice == null) {
			return;
		}
		// Created here if no page has created it yet.
		if(mDoorBell == null){
			mDoorBell = new DoorBellDevice();
		}
		mDoorBell.setName(devicename);
		mDoorBell.setDid(did);
		mDoorBell.setEvent(typedevice);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("name", devicename);
		bundle.putString("event", typedevice);
		bundle.putString("data", time);
		msg.setData(bundle);
		updateHandler.sendMessage(msg);
	}

	/**
	 * Writes the name and the event followed by two spaces and the time into whichever labels the
	 * static fields point at.
	 */
	public static Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			cameraName.setText(bundle.getString("name"));
			cameraEvent.setText(bundle.getString("event") + "  "
					+ bundle.getString("data"));
		};
	};


	/**
	 * Start volume follows the ringer mode: maximum when normal, zero when silent or vibrate. An
	 * existing player is released before a new one is created.
	 */
	public static void sensorAlarmSound(final Context context , final int _type) {
		if(_type == 1){
			if(sensorMediaPlayer != null){
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}
			mAudioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// Read before the ringer-mode adjustment, so stop restores the level from before the
			// ring.
			currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			switch (mAudioManager.getRingerMode()) {
	        case AudioManager.RINGER_MODE_NORMAL:
	        	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);  
	            break;
	        case AudioManager.RINGER_MODE_SILENT:
	        	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	            break;
	        case AudioManager.RINGER_MODE_VIBRATE:
	        	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	            break;
	        default:
	        	break;
	    }
			sensorMediaPlayer = MediaPlayer.create(context,
					R.raw.doorbell);
			sensorMediaPlayer
			.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer player) {
					sensorMediaPlayer.reset();
					sensorMediaPlayer = MediaPlayer.create(context,
							R.raw.doorbell);
					sensorMediaPlayer.setLooping(true);
					sensorMediaPlayer.start();
				}
			});
			sensorMediaPlayer.setLooping(true);
			sensorMediaPlayer.start();
		}
		try {
		// Stop restores the saved volume, then stops and releases the player and clears the field;
		// any exception is ignored.
		if (_type == 2 && sensorMediaPlayer != null) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			sensorMediaPlayer.stop();
			sensorMediaPlayer.prepareAsync();
			sensorMediaPlayer.release();
			sensorMediaPlayer = null;
		}
		} catch (Exception e) {
		}
	}
	
	/**
	 * A message with what 1 starts the ring and 2 stops it; messages run in posting order on the
	 * thread whose Looper was current when the class was initialised.
	 */
	public static Handler MediaPlayerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int type = msg.what;
			sensorAlarmSound(mContext, type);
		}
	};

	
	 /**
	  * Acts only while a player exists, and then applies the same ringer-to-volume mapping as the
	  * start path: switching to silent or vibrate mutes the ring at once, and back to normal
	  * raises it to maximum. mAudioManager is set before any player is created, so it is non-null
	  * here.
	  */
	 private BroadcastReceiver mReceiver = new BroadcastReceiver() {

	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) { 
	                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	                int ringerMode = am.getRingerMode();
	                if(sensorMediaPlayer != null){
	                	switch (ringerMode) {
	                case AudioManager.RINGER_MODE_NORMAL:
	                    am.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);  
	                    break;
	                case AudioManager.RINGER_MODE_SILENT:
	                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	                    break;
	                case AudioManager.RINGER_MODE_VIBRATE:
	                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	                    break;
	                }
	                }
	            }
	        }
	    };
       /**
        * Cancels the timer with interruption so its background thread posts no stop of its own,
        * then posts stop directly; a repeated finish only posts a stop that finds no player.
        */
       @Override
       public void finish() {
    	   super.finish();
    	   if (timingTask != null) {
    		   timingTask.cancel(true);
    	   }
    	   MediaPlayerHandler.sendEmptyMessage(2);
    	   mHomeWatcher.stopWatch();
       }
	   @Override
	   protected void onDestroy() {
		   // Pairs with the registration in onCreate.
		   unregisterReceiver(mReceiver);
		   super.onDestroy();
	   }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    	 
		// Both layouts' cancel buttons close the page, which stops the ring.
		case R.id.doorbell_cancel:
	    case R.id.db1_door_cancel:
			finish();
			break;
		case R.id.db1_door_sub:
		case R.id.doorbell_look:

            // Absent extras read as 0 for the numbers and null for the payload.
            int pushType = getIntent().getIntExtra("pushType",0);
            int pushStatus = getIntent().getIntExtra("pushStatus",0);
            String customContent = getIntent().getStringExtra("customContent");
            // Push types 1 to 3 with status 2 and a payload are handed to Utils.startApp in a new
            // task; every other case opens the push player from this page.
            if((pushType==1||pushType==2||pushType==3) && pushStatus==2 && customContent!=null){
                Intent intent = new Intent();
                intent.putExtra("pushType",pushType);
                intent.putExtra("pushStatus",pushStatus);
                intent.putExtra("customContent",customContent);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.startApp(this,intent);
                finish();
            }else {

                // Existing push player pages are cleared before a new one opens.
                PushPlayAcitvity.clearOldActivity();

                Intent intent = new Intent(this, PushPlayAcitvity.class);
                // Carries the doorbell date, the "tfcard" extra, the doorbell text and the device
                // id.
                PushBean bean = new PushBean(affiar.getDate(), getIntent().getStringExtra("tfcard")
                        , getResources().getString(com.common.R.string.push_doorbell_content), affiar.getUid());
                intent.putExtra("pushBean", bean);
                String doorbellEvent = "doorbell";
                String doorDZ= "";
                // "dz" is read before "event", so a payload with dz but no event keeps the parsed
                // dz and the default "doorbell" event; a null or non-JSON payload keeps both
                // defaults and logs the exception.
                try {
                    JSONObject jsonObject_custom_content = new JSONObject(customContent);
                    doorDZ = jsonObject_custom_content.getString("dz");
                    doorbellEvent = jsonObject_custom_content.getString("event");
                    LogTools.debug("push","Doorbell alarm event="+doorbellEvent+", dz="+doorDZ);
                } catch (Exception e) {
                    LogTools.debug("push","Doorbell alarm e="+e);
                }
                LogTools.debug("push","Doorbell alarm customContent="+customContent+ " ,event="+doorbellEvent+", dz="+doorDZ);
                intent.putExtra("doorbell", doorbellEvent);
                intent.putExtra("push_dz", doorDZ);
                startActivity(intent);
                finish();
            }
			break;
		}

	}
	 /**
	  * Runs the ring for a fixed period. onPreExecute posts the start on the UI thread, then the
	  * background thread sleeps 15000 ms and posts the stop. A task cancelled by finish() posts no
	  * stop, so it cannot cut short the ring of a doorbell page opened after this one.
	  */
	 class TimingTask extends AsyncTask<Void, Integer, Integer> {
		 private Context context;
		 public TimingTask(Context context){
			 this.context = context;
		 }
		 @Override
		 protected void onPreExecute() {
			 MediaPlayerHandler.sendEmptyMessage(1);
		 }
		 @Override
		 protected Integer doInBackground(Void... params) {
			 // cancel(true) from finish interrupts this sleep; the trace is printed and the
			 // cancelled check below then skips the stop.
			 try {
				 Thread.sleep(15000);
			 } catch (InterruptedException e) {
				 e.printStackTrace();
			 }
			 if (!isCancelled()) {
				 MediaPlayerHandler.sendEmptyMessage(2);
			 }
			 return null;
		 }
		 @Override
		 protected void onPostExecute(Integer result) {
			 }
		 }
}
