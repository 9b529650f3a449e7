/*
 * Converts between the compact digit time strings used in messages, dashed display formats, and
 * epoch seconds or milliseconds, using the device's default time zone. getThreeMonthList chains
 * getMonthString and getlastMonth to list the current month and the two before it. logDateChange
 * picks a converter from the input's length. time2string backs inserTimeCompare, which tests a
 * stored insert time against a message time.
 */
package com.mirobex.msg_center.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MsgTimeUtils {

    /**
     * 当前月份，格式 yyyyMM
     */
    private static String  getMonthString() {

        Calendar calendar = Calendar.getInstance();

        int day = calendar.get(Calendar.DATE);

        int month  = calendar.get(Calendar.MONTH)+1; //因为此处计数从0开始。所以要加上1

        int year = calendar.get(Calendar.YEAR);

        // Pads single-digit months, so month 3 becomes "03" and the result is always six
        // characters.
        if ( month > 9) return  ""+year+""+month;

        else  return ""+year+"0"+month;
    }

    /**
     * 计算上一个月份
     *
     * @param month 当前月份
     * @return 上个月份
     */
    private static String  getlastMonth(String month) {
        String lastDate = "";
        // Expects yyyyMM; fewer than six characters throws StringIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        int year = Integer.parseInt(month.substring(0, 4));
        int mon = Integer.parseInt(month.substring(4, 6));
        mon -= 1;
        // A month part of 01 drops to 0, which moves back one year and writes month 12; otherwise
        // the month is re-padded, so 05 becomes "04".
        if (mon == 0 || mon == 00) {
            year -= 1;
            lastDate = year + "";
        } else {
            lastDate = year + "";
        }
        if (mon == 0 || mon == 00) {
            lastDate += 12;
        } else {
            lastDate += (mon < 10 ? "0" + mon : mon);
        }
        return lastDate;
    }

    /**
     * 获取当前月份和前两个月份
     */
    public static List<String> getThreeMonthList() {
        List<String> tempList = new ArrayList<>();
        String month = getMonthString();
        String lastMonth = getlastMonth(month);
        String lastminMonth = getlastMonth(lastMonth);
        tempList.add(get6FormMonth(month));
        tempList.add(get6FormMonth(lastMonth));
        tempList.add(get6FormMonth(lastminMonth));
        return tempList;
    }

    /**
     * 过滤年份
     *
     * @return 2016-06
     */
    public static String get6FormMonth(String month) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(month.substring(0, 4)).append("-").append(month.substring(4, 6));

        return buffer.toString();
    }

    public static String getDateString2Sceond(String dateTime){
        // Null returns an empty string; any other input needs at least 14 characters in
        // yyyyMMddHHmmss order, or substring throws.
        if(dateTime == null){
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(dateTime.substring(0, 4)).append("-").append(dateTime.substring(4, 6))
                .append("-").append(dateTime.substring(6, 8)).append(" ").append(dateTime.substring(8, 10))
                .append(":").append(dateTime.substring(10, 12)).append(":").append(dateTime.substring(12,14));

        return buffer.toString();
    }
    public static  String TimeStamp2Date(String timestampString){
        // The input counts seconds, so it is scaled by 1000 to milliseconds before formatting.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA).format(new java.util.Date(timestamp));
    }
    public static String getDateString(String dateTime){
        StringBuffer buffer = new StringBuffer();
        buffer.append(dateTime.substring(0, 4)).append("-").append(dateTime.substring(4, 6)).append("-").append(dateTime.substring(6, 8));
        return buffer.toString();
    }

    /**
     * 根据时间字符串构造毫秒数
     * @param time yyyy-MM-dd HH:mm:ss
     * @return 毫秒数，解析失败返回0
     */
    public static long time2string(String time) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A parse failure is only printed, leaving date null so the method returns 0.
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date == null) return 0;
        return date.getTime();
    }

    /**
     *  获取yyyyMMdd
     */
    public static String getDayhString(){
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(date);
    }

    /**
     * 日志时间转换
     */
    public static String logDateChange(String logtime){
        // Undashed 14-character input is treated as compact digits and undashed 10-character input
        // as epoch seconds; null, dashed or any other length is returned unchanged.
        if (logtime!=null&&!logtime.contains("-")&& logtime.length()==14)
            logtime = getDateString2Sceond(logtime);
        else if (logtime!=null&&!logtime.contains("-")&&logtime.length()==10)
            logtime = TimeStamp2Date(logtime);
        return logtime;
    }


    public static boolean inserTimeCompare(long inserttime,String time){
        // Returns true when no insert time is stored (0) or when it is earlier than the parsed
        // time; an unparsable time parses to 0, so any positive stored time then gives false.
        if (inserttime!=0){
            if (inserttime<time2string(time)) return true;
        }else{
            return true;
        }
        return false;
    }

    public static String getDateFormat(long currentTimeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DateFormat.format(Object) accepts the boxed long as milliseconds since the epoch.
        return sdf.format(currentTimeMillis);
    }
}
