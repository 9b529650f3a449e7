package vstc.CSAIR.bean;

import java.io.Serializable;

/**
 * A Zigbee or RF device paired with a camera: its name, type, MAC address and mark (the model
 * code the list shows it by).
 */
public class RziInfraredDevice implements Serializable {

    public String name;
    public String type;
    public String mac;
    public String mark;

    public void setdeviceName(String name) {
        this.name = name;
    }

    public void setdeviceType(String type) {
        this.type = type;
    }

    public String getdeviceMac() {
        return mac;
    }

    public void setdeviceMac(String mac) {
        this.mac = mac;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
