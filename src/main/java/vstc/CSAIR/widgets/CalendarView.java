/*
 * Draws a seven-column month grid under a weekday header row and turns touches into day picks or
 * month-change requests. shown always holds day 1 of the displayed month, so month steps never
 * spill over and every cell follows from that day's weekday. markedDays holds "yyyyMMdd" keys
 * filled by setDataAll or setData and matched in onDraw. A swipe never changes the month by
 * itself: the listener must call clickLeftMonth or clickRightMonth, which move shown and redraw. A
 * tap updates the picked day or range and reports it to whichever listeners are set.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month grid (weeks from Sunday) for picking a day of recordings. Days that have recordings are
 * marked with a blue ring, the picked day is filled blue. A horizontal swipe asks for the next or
 * previous month through OnItemClickListenerString; a tap on a day of the shown month reports it.
 */
public class CalendarView extends View {

    public interface OnItemClickListener {
        void OnItemClick(Date SelectedStartDate, Date SelectedEndDate, Date downDate);
    }

    public interface OnItemClickListenerString {
        void moveTouchRight();

        void moveTouchLeft();

        /**
         * y is the year ("2024"), m the two-digit month ("07"), d the day of the month.
         */
        void OnItemClick(String y, String m, int d);

        /**
         * A touch on the calendar begins.
         */
        void logcatStart();
    }

    private static final int COLOR_MARK = Color.rgb(0x21, 0x96, 0xF3);
    private static final int COLOR_TEXT = Color.rgb(0x33, 0x33, 0x33);
    private static final int COLOR_WEEK = Color.rgb(0x99, 0x99, 0x99);
    private static final String[] WEEK = {"S", "M", "T", "W", "T", "F", "S"};

    /**
     * Always on day 1 of the shown month; dateOf clones it, so picked dates carry its time of day.
     */
    private final Calendar shown = Calendar.getInstance();
    /**
     * Keys use the same "yyyyMMdd" format that key() builds, so a day is marked only when year,
     * month and day all match.
     */
    private final Set<String> markedDays = new HashSet<String>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Date selectedStart;
    private Date selectedEnd;
    private Date downDate;
    private boolean selectMore;
    private boolean lockTouch;
    /**
     * Month number that setData uses to place its first list; starts at the current month.
     */
    private int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private float downX;
    private float downY;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListenerString onItemClickListenerString;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        markPaint.setColor(COLOR_MARK);
        markPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemClickListenerString(OnItemClickListenerString listener) {
        this.onItemClickListenerString = listener;
    }

    /**
     * With selectMore a second tap picks the end of a range; without it every tap picks one day.
     */
    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    /**
     * While locked, touches are ignored (the calendar is hidden).
     */
    public void setLockTouch(boolean lockTouch) {
        this.lockTouch = lockTouch;
    }

    /**
     * The month ("3" or "03") that setData's first list belongs to.
     */
    public void setCurrentMonth(String month) {
        try {
            // Trimming lets " 03 " parse as 3; text that is not a number keeps the old month and
            // skips the redraw.
            currentMonth = Integer.parseInt(month.trim());
        } catch (NumberFormatException e) {
            return;
        }
        invalidate();
    }

    /**
     * The shown month as "yyyy-MM".
     */
    public String getYearAndmonth() {
        // Calendar months count from 0, hence the +1: month index 2 of year 2000 gives "2000-03".
        return String.format(Locale.US, "%04d-%02d", shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1);
    }

    public String clickLeftMonth() {
        // Because shown is on day 1, a step back from any month lands on the 1st of the month
        // before.
        shown.add(Calendar.MONTH, -1);
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        shown.add(Calendar.MONTH, 1);
        invalidate();
        return getYearAndmonth();
    }

    /**
     * Shows the month of date with that day picked.
     */
    public void setCalendarData(Date date, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The day is set on a copy so that the picked date keeps it, while shown goes back to day
        // 1.
        c.set(Calendar.DAY_OF_MONTH, day);
        shown.setTime(c.getTime());
        shown.set(Calendar.DAY_OF_MONTH, 1);
        selectedStart = c.getTime();
        selectedEnd = selectedStart;
        downDate = selectedStart;
        invalidate();
    }

    /**
     * Marks the days ("yyyyMMdd") that have recordings.
     */
    public void setDataAll(ArrayList<String> days) {
        markedDays.clear();
        if (days != null) {
            markedDays.addAll(days);
        }
        invalidate();
    }

    /**
     * Marks days ("dd") with recordings in the current month and the two months before it.
     */
    public void setData(ArrayList<String> currentMonthDays, ArrayList<String> preMonthDays,
                        ArrayList<String> prePreMonthDays, String month) {
        setCurrentMonth(month);
        markedDays.clear();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 is set before the month, so that on the 31st a request for February does not roll
        // over into March.
        c.set(Calendar.MONTH, currentMonth - 1);
        // A month later than today belongs to last year: in February with month "12", c becomes
        // December of last year, and the three lists mark December, November and October.
        if (c.after(Calendar.getInstance())) {
            c.add(Calendar.YEAR, -1);
        }
        addDays(c, currentMonthDays);
        c.add(Calendar.MONTH, -1);
        addDays(c, preMonthDays);
        c.add(Calendar.MONTH, -1);
        addDays(c, prePreMonthDays);
        invalidate();
    }

    private void addDays(Calendar month, List<String> days) {
        if (days == null) {
            return;
        }
        for (String day : days) {
            try {
                // Entries are day numbers such as "07" or "7"; any entry that does not parse is
                // skipped.
                int d = Integer.parseInt(day.trim());
                markedDays.add(String.format(Locale.US, "%04d%02d%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, d));
            } catch (NumberFormatException e) {
                // not a day number
            }
        }
    }

    /**
     * Drops any pending delayed work (a tap waiting to be reported).
     */
    public void cancelTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return getHeight() / 7f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Seven rows, each 2.4 text heights tall: with 42 px text the view wants 42 × 2.4 × 7 =
        // 705 px. resolveSize keeps an exact height and caps an at-most one.
        int wanted = (int) (textPaint.getTextSize() * 2.4f * 7);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = cellWidth();
        float ch = cellHeight();
        if (cw <= 0 || ch <= 0) {
            return;
        }
        textPaint.setColor(COLOR_WEEK);
        for (int i = 0; i < 7; i++) {
            drawCentered(canvas, WEEK[i], cw * i + cw / 2f, ch / 2f);
        }
        // DAY_OF_WEEK is 1 for Sunday, so this is the column of day 1: a month that starts on a
        // Wednesday gives 3.
        int firstColumn = shown.get(Calendar.DAY_OF_WEEK) - 1;
        int days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        float radius = Math.min(cw, ch) * 0.4f;
        for (int day = 1; day <= days; day++) {
            // In that example, day 10 lands in cell 12, which is column 5 and drawn row 1 + 12 / 7
            // = 2, counting the header as row 0.
            int cell = firstColumn + day - 1;
            float cx = cw * (cell % 7) + cw / 2f;
            float cy = ch * (1 + cell / 7) + ch / 2f;
            boolean picked = isPicked(day);
            if (picked) {
                markPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, radius, markPaint);
            } else if (markedDays.contains(key(day))) {
                markPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, radius, markPaint);
            }
            textPaint.setColor(picked ? Color.WHITE : COLOR_TEXT);
            drawCentered(canvas, String.valueOf(day), cx, cy);
        }
    }

    private void drawCentered(Canvas canvas, String text, float cx, float cy) {
        // ascent is negative, so this moves the baseline down by half the text height, centring
        // the glyphs on cy.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    private String key(int day) {
        return String.format(Locale.US, "%04d%02d%02d", shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1, day);
    }

    private boolean isPicked(int day) {
        Date date = dateOf(day);
        if (selectedStart == null) {
            return false;
        }
        // An open range (no end yet) covers only its start; a range picked backwards is swapped so
        // that from is the earlier day.
        Date end = selectedEnd == null ? selectedStart : selectedEnd;
        Date from = selectedStart.before(end) ? selectedStart : end;
        Date to = selectedStart.before(end) ? end : selectedStart;
        return sameOrAfter(from, date) && sameOrAfter(date, to);
    }

    /**
     * True when b is on the same day as a or after it.
     */
    private static boolean sameOrAfter(Date a, Date b) {
        return dayNumber(b) >= dayNumber(a);
    }

    private static long dayNumber(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Every day of the year is below 400, so these numbers order days the way the calendar
        // does and ignore the time of day: day 61 of year 2000 gives 800061.
        return c.get(Calendar.YEAR) * 400L + c.get(Calendar.DAY_OF_YEAR);
    }

    private Date dateOf(int day) {
        Calendar c = (Calendar) shown.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockTouch) {
            // Returning false leaves touches unclaimed while locked, so they go on to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (onItemClickListenerString != null) {
                    onItemClickListenerString.logcatStart();
                }
                // Claiming the down is what lets the view receive the matching up.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A swipe needs more than one cell width of sideways travel, and more sideways
                // travel than vertical; a finger moving left (dx < 0) calls moveTouchRight.
                if (Math.abs(dx) > cellWidth() && Math.abs(dx) > Math.abs(dy)) {
                    if (onItemClickListenerString != null) {
                        if (dx < 0) {
                            onItemClickListenerString.moveTouchRight();
                        } else {
                            onItemClickListenerString.moveTouchLeft();
                        }
                    }
                    return true;
                }
                tapAt(event.getX(), event.getY());
                return true;
            default:
                return true;
        }
    }

    private void tapAt(float x, float y) {
        // The minus one skips the weekday header, so taps there are ignored. In the Wednesday
        // example, a tap in row 1, column 5 gives 1 × 7 + 5 − 3 + 1 = 10.
        int row = (int) (y / cellHeight()) - 1;
        int column = (int) (x / cellWidth());
        if (row < 0 || column < 0 || column > 6) {
            return;
        }
        int day = row * 7 + column - (shown.get(Calendar.DAY_OF_WEEK) - 1) + 1;
        // Blank cells before day 1 or after the last day give numbers out of range and are
        // ignored.
        if (day < 1 || day > shown.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return;
        }
        Date date = dateOf(day);
        downDate = date;
        // With selectMore the first tap starts a range and clears its end, the second sets the
        // end, and the third starts over; without it, start and end are the same day.
        if (selectMore && selectedStart != null && selectedEnd == null) {
            selectedEnd = date;
        } else {
            selectedStart = date;
            selectedEnd = selectMore ? null : date;
        }
        invalidate();
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(selectedStart, selectedEnd == null ? selectedStart : selectedEnd, downDate);
        }
        if (onItemClickListenerString != null) {
            // A four-digit year and a two-digit month taken from shown, such as "2000" and "03",
            // are passed with the tapped day number.
            onItemClickListenerString.OnItemClick(String.format(Locale.US, "%04d", shown.get(Calendar.YEAR)),
                    String.format(Locale.US, "%02d", shown.get(Calendar.MONTH) + 1), day);
        }
    }
}
