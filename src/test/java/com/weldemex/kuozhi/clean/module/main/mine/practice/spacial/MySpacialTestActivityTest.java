/*
 * Tests the record list for a library and paper type. Two simulation attempts at paper 301 form
 * one row, whose parts open the report, retest that paper and list both attempts. Eleven
 * proficiency attempts load ten at a time, then one, then a "no more data" toast. list finds the
 * RecyclerView inside the pull-and-load wrapper, and text reads one text view.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.spacial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.base.NormalTestPaperReportActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MySpacialTestActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
    }

    /**
     * Scans the wrapper's children for the first RecyclerView and returns null if it has none.
     */
    private static RecyclerView list(Activity screen) {
        ViewGroup pullAndLoad = screen.findViewById(R.id.rv_content);
        for (int i = 0; i < pullAndLoad.getChildCount(); i++) {
            if (pullAndLoad.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) pullAndLoad.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens simulation paper 301 of library 101 in normal mode and submits it; the row below
     * reports a score of 0 for these attempts.
     */
    private static void takeSimulation() throws Exception {
        TestPapers.submit(TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "normal", 101, 301)));
    }

    @Test
    public void paperRecordsOpenTheirReportRetestAndRedoList() throws Exception {
        takeSimulation();
        // Two attempts at the same paper still give one row; the redo list at the end shows both.
        takeSimulation();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MySpacialTestActivity.launch(from, "101", "normal");
        MySpacialTestActivity records = Robolectric.buildActivity(MySpacialTestActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView rows = list(records);
        TestSchool.idleUntil(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("初级会计实务模拟卷一", text(row, R.id.tv_test_paper_name));
        // The expected text keeps its trailing space.
        assertEquals("得分：0分 ", text(row, R.id.tv_test_paper_statistic));

        row.findViewById(R.id.ll_record_layout).performClick();
        assertEquals(NormalTestPaperReportActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.btn_retest).performClick();
        // The retest button passes the row's paper id, 301, under EXAM_SIM_TEST_PAPER_ID.
        assertEquals(301, shadowOf(records).getNextStartedActivity().getIntExtra(TestPaperActivity.EXAM_SIM_TEST_PAPER_ID, 0));
        row.findViewById(R.id.btn_show_redo_list).performClick();
        Intent redo = shadowOf(records).getNextStartedActivity();
        // The redo-list intent is built into NormalReTestActivity, which lists every attempt at
        // that paper.
        NormalReTestActivity attempts = Robolectric.buildActivity(NormalReTestActivity.class, redo).setup().get();
        RecyclerView attemptRows = list(attempts);
        TestSchool.idleUntil(() -> attemptRows.getChildCount() == 2);
        assertEquals("共2条记录", text(attempts.getWindow().getDecorView(), R.id.tv_list_num));
    }

    @Test
    public void recordsComeTenAPageUntilTheLast() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Eleven proficiency attempts in library 102 give one more than a full page of ten.
            TestPapers.submit(TestPapers.open(from -> TestPaperActivity.launch(from, "EXAM_MODE", "proficiency", 102, 0, false)));
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MySpacialTestActivity.launch(from, "102", "proficiency");
        MySpacialTestActivity records = Robolectric.buildActivity(MySpacialTestActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView rows = list(records);
        TestSchool.idleUntil(() -> rows.getAdapter().getItemCount() == 10);
        // The header shows the full total of 11 while only the first 10 rows are loaded.
        assertEquals("共11条记录", text(records.getWindow().getDecorView(), R.id.tv_list_num));

        // Scrolling far past the end triggers load-more, and the second page adds the one
        // remaining record.
        rows.scrollBy(0, 100000);
        TestSchool.idleUntil(() -> rows.getAdapter().getItemCount() == 11);
        rows.scrollBy(0, 100000);
        // A further load-more finds nothing and reports it with this toast instead of adding rows.
        TestSchool.idleUntil(() -> "没有更多数据了~".equals(ShadowToast.getTextOfLatestToast()));
    }
}
