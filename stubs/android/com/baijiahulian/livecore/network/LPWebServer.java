/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.network;

import android.content.Context;

/** The room's web API at a base address; a replay room has no web API and calls none. */
public class LPWebServer {
    private final String baseUrl;

    private LPWebServer(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static LPWebServer getNewInstance(Context context, String baseUrl, String version) {
        return new LPWebServer(baseUrl);
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
