/*
 * Draws a list of strings as a vertical wheel centred on the selected index, with rows
 * MARGIN_ALPHA times the smallest text size apart, shrinking and fading with distance from the
 * middle. A drag adds to moveLen, the shift of the whole wheel; each time it passes half a row the
 * selection steps one item and moveLen is pulled back by a row, so the drawing stays continuous.
 * On release moveLen returns to 0, snapping to the current item, and the listener gets its text.
 */
package com.example.syretro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected item in the middle in the largest text, its neighbours
 * above and below smaller and fainter. Dragging up or down turns the wheel; on release it settles
 * on the nearest item and tells the listener.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /** Distance between two items, as a share of the largest text size. */
    private static final float MARGIN_ALPHA = 2.8f;

    /**
     * setData copies the caller's list, so later changes to that list do not show.
     */
    protected List<String> data = new ArrayList<String>();
    /**
     * Index into data; 0 while data is empty.
     */
    protected int selected;
    protected float maxTextSize;
    protected float minTextSize;
    protected int textColor = Color.rgb(0x33, 0x33, 0x33);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Current drag shift in px, positive downward; kept within half a row of 0 while there are
     * items to move to.
     */
    private float moveLen;
    private float lastDownY;
    private onSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes the sizes 24 sp and 14 sp, following the user's font scale.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = 24 * density;
        minTextSize = 14 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    public void setData(List<String> datas) {
        data = datas == null ? new ArrayList<String>() : new ArrayList<String>(datas);
        // The old selection is kept when still in range, else clamped: selected 7 with 5 new items
        // becomes 4.
        selected = data.isEmpty() ? 0 : Math.min(selected, data.size() - 1);
        invalidate();
    }

    public void setSelected(int index) {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < data.size()) {
            selected = index;
            // Drops any partial drag so the chosen item sits exactly in the middle.
            moveLen = 0;
            invalidate();
        }
    }

    public void setSelected(String text) {
        int index = data.indexOf(text);
        if (index >= 0) {
            setSelected(index);
        }
    }

    public String getSelected() {
        return data.isEmpty() ? null : data.get(selected);
    }

    protected void performSelect() {
        if (selectListener != null && !data.isEmpty()) {
            selectListener.onSelect(data.get(selected));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float spacing = MARGIN_ALPHA * minTextSize;
        // Enough rows to cover half the height, plus one: height 300 and spacing 42 give 150 / 42
        // = 3.57, so 4 rows on each side.
        int visible = (int) (getHeight() / 2 / spacing) + 1;
        for (int i = -visible; i <= visible; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float offset = i * spacing + moveLen;
            drawItem(canvas, data.get(index), offset);
        }
    }

    private void drawItem(Canvas canvas, String text, float offset) {
        float half = getHeight() / 4f;
        // scale is 1 at the centre and falls linearly to 0 at half the view height: with height
        // 400, half is 100, so an offset of 100 gives 0.5 and 200 gives 0.
        float scale = Math.max(0f, 1f - Math.abs(offset) / (half <= 0 ? 1 : half) / 2f);
        paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        paint.setColor(textColor);
        // Opacity runs from 90 at the edges to 255 in the middle.
        paint.setAlpha((int) (90 + 165 * scale));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // top is negative and bottom positive, so subtracting their mean moves the baseline until
        // the glyphs are centred on the row's position.
        float y = getHeight() / 2f + offset - (fm.bottom + fm.top) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float spacing = MARGIN_ALPHA * minTextSize;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = event.getY();
                // Claiming the down is what lets the view receive the later moves.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastDownY;
                lastDownY = event.getY();
                // With spacing 42, a drag of 50 down passes 21, so selected drops by one and
                // moveLen becomes 8; neither loop goes past the ends of the list.
                while (moveLen > spacing / 2 && selected > 0) {
                    selected--;
                    moveLen -= spacing;
                }
                while (moveLen < -spacing / 2 && selected < data.size() - 1) {
                    selected++;
                    moveLen += spacing;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLen = 0;
                invalidate();
                // The listener is called on every release, even when the selection did not change.
                performSelect();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
