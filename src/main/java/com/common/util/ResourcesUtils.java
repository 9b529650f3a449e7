package com.common.util;

import android.content.Context;

/**
 * Resource ids looked up by name.
 */
public class ResourcesUtils {

    /**
     * The id of res/raw/name; 0 if there is none.
     */
    public static int getRawId(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
