/*
 * Contract for a screen showing the current and server firmware versions, reporting back, update
 * and update-success events through its callback.
 */
package vstc.device.smart.able;

public interface IPicDoorUpdateActivityView {
	
	public void setCurrentVersion(String version);
	
	public void setServerVersion(String version);
	
	public void setIPicDoorUpdateActivityViewCallBack(IPicDoorUpdateActivityViewCallBack mCallBack);
	
	interface IPicDoorUpdateActivityViewCallBack
	{
		public void backActivity();
		public void update();
		public void updateSucess();
	}
	
}
