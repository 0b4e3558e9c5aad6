/*
 * Writes debug lines to the Android log under one tag, only while LogSwitch is on.
 */
package com.ixtavan.player.mock;

import android.util.Log;

/**
 * The replay engine's log.
 */
public class MockLog {
    private static final String TAG = "MockServer";

    public static void log(String message) {
        if (LogSwitch.enabled) {
            Log.d(TAG, message);
        }
    }
}
