/*
 * Plain holder for one row of the downloaded-video table. Every field has a getter and a setter
 * with no checks, so any value is kept exactly as given, including a null name or an end before
 * the start.
 */
package vstc.CSAIR.widgets.recordsliderview.bean;

/**
 * A downloaded cloud video as stored in the local database: its name "start-end" (ms), its path,
 * its start and end, and whether the download finished.
 */
public class VideoDbBean {

    /**
     * Row key from the database; toString leaves it out, so two rows with equal other fields print
     * alike.
     */
    private int id;
    private String fileName;
    private String filePath;
    private long startTime;
    private long endTime;
    /**
     * Read through isIsdone, a name built from the field; a new bean starts with false until
     * setIsdone runs.
     */
    private boolean isdone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isIsdone() {
        return isdone;
    }

    public void setIsdone(boolean isdone) {
        this.isdone = isdone;
    }

    @Override
    public String toString() {
        return "VideoDbBean{fileName='" + fileName + "', filePath='" + filePath + "', startTime=" + startTime
                + ", endTime=" + endTime + ", isdone=" + isdone + "}";
    }
}
