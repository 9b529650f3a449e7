/*
 * Controls one smart bulb, either locally through a bound service or remotely through RemoteBp
 * when the intent carries a UID. In local mode onCreate loads the device record and binds the
 * service. Once connected, it registers the device and starts a timer that sends a status query
 * every two seconds. The status, colour, sleep and free packets are handed cycleListener, which
 * parses the bulb state and passes it to the OnLightStateCallback and OnBulbChangeListener set by
 * subclasses. The send methods build an addressed packet and queue it only while autoBinder is
 * set, and onDestroy stops the polling and unbinds. Remote mode uses no service, timer or dialog;
 * changColorCommand sends JSON instead.
 */
package vstc.device.smart.activity.light;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elle.home.database.OneDev;
import elle.home.protocol.LightControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.service.SmartHomeService;
import vstc.device.smart.utils.SmartJson;

public class SmartLightBaseControlActivity extends SmartGlobalActivity
{

	public final String TAG = "BaseBulbControlActivity";

	public int connectStatus;
	public InetAddress conip;// 连接IP
	public int conport;// 连接端口
	/**
	 * dev_did, dev_type, dev_ver and rf_type are read only in remote mode, and changColorCommand
	 * puts them into the JSON it builds.
	 */
	public String dev_name;
	public String dev_did;
	public String dev_type;
	public String dev_ver;
	public String rf_type;
	public String UID;

	private String userName;
	private String password;
	public String NVSDevType;

	/**
	 * Device record keyed by the intent's mac; getLightPacket and sendSleep take the address, port
	 * and remote flag of every packet from it.
	 */
	public OneDev dev = new OneDev();
	/**
	 * Polling is scheduled in onServiceConnected and cancelled in onDestroy, both only in local
	 * mode; the task runs on the Timer's own thread, not the UI thread.
	 */
	Timer timer = new Timer();
	// 定时查询灯泡状态
	TimerTask task = new TimerTask()
	{
		@Override
		public void run()
		{
			LightControlPacket packet = getLightPacket();
			packet.lightCheck(DataExchange.longToEightByte(dev.mac), cycleListener);
			// The service can disconnect between ticks, so each query is queued only while the
			// binder is held.
			if (autoBinder != null)
			{
				autoBinder.addPacketToSend(packet);
			}
		}
	};

	/**
	 * Colour and timing fields kept for subclasses; cycleListener reads into locals named lux and
	 * time, and it does not update any of these.
	 */
	public int red;
	public int green;
	public int blue;
	public int white;
	public int lux;
	public int time;
	public int sleepTime;
	/**
	 * Last polled on/off and free-mode flags, written by cycleListener.
	 */
	boolean onoff;
	boolean random;
	
	private OnBulbChangeListener mOnBulbChangeListener;
	
	private Dialog dialog;
	
	//灯泡状态监控
	private OnRecvListener cycleListener = new OnRecvListener() {
		// Counts null replies over the activity's whole life; it is never reset, so the misses
		// need not be consecutive.
		private int reCount = 0;
		
		@Override
		public void OnRecvData(PacketCheck p) {
			// Replies can still arrive after finish(), so they are dropped once the activity is
			// finishing.
			if(SmartLightBaseControlActivity.this.isFinishing()) {
				return;
			}
			if(p != null)
			{
				// Any non-null reply, even an empty one, ends the loading state shown for back ==
				// 2.
				if(dialog != null) {
					dialog.dismiss();
				}
				
				// Payloads of 1 to 15 bytes are not parsed; the light is then reported on with
				// free mode off, using fixed channel, lux and sleep values instead of packet data.
				if(p.xdatalen < 16 && p.xdatalen >= 1) {
					onoff = true;
					random = false;
					if(mOnBulbChangeListener != null) {
						mOnBulbChangeListener.onBulbFree(random);
					}
					int r = DataExchange.twoByteToInt((byte)0, (byte)0);
					int g = DataExchange.twoByteToInt((byte)0, (byte)52);
					int b = DataExchange.twoByteToInt((byte)0, (byte)255);
					int w = DataExchange.twoByteToInt((byte)255, (byte)0);
					Log.i(TAG, r+":"+g+":"+b+":"+w);
					if((r==0 && g==0&& b==0&&w==0) || !onoff){
						if(onoff)
							Log.i(TAG, "回调设置关灯");
						if(callback !=null)
							callback.OnLightState(false);
					} else {
						if(callback !=null)
							callback.OnLightState(true);
					}
					
					int t = DataExchange.twoByteToInt((byte)3, (byte)(232)); //3E8
					int lux = DataExchange.twoByteToInt((byte)0, (byte)100);
					int time = DataExchange.twoByteToInt((byte)0, (byte)0);
					System.out.println("statelux"+lux);
					if(mOnBulbChangeListener != null) {
						mOnBulbChangeListener.onSleepTime(time);
						mOnBulbChangeListener.onColorChange(r, g, b, w, lux);
					}
					
					return;
				} else if(p.xdatalen < 16) {
					return;
				}
				
				// Payload layout, with two bytes per value after the flags: [0] on/off, [1] free
				// mode, [2..9] r, g, b, w, [10..11] t, [12..13] lux, [14..15] sleep time. Bytes
				// past index 15 are not read.
				System.out.println("state"+p.xdata[0]);
				if(p.xdata[0] == 0)	 onoff = false;
				else 				 onoff = true;
				
				if(p.xdata[1] == 0)  random = false;
				else 				 random = true;
				
				if(mOnBulbChangeListener != null) {
					mOnBulbChangeListener.onBulbFree(random);
				}
				
				int r = DataExchange.twoByteToInt(p.xdata[2], p.xdata[3]);
				int g = DataExchange.twoByteToInt(p.xdata[4], p.xdata[5]);
				int b = DataExchange.twoByteToInt(p.xdata[6], p.xdata[7]);
				int w = DataExchange.twoByteToInt(p.xdata[8], p.xdata[9]);
				Log.i(TAG, r+":"+g+":"+b+":"+w);
				// The light counts as off when it reports off or when all four channels are zero,
				// so on with r=g=b=w=0 still gives OnLightState(false).
				if((r==0 && g==0&& b==0&&w==0) || !onoff){
					if(onoff)
					Log.i(TAG, "回调设置关灯");
					if(callback !=null)
						callback.OnLightState(false);
				}
				else {
					if(callback !=null)
						callback.OnLightState(true);
				}
				// t is decoded but passed to no listener.
				int t = DataExchange.twoByteToInt(p.xdata[10], p.xdata[11]); //3E8
				int lux = DataExchange.twoByteToInt(p.xdata[12], p.xdata[13]);
				int time = DataExchange.twoByteToInt(p.xdata[14], p.xdata[15]);
				System.out.println("statelux"+lux);
				if(mOnBulbChangeListener != null) {
					mOnBulbChangeListener.onSleepTime(time);	
					mOnBulbChangeListener.onColorChange(r, g, b, w, lux);
				}
				
				
			} else {
				// Once ten null replies have been counted (reCount already 10), each further null
				// reports OnTimeOut. This happens only when a loading dialog exists, which means
				// local mode with back == 2.
				if(reCount>=10) {
					if(dialog != null) {
						dialog.dismiss();
						if(callback != null) {
							callback.OnTimeOut();
						}
					}
				}
				reCount++;
			}
		}
		
		
	};
	private OnLightStateCallback callback;
	public void setOnLightStateCallback(OnLightStateCallback callback)
	{
		this.callback = callback;
	}
	
	/**
	 * Builds the spinner dialog from smart_dialog_loading and starts the image's animation before
	 * returning; the caller shows it and adds any cancel handling.
	 */
	public static Dialog createLoadingDialog(Context context){
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.smart_dialog_loading, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
			context, R.anim.smart_loading_animation);
		// 使用ImageView显示动画
		
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		 
		Dialog loadingDialog = new Dialog(context, R.style.Dialog_LoadingDialog);// 创建自定义样式dialog
		 
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;
	
		}
	
	public interface OnLightStateCallback
	{
		void OnLightState(boolean state);
		
		void OnTimeOut();
	}
	public interface OnBulbChangeListener {
		void onColorChange(int r, int g, int b, int w, int lux);  //选择颜色
		
		void onSleepTime(int time); //休息时间
		
		void onBulbFree(boolean freeState); //自由灯泡
	}
	/**
	 * Returns false when no dialog was created, that is in remote mode or when back is not 2.
	 */
	public boolean isShow(){
		if (dialog!=null) {
			return dialog.isShowing();
		}
		return false;
	}
	public void setColor(int color)
	{
		super.applySelectedColor(color);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setUserPwd();
		dev.mac = intent.getLongExtra("mac", 0);
		dev.type = intent.getByteExtra("type", (byte) 0);
		dev.ver = intent.getByteExtra("ver", (byte) 0);
		// A non-null UID selects remote mode: no binding, dialog or polling.
		UID = intent.getStringExtra("UID");
		// 设备参数
		if (UID != null)
		{
			dev_did = intent.getStringExtra("dev_did");
			dev_name = intent.getStringExtra("dev_name");
			rf_type = intent.getStringExtra("rf_type");
			dev_type = intent.getStringExtra("dev_type");
			dev_ver = intent.getStringExtra("dev_ver");
			setUserPwd();
		}
		else
		{
			int alpha=intent.getIntExtra("back", 0);
			if(alpha==2){
				dialog = createLoadingDialog(this);// 创建对话框
				// Cancelling the spinner, which createLoadingDialog allows, closes the screen.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				dialog.show();
			}
			// 绑定服务
			userBindService();
			dev.getFromDatabase(dev.mac, this);
			if (dev.remoteip.toString().contains("255.255.255.255"))
			{
				try
				{
					conip = InetAddress.getByName("255.255.255.255");
					conport = PublicDefine.LOCAL_PORT;
				}
				catch (UnknownHostException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				conip = dev.remoteip;
				conport = dev.remoteport;
			}
			Log.e(TAG, conip + ":" + conport);
		}

	}

	/**
	 * Remote counterpart of the packet senders: it wraps the arguments in a settings JSON naming
	 * the status, rgbwtl and en_random_color fields, sends it to UID through RemoteBp and returns
	 * the JSON.
	 */
	protected String changColorCommand(String notifyInform, String states, String unixTime,
		String btyp, String cnt, String detection_en, String level, String result, String item)
	{
		String jsonCommand = SmartJson.getFacilitySetting("111", rf_type, dev_did, dev_type,
			dev_ver, notifyInform, "status,rgbwtl,en_random_color", states, unixTime, btyp,
			cnt, detection_en, level, result, item);

		RemoteBp.NativeCallerTransferMessage(UID, jsonCommand, 1);
		return jsonCommand;
	}

	public void setUserPwd()
	{
		userName = RemoteBp.getUserName();
		password = RemoteBp.getUserPwd();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Only local mode schedules the timer and binds, so remote mode skips this cleanup;
		// unbinding a connection that was never bound throws.
		if (UID == null)
		{
			timer.cancel();
			if (autoBinder != null)
				autoBinder.clearUdpCheckLine();
			userUnbindService();
		}
		// With the callback cleared, late replies no longer reach the subclass.
		callback = null;
	}

	/**
	 * Set in onServiceConnected and cleared on disconnect; while it is null, every send method
	 * drops its packet.
	 */
	public SmartHomeService.AutoBinder autoBinder;

	public void sendSleep(int time) {
		LightControlPacket packet = new LightControlPacket(dev.getIp(), dev.getPort());
		packet.setPacketRemote(dev.getDevRemote());
		packet.setImportance(2);
		packet.lightSleep(DataExchange.longToEightByte(dev.mac), cycleListener, time);
		// Like every light command, the packet is queued only while the service is bound.
		if (autoBinder != null)
			autoBinder.addPacketToSend(packet);
		
	}
	
	// 绑定service服务
	private void userBindService()
	{
		Intent i = new Intent(SmartLightBaseControlActivity.this, SmartHomeService.class);
		bindService(i, connection, BIND_AUTO_CREATE);
	}

	// 解绑service服务
	private void userUnbindService()
	{
		if (UID == null)
			unbindService(connection);
	}

	private ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// 已连接成功将句柄拿到，并传入本地端口
			Log.d(TAG, "绑定成功");
			autoBinder = (SmartHomeService.AutoBinder) service;
			
			// The device joins the service's UDP check line before polling starts; onDestroy
			// clears that line.
			autoBinder.getUdpCheckLine().addOneDev(dev);
			if (timer != null)
			{
				// The first status query goes out after 500 ms, then one every 2000 ms.
				timer.schedule(task, 500, 2000);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// 已断开连接将句柄销毁
			autoBinder = null;
		}
	};
	

	public void sendBulbColor(int r, int g, int b, int w, int lux, int slptime) {
		//设置颜色
		LightControlPacket packet = getLightPacket();
		packet.lightColor(DataExchange.longToEightByte(dev.mac), cycleListener, r,g,b,w,lux, slptime);
            if (autoBinder != null && packet != null)
		{
			autoBinder.addPacketToSend(packet);
		}
	}
	
	public void sendBulbOpen() {
    	
    	LightControlPacket packet = getLightPacket() ;
    	
    			
    	// Open and close packets carry no receive listener, unlike the status, colour, sleep and
    	// free packets.
    	packet.lightOpen(DataExchange.longToEightByte(dev.mac), null);
		if (autoBinder != null)
			autoBinder.addPacketToSend(packet);
		Log.d(TAG,"灯泡开参数："+ ",dev.mac :" + dev.mac +",packet:"+packet.toString()+",autoBinder:"+autoBinder);
	}
	
	public void sendBulbClose() {
		
		LightControlPacket packet = getLightPacket() ;
		
		packet.lightClose(DataExchange.longToEightByte(dev.mac), null);
		if (autoBinder != null)
			autoBinder.addPacketToSend(packet);
		Log.d(TAG,"灯泡关参数:"+",dev.mac :" + dev.mac +",packet:"+packet.toString()+",autoBinder:"+autoBinder);

	}
	
	protected LightControlPacket getLightPacket() {
		LightControlPacket packet = new LightControlPacket(dev.getIp(), dev.getPort());
		packet.setPacketRemote(dev.getDevRemote());
		// Importance 2 is shared by every packet built here and by sendSleep.
		packet.setImportance(2);
		Log.d(TAG,"getLightPacket："+",ip :" +dev.getIp()+",port:"+dev.getPort()+",remote:"+dev.getDevRemote()+",import:2");

		return packet;
	}

	//设置自由模式
	public void sendBulbFree(boolean onFree) {
		LightControlPacket packet = getLightPacket();
		// The free-mode flag reported by the next poll reaches subclasses through onBulbFree.
		packet.lightFree(DataExchange.longToEightByte(dev.mac), cycleListener, onFree);
		if (autoBinder != null)
			autoBinder.addPacketToSend(packet);
	}
	public void setOnBulbChangeListener(OnBulbChangeListener onBulbChangeListener) {
		this.mOnBulbChangeListener = onBulbChangeListener;
	}
}
