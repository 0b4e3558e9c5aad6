/*
 * Sets mContext early, and on every setContentView replaces the action bar's title with the
 * subclass's custom view when both exist.
 */
package com.weldemex.kuozhi.clean.module.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

/**
 * An activity whose action bar shows the view of getCustomToolbar, when it gives one.
 */
public class ToolbarBaseActivity<P> extends BaseActivity<P> {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code run inside it already sees the context.
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout goes in first and the custom view is installed after; with no action bar or
        // no custom view, the default bar stays.
        super.setContentView(layoutResID);
        View toolbar = getCustomToolbar();
        ActionBar actionBar = getSupportActionBar();
        if (toolbar != null && actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(toolbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Shows or hides the line (the shadow) under the action bar.
     */
    protected void setDividingLineVisible(int visibility) {
        if (getSupportActionBar() != null && visibility != View.VISIBLE) {
            getSupportActionBar().setElevation(0);
        }
    }

    protected void close() {
        finish();
    }

    /**
     * Subclasses return their own view here; null keeps the plain title.
     */
    protected View getCustomToolbar() {
        return null;
    }
}
