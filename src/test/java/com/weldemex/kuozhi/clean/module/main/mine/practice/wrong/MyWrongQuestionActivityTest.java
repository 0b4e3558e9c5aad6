/*
 * Checks how wrong questions leave the list. After the proficiency paper is answered, library
 * "101" groups its wrong questions under two knowledge points, the first being "会计基础" with one
 * question. Redoing that question with choices 0 and 2 and submitting removes the group, so
 * reopening the list leaves only "资产".
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.wrong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.widget.ESRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyWrongQuestionActivityTest {

    @Test
    public void wrongQuestionsAreRedoneByKnowledgePointAndLeaveWhenRight() throws Exception {
        TestSchool.start();
        TestPapers.answerProficiency();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyWrongQuestionActivity.launch(from, "101");
        // The controller is kept so its intent can reopen the same list after the redo.
        ActivityController<MyWrongQuestionActivity> controller = Robolectric.buildActivity(MyWrongQuestionActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        RecyclerView tree = controller.get().findViewById(R.id.rv_content);
        TestSchool.idleUntil(() -> tree.getChildCount() == 2);
        assertEquals("会计基础", ((TextView) tree.getChildAt(0).findViewById(R.id.tv_parent_name)).getText().toString());
        assertEquals("1", ((TextView) tree.getChildAt(0).findViewById(R.id.tv_wrong_num)).getText().toString());

        tree.getChildAt(0).findViewById(R.id.tv_parent_do_test_btn).performClick();
        TestPaperActivity redo = TestPapers.open(from2 -> from2.startActivity(shadowOf(controller.get()).getNextStartedActivity()));
        assertEquals(1, TestPapers.pager(redo).getAdapter().getCount());
        ESRadioGroup choices = TestPapers.page(redo, 0).findViewById(R.id.question_choice_group);
        // Clicking choices 0 and 2 is taken as the right answer here, since the group is gone
        // after submitting.
        choices.getChoiceAt(0).performClick();
        choices.getChoiceAt(2).performClick();
        TestPapers.submit(redo);

        // A fresh activity from the same intent reloads the list rather than reusing the old rows.
        MyWrongQuestionActivity again = Robolectric.buildActivity(MyWrongQuestionActivity.class, controller.getIntent()).setup().get();
        RecyclerView left = again.findViewById(R.id.rv_content);
        TestSchool.idleUntil(() -> left.getChildCount() == 1);
        assertEquals("资产", ((TextView) left.getChildAt(0).findViewById(R.id.tv_parent_name)).getText().toString());
    }
}
