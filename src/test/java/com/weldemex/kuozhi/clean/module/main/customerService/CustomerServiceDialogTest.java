/*
 * Tests the customer service dialog and the contact screens its buttons open. setUp shows the
 * dialog with a null argument on a bare activity and waits for it under the tag service. The open
 * helper taps a button in that dialog and builds the CustomerServiceActivity from the intent the
 * host started. The rows helper waits for a list to reach a given child count, and the last test
 * parses a CustomerService bean directly with Gson and needs no screen.
 */
package com.weldemex.kuozhi.clean.module.main.customerService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.bean.CustomerService;
import com.weldemex.kuozhi.clean.widget.ESAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceDialogTest {
    /**
     * Plain activity that hosts the dialog and records the intents it starts.
     */
    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerServiceDialog.newInstance(null).show(mHost.getFragmentManager(), "service");
        // The dialog fragment is awaited before any test taps its buttons.
        TestSchool.idleUntil(() -> mHost.getFragmentManager().findFragmentByTag("service") != null);
    }

    private CustomerServiceActivity open(int button) throws Exception {
        ((CustomerServiceDialog) mHost.getFragmentManager().findFragmentByTag("service")).getView().findViewById(button).performClick();
        // Each call consumes the host's next started intent, so every open must follow exactly one
        // button tap.
        CustomerServiceActivity screen = Robolectric.buildActivity(CustomerServiceActivity.class, shadowOf(mHost).getNextStartedActivity()).setup().get();
        return screen;
    }

    private static RecyclerView rows(CustomerServiceActivity screen, int count) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.rv_costomer);
        // getChildCount counts laid-out rows, so count must be a number of rows that fit on
        // screen.
        TestSchool.idleUntil(() -> rows.getChildCount() == count);
        return rows;
    }

    @Test
    public void qqListsTheNumbersAndGroupsAndOpensAGroupCard() throws Exception {
        CustomerServiceActivity qq = open(R.id.btn_qq);
        RecyclerView rows = rows(qq, 2);
        // The second row is a group entry, and its number label carries the group prefix.
        assertEquals("QQ群: 61234567", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_number)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.tv_number).performClick();
        Intent card = shadowOf(qq).getNextStartedActivity();
        // Tapping a group number must start an intent whose data URI uses the card scheme checked
        // here.
        assertEquals(true, card.getData().toString().startsWith("mqqapi://card/show_pslcard?"));
    }

    @Test
    public void aPhoneIsCalledAfterItIsConfirmedAndWeChatShowsItsCode() throws Exception {
        CustomerServiceActivity phone = open(R.id.btn_phone);
        RecyclerView rows = rows(phone, 3);
        // The first row holds a text rather than a number, so the dialable entry is the second
        // row.
        assertEquals("周一至周五 9:00-18:00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.btn_contact_customer).performClick();
        // The call is not placed directly; a confirmation dialog appears first under the
        // ESAlertDialog tag in the support fragment manager.
        TestSchool.idleUntil(() -> phone.getSupportFragmentManager().findFragmentByTag("ESAlertDialog") != null);
        AlertDialog ask = (AlertDialog) ((ESAlertDialog) phone.getSupportFragmentManager().findFragmentByTag("ESAlertDialog")).getDialog();
        assertEquals("4000123456", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        TextView title = ask.findViewById(R.id.alertTitle);
        // The title is either absent or empty, so the number is the only text shown.
        assertEquals(true, title == null || title.getText().length() == 0);

        // The dialog on the host is still shown, so open can tap another of its buttons and read
        // the next intent.
        CustomerServiceActivity weChat = open(R.id.btn_wechat);
        // The code image loads asynchronously, and the wait ends when a drawable is set.
        TestSchool.idleUntil(() -> weChat.mWeChatQrCode.getDrawable() != null);
        assertEquals("微信扫码添加客服", ((TextView) weChat.findViewById(R.id.tv_customer_label)).getText().toString());
    }

    @Test
    public void theQqListIsTheSameEveryTimeItIsAskedFor() {
        // One entry under qq and one under qqgroup.
        CustomerService service = new Gson().fromJson("{\"qq\":[{\"number\":\"1\"}],\"qqgroup\":[{\"number\":\"2\"}]}", CustomerService.class);
        // The first call's result is dropped, and the second must still hold two entries, so
        // repeated calls must not add the group entries again.
        service.getQq();
        assertEquals(2, service.getQq().size());
    }
}
