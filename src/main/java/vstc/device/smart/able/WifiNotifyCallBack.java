/*
 * Callback that receives an int result and an Android Message when a Wi-Fi state change is
 * reported.
 */
package vstc.device.smart.able;

import android.os.Message;

public interface WifiNotifyCallBack {
	public void notifyWifiStateChange(int result, Message msg);
}
