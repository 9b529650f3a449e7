/*
 * Shared setters for models that send device packets: target address, remote flag, MAC, port and
 * the service binder that queues packets. Also holds the remote host name, the limited broadcast
 * address and two equal port constants.
 */
package vstc.device.smart.able;

import vstc.device.smart.service.SmartHomeService;

public interface IPicDoorBaseModel {

	public final int NETPROT = 30002;
	public final int IN_NETPROT = 30002;
	public final String NETIP = "control-reg.example";
	public final String IN_NETIP = "255.255.255.255";
	
	public void setIp(String ip);
	
	public void setIsRemote(boolean isRemote);
	
	public void setMac(byte[] mac);
	
	public void setPort(int port);
	
	public void setSmartHomeServiceAutoBinder(SmartHomeService.AutoBinder autoBinder);
	
}
