/*
 * A TextView that always reports itself as focused, so Android's marquee scrolling, which normally
 * runs only on a focused view, keeps running even when another view holds focus.
 */
package com.weldemex.eslive.longinus.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AlwaysMarqueeTextView extends AppCompatTextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overriding focus this way affects only what callers and TextView's own checks read, not real
     * focus handling.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
