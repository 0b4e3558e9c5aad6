/*
 * Mutable holder that a responder fills and the offline server turns into an HTTP response. The
 * server removes Content-Length from the headers map and copies the rest, so the map must be set
 * and must allow removal.
 */
package com.zalrerex.sdk.offline.mode;

import java.io.InputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The answer to an offline request: its status, type, body and headers.
 */
public class OfflineResponse {
    private NanoHTTPD.Response.Status status;
    private String mimeType;
    /**
     * Passed on by the server as the response body.
     */
    private InputStream data;
    private Map<String, String> headers;

    public NanoHTTPD.Response.Status getStatus() {
        return status;
    }

    public void setStatus(NanoHTTPD.Response.Status status) {
        this.status = status;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public InputStream getData() {
        return data;
    }

    public void setData(InputStream data) {
        this.data = data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
