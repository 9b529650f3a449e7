/*
 * Shows a full-screen alarm for an incoming device alert and plays a looping alarm sound for up to
 * 30 seconds. The user can dismiss it or open the camera view from it. Sound is driven by messages
 * to the static MediaPlayerHandler: what 1 starts playback through sensorAlarmSound, and what 2
 * stops it and restores the saved music volume. The views, mContext, mAlarmDevice and the player
 * are static, so static entry points such as updateEvent can refresh the screen and restart the
 * sound. MessageReceiver and BridgeService hold this activity as a stop callback from onCreate
 * until finish clears both.
 */
package vstc.CSAIR.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.mirobex.msg_center.bean.PushBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.AlarmDevice;
import vstc.CSAIR.bean.affair.AlarmAffiar;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.cameraplay.PushPlayAcitvity;
import vstc.CSAIR.push.data.MessageReceiver;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.Utils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.HomeWatcher;

public class LockAlarmActivity extends Activity implements View.OnClickListener, MessageReceiver.StopLockAlarmInterface, BridgeService.StopP2pLockAlarmInterface {

    private ImageView alarm_Imageview;
    private AnimationDrawable animationDrawable;
    private TextView cancel;
    /**
     * Set in onCreate; MediaPlayerHandler passes it to sensorAlarmSound, so sound messages rely on
     * onCreate having run first.
     */
    public static Context mContext;
    /**
     * Uid of the alerting device, copied from the "alarm" extra in onCreate.
     */
    public static String did;
    private TextView look;
    /**
     * Dims but keeps the screen on, and turns it on when acquired; held only between onResume and
     * onPause.
     */
    private PowerManager.WakeLock mWakelock;
    /**
     * Device the screen currently describes. onCreate fills it from the "alarm" extra and
     * updateEvent overwrites its name, id and event; its time, name and id feed the PushBean built
     * when the user taps look.
     */
    public static AlarmDevice mAlarmDevice;
    /**
     * Static so updateHandler can set the device name for a later alert.
     */
    public static TextView cameraName;
    /**
     * Shows the alert time: onCreate sets it from the device time and updateHandler from the
     * bundle value "data".
     */
    public static TextView cameraEvent;
    private static DatabaseUtil dbUtil;

    private GoogleApiClient client;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去Activity的title
        PowerManager pManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes the acquire in onResume switch the screen on, so the alarm
        // is visible on a sleeping device.
        mWakelock = pManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏 隐藏状态栏
        setContentView(R.layout.lock_alarm);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        Intent intent = getIntent();
        mAlarmDevice = new AlarmDevice();
        dbUtil = new DatabaseUtil(mContext);
        alarm_Imageview = findViewById(R.id.lock_moving);
        alarm_Imageview.setBackgroundResource(R.drawable.lock_moving);
        animationDrawable = (AnimationDrawable) alarm_Imageview.getBackground();
        animationDrawable.start();
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        look = findViewById(R.id.look);
        look.setOnClickListener(this);
        cameraName = findViewById(R.id.cameraname);
        cameraName.setText("");
        cameraEvent = findViewById(R.id.cameratime);
        cameraEvent.setText("");
        // Lets MessageReceiver and BridgeService close this screen through stopAlarm and
        // stopP2pAlarm; finish sets both back to null.
        MessageReceiver.setStopLockAlarmInterface(LockAlarmActivity.this);
        BridgeService.setStopP2pLockAlarmInterface(LockAlarmActivity.this);
        mHomeWatcher = new HomeWatcher(this);
        // Pressing Home finishes the activity, and finish also stops the sound.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                LockAlarmActivity.this.finish();
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();

        /**
         * 调用registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
         * IntentFilter为BroadcastReceiver指定action，使之 用于接收同action的广播
         */
        IntentFilter filter = new IntentFilter();
        // This string is the value of AudioManager.RINGER_MODE_CHANGED_ACTION, which onReceive
        // compares against.
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, filter);
        // Copies the serialized alert into mAlarmDevice, shows its name and date, then starts the
        // sound at once.
        if(intent != null) {
            AlarmAffiar alarm = (AlarmAffiar) intent.getSerializableExtra("alarm");
            mAlarmDevice.setName(alarm.getLinkname());
            mAlarmDevice.setDevPwd(alarm.getPwd());
            mAlarmDevice.setId(alarm.getUid());
            mAlarmDevice.setUser(alarm.getUser());
            mAlarmDevice.setEvent(alarm.getEvent());
            mAlarmDevice.setTime(alarm.getDate());
            did = alarm.getUid();
            cameraName.setText(mAlarmDevice.getName());
            cameraEvent.setText(mAlarmDevice.getTime());
            // what 1 starts the looping sound unless a player already exists.
            MediaPlayerHandler.sendEmptyMessage(1);
        }
        // Scheduled whether or not an alert was read, so the sound stops after 30000 ms (30
        // seconds) if the user does nothing. finish and updateEvent drop this pending stop.
        MediaPlayerHandler.sendEmptyMessageDelayed(2, 30000);
    }

    private HomeWatcher mHomeWatcher;
    /**
     * Music stream volume read just before a new player starts; flag 2 in sensorAlarmSound writes
     * it back.
     */
    public static int currentVolume;
    /**
     * Set when the sound starts. The stop path and the ringer receiver read it, so it is non-null
     * whenever sensorMediaPlayer is.
     */
    public static AudioManager mAudioManager = null;
    /**
     * While the alarm sound plays, follows ringer mode changes with the same levels chosen at
     * start: silent or vibrate mute the music stream, and normal raises it to its maximum.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                int ringerMode = mAudioManager.getRingerMode();
                // Changes that arrive after the sound has stopped are ignored, so the volume
                // restored by flag 2 is not overwritten.
                if (sensorMediaPlayer != null) {
                    switch (ringerMode) {
                        case AudioManager.RINGER_MODE_SILENT:
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            // The maximum is read through the static field; inside this method the
                            // local variable of the same name shadows it.
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, LockAlarmActivity.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                            break;

                        default:
                            break;
                    }
                }
            }
        }

    };
    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume acquires once and each onPause releases once, so the lock is held only
        // while the activity is in the foreground.
        mWakelock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakelock.release();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();

    }

    private static String time(String time) {
        if (time.equals("0")) {
            return getTime();
        }
        StringBuilder builder = new StringBuilder(time);
        builder.insert(4, "-");
        builder.insert(7, "-");
        builder.insert(10, " ");
        builder.insert(13, ":");
        builder.insert(16, ":");
        return builder.toString();
    }

    @SuppressLint("SimpleDateFormat")
    private static String getTime() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    /**
     * Also stops the sound, stops watching the Home key and clears both stop callbacks, so the
     * services no longer call back into a finished activity.
     */
    @Override
    public void finish() {
        super.finish();
        // Dropping the pending 30-second stop first leaves only the immediate stop below; a stop
        // on a null player does nothing.
        MediaPlayerHandler.removeMessages(2);
        MediaPlayerHandler.sendEmptyMessage(2);
        mHomeWatcher.stopWatch();
        MessageReceiver.setStopLockAlarmInterfaceToNull();
        BridgeService.setStopP2pLockAlarmInterfaceToNull();
    }

    /**
     * Single alarm player shared by all static sound calls. null means no sound is playing, which
     * keeps sensorAlarmSound from starting a second player.
     */
    public static MediaPlayer sensorMediaPlayer;

    /**
     * cancel just finishes. look either hands the push data back to the app or opens
     * PushPlayAcitvity, and finishes in both cases.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.look) {
            // Read from the intent that started this screen; missing ints default to 0, which
            // selects the PushPlayAcitvity branch.
            int pushType = getIntent().getIntExtra("pushType", 0);
            int pushStatus = getIntent().getIntExtra("pushStatus", 0);
            String customContent = getIntent().getStringExtra("customContent");

            // Example: pushType 2, pushStatus 2 and a non-null customContent relaunch the app with
            // those three extras, while pushType 3 or a null customContent falls through to the
            // camera view.
            if((pushType == 1 || pushType == 2) && pushStatus == 2 && customContent != null) {
                Intent intentNew = new Intent();
                intentNew.putExtra("pushType", pushType);
                intentNew.putExtra("pushStatus", pushStatus);
                intentNew.putExtra("customContent", customContent);
                intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.startApp(this, intentNew);
                finish();
            } else {
                PushPlayAcitvity.clearOldActivity();
                Intent intent = new Intent(this, PushPlayAcitvity.class);
                // Built from the shown alert time, the "tfcard" extra (null if absent), the device
                // name and the device id.
                PushBean pushBean = new PushBean(mAlarmDevice.getTime(), getIntent().getStringExtra("tfcard"), mAlarmDevice.getName(), mAlarmDevice.getId());

                // These defaults stay when customContent is null, not JSON or missing keys,
                // because any exception below is swallowed. dz is read first, so a payload that
                // has event but no dz still sends "doorbell".
                String push_event = "doorbell";
                String push_dz = "";
                try {
                    JSONObject jsObj = new JSONObject(customContent);
                    push_dz = jsObj.getString("dz");//如果这里没有dz字段，直接跳出
                    push_event = jsObj.getString("event");
                } catch (Exception e) {
                }

                intent.putExtra("pushBean", pushBean);
                intent.putExtra("doorbell", push_event);
                intent.putExtra("push_dz", push_dz);

                startActivity(intent);
                finish();
            }
        }

    }

    /**
     * Refreshes an open alarm for a new alert and restarts its 30-second sound window. The pending
     * stop is dropped, the current sound stops, the labels update through updateHandler, then the
     * sound starts again and a fresh stop is scheduled. The time goes in under the key "data", the
     * key updateHandler reads.
     */
    public static void updateEvent(String channelId, String type, String dz, String name, String event, String time) {
        MediaPlayerHandler.removeMessages(2);
        // Allows a call before onCreate has created the device object; updateHandler still needs
        // the views that onCreate assigns.
        if(mAlarmDevice == null) {
            mAlarmDevice = new AlarmDevice();
        }
        mAlarmDevice.setName(name);
        mAlarmDevice.setId(channelId);
        mAlarmDevice.setEvent(event);
        // MediaPlayerHandler runs messages in the order sent. This stop restores the saved volume
        // before the start below, and the start then saves that restored volume again and creates
        // a new player.
        MediaPlayerHandler.sendEmptyMessage(2);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("event", event);
        bundle.putString("data", time);
        message.setData(bundle);
        updateHandler.sendMessage(message);
        MediaPlayerHandler.sendEmptyMessage(1);
        MediaPlayerHandler.sendEmptyMessageDelayed(2, 30000);
    }

    /**
     * Stops the alarm sound without finishing the activity.
     */
    public static void stopAlarm(String name, String uid) {
        MediaPlayerHandler.sendEmptyMessage(2);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("event", uid);
        message.setData(bundle);
    }


    /**
     * Flag 1 creates a looping player from R.raw.sensor_alarm and starts it, but only when none
     * exists. Flag 2 restores the saved music volume and releases the player. Any other flag does
     * nothing.
     */
    public static void sensorAlarmSound(final Context context, int flag) {

        if (flag == 1) {
            if (null == sensorMediaPlayer) {

                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                // 获取当前的音量
                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int ringerMode = mAudioManager.getRingerMode();

                // Volume follows the ringer: silent or vibrate play at 0, normal plays at the
                // stream maximum.
                switch (ringerMode) {
                    case AudioManager.RINGER_MODE_SILENT:
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        break;
                    default:
                        break;
                }
                sensorMediaPlayer = MediaPlayer.create(context, R.raw.sensor_alarm);
                sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                // Looping keeps it playing until a flag 2 message stops it.
                sensorMediaPlayer.setLooping(true);
                sensorMediaPlayer.start();
            }
        }
        // Exceptions thrown while stopping are ignored; the player is still released and the
        // field cleared.
        try {
            if (flag == 2) {
                if (null != sensorMediaPlayer) {
                    // Restores the volume saved when this player was created.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    sensorMediaPlayer.stop();
                    sensorMediaPlayer.prepareAsync();
                    sensorMediaPlayer.release();
                    sensorMediaPlayer = null;

                }
            }
        } catch (Exception e) {
            if (null != sensorMediaPlayer) {
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }
        }

    }

    private static void getData(String channelId) {
        dbUtil.open();
        Cursor c = dbUtil.fetchAllCameras();

        if (c != null) {

            LogTools.LogWe("cursor != null" + c.getCount());
            while (c.moveToNext()) {

                String camera_name = c.getString(1);
                String camera_name_uid = c.getString(2);
                String username = c.getString(3);
                String password = c.getString(4);
                String linktype = c.getString(5);
                String status = c.getString(6);
                int typezoom = c.getInt(7);

                if (channelId.equalsIgnoreCase(camera_name_uid)) {

                    mAlarmDevice.setName(camera_name);
                    mAlarmDevice.setDevPwd(password);
                    mAlarmDevice.setId(camera_name_uid);
                    mAlarmDevice.setUser(username);
                    mAlarmDevice.setTypezoom(typezoom);
                    mAlarmDevice.setStatus(status);
                    mAlarmDevice.setLinktype(linktype);
                    LogTools.LogWe("Lockactivity getCameraList:" + camera_name_uid + "---name:" + camera_name
                            + ",status:" + status + ",linktype:" + linktype + ",typezoom:" + typezoom);
                    break;
                }
            }
        } else {
            LogTools.LogWe("cursor == null");
        }

        c.close();
        dbUtil.close();
    }

    /**
     * Passes msg.what straight to sensorAlarmSound as its flag, with mContext as the context, so
     * every sound change goes through this handler's queue in order.
     */
    public static Handler MediaPlayerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            sensorAlarmSound(mContext, flag);

        }

    };

    /**
     * Writes the name and the "data" value (the alert time) from updateEvent's bundle into the
     * static labels; onCreate must have set cameraName and cameraEvent first.
     */
    public static Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            LogTools.e("---------name" + bundle.getString("name"));
            cameraName.setText(bundle.getString("name"));
            String event = bundle.getString("data");
            cameraEvent.setText(event);

        }
    };

    /**
     * Called through MessageReceiver; finishing also stops the sound and drops both callbacks.
     */
    @Override
    public void stopAlarm() {
        finish();

    }

    /**
     * Called through BridgeService, with the same effect as stopAlarm.
     */
    @Override
    public void stopP2pAlarm() {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (client != null) {
            client.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (client != null) {
            client.disconnect();
        }
    }
}
