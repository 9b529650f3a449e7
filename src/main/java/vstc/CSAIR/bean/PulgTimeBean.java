package vstc.CSAIR.bean;

/**
 * A smart plug's timer as the timer table stores it: the plug's MAC, the switch-on and
 * switch-off hour and minute, the days it repeats (a day bit mask as text) and its row id.
 */
public class PulgTimeBean {

    public String id;
    public String mac;
    public String startHour;
    public String startmin;
    public String endHour;
    public String endMin;
    public String day;

    public PulgTimeBean(String mac, String startHour, String startmin, String endHour, String endMin, String day) {
        this.mac = mac;
        this.startHour = startHour;
        this.startmin = startmin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.day = day;
    }
}
