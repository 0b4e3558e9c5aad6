/*
 * Stand-in for Tencent's statistics service (MTA): no such service here, so a reported exception
 * is written to the log.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
    public static void reportException(Context context, Throwable throwable) {
        Log.w("StatService", "reported exception", throwable);
    }
}
