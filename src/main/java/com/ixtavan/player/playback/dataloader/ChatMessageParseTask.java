/*
 * Pulls chat messages out of a replay's all-signal JSON file into a separate chat file, then opens
 * the player on both. As a queued task, run takes the PBRoomData that the previous task produced
 * and hands the parsing to DispatchAsync's background callback. In onComplete it passes the same
 * object on as its own result, with signal.chat possibly replaced. parseChatMessages streams the
 * file with JsonReader so that only chat entries are kept in memory, and parseUser reads each
 * nested sender object.
 */
package com.ixtavan.player.playback.dataloader;

import android.text.TextUtils;

import com.ixtavan.player.mock.PlayerController;
import com.ixtavan.player.mock.signal.FileSegment;
import com.ixtavan.player.playback.bean.MessageSendBean;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

import okio.BufferedSink;
import okio.Okio;

public class ChatMessageParseTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

    /**
     * Folder that receives the generated chat file; nothing here creates it.
     */
    private String chatFolder;
    private PlayerController controller;
    /**
     * Used only to name the chat file, so room 123 gives 123chat0.
     */
    private long roomId;

    public ChatMessageParseTask(PlayerController controller, String chatFolder, long roomId) {
        super(null);
        this.controller = controller;
        this.chatFolder = chatFolder;
        this.roomId = roomId;
    }

    /**
     * Taken from the previous task's result in run and changed by parseChatMessages; this same
     * instance becomes this task's result.
     */
    private PBRoomData roomData;

    @Override
    public void run() {
        // Needs a preceding task in the queue whose result is a PBRoomData, or this cast fails.
        roomData = (PBRoomData) getPreviousTaskItem().getResult();
        DispatchAsync.dispatchAsync(new DispatchAsync.DispatchTask() {
            @Override
            public void runInBackground() {
                parseChatMessages();
            }

            @Override
            public void onComplete() {
                // setResult is called only from this callback, not from run, so the result is
                // handed on after the background parsing work.
                setResult(roomData);
            }
        });
    }

    /**
     * Every exit calls controller.open with the all-signal file; the segment array is null when
     * parsing fails or finds no chat messages.
     */
    private void parseChatMessages() {
        JsonReader reader = null;
        Gson gson = new Gson();
        LinkedList<MessageSendBean> beans = new LinkedList<MessageSendBean>();
        try {
            // The file must be a top-level JSON array of objects; any other shape throws and ends
            // in the catch below.
            reader = new JsonReader(new FileReader(roomData.signal.all.localFile));
            reader.beginArray();
            while (reader.hasNext()) {
                // Each object's values go into locals so its keys may come in any order; a missing
                // key keeps its default, such as -1 for both timestamps.
                boolean isChatType = false;
                String messageType = "";
                String content = "", classId = "";
                long timestamp = -1, offsetTimestamp = -1;
                MessageSendBean.User user = null;
                reader.beginObject();
                while (reader.hasNext()) {
                    String keyName = reader.nextName();
                    if ("class_id".equals(keyName)) {
                        classId = reader.nextString();
                    } else if ("content".equals(keyName)) {
                        content = reader.nextString();
                    } else if ("from".equals(keyName)) {
                        user = parseUser(reader);
                    } else if ("offset_timestamp".equals(keyName)) {
                        offsetTimestamp = reader.nextLong();
                    } else if ("timestamp".equals(keyName)) {
                        timestamp = reader.nextLong();
                    } else if ("message_type".equals(keyName)) {
                        String currentMessageType = reader.nextString();
                        // Only message_send marks a chat entry; once it is set, a later
                        // message_type key in the same object does not clear it.
                        if ("message_send".equals(currentMessageType)) {
                            messageType = currentMessageType;
                            isChatType = true;
                        }
                    } else {
                        // Unknown keys are skipped whole, nested objects and arrays included, so
                        // the reader stays on the next key.
                        reader.skipValue();
                    }
                }
                if (isChatType) {
                    MessageSendBean message = new MessageSendBean();
                    message.classId = classId;
                    message.content = content;
                    message.from = user;
                    message.messageType = messageType;
                    message.offsetTimestamp = offsetTimestamp;
                    message.timestamp = timestamp;
                    beans.add(message);
                }
                reader.endObject();
            }
            reader.endArray();
        } catch (Exception e) {
            e.printStackTrace();
            controller.open(roomData.signal.all.localFile, null);
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // the file was only read
                }
            }
        }
        if (beans.size() <= 0) {
            controller.open(roomData.signal.all.localFile, null);
            return;
        }
        File chatFile = new File(chatFolder, String.valueOf(roomId) + "chat0");
        // signal.chat becomes this one chat file, which holds every chat message of the class.
        roomData.signal.chat = new PBRoomData.FileUrl[1];
        roomData.signal.chat[0] = new PBRoomData.FileUrl();
        roomData.signal.chat[0].localFile = chatFile;
        roomData.signal.chat[0].name = chatFile.getName();
        // Gson writes the list as a JSON array of MessageSendBean objects in the order the file
        // held them.
        String chatContent = gson.toJson(beans);
        if (!TextUtils.isEmpty(chatContent)) {
            try {
                try (BufferedSink sink = Okio.buffer(Okio.sink(chatFile))) {
                    sink.writeUtf8(chatContent);
                }
                // The segment runs from the first to the last message's offset in file order, so
                // offsets 5, 40 and 3600 give 5 to 3600; the list is not sorted here.
                FileSegment segment = new FileSegment((int) beans.get(0).offsetTimestamp, (int) beans.get(beans.size() -1).offsetTimestamp, chatFile);
                controller.open(roomData.signal.all.localFile, new FileSegment[]{segment});
            } catch (Exception e) {
                // Without the chat file the class is still replayed, without its chat.
                e.printStackTrace();
                controller.open(roomData.signal.all.localFile, null);
            }
        }

    }

    /**
     * Reads the object at the reader's position as the sender and leaves the reader just past its
     * closing brace. When a key is absent, string fields default to empty and int fields to -1.
     */
    private MessageSendBean.User parseUser(JsonReader reader) throws IOException {
        String avatar = "", id = "", name = "", number = "";
        int endType = -1, status = -1, type = -1;
        reader.beginObject();
        while (reader.hasNext()) {
            String keyName = reader.nextName();
            if ("avatar".equals(keyName)) {
                avatar = reader.nextString();
            } else if ("end_type".equals(keyName)) {
                endType = reader.nextInt();
            } else if ("id".equals(keyName)) {
                id = reader.nextString();
            } else if ("name".equals(keyName)) {
                name = reader.nextString();
            } else if ("number".equals(keyName)) {
                number = reader.nextString();
            } else if ("status".equals(keyName)) {
                status = reader.nextInt();
            } else if ("type".equals(keyName)) {
                type = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        MessageSendBean.User user = new MessageSendBean.User();
        user.avatar = avatar;
        user.endType = endType;
        user.id = id;
        user.name = name;
        user.number = number;
        user.status = status;
        user.type = type;
        return user;
    }

}
