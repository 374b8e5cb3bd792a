package com;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's int preferences, such as the chosen theme's index.
 */
public class ThemePrefs {
    private final SharedPreferences prefs;

    public ThemePrefs(Context context) {
        prefs = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE);
    }

    /**
     * 0 when nothing is saved under key.
     */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
