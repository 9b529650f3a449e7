/*
 * A square radar-scan animation: six concentric rings, one of them drawn in brighter white, with a
 * 300° gradient sweep rotating over them. Paints and geometry are built lazily on the first onDraw
 * that sees a real size. A Handler loop then adds 8 to degrees every 50 ms and invalidates, which
 * both rotates the sweep and moves the highlighted ring outward. Call startScanAnimation and
 * stopScanAnimation in pairs, because the loop reposts itself until it is removed.
 */
package vstc.CSAIR.mk.widgts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import vstc.CSAIR.utils.LogTools;

public class MKRendarView extends View {
    /**
     * 水波纹私有变量
     */
    private Paint circlePaint;


    /**
     * Grows by 8 per tick with no wrap-around; both the sweep rotation and the highlighted ring
     * are derived from it.
     */
    private int degrees;
    private Paint arcPaint;
    private RectF arcRectF;
    private Paint whiteCirclePaint;
    private final int CIRCLE_SUM = 6;
    /**
     * Zero means "not yet laid out" and triggers the lazy setup in onDraw.
     */
    private float averageDistance = 0;
    /**
     * Guard that keeps startScanAnimation from queuing a second copy of the loop.
     */
    private boolean isAnimationing = false;

    public MKRendarView(Context context) {
        super(context);
    }

    public MKRendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MKRendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the view is smaller than 12 px the integer division keeps this at 0, so setup
        // repeats on every frame until the size is large enough.
        if (averageDistance == 0) {

            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);//抗锯齿
            circlePaint.setColor(Color.parseColor("#f0f0f0"));
            circlePaint.setStyle(Paint.Style.STROKE);//只描边
            circlePaint.setStrokeWidth(2);//使绘制的内容有宽度

            whiteCirclePaint = new Paint();
            whiteCirclePaint.setAntiAlias(true);//抗锯齿
            whiteCirclePaint.setStyle(Paint.Style.STROKE);//只描边
            whiteCirclePaint.setStrokeWidth(3);//使绘制的内容有宽度
            whiteCirclePaint.setColor(Color.WHITE);

            int width = getWidth();
            int height = getHeight();

            // Integer division splits half of the shorter side into six steps; for 600×480 that
            // gives 480/6/2 = 40, so the rings have radii 40, 80 … 240.
            averageDistance = (height < width ? height : width) / CIRCLE_SUM / 2;
            arcPaint = new Paint();
            arcPaint.setAntiAlias(true);//抗锯齿
            arcPaint.setColor(Color.WHITE);
            arcPaint.setStyle(Paint.Style.FILL);//设置填充
            arcPaint.setStrokeWidth(1);//使绘制的内容有宽度

            int colors[] = {
                    Color.argb(0, 255, 255, 255),
                    Color.argb(225, 225, 225, 225),

            };
            //360渲染 颜色不处理
            SweepGradient gradient = new SweepGradient(
                    getWidth() / 2, getHeight() / 2,
                    colors, null);

            arcPaint.setShader(gradient);

            arcRectF = new RectF();
            // The sweep's bounding box has a radius of six steps, which matches the outermost ring
            // (240 in the 600×480 example).
            float draw1 = averageDistance * CIRCLE_SUM;
            arcRectF.left = getWidth() / 2 - draw1;//左边x
            arcRectF.top = getHeight() / 2 - draw1;//上边y
            arcRectF.right = getWidth() / 2 + draw1;//右边x
            arcRectF.bottom = getHeight() / 2 + draw1;//下边y
        }
        // Each ring stays highlighted for 40° of rotation, which is 5 ticks or 250 ms; for
        // example, degrees 96 gives 96/40 = 2, and 2 % 6 = 2, so the third ring is highlighted.
        int targetIndex = degrees / 40 % CIRCLE_SUM;
        for (int i = 0; i < CIRCLE_SUM; i++) {
            // The alpha fades outward as 255·(10−i)·0.1: ring 0 gets 255, and ring 5 gets 127.
            double alpha = 255 * ((CIRCLE_SUM + 4) - i);
            int a = (int) (alpha * 0.1);
            if (targetIndex == i) {
                whiteCirclePaint.setAlpha(a);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, averageDistance * (i + 1), whiteCirclePaint);
            } else {
                circlePaint.setAlpha(a);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, averageDistance * (i + 1), circlePaint);
            }
        }
        canvas.save();
        // The canvas is rotated about the center only for the arc, and save/restore keeps the
        // rings unrotated.
        canvas.rotate(degrees, getWidth() / 2, getHeight() / 2);
        canvas.drawArc(arcRectF, 0, 300, true, arcPaint);
        canvas.restore();

    }

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Before layout the angle is not advanced, but the loop keeps rescheduling so it
            // starts turning once the view has a size.
            if (getWidth() != 0) {
                degrees = degrees + 8;
                invalidate();
            }
            mHandler.postDelayed(mRunnable, 50);
        }
    };

    public synchronized void startScanAnimation() {
        LogTools.d("MKRendarView ", "startScanAnimation");
        // The first frame is delayed 100 ms; after that the runnable reposts itself every 50 ms.
        if (!isAnimationing)
            mHandler.postDelayed(mRunnable, 100);
        isAnimationing = true;
    }

    public synchronized void stopScanAnimation() {
        if (isAnimationing) {
            // Removes the pending tick, which breaks the self-posting chain.
            mHandler.removeCallbacks(mRunnable);
            isAnimationing = false;
        }
    }
}
