/*
 * Holds a single SSID string, exposed both as a public field and through a getter and setter.
 */
package vstc.device.smart.bean;

public class SmartBindSmartBean {
    public String SSID;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}
