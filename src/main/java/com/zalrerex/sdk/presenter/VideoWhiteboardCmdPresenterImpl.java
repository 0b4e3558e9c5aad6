package com.zalrerex.sdk.presenter;

import com.zalrerex.sdk.presenter.live.LiveCmdDispatcher;
import com.zalrerex.sdk.socket.SocketManager;

/**
 * The video and whiteboard commands the server sends ("cmd"), to the dispatcher.
 */
public class VideoWhiteboardCmdPresenterImpl {

    public VideoWhiteboardCmdPresenterImpl(LiveCmdDispatcher dispatcher) {
        SocketManager.getInstance().onMain("cmd", data -> dispatcher.receiverCmd(data.toString(), false));
    }

    public void destroy() {
        SocketManager.getInstance().off("cmd");
    }
}
