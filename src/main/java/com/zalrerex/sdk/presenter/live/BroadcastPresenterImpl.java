/*
 * Keeps the broadcast list handed over when the room's data loads; destroy drops the reference.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The broadcasts (danmaku) the room started with.
 */
public class BroadcastPresenterImpl {
    private List<JsonObject> broadcasts;

    public BroadcastPresenterImpl(Context context) {
    }

    /**
     * Stores the reference as given; a null list stays null.
     */
    public void sendBroadcasts(List<JsonObject> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public void destroy() {
        broadcasts = null;
    }
}
