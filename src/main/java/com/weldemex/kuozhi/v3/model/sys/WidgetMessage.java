/*
 * Pairs a MessageType with a Bundle of data, in the form DefaultPageActivity.invoke receives and
 * reads.
 */
package com.weldemex.kuozhi.v3.model.sys;

import android.os.Bundle;

public class WidgetMessage {
    public MessageType type;
    public Bundle data;

    public WidgetMessage(MessageType type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
