package com.weldemex.kuozhi.clean.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line under a list that loads more.
 */
public class CustomFooterView extends TextView {
    public CustomFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("正在加载...");
    }
}
