package vstc.CSAIR.bean;

import java.io.Serializable;

/**
 * One button of an infrared air-conditioner remote, stored per remote in its own database: the
 * MAC of the remote, the button type ("key", "c", "speed", "mode", "custom" ...), its action
 * (e.g. "cold", a temperature or a fan speed), the learnt code to send, its place in the grid and
 * the remote's name in other.
 */
public class CustomInfraAirBean implements Serializable {

    private int id;
    public long mac;
    public String type;
    public String action;
    public String data;
    private int orderId;
    public String other;

    public CustomInfraAirBean() {
    }

    public CustomInfraAirBean(long mac, String type, String action, String data, int orderId) {
        this.mac = mac;
        this.type = type;
        this.action = action;
        this.data = data;
        this.orderId = orderId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
