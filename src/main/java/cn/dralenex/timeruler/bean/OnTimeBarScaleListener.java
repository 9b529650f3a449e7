package cn.dralenex.timeruler.bean;

/**
 * Pinch zoom of the ruler.
 */
public interface OnTimeBarScaleListener {

    /**
     * @param zoomIn true when the fingers move apart
     */
    void onZoomStart(boolean zoomIn);

    void onZoomEnd(boolean zoomIn);

    void onMinScale();

    void onMaxScale();
}
