/*
 * Binds the two audio-row views, the length label and the play-animation icon, onto an
 * AudioViewHolder after the base binding has filled the shared row views. On unbind it nulls these
 * two fields and then hands the shared fields back to the base unbinder.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ThreadDetailReplayAdapter$AudioViewHolder_ViewBinding extends ThreadDetailReplayAdapter$BaseViewHolder_ViewBinding {
  private ThreadDetailReplayAdapter.AudioViewHolder target;

  @UiThread
  public ThreadDetailReplayAdapter$AudioViewHolder_ViewBinding(
      ThreadDetailReplayAdapter.AudioViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.tvAudioLength = Utils.findRequiredViewAsType(source, R.id.tv_audio_length, "field 'tvAudioLength'", TextView.class);
    target.ivVoicePlayAnim = Utils.findRequiredViewAsType(source, R.id.iv_voice_play_anim, "field 'ivVoicePlayAnim'", ImageView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailReplayAdapter.AudioViewHolder target = this.target;
    // A second unbind call throws here, because target is cleared on the very first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAudioLength = null;
    target.ivVoicePlayAnim = null;

    super.unbind();
  }
}
