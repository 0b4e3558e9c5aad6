/*
 * Shows the sliding-piece captcha dialog for "register" on a bare AppCompat host and checks both
 * outcomes of letting the piece go. Off the hole, a failure toast appears and the slider returns
 * to 0, enabled again. On the hole, the dialog's dismiss listener receives a token starting with
 * "captcha-". The slider is awaited until it is enabled before any drag, as it only becomes
 * enabled once a captcha is ready.
 */
package com.weldemex.kuozhi.clean.module.user.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.widget.slide.SlideView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptchaValidateDialogTest {

    /**
     * Lets the piece go at that slider position (of 10000); the seed's hole is at 120 of 300 px
     * and the piece 40 px wide, so 4615 is on it.
     */
    private static void letGo(SlideView slider, int progress) {
        // The progress sets where the piece lies, and the up event then lets it go.
        slider.setProgress(progress);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void thePieceAtItsHolePassesAndElsewhereBringsANewCaptcha() throws Exception {
        TestSchool.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> tokens = new ArrayList<>();
        CaptchaValidateDialog dialog = CaptchaValidateDialog.newInstance("register");
        // Each token passed on dismissal is collected, so a count of one means exactly one pass.
        dialog.setDismissListener(tokens::add);
        dialog.show(host.getSupportFragmentManager(), "captcha");
        TestSchool.idleUntil(() -> dialog.getView() != null && dialog.getView().findViewById(R.id.sv_validate).isEnabled());
        SlideView slider = dialog.getView().findViewById(R.id.sv_validate);

        // 9000 of 10000 lies well to the right of the hole.
        letGo(slider, 9000);
        TestSchool.idleUntil(() -> "验证失败，请重试".equals(ShadowToast.getTextOfLatestToast()) && slider.isEnabled());
        // After a failure the slider is reset for the next captcha.
        assertEquals(0, slider.getProgress());

        // 4615 of 10000 is 0.4615 × (300 − 40) ≈ 120 px, the hole's position.
        letGo(slider, 4615);
        TestSchool.idleUntil(() -> tokens.size() == 1);
        assertTrue(tokens.get(0).startsWith("captcha-"));
    }
}
