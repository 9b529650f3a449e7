/*
 * Builds date and hour lists for a cloud-recording calendar, reconciles them with the dates cached
 * through CsMapHelper, turns server JSON logs into key/value pairs and CloudTimeBean lists, and
 * resolves a playback segment to a local video or a download address. getN_day_Pamams first calls
 * dateCompare, which queues inserts and deletes on ThreadUtils' single thread and returns the
 * dates still to load, then expands those dates into hour keys. saveDataLog, getRecordTimeBean and
 * getFileAddress finish off the calling thread and report only through their callbacks. The
 * instance from init holds saveDataList and returnList, and each call to saveDataLog or
 * getRecordTimeBean replaces them.
 */
package vstc.CSAIR.mvp.helper;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.bean.CheckTimeBean;
import vstc.CSAIR.bean.CloudDate;
import vstc.CSAIR.bean.results.CloudTimeBean;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.rx.RxCallTIBack;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.rx.RxVoidCallBack;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;
import vstc.CSAIR.widgets.recordsliderview.bean.FileType;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyFileUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;
import vstc2.net.okhttp.request_bean.KeyValue;
import vstc2.net.okhttp.request_bean.VideoAddresseRequestBean;

public class CloudHelper {


    /**
     * Public and non-final, so it can be replaced at run time; getFileAddress appends
     * HttpConstants.CLOUD_STORAGE_GETADDRESS to whatever it holds when the request is built.
     */
    public static String IP_SERVCE = "https://api.eye4.cn";

    /**
     * Mutable and static; its current value goes into every VideoAddresseRequestBean that
     * getFileAddress builds.
     */
    public static String licenseKey = "";

    private static CloudHelper helper = null;

    /**
     * Creates the shared instance lazily with double-checked locking; the second null test inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static CloudHelper init() {
        if (helper == null) {
            synchronized (CloudHelper.class) {
                if (helper == null) {
                    helper = new CloudHelper();
                }
            }
        }

        return helper;
    }

    /**
     * Gives today plus the previous day-1 days as zero-padded yyyy-MM-dd strings, newest first;
     * day=3 yields today, yesterday and the day before, and day<=0 yields an empty list.
     */
    public ArrayList<String> getDayList(int day) {
        ArrayList<String> dayStrings = new ArrayList();
        for (int i = 0; i < day; i++) {
            // A fresh Calendar on each pass means the offset -i is applied to the current time
            // rather than piling up; Calendar.add rolls month and year boundaries over by itself.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH,
                    -i);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, hence the +1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            dayStrings.add(year + "-" + add0(month) + "-" + add0(dayOfMonth));
        }

        return sort(dayStrings);
    }

    /**
     * Sorts the list in place in reverse string order and returns the same list; because every
     * entry has the same zero-padded width, string order matches date order, so the newest date
     * comes first.
     */
    private ArrayList<String> sort(ArrayList<String> dayStrings) {
        Collections.sort(dayStrings, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);
            }
        });

        return dayStrings;
    }

    /**
     * Set at the start of update_Date_Record so its elapsed time can be logged.
     */
    private long startTime = 0;
    private long removeTime = 0;

    /**
     * For each of the last 7 or 30 days, calls csMapHelper.out_update(date, 1) only when isHasData
     * reports cached data, and merely logs the other dates. It runs on the caller's thread and
     * reports 200 to rxCallTIBack once the loop ends, whatever each date returned.
     */
    public void update_Date_Record(boolean isWeek, CsMapHelper csMapHelper, RxOnFinishListenner<Integer> rxCallTIBack) {
        startTime = System.currentTimeMillis();
        //先判断map中是否有缓存数据  并且 有数据的缓存是否过期
        ArrayList<String> a_week = getDayList(isWeek ? 7 : 30);
        for (int i = 0; i < a_week.size(); i++) {
            boolean hasData = csMapHelper.isHasData(a_week.get(i));
            if (hasData) {
                csMapHelper.out_update(a_week.get(i), 1);
            }else{
                LogTools.print("OutDateDbHelper-out_update-date="+a_week.get(i)+"---hasData=0");
            }
        }
        rxCallTIBack.onFinish(200);
        LogTools.print("update_Date_Record:" + (System.currentTimeMillis() - startTime));
    }

    public void clearOutDateData() {
    }

    /**
     * Millisecond constants: 60000 per minute, 3600000 per hour, 86400000 per day.
     */
    private static long ONE_MINUTE_IN_MS = 60000;
    private static long ONE_HOUR_IN_MS = 60 * ONE_MINUTE_IN_MS;
    private static long ONE_DAY_IN_MS = 24 * ONE_HOUR_IN_MS;

    /**
     * 返回指定数量 n天以内的 云存储的提示参数
     *
     * @param context
     * @param days
     * @return
     */
    public ArrayList<String> getN_day_Pamams(Context context, int days, String uid) {
        //先进行数据对比
        ArrayList<String> needLoadList = dateCompare(context, days, uid);

        // Collects "yyyy-MM-dd:HH" keys, one per hour of each date still to load, for hours later
        // than the bound below.
        ArrayList<String> hour_List = new ArrayList<>();

        long inserTime = MyDBUtils.getDbUtils(context).getInsertTime(uid);
        // The lower bound is the insert time stored for this uid, minus CTimeHelper's
        // GreemknTime() and one more hour; only hour stamps strictly greater than it are kept.
        long minTime = inserTime - CTimeHelper.ins().GreemknTime()-ONE_HOUR_IN_MS;
        for (int i = 0; i < needLoadList.size(); i++) {
            for (int j = 0; j < 24; j++) {
                long temp = CTimeHelper.ins().string2long(needLoadList.get(i) + " " + add0(j) + ":00:00");
                // Each whole hour is shifted by GreemknTime() plus two hours, one hour more than
                // minTime was, before the comparison and before it is formatted.
                long temp2 = temp - CTimeHelper.ins().GreemknTime()-ONE_HOUR_IN_MS * 2;
                LogTools.print("inserTime=" + CTimeHelper.ins().long2string(temp2));
                if (temp2 > minTime) {
                    // The formatted stamp is split at the space and its hour field is taken,
                    // assuming long2string uses the same "date HH:mm:ss" layout that string2long
                    // parses above, so "date 07:00:00" becomes "date:07".
                    String[] split = CTimeHelper.ins().long2string(temp2).split(" ");
                    String bb = split[0] + ":" + split[1].split(":")[0];
                    hour_List.add(bb);
                }
            }
        }

        return hour_List;
    }


    /**
     * Logs each entry with the prefix, or a single "==null" line when the list is null.
     */
    private void printList(String prex, ArrayList<String> list) {
        if (list == null) {
            LogTools.print("--------" + prex + "==null");
        } else {
            for (int i = 0; i < list.size(); i++) {
                LogTools.print("--------" + prex + "--" + list.get(i));
            }
        }

    }

    /**
     * 返回同服务端对比 需要下载或获取图片的 list
     *
     * @param context
     * @param days
     * @param uid
     * @return
     */
    private ArrayList<String> dateCompare(final Context context, int days, String uid) {
        // The dates that should exist for the requested window.
        ArrayList<String> dateLog = getDayList(days);

        printList("获取最近Nday的string list", dateLog);

        final CsMapHelper csMapHelper = new CsMapHelper(context, uid);

        // The dates already stored for this uid.
        ArrayList<String> dateList = csMapHelper.getDateList();

        printList("获取数据库里面的日期列表", dateList);

        // The window dates that are not stored yet. It is null when days<=0, and when nothing is
        // stored it is dateLog itself, which the background task below then reads.
        final ArrayList<String> needLoadList = compareList(dateLog, dateList);
        printList("needLoadList", needLoadList);

        // The inserts are queued on ThreadUtils' single thread, so this method returns the list
        // before they are done.
        if (needLoadList != null)
            ThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < needLoadList.size(); i++) {
                        //多线程慢慢处理
                        csMapHelper.insetDate(needLoadList.get(i));
                    }
                }
            });

        // The arguments are swapped: these are stored dates that have left the window and are
        // queued for deletion.
        final ArrayList<String> needDeltetList = compareList(dateList, dateLog);

        printList("needDeltetList", needDeltetList);

        if (needDeltetList != null) {
            ThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < needDeltetList.size(); i++) {
                        //多线程慢慢处理
                        csMapHelper.deleteFormDate(needDeltetList.get(i));
                    }
                }
            });
        } else {
            LogTools.print("needDeltetList==null");
        }

        return needLoadList;
    }

    /**
     * Pads one-digit values to two characters, so 5 becomes "05" and 12 stays "12"; the date
     * strings depend on this fixed width to sort correctly.
     */
    private String add0(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return i + "";
        }
    }

    /**
     * Copies segments into a new list of the same length. When a segment starts before the
     * previous one ends, or after a gap of more than 300 and under 3000 ms, it is replaced by a
     * new segment running from the previous end to its own end, and its real start is kept as the
     * temp start. For example, previous end 10000 and next 12000–20000 gives a gap of 2000, which
     * becomes 10000–20000 with temp start 12000. The first segment and all other gaps pass through
     * unchanged.
     */
    public List<RecordAlarmTimeSegment> integrateData(List<RecordAlarmTimeSegment> recordAlarmTimeSegments) {
        if (recordAlarmTimeSegments == null) {
            return null;
        }
        List<RecordAlarmTimeSegment> newSegments = null;
        if (recordAlarmTimeSegments != null || recordAlarmTimeSegments.size() != 0) {
            newSegments = new ArrayList<>();
            for (int i = 0; i < recordAlarmTimeSegments.size(); i++) {
                if (i >= 1) {
                    if (recordAlarmTimeSegments.get(i).getStartTimeInMillisecond() < recordAlarmTimeSegments.get(i - 1).getEndTimeInMillisecond()) {
                        RecordAlarmTimeSegment recordAlarmTimeSegment = new RecordAlarmTimeSegment(recordAlarmTimeSegments.get(i - 1).getEndTimeInMillisecond(), recordAlarmTimeSegments.get(i).getEndTimeInMillisecond());
                        recordAlarmTimeSegment.setTempStartTimeMillisecond(recordAlarmTimeSegments.get(i).getStartTimeInMillisecond());
                        newSegments.add(recordAlarmTimeSegment);
                    } else {//开始值大于结束值 可能两个时间分片中间间隔或者一个比其他的大
                        long temp = recordAlarmTimeSegments.get(i).getStartTimeInMillisecond() - recordAlarmTimeSegments.get(i - 1).getEndTimeInMillisecond();
                        if (temp > 300 && temp < 3000) {
                            //间隔较小 要合并
                            RecordAlarmTimeSegment recordAlarmTimeSegment1 = new RecordAlarmTimeSegment(recordAlarmTimeSegments.get(i - 1).getEndTimeInMillisecond(), recordAlarmTimeSegments.get(i).getEndTimeInMillisecond());
                            recordAlarmTimeSegment1.setTempStartTimeMillisecond(recordAlarmTimeSegments.get(i).getStartTimeInMillisecond());
                            newSegments.add(recordAlarmTimeSegment1);
                        } else {
                            newSegments.add(recordAlarmTimeSegments.get(i));
                        }
                    }
                } else {
                    newSegments.add(recordAlarmTimeSegments.get(i));
                }
            }
        }
        LogTools.print("整合数据，处理非法数据--之后的数据长度：" + newSegments.size());
        return newSegments;
    }

    /**
     * Sorts in place by comparing the decimal strings of the start times, and returns the same
     * list.
     */
    private List<RecordAlarmTimeSegment> sort(List<RecordAlarmTimeSegment> recordAlarmTimeSegments) {
        Collections.sort(recordAlarmTimeSegments, new Comparator<RecordAlarmTimeSegment>() {
            @Override
            public int compare(RecordAlarmTimeSegment o1, RecordAlarmTimeSegment o2) {

                String a1 = o1.getStartTimeInMillisecond() + "";
                String a2 = o2.getStartTimeInMillisecond() + "";

                return a1.compareTo(a2);
            }
        });
        LogTools.print("将数据进行排序---之后的数据长度：" + recordAlarmTimeSegments.size());

        return recordAlarmTimeSegments;
    }

    /**
     * 返回2个list除去相同 element的剩余list
     *
     * @param list01
     * @param list02
     * @return
     */
    public ArrayList<String> compareList(ArrayList<String> list01, ArrayList<String> list02) {
        // A null or empty list01 always yields null. An empty list02 yields list01 itself, not a
        // copy, so changes to the result also reach the caller's list.
        if (((list01 == null) || (list01.size() == 0)) && ((list02 == null) || (list02.size() == 0))) {
            return null;
        } else if (list01 == null || list01.size() == 0) {
            return null;
        } else if (list02 == null || list02.size() == 0)
            return list01;
        else {
            // Keeps list01 elements that have no equal in list02, in list01 order and with
            // duplicates kept; each element costs a linear scan of list02.
            ArrayList<String> needLoadList = new ArrayList<>();

            for (int i = 0; i < list01.size(); i++) {

                boolean isExist = contant(list01.get(i), list02);
                if (!isExist) {
                    needLoadList.add(list01.get(i));
                }

            }
            return needLoadList;
        }
    }

    /**
     * Linear scan with equals; data must be non-null.
     */
    private boolean contant(String data, ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (data.equals(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaced on each saveDataLog run and read in its catch block. As a field of the shared
     * instance, overlapping calls write to the same reference.
     */
    private List<KeyValue> saveDataList;

    /**
     * On ThreadUtils' single thread, parses json, makes a KeyValue of each top-level key and its
     * value, and passes the batch to CsMapHelper.saveMapData. callback runs only after a
     * successful save; an empty batch, a failed save or a parse error gives no callback.
     */
    public void saveDataLog(final Context context, final String json, final String uid, final RxVoidCallBack callback) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                //云存储  视频log和图片log
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    List<String> keysFromJSONObject = TimeStringUtils.getJSONObjectKey(json);

                    saveDataList = new ArrayList<KeyValue>();

                    CsMapHelper csMapHelper = new CsMapHelper(context, uid);

                    for (int i = 0; i < keysFromJSONObject.size(); i++) {

                        if (!keysFromJSONObject.get(i).equals("[]")) {//去除没有数据的key

                            // org.json's getString turns a non-string value such as an array into
                            // its JSON text, which getRecordTimeBean later strips of brackets and
                            // quotes.
                            String s = jsonObject.getString(keysFromJSONObject.get(i));

                            if (s != null && keysFromJSONObject.get(i) != null)
                                saveDataList.add(new KeyValue(keysFromJSONObject.get(i), s));
                        }
                    }

                    if (saveDataList.size() > 0) {
                        csMapHelper.saveMapData(saveDataList, new RxCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer response) {
                                callback.callback();
                            }

                            @Override
                            public void onFailed(int code, String message) {
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // If new JSONObject threw first, saveDataList still holds the previous run's
                    // list, or null.
                    LogTools.print("saveDataLog:" + String.valueOf(saveDataList));
                }

            }
        });

    }

    /**
     * Replaced on each getRecordTimeBean call and shared by every caller of the same instance.
     */
    private List<CloudTimeBean> returnList;

    /**
     * On a new plain Thread, splits each value that is not "[]" into items and converts every item
     * with TimeStringUtils.CloudTimeBean_time2string under the entry's key. onSuccess is called on
     * that thread, and onFailed is never called.
     */
    public void getRecordTimeBean(final ArrayList<KeyValue> saveDataList, final String uid, final RxCallBack<List<CloudTimeBean>> callback) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                returnList = new ArrayList<>();
                for (int i = 0; i < saveDataList.size(); i++) {
                    String value = (String) saveDataList.get(i).getValue();

                    if (!value.equals("[]")) {
                        // Removing the quotes and brackets and then splitting on commas turns a
                        // value of the form ["x","y"] into the two items x and y.
                        value = value.replaceAll("\"", "");
                        value = value.replace("[", "");
                        value = value.replace("]", "");

                        String[] split_a = value.split(",");

                        for (int j = 0; j < split_a.length; j++) {
                            CloudTimeBean cloudTimeBean = TimeStringUtils.CloudTimeBean_time2string(uid, saveDataList.get(i).getKey(), split_a[j]);
                            // Items that do not convert, returned as null, are dropped.
                            if (cloudTimeBean != null)
                                returnList.add(cloudTimeBean);
                        }
                    }
                }

                callback.onSuccess(returnList);
            }
        }.start();


    }

    /**
     * True when no entry has data, including for an empty list.
     */
    public boolean isHasNotData(List<CloudDate> a_week) {
        boolean hasData = false;

        for (int i = 0; i < a_week.size(); i++) {
            if (a_week.get(i).isHasData()) {
                hasData = true;
                break;
            }
        }
        return !hasData;
    }

    public void findFile(final Context context, final String uid, final CheckTimeBean checkTimeBean, final RxCallTIBack<VideoDbBean> listenner) {
        // The cache name is "start-end", each bound reduced by CTimeHelper.GreemTime; start 5000
        // and end 9000 with GreemTime 1000 give "4000-8000".
        String savaFileName = (checkTimeBean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime) + "-" + (checkTimeBean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime);

        final FileType fileType = MyFileUtils.getInstances().FindFile(savaFileName, uid);

        MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);

        if (fileType.isFile) {
            LogTools.print("存在下载好的视频文件");
            //使用数据库查找文件句柄
            VideoDbBean vs = dbUtils.findSingleVideo(savaFileName);

            // A download is triggered when there is no record, or when the record's non-null path
            // lacks this uid. A record with a null path still counts as a hit and is returned
            // through onSuccess on the caller's thread.
            if (vs == null || (vs.getFilePath() != null && !vs.getFilePath().contains(uid))) {
                //存在文件夹 但是数据库文件不存在 或者 数据库句柄关联uid错误
                if (MyFileUtils.isExit(fileType.getFilePath())) {
                    File file1 = new File(fileType.getFilePath());
                    // The file on disk that has no matching record is removed before a new address
                    // is requested.
                    file1.delete();
                }

                getFileAddress(context, fileType, uid, checkTimeBean, listenner);
            } else {
                listenner.onSuccess(vs, checkTimeBean.getPosition());
            }

        } else {//文件不存在 执行下载操作
            LogTools.print("本地没有缓存视频文件，获取下载地址");
            getFileAddress(context, fileType, uid, checkTimeBean, listenner);
        }

    }

    /**
     * A successful lookup is reported through onFailed with code 20000 and the array [url, path,
     * name, position]. A server code of 20000 gives null data, and any other code gives code 1.
     * Transport failures also give code 1. JSON errors produce no callback.
     */
    public void getFileAddress(final Context context, FileType fileType, final String uid, final CheckTimeBean checkTimeBean, final RxCallTIBack<VideoDbBean> listenner) {
        List<String> strings = new ArrayList<>();
        //获取当前时间分片的时间字符串
        final String time = TimeStringUtils.getDataString(checkTimeBean.getSegment());
        strings.add(time);
        VideoAddresseRequestBean videoAddresseRequestBean = new VideoAddresseRequestBean(strings, licenseKey, uid);

        String json = new Gson().toJson(videoAddresseRequestBean);

        // Copied into a final local so the anonymous callback can capture it.
        final FileType fileType1 = fileType;
        VscamApi.L().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, json, new ApiCallBack() {
            @Override
            public void onResponse(int code, String json) {

                if (code == 200) {

                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        String type = jsonObject.getString("type");
                        // An "flv" type stores true under "RTMP" plus the upper-cased uid in
                        // shared preferences before the address is passed on.
                        if (type.equals("flv")) {//这个特殊界面需要添加
                            MySharedPreferenceUtil.putBoolean(context, "RTMP" + uid.toUpperCase(), true);
                        }
                        //提交下载
                        listenner.onFailed(20000, new String[]{jsonObject.getString(uid + "_" + time), fileType1.getPath(), fileType1.getName(), checkTimeBean.getPosition() + ""});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (code == 20000) {
                    listenner.onFailed(20000, null);
                } else {
                    listenner.onFailed(1, null);
                }
            }

            @Override
            public void onFailure(String json) {
                listenner.onFailed(1, null);
            }
        });

    }

    /**
     * Scans backward from the last entry, marks the first one that has data as checked and returns
     * its date; it returns null when none is found or the list is null or empty. The beans
     * themselves are modified.
     */
    public String getCheckedDay(List<CloudDate> recordTitleBeans, RxOnFinishListenner<String> listenner) {
        if (recordTitleBeans != null && recordTitleBeans.size() > 0) {

            for (int i = recordTitleBeans.size() - 1; i > 0; i--) {
                LogTools.print("fori:" + recordTitleBeans.get(i));
                if (recordTitleBeans.get(i).isHasData()) {
                    //告诉列表有默认选择的日期

                    recordTitleBeans.get(i).setChecked(true);
                    LogTools.print("showMenu:" + i);
                    return recordTitleBeans.get(i).getDate();
                }
            }
        }

        return null;
    }

    public boolean isTodayHasData(List<CloudDate> recordTitleBeans, long greenTime) {
        // Compares only the date part before the space in long2string(greenTime).
        String s = CTimeHelper.long2string(greenTime).split(" ")[0];

        for (int z = 0; z < recordTitleBeans.size(); z++) {
            LogTools.print(recordTitleBeans.get(z).getDate() + "======" + s);
            // An entry matches only when its date equals that day and it has data; getDate must be
            // non-null.
            if (recordTitleBeans.get(z).getDate().equals(s) && recordTitleBeans.get(z).isHasData()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the entry for greenTime's date, then the first later entry in list order that has
     * data, marks it checked and reports its date through onFailed(0, date). onSuccess is never
     * called, and nothing is called when no such entry exists.
     */
    public void playTodayOrNextDay(List<CloudDate> recordTitleBeans, long greenTime, RxCallBack<String> callBack) {
        String s = CTimeHelper.long2string(greenTime).split(" ")[0];
        boolean isCheckReady = false;

        for (int z = 0; z < recordTitleBeans.size(); z++) {
            // The flag is tested before the date match, so the matching day itself is never
            // chosen; the search starts at the next entry.
            if (isCheckReady && recordTitleBeans.get(z).isHasData()) {
                recordTitleBeans.get(z).setChecked(true);
                LogTools.print("showMenu:" + recordTitleBeans.get(z).getDate());
                callBack.onFailed(0, recordTitleBeans.get(z).getDate());
                break;
            }
            LogTools.print(recordTitleBeans.get(z).getDate() + "======" + s);
            if (recordTitleBeans.get(z).getDate().equals(s)) {
                //从列表中下一个日期开始查找有数据的日期
                isCheckReady = true;
            }
        }
    }
}
