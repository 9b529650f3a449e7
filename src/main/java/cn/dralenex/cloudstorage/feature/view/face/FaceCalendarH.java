/*
 * Wraps a month calendar widget in this frame and adds a label that shows the displayed year and
 * month joined by a hyphen without zero padding, so month seven shows as 7, not 07. Month changes
 * from the widget update the stored year and month and the label. A clicked date sends that stored
 * year and month, not the clicked day, to the registered OnCloseListener.
 */
package cn.dralenex.cloudstorage.feature.view.face;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

public class FaceCalendarH extends FrameLayout implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    private CalendarView calendarView;
    private TextView calendarview_date_tv;
    View view;
    /**
     * Holds the year and month currently shown. They start from the widget's current date in
     * initView, change on each month change, and are what a click reports.
     */
    private int mYear;
    private int mMonth;

    public FaceCalendarH(Context context) {
        super(context);
        init(context);
    }

    public FaceCalendarH(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With a null context nothing is inflated, so calendarView and the label stay null.
        if (context != null) {
            // The layout is inflated with no parent, so layout attributes on its root are ignored
            // when it is added here.
            view = LayoutInflater.from(context).inflate(R.layout.cstorage_view_calendar, null);
            addView(view);
            initView(view);
        }
    }

    private void initView(View view) {
        calendarview_date_tv = view.findViewById(R.id.calendarview_date_tv);
        calendarView = view.findViewById(R.id.calendarView);

        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);

        mYear = calendarView.getCurYear();
        mMonth = calendarView.getCurMonth();

        calendarview_date_tv.setText(mYear + "-" + mMonth);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onMonthChange(int year, int month) {
        mYear = year;
        mMonth = month;
        calendarview_date_tv.setText(mYear + "-" + mMonth);
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user clicks are forwarded. Selections arriving with isClick false are ignored.
        if (isClick) {
            if (null!=mOnCloseListener){
                mOnCloseListener.onCalendar(mYear, mMonth);
            }
        }
    }

    public void setmOnCloseListener(OnCloseListener  onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }

    /**
     * Nullable; while it is unset, clicks are dropped.
     */
    public OnCloseListener  mOnCloseListener;


    public interface OnCloseListener {
        public void onCalendar(int mYear, int mMonth);
    }

}
