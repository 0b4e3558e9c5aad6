package com.zalrerex.sdk.event;

/**
 * The notice of the room.
 */
public interface HtDispatchNoticeListener {
    void onNotice(String notice);
}
