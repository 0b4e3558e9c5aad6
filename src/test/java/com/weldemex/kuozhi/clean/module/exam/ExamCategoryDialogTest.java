/*
 * Tests the exam category drawer that opens from the main page's title, with the seeded student
 * signed in. Every test resets the server and builds a fresh main page. openDrawer clicks the
 * title, then waits until the dialog is added and its list holds rows. The tests check what
 * picking a category stores and reloads, the label width, and that reopening the drawer does not
 * list the categories twice.
 */
package com.weldemex.kuozhi.clean.module.exam;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ExamCategoryDialogTest {
    private DefaultPageActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        mActivity = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
    }

    /**
     * Two waits are needed: the dialog fragment is added on the looper, and its rows appear only
     * after the categories load.
     */
    private RecyclerView openDrawer() throws Exception {
        mActivity.tvTitle.performClick();
        TestSchool.idleUntil(() -> mActivity.getFragmentManager().findFragmentByTag("ExamCategoryDialog") != null);
        ExamCategoryDialog dialog = (ExamCategoryDialog) mActivity.getFragmentManager().findFragmentByTag("ExamCategoryDialog");
        TestSchool.idleUntil(() -> dialog.rvContent.getChildCount() > 0);
        return dialog.rvContent;
    }

    @Test
    public void pickingACategoryStoresItAndReloadsTheCounts() throws Exception {
        assertEquals("选择分类", mActivity.tvTitle.getText().toString());
        RecyclerView list = openDrawer();
        // The server seeds three categories.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView second = list.getChildAt(1).findViewById(R.id.tv_category_label);
        assertEquals("中级会计 (会计)", second.getText().toString());

        second.performClick();
        TextView wrong = mActivity.findViewById(R.id.tv_wrong_number);
        TestSchool.idleUntil(() -> wrong.getText().length() > 0);

        // Picking the second category stores its id, 12, both in memory and in the key-value
        // store, so it survives a restart.
        assertEquals(12, WeldemexApp.app.examCategoryId);
        assertEquals(12, WeldemexApp.app.kv.decodeInt("examCategoryId"));
        assertEquals("中级会计 (会计)", mActivity.tvTitle.getText().toString());
        assertEquals("错题 1", wrong.getText().toString());
        assertEquals("收藏 0", ((TextView) mActivity.findViewById(R.id.tv_favorite_number)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theLabelTakesTwoFifthsOfTheScreen() throws Exception {
        openDrawer();
        ExamCategoryDialog dialog = (ExamCategoryDialog) mActivity.getFragmentManager().findFragmentByTag("ExamCategoryDialog");
        assertEquals(mActivity.getWindow().getDecorView().getWidth() * 2 / 5, dialog.tvLabel.getMinWidth());
    }

    @Test
    public void reopeningTheDrawerListsEachCategoryOnce() throws Exception {
        openDrawer().getChildAt(2).findViewById(R.id.tv_category_label).performClick();
        // Picking a category closes the drawer; waiting until the fragment is gone keeps the
        // second openDrawer from finding the old dialog.
        TestSchool.idleUntil(() -> mActivity.getFragmentManager().findFragmentByTag("ExamCategoryDialog") == null);

        RecyclerView list = openDrawer();
        // A real sleep lets background loading finish, and the idle delivers its results, so any
        // second load would be counted before the assertion.
        Thread.sleep(300);
        TestSchool.idleUntil(() -> true);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
