/*
 * Binds the cover image, play button and duration label of a video row once the base binding has
 * filled the shared row views. On unbind it clears these three fields before the base clears its
 * own.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadDetailReplayAdapter$VideoViewHolder_ViewBinding extends ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding {
  private ThreadDetailReplayAdapter.VideoViewHolder target;

  @UiThread
  public ThreadDetailReplayAdapter$VideoViewHolder_ViewBinding(
      ThreadDetailReplayAdapter.VideoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    // The field is named ivPlayBtn while the layout id is iv_play_button; the quoted string names
    // the field, and lookup errors show it.
    target.ivPlayBtn = Utils.findRequiredViewAsType(source, R.id.iv_play_button, "field 'ivPlayBtn'", ImageView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailReplayAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoCover = null;
    target.ivPlayBtn = null;
    target.tvVideoDuration = null;

    // Called last, so the video fields are cleared before the shared ones, as the base unbind's
    // @CallSuper requires.
    super.unbind();
  }
}
