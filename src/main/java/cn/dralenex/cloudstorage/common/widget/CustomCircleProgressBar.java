/*
 * Draws a grey background ring, a clockwise arc from the top covering progress/max of the circle,
 * and the counter text centred inside. The constructor reads the styled attributes and falls back
 * to built-in defaults given in dp and scaled by the screen density. Setters are synchronized and
 * call postInvalidate, so a worker thread may update them. onDraw copies both values under the
 * same lock, so the arc and the text always show the same pair.
 */
package cn.dralenex.cloudstorage.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.dralenex.cloudstorage.R;

/**
 * Ring progress with the text "progress/max" in its centre, e.g. "3/8" for the downloaded clips.
 * Colours and ring width come from the ccp_* layout attributes.
 */
public class CustomCircleProgressBar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw so drawing allocates nothing; it holds the ring bounds, inset by half
     * the stroke.
     */
    private final RectF mOval = new RectF();
    /**
     * Default max 100; this field and mProgress are guarded by this object's lock.
     */
    private int mMaxProgress = 100;
    private int mProgress;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults convert dp to px, so a 4 dp ring at density 2 is 8 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        int ringColor = 0xFFDDDDDD;
        int progressColor = 0xFF2DBFF1;
        int textColor = 0xFFFFFFFF;
        float ringWidth = 4 * density;
        float textSize = 14 * density;
        if (attrs != null) {
            // An attribute missing from the XML keeps the default above; the array is recycled
            // once it has been read.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar);
            ringColor = array.getColor(R.styleable.CustomCircleProgressBar_ccp_ringColor, ringColor);
            progressColor = array.getColor(R.styleable.CustomCircleProgressBar_ccp_progressColor, progressColor);
            textColor = array.getColor(R.styleable.CustomCircleProgressBar_ccp_textColor, textColor);
            ringWidth = array.getDimension(R.styleable.CustomCircleProgressBar_ccp_ringWidth, ringWidth);
            textSize = array.getDimension(R.styleable.CustomCircleProgressBar_ccp_textSize, textSize);
            array.recycle();
        }
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(ringWidth);
        mRingPaint.setColor(ringColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(ringWidth);
        // Only the progress arc gets round caps, so its ends are rounded while the background ring
        // stays plain.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(progressColor);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Values below 0 count as 0.
     */
    public synchronized void setMaxProgress(int maxProgress) {
        mMaxProgress = Math.max(0, maxProgress);
        postInvalidate();
    }

    /**
     * Clamped to 0..max.
     */
    public synchronized void setProgress(int progress) {
        // Clamps against the current max, so setMaxProgress has to be called first; with max 8,
        // setProgress(10) stores 8.
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized int getMaxProgress() {
        return mMaxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        // Side of the largest square that fits inside the padding; a 200x120 view with padding 10
        // gives 100.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square and insets it by half the stroke so the stroke stays inside the view;
        // width 200, padding 10, size 100 and stroke 8 give left = 10 + 40 + 4 = 54.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        int max;
        int progress;
        synchronized (this) {
            max = mMaxProgress;
            progress = mProgress;
        }
        // A max of 0 draws no arc instead of dividing by zero; 3 of 8 sweeps 135 degrees clockwise
        // from -90, the top.
        float sweep = max == 0 ? 0 : 360f * progress / max;
        canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent puts the text's vertical
        // middle on the circle's centre.
        float baseline = mOval.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(progress + "/" + max, mOval.centerX(), baseline, mTextPaint);
    }
}
