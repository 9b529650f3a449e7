package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners: by default only the top two (a picture on top of a card);
 * setWholeRound rounds all four.
 */
public class RoundAngleImageView extends ImageView {

    private static final float RADIUS_DIP = 6f;

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private float radius;
    private boolean wholeRound;

    public RoundAngleImageView(Context context) {
        super(context);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DIP, getResources().getDisplayMetrics());
    }

    /**
     * Rounds all four corners.
     */
    public void setWholeRound() {
        wholeRound = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        float bottom = wholeRound ? radius : 0;
        clip.addRoundRect(rect, new float[]{radius, radius, radius, radius, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
