/*
 * Tracks the room's flower count, which arrives both from the init and from the socket event and
 * passes through one method that stores it and forwards it. Sending a flower is a plain emit whose
 * answer is not handled.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.HtDispatchFlowerListener;
import com.zalrerex.sdk.log.ZalreRexLogger;
import com.zalrerex.sdk.socket.SocketManager;

import org.json.JSONObject;

/**
 * The flowers given to the teacher: one sent ("flower:send"), and the number the server tells ("flower:num", with "amount").
 */
public class FlowerPresenterImpl {
    private HtDispatchFlowerListener listener;
    private int total;

    public FlowerPresenterImpl() {
        // A message without an amount reads as 0.
        SocketManager.getInstance().onMain("flower:num", data -> initTotalFlowerNum(data.optInt("amount")));
    }

    public void initTotalFlowerNum(int total) {
        this.total = total;
        if (listener != null) {
            listener.onFlowerNum(total);
        }
    }

    public void setHtDispatchFlowerListener(HtDispatchFlowerListener listener) {
        this.listener = listener;
    }

    public void sendFlower() {
        if (!SocketManager.getInstance().connected()) {
            ZalreRexLogger.i("socket未连接");
            return;
        }
        // The cast picks the Ack overload of emit over the Callback one, so a null acknowledgement
        // is passed.
        SocketManager.getInstance().emit("flower:send", new JSONObject(), (io.socket.client.Ack) null);
    }

    public void destroy() {
        SocketManager.getInstance().off("flower:num");
        listener = null;
    }
}
