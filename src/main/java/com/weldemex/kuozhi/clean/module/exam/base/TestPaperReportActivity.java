/*
 * Shows the answer report for one finished test paper. launch packs a result id and a library id
 * into the intent. initData reads them back, with 0 as the default, and asks a
 * SpacialExercisePresenter for the report. The report is delivered to showTestPaperReport, which
 * fills the header labels and counts, builds a collapsed knowledge-point tree and hands the tree,
 * the library id and the report to the adapter. The Done button opens the default page through the
 * plugin engine. The answer button opens TestPaperActivity in result mode with the same ids.
 */
package com.weldemex.kuozhi.clean.module.exam.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperQuestionDoExercise;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperReport;
import com.weldemex.kuozhi.clean.module.exam.ProficiencyTest.ProficiencyTestActivity;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseActivity;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExercisePresenter;
import com.weldemex.kuozhi.clean.module.exam.base.adapter.TestPaperReportAdapter;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointReportItemParent;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.factory.ItemHelperFactory;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.listener.PluginRunCallback;

import java.util.ArrayList;
import java.util.List;

public class TestPaperReportActivity extends SpacialExerciseActivity {


    List<TestPaperQuestionDoExercise.TestPaper> mTestPaperResult = new ArrayList<>();
    /**
     * Passed as the last argument of TestPaperActivity.launchResult when the answer button is
     * tapped.
     */
    public static String EXAM_PARSE_RESULT = "exam_parse_result";
    TestPaperReportAdapter mAdapter;

    private LinearLayout mRlReport, mLlReportPoint;
    private TextView mTvDifficulty, mTvRightPoint, mTvRightNum, mTvMisTakeNum, mTvMissNum;
    protected TextView   mTvLabel;
    protected TextView   mTvDone;
    protected TextView   mTvShowAnswer;
    private   int        mTestPaperResultId;
    private   int        mLibraryId;
    private   int        mQuestionNum;
    private   static String TESTPAPER_RESULT_ID = "result_id";
    private   static String LIBRARY_ID          = "library_id";

    public static void launch(Context context, int resultId, int libraryId) {
        Intent intent = new Intent(context, TestPaperReportActivity.class);
        intent.putExtra(TESTPAPER_RESULT_ID, resultId);
        intent.putExtra(LIBRARY_ID, libraryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setCustomContentView() {
        setContentView(R.layout.activty_testpaper_report);
    }

    @Override
    protected void initView() {
        // The report's own views are assigned before the inherited initView runs.
        mRlReport = findViewById(R.id.rl_report);
        mLlReportPoint = findViewById(R.id.rl_report_point);
        mTvLabel = findViewById(R.id.tv_label);
        mTvDifficulty = findViewById(R.id.tv_exam_difficulty);
        mTvRightPoint = findViewById(R.id.tv_question_right_point);
        mTvRightNum = findViewById(R.id.tv_question_right_num);
        mTvMisTakeNum = findViewById(R.id.tv_question_mistake_num);
        mTvMissNum = findViewById(R.id.tv_question_miss_num);
        mTvDone = findViewById(R.id.tv_done);
        mTvShowAnswer = findViewById(R.id.tv_show_answer);
        super.initView();
    }

    @Override
    protected void setAdapter() {
        // Replaces the inherited adapter with the report adapter. showTestPaperReport relies on
        // mAdapter being this type.
        mAdapter = new TestPaperReportAdapter(this);
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // If an extra is missing, its id stays 0 and the report request is still sent with that
        // value.
        mTestPaperResultId = getIntent().getIntExtra(TESTPAPER_RESULT_ID, 0);
        mLibraryId = getIntent().getIntExtra(LIBRARY_ID, 0);
        mPresenter = new SpacialExercisePresenter(this);
        mPresenter.getTestPaperReport(mTestPaperResultId, mLibraryId);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Runs the "DefaultPageActivity" plugin with switch_exam_lib_tab set to true.
        mTvDone.setOnClickListener(view -> WeldemexApp.app.mEngine.runNormalPlugin("DefaultPageActivity", this, new PluginRunCallback() {
            @Override
            public void setIntentData(Intent startIntent) {
                startIntent.putExtra("switch_exam_lib_tab", true);
            }
        }));
        // Uses the ids read in initData together with the special-exercise type constant.
        mTvShowAnswer.setOnClickListener(view -> TestPaperActivity.launchResult(mContext, mLibraryId, mTestPaperResultId, SpacialExerciseActivity.EXAM_DO_TEST_TYPE, EXAM_PARSE_RESULT));
    }

    @Override
    protected void setToolBarTitle() {
        super.setToolBarTitle("答题报告");
    }

    @Override
    public void showTestPaperReport(ExamDateResult<TestPaperReport> result) {
        TestPaperReport report = result.data.result;
        // EXAM_DO_TEST_TYPE here is the constant inherited from SpacialExerciseActivity. Both
        // known types get a fixed label; any other type shows the paper's own name.
        if (EXAM_DO_TEST_TYPE.equals(report.testpaperType)) {
            mTvLabel.setText("专项练习");
        } else if (ProficiencyTestActivity.EXAM_DO_TEST_TYPE.equals(report.testpaperType)) {
            mTvLabel.setText("水平测试");
        } else {
            mTvLabel.setText(report.testPaperName);
        }
        // Throws NumberFormatException if questionNum is null or not a plain integer string.
        mQuestionNum = Integer.parseInt(report.questionNum);
        mTvDifficulty.setText(report.getDifficulty());
        // For example, a right-point value of 80 is shown as "80%".
        mTvRightPoint.setText(String.format("%s",report.getRightPointNum())+"%");
        mTvRightNum.setText(String.format("%s题", report.rightObjectiveNum));
        mTvMisTakeNum.setText(String.format("%s题", report.getMistakeNum()));
        mTvMissNum.setText(String.format("%s题" , report.missNum));
        ItemHelperFactory.createTreeItemList(report.knowledgePointReport, KnowledgePointReportItemParent.class, null);
        // Every group is collapsed after the items are built, so the list first shows only the
        // items that are not nested inside a collapsed group.
        List<TreeItem> items = ItemHelperFactory.createItems(report.knowledgePointReport, null);
        for (TreeItem item : items) {
            if (item instanceof TreeItemGroup) {
                ((TreeItemGroup) item).setExpand(false);
            }
        }
        mAdapter.getItemManager().replaceAllItem(items);
        // The adapter keeps the library id and the report and puts both into the dialog arguments
        // when a do-test button is tapped.
        mAdapter.setLibraryId(mLibraryId);
        mAdapter.setReport(report);
    }
}
