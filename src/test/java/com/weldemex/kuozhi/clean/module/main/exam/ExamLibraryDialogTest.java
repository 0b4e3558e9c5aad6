/*
 * Starts from the main page with a stored exam category and taps the do-test button on the second
 * card. It then picks the second library in the dialog that opens and checks that the intent for
 * TestPaperActivity carries that library's id, the proficiency type and exam mode.
 */
package com.weldemex.kuozhi.clean.module.main.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamLibraryDialogTest {

    @Test
    public void proficiencyCardListsTheLibrariesAndStartsTheChosenOne() throws Exception {
        TestSchool.start();
        // Both the stored keys and the in-memory id are set to category 11 before the main page is
        // built.
        WeldemexApp.app.kv.encode("examCategoryId", 11);
        WeldemexApp.app.kv.encode("examCategoryName", "初级会计 (会计)");
        WeldemexApp.app.examCategoryId = 11;
        DefaultPageActivity main = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        RecyclerView cards = main.findViewById(R.id.rv_content);
        // Child 1 is the second card, whose do-test button opens the library dialog under the
        // ESAlertDialog tag.
        cards.getChildAt(1).findViewById(R.id.btn_do_test).performClick();
        TestSchool.idleUntil(() -> main.getFragmentManager().findFragmentByTag("ESAlertDialog") != null);
        ExamLibraryDialog dialog = (ExamLibraryDialog) main.getFragmentManager().findFragmentByTag("ESAlertDialog");
        RadioGroup libraries = dialog.getDialog().findViewById(R.id.rg_libraries);
        // The radio buttons appear only after the libraries are fetched, and two are expected.
        TestSchool.idleUntil(() -> libraries.getChildCount() == 2);

        assertEquals("经济法基础", ((RadioButton) libraries.getChildAt(1)).getText().toString());
        // Checking the second radio button selects library 102, as the intent extra below
        // confirms.
        libraries.getChildAt(1).performClick();
        dialog.getDialog().findViewById(R.id.btn_do_test).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TestPaperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(102, started.getIntExtra(TestPaperActivity.LIBRARY_ID, 0));
        assertEquals("proficiency", started.getStringExtra(TestPaperActivity.EXAM_DO_TEST_TYPE));
        assertEquals("EXAM_MODE", started.getStringExtra(TestPaperActivity.DO_MODE));
    }
}
