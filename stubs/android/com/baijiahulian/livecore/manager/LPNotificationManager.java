/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.manager;

import android.content.Context;

/** The vendor's notifications of a room; a stand-in shows none. */
public class LPNotificationManager {
    public LPNotificationManager(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }
}
