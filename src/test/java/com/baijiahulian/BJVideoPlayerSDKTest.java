/*
 * Checks the video SDK's app-wide setup under Robolectric. The device id is a lowercase UUID that
 * stays the same across a second init, and the database name must end in ".db". Releasing the
 * download client clears the download service's shared manager.
 */
package com.baijiahulian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baijiahulian.downloader.download.VideoDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BJVideoPlayerSDKTest {

    @Test
    public void theAppsSetupKeepsOneDeviceIdAndTakesOnlyDbNames() {
        // The app has set the SDK up as it started.
        String uuid = BJVideoPlayerSDK.getInstance().getUUID();
        // The pattern is the 8-4-4-4-12 lowercase hex form, and the id itself is the failure
        // message.
        assertTrue(uuid, uuid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        BJVideoPlayerSDK.getInstance().init(RuntimeEnvironment.getApplication());
        // The same id after another init shows init does not replace it.
        assertEquals(uuid, BJVideoPlayerSDK.getInstance().getUUID());

        assertEquals("bj_v_downloader.db", BJVideoPlayerSDK.getInstance().getCurUserDBName());
        try {
            BJVideoPlayerSDK.getInstance().setCurUserDBName("user42");
            // Reaching fail means setCurUserDBName threw nothing.
            fail("a name without .db was taken");
        } catch (IllegalStateException expected) {
            assertEquals("db name should end with \".db\"", expected.getMessage());
        }
        BJVideoPlayerSDK.getInstance().setCurUserDBName("user42.db");
        assertEquals("user42.db", BJVideoPlayerSDK.getInstance().getCurUserDBName());

        // Creating the manager first gives releaseDownloadClient something to drop, so the null
        // afterwards shows the release cleared it.
        VideoDownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
        BJVideoPlayerSDK.getInstance().releaseDownloadClient();
        assertNull(VideoDownloadService.DOWNLOAD_MANAGER);
    }
}
