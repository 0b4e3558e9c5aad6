package com.zalrerex.sdk.event;

/**
 * A socket event's message as text.
 */
public interface HtMessageListener {
    void call(String message);
}
