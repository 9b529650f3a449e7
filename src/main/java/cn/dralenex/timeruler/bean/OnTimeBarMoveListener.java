package cn.dralenex.timeruler.bean;

/**
 * Moves of the ruler's centre time (unix ms).
 */
public interface OnTimeBarMoveListener {

    /**
     * @param moveByHand true while the user drags
     * @param toRight    true when the content moved towards later times
     */
    void onBarMoving(boolean moveByHand, boolean toRight, long currentTime);

    void onBarMoveStart(long currentTime);

    void onBarMoveFinish(long currentTime);

    /**
     * The ruler stopped before the start of its day.
     */
    void onMoveToLastDay(long currentTime);

    /**
     * The ruler stopped after the end of its day.
     */
    void onMoveToNextDay(long currentTime);
}
