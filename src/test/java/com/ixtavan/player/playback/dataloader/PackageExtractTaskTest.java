package com.ixtavan.player.playback.dataloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.ixtavan.player.mock.PlayerController;
import com.ixtavan.player.mock.message.Message2;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PackageExtractTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final PlayerController mController = new PlayerController();
    private final List<String> mReceived = new CopyOnWriteArrayList<>();
    private LPSDKTaskQueue mQueue;
    private LPError mError;

    @After
    public void tearDown() {
        mController.destroy();
    }

    private File pack(String... namesAndContents) throws Exception {
        File file = folder.newFile("signal.tar.gz");
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(new FileOutputStream(file)))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                byte[] bytes = namesAndContents[i + 1].replace('\'', '"').getBytes(StandardCharsets.UTF_8);
                TarArchiveEntry entry = new TarArchiveEntry(namesAndContents[i]);
                entry.setSize(bytes.length);
                tar.putArchiveEntry(entry);
                tar.write(bytes);
                tar.closeArchiveEntry();
            }
        }
        return file;
    }

    private void launch(File pack) throws Exception {
        mController.setListener((controller, messages) -> {
            for (Message2 message : messages) {
                mReceived.add(message.getType() + "@" + message.getOffset());
            }
        });
        mQueue = new LPSDKTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem taskItem) {
                mError = taskItem.getError();
                return mError != null;
            }

            @Override
            public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
            }
        });
        mQueue.addTaskItem(new PackageExtractTask(pack.getAbsolutePath(), folder.newFolder("out")));
        mQueue.addTaskItem(new ChatMessageParseTask(mController, folder.newFolder("chat").getAbsolutePath(), 42));
        mQueue.start();
    }

    @Test
    public void aPackageReplaysItsChatAndShapesAtTheirTime() throws Exception {
        launch(pack("room/all.json", "[{'message_type': 'page_change', 'offset_timestamp': 0, 'doc_id': 'd1', 'page': 1},"
                        + "{'message_type': 'message_send', 'offset_timestamp': 2, 'content': '老师好', 'from': {'id': 'u1', 'type': 0}},"
                        + "{'message_type': 'shape_add', 'offset_timestamp': 3, 'doc_id': 'd1', 'page': 1}]",
                "room/d1-1.png", "png"));
        TestSchool.idleUntil(() -> mQueue.getState() == LPSDKTaskQueue.TaskQueueState.Completed);
        mController.updatePosition(0);
        mController.updatePosition(1);
        mController.updatePosition(2);
        TestSchool.idleUntil(() -> mReceived.contains("shape_add@3"));
        assertTrue(mReceived.toString(), mReceived.contains("message_send@2"));
    }

    @Test
    public void aBrokenPackageStopsTheLaunchWithItsError() throws Exception {
        File broken = folder.newFile("broken.tar.gz");
        java.nio.file.Files.write(broken.toPath(), "not a package".getBytes(StandardCharsets.UTF_8));
        launch(broken);
        TestSchool.idleUntil(() -> mError != null);
        assertEquals("数据文件解压失败，请检查文件完整性", mError.getMessage());
        assertEquals(LPSDKTaskQueue.TaskQueueState.Paused, mQueue.getState());
    }
}
