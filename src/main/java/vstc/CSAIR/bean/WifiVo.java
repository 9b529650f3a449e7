package vstc.CSAIR.bean;

/**
 * A Wi-Fi network found by the phone's scan, by its SSID.
 */
public class WifiVo {

    public String SSID;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}
