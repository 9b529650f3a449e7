package com.mirobex.msg_center.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for the summaries and records; none of them throws, bad input gives an empty or
 * negative answer.
 */
public class MsgJsonUtils {

    /**
     * Keys of a JSON object in its iteration order; empty for "", null or text that is not an
     * object.
     */
    public static List<String> getJSONObjectKey(String json) {
        List<String> keys = new ArrayList<>();
        if (json == null || json.equals("")) {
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
     * The value under key as text (a nested object as its JSON text), or null when the key is
     * missing or json is not an object.
     */
    public static String getJsonString(String json, String key) {
        if (json == null || json.equals("") || key == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has(key)) {
                return null;
            }
            return jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when the stored record oldData holds key with the same count as newData.
     */
    public static boolean isNoChange(String key, String newData, String oldData) {
        String oldValue = getJsonString(oldData, key);
        return oldValue != null && oldValue.equals(newData);
    }

    /**
     * The boolean under key; false when it is missing or not a boolean.
     */
    public static boolean getBool(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return false;
        }
        return jsonObject.optBoolean(key, false);
    }
}
