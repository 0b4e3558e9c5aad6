/*
 * Runs PBDownloader against a local test school server. It fetches a room's definitions, downloads
 * the video playlist and signal package into a temporary folder, then plays the package in a
 * MockLiveRoom. A listener records each callback as a string. Tests poll with TestSchool.idleUntil
 * until the expected callbacks or file sizes appear.
 */
package com.ixtavan.player.playback.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baijiahulian.BJVideoPlayerSDK;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.ixtavan.player.playback.mocklive.MockLiveRoom;
import com.weldemex.kuozhi.TestSchool;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class PBDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * A CopyOnWriteArrayList, since callbacks may arrive on other threads while the test reads the
     * list.
     */
    private final List<String> mTold = new CopyOnWriteArrayList<>();
    private PBDownloader mDownloader;
    private File mTarget;

    private final PBDownloader.OnAddDownloadTaskListener mListener = new PBDownloader.OnAddDownloadTaskListener() {
        @Override
        public void onRoomInfoGetFailed(String msg) {
            mTold.add("failed " + msg);
        }

        @Override
        public void onRoomInfoGetSuccess(PBRoomData videoInfo) {
            mTold.add("room " + videoInfo.videoId);
        }

        @Override
        public void onAddDownloadTaskSuccess() {
            mTold.add("added");
        }
    };

    @Before
    public void setUp() throws Exception {
        SchoolServer server = TestSchool.start();
        // The trailing slash lets the SDK join relative paths onto the test server's host.
        BJVideoPlayerSDK.getInstance().setBaseUrl(server.host() + "/");
        mDownloader = new PBDownloader(mContext, 1, LPConstants.LPDeployType.Product.getType());
        mTarget = folder.newFolder("downloads");
        mDownloader.setTargetFolder(mTarget.getAbsolutePath());
    }

    @Test
    public void aPackageDownloadsAndThenPlaysInThePackageRoom() throws Exception {
        String[] definitions = new String[1];
        // The callback writes into an array slot because the anonymous class cannot assign the
        // test's locals; the definitions' keys are kept as a string.
        mDownloader.getAllDefinitions(1001, -1, "pb-1001", new PBDownloader.OnGetRoomInfoListener() {
            @Override
            public void onGetRoomInfoFailed(String msg) {
            }

            @Override
            public void onGetRoomInfoSuccess(PBRoomData videoRoom) {
                definitions[0] = videoRoom.definitions.keySet().toString();
            }
        });
        TestSchool.idleUntil(() -> definitions[0] != null);
        // Room 1001 offers only definition 0.
        assertEquals("[0]", definitions[0]);

        // Downloads definition 0 of room 1001 under the name "lesson".
        mDownloader.downloadRoomPackage("lesson", 1001, -1, "pb-1001", 0, 1, "", mListener);
        // The files are named after the given name and the room id: "lesson_1001.m3u8" for the
        // playlist and "s_1001" for the package.
        File video = new File(mTarget, "lesson_1001.m3u8");
        File pack = new File(mTarget, "s_1001");
        long packSize = new File("stubs/server/replay/pb-1001.tar.gz").length();
        // The download is done when the playlist reaches 180 bytes and the package is as long as
        // the stub archive it was served from.
        TestSchool.idleUntil(() -> video.length() == 180 && pack.length() == packSize);
        // Room info comes first, then the added task, with no failure in between.
        assertEquals(List.of("room 1001", "added"), mTold);

        boolean[] launched = new boolean[1];
        MockLiveRoom room = new MockLiveRoom(mContext, 1001, LPConstants.LPDeployType.Product, video.getAbsolutePath(), pack.getAbsolutePath());
        room.enterRoom(new LPLaunchListener() {
            @Override
            public void onLaunchError(LPError error) {
            }

            @Override
            public void onLaunchSteps(int step, int totalStep) {
            }

            @Override
            public void onLaunchSuccess(LiveRoom liveRoom) {
                launched[0] = true;
            }
        });
        TestSchool.idleUntil(() -> launched[0]);
        // Positions 0 to 3 are fed one by one, as a player would report them; one chat message is
        // expected by then.
        for (int position = 0; position <= 3; position++) {
            room.onUpdatePosition(null, position);
        }
        TestSchool.idleUntil(() -> room.getChatVM().getMessageCount() == 1);
        room.quitRoom();
    }

    @Test
    public void aMissingDefinitionOrABrokenDownloadIsTold() throws Exception {
        // Definition 3 is not offered, so after room info the listener gets this failure message
        // instead of "added".
        mDownloader.downloadRoomPackage("lesson", 1001, -1, "pb-1001", 3, 1, "", mListener);
        TestSchool.idleUntil(() -> mTold.size() == 2);
        assertEquals(List.of("room 1001", "failed 没有找到对应清晰度"), mTold);

        // Clearing lets the counts below cover only the second download.
        mTold.clear();
        // Room 1002 is announced and its task added, but the download then fails, leaving the
        // playlist under 180 bytes.
        mDownloader.downloadRoomPackage("lesson", 1002, -1, "pb-1002", 0, 1, "", mListener);
        TestSchool.idleUntil(() -> mTold.size() == 3);
        assertEquals(List.of("room 1002", "added"), mTold.subList(0, 2));
        assertTrue(mTold.get(2), mTold.get(2).startsWith("failed "));
        assertTrue(new File(mTarget, "lesson_1002.m3u8").length() < 180);
    }
}
