/*
 * Stand-in for the MiPush client (com.xiaomi.mipush.sdk), which no registry serves and whose push
 * service is not here: clearing a notification removes it from the notification bar.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public class MiPushClient {
    public static void clearNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }
}
