/*
 * Holds a mutable start and end time in milliseconds and tests whether it overlaps a half-open
 * window.
 */
package cn.dralenex.timeruler.bean;

/**
 * A span of time, unix milliseconds, start to end.
 */
public class TimeSlot {

    private long startTime;
    private long endTime;

    public TimeSlot(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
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

    /**
     * Whether the slot overlaps [from, to).
     */
    public boolean overlaps(long from, long to) {
        // Both comparisons are strict: a slot ending exactly at from, or starting exactly at to,
        // does not overlap. For example, slot 0–600000 against window 600000–1200000 gives false.
        return startTime < to && endTime > from;
    }

    @Override
    public String toString() {
        return "TimeSlot{" + startTime + "-" + endTime + '}';
    }
}
