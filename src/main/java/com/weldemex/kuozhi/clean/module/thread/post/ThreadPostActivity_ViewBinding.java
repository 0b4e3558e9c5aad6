/*
 * Connects ThreadPostActivity's view fields to views in its layout through ButterKnife's Unbinder
 * contract, and later clears them. The one-argument constructor looks views up from the activity
 * window's decor view, while the two-argument one accepts any root view. Each field is filled by
 * id with Utils.findOptionalViewAsType, so a view missing from the layout leaves its field null
 * instead of failing, and code using these fields cannot assume they are set. unbind may be called
 * only once; afterwards the activity holds no references to these views.
 */
package com.weldemex.kuozhi.clean.module.thread.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;

public class ThreadPostActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set. unbind sets this to null, which marks the binding as
   * cleared.
   */
  private ThreadPostActivity target;

  @UiThread
  public ThreadPostActivity_ViewBinding(ThreadPostActivity target) {
    // The decor view is the window's root, so every view in the activity's content can be reached
    // from it. If the content view is not yet set when this runs, the lookups find nothing and the
    // fields stay null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadPostActivity_ViewBinding(ThreadPostActivity target, View source) {
    this.target = target;

    // The quoted string names the field and is used in ButterKnife's error message if the view
    // found with that id has a different type.
    target.llRootLayout = Utils.findOptionalViewAsType(source, R.id.ll_thread_post_root, "field 'llRootLayout'", RelativeLayout.class);
    target.rvWantThreadPost = Utils.findOptionalViewAsType(source, R.id.rv_want_thread_post, "field 'rvWantThreadPost'", RecyclerView.class);
    target.xrefreshview = Utils.findOptionalViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
    target.rlAudioPanel = Utils.findOptionalViewAsType(source, R.id.rl_audio_panel, "field 'rlAudioPanel'", RelativeLayout.class);
    target.ivCamera = Utils.findOptionalViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    target.ivAudio = Utils.findOptionalViewAsType(source, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    target.ivImageSelector = Utils.findOptionalViewAsType(source, R.id.iv_image, "field 'ivImageSelector'", ImageView.class);
    target.tvWant = Utils.findOptionalViewAsType(source, R.id.tv_wanted, "field 'tvWant'", TextView.class);
    target.etContent = Utils.findOptionalViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivAudioRecord = Utils.findOptionalViewAsType(source, R.id.iv_audio_record, "field 'ivAudioRecord'", ImageView.class);
    target.llRecordAudioAnimContainer = Utils.findOptionalViewAsType(source, R.id.ll_audio_anim_container, "field 'llRecordAudioAnimContainer'", LinearLayout.class);
    target.ivRecordAudioAnim = Utils.findOptionalViewAsType(source, R.id.iv_audio_anim, "field 'ivRecordAudioAnim'", ImageView.class);
    target.tvRecordAudioHint = Utils.findOptionalViewAsType(source, R.id.tv_audio_hint, "field 'tvRecordAudioHint'", TextView.class);
    target.llAudioLayout = Utils.findOptionalViewAsType(source, R.id.ll_record_audio_attachment, "field 'llAudioLayout'", LinearLayout.class);
    // rvSelectorGrid is looked up by the id tv_multi_attachment. The field name and the id differ,
    // so searching the layout by the field name will not find it.
    target.rvSelectorGrid = Utils.findOptionalViewAsType(source, R.id.tv_multi_attachment, "field 'rvSelectorGrid'", RecyclerView.class);
    target.flVideoAttachment = Utils.findOptionalViewAsType(source, R.id.fl_video_attachment, "field 'flVideoAttachment'", RelativeLayout.class);
    target.ivVideoCover = Utils.findOptionalViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.ivPlayButton = Utils.findOptionalViewAsType(source, R.id.iv_play_button, "field 'ivPlayButton'", ImageView.class);
    target.tvVideoDuration = Utils.findOptionalViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.ivRemoveVideo = Utils.findOptionalViewAsType(source, R.id.iv_remove_video, "field 'ivRemoveVideo'", ImageView.class);
    target.tvRecordVideoAgain = Utils.findOptionalViewAsType(source, R.id.tv_record_video_again, "field 'tvRecordVideoAgain'", TextView.class);
    target.rlThreadPostScroll2Top = Utils.findOptionalViewAsType(source, R.id.rl_thread_post_scroll_to_top, "field 'rlThreadPostScroll2Top'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadPostActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so the views and their layout are no longer reachable
    // through the activity while the activity object lives on.
    target.llRootLayout = null;
    target.rvWantThreadPost = null;
    target.xrefreshview = null;
    target.rlAudioPanel = null;
    target.ivCamera = null;
    target.ivAudio = null;
    target.ivImageSelector = null;
    target.tvWant = null;
    target.etContent = null;
    target.ivAudioRecord = null;
    target.llRecordAudioAnimContainer = null;
    target.ivRecordAudioAnim = null;
    target.tvRecordAudioHint = null;
    target.llAudioLayout = null;
    target.rvSelectorGrid = null;
    target.flVideoAttachment = null;
    target.ivVideoCover = null;
    target.ivPlayButton = null;
    target.tvVideoDuration = null;
    target.ivRemoveVideo = null;
    target.tvRecordVideoAgain = null;
    target.rlThreadPostScroll2Top = null;
  }
}
