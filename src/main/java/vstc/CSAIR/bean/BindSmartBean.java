/*
 * Holds a single SSID string, reachable both directly and through getter and setter.
 */
package vstc.CSAIR.bean;

public class BindSmartBean {
    public String SSID;

    public BindSmartBean(){
        super();
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }


}
