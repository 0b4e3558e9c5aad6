/*
 * Forwards each video command string unchanged to its dispatcher, and drops it when the dispatcher
 * given was null.
 */
package com.zalrerex.sdk.presenter;

/**
 * Hands the video commands on.
 */
public class VideoCmdParser {
    private final VideoDispatcher dispatcher;

    public VideoCmdParser(VideoDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void parse(String command) {
        if (dispatcher != null) {
            dispatcher.onVideoCommand(command);
        }
    }
}
