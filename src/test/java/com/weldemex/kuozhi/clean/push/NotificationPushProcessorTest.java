/*
 * Tests the push processors. message builds a MessageBody from JSON text. The first test processes
 * one answered-question message twice and a course-join message once, then follows the tap intent
 * through StartActivity to CourseNotificationActivity and checks the rows it lists. The second
 * test calls getNotificationContent directly for a question.created body.
 */
package com.weldemex.kuozhi.clean.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.main.news.notification.course.CourseNotificationActivity;
import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationPushProcessorTest {

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
    }

    private static MessageBody message(String msgNo, String body, long createdTime) {
        // The body is put inside a double-quoted JSON string, so its own double quotes are escaped
        // first; unescaped, the first one would end the string. The single-quoted keys are
        // accepted because Gson reads a String leniently.
        return new Gson().fromJson(String.format("{msgNo: '%s', body: \"%s\", createdTime: %d}", msgNo, body.replace("\"", "\\\""), createdTime), MessageBody.class);
    }

    @Test
    public void aPushedMessageIsStoredOnceAndItsTapShowsTheNotifications() {
        MessageBody answered = message("m1", "{'type': 'question.answered', 'title': '课程问答', 'questionTitle': '<b>折旧怎么算？</b>'}", 100);
        new ThreadNotificationPushProcessor(WeldemexApp.app, answered).processor();
        // The same message (msgNo m1) is processed a second time. Only two rows appear later, so
        // it is stored once.
        new ThreadNotificationPushProcessor(WeldemexApp.app, answered).processor();
        new CourseNotificationPushProcessor(WeldemexApp.app, message("m2", "{'type': 'course.join', 'title': '<b>加入课程</b>', 'message': '你已加入'}", 200)).processor();

        // The tap intent comes from a course processor built on the answered message, and it opens
        // StartActivity.
        Intent tap = new CourseNotificationPushProcessor(WeldemexApp.app, answered).getNotifyIntent();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        // Two seconds on the looper clock let StartActivity get as far as starting its next
        // activity.
        shadowOf(start.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent target = shadowOf(start).getNextStartedActivity();
        assertEquals(CourseNotificationActivity.class.getName(), target.getComponent().getClassName());
        CourseNotificationActivity notifications = Robolectric.buildActivity(CourseNotificationActivity.class, target).setup().get();
        // The list is the first child of the content root.
        ListView rows = (ListView) ((ViewGroup) notifications.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows are in reverse order of createdTime: the m2 row (200) comes before the m1 row
        // (100). The HTML tags are dropped from titles, and the answered row gets a fixed second
        // line.
        assertEquals("加入课程\n你已加入", rows.getAdapter().getItem(0));
        assertEquals("折旧怎么算？\n您收到一条问答回复", rows.getAdapter().getItem(1));
    }

    @Test
    public void aNewQuestionNamesItsQuestion() {
        // The message is null because only the content parsing is used here.
        String[] content = new ThreadNotificationPushProcessor(WeldemexApp.app, null)
                .getNotificationContent("{'type': 'question.created', 'title': '新问题', 'questionTitle': '借方登记什么？'}");
        assertArrayEquals(new String[]{"新问题", "「课程问答」:借方登记什么？"}, content);
    }
}
