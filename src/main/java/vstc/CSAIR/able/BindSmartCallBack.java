/*
 * Callback handing smart-config Wi-Fi details and an Intent to the listener.
 */
package vstc.CSAIR.able;

import android.content.Intent;

public interface BindSmartCallBack {
	public void bindSmart(String SSID, String videoPort, String emailStr, Intent intent,boolean withMw);
}
