/*
 * Enters MockLiveRoom three ways: online through a test server with a token, from a video with a
 * signal JSON file, and from a video with a gzipped tar package. enter wires the room's
 * observables and view models into test fields before enterRoom, and playTo feeds positions one
 * step at a time. The tests then check what is replayed as positions advance or seek. Assertions
 * poll with TestSchool.idleUntil because events arrive asynchronously.
 */
package com.ixtavan.player.playback.mocklive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.viewmodels.ChatVM;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.playerview.PlayerConstants;
import com.weldemex.kuozhi.TestSchool;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class MockLiveRoomTest {
    /**
     * The shared signal stub, read directly in one test and packed into a tar.gz in another.
     */
    private static final String SIGNALS = "stubs/server/replay/pb-1001-all.json";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final BJPlayerView mPlayerView = new BJPlayerView(mContext);
    /**
     * Collects both video status booleans and notice strings, in a list safe to read while
     * callbacks add to it.
     */
    private final List<Object> mSeen = new CopyOnWriteArrayList<>();
    private MockLiveRoom mRoom;
    private LPError mError;
    private boolean mLaunched;
    /**
     * Volatile because the shape callback may replace the list on another thread while idleUntil
     * reads it.
     */
    private volatile List<String> mShapes = List.of();

    @After
    public void tearDown() {
        // Quits the room each test last entered; in the package test that is the second room.
        mRoom.quitRoom();
    }

    private void enter(MockLiveRoom room, String videoPath) {
        // Registers a 20000 ms duration with no preparation delay, so the shadow media player
        // accepts the video source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoPath), new ShadowMediaPlayer.MediaInfo(20000, 0));
        mRoom = room;
        // Subscribing before enterRoom records events emitted while the room launches.
        mRoom.getObservableOfVideoStatus().subscribe(mSeen::add);
        mRoom.getObservableOfAnnouncementChange().subscribe(notice -> mSeen.add(notice.getContent()));
        // Each shape update is reduced to its shapes' "id" strings.
        mRoom.newShapeVM(shapes -> mShapes = shapes.stream().map(shape -> shape.get("id").getAsString()).collect(Collectors.toList()));
        mRoom.bindPlayerView(mPlayerView);
        mRoom.enterRoom(new LPLaunchListener() {
            @Override
            public void onLaunchError(LPError error) {
                mError = error;
            }

            @Override
            public void onLaunchSteps(int step, int totalStep) {
            }

            @Override
            public void onLaunchSuccess(LiveRoom liveRoom) {
                // True only when the callback hands back this same room.
                mLaunched = liveRoom == mRoom;
            }
        });
    }

    private void playTo(int from, int to) {
        for (int position = from; position <= to; position++) {
            // Each position is reported as an update from the bound player view.
            mRoom.onUpdatePosition(mPlayerView, position);
        }
    }

    private List<String> chat() {
        ChatVM chat = mRoom.getChatVM();
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < chat.getMessageCount(); i++) {
            // Entries read "sender:content", e.g. "王老师:同学们好".
            messages.add(chat.getMessage(i).from.getName() + ":" + chat.getMessage(i).content);
        }
        return messages;
    }

    private File pack(String... namesAndContents) throws Exception {
        File file = folder.newFile("signal.tar.gz");
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(new FileOutputStream(file)))) {
            // Arguments come in name and content pairs, written to the archive in order.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                byte[] bytes = namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8);
                TarArchiveEntry entry = new TarArchiveEntry(namesAndContents[i]);
                // The entry's size goes into its tar header, so it is set before the bytes are
                // written.
                entry.setSize(bytes.length);
                tar.putArchiveEntry(entry);
                tar.write(bytes);
                tar.closeArchiveEntry();
            }
        }
        return file;
    }

    @Test
    public void anOnlineRoomPlaysItsVideoWithChatNoticeAndTheTeachersCamera() throws Exception {
        SchoolServer server = TestSchool.start();
        // Points the player's requests at the test server.
        PlayerConstants.BASE_URL = server.host() + "/";
        // The token constructor; the room is expected to resolve its video to the server's
        // s1-0.m3u8.
        enter(new MockLiveRoom(mContext, 1001, "pb-1001", LPConstants.LPDeployType.Product), server.host() + "/replay_files/s1-0.m3u8");
        TestSchool.idleUntil(() -> mLaunched);
        assertEquals(server.host() + "/replay_files/s1-0.m3u8", mRoom.getVideoUrl());

        playTo(0, 5);
        // By position 5, both chat messages, a true video status and shape p1 have appeared.
        TestSchool.idleUntil(() -> chat().size() == 2 && mSeen.contains(true) && mShapes.equals(List.of("p1")));
        assertEquals(List.of("学员小李:老师好", "王老师:同学们好"), chat());
        assertTrue(mSeen.toString(), mSeen.contains("今天讲会计基础"));
        playTo(6, 9);
        // Playing on to 9 brings a false video status after the earlier true one.
        TestSchool.idleUntil(() -> mSeen.contains(false));
    }

    @Test
    public void anOnlineRoomWithAWrongTokenFailsWithTheServersMessage() throws Exception {
        SchoolServer server = TestSchool.start();
        PlayerConstants.BASE_URL = server.host() + "/";
        // The token "expired" is refused, and the launch error carries the server's message
        // unchanged.
        enter(new MockLiveRoom(mContext, 1001, "expired", LPConstants.LPDeployType.Product), server.host() + "/none");
        TestSchool.idleUntil(() -> mError != null);
        assertEquals("回放不存在或已过期", mError.getMessage());
    }

    @Test
    public void aSignalFileRoomFollowsSeeksUsersAndTheTeacherOnlyMode() throws Exception {
        File video = folder.newFile("class.mp4");
        // The signal-file constructor takes the video File and the signal path.
        enter(new MockLiveRoom(mContext, 1001, LPConstants.LPDeployType.Product, video, SIGNALS), video.getAbsolutePath());
        TestSchool.idleUntil(() -> mLaunched);
        assertEquals(video.getAbsolutePath(), mRoom.getVideoUrl());

        playTo(0, 6);
        TestSchool.idleUntil(() -> chat().size() == 2 && mShapes.equals(List.of("p1")));
        // By position 6 only the teacher remains online.
        TestSchool.idleUntil(() -> mRoom.getOnlineUserVM().getUserCount() == 1);
        assertEquals("王老师", mRoom.getOnlineUserVM().getUser(0).getName());

        // Seeking to 9 clears the shapes and keeps both chat messages.
        mRoom.onSeekComplete(mPlayerView, 9);
        TestSchool.idleUntil(() -> mShapes.isEmpty() && chat().size() == 2);
        // Seeking back to 4 restores two users and shape p1, and the chat drops the teacher's
        // later message.
        mRoom.onSeekComplete(mPlayerView, 4);
        TestSchool.idleUntil(() -> mRoom.getOnlineUserVM().getUserCount() == 2 && mShapes.equals(List.of("p1")));
        TestSchool.idleUntil(() -> chat().equals(List.of("学员小李:老师好")));
        // In teacher-only mode, playing 4 to 5 leaves only the teacher's message in the chat.
        mRoom.setMessageModeTAOnly(true);
        playTo(4, 5);
        TestSchool.idleUntil(() -> chat().equals(List.of("王老师:同学们好")));
    }

    @Test
    public void aPackageRoomReplaysItsSignalsAndABrokenOneFailsToLaunch() throws Exception {
        File video = folder.newFile("class.mp4");
        // Packs the same signal JSON as room/all.json.
        File pack = pack("room/all.json", new String(Files.readAllBytes(Paths.get(SIGNALS)), StandardCharsets.UTF_8));
        enter(new MockLiveRoom(mContext, 1001, LPConstants.LPDeployType.Product, video.getAbsolutePath(), pack.getAbsolutePath()), video.getAbsolutePath());
        TestSchool.idleUntil(() -> mLaunched);
        playTo(0, 3);
        TestSchool.idleUntil(() -> chat().equals(List.of("学员小李:老师好")) && mShapes.equals(List.of("p1")));
        // The first room is quit here; tearDown quits the second.
        mRoom.quitRoom();

        File broken = folder.newFile("broken.tar.gz");
        // Plain text in place of an archive makes the launch fail with the unpacking error
        // message.
        Files.write(broken.toPath(), "not a package".getBytes(StandardCharsets.UTF_8));
        enter(new MockLiveRoom(mContext, 1001, LPConstants.LPDeployType.Product, video.getAbsolutePath(), broken.getAbsolutePath()), video.getAbsolutePath());
        TestSchool.idleUntil(() -> mError != null);
        assertEquals("数据文件解压失败，请检查文件完整性", mError.getMessage());
    }
}
