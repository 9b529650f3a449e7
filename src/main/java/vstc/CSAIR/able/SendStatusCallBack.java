/*
 * Callback reporting an int wifi status together with the SSID.
 */
package vstc.CSAIR.able;

public interface SendStatusCallBack {
	void sendStatus(int wifi, String ssid);
}
