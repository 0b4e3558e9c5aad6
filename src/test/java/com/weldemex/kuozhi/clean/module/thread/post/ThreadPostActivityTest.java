/*
 * Builds the question post screen the way the course list opens it, for a result. It checks
 * posting with pictures, a held voice recording and a recorded video, along with the refusals and
 * a failed upload. mList and mPost are shared, and idle drains whichever screen's main looper
 * exists. pick answers the screen's started selector with a canned result. post waits for the
 * success toast and a finishing screen. openNewest asks the stub server for course 1's newest
 * question and opens it in detail to confirm what was stored.
 */
package com.weldemex.kuozhi.clean.module.thread.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.weldemex.kuozhi.clean.bean.MultiSelectorItem;
import com.weldemex.kuozhi.clean.biz.service.setting.SettingServiceImpl;
import com.weldemex.kuozhi.clean.module.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.clean.module.thread.list.ThreadListActivity;
import com.weldemex.kuozhi.clean.plugin.selector.SelectorActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThreadPostActivityTest {
    private ThreadListActivity mList;
    private ThreadPostActivity mPost;

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        ThreadListActivity.launch(course, 1);
        mList = Robolectric.buildActivity(ThreadListActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        mList.findViewById(R.id.ll_post_thread).performClick();
        // mPost is still null here, so idle runs on the list's looper.
        idle(0);
        // The post screen is started for a result, so its intent is taken from the result queue.
        Intent post = shadowOf(mList).getNextStartedActivityForResult().intent;
        mPost = Robolectric.buildActivity(ThreadPostActivity.class, post).setup().get();
    }

    private void idle(long millis) {
        shadowOf(mPost == null ? mList.getMainLooper() : mPost.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MultiSelectorItem picture(String name) throws Exception {
        File file = new File(WeldemexApp.app.getCacheDir(), name);
        // Each picture is a copy of the same stub image under its own name in the app cache,
        // overwriting any earlier copy.
        Files.copy(Paths.get("stubs/server/files/thread-4.jpg"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return new MultiSelectorItem(file.getAbsolutePath(), name, 0);
    }

    private void pick(int result, MultiSelectorItem... items) {
        mPost.findViewById(R.id.iv_image).performClick();
        // The image button must start the selector for a result; that intent is reused to answer
        // it.
        Intent selector = shadowOf(mPost).getNextStartedActivityForResult().intent;
        assertEquals(SelectorActivity.class.getName(), selector.getComponent().getClassName());
        ArrayList<MultiSelectorItem> picked = new ArrayList<>();
        for (MultiSelectorItem item : items) {
            picked.add(item);
        }
        // The picked items return under "extra_result" with the given result code.
        shadowOf(mPost).receiveResult(selector, result, new Intent().putExtra("extra_result", picked));
    }

    private void post() throws InterruptedException {
        mPost.getSupportActionBar().getCustomView().findViewById(R.id.tv_post).performClick();
        // The success toast comes after the upload; the 1 s idle after it lets the screen finish.
        TestSchool.idleUntil(() -> "问题发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        idle(1000);
        assertTrue(mPost.isFinishing());
        // This result code is what the list receives back from the post screen.
        assertEquals(ThreadPostActivity.RESULT_REFRESH_THREAD_LIST, shadowOf(mPost).getResultCode());
    }

    private ThreadDetailActivity openNewest() throws Exception {
        // An offset of 0 with a limit of 1 returns only the newest question, which is the one just
        // posted.
        JsonObject newest = TestSchool.get("course/1/threads?type=question&offset=0&limit=1").getAsJsonArray("data").get(0).getAsJsonObject();
        Intent open = new Intent(mList, ThreadDetailActivity.class).putExtra(ThreadDetailActivity.COURSE_ID, 1)
                .putExtra(ThreadDetailActivity.THREAD_ID, newest.get("id").getAsInt()).putExtra(ThreadDetailActivity.MODE, "guest");
        return Robolectric.buildActivity(ThreadDetailActivity.class, open).setup().get();
    }

    @Test
    public void aQuestionWithTwoPicturesIsUploadedAndShowsInDetail() throws Exception {
        ((EditText) mPost.findViewById(R.id.et_post_content)).setText("这两张图哪里不对？");
        pick(SelectorActivity.EXTRA_IMAGE_RESULT, picture("a.jpg"), picture("b.jpg"));
        RecyclerView grid = mPost.findViewById(R.id.tv_multi_attachment);
        // Two pictures give the grid three children.
        TestSchool.idleUntil(() -> grid.getChildCount() == 3);
        View picked = grid.getChildAt(0).findViewById(R.id.iv_selected_image);
        // The first picture is shown and laid out with a height.
        assertTrue(picked.isShown() && picked.getHeight() > 0);
        post();

        ThreadDetailActivity detail = openNewest();
        LinearLayout pictures = detail.findViewById(R.id.ll_post_images);
        // Detail puts both pictures in one row of two. The test waits for the second image's
        // drawable because it is set asynchronously.
        TestSchool.idleUntil(() -> pictures.getChildCount() == 1);
        assertEquals(2, ((LinearLayout) pictures.getChildAt(0)).getChildCount());
        TestSchool.idleUntil(() -> ((ImageView) ((LinearLayout) pictures.getChildAt(0)).getChildAt(1)).getDrawable() != null);
        assertEquals("这两张图哪里不对？", ((TextView) detail.findViewById(R.id.tv_thread_content)).getText().toString().trim());
    }

    @Test
    public void aHeldRecordingIsPostedAsTheQuestionsAudio() throws Exception {
        // The audio button brings up the record button.
        mPost.findViewById(R.id.iv_audio).performClick();
        View record = mPost.findViewById(R.id.iv_audio_record);
        long now = SystemClock.uptimeMillis();
        // The down and up are 3000 ms apart, and the looper advances by the same span between
        // them, which makes a 3 s hold.
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        idle(3000);
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 3000, MotionEvent.ACTION_UP, 10, 100, 0));
        assertEquals(View.VISIBLE, mPost.findViewById(R.id.ll_record_audio_attachment).getVisibility());
        post();

        ThreadDetailActivity detail = openNewest();
        TestSchool.idleUntil(() -> detail.findViewById(R.id.rl_audio).getVisibility() == View.VISIBLE);
        // The 3000 ms hold is shown as 3".
        assertEquals("3\"", ((TextView) detail.findViewById(R.id.iv_audio_length)).getText().toString());
    }

    @Test
    public void anEmptyQuestionIsRefusedAndAFailedUploadKeepsTheForm() throws Exception {
        TextView send = mPost.getSupportActionBar().getCustomView().findViewById(R.id.tv_post);
        // Nothing is typed or attached yet, so posting is refused at once.
        send.performClick();
        assertEquals("提问内容不能为空", ShadowToast.getTextOfLatestToast());

        pick(SelectorActivity.EXTRA_IMAGE_RESULT, picture("c.jpg"));
        mPost.findViewById(R.id.iv_camera).performClick();
        // With a picture attached, the camera is refused, because a video and pictures cannot be
        // added together.
        assertEquals("视频和图片不能同时添加", ShadowToast.getTextOfLatestToast());

        // An invalid token makes the upload fail with a sign-in prompt.
        WeldemexApp.app.token = "expired";
        Thread.sleep(2100);
        send.performClick();
        TestSchool.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mPost.isFinishing());
        // After the failure the screen stays open, the send button is enabled again and the picked
        // picture is kept.
        assertTrue(send.isEnabled());
        assertEquals(View.VISIBLE, mPost.findViewById(R.id.tv_multi_attachment).getVisibility());
    }

    @Test
    public void atAVideosMomentTheAskedQuestionsShowAndARecordedVideoIsPosted() throws Exception {
        Activity lesson = Robolectric.buildActivity(Activity.class).setup().get();
        // Launched directly with 1, 14 and 120, the post screen also lists questions already asked
        // there.
        ThreadPostActivity.launch(lesson, 1, 14, 120);
        Intent ask = shadowOf(lesson).getNextStartedActivity();
        mPost = Robolectric.buildActivity(ThreadPostActivity.class, ask).setup().get();
        // The first launch shows a dialog and clears the first-launch setting.
        assertTrue(mPost.getSupportFragmentManager().findFragmentByTag("WantedThreadFirstLaunchDialog") != null);
        RecyclerView asked = mPost.findViewById(R.id.rv_want_thread_post);
        TestSchool.idleUntil(() -> asked.getAdapter().getItemCount() == 3);
        assertEquals("会计等式为什么恒等？", ((ThreadPostWantAdapter) asked.getAdapter()).getItem(0).content);
        assertFalse(new SettingServiceImpl().isFirstLaunchPostThread());

        // A small file is written where recordings are stored, so the recorder built below has a
        // file to return.
        try (FileOutputStream out = new FileOutputStream(new File(AppUtil.getVideoRecordStorageDir(), "recorded.mp4"))) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        mPost.findViewById(R.id.iv_camera).performClick();
        Intent record = shadowOf(mPost).getNextStartedActivityForResult().intent;
        // The recorder is built from the started intent, and its result code and intent are passed
        // back to the post screen.
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, record).setup().get();
        shadowOf(mPost).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertEquals(View.VISIBLE, mPost.findViewById(R.id.fl_video_attachment).getVisibility());
        post();

        ThreadDetailActivity detail = openNewest();
        // Detail names the task the question was asked on and shows its video.
        TestSchool.idleUntil(() -> "试听：会计概述".equals(((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_video).getVisibility());
    }
}
