/*
 * Binds InputAccountActivity's views by id and routes clicks on the drop arrow and the login
 * button to onDropListClick and onNextClick; unbind undoes all of it. The one-argument constructor
 * binds against the activity window's decor view. Each click is delivered through a
 * DebouncingOnClickListener.
 */
package com.weldemex.kuozhi.clean.module.user.face;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class InputAccountActivity_ViewBinding implements Unbinder {
  private InputAccountActivity target;

  /**
   * Holds the drop-arrow view so unbind can remove its listener; view2131427544 does the same for
   * the login button.
   */
  private View view2131428587;

  private View view2131427544;

  @UiThread
  public InputAccountActivity_ViewBinding(InputAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputAccountActivity_ViewBinding(final InputAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout, naming the field in
    // its message.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    // The drop-arrow view is looked up once, cast to ImageView for the field, and reused for the
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_user_drop, "field 'ivUserDrop' and method 'onDropListClick'");
    target.ivUserDrop = Utils.castView(view, R.id.iv_user_drop, "field 'ivUserDrop'", ImageView.class);
    view2131428587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDropListClick(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onNextClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view2131427544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.vUsernameUnderline = Utils.findRequiredView(source, R.id.v_username_underline, "field 'vUsernameUnderline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InputAccountActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and detaching the listeners removes the links between the views and the
    // activity.
    target.etUsername = null;
    target.ivUserDrop = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.rlPassword = null;
    target.vUsernameUnderline = null;

    view2131428587.setOnClickListener(null);
    view2131428587 = null;
    view2131427544.setOnClickListener(null);
    view2131427544 = null;
  }
}
