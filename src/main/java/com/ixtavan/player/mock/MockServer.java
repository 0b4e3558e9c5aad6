/*
 * Simulates a playback signal server. Each public request becomes a Command on a blocking queue,
 * and a single worker thread takes the commands in order and answers by dispatching message lists
 * to the listener. The worker starts on the first setListener call. It opens the SignalFile, sends
 * the records, the file's full state and the first SignalSource batch at position 0, and then
 * loops on commands. offset and uid hold the playback position and the end of the window already
 * sent, and each command reads or moves them. release interrupts the worker, which then closes
 * both sources.
 */
package com.ixtavan.player.mock;

import com.ixtavan.player.mock.message.Message2;
import com.ixtavan.player.mock.signal.SignalFile;
import com.ixtavan.player.mock.signal.SignalSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 模拟 数据 服务器
 * 提供 seekTo 方法
 */
public class MockServer {

    private static final Object mLock = new Object();

    /**
     * One queued request. what selects the action (1 speed, 2 seek, 3 doc shapes, 4 users, 5
     * position update, 7 announcement, 8 clear-message mode), and arg1, speed and docId carry its
     * values.
     */
    private static final class Command {
        int what;
        int arg1;
        int arg2;
        float speed;
        String docId;
    }

    /**
     * Playback speed that the worker uses to size each update window, kept between 1 and 2 by
     * speedUp.
     */
    private float speed = 1;
    /**
     * Current playback position as the worker sees it; only the worker thread writes it.
     */
    private int offset;

    /**
     * The queue is unbounded, so offer never blocks, and requests made before the worker starts
     * wait here in order.
     */
    private LinkedBlockingDeque<Command> commands = new LinkedBlockingDeque<>();

    private Worker worker;

    private PlayerController.Listener listener;

    private SignalFile signalFile;
    private SignalSource signalSource;

    public MockServer(SignalFile file, SignalSource source) {
        this.signalFile = file;
        this.signalSource = source;
        worker = new Worker();
    }

    /**
     * The worker starts once it has someone to send to, so its first signals are not lost.
     */
    public void setListener(PlayerController.Listener listener){
        this.listener = listener;
        if (worker.getState() == Thread.State.NEW) {
            worker.start();
        }
    }

    public void seekTo(int offset) {
        // Example: seekTo(-5) queues arg1 0 and arg2 -5; the worker reads only arg1.
        int position = Math.max(0, offset); // 保证不能是负值
        Command command = new Command();
        command.what = 2;
        command.arg1 = position;
        command.arg2 = offset;
        commands.offer(command);
        start();
    }

    public void speedUp(float speed) {
        Command command = new Command();
        command.what = 1;
        // Clamped to the range 1 to 2, so 3 becomes 2 and 0.5 becomes 1.
        command.speed = Math.max(1f, Math.min(speed, 2f));
        commands.offer(command);
        start();
    }

    public void updatePosition(int offset){
        // 必须要大于 上一次的位置
        offset = Math.max(0, offset); // 保证不能是负值
        Command command = new Command();
        command.what = 5;
        command.arg1 = offset;
        commands.offer(command);
        synchronized (mLock){
            mLock.notifyAll();
        }
    }

    public void getDocShapes(String id, int page){
        Command command = new Command();
        command.what = 3;
        command.docId = id;
        command.arg1 = page;
        commands.offer(command);
    }

    public void getAllUsers(){
        Command command = new Command();
        command.what = 4;
        commands.offer(command);
    }

    public void setClearMessageOnly(boolean value){
        Command command = new Command();
        command.what = 8;
        command.arg1 = value ? 1 : 0;
        commands.offer(command);
    }

    public void requestAnnouncement(){
        Command command = new Command();
        command.what = 7;
        commands.offer(command);
    }

    /**
     * Does nothing. seekTo and speedUp still call it, and the worker is started by setListener
     * instead.
     */
    @Deprecated
    public void start() {
    }

    @Deprecated
    public void pause() {

    }

    /**
     * The interrupt ends the worker's blocking take, after which the worker closes the file and
     * the source. A released server cannot run again, since a Thread starts only once.
     */
    public void release() {
        worker.interrupt();
        MockLog.log("release");
    }

    /**
     * The controller argument is null here, and PlayerController's relay substitutes itself.
     * Exceptions from the listener are printed and swallowed, so a failing delivery does not end
     * the worker.
     */
    private void dispatch(List<? extends Message2> list) {
        try {
            if (listener != null) {
                listener.onMessages(null, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class Worker extends Thread {

        @Override
        public void run() {
            try {
                // The whole file is parsed on this thread. An IOException skips the command loop
                // and goes straight to closing.
                signalFile.open();
                MockLog.log("SignalFile has been open");
                dispatch(signalFile.getRecords());
                dispatch(signalFile.getMessages(-1, 0, true, true));
                dispatch(signalSource.getMessages(0));
                // Both markers start at 0, so a first position update at 0 is not skipped.
                offset = 0;
                int uid = offset;
                while (!interrupted()) {
                    try {
                        while (true) {
                            Command command = commands.take();
                            if (command == null) {
                                break;
                            } else {
                                switch (command.what) {
                                    case 1:
                                        MockLog.log("speedUp " + command.speed);
                                        speed = command.speed;
                                        break;
                                    case 2:
                                        MockLog.log("seekTo " + command.arg1);
                                        offset = command.arg1;
                                        // What was sent now ends at the new position, so
                                        // the updates from there on are sent, after a seek back
                                        // too.
                                        uid = offset;
                                        // A mock_clear_cache marker at the new offset goes out
                                        // before the file's full state and the source batch for
                                        // that position.
                                        Message2 message = new Message2("{\"message_type\":\"mock_clear_cache\"}", offset, "mock_clear_cache");
                                        List< Message2> list = new ArrayList<>();
                                        list.add(message);
                                        dispatch(list);
                                        dispatch(signalFile.getMessages(-1, offset, true, true));
                                        dispatch(signalSource.getMessages(offset));
                                        break;
                                    case 3:
                                        MockLog.log("get doc shapes docId:" + command.docId + ", page:" + command.arg1 + ", offset:" + uid);
                                        // The requested page's shapes are taken from the start up
                                        // to the current offset, not up to uid.
                                        dispatch(signalFile.getDocMessages(command.docId, command.arg1, -1, offset));
                                        break;
                                    case 4:
                                        MockLog.log("get all users " + uid);
                                        // Users are looked up at uid, the end of the window sent
                                        // so far.
                                        dispatch(signalFile.getUsers(uid));
                                        break;
                                    case 5:
                                        // uid is the end of what was sent. Positions before it
                                        // are inside the window already sent and skipped, so
                                        // repeated or backward updates send nothing.
                                        if (command.arg1 < uid) {
                                            continue;
                                        }
                                        offset = command.arg1;
                                        // Example: at speed 1.5, an update to 12 gives the window
                                        // 12 to 13, since the cast truncates 13.5. A second update
                                        // to 12 is then below uid and is skipped.
                                        uid = (int) (offset + speed * 1f);
                                        MockLog.log("update position " + command.arg1 + " ~ " + uid);
                                        dispatch(signalFile.getMessages(offset, uid, true, false));
                                        dispatch(signalSource.getMessagesInRange(offset, uid));
                                        break;
                                    case 6:
                                        MockLog.log("get all messages "+ uid);
                                        dispatch(signalSource.getMessagesInRange(-1, uid));
                                        break;
                                    case 7:
                                        MockLog.log("get announcement "+ uid);
                                        dispatch(signalFile.getNotices());
                                        break;
                                    case 8:
                                        MockLog.log("mock_clear_message_only"+ uid);
                                        // Reuses the message and list variables declared in the
                                        // seek case. The marker goes out first, then the store's
                                        // mode changes and the batch from the current offset is
                                        // sent again.
                                        message = new Message2("{\"message_type\":\"mock_clear_message_only\"}", offset, "mock_clear_message_only");
                                        list = new ArrayList<>(1);
                                        list.add(message);
                                        dispatch(list);
                                        signalSource.setClearMessageOnly(command.arg1 == 1);
                                        dispatch(signalSource.getMessages(offset));
                                        break;
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        // The interrupt from release lands here and ends the outer loop.
                        e.printStackTrace();
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                MockLog.log("SignalFile open Failed.");
            } finally {
                // Also runs after a failed open, clearing the handlers and the store.
                signalFile.close();
                signalSource.close();
            }
            MockLog.log("MockServer has been destroy.");
        }
    }

}
