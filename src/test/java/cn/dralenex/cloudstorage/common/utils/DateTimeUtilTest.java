/*
 * Checks the date helpers against dates built in the test's own default time zone, so the expected
 * values hold wherever the tests run. It covers day bounds, parsing and formatting that give null
 * on bad input, second counts shown as play times, the face search's day stepping and date order,
 * and record times given in seconds or milliseconds.
 */
package cn.dralenex.cloudstorage.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cloud module's date helpers (DateUtil, TimeUtil): day bounds, play times, the face search's
 * "yyyy-M-d" days and record times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class DateTimeUtilTest {

    /**
     * Takes a one-based month. clear() drops the current time's milliseconds first, so results
     * compare exactly with the helpers' day bounds.
     */
    private static Date at(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min, s);
        return c.getTime();
    }

    @Test
    public void dayBoundsAndPlayTimes() {
        Date noon = at(2024, 3, 5, 12, 30, 15);
        assertEquals(at(2024, 3, 5, 0, 0, 0).getTime(), DateUtil.getTodayStart(noon));
        // The day's end is expected one millisecond before the next midnight, 2024-03-06 00:00.
        assertEquals(at(2024, 3, 6, 0, 0, 0).getTime() - 1, DateUtil.getTodayEnd(noon));
        assertEquals("2024-03-05", DateUtil.formatDate(DateUtil.convertDate("2024-03-05", "yyyy-MM-dd"), "yyyy-MM-dd"));
        assertNull(DateUtil.convertDate("", "yyyy-MM-dd"));
        assertNull(DateUtil.convertDate("March", "yyyy-MM-dd"));
        assertNull(DateUtil.formatDate(null, "yyyy-MM-dd"));

        // 75 s shows as one minute fifteen. The hour field appears only from 3600 s on, and a
        // negative count shows as zero.
        assertEquals("01:15", DateUtil.secondTimeFormat(75));
        assertEquals("59:59", DateUtil.secondTimeFormat(3599));
        assertEquals("01:00:00", DateUtil.secondTimeFormat(3600));
        assertEquals("00:00", DateUtil.secondTimeFormat(-5));
    }

    @Test
    public void faceSearchDaysAcrossMonthAndYearEnds() {
        // Despite its name, the helper gives the following day. 2024 is a leap year, so 28
        // February is followed by the 29th, while in 2023 it goes to 1 March. Unparseable text
        // comes back unchanged.
        assertEquals("2024-2-29", TimeUtil.getLastDay("2024-2-28"));
        assertEquals("2023-3-1", TimeUtil.getLastDay("2023-2-28"));
        assertEquals("2025-1-1", TimeUtil.getLastDay("2024-12-31"));
        assertEquals("bad", TimeUtil.getLastDay("bad"));

        // True when the first day is the same as or before the second. False for a later day or an
        // empty first day.
        assertTrue(TimeUtil.getDateContrast("2024-3-5", "2024-3-5"));
        assertTrue(TimeUtil.getDateContrast("2024-2-29", "2024-3-1"));
        assertFalse(TimeUtil.getDateContrast("2024-3-6", "2024-3-5"));
        assertFalse(TimeUtil.getDateContrast("", "2024-3-5"));
    }

    @Test
    public void recordTimesInSecondsOrMilliseconds() {
        long seconds = at(2024, 3, 5, 9, 7, 0).getTime() / 1000;
        // The same instant, passed as seconds and then as milliseconds, must format alike.
        assertEquals("2024-03-05 09:07", TimeUtil.timeToString(String.valueOf(seconds), "yyyy-MM-dd HH:mm"));
        assertEquals("2024-03-05 09:07", TimeUtil.timeToString(seconds * 1000 + "", "yyyy-MM-dd HH:mm"));
        // Text that is not a number is returned as given, and null gives an empty string.
        assertEquals("soon", TimeUtil.timeToString("soon", "HH:mm"));
        assertEquals("", TimeUtil.timeToString(null, "HH:mm"));

        // Under the "en" qualifier, index 0 is Sunday and 6 is Saturday, and 7 wraps back to
        // Sunday.
        assertEquals("Sun", TimeUtil.getWeekOfDate(RuntimeEnvironment.getApplication(), 0));
        assertEquals("Sat", TimeUtil.getWeekOfDate(RuntimeEnvironment.getApplication(), 6));
        assertEquals("Sun", TimeUtil.getWeekOfDate(RuntimeEnvironment.getApplication(), 7));
    }
}
