/*
 * Serves as a base screen for one curtain device. It binds to SmartHomeService, loads the device
 * from the database by the mac extra, and builds control packets that the service binder sends.
 * Once the service connects, the device is added to the binder's line check and a timer starts
 * sending check packets. Every outcome of a packet reaches cycleListener, which counts missed
 * replies and reports timeouts to the registered callback. Subclasses call the send methods from
 * their controls; these need autoBinder, so they work only after the connection is made.
 */
package vstc.CSAIR.smart;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import elle.home.database.OneDev;
import elle.home.protocol.CurtainControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.device.smart.service.SmartHomeService;

public class CurtainControlActivity extends GlobalActivity {

	public InetAddress conip;
	public int conport;
	public int connectStatus;
	private OneDev dev;
	private byte[] mac;
	protected static final String TAG = "CurtainControlActivity";
	public SmartHomeService.AutoBinder autoBinder;
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogTools.d(TAG, "绑定成功");
			autoBinder = (SmartHomeService.AutoBinder) service;
			autoBinder.getUdpCheckLine().addOneDev(dev);
			
			// The timer starts only after the binder exists, so no check packet is queued before
			// the service is reachable.
			if (timer != null) {
				// The first check goes out after 500 ms, then one every 2000 ms.
				timer.schedule(task, 500, 2000);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}

	};
	private OnCurtainStateCallback callback;
	private int reCount;

	public interface OnCurtainStateCallback {
		void OnTimeOut();
	}

	public void setOnCurtainStateCallback(OnCurtainStateCallback callback) {
		this.callback = callback;
	}

	private OnRecvListener cycleListener = new OnRecvListener() {
		@Override
		public void OnRecvData(PacketCheck packet) {
			// A reply is only printed. It does not reset reCount.
			if (packet != null) {
				System.out.println(packet);
				return;
			}
			// 未收到回应, 累计10次后回调超时
			if (reCount >= 10) {
				// Misses 1 to 10 only raise reCount from 0 to 10. The 11th miss finds 10 and calls
				// OnTimeOut, and so does every later miss, because the count keeps growing.
				if (callback != null) {
					callback.OnTimeOut();
				}
			}
			reCount++;
		}
	};
	private void userBindService() {
		Intent intent = new Intent(CurtainControlActivity.this,SmartHomeService.class);
		bindService(intent, connection,Service.BIND_AUTO_CREATE);
	}

	private void userUnbindService() {
		unbindService(connection);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//启动服务
		userBindService();
		dev = new OneDev();
		Intent rcv = getIntent();
				
		// When extras are missing, mac falls back to 0 and type and ver to 0x00.
		dev.mac = rcv.getLongExtra("mac", 0);
		dev.type = rcv.getByteExtra("type", (byte) 0x00);
		dev.ver = rcv.getByteExtra("ver", (byte) 0x00);
		rcv.getIntExtra("back", 0);
		BaseApplication.getInstance().addActivity(CurtainControlActivity.this);
		userBindService();
		// remoteip is read right after this lookup, so the database load has to come first.
		dev.getFromDatabase(dev.mac, this);
		
		// A device stored with the broadcast address is reached by broadcast on
		// PublicDefine.LOCAL_PORT. Any other device uses its stored remote address and port.
		if (dev.remoteip.toString().contains("255.255.255.255")) {
			try {
				this.conip = InetAddress.getByName("255.255.255.255");
				this.conport=PublicDefine.LOCAL_PORT;
			} catch (UnknownHostException e) {
				
				e.printStackTrace();
			};
		}else {
			
			this.conip=dev.remoteip;
			this.conport=dev.remoteport;
		}
		LogTools.e(TAG, conip+":"+conport);
		// Every control packet takes the mac in this eight-byte form.
		mac = DataExchange.longToEightByte(dev.mac);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled here so polling stops before the service is unbound.
		timer.cancel();
		userUnbindService();
	}
	
	protected CurtainControlPacket getCurtainPacket() {
		CurtainControlPacket packet = new CurtainControlPacket(dev.getIp(),
				dev.getPort());
		packet.setPacketRemote(dev.getDevRemote());
		packet.setImportance(2);
		return packet;
	}
	
	public void sendCurtainOn() {
		CurtainControlPacket packet = getCurtainPacket();
		packet.curtainOn(mac, cycleListener);
		// autoBinder is null until the service connects and again after it disconnects. None of
		// the send methods check it, so they must only be called while the service is bound.
		autoBinder.addPacketToSend(packet);
	}
	
	public void sendCurtainOff() {
		CurtainControlPacket packet = getCurtainPacket();
		packet.curtainOff(mac, cycleListener);
		autoBinder.addPacketToSend(packet);
	}
	
	public void sendCurtainStop() {
		CurtainControlPacket packet = getCurtainPacket();
		packet.curtainStop(mac, cycleListener);
		autoBinder.addPacketToSend(packet);
	}
	
	public void sendCurtainProgress(int progress) {
		CurtainControlPacket packet = getCurtainPacket();
		packet.curtainProgress(mac, progress, cycleListener);
		autoBinder.addPacketToSend(packet);
	}
	
	public void sendCurtainReboot() {
		CurtainControlPacket packet = getCurtainPacket();
		packet.curtainReboot(mac, cycleListener);
		autoBinder.addPacketToSend(packet);
	}
	
	/**
	 * Created together with the activity. After onDestroy cancels it, it cannot be scheduled
	 * again.
	 */
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			CurtainControlPacket packet = getCurtainPacket();
			packet.packetCheck(mac, cycleListener);
			// While the service is not connected, a tick is skipped instead of failing.
			if (autoBinder != null) {
				autoBinder.addPacketToSend(packet);
			}
		}
	};


}
