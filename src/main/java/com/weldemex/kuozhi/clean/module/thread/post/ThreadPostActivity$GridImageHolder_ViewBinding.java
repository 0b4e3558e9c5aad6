/*
 * Binds and unbinds the three view fields of ThreadPostActivity.GridImageHolder. The constructor
 * looks each one up in the source view by id and fails if it is missing or of the wrong type.
 * unbind nulls the fields and the stored target, so any later unbind throws.
 */
package com.weldemex.kuozhi.clean.module.thread.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadPostActivity$GridImageHolder_ViewBinding implements Unbinder {
  private ThreadPostActivity.GridImageHolder target;

  @UiThread
  public ThreadPostActivity$GridImageHolder_ViewBinding(ThreadPostActivity.GridImageHolder target,
      View source) {
    this.target = target;

    target.ivSelectedImage = Utils.findRequiredViewAsType(source, R.id.iv_selected_image, "field 'ivSelectedImage'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlSelectMulti = Utils.findRequiredViewAsType(source, R.id.rl_select_multi, "field 'rlSelectMulti'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadPostActivity.GridImageHolder target = this.target;
    // A second unbind throws instead of passing silently, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelectedImage = null;
    target.ivClose = null;
    target.rlSelectMulti = null;
  }
}
