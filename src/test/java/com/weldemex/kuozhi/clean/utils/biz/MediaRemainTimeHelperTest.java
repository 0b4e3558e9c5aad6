/*
 * Checks that the remaining-time helper calls its listener once the 2 s it was given have passed.
 * The latch is still closed after 1.5 s, opens within 3 s more, and at least 2000 ms have passed
 * since the start.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaRemainTimeHelperTest {

    @Test
    public void stopActionRunsOnceTheTimeIsUp() throws Exception {
        CountDownLatch stopped = new CountDownLatch(1);
        long start = System.currentTimeMillis();
        new MediaRemainTimeHelper.Builder().setRemainTime(2).setRemainTimeListener(stopped::countDown).build()
                .onInvoke(Robolectric.buildActivity(AppCompatActivity.class).setup().get());

        // A false result after 1.5 s shows the listener did not fire early.
        assertFalse(stopped.await(1500, TimeUnit.MILLISECONDS));
        assertTrue(stopped.await(3, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 2000);
    }
}
