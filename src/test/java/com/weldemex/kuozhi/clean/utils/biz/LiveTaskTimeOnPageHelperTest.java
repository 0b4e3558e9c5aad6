package com.weldemex.kuozhi.clean.utils.biz;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.weldemex.eslive.LivePageActivity;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.bean.CourseProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveTaskTimeOnPageHelperTest {

    private static void showLivePage() throws Exception {
        ActivityController<LivePageActivity> page = Robolectric.buildActivity(LivePageActivity.class).setup();
        Thread.sleep(1500);
        page.pause().stop().destroy();
    }

    @Test
    public void theLivePageOfTheTaskReportsItsTimeAndLaterPagesDoNot() throws Exception {
        TestSchool.start();
        LiveTaskTimeOnPageHelper.create(new Gson().fromJson(TestSchool.get("courses/1"), CourseProject.class), TestSchool.task(2));
        showLivePage();
        TestSchool.idleUntil(() -> TestSchool.watchTime(13) > 0);
        showLivePage();
        Thread.sleep(500);
        TestSchool.idleUntil(() -> true);

        int watched = TestSchool.watchTime(13);
        assertTrue("counted " + watched + " s", watched >= 1 && watched <= 2);
    }
}
