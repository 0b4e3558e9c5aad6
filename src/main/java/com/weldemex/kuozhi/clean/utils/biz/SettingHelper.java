package com.weldemex.kuozhi.clean.utils.biz;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Reads a setting stored as JSON in the app's settings.
 */
public class SettingHelper {
    public static Object getSetting(Class<?> type, Context context, String key) {
        String json = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    /**
     * Keeps the school's setting, as JSON, for getSetting.
     */
    public static void putSetting(Context context, String key, String json) {
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }
}
