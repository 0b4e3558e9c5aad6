/*
 * Covers the screen's content with one full-size, centred TextView whose text also serves as the
 * state. showLoading and showError set the text and make the layout visible, and hideLoading takes
 * it out of the layout with GONE. A tap reaches the reload listener only while the text is the one
 * showError sets, so taps during loading do nothing.
 */
package com.weldemex.kuozhi.clean.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Covers a screen's content while it loads, and says so when loading failed; a tap then reloads.
 */
public class ESContentLoadingLayout extends FrameLayout {
    private final TextView mState;
    private OnClickListener mReloadClickListener;

    public ESContentLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mState = new TextView(context);
        mState.setGravity(Gravity.CENTER);
        addView(mState, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mState.setOnClickListener(v -> {
            // The state is read back from the shown text, so this string and the one in showError
            // must stay identical or taps will stop reloading.
            if (mReloadClickListener != null && "加载失败，点击重试".contentEquals(mState.getText())) {
                mReloadClickListener.onClick(v);
            }
        });
    }

    public void setReloadClickListener(OnClickListener listener) {
        mReloadClickListener = listener;
    }

    public void showLoading() {
        mState.setText("加载中…");
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }

    public void showError() {
        mState.setText("加载失败，点击重试");
        setVisibility(VISIBLE);
    }
}
