package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: five rows show, the middle one (between two lines) is the chosen item.
 * Dragging turns the wheel and it settles on the nearest item; in circle mode it wraps around from
 * the last item to the first.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final List<Object> items = new ArrayList<Object>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private int centerIndex;
    private boolean circle;
    private int textColor = Color.BLACK;
    private float offset;
    private float lastY;
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void addData(Object item) {
        items.add(item);
        invalidate();
    }

    public void setData(List<?> data) {
        items.clear();
        items.addAll(data);
        centerIndex = 0;
        invalidate();
    }

    /**
     * The item in the middle row, or null while the wheel is empty.
     */
    public Object getCenterItem() {
        if (items.isEmpty()) {
            return null;
        }
        return items.get(centerIndex);
    }

    public int getCenterIndex() {
        return centerIndex;
    }

    public void setCenterItem(int index) {
        if (items.isEmpty()) {
            return;
        }
        centerIndex = Math.max(0, Math.min(items.size() - 1, index));
        offset = 0;
        invalidate();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    private float rowHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (textPaint.getTextSize() * 2f * VISIBLE_ROWS);
        int height = resolveSize(wanted, heightMeasureSpec);
        int width = resolveSize((int) (textPaint.getTextSize() * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        if (row <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - row / 2f, getWidth(), centerY - row / 2f, linePaint);
        canvas.drawLine(0, centerY + row / 2f, getWidth(), centerY + row / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = centerIndex + i;
            if (circle) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * row + offset;
            float distance = Math.abs(y - centerY) / (row * half);
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance));
            textPaint.setColor(textColor);
            textPaint.setAlpha(alpha);
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(items.get(index)), getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the wheel by dy pixels, stepping the middle item each time a whole row passes.
     */
    private void moveBy(float dy) {
        float row = rowHeight();
        offset += dy;
        while (offset > row / 2f) {
            if (!step(-1)) {
                offset = Math.min(offset, row / 2f);
                break;
            }
            offset -= row;
        }
        while (offset < -row / 2f) {
            if (!step(1)) {
                offset = Math.max(offset, -row / 2f);
                break;
            }
            offset += row;
        }
        invalidate();
    }

    private boolean step(int delta) {
        int next = centerIndex + delta;
        if (circle) {
            centerIndex = ((next % items.size()) + items.size()) % items.size();
            return true;
        }
        if (next < 0 || next >= items.size()) {
            return false;
        }
        centerIndex = next;
        return true;
    }

    private void settle() {
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, (int) -offset, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            offset += y - lastScrollerY;
            lastScrollerY = y;
            if (scroller.isFinished()) {
                offset = 0;
            }
            invalidate();
        }
    }
}
