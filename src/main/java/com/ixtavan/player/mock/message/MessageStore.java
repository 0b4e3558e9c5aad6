package com.ixtavan.player.mock.message;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat of the loaded chat files ("message_send"), in time order. With clear messages only,
 * it gives just what the teacher and the assistants said (the sender's "type" 1 or 2).
 */
public class MessageStore {
    private final List<Message2> messages = new ArrayList<>();
    private final List<Boolean> fromTeachers = new ArrayList<>();
    private boolean clearMessageOnly;

    public void add(String type, int offset, JsonObject obj) {
        if (!"message_send".equals(type)) {
            return;
        }
        int senderType = obj.has("from") ? obj.getAsJsonObject("from").get("type").getAsInt() : -1;
        messages.add(new Message2(obj.toString(), offset, type));
        fromTeachers.add(senderType == 1 || senderType == 2);
    }

    public void clear() {
        messages.clear();
        fromTeachers.clear();
    }

    public void setClearMessageOnly(boolean value) {
        clearMessageOnly = value;
    }

    /**
     * The last count messages up to and including offset.
     */
    public List<Message2> getMessages(int offset, int count) {
        List<Message2> found = getMessagesInRange(Integer.MIN_VALUE, offset);
        return new ArrayList<>(found.subList(Math.max(0, found.size() - count), found.size()));
    }

    /**
     * The messages after from, up to and including to.
     */
    public List<Message2> getMessagesInRange(int from, int to) {
        List<Message2> found = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            Message2 message = messages.get(i);
            if (message.getOffset() > from && message.getOffset() <= to && (!clearMessageOnly || fromTeachers.get(i))) {
                found.add(message);
            }
        }
        return found;
    }
}
