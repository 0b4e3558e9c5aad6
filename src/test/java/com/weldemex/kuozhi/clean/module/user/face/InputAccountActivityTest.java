/*
 * Walks through face sign-in. The account screen takes a user name and, when the server asks for
 * one, a password, and then starts the face screen. The picture helper answers the face screen's
 * request with a file of the given bytes, and the stub server judges the face by those bytes.
 * setUp signs out first so each test starts with no user or token. The tests cover a registered
 * face signing in, a new face registered with a password, a different face failing while the
 * registered one passes later, and an expired code ending on the result screen.
 */
package com.weldemex.kuozhi.clean.module.user.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class InputAccountActivityTest {
    private SchoolServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSchool.start();
        // Signing out here makes a non-null loginUser proof that this test signed in.
        WeldemexApp.app.loginUser = null;
        WeldemexApp.app.token = null;
    }

    /**
     * The account screen of a face login, with the name (and, for a face not yet registered, the
     * password) given; gives the face screen it goes on to.
     */
    private static ESFaceDetectActivity account(String host, String faceToken, String name, String password) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Most tests pass null for host and faceToken; the expired case passes the server's host
        // and a code.
        InputAccountActivity.launch(from, host, faceToken);
        InputAccountActivity account = Robolectric.buildActivity(InputAccountActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) account.findViewById(R.id.et_username)).setText(name);
        account.findViewById(R.id.btn_login).performClick();
        // A password is given only for a face not yet registered, and the test waits for the
        // password field before typing.
        if (password != null) {
            TestSchool.idleUntil(() -> account.findViewById(R.id.rl_password).getVisibility() == View.VISIBLE);
            ((EditText) account.findViewById(R.id.et_password)).setText(password);
            account.findViewById(R.id.btn_login).performClick();
        }
        // The face screen starts after the server answers, so the test waits for it.
        TestSchool.idleUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ESFaceDetectActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
    }

    /**
     * Takes the picture: the user picks a file of those bytes.
     */
    private static void picture(ESFaceDetectActivity face, String bytes) throws Exception {
        face.findViewById(R.id.tv_take_picture).performClick();
        File file = File.createTempFile("face", ".jpg");
        // The bytes go into a temporary file, and its URI becomes the returned picture.
        Files.write(file.toPath(), bytes.getBytes(StandardCharsets.UTF_8));
        // The started request is answered with RESULT_OK and the file's URI as its data.
        shadowOf(face).receiveResult(shadowOf(face).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aRegisteredFaceSignsItsUserIn() throws Exception {
        ESFaceDetectActivity face = account(null, null, "会员小李", null);
        picture(face, "FACE-VIP");
        TestSchool.idleUntil(() -> WeldemexApp.app.loginUser != null);
        assertEquals("会员小李", WeldemexApp.app.loginUser.nickname);
    }

    @Test
    public void aNewFaceIsRegisteredWithThePasswordAndPassesAfterwardsAndAnotherFaceFails() throws Exception {
        ESFaceDetectActivity register = account(null, null, "学员小王", "123456");
        picture(register, "FACE-WANG");
        // Registration ends by finishing the face screen and signing the user in.
        TestSchool.idleUntil(register::isFinishing);
        assertEquals("学员小王", WeldemexApp.app.loginUser.nickname);
        // Signed out again so the next attempt is judged on its own.
        WeldemexApp.app.loginUser = null;

        ESFaceDetectActivity other = account(null, null, "学员小王", null);
        picture(other, "FACE-SOMEONE");
        // Different bytes under the same name fail and sign no one in.
        TestSchool.idleUntil(() -> "识别失败，请重试".contentEquals(((TextView) other.findViewById(R.id.tv_face_result)).getText()));
        assertNull(WeldemexApp.app.loginUser);

        // The registered face now passes without a password.
        picture(account(null, null, "学员小王", null), "FACE-WANG");
        TestSchool.idleUntil(() -> WeldemexApp.app.loginUser != null);
    }

    @Test
    public void anExpiredCodeEndsOnTheResultScreen() throws Exception {
        ESFaceDetectActivity face = account(mServer.host(), "expired", "会员小李", null);
        picture(face, "FACE-VIP");
        TestSchool.idleUntil(() -> shadowOf(face).peekNextStartedActivity() != null);
        assertEquals(DetectResultActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
    }
}
