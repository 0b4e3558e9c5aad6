/*
 * Tests the course-set and classroom detail screens against the seeded school server, with the
 * seeded student signed in. Every test resets the server data first. The tests check the detail
 * text, a favourite round trip and the trial video address. They also check the consult link,
 * where the learn button leads for a joined course set and for one not yet joined, and the
 * redirect to login when no user is signed in.
 */
package com.weldemex.kuozhi.clean.module.courseset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.VideoView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.classroom.ClassroomActivity;
import com.weldemex.kuozhi.clean.module.course.CourseProjectActivity;
import com.weldemex.kuozhi.clean.module.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class CourseSetActivityTest {
    /**
     * Kept so the expected trial file address can be built from the server's own host.
     */
    private SchoolServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSchool.start();
    }

    private static CourseSetActivity open(int courseSetId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is launched through its static helper from a blank activity, so the intent
        // carries what callers in the app put in it.
        CourseSetActivity.launch(from, courseSetId);
        CourseSetActivity courseSet = Robolectric.buildActivity(CourseSetActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The title and the intro fragment arrive separately, so the wait needs both before the
        // screen counts as loaded.
        TestSchool.idleUntil(() -> text(courseSet, R.id.tv_detail_title).length() > 0 && courseSet.getSupportFragmentManager().findFragmentByTag("intro") != null);
        return courseSet;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aLearnedCourseSetIsKeptAsFavouriteAndOpensItsCourse() throws Exception {
        CourseSetActivity courseSet = open(1);
        assertEquals("初级会计实务精讲", text(courseSet, R.id.tv_detail_title));
        // Only the start is compared because the discount text goes on past its label.
        assertEquals(true, text(courseSet, R.id.tv_discount).startsWith("限时八折"));
        assertEquals("试听：会计概述", text(courseSet, R.id.tv_trial_title));
        // The learn button's text is set after a later answer from the server, so it is awaited.
        TestSchool.idleUntil(() -> text(courseSet, R.id.tv_learn).equals("开始学习"));

        courseSet.findViewById(R.id.tv_favorite).performClick();
        // Each favourite click waits for the server's answer before the next click, so the second
        // click undoes a stored favourite.
        TestSchool.idleUntil(() -> text(courseSet, R.id.tv_favorite).equals("已收藏"));
        courseSet.findViewById(R.id.tv_favorite).performClick();
        TestSchool.idleUntil(() -> text(courseSet, R.id.tv_favorite).equals("收藏"));

        courseSet.findViewById(R.id.tv_trial_play).performClick();
        VideoView trial = courseSet.findViewById(R.id.vv_trial);
        // The trial URI is set asynchronously after the click, so it is awaited before it is
        // compared.
        TestSchool.idleUntil(() -> shadowOf(trial).getVideoURIString() != null);
        assertEquals(mServer.host() + "/files/trial-14.mp4", shadowOf(trial).getVideoURIString());

        courseSet.findViewById(R.id.tv_consult).performClick();
        // The consult link joins the app's school host with a user page path, pinned here to user
        // 9.
        assertEquals(WeldemexApp.app.schoolHost + "mobile/main#/userinfo/9", shadowOf(courseSet).getNextStartedActivity().getStringExtra("web_url"));
        courseSet.findViewById(R.id.tv_learn).performClick();
        assertEquals(CourseProjectActivity.class.getName(), shadowOf(courseSet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPlanOfACourseSetNotLearnedIsBought() throws Exception {
        CourseSetActivity courseSet = open(3);
        assertEquals("加入学习", text(courseSet, R.id.tv_learn));
        courseSet.findViewById(R.id.tv_learn).performClick();
        // The plan chooser appears only after the plans load, so the wait checks the latest
        // dialog's type.
        TestSchool.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog plans = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("中级会计实务冲刺（会员免费学：钻石会员）", ((TextView) plans.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(2, plans.getListView().getCount());
        // Item 1 is the second of the two plans, so the order page should show the full-course
        // plan.
        shadowOf(plans.getListView()).performItemClick(1);
        Intent order = shadowOf(courseSet).getNextStartedActivity();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        // The order price loads from the server, so reaching 699.00元 marks the order page as
        // filled.
        TestSchool.idleUntil(() -> text(confirm, R.id.tv_order_price).equals("699.00元"));
        assertEquals("中级会计实务冲刺（全程班）", text(confirm, R.id.tv_order_title));

        // Clearing the signed-in user comes last, so the order steps above still ran as the
        // student; without a user, the favourite click opens the login screen instead.
        WeldemexApp.app.loginUser = null;
        courseSet.findViewById(R.id.tv_favorite).performClick();
        assertEquals("com.weldemex.kuozhi.v3.ui.LoginActivity", shadowOf(courseSet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClassroomShowsWhatItIs() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ClassroomActivity.launch(from, 1);
        // Classroom 1 is opened through its launch helper the same way a course set is.
        ClassroomActivity classroom = Robolectric.buildActivity(ClassroomActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TestSchool.idleUntil(() -> text(classroom, R.id.tv_detail_title).equals("初级会计取证班"));
        assertEquals("两门课程，一次取证。", text(classroom, R.id.tv_detail_content));
    }
}
