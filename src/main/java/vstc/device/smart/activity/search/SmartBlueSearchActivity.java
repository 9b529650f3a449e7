/*
 * Finds nearby smart devices over Bluetooth LE, sends them Wi-Fi credentials and a user id, and
 * then registers the bound device with a server. A one-second timer counts down a 30-second search
 * and restarts the scan every fifth tick while BlueManager's shared config status is init. The
 * first matching scan result ends the search and opens a picker dialog. Picking a device opens a
 * Wi-Fi selection screen; its result goes through rHandler, which sends command 2 to the device
 * and arms a 90-second timeout. BlueManager callbacks later send command 3 with the user id, and
 * the device's JSON reply becomes a OneDev that is uploaded and stored locally.
 */
package vstc.device.smart.activity.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import blue.BlueManager;
import blue.adapter.BindBlueCallBack;
import blue.adapter.BlueSmartDialog;

import com.common.view.SearchViewEye4;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.mirobex.smartdevice.Utils.BleConfig;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.widgets.BlueConfigDialog;
import vstc.device.smart.widgets.CustomProgressDialog;
import vstc.device.smart.widgets.ToastUtils;

/**
 * Serves as the click listener for the back button and as the timeout listener that
 * CustomProgressDialog calls when its timer expires.
 */
public class SmartBlueSearchActivity extends SmartGlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener{

    private final static int REQUEST_CODE_WIFI = 0x520;
    private final static int REQUEST_CODE_BLUETOOTH_ON = 0x521;
    private static final int timeInit=1;
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    private final static int timeConnectWifi=2;
    private final static int timeBooth=3;
    /**
     * Message code for rHandler that dismisses the progress dialog; posting it lets any thread ask
     * for the dismissal.
     */
    private final static int HIDE_PROGRESS = 102;
    private final static int bindDevice=108;

    /**
     * Message codes for rHandler: SEARCH_DEVICE carries the device's JSON reply under "code", and
     * WIFI_RESULT carries the chosen Wi-Fi name and password.
     */
    private final int SEARCH_DEVICE=100;
    private final int WIFI_RESULT=101;

    private String typeDevice;//当前添加设备的型号
    /**
     * Holds scan results whose names match a supported device, kept free of duplicates by BLE
     * device equality; pos indexes into it for every command sent.
     */
    private ArrayList<ScanResult> blueDeviceLists=new ArrayList<>();
    private CustomProgressDialog cProgressDialog;//时间计时器
    private BlueSmartDialog bindSmartDialog;//未添加，未绑定对话框
    private BlueConfigDialog mBlueConfigDialog;//未发现设备对话框
    private BlueConfigDialog mBlueBindDialog;//配置失败对话框
    private ImageButton as_back_ib;
    private SearchViewEye4 as_search_btn;//用于搜索是显示的动画
    private String wifiNameDev;
    private String wifiPwdDev;
    private TextView tv_title;
    private TextView tv_bottom;

    private Context mContext;
    /**
     * Set when the user picks a device; it chooses the stored device name and the type string sent
     * to the server ("DoorBell" maps to D2C, anything else to SmokeAlarm).
     */
    private String deviceChoice="SmokeAlarm";
    private AirKiss airKiss;
    private String devName="";
    private String wifiName;
    private String wifiPwd;
    private String wifiType;
    private SimpleDateFormat formatInsertTime;
    private OneDev onedev;
    private ArrayList<OneDev> devs;
    private ArrayList<OneDev> oneDevs;

    BleConfig ble = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_activity_blue_search);
        mContext = this;
        initViews();
        initValues();
        initListener();
        // The counter is reset before the countdown task is scheduled, so the display starts at
        // the full 30.
        SEARCHTIMES = 0;
        mMKTimerTask = new MKTimerTask();
        mMKTimerTaskTimeOut = new MKTimerTaskTimeOut();
        // A delay of 0 makes the first tick run at once; the task then repeats every second on the
        // timer's thread.
        timer.schedule(mMKTimerTask, 0, 1 * 1000);//0秒后执行，每秒执行一次
    }

    private MKTimerTask mMKTimerTask;
    private MKTimerTaskTimeOut mMKTimerTaskTimeOut;

    /**
     * Shared by the countdown task and the 90-second timeout task; onDestroy cancels it and sets
     * it to null.
     */
    protected Timer timer = new Timer();
    /**
     * The countdown runs for 30 ticks of one second each, so the search lasts about 30 seconds.
     */
    private final int SEARCHTIMES_SUM = 30;
    protected int SEARCHTIMES = 0;
    /**
     * Index of the device picked in the picker dialog; it stays 0 until a pick is made.
     */
    private int pos=0;

    /**
     * Runs on the Timer thread: it increments the counter and may restart the scan there, while
     * view updates and dialogs are posted to the UI thread.
     */
    class MKTimerTask extends TimerTask {
        @Override
        public void run() {
            SEARCHTIMES++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Remaining seconds shown to the user, for example SEARCHTIMES 12 gives 30 -
                    // 12 = 18; past 30 it goes negative and is clamped to 0.
                    int systimes = SEARCHTIMES_SUM - SEARCHTIMES;
                    LogPrintf.info("blue_config","MKTimerTask SEARCHTIMES="+SEARCHTIMES);
                    if (systimes < 0) {
                        systimes = 0;
                    }
                    try {
                        tv_bottom.setText(String.format(mContext.getString(R.string.smart_lannet_search_timeout_new), "" + systimes));
                        as_search_btn.setText("" + systimes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The search ends only on tick 31, so the display shows 0 for one tick before
                    // the not-found handling runs.
                    if (SEARCHTIMES > SEARCHTIMES_SUM) {
                        if (mMKTimerTask != null) {
                            mMKTimerTask.cancel();
                            mMKTimerTask = null;
                        }
                        as_search_btn.stop();
                        if(blueDeviceLists.size()<=0){
                            // When nothing was found, the status goes back to init and the scan is
                            // cancelled before the not-found dialog is shown.
                            BlueManager.L().setConfigStatus(BlueManager.CONFIGSTATUS.init).cancelBlueScan();
                            if (mBlueConfigDialog != null) {
                                // The D2C type shows the doorbell variant (MODE_SEARCH) of the
                                // not-found dialog. All other types show MODE_SEARCH_NEW.
                                if("D2C".equals(typeDevice)){
                                    mBlueConfigDialog.showDialog(BlueConfigDialog.MODE_SEARCH);
                                }else{
                                    mBlueConfigDialog.showDialog(BlueConfigDialog.MODE_SEARCH_NEW);
                                }
                            }
                        }
                    }
                }
            });

            // Restarts the scan on ticks 5, 10, 15 and so on; scanBlueLists only acts while the
            // status is still init.
            if(SEARCHTIMES%5==0){
                scanBlueLists();
            }
        }
    }

    /**
     * One-shot task scheduled 90 seconds after credentials are sent. It frees the status so that
     * the config-failed dialog's retry can reopen Wi-Fi selection, then shows that dialog.
     */
    class MKTimerTaskTimeOut extends TimerTask {
        @Override
        public void run() {
            BlueManager.L().setConfigStatus(BlueManager.CONFIGSTATUS.free);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The task cancels itself and clears the field, so the next WIFI_RESULT
                    // schedules a fresh instance.
                    if (mMKTimerTaskTimeOut != null) {
                        mMKTimerTaskTimeOut.cancel();
                        mMKTimerTaskTimeOut = null;
                    }
                    as_search_btn.stop();
                    if (mBlueBindDialog != null) {
                        mBlueBindDialog.showDialog(BlueConfigDialog.MODE_CONFIG);
                    }
                }
            });
        }
    }
    /**
     * The search animation starts as soon as the views are bound, before any scan runs.
     */
    private void initViews(){
        as_back_ib = (ImageButton) findViewById(R.id.as_back_ib);
        tv_title=(TextView)findViewById(R.id.tv_title);
        as_search_btn=(SearchViewEye4)findViewById(R.id.as_search_btn);
        as_search_btn.setNoRouter();
        tv_bottom=(TextView)findViewById(R.id.tv_bottom);
        as_search_btn.start();
    }

    /**
     * Must run before initListener, because initListener attaches callbacks to the dialogs created
     * here. The Wi-Fi name and password read from the intent are used by the BlueManager callbacks
     * until a WIFI_RESULT replaces them.
     */
    private void initValues() {
        // Formats the local insert time saved after a successful upload.
        formatInsertTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Intent intent=getIntent();
        typeDevice=intent.getStringExtra("door_type");
        wifiName=intent.getStringExtra("wifiName");
        wifiPwd=intent.getStringExtra("wifiPwd");
        LogPrintf.info("blue_config","type="+typeDevice+", wifiName="+wifiName);
        bindSmartDialog=new BlueSmartDialog(mContext);
        mBlueConfigDialog = new BlueConfigDialog(mContext);
        mBlueBindDialog=new BlueConfigDialog(mContext);
        onedev=new OneDev();
        oneDevs=new ArrayList<>();
        blueDeviceLists.clear();
    }

    /**
     * Registers the BlueManager callbacks and the dialog callbacks. The BlueManager callbacks post
     * their UI work with runOnUiThread, and each one acts only when the config status matches the
     * step it handles.
     */
    private void initListener() {
        as_back_ib.setOnClickListener(this);
        BlueManager.L().initBlueClient(mContext,new BlueManager.BlueInterface() {
            @Override
            public void SearchBlueDeviceOverCallback() {
                LogPrintf.info("blue_config","over");
                // Cancels the scan only when a scan ends while still in search status and nothing
                // has been collected.
                if(BlueManager.L().getConfigStatus() == BlueManager.CONFIGSTATUS.search){
                    if(blueDeviceLists.size()<=0){
                        BlueManager.L().setConfigStatus(BlueManager.CONFIGSTATUS.init).cancelBlueScan();
                    }
                }
            }
            @Override
            public void SearchBlueDeviceCallback(ScanResult device) {
                LogPrintf.info("blue_config", "device=" + device.getBleDevice() +
                        ", configStatus=" + BlueManager.L().getConfigStatus());
                // Results that arrive outside search status are ignored, for example late results
                // after the picker has opened.
                if (BlueManager.L().getConfigStatus() != BlueManager.CONFIGSTATUS.search) {
                    return;
                }
                String name = device.getBleDevice().getBluetoothDevice().getName();
                // Only devices whose advertised name contains "SmokeAlarm" or "DoorBell" are kept;
                // unnamed devices are skipped.
                if (name == null || (!name.contains("SmokeAlarm") && !name.contains("DoorBell"))) {
                    return;
                }
                boolean hasSame = false;
                // Linear duplicate check by BLE device equality, so repeated advertisements from
                // one device add only one entry.
                for (int i = 0; i < blueDeviceLists.size(); i++) {
                    if (blueDeviceLists.get(i).getBleDevice().equals(device.getBleDevice())) {
                        hasSame = true;
                        break;
                    }
                }
                if (!hasSame) {
                    blueDeviceLists.add(device);
                }

                if (blueDeviceLists.size() <= 0) {
                    return;
                }
                // The first accepted result ends the search. Setting the status to free is what
                // lets the picker's onClick open Wi-Fi selection.
                BlueManager.L().setConfigStatus(BlueManager.CONFIGSTATUS.free).cancelBlueScan();
                // Cancelling the countdown here stops the not-found dialog from appearing later
                // over the picker.
                if (mMKTimerTask != null) {
                    mMKTimerTask.cancel();
                    mMKTimerTask = null;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        as_search_btn.stop();
                        bindSmartDialog.showDialog(blueDeviceLists);
                    }
                });
            }


            @Override
            public void SendBlueStateCmdCallback(BlueManager.STATECMD state) {
                LogPrintf.info("blue_config","pos="+pos+" ,state="+state+
                        ", configStatus="+BlueManager.L().getConfigStatus());
                if(BlueManager.L().getConfigStatus() ==BlueManager.CONFIGSTATUS.scan){
                    if(state ==BlueManager.STATECMD.init || state==BlueManager.STATECMD.connecting || state==BlueManager.STATECMD.connected){
                        BlueManager.L().setConfigWifi(wifiName, wifiPwd).setCmd(2).
                                sendData(SmartBlueSearchActivity.this, blueDeviceLists.get(pos).getBleDevice());
                    }
                }else if(BlueManager.L().getConfigStatus() ==BlueManager.CONFIGSTATUS.config){
                    if (state == BlueManager.STATECMD.connected){//绑定
                        BlueManager.L().setConfigUserid(RemoteBp.getUserId()).setCmd(3).
                                sendData(SmartBlueSearchActivity.this,blueDeviceLists.get(pos).getBleDevice());
                    }else if (state == BlueManager.STATECMD.connecterror) {//配置失败
                        BlueManager.L().setConfigStatus(BlueManager.CONFIGSTATUS.free);
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mMKTimerTaskTimeOut != null) {
                                    mMKTimerTaskTimeOut.cancel();
                                    mMKTimerTaskTimeOut = null;
                                }
                                if (mBlueBindDialog != null) {
                                    mBlueBindDialog.showDialog(BlueConfigDialog.MODE_CONFIG);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void BindBlueDeviceCallback(String devCode) {
                LogPrintf.info("blue_config","pos="+pos+" ,bindStr="+devCode);
                BlueManager.L().setConfigStatus(BlueManager.CONFIGSTATUS.free).cancelBleSendData();
                Message msg=new Message();
                Bundle bundle=new Bundle();
                bundle.putString("code",devCode);
                msg.setData(bundle);
                msg.what=SEARCH_DEVICE;
                rHandler.sendMessage(msg);
            }

            @Override
            public void SendOver(BlueManager.CONFIGSTATUS status) {
                LogPrintf.info("blue_config","pos="+pos+" ,status="+status
                        +", configStatus="+BlueManager.L().getConfigStatus());
                if(status == BlueManager.CONFIGSTATUS.config){
                    BlueManager.L().setConfigWifi(wifiName,wifiPwd).setCmd(2).
                            sendData(SmartBlueSearchActivity.this,blueDeviceLists.get(pos).getBleDevice());
                }else if(status == BlueManager.CONFIGSTATUS.bind){
                    BlueManager.L().setConfigUserid(RemoteBp.getUserId()).setCmd(3).
                            sendData(SmartBlueSearchActivity.this,blueDeviceLists.get(pos).getBleDevice());
                }
            }
        });

        // For the not-found dialog, SET and BACK both call RemoteBp.backForConfig before
        // finishing, while OK only finishes the activity.
        mBlueConfigDialog.setBlueCallback(new BlueConfigDialog.BlueCallBack() {
            @Override
            public void onFinish(int result) {
                if (result == BlueConfigDialog.SET) {//再次搜索
                    goBackHome();
                } else if (result == BlueConfigDialog.OK) {//退出
                    finish();
                } else if (result == BlueConfigDialog.BACK) {//返回设备列表
                    goBackHome();
                }
            }
        });
        // For the config-failed dialog, OK reopens Wi-Fi selection only once the status is free,
        // which the timeout task and the connect-error path both set.
        mBlueBindDialog.setBlueCallback(new BlueConfigDialog.BlueCallBack() {
            @Override
            public void onFinish(int result) {
                if (result == BlueConfigDialog.SET) {//再次搜索
                    goBackHome();
                } else if (result == BlueConfigDialog.OK) {//重新配置
                    if(BlueManager.L().getConfigStatus()==BlueManager.CONFIGSTATUS.free){
                        Intent intent=new Intent();
                        intent.setClass(SmartBlueSearchActivity.this,SmartSelectWiFiActivity.class);
                        intent.putExtra("door_type",typeDevice);
                        startActivityForResult(intent,1016);
                    }
                } else if (result == BlueConfigDialog.BACK) {//返回设备列表
                    goBackHome();
                }
            }
        });
        bindSmartDialog.setBindSmartCallback(new BindBlueCallBack() {
            @Override
            public void onClick(int position) {
                LogPrintf.info("blue_config","position="+position+" ,device="+blueDeviceLists.get(position).getBleDevice()+
                        ", configStatus="+BlueManager.L().getConfigStatus());
                pos=position;
                // The device kind comes from the advertised name. If reading it throws, typeDevice
                // decides: D2C gives DoorBell, BLUE_SMOKE gives SmokeAlarm, and any other value
                // keeps the previous choice.
                try {
                    if(blueDeviceLists.get(pos).getBleDevice().getBluetoothDevice().getName().contains("DoorBell")){
                        deviceChoice = "DoorBell";
                    }else{
                        deviceChoice = "SmokeAlarm";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if("D2C".equals(typeDevice)){
                        deviceChoice = "DoorBell";
                    }else if("BLUE_SMOKE".equals(typeDevice)){
                        deviceChoice = "SmokeAlarm";
                    }
                }

                // Request code 1016 has to match the check in onActivityResult, or the chosen
                // credentials are never used.
                if(BlueManager.L().getConfigStatus()==BlueManager.CONFIGSTATUS.free){
                    Intent intent=new Intent();
                    intent.setClass(SmartBlueSearchActivity.this,SmartSelectWiFiActivity.class);
                    intent.putExtra("door_type",typeDevice);
                    startActivityForResult(intent,1016);
                }
            }

            @Override
            public void onCancle() {
                if(bindSmartDialog.isShowing()){
                    bindSmartDialog.cancelDialog();
                }
                goBackHome();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        LogPrintf.info("blue_config","onActivityResult requestCode="+requestCode+
                ", resultCode="+resultCode);
        if(requestCode==1016&&resultCode==1016){
            String wifiName=data.getStringExtra("wifiName");
            String wifiPwd=data.getStringExtra("wifiPwd");
            LogPrintf.info("blue_config","onActivityResult wifiName="+wifiName);
            Message msg=new Message();
            Bundle bundle=new Bundle();
            bundle.putString("wifiName", wifiName);
            bundle.putString("wifiPwd", wifiPwd);
            msg.setData(bundle);
            msg.what=WIFI_RESULT;
            rHandler.sendMessage(msg);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (blueDeviceLists.size() > pos) {
            BlueManager.L().close(blueDeviceLists.get(pos).getBleDevice());
        }
        if (mMKTimerTask != null) {
            mMKTimerTask.cancel();
            mMKTimerTask = null;
        }
        if (mMKTimerTaskTimeOut != null) {
            mMKTimerTaskTimeOut.cancel();
            mMKTimerTaskTimeOut = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
		//关闭progressDialog
        rHandler.sendEmptyMessage(HIDE_PROGRESS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                as_search_btn.stop();
            }
        }).start();
        if(bindSmartDialog!=null&&bindSmartDialog.isShowing()){
            bindSmartDialog.cancelDialog();
        }
        if (mBlueConfigDialog != null && mBlueConfigDialog.isShowing()) {
            mBlueConfigDialog.cancelDialog();
        }
        if (mBlueBindDialog != null && mBlueBindDialog.isShowing()) {
            mBlueBindDialog.cancelDialog();
        }
        // The status is reset to init twice: first to cancel the scan, then to cancel data sending
        // and release the BLE client.
        BlueManager.L().setConfigStatus(BlueManager.CONFIGSTATUS.init).cancelBlueScan();
        BlueManager.L().setConfigStatus(BlueManager.CONFIGSTATUS.init).cancelBleSendData().release();
    }

    /**
     * Created with the default constructor on the main thread, so every message is handled on the
     * UI thread. Messages are dropped once the activity is finishing.
     */
    private Handler rHandler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            if(SmartBlueSearchActivity.this.isFinishing()){
                return;
            }
            switch (msg.what){
                // A device reply means binding succeeded, so the 90-second timeout is cancelled
                // before the JSON is parsed.
                case SEARCH_DEVICE:
                    if(mMKTimerTaskTimeOut!=null){
                        mMKTimerTaskTimeOut.cancel();
                        mMKTimerTaskTimeOut=null;
                    }
                    String json=msg.getData().getString("code");
                    LogPrintf.info("blue_config","rHandler SEARCH_DEVICE code="+json);
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        LogPrintf.info("blue_config","rHandler SEARCH_DEVICE json="+jsonObject.toString());
                        // Reads device_id, version and security. A missing or non-string value
                        // ends in the catch below and nothing is uploaded; version is only logged.
                        String devId=(String) jsonObject.opt("device_id");
                        String version=(String) jsonObject.opt("version");
                        String security=(String) jsonObject.opt("security");
                        LogPrintf.info("blue_config","rHandler SEARCH_DEVICE id="+devId+", ver="+version);
                        // The device is identified by the string id in mac32 with ismac32 set, and
                        // the numeric mac and ver are left at 0.
                        onedev.mac=0;
                        onedev.type=(byte)0x43;
                        onedev.mac32=devId;
                        onedev.ismac32=true;
                        // The stored name depends on the picker's choice, not on the type passed
                        // in the intent.
                        if(deviceChoice.equals("DoorBell")){
                            onedev.devname=mContext.getString(R.string.smart_picdoor);
                        }else{
                            onedev.devname=mContext.getString(R.string.smart_picsmoke);
                        }
                        onedev.ver=0;
                        onedev.setCameraPassWord(security);
                        uploadToService(onedev.devname, onedev.mac, onedev.type, onedev.ver, onedev.mac32, onedev.getCameraPassWord());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogPrintf.info("blue_config","rHandler SEARCH_DEVICE e="+e);
                    }
                    break;
                // Switches the screen into bind mode, stores the credentials in the fields so
                // later BlueManager callbacks resend the same values, sends command 2 to the
                // device at pos, and arms the timeout.
                case WIFI_RESULT:
                    tv_title.setText(R.string.smart_blue_bind_title);
                    tv_bottom.setText(R.string.smart_blue_bind_bootom);
                    if(bindSmartDialog!=null&&bindSmartDialog.isShowing()){
                        bindSmartDialog.cancelDialog();
                    }
                    as_search_btn.start();
                    Bundle bundle=msg.getData();
                    wifiName=bundle.getString("wifiName");
                    wifiPwd=bundle.getString("wifiPwd");
                    LogPrintf.info("blue_config","rHandler WIFI_RESULT wifiName="+wifiName+", pos="+pos);
                    BlueManager.L().setConfigWifi(wifiName, wifiPwd).setCmd(2).
                            sendData(SmartBlueSearchActivity.this,blueDeviceLists.get(pos).getBleDevice());
                    try {
                        if (mMKTimerTaskTimeOut != null) {
                            mMKTimerTaskTimeOut.cancel();
                            mMKTimerTaskTimeOut = null;
                        }
                        // A fresh task is always created, because a TimerTask that has been
                        // scheduled or cancelled cannot be scheduled again.
                        if (mMKTimerTaskTimeOut == null) {
                            mMKTimerTaskTimeOut = new MKTimerTaskTimeOut();
                        }
                        // Wrapped in try, so a timer that has already been cancelled or set to
                        // null only logs the failure.
                        timer.schedule(mMKTimerTaskTimeOut, 90 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case HIDE_PROGRESS:
                    stopProgressDialog();
                    break;
            }
        }
    };


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.as_back_ib) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    as_search_btn.stop();
                }
            });
            goBackHome();
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        if(!SmartBlueSearchActivity.this.isFinishing()&&bindSmartDialog.isShowing()){
            bindSmartDialog.cancelDialog();
        }
		rHandler.sendEmptyMessage(HIDE_PROGRESS);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBlueBindDialog != null) {
                    mBlueBindDialog.showDialog(BlueConfigDialog.MODE_CONFIG);
                }
            }
        });
    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // The back key goes home, and the event is still passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every exit path that returns to the configuration flow goes through here, so
     * RemoteBp.backForConfig runs before finish.
     */
    private void goBackHome(){
        RemoteBp.backForConfig(this);
        finish();
    }

	private void startProgressDialog(int type) {
        if (cProgressDialog == null) {
            if (type == timeInit) {
                cProgressDialog = CustomProgressDialog.createDialog(mContext, 150 * 1000, this);
            }else if (type == timeConnectWifi) {
                cProgressDialog = CustomProgressDialog.createDialog(mContext, 60 * 1000, this);
            }else if (type == timeBooth) {
                cProgressDialog = CustomProgressDialog.createDialog(mContext, 60 * 1000, this);
            }else {
                cProgressDialog = CustomProgressDialog.createDialog(mContext, 150 * 1000, this);
            }
            cProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (SmartBlueSearchActivity.this != null) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && !SmartBlueSearchActivity.this.isFinishing()) {
                            if (bindSmartDialog.isShowing()) {
                                bindSmartDialog.cancelDialog();
                            }
                            goBackHome();
                            return false;
                        }
                    }
                    return false;
                }
            });
        }
        if (!SmartBlueSearchActivity.this.isFinishing()) {
            cProgressDialog.show();
        }
    }

	/**
	 * The dialog is dismissed and the reference cleared only while it is showing; a dialog that
	 * was created but is hidden is kept.
	 */
	private void stopProgressDialog() {
        if (cProgressDialog != null) {
            if (cProgressDialog.isShowing()) {
                cProgressDialog.dismiss();
                cProgressDialog = null;
            }
        }
    }

	private void goBackAdd(){
        Intent intent=new Intent(mContext,SmartPromptActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("door_type",typeDevice);
        startActivity(intent);
        finish();
    }

    /**
     * Called from the timer thread. The init check keeps a running scan or a configuration in
     * progress from being restarted.
     */
    private void scanBlueLists(){
        LogPrintf.info("blue_config","status="+BlueManager.L().getConfigStatus());
        if(BlueManager.L().getConfigStatus()==BlueManager.CONFIGSTATUS.init){
            BlueManager.L().startBlueScan(mContext);
        }
    }
    /**
     * Skips the upload when the activity is finishing or when mac32 already exists locally; in the
     * second case it shows the device-exists toast.
     */
    private void uploadToService(final String name, final long mac, final byte type, final byte n_ver, final String mac32, final String dev_pwd) {
        if (SmartBlueSearchActivity.this.isFinishing()) {
            return;
        }
        if (onedev.checkSameDevice(mContext, onedev.mac32)) {
            ToastUtils.showToast(mContext, getString(R.string.smart_device_exists));
            return;
        }

        final String token = RemoteBp.getToken();
        final String userid = RemoteBp.getUserId();
        // The server type is D2C for doorbells and SmokeAlarm for everything else, which differs
        // from the BLUE_SMOKE value stored locally.
        String tempDeviceChoice = "SmokeAlarm";
        if (deviceChoice.equals("DoorBell")) {
            tempDeviceChoice = "D2C";
        }
        // Local preference key built from the id, type and version, for example mac32 "A1", type 5
        // and version 0 give "A1#5#0".
        final String uid = mac32 + "#" + type + "#" + n_ver;
        final String rParams = ParamsForm.getAddV2DeviceSmartBellParams(token, userid, name, mac32, dev_pwd, tempDeviceChoice, userid, "1");
        LogPrintf.info("blue_config", "bind 添加 deviceName=" + name);
        OkHttpHelper.getInstance().post("https://api.smarthome.example/device/v2/add", rParams, RemoteBp.getVersion(), new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                // A network failure retries with the same arguments after 3 seconds, and keeps
                // doing so until a response arrives or the activity is finishing.
                rHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SmartBlueSearchActivity.this.isFinishing()) {
                            return;
                        }
                        LogPrintf.info("blue_config", "onFailure!!!!!!");
                        uploadToService(name, mac, type, n_ver, mac32, dev_pwd);
                    }
                }, 3000);
            }

            @Override
            public void onResponse(int code, String result) {
                LogPrintf.info("blue_config", "code=" + code + ",json=" + result);
                switch (code) {
                    case 200:
                        // device_mark is saved per user; if it is missing or the JSON cannot be
                        // parsed, the error is ignored and the bind still completes.
                        try {
                            JSONObject jsonObj=new JSONObject(result);
                            String devMark=jsonObj.getString("device_mark");
                            SmartSharedPreferenceDefine.saveDeviceMark(mContext,userid,devMark);
                        } catch (Exception e) {
                            e.toString();
                        }
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);

                        String name = RemoteBp.getUserName();
                        RemoteBp.getUserPwd();
                        onedev.setCameraUserName(name);
                        // The device is added to the database and its local type saved only if it
                        // is not already stored, so a repeated success does not add a duplicate.
                        if (!onedev.checkSameDevice(mContext, onedev.mac32)) {
                            if (deviceChoice.equals("DoorBell")) {
                                SmartSharedPreferenceDefine.saveSmartType(mContext, onedev.mac32, "D2C");
                            } else {
                                SmartSharedPreferenceDefine.saveSmartType(mContext, onedev.mac32, "BLUE_SMOKE");
                            }
                            onedev.addToDatabase(mContext);
                        }
                        // Maps uid to the user and stores the device password under the same uid.
                        SmartSharedPreferenceDefine.putString(mContext, uid, userid);
                        SmartSharedPreferenceDefine.saveDevNewPwd(getApplicationContext(), uid, onedev.getCameraPassWord());
                        // Records the local bind time against mac32 in "yyyy-MM-dd HH:mm:ss" form.
                        String time = formatInsertTime.format(System.currentTimeMillis());
                        RemoteBp.saveSmartInsertTime(onedev.mac32, time);
                        ToastUtils.showToast(mContext, getString(R.string.smart_userset_binding_suecss));
                        goBackHome();
                        break;
                    case 400:
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.smart_net_connetcion_falie));
                        goBackHome();
                        break;
                    // A 403 still records the device locally when it is absent, but shows no toast
                    // and saves neither the password nor the insert time.
                    case 403:
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        if (!onedev.checkSameDevice(mContext, onedev.mac32)) {
                            SmartSharedPreferenceDefine.saveSmartType(mContext, onedev.mac32, deviceChoice.equals("DoorBell") ? "D2C" : "BLUE_SMOKE");
                            onedev.addToDatabase(mContext);
                            SmartSharedPreferenceDefine.putString(mContext, uid, userid);
                        }
                        goBackHome();
                        break;
                    default:
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.smart_net_connetcion_falie));
                        goBackHome();
                        break;
                }
            }
        });
    }
}
