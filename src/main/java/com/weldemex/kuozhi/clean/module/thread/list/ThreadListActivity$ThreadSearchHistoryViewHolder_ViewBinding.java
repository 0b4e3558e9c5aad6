/*
 * Connects a search-history row's holder to its layout by copying the row's text and delete views
 * into the holder's fields when it is built. unbind nulls both fields. A second unbind throws,
 * because target is cleared on the first call.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

/**
 * Binds a search history row: the word and its delete button.
 */
public class ThreadListActivity$ThreadSearchHistoryViewHolder_ViewBinding implements Unbinder {
    private ThreadListActivity.ThreadSearchHistoryViewHolder target;

    @UiThread
    public ThreadListActivity$ThreadSearchHistoryViewHolder_ViewBinding(ThreadListActivity.ThreadSearchHistoryViewHolder target, View source) {
        this.target = target;

        // These are optional lookups, so a field stays null when the row's layout has no view with
        // that id. Code that uses tvHistoryItemName or ivDelete must allow for null.
        target.tvHistoryItemName = Utils.findOptionalViewAsType(source, R.id.tv_history_item_name, "field 'tvHistoryItemName'", TextView.class);
        target.ivDelete = Utils.findOptionalViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadListActivity.ThreadSearchHistoryViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled first, so this call is the one that makes any later unbind throw.
        this.target = null;

        target.tvHistoryItemName = null;
        target.ivDelete = null;
    }
}
