/*
 * Checks that scanning a school-site code on the test server replaces the stored school, which
 * points at "localhost:1", with the server's school "测试网校". It also checks that the scan restarts
 * KuozhiActivity with the task cleared.
 */
package com.weldemex.kuozhi.clean.module.qrcode.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.KuozhiActivity;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.sys.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class QrcodeSwitchSchoolTest {

    @Test
    public void aSchoolCodeStoresTheSchoolOfItsSiteAndStartsTheAppOnIt() throws Exception {
        SchoolServer server = TestSchool.start();
        // A different school is stored first so the assertions show that domain, API URL and name
        // were actually replaced.
        School old = new School();
        old.url = "http://localhost:1/api/";
        old.domain = "localhost:1";
        WeldemexApp.app.setCurrentSchool(old);
        AppCompatActivity scanner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        new QrcodeSwitchSchool(server.apiUrl() + "school_site?code=1").execute(scanner);
        TestSchool.idleUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        Intent start = shadowOf(scanner).getNextStartedActivity();
        assertEquals(KuozhiActivity.class.getName(), start.getComponent().getClassName());
        // Masks out the one flag, because the intent may carry others as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(server.domain(), WeldemexApp.app.domain);
        assertEquals(server.apiUrl(), WeldemexApp.app.apiUrl);
        assertEquals("测试网校", WeldemexApp.app.school.name);
    }
}
