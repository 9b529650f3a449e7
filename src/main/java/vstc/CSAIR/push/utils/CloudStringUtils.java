/*
 * Builds lists of hour keys in the form yyyy-MM-dd:HH for one device uid, each naming a whole
 * local hour converted to GMT. All three methods follow one path: read the device's insert time
 * from MyDBUtils and derive a cutoff from it, then generate local whole-hour timestamps and
 * convert each with TimeConversion.localToGtm. Only keys strictly after the cutoff are kept.
 * getN_day_Pamams covers every hour of a day list, while the other two walk out from a given time
 * and sort their result.
 */
package vstc.CSAIR.push.utils;

import android.content.Context;

import java.util.ArrayList;

import vstc.CSAIR.mvp.helper.CTimeHelper;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

public class CloudStringUtils {
    /**
     * 最近 n 天内每个整点（GMT）的参数列表
     *
     * @param context
     * @param n       天数
     * @param uid     设备 uid
     * @return yyyy-MM-dd:HH 列表
     */
    public static ArrayList<String> getN_day_Pamams(Context context, int n, String uid) {
        int date = n;
        // Each dayList entry is a date string, and the inner loop adds 24 hour stamps to it.
        ArrayList<String> dayList = TimeConversion.getDayHoursList(date);
        ArrayList<String> hourList = new ArrayList<String>();

        long insertTime = MyDBUtils.getDbUtils(context).getInsertTime(uid);
        // The cutoff is insertTime minus CTimeHelper.ins().GreemknTime() minus 3,600,000 ms (one
        // hour). For example, if the first two terms differ by T, any GMT hour at or before T -
        // 3,600,000 is dropped.
        long gmtTime = insertTime - CTimeHelper.ins().GreemknTime() - (60 * 1000 * 60);

        for (int i = 0; i < dayList.size(); i++) {
            for (int j = 0; j < 24; j++) {
                String hourTime = dayList.get(i) + " " + TimeConversion.timeAdd0(j) + ":00:00";
                long hourTime_long = TimeConversion.string2long(hourTime);
                long hourTime_long_gmt = TimeConversion.localToGtm(hourTime_long);
                if (hourTime_long_gmt > gmtTime) {
                    String hourTime_long_gmt_str = TimeConversion.long2string(hourTime_long_gmt);
                    String[] tempStr = hourTime_long_gmt_str.split(" ");
                    // The GMT string is split on the space; the date part is kept whole and only
                    // the first colon field of the time is kept, which gives date:HH.
                    hourList.add(tempStr[0] + ":" + tempStr[1].split(":")[0]);
                }
            }
        }
        // The order follows dayList and then hours 0 to 23; unlike the methods below, there is no
        // sort here.
        return hourList;
    }

    /**
     * 时间前后 n 小时的整点参数列表
     *
     * @param context
     * @param time    yyyy-MM-dd HH:mm:ss
     * @param n       3 前后3h
     * @param uid     设备 uid
     * @return 排序后的 yyyy-MM-dd:HH 列表
     */
    public static ArrayList<String> getHourBAPamams(Context context, String time, int n, String uid) {
        long time_long = TimeConversion.string2long(time);
        ArrayList<String> hourList = new ArrayList<String>();
        ArrayList<Long> timeLongList = new ArrayList<Long>();

        long insertTime = MyDBUtils.getDbUtils(context).getInsertTime(uid);
        long gmtTime = insertTime - CTimeHelper.ins().GreemknTime() - (60 * 1000 * 60);
        long greemkTime = TimeConversion.setIntegerHour(time_long);
        timeLongList.add(greemkTime);
        long greemkTimeB = greemkTime;
        // Each pass adds one hour after and one before, so the list is interleaved as anchor, +1,
        // -1, +2, -2. With n = 3 it has seven entries, and with n of zero or less only the anchor.
        // This interleaving is why sortA runs at the end.
        for (int i = 0; i < n; i++) {
            greemkTime = TimeConversion.addHour(greemkTime);
            timeLongList.add(greemkTime);

            greemkTimeB = TimeConversion.descHour(greemkTimeB);
            timeLongList.add(greemkTimeB);
        }

        for (int i = 0; i < timeLongList.size(); i++) {
            long hourTime_long_gmt = TimeConversion.localToGtm(timeLongList.get(i));
            if (hourTime_long_gmt > gmtTime) {
                String hourTime_long_gmt_str = TimeConversion.long2string(hourTime_long_gmt);
                String[] tempStr = hourTime_long_gmt_str.split(" ");
                hourList.add(tempStr[0] + ":" + tempStr[1].split(":")[0]);
            }
        }
        return TimeConversion.sortA(hourList);
    }

    /**
     * 向前多少小时
     *
     * @param context
     * @param time    yyyy-MM-dd HH:mm:ss
     * @param n       小时数
     * @param uid     设备 uid
     * @return 排序后的 yyyy-MM-dd:HH 列表
     */
    public static ArrayList<String> getHourBPamams(Context context, String time, int n, String uid) {
        long time_long = TimeConversion.string2long(time);
        ArrayList<String> hourList = new ArrayList<String>();
        ArrayList<Long> timeLongList = new ArrayList<Long>();

        long insertTime = MyDBUtils.getDbUtils(context).getInsertTime(uid);
        long gmtTime = insertTime - CTimeHelper.ins().GreemknTime() - (60 * 1000 * 60);
        long greemkTime = TimeConversion.setIntegerHour(time_long);
        timeLongList.add(greemkTime);
        // Steps back n times from the whole-hour anchor, so n + 1 timestamps go in, newest first,
        // before filtering.
        for (int i = 0; i < n; i++) {
            greemkTime = TimeConversion.descHour(greemkTime);
            timeLongList.add(greemkTime);
        }
        for (int i = 0; i < timeLongList.size(); i++) {
            long hourTime_long_gmt = TimeConversion.localToGtm(timeLongList.get(i));
            if (hourTime_long_gmt > gmtTime) {
                String hourTime_long_gmt_str = TimeConversion.long2string(hourTime_long_gmt);
                String[] tempStr = hourTime_long_gmt_str.split(" ");
                hourList.add(tempStr[0] + ":" + tempStr[1].split(":")[0]);
            }
        }
        return TimeConversion.sortA(hourList);
    }


}
