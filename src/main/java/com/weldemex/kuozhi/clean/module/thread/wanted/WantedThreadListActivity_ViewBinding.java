/*
 * Wires the activity's view fields and its scroll-to-top click for ButterKnife. The constructor
 * looks up each view by id in the decor view or the given root, and fails if a view is absent or
 * of the wrong type. unbind clears every reference that the constructor set.
 */
package com.weldemex.kuozhi.clean.module.thread.wanted;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;

public class WantedThreadListActivity_ViewBinding implements Unbinder {
    private WantedThreadListActivity target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View rlThreadPostView;

    @UiThread
    public WantedThreadListActivity_ViewBinding(WantedThreadListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WantedThreadListActivity_ViewBinding(final WantedThreadListActivity target, View source) {
        this.target = target;

        View view;
        target.rvWantedThreadList = Utils.findRequiredViewAsType(source, R.id.rv_wanted_thread_list, "field 'rvWantedThreadList'", RecyclerView.class);
        target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
        view = Utils.findRequiredView(source, R.id.rl_thread_post_scroll_to_top, "field 'rlThreadPost' and method 'onClick'");
        target.rlThreadPost = Utils.castView(view, R.id.rl_thread_post_scroll_to_top, "field 'rlThreadPost'", RelativeLayout.class);
        rlThreadPostView = view;
        // The debounced listener collapses rapid repeated taps before they reach the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WantedThreadListActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvWantedThreadList = null;
        target.xrefreshview = null;
        target.rlThreadPost = null;

        rlThreadPostView.setOnClickListener(null);
        rlThreadPostView = null;
    }
}
