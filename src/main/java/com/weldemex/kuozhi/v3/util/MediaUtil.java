/*
 * Keeps the device's media decoder type as an int in a private preferences file, so the value
 * outlives the app process.
 */
package com.weldemex.kuozhi.v3.util;

import android.content.Context;

/**
 * The media decoder the device plays with: 0 unknown, 1 hardware.
 */
public class MediaUtil {
    private static final String MEDIA_SETTING = "media_setting";

    public static int getMediaSupportType(Context context) {
        // Returns 0 until a type has been saved.
        return context.getSharedPreferences(MEDIA_SETTING, Context.MODE_PRIVATE).getInt("support_type", 0);
    }

    public static void saveMediaSupportType(Context context, int type) {
        context.getSharedPreferences(MEDIA_SETTING, Context.MODE_PRIVATE).edit().putInt("support_type", type).apply();
    }
}
