/*
 * Callback for binding a smart device from SSID, password, MAC and an Intent.
 */
package vstc.device.smart.able;

import android.content.Intent;

public interface BindSmartCallBack {
	public void bindSmart(String ssid,String pwd, String mac, Intent intent, boolean isPicDoor);
}
