/*
 * Binds and releases the thread detail screen's views for ThreadDetailActivity under ButterKnife's
 * Unbinder contract. A constructor looks up each required view by id under a root view and writes
 * it into the activity's fields, and unbind later nulls those same fields. The two lists must stay
 * in step, because a field bound but not cleared keeps its view referenced.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.widget.ThreadPostInputView;

public class ThreadDetailActivity_ViewBinding implements Unbinder {
    private ThreadDetailActivity target;

    @UiThread
    public ThreadDetailActivity_ViewBinding(ThreadDetailActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThreadDetailActivity_ViewBinding(ThreadDetailActivity target, View source) {
        this.target = target;

        // A required lookup fails with an exception if the id is absent or the view is not of the
        // given class, and the quoted field name appears in that message.
        target.rvThreadPostList = Utils.findRequiredViewAsType(source, R.id.rv_thread_post_list, "field 'rvThreadPostList'", RecyclerView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
        target.inputView = Utils.findRequiredViewAsType(source, R.id.message_input_view, "field 'inputView'", ThreadPostInputView.class);
        target.llRecordAudioAnimContainer = Utils.findRequiredViewAsType(source , R.id.ll_audio_anim_container, "field 'llRecordAudioAnimContainer'", LinearLayout.class);
        target.ivRecordAudioAnim = Utils.findRequiredViewAsType(source , R.id.iv_audio_anim, "field 'ivRecordAudioAnim'", ImageView.class);
        target.tvRecordAudioHint = Utils.findRequiredViewAsType(source , R.id.tv_audio_hint, "field 'tvRecordAudioHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThreadDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind fails the check above.
        this.target = null;

        target.rvThreadPostList = null;
        target.xRefreshView = null;
        target.inputView = null;
        target.llRecordAudioAnimContainer = null;
        target.ivRecordAudioAnim = null;
        target.tvRecordAudioHint = null;
    }
}
