/*
 * Holds a single SSID string and is Serializable, so standard Java serialization can write it.
 */
package vstc.device.smart.bean;

import java.io.Serializable;

public class SmartWifiVoBean implements Serializable {
    public String SSID;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}
