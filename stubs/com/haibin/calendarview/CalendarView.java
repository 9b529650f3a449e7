/*
 * Replacement for CalendarView (com.haibin.calendarview), which no registry serves: a month calendar to pick a day.
 * A weekday bar sits above a grid of the shown month (six weeks, neighbouring months' days in grey); a tap picks a
 * day, a sideways swipe turns the month. Days can be marked (setSchemeDate: a dot in the mark's colour), an
 * intercept listener can refuse days (drawn faded, taps on them reported apart), and a year list can replace the
 * grid to jump to another year. Selection, month and year changes go to the listeners.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws a single-month calendar. The constructor stacks a weekday bar, the MonthGrid view and a
 * hidden year list, and the shared fields shownYear, shownMonth, selected and schemes drive each
 * redraw. MonthGrid maps taps to cells through cellDay and flings to turnMonth; a tap passes the
 * intercept check, then showMonth and select notify the listeners. withScheme copies marks from
 * the schemes map onto each drawn day.
 */
public class CalendarView extends LinearLayout {

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;
    private static final int ACCENT = 0xFF2EC6F6;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarInterceptListener {
        /**
         * True refuses the day: it cannot be picked.
         */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private final LinearLayout weekBar;
    private final MonthGrid monthGrid;
    private final GridView yearGrid;

    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private final Map<String, Calendar> schemes = new HashMap<>();

    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;
    private OnYearChangeListener onYearChangeListener;
    private OnCalendarInterceptListener onCalendarInterceptListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * Only the AttributeSet reaches LinearLayout. No calendar attributes are read from XML, unlike
     * the library, whose look and range come from them.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.today();
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        selected = today;

        weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            TextView name = new TextView(context);
            name.setText(names[i]);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.GRAY);
            weekBar.addView(name, new LayoutParams(0, dp(32), 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        monthGrid = new MonthGrid(context);
        addView(monthGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        List<Integer> years = new ArrayList<>();
        for (int year = MIN_YEAR; year <= MAX_YEAR; year++) {
            years.add(year);
        }
        yearGrid = new GridView(context);
        yearGrid.setNumColumns(3);
        yearGrid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, years));
        yearGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int year = MIN_YEAR + position;
                closeYearSelectLayout();
                if (onYearChangeListener != null) {
                    onYearChangeListener.onYearChange(year);
                }
                showMonth(year, shownMonth);
            }
        });
        yearGrid.setVisibility(GONE);
        addView(yearGrid, new LayoutParams(LayoutParams.MATCH_PARENT, dp(32 + 6 * 48)));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        onYearChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        onCalendarInterceptListener = listener;
        monthGrid.invalidate();
    }

    /**
     * Today's year.
     */
    public int getCurYear() {
        return Calendar.today().getYear();
    }

    /**
     * Today's month, 1 to 12.
     */
    public int getCurMonth() {
        return Calendar.today().getMonth();
    }

    /**
     * The weekday bar.
     */
    public View getWeekViewPager() {
        // Returns the weekday label bar, unlike the library, where this is the pager of week rows.
        return weekBar;
    }

    /**
     * The month grid.
     */
    public View getMonthViewPager() {
        // Returns a single view that does not page, not the library's MonthViewPager.
        return monthGrid;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /**
     * Shows today's month and picks today (unless the intercept listener refuses it).
     */
    public void scrollToCurrent() {
        Calendar today = withScheme(Calendar.today());
        showMonth(today.getYear(), today.getMonth());
        if (!isIntercepted(today)) {
            select(today, false);
        }
    }

    /**
     * Marks the days of the map (keyed by Calendar.toString()), replacing earlier marks.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            for (Calendar calendar : schemeDates.values()) {
                schemes.put(calendar.toString(), calendar);
            }
        }
        if (selected != null) {
            selected = withScheme(selected);
        }
        monthGrid.invalidate();
    }

    public void clearSchemeDate() {
        schemes.clear();
        if (selected != null) {
            selected.clearScheme();
        }
        monthGrid.invalidate();
    }

    public boolean isYearSelectLayoutVisible() {
        return yearGrid.getVisibility() == VISIBLE;
    }

    public void showYearSelectLayout(int year) {
        weekBar.setVisibility(GONE);
        monthGrid.setVisibility(GONE);
        yearGrid.setVisibility(VISIBLE);
        yearGrid.setSelection(Math.max(0, Math.min(MAX_YEAR, year) - MIN_YEAR));
    }

    public void closeYearSelectLayout() {
        yearGrid.setVisibility(GONE);
        weekBar.setVisibility(VISIBLE);
        monthGrid.setVisibility(VISIBLE);
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        monthGrid.invalidate();
        if (changed && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
    }

    private void turnMonth(int delta) {
        int index = shownYear * 12 + (shownMonth - 1) + delta;
        int year = index / 12;
        // Months outside 1970 to 2100 are silently not shown. This stub never calls
        // onCalendarOutOfRange, while the library reports days beyond its range there.
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        showMonth(year, index % 12 + 1);
    }

    private Calendar withScheme(Calendar day) {
        Calendar calendar = Calendar.of(day.getYear(), day.getMonth(), day.getDay());
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null && scheme.hasScheme()) {
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    private boolean isIntercepted(Calendar calendar) {
        return onCalendarInterceptListener != null && onCalendarInterceptListener.onCalendarIntercept(calendar);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        monthGrid.invalidate();
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void onDayTapped(Calendar calendar) {
        if (isIntercepted(calendar)) {
            onCalendarInterceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        showMonth(calendar.getYear(), calendar.getMonth());
        select(calendar, true);
    }

    /**
     * The day in cell (row, column) of the shown month's six weeks, Sunday first.
     */
    private Calendar cellDay(int row, int column) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1) + row * 7 + column);
        return withScheme(Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH)));
    }

    private final class MonthGrid extends View {

        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;

        MonthGrid(Context context) {
            super(context);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                    getResources().getDisplayMetrics()));
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    int column = (int) (e.getX() * 7 / Math.max(1, getWidth()));
                    int row = (int) (e.getY() * 6 / Math.max(1, getHeight()));
                    if (column >= 0 && column < 7 && row >= 0 && row < 6) {
                        onDayTapped(cellDay(row, column));
                    }
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                        return false;
                    }
                    turnMonth(velocityX < 0 ? 1 : -1);
                    return true;
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dp(6 * 48));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event) || super.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            boolean dark = isDark(getBackground());
            int normal = dark ? Color.WHITE : 0xFF333333;
            int other = dark ? 0x99FFFFFF : 0xFFBBBBBB;
            float cellWidth = getWidth() / 7f;
            float cellHeight = getHeight() / 6f;
            float radius = Math.min(cellWidth, cellHeight) * 0.4f;
            for (int row = 0; row < 6; row++) {
                for (int column = 0; column < 7; column++) {
                    Calendar day = cellDay(row, column);
                    float cx = cellWidth * column + cellWidth / 2;
                    float cy = cellHeight * row + cellHeight / 2;
                    boolean inMonth = day.getYear() == shownYear && day.getMonth() == shownMonth;
                    boolean isSelected = day.equals(selected);
                    int color = !inMonth || isIntercepted(day) ? other : day.isCurrentDay() ? ACCENT : normal;
                    if (isSelected) {
                        fillPaint.setColor(ACCENT);
                        canvas.drawCircle(cx, cy, radius, fillPaint);
                        color = Color.WHITE;
                    }
                    textPaint.setColor(color);
                    canvas.drawText(String.valueOf(day.getDay()), cx,
                            cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                    if (day.hasScheme() && day.getSchemeColor() != 0) {
                        fillPaint.setColor(isSelected ? Color.WHITE : day.getSchemeColor());
                        canvas.drawCircle(cx, cy + radius * 0.7f, radius * 0.12f, fillPaint);
                    }
                }
            }
        }

        private boolean isDark(Drawable background) {
            if (!(background instanceof ColorDrawable)) {
                return false;
            }
            int c = ((ColorDrawable) background).getColor();
            return Color.alpha(c) > 128 && (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 < 128;
        }
    }
}
