/*
 * Wires TestpaperResultActivity's bound fields and click handlers to views. The constructor looks
 * up every bound view in the given root, assigns it to the activity, and attaches debounced
 * listeners. Both analysis buttons call showAnalysisOnClick and both redo buttons call
 * redoOnClick. The four clickable views are kept in fields so unbind can detach their listeners,
 * after which every bound field of the activity is set back to null.
 */
package com.weldemex.kuozhi.clean.module.course.tasks.testpaper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.widget.ESContentLoadingLayout;

public class TestpaperResultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind clears it.
   */
  private TestpaperResultActivity target;

  /**
   * These four view fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131427573;

  private View view2131427574;

  private View view2131427564;

  private View view2131427565;

  /**
   * Uses the window's decor view as the root, so every bound id must exist somewhere in the
   * activity's content.
   */
  @UiThread
  public TestpaperResultActivity_ViewBinding(TestpaperResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestpaperResultActivity_ViewBinding(final TestpaperResultActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type, so the layout and the field types must stay in step.
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.tvTestpaperResultState = Utils.findRequiredViewAsType(source, R.id.tv_testpaper_result_state, "field 'tvTestpaperResultState'", TextView.class);
    target.llTestpaperQuestionList = Utils.findRequiredViewAsType(source, R.id.ll_testpaper_question_list, "field 'llTestpaperQuestionList'", LinearLayout.class);
    target.tvTestpaperFullScore = Utils.findRequiredViewAsType(source, R.id.tv_testpaper_full_score, "field 'tvTestpaperFullScore'", TextView.class);
    target.tvTeacherCommentLabel = Utils.findRequiredViewAsType(source, R.id.tv_teacher_comment_label, "field 'tvTeacherCommentLabel'", TextView.class);
    target.tvTeacherComment = Utils.findRequiredViewAsType(source, R.id.tv_teacher_comment, "field 'tvTeacherComment'", TextView.class);
    target.esLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'esLoading'", ESContentLoadingLayout.class);
    // For a clickable view, the view is found first, cast for the field, remembered, and then
    // given a listener. DebouncingOnClickListener ignores repeated taps that arrive in quick
    // succession.
    view = Utils.findRequiredView(source, R.id.btn_show_testpaper_analysis, "field 'btnTestpaperAnalysis' and method 'showAnalysisOnClick'");
    target.btnTestpaperAnalysis = Utils.castView(view, R.id.btn_show_testpaper_analysis, "field 'btnTestpaperAnalysis'", Button.class);
    view2131427573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnalysisOnClick();
      }
    });
    // The bottom redo button and the corner redo button below both call redoOnClick, which checks
    // the redo state itself.
    view = Utils.findRequiredView(source, R.id.btn_redo, "field 'btnRedo' and method 'redoOnClick'");
    target.btnRedo = Utils.castView(view, R.id.btn_redo, "field 'btnRedo'", Button.class);
    view2131427564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redoOnClick();
      }
    });
    target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottomLayout'", LinearLayout.class);
    target.llBottomCornerLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_corner, "field 'llBottomCornerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_redo_corner, "field 'btnCornerRedo' and method 'redoOnClick'");
    target.btnCornerRedo = Utils.castView(view, R.id.btn_redo_corner, "field 'btnCornerRedo'", Button.class);
    view2131427565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redoOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_testpaper_analysis_corner, "field 'btnTestpaperAnalysisCorner' and method 'showAnalysisOnClick'");
    target.btnTestpaperAnalysisCorner = Utils.castView(view, R.id.btn_show_testpaper_analysis_corner, "field 'btnTestpaperAnalysisCorner'", Button.class);
    view2131427574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAnalysisOnClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_testpaper_result, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestpaperResultActivity target = this.target;
    // Unbinding twice is an error, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivResult = null;
    target.tvTestpaperResultState = null;
    target.llTestpaperQuestionList = null;
    target.tvTestpaperFullScore = null;
    target.tvTeacherCommentLabel = null;
    target.tvTeacherComment = null;
    target.esLoading = null;
    target.btnTestpaperAnalysis = null;
    target.btnRedo = null;
    target.llBottomLayout = null;
    target.llBottomCornerLayout = null;
    target.btnCornerRedo = null;
    target.btnTestpaperAnalysisCorner = null;
    target.scrollView = null;

    // Listeners are removed so these views no longer hold references back to the activity through
    // the captured target.
    view2131427573.setOnClickListener(null);
    view2131427573 = null;
    view2131427564.setOnClickListener(null);
    view2131427564 = null;
    view2131427565.setOnClickListener(null);
    view2131427565 = null;
    view2131427574.setOnClickListener(null);
    view2131427574 = null;
  }
}
