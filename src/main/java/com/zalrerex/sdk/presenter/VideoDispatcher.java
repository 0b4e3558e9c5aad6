package com.zalrerex.sdk.presenter;

/**
 * The video commands of the room (JSON).
 */
public interface VideoDispatcher {
    void onVideoCommand(String command);
}
