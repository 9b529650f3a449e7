package vstc.CSAIR.push.utils;

import java.io.Serializable;

/**
 * A downloaded cloud recording to merge into one video: its camera, file path, start and end
 * (ms, and as yyyyMMddHHmmss text) and the time part of the merged file's name.
 */
public class MergeFileBean implements Serializable {

    private String uid;
    private String file;
    private long sTime;
    private long eTime;
    private String startTime;
    private String endTime;
    private String timeFile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public long geteTime() {
        return eTime;
    }

    public void seteTime(long eTime) {
        this.eTime = eTime;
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

    public String getTimeFile() {
        return timeFile;
    }

    public void setTimeFile(String timeFile) {
        this.timeFile = timeFile;
    }
}
