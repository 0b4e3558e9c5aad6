/*
 * Tests the live page against a local signal server. Teacher is a second socket client that joins
 * room 1, sends JSON lines and collects what the server pushes. setUp starts the server, joins the
 * teacher, launches LiveActivity and waits for the two rows the page starts with. tearDown closes
 * the activity before it stops the server. The tests cover chat in both directions, room and user
 * mutes, send limits and sending while disconnected, and the announcements-only filter.
 */
package com.weldemex.v3.eslive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldemex.eslive.R;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.v3.eslive.entity.ConnectParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import schoolserver.SignalServer;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private SignalServer mServer;
    private Teacher mTeacher;
    private ActivityController<LiveActivity> mController;
    private LiveActivity mLive;
    private EditText mInput;
    private RecyclerView mRows;

    /**
     * The room's other client, the teacher, speaking the signal protocol itself.
     */
    private static class Teacher {
        /**
         * Auto-flush is on, so each println reaches the socket at once.
         */
        final PrintWriter out;
        /**
         * The reader thread fills this queue and next drains it, so events are consumed in arrival
         * order.
         */
        final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

        Teacher(SignalServer server) throws Exception {
            Socket socket = new Socket(server.host(), server.port());
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // Parses each line as one JSON object. The loop ends when the stream ends or reading
            // fails after the server stops.
            new Thread(() -> {
                try {
                    for (String line; (line = in.readLine()) != null; ) {
                        received.add(new Gson().fromJson(line, JsonObject.class));
                    }
                } catch (Exception e) {
                    // the server stopped
                }
            }).start();
            // The constructor returns only after the server confirms the join, so the teacher is
            // in the room before the page connects.
            send("room.join", "{roomId: '1'}");
            next("room.joined");
        }

        void send(String type, String data) {
            // data is put into the line as raw text, so it must already be valid JSON object text.
            // The sender id is always 9.
            out.println(String.format("{type: '%s', time: %d, clientId: '9', data: %s}", type, System.currentTimeMillis(), data));
        }

        JsonObject next(String type) throws InterruptedException {
            // Waits up to 10 s for each event and discards events of other types, which later
            // calls can then no longer see. It fails with an AssertionError when 10 s pass with no
            // event.
            for (JsonObject event; (event = received.poll(10, TimeUnit.SECONDS)) != null; ) {
                if (type.equals(event.get("type").getAsString())) {
                    return event.getAsJsonObject("data");
                }
            }
            throw new AssertionError("no " + type);
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = SignalServer.start();
        mTeacher = new Teacher(mServer);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveActivity.launch(from, new ConnectParams(mServer.host(), mServer.port(), "1", "1"));
        mController = Robolectric.buildActivity(LiveActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        mLive = mController.get();
        mInput = mLive.findViewById(R.id.et_send_content);
        mRows = mLive.findViewById(R.id.rv_message_list);
        // Two rows are present once the page has connected. The chat tests count up from this
        // number.
        TestSchool.idleUntil(() -> mRows.getAdapter().getItemCount() == 2);
    }

    @After
    public void tearDown() throws Exception {
        mController.pause().stop().destroy();
        mServer.stop();
    }

    /**
     * Fills the input and clicks send, the same path a user takes.
     */
    private void send(String text) {
        mInput.setText(text);
        mLive.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void twoClientsChatAndARoomMuteClosesTheInput() throws Exception {
        assertEquals(View.INVISIBLE, mLive.findViewById(R.id.pb_chat_load).getVisibility());
        assertEquals("欢迎来到直播课", ((TextView) mLive.findViewById(R.id.tv_announcement)).getText().toString());

        send("老师好");
        // The teacher receives the page's own message as a chat.send event.
        assertEquals("老师好", mTeacher.next("chat.send").get("text").getAsString());
        mTeacher.send("chat.send", "{name: '王老师', role: 'teacher', text: '同学们好'}");
        TestSchool.idleUntil(() -> mRows.getAdapter().getItemCount() == 4);
        // Waiting for four child views, not only four adapter items, makes sure row 3 exists to be
        // read.
        TestSchool.idleUntil(() -> mRows.getChildCount() == 4);
        // The fourth row is the teacher's message, and the text is compared exactly, leading
        // spaces included.
        assertEquals("         王老师:同学们好", ((TextView) mRows.getChildAt(3).findViewById(R.id.tv_content)).getText().toString());

        mTeacher.send("room.mute", "{}");
        TestSchool.idleUntil(() -> !mInput.isEnabled());
        // A room mute disables the input, shows the all-ban hint and makes the unsend icon
        // visible.
        assertEquals(mLive.getString(R.string.chat_all_ban_hint), mInput.getHint().toString());
        assertEquals(View.VISIBLE, mLive.findViewById(R.id.iv_unsend).getVisibility());
    }

    @Test
    public void aUserMuteLiftedDuringARoomMuteKeepsTheInputClosed() throws Exception {
        mTeacher.send("room.mute", "{}");
        mTeacher.send("user.mute", "{id: '1'}");
        // With both mutes active, the hint shows the user mute.
        TestSchool.idleUntil(() -> mLive.getString(R.string.chat_student_ban_hint).equals(mInput.getHint().toString()));
        mTeacher.send("user.unmute", "{id: '1'}");
        // Lifting the user mute while the room mute holds switches the hint back to the room mute
        // and keeps the input disabled. Only room.unmute enables it again.
        TestSchool.idleUntil(() -> mLive.getString(R.string.chat_all_ban_hint).equals(mInput.getHint().toString()));
        assertFalse(mInput.isEnabled());
        mTeacher.send("room.unmute", "{}");
        TestSchool.idleUntil(mInput::isEnabled);
    }

    @Test
    public void onlySomethingWithinTheLimitIsSentAndOnlyWhileConnected() throws Exception {
        // Text of only spaces is rejected with a toast before anything is sent.
        send("  ");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());

        StringBuilder longText = new StringBuilder();
        // 250 characters go in and the teacher receives 200, so longer text is cut to 200.
        for (int i = 0; i < 250; i++) {
            longText.append('好');
        }
        send(longText.toString());
        assertEquals(200, mTeacher.next("chat.send").get("text").getAsString().length());

        // Stopping the server makes the page show its loading spinner. After that a send only
        // gives a toast.
        mServer.stop();
        TestSchool.idleUntil(() -> mLive.findViewById(R.id.pb_chat_load).getVisibility() == View.VISIBLE);
        send("还在吗");
        assertEquals("网络尚未连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAnnouncementsShowTheNoticesWithTheirCount() throws Exception {
        send("提个问题");
        // Trace: 2 starting rows plus this message make 3, and the filter leaves 2, so the
        // starting rows are notices. A new notice makes 3 under the filter and in the label, and
        // with the filter off there are 4 rows.
        TestSchool.idleUntil(() -> mRows.getAdapter().getItemCount() == 3);
        CheckBox onlyAnnouncement = mLive.findViewById(R.id.cb_only_announcement_view);
        onlyAnnouncement.setChecked(true);
        assertEquals(2, mRows.getAdapter().getItemCount());

        mTeacher.send("room.addNotice", "{content: '十分钟后开始', persistent: 0}");
        TestSchool.idleUntil(() -> mRows.getAdapter().getItemCount() == 3);
        assertEquals("只看公告 (3)", onlyAnnouncement.getText().toString());
        onlyAnnouncement.setChecked(false);
        assertEquals(4, mRows.getAdapter().getItemCount());
        assertTrue(mInput.isEnabled());
    }
}
