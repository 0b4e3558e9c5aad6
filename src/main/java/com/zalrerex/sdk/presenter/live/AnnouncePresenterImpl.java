/*
 * Subscribes at construction to two socket events and forwards each event's JSON, as text and on
 * the main thread, to the matching listener. Listeners are read when an event arrives, so they may
 * be set after construction; events that arrive with no listener set are dropped.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.socket.SocketManager;

/**
 * The room's rolling announcement and its notice, as the server sends them.
 */
public class AnnouncePresenterImpl {
    private HtDispatchRollAnnounceListener rollListener;
    private HtDispatchNoticeListener noticeListener;

    public AnnouncePresenterImpl() {
        SocketManager.getInstance().onMain("announce:roll", data -> {
            if (rollListener != null) {
                rollListener.onRollAnnounce(data.toString());
            }
        });
        SocketManager.getInstance().onMain("announce:notice", data -> {
            if (noticeListener != null) {
                noticeListener.onNotice(data.toString());
            }
        });
    }

    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener listener) {
        rollListener = listener;
    }

    public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
        noticeListener = listener;
    }

    /**
     * Removes every listener on these two events from the shared socket manager, including any
     * that other code registered.
     */
    public void destroy() {
        SocketManager.getInstance().off("announce:roll");
        SocketManager.getInstance().off("announce:notice");
    }
}
