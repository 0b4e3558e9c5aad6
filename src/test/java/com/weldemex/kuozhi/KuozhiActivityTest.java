/*
 * Drives the launcher activity under Robolectric and checks where it leads. After two seconds of
 * main-looper time it has started the main page and is finishing. When its intent names a target
 * class, it starts that target first, with the target's extras, and then the main page.
 */
package com.weldemex.kuozhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KuozhiActivityTest {

    @Test
    public void launcherShowsSplashThenOpensMainPage() {
        KuozhiActivity start = Robolectric.buildActivity(KuozhiActivity.class).setup().get();
        assertTrue(start.getApplication() instanceof WeldemexApp);

        // Advances the paused main looper by two simulated seconds so the launcher's delayed work
        // runs; before that no activity has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(DefaultPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The main page is built from the intent the launcher started, so it sees whatever extras
        // were passed on.
        DefaultPageActivity main = Robolectric.buildActivity(DefaultPageActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tl_tabs);
        assertEquals("题库", tabs.getTabAt(0).getText());
        // The fragment shown first must be the exam library, matching the first tab.
        assertEquals("ExamLibraryFragment", main.mCurrentTag);
    }

    @Test
    public void pushRelaunchForwardsTheTarget() {
        Intent launch = new Intent().putExtra("intent_target", Activity.class).putExtra("thread_id", "7");
        KuozhiActivity start = Robolectric.buildActivity(KuozhiActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity removes each intent it returns, so the first call gives the
        // target and the second the main page; swapping the reads swaps the assertions.
        Intent target = shadowOf(start).getNextStartedActivity();
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(Activity.class.getName(), target.getComponent().getClassName());
        assertEquals("7", target.getStringExtra("thread_id"));
        assertEquals(DefaultPageActivity.class.getName(), main.getComponent().getClassName());
    }
}
