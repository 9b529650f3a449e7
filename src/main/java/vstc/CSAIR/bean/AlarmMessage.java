package vstc.CSAIR.bean;

/**
 * A received alarm push; the time tells repeated deliveries of the same alarm apart.
 */
public class AlarmMessage {

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
