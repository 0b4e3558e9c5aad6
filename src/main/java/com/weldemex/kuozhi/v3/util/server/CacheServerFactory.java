/*
 * Keeps one shared record of the cache host, the user and a running flag. start sets all three,
 * pause clears the flag, and stop clears both the flag and the host.
 */
package com.weldemex.kuozhi.v3.util.server;

import android.content.Context;

/**
 * Holds the state of the video cache of the current school and user.
 */
public class CacheServerFactory {
    private static final CacheServerFactory INSTANCE = new CacheServerFactory();
    private String mHost;
    private int mUserId;
    private boolean mRunning;

    public static CacheServerFactory getInstance() {
        return INSTANCE;
    }

    public void start(Context context, String host, int userId) {
        mHost = host;
        mUserId = userId;
        mRunning = true;
    }

    public void pause() {
        mRunning = false;
    }

    public void resume() {
        // Turns running back on only if start has set a host and stop has not cleared it since.
        mRunning = mHost != null;
    }

    public void stop() {
        mHost = null;
        mRunning = false;
    }
}
