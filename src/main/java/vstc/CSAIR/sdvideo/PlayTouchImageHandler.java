/*
 * Gesture listener that behaves exactly like PlayTouchHandler. A touch-down calls onVideoViewTaped
 * on the activity. A fling is measured by its horizontal and vertical distances, and only the
 * larger axis is used. If the fling passes MINLEN pixels on that axis, two codes are sent through
 * the static ITFPlayActivity.sendPtzControl. Taps, scrolls, long presses and double taps are not
 * handled.
 */
package vstc.CSAIR.sdvideo;

import android.view.GestureDetector;
import android.view.MotionEvent;

import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.utils.LogTools;

public class PlayTouchImageHandler implements
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    private final ITFPlayActivity mPlayBackActivity;

    /**
     * Minimum fling length in event pixels; since the test is strict, a 50-pixel fling sends
     * nothing.
     */
    private static final int MINLEN = 50;

    public PlayTouchImageHandler(ITFPlayActivity playBackActivity) {
        this.mPlayBackActivity = playBackActivity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Runs on every down event, including the one that starts a fling.
        mPlayBackActivity.onVideoViewTaped();
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        float absX, absY;
        float x1 = e1.getX();
        float x2 = e2.getX();
        float y1 = e1.getY();
        float y2 = e2.getY();
        // absX and absY hold the absolute distances, so the direction is decided later by
        // comparing the raw coordinates.
        if (x1 > x2) {
            absX = x1 - x2;
        } else {
            absX = x2 - x1;
        }
        if (y1 > y2) {
            absY = y1 - y2;
        } else {
            absY = y2 - y1;
        }

        // 右
        if (absX > absY) {
            // Example: start (100,400), end (110,250) gives absX 10 and absY 150, so the vertical
            // branch runs and, as y1 > y2, sends 2 then 3. When absX equals absY, the vertical
            // branch is taken.
            if (x1 > x2 && absX > MINLEN) {
                LogTools.d("tag", "向右");
                ITFPlayActivity.sendPtzControl(6);
                ITFPlayActivity.sendPtzControl(7);
            }

            // 左
            if (x1 < x2 && absX > MINLEN) {
                // A finger moving left to right (x1 < x2) sends 4 then 5, and one moving right to
                // left sends 6 then 7.
                LogTools.d("tag", "向左");
                ITFPlayActivity.sendPtzControl(4);
                ITFPlayActivity.sendPtzControl(5);
            }
        } else {
            // 下
            if (y1 > y2 && absY > MINLEN) {
                LogTools.d("tag", "向下");
                ITFPlayActivity.sendPtzControl(2);
                ITFPlayActivity.sendPtzControl(3);
            }
            // 上
            if (y1 < y2 && absY > MINLEN) {
                // A finger moving downward (y1 < y2) sends 0 then 1.
                LogTools.d("tag", "向上");
                ITFPlayActivity.sendPtzControl(0);
                ITFPlayActivity.sendPtzControl(1);
            }
        }

        // The fling is reported as consumed whether or not any code was sent.
        return true;
    }
}
