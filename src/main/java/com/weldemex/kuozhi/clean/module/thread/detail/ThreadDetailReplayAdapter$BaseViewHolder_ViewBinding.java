/*
 * Fills the five views that every thread-post row shares (time label, avatar, nickname, container
 * and status view) by looking each id up in the row's root view and storing it in the holder's
 * fields; unbind nulls them again. Each row-type binding extends this one, calling this
 * constructor first and this unbind last.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.imserver.ui.view.MessageStatusView;

public class ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  private ThreadDetailReplayAdapter.BaseViewHolder target;

  @UiThread
  public ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding(
      ThreadDetailReplayAdapter.BaseViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted field name goes into that error message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAvatar = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'tvAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", ViewGroup.class);
    target.tvErrorStatus = Utils.findRequiredViewAsType(source, R.id.tv_error_status, "field 'tvErrorStatus'", MessageStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a repeated unbind fail at the null check instead of
    // running again.
    ThreadDetailReplayAdapter.BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvAvatar = null;
    target.tvNickname = null;
    target.flContainer = null;
    target.tvErrorStatus = null;
  }
}
