/*
 * Robolectric tests of the proficiency result report. setUp answers a proficiency paper of library
 * 101, builds the report from the intent the paper started and waits for the accuracy text, since
 * it is the field filled in when the result arrives. Tests read the grading and the
 * knowledge-point list, reopen the paper for analysis from the report and follow the done button
 * back to the main screen.
 */
package com.weldemex.kuozhi.clean.module.exam.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.widget.BaseQuestionWidget;
import com.weldemex.kuozhi.clean.widget.ESRadioGroup;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TestPaperReportActivityTest {
    /**
     * Report built in setUp and shared by every test.
     */
    private TestPaperReportActivity mReport;

    /**
     * The report of a proficiency paper of library 101 (TestPapers.answerProficiency).
     */
    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        Intent report = TestPapers.answerProficiency();
        mReport = Robolectric.buildActivity(TestPaperReportActivity.class, report).setup().get();
        TestSchool.idleUntil(() -> ((TextView) mReport.findViewById(R.id.tv_question_right_point)).getText().length() > 0);
    }

    private String text(int id) {
        return ((TextView) mReport.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsTheServersGrading() throws Exception {
        assertEquals("水平测试", text(R.id.tv_label));
        // Of the five questions, 2 are right, 2 wrong and 1 missed: 2/5 = 40%.
        assertEquals("40%", text(R.id.tv_question_right_point));
        assertEquals("2题", text(R.id.tv_question_right_num));
        assertEquals("2题", text(R.id.tv_question_mistake_num));
        assertEquals("1题", text(R.id.tv_question_miss_num));
        assertEquals("简单", text(R.id.tv_exam_difficulty));

        RecyclerView points = mReport.findViewById(R.id.rv_content);
        TestSchool.idleUntil(() -> points.getChildCount() > 0);
        // Only the two root points are listed until one is expanded.
        assertEquals(2, points.getAdapter().getItemCount());
        View first = points.getChildAt(0);
        assertEquals("会计基础", ((TextView) first.findViewById(R.id.tv_parent_name)).getText().toString());
        // One of the first point's three questions was right, and its first star is full.
        assertEquals("1/3", ((TextView) first.findViewById(R.id.tv_parent_question_num)).getText().toString());
        ImageView star = (ImageView) ((ViewGroup) first.findViewById(R.id.ll_row_1)).getChildAt(0);
        assertEquals(R.drawable.score_full, shadowOf(star.getDrawable()).getCreatedFromResId());

        // Expanding the first point adds its two children, taking the count from 2 to 4.
        first.findViewById(R.id.cb_parent_expand_btn).performClick();
        TestSchool.idleUntil(() -> points.getAdapter().getItemCount() == 4);
    }

    @Test
    public void analysisReopensThePaperWithTheAnswers() throws Exception {
        mReport.findViewById(R.id.tv_show_answer).performClick();
        // Show-answer records a start of the paper in analysis mode, and TestPapers.open replays
        // it.
        TestPaperActivity analysis = TestPapers.open(from -> from.startActivity(shadowOf(mReport).getNextStartedActivity()));
        // Analysis has no submit bar.
        assertEquals(View.GONE, analysis.findViewById(R.id.ll_post_testpaper).getVisibility());

        BaseQuestionWidget choice = TestPapers.page(analysis, 1);
        assertEquals(View.VISIBLE, choice.findViewById(R.id.question_analysis).getVisibility());
        // Question 1 was answered B, while A and C are right; the analysis text comes with it.
        assertEquals("B", ((TextView) choice.findViewById(R.id.tv_my_answer)).getText().toString());
        assertEquals("A,C", ((TextView) choice.findViewById(R.id.tv_right_answer)).getText().toString());
        assertEquals("库存现金和原材料属于资产类科目。", ((TextView) choice.findViewById(R.id.tv_question_analysis)).getText().toString());
        ESRadioGroup trueFalse = TestPapers.page(analysis, 2).findViewById(R.id.question_result_radio);
        // The true/false answer given comes back selected, and question 3 shows as not answered.
        assertTrue(trueFalse.getChoiceAt(0).isSelected());
        assertEquals("未答题", ((TextView) TestPapers.page(analysis, 3).findViewById(R.id.tv_my_answer)).getText().toString());
    }

    @Test
    public void doneReturnsToTheExamTab() throws Exception {
        // The main screen is built and moved to tab 1 first, so the check below shows that the
        // done intent itself picks the exam tab.
        ActivityController<DefaultPageActivity> controller = Robolectric.buildActivity(DefaultPageActivity.class).setup();
        DefaultPageActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tl_tabs);
        tabs.getTabAt(1).select();

        mReport.findViewById(R.id.tv_done).performClick();
        Intent back = shadowOf(mReport).getNextStartedActivity();
        assertEquals(DefaultPageActivity.class.getName(), back.getComponent().getClassName());
        // Delivers the report's intent to the main screen's existing instance, as newIntent does
        // when the activity is already running.
        controller.newIntent(back);

        assertEquals("ExamLibraryFragment", main.mCurrentTag);
    }
}
