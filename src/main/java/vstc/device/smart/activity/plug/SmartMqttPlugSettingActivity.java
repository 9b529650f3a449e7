/*
 * Shows one smart plug's on/off state and lets the user toggle it, open its timer screen and open
 * its info screen. The plug is identified by the mac extra, and the uppercase hex form of that mac
 * is the key for SmartDeviceManager lookups. For type -112, a tap on the plug image calls
 * switchTrigger, and a successful callback posts MQTT_CHECK, which reads the switch status back
 * into plugStatus. State changes reach the screen only through the main handler. MQTT_CHECK and
 * PLUG_CHECK compare plugStatus with backupplugStatus and call changeColor, which fades the
 * background and later posts TRANS_VIEW to swap the icons. A second handler clears mqttLock on a
 * timer, so taps are ignored while a toggle is pending.
 */
package vstc.device.smart.activity.plug;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.TaskFun;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.bean.SmartPulgTimeBean;
import vstc.device.smart.service.SmartHomeService;
import vstc.device.smart.widgets.SwipeMenuListView;
import vstc.device.smart.utils.okhttp.FinalConstants;

public class SmartMqttPlugSettingActivity extends SmartGlobalActivity{

    public  String  TAG = "PlugActivity";

    private ImageView backtitle;
    private TextView tvtitle;
    private TextView statustitle;
    private ImageView view_smart;

    private Context mContext;
    private RelativeLayout  backgroundLayout ;
    /**
     * Latest state read from the device or from a packet, where true means on. It can run ahead of
     * the screen, which follows backupplugStatus.
     */
    boolean plugStatus;
    /**
     * State the screen was last animated to. MQTT_CHECK and PLUG_CHECK redraw only when plugStatus
     * differs from it, so repeated reads of the same state cause no redraw.
     */
    private boolean backupplugStatus;
    boolean  isSetOpen;
    boolean  isSetClose;
    boolean setOpenOrClose;
    private ImageView smart_time;
    private ImageView smart_set;

    /**
     * Device type from the intent, 0 if absent. Only the value -112 takes the toggle and live-read
     * paths, and it is the one type exempt from the LOCK timeout.
     */
    private byte type;
    private long mac;
    /**
     * Uppercase hex of mac, used as the SmartDeviceManager key. For example, mac 0x1A2B gives
     * "1A2B".
     */
    private String did;
    /**
     * Null packets counted by recvListener. It is reset to 0 in onCreate.
     */
    private int reCount = 0;
    /**
     * These are the what codes for handler. TOAST_INVIBI shares the value 2 with UNLOCK, but
     * UNLOCK is only ever sent to handlerlOCK, so the two never meet in one switch.
     */
    private static final int MQTT_CHECK = 0;
    private static final int LOCK = 1;
    private static final int UNLOCK = 2;
    private static final int TRANS_VIEW = 3;
    private static final int PLUG_CHECK = 4;
    private static final int TOAST_INVIBI = 2;

    private Vibrator vibrator;
    private int vibarator_time = 200;

    public String dev_did;
    public String dev_type;
    public String dev_name;
    public String dev_ver;
    public String rf_type;

    public int connectStatus;

    Timer timer;
    public int conport;
    public InetAddress conip;
    private List<TaskFun> lists = new ArrayList<TaskFun>(5);

    private TextView toast_text;

    /**
     * Counts consecutive PLUG_CHECK messages whose state disagrees with backupplugStatus. Three
     * are needed before a redraw.
     */
    private int countNumPlugCheck = 0;
    Drawable plugOffdraw;
    Drawable plugOndraw;
    Drawable plugOnPressdraw;
    /**
     * True while a toggle is in flight. Taps on view_smart are ignored until an UNLOCK on
     * handlerlOCK clears it.
     */
    private boolean mqttLock = false;
    /**
     * Last state seen by MQTT_CHECK, starting at true. It only picks the unlock delay.
     */
    private boolean mqttStatus = true;
    /**
     * Created on the main thread with the activity, so it runs there. Its one job is clearing
     * mqttLock when a delayed UNLOCK fires.
     */
    private Handler handlerlOCK  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UNLOCK:
                        mqttLock = false;
                    break;
            }
        }
    };

    /**
     * Main-thread dispatcher for device results. The packet listener and the device callbacks post
     * here, and views are changed only from these cases.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MQTT_CHECK:
                    // Looks the device up by did. A missing or offline device counts as off.
                    SocketDevice socketDevice = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(did);
                    if (socketDevice != null && socketDevice.getConnectStatus() == SmartDevice.OnlineStatus.device_online) {
                        if(socketDevice.getSwitchStatus().isSwitchOn()){
                            plugStatus = true;
                        }else{
                            plugStatus = false;
                        }
                    } else {
                        plugStatus = false;
                    }
                    // Drops every pending UNLOCK, including the 10 s one queued at tap time, and
                    // queues a shorter one: 1500 ms when the read state differs from the previous
                    // MQTT_CHECK, 2000 ms when it is the same. Taps stay blocked until it fires.
                    handlerlOCK.removeMessages(UNLOCK);
                    if (mqttStatus != plugStatus){
                        mqttStatus = plugStatus;
                        handlerlOCK.sendEmptyMessageDelayed(UNLOCK,1500);
                    } else {
                        handlerlOCK.sendEmptyMessageDelayed(UNLOCK,2000);
                    }
                    // isFresh is true only for the first check after onCreate. If that first read
                    // finds the plug off, toast_text shows for 2 s. On later checks it is hidden.
                    if(isFresh){
                        isFresh = false;
                        if(plugStatus){
                        }else{
                            toast_text.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(TOAST_INVIBI,2000);
                        }
                    }else{
                        toast_text.setVisibility(View.GONE);
                    }
                    // Redraws only on a change of state. An equal state returns here and skips
                    // changeColor.
                    if(backupplugStatus != plugStatus){
                        backupplugStatus = plugStatus;
                    }else{
                        return;
                    }
                    // false selects the animated cross-fade path.
                    changeColor(false,plugStatus);
                break;
                case LOCK:
                    // Timeout from recvListener. For any type but -112 it shows the timeout toast
                    // and closes the screen.
                    if(-112 == type){

                    }else{

                        Toast.makeText(SmartMqttPlugSettingActivity.this,R.string.smart_login_time_timeout,Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;

                case TOAST_INVIBI:
                    toast_text.setVisibility(View.GONE);
                    break;
                case TRANS_VIEW:
                    // Sent by changeColor 1000 ms after the fade starts, so the icons and status
                    // title switch when the background reaches its end state.
                    Bundle bundle = msg.getData();
                    boolean status = bundle.getBoolean("status");
                    if(status){
                        statustitle.setVisibility(View.GONE);
                        smart_time.setBackgroundResource(R.drawable.smart_plug_setting_time_on);
                        smart_set.setBackgroundResource(R.drawable.smart_plug_setting_set_onf);
                        view_smart.setImageResource(R.drawable.smart_plug_setting_view_on);
                    }else{
                        statustitle.setVisibility(View.VISIBLE);
                        smart_time.setBackgroundResource(R.drawable.smart_plug_setting_time_off);
                        smart_set.setBackgroundResource(R.drawable.smart_plug_setting_set_off);
                        view_smart.setImageResource(R.drawable.smart_plug_setting_view_off);
                    }
                    break;

                case PLUG_CHECK:
                    // Same first-check toast as in MQTT_CHECK, driven by packet replies instead of
                    // the device manager.
                    if(!plugStatus && isFresh){
                        isFresh = false;
                        toast_text.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(TOAST_INVIBI,2000);
                    }
                    // Debounce for packet reports. A report that matches the drawn state resets
                    // the count, and a differing state must arrive in three PLUG_CHECK messages in
                    // a row. For example, with off drawn and reports on, on, on, the count goes 1,
                    // 2, then 3, which resets it to 0 and animates to on.
                    if(backupplugStatus == plugStatus){
                        countNumPlugCheck = 0;
                        return;
                    }
                    countNumPlugCheck++;
                    if(countNumPlugCheck >= 3){
                        countNumPlugCheck = 0;
                    }else{
                        return;
                    }
                    backupplugStatus = plugStatus;
                    changeColor(false,plugStatus);
                    break;
            }
        };
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press finishes the screen. Held-key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onStart(){
        if(-112 == type){

        }
        super.onStart();
    }
    @Override
    protected void onStop(){
        if(-112 == type){

        }
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        if(-112 == type){

        }

        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Other result codes and request codes are ignored.
        switch(resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // A RESULT_OK from the info screen, request DELETE_SMART_SOCKET, closes this
                    // screen as well.
                    case FinalConstants.DELETE_SMART_SOCKET:
                        finish();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Keeps the binder and hands the service's UDP line checker whatever onCreate left in
            // dev.
            autoBinder = (SmartHomeService.AutoBinder) service;
            autoBinder.getUdpCheckLine().addOneDev(dev);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * BIND_AUTO_CREATE starts SmartHomeService if it is not running. The binder then arrives in
     * connection.
     */
    private void userBindService(){
        Intent intent5 = new Intent(this, SmartHomeService.class);
        Boolean blg5 = bindService(intent5, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Must follow a successful userBindService with the same connection. Android throws
     * IllegalArgumentException when unbinding a connection that is not bound.
     */
    private void userUnbindService(){
        unbindService(connection);
    }

    private SmartHomeService.AutoBinder autoBinder;
    private OneDev dev = new OneDev();

    private SwipeMenuListView mListView;
    private ArrayList<SmartPulgTimeBean> list;
    private String devname;
    private String UID;

    private int mEmptyIndex = -1;
    private int mItemClickIndex = -1;

    private ImageView plugBtn;
    /**
     * Set in onCreate and cleared by the first MQTT_CHECK or PLUG_CHECK that runs its toast check.
     */
    private boolean isFresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_dev_plugnew);
        mContext = this;
        // Both states start off, so the first draw is the off layout until a device read says
        // otherwise.
        plugStatus = false;
        backupplugStatus = false;
        isFresh = true;
        backgroundLayout = (RelativeLayout)findViewById(R.id.bj);
        backtitle = (ImageView)findViewById(R.id.backtitle);
        tvtitle = (TextView)findViewById(R.id.tvtitle);
        statustitle = (TextView)findViewById(R.id.statustitle);
        view_smart = (ImageView)findViewById(R.id.view_smart);
        toast_text = (TextView)findViewById(R.id.toast_text);

        smart_time = (ImageView) findViewById(R.id.smart_time);
        smart_set = (ImageView) findViewById(R.id.smart_set);

        Intent intent = getIntent();
        reCount =0;
        // The mac goes into both dev and the field. A value of 0 means the extra was missing.
        dev.mac = intent.getLongExtra("mac", 0);
        mac = intent.getLongExtra("mac", 0);
        type = intent.getByteExtra("type", (byte) 0);
        devname = intent.getStringExtra("devname");
        did = Long.toHexString(mac).toUpperCase();

        // Without a mac, the timer and info buttons get no listeners and no state is drawn or
        // fetched.
        if(dev.mac != 0) {
            // The lookup may return null, which leaves conip and conport unset. The click
            // listeners below read the mac from the intent.
            dev = dev.getFromDatabase(dev.mac, this);

            connectStatus = intent.getIntExtra("connect", 0);



            if (dev != null) {
                conip = dev.remoteip;
                conport = dev.remoteport;
            }

            // The timer screen gets the mac, the type, and the remote address and port taken from
            // the database record.
            smart_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SmartMqttPlugSettingActivity.this, SmartMqttPulgSettingTimingActivity.class);
                    intent.putExtra("mac",mac);
                    intent.putExtra("ip",conip);
                    intent.putExtra("type",type);
                    intent.putExtra("port",conport);
                    startActivity(intent);
                }
            });

            // A new OneDev carrying mac, type and name goes to the info screen. Its result comes
            // back to onActivityResult.
            smart_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SmartMqttPlugSettingInfoActivity.class);
                    OneDev oneDev = new OneDev();
                    oneDev.mac = mac;
                    oneDev.type = type;
                    oneDev.devname = devname;
                    intent.putExtra("dev", oneDev);
                    startActivityForResult(intent, FinalConstants.DELETE_SMART_SOCKET);
                }
            });
            // status true draws the off layout at once. For type -112 it also posts MQTT_CHECK to
            // fetch the real state.
            changeColor(true,plugStatus);

        }

        // Returning true consumes ACTION_DOWN, so the later UP or CANCEL arrives here, and either
        // one closes the screen.
        backtitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        finish();
                    }
                }
                return true;
            }
        });

        // Acts on ACTION_UP only. Both branches send the same switchTrigger toggle, so a press
        // flips whatever state the device holds. The only difference is that a failed callback in
        // the on branch clears mqttLock at once.
        view_smart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() != MotionEvent.ACTION_DOWN ){
                    if(event.getAction() == MotionEvent.ACTION_UP ){
                        if(plugStatus){
                            if (-112 == type) {
                                if (!mqttLock) {
                                    mqttLock = true;
                                    /*添加10秒延时防止意外*/
                                    handlerlOCK.sendEmptyMessageDelayed(UNLOCK,10000);
                                    String did = Long.toHexString(mac).toUpperCase();
                                    SmartDeviceManager smartDeviceManager = SmartDeviceManager.getInstance();
                                    // Same uppercase hex key as did, rebuilt from mac.
                                    SocketDevice smartDevice = (SocketDevice)smartDeviceManager.getSmartDevice(did);
                                    if (smartDevice != null) {
                                        // On success, MQTT_CHECK re-reads the switch and replaces
                                        // the 10 s unlock with a shorter one. On failure the lock
                                        // is released at once so the user can tap again.
                                        smartDevice.switchTrigger(new SmartDevice.Callback<Void>() {
                                            @Override
                                            public void callback(boolean success, Void param) {
                                                if(success){
                                                    android.os.Message message = new android.os.Message();
                                                    message.what = MQTT_CHECK;
                                                    handler.sendMessage(message);
                                                }else{
                                                    mqttLock = false;
                                                }
                                            }
                                        });
                                    }
                                }
                            }else{
                            }
                        }else{
                            // In this branch a 10 s unlock is queued as well. A failed callback or
                            // a missing device releases mqttLock when it runs.
                            if (-112 == type) {
                                if (!mqttLock) {
                                    mqttLock = true;
                                    handlerlOCK.sendEmptyMessageDelayed(UNLOCK,10000);
                                    String did = Long.toHexString(mac).toUpperCase();
                                    SmartDeviceManager smartDeviceManager = SmartDeviceManager.getInstance();
                                    SocketDevice smartDevice = (SocketDevice)smartDeviceManager.getSmartDevice(did);
                                    if (smartDevice != null) {
                                        smartDevice.switchTrigger(new SmartDevice.Callback<Void>() {
                                            @Override
                                            public void callback(boolean success, Void param) {
                                                if(success){
                                                    android.os.Message message = new android.os.Message();
                                                    message.what = MQTT_CHECK;
                                                    handler.sendMessage(message);
                                                }
                                            }
                                        });
                                    }
                                }
                            }else{
                            }

                        }

                    }
                }
                return true;
            }
        });

    }


    /**
     * status true sets the background at once and is passed only from onCreate. status false
     * cross-fades over 1000 ms. isOpen is the target state. With status true and isOpen true, only
     * the background changes.
     */
    private void changeColor(boolean status, boolean isOpen){

        if(status){
            if(isOpen){
                backgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.smart_plug_setting_bj_on));
            }else{
                backgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.smart_plug_setting_bj_off));
                statustitle.setVisibility(View.VISIBLE);
                smart_time.setBackgroundResource(R.drawable.smart_plug_setting_time_off);
                smart_set.setBackgroundResource(R.drawable.smart_plug_setting_set_off);
                view_smart.setImageResource(R.drawable.smart_plug_setting_view_off);
                // For type -112, the off layout is followed right away by a live read through
                // MQTT_CHECK.
                if (-112 == type) {
                    handler.sendEmptyMessage(MQTT_CHECK);
                }else{
                }

            }
        }else{
            if(isOpen){
                Drawable oldDraw = getResources().getDrawable(R.drawable.smart_plug_setting_bj_off);
                Drawable newDraw = getResources().getDrawable(R.drawable.smart_plug_setting_bj_on);
                // The second layer stacks the new image over the old one, so the fade runs from
                // old to old-plus-new rather than through transparency.
                newDraw=new LayerDrawable(new Drawable[]{oldDraw,newDraw});
                TransitionDrawable drawable=new TransitionDrawable(new Drawable[]{oldDraw,newDraw});
                backgroundLayout.setBackgroundDrawable(drawable);

                // 1000 ms matches the delay of the TRANS_VIEW message posted next, so the icons
                // change as the fade ends.
                drawable.startTransition(1000);

                Message message = new Message();
                message.what = TRANS_VIEW;
                Bundle bundle = new Bundle();
                bundle.putBoolean("status",true);
                message.setData(bundle);
                handler.sendMessageDelayed(message,1000);
            }else{
                Drawable oldDraw = getResources().getDrawable(R.drawable.smart_plug_setting_bj_on);
                Drawable newDraw = getResources().getDrawable(R.drawable.smart_plug_setting_bj_off);
                newDraw=new LayerDrawable(new Drawable[]{oldDraw,newDraw});
                TransitionDrawable drawable=new TransitionDrawable(new Drawable[]{oldDraw,newDraw});
                backgroundLayout.setBackgroundDrawable(drawable);

                drawable.startTransition(1000);

                Message message = new Message();
                message.what = TRANS_VIEW;
                Bundle bundle = new Bundle();
                bundle.putBoolean("status",false);
                message.setData(bundle);
                handler.sendMessageDelayed(message,1000);
            }

        }
    }


    /**
     * Handles one reply packet. xdata[0] of 0 means off and any other value means on, and the
     * result goes through the PLUG_CHECK debounce. A null packet counts as a miss. From the
     * eleventh miss on, each miss posts LOCK; misses 1 to 10 only raise reCount to 10.
     */
    OnRecvListener recvListener = new OnRecvListener() {

        @Override
        public void OnRecvData(PacketCheck pack) {
            if (pack != null) {
                // The packet's first data byte carries the switch state.
                if(pack.xdata[0] == 0){
                    plugStatus = false;
                }else{
                    plugStatus = true;
                }
                Message msg = new Message();
                msg.what = PLUG_CHECK;
                handler.sendMessage(msg);

            } else {
                if(reCount >= 10){
                    Message msg = new Message();
                    msg.what = LOCK;
                    handler.sendMessage(msg);
                }
                reCount++;
            }
        }
    };
}
