package vstc.CSAIR.widgets.recordsliderview;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import vstc.CSAIR.bean.results.CloudTimeBean;
import vstc.CSAIR.bean.results.CloudTimePushBean;
import vstc.CSAIR.mvp.helper.CTimeHelper;

/**
 * Time texts of the cloud record lists.
 * <p>
 * The cloud lists recordings per hour: the key is the hour "yyyy-MM-dd:HH" (GMT) and each entry
 * of its array is "mm:ss-mm:ss", the start and end of one recording within that hour (an end
 * below the start lies in the next hour). A recording is asked for by
 * {@link #getDataString(RecordAlarmTimeSegment)}, the hour key and the entry joined by ":".
 */
public class TimeStringUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" text in the device's zone, 0 when it does not parse.
     */
    public static long time2string(String time) {
        if (time == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(FULL).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of a time in milliseconds.
     */
    public static String getDateFormat(long currentTimeMillis) {
        return new SimpleDateFormat(FULL).format(new Date(currentTimeMillis));
    }

    /**
     * The day folder name "yyyy-MM-dd" of a time in milliseconds.
     */
    public static String getlong2StringDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * Today as "yyyyMMdd".
     */
    public static String getDayhString() {
        return new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
    }

    /**
     * A remaining time in milliseconds as "mm:ss", e.g. 899000 gives "14:59".
     */
    public static String getLastSecond(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long seconds = millis / 1000;
        return add0(seconds / 60) + ":" + add0(seconds % 60);
    }

    /**
     * The hour key "yyyy-MM-dd:HH" of the time hour hours before inputTime (a negative hour goes
     * forward).
     */
    public static String getTimeByHour2(long inputTime, int hour) {
        long date = inputTime - hour * 3600 * 1000L;
        return new SimpleDateFormat("yyyy-MM-dd:HH").format(new Date(date));
    }

    /**
     * The keys of a JSON object text in their order; empty for null or text that is not an object.
     */
    public static List<String> getJSONObjectKey(String json) {
        List<String> keys = new ArrayList<>();
        if (json == null || json.length() == 0) {
            return keys;
        }
        try {
            Iterator<String> iterator = new JSONObject(json).keys();
            while (iterator.hasNext()) {
                keys.add(iterator.next());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keys;
    }

    /**
     * One entry "mm:ss-mm:ss" under the hour key "yyyy-MM-dd:HH" as a recording with full start and
     * end texts; null when either does not parse.
     */
    public static CloudTimeBean CloudTimeBean_time2string(String uid, String key, String entry) {
        String[] times = entryTimes(key, entry);
        if (times == null) {
            return null;
        }
        return new CloudTimeBean(uid, key, times[0], times[1]);
    }

    /**
     * As {@link #CloudTimeBean_time2string}, with how far (ms) the recording's start lies from the
     * push time timePush ("yyyy-MM-dd HH:mm:ss", local); the start is moved from GMT to local by
     * CTimeHelper.GreemTime before comparing.
     */
    public static CloudTimePushBean CloudTimePushBean_time2string(String uid, String key, String entry, String timePush) {
        String[] times = entryTimes(key, entry);
        if (times == null) {
            return null;
        }
        long start = time2string(times[0]) + CTimeHelper.GreemTime;
        long abs = Math.abs(start - time2string(timePush));
        return new CloudTimePushBean(uid, key, times[0], times[1], abs);
    }

    /**
     * The cloud's name of a recording: its hour key and entry, "yyyy-MM-dd:HH:mm:ss-mm:ss" (GMT).
     * A merged span is named by its real start.
     */
    public static String getDataString(RecordAlarmTimeSegment segment) {
        long start = segment.getTempStartTimeMillisecond() != 0 ? segment.getTempStartTimeMillisecond() : segment.getStartTimeInMillisecond();
        long end = segment.getEndTimeInMillisecond();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
        String startText = sdf.format(new Date(start - CTimeHelper.GreemTime));
        String endText = new SimpleDateFormat("mm:ss").format(new Date(end - CTimeHelper.GreemTime));
        return startText + "-" + endText;
    }

    /**
     * Start and end texts "yyyy-MM-dd HH:mm:ss" of an entry, or null.
     */
    private static String[] entryTimes(String key, String entry) {
        if (key == null || entry == null) {
            return null;
        }
        String[] keyParts = key.trim().split(":");
        String[] span = entry.trim().split("-");
        if (keyParts.length != 2 || span.length != 2) {
            return null;
        }
        String hour = keyParts[0] + " " + keyParts[1] + ":";
        String startText = hour + span[0].trim();
        String endText = hour + span[1].trim();
        long start = time2string(startText);
        long end = time2string(endText);
        if (start == 0 || end == 0) {
            return null;
        }
        if (end < start) {
            endText = getDateFormat(end + 3600 * 1000L);
        }
        return new String[]{startText, endText};
    }

    private static String add0(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
