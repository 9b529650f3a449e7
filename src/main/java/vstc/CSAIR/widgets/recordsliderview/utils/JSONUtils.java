package vstc.CSAIR.widgets.recordsliderview.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small JSON readers and writers; none of them throws: text that is not a JSON object or a missing
 * key gives null (or false).
 */
public class JSONUtils {

    /**
     * The value under key as text (a nested object or array as its JSON text), or null when the key
     * is missing or json is not an object.
     */
    public static String getString(String json, String key) {
        if (json == null || key == null) {
            return null;
        }
        try {
            return getString(new JSONObject(json), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getString(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The boolean under key (true or "true"); false when it is missing or not a boolean.
     */
    public static boolean getBool(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return false;
        }
        return jsonObject.optBoolean(key, false);
    }

    public static boolean getBool(String json, String key) {
        if (json == null) {
            return false;
        }
        try {
            return getBool(new JSONObject(json), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A one-member JSON object as text, e.g. getJson("uid", "ABC") gives {"uid":"ABC"}.
     */
    public static String getJson(String key, Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
