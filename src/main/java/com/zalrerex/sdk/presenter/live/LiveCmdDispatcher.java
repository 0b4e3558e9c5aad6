package com.zalrerex.sdk.presenter.live;

import android.os.Handler;
import android.os.Looper;

import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.log.ZalreRexLogger;
import com.zalrerex.sdk.presenter.VideoCmdParser;
import com.zalrerex.sdk.presenter.WhiteboardCmdParser;

import org.json.JSONObject;

/**
 * Hands the room's commands to the video and the whiteboard.
 */
public class LiveCmdDispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoCmdParser videoParser;
    private final WhiteboardCmdParser whiteboardParser;
    private long maxDelay;

    public LiveCmdDispatcher(LiveOperatorsDispatcher operatorsDispatcher, VideoCmdParser videoParser, WhiteboardCmdParser whiteboardParser) {
        this.videoParser = videoParser;
        this.whiteboardParser = whiteboardParser;
    }

    /**
     * @param duration how long the room has been on, in seconds
     * @param maxDelay how long a command waits at the most, in milliseconds
     */
    public void setInitAndMaxDelayTime(long duration, long maxDelay) {
        this.maxDelay = maxDelay;
    }

    /**
     * A command ({"t": "video" or "wb", ...}) goes to its parser; at once when so asked, else
     * after the room's command delay, so that it meets the video it belongs to.
     */
    public void receiverCmd(final String command, boolean immediately) {
        handler.postDelayed(() -> {
            try {
                if ("video".equals(new JSONObject(command).optString("t"))) {
                    videoParser.parse(command);
                } else {
                    whiteboardParser.parse(command);
                }
            } catch (Exception e) {
                ZalreRexLogger.e(command, e);
            }
        }, immediately ? 0 : maxDelay);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
