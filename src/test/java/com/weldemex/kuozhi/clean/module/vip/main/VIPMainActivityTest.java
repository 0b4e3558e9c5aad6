/*
 * Reaches the VIP screen the way the main page opens it and checks buying and browsing. order goes
 * from the term chooser to the order confirmation for one term row. The tests check the titles and
 * prices of month and year terms, a payment that stays unpaid, and the more-rights list that opens
 * a course set. next consumes each started intent while checking which screen it starts, so each
 * screen is reached in turn.
 */
package com.weldemex.kuozhi.clean.module.vip.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.clean.module.order.payments.PaymentsActivity;
import com.weldemex.kuozhi.clean.module.vip.more.VipMoreRightsActivity;
import com.weldemex.kuozhi.clean.module.vip.order.ConfirmVIPOrderActivity;
import com.weldemex.kuozhi.clean.module.vip.term.SelectVIPTermActivity;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VIPMainActivityTest {
    private VIPMainActivity mVip;
    private RecyclerView mRights;

    /**
     * The VIP screen as the mine tab's VIP panel opens it, with the first level's rights shown.
     */
    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        DefaultPageActivity main = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_tabs)).getTabAt(1).select();
        // The name appears only after the server replies. text returns "" while the view is
        // missing, so polling before layout does not throw.
        TestSchool.idleUntil(() -> text(main, R.id.tv_vip_name).length() > 0);
        main.findViewById(R.id.tv_vip_name).performClick();
        mVip = Robolectric.buildActivity(VIPMainActivity.class, next(main, VIPMainActivity.class)).setup().get();
        mRights = mVip.findViewById(R.id.rv_vip_rights);
        TestSchool.idleUntil(() -> mRights.getAdapter().getItemCount() == 5);
    }

    private static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Chooses the term at that row and confirms it, giving the order screen it opens.
     */
    private ConfirmVIPOrderActivity order(int term) throws Exception {
        mVip.findViewById(R.id.tv_buy_vip).performClick();
        SelectVIPTermActivity select = Robolectric.buildActivity(SelectVIPTermActivity.class, next(mVip, SelectVIPTermActivity.class)).setup().get();
        // The chooser's title confirms it opened for buying.
        assertEquals("开通会员", select.getTitle().toString());
        ((ViewGroup) select.findViewById(R.id.ll_vip_select_term_panel)).getChildAt(term).performClick();
        select.findViewById(R.id.tv_confirm_buy).performClick();
        ConfirmVIPOrderActivity confirm = Robolectric.buildActivity(ConfirmVIPOrderActivity.class, next(select, ConfirmVIPOrderActivity.class)).setup().get();
        // The price fills in after the server replies.
        TestSchool.idleUntil(() -> text(confirm, R.id.tv_order_price).length() > 0);
        return confirm;
    }

    @Test
    public void aChosenTermIsOrderedAndTheOrderStaysUnpaid() throws Exception {
        ConfirmVIPOrderActivity confirm = order(0);
        assertEquals("黄金会员 1个月", text(confirm, R.id.tv_order_title));
        // One month costs 30.00.
        assertEquals("30.00元", text(confirm, R.id.tv_order_price));

        confirm.findViewById(R.id.tv_submit_order).performClick();
        TestSchool.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        PaymentsActivity pay = Robolectric.buildActivity(PaymentsActivity.class, next(confirm, PaymentsActivity.class)).setup().get();
        // The payment screen shows the same amount as due.
        assertEquals("应付：30.00元", text(pay, R.id.tv_order_price));
        pay.findViewById(R.id.tv_pay).performClick();
        // Paying without completing leaves the order unpaid.
        TestSchool.idleUntil(() -> text(pay, R.id.tv_pay_state).equals("支付未完成，订单仍未支付"));
    }

    @Test
    public void monthAndYearTermsArePricedByTheirUnit() throws Exception {
        // Row 1 orders at 90.00.
        assertEquals("90.00元", text(order(1), R.id.tv_order_price));
        ConfirmVIPOrderActivity year = order(2);
        assertEquals("黄金会员 1年", text(year, R.id.tv_order_title));
        assertEquals("300.00元", text(year, R.id.tv_order_price));
    }

    @Test
    public void moreListsTheLevelsCoursesAndOpensOne() throws Exception {
        // The first right's "more" control lists its courses.
        mRights.getChildAt(0).findViewById(R.id.tv_more).performClick();
        VipMoreRightsActivity more = Robolectric.buildActivity(VipMoreRightsActivity.class, next(mVip, VipMoreRightsActivity.class)).setup().get();
        RecyclerView courses = more.findViewById(R.id.rv_more_rights);
        TestSchool.idleUntil(() -> courses.getChildCount() == 2);
        assertEquals("经济法基础精讲", ((TextView) courses.getChildAt(1).findViewById(R.id.tv_courseset_title)).getText().toString());

        courses.getChildAt(1).performClick();
        // Opening the second course passes its course set id, 2.
        assertEquals(2, next(more, CourseSetActivity.class).getIntExtra(CourseSetActivity.COURSE_SET_ID, 0));
    }
}
