/*
 * Holds the target address, MAC, port, remote flag and packet-sending binder that the concrete
 * door models read when they build packets. Local mode resolves the broadcast address at once, on
 * the calling thread. Remote mode resolves the NETIP host on a pool thread, so ip keeps its
 * previous value, possibly null, until that lookup finishes.
 */
package vstc.device.smart.able;

import java.net.InetAddress;
import java.net.UnknownHostException;

import vstc.device.smart.service.SmartHomeService;
import vstc.device.smart.utils.threadpool.ThreadPoolExecutorFactory;

public abstract class PicDoorBaseModel implements IPicDoorBaseModel{

	protected InetAddress ip;
	protected byte[] mac;
	protected int port;
	protected boolean isRemote;
	protected SmartHomeService.AutoBinder autoBinder;
		
	@Override
	public void setIp(String ip) {
		try 
		{
			// Any string containing the broadcast address selects it. Every other string leads to
			// NETIP being resolved, not the given address.
			if(ip.contains(IN_NETIP))
			{
				this.ip = InetAddress.getByName(IN_NETIP);
			}
			else
			{
				ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable(){

					@Override
					public void run() {
						try {
							PicDoorBaseModel.this.ip = InetAddress.getByName(NETIP);
						} catch (UnknownHostException e) {
							e.printStackTrace();
						}
					}
					
				});
			}
		} 
		catch (UnknownHostException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void setIsRemote(boolean isRemote) {
		this.isRemote = isRemote;
		try 
		{
			// Remote and local modes choose the same two targets as setIp: NETIP resolved in the
			// background, or the broadcast address resolved at once.
			if(!isRemote)
			{
				this.ip = InetAddress.getByName(IN_NETIP);
			}
			else
			{
				ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable(){

					@Override
					public void run() {
						try {
							ip = InetAddress.getByName(NETIP);
						} catch (UnknownHostException e) {
							e.printStackTrace();
						}
					}
					
				});
			}
		} 
		catch (UnknownHostException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void setMac(byte[] mac) {
		// A null MAC becomes the one-byte array {0}, so packet builders get a non-null array.
		if(mac == null)
		{
			mac = new byte[]{0};
		}
		this.mac = mac;
	}

	@Override
	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public void setSmartHomeServiceAutoBinder(SmartHomeService.AutoBinder autoBinder) {
		this.autoBinder = autoBinder;
		
	}
}
