/*
 * Draws a round check mark that keeps its own checked flag through the Checkable methods, and
 * onDraw reads that flag to choose between a grey ring and a filled disc with a white tick.
 * setChecked repaints only when the flag really changes, and toggle goes through it. The circle is
 * sized from the padded content area so that it fits the smaller side and sits centred.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box drawn in code: a grey ring when unchecked, a filled blue disc with a white tick
 * when checked. Toggling is left to the caller (the list's click listener).
 */
public class CheckBoxSample extends View implements Checkable {

    private static final int COLOR_CHECKED = Color.rgb(0x21, 0x96, 0xF3);
    private static final int COLOR_UNCHECKED = Color.rgb(0xBB, 0xBB, 0xBB);

    /**
     * Changed only through setChecked, so every change of value also schedules a redraw.
     */
    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public CheckBoxSample(Context context) {
        super(context);
    }

    public CheckBoxSample(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxSample(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Skipping an equal value avoids a needless invalidate when the same state is set again,
        // as when list rows are rebound.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Radius from the smaller padded side; e.g. a 48 by 48 view without padding gives r 24
        // and, below, a stroke of max(2, 3) = 3.
        float r = Math.min(w, h) / 2f;
        // A view not yet laid out, or padded down to nothing, has r of 0 or less and draws nothing
        // at all.
        if (r <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The stroke grows with the radius but never drops below 2 pixels, so small boxes keep a
        // visible ring.
        float stroke = Math.max(2f, r / 8f);
        paint.setStrokeWidth(stroke);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_CHECKED);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            tick.reset();
            // Tick points are fractions of r so the tick scales with the box; with r 24 the path
            // runs from (cx-10.8, cy) down to (cx-2.4, cy+8.4) and up to (cx+10.8, cy-7.2).
            tick.moveTo(cx - r * 0.45f, cy);
            tick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            tick.lineTo(cx + r * 0.45f, cy - r * 0.3f);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLOR_UNCHECKED);
            // A stroke is centred on its circle, so the radius shrinks by half the stroke; with r
            // 24 and stroke 3 the ring is drawn at 22.5 and its outer edge stays inside the view.
            canvas.drawCircle(cx, cy, r - stroke / 2f, paint);
        }
    }
}
