/*
 * Robolectric tests of the knowledge-point tree screen and of ProficiencyTestActivity, which is
 * built from the same tree. open() launches the chosen class through its own static launch, checks
 * which class the intent names and keeps the lifecycle controller so a test can pause and resume
 * the screen. It then waits for the two root rows. setting() opens a row's practice dialog, and
 * from there tests start papers in exercise or test-paper mode. count() skips the tree and
 * launches a paper directly, to check how many questions a done-state filter returns. The expected
 * numbers fit one another across the tests: the first point has 3 questions, of which 2 are done,
 * 1 is not done and 1 is a mistake.
 */
package com.weldemex.kuozhi.clean.module.exam.SpacialExercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.ProficiencyTest.ProficiencyTestActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperReportActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpacialExerciseActivityTest {
    /**
     * Kept so a test can cycle pause and resume on the same screen to make it reload its counts.
     */
    private ActivityController<? extends SpacialExerciseActivity> mController;
    /**
     * The tree list; its children are the rows currently laid out, not every node.
     */
    private RecyclerView mTree;

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        WeldemexApp.app.examCategoryId = 11;
    }

    /**
     * Only ProficiencyTestActivity has its own launch; any other class given here goes through
     * SpacialExerciseActivity.launch, so the class check below fails for any other subclass.
     */
    private SpacialExerciseActivity open(Class<? extends SpacialExerciseActivity> screen) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        if (screen == ProficiencyTestActivity.class) {
            ProficiencyTestActivity.launch(from);
        } else {
            SpacialExerciseActivity.launch(from);
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Makes sure each launch names its own screen class rather than just any exercise screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        mController = Robolectric.buildActivity(screen, intent).setup();
        mTree = mController.get().findViewById(R.id.rv_content);
        // Two children means both root points are laid out; expanded children are not in the count
        // yet.
        TestSchool.idleUntil(() -> mTree.getChildCount() == 2);
        return mController.get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id that the index-th image in the row's ll_row_1 was created
     * from, so stars can be compared with R.drawable constants.
     */
    private static int star(View row, int index) {
        return shadowOf(((ImageView) ((ViewGroup) row.findViewById(R.id.ll_row_1)).getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the row's do-test button and waits for a fragment tagged "ESAlertDialog"; the cast
     * fails if another dialog shows under that tag.
     */
    private SpacialExerciseSettingDialog setting(SpacialExerciseActivity screen, int row) throws Exception {
        mTree.getChildAt(row).findViewById(R.id.tv_parent_do_test_btn).performClick();
        TestSchool.idleUntil(() -> screen.getFragmentManager().findFragmentByTag("ESAlertDialog") != null);
        return (SpacialExerciseSettingDialog) screen.getFragmentManager().findFragmentByTag("ESAlertDialog");
    }

    @Test
    public void practiceOfAKnowledgePointChangesItsCounts() throws Exception {
        SpacialExerciseActivity screen = open(SpacialExerciseActivity.class);
        assertEquals("初级会计实务", ((RadioButton) ((RadioGroup) screen.findViewById(R.id.rg_libraries)).getChildAt(0)).getText().toString());
        View root = mTree.getChildAt(0);
        assertEquals("会计基础", text(root, R.id.tv_parent_name));
        // Reads as done/total, 2 of 3 done, and the third star shows half.
        assertEquals("2/3", text(root, R.id.tv_parent_question_num));
        assertEquals(R.drawable.score_half, star(root, 2));

        SpacialExerciseSettingDialog dialog = setting(screen, 0);
        // The dialog repeats the same counts: 3 in all, 2 done, 1 not done; the third category
        // button carries the 1 mistake.
        assertEquals("(共3题，已做2，未做1)", text(dialog.getView(), R.id.tv_question_status));
        assertEquals("错题(1)", ((RadioButton) ((RadioGroup) dialog.getView().findViewById(R.id.rg_category)).getChildAt(2)).getText().toString());
        dialog.getView().findViewById(R.id.ll_exercise_mode).performClick();
        TestPaperActivity paper = TestPapers.open(from -> from.startActivity(shadowOf(screen).getNextStartedActivity()));
        assertEquals("会计基础", ((TextView) paper.findViewById(R.id.tv_title)).getText().toString());
        // The exercise started from this dialog holds a single question.
        assertEquals(1, TestPapers.pager(paper).getAdapter().getCount());
        ((EditText) ((ViewGroup) TestPapers.page(paper, 0).findViewById(R.id.fill_blanks)).getChildAt(0)).setText("核算");
        // A finished exercise leads to TestPaperReportActivity, not the normal paper report.
        assertEquals(TestPaperReportActivity.class.getName(), TestPapers.submit(paper).getComponent().getClassName());

        // Pausing and resuming makes the screen fetch the point again, and the count then rises
        // from 2/3 to 3/3.
        mController.pause().resume();
        TestSchool.idleUntil(() -> "3/3".equals(text(mTree.getChildAt(0), R.id.tv_parent_question_num)));
        // With every question done, the third star becomes the butllet drawable instead of the
        // half star.
        assertEquals(R.drawable.butllet, star(mTree.getChildAt(0), 2));
    }

    @Test
    public void aLibraryChosenBeforeTheListArrivesLoadsItsOwnPoints() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SpacialExerciseActivity.launch(from);
        // Built with create() only, so the library choice below is made before start and before
        // the library list arrives.
        ActivityController<SpacialExerciseActivity> controller = Robolectric.buildActivity(SpacialExerciseActivity.class, shadowOf(from).getNextStartedActivity()).create();
        controller.get().setSelectPositon(1);
        SpacialExerciseActivity screen = controller.start().resume().visible().get();
        RadioGroup libraries = screen.findViewById(R.id.rg_libraries);
        // Waits both for the two library buttons and for the progress dialog to close, so the
        // points for the chosen library have loaded.
        TestSchool.idleUntil(() -> libraries.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());

        // The early choice of index 1 survives the arrival of the library list, and that library
        // has no points to show.
        assertEquals(libraries.getChildAt(1).getId(), libraries.getCheckedRadioButtonId());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_content)).getChildCount());
    }

    @Test
    public void proficiencyScreenShowsTheSameTree() throws Exception {
        open(ProficiencyTestActivity.class);
        assertEquals("资产", text(mTree.getChildAt(1), R.id.tv_parent_name));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void threeLevelsShowTheirLinesToTheNextRowOfTheirRoot() throws Exception {
        open(SpacialExerciseActivity.class);
        // Expanding the second root adds its 2 children (2 to 4 rows); expanding row 2, one of
        // those children, adds 1 more row (4 to 5).
        mTree.getChildAt(1).findViewById(R.id.cb_parent_expand_btn).performClick();
        TestSchool.idleUntil(() -> mTree.getChildCount() == 4);
        mTree.getChildAt(2).findViewById(R.id.cb_parent_expand_btn).performClick();
        TestSchool.idleUntil(() -> mTree.getChildCount() == 5);

        // Row 3 is at the third level, with 0 of 1 questions done.
        assertEquals("库存现金", text(mTree.getChildAt(3), R.id.tv_parent_name));
        assertEquals("0/1", text(mTree.getChildAt(3), R.id.tv_parent_question_num));
        // The third-level row keeps its downward line visible because row 4 still follows it in
        // the tree.
        assertEquals(View.VISIBLE, mTree.getChildAt(3).findViewById(R.id.parent_down_line).getVisibility());
        assertEquals("应收款项", text(mTree.getChildAt(4), R.id.tv_parent_name));
    }

    @Test
    public void theServerPicksQuestionsByTheirState() throws Exception {
        // With 2 done questions, a limit of 10 yields 2 pages and a limit of 1 yields 1; the
        // mistake and not-done filters each yield their single question, told apart by its stem.
        assertEquals(2, count("mode_only_done", 10).getAdapter().getCount());
        assertEquals(1, count("mode_only_done", 1).getAdapter().getCount());
        ViewPager wrong = count("mode_only_mistake", 5);
        assertEquals(1, wrong.getAdapter().getCount());
        assertTrue(((TextView) wrong.findViewById(R.id.question_stem)).getText().toString().startsWith("下列科目中"));
        ViewPager notDone = count("mode_only_not_done", 5);
        assertEquals(1, notDone.getAdapter().getCount());
        assertTrue(((TextView) notDone.findViewById(R.id.question_stem)).getText().toString().startsWith("会计的基本职能"));
    }

    /**
     * Opens a paper straight through TestPaperActivity.launch with the given question limit and
     * done-state filter, and returns its pager.
     */
    private static ViewPager count(String examDoneMode, int questionNum) throws Exception {
        return TestPapers.pager(TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "specify", 101, 1, questionNum, examDoneMode)));
    }

    @Test
    public void tooFewQuestionsStartNoPaper() throws Exception {
        SpacialExerciseActivity screen = open(SpacialExerciseActivity.class);
        SpacialExerciseSettingDialog dialog = setting(screen, 1);
        RadioGroup categories = dialog.getView().findViewById(R.id.rg_category);
        // The second root has no mistakes, so the mistake category shows 0.
        assertEquals("错题(0)", ((RadioButton) categories.getChildAt(2)).getText().toString());
        categories.getChildAt(2).performClick();
        // The dialog refuses to start a test paper with no questions: a toast, and no activity
        // started.
        dialog.getView().findViewById(R.id.ll_testpaper_mode).performClick();
        assertEquals("试题不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Launching the same empty mistake set directly makes the paper itself close with the same
        // toast, so both entry points stop an empty paper.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TestPaperActivity.launch(from, "EXAM_MODE", "specify", 101, 2, 5, "mode_only_mistake");
        TestPaperActivity paper = Robolectric.buildActivity(TestPaperActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestSchool.idleUntil(paper::isFinishing);
        assertEquals("试题不足", ShadowToast.getTextOfLatestToast());
    }
}
