/*
 * Launches the list of questions asked near a point of a task, given course 1, task 14 and 120,
 * against the stub server. It checks that the two rows show in order. Tapping the scroll-to-top
 * control must then leave the screen open.
 */
package com.weldemex.kuozhi.clean.module.thread.wanted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WantedThreadListActivityTest {

    @Test
    public void theQuestionsAskedNearTheMomentOfTheTaskShow() throws Exception {
        TestSchool.start();
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        WantedThreadListActivity.launch(player, 1, 14, 120);
        WantedThreadListActivity wanted = Robolectric.buildActivity(WantedThreadListActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        RecyclerView rows = wanted.findViewById(R.id.rv_wanted_thread_list);
        // The rows arrive after the server replies, so the test waits for them.
        TestSchool.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("会计等式为什么恒等？", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("视频里这一步没听懂", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

        wanted.findViewById(R.id.rl_thread_post_scroll_to_top).performClick();
        // Runs the scroll posted by the tap before the screen is checked.
        shadowOf(wanted.getMainLooper()).idle();
        assertFalse(wanted.isFinishing());
    }
}
