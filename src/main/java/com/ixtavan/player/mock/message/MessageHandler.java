package com.ixtavan.player.mock.message;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the signals of the types it takes, in the order of the file, which is time order.
 */
public abstract class MessageHandler {
    protected final List<Message2> messages = new ArrayList<>();

    protected abstract boolean accepts(String type);

    protected Message2 create(String type, int offset, JsonObject obj) {
        return new Message2(obj.toString(), offset, type);
    }

    /**
     * @return whether the signal was taken
     */
    public boolean handle(String type, int offset, JsonObject obj) {
        if (!accepts(type)) {
            return false;
        }
        messages.add(create(type, offset, obj));
        return true;
    }

    /**
     * The signals after from, up to and including to.
     */
    public List<Message2> getMessages(int from, int to) {
        List<Message2> found = new ArrayList<>();
        for (Message2 message : messages) {
            if (message.getOffset() > from && message.getOffset() <= to) {
                found.add(message);
            }
        }
        return found;
    }

    public void clear() {
        messages.clear();
    }
}
