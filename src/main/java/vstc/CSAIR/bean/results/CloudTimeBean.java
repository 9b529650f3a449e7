/*
 * Describes one cloud recording by camera, day key, start time and end time, all as text. The
 * no-argument constructor leaves every field null, and the setters fill them one at a time.
 */
package vstc.CSAIR.bean.results;

/**
 * One cloud recording of a camera: the day key it is listed under and its start and end time.
 */
public class CloudTimeBean {

    private String uid;
    private String date;
    /**
     * Start and end stay text; this bean does no parsing, so comparing or measuring them is up to
     * the caller.
     */
    private String startTime;
    private String endTime;

    public CloudTimeBean() {
    }

    public CloudTimeBean(String uid, String date, String startTime, String endTime) {
        this.uid = uid;
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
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
}
