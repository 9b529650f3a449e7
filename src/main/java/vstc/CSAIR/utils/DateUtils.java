package vstc.CSAIR.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them.
 */
public class DateUtils {

    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Today in the given format; an empty or null format gives "yyyy-MM-dd", e.g. "2024-03-15".
     */
    public static String getDateNow(String format) {
        String pattern = (format == null || format.length() == 0) ? DAY_FORMAT : format;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * A Unix time in seconds (e.g. "1700000000") as local "yyyy-MM-dd HH:mm"; text that is not a
     * number is returned unchanged.
     */
    public static String getUnixToNormal(String unixSeconds) {
        try {
            long millis = Long.parseLong(unixSeconds.trim()) * 1000L;
            return new SimpleDateFormat(MINUTE_FORMAT, Locale.getDefault()).format(new Date(millis));
        } catch (Exception e) {
            return unixSeconds;
        }
    }
}
