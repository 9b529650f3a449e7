package cn.dralenex.cloudstorage.entity;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Number of recordings stored for one day; date is "yyyyMMdd". Summaries sort by day, earliest
 * first.
 */
public class Summary implements BaseEntity, Comparable<Summary> {

    private String date;
    private int count;

    public Summary() {
    }

    public Summary(String date, int count) {
        setDate(date);
        this.count = count;
    }

    /**
     * Reads the /D004/summary/show answer: either an object mapping each day to its count, e.g.
     * {"20170907":12,"20170908":3}, or an array of {"date":..,"count":..}. Days may be written
     * with or without dashes. The list is sorted by day; an empty or unreadable body gives an
     * empty list.
     */
    public static List<Summary> parse(String body) {
        List<Summary> list = new ArrayList<>();
        if (body == null || body.trim().length() == 0) {
            return list;
        }
        Object json;
        try {
            json = JSON.parse(body.trim());
        } catch (JSONException e) {
            return list;
        }
        if (json instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) json).entrySet()) {
                list.add(new Summary(entry.getKey(), toInt(entry.getValue())));
            }
        } else if (json instanceof JSONArray) {
            for (Object item : (JSONArray) json) {
                if (item instanceof JSONObject) {
                    JSONObject object = (JSONObject) item;
                    list.add(new Summary(object.getString("date"), toInt(object.get("count"))));
                }
            }
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getDayDate() == null) {
                list.remove(i);
            }
        }
        Collections.sort(list);
        return list;
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDate() {
        return date;
    }

    /**
     * Dashes are dropped, so "2017-09-07" is kept as "20170907".
     */
    public void setDate(String date) {
        this.date = date == null ? null : date.replace("-", "");
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getYear() {
        return part(0, 4);
    }

    public int getMonth() {
        return part(4, 6);
    }

    public int getDay() {
        return part(6, 8);
    }

    private int part(int from, int to) {
        if (date == null || date.length() < to) {
            return 0;
        }
        try {
            return Integer.parseInt(date.substring(from, to));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 00:00 of the day, or null if date cannot be read.
     */
    public Date getDayDate() {
        if (getYear() <= 0 || getMonth() <= 0 || getDay() <= 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), getMonth() - 1, getDay());
        return calendar.getTime();
    }

    @Override
    public int compareTo(@NonNull Summary o) {
        String a = date == null ? "" : date;
        String b = o.date == null ? "" : o.date;
        return a.compareTo(b);
    }

    @Override
    public String toString() {
        return "Summary{date='" + date + "', count=" + count + '}';
    }
}
