package com.zalrerex.sdk.offline.mode;

import java.util.Map;

/**
 * A request for an offline file: its path and its headers, named in lower case.
 */
public class OfflineRequest {
    private final String path;
    private final Map<String, String> headers;

    public OfflineRequest(String path, Map<String, String> headers) {
        this.path = path;
        this.headers = headers;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
