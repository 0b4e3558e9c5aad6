/*
 * Binds the post fields common to every post holder: avatar, author, time and content. Each is
 * looked up as optional, so a row layout lacking one leaves that field null instead of failing.
 * Subclass bindings call this constructor first and finish their unbind by calling this one, which
 * @CallSuper requires. After the first unbind, the cleared target makes every further call throw
 * IllegalStateException.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ThreadDetailActivity$ThreadPostViewHolder_ViewBinding implements Unbinder {
  private ThreadDetailActivity.ThreadPostViewHolder target;

  @UiThread
  public ThreadDetailActivity$ThreadPostViewHolder_ViewBinding(ThreadDetailActivity.ThreadPostViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name only shows up in the exception raised when a view with this id exists
    // but is not a RoundedImageView.
    target.rivAvatar = Utils.findOptionalViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvThreadPostAuthor = Utils.findOptionalViewAsType(source, R.id.tv_thread_post_author, "field 'tvThreadPostAuthor'", TextView.class);
    target.tvThreadPostTime = Utils.findOptionalViewAsType(source, R.id.tv_thread_post_time, "field 'tvThreadPostTime'", TextView.class);
    target.tvThreadPostContent = Utils.findOptionalViewAsType(source, R.id.tv_thread_post_content, "field 'tvThreadPostContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadDetailActivity.ThreadPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivAvatar = null;
    target.tvThreadPostAuthor = null;
    target.tvThreadPostTime = null;
    target.tvThreadPostContent = null;
  }
}
