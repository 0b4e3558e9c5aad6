package com.zalrerex.sdk.event;

/**
 * The number of members in the room.
 */
public interface HtDispatchRoomMemberNumListener {
    void onMemberNum(int total);
}
