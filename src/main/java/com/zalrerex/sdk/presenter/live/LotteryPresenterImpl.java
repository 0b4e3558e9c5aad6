/*
 * Forwards each lottery event's JSON as text, on the main thread, to the listener set when the
 * event arrives; destroy removes all listeners for that event from the shared socket.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.socket.SocketManager;

/**
 * The lotteries drawn in the room, as the server sends them.
 */
public class LotteryPresenterImpl {
    private HtLotteryListener listener;

    public LotteryPresenterImpl(Context context) {
        SocketManager.getInstance().onMain("lottery:start", data -> {
            if (listener != null) {
                listener.onLottery(data.toString());
            }
        });
    }

    public void setHtLotteryListener(HtLotteryListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        SocketManager.getInstance().off("lottery:start");
    }
}
