/*
 * Callback for binding a smart device described by a OneDev record.
 */
package vstc.device.smart.able;

import elle.home.database.OneDev;

public interface BindSmartNoApCallBack {
	public void bindSmart(OneDev oneDev, boolean isPicDoor);
}
