package com.zalrerex.sdk.event;

/**
 * This member was put out of the room.
 */
public interface OnMemberKickListener {
    void onKick();
}
