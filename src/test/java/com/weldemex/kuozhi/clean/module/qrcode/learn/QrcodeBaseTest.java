/*
 * Scans codes built on the app's host. A classroom path opens ClassroomActivity with the id from
 * its path, and a classroom-course code takes the classroom id from its classroomId query. Course
 * and task codes open the course set for course 4, whose set id, 3, is not in the URL. An unknown
 * course, 99, only shows a toast. started waits with peek and then takes the intent, so each
 * code's intent is read once.
 */
package com.weldemex.kuozhi.clean.module.qrcode.learn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.classroom.ClassroomActivity;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrcodeBaseTest {
    private AppCompatActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private Intent started() throws InterruptedException {
        TestSchool.idleUntil(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void aClassroomCodeOpensTheClassroomByItsPathOrItsQuery() throws Exception {
        new QrcodeClassroom(WeldemexApp.app.host + "/classroom/2/courses").execute(mActivity);
        Intent classroom = started();
        assertEquals(ClassroomActivity.class.getName(), classroom.getComponent().getClassName());
        assertEquals(2, classroom.getIntExtra("Classroom_id", 0));

        new QrcodeClassroomCourse(WeldemexApp.app.host + "/course/4?classroomId=1").execute(mActivity);
        // Course 4 is in the path, but the classroom id, 1, is read from the query.
        assertEquals(1, started().getIntExtra("Classroom_id", 0));
    }

    @Test
    public void aCourseOrTaskCodeOpensTheCourseSetOfItsCourse() throws Exception {
        new QrcodeCourse(WeldemexApp.app.host + "/course/4").execute(mActivity);
        Intent course = started();
        // The set id, 3, does not appear in the URL, so it comes from looking up course 4.
        assertEquals(3, course.getIntExtra(CourseSetActivity.COURSE_SET_ID, 0));
        assertEquals(4, course.getIntExtra(CourseSetActivity.COURSE_ID, 0));

        new QrcodeTask(WeldemexApp.app.host + "/course/4/task/9/show").execute(mActivity);
        // The task code resolves to the course named in its path, not to the task id 9.
        assertEquals(4, started().getIntExtra(CourseSetActivity.COURSE_ID, 0));

        new QrcodeCourse(WeldemexApp.app.host + "/course/99").execute(mActivity);
        // Waits for the failure toast first, so the check that nothing started does not run before
        // the lookup ends.
        TestSchool.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(null, shadowOf(mActivity).getNextStartedActivity());
    }
}
