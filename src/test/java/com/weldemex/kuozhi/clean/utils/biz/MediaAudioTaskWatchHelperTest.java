/*
 * Tests the audio watch helper attached to a plain page through onInvoke. Time counted between
 * onInvoke and finish reaches the server as watch time for id 13. The first test has 1.5 s running
 * and 3 s stopped, and expects 1 to 3 s, so stopped time is not counted. The second test calls
 * start after onInvoke and runs 2.5 s, and expects 2 to 3 s, so no second is counted twice.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.TestSchool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MediaAudioTaskWatchHelperTest {

    @Test
    public void theWatchTimeReachesTheServerWithoutTheTimeStopped() throws Exception {
        TestSchool.start();
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MediaAudioTaskWatchHelper helper = new MediaAudioTaskWatchHelper.Builder().setCourseId(1).setCourseTask(TestSchool.task(2)).build();
        helper.onInvoke(page.get());
        Thread.sleep(1500);
        page.pause().stop();
        // If these 3 stopped seconds were counted, the total would be about 4.5 s and fail the
        // upper bound of 3.
        Thread.sleep(3000);
        page.restart().start().resume();
        helper.finish();

        TestSchool.idleUntil(() -> TestSchool.watchTime(13) > 0);
        int watched = TestSchool.watchTime(13);
        assertTrue("counted " + watched + " s", watched >= 1 && watched <= 3);
    }

    @Test
    public void aRestartedSessionCountsEachSecondOnce() throws Exception {
        TestSchool.start();
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        MediaAudioTaskWatchHelper helper = new MediaAudioTaskWatchHelper.Builder().setCourseId(1).setCourseTask(TestSchool.task(2)).build();
        helper.onInvoke(page.get());
        // A session counted once from onInvoke and again from start would report about 5 s over
        // these 2.5 s.
        helper.start();
        Thread.sleep(2500);
        helper.finish();

        TestSchool.idleUntil(() -> TestSchool.watchTime(13) > 0);
        int watched = TestSchool.watchTime(13);
        assertTrue("counted " + watched + " s", watched >= 2 && watched <= 3);
    }
}
