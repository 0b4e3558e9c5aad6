package com.ixtavan.player.playback.utils;

import android.content.Context;
import android.os.Build;

import com.ixtavan.player.playback.bean.PBRoomData;

/**
 * Helpers of the playback room.
 */
public class PlaybackUtils {

    /**
     * The user agent of the playback requests: the app, its version and the system.
     */
    public static String getUserAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Whether the room's video has that definition.
     */
    public static boolean hasThisDefinition(PBRoomData roomData, int definition) {
        return roomData.definitions != null && roomData.definitions.containsKey(definition);
    }
}
