/*
 * Follows the app from its launcher through each activity it chains to, and shows the screen it
 * settles on. Each started intent is taken from the current activity's shadow and built into the
 * next activity, with two seconds of main-looper time after each. The server and sign-in come
 * first, so the school and token are set before the launcher sends its first request. The final
 * screen is walked for visible text and also drawn into a bitmap.
 */
package com.weldemex.kuozhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.weldemex.kuozhi.clean.module.exam.ExamCategoryDialog;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the school server stand-in as the app's school with the
 * seeded student signed in, runs the app from its launcher and follows it to the screen it
 * reaches; on the exam tab with no category chosen yet it picks the first one in the category
 * drawer, as a user does. Prints that screen's visible text and writes its picture to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        TestSchool.start();
        Activity activity = Robolectric.buildActivity(KuozhiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next;
        // The loop stops at the first activity that starts nothing within its two seconds.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // The intent only names its component, so the class is loaded by name; asSubclass
            // throws ClassCastException if that class is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // A category id of zero counts as none chosen, so only then is the category drawer opened.
        if (activity instanceof DefaultPageActivity && WeldemexApp.app.examCategoryId == 0) {
            // An effectively final copy for the lambdas below, since activity is reassigned in the
            // loop.
            Activity main = activity;
            ((DefaultPageActivity) activity).tvTitle.performClick();
            // The dialog is added by a fragment transaction that runs on the looper, so it is
            // awaited rather than looked up at once.
            TestSchool.idleUntil(() -> main.getFragmentManager().findFragmentByTag("ExamCategoryDialog") != null);
            RecyclerView categories = ((ExamCategoryDialog) main.getFragmentManager().findFragmentByTag("ExamCategoryDialog")).getDialog().findViewById(R.id.rv_content);
            TestSchool.idleUntil(() -> categories.getChildCount() > 0);
            categories.getChildAt(0).performClick();
            TextView wrong = activity.findViewById(R.id.tv_wrong_number);
            // The wrong-answer count gets text once the chosen category's counts arrive, so any
            // text marks the reload as done.
            TestSchool.idleUntil(() -> wrong.getText().length() > 0);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":\n" + text);
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw give
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory is resolved against the working directory and must already exist;
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; text is gathered depth first in child order, one line per view.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
