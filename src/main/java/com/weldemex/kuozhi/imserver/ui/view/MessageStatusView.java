package com.weldemex.kuozhi.imserver.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The mark beside a message that could not be sent.
 */
public class MessageStatusView extends AppCompatTextView {
    public MessageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
