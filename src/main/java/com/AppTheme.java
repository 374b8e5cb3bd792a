package com;

import android.content.Context;
import android.preference.PreferenceManager;

import com.solneza.dpplayer.R;

/**
 * The app's seven themes and their toolbar backgrounds, both indexed by the saved "theme"
 * preference, and the app's settings for its privacy page and ads.
 */
public class AppTheme {
    public static final int[] THEMES = {R.style.AppTheme_Red, R.style.AppTheme_Blue,
            R.style.AppTheme_Green, R.style.AppTheme_Purple, R.style.AppTheme_Orange,
            R.style.AppTheme_Teal, R.style.AppTheme_Grey};
    public static final int[] BACKGROUNDS = {R.color.theme_red, R.color.theme_blue,
            R.color.theme_green, R.color.theme_purple, R.color.theme_orange,
            R.color.theme_teal, R.color.theme_grey};
    /**
     * The privacy page, on the app's server.
     */
    public static final String HOME_URL = ApiClient.SERVER_URL + "privacy.html";

    /**
     * The app's ads setting, kept in the default preferences; ads are on unless it is set off.
     */
    public static boolean adsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ads_enabled", true);
    }
}
