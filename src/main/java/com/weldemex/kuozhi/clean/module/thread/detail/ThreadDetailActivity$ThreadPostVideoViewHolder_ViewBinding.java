/*
 * Fills the video post holder's avatar, author, time, video container, play button and video
 * layout from an item view. Each is a required lookup that throws if the view is missing. Unbind
 * clears them and then delegates to the base unbind.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ThreadDetailActivity$ThreadPostVideoViewHolder_ViewBinding extends ThreadDetailActivity$ThreadPostViewHolder_ViewBinding {
  private ThreadDetailActivity.ThreadPostVideoViewHolder target;

  @UiThread
  public ThreadDetailActivity$ThreadPostVideoViewHolder_ViewBinding(ThreadDetailActivity.ThreadPostVideoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // The holder redeclares avatar, author and time under the same names as its base. These
    // assignments therefore fill the subclass fields, while super(target, source) has already
    // filled the base copies from the same views.
    target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'rivAvatar'", RoundedImageView.class);
    target.tvThreadPostAuthor = Utils.findRequiredViewAsType(source, R.id.tv_thread_post_author, "field 'tvThreadPostAuthor'", TextView.class);
    target.tvThreadPostTime = Utils.findRequiredViewAsType(source, R.id.tv_thread_post_time, "field 'tvThreadPostTime'", TextView.class);
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'flVideoContainer'", FrameLayout.class);
    target.ivPlayButton = Utils.findRequiredViewAsType(source, R.id.iv_play_button, "field 'ivPlayButton'", ImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ThreadDetailActivity.ThreadPostVideoViewHolder target = this.target;
    // Nulling target before clearing the fields makes any later call throw instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivAvatar = null;
    target.tvThreadPostAuthor = null;
    target.tvThreadPostTime = null;
    target.flVideoContainer = null;
    target.ivPlayButton = null;
    target.rlVideo = null;

    super.unbind();
  }
}
