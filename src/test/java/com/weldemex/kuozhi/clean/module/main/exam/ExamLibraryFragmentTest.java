/*
 * Checks the exam tab of the main page against the server: its wrong, favourite and note counts,
 * the category title and the cards. It also checks what the tab shows on a server error and on an
 * unknown category. openWithStoredCategory writes the category to the key-value store and the app
 * field before building DefaultPageActivity, so both are in place when the activity is created.
 */
package com.weldemex.kuozhi.clean.module.main.exam;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamLibraryFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
    }

    private DefaultPageActivity openWithStoredCategory(int categoryId, String name) {
        WeldemexApp.app.kv.encode("examCategoryId", categoryId);
        WeldemexApp.app.kv.encode("examCategoryName", name);
        WeldemexApp.app.examCategoryId = categoryId;
        return Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
    }

    @Test
    public void examTabShowsTheServersCountsAndTheThreeCards() throws Exception {
        DefaultPageActivity activity = openWithStoredCategory(11, "初级会计 (会计)");
        TextView wrong = activity.findViewById(R.id.tv_wrong_number);
        // The counts arrive after an asynchronous request, and an empty label means the reply is
        // not in yet.
        TestSchool.idleUntil(() -> wrong.getText().length() > 0);

        assertEquals("错题 2", wrong.getText().toString());
        assertEquals("收藏 2", ((TextView) activity.findViewById(R.id.tv_favorite_number)).getText().toString());
        assertEquals("笔记 1", ((TextView) activity.findViewById(R.id.tv_note_number)).getText().toString());
        assertEquals("初级会计 (会计)", ((TextView) activity.findViewById(R.id.tv_select_category)).getText().toString());
        assertEquals("初级会计 (会计)", activity.tvTitle.getText().toString());
        RecyclerView cards = activity.findViewById(R.id.rv_content);
        // The adapter must hold three cards, though getChildAt reaches only those laid out.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals("水平测试", ((TextView) cards.getChildAt(1).findViewById(R.id.tv_exam_title)).getText().toString());
    }

    @Test
    public void serverErrorShowsTheErrorAndNoCount() throws Exception {
        // With this token the server replies with an error, so the page must toast the expected
        // message and leave the count blank.
        WeldemexApp.app.token = "expired";
        DefaultPageActivity activity = openWithStoredCategory(11, "初级会计 (会计)");
        TestSchool.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", ((TextView) activity.findViewById(R.id.tv_wrong_number)).getText().toString());
    }

    @Test
    public void unknownStoredCategoryAsksForACategoryAndRequestsNothing() throws Exception {
        // Only the id is stored here, and 99 is expected to be rejected so the page asks for a
        // category.
        WeldemexApp.app.kv.encode("examCategoryId", 99);
        WeldemexApp.app.examCategoryId = 99;
        DefaultPageActivity activity = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        TestSchool.idleUntil(() -> "请选择分类".equals(ShadowToast.getTextOfLatestToast()));
        // The sleep and the extra idle give any late request time to land, so the empty count
        // shows that none was answered.
        Thread.sleep(200);
        TestSchool.idleUntil(() -> true);

        // The in-memory category id must be reset to zero once the stored one is rejected.
        assertEquals(0, WeldemexApp.app.examCategoryId);
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_wrong_number)).getText().toString());
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
    }
}
