/*
 * Tests the notes list for a library. After the proficiency paper is answered, a row shows the
 * note text and its source question, and tapping the row opens that question alone in a paper that
 * shows the same note. A refresh for the unknown library "999" must end with a second toast,
 * "题库不存在", and the spinner stopped.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.widget.ESRecyclerView.ESPullAndLoadRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyNotesActivityTest {

    @Test
    public void aNoteOpensItsQuestionInAnalysis() throws Exception {
        TestSchool.start();
        // The single note row below depends on this answered paper.
        TestPapers.answerProficiency();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyNotesActivity.launch(from, "101");
        MyNotesActivity notes = Robolectric.buildActivity(MyNotesActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ViewGroup pullAndLoad = notes.findViewById(R.id.rv_content);
        // The rows are the last child of the pull-and-load wrapper, not the view found by id.
        RecyclerView rows = (RecyclerView) pullAndLoad.getChildAt(pullAndLoad.getChildCount() - 1);
        TestSchool.idleUntil(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("借贷记账法", ((TextView) row.findViewById(R.id.tv_test_paper_name)).getText().toString());
        // The statistic line reads "来源：" followed by the stem of the question the note was written
        // on.
        assertEquals("来源：下列科目中，属于资产类科目的有？", ((TextView) row.findViewById(R.id.tv_test_paper_statistic)).getText().toString());

        row.findViewById(R.id.ll_record_layout).performClick();
        TestPaperActivity analysis = TestPapers.open(from2 -> from2.startActivity(shadowOf(notes).getNextStartedActivity()));
        assertEquals(1, TestPapers.pager(analysis).getAdapter().getCount());
        assertEquals("借贷记账法", ((TextView) TestPapers.page(analysis, 0).findViewById(R.id.tv_question_notes)).getText().toString());
    }

    @Test
    public void aFailedRefreshStopsItsSpinner() throws Exception {
        TestSchool.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyNotesActivity.launch(from, "999");
        MyNotesActivity notes = Robolectric.buildActivity(MyNotesActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The first load for library "999" already fails and shows one toast; the refresh must
        // produce a second.
        TestSchool.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        ESPullAndLoadRecyclerView pull = notes.findViewById(R.id.rv_content);
        // Turns the spinner on by hand and calls the wrapper's stored pull listener, which is the
        // same path a pull-down gesture takes.
        pull.setRefreshing(true);
        ((ESPullAndLoadRecyclerView.PullLoadMoreListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();

        TestSchool.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("题库不存在", ShadowToast.getTextOfLatestToast());
        // Failure must clear the spinner as well as show the toast, or the list would stay stuck
        // refreshing.
        assertFalse(pull.isRefreshing());
    }
}
