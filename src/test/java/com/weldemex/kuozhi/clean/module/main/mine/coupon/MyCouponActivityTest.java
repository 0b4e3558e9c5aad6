/*
 * Opens MyCouponActivity and taps the use button of each of its six coupons in turn, checking
 * which activity each one starts. The targets are the main page, a course set, a classroom, two
 * web screens and the VIP screen. The fourth coupon's web_url must also start with the school
 * host's mobile path.
 */
package com.weldemex.kuozhi.clean.module.main.mine.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.classroom.ClassroomActivity;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.clean.module.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;
import com.weldemex.kuozhi.v3.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @Test
    public void eachCouponIsUsedWhereItsTargetIs() throws Exception {
        TestSchool.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyCouponActivity.launch(from);
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ViewGroup pullAndLoad = coupons.findViewById(R.id.rv_content);
        // The RecyclerView is the last child of the pull-and-load container.
        RecyclerView rows = (RecyclerView) pullAndLoad.getChildAt(pullAndLoad.getChildCount() - 1);
        // The adapter count is checked because not all six rows need be laid out at once.
        TestSchool.idleUntil(() -> rows.getAdapter().getItemCount() == 6);

        Class<?>[] targets = {DefaultPageActivity.class, CourseSetActivity.class, ClassroomActivity.class, WebViewActivity.class, WebViewActivity.class, VIPMainActivity.class};
        for (int i = 0; i < targets.length; i++) {
            // Rows are scrolled in one at a time so each holder exists before its button is
            // tapped.
            rows.scrollToPosition(i);
            // The lambda needs an effectively final copy of the loop index.
            int position = i;
            TestSchool.idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_use_card).performClick();
            Intent used = shadowOf(coupons).getNextStartedActivity();
            assertEquals("coupon " + i, targets[i].getName(), used.getComponent().getClassName());
            // Index 3 is the first of the two web coupons.
            if (i == 3) {
                assertEquals(true, used.getStringExtra("web_url").startsWith(WeldemexApp.app.schoolHost + "mobile"));
            }
        }
    }
}
