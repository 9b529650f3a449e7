/*
 * Adds storing the installed firmware version, triggering a firmware update, and a callback
 * reporting the server version.
 */
package vstc.device.smart.able;

public interface IPicDoorUpdateActivityModel extends IPicDoorBaseModel {
	
	public void setLocationVersion(String version);
	
	public void updateFirmware();
	
	public void setIPicDoorUpdateActivityModelCallBack(IPicDoorUpdateActivityModelCallBack mCallBack);
	
	interface IPicDoorUpdateActivityModelCallBack
	{
		public void updateServerVersion(String serverVersion);
	}
	
}
