/*
 * Fills the image post holder's container of post images from an item view, after the base binding
 * has filled the shared author, time and content fields. Unbind nulls the container before
 * delegating to the base unbind. A second unbind call throws IllegalStateException.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadDetailActivity$ThreadPostImageViewHolder_ViewBinding extends ThreadDetailActivity$ThreadPostViewHolder_ViewBinding {
  private ThreadDetailActivity.ThreadPostImageViewHolder target;

  @UiThread
  public ThreadDetailActivity$ThreadPostImageViewHolder_ViewBinding(ThreadDetailActivity.ThreadPostImageViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.llPostImages = Utils.findRequiredViewAsType(source, R.id.ll_post_images, "field 'llPostImages'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ThreadDetailActivity.ThreadPostImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPostImages = null;

    super.unbind();
  }
}
