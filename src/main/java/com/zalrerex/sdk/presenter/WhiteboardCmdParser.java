/*
 * Forwards each whiteboard command string unchanged to its dispatcher, and drops it when the
 * dispatcher given was null.
 */
package com.zalrerex.sdk.presenter;

/**
 * Hands the whiteboard commands on.
 */
public class WhiteboardCmdParser {
    private final WhiteboardDispatcher dispatcher;

    public WhiteboardCmdParser(WhiteboardDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void parse(String command) {
        if (dispatcher != null) {
            dispatcher.onWhiteboardCommand(command);
        }
    }
}
