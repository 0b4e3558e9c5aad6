/*
 * Forwards each new vote's JSON as text to the listener on the main thread, and submits this
 * member's choice on the socket with a callback for the server's answer.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.socket.SocketManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The votes of the room: put to it ('vote:new') and this member's choice ('vote:submit').
 */
public class VotePresenterImpl {
    private HtVoteListener listener;

    public VotePresenterImpl(Context context) {
        SocketManager.getInstance().onMain("vote:new", data -> {
            if (listener != null) {
                listener.onVote(data.toString());
            }
        });
    }

    public void setHtVoteListener(HtVoteListener listener) {
        this.listener = listener;
    }

    public void vote(String voteId, String selectedIds, String liveId, Callback callback) {
        try {
            // The payload is {vote_id, ids, live_id}, with the chosen ids sent as the single
            // string given.
            SocketManager.getInstance().emit("vote:submit",
                    new JSONObject().put("vote_id", voteId).put("ids", selectedIds).put("live_id", liveId), callback);
        } catch (JSONException e) {
            // A failure while building the payload reaches the caller through the same callback as
            // a refused vote.
            callback.failed(e.getMessage());
        }
    }

    public void destroy() {
        SocketManager.getInstance().off("vote:new");
        listener = null;
    }
}
