package vstc.CSAIR.widgets.recordsliderview;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One recorded span on the time bar, from start to end in milliseconds. When two spans are merged
 * the span is stretched back to the previous end and its real start is kept as the temp start.
 * absMillisecond is how far the span lies from a reference time (a push time), 0 when there is
 * none.
 */
public class RecordAlarmTimeSegment {

    private long startTimeInMillisecond;
    private long endTimeInMillisecond;
    private long tempStartTimeMillisecond;
    private long absMillisecond;

    public RecordAlarmTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    public RecordAlarmTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond, long absMillisecond) {
        this(startTimeInMillisecond, endTimeInMillisecond);
        this.absMillisecond = absMillisecond;
    }

    public long getStartTimeInMillisecond() {
        return startTimeInMillisecond;
    }

    public void setStartTimeInMillisecond(long startTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return endTimeInMillisecond;
    }

    public void setEndTimeInMillisecond(long endTimeInMillisecond) {
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    /**
     * The real start of a merged span, 0 when the span was not merged.
     */
    public long getTempStartTimeMillisecond() {
        return tempStartTimeMillisecond;
    }

    public void setTempStartTimeMillisecond(long tempStartTimeMillisecond) {
        this.tempStartTimeMillisecond = tempStartTimeMillisecond;
    }

    public long getAbsMillisecond() {
        return absMillisecond;
    }

    public void setAbsMillisecond(long absMillisecond) {
        this.absMillisecond = absMillisecond;
    }

    /**
     * Start and end as readable times, for the logs.
     */
    public String toStringTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(startTimeInMillisecond)) + " - " + sdf.format(new Date(endTimeInMillisecond));
    }

    @Override
    public String toString() {
        return "RecordAlarmTimeSegment{start=" + startTimeInMillisecond + ", end=" + endTimeInMillisecond
                + ", tempStart=" + tempStartTimeMillisecond + ", abs=" + absMillisecond + "}";
    }
}
