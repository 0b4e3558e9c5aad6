/*
 * Writes info, warning and error lines to the Android log, all under the one tag ZalreRex.
 */
package com.zalrerex.sdk.log;

import android.util.Log;

/**
 * The SDK's log.
 */
public class ZalreRexLogger {
    private static final String TAG = "ZalreRex";

    public static void i(String message) {
        // String.valueOf passes a null message on as the text "null".
        Log.i(TAG, String.valueOf(message));
    }

    public static void i(String message, Throwable throwable) {
        Log.i(TAG, String.valueOf(message), throwable);
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
