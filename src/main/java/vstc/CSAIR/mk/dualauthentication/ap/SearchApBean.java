/*
 * Serializable holder for a scanned access point's SSID and NUM strings, reachable both as public
 * fields and through getters and setters.
 */
package vstc.CSAIR.mk.dualauthentication.ap;

import java.io.Serializable;

public class SearchApBean implements Serializable {
    public String SSID;
    public String NUM;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }
}
