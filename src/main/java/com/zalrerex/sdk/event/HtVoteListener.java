package com.zalrerex.sdk.event;

/**
 * A vote put to the room (JSON).
 */
public interface HtVoteListener {
    void onVote(String vote);
}
