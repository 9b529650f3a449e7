/*
 * Serializable single-SSID holder, same shape as IPCBean; it too relies on the default
 * serialVersionUID.
 */
package vstc.CSAIR.bean;

import java.io.Serializable;

public class IPCWiFiBean implements Serializable {


    public String SSID;

	public IPCWiFiBean() {
        super();
    }


    public String getSSID() {
        return SSID;
    }


    public void setSSID(String SSID) {
        this.SSID = SSID;

    }
}
