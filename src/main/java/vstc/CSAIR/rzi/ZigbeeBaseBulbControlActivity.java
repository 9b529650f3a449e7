/*
 * Controls one Zigbee bulb through a camera acting as a bridge. Each send method builds a command
 * with zigbeeLightControlPacket, turns the bytes into a hex string, and passes it to controlRZI,
 * which wraps it in JSON and sends it with the camera's did and pwd. Replies reach ZigbeeCallback
 * because onCreate registers this activity with BridgeService. ZigbeeCallback filters the reply to
 * this camera and bulb, decodes a state block of at least 16 bytes, updates onoff and random, and
 * reports to the two registered listeners. zdev comes from the "dev" extra, and every send and
 * reply reads zdev.mac.
 */
package vstc.CSAIR.rzi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.zigbee.ZigbeePacketCheck;
import elle.home.protocol.zigbee.zigbeeLightControlPacket;
import elle.home.publicfun.DataExchange;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.Native_CGI;

public class ZigbeeBaseBulbControlActivity extends GlobalActivity implements
		ZigbeeInterface {

	private String did;
	private String pwd;
	private RziInfraredDevice zdev;
	/**
	 * Loading dialog, created only when the activity opens with no UID and "back" equal to 2. The
	 * first decoded reply dismisses it.
	 */
	private Dialog dialog;
	
	
	
	/**
	 * Filled from the intent only when a "UID" extra is present; otherwise they stay null.
	 */
	public String UID,dev_did,dev_name,rf_type,dev_type,dev_ver,authkey,NVSDevType;    // 设备信息 
	
	public int conport;  // 连接端口
	public int time;     // 定时   
	public int connectStatus;   // 连接状态
	
	
	public int white;   // 暖色 
	public int red;
	public int green;
	public int blue;
	
	public int sleepTime;
	public int lux;
	/**
	 * Last on/off flag decoded from a reply's first state byte.
	 */
	boolean onoff;
	/**
	 * Last free/random flag decoded from the second state byte.
	 */
	boolean random;
	
	// Tag 
	public final String TAG = "ZigbeeBaseBulbControlActivity";
	
	
	
	/**
	 * Counts null packets seen by cycleListener; after ten of them it triggers the timeout path.
	 */
	private int reCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		did = getIntent().getStringExtra("did");
		pwd = getIntent().getStringExtra("pwd");
		zdev = (RziInfraredDevice) intent.getSerializableExtra("dev");
		UID = intent.getStringExtra("UID");
		// With no UID, a "back" extra of 2 shows the loading dialog until a state reply arrives.
		if(UID != null){
			dev_did  = intent.getStringExtra("dev_did");
			dev_name = intent.getStringExtra("dev_name");
			rf_type = intent.getStringExtra("rf_type");
			dev_type =  intent.getStringExtra("dev_type");
			dev_ver = intent.getStringExtra("dev_ver");
		}else{
			int back = intent.getIntExtra("back", 0);
			if(back == 2){
				  dialog = createLoadingDialog(ZigbeeBaseBulbControlActivity.this);
				  dialog.show();
			}
		}
				
		// Registers this activity as the receiver of bridge replies, so ZigbeeCallback only runs
		// after this line.
		BridgeService.setZigbeeInterface(this);
		BaseApplication.getInstance().addActivity(ZigbeeBaseBulbControlActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void sendSleep(int sleepTime){
		LogTools.e("info", "sendSleep");
		// Every send method follows the same steps: a non-remote packet with importance 2,
		// addressed by the space-separated MAC from changMac, converted to hex and sent through
		// controlRZI.
		zigbeeLightControlPacket p= new zigbeeLightControlPacket();
		p.setPacketRemote(false);
		p.setImportance(2);
		String packet = DataExchange.dbBytesToString(p
				.lightSleep(DataExchange
						.dbStringToBytes(changMac(zdev.mac)),
						sleepTime));
		controlRZI(packet);
		
	}
	
	/**给灯泡赋值
	 */
	
	public void sendBulbColor(int red, int green, int blue, int white,int lux,int sleeptime){
		LogTools.e("info", "sendBulbColor");
		zigbeeLightControlPacket p= new zigbeeLightControlPacket();
		p.setPacketRemote(false);
		p.setImportance(2);
		String packet = DataExchange.dbBytesToString(p
				.lightColor(DataExchange
						.dbStringToBytes(changMac(zdev.mac)),
						null,red,green,blue,white,lux,sleeptime));
		controlRZI(packet);
		
	}
	//开关灯
	public void sendBulbOpen(){
		LogTools.e("info", "sendBulbOpen");
		zigbeeLightControlPacket p= new zigbeeLightControlPacket();
		p.setPacketRemote(false);
		p.setImportance(2);
		String packet = DataExchange.dbBytesToString(p
				.lightOpen(DataExchange
						.dbStringToBytes(changMac(zdev.mac))));
		controlRZI(packet);
		
	}

	public void sendBulbClose(){
		LogTools.e("info", "sendBulbClose");
		zigbeeLightControlPacket p= new zigbeeLightControlPacket();
		p.setPacketRemote(false);
		p.setImportance(2);
		String packet = DataExchange.dbBytesToString(p
				.lightClose(DataExchange
						.dbStringToBytes(changMac(zdev.mac))));
		controlRZI(packet);
		
	}
	
	private void getRzi_zigbeeStatus(){
		LogTools.rzi("lightCheck");
		// Asks the bulb for its current state; the answer comes back through ZigbeeCallback.
		zigbeeLightControlPacket p= new zigbeeLightControlPacket();
		p.setPacketRemote(false);
		p.setImportance(2);
		String packet = DataExchange.dbBytesToString(p
				.lightCheck(DataExchange
						.dbStringToBytes(changMac(zdev.mac)),null));
		controlRZI(packet);
		
	}
		
	
	
	public static Dialog createLoadingDialog(Context context) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		
		
		
		

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		// setCancelable(false) blocks dismissal with the back key, so only a reply or the timeout
		// path closes it.
		loadingDialog.setCancelable(false);// 是否可以按“返回键”消失
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
																	// 设置布局
		return loadingDialog;

	}
	
	public void setColor(int value) {
		super.applySelectedColor(value);

	}
	/**
	 * @return   当前dialog的状态 显示/未显示TURE/FALSE
	 */
	
	public boolean isShow() {
		
		// Returns false when no dialog was ever created, for example when the activity was opened
		// with a UID.
		if(dialog != null){
			return dialog.isShowing();
			
		}else{
			return false;
		}
	}
		
	
	
	
	/**
	 * Receives the decoded light state. OnTimeOut is only used by cycleListener.
	 */
	private OnLightStateCallback callback;
	
	public interface OnLightStateCallback{
		
		public void OnLightState(boolean onoff);

		void OnTimeOut();
	}
	
	public void setOnLightStateCallback(OnLightStateCallback callback){
		this.callback = callback;
	}
	
	public interface OnZigbeeBulbChangeListener{
		void onColorChange(int red,int green,int blue,int white,int lux);
		
		void onSleepTime(int sleepTime);
		
		void onBulbFree(boolean onoff);
	}
	
	/**
	 * Receives the decoded color, brightness, sleep time and free flag from each state reply.
	 */
	private OnZigbeeBulbChangeListener mOnZigbeeBulbChangeListener;

	public void sendBulbFree(boolean onoff){
		LogTools.rzi("sendBulbFree" + onoff);
		zigbeeLightControlPacket p= new zigbeeLightControlPacket();
		p.setPacketRemote(false);
		p.setImportance(2);
		String packet = DataExchange.dbBytesToString(p
				.lightFree(DataExchange
						.dbStringToBytes(changMac(zdev.mac)),
				null,onoff));
		controlRZI(packet);
		
	}

	public void setOnZigbeeBulbChangeListener( OnZigbeeBulbChangeListener mOnZigbeeBulbChangeListener){
		this.mOnZigbeeBulbChangeListener = mOnZigbeeBulbChangeListener;
	}
	private OnRecvListener cycleListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck packetcheck) {
			// A non-null packet is decoded the same way as in ZigbeeCallback, with two
			// differences: it returns early when the free flag is 0, and it sends a close command
			// when the bulb is on but all four color channels are 0.
			System.out.println(packetcheck == null);
			if (packetcheck != null) {
				if(dialog!=null){
			 		 dialog.dismiss();

				}
				System.out.println("state"+ packetcheck.xdata[0]);
				// Indexes up to 15 are read below, so shorter payloads are ignored.
				if(packetcheck.xdata.length<16){
					return;
				}
				if (packetcheck.xdata[0] == 0) {
					onoff = false;
				} else {
					onoff = true;
				}
				if (packetcheck.xdata[1] == 0) {
					random = false;
					return;
				} else {
					random = true;
					if(mOnZigbeeBulbChangeListener != null){
						mOnZigbeeBulbChangeListener.onBulbFree(  random);
						            
					}
				}
					// Each channel is built from two bytes with DataExchange.twoByteToInt: red
					// comes from bytes 2 and 3, green 4 and 5, blue 6 and 7, white 8 and 9.
					int red  = DataExchange.twoByteToInt(packetcheck.xdata[2], packetcheck.xdata[3]);
					int green= DataExchange.twoByteToInt(packetcheck.xdata[4], packetcheck.xdata[5]);
					int blue = DataExchange.twoByteToInt(packetcheck.xdata[6], packetcheck.xdata[7]);
					int white= DataExchange.twoByteToInt(packetcheck.xdata[8], packetcheck.xdata[9]);
					
					LogTools.i(TAG,red + ":" + green + ":" + blue + ":" + white);
					
					if((red == 0 && green ==0 && blue == 0 && white == 0) || onoff == false){
						if(onoff == true){
							LogTools.i(TAG, "回调设置关灯");
							sendBulbClose();
							return;
						}else{
							if(callback!=null)
							callback.OnLightState(false);
						}
						
					}else{
						if(callback!=null)
						callback.OnLightState(true);
					}
					int sleeptime = DataExchange.twoByteToInt(packetcheck.xdata[10], packetcheck.xdata[11]);
					int lux = DataExchange.twoByteToInt(packetcheck.xdata[12], packetcheck.xdata[13]);
					int sleepTime = DataExchange.twoByteToInt(packetcheck.xdata[14], packetcheck.xdata[15]);
					System.out.println("statelux"+ lux);
					if(mOnZigbeeBulbChangeListener != null){
						mOnZigbeeBulbChangeListener.onSleepTime(sleepTime);
						mOnZigbeeBulbChangeListener.onColorChange(red, green, blue, white, lux);
					}
			}else{
				// The check runs before the increment, so the first ten nulls (reCount 0 to 9) do
				// nothing, and the eleventh, seen with reCount 10, dismisses the dialog and
				// reports a timeout.
				if(reCount < 10 ){
					
				}else {
					if(dialog !=null){
						dialog.dismiss();
						callback.OnTimeOut();
					}
				}
				reCount++;
			}
			
			
		}
	};

	// 每两个字符后插入空格，并去掉末尾的空格
	private String changMac(String smac) {
		// Inserts a space after every two characters and then drops the trailing space. For
		// example "a1b2c3" becomes "a1 b2 c3 " and then "a1 b2 c3". The input must not be empty,
		// because substring(0, -1) would throw.
		smac = smac.replaceAll("(.{2})", "$1 ");
		return smac.substring(0, smac.length() - 1);
	}
	private void controlRZI(String cmd) {
		// Produces {"cmd":"<hex>"}. cmd is inserted without escaping, so it must not contain
		// quotes.
		String s = "{\"cmd\":"+
		"\""+cmd+"\""+
				"}";
		Native_CGI.executeRZICommand(did, pwd, 2, s);
	}

	@Override
	public void ZigbeeCallback(String cid, String msgType, String subType,
			String code, String arg) {
		// Replies from other cameras share this callback and are dropped here.
		if(!did.equals(cid))
		{
			return;
		}
		// The reply text has its spaces removed and is lowercased before the match, so a spaced,
		// mixed-case hex payload still matches the compact lowercase MAC.
		String resultMac = arg.trim().replace(" ", "");
		String mac = zdev.mac;
		mac = mac.toLowerCase();
		resultMac = resultMac.toLowerCase();
		if (did.equals(cid) && !resultMac.contains(mac)) {
			return;
		}
		// Only replies with msgType "2", subType "2" and code "0" carry bulb state; all others are
		// ignored.
		if (!msgType.equals("2") || !subType.equals("2") || !code.equals("0")) {
			return;
		}
		JSONObject obj = null;
		try {
			obj = new JSONObject(arg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(obj != null){
			String cmd = obj.optString("cmd");
			LogTools.e("vst2","result 2005*"+cmd);
			// The last character of cmd is cut off before the hex is converted to bytes. An empty
			// cmd would make substring throw.
			byte[] result = DataExchange
					.dbStringToBytes(cmd.substring(0,cmd.length()-1));
			ZigbeePacketCheck packetcheck = new ZigbeePacketCheck(result, result.length);
			LogTools.rzi("result 2005* packetcheck.check()"+packetcheck.check());
				if(dialog!=null){
			 		 dialog.dismiss();

				}
				// The dialog is dismissed before this length check, so even a short reply closes
				// the loading screen.
				if(packetcheck.xdata.length<16){
			 		
					return;
				}
				System.out.println("state"+ packetcheck.xdata[0]);
				if (packetcheck.xdata[0] == 0) {
					onoff = false;
				} else {
					onoff = true;
				}
				if (packetcheck.xdata[1] == 0) {
					random = false;
				} else {
					random = true;
				}
				// Unlike cycleListener, this reports the free flag whether it is 0 or 1, and then
				// goes on to decode colors.
				if(mOnZigbeeBulbChangeListener != null){
					mOnZigbeeBulbChangeListener.onBulbFree(  random);
					            
				}
			
					int red  = DataExchange.twoByteToInt(packetcheck.xdata[2], packetcheck.xdata[3]);
					int green= DataExchange.twoByteToInt(packetcheck.xdata[4], packetcheck.xdata[5]);
					int blue = DataExchange.twoByteToInt(packetcheck.xdata[6], packetcheck.xdata[7]);
					int white= DataExchange.twoByteToInt(packetcheck.xdata[8], packetcheck.xdata[9]);
					
					LogTools.i(TAG,red + ":" + green + ":" + blue + ":" + white);
					
					// State rule: if onoff is false, OnLightState(false) is sent. If the bulb is
					// on but all four channels are 0, the method returns without any light or
					// color callbacks. Any other reply reports true.
					if((red == 0 && green ==0 && blue == 0 && white == 0) || onoff == false){
						if(onoff == true){
							LogTools.i(TAG, "回调设置关灯");
							return;
						}else{
							if(callback!=null)
							callback.OnLightState(false);
						}
						
					}else{
						if(callback!=null)
						callback.OnLightState(true);
					}
					// Bytes 10 and 11 are decoded into sleeptime but not used. The sleep time
					// passed to the listener comes from bytes 14 and 15, and lux from bytes 12 and
					// 13.
					int sleeptime = DataExchange.twoByteToInt(packetcheck.xdata[10], packetcheck.xdata[11]);
					int lux = DataExchange.twoByteToInt(packetcheck.xdata[12], packetcheck.xdata[13]);
					int sleepTime = DataExchange.twoByteToInt(packetcheck.xdata[14], packetcheck.xdata[15]);
				System.out.println("statelux"+ lux);
				if(mOnZigbeeBulbChangeListener != null){
					mOnZigbeeBulbChangeListener.onSleepTime(sleepTime);
					mOnZigbeeBulbChangeListener.onColorChange(red, green, blue, white, lux);
				}
		}
	}

}
