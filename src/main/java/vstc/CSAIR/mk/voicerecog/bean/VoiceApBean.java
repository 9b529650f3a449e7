/*
 * Serializable holder for one Wi-Fi network's SSID, set through the setter or the public field.
 */
package vstc.CSAIR.mk.voicerecog.bean;

import java.io.Serializable;

public class VoiceApBean implements Serializable {

    public String SSID;

    public VoiceApBean(){

    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

}
