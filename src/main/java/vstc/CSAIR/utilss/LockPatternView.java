/*
 * Turns touches into an ordered list of the grid's dots and draws it. A down event starts a fresh
 * pattern, each move adds the dot under the finger if it is not yet in the pattern, and up hands
 * the whole list to the listener; pattern and drawn are kept in step so a dot joins at most once
 * during a gesture. The caller then judges the pattern and sets the display mode, which changes
 * only the colour. Cell size and centres are recomputed from the current size and padding on every
 * draw and hit test.
 */
package vstc.CSAIR.utilss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 3 x 3 grid of dots on which the user draws a gesture password by joining dots with a finger.
 * The drawn cells are reported to an OnPatternListener; the pattern can then be shown as correct
 * or wrong, or set from code (e.g. to show a pattern just drawn elsewhere).
 */
public class LockPatternView extends View {

    private static final int GRID = 3;
    private static final int COLOR_DOT = Color.rgb(0xB0, 0xB0, 0xB0);
    private static final int COLOR_CORRECT = Color.rgb(0x01, 0xBC, 0xEA);
    private static final int COLOR_WRONG = Color.rgb(0xF9, 0x57, 0x8C);

    /**
     * One dot of the grid.
     */
    public static class Cell {
        /**
         * All nine cells are built once, so of returns the same instance for the same row and
         * column and cells can be compared by identity; a row or column outside 0 to 2 throws
         * ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] CELLS = new Cell[GRID][GRID];

        static {
            for (int row = 0; row < GRID; row++) {
                for (int column = 0; column < GRID; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * How the pattern is shown: as drawn (Correct), being replayed (Animate) or refused (Wrong).
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in the order they were joined, which is the order the line is drawn and the order
     * listeners receive.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(GRID * GRID);
    /**
     * Marks which dots are in pattern, so a move over a dot already joined adds nothing.
     */
    private final boolean[][] drawn = new boolean[GRID][GRID];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw; onDraw rewinds it before rebuilding the line.
     */
    private final Path path = new Path();

    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean drawPath = true;
    private boolean tactileFeedback = true;
    /**
     * True from a down event until up or cancel; moves outside a gesture are ignored.
     */
    private boolean inProgress;
    /**
     * -1 means no finger on the view; onDraw extends the line to the finger only when touchX is 0
     * or more.
     */
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        onPatternListener = listener;
    }

    /**
     * Whether the lines between the drawn dots are shown.
     */
    public void setDrawPath(boolean drawPath) {
        this.drawPath = drawPath;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Shows the current pattern as refused.
     */
    public void setPatternWrong(DisplayMode mode) {
        // The mode is applied as given; only DisplayMode.Wrong turns the dots and line red.
        setDisplayMode(mode);
    }

    /**
     * Shows the given pattern in the given mode.
     */
    public void setPattern(DisplayMode mode, List<Cell> cells) {
        // cells must not be null; a cell listed twice stays in the pattern twice, and the line
        // goes back to it. No listener is told.
        resetPattern();
        for (Cell cell : cells) {
            pattern.add(cell);
            drawn[cell.getRow()][cell.getColumn()] = true;
        }
        setDisplayMode(mode);
    }

    public void clearPattern() {
        resetPattern();
        // Resets the mode as well, so the next pattern is not drawn red; no listener is told.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * Does not redraw; every caller invalidates or sets the mode afterwards.
     */
    private void resetPattern() {
        pattern.clear();
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                drawn[row][column] = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A square of the smaller side: the grid needs no more, and the views beside it keep their room.
        int side = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(side, side);
    }

    /**
     * One third of the smaller padded side, e.g. 360 x 300 with no padding gives 100.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / (float) GRID;
    }

    private float centerX(int column) {
        float size = cellSize();
        // Centres the grid in any spare width: with 360 x 300 and no padding, left = (360 - 300) /
        // 2 = 30, so column 1's centre is 30 + 100 + 50 = 180.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * GRID) / 2f;
        return left + size * column + size / 2f;
    }

    private float centerY(int row) {
        float size = cellSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * GRID) / 2f;
        return top + size * row + size / 2f;
    }

    private Cell hitCell(float x, float y) {
        // A touch counts only within 35% of a cell size of a dot's centre (35 px for 100 px
        // cells), so the gaps between dots hit nothing and no two hit circles overlap.
        float radius = cellSize() * 0.35f;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            // FLAG_IGNORE_GLOBAL_SETTING makes the tap happen even when the system's touch
            // feedback setting is off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (onPatternListener != null) {
            // A fresh unmodifiable copy, so a listener can neither change the view's list nor see
            // it change later.
            onPatternListener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<Cell>(pattern)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves the events to other views.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture drops the previous pattern and any Wrong colouring.
                resetPattern();
                displayMode = DisplayMode.Correct;
                inProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                // The first touch need not land on a dot; the pattern then starts with the first
                // dot a move reaches.
                Cell first = hitCell(x, y);
                if (first != null) {
                    addCell(first);
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    Cell cell = hitCell(x, y);
                    // Only dots under a reported touch point are added; a dot crossed between two
                    // move events is not filled in.
                    if (cell != null && !drawn[cell.getRow()][cell.getColumn()]) {
                        addCell(cell);
                    }
                    touchX = x;
                    touchY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    touchX = -1;
                    touchY = -1;
                    // The display mode stays Correct here; the listener decides whether to mark
                    // the pattern wrong.
                    if (pattern.isEmpty()) {
                        if (onPatternListener != null) {
                            onPatternListener.onPatternCleared();
                        }
                    } else if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    // A cancelled gesture is discarded entirely, unlike ACTION_UP, which keeps and
                    // reports the pattern.
                    clearPattern();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCleared();
                    }
                }
                return true;
            default:
                // Other actions, such as a second finger, are not consumed.
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        // Zero or less before layout or when padding fills the view; drawing then would place
        // everything at the padding edge.
        if (size <= 0) {
            return;
        }
        // Correct and Animate share the same colour; only Wrong differs.
        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        if (drawPath && !pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                float cx = centerX(cell.getColumn());
                float cy = centerY(cell.getRow());
                if (i == 0) {
                    path.moveTo(cx, cy);
                } else {
                    path.lineTo(cx, cy);
                }
            }
            // The live segment from the last dot to the finger, drawn only during a gesture.
            if (inProgress && touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(activeColor);
            // Sizes scale with the cell: at 100 px the line is 6 px wide, joined dots have radius
            // 12 and others 8, and the ring has radius 30 and a 3 px stroke.
            pathPaint.setStrokeWidth(size * 0.06f);
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                boolean on = drawn[row][column];
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setColor(on ? activeColor : COLOR_DOT);
                canvas.drawCircle(centerX(column), centerY(row), size * (on ? 0.12f : 0.08f), dotPaint);
                // The ring marks joined dots only.
                if (on) {
                    dotPaint.setStyle(Paint.Style.STROKE);
                    dotPaint.setStrokeWidth(size * 0.03f);
                    canvas.drawCircle(centerX(column), centerY(row), size * 0.3f, dotPaint);
                }
            }
        }
    }
}
