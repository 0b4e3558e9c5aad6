/*
 * Robolectric tests of the test-paper screen in exam, practice and analysis modes. Each test opens
 * a paper through TestPapers.open, gives answers through the page widgets and reads the results
 * back from the views or from getTestpaperAnswers, which maps a question id to its list of answer
 * strings. The answer card, the submit confirmation and the pause dialog all show as fragments
 * tagged "ESAlertDialog", so each wait checks the fragment's type before casting. The proficiency
 * paper of library 101 has five pages: choice questions at 0 to 2, an unanswered one at 3 and an
 * essay at 4.
 */
package com.weldemex.kuozhi.clean.module.exam.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.bean.examLibrary.Category;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.module.exam.base.dialog.ExamPauseDialog;
import com.weldemex.kuozhi.clean.module.exam.base.dialog.ExamResultSubmitDialog;
import com.weldemex.kuozhi.clean.module.exam.base.dialog.TestPaperCardFragment;
import com.weldemex.kuozhi.clean.module.exam.widget.BaseQuestionWidget;
import com.weldemex.kuozhi.clean.widget.ESRadioGroup;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestPaperActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so every paper request gets an answer.
        TestSchool.start();
    }

    /**
     * Choice questions hold their options in question_choice_group and true/false ones in
     * question_result_radio; returns null when a page has neither.
     */
    private static ESRadioGroup choices(BaseQuestionWidget page) {
        return page.findViewById(R.id.question_choice_group) != null ? page.findViewById(R.id.question_choice_group) : page.findViewById(R.id.question_result_radio);
    }

    @Test
    public void answeringWithTheCardAndSubmittingOpensTheReport() throws Exception {
        TestPaperActivity paper = TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "proficiency", 101, 0, false));
        assertEquals("初级会计实务 水平测试", paper.tvTitle.getText().toString());

        // Pages 0, 1, 2 and 4 are answered and page 3 is left blank, so the submit dialog later
        // counts 1 unanswered.
        choices(TestPapers.page(paper, 0)).getChoiceAt(0).performClick();
        choices(TestPapers.page(paper, 1)).getChoiceAt(1).performClick();
        choices(TestPapers.page(paper, 2)).getChoiceAt(0).performClick();
        ((EditText) TestPapers.page(paper, 4).findViewById(R.id.essay_content)).setText("现金");
        // The checked part button follows the current page, the essay at index 4, and must fit
        // within the bar's width.
        RadioGroup parts = paper.findViewById(R.id.rg_parts);
        View essays = parts.findViewById(parts.getCheckedRadioButtonId());
        assertEquals(4, parts.indexOfChild(essays));
        assertTrue(essays.getRight() <= parts.getWidth());

        paper.tvAnswerCard.performClick();
        TestSchool.idleUntil(() -> paper.getFragmentManager().findFragmentByTag("ESAlertDialog") instanceof TestPaperCardFragment);
        GridView card = ((TestPaperCardFragment) paper.getFragmentManager().findFragmentByTag("ESAlertDialog")).getDialog().findViewById(R.id.testpaper_card_gridview);
        // One cell per question, 5 in all; the answered question 0 has a disabled cell and the
        // blank question 3 has an enabled one.
        TestSchool.idleUntil(() -> card.getChildCount() == 5);
        assertTrue(card.getChildAt(3).isEnabled());
        assertFalse(card.getChildAt(0).isEnabled());
        // Clicking cell 3 moves the pager to question 3.
        card.performItemClick(card.getChildAt(3), 3, 3);
        TestSchool.idleUntil(() -> TestPapers.pager(paper).getCurrentItem() == 3);

        paper.tvPostTestPaper.performClick();
        TestSchool.idleUntil(() -> paper.getFragmentManager().findFragmentByTag("ESAlertDialog") instanceof ExamResultSubmitDialog);
        View submit = ((ExamResultSubmitDialog) paper.getFragmentManager().findFragmentByTag("ESAlertDialog")).getDialog().getWindow().getDecorView();
        // The confirmation counts the blank question 3 as the one left.
        assertEquals("你还有 1 道题未作答，是否确定交卷!", ((TextView) submit.findViewById(R.id.tv_hint_comment)).getText().toString());
        submit.findViewById(R.id.tv_confirm_post_exam).performClick();
        // Confirming closes the paper and starts the report with the result id 1 as an extra.
        TestSchool.idleUntil(paper::isFinishing);

        Intent report = shadowOf(paper).getNextStartedActivity();
        assertEquals(TestPaperReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("result_id", 0));
    }

    @Test
    public void aTrueFalseAnswerComesBackSelectedAndEditable() throws Exception {
        TestPaperActivity paper = TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "proficiency", 101, 0, false));
        // Moving to page 4 and back makes page 2 show again, and the true/false answer must come
        // back selected while the other choice stays clickable.
        choices(TestPapers.page(paper, 2)).getChoiceAt(1).performClick();
        TestPapers.page(paper, 4);

        ESRadioGroup restored = choices(TestPapers.page(paper, 2));
        assertTrue(restored.getChoiceAt(1).isSelected());
        assertFalse(restored.getChoiceAt(0).isSelected());
        assertTrue(restored.getChoiceAt(0).isEnabled());
    }

    @Test
    public void anEssayAnswerComesBackUnchanged() throws Exception {
        TestPaperActivity paper = TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "proficiency", 101, 0, false));
        ((EditText) TestPapers.page(paper, 4).findViewById(R.id.essay_content)).setText("现金\n存款");
        TestPapers.page(paper, 0);
        TestPapers.page(paper, 4);

        // Answers are keyed by the question's id, not by its page position.
        int essay = ((QuestionItem) paper.getAllQuestions().get(4)).id;
        assertEquals(Collections.singletonList("现金\n存款"), paper.getTestpaperAnswers().get(essay));
    }

    @Test
    public void aCardCellReusedForARightAnswerDropsTheWrongMark() throws Exception {
        // Analysis of a finished proficiency result, whose question 1 was answered wrongly.
        Intent report = TestPapers.answerProficiency();
        TestPaperActivity analysis = TestPapers.open(from -> TestPaperActivity.launchResult(from, 101, report.getIntExtra("result_id", 0), "specify", TestPaperReportActivity.EXAM_PARSE_RESULT));
        analysis.tvAnswerCard.performClick();
        TestSchool.idleUntil(() -> analysis.getFragmentManager().findFragmentByTag("ESAlertDialog") instanceof TestPaperCardFragment);
        GridView card = ((TestPaperCardFragment) analysis.getFragmentManager().findFragmentByTag("ESAlertDialog")).getDialog().findViewById(R.id.testpaper_card_gridview);
        TestSchool.idleUntil(() -> card.getChildCount() == 5);
        // Cell 1 carries the wrong-answer background, which is not a plain ColorDrawable.
        assertFalse(card.getChildAt(1).getBackground() instanceof ColorDrawable);

        // Reusing cell 1's view for question 0 must reset the background to the plain colour
        // rather than keep the wrong mark.
        View reused = card.getAdapter().getView(0, card.getChildAt(1), card);
        assertTrue(reused.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void questionsWithOptionsAndCategoriesWithSubsSerialize() throws Exception {
        TestPaperActivity paper = TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "proficiency", 101, 0, false));
        Category category = new Category();
        category.subs = Collections.singletonList(new Category.SubCategory());
        // Serializes a question and a category with one subcategory into a discarded buffer; the
        // test fails only if either write throws.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(paper.getAllQuestions().get(0));
        out.writeObject(category);
    }

    @Test
    public void practiceModeShowsTheCurrentAnswer() throws Exception {
        // Practice mode for the done questions of point 1, limited to 5.
        TestPaperActivity paper = TestPapers.open(from -> TestPaperActivity.launch(from, "PRACTICE_MODE", "specify", 101, 1, 5, "mode_only_done"));
        BaseQuestionWidget page = TestPapers.page(paper, 1);
        // The analysis stays hidden until show-answer is clicked, and then it shows the right
        // answer even though nothing was answered.
        assertEquals(View.GONE, page.findViewById(R.id.question_analysis).getVisibility());

        paper.tvShowAnswer.performClick();

        assertEquals(View.VISIBLE, page.findViewById(R.id.question_analysis).getVisibility());
        assertEquals("A,C", ((TextView) page.findViewById(R.id.tv_right_answer)).getText().toString());
        assertEquals("未答题", ((TextView) page.findViewById(R.id.tv_my_answer)).getText().toString());
    }

    @Test
    public void examModeHidesShowAnswerAndAFailedLoadShowsTheError() throws Exception {
        // Exam mode hides show-answer.
        TestPaperActivity paper = TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "proficiency", 101, 0, false));
        assertEquals(View.GONE, paper.tvShowAnswer.getVisibility());

        android.app.Activity from = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Library 999 gets the missing-library toast, and the paper stays with no questions.
        TestPaperActivity.launch(from, "EXAM_MODE", "proficiency", 999, 0, false);
        TestPaperActivity missing = org.robolectric.Robolectric.buildActivity(TestPaperActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestSchool.idleUntil(() -> "题库不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(0, missing.getAllQuestions().size());
    }

    @Test
    public void theClockPausesAndAClosedPaperTakesNoMoreAnswers() throws Exception {
        TestPaperActivity paper = TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "proficiency", 101, 0, false));
        // The clock opens the pause dialog, after which mUsedTime holds still across a 1.5 s
        // sleep.
        paper.findViewById(R.id.ll_testpaper_clock).performClick();
        TestSchool.idleUntil(() -> paper.getFragmentManager().findFragmentByTag("ESAlertDialog") instanceof ExamPauseDialog);
        long paused = paper.mUsedTime;
        Thread.sleep(1500);
        assertEquals(paused, paper.mUsedTime);

        // Once the paper is finished and destroyed, a CHANGE_ANSWER message for question 1 must
        // not add an answer to it.
        paper.finish();
        paper.onDestroy();
        Bundle answer = new Bundle();
        answer.putInt("question_key", 1);
        answer.putStringArrayList("answer_key", new ArrayList<>(Collections.singletonList("0")));
        WeldemexApp.app.sendMsgToTarget(TestPaperActivity.CHANGE_ANSWER, answer, TestPaperActivity.class);
        assertTrue(paper.getTestpaperAnswers().isEmpty());
    }
}
