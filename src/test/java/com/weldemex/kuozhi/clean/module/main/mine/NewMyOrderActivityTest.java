/*
 * Follows an order from confirmation to the orders list and checks where order and course rows
 * lead. The open helper launches NewMyOrderActivity with a fragment name and title from a bare
 * activity and builds it from the started intent, and ConfirmOrderActivity is opened the same way.
 * The first test creates the unpaid order itself, so the orders list it reads depends on that
 * submission having finished.
 */
package com.weldemex.kuozhi.clean.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.clean.module.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.clean.module.order.payments.PaymentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMyOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
    }

    /**
     * The fragment name selects the list: MyOrderFragment for orders and MineFragment for courses,
     * as the two tests use them.
     */
    private static NewMyOrderActivity open(String fragment, String title) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NewMyOrderActivity.launch(from, fragment, title);
        return Robolectric.buildActivity(NewMyOrderActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anOrderedCourseWaitsUnpaidInTheOrders() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // 4 is the course id, and the later course-set intent carries it back as COURSE_ID.
        ConfirmOrderActivity.launch(from, 4);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Submit is tapped only after the loaded price is shown.
        TestSchool.idleUntil(() -> "399.00元".contentEquals(((TextView) confirm.findViewById(R.id.tv_order_price)).getText()));
        confirm.findViewById(R.id.tv_submit_order).performClick();
        // Submitting must finish the confirm screen and start PaymentsActivity.
        TestSchool.idleUntil(confirm::isFinishing);
        assertEquals(PaymentsActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        NewMyOrderActivity orders = open("MyOrderFragment", "我的订单");
        RecyclerView rows = orders.findViewById(R.id.rv_orders);
        // The wait needs the single row to contain a tv_course_title view, not merely to exist.
        TestSchool.idleUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.tv_course_title) != null);
        assertEquals("中级会计实务冲刺", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals("去支付", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_order_state)).getText().toString());
        // The state label of an unpaid order is itself the way to pay.
        rows.getChildAt(0).findViewById(R.id.tv_order_state).performClick();
        assertEquals(PaymentsActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        rows.getChildAt(0).performClick();
        // peek waits for the intent without consuming it, so the next line can read it.
        TestSchool.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent courseSet = shadowOf(orders).getNextStartedActivity();
        // The order row leads to course set 3 and course 4.
        assertEquals(3, courseSet.getIntExtra(CourseSetActivity.COURSE_SET_ID, 0));
        assertEquals(4, courseSet.getIntExtra(CourseSetActivity.COURSE_ID, 0));
    }

    @Test
    public void myCoursesOpenTheirCourseSet() throws Exception {
        NewMyOrderActivity courses = open("MineFragment", "我的课程");
        RecyclerView rows = courses.findViewById(R.id.rv_courses);
        TestSchool.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("经济法基础精讲", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_clear_item)).getText().toString());
        rows.getChildAt(1).performClick();
        // Tapping the second course opens course set 2.
        assertEquals(2, shadowOf(courses).getNextStartedActivity().getIntExtra(CourseSetActivity.COURSE_SET_ID, 0));
    }
}
