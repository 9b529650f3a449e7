/*
 * Turns cloud-recording JSON into beans. It caches per-day entries in the local database through
 * MyDBUtils and converts per-key time strings into CloudTimeBean lists on a background thread. It
 * also builds lists of hour labels around a timestamp in "yyyy-MM-dd:HH" form. Private helpers
 * sort alarm segments by start time and bridge overlaps and short gaps between neighbouring
 * segments. A lazily created shared instance holds the most recent converted list.
 */
package vstc.CSAIR.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.bean.results.CloudDayBean;
import vstc.CSAIR.bean.results.CloudTimeBean;
import vstc.CSAIR.mvp.helper.CloudHelper;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

public class CloudViewHelper {
    public static CloudViewHelper instances;
    private List<CloudTimeBean> returnList;

    /**
     * Creates the shared instance on first use; the null check is repeated under the class lock so
     * two racing threads do not both construct one.
     */
    public static CloudViewHelper getInstances() {
        if (instances == null) {
            synchronized (CloudViewHelper.class) {
                if (instances == null) {
                    instances = new CloudViewHelper();
                }
            }
        }
        return instances;
    }

    /**
     * 缓存表数据
     *
     * @param jsonString json格式的数据
     * @param uid        对应设备的id
     * @return 返回缓存表
     */
    public List<CloudDayBean> saveDayData(Context context, String jsonString, String uid) {
        // Stays null when parsing fails, so callers get null rather than an empty list on bad
        // JSON.
        List<CloudDayBean> dateLists = null;
        MyDBUtils myDBUtils = MyDBUtils.getDbUtils(context);
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            List<String> keyList = TimeStringUtils.getJSONObjectKey(jsonString);
            String licenseKey = CloudHelper.licenseKey;
            LogTools.print("licenseKey=" + licenseKey);
            for (int i = 0; i < keyList.size(); i++) {
                // Keys of exactly 8 characters are taken as day keys. Each is inserted only when
                // no row with that date and uid exists, so an existing row is never updated with a
                // new count.
                if (keyList.get(i).length() == 8) {//只要8位日期
                    CloudDayBean cloudDayBean_ = myDBUtils.findSingleBean(CloudDayBean.class, "date", keyList.get(i), "uid", uid);//拿到缓存表数据
                    if (cloudDayBean_ == null) {
                        //没数据就缓存起来
                        CloudDayBean cloudDayBean = new CloudDayBean(uid, keyList.get(i), jsonObj.getInt(keyList.get(i)), licenseKey);
                        //将数据缓存到数据库表中
                        myDBUtils.save(cloudDayBean);
                    }
                }
            }
            // The returned list comes from a query on the "date" key alone. Rows cached here for
            // other uids can therefore be included.
            dateLists = myDBUtils.findAllByKey(CloudDayBean.class, "date");//返回缓存表
            if (dateLists != null && dateLists.size() > 0) {
                for (int i = 0; i < dateLists.size(); i++) {
                    //有数据，用不上
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dateLists;
    }

    /**
     * 将Json格式的数据转成List<CloudTimeBean>的类别
     *
     * @param json    Json格式数据
     * @param uid     设备id
     * @param call    返回数据
     */
    public void getRecordTimeBean(Context context, final String json, final String uid, final RxCallBack<List<CloudTimeBean>> call) {
        // Conversion runs on a new plain thread, so call.onSuccess is invoked on that thread, not
        // the caller's. On a JSONException the callback is never invoked.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    List<String> keyList = TimeStringUtils.getJSONObjectKey(json);
                    CloudTimeBean recordTimeBean;
                    // Replaces the shared field on each run; every key's array is flattened into
                    // this one list.
                    returnList = new ArrayList<CloudTimeBean>();
                    for (int i = 0; i < keyList.size(); i++) {
                        JSONArray array = jsonObj.getJSONArray(keyList.get(i));
                        for (int j = 0; j < array.length(); j++) {
                            recordTimeBean = TimeStringUtils.CloudTimeBean_time2string(uid, keyList.get(i), array.getString(j));
                            // Strings that TimeStringUtils cannot turn into a bean come back as
                            // null and are skipped.
                            if (recordTimeBean != null) {
                                returnList.add(recordTimeBean);
                            }
                        }
                    }
                    call.onSuccess(returnList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 将数据进行时间排序
     */
    private List<RecordAlarmTimeSegment> sort(List<RecordAlarmTimeSegment> list) {
        //将数据进行排序
        Collections.sort(list, new Comparator<RecordAlarmTimeSegment>() {
            @Override
            public int compare(RecordAlarmTimeSegment lhs, RecordAlarmTimeSegment rhs) {
                // Compares the start times as decimal text instead of as numbers.
                String l = lhs.getStartTimeInMillisecond() + "";
                String r = rhs.getStartTimeInMillisecond() + "";
                return l.compareTo(r);
            }
        });
        LogTools.print("将数据进行排序---之后的数据长度：" + list.size());
        return list;
    }

    /**
     * 整合数据
     */
    private List<RecordAlarmTimeSegment> integrateData(List<RecordAlarmTimeSegment> list) {
        // Walks the list in order and compares each segment with the previous element of the input
        // list, not with the segment built just before it. The first segment is always kept
        // unchanged.
        List<RecordAlarmTimeSegment> timeSegments = new ArrayList<RecordAlarmTimeSegment>();
        //整合数据，设置 标尺的位置
        for (int i = 0; i < list.size(); i++) {
            if (i < 1) {
                timeSegments.add(list.get(i));
                continue;
            }
            // Overlap case. Example: previous end 10,000, current 9,500 to 12,000 gives a segment
            // from 10,000 to 12,000, with temp start 9,500.
            if (list.get(i).getStartTimeInMillisecond() < list.get(i - 1).getEndTimeInMillisecond()) {

                RecordAlarmTimeSegment d = new RecordAlarmTimeSegment(list.get(i - 1).getEndTimeInMillisecond(), list.get(i).getEndTimeInMillisecond());
                d.setTempStartTimeMillisecond(list.get(i).getStartTimeInMillisecond());
                timeSegments.add(d);
            } else {
                long t = list.get(i).getStartTimeInMillisecond() - list.get(i - 1).getEndTimeInMillisecond();
                // A gap strictly between 300 and 3000 ms is bridged in the same way. Example:
                // previous end 10,000, current 11,000 to 15,000 gives t = 1000 and a segment from
                // 10,000 to 15,000 with temp start 11,000. Gaps of 300 or less, or 3000 or more,
                // keep the original segment.
                if (t > 300 && t < 3000) { //整合数据
                    RecordAlarmTimeSegment d = new RecordAlarmTimeSegment(list.get(i - 1).getEndTimeInMillisecond(), list.get(i).getEndTimeInMillisecond());
                    d.setTempStartTimeMillisecond(list.get(i).getStartTimeInMillisecond());
                    timeSegments.add(d);
                } else {
                    timeSegments.add(list.get(i));
                }
            }
        }
        LogTools.print("整合数据，处理非法数据--之后的数据长度：" + timeSegments.size());
        return timeSegments;
    }

    /**
     * Collects 12 hour labels in two passes, offsets -6 to -1 and then 0 to 5, using
     * TimeStringUtils.getTimeByHour2 with the same arguments.
     */
    public static ArrayList<String> getTimeParams(long time_str) {
        LogTools.print("****当前时间****" + TimeStringUtils.getDateFormat(time_str));
        ArrayList<String> paramesList = new ArrayList<String>();
        for (int i = -6; i < 0; i++) {
            LogTools.print("********" + TimeStringUtils.getTimeByHour2(time_str, i));
            paramesList.add(TimeStringUtils.getTimeByHour2(time_str, i));
        }
        for (int i = 0; i < 6; i++) {
            LogTools.print("********" + TimeStringUtils.getTimeByHour2(time_str, i));
            paramesList.add(TimeStringUtils.getTimeByHour2(time_str, i));
        }
        return paramesList;
    }

    /**
     * Same 12 offsets as getTimeParams, but uses this class's getTimeByHour2 and returns
     * List.toString(), a bracketed, comma-separated string. Example: for a time at hour 14 the
     * labels run from hour 20 (offset -6) down to hour 09 (offset 5).
     */
    public static String getMapParams(long time_str) {

        List<String> paramesList = new ArrayList<String>();
        for (int i = -6; i < 0; i++) {
            LogTools.print("********" + getTimeByHour2(time_str, i));
            paramesList.add(getTimeByHour2(time_str, i));
        }
        for (int i = 0; i < 6; i++) {
            LogTools.print("********" + getTimeByHour2(time_str, i));
            paramesList.add(getTimeByHour2(time_str, i));
        }
        return paramesList.toString();
    }

    /**
     * 从给定时间往前推 hour 个小时
     *
     * @param inputTime 当前时间，毫秒
     * @param hour      小时数
     * @return yyyy-MM-dd:HH 格式的时间
     */
    public static String getTimeByHour2(long inputTime, int hour) {
        // Subtracts the offset, so a negative hour moves the time forward. hour * 3600 * 1000 is
        // computed in int arithmetic before being widened for the subtraction.
        long date = inputTime - hour * 3600 * 1000;
        LogTools.print("-------------" + getDateLong2String(date));
        return getRightString(getDateLong2String(date));
    }

    private static String getRightString(String str) {
        // Keeps the date part and the first two characters of the time part. For example,
        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd:HH".
        return str.split(" ")[0] + ":" + str.split(" ")[1].substring(0, 2);
    }

    /**
     * 根据时间戳获取时间
     * @param time
     * @return
     */
    public static String getDateLong2String(long time) {
        // A new SimpleDateFormat is made per call and uses the default time zone and locale.
        // format accepts the boxed Long because DateFormat formats any Number as epoch
        // milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String res = sdf.format(Long.valueOf(time));
        return res;
    }
}
