package com.zalrerex.sdk.event;

/**
 * The chat messages of the room, as the server sends them (JSON).
 */
public interface HtDispatchChatMessageListener {
    void onChatMessage(String message);
}
