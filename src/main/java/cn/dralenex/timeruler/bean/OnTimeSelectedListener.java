package cn.dralenex.timeruler.bean;

/**
 * The time selection box of the ruler.
 */
public interface OnTimeSelectedListener {

    /**
     * The box now spans startTime to endTime (unix ms).
     */
    void onDragging(long startTime, long endTime);

    /**
     * The box was dragged to its largest span.
     */
    void onMaxTime();

    /**
     * The box was dragged to its smallest span.
     */
    void onMinTime();
}
