/*
 * Stores and reads string values by key in one private preferences file, opened from the
 * application context; putString applies its write asynchronously, so it returns before the file
 * is saved.
 */
package com.example.syretro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values of the scene screens, in one preferences file.
 */
public class SharedPreference {

    private static final String PREFS = "syretro_data";

    private final SharedPreferences prefs;

    public SharedPreference(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
