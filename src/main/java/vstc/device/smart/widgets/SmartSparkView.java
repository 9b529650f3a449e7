/*
 * Draws a spark effect over the whole surface from a background thread and reports single-finger
 * touch positions to a listener. The surface callbacks drive the lifecycle: surfaceCreated sets
 * isRun and starts run on a new thread, while surfaceDestroyed or onDestory clear the flag so the
 * loop ends after its current frame. Touch handling on the UI thread writes X and Y and toggles
 * the manager's isActive flag. The render thread reads X and Y each frame to place every spark.
 */
package vstc.device.smart.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Date;

public class SmartSparkView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Receives each handled touch as integer pixel coordinates plus the MotionEvent action code of
     * that event.
     */
    public interface OnMoveCallback{
        void OnMoveClick(int x,int y,int state);
    }
    private OnMoveCallback callback;
    private SmartSparkManager sparkManager;
    private SurfaceHolder mHolder;
    private Canvas mCanvas;
    /**
     * Static, so every instance shares them; each constructor overwrites them with the current
     * display size in pixels.
     */
    public static int WIDTH,HEIGHT;
    private boolean isRun;
    /**
     * X and Y hold the latest down or move position, which the render thread reads; X2 and Y2 are
     * written only on release.
     */
    private double X,Y,X2,Y2;
    private final int CANVAS_SPARKS = 2000;
    private int sparks[][];
    public SmartSparkView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity, otherwise this cast throws ClassCastException and the
        // view cannot be built.
        Activity win = (Activity) context;
        win.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WIDTH  = dm.widthPixels;
        HEIGHT = dm.heightPixels;
        sparkManager = new SmartSparkManager();
        mHolder = this.getHolder();
        mHolder.addCallback(this);
    }
    public SmartSparkView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics dm = new DisplayMetrics();
        Activity win = (Activity) context;
        win.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WIDTH  = dm.widthPixels;
        HEIGHT = dm.heightPixels;
        sparkManager = new SmartSparkManager();
        mHolder = this.getHolder();
        mHolder.addCallback(this);
    }

    public SmartSparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics dm = new DisplayMetrics();
        Activity win = (Activity) context;
        win.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WIDTH  = dm.widthPixels;
        HEIGHT = dm.heightPixels;
        sparkManager = new SmartSparkManager();
        mHolder = this.getHolder();
        mHolder.addCallback(this);
    }

    public void setOnMoveCallback(OnMoveCallback callback){
        this.callback = callback;
    }
    private int color;
    @Override
    public void run() {
        if (mHolder == null) {
            return;
        }
        // A fresh array is made each time a render thread starts, and each of its 400 ten-int rows
        // goes to drawSpark, so every frame makes 400 drawSpark calls.
        sparks = new int[400][10];
        while (isRun) {
        Date st = new Date();
            try {
                /**
                 * 获取Canvas对象 lockCanvas里面的参数为需要刷新的矩形区域 如果为null 则刷新全屏
                 */
                if (mHolder != null) {
                    mCanvas = mHolder.lockCanvas(null);
                    if(mCanvas != null){
                        synchronized (mHolder) {
                            if(mCanvas != null){
                                // CLEAR mode wipes the previous frame to full transparency so that
                                // old spark positions do not linger.
                                mCanvas.drawColor(Color.TRANSPARENT,
                                        PorterDuff.Mode.CLEAR);
                                if (sparks != null&&sparkManager != null) {
                                    for (int[] spark : sparks) {
                                        sparkManager.drawSpark(mCanvas, (int) X,(int) Y, spark);
                                    }
                                }
                            }
                            Date et = new Date();
                            long time = et.getTime() - st.getTime();
                            // Pads each frame to about 30 ms: if drawing took 12 ms the thread
                            // sleeps 18 ms, and if it took 40 ms it sleeps 0. The sleep runs while
                            // the canvas is still locked, before the finally block posts it.
                            Thread.sleep(Math.max(0, 30 - time));
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posting in finally releases the lock even when drawing or sleeping throws, so
                // the next lockCanvas call is not left blocked.
                if (mHolder != null && mCanvas != null) {

                    try {
                        mHolder.unlockCanvasAndPost(mCanvas);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Events with two or more pointers are ignored, yet the true return still consumes them.
        if (e.getPointerCount() == 1) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    sparkManager.isActive = true;
                    X = e.getX();
                    Y = e.getY();
                    // The callback must already be set through setOnMoveCallback; a touch with
                    // none set throws NullPointerException.
                    callback.OnMoveClick((int)X,(int)Y,e.getAction());
                    break;
                // Release coordinates go to X2 and Y2 rather than X and Y, so sparks keep being
                // drawn at the last move position.
                case MotionEvent.ACTION_UP:
                    X2 = e.getX();
                    Y2 = e.getY();
                    callback.OnMoveClick((int)X2,(int)Y2,e.getAction());
                    sparkManager.isActive = false;
                    break;
            }
        }
        return true;
    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        isRun = true;
        // Each creation starts a new render thread; a previous one stops only once it sees isRun
        // false.
        Thread th = new Thread(this);
        th.start();
    }
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Locks the whole surface and posts it straight back without drawing, before the render
        // loop paints anything.
        drawBackgound();

    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The render loop checks this flag only between frames, so a frame already in progress
        // still completes.
        isRun = false;
    }
    private void drawBackgound() {
        if (mHolder != null) {
            mCanvas = mHolder.lockCanvas();
            try {
                mHolder.unlockCanvasAndPost(mCanvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stops the render loop the same way surfaceDestroyed does; nothing else is released here.
     */
    public void onDestory() {
        isRun = false;
    }
}
