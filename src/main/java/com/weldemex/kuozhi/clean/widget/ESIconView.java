package com.weldemex.kuozhi.clean.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * An icon shown as text (its icon's word), clickable like a button.
 */
public class ESIconView extends AppCompatTextView {
    public ESIconView(Context context) {
        super(context);
    }

    public ESIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
