/*
 * Tests the course test-paper result screen against the seeded school server. Each test takes a
 * paper through the paper screen and submits it. It then passes the result id to the result screen
 * and checks the review state, score, per-question rows, the task-finish dialog and the redo and
 * analysis buttons. setUp resets the server data and loads course 1, so each test starts from the
 * same seeds. Every result screen is opened through one helper that records its controller for
 * tearDown.
 */
package com.weldemex.kuozhi.clean.module.course.tasks.testpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.module.course.dialog.TaskFinishDialog;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.widget.ESRadioGroup;
import com.weldemex.kuozhi.v3.ui.test.TestpaperActivity;
import com.weldemex.kuozhi.v3.ui.test.TestpaperParseActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestpaperResultActivityTest {
    /**
     * Course 1 as the server returns it; every result screen is launched with it.
     */
    private CourseProject mCourse;
    /**
     * Holds every opened result screen's controller, including the one opened after a redo, so
     * tearDown can reach them all.
     */
    private final List<ActivityController<TestpaperResultActivity>> mOpened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        mCourse = new Gson().fromJson(TestSchool.get("courses/1"), CourseProject.class);
    }

    /**
     * Destroys the result screens, whose redo countdown runs on a timer until then.
     */
    @After
    public void tearDown() {
        for (ActivityController<TestpaperResultActivity> opened : mOpened) {
            // Each screen is paused and stopped before it is destroyed, the order a real activity
            // goes through when it closes.
            opened.pause().stop().destroy();
        }
    }

    /**
     * Takes the paper, choosing the first option of each choice question, and gives its result id.
     */
    private static int take(int paperId) throws Exception {
        TestPaperActivity paper = TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "normal", 101, paperId));
        // Each page is shown through TestPapers.page, which waits until the question number
        // matches, so the lookups below find the current question.
        for (int i = 0; i < TestPapers.pager(paper).getAdapter().getCount(); i++) {
            ESRadioGroup choices = TestPapers.page(paper, i).findViewById(R.id.question_choice_group);
            // A choice question carries question_choice_group and a true/false question carries
            // question_result_radio; a page with neither is left unanswered.
            if (choices == null) {
                choices = TestPapers.page(paper, i).findViewById(R.id.question_result_radio);
            }
            if (choices != null) {
                choices.getChoiceAt(0).performClick();
            }
        }
        // The result id comes from the report intent that the submission starts, or 0 when that
        // extra is absent.
        return TestPapers.submit(paper).getIntExtra("result_id", 0);
    }

    private TestpaperResultActivity open(CourseTask task, int resultId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Launching through the public helper builds the intent extras the same way callers in the
        // app do.
        TestpaperResultActivity.launch(from, mCourse, task, resultId);
        return open(shadowOf(from).getNextStartedActivity());
    }

    private TestpaperResultActivity open(Intent intent) throws Exception {
        ActivityController<TestpaperResultActivity> opened = Robolectric.buildActivity(TestpaperResultActivity.class, intent).setup();
        mOpened.add(opened);
        TestpaperResultActivity result = opened.get();
        // The question rows are filled only after the server's result arrives, so a row count
        // above zero marks the screen as loaded.
        TestSchool.idleUntil(() -> ((ViewGroup) result.findViewById(R.id.ll_testpaper_question_list)).getChildCount() > 0);
        return result;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aMarkedResultFinishesTheTaskAndOpensRedoAndAnalysis() throws Exception {
        CourseTask task = TestSchool.task(0);
        // With the first option of each question chosen, paper 301 comes back marked with a score
        // of 3.
        TestpaperResultActivity result = open(task, take(301));
        assertEquals("已批阅", text(result.getWindow().getDecorView(), R.id.tv_testpaper_result_state));
        assertEquals("考试成绩： 3 分", text(result.getWindow().getDecorView(), R.id.tv_testpaper_full_score));
        assertEquals("没有评语", text(result.getWindow().getDecorView(), R.id.tv_teacher_comment));
        View choice = ((ViewGroup) result.findViewById(R.id.ll_testpaper_question_list)).getChildAt(1);
        assertEquals("多选题", text(choice, R.id.tv_question_type));
        assertEquals("0/1", text(choice, R.id.tv_question_answer));
        // The multiple-choice row, second in the list, earns none of its 3 points.
        assertEquals("0/3", text(choice, R.id.tv_question_score));

        // The finish dialog is not there when the screen has just loaded, so it is awaited.
        TestSchool.idleUntil(() -> result.getSupportFragmentManager().findFragmentByTag("TaskFinishDialog") != null);
        View finish = ((TaskFinishDialog) result.getSupportFragmentManager().findFragmentByTag("TaskFinishDialog")).getView();
        assertEquals("完成任务：第一章 单元测验", text(finish, R.id.tv_finish_title));
        assertEquals("下一任务：第二章 单元测验", text(finish, R.id.tv_next_task));
        // Finishing the task also leaves a sticky MessageEvent on the default bus, whose type is
        // pinned to 4.
        assertEquals(4, EventBus.getDefault().getStickyEvent(MessageEvent.class).getType());

        result.findViewById(R.id.btn_show_testpaper_analysis_corner).performClick();
        Intent analysis = shadowOf(result).getNextStartedActivity();
        assertEquals(TestpaperParseActivity.class.getName(), analysis.getComponent().getClassName());
        // The analysis intent is started from a plain activity, so TestPapers.open builds
        // whichever class it names.
        TestPaperActivity parse = TestPapers.open(from -> from.startActivity(analysis));
        // The analysis shows answers only, so its hand-in bar must be hidden.
        assertEquals(View.GONE, parse.findViewById(R.id.ll_post_testpaper).getVisibility());

        result.findViewById(R.id.btn_redo_corner).performClick();
        Intent redo = shadowOf(result).getNextStartedActivity();
        TestPaperActivity paper = TestPapers.open(from -> from.startActivity(redo));
        // The redo opens the older paper screen class, not the exam-module one.
        assertTrue(paper instanceof TestpaperActivity);
        ((ESRadioGroup) TestPapers.page(paper, 0).findViewById(R.id.question_choice_group)).getChoiceAt(1).performClick();
        ESRadioGroup choices = TestPapers.page(paper, 1).findViewById(R.id.question_choice_group);
        choices.getChoiceAt(0).performClick();
        // Choosing options 0 and 2 makes the multiple-choice answer differ from the first attempt,
        // which raises the score from 3 to 4.
        choices.getChoiceAt(2).performClick();
        ((ESRadioGroup) TestPapers.page(paper, 2).findViewById(R.id.question_result_radio)).getChoiceAt(0).performClick();
        // The submission's report intent opens a new result screen, which is recorded for tearDown
        // like the first one.
        TestpaperResultActivity again = open(TestPapers.submit(paper));
        assertEquals("考试成绩： 4 分", text(again.getWindow().getDecorView(), R.id.tv_testpaper_full_score));
        ViewGroup rows = again.findViewById(R.id.ll_testpaper_question_list);
        assertEquals("0/1", text(rows.getChildAt(0), R.id.tv_question_answer));
        assertEquals("3/3", text(rows.getChildAt(1), R.id.tv_question_score));
        assertEquals("1/1", text(rows.getChildAt(2), R.id.tv_question_answer));
    }

    @Test
    public void anUnmarkedEssayKeepsTheResultReviewing() throws Exception {
        // Paper 310 holds an essay the server leaves unmarked, so the result stays under review
        // and its score is withheld.
        TestpaperResultActivity result = open(TestSchool.task(0), take(310));
        assertEquals("批阅中", text(result.getWindow().getDecorView(), R.id.tv_testpaper_result_state));
        assertEquals("考试成绩：批阅中", text(result.getWindow().getDecorView(), R.id.tv_testpaper_full_score));
        ViewGroup rows = result.findViewById(R.id.ll_testpaper_question_list);
        assertEquals("1/1", text(rows.getChildAt(0), R.id.tv_question_answer));
        assertEquals("-/1", text(rows.getChildAt(1), R.id.tv_question_answer));
        // Redo stays hidden while the result is still being reviewed.
        assertEquals(View.GONE, result.findViewById(R.id.btn_redo).getVisibility());
    }

    @Test
    public void redoWaitsForTheIntervalAndALowScoreLeavesTheTaskUndone() throws Exception {
        TestpaperResultActivity result = open(TestSchool.task(1), take(303));
        // The redo button counts down the retake interval, so waiting for the 29-minute reading
        // shows the timer is running.
        TestSchool.idleUntil(() -> text(result.getWindow().getDecorView(), R.id.btn_redo).startsWith("距离可重考还有\n00:29:"));
        result.findViewById(R.id.btn_redo).performClick();
        // A click during the countdown must start nothing.
        assertNull(shadowOf(result).getNextStartedActivity());

        // For a task left undone, the finish dialog is looked up under the tag mTaskFinishDialog,
        // not TaskFinishDialog.
        TestSchool.idleUntil(() -> result.getSupportFragmentManager().findFragmentByTag("mTaskFinishDialog") != null);
        View doing = ((TaskFinishDialog) result.getSupportFragmentManager().findFragmentByTag("mTaskFinishDialog")).getView();
        assertEquals("任务未完成：第二章 单元测验", text(doing, R.id.tv_finish_title));
        assertTrue(doing.findViewById(R.id.tv_redo).isShown());
    }
}
