/*
 * Holds a cloud recording matched against a push. It carries the same camera, day and time text as
 * CloudTimeBean, plus a long giving the recording's distance in milliseconds from the push.
 */
package vstc.CSAIR.bean.results;

/**
 * A cloud recording found around a push: its start and end time and how far (ms) its start is
 * from the push time.
 */
public class CloudTimePushBean {

    private String uid;
    private String date;
    private String startTime;
    private String endTime;
    /**
     * Stored as given; the bean does not compute it. As a distance it is the same for a start five
     * seconds before or after the push: 5000 in both cases.
     */
    private long absVlaue;

    public CloudTimePushBean() {
    }

    /**
     * The fifth argument becomes absVlaue; the first four follow CloudTimeBean's constructor
     * order.
     */
    public CloudTimePushBean(String uid, String date, String startTime, String endTime, long absVlaue) {
        this.uid = uid;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.absVlaue = absVlaue;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getAbsVlaue() {
        return absVlaue;
    }

    public void setAbsVlaue(long absVlaue) {
        this.absVlaue = absVlaue;
    }
}
