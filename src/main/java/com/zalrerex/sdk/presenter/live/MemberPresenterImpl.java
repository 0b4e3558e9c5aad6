/*
 * Subscribes at construction to three socket events about members and forwards each to its own
 * listener on the main thread: the member count, and two signals that carry no data. Listeners are
 * read on arrival, so they may be set later.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.OnMemberForceoutListener;
import com.zalrerex.sdk.event.OnMemberKickListener;
import com.zalrerex.sdk.socket.SocketManager;

/**
 * The members of the room: their number, and this member put out or signed in elsewhere.
 */
public class MemberPresenterImpl {
    private HtDispatchRoomMemberNumListener numListener;
    private OnMemberForceoutListener forceoutListener;
    private OnMemberKickListener kickListener;

    public MemberPresenterImpl(Context context) {
        SocketManager.getInstance().onMain("member:total", data -> {
            if (numListener != null) {
                // A message without total reports 0 members.
                numListener.onMemberNum(data.optInt("total"));
            }
        });
        SocketManager.getInstance().onMain("member:forceout", data -> {
            if (forceoutListener != null) {
                // The event's data is ignored; only the fact that the event came is passed on.
                forceoutListener.onForceout();
            }
        });
        SocketManager.getInstance().onMain("member:kick", data -> {
            if (kickListener != null) {
                kickListener.onKick();
            }
        });
    }

    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        numListener = listener;
    }

    public void setOnMemberForceoutListener(OnMemberForceoutListener listener) {
        forceoutListener = listener;
    }

    public void setOnMemberKickListener(OnMemberKickListener listener) {
        kickListener = listener;
    }

    /**
     * Clears all listeners on these events from the shared manager, not just the ones added here;
     * the listener fields stay set.
     */
    public void destroy() {
        SocketManager.getInstance().off("member:total");
        SocketManager.getInstance().off("member:forceout");
        SocketManager.getInstance().off("member:kick");
    }
}
