/*
 * Binds ThreadListActivity's 14 view fields and wires five of those views to click handlers. The
 * constructor finds each view under the root and assigns it to the activity. For the five
 * clickable views it also attaches a debouncing listener that forwards to an activity method and
 * keeps the view here. unbind nulls every field and detaches those listeners, and it may run only
 * once per binding.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.clean.widget.ESIconView;

public class ThreadListActivity_ViewBinding implements Unbinder {
    private ThreadListActivity target;

    /**
     * Views that received click listeners, kept so unbind can remove the listeners; each is set in
     * the constructor right after its lookup.
     */
    private View view2131430035;
    private View view2131428756;
    private View view2131428476;
    private View view2131429866;
    private View view2131428568;

    @UiThread
    public ThreadListActivity_ViewBinding(ThreadListActivity target) {
        // Uses the decor view as root so any view in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThreadListActivity_ViewBinding(final ThreadListActivity target, View source) {
        this.target = target;

        View view;
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        target.etSearchThread = Utils.findRequiredViewAsType(source, R.id.et_search_thread, "field 'etSearchThread'", AutoCompleteTextView.class);
        // The untyped lookup comes first so the same view can be cast into the field, stored for
        // unbind and given the listener. The description names both the field and the method for
        // the error message if the view is missing.
        view = Utils.findRequiredView(source, R.id.ll_post_thread, "field 'llPostThreadBtn' and method 'onPostClick'");
        target.llPostThreadBtn = Utils.castView(view, R.id.ll_post_thread, "field 'llPostThreadBtn'", LinearLayout.class);
        view2131428756 = view;
        // ButterKnife's debouncing listener ignores a click that follows another one before the
        // main thread re-enables clicks, so a fast double tap runs onPostClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Forwards the clicked view itself to the activity method.
                target.onPostClick(p0);
            }
        });
        target.rvThreadList = Utils.findRequiredViewAsType(source, R.id.rv_thread_list, "field 'rvThreadList'", RecyclerView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
        target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
        // The clear-history text view gets the same lookup, store and listener steps, forwarding
        // to onClearSearchHistory.
        view = Utils.findRequiredView(source, R.id.tv_history_clear, "field 'tvClearHistory' and method 'onClearSearchHistory'");
        target.tvClearHistory = Utils.castView(view, R.id.tv_history_clear, "field 'tvClearHistory'", TextView.class);
        view2131429866 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearSearchHistory(p0);
            }
        });
        // The cancel text in the search bar forwards its clicks to onSearchCancelClick.
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onSearchCancelClick'");
        target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
        view2131430035 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchCancelClick(p0);
            }
        });
        target.rlSearchEditLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_edit_layout, "field 'rlSearchEditLayout'", RelativeLayout.class);
        // The clear icon forwards to onTextClearClick; it is cast as an ImageView, so a layout
        // view of another type fails the cast.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onTextClearClick'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        view2131428476 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextClearClick(p0);
            }
        });
        target.tvSearchHistoryText = Utils.findRequiredViewAsType(source, R.id.tv_search_history_text, "field 'tvSearchHistoryText'", TextView.class);
        // The back icon on search results is cast as ESIconView and forwards to
        // onSearchResultBack.
        view = Utils.findRequiredView(source, R.id.iv_search_result_back, "field 'ivSearchResultBack' and method 'onSearchResultBack'");
        target.ivSearchResultBack = Utils.castView(view, R.id.iv_search_result_back, "field 'ivSearchResultBack'", ESIconView.class);
        view2131428568 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchResultBack(p0);
            }
        });
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ESContentLoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadListActivity target = this.target;
        // Nulling target just below makes a repeated unbind fail here and not clear the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlSearch = null;
        target.etSearchThread = null;
        target.llPostThreadBtn = null;
        target.rvThreadList = null;
        target.xRefreshView = null;
        target.llHistory = null;
        target.rvHistory = null;
        target.tvClearHistory = null;
        target.tvSearchCancel = null;
        target.rlSearchEditLayout = null;
        target.ivClear = null;
        target.tvSearchHistoryText = null;
        target.ivSearchResultBack = null;
        target.loading = null;

        // The anonymous listeners capture the activity, so removing them drops the views'
        // references to it; after that each stored view is released.
        view2131428756.setOnClickListener(null);
        view2131428756 = null;
        view2131429866.setOnClickListener(null);
        view2131429866 = null;
        view2131430035.setOnClickListener(null);
        view2131430035 = null;
        view2131428476.setOnClickListener(null);
        view2131428476 = null;
        view2131428568.setOnClickListener(null);
        view2131428568 = null;
    }
}
