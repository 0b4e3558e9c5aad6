/*
 * Adds the rounded image view of an image row on top of the shared row views bound by the base
 * binding, and clears it on unbind before the base clears its own fields.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ThreadDetailReplayAdapter$ImageViewHolder_ViewBinding extends ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding {
  private ThreadDetailReplayAdapter.ImageViewHolder target;

  @UiThread
  public ThreadDetailReplayAdapter$ImageViewHolder_ViewBinding(
      ThreadDetailReplayAdapter.ImageViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailReplayAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this level's own target reference makes a repeated unbind throw here, before the
    // base is reached.
    this.target = null;

    target.ivImage = null;

    super.unbind();
  }
}
