/*
 * Keeps a grid of on and off cells for a motion-detection area, loads it from one integer per row
 * and turns it back into such integers, and lets a finger paint or erase cells. drawArea fills the
 * grid and remembers the loaded rows, touches then change cells, and on finger-up the listener
 * learns from isChange whether the grid now differs from what was loaded. getDrawData hands out
 * the current rows as decimal strings. The column and row counts rebuild the shared cell array, so
 * they must be set before drawArea.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.rx.RxOnFinishListenner;

/**
 * The motion-detection area over a camera picture: a grid of widthNumX columns by heighNumY rows
 * whose cells are on (watched) or off. Each row is one number whose bit i is column i (bit 0 the
 * left-most). In Darw mode a finger turns the cells it passes on, in Clean mode off; in Normal mode
 * the grid is only shown.
 */
public class MoveDrawAreaView extends View {

    /**
     * Normal only shows the cells and ignores touches; Darw switches touched cells on and Clean
     * switches them off, and these two editing modes also draw the grid lines.
     */
    public enum Type {
        Normal, Darw, Clean
    }

    private static final int CELL_ON = Color.argb(0x66, 0xFF, 0x40, 0x40);
    private static final int GRID_LINE = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

    private int widthNumX = 22;
    private int heighNumY = 18;
    /**
     * Indexed [row][column]; replaced by an empty array whenever either count changes.
     */
    private boolean[][] cells = new boolean[heighNumY][widthNumX];
    /**
     * Rows as last given to drawArea, the baseline that isChange compares against; redraw and
     * finger edits leave it unchanged.
     */
    private List<Integer> loaded = new ArrayList<Integer>();
    private Type type = Type.Normal;
    private RxOnFinishListenner<Boolean> onChangeListenner;
    private final Paint cellPaint = new Paint();
    private final Paint linePaint = new Paint();

    public MoveDrawAreaView(Context context) {
        this(context, null);
    }

    public MoveDrawAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveDrawAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cellPaint.setColor(CELL_ON);
        linePaint.setColor(GRID_LINE);
        linePaint.setStrokeWidth(1f);
    }

    public void setWidthNumX(int widthNumX) {
        if (widthNumX > 0 && widthNumX != this.widthNumX) {
            this.widthNumX = widthNumX;
            // A new array drops every cell already set, so changing a count after drawArea shows
            // an empty grid.
            cells = new boolean[heighNumY][widthNumX];
        }
    }

    public void setHeighNumY(int heighNumY) {
        if (heighNumY > 0 && heighNumY != this.heighNumY) {
            this.heighNumY = heighNumY;
            cells = new boolean[heighNumY][widthNumX];
        }
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setOnChangeListenner(RxOnFinishListenner<Boolean> listenner) {
        this.onChangeListenner = listenner;
    }

    /**
     * Clears every cell.
     */
    public void redraw() {
        for (boolean[] row : cells) {
            java.util.Arrays.fill(row, false);
        }
        postInvalidate();
    }

    /**
     * Shows the area read from the camera (one number per row) and takes it as the unchanged state.
     */
    public void drawArea(List<Integer> rows) {
        loaded = new ArrayList<Integer>(rows);
        for (int y = 0; y < heighNumY; y++) {
            // Missing or null rows read as 0, so a short list leaves the lower rows off; e.g. the
            // value 5 (binary 101) turns on columns 0 and 2.
            int value = y < rows.size() && rows.get(y) != null ? rows.get(y) : 0;
            for (int x = 0; x < widthNumX; x++) {
                cells[y][x] = (value & (1 << x)) != 0;
            }
        }
        postInvalidate();
    }

    /**
     * The inverse of drawArea: each on cell at column x adds bit 1 << x, so columns 0 and 2 give
     * 5.
     */
    private List<Integer> rowValues() {
        List<Integer> values = new ArrayList<Integer>();
        for (int y = 0; y < heighNumY; y++) {
            int value = 0;
            for (int x = 0; x < widthNumX; x++) {
                if (cells[y][x]) {
                    value |= 1 << x;
                }
            }
            values.add(value);
        }
        return values;
    }

    /**
     * True when the grid differs from the area last read from the camera.
     */
    public boolean isChange() {
        List<Integer> now = rowValues();
        for (int y = 0; y < now.size(); y++) {
            // Missing or null baseline rows count as 0, so an empty grid with nothing loaded
            // reports no change; the Integer is unboxed for the comparison.
            int before = y < loaded.size() && loaded.get(y) != null ? loaded.get(y) : 0;
            if (now.get(y) != before) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rows as decimal texts, one per row.
     */
    public void getDrawData(RxOnFinishListenner<List<String>> listenner) {
        List<String> data = new ArrayList<String>();
        for (Integer value : rowValues()) {
            data.add(String.valueOf(value));
        }
        listenner.onFinish(data);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float cell sizes make the cells fill the view exactly; e.g. 440 pixels across 22 columns
        // gives 20 pixels per cell.
        float cw = getWidth() / (float) widthNumX;
        float ch = getHeight() / (float) heighNumY;
        for (int y = 0; y < heighNumY; y++) {
            for (int x = 0; x < widthNumX; x++) {
                if (cells[y][x]) {
                    canvas.drawRect(x * cw, y * ch, (x + 1) * cw, (y + 1) * ch, cellPaint);
                }
            }
        }
        if (type != Type.Normal) {
            for (int x = 1; x < widthNumX; x++) {
                canvas.drawLine(x * cw, 0, x * cw, getHeight(), linePaint);
            }
            for (int y = 1; y < heighNumY; y++) {
                canvas.drawLine(0, y * ch, getWidth(), y * ch, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in Normal mode lets the touch reach the views beneath; with a zero width
        // or height there is no usable cell size.
        if (type == Type.Normal || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Stops a scrolling parent from taking over the gesture while the finger paints.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Column from the finger position: with 20-pixel cells, an x of 65 falls in column 3.
            int x = (int) (event.getX() / (getWidth() / (float) widthNumX));
            int y = (int) (event.getY() / (getHeight() / (float) heighNumY));
            // Moves past the view's edges give indices out of range and are ignored.
            if (x >= 0 && x < widthNumX && y >= 0 && y < heighNumY) {
                boolean on = type == Type.Darw;
                // Repaints only when a cell actually flips, so sliding over cells already in the
                // wanted state costs nothing.
                if (cells[y][x] != on) {
                    cells[y][x] = on;
                    invalidate();
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (onChangeListenner != null) {
                // Once per gesture, reports whether the grid now differs from the rows last
                // loaded.
                onChangeListenner.onFinish(isChange());
            }
        }
        return true;
    }
}
