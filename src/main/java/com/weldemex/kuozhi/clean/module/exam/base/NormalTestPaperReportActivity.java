/*
 * Shows the report for one finished test paper. launch packs the result and library ids into the
 * intent, initData reads them back and asks SpacialExercisePresenter for the report, and
 * showTestPaperReport fills the stat views from it. initEvent wires three actions: back closes the
 * screen, done opens the default page plugin with the exam-library tab flag, and show-answer
 * reopens the paper in parse mode with the same ids. setQuestionNumber enlarges and colours the
 * leading value of each stat line.
 */
package com.weldemex.kuozhi.clean.module.exam.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperReport;
import com.weldemex.kuozhi.clean.module.exam.SimulationTest.SimulationTestActivity;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExercisePresenter;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.listener.PluginRunCallback;
import com.weldemex.kuozhi.v3.util.AppUtil;

public class NormalTestPaperReportActivity extends TestPaperReportActivity {

    /**
     * Extra keys shared by launch and initData; a missing extra reads back as 0.
     */
    private static String TESTPAPER_RESULT_ID = "result_id";
    private static String LIBRARY_ID = "library_id";
    protected ESIconView mIvback;
    protected TextView mTvDone;
    protected TextView mTvTestPaperName;
    protected TextView mTvBeatPoint;
    protected TextView mTvShowAnswer;
    protected TextView mToolBarTitle;
    protected TextView mTvReportAvg;
    protected TextView mTvRanking;
    protected TextView mTvQuestionTime;
    protected TextView mTvQuestionNum;
    protected TextView mTvScore;
    private int mLibraryId;
    private int mTestPaperResultId;

    /**
     * Both ids travel as int extras and are needed for the report request and for the show-answer
     * action.
     */
    public static void launch(Context context, int resultId, int libraryId) {
        Intent intent = new Intent(context, NormalTestPaperReportActivity.class);
        intent.putExtra(TESTPAPER_RESULT_ID, resultId);
        intent.putExtra(LIBRARY_ID, libraryId);
        context.startActivity(intent);
    }

    @Override
    protected void setToolBarTitle() {
        mToolBarTitle.setText("考试结果");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setCustomContentView() {
        setContentView(R.layout.activty_normal_testpaper_report);
        initView();
    }

    @Override
    protected void initView() {
        mTvDone = findViewById(R.id.tv_done);
        mTvShowAnswer = findViewById(R.id.tv_show_answer);
        mIvback = findViewById(R.id.iv_back);
        mTvTestPaperName = findViewById(R.id.tv_testpaper_name);
        mTvBeatPoint = findViewById(R.id.tv_beat_point);
        mTvReportAvg = findViewById(R.id.tv_report_avg);
        mTvRanking = findViewById(R.id.tv_report_ranking);
        mTvQuestionTime = findViewById(R.id.tv_answer_time);
        mTvQuestionNum = findViewById(R.id.tv_answer_count);
        mTvScore = findViewById(R.id.tv_score);
        mToolBarTitle = findViewById(R.id.tv_toolbar_title);
        // Called after mToolBarTitle is found, since setToolBarTitle writes to it.
        setToolBarTitle();
    }


    @Override
    protected void initEvent() {
        mIvback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvDone.setOnClickListener(v ->
                WeldemexApp.app.mEngine.runNormalPlugin("DefaultPageActivity", NormalTestPaperReportActivity.this, new PluginRunCallback() {
                    @Override
                    public void setIntentData(Intent startIntent) {
                        startIntent.putExtra("switch_exam_lib_tab", true);
                    }
                }));
        // Reopens the same paper in EXAM_PARSE_RESULT mode with the ids that initData stored.
        mTvShowAnswer.setOnClickListener(v -> TestPaperActivity.launchResult(mContext, mLibraryId, mTestPaperResultId, SimulationTestActivity.EXAM_DO_TEST_TYPE, EXAM_PARSE_RESULT));
    }

    @Override
    protected void initData() {
        mTestPaperResultId = getIntent().getIntExtra(TESTPAPER_RESULT_ID, 0);
        mLibraryId = getIntent().getIntExtra(LIBRARY_ID, 0);
        mPresenter = new SpacialExercisePresenter(this);
        mPresenter.getTestPaperReport(mTestPaperResultId, mLibraryId);
    }

    @Override
    public void showTestPaperReport(ExamDateResult<TestPaperReport> result) {
        TestPaperReport testPaperReport = result.data.result;
        // The score goes through String.valueOf and parseFloat, so it shows as a float: 85 becomes
        // 85.0.
        mTvScore.setText(String.format("%s", Float.parseFloat(String.valueOf(testPaperReport.score))));
        mTvTestPaperName.setText(testPaperReport.testPaperName);
        mTvBeatPoint.setText(testPaperReport.beatRate + "%");
        mTvReportAvg.setText(setQuestionNumber("%s分", testPaperReport.averageScore));
        mTvRanking.setText(setQuestionNumber("%s名", testPaperReport.rank));
        // The used time and the limit each pass through AppUtil's minute conversion and are joined
        // as used/limit before the unit suffix is added.
        String time = AppUtil.convertTimeZone2minutes(testPaperReport.usedTime) + "/" + AppUtil.convertTimeZone2minutes(testPaperReport.getLimitedTime());
        mTvQuestionTime.setText(setQuestionNumber("%s分钟", time));
        // Answered over total questions, e.g. 8/10, which is then highlighted in front of the
        // question-count suffix.
        time = testPaperReport.getDoQuestionNum() + "/" + testPaperReport.questionNum;
        mTvQuestionNum.setText(setQuestionNumber("%s道题", time));
    }

    /**
     * Formats suf with contentStr and styles characters 0 to contentStr.length(), so the span
     * covers the value only when the template starts with %s. Example: "%s分" with "78.5" gives
     * "78.5分", and 0 to 4 colours "78.5" and shows it at 1.5 times size. An empty contentStr gives
     * a zero-length span.
     */
    protected SpannableString setQuestionNumber(String suf, String contentStr) {
        String temp = String.format(suf, contentStr);
        SpannableString spannableString = new SpannableString(temp);
        int textColor = getResources().getColor(R.color.exam_font_black2);
        int endIndex = contentStr.length();
        // SPAN_EXCLUSIVE_INCLUSIVE also extends the style over text inserted later at the span's
        // end.
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, endIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, endIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    protected void setAdapter() {

    }
}
