package cn.dralenex.cloudstorage.common.utils;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the face search screens. Dates there are written "yyyy-M-d" without padding,
 * e.g. "2024-3-5"; record times are unix timestamps as text.
 */
public class TimeUtil {

    private static final String DAY_PATTERN = "yyyy-M-d";

    private TimeUtil() {
    }

    /**
     * Formats a unix timestamp given as text, in seconds (up to 10 digits) or milliseconds. Text
     * that is not a number is returned as it is.
     */
    public static String timeToString(String time, String pattern) {
        if (TextUtil.isNullOrEmpty(time)) {
            return "";
        }
        long value;
        try {
            value = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        return timeToString(value, pattern);
    }

    public static String timeToString(long time, String pattern) {
        long millis = String.valueOf(Math.abs(time)).length() <= 10 ? time * 1000L : time;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * True when start is on or before end; false when either cannot be read.
     */
    public static boolean getDateContrast(String start, String end) {
        Date startDate = DateUtil.convertDate(start, DAY_PATTERN);
        Date endDate = DateUtil.convertDate(end, DAY_PATTERN);
        if (startDate == null || endDate == null) {
            return false;
        }
        return !startDate.after(endDate);
    }

    /**
     * The day after date, so a search up to it covers the whole of date; "2024-3-31" gives
     * "2024-4-1". Unreadable text is returned as it is.
     */
    public static String getLastDay(String date) {
        Date day = DateUtil.convertDate(date, DAY_PATTERN);
        if (day == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return DateUtil.formatDate(calendar.getTime(), DAY_PATTERN);
    }

    /**
     * Local short weekday name; week counts from 0 for Sunday to 6 for Saturday.
     */
    public static String getWeekOfDate(Context context, int week) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().locale;
        String[] names = new DateFormatSymbols(locale).getShortWeekdays();
        int index = ((week % 7) + 7) % 7 + Calendar.SUNDAY;
        return names[index];
    }
}
