/*
 * Stand-in for Tencent's statistics service (MTA): no such service here, so a reported exception
 * or a tracked event is written to the log.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void reportException(Context context, Throwable throwable) {
        Log.w("StatService", "reported exception", throwable);
    }

    public static void trackCustomEvent(Context context, String event, String... args) {
        Log.i("StatService", "event " + event);
    }
}
