package com.zalrerex.media.player.util;

import android.content.Context;

/**
 * Values kept in the app's preferences.
 */
public class PreferenceUtil {

    /**
     * @return the value under key in the preferences of that name, or ""
     */
    public static String get(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }
}
