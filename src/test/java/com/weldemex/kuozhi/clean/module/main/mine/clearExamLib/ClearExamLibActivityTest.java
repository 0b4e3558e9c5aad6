/*
 * Checks that clearing an exam library resets its practice record without touching another
 * library. After TestPapers.answerProficiency runs under category 11, ClearExamLibActivity is
 * opened and its clear count is read. Clearing with no library chosen must be refused, and after
 * the first library is chosen it must succeed and raise the count to 1. MyPracticeActivity must
 * then show zeros for the cleared library and a wrong count of 1 for the other. dialog waits for
 * and returns the framework dialog fragment under ESAlertDialog, and counts joins the proficiency
 * and wrong labels with a space.
 */
package com.weldemex.kuozhi.clean.module.main.mine.clearExamLib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.main.mine.practice.MyPracticeActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClearExamLibActivityTest {

    private static DialogFragment dialog(Activity activity) throws Exception {
        TestSchool.idleUntil(() -> activity.getFragmentManager().findFragmentByTag("ESAlertDialog") != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("ESAlertDialog");
    }

    /**
     * For example "0 1" means a proficiency count of 0 and a wrong count of 1 for the selected
     * library.
     */
    private static String counts(Activity practice) {
        return ((TextView) practice.findViewById(R.id.tv_proficiency_count)).getText() + " " + ((TextView) practice.findViewById(R.id.tv_my_wrong_count)).getText();
    }

    @Test
    public void clearingALibraryForgetsItsPracticeOnlyAndCountsOnce() throws Exception {
        TestSchool.start();
        WeldemexApp.app.examCategoryId = 11;
        TestPapers.answerProficiency();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ClearExamLibActivity.launch(from);
        ClearExamLibActivity clear = Robolectric.buildActivity(ClearExamLibActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView count = clear.findViewById(R.id.tv_clear_num);
        TestSchool.idleUntil(() -> "0".contentEquals(count.getText()));

        clear.findViewById(R.id.tv_clear_btn).performClick();
        // Confirming with no library selected must show a toast instead of clearing.
        dialog(clear).getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择要清除的题库", ShadowToast.getTextOfLatestToast());

        clear.findViewById(R.id.id_select_lib).performClick();
        RecyclerView libraries = dialog(clear).getDialog().findViewById(R.id.rv_content);
        TestSchool.idleUntil(() -> libraries.getChildCount() == 2);
        libraries.getChildAt(0).findViewById(R.id.tv_clear_item).performClick();
        // Choosing a library closes the list dialog; the wait makes sure it is gone before the
        // next dialog is looked up under the same tag.
        TestSchool.idleUntil(() -> clear.getFragmentManager().findFragmentByTag("ESAlertDialog") == null);
        clear.findViewById(R.id.tv_clear_btn).performClick();
        dialog(clear).getDialog().findViewById(R.id.tv_confirm).performClick();
        // Both the success toast and the count reaching 1 are required, since the count updates
        // after the clear request.
        TestSchool.idleUntil(() -> "清空题库成功！".equals(ShadowToast.getTextOfLatestToast()) && "1".contentEquals(count.getText()));

        MyPracticeActivity.launch(from);
        MyPracticeActivity practice = Robolectric.buildActivity(MyPracticeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The first library, just cleared, shows 0 and 0.
        TestSchool.idleUntil(() -> counts(practice).equals("0 0"));
        ((android.widget.RadioGroup) practice.findViewById(R.id.rg_libraries)).getChildAt(1).performClick();
        // The second library keeps its one wrong answer, so only the chosen library was cleared.
        TestSchool.idleUntil(() -> counts(practice).equals("0 1"));
    }
}
