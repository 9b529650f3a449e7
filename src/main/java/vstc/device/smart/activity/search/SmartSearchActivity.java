package vstc.device.smart.activity.search;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import blue.utils.BlueboothConfig;

import com.common.view.SearchViewEye4;
import com.mirobex.smartdevice.Utils.BleConfig;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.device.smart.R;
import vstc.device.smart.able.BindSmartCallBack;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.bean.SmartBindSmartBean;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.service.AutoService;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.utils.wifi.ConnectAp;
import vstc.device.smart.utils.wifi.NewWifiReceiver;
import vstc.device.smart.utils.wifi.WifiUtils;
import vstc.device.smart.widgets.BindSmartDialog;
import vstc.device.smart.widgets.BindWifiNewDialog;
import vstc.device.smart.widgets.CustomProgressDialog;
import vstc.device.smart.widgets.ToastUtils;

public class SmartSearchActivity extends SmartGlobalActivity implements View.OnClickListener,CustomProgressDialog.OnTimeOutListener {

	/**
	 * Selectors for startProgressDialog: timeInit gives a 150 s timeout, timeConnectWifi and
	 * timeBooth give 60 s, and any other value falls back to 150 s.
	 */
	private static final int timeInit = 1;
	private CustomProgressDialog cProgressDialog;
	private static final int timeConnectWifi = 2;
	private static final int timeBooth = 3;
	/**
	 * rHandler message sent by the Bluetooth success callback; it runs the same duplicate check,
	 * naming and upload that a CONNECTED message in info status runs for the Wi-Fi path.
	 */
	private static final int bindDevice=108;

	/**
	 * Request codes for onActivityResult: 1312 comes back from the system Wi-Fi picker opened by
	 * connectWifiDialog, 1314 from the one opened by bindWifiDialog, and 1313 from the Bluetooth
	 * discoverable prompt.
	 */
	private static final int REQUEST_CODE_WIFI = 1312;
	private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
	private static final int REQUEST_SEARCH_WIFI = 1314;
	/***手机作为热点是否可见时间，单位秒*/
	private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;

	/**
	 * Read by the Timer-thread tasks as well as by the main-thread handlers, so each task checks
	 * it again when it runs.
	 */
	private CONFIGSTATUS configStatus = CONFIGSTATUS.search;
	private CONFIGTYPE configType = CONFIGTYPE.no;
	private ConnectAp connectAp;
	private Context mContext;
	private ImageButton as_back_ib;
	private SearchViewEye4 as_search_btn;
	private BindSmartDialog bindSmartDialog;
	public static int SHOW_TYPE=1;
	private AutoService.AutoBinder	autoBinder;
    private BindWifiNewDialog bindWifiDialog;

    private BindWifiNewDialog connectWifiDialog;
	private TextView tv_bottom;
	
	/**
	 * Hotspots from the latest scan that fit the chosen device type; cleared and refilled on each
	 * scan while searching, then handed to bindSmartDialog.
	 */
	private ArrayList<SmartBindSmartBean> doorBellLists=new ArrayList<SmartBindSmartBean>();

	private WifiConfiguration cWifiConfig=null;
	protected NewWifiReceiver wifiReceiver=null;

	private final int SEARCH_DEVICE=100;
	private final int WIFI_CONNECT_BACK=101;
	/**
	 * Name chosen in bindSmartDialog (its conSsid argument); used as the device name at bind time,
	 * and an empty value triggers the numbered default name.
	 */
	private String devName="";
	private String wifiType;
	BleConfig ble=null;

    protected Timer timer=new Timer();
	
	/**
	 * Countdown length in 1 s ticks of MKTimerTask; a scan runs on every fifth tick, so a full
	 * countdown holds 12 scans (ticks 0, 5, up to 55).
	 */
	private final int SEARCHTIMES_SUM = 60;
	protected int SEARCHTIMES = 0;// WIFI动画扫描刷新
	private MKTimerTask mMKTimerTask;
	private WifiUtils wifiUtils;
	/**
	 * Home network credentials from the launching Intent; they are pushed to the device by UDP,
	 * AirKiss or Bluetooth, and later used to rejoin the home network.
	 */
	private String wifiName;
	private String wifiPwd;
	private String type;
	private String conssid;
	/**
	 * Hotspot picked in bindSmartDialog; wifiPwdDev is only ever set to null, so every join and
	 * retry of the hotspot uses no password.
	 */
	private String wifiNameDev;
	private String wifiPwdDev;
	private ConnectTimerOutTask mTimerOutTask;
	private Intent intent;
	/**
	 * Set by the OK choice of connectWifiDialog and cleared when the system Wi-Fi screen returns.
	 */
	private boolean wifiSet = false;
	private BoothTask mBoothTask;

	//连接服务

	private void userBindService() {
		
		// Binding completes asynchronously: autoBinder stays null until onServiceConnected runs,
		// and onDoneClick abandons the flow if it is still null.
		Intent i = new Intent(SmartSearchActivity.this, AutoService.class);
		bindService(i, connection, Context.BIND_AUTO_CREATE);
	}

	private void userUnbindService() {
		unbindService(connection);
	}

	private ServiceConnection connection = new ServiceConnection() {
	    
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            autoBinder = (AutoService.AutoBinder)service;
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            autoBinder = null;
        }
    };

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initValues, whose countdown task starts at once and writes
		// tv_bottom; initValues must run before initListener, which attaches listeners to the
		// dialogs it creates.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.smart_activity_search);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	/* 初始化视图操作 */
	private void initViews() {
		as_back_ib = (ImageButton) findViewById(R.id.as_back_ib);
		as_search_btn = (SearchViewEye4) findViewById(R.id.as_search_btn);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom);
		as_search_btn.start();
	}

	private SimpleDateFormat formatInsertTime;

	/* 初始化值操作 */
	private void initValues() {
		// The countdown is scheduled with no delay and a 1000 ms period. The door_type extra must
		// be present, since type.equals is later called with no null check; the home network's
		// cipher type is looked up once here and reused when rejoining it.
		formatInsertTime = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		wifiUtils=new WifiUtils(mContext);

		userBindService();
		
		SEARCHTIMES = 0;
		mMKTimerTask = new MKTimerTask();
		timer.schedule(mMKTimerTask, 0, 1000);// WIFI

		configType=CONFIGTYPE.no;
		
		Intent in=getIntent();
		type=in.getStringExtra("door_type");
		LogPrintf.info("smoke_config","device config ：search type="+type);
		
		wifiName=in.getStringExtra("wifiName");
		wifiPwd=in.getStringExtra("wifiPwd");
		connectAp = new ConnectAp(SmartSearchActivity.this);
		wifiType=connectAp.getCipherType(mContext, wifiName);
		conssid = WifiUtils.getCurrentSSID(mContext);
		bindSmartDialog=new BindSmartDialog(mContext);
		onedev=new OneDev();
		oneDevs=new ArrayList<OneDev>();

		bindWifiDialog = new BindWifiNewDialog(mContext,type,BindWifiNewDialog.MODE_SEARCH_WIFI);
        connectWifiDialog = new BindWifiNewDialog(mContext,type,BindWifiNewDialog.MODE_CONNECT_WIFI);
	}

	/* 初始化监听 */
	private void initListener() {
		as_back_ib.setOnClickListener(this);
		
		bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {

			@Override
			public void bindSmart(String ssid,String ssidPwd,String conSsid,Intent in,boolean isOK) {
				// isOK with a non-null Intent starts joining the chosen hotspot with no password
				// and shows the 150 s progress dialog; isOK with a null Intent does nothing; a
				// refusal closes the dialog and exits.
				if(isOK){
					if(in!=null){

						LogPrintf.info("smoke_config","device config ：search bindSmartDialog on configStatus="+configStatus+", ssid="+ssid);
						startProgressDialog(timeInit);
						intent=in;
						devName=conSsid;
						String ssidType=connectAp.getCipherType(mContext, ssid);
						LogPrintf.info("smoke_config","device config ：search bindSmartDialog on ssidType="+ssidType+", ssid="+ssid);
						wifiNameDev=ssid;wifiPwdDev = null;
						// getCipherType yields no, wep or wpa; any other value joins nothing and
						// leaves the flow to the progress timeout.
						if(ssidType.equals("no")){
							cWifiConfig=wifiUtils.quickConnWifi(mContext, ssid, null, WifiUtils.TYPE_NONE);
						}else if(ssidType.equals("wep")){
							cWifiConfig=wifiUtils.quickConnWifi(mContext, ssid, null, WifiUtils.TYPE_WEP);
						}else if(ssidType.equals("wpa")){
							cWifiConfig=wifiUtils.quickConnWifi(mContext, ssid, null, WifiUtils.TYPE_WPA);
						}
						// Registered only here, so Wi-Fi broadcasts reach wifiHandler only after a
						// hotspot has been chosen.
						wifiReceiverOp(true);
					}
				}
				else{
					if(bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
					goBackHome();
				}
			}

		});
		
		bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				if(bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
				goBackHome();
			}
		});

        bindWifiDialog.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner()
        {

            @Override
            public void onFinsh(int type)
            {
                // Shown when the countdown ends with no hotspot found. OK opens the system Wi-Fi
                // picker (the plain Wi-Fi settings screen for the one phone type matched from
                // preferences), and the countdown restarts when it returns; RESTART goes back to
                // the prompt screen; any other choice restarts the countdown at once.
                bindWifiDialog.dismiss();
                if(type==BindWifiNewDialog.OK)
                {
                    if("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext))){
                        Intent intent=new Intent("android.settings.WIFI_SETTINGS");
                        startActivityForResult(intent, REQUEST_SEARCH_WIFI);
                    }else{
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivityForResult(intent, REQUEST_SEARCH_WIFI);
                    }

                }else if(type==BindWifiNewDialog.RESTART)
                {
                    goBackAdd();
                }
                else
                {
                    as_search_btn.start();
                    SEARCHTIMES = 0;
                    // A fresh MKTimerTask is required because Timer.schedule throws
                    // IllegalStateException for a task that was already cancelled.
                    mMKTimerTask = new MKTimerTask();
                    timer.schedule(mMKTimerTask, 0, 1000);// WIFI
                }
            }
        });
		
		bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				as_search_btn.start();
				SEARCHTIMES = 0;
				mMKTimerTask = new MKTimerTask();
				timer.schedule(mMKTimerTask, 0, 1000);// WIFI
			}
		});


        connectWifiDialog.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner()
        {

            @Override
            public void onFinsh(int type)
            {
                // Shown by ConnectTimerOutTask when the hotspot was not joined in 120 s. OK sends
                // the user to system Wi-Fi settings to join it by hand; RESTART and other choices
                // close any open dialogs and leave.
                connectWifiDialog.dismiss();
                if(type==BindWifiNewDialog.OK)
                {
                    wifiSet = true;
                    if("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(mContext)))
                    {
                        Intent intent=new Intent("android.settings.WIFI_SETTINGS");
                        startActivityForResult(intent, REQUEST_CODE_WIFI);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivityForResult(intent,REQUEST_CODE_WIFI);
                    }

                }else if(type==BindWifiNewDialog.RESTART)
                {
					if(bindSmartDialog != null && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
					if(cProgressDialog != null && cProgressDialog.isShowing()) cProgressDialog.dismiss();
                    goBackAdd();
                }
                else
                {
					if(bindSmartDialog != null && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
					if(cProgressDialog != null && cProgressDialog.isShowing()) cProgressDialog.dismiss();
                    goBackHome();
                }
            }
        });

        connectWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
				if(bindSmartDialog != null && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
				if(cProgressDialog != null && cProgressDialog.isShowing()) cProgressDialog.dismiss();
				goBackHome();
            }
        });
	}

    public void onResume() {
        super.onResume();
    }

	/**
	 * Teardown order: BLE scanning, the countdown and the Timer (cancelling the Timer also drops a
	 * pending ConnectTimerOutTask), the service binding, the progress dialog via message 102, UDP
	 * discovery on a worker thread, then the receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

        if(ble != null){
            ble.stopBleConfig();
            ble.stopScan();
        }

		if (mMKTimerTask != null) {
			mMKTimerTask.cancel();
			mMKTimerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		userUnbindService();
		rHandler.sendEmptyMessage(102);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(udpchecknew!=null){
					udpchecknew.isneedcheck = false;
					udpchecknew.stopCheck();
				}
				as_search_btn.stop();
			}
		}).start();
		configStatus=CONFIGSTATUS.search;
		wifiReceiverOp(false);
		if(bindSmartDialog != null && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.as_back_ib) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					as_search_btn.stop();
				}
			});
			goBackHome();
		}

	}

	/**
	 * Called by CustomProgressDialog when its 150 s or 60 s timer expires; the whole flow is
	 * abandoned rather than retried.
	 */
	@Override
	public void onTimeOut(Dialog dlgprogress) {
		if(!isFinishing() && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
		ToastUtils.showToast(mContext,
				getString(R.string.smart_apmode_time_out));
		goBackHome();
	}
	 /**
	  * The back key still reaches super, so the event is not consumed here.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode,KeyEvent event)
	    { 
	        if(keyCode==KeyEvent.KEYCODE_BACK) 
	        { 
				goBackHome();
	        } 
	        return super.onKeyDown(keyCode, event); 
	    }

	/**
	 * Exit taken by timeouts, failures, success and back; RemoteBp.backForConfig always runs
	 * before finish. goBackAdd is the other way out.
	 */
	private void goBackHome()
	{
		RemoteBp.backForConfig(this);
		finish();
	}
	/**
	 * The dialog is created once and reused, so the timeout argument counts only on the first call
	 * after stopProgressDialog cleared it. E.g. timeInit creates a 150 s dialog when a hotspot is
	 * chosen, and a later timeConnectWifi call just shows that same 150 s dialog.
	 */
	private void startProgressDialog(int timeout)
	{
		if(cProgressDialog == null)
		{
			if(timeout==timeInit){
				cProgressDialog = CustomProgressDialog.createDialog(mContext,150 * 1000, SmartSearchActivity.this);
			}else if(timeout==timeConnectWifi){
				cProgressDialog = CustomProgressDialog.createDialog(mContext, 60 * 1000, SmartSearchActivity.this);
			}else if(timeout==timeBooth){
				cProgressDialog = CustomProgressDialog.createDialog(mContext, 60 * 1000, SmartSearchActivity.this);
			}
			else{
				cProgressDialog = CustomProgressDialog.createDialog(mContext,150 * 1000, SmartSearchActivity.this);
			}
			
			cProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
				{
					// Back on the progress dialog leaves the whole flow; returning false lets the
					// dialog handle the key as well.
					if(SmartSearchActivity.this != null && keyCode == KeyEvent.KEYCODE_BACK && !SmartSearchActivity.this.isFinishing())
					{
						if(bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
						goBackHome();
						return false;
					}
					return false;
				}
			});
		} 
		if(!SmartSearchActivity.this.isFinishing()) {
			cProgressDialog.show();
		}
	}

    /**
     * 跳转到添加设备界面
     */
    private void goBackAdd(){
        // CLEAR_TOP returns to an existing SmartPromptActivity in the stack instead of stacking a
        // new one, and door_type is passed back so it shows the same device type.
        Intent intent = new Intent(mContext, SmartPromptActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("door_type", type);
        startActivity(intent);
        this.finish();

    }
	
	private void stopProgressDialog()
	{
		// The instance is cleared only while it is showing; a created but hidden dialog is kept
		// and reused by startProgressDialog.
		if(cProgressDialog != null && cProgressDialog.isShowing())
		{
			cProgressDialog.dismiss();
			cProgressDialog = null;
		}
	}

	private void scanWifi(){
		WifiManager mWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);//取得WifiManager对象
		mWifiManager.startScan();
		List<ScanResult> tmp = mWifiManager.getScanResults();
		for(int i=0;i<tmp.size();i++)
		{
			if(tmp.get(i).SSID.startsWith("DoorBell") || tmp.get(i).SSID.toUpperCase().startsWith("ELLE.DB"))
			{
			}
		}
	}

	/**
	 * WifiInfo reports the SSID in double quotes, so the first and last characters are cut: "Home"
	 * becomes Home. When Wi-Fi is not connected it asks PublicDefine to turn Wi-Fi on and returns
	 * the empty string.
	 */
	public String getCurrentSSID(){
		WifiAdmin mWifiAdmin = new WifiAdmin(this);
		String SSID = "";
		if(PublicDefine.isWiFiConnect(this))
		{
			SSID = mWifiAdmin.getWifiInfo().getSSID();
			if(SSID != null && SSID.contains("\""))
				SSID = SSID.substring(1, SSID.length() -1);
		}
		else
			PublicDefine.toggleWiFi(this, true);
		return SSID;
	}
	
	private void initWiFiLists()
	{
		// Runs on the Timer thread every fifth tick and acts only in search status. LIGHT and PLUG
		// keep SSIDs starting with EllE. (case-sensitive) unless they start with ELLE.DB in any
		// case; PIC_SMOKE keeps SOMKE, @SOMKE, SMOKE or @SMOKE in any case. E.g. for PLUG, EllE.A1
		// is kept, EllE.db1 and elle.a1 are dropped.
		LogPrintf.info("smoke_config","device config ：search initWiFiLists configStatus="+configStatus);
		List<ScanResult> tmp;
		if(configStatus==CONFIGSTATUS.search){
			WifiAdmin mWifiAdmin=new WifiAdmin(mContext);
			tmp=mWifiAdmin.getWifiList();
			int size=tmp.size();
			doorBellLists.clear();
			for(int i=0;i<size;i++){
				LogPrintf.info("smoke_config","device config ：search tmp.get(i).SSID="+tmp.get(i).SSID);
				if(type.equals("LIGHT")){
					if(tmp.get(i).SSID.startsWith("EllE.") && !tmp.get(i).SSID.toUpperCase().startsWith("ELLE.DB"))
					{
						SmartBindSmartBean bean=new SmartBindSmartBean();
						bean.setSSID(tmp.get(i).SSID);
						doorBellLists.add(bean);
						LogPrintf.info("smoke_config","device config ：search doorBellLists.add SSID ========="+tmp.get(i).SSID);
					}
				}else if(type.equals("PLUG")){
					if(tmp.get(i).SSID.startsWith("EllE.") && !tmp.get(i).SSID.toUpperCase().startsWith("ELLE.DB"))
				{
					SmartBindSmartBean bean=new SmartBindSmartBean();
					bean.setSSID(tmp.get(i).SSID);
					doorBellLists.add(bean);
					LogPrintf.info("smoke_config","device config ：search doorBellLists.add SSID =========="+tmp.get(i).SSID);
				}
				}else if (type.equals("PIC_SMOKE"))
				{
					if(tmp.get(i).SSID.toUpperCase().startsWith("SOMKE") || tmp.get(i).SSID.toUpperCase().startsWith("@SOMKE") || tmp.get(i).SSID.toUpperCase().startsWith("SMOKE") || tmp.get(i).SSID.toUpperCase().startsWith("@SMOKE"))
					{
						SmartBindSmartBean bean=new SmartBindSmartBean();
						bean.setSSID(tmp.get(i).SSID);
						doorBellLists.add(bean);
						LogPrintf.info("smoke_config","device config ：search doorBellLists.add SSID =========="+tmp.get(i).SSID);
					}
				}
			}
			// The first scan with a match ends the search: status moves to connect so later ticks
			// do nothing, the countdown stops, and on the UI thread the list goes to
			// bindSmartDialog, closing the timeout dialog if it is open.
			if(doorBellLists.size()>0){
				configStatus=CONFIGSTATUS.connect;
				if(mMKTimerTask != null) {
					mMKTimerTask.cancel();
					mMKTimerTask = null;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						as_search_btn.stop();
						if(bindWifiDialog.isShowing()) bindWifiDialog.cancelDialog();

						bindSmartDialog.showDialog(doorBellLists, type);

					}
				});
			}
		}
	}

	/**
	 * Registers for scan, signal, network, Wi-Fi state, supplicant and connectivity broadcasts, or
	 * unregisters; the receiver is built once and reused. Exceptions are swallowed, so
	 * unregistering twice (after CONNECTED in info status and again in onDestroy) has no effect.
	 */
	public void wifiReceiverOp(boolean reg) {
		if (wifiHandler != null) {
			try {
				if (wifiReceiver==null) {
					wifiReceiver = new NewWifiReceiver(wifiHandler);
				}
				if (reg) {
					IntentFilter filter = new IntentFilter();
					filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
					filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
					filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
					filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
					filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
					filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
					filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
					mContext.registerReceiver(wifiReceiver, filter);

				}else{
					mContext.unregisterReceiver(wifiReceiver);
				}
			} catch (Exception e) {
			}
		}
	}

	public void connectDoorWifi(final String ssid, final String pwd) {
		// A null ssid is ignored; the join runs on a new thread rather than on the main thread
		// that delivers wifiHandler messages.
		if (ssid == null) return;
		new Thread() {
			@Override
			public void run() {
				super.run();
				String ssidType=connectAp.getCipherType(mContext, ssid);
				LogPrintf.info("smoke_config","connectDoorWifi ssidType="+ssidType+", ssid="+ssid);
				if(ssidType.equals("no")){
					wifiUtils.quickConnWifi(mContext, ssid, pwd, WifiUtils.TYPE_NONE);
				}else if(ssidType.equals("wep")){
					wifiUtils.quickConnWifi(mContext, ssid, pwd, WifiUtils.TYPE_WEP);
				}else if(ssidType.equals("wpa")){
					wifiUtils.quickConnWifi(mContext, ssid, pwd, WifiUtils.TYPE_WPA);
				}
			}
		}.start();
	}


	protected Handler wifiHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			// Message CONNECTED reports a connected network, with the SSID in msg.obj. The branch
			// depends on configStatus. In info, the phone has rejoined the home network after the
			// device accepted the settings, so binding starts. A match with wifiNameDev means the
			// device hotspot is joined, so UDP discovery starts. Any other network arms the 120 s
			// timeout and retries the hotspot join, unless the user is in system Wi-Fi settings.
			case NewWifiReceiver.CONNECTED: // WiFi 已连接
				LogPrintf.info("smoke_config","device config ：connect wifiHandler CONNECTED configStatus="+configStatus+", ssid="+(String)msg.obj);
				if(configStatus==CONFIGSTATUS.info){
					wifiReceiverOp(false);
					configStatus=CONFIGSTATUS.bind;
					
					// A device already stored with the same MAC, type and version is not bound
					// again; the progress dialog closes and the screen exits.
					if(onedev.checkSameSmartBell(mContext, onedev.mac+"", onedev.type, onedev.ver))
					{
						rHandler.sendEmptyMessage(102);
						ToastUtils.showToast(mContext,
								getString(R.string.smart_device_exists));
						goBackHome();
					}
					else
					{
						// Waits 3 s after the home network rejoins, then names and uploads. With
						// an empty devName the first free numbered default is taken: the type's
						// name string followed by 1 to 14, so if 1 and 2 are taken the name ends
						// in 3, and if all 14 are taken it stays empty.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run()
							{
								onedev.devname = devName;
								if(StringUtils.isEmpty(onedev.devname))
								{
									String devname="";
									// For this type byte a default name is picked only when the
									// activity's type is PIC_SMOKE.
									if(onedev.type == (byte) 67)
									{
										for(int i=1;i<15;i++)
										{
											if(SmartSearchActivity.this.type.equals("PIC_SMOKE"))
											{
												if(!new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_picsmoke)+i))
												{
													devname = mContext.getString(R.string.smart_picsmoke)+i;
													break;
												}

											}
										};
									}
									else
									{
										if (onedev.type == (byte) 32)
										{

											for (int i = 1; i < 15; i++)
											{
												if (!new OneDev().checkSameName(mContext, getString(R.string.smart_zigbee_light)+ i)) {
														devname = getString(R.string.smart_zigbee_light) + i;
														break;
												}
											}
										}
										else if (onedev.type == (byte) 16)
										{
											for (int i = 1; i < 15; i++) {
												if (!new OneDev().checkSameName(mContext,mContext.getString(R.string.smart_life_sit)+i)) {
													devname=mContext.getString(R.string.smart_life_sit)+i;
													break;
												}
											}
										}
									}
									onedev.devname=devname;
								uploadToService(onedev.devname, onedev.mac,onedev.type, onedev.ver, onedev.mac32);
								}
								else {
									uploadToService(onedev.devname, onedev.mac,onedev.type, onedev.ver, onedev.mac32);
								}
							}
						}, 3000);
					}

				}
				else if(wifiNameDev.equals((String)msg.obj)){
					
					LogPrintf.info("smoke_config","device config ：connect wifiHandler CONNECTED wifiNameDev="+wifiNameDev);
					// The hotspot is joined, so the pending 120 s timeout and any open timeout
					// dialog are dropped before discovery starts.
					if(mTimerOutTask != null){
						mTimerOutTask.cancel();
						mTimerOutTask=null;
					}
					if (connectWifiDialog.isShowing()){
                        connectWifiDialog.cancelDialog();
                    }
					startUdpCheckNewDevice();
				}else{
					LogPrintf.info("smoke_config","device config ：connect wifiHandler CONNECTED mTimerOutTask="+mTimerOutTask+", wifiSet="+wifiSet);
					// 启动超时机制
					if (mTimerOutTask == null){
						mTimerOutTask = new ConnectTimerOutTask();
						timer.schedule(mTimerOutTask, 120000L);
					}
					if(!wifiSet)
						connectDoorWifi(wifiNameDev, wifiPwdDev);
				}
				break;
			case NewWifiReceiver.PASSWORD_ERROR: // WiFi 密码错误
				// A wrong-password report is shown only while rejoining the home network; during
				// the hotspot step it is ignored.
				if (configStatus == CONFIGSTATUS.info) {
					ToastUtils.showToast(SmartSearchActivity.this, getString(R.string.smart_wifi_pwd_wrong));
				}

				break;
			default:
				break;
			}
		}
	};

    /**
     * Each 1 s tick scans on ticks 0, 5, 10 and so on, then posts the remaining count to the UI:
     * after the first tick SEARCHTIMES is 1 and 59 is shown. At 60 the task cancels itself on the
     * UI thread, stops the animation and offers bindWifiDialog; num is clamped so the label never
     * shows a negative count.
     */
    class MKTimerTask extends TimerTask {
        @Override
        public void run() {
            if (SEARCHTIMES % 5 == 0) {
                initWiFiLists();
            }
            SEARCHTIMES++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int num = SEARCHTIMES_SUM - SEARCHTIMES;
                    LogPrintf.info("smoke_config", "MKTimerTask SEARCHTIMES=" + SEARCHTIMES);
                    if (num < 0) {
                        num = 0;
                    }
                    tv_bottom.setText(String.format(mContext.getString(R.string.smart_lannet_search_timeout), num + ""));
                    as_search_btn.setText(num + "");
                    if (SEARCHTIMES >= SEARCHTIMES_SUM) {
                        if (mMKTimerTask != null) {
                            mMKTimerTask.cancel();
                            mMKTimerTask = null;
                        }
                        as_search_btn.stop();
                        if (!isFinishing() && bindWifiDialog != null) bindWifiDialog.show();

                    }
                }
            });
        }
    }

    //连接wifi超时
    class ConnectTimerOutTask extends TimerTask {
        /**
         * Runs once, 120 s after the first CONNECTED to a network other than the hotspot. If the
         * phone is still off the hotspot (quotes stripped before comparing) and status is still
         * connect, it shows connectWifiDialog and closes the progress dialog; otherwise it does
         * nothing.
         */
        @Override
        public void run()
        {
            LogPrintf.info("smoke_config","connect device ：ConnectTimerOutTask configStatus="+configStatus);
            if(! WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(wifiNameDev) && (configStatus==CONFIGSTATUS.connect)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            if (mTimerOutTask != null) {
                                mTimerOutTask.cancel();
                                mTimerOutTask = null;
                            }
                            if (connectWifiDialog != null){
                                connectWifiDialog.show();
                            }
                            rHandler.sendEmptyMessage(102);
                        }
                    }
                });

            }
        }
    }

    class BoothTask extends TimerTask{
		@Override
		public void run() {
			if(configStatus==CONFIGSTATUS.connect){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (udpchecknew != null) {
							udpchecknew.isneedcheck = false;
							udpchecknew.stopCheck();
						}
						if(BlueboothConfig.checkBoothStatus() == 0){
							openBoothConfig();
						}else if(BlueboothConfig.checkBoothStatus() == 1){
							rHandler.sendEmptyMessage(102);
							turnOnBluetooth();
						}else{
							if(SmartSearchActivity.this != null && !SmartSearchActivity.this.isFinishing() && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
							rHandler.sendEmptyMessage(102);
							ToastUtils.showToast(mContext, getString(R.string.smart_apmode_time_out));
							goBackHome();
						}
					}
				});

			}

		}
	}

	/**
	 * configStatus moves only forward through these values, except for onDestroy, which resets it
	 * to search.
	 */
	private enum CONFIGSTATUS{
		search, // 搜索热点
		connect,  // 尝试连接热点
		info,  // 通知连接路由器
		bind  // 绑定服务器
	};

	private enum CONFIGTYPE{
		no,
		set, // 配置
		wifi, // 配置过wifi
		booth, // 尝试蓝牙配置
	};

	private AirKiss airKiss;
	private OneDev onedev;
	CheckNewDevice udpchecknew;
	private ArrayList<OneDev> devs;
	private ArrayList<OneDev> oneDevs;
	
	private void startAirkiss(String ssid, String password) {
		// A second call while AirKiss is running is ignored, so the first credentials stay in use
		// until stopAirkiss clears it.
		if (airKiss == null) {
			airKiss = new AirKiss(ssid, password);
			airKiss.start();
		}
	}
	
	private void stopAirkiss() {
		if (airKiss != null) {
			airKiss.stop();
			airKiss = null;
		}
	}
	
	private void startUdpCheckNewDevice() {
		// LIGHT and PLUG devices also receive the home credentials by AirKiss while discovery
		// runs; PIC_SMOKE uses discovery alone; other types start neither. getCurrentSSID is
		// called for its side effect of turning Wi-Fi on when it is off.
		if (type.equals("LIGHT") || type.equals("PLUG")) {
			getCurrentSSID();
			if(PublicDefine.isWiFiConnect(this))
			{
				WifiAdmin mWifiAdmin=new WifiAdmin(mContext);
				String ssid = mWifiAdmin.getWifiInfo().getSSID();
				if(ssid.contains("\""))
					ssid = ssid.substring(1, ssid.length() -1);
				startAirkiss(wifiName,wifiPwd);
			}
		
			startAirkiss(wifiName,wifiPwd);
			checkNewDevice();
		}
		else if(type.equals("PIC_SMOKE"))
		{
			checkNewDevice();
		}
	}
	private void checkNewDevice() {
		// Created and started once; WIFI_CONNECT_BACK nulls it after stopping it. Each found
		// device only posts SEARCH_DEVICE, and rHandler then reads the whole newdevs list.
		if (udpchecknew == null) {
			udpchecknew = new CheckNewDevice(this, new CheckNewDevice.OnDeviceListener() {

				@Override
				public void onDeviceFound(List<OneDev> adddevs) {
				}

				@Override
				public void onOneDeviceFound(OneDev d) {
					runOnUiThread(new Runnable() {
						

						@Override
						public void run() {
							onnewdev();
						}
					});
				}
				public void onnewdev()
				{
					Message msg=new Message();
					msg.what= SEARCH_DEVICE;
					rHandler.sendMessage(msg);
				}
			});
			udpchecknew.startCheck();
		}
	}
	
	/**
	 * Created on the main thread, so every case runs there; callbacks from other threads reach the
	 * UI through it.
	 */
	Handler rHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) {
			case SEARCH_DEVICE:
				try {
					// Exceptions here are swallowed, and the oneDevs check below decides whether
					// to go on.
					devs=udpchecknew.newdevs;
					LogPrintf.info("smoke_config","device config ：connect SEARCH_DEVICE devs.string="+devs.toString());
					if(devs.size()==0)
						return;
					else
					{
						oneDevs.clear();
						TypeChoose(devs);
					}
				} catch (Exception e) {
				}
				if(oneDevs.size() == 0)
					return;
				LogPrintf.info("smoke_config","device config ：connect SEARCH_DEVICE oneDevs.string"+oneDevs.toString());
				ArrayList<OneDev> devone=oneDevs;
				dealDevs(devone);
				break;

			// Sent by configRecvListener once the device accepts the settings. Status becomes info
			// so the next CONNECTED starts binding, and the phone rejoins the home network with
			// the cipher type read at start: the type byte that TypeChoose keeps for PIC_SMOKE,
			// and unlisted types, go through WifiUtils, while the LIGHT and PLUG type bytes go
			// through ConnectAp.
			case WIFI_CONNECT_BACK:

				new Thread(new Runnable() {
					@Override
					public void run() {
						if(udpchecknew!=null){
							udpchecknew.isneedcheck = false;
							udpchecknew.stopCheck();
							udpchecknew = null;
						}
					}
				}).start();

				// 停止超时机制
				configStatus=CONFIGSTATUS.info;
				if (mTimerOutTask != null) {
					mTimerOutTask.cancel();
					mTimerOutTask = null;
				}
				if(onedev.type == (byte) 67)
				{
					LogPrintf.info("smoke_config","handle WIFI_CONNECT_BACK wifiType="+wifiType+", wifiName="+wifiName);
					if(wifiType.equals("no")){
						cWifiConfig=wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, WifiUtils.TYPE_NONE);
					}else if(wifiType.equals("wep")){
						cWifiConfig=wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, WifiUtils.TYPE_WEP);
					}else if(wifiType.equals("wpa")){
						cWifiConfig=wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, WifiUtils.TYPE_WPA);
					}
				}
				else
				{
					if(onedev.type == (byte) 32 || onedev.type == (byte) 16)
					{
						if(wifiType.equals("no")){
							connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_NOPASS);
						}else if(wifiType.equals("wep")){
							connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_WEP);
						}else if(wifiType.equals("wpa")){
							connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_WPA);
						}
					}
					else
					{
						if(wifiType.equals("no")){
							cWifiConfig=wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, WifiUtils.TYPE_NONE);
						}else if(wifiType.equals("wep")){
							cWifiConfig=wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, WifiUtils.TYPE_WEP);
						}else if(wifiType.equals("wpa")){
							cWifiConfig=wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, WifiUtils.TYPE_WPA);
						}
					}
				}
				break;
				// Closes the progress dialog; sent by the exit paths and by onDestroy.
				case 102:
					stopProgressDialog();
					break;
				// Bluetooth counterpart of the CONNECTED info branch: the same duplicate check and
				// naming, but the upload is posted after only 1 ms.
				case bindDevice:
					if(onedev.checkSameSmartBell(mContext, onedev.mac+"", onedev.type, onedev.ver))
					{
						rHandler.sendEmptyMessage(102);
						ToastUtils.showToast(mContext,
								getString(R.string.smart_device_exists));
						goBackHome();
					}
					else
					{
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run()
							{
								onedev.devname = devName;
								if(StringUtils.isEmpty(onedev.devname))
								{
									String devname="";
									if(onedev.type == (byte) 67)
									{
										for(int i=1;i<15;i++)
										{
											if(SmartSearchActivity.this.type.equals("PIC_SMOKE"))
											{
												if(!new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_picsmoke)+i))
												{
													devname = mContext.getString(R.string.smart_picsmoke)+i;
													break;
												}

											}
										};
									}
									else
									{
										if (onedev.type == (byte) 32)
										{

											for (int i = 1; i < 15; i++)
											{
												if (!new OneDev().checkSameName(mContext, getString(R.string.smart_zigbee_light)+ i)) {
													devname = getString(R.string.smart_zigbee_light) + i;
													break;
												}
											}
										}
										else if (onedev.type == (byte) 16)
										{
											for (int i = 1; i < 15; i++) {
												if (!new OneDev().checkSameName(mContext,mContext.getString(R.string.smart_life_sit)+i)) {
													devname=mContext.getString(R.string.smart_life_sit)+i;
													break;
												}
											}
										}
									}
									onedev.devname=devname;
									uploadToService(onedev.devname, onedev.mac,onedev.type, onedev.ver, onedev.mac32);
								}
								else {
									uploadToService(onedev.devname, onedev.mac,onedev.type, onedev.ver, onedev.mac32);
								}
							}
						}, 1);
					}

					
					break;

			default:
				break;
			}
		}
	};

	/**
	 * Lets dealDevs copy only the first matching device into onedev; later SEARCH_DEVICE messages
	 * keep that identity but still resend the settings.
	 */
	private boolean doFirstFlag=true;
	/**
	 * Counts failed settings exchanges since the last queued restart packet; resending stops once
	 * it reaches 3. E.g. three null replies in a row give counts 1, 2 and 3, with a resend after
	 * the first two only.
	 */
	private int countSendToDevice=0;
	private void TypeChoose(ArrayList<OneDev> Devs)
	{
		// Appends to oneDevs the devices whose type byte fits the activity's type: 32 for LIGHT,
		// 16 for PLUG, 67 for PIC_SMOKE. The caller clears oneDevs first.
		int size=Devs.size();
		for (int i=0;i<size;i++)
		{
			if(type.equals("LIGHT"))
			{
				if(Devs.get(i).type == (byte) 32)
				{
					oneDevs.add(Devs.get(i));
				}
			}
			else if(type.equals("PLUG"))
			{
				if(Devs.get(i).type == (byte) 16)
				{
					oneDevs.add(Devs.get(i));
				}
			}
			else if (type.equals("PIC_SMOKE"))
			{
				if(Devs.get(i).type == (byte) 67)
				{
					oneDevs.add(Devs.get(i));
				}
			}
		}
	}
	
	private void dealDevs(ArrayList<OneDev> Devs)
	{
		// AirKiss stops once a device answers, because the credentials now go to it by UDP.
		if(type.equals("LIGHT") || type.equals("PLUG"))
		{
			stopAirkiss();
		}
		int size=Devs.size();
		for (int i=0;i<size;i++)
		{
			if(doFirstFlag)
			{
				onedev.mac=Devs.get(i).mac;
				onedev.type=Devs.get(i).type;
				onedev.mac32=Devs.get(i).mac32;
				onedev.ismac32=Devs.get(i).ismac32;
				onedev.devname=Devs.get(i).devname;
				onedev.ver=Devs.get(i).ver;
				doFirstFlag=false;
			}
		}
		getSSidAndPassWord();
	}
	
	public void getSSidAndPassWord() {
		// Pushes the settings only when a home SSID came with the Intent; with none it does
		// nothing, and the flow waits for a timeout.
		if (wifiName !=null && wifiName.length() > 0)
		{
			onDoneClick(wifiName, wifiPwd);
		}
	}
	
	public void onDoneClick(String strSSID,String strPassword) {
		if (strSSID.length() > 0) {
			try {

				BasicPacket pp = new BasicPacket(
						InetAddress.getByName("255.255.255.255"), PublicDefine.LOCAL_PORT);
				pp.setImportance(2);
				pp.setPacketRemote(false);
				pp.setListener(configRecvListener);
				pp.packWifiConfigSet(onedev, strSSID, strPassword);
				if (autoBinder == null) {
					rHandler.sendEmptyMessage(102);
					goBackHome();
				}else{
				autoBinder.addPacketToSend(pp);}

			} catch (UnknownHostException e) {
				e.printStackTrace();
				rHandler.sendEmptyMessage(102);
				goBackHome();
			}
		} else {
			rHandler.sendEmptyMessage(102);
			goBackHome();
		}

	}
	OnRecvListener configRecvListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck packetcheck) {

			// A reply whose first data byte is 4 means the device took the settings: a restart
			// packet is queued (its reply goes to recvListener) and WIFI_CONNECT_BACK is posted
			// even if queueing failed. A null reply counts as a failure and resends while the
			// count is under 3, and any other first byte is ignored.
			if(packetcheck!=null){
				LogPrintf.info("smoke_config","device config ：connect configRecvListener OnRecvData packetcheck="+packetcheck);
				if (packetcheck.xdata != null && packetcheck.xdata.length > 0 && packetcheck.xdata[0] == (byte) 4) {
					try {
						BasicPacket pp = new BasicPacket(
								InetAddress.getByName("255.255.255.255"), PublicDefine.LOCAL_PORT);
						pp.setImportance(2);
						pp.setPacketRemote(onedev.getDevRemote());
						pp.setListener(recvListener);
						pp.packWifiConfigRestart(onedev);
						if (autoBinder != null) {
							countSendToDevice=0;
							autoBinder.addPacketToSend(pp);
						}
						else {
							countSendToDevice++;
							if (countSendToDevice<3)
							getSSidAndPassWord();
						}
					} catch (UnknownHostException e) {
						countSendToDevice++;
						if (countSendToDevice<3)
						getSSidAndPassWord();
					}

					Message msg=new Message();
					msg.what= WIFI_CONNECT_BACK;
					Bundle b=new Bundle();
					b.putString("text",getResources().getString(R.string.smart_sensor_add_sucess));
					msg.setData(b);
					rHandler.sendMessage(msg);
				}
			}
			else
			{
				countSendToDevice++;
				if (countSendToDevice<3)
				getSSidAndPassWord();
			}

		}

	};

	OnRecvListener recvListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck packetcheck) {

			// Reads a reply laid out as 2, ssid length, ssid bytes, password length, password
			// bytes, with bounds checked before each read. E.g. {2,3,a,b,c,2,x,y}: the ssid length
			// 3 needs at least 6 bytes, the password length at index 5 is 2, 8 bytes are needed
			// and present, the ssid is copied from index 2 and the password from index 6.
			if(packetcheck==null || packetcheck.xdata==null || packetcheck.xdata.length < 1) return;
			if (packetcheck.xdata[0] == (byte) 2) {
				if (packetcheck.xdata.length < 2) return;
				int ssids_size=  packetcheck.xdata[1]&0xff;
				if (packetcheck.xdata.length < ssids_size + 3) return;
				int pwds_size= packetcheck.xdata[2+ssids_size]&0xff;
				if (packetcheck.xdata.length < ssids_size + 3 + pwds_size) return;
				byte[] ssid = new byte[ssids_size];
				byte[] pwd = new byte[pwds_size];

				System.arraycopy(packetcheck.xdata, 2, ssid, 0, ssids_size);
				System.arraycopy(packetcheck.xdata, ssids_size + 3, pwd, 0,
						pwds_size);
			}
		}
	};

	/*
	 * 命名规则WIFIID#设备类型ID#设备短版本号
	 */
	private String bakcupMac = "";

	private void openBoothConfig(){
		// Runs once per activity, since ble stays set. startScan returning 1 means scanning began
		// and results arrive through cbs; any other value ends the flow with a timeout toast.
		if (ble == null) {
			ble = new BleConfig(mContext, cbs);
			if (ble.startScan() == 1) {
				LogPrintf.info("smoke_config","Search device booth ：scan call back config type ：is booth");
			}else {
				LogPrintf.info("smoke_config","Search device booth ：scan call back config type ：is no booth");
				if(!isFinishing() && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
				rHandler.sendEmptyMessage(102);
				ToastUtils.showToast(mContext, getString(R.string.smart_apmode_time_out));
				goBackHome();
			}
		}
	}

	private void turnOnBluetooth() {
		// The action is replaced by the discoverable request, which also asks to switch Bluetooth
		// on; discoverability is asked for 250 s, and the result returns as
		// REQUEST_CODE_BLUETOOTH_ON.
		final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		enableBtIntent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
		startActivityForResult(enableBtIntent, REQUEST_CODE_BLUETOOTH_ON);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A return from Wi-Fi settings shows the progress dialog again (60 s only if newly
		// created); REQUEST_SEARCH_WIFI restarts the countdown; after the Bluetooth prompt, OK
		// shows the dialog and starts BLE configuration, while a refusal shows only the dialog, so
		// its timeout ends the flow.
		if(requestCode == REQUEST_CODE_WIFI){

			LogPrintf.info("smoke_config","onActivityResult");
			// Clearing wifiSet lets the next foreign-network CONNECTED message retry joining the
			// device hotspot on its own.
			wifiSet = false;
			startProgressDialog(timeConnectWifi);
		}else if(requestCode == REQUEST_SEARCH_WIFI){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					as_search_btn.start();
					
				}
			});
			SEARCHTIMES = 0;
			mMKTimerTask = new MKTimerTask();
			timer.schedule(mMKTimerTask, 0, 1000);// WIFI
		}else if(requestCode == REQUEST_CODE_BLUETOOTH_ON){
			switch (resultCode) {
				case Activity.RESULT_OK:
					startProgressDialog(timeBooth);
					//开启蓝牙配置
					openBoothConfig();
					break;

				case Activity.RESULT_CANCELED:
					startProgressDialog(timeBooth);
					break;
				default:
					break;
			}
		}

		
		
		
	}



	private void uploadToService(final String deviceName, final long mac, final byte type, final byte ver,final String mac32) {
		// Nothing is uploaded once the activity is finishing, when the device has no identity
		// (zero mac and empty mac32), or when the activity's type string is "0".
		if (isFinishing()) return;
		if(("" + mac).equals("0") && "".equals(mac32)) return;
		if(("" + this.type).equals("0")) return;
		String szMac = "";
		String deviceType = "abcdef";

		String token = RemoteBp.getToken();
		final String userid = RemoteBp.getUserId();
		String deviceCategory;
		// Category codes: B1 for type byte 32, S1 for 16, C1 for 80, 3 for 67 only when the
		// activity type is PIC_SMOKE, and D1 otherwise.
		if(type == (byte) 32)
		{
			deviceCategory = "B1";
		}
		else if(type == (byte) 16)
		{
			deviceCategory = "S1";
		}
		else
			if(type == (byte) 80)
		{
			deviceCategory = "C1";
		}
		else if (type ==(byte)67 && this.type.equals("PIC_SMOKE"))
		{
			deviceCategory = "3";
		}
		else
		{
			deviceCategory = "D1";
		}
		String rParams = "";
		
		// The UID is mac#type#ver in decimal; for type byte 67 a zero mac switches to mac32. E.g.
		// mac 1193046, type 67 and ver 1 give 1193046#67#1.
		if (type == (byte)67)
		{
			if(mac == 0 && !"".equals(mac32)){
				szMac = mac32 + "#" + type + "#" + ver;
				LogPrintf.info("smoke_config","device config ：bind update server pic type mac32 UID="+szMac);
				rParams = ParamsForm.getAddV2DeviceSmartBellParams(token, userid, deviceName, szMac, deviceType, deviceCategory,userid);
			}
			else
			{
				szMac = mac + "#" + type + "#" + ver;
				LogPrintf.info("smoke_config","device config ：bind update server pic type mac uid="+szMac);
				rParams = ParamsForm.getAddV2DeviceSmartBellParams(token, userid, deviceName, szMac, deviceType, deviceCategory,userid);
			}
		}
		else if(type == (byte) 32)
		{
			szMac = mac + "#" + type + "#" + ver;
			rParams = ParamsForm.getAddDeviceParams(token, userid, deviceName, szMac, deviceType, deviceCategory, "");
		}
		else if (type ==(byte)16)
		{
			szMac = mac + "#" + type + "#" + ver;
			rParams = ParamsForm.getAddDeviceParams(token, userid, deviceName, szMac, deviceType, deviceCategory, "");

		}
		else
		{
			szMac = mac + "#" + type + "#" + ver;
			rParams = ParamsForm.getAddV2DeviceSmartBellParams(token, userid, deviceName, szMac, deviceType, deviceCategory,userid);
		}

		LogPrintf.info("smoke_config","device config ：bind 添加单品 rParams="+rParams);
		final String uid = szMac;
		// A network failure retries the same upload every 3 s, with no limit, until the activity
		// finishes.
		OkHttpHelper.getInstance().post("https://api.smarthome.example/device/v2/add", rParams, RemoteBp.getVersion(), new BaseCallback()
		{
			@Override
			public void onFailure(@SuppressWarnings("unused") Request request, @SuppressWarnings("unused") Exception e) {
				rHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (!isFinishing())
						{
							LogPrintf.info("smoke_config","device config ：bind onFailure");
							uploadToService(deviceName, mac, type, ver, mac32);
						}
					}

				}, 3000);
			}

			@Override
			public void onResponse(int code, String json) {

				LogPrintf.info("smoke_config","device config ：bind 添加单品 code="+code+",json="+json);
				switch (code) {
				case 200:
					// device_mark is stored per user when present; a parse failure is ignored and
					// binding still completes. The device is stored locally only if no device has
					// its name, while the UID-to-user mapping and the insert time are saved either
					// way.
					try {
						JSONObject jobj=new JSONObject(json);
						String device_mark=jobj.getString("device_mark");
						SmartSharedPreferenceDefine.saveDeviceMark(mContext, userid, device_mark);
					} catch (Exception e) {
						e.toString();
					}
					rHandler.sendEmptyMessage(102);
					if(StringUtils.isEmpty(onedev.devname))
					{
						String devname="";
						if(type == (byte) 67)
						{
							for(int i=1;i<15;i++)
							{
								if(SmartSearchActivity.this.type.equals("PIC_SMOKE") && !new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_picsmoke) + i))
								{
									devname = mContext.getString(R.string.smart_picsmoke) + i;
									break;
								}
							};
						}
						else if(type == (byte) 32)
						{
							for(int i=1;i<15;i++)
							{
								if(!new OneDev().checkSameName(mContext, mContext.getString(R.string.smart_zigbee_light)+i))
								{
									devname=mContext.getString(R.string.smart_zigbee_light)+i;
									break;
								}
							}
						}
						else if (type == (byte)16)
						{
							for (int i = 1; i < 15; i++) {
								if (!new OneDev().checkSameName(mContext,mContext.getString(R.string.smart_life_sit)+i)) {
									devname=mContext.getString(R.string.smart_life_sit)+i;
									break;
								}
							}
						}
						else if (type == (byte)68)
						{
							for (int i = 1; i < 15; i++) {
								if (!new OneDev().checkSameName(mContext,mContext.getString(R.string.smart_picsmoke)+i)) {
									devname=mContext.getString(R.string.smart_picsmoke)+i;
									break;
								}
							}

						}
						onedev.devname=devname;
					}

					String userName = RemoteBp.getUserName();
					String password = RemoteBp.getUserPwd();
					onedev.setCameraUserName(userName);
					onedev.setCameraPassWord(password);
					if(!onedev.checkSameName(mContext, onedev.devname))
					{
						if(onedev.type == (byte) 67 && SmartSearchActivity.this.type.equals("PIC_SMOKE"))
						{
							if(onedev.mac == 0L && !"".equals(onedev.mac32))
								SmartSharedPreferenceDefine.saveSmartType(mContext, onedev.mac32, "PIC_SMOKE");
							else
								SmartSharedPreferenceDefine.saveSmartType(mContext, onedev.mac + "", "PIC_SMOKE");
						}
						onedev.addToDatabase(mContext);
					}
					SmartSharedPreferenceDefine.putString(mContext, uid, userid);
					String insertTime = formatInsertTime.format(System.currentTimeMillis());
					RemoteBp.saveSmartInsertTime(mac + "",insertTime);
					ToastUtils.showToast(mContext, getString(R.string.smart_userset_binding_suecss));
					goBackHome();
					break;
				case 400:
					rHandler.sendEmptyMessage(102);
					ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
					goBackHome();
					break;
				// No toast here: the device is stored locally if no device with the same MAC, type
				// and version exists, and the screen exits.
				case 403:
					rHandler.sendEmptyMessage(102);
					// 退出本界面
					if(!onedev.checkSameSmartBell(mContext, onedev.mac+"", onedev.type, onedev.ver))
					{
						onedev.addToDatabase(mContext);
						SmartSharedPreferenceDefine.putString(mContext, uid, userid);
					}
					goBackHome();
					break;
				default:
					rHandler.sendEmptyMessage(102);
					ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
					goBackHome();
					break;
				}
			}
		});
	}
	
	/**
	 * Any failure callback stops BLE and exits with the timeout toast; isSupportBooth and
	 * isBroadCast end the flow whenever they are called, and only bleWiFiConfigOkID leads on to
	 * binding.
	 */
	public BleConfig.BleConfigCBS cbs =  new BleConfig.BleConfigCBS() {
		@Override
		public void isSupportBooth(boolean isSupport) {
			LogPrintf.info("smoke_config","Search device booth ：CBScallback config type ：is no booth");

			ble.stopScan();
			if(!isFinishing() && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
			rHandler.sendEmptyMessage(102);
			ToastUtils.showToast(mContext, getString(R.string.smart_apmode_time_out));
			goBackHome();
		}
		
		@Override
		public void isBroadCast(boolean isBroadCast) {
			LogPrintf.info("smoke_config","Search device booth ：CBScallback 广播失败");
			ble.stopBleConfig();
			ble.stopScan();
			if(!isFinishing() && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
			rHandler.sendEmptyMessage(102);
			ToastUtils.showToast(mContext, getString(R.string.smart_apmode_time_out));
			goBackHome();
		}
		
		@Override
		public void getBleDevID(String macAddres, String devType) {
			// SA reports are acted on once per MAC, since bakcupMac skips repeats. The hex MAC is
			// parsed into onedev.mac, e.g. 00000000001A gives 26, and mac32 is cleared so
			// uploadToService builds the UID from mac.
			if(devType.equalsIgnoreCase("PD")){
				LogPrintf.info("smoke_config","Search device booth ：CBScallback 搜索到了设备门铃:"+macAddres);
			}else if (devType.equalsIgnoreCase("SA")) {
				if (macAddres!=null && !macAddres.isEmpty() && !bakcupMac.equals(macAddres)) {
					LogPrintf.info("smoke_config","Search device booth ：CBScallback 搜索到了设备烟感:"+macAddres);

					bakcupMac = macAddres;
					onedev.mac = Long.parseLong(macAddres,16);
					onedev.type = (byte) 67;
					onedev.mac32 = "";
					onedev.ismac32 = false;
					onedev.devname = "";
					onedev.ver = 1;
					int result = ble.startBleConfig(bakcupMac, wifiName, wifiPwd);
					// A result of 1 means configuration started; below 0 ends the flow; 0 leaves
					// it waiting for the callbacks or the progress timeout.
					if (result==1) {
						LogPrintf.info("smoke_config","Search device booth ：CBScallback start config ：is booth");
                    } else if (result<0) {
						ble.stopBleConfig();
						ble.stopScan();
						if(!isFinishing() && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
						rHandler.sendEmptyMessage(102);
						ToastUtils.showToast(mContext, getString(R.string.smart_apmode_time_out));
						goBackHome();
					}

				}
			}
		}
		
		@Override
		public void bleWiFiConfigIngID(String DeviceMacAdres) {
			LogPrintf.info("smoke_config","Search device booth ：CBScallback 设备配置中:"+DeviceMacAdres);
		}
		
		@Override
		public void bleWiFiConfigOkID(String DeviceMacAdres) {
			LogPrintf.info("smoke_config","Search device booth ：CBScallback 设备配置成功:"+DeviceMacAdres);
			// Success goes to rHandler as bindDevice, so the naming and upload run on the main
			// thread.
			ble.stopBleConfig();
			ble.stopScan();
			Message msg=new Message();
			msg.what= bindDevice;
			rHandler.sendMessage(msg);
		}
		
		@Override
		public void bleWiFiConfigFailID(String DeviceMacAdres) {
			LogPrintf.info("smoke_config","Search device booth ：CBScallback 设备配置失败:"+DeviceMacAdres);
			ble.stopBleConfig();
			ble.stopScan();
			if(!isFinishing() && bindSmartDialog.isShowing()) bindSmartDialog.cancelDialog();
			rHandler.sendEmptyMessage(102);
			ToastUtils.showToast(mContext, getString(R.string.smart_apmode_time_out));
			goBackHome();
		}
	};
}
