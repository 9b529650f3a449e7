/*
 * Draws a circular progress ring whose arc and centre percentage both come from a single progress
 * value in degrees. setProgress clamps the value and resetCount zeroes it; both request a redraw
 * through postInvalidate. onDraw fits the ring into the largest centred square of the padded area.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A download ring: a grey circle with a blue arc of progress degrees (0 to 360) and the percentage
 * in the middle.
 */
public class ProgressWheel extends View {

    private static final int RIM_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);
    private static final int BAR_COLOR = Color.rgb(0x21, 0x96, 0xF3);

    /**
     * Degrees in the range 0 to 360, kept there by setProgress.
     */
    private int progress;
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both rings share one 3 dp stroke, which onDraw also uses to inset the circle.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(stroke);
        rimPaint.setColor(RIM_COLOR);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setColor(BAR_COLOR);
        textPaint.setColor(BAR_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
    }

    /**
     * Progress in degrees, 0 to 360.
     */
    public void setProgress(int degrees) {
        // Clamped into range, so -10 becomes 0 and 400 becomes 360.
        progress = Math.max(0, Math.min(360, degrees));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Back to an empty ring, for a new download.
     */
    public void resetCount() {
        progress = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = rimPaint.getStrokeWidth() / 2f;
        // The smaller padded side gives the square; left and top then centre it along the longer
        // side.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // Strokes are centred on the path, so the circle is inset by half the stroke; otherwise
        // its outer half would be clipped.
        bounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise by the progress.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        // Degrees to percent, rounded: 90 gives 25%, and 100 gives 27.8, shown as 28%.
        String text = Math.round(progress * 100f / 360f) + "%";
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the text vertically.
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
    }
}
