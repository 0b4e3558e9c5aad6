package com.weldemex.kuozhi.clean.module.thread.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;

/**
 * Binds the fragment's views and routes both tab labels to onThreadTypeClick through a debouncing
 * listener.
 */
public class MyThreadFragment_ViewBinding implements Unbinder {
    private MyThreadFragment target;

    /**
     * Kept so unbind can detach the click listeners from the same views.
     */
    private View view2131430110;
    private View view2131430106;

    @UiThread
    public MyThreadFragment_ViewBinding(final MyThreadFragment target, View source) {
        this.target = target;

        target.rvThread = Utils.findRequiredViewAsType(source, R.id.rv_thread, "field 'rvThread'", RecyclerView.class);
        target.llThreadType = Utils.findRequiredView(source, R.id.ll_thread_type, "field 'llThreadType'");
        View view;
        // findRequiredView fails at bind time if the layout lacks the id, rather than leaving a
        // null field.
        view = Utils.findRequiredView(source, R.id.tv_thread_post, "field 'tvThreadPost' and method 'onThreadTypeClick'");
        target.tvThreadPost = Utils.castView(view, R.id.tv_thread_post, "field 'tvThreadPost'", TextView.class);
        view2131430110 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers only one
        // tab switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onThreadTypeClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_thread_answer, "field 'tvThreadAnswer' and method 'onThreadTypeClick'");
        target.tvThreadAnswer = Utils.castView(view, R.id.tv_thread_answer, "field 'tvThreadAnswer'", TextView.class);
        view2131430106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onThreadTypeClick(p0);
            }
        });
        target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
    }

    /**
     * Clears the fields and listeners so the views can be released; calling it twice throws
     * because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        MyThreadFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first so a second unbind hits the check above.
        this.target = null;

        target.rvThread = null;
        target.llThreadType = null;
        target.tvThreadPost = null;
        target.tvThreadAnswer = null;
        target.xrefreshview = null;

        view2131430110.setOnClickListener(null);
        view2131430110 = null;
        view2131430106.setOnClickListener(null);
        view2131430106 = null;
    }
}
