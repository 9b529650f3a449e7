/*
 * Works out day bounds, clock fields, the offset inside a ten-minute ruler item, and formatted
 * strings for a millisecond time. Each call builds a fresh Calendar or SimpleDateFormat in the
 * default time zone and locale, so the methods share no state and can be called in any order.
 */
package cn.dralenex.timeruler.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the ruler; all times are unix milliseconds in the local time zone.
 */
public class DateUtils {

    private DateUtils() {
    }

    private static Calendar calendar(long millis) {
        // A new instance per call, since the callers below change its fields.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static long getTodayStart(long millis) {
        Calendar calendar = calendar(millis);
        // Setting every time field to zero gives local midnight, so any time during the same day
        // gives the same result.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTodayEnd(long millis) {
        Calendar calendar = calendar(millis);
        // The last millisecond of the local day, so an inclusive comparison against it covers the
        // whole day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static int getHour(long millis) {
        return calendar(millis).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long millis) {
        return calendar(millis).get(Calendar.MINUTE);
    }

    /**
     * Milliseconds since the start of the ten-minute block the time falls in (a ruler item spans
     * ten minutes), e.g. 10:27:30.5 gives 450500.
     */
    public static long getMinuteMillisecond(long millis) {
        Calendar calendar = calendar(millis);
        // Worked through for 10:27:30.5: 27 % 10 = 7 minutes gives 420000, plus 30 × 1000 and 500,
        // giving 450500.
        return (calendar.get(Calendar.MINUTE) % 10) * 60000L
                + calendar.get(Calendar.SECOND) * 1000L
                + calendar.get(Calendar.MILLISECOND);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTime(long millis) {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe and none
        // is shared.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * "HH:mm:ss".
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
