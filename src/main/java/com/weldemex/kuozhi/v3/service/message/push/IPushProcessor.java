package com.weldemex.kuozhi.v3.service.message.push;

import android.content.Intent;

/**
 * Turns one kind of pushed message into a notification and stores it.
 */
public interface IPushProcessor {
    Intent getNotifyIntent();

    /**
     * The title and the message of the notification for a message body.
     */
    String[] getNotificationContent(String body);

    void processor();
}
