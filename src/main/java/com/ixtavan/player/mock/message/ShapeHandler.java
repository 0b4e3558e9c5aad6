package com.ixtavan.player.mock.message;

import com.google.gson.JsonObject;

import java.util.Collection;

/**
 * The documents of the class ("wb", before it starts) and its page turns ("page_change", with
 * "doc_id" and "page").
 */
public class ShapeHandler extends MessageHandler {

    @Override
    protected boolean accepts(String type) {
        return "wb".equals(type) || "page_change".equals(type);
    }

    @Override
    protected Message2 create(String type, int offset, JsonObject obj) {
        return "page_change".equals(type) ? new DocMessage(obj, offset, type) : super.create(type, offset, obj);
    }

    public Collection<Message2> getRecords() {
        return messages;
    }

    /**
     * The page shown at that time: the last page turn up to it, or null before the first.
     */
    public Message2 getMessageAt(int offset) {
        Message2 shown = null;
        for (Message2 message : messages) {
            if (message instanceof DocMessage && message.getOffset() <= offset) {
                shown = message;
            }
        }
        return shown;
    }
}
