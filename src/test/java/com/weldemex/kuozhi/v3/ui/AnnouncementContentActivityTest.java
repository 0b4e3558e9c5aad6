/*
 * Opens the announcement page through its launch, passing HTML content and a title. It checks the
 * title in the custom action bar view and as the activity title, the body shown as plain text, and
 * that the back icon finishes the page. Empty content shows the placeholder text.
 */
package com.weldemex.kuozhi.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementContentActivityTest {

    private static AnnouncementContentActivity open(String content, String title) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AnnouncementContentActivity.launch(from, content, title);
        return Robolectric.buildActivity(AnnouncementContentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theAnnouncementShowsItsTitleAndBodyOrThatItHasNone() {
        AnnouncementContentActivity announcement = open("<p>考试安排<b>调整</b></p>", "班级公告");
        assertEquals("班级公告", ((TextView) announcement.getSupportActionBar().getCustomView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("班级公告", announcement.getTitle().toString());
        // The tags are gone from the shown text, and trim drops the line breaks the paragraph may
        // leave around it.
        assertEquals("考试安排调整", ((TextView) announcement.findViewById(R.id.tv_announcement_content)).getText().toString().trim());
        announcement.getSupportActionBar().getCustomView().findViewById(R.id.iv_back).performClick();
        assertTrue(announcement.isFinishing());

        AnnouncementContentActivity empty = open("", "班级公告");
        // An empty string gives the placeholder and not an empty view.
        assertEquals("暂无内容", ((TextView) empty.findViewById(R.id.tv_announcement_content)).getText().toString());
    }
}
