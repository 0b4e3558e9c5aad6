package com.weldemex.kuozhi.v3.view;

import android.content.Context;
import android.util.AttributeSet;

import com.weldemex.kuozhi.clean.widget.ESIconView;

/**
 * The icon view of the older screens: the same as ESIconView.
 */
public class WeldeMexIconView extends ESIconView {
    public WeldeMexIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
