/*
 * Connects a search-keyword row's holder to its layout. The constructor finds the required
 * tv_keyword TextView in the row's view and stores it on the holder, and unbind releases it. Call
 * unbind at most once per binding.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

/**
 * Binds a suggested search word.
 */
public class ThreadListActivity$SearchKeywordMatchViewHolder_ViewBinding implements Unbinder {
    private ThreadListActivity.SearchKeywordMatchViewHolder target;

    @UiThread
    public ThreadListActivity$SearchKeywordMatchViewHolder_ViewBinding(ThreadListActivity.SearchKeywordMatchViewHolder target, View source) {
        this.target = target;

        // This is a required lookup, so a layout without tv_keyword fails when the binding is
        // built instead of leaving the field null.
        target.tvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'tvKeyword'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadListActivity.SearchKeywordMatchViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the field makes it the guard: a second unbind finds null and
        // throws.
        this.target = null;

        target.tvKeyword = null;
    }
}
