/*
 * Tests the media selector under Robolectric. setUp puts seven JPEG records into the media store
 * and makes an empty file at each stored path. It then starts the selector from a plain host
 * activity through its static launch and waits until the grid holds eight cells. Each test taps
 * cell checkmarks through mark, then reads the confirm button text, the latest toast and the
 * result intent. The media must be in place before the selector is built, because the grid count
 * is asserted right after it loads.
 */
package com.weldemex.kuozhi.clean.plugin.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MultiSelectorItem;
import com.weldemex.kuozhi.v3.WeldemexApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectorActivityTest {
    /**
     * Host that launch starts the selector from; its shadow records the intent, which then builds
     * the selector.
     */
    private Activity mPost;
    private ActivityController<SelectorActivity> mController;
    private SelectorActivity mSelector;
    private GridView mGrid;

    /**
     * The device's media, which the media store keeps as files: seven pictures (its fake
     * store has no video thumbnails, which the selector reads for each video).
     */
    @Before
    public void setUp() throws Exception {
        // Seven pictures plus the camera cell in position 0 give the eight cells the setup waits
        // for.
        for (int i = 0; i < 7; i++) {
            ContentValues media = new ContentValues();
            media.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/");
            media.put(MediaStore.Files.FileColumns.DISPLAY_NAME, "p" + i + ".jpg");
            media.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/jpeg");
            Uri file = WeldemexApp.app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), media);
            // The media store here keeps no media type on insert; a scan would set it.
            ContentValues type = new ContentValues();
            type.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            WeldemexApp.app.getContentResolver().update(file, type, null, null);
            // The DATA column holds the path the store assigned, and an empty file is created
            // there so each record has a file on disk.
            try (Cursor stored = WeldemexApp.app.getContentResolver().query(file, new String[]{MediaStore.Files.FileColumns.DATA}, null, null, null)) {
                stored.moveToFirst();
                File picture = new File(stored.getString(0));
                picture.getParentFile().mkdirs();
                picture.createNewFile();
            }
        }
        mPost = Robolectric.buildActivity(Activity.class).setup().get();
        // The 6 passed here is the limit the tests reach, shown as 完成(6/6) on the confirm button.
        SelectorActivity.launch(mPost, SelectorActivity.MODE_TURBID_MULTI, true, 6, 2);
        mController = Robolectric.buildActivity(SelectorActivity.class, shadowOf(mPost).getNextStartedActivityForResult().intent).setup();
        mSelector = mController.get();
        mGrid = mSelector.findViewById(R.id.grid);
        // Each pass advances the main looper by 20 ms and sleeps 10 ms of real time so work on
        // other threads can finish. It stops at eight cells or after 100 passes, and the assert
        // below fails on a timeout.
        for (int i = 0; i < 100 && mGrid.getAdapter().getCount() < 8; i++) {
            shadowOf(mSelector.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals(8, mGrid.getAdapter().getCount());
    }

    /**
     * Taps the selection mark of the grid's cell (0 is the camera).
     */
    private void mark(int cell) {
        ListAdapter adapter = mGrid.getAdapter();
        // Asks the adapter for a new view of that position rather than one the grid shows, so the
        // click reaches whatever listener getView binds to the checkmark.
        adapter.getView(cell, null, mGrid).findViewById(R.id.checkmark).performClick();
    }

    @Test
    public void sixPicturesAtMostAreReturned() {
        // Cells 1 to 6 are the first six pictures, which fills the limit exactly.
        for (int cell = 1; cell <= 6; cell++) {
            mark(cell);
        }
        assertEquals("完成(6/6)", ((Button) mSelector.findViewById(R.id.btn_confirm)).getText().toString());
        // A seventh pick is refused with a toast and the count stays at 6/6.
        mark(7);
        assertEquals("最多只能选择6张图片", ShadowToast.getTextOfLatestToast());
        // Unmarking cell 6 frees a slot (5/6), and marking cell 7 brings the count back to six, so
        // the result must hold cell 7 and not cell 6.
        mark(6);
        assertEquals("完成(5/6)", ((Button) mSelector.findViewById(R.id.btn_confirm)).getText().toString());
        mark(7);
        mSelector.findViewById(R.id.btn_confirm).performClick();
        // The result code is compared with the EXTRA_IMAGE_RESULT constant of the selector itself.
        assertEquals(SelectorActivity.EXTRA_IMAGE_RESULT, shadowOf(mSelector).getResultCode());
        List<MultiSelectorItem> picked = (List<MultiSelectorItem>) shadowOf(mSelector).getResultIntent().getSerializableExtra("extra_result");
        assertEquals(6, picked.size());
        assertTrue(picked.contains(mGrid.getAdapter().getItem(7)));
        assertFalse(picked.contains(mGrid.getAdapter().getItem(6)));
        // Runs whatever the confirm click left queued on the main looper before the test ends.
        shadowOf(mSelector.getMainLooper()).idle();
    }

    @Test
    public void picksOutliveARecreatedScreen() {
        mark(1);
        mark(2);
        // recreate tears the activity down and builds a new one. Showing 2/6 afterwards means the
        // two picks carried over, and the new instance replaces mSelector for the later lookups.
        mSelector = mController.recreate().get();
        assertEquals("完成(2/6)", ((Button) mSelector.findViewById(R.id.btn_confirm)).getText().toString());
        mSelector.findViewById(R.id.btn_confirm).performClick();
        assertEquals(2, ((List<MultiSelectorItem>) shadowOf(mSelector).getResultIntent().getSerializableExtra("extra_result")).size());
        shadowOf(mSelector.getMainLooper()).idle();
    }
}
