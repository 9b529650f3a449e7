/*
 * Turns touch events on a fisheye view into calls on a FisheyeC61SRenderer: one finger pans, two
 * fingers pinch-zoom, and taps are counted into single or double clicks. onTouch keeps a mode
 * (NONE, DRAG or ZOOM) that down and pointer-down events set and move events read, so how a move
 * is handled depends on the events before it. Taps go through onTouchClick, which posts a delayed
 * message to the inner handler; when that message fires, the handler passes the tap count to
 * selected and clears it. Short presses and two-finger releases also send message 2 to the handler
 * the caller supplies.
 */
package vstc.CSAIR.mk.cameraplay.listenner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import vstc.CSAIR.fisheye.FisheyeC61SRenderer;

public class C61STouchListenner implements View.OnTouchListener {

    private float mPreviousY;
    private float mPreviousX;
    private float mCurrentPosY;
    private float mCurrentPosX;
    private float mDownY;
    private float mDownX;
    private float mDownY2;
    private float mDownX2;
    private float mStartY;
    private float mStartX;
    float tempX;
    float base = 1.5f;
    private int flag = 0;

    private int MaxZomm = 4;


    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private boolean isSecondDown = false;
    private float oldDist;
    /**
     * x1 and y1 take the first point after isDown is cleared; the two-finger release compares them
     * against x2 and y2 before zeroing all four.
     */
    private float x1 = 0, x2 = 0;
    private float y1 = 0, y2 = 0;
    private boolean isDown = false;

    private int mode = NONE;
    public static float change = 0.1f;
    private FisheyeC61SRenderer FisheyeRenderer = null;
    /**
     * Location index from HitPointLocation at the last touch-down in draw view type 4, and -1
     * before any hit. In other view types it keeps whatever value it last had, and drags in
     * non-zero view types pass it to transByPointF.
     */
    int nLocat = -1;
    /**
     * Time of the last ACTION_DOWN in milliseconds, which ACTION_UP uses to measure how long the
     * press lasted.
     */
    private long pointDown = 0;
    public static final int DOUBLE_CLICKED = 100;
    /**
     * Taps on _lastClieckView since the pending DOUBLE_CLICKED message was posted; the handler
     * reads the count and then sets it back to 0.
     */
    int _nClickedCount = 0;
    View _lastClieckView = null;
    /**
     * Built with no looper argument, so it dispatches on the looper of the thread that creates the
     * listener.
     */
    protected MyWinHandler _mHandler = new MyWinHandler();
    int _clickFlag = 0;
    private Handler doubleClick;

    public C61STouchListenner(FisheyeC61SRenderer mFisheyeRenderer, Handler doublePointHandler) {
        this.FisheyeRenderer = mFisheyeRenderer;
        this.doubleClick = doublePointHandler;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        float x = event.getX();

        // Captured once per gesture: isDown stays true until ACTION_POINTER_UP clears it, so later
        // events do not move x1 and y1.
        if (!isDown) {
            isDown = true;
            x1 = event.getX();
            y1 = event.getY();
        }


        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointDown = System.currentTimeMillis();
                mode = DRAG;
                mDownX = event.getX();
                mDownY = event.getY();
                mStartX = mDownX;
                mStartY = mDownY;

                // A plain ACTION_DOWN is the first finger, so this normally settles on DRAG; a
                // second finger arrives as ACTION_POINTER_DOWN below.
                if (event.getPointerCount() == 2) {
                    mode = ZOOM;
                } else if (event.getPointerCount() == 1) {
                    mode = DRAG;
                }

                if(FisheyeRenderer != null)
                {
                    int drawViewType = FisheyeRenderer.getDrawViewType();
                    switch (drawViewType)
                    {
                        // Only view type 4 hit-tests the press, so a later drag is applied to the
                        // location index under the finger.
                        case 4:
                        {
                            nLocat = FisheyeRenderer.HitPointLocation(v.getWidth(), v.getHeight(), (int)mDownX, (int)mDownY);
                        }
                        break;
                        default:
                            break;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if (mode == ZOOM) {
                    float newDist = caluDist(event);
                    float dDown = newDist - oldDist;
                    // An unchanged distance leaves both the view and the oldDist baseline as they
                    // are.
                    if(dDown == 0)
                        break;
                    // Any change over 1 pixel zooms by a fixed 0.005 step, whatever the size of
                    // the change. oldDist is updated only when a step is taken, so slow pinches
                    // add up until they cross the threshold.
                    if (Math.abs(dDown) > 1) {
                        if (dDown > 0) {
                            FisheyeRenderer.scaleExpandView(0.005f);
                        } else {
                            FisheyeRenderer.scaleExpandView(-0.005f);
                        }
                        oldDist = newDist;
                    }
                } else if (mode == DRAG) {
                    float dy = y - mDownY;
                    float dx = x - mDownX;
                    // Moving the down point to the current point makes dx and dy per-event deltas
                    // rather than totals from the first touch. The tap test in ACTION_UP uses the
                    // separately kept first touch point.
                    mDownX = x;
                    mDownY = y;

                    if(FisheyeRenderer != null)
                    {
                        int drawViewType = FisheyeRenderer.getDrawViewType();
                        switch (drawViewType)
                        {
                            // View type 0 pans without an index; every other type passes the index
                            // found at touch-down.
                            case 0:
                            {
                                FisheyeRenderer.transByPointF(dx, dy);
                            }
                            break;
                            default:
                            {
                                FisheyeRenderer.transByPointF(dx, dy, nLocat);
                            }
                            break;
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Fingers closer than 10 pixels are ignored, leaving mode and the baseline
                // unchanged; otherwise the current spread becomes oldDist, which every later zoom
                // move compares against.
                if (caluDist(event) > 10) {
                    mode = ZOOM;
                    oldDist = caluDist(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                long endTime = System.currentTimeMillis();
                // Press length must fall strictly between 100 and 300 ms: a 150 ms press sends
                // message 2, while an 80 ms or a 300 ms press does not.
                if(endTime - pointDown > 100 && endTime - pointDown < 300)
                {
                    if(doubleClick != null)
                        doubleClick.sendEmptyMessage(2);
                }

                if (mode == DRAG)
                {
                    mDownX2 = event.getX();
                    mDownY2 = event.getY();
                    
                    // Under 10 pixels on both axes since the first touch counts as a tap.
                    if(Math.abs(mStartX - mDownX2) < 10 && Math.abs(mStartY - mDownY2) < 10)
                    {
                        // x and y come from this same up event, so the click reports where the
                        // finger lifted.
                        onTouchClick(v, (int)x, (int)y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing the mode stops the finger still on screen from panning or zooming until
                // the next ACTION_DOWN starts a new gesture.
                mode = NONE;
                if (Math.abs(x1 - x2) < 25 && Math.abs(y1 - y2) < 25) {
                    if (!isSecondDown)
                        doubleClick.sendEmptyMessage(2);
                    isSecondDown = false;
                }
                // Zeroing the points and clearing isDown lets the next event capture a fresh first
                // point.
                x1 = 0;
                x2 = 0;
                y1 = 0;
                y2 = 0;
                isDown = false;
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers;
     * fingers at (0,0) and (30,40) give 50.
     */
    public float caluDist(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The first tap on a view starts a 300 ms window by posting DOUBLE_CLICKED with that view and
     * tap point; further taps on the same view inside the window only raise the count. A second
     * tap therefore yields a count of 2 when the message fires, while the reported point stays
     * that of the first tap.
     */
    public void onTouchClick(View  v, int xLocat, int yLocat)
    {
        if (v.equals(_lastClieckView)) {
            _nClickedCount++;
        }
        else {
            _nClickedCount = 1;
            Message nMsg = new Message();
            nMsg.what = DOUBLE_CLICKED;
            nMsg.obj = v;
            nMsg.arg1 = xLocat;
            nMsg.arg2 = yLocat;
            _mHandler.sendMessageDelayed(nMsg, 300);
        }
        _lastClieckView = v;
    }
    
    /**
     * Acts only on a count above 1, so a lone tap does nothing. View type 0 toggles the expanded
     * view; other types either select the location under the tap with SetDrawPosition or, if a
     * position is already set, go back to -1. A tap that hits no location leaves the position at
     * -1.
     */
    public void selected(int nClickedCount, int width, int height, int xLocat, int yLocat) {
        if (nClickedCount > 1) {
            if(FisheyeRenderer != null) {
                int drawViewType = FisheyeRenderer.getDrawViewType();
                switch (drawViewType)
                {
                    case 0:
                    {
                        boolean bExpandViewIng = FisheyeRenderer.IsExpandView();
                        FisheyeRenderer.setExpandViewIng(!bExpandViewIng);
                    }
                    break;
                    default:
                    {
                        int nPos = FisheyeRenderer.GetDrawPosition();
                        if(nPos == -1)
                        {
                            int nLocat = FisheyeRenderer.HitPointLocation(width, height, xLocat, yLocat);
                            if(nLocat != -1)
                            {
                                FisheyeRenderer.SetDrawPosition(nLocat);
                            }
                        }
                        else
                            FisheyeRenderer.SetDrawPosition(-1);
                    }
                    break;
                }
            }
        }
    }


    @SuppressLint("HandlerLeak")
    class MyWinHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs 300 ms after the first tap; clearing the count and the view afterwards makes
            // the next tap start a fresh window.
            if (msg.what == DOUBLE_CLICKED) {
                View v = (View) msg.obj;
                selected(_nClickedCount, v.getWidth(), v.getHeight(), msg.arg1, msg.arg2);
                _nClickedCount = 0;
                _lastClieckView = null;
            }

        }
    }
}
