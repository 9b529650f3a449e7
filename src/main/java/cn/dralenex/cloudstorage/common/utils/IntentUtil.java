/*
 * Starts an activity with extras given as alternating key and value arguments, choosing the
 * putExtra overload from each value's runtime type.
 */
package cn.dralenex.cloudstorage.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

public class IntentUtil {

    private IntentUtil() {
    }

    /**
     * Starts cls with extras given as key, value pairs, e.g. ("info", pararInfo, "permission",
     * "camera_major").
     */
    public static void startActivity(Context context, Class<?> cls, Object... keyValues) {
        Intent intent = new Intent(context, cls);
        if (keyValues != null) {
            // Reads the arguments two at a time, so an odd trailing key with no value is dropped.
            // Keys pass through String.valueOf, so a null key becomes "null".
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                String key = String.valueOf(keyValues[i]);
                Object value = keyValues[i + 1];
                // A null value goes in as a null String extra. Integer, Long and Boolean are
                // checked before Serializable, so they become int, long and boolean extras even
                // though they are also Serializable. Only values that are neither Parcelable nor
                // Serializable are sent as their text.
                if (value == null || value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        }
        // A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
