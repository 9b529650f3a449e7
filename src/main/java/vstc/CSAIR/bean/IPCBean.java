/*
 * Serializable holder for one SSID string; with no serialVersionUID declared, Java computes a
 * default one.
 */
package vstc.CSAIR.bean;

import java.io.Serializable;

public class IPCBean implements Serializable {

    public String SSID;

    public IPCBean(){
        super();
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }


}
