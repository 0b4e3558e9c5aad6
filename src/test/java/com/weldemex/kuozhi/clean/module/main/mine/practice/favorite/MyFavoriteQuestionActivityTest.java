/*
 * Checks that favourites of library "101" are grouped by knowledge point, labelled "收藏量" with a
 * count of 1. It also checks that the group's practise button starts a test paper in favourite
 * mode that holds only that one question.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteQuestionActivityTest {

    @Test
    public void favouritesAreListedByKnowledgePointAndPractised() throws Exception {
        TestSchool.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyFavoriteQuestionActivity.launch(from, "101");
        MyFavoriteQuestionActivity favorites = Robolectric.buildActivity(MyFavoriteQuestionActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView tree = favorites.findViewById(R.id.rv_content);
        // The tree fills in after loading, so the test waits for its single group row before
        // reading labels.
        TestSchool.idleUntil(() -> tree.getChildCount() == 1);
        assertEquals("收藏量", ((TextView) tree.getChildAt(0).findViewById(R.id.tv_parent_label)).getText().toString());
        assertEquals("1", ((TextView) tree.getChildAt(0).findViewById(R.id.tv_wrong_num)).getText().toString());

        tree.getChildAt(0).findViewById(R.id.tv_parent_do_test_btn).performClick();
        Intent practice = shadowOf(favorites).getNextStartedActivity();
        // The favourite type travels under EXAM_DO_TEST_TYPE; the test paper uses it to choose
        // which questions to load.
        assertEquals(MyFavoriteQuestionActivity.MY_FAVORITE_TYPE, practice.getStringExtra(TestPaperActivity.EXAM_DO_TEST_TYPE));
        // The captured intent is replayed from another activity so TestPapers can open the paper
        // it describes.
        TestPaperActivity paper = TestPapers.open(from2 -> from2.startActivity(practice));
        assertEquals(1, TestPapers.pager(paper).getAdapter().getCount());
    }
}
