/*
 * Robolectric test of the normal (simulation) paper's result screen. It opens paper 301 of library
 * 101 through TestPapers, answers the first question and picks two choices on the second, then
 * submits. It checks that the normal report is started while the paper stays open, and reads the
 * score, ranking, answer count and time off that report once the result has come in.
 */
package com.weldemex.kuozhi.clean.module.exam.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.widget.ESRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NormalTestPaperReportActivityTest {

    @Test
    public void simulationPaperResultShowsScoreAndStanding() throws Exception {
        TestSchool.start();
        // The "normal" kind with paper id 301 opens a simulation paper whose title is the library
        // name.
        TestPaperActivity paper = TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "normal", 101, 301));
        assertEquals("初级会计实务", paper.tvTitle.getText().toString());
        ((ESRadioGroup) TestPapers.page(paper, 0).findViewById(R.id.question_choice_group)).getChoiceAt(0).performClick();
        ((ESRadioGroup) TestPapers.page(paper, 1).findViewById(R.id.question_choice_group)).getChoiceAt(0).performClick();
        ((ESRadioGroup) TestPapers.page(paper, 1).findViewById(R.id.question_choice_group)).getChoiceAt(2).performClick();
        // Clicking choices 0 and 2 on the second page selects both, so that question has two
        // answers.
        Intent intent = TestPapers.submit(paper);
        assertEquals(NormalTestPaperReportActivity.class.getName(), intent.getComponent().getClassName());
        // Unlike the proficiency paper, which finishes after submitting, the normal paper stays
        // open after submitting.
        assertFalse(paper.isFinishing());

        NormalTestPaperReportActivity report = Robolectric.buildActivity(NormalTestPaperReportActivity.class, intent).setup().get();
        TextView score = report.findViewById(R.id.tv_score);
        // An empty score means the result has not arrived yet.
        TestSchool.idleUntil(() -> score.getText().length() > 0);
        // The scores the server gives for this paper come to 5.0 in all.
        assertEquals("5.0", score.getText().toString());
        assertEquals("考试结果", ((TextView) report.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("初级会计实务模拟卷一", ((TextView) report.findViewById(R.id.tv_testpaper_name)).getText().toString());
        assertEquals("1名", ((TextView) report.findViewById(R.id.tv_report_ranking)).getText().toString());
        // Two of the paper's three questions were answered, hence 2/3.
        assertEquals("2/3道题", ((TextView) report.findViewById(R.id.tv_answer_count)).getText().toString());
        assertEquals("0/60分钟", ((TextView) report.findViewById(R.id.tv_answer_time)).getText().toString());
    }
}
