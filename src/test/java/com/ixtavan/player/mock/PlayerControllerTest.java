/*
 * Drives PlayerController with a signal file and one chat segment written to a temporary folder,
 * and queues every message its listener receives. Tests wait on that queue for a given type and
 * offset, then check what arrived on the way. Between them the tests cover seeking, teacher-only
 * mode, speed changes and reopening.
 */
package com.ixtavan.player.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixtavan.player.mock.message.Message2;
import com.ixtavan.player.mock.signal.FileSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final PlayerController mController = new PlayerController();
    private final LinkedBlockingQueue<Message2> mReceived = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        File all = folder.newFile("all.json");
        // Single quotes keep the JSON readable in source and become double quotes before writing.
        // The timeline runs: page 1 at 0, notice at 1, user in at 2, shape s1 at 5, user out at 8,
        // page 2 at 10, shape s2 at 12.
        Files.write(all.toPath(), ("[{'message_type': 'wb', 'docs': [{'id': 'd1'}]},"
                + "{'message_type': 'page_change', 'offset_timestamp': 0, 'doc_id': 'd1', 'page': 1},"
                + "{'message_type': 'notice_change', 'offset_timestamp': 1, 'content': '欢迎'},"
                + "{'message_type': 'user_in', 'offset_timestamp': 2, 'user': {'id': 'u1', 'name': '学员小王'}},"
                + "{'message_type': 'shape_add', 'offset_timestamp': 5, 'doc_id': 'd1', 'page': 1, 'shape': {'id': 's1'}},"
                + "{'message_type': 'user_out', 'offset_timestamp': 8, 'user_id': 'u1'},"
                + "{'message_type': 'page_change', 'offset_timestamp': 10, 'doc_id': 'd1', 'page': 2},"
                + "{'message_type': 'shape_add', 'offset_timestamp': 12, 'doc_id': 'd1', 'page': 2, 'shape': {'id': 's2'}}]")
                .replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        File chat = folder.newFile("chat0");
        // The chat file holds a student message at 3 (from type 0) and a teacher message at 6
        // (from type 1).
        Files.write(chat.toPath(), ("[{'message_type': 'message_send', 'offset_timestamp': 3, 'content': '老师好', 'from': {'id': 'u1', 'type': 0}},"
                + "{'message_type': 'message_send', 'offset_timestamp': 6, 'content': '同学们好', 'from': {'id': 't1', 'type': 1}}]")
                .replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // The listener only queues messages, so tests read them on their own thread with timeouts.
        mController.setListener((controller, messages) -> mReceived.addAll(messages));
        // The single segment spans offsets 3 to 6 and points at the chat file.
        mController.open(all, new FileSegment[]{new FileSegment(3, 6, chat)});
    }

    @After
    public void tearDown() {
        // Destroying the controller after each test keeps its work from reaching the next test.
        mController.destroy();
    }

    /**
     * What arrives until a message of that type and time (the last of a batch the test awaits).
     */
    private List<String> until(String type, int offset) throws InterruptedException {
        List<String> got = new ArrayList<>();
        // Each poll waits up to 5 seconds. A null means nothing came in time, and the loop ends in
        // the AssertionError that lists everything received.
        for (Message2 message; (message = mReceived.poll(5, TimeUnit.SECONDS)) != null; ) {
            // Entries read "type@offset", e.g. "message_send@6".
            got.add(message.getType() + "@" + message.getOffset());
            if (message.getType().equals(type) && message.getOffset() == offset) {
                return got;
            }
        }
        throw new AssertionError("no " + type + "@" + offset + " in " + got);
    }

    @Test
    public void onlyTheTeachersMessagesAndAtMostDoubleSpeed() throws Exception {
        // The first page change shows the opening batch has arrived.
        until("page_change", 0);
        // Seeking to 7 re-sends messages; the wait drains them up to the teacher's message at 6.
        mController.seekTo(7);
        until("message_send", 6);
        mController.setClearMessageOnly(true);
        // Turning on teacher-only mode yields a clear marker at the current position 7, then only
        // the teacher's message at 6; the student's message at 3 is left out.
        assertEquals(List.of("mock_clear_message_only@7", "message_send@6"), until("message_send", 6));

        // Triple speed is asked for, then the position moves to 9.
        mController.speedUp(3f);
        mController.updatePosition(9);
        // Only the page change at 10 arrives, and the half-second poll after it expects the shape
        // at 12 not to be sent yet.
        assertEquals(List.of("page_change@10"), until("page_change", 10));
        assertEquals(null, mReceived.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void openingAgainReleasesTheEarlierServer() throws Exception {
        until("page_change", 0);
        // The private server field and its worker thread are read by reflection before reopening.
        Thread earlier = ReflectionHelpers.getField(ReflectionHelpers.getField(mController, "server"), "worker");
        // Reopens the same signal file with no chat segments.
        mController.open(new File(folder.getRoot(), "all.json"), new FileSegment[0]);

        // join waits at most 5 seconds; a thread still alive then fails the test, so reopening
        // must end the earlier worker.
        earlier.join(5000);
        assertFalse(earlier.isAlive());
    }
}
