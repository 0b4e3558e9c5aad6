package com.zalrerex.sdk.event;

/**
 * The rolling announcement of the room.
 */
public interface HtDispatchRollAnnounceListener {
    void onRollAnnounce(String announce);
}
