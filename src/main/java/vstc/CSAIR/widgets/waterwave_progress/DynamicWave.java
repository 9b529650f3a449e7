package vstc.CSAIR.widgets.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two light waves rolling along the bottom of the view, one over the other, redrawn every frame
 * while the view is shown (a decoration under the purchase title).
 */
public class DynamicWave extends View {

    private static final int WAVE_COLOR = Color.argb(0x40, 0xFF, 0xFF, 0xFF);
    private static final float STEP_FAST = 7f;
    private static final float STEP_SLOW = 5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] heights;
    private float offsetOne;
    private float offsetTwo;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(WAVE_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // One period of a sine wave across the width, a fifth of the height high.
        heights = new float[w];
        double period = 2 * Math.PI / Math.max(1, w);
        float amplitude = h / 10f;
        for (int x = 0; x < w; x++) {
            heights[x] = (float) (amplitude * Math.sin(period * x));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (heights == null || w == 0) {
            return;
        }
        float base = h * 0.7f;
        int one = (int) offsetOne;
        int two = (int) offsetTwo;
        for (int x = 0; x < w; x++) {
            canvas.drawLine(x, base - heights[(x + one) % w], x, h, paint);
            canvas.drawLine(x, base - heights[(x + two) % w], x, h, paint);
        }
        offsetOne = (offsetOne + STEP_FAST) % w;
        offsetTwo = (offsetTwo + STEP_SLOW) % w;
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
