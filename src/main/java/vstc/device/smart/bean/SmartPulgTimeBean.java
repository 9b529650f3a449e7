/*
 * A plain holder for one timer entry of a device: its mac, start and end hour and minute, and a
 * day value, all kept as strings.
 */
package vstc.device.smart.bean;

public class SmartPulgTimeBean {

    /**
     * The constructor leaves id unset; SmartTimeDaoTool.getAll fills it from the table's _id
     * column.
     */
    public String id;
    public String mac;
    public String startHour;
    public String startmin;
    public String endHour;
    public String endMin;

    public String day;

    public SmartPulgTimeBean(String mac, String startHour, String startmin, String endHour, String endMin, String day) {
        this.mac = mac;
        this.startHour = startHour;
        this.startmin = startmin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.day = day;
    }
}
