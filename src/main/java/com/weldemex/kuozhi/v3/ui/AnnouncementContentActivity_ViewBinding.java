/*
 * Looks up the activity's content TextView inside a root view, which is the window's decor view by
 * default, stores it in the activity's field, and clears that field again on unbind.
 */
package com.weldemex.kuozhi.v3.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class AnnouncementContentActivity_ViewBinding implements Unbinder {
  private AnnouncementContentActivity target;

  @UiThread
  public AnnouncementContentActivity_ViewBinding(AnnouncementContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncementContentActivity_ViewBinding(AnnouncementContentActivity target, View source) {
    this.target = target;

    // ButterKnife throws here if the layout has no view with this id, or if that view is not a
    // TextView.
    target.tvAnnouncementContent = Utils.findRequiredViewAsType(source, R.id.tv_announcement_content, "field 'tvAnnouncementContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementContentActivity target = this.target;
    // A second call to unbind fails here instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnnouncementContent = null;
  }
}
