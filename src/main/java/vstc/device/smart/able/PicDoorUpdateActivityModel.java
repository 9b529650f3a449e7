/*
 * Builds and queues a firmware update packet for the door device from fields that describe the
 * server build. setLocationVersion stores the installed version and queues getFirmwareData on the
 * common pool. updateFirmware sends serverVer, md5, the file path, the size and the download
 * server, using the base class address, port, MAC and remote flag. It sends whatever those fields
 * hold at the moment it is called.
 */
package vstc.device.smart.able;

import android.content.Context;

import elle.home.protocol.D1ControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;

import java.util.Locale;

import vstc.device.smart.service.SmartHomeService;
import vstc.device.smart.utils.threadpool.ThreadPoolExecutorFactory;

public class PicDoorUpdateActivityModel extends PicDoorBaseModel implements IPicDoorUpdateActivityModel {
	
	private String filePath_sys;
	private String download_server;
	private String serverVer;
	private String updateSize;
	private String localSysver;
	private String md5;
	private String language;
	private IPicDoorUpdateActivityModelCallBack modelCallBack;
	private Context mContext;
	
	public PicDoorUpdateActivityModel(Context mContext) {
		this.mContext = mContext;
		// getCountry yields a country code such as US, not a language code.
		language = Locale.getDefault().getCountry();
	}
	
	@Override
	public void setIPicDoorUpdateActivityModelCallBack(IPicDoorUpdateActivityModelCallBack modelCallBack) {
		this.modelCallBack = modelCallBack;
	}

	@Override
	public void setLocationVersion(String localSysver) {
		this.localSysver = localSysver;
		// getFirmwareData runs on a pool thread, so this returns before it does.
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new getFirmwareData());
	}

	@Override
	public void updateFirmware() {
		// Reads ip, port, mac and isRemote from the base setters, so those and the binder must be
		// set before calling.
		D1ControlPacket packet = new D1ControlPacket(ip, port);
		packet.setPacketRemote(isRemote);
		packet.setImportance(2);
		packet.D1Update(mac, serverVer, md5, filePath_sys, updateSize, download_server, new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck paramPacketCheck) {
			}
		});
		autoBinder.addPacketToSend(packet);
	}
	
	@Override
	public void setSmartHomeServiceAutoBinder(SmartHomeService.AutoBinder autoBinder) {
		this.autoBinder = autoBinder;
	}
	
	/**
	 * Runnable queued on the common thread pool by setLocationVersion.
	 */
	class getFirmwareData implements Runnable
	{
		@Override
		public void run() {
		}
	}

}
