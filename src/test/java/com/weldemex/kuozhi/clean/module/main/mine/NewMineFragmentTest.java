/*
 * Checks the mine tab of the main page for a signed-out user, a wrong password and member
 * accounts. mineTab builds DefaultPageActivity, selects tab 1 and idles the main looper. The login
 * helper reads the next intent the page started, checks that it targets LoginActivity, builds that
 * activity, fills both fields and taps the login button. After a successful login, LoginActivity
 * must finish and the tab must refresh, and both are awaited instead of assumed.
 */
package com.weldemex.kuozhi.clean.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;
import com.weldemex.kuozhi.v3.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSchool.start();
    }

    private static DefaultPageActivity mineTab() {
        DefaultPageActivity main = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_tabs)).getTabAt(1).select();
        // Idling the main looper after the tab switch lets pending work run before any views are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(DefaultPageActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static LoginActivity login(DefaultPageActivity main, String username, String password) {
        // Must be called after the tap that starts the login screen, since it consumes that
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void aSignedOutUserLogsInFromTheTabAndSeesTheirPanel() throws Exception {
        // Clearing both the user and the token leaves the app signed out.
        WeldemexApp.app.loginUser = null;
        WeldemexApp.app.token = null;
        DefaultPageActivity main = mineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.not_login_layout).getVisibility());
        assertEquals("点击登录", text(main, R.id.tv_not_login));

        main.findViewById(R.id.ll_not_login).performClick();
        LoginActivity login = login(main, "student", "123456");
        // The login screen finishes only on success, so waiting on it keeps the checks below after
        // the server reply.
        TestSchool.idleUntil(login::isFinishing);
        // The balance is filled after the login completes, so it is awaited separately.
        TestSchool.idleUntil(() -> text(main, R.id.tv_my_point_balance).equals("120"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.sv_mine_layout).getVisibility());
        assertEquals("学员小王", text(main, R.id.tv_name));
        assertEquals("0", text(main, R.id.tv_exam_lib_clear_count));
        TestSchool.idleUntil(() -> text(main, R.id.tv_vip_name).equals("尚未开通会员"));

        main.findViewById(R.id.iv_avatar).performClick();
        // The avatar opens a web screen whose web_url is the school host followed by this path.
        assertEquals(WeldemexApp.app.schoolHost + "mobile/main#/myinfo", shadowOf(main).getNextStartedActivity().getStringExtra("web_url"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        WeldemexApp.app.loginUser = null;
        DefaultPageActivity main = mineTab();
        main.findViewById(R.id.ll_not_login).performClick();
        LoginActivity login = login(main, "student", "654321");
        TestSchool.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login leaves no user set and keeps the login screen open.
        assertNull(WeldemexApp.app.loginUser);
        assertEquals(false, login.isFinishing());
    }

    @Test
    public void theVipPanelShowsALevelOrItsExpiry() throws Exception {
        // Each signIn comes before a fresh mineTab, so each activity reads the account signed in
        // just before it.
        TestSchool.signIn("vipuser");
        DefaultPageActivity member = mineTab();
        TestSchool.idleUntil(() -> text(member, R.id.tv_vip_name).equals("黄金会员"));
        TestSchool.idleUntil(() -> text(member, R.id.tv_my_point_balance).equals("300"));

        TestSchool.signIn("lapsed");
        DefaultPageActivity lapsed = mineTab();
        // A lapsed member shows a level name with an expiry mark.
        TestSchool.idleUntil(() -> text(lapsed, R.id.tv_vip_name).equals("钻石会员（已过期）"));
    }
}
