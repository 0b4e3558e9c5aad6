/*
 * Serves messages from a series of segment files and keeps the messages of at most two segments in
 * one MessageStore. findSegment maps an offset to a segment index by endOffset. When that index
 * differs from currentIndex, the store is cleared and refilled with the previous segment and then
 * the current one. getMessages answers with up to 50 messages from an offset, and
 * getMessagesInRange answers for a window whose end chooses the segment. A null segment array
 * makes both return empty lists.
 */
package com.ixtavan.player.mock.signal;

import com.ixtavan.player.mock.message.MessageStore;
import com.ixtavan.player.mock.message.Message2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class SignalSource {

    private Gson gson;

    private MessageStore messageStore;

    private FileSegment[] segments;

    /**
     * Index of the segment now in the store. -1 means none is loaded, which forces a load on the
     * next request.
     */
    private int currentIndex;

    public SignalSource(FileSegment[] segments) {
        this.gson = new Gson();
        this.messageStore = new MessageStore();
        this.segments = segments;
        this.currentIndex = -1;
    }

    public void close() {
        messageStore.clear();
    }

    private void loadSegment(FileSegment segment) throws IOException {
        if(segment == null) {
            return;
        }
        // Every entry goes into the shared store, so loading two segments merges their messages.
        JsonReader reader = gson.newJsonReader(new FileReader(segment.localFile));
        
        try {
            reader.beginArray();
            while(reader.hasNext()){
                parseEntry(reader);
            }
            reader.endArray();
        } finally {
            reader.close();
        }
    }

    private void parseEntry(JsonReader reader) throws IOException {
        JsonElement element = TypeAdapters.JSON_ELEMENT.read(reader);
        if(!(element instanceof JsonObject)) {
            return;
        }
        JsonObject obj = (JsonObject) element;
        if(!(obj.has("message_type"))) {
            return;
        }
        // An entry needs both message_type and offset_timestamp; anything else is skipped.
        if(!(obj.has("offset_timestamp"))) {
            return;
        }
        String type = obj.get("message_type").getAsString();
        int offset = obj.get("offset_timestamp").getAsInt();
        messageStore.add(type, offset, obj);
    }

    public List<? extends Message2> getMessages(int offset) {
        if(segments == null) {
            return Collections.emptyList();
        }
        int index = findSegment(offset);

        // 进入新的 段，需要先删除 当前的 信令， 然后加载 新的信令
        if(index >= 0 && index != currentIndex) {
            messageStore.clear();
            currentIndex = index;
            try {
                // Loading the previous segment as well keeps the messages just before a segment
                // boundary in the store.
                if (currentIndex > 0) {
                    FileSegment last = segments[currentIndex - 1];
                    loadSegment(last);
                }
                FileSegment current = segments[currentIndex];
                loadSegment(current);
            } catch (IOException e) {
                e.printStackTrace();
                // The segment is loaded again on the next call.
                currentIndex = -1;
            }
        }

        // When findSegment returns -1, nothing is loaded and the answer comes from the store as it
        // stands.
        return messageStore.getMessages(offset, 50); // 默认是50条消息
    }

    public List<? extends Message2> getMessagesInRange(int offset, int end) {
        if(segments == null) {
            return Collections.emptyList();
        }
        // The window's end picks the segment, so a window that crosses a boundary loads the later
        // segment together with the one before it.
        int index = findSegment(end);

        // 进入新的 段，需要先删除 当前的 信令， 然后加载 新的信令
        if(index >= 0 && index != currentIndex) {
            messageStore.clear();
            currentIndex = index;
            try {
                if (currentIndex > 0) {
                    FileSegment last = segments[currentIndex - 1];
                    loadSegment(last);
                }
                FileSegment current = segments[currentIndex];
                loadSegment(current);
            } catch (IOException e) {
                e.printStackTrace();
                // The segment is loaded again on the next call.
                currentIndex = -1;
            }
        }

        return messageStore.getMessagesInRange(offset, end);
    }

    public void setClearMessageOnly(boolean value){
        messageStore.setClearMessageOnly(value);
    }

    /**
     * Assumes endOffset values ascend. Example with end offsets 100, 200 and 300: offsets 50 and
     * 100 give 0, 150 gives 1, and 350, past the last end, gives 2. An empty array gives -1.
     */
    private int findSegment(int offset) {
        for(int i = 0; i < segments.length; i++){
            if(i == 0) {
                // 第一个 段，允许 0 分钟的偏移
                if(offset <= segments[i].endOffset) {
                    return i;
                }
            }
            if(i == segments.length - 1) {
                if (offset > segments[i].endOffset) {
                    // 最后一个段，大于 最后一个
                    return i;
                }
            }
            // For i equal to 0, reaching this line means the offset is above segment 0's end, so
            // this test fails and segments[i - 1] is never read.
            if(offset <= segments[i].endOffset) {
                if(offset > segments[i - 1].endOffset) {
                    // 大于 前一个段，小于 当前段结尾
                    return i;
                }
            }
        }
        return -1;
    }
}
