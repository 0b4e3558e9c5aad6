/*
 * Checks that launching the reply text viewer with an HTML snippet shows only its text, with the
 * tags stripped; trim drops the line breaks that the paragraph adds at the end.
 */
package com.weldemex.kuozhi.clean.module.thread.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadPostMultiTextActivityTest {

    @Test
    public void aWebReplyShowsItsHtmlAsText() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ThreadPostMultiTextActivity.launch(detail, "<p>科目是<b>账户</b>的名称</p>");
        ThreadPostMultiTextActivity text = Robolectric.buildActivity(ThreadPostMultiTextActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("科目是账户的名称", ((TextView) text.findViewById(R.id.tv_thread_post_multi_text)).getText().toString().trim());
    }
}
