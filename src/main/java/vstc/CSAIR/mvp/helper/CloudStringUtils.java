/*
 * Builds "yyyy-MM-dd:HH" keys for every hour of the last N days, newest day first, keeping only
 * hours later than the uid's stored insert time after the same GreemknTime shift that CloudHelper
 * uses. Unlike CloudHelper's version, it takes all N days directly and makes no comparison with
 * the cached dates and no inserts or deletes.
 */
package vstc.CSAIR.mvp.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

public class CloudStringUtils {


    public static ArrayList<String> getN_day_Pamams(Context context, int days, String uid) {
        ArrayList<String> needLoadList = getDayList(days);

        ArrayList<String> hour_List = new ArrayList<>();

        long inserTime = MyDBUtils.getDbUtils(context).getInsertTime(uid);
        // 3600000L is one hour, matching the bound CloudHelper builds from ONE_HOUR_IN_MS.
        long minTime = inserTime - CTimeHelper.ins().GreemknTime()-3600000L;
        for (int i = 0; i < needLoadList.size(); i++) {
            for (int j = 0; j < 24; j++) {
                long temp = CTimeHelper.ins().string2long(needLoadList.get(i) + " " + add0(j) + ":00:00");
                // 7200000L is two hours, so each hour stamp is shifted one hour further than
                // minTime.
                long temp2 = temp - CTimeHelper.ins().GreemknTime()-7200000L;
                LogTools.print("inserTime=" + CTimeHelper.ins().long2string(temp2));
                if (temp2 > minTime) {
                    String[] split = CTimeHelper.ins().long2string(temp2).split(" ");
                    String bb = split[0] + ":" + split[1].split(":")[0];
                    hour_List.add(bb);
                }
            }
        }

        return hour_List;
    }

    /**
     * Today plus the previous day-1 days as yyyy-MM-dd, sorted newest first by sort.
     */
    private static ArrayList<String> getDayList(int day) {
        ArrayList<String> dayStrings = new ArrayList();

        for (int i = 0; i < day; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH,
                    -i);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            dayStrings.add(year + "-" + add0(month) + "-" + add0(dayOfMonth));
        }

        return sort(dayStrings);
    }

    private static ArrayList<String> sort(ArrayList<String> dayStrings) {
        Collections.sort(dayStrings, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);
            }
        });

        return dayStrings;
    }

    /**
     * Two-digit padding keeps date strings in sortable order, so 7 becomes "07".
     */
    private static String add0(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return i + "";
        }
    }
}
