package vstc.CSAIR.bean.results;

/**
 * A TF card recording found around a push: its camera, file name (it starts with the
 * yyyyMMddHHmmss start time), size, start, the push time and how far (ms) it is from the push.
 */
public class RecordTimePushBean {

    private String uid;
    private String filename;
    private int filesize;
    private String startTime;
    private String pushTime;
    private long absVlaue;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    public long getAbsVlaue() {
        return absVlaue;
    }

    public void setAbsValue(long absVlaue) {
        this.absVlaue = absVlaue;
    }

    /**
     * Sets the recording's start and the push time it is compared with.
     */
    public void setStartTime(String startTime, String pushTime) {
        this.startTime = startTime;
        this.pushTime = pushTime;
    }
}
