package com.ixtavan.player.mock.message;

/**
 * One signal of a recorded class: its JSON, its time in seconds of the class and its type.
 */
public class Message2 {
    private final String json;
    private final int offset;
    private final String type;

    public Message2(String json, int offset, String type) {
        this.json = json;
        this.offset = offset;
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public int getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }
}
