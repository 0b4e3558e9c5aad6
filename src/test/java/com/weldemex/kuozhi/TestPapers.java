package com.weldemex.kuozhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperReportActivity;
import com.weldemex.kuozhi.clean.module.exam.base.dialog.ExamResultSubmitDialog;
import com.weldemex.kuozhi.clean.module.exam.widget.BaseQuestionWidget;
import com.weldemex.kuozhi.clean.widget.ESRadioGroup;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;

import org.robolectric.Robolectric;

/**
 * Opens a test paper the way its callers do, and finds the page of a question on it.
 */
public final class TestPapers {

    public interface Launch {
        void launch(Activity from);
    }

    /**
     * The paper screen its launch starts, once its questions have loaded.
     */
    public static TestPaperActivity open(Launch launch) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        launch.launch(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        TestPaperActivity paper = (TestPaperActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        TestSchool.idleUntil(() -> pager(paper) != null && pager(paper).getChildCount() > 0);
        return paper;
    }

    public static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.question_pager);
    }

    /**
     * Shows the question at that position and gives its page.
     */
    public static BaseQuestionWidget page(Activity activity, int position) throws Exception {
        ViewPager pager = pager(activity);
        pager.setCurrentItem(position, false);
        TestSchool.idleUntil(() -> true);
        String number = (position + 1) + "/";
        TestSchool.idleUntil(() -> ((TextView) activity.findViewById(R.id.question_number)).getText().toString().startsWith(number));
        View current = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                current = child;
            }
        }
        return (BaseQuestionWidget) ((ViewGroup) current).getChildAt(0);
    }

    /**
     * Hands in a proficiency paper of library 101: the single choice right, the multiple choice
     * wrong, the true/false right, the blank left empty and the essay wrong. Gives its report.
     */
    public static Intent answerProficiency() throws Exception {
        TestPaperActivity paper = open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "proficiency", 101, 0, false));
        ((ESRadioGroup) page(paper, 0).findViewById(R.id.question_choice_group)).getChoiceAt(0).performClick();
        ((ESRadioGroup) page(paper, 1).findViewById(R.id.question_choice_group)).getChoiceAt(1).performClick();
        ((ESRadioGroup) page(paper, 2).findViewById(R.id.question_result_radio)).getChoiceAt(0).performClick();
        ((EditText) page(paper, 4).findViewById(R.id.essay_content)).setText("现金");
        return submit(paper);
    }

    /**
     * The analysis of a submitted proficiency paper of library 101, opened as its report opens it.
     */
    public static TestPaperActivity analysis() throws Exception {
        Intent report = submit(open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "proficiency", 101, 0, false)));
        return open(from -> TestPaperActivity.launchResult(from, 101, report.getIntExtra("result_id", 0), "specify", TestPaperReportActivity.EXAM_PARSE_RESULT));
    }

    /**
     * A count on the exam tab of category 11, once the server's statistics have come.
     */
    public static String examTabCount(int id) throws Exception {
        WeldemexApp.app.kv.encode("examCategoryId", 11);
        WeldemexApp.app.kv.encode("examCategoryName", "初级会计 (会计)");
        WeldemexApp.app.examCategoryId = 11;
        TextView count = Robolectric.buildActivity(DefaultPageActivity.class).setup().get().findViewById(id);
        TestSchool.idleUntil(() -> count.getText().length() > 0);
        return count.getText().toString();
    }

    /**
     * Hands the paper in through its submit dialog and gives the report page it opens.
     */
    public static Intent submit(TestPaperActivity paper) throws Exception {
        paper.findViewById(R.id.tv_post_testpaper).performClick();
        TestSchool.idleUntil(() -> paper.getFragmentManager().findFragmentByTag("ESAlertDialog") instanceof ExamResultSubmitDialog);
        ((ExamResultSubmitDialog) paper.getFragmentManager().findFragmentByTag("ESAlertDialog")).getDialog().findViewById(R.id.tv_confirm_post_exam).performClick();
        TestSchool.idleUntil(() -> shadowOf(paper).peekNextStartedActivity() != null);
        return shadowOf(paper).getNextStartedActivity();
    }
}
