/*
 * Fills a thread row holder's avatar, author, post time, content and reply-count fields from
 * whichever of those views the row's layout contains. unbind drops all five references. A binding
 * is built once per holder and may be unbound once; a repeat call throws because target is already
 * null.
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
 * Binds the views every thread row has; each is optional, as the five row layouts differ.
 */
public class ThreadListActivity$ThreadViewHolder_ViewBinding implements Unbinder {
    private ThreadListActivity.ThreadViewHolder target;

    @UiThread
    public ThreadListActivity$ThreadViewHolder_ViewBinding(ThreadListActivity.ThreadViewHolder target, View source) {
        this.target = target;

        target.rivAvatar = Utils.findOptionalViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", ImageView.class);
        target.tvAuthor = Utils.findOptionalViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
        target.tvPostTime = Utils.findOptionalViewAsType(source, R.id.tv_post_time, "field 'tvPostTime'", TextView.class);
        target.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // The field name and the view id differ here: tvReplaySum is bound from tv_answer_num.
        target.tvReplaySum = Utils.findOptionalViewAsType(source, R.id.tv_answer_num, "field 'tvReplaySum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadListActivity.ThreadViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind reaches the null check and
        // throws instead of clearing twice.
        this.target = null;

        target.rivAvatar = null;
        target.tvAuthor = null;
        target.tvPostTime = null;
        target.tvContent = null;
        target.tvReplaySum = null;
    }
}
