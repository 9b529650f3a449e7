/*
 * Serializable holder for one access point's SSID and password, so it can be passed in an Intent
 * or Bundle.
 */
package vstc.CSAIR.csair.bean;

import java.io.Serializable;

public class CsairApBean implements Serializable {
    private String SSID;
    private String SSpwd;

    public CsairApBean(String SSID, String SSpwd) {
        this.SSID = SSID;
        this.SSpwd = SSpwd;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getSSpwd() {
        return SSpwd;
    }

    public void setSSpwd(String SSpwd) {
        this.SSpwd = SSpwd;
    }
}
