/*
 * Shows a month calendar at the bottom of the screen, limits selection to a date window and
 * reports the day the user taps. The constructor turns the PararInfo start and end strings into a
 * millisecond window, and onCreate wires the calendar's listeners. The calendar then asks
 * onCalendarIntercept about each day, blocking those outside the window. A tapped day goes to
 * OnCloseListener and the dialog closes; onMonthChange keeps the month heading in step.
 */
package cn.dralenex.cloudstorage.feature.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.utils.DateUtil;
import cn.dralenex.cloudstorage.entity.PararInfo;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.Date;

/**
 * 弹出框-日期选择
 * Month calendar at the bottom of the screen. Only days from the first to the last day with
 * recordings (PararInfo staDate..endDate) can be picked; picking one reports it and closes the
 * dialog.
 */
public class DateDialog extends Dialog implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarInterceptListener {

    private final PararInfo info;
    private final OnCloseListener mOnCloseListener;
    private CalendarView calendarView;
    private TextView calendarview_date_tv;
    private long rangeStart;
    private long rangeEnd;

    public DateDialog(Context context, Activity activity, PararInfo info, OnCloseListener onCloseListener) {
        super(context, R.style.ButtomMenuDialogStyle);
        this.info = info;
        this.mOnCloseListener = onCloseListener;
        // The strings are read with the pattern "yyyy-M-d"; when info is null, or the conversion
        // yields null, that side of the window stays open.
        Date start = info == null ? null : DateUtil.convertDate(info.getStaDate(), "yyyy-M-d");
        Date end = info == null ? null : DateUtil.convertDate(info.getEndDate(), "yyyy-M-d");
        // An open side becomes Long.MIN_VALUE or Long.MAX_VALUE, so the comparisons in
        // onCalendarIntercept can never block a day on that side.
        rangeStart = start == null ? Long.MIN_VALUE : DateUtil.getTodayStart(start);
        rangeEnd = end == null ? Long.MAX_VALUE : DateUtil.getTodayEnd(end);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cstorage_dialog_date);
        // Applied after setContentView: the window sits at the bottom, fills the width and takes
        // the height of its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        calendarview_date_tv = (TextView) findViewById(R.id.calendarview_date_tv);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        ImageView closed = (ImageView) findViewById(R.id.dialog_date_iv_closed);
        closed.setOnClickListener(this);

        calendarView.setOnCalendarInterceptListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        // The heading uses year-month without zero padding, the same form onMonthChange writes on
        // later month changes.
        calendarview_date_tv.setText(calendarView.getCurYear() + "-" + calendarView.getCurMonth());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_date_iv_closed) {
            // The close icon cancels the dialog without calling OnCloseListener, so the caller
            // learns of no day.
            cancel();
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        calendarview_date_tv.setText(year + "-" + month);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    /**
     * Only a tap reports the day; the selection the calendar makes on its own is ignored.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (!isClick) {
            return;
        }
        // The listener gets the dialog as well, and dismiss runs after it returns whatever it did.
        if (mOnCloseListener != null) {
            mOnCloseListener.onClick(calendar, this);
        }
        dismiss();
    }

    /**
     * Days outside the recorded range are blocked.
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // A day is blocked when its milliseconds fall before rangeStart or after rangeEnd; both
        // bounds themselves are allowed, and returning true blocks the day.
        long time = calendar.getTimeInMillis();
        return time < rangeStart || time > rangeEnd;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
    }

    public interface OnCloseListener {
        void onClick(Calendar calendar, Dialog dialog);
    }
}
