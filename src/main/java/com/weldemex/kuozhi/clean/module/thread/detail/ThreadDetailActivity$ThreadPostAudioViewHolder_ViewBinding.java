/*
 * Fills the audio post holder's animation view and clip-length label from an inflated item view,
 * after the superclass constructor has filled the shared post fields. Construction must run on the
 * UI thread. Unbind clears these two fields before the base ones and may run only once.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.kuozhi.R;

public class ThreadDetailActivity$ThreadPostAudioViewHolder_ViewBinding extends ThreadDetailActivity$ThreadPostViewHolder_ViewBinding {
  private ThreadDetailActivity.ThreadPostAudioViewHolder target;

  @UiThread
  public ThreadDetailActivity$ThreadPostAudioViewHolder_ViewBinding(ThreadDetailActivity.ThreadPostAudioViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.ivThreadPostAudio = Utils.findRequiredViewAsType(source, R.id.iv_thread_post_audio, "field 'ivThreadPostAudio'", LottieAnimationView.class);
    // Both lookups are required, so a layout missing either id makes the constructor throw instead
    // of leaving the field null.
    target.tvAudioLength = Utils.findRequiredViewAsType(source, R.id.iv_audio_length, "field 'tvAudioLength'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailActivity.ThreadPostAudioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThreadPostAudio = null;
    target.tvAudioLength = null;

    super.unbind();
  }
}
