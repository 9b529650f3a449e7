package vstc.CSAIR.bean.results;

/**
 * A mark on the message list; date is the day (as TimeStringUtils.getDayhString gives it) it was
 * set.
 */
public class MsgMarkBean {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
