package com.weldemex.kuozhi.clean.module.thread.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

/**
 * Binds the four row text views of ViewHolderThread; every id must exist in the inflated row
 * layout.
 */
public class MyThreadFragment$ViewHolderThread_ViewBinding implements Unbinder {
    private MyThreadFragment.ViewHolderThread target;

    @UiThread
    public MyThreadFragment$ViewHolderThread_ViewBinding(MyThreadFragment.ViewHolderThread target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
    }

    /**
     * Nulls the holder's view fields; a second call throws because target was already cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        MyThreadFragment.ViewHolderThread target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvCourseName = null;
        target.tvTime = null;
        target.tvUnread = null;
    }
}
