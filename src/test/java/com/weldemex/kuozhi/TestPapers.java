package com.weldemex.kuozhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.exam.base.dialog.ExamResultSubmitDialog;
import com.weldemex.kuozhi.clean.module.exam.widget.BaseQuestionWidget;

import org.robolectric.Robolectric;

/**
 * Opens a test paper the way its callers do, and finds the page of a question on it.
 */
public final class TestPapers {

    public interface Launch {
        void launch(Activity from);
    }

    /**
     * The paper page its launch starts, once its questions have loaded.
     */
    public static TestPaperActivity open(Launch launch) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        launch.launch(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        TestPaperActivity paper = Robolectric.buildActivity(TestPaperActivity.class, intent).setup().get();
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
