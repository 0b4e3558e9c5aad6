/*
 * Tests the thread detail screen in three modes. A guest reads the question, its picture and its
 * replies, with no input box. The asker posts a text reply and then a picture reply. A teacher
 * replies next, and only a push for this thread shows that reply on the asker's screen. A tapped
 * push opens the thread over a running activity, or relaunches the app when none is left.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.bean.MultiSelectorItem;
import com.weldemex.kuozhi.clean.component.PushClient;
import com.weldemex.kuozhi.v3.WeldemexApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class ThreadDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
    }

    /**
     * Every thread here is under course 1, matching the courseId the push helper writes.
     */
    private static ActivityController<ThreadDetailActivity> open(int threadId, String mode) {
        Intent open = new Intent(WeldemexApp.app, ThreadDetailActivity.class).putExtra(ThreadDetailActivity.COURSE_ID, 1)
                .putExtra(ThreadDetailActivity.THREAD_ID, threadId).putExtra(ThreadDetailActivity.MODE, mode);
        return Robolectric.buildActivity(ThreadDetailActivity.class, open).setup();
    }

    /**
     * The replies on screen: the list's rows after its header.
     */
    private static int replies(ThreadDetailActivity detail) {
        return ((RecyclerView) detail.findViewById(R.id.rv_thread_post_list)).getAdapter().getItemCount() - 1;
    }

    /**
     * Builds the key-value payload of a new-post push for course 1 with the given thread and post
     * ids.
     */
    private static HashMap<String, String> push(int threadId, int postId) {
        HashMap<String, String> push = new HashMap<>();
        push.put("type", "course.thread.post.create");
        push.put("courseId", "1");
        push.put("threadId", String.valueOf(threadId));
        push.put("postId", String.valueOf(postId));
        return push;
    }

    @Test
    public void aGuestReadsTheQuestionAndItsReplies() throws Exception {
        ThreadDetailActivity detail = open(2, "guest").get();
        // The reply count and the question text are checked together so neither assertion races
        // the other's load.
        TestSchool.idleUntil(() -> replies(detail) == 2 && ((TextView) detail.findViewById(R.id.tv_thread_content)).length() > 0);
        assertEquals("借贷记账法的记账规则是什么？", ((TextView) detail.findViewById(R.id.tv_thread_content)).getText().toString().trim());
        // The first image row of the question holds a single picture.
        assertEquals(1, ((LinearLayout) ((LinearLayout) detail.findViewById(R.id.ll_post_images)).getChildAt(0)).getChildCount());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_replay_sum)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.message_input_view).getVisibility());
        RecyclerView rows = detail.findViewById(R.id.rv_thread_post_list);
        // Row 0 is the header, so the first reply is at row 1.
        assertEquals("王老师", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_thread_post_author)).getText().toString());
    }

    @Test
    public void theAskerRepliesWithTextAndAPictureAndAPushAddsTheTeachersReply() throws Exception {
        ThreadDetailActivity detail = open(1, "user").get();
        TestSchool.idleUntil(() -> replies(detail) == 1);
        EditText input = detail.findViewById(R.id.et_send_content);
        // In user mode on the asker's own thread, the input hint is "继续追问".
        assertEquals("继续追问", input.getHint().toString());
        input.setText("收入和利润有什么不同？");
        detail.findViewById(R.id.btn_send).performClick();
        TestSchool.idleUntil(() -> replies(detail) == 2);
        // After a successful send, the input is cleared.
        assertEquals("", input.getText().toString());

        File picture = new File(WeldemexApp.app.getCacheDir(), "reply.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Three bytes are enough for a file on disk; its content is never read as an image in
            // this test.
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<MultiSelectorItem> picked = new ArrayList<>();
        picked.add(new MultiSelectorItem(picture.getAbsolutePath(), "reply.jpg", 0));
        detail.findViewById(R.id.iv_image).performClick();
        Intent selector = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Answers the picker with result code 3 and the picked list under "extra_result", which
        // makes the screen post the picture as a third reply.
        shadowOf(detail).receiveResult(selector, 3, new Intent().putExtra("extra_result", picked));
        TestSchool.idleUntil(() -> replies(detail) == 3);
        // The server's own post list confirms that all three replies were stored.
        assertEquals(3, TestSchool.get("course/1/thread/1/posts?offset=0&limit=10").getAsJsonArray("data").size());

        // Signed in as the teacher, the input hint reads "回复学员的问题".
        TestSchool.signIn("teacher");
        ThreadDetailActivity answering = open(1, "teacher").get();
        assertEquals("回复学员的问题", ((EditText) answering.findViewById(R.id.et_send_content)).getHint().toString());
        ((EditText) answering.findViewById(R.id.et_send_content)).setText("收入减去费用才是利润。");
        answering.findViewById(R.id.btn_send).performClick();
        TestSchool.idleUntil(() -> replies(answering) == 4);
        // Index 3 is the teacher's reply, the fourth post, and its id goes into the push below.
        int postId = TestSchool.get("course/1/thread/1/posts?offset=0&limit=10").getAsJsonArray("data").get(3).getAsJsonObject().get("id").getAsInt();

        // Signs the student back in before the pushes, so they are delivered to the asker's
        // session.
        TestSchool.signIn("student");
        // The push for thread 2 must leave this screen alone; only the push for thread 1 adds the
        // teacher's reply, bringing the count to 4.
        PushClient.getInstance().invoke(push(2, postId), "您收到一条问答回复", 7);
        PushClient.getInstance().invoke(push(1, postId), "您收到一条问答回复", 8);
        TestSchool.idleUntil(() -> replies(detail) == 4);
        // Runs the looper for another second and checks the count again, so neither push adds a
        // reply twice or late.
        shadowOf(detail.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(4, replies(detail));
    }

    @Test
    public void aPushTapOpensTheThreadOrRelaunchesTheApp() throws Exception {
        // Reuses the push helper but changes the type to a new thread, number 3.
        HashMap<String, String> created = push(3, 0);
        created.put("type", "course.thread.create");
        ActivityController<ThreadDetailActivity> top = open(2, "guest");
        PushClient.getInstance().launch(created);
        // With a thread screen still running, the push starts ThreadDetailActivity from it, for
        // thread 3 in user mode.
        Intent opened = shadowOf(top.get()).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra(ThreadDetailActivity.THREAD_ID, 0));
        assertEquals("user", opened.getStringExtra(ThreadDetailActivity.MODE));

        // With that activity destroyed, the same push goes through the application context
        // instead.
        top.pause().stop().destroy();
        PushClient.getInstance().launch(created);
        Intent relaunch = shadowOf(Utils.getApp()).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class, relaunch.getSerializableExtra("intent_target"));
        assertEquals(3, relaunch.getIntExtra("thread_id", 0));
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
        // context, and the target class rides in "intent_target".
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
