/*
 * Opens the image viewer on the second of two pictures, which shows "2/2". Paging to the first
 * picture relabels it "1/2". The test then waits for the first picture to load with no error
 * toast, and checks that a tap on the picture closes the viewer.
 */
package com.weldemex.kuozhi.clean.module.thread.imageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ThreadImageViewActivityTest {

    @Test
    public void aQuestionsPicturesPageAndATapCloses() throws Exception {
        TestSchool.start();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The viewer opens on the second of the two ids, so the label starts at "2/2".
        ThreadImageViewActivity.launch(list, 1, 5, "course.thread", 1, new int[]{4, 5});
        ThreadImageViewActivity viewer = Robolectric.buildActivity(ThreadImageViewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.images_label)).getText().toString());
        ViewPager pager = viewer.findViewById(R.id.images_pager);
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.images_label)).getText().toString());

        // Runs the looper, waits half a second of real time so work off the main thread can
        // finish, then runs the looper again before checking that no error toast was shown.
        shadowOf(viewer.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(viewer.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        TestSchool.idleUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        View picture = pager.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the picture's centre 50 ms apart form a single tap.
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        // Idling for a second lets delayed tap handling run before the check that the viewer is
        // finishing.
        shadowOf(viewer.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());
    }
}
