/*
 * Robolectric tests of the simulation-paper list, which pages its papers, lets the user take one
 * and switches between libraries. setUp starts the screen through its static launch: the intent
 * recorded on a plain host activity is replayed to build the screen. It then finds the
 * RecyclerView inside the pull-and-load widget and waits for the first page. That page holds 10 of
 * library 101's 12 papers, and one scroll to the end brings the other 2. List content comes in
 * asynchronously, so each check first waits through TestSchool.idleUntil.
 */
package com.weldemex.kuozhi.clean.module.exam.SimulationTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.base.NormalTestPaperReportActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.widget.ESRadioGroup;
import com.weldemex.kuozhi.clean.widget.ESRecyclerView.ESPullAndLoadRecyclerView;
import com.weldemex.kuozhi.v3.WeldemexApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SimulationTestActivityTest {
    /**
     * Screen built in setUp from the intent that launch recorded.
     */
    private SimulationTestActivity mScreen;
    /**
     * Inner list of the rv_content widget, which is not itself a RecyclerView.
     */
    private RecyclerView mList;

    /**
     * The simulation screen from its card's launch, showing the first page of library 101's
     * twelve papers.
     */
    @Before
    public void setUp() throws Exception {
        // Runs before anything is launched, so every later request has something to answer it.
        TestSchool.start();
        // The category id lives on the application object, so it is set before the screen is
        // created.
        WeldemexApp.app.examCategoryId = 11;
        // launch only records its intent on this host's shadow; building the screen from that
        // intent checks what launch puts into it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimulationTestActivity.launch(from);
        mScreen = Robolectric.buildActivity(SimulationTestActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // rv_content is searched as a ViewGroup and the last RecyclerView child wins; with none,
        // mList stays null and the wait below fails with a NullPointerException.
        ViewGroup pullAndLoad = mScreen.findViewById(R.id.rv_content);
        for (int i = 0; i < pullAndLoad.getChildCount(); i++) {
            if (pullAndLoad.getChildAt(i) instanceof RecyclerView) {
                mList = (RecyclerView) pullAndLoad.getChildAt(i);
            }
        }
        // The first page is complete at 10 rows, so tests start from a count of 10.
        TestSchool.idleUntil(() -> mList.getAdapter().getItemCount() == 10);
    }

    /**
     * Scrolls far past any real content height so the list reaches its bottom, which is what asks
     * for the next page.
     */
    private void scrollToEnd() throws Exception {
        mList.scrollBy(0, 100000);
        // The condition always holds, so this wait does not check a result; callers wait for their
        // own outcome afterwards.
        TestSchool.idleUntil(() -> true);
    }

    @Test
    public void aPaperOfTheSecondPageIsTakenAndItsResultShown() throws Exception {
        // One scroll to the bottom loads the second page, taking the count from 10 to 12.
        scrollToEnd();
        TestSchool.idleUntil(() -> mList.getAdapter().getItemCount() == 12);
        // Position 10 is the 11th paper, the first of the second page; scrollToPosition lays out
        // later, so the view holder is waited for before it is read.
        mList.scrollToPosition(10);
        TestSchool.idleUntil(() -> mList.findViewHolderForAdapterPosition(10) != null);
        View row = mList.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("初级会计实务模拟卷十一", ((TextView) row.findViewById(R.id.tv_parent_name)).getText().toString());
        assertEquals("120分钟", ((TextView) row.findViewById(R.id.tv_limited_time)).getText().toString());
        assertEquals("2道/3分", ((TextView) row.findViewById(R.id.tv_score_question_num)).getText().toString());

        // The click records a start of TestPaperActivity on the list screen, and TestPapers.open
        // replays it from its own host.
        row.findViewById(R.id.tv_do_test_btn).performClick();
        TestPaperActivity paper = TestPapers.open(from -> from.startActivity(shadowOf(mScreen).getNextStartedActivity()));
        ((ESRadioGroup) TestPapers.page(paper, 0).findViewById(R.id.question_choice_group)).getChoiceAt(0).performClick();
        // submit returns the intent for the next screen, which here is the normal report.
        Intent result = TestPapers.submit(paper);
        NormalTestPaperReportActivity report = Robolectric.buildActivity(NormalTestPaperReportActivity.class, result).setup().get();
        TextView score = report.findViewById(R.id.tv_score);
        // The score is filled in once the result arrives, so an empty text means it has not
        // arrived yet.
        TestSchool.idleUntil(() -> score.getText().length() > 0);
        assertEquals("2.0", score.getText().toString());
        assertEquals("初级会计实务模拟卷十一", ((TextView) report.findViewById(R.id.tv_testpaper_name)).getText().toString());
    }

    @Test
    public void aPullBeforeTheLibrariesArriveWaitsForThem() throws Exception {
        // A second screen is built with create() only, so it stops before start and resume.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimulationTestActivity.launch(from);
        SimulationTestActivity screen = Robolectric.buildActivity(SimulationTestActivity.class, shadowOf(from).getNextStartedActivity()).create().get();
        ESPullAndLoadRecyclerView pull = screen.findViewById(R.id.rv_content);
        ((ESPullAndLoadRecyclerView.PullLoadMoreListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();

        RadioGroup libraries = screen.findViewById(R.id.rg_libraries);
        // The refresh must not get in the way of the two library buttons appearing.
        TestSchool.idleUntil(() -> libraries.getChildCount() == 2);
    }

    @Test
    public void theLastPageEndsLoadingUntilTheLibraryChanges() throws Exception {
        // The first scroll loads page two (10 to 12); the second finds nothing left and the
        // end-of-data toast shows.
        scrollToEnd();
        TestSchool.idleUntil(() -> mList.getAdapter().getItemCount() == 12);
        scrollToEnd();
        TestSchool.idleUntil(() -> "没有更多数据了~".equals(ShadowToast.getTextOfLatestToast()));

        RadioGroup libraries = mScreen.findViewById(R.id.rg_libraries);
        // Picking the second library shows a progress dialog; once it closes, the list for that
        // library is empty.
        libraries.getChildAt(1).performClick();
        TestSchool.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, mList.getAdapter().getItemCount());
        // Going back to the first library must reset paging: 10 rows again, then 12 after a
        // scroll, even though the earlier end of data had stopped loading.
        libraries.getChildAt(0).performClick();
        TestSchool.idleUntil(() -> mList.getAdapter().getItemCount() == 10);
        scrollToEnd();
        TestSchool.idleUntil(() -> mList.getAdapter().getItemCount() == 12);
    }
}
