/*
 * Binds the text label of a multi-content row after the base binding has filled the shared row
 * views, and clears it on unbind before delegating to the base.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadDetailReplayAdapter$MultiViewHolder_ViewBinding extends ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding {
  private ThreadDetailReplayAdapter.MultiViewHolder target;

  @UiThread
  public ThreadDetailReplayAdapter$MultiViewHolder_ViewBinding(
      ThreadDetailReplayAdapter.MultiViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailReplayAdapter.MultiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Each binding level keeps its own target reference, so this one and the base's are cleared
    // separately.
    this.target = null;

    target.tvText = null;

    super.unbind();
  }
}
