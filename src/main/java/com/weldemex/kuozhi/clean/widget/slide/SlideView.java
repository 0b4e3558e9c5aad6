/*
 * A SeekBar whose two setters only forward to the platform's change-listener and touch-listener
 * setters, so each call replaces the listener set before.
 */
package com.weldemex.kuozhi.clean.widget.slide;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The slider of a slide captcha.
 */
public class SlideView extends AppCompatSeekBar {

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener);
    }

    public void setSeekBarTouchListener(OnTouchListener listener) {
        setOnTouchListener(listener);
    }
}
