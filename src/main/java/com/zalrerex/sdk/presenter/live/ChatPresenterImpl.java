/*
 * Connects the room's chat to one listener: live messages from the socket and the room's earlier
 * messages both reach it as JSON text. Sending goes out on the same socket event with a callback,
 * and destroy unsubscribes and clears the listener.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.google.gson.JsonObject;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.socket.SocketManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat of the live room: messages sent ("chat:send", with "msg") and those the server sends everyone.
 */
public class ChatPresenterImpl {
    private HtDispatchChatMessageListener listener;

    public ChatPresenterImpl(Context context) {
        SocketManager.getInstance().onMain("chat:send", data -> {
            if (listener != null) {
                listener.onChatMessage(data.toString());
            }
        });
    }

    public void setOnDispatchChatListener(HtDispatchChatMessageListener listener) {
        this.listener = listener;
    }

    public void sendMessage(String message, Callback callback) throws JSONException {
        // The callback fails at once when the socket is not connected; otherwise it gets the
        // server's answer on the main thread.
        SocketManager.getInstance().emit("chat:send", new JSONObject().put("msg", message), callback);
    }

    /**
     * The chat so far, as it came with the room.
     */
    public void dispatchChatList(List<JsonObject> chatList) {
        // Nothing is replayed without a listener or a list, so a listener set afterwards does not
        // see these messages.
        if (listener != null && chatList != null) {
            for (JsonObject message : chatList) {
                listener.onChatMessage(message.toString());
            }
        }
    }

    public void destroy() {
        SocketManager.getInstance().off("chat:send");
        listener = null;
    }
}
