/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.network;

import android.content.Context;

/** The room's web API; a replay room has none and calls none. */
public class LPWebServer {

    public static LPWebServer getNewInstance(Context context, String baseUrl, String version) {
        return new LPWebServer();
    }
}
