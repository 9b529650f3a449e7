package vstc.device.smart.utils.okhttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads single values from JSON text.
 */
public class JSONUtils {

    /** The value of key as text, or null when json is not an object or has no such key. */
    public static String getString(String json, String key) {
        if (json == null || key == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            return obj.has(key) && !obj.isNull(key) ? obj.get(key).toString() : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
