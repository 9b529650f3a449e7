/*
 * Callback reporting a Wi-Fi SSID together with an int pwd value.
 */
package vstc.CSAIR.able;

public interface InputWifiCallBack {
public void inputWifi(int pwd, String SSID);
}
