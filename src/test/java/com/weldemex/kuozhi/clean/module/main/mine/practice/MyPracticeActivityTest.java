/*
 * Robolectric tests of the practice hub: it shows per-library counts of six kinds of record,
 * switches libraries, opens a record list, follows a change of exam category, forwards a given
 * type straight to its list, and sends a user who is not signed in to login. Before each test,
 * setUp starts the test school and fixes the exam category at 11. The open helper launches the hub
 * the way the app does. The counts helper turns the six count views into one string that the tests
 * wait on.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.ExamCategoryDialog;
import com.weldemex.kuozhi.clean.module.main.mine.practice.wrong.MyWrongQuestionActivity;
import com.weldemex.kuozhi.clean.module.main.mine.practice.spacial.MySpacialTestActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPracticeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        // Fixed before every test, so each test starts from the same exam category and the count
        // strings below stay comparable.
        WeldemexApp.app.examCategoryId = 11;
    }

    /**
     * Calls the hub's own launch helper on a blank activity and builds the hub from the intent it
     * started, so the extras are exactly those that launch writes; a null type picks the
     * one-argument launch.
     */
    private static MyPracticeActivity open(String type) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        if (type == null) {
            MyPracticeActivity.launch(from);
        } else {
            MyPracticeActivity.launch(from, type);
        }
        return Robolectric.buildActivity(MyPracticeActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the views in a fixed order: spacial, proficiency, exam simulation, wrong, favourite,
     * notes. It joins them with single spaces and trims the end, so "0 1 0 2 1 1" means 1
     * proficiency record, 2 wrong questions, 1 favourite and 1 note.
     */
    private static String counts(Activity practice) {
        StringBuilder counts = new StringBuilder();
        for (int id : new int[]{R.id.tv_spacial_count, R.id.tv_proficiency_count, R.id.tv_exam_sim_count, R.id.tv_my_wrong_count, R.id.tv_my_favorite_count, R.id.tv_my_notes_count}) {
            counts.append(((TextView) practice.findViewById(id)).getText()).append(' ');
        }
        return counts.toString().trim();
    }

    @Test
    public void theHubCountsEachLibrarysRecordsAndOpensThem() throws Exception {
        // Answers the proficiency paper before the hub opens, so the first library has records to
        // count.
        TestPapers.answerProficiency();
        MyPracticeActivity practice = open(null);
        // The counts fill in after the hub has loaded, so the test polls until the whole string
        // matches rather than asserting once.
        TestSchool.idleUntil(() -> counts(practice).equals("0 1 0 2 1 1"));

        RadioGroup libraries = practice.findViewById(R.id.rg_libraries);
        // Picks the second library; its counts, "0 0 0 1 1 0", differ from the first library's,
        // which shows the hub reloads per library.
        libraries.getChildAt(1).performClick();
        TestSchool.idleUntil(() -> counts(practice).equals("0 0 0 1 1 0"));
        practice.findViewById(R.id.btn_proficiency).performClick();
        Intent records = shadowOf(practice).getNextStartedActivity();
        assertEquals(MySpacialTestActivity.class.getName(), records.getComponent().getClassName());
        // 102 is the id the hub passes for the second library, so the record list opens on the
        // library that is selected.
        assertEquals(102, records.getIntExtra("library_id", 0));
    }

    @Test
    public void aShorterLibraryListAfterAnotherCategoryStartsAtItsFirst() throws Exception {
        MyPracticeActivity practice = open(null);
        RadioGroup libraries = practice.findViewById(R.id.rg_libraries);
        TestSchool.idleUntil(() -> libraries.getChildCount() == 2);
        // Selects the second of the two libraries before switching category, so the new list would
        // be out of range at that index.
        libraries.getChildAt(1).performClick();
        practice.findViewById(R.id.ib_category).performClick();
        // The dialog is shown asynchronously under the tag "ESAlertDialog", so the test waits
        // until a fragment with that tag is an ExamCategoryDialog.
        TestSchool.idleUntil(() -> practice.getFragmentManager().findFragmentByTag("ESAlertDialog") instanceof ExamCategoryDialog);
        ExamCategoryDialog dialog = (ExamCategoryDialog) practice.getFragmentManager().findFragmentByTag("ESAlertDialog");
        android.support.v7.widget.RecyclerView categories = dialog.getDialog().findViewById(R.id.rv_content);
        TestSchool.idleUntil(() -> categories.getChildCount() == 3);
        // The second of the three categories has only one library.
        categories.getChildAt(1).performClick();

        TestSchool.idleUntil(() -> libraries.getChildCount() == 1);
        TestSchool.idleUntil(() -> counts(practice).equals("0 0 0 1 0 0"));
        // With one library left, the old selection at index 1 cannot hold, and the first radio
        // button is checked instead.
        assertTrue(((android.widget.RadioButton) libraries.getChildAt(0)).isChecked());
    }

    @Test
    public void aTypeOpensItsListAndNobodySignedInIsSentToLogin() throws Exception {
        MyPracticeActivity jump = open(MyWrongQuestionActivity.MY_WRONG_TYPE);
        // The forward to the wrong-question list is not immediate. peek leaves the intent queued,
        // so the get on the next line still returns it.
        TestSchool.idleUntil(() -> shadowOf(jump).peekNextStartedActivity() != null);
        assertEquals(MyWrongQuestionActivity.class.getName(), shadowOf(jump).getNextStartedActivity().getComponent().getClassName());

        // Clearing the signed-in user makes the hub finish itself and start LoginActivity instead
        // of loading.
        WeldemexApp.app.loginUser = null;
        MyPracticeActivity gate = open(null);
        assertTrue(gate.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }
}
