package com.zalrerex.sdk.presenter;

/**
 * The whiteboard commands of the room (JSON).
 */
public interface WhiteboardDispatcher {
    void onWhiteboardCommand(String command);
}
