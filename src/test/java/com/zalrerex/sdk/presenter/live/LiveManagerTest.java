/*
 * Tests LiveManager against the school server. setUp points HttpApi at that server and inits the
 * manager with listeners that add tagged strings to mTold. Callbacks from told add "done" or
 * "failed" lines. Each test issues commands and waits until the expected strings appear, so the
 * order of arrival does not matter. tearDown releases the manager.
 */
package com.zalrerex.sdk.presenter.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldemex.kuozhi.TestSchool;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.http.HttpApi;
import com.zalrerex.sdk.socket.SocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LiveManagerTest {
    /**
     * A list that is safe to use across threads, since listeners may add to it while idleUntil
     * reads it.
     */
    private final List<String> mTold = new CopyOnWriteArrayList<>();
    private LiveManager mManager;

    @Before
    public void setUp() throws Exception {
        SchoolServer server = TestSchool.start();
        HttpApi.apiUrl = server.host() + "/";
        HttpApi.setHostGroup(null);
        mManager = new LiveManager(RuntimeEnvironment.getApplication());
        mManager.init(command -> mTold.add("wb " + command), command -> mTold.add("video " + command), new LiveOperatorsDispatcher() {
            @Override
            public void onInitSuccess() {
                mTold.add("init");
            }

            @Override
            public void onInitFail(String msg) {
                mTold.add("init failed " + msg);
            }
        });
        mManager.setOnDispatchChatListener(message -> mTold.add("chat " + message));
        mManager.setOnDispatchQuestionListener(question -> mTold.add("question " + question));
        mManager.setOnDispatchFlowerListener(total -> mTold.add("flowers " + total));
    }

    @After
    public void tearDown() {
        mManager.release();
    }

    /**
     * Makes a callback that records "<what> done" or "<what> failed <msg>", so results can be
     * awaited by name.
     */
    private Callback told(String what) {
        return new Callback() {
            @Override
            public void success() {
                mTold.add(what + " done");
            }

            @Override
            public void failed(String msg) {
                mTold.add(what + " failed " + msg);
            }
        };
    }

    /**
     * Waits until each given string is present. Order is not checked, and a string already present
     * from earlier counts.
     */
    private void await(String... told) throws InterruptedException {
        TestSchool.idleUntil(() -> mTold.containsAll(List.of(told)));
    }

    @Test
    public void aLiveRoomStartsAndTakesChatQuestionsFlowersVotesAndSignIns() throws Exception {
        mManager.initLive("2001");
        // Starting room 2001 sends the chat history, the flower total, the video and whiteboard
        // commands, and the init success.
        await("init", "chat {\"uid\":\"u9\",\"msg\":\"开课啦\"}", "flowers 3", "video {\"t\":\"video\",\"hd\":\"t\"}", "wb {\"t\":\"wb\",\"page\":1}");
        // The socket must be connected before the page and operator requests below are made.
        TestSchool.idleUntil(() -> SocketManager.getInstance().connected());
        mManager.getPageCommand(5);
        mManager.setOperator("2001", 1, "u0", result -> mTold.add("line " + result));
        await("wb {\"t\":\"wb\",\"file_id\":5}", "line {\"code\":200,\"operators\":[\"线路一\",\"线路二\"],\"current\":1}");

        mManager.emit("chat:send", "老师好", told("chat"));
        // A message of only a space fails with the server's text, and no chat line is added for
        // it.
        mManager.emit("chat:send", " ", told("blank"));
        await("chat done", "chat {\"msg\":\"老师好\",\"uid\":\"u0\"}", "blank failed 消息不能为空");
        mManager.emit("question:ask", "借贷记账法是什么", told("question"));
        await("question done", "question {\"uid\":\"u0\",\"content\":\"借贷记账法是什么\"}");
        mManager.getQuestionList();
        // Only the start of the list reply is checked, so its entries can vary.
        TestSchool.idleUntil(() -> mTold.stream().anyMatch(said -> said.startsWith("question {\"code\":200,\"data\":[{")));
        mManager.sendFlower();
        // One flower raises the total from 3 to 4.
        await("flowers 4");

        mManager.vote("v1", "a", told("vote"));
        await("vote done");
        // A second vote on v1 fails. It is sent together with the first sign-in and both are
        // awaited at once.
        mManager.vote("v1", "b", told("vote again"));
        mManager.emit("sign:in", "{\"sign_id\":\"s1\"}", told("sign"));
        await("vote again failed 已经投过票", "sign done");
        mManager.emit("sign:in", "{\"sign_id\":\"s1\"}", told("sign again"));
        // Signing in twice to s1 fails, and so does an empty sign id.
        mManager.emit("sign:in", "{\"sign_id\":\"\"}", told("no sign"));
        await("sign again failed 已经签到", "no sign failed sign id is null");
    }

    @Test
    public void aStoppedRoomCountsAsStartedAndSoDoesAFakeLiveOne() throws Exception {
        mManager.initLive("2002");
        await("init");
        // Room 2002 reports the status stop, yet init succeeds.
        assertEquals("stop", mManager.getInitLiveStatus());

        // Clearing the list makes the next "init" come from room 2003 and not from 2002.
        mTold.clear();
        mManager.initLive("2003");
        await("init");
        assertTrue(mTold.toString(), !mTold.toString().contains("failed"));
    }
}
