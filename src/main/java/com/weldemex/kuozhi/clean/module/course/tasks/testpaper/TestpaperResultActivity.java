/*
 * Shows the outcome of one submitted test paper. A presenter created with the result id calls back
 * renderTestpaperResult, which fills in the status badge, score, teacher comment and a table with
 * one row per question type, then sets up the redo controls. A finished paper may also start the
 * task-finish flow and a countdown that unlocks redo once the redo interval after grading has
 * passed. A paper in any other state shows under-review placeholders and reveals results only for
 * objective questions. The task and course from the launching intent drive the title, the redo
 * rules and the finish dialog, and either one may be absent.
 */
package com.weldemex.kuozhi.clean.module.course.tasks.testpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weldemex.gaoguantiku.R;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.TaskEvent;
import com.weldemex.kuozhi.clean.bean.test.Accuracy;
import com.weldemex.kuozhi.clean.bean.test.PaperResult;
import com.weldemex.kuozhi.clean.bean.test.QuestionItem;
import com.weldemex.kuozhi.clean.bean.test.QuestionType;
import com.weldemex.kuozhi.clean.bean.test.TestpaperResult;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.course.dialog.TaskFinishDialog;
import com.weldemex.kuozhi.clean.utils.biz.CheckVersionUtils;
import com.weldemex.kuozhi.clean.utils.biz.TaskFinishActionHelper;
import com.weldemex.kuozhi.clean.utils.biz.TaskFinishHelper;
import com.weldemex.kuozhi.clean.utils.biz.TestpaperFragmentHelper;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;
import com.weldemex.kuozhi.clean.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.v3.ui.test.TestpaperActivity;
import com.weldemex.kuozhi.v3.ui.test.TestpaperParseActivity;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import utils.DigitalUtils;
import utils.ToastUtils;

/**
 * Implements the view side of the result contract. The presenter is created in onCreate and all
 * rendering happens through its callbacks, so every field filled from the result stays null until
 * the first successful load.
 */
public class TestpaperResultActivity extends ToolbarBaseActivity<TestpaperResultContract.Presenter> implements TestpaperResultContract.View {

    /**
     * Intent extra keys shared by both launch overloads and onCreate. They must match exactly, or
     * the extras read back as null or zero.
     */
    private static final String TASK = "task";
    private static final String COURSE = "course";
    private static final String RESULT_ID = "result_id";
    /**
     * The value of mRedoButtonState that lets redoOnClick start a new attempt. Any other value,
     * including the initial -1, makes the redo buttons do nothing.
     */
    private static final int START_REDO_TESTPAPER = 1;

    @BindView(R.id.iv_result)
    ImageView         ivResult;
    @BindView(R.id.tv_testpaper_result_state)
    TextView          tvTestpaperResultState;
    @BindView(R.id.ll_testpaper_question_list)
    LinearLayout      llTestpaperQuestionList;
    @BindView(R.id.tv_testpaper_full_score)
    TextView          tvTestpaperFullScore;
    @BindView(R.id.tv_teacher_comment_label)
    TextView          tvTeacherCommentLabel;
    @BindView(R.id.tv_teacher_comment)
    TextView          tvTeacherComment;
    @BindView(R.id.loading)
    ESContentLoadingLayout esLoading;
    @BindView(R.id.btn_show_testpaper_analysis)
    Button btnTestpaperAnalysis;
    @BindView(R.id.btn_redo)
    Button   btnRedo;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottomLayout;
    @BindView(R.id.ll_bottom_corner)
    LinearLayout llBottomCornerLayout;
    @BindView(R.id.btn_redo_corner)
    Button       btnCornerRedo;
    @BindView(R.id.btn_show_testpaper_analysis_corner)
    Button       btnTestpaperAnalysisCorner;
    @BindView(R.id.sv_testpaper_result)
    ScrollView   scrollView;


    CourseTask             mTask;
    CourseProject          mCourseProject;
    TestpaperResult        mTestpaperResult;
    /**
     * Status string of the loaded result. The rendering checks for "finished" and "reviewing".
     */
    String                 mTestpaperState;
    int                    mResultId;
    /**
     * Stays -1 until renderTestpaperRedoButton or the countdown sets it to START_REDO_TESTPAPER,
     * and it is never reset afterwards.
     */
    int                    mRedoButtonState = -1;
    /**
     * Created only when a redo countdown is needed, and cancelled and cleared in onDestroy.
     */
    Timer mTimer;
    /**
     * Milliseconds left before redo unlocks. Each countdown tick lowers it by 1000 on the UI
     * thread.
     */
    long  mLeftTime;
    /**
     * Redo interval in milliseconds. It stays zero when there is no task or no interval, and zero
     * turns off the countdown.
     */
    long  mRedoIntervalTime;

    /**
     * Guards the countdown ticks. It is cleared once mLeftTime goes negative, so later ticks post
     * nothing.
     */
    boolean isLeftTimeRunnable;

    /**
     * Starts the screen without a course, so showTaskFinishDialog skips and a redo launches with a
     * null course.
     */
    public static void launch(Context context, CourseTask task, int resultId) {
        Intent intent = new Intent(context, TestpaperResultActivity.class);
        intent.putExtra(RESULT_ID, resultId);
        intent.putExtra(TASK, task);
        context.startActivity(intent);
    }

    /**
     * Also passes the course, which showTaskFinishDialog needs before it will run.
     */
    public static void launch(Context context, CourseProject courseProject, CourseTask task,
                              int resultId) {
        Intent intent = new Intent(context, TestpaperResultActivity.class);
        intent.putExtra(COURSE, courseProject);
        intent.putExtra(RESULT_ID, resultId);
        intent.putExtra(TASK, task);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpaper_result);
        ButterKnife.bind(this);
        // When this check returns true, setup stops before the presenter exists, so this screen
        // never loads a result.
        if (CheckVersionUtils.checkTestpaper(this)) {
            return;
        }
        mTask = (CourseTask) getIntent().getSerializableExtra(TASK);
        mCourseProject = (CourseProject) getIntent().getSerializableExtra(COURSE);
        mResultId = getIntent().getIntExtra(RESULT_ID, 0);
        if (mTask != null) {
            // Converts the interval from minutes to milliseconds. For example, 30 becomes 30 * 60
            // * 1000 = 1,800,000.
            mRedoIntervalTime = mTask.activity.testpaperInfo.getRedoInterval() * 60 * 1000;
        }
        // A missing result id reads back as the default 0 and is treated as invalid: an error
        // toast appears and the screen closes.
        if (mResultId == 0) {
            ToastUtils.show(this, "参数出错");
            finish();
            return;
        }
        mPresenter = new TestpaperResultPresenter(this, mResultId);
        mPresenter.subscribe();
        // Reload after an error subscribes again with the same result id.
        esLoading.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.subscribe();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread, so no countdown tick posts UI work after the activity
        // is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void renderTestpaperResult(TestpaperResult result) {
        // Without a task, the title is the paper name from the result.
        if (mTask == null) {
            setTitle(result.testpaper.name);
        } else {
            setTitle(mTask.title);
        }
        mTestpaperResult = result;
        mTestpaperState = result.testpaperResult.status;
        // Only a finished paper gets the redo controls, the real score, the teacher comment and
        // the finish dialog. An empty comment shows a fixed placeholder text instead.
        if ("finished".equals(mTestpaperState)) {
            renderTestpaperRedoButton(result);
            ivResult.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.testpaper_finished));
            ivResult.setBackground(ContextCompat.getDrawable(this, R.drawable.testpaper_result_state_finished_bg));
            tvTestpaperResultState.setText(R.string.testpaper_result_finished);
            tvTeacherComment.setVisibility(View.VISIBLE);
            String teacherSay = result.testpaperResult.teacherSay;
            tvTeacherComment.setText(TextUtils.isEmpty(teacherSay) ? "没有评语" : teacherSay);
            renderTestpaperFullScore(result.testpaperResult.score);
            showTaskFinishDialog(mTestpaperResult.testpaperResult);
            // A false resultShow hides only the analysis buttons here and leaves the redo controls
            // as renderTestpaperRedoButton set them.
            if (!result.resultShow) {
                btnTestpaperAnalysis.setVisibility(View.GONE);
                btnTestpaperAnalysisCorner.setVisibility(View.GONE);
            }
        } else {
            // Any state other than finished is shown as under review, with placeholder score and
            // comment text. When results are hidden, both the bottom bar and the corner bar are
            // removed.
            btnRedo.setVisibility(View.GONE);
            ivResult.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.testpaper_reviewing));
            ivResult.setBackground(ContextCompat.getDrawable(this, R.drawable.testpaper_result_state_reviewing_bg));
            tvTestpaperResultState.setText(R.string.testpaper_result_reviewing);
            tvTeacherCommentLabel.setVisibility(View.GONE);
            tvTeacherComment.setText(R.string.testpaper_reviewing_comments);
            tvTeacherComment.setGravity(Gravity.CENTER);
            tvTestpaperFullScore.setText(R.string.testpaper_reviewing_score);
            if (!result.resultShow) {
                llBottomLayout.setVisibility(View.GONE);
                llBottomCornerLayout.setVisibility(View.GONE);
            }
        }
        // Runs for every state. isShowResult decides for each row whether real numbers or dashes
        // appear.
        renderTestpaperQuestions(result.accuracy);
    }

    @Override
    public void showLoading() {
        esLoading.showLoading();
    }

    @Override
    public void hideLoading() {
        esLoading.hideLoading();
    }

    @Override
    public void showError() {
        esLoading.showError();
    }

    /**
     * Reads mTestpaperResult, so it works only after the first render. Both analysis buttons land
     * here.
     */
    @OnClick({R.id.btn_show_testpaper_analysis, R.id.btn_show_testpaper_analysis_corner})
    public void showAnalysisOnClick() {
        TestpaperParseActivity.launch(this, mTestpaperResult.testpaperResult.id,
                TestpaperFragmentHelper.getTestpaperTypeTitles(mTestpaperResult.testpaper),
                TestpaperFragmentHelper.getTestpaperFragments(mTestpaperResult.testpaper));
    }

    @OnClick({R.id.btn_redo, R.id.btn_redo_corner})
    public void redoOnClick() {
        // Ignored until redo is unlocked, so taps during the countdown do nothing.
        if (mRedoButtonState == START_REDO_TESTPAPER) {
            TestpaperActivity.launch(this, mCourseProject, mTask, mTestpaperResult.testpaper.id, "redo",
                    TestpaperFragmentHelper.getTestpaperTypeTitles(mTestpaperResult.testpaper),
                    TestpaperFragmentHelper.getTestpaperFragments(mTestpaperResult.testpaper));
        }
    }


    /**
     * Chooses between the plain bottom bar and the corner bar with redo, and anchors the scroll
     * view above whichever one is shown. Without a task there is no redo at all. A paper allowed
     * one attempt shows only the bottom bar. Otherwise redo waits until checkedTime plus the redo
     * interval.
     */
    private void renderTestpaperRedoButton(TestpaperResult result) {
        if (mTask == null) {
            llBottomCornerLayout.setVisibility(View.GONE);
            btnRedo.setVisibility(View.GONE);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // checkedTime is in seconds, so it is scaled to milliseconds to compare with the clock.
        long checkTime = result.testpaperResult.checkedTime * 1000L;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // With a single allowed attempt, the layout params stay unchanged and redo never unlocks.
        if (mTask.activity.testpaperInfo.getDoTimes() == 1) {
            llBottomLayout.setVisibility(View.VISIBLE);
            llBottomCornerLayout.setVisibility(View.GONE);
            btnRedo.setVisibility(View.GONE);
        } else {
            // Example: an interval of 1,800,000 ms with grading 600,000 ms ago gives mLeftTime
            // 1,200,000, so about 1200 one-second ticks run before redo unlocks. A zero interval,
            // or a wait that has already passed, goes straight to the unlocked branch.
            if (mRedoIntervalTime != 0 && (currentTime < checkTime + mRedoIntervalTime)) {
                llBottomCornerLayout.setVisibility(View.GONE);
                llBottomLayout.setVisibility(View.VISIBLE);
                params.addRule(RelativeLayout.ABOVE, llBottomLayout.getId());
                isLeftTimeRunnable = true;
                mLeftTime = checkTime + mRedoIntervalTime - currentTime;
                mTimer = new Timer();
                // The first tick runs immediately and the rest follow every second on the timer
                // thread. The work is posted to the main thread because the views and mLeftTime
                // are touched there.
                mTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        if (isLeftTimeRunnable) {
                            TestpaperResultActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String leftTime = getString(R.string.left_testpaper_time) + "\n" + TimeUtils.getLeftTime(mLeftTime);
                                    btnRedo.setText(leftTime);
                                    mLeftTime -= 1000;
                                    // Once the remaining time drops below zero, the countdown
                                    // stops updating and the corner bar with a live redo button
                                    // replaces the bottom bar.
                                    if (mLeftTime < 0) {
                                        isLeftTimeRunnable = false;
                                        mRedoButtonState = START_REDO_TESTPAPER;
                                        llBottomCornerLayout.setVisibility(View.VISIBLE);
                                        llBottomLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                }, 0, 1000);
            } else {
                llBottomCornerLayout.setVisibility(View.VISIBLE);
                llBottomLayout.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ABOVE, llBottomCornerLayout.getId());
                mRedoButtonState = START_REDO_TESTPAPER;
            }
        }
        // Applies the ABOVE rule added in either branch, so the scroll area does not sit under the
        // bar.
        scrollView.setLayoutParams(params);
    }

    /**
     * Builds the score line with only the number bold, large and in the primary color. For
     * example, if the number formats as "90", start is 6 after the prefix and end is 8, so the
     * unit that follows stays plain.
     */
    private void renderTestpaperFullScore(double score) {
        StringBuilder sb = new StringBuilder();
        sb.append("考试成绩： ");
        int start = sb.length();
        sb.append(DigitalUtils.removeZero(score));
        int end = sb.length();
        sb.append(" 分");
        SpannableString ss = new SpannableString(sb);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_xxl)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), start,
                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTestpaperFullScore.setText(ss);
    }

    /**
     * Adds one row per question type in the map's iteration order, showing right/all answers and
     * score/total score. Rows are appended to whatever the list already holds.
     */
    private void renderTestpaperQuestions(LinkedTreeMap<QuestionType, Accuracy> accuracy) {
        for (Map.Entry<QuestionType, Accuracy> entry : accuracy.entrySet()) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_testpaper_question_list, null);
            TextView tvQuestionType = view.findViewById(R.id.tv_question_type);
            tvQuestionType.setText(entry.getKey().title());
            TextView tvQuestionAnswer = view.findViewById(R.id.tv_question_answer);
            // When the result is hidden for this type, the earned part becomes a dash while the
            // total is still shown, for example "-/5".
            if (isShowResult(mTestpaperState, entry.getKey())) {
                setSpannableText(tvQuestionAnswer, entry.getValue().right + "", entry.getValue().all + "");
            } else {
                setSpannableText(tvQuestionAnswer, "-", entry.getValue().all + "");
            }
            TextView tvQuestionScore = view.findViewById(R.id.tv_question_score);
            if (isShowResult(mTestpaperState, entry.getKey())) {
                setSpannableText(tvQuestionScore, DigitalUtils.removeZero(entry.getValue().score), DigitalUtils.removeZero(entry.getValue().totalScore));
            } else {
                setSpannableText(tvQuestionScore, "-", DigitalUtils.removeZero(entry.getValue().totalScore));
            }
            llTestpaperQuestionList.addView(view);
        }
    }

    /**
     * Colors only the value part. For example, value "3" and total "5" give "3/5" with character 0
     * up to index 1 colored, while the slash and the total keep the view's default color.
     */
    private void setSpannableText(TextView tv, String value, String total) {
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        int end = sb.length();
        sb.append("/" + total);
        SpannableString ss = new SpannableString(sb);
        int color = getResources().getColor(R.color.primary_font_color);
        ss.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(ss);
    }

    /**
     * 是否是客观题
     */
    private boolean isObjectiveQuestion(QuestionType type) {
        // These five types count as objective. Any other type, including material, does not.
        switch (type) {
            case single_choice:
            case choice:
            case fill:
            case uncertain_choice:
            case determine:
                return true;
            default:
                return false;
        }
    }

    /**
     * 试卷是否展示结果
     */
    private boolean isShowResult(String testpaperState, QuestionType type) {
        // && binds tighter than ||, so this reads: finished, or reviewing and objective, or
        // reviewing and material with all-objective subquestions. The finished check uses the
        // parameter while the reviewing checks use mTestpaperState; callers pass mTestpaperState,
        // so both agree.
        return ("finished".equals(testpaperState)) || ("reviewing".equals(mTestpaperState) && isObjectiveQuestion(type)) ||
                ("reviewing".equals(mTestpaperState)) && type == QuestionType.material && isShowMaterialScoreResult();
    }

    /**
     * Checks only the subquestions of the first material item and expects the items map to hold at
     * least one material item. An empty sub list counts as all objective. Short-circuiting means
     * this runs only while a material row is shown under review.
     */
    private boolean isShowMaterialScoreResult() {
        List<QuestionItem> items = mTestpaperResult.items.get(QuestionType.material);
        for (QuestionItem item : items.get(0).subs) {
            if (!isObjectiveQuestion(item.type)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs only for a course task that is not finished yet. The helper receives the course id, the
     * task, the score and the course's finish setting, and reports back through one of the two
     * callbacks below.
     */
    private void showTaskFinishDialog(PaperResult paperResult) {
        if (mCourseProject == null || mTask == null || mTask.isFinish()) {
            return;
        }
        new TaskFinishHelper.Builder()
                .setCourseId(mCourseProject.id)
                .setCourseTask(mTask)
                .setScore(paperResult.score)
                .setEnableFinish(mCourseProject.enableFinish)
                .setActionListener(new TaskFinishActionHelper() {
                    @Override
                    public void onShowFinishDialog(TaskEvent event) {
                        // Posts a sticky event for the task with code 4, then copies the event
                        // result onto the task before the dialog is built from it.
                        EventBus.getDefault().postSticky(new MessageEvent<>(mTask, 4));
                        mTask.result = event.result;
                        TaskFinishDialog
                                .newInstance(event, mTask, mCourseProject)
                                .show(getSupportFragmentManager(), "TaskFinishDialog");
                    }

                    @Override
                    public void onDoing(TaskEvent event) {
                        // Here the dialog's redo action only dismisses the dialog, which leaves
                        // the user on this screen.
                        mTask.result = event.result;
                        TaskFinishDialog dialog = TaskFinishDialog.newInstance(event, mTask, mCourseProject);
                        dialog.setTestRedoAction(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "mTaskFinishDialog");
                    }
                })
                .build(this)
                .finish();
    }
}
