/*
 * Connects SelectorActivity's bound fields and confirm-button handler to views found from the
 * window's decor view, and clears them again in unbind. The constructor fills flGrid and btnSelect
 * and sets a debouncing click listener that forwards to onClick. unbind nulls the fields, detaches
 * the listener and may run only once.
 */
package com.weldemex.kuozhi.clean.plugin.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class SelectorActivity_ViewBinding implements Unbinder {
  private SelectorActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131296355;

  @UiThread
  public SelectorActivity_ViewBinding(SelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectorActivity_ViewBinding(final SelectorActivity target, View source) {
    this.target = target;

    View view;
    target.flGrid = Utils.findRequiredViewAsType(source, R.id.fl_grid, "field 'flGrid'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnSelect' and method 'onClick'");
    target.btnSelect = Utils.castView(view, R.id.btn_confirm, "field 'btnSelect'", Button.class);
    view2131296355 = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so one tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectorActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flGrid = null;
    target.btnSelect = null;

    view2131296355.setOnClickListener(null);
    view2131296355 = null;
  }
}
