/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings and epoch milliseconds in the device's default
 * time zone, and offers small string helpers for hour keys, month names and leading zeros.
 * getSqliteId chains appandDate into string2long, and ins() lazily supplies a shared instance for
 * getToday.
 */
package com.mirobex.msg_center.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 用于计算时间<br>
 */
public class CTimeHelper {
    public static CTimeHelper cloudTimeHelper;

    public static CTimeHelper ins() {
        if (cloudTimeHelper == null) {
            synchronized (CTimeHelper.class) {
                if (cloudTimeHelper == null) {
                    cloudTimeHelper = new CTimeHelper();
                }
            }
        }
        return cloudTimeHelper;
    }


    /**
     * Returns 0 when the text does not match the pattern, so callers cannot tell that case apart
     * from the epoch itself.
     */
    public static long string2long(String strTime) {
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter2.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return 0;
        }
        return date.getTime();
    }

    /**
     * 将时间戳转为字符串
     */
    public static String long2string(long cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(cc_time);
    }

    /**
     * Keeps the part of long2string's output before the space, which is the "yyyy-MM-dd" part of
     * the current time.
     */
    public String getToday() {
        String date = long2string(System.currentTimeMillis());
        return date.split(" ")[0];
    }

    public static int NOT_DATE_CHOSEN = 100;
    private static long start, end;

    public static long GreemTime;

    /**
     * Returns the default zone's current offset from UTC in milliseconds, daylight saving
     * included. The calendar is moved back by that offset and then subtracted from the current
     * time, so a zone at UTC+8 gives about 28,800,000. Locale.CHINA sets only the calendar's
     * locale, not its zone.
     */
    public static long GreemknTime() {
        Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
        int offset = mCalendar.get(Calendar.ZONE_OFFSET) + mCalendar.get(Calendar.DST_OFFSET);
        mCalendar.add(Calendar.MILLISECOND, -offset);
        long timestamp = System.currentTimeMillis();
        long current = mCalendar.getTimeInMillis();
        return timestamp - current;
    }

    /**
     * 把参数中的 ':' 换成空格，再补上 ":00:00"
     */
    public static String appandDate(String CurDate) {
        // Every colon is replaced, so "X:08" becomes "X 08:00:00". getSqliteId needs its input to
        // be a date, one colon and an hour; any extra colon makes string2long return 0.
        CurDate = CurDate.replace(":", " ");
        CurDate += ":00:00";
        return CurDate;
    }

    /**获得 sqlite id */
    public static long getSqliteId(String mDate) {
        mDate = CTimeHelper.appandDate(mDate);
        return CTimeHelper.string2long(mDate);
    }

    private static String getSingleMonth(String month) {
        if (month.equals("01")) {
            return "Jan , ";
        }
        if (month.equals("02")) {
            return "Feb , ";
        }
        if (month.equals("03")) {
            return "Mar , ";
        }
        if (month.equals("04")) {
            return "Apr , ";
        }
        if (month.equals("05")) {
            return "May , ";
        }
        if (month.equals("06")) {
            return "Jun , ";
        }
        if (month.equals("07")) {
            return "Jul , ";
        }
        if (month.equals("08")) {
            return "Aug , ";
        }
        if (month.equals("09")) {
            return "Sept , ";
        }
        if (month.equals("10")) {
            return "Oct , ";
        }
        if (month.equals("11")) {
            return "Nov , ";
        }
        if (month.equals("12")) {
            return "Dec , ";
        }
        return "";
    }

    /**
     * 去除  0开头
     */
    public static String removeFirstZero(String source) {
        // Removes only one leading zero: "05" gives "5" and "005" gives "05".
        if (source.startsWith("0")) {
            return source.substring(1, source.length());
        }
        return source;
    }
}
