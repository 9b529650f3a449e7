package vstc.CSAIR.push.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time conversions for finding a push's cloud and TF recordings: texts "yyyy-MM-dd HH:mm:ss"
 * (string2long, long2string) and "yyyyMMddHHmmss" (string2long1, long2string1) in local time,
 * whole hours and the shift from local time to GMT.
 */
public class TimeConversion {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT1 = "yyyyMMddHHmmss";
    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final long HOUR = 60L * 60L * 1000L;

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** "yyyy-MM-dd HH:mm:ss" to ms; 0 when the text cannot be read. */
    public static long string2long(String time) {
        try {
            return format(FORMAT).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** "yyyyMMddHHmmss" to ms; 0 when the text cannot be read. */
    public static long string2long1(String time) {
        try {
            return format(FORMAT1).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String long2string(long time) {
        return format(FORMAT).format(new Date(time));
    }

    public static String long2string1(long time) {
        return format(FORMAT1).format(new Date(time));
    }

    /** A local time in ms as the same wall-clock time in GMT. */
    public static long localToGtm(long time) {
        return time - TimeZone.getDefault().getOffset(time);
    }

    /** The time cut down to its whole hour. */
    public static long setIntegerHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long addHour(long time) {
        return time + HOUR;
    }

    public static long descHour(long time) {
        return time - HOUR;
    }

    /** An hour or minute with two digits: 7 gives "07". */
    public static String timeAdd0(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** The last n days ("yyyy-MM-dd"), today first. */
    public static ArrayList<String> getDayHoursList(int n) {
        ArrayList<String> days = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat day = format(DAY_FORMAT);
        for (int i = 0; i < n; i++) {
            days.add(day.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    /** The list sorted in ascending order. */
    public static ArrayList<String> sortA(ArrayList<String> list) {
        Collections.sort(list);
        return list;
    }
}
