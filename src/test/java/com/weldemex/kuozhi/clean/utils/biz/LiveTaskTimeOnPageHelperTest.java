/*
 * Checks that the helper created for a task reports live watch time only for the first live page
 * shown after it. After one page the time stored for id 13 becomes positive. A second page shown
 * afterwards must leave that value unchanged.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.Gson;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.v3.eslive.live.LiveActivity;
import com.weldemex.v3.eslive.entity.ConnectParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import schoolserver.SignalServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTaskTimeOnPageHelperTest {

    /**
     * Opens LiveActivity against the signal server, keeps it up for 1.5 s of real time, then
     * pauses, stops and destroys it so the page goes through its closing calls.
     */
    private static void showLivePage(SignalServer server) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveActivity.launch(from, new ConnectParams(server.host(), server.port(), "1", "1"));
        ActivityController<LiveActivity> page = Robolectric.buildActivity(LiveActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        Thread.sleep(1500);
        page.pause().stop().destroy();
    }

    @Test
    public void theLivePageOfTheTaskReportsItsTimeAndLaterPagesDoNot() throws Exception {
        TestSchool.start();
        SignalServer server = SignalServer.start();
        // The helper is created before the first page opens, and that page is the one whose time
        // is reported.
        LiveTaskTimeOnPageHelper.create(new Gson().fromJson(TestSchool.get("courses/1"), CourseProject.class), TestSchool.task(2));
        showLivePage(server);
        TestSchool.idleUntil(() -> TestSchool.watchTime(13) > 0);
        int watched = TestSchool.watchTime(13);
        showLivePage(server);
        // The sleep and the idle give a report from the second page time to arrive before the
        // value is compared.
        Thread.sleep(500);
        TestSchool.idleUntil(() -> true);
        server.stop();

        assertEquals(watched, TestSchool.watchTime(13));
    }
}
