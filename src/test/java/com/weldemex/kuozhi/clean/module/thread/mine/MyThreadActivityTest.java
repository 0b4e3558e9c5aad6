/*
 * Opens the user's own question screen from a bare activity against the stub server and checks its
 * two tabs. The posted tab lists a voice question under a "[语音]" title and a text question with
 * one unread reply and its course name. The answered tab lists one picture question under "[图片]".
 * Opening the posted text question starts detail in teacher mode, and once that detail screen is
 * built the row's unread count falls to zero without the list being relaunched.
 */
package com.weldemex.kuozhi.clean.module.thread.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.thread.detail.ThreadDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyThreadActivityTest {

    private static String text(RecyclerView rows, int row, int id) {
        // row is a child index among laid-out rows.
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void myQuestionsAndAnswersShowAndTheirUnreadRepliesClearWhenRead() throws Exception {
        TestSchool.start();
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MyThreadActivity.launch(mine);
        MyThreadActivity threads = Robolectric.buildActivity(MyThreadActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView rows = threads.findViewById(R.id.rv_thread);
        // Rows arrive after the server replies, so the test waits for the count.
        TestSchool.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("[语音]", text(rows, 0, R.id.tv_title));
        assertEquals("会计要素有哪几类？", text(rows, 1, R.id.tv_title));
        assertEquals("1条新回复", text(rows, 1, R.id.tv_unread));
        assertEquals("初级会计实务精讲", text(rows, 1, R.id.tv_course_name));

        // Switching to the answered tab replaces the rows.
        threads.findViewById(R.id.tv_thread_answer).performClick();
        TestSchool.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("[图片]", text(rows, 0, R.id.tv_title));

        threads.findViewById(R.id.tv_thread_post).performClick();
        TestSchool.idleUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        Intent read = shadowOf(threads).getNextStartedActivity();
        assertEquals("teacher", read.getStringExtra(ThreadDetailActivity.MODE));
        // Building the detail screen marks the thread as read; the test then waits for the list
        // row to show 0.
        Robolectric.buildActivity(ThreadDetailActivity.class, read).setup();
        TestSchool.idleUntil(() -> "0条新回复".equals(text(rows, 1, R.id.tv_unread)));
    }
}
