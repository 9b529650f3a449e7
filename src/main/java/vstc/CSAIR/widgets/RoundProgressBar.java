/*
 * Draws a circular progress ring: a light full circle as the track, and a blue arc starting at the
 * top that shows progress out of max. Progress and max go through synchronized accessors.
 * setProgress uses postInvalidate, so it can be called from a thread other than the UI thread.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {

    private Paint paint;

    private int rColor;
    private int rProgressColor;

    private int progress;
    private int max = 100;

    private float rWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();

        rColor = Color.rgb(221,232,245);
        rProgressColor = Color.rgb(47,191,242);

        // Stroke width is in pixels and is passed straight to Paint.setStrokeWidth.
        rWidth =3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both centre coordinates use the width, so the ring is sized by width alone. Subtracting
        // half the stroke keeps the ring inside the view; width 100 and stroke 3 give centre 50
        // and radius 48.
        int centre = getWidth() / 2;
        int radius = (int) (centre - rWidth / 2);

        paint.setColor(rColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setStrokeWidth(rWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(rProgressColor);
        paint.setAntiAlias(true);
        // The arc uses the same bounds as the track circle. Angle 270 starts it at twelve o'clock,
        // and it sweeps clockwise.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);
        // With progress 25 and max 100 the sweep is 90 degrees; max 0 draws no arc.
        canvas.drawArc(oval, 270, max > 0 ? 360 * progress / max : 0, false, paint);

    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Zero is accepted here; onDraw then draws no progress arc.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw. Values above max are clamped to max, then a redraw is requested.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getRColor() {
        return rColor;
    }

    /**
     * The colour and width setters do not redraw; changes appear at the next onDraw.
     */
    public void setRColor(int rColor) {
        this.rColor = rColor;
    }

    public int getRProgressColor() {
        return rProgressColor;
    }

    public void setRProgressColor(int rProgressColor) {
        this.rProgressColor = rProgressColor;
    }

    public float getRoundWidth() {
        return rWidth;
    }

    public void setRoundWidth(float rWidth) {
        this.rWidth = rWidth;
    }

}
