/*
 * Binds and clears ThreadPostMultiTextActivity's single text view. The one-argument constructor
 * searches under the window's decor view, and the two-argument one searches under any given root.
 * unbind nulls the field again.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadPostMultiTextActivity_ViewBinding implements Unbinder {
    private ThreadPostMultiTextActivity target;

    @UiThread
    public ThreadPostMultiTextActivity_ViewBinding(ThreadPostMultiTextActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThreadPostMultiTextActivity_ViewBinding(ThreadPostMultiTextActivity target, View source) {
        this.target = target;

        // The lookup fails with an exception if no view has this id under source or if that view
        // is not a TextView.
        target.tvThreadPostMultiText = Utils.findRequiredViewAsType(source, R.id.tv_thread_post_multi_text, "field 'tvThreadPostMultiText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadPostMultiTextActivity target = this.target;
        // Because target is nulled just below, a second unbind on the same binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvThreadPostMultiText = null;
    }
}
