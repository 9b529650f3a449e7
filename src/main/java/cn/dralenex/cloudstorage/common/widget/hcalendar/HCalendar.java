/*
 * Builds one calendar day from any Date: year, month and day come from a Calendar in the default
 * time zone, and the stored Date is cut back to midnight. equals and hashCode use only year, month
 * and day, and compareTo uses the midnight date, so both agree on what counts as one day.
 * canSelect and selected are mutable display flags that play no part in equality or ordering.
 */
package cn.dralenex.cloudstorage.common.widget.hcalendar;

import android.support.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the horizontal calendar. Two HCalendars are equal when they fall on the same day,
 * whatever the time of day; they sort by day.
 */
public class HCalendar implements Comparable<HCalendar> {

    private final Date date;
    private final int year;
    private final int month;
    private final int day;
    private boolean canSelect;
    private boolean selected;

    public HCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        // Time fields are cleared only after the day fields are read, so compareTo compares whole
        // days.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.date = calendar.getTime();
    }

    /**
     * Start (00:00) of the day.
     */
    public Date getDate() {
        return date;
    }

    public int getYear() {
        return year;
    }

    /**
     * 1 to 12.
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(@NonNull HCalendar o) {
        return date.compareTo(o.date);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HCalendar)) return false;
        HCalendar other = (HCalendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Packs the day as yyyymmdd, so 2024-3-5 gives 20240305, consistent with equals.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        // Unpadded, as in 2024-3-5, the same form as TimeUtil's yyyy-M-d pattern.
        return year + "-" + month + "-" + day;
    }
}
