/*
 * Runs a small HTTP server on the loopback address for offline playback, with port 0 so the system
 * picks a free one. Each request's path and headers go to a new file responder, and its answer
 * becomes the HTTP response, or a 404 with an empty body when it gives none.
 */
package com.zalrerex.sdk.offline;

import android.content.Context;

import com.zalrerex.sdk.offline.file.OfflineFileResponder;
import com.zalrerex.sdk.offline.mode.OfflineRequest;
import com.zalrerex.sdk.offline.mode.OfflineResponse;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the offline files to the player on 127.0.0.1, at a free port.
 */
public class OfflineServer extends NanoHTTPD {
    private final Context context;

    public OfflineServer(Context context) {
        super("127.0.0.1", 0);
        this.context = context;
    }

    @Override
    public Response serve(IHTTPSession session) {
        OfflineResponse answer = new OfflineFileResponder(context).handle(new OfflineRequest(session.getUri(), session.getHeaders()));
        if (answer == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
        // Content-Length is taken out of the headers and used as the body's fixed length, so it is
        // not also copied as a header; when absent, the length passed is 0.
        String length = answer.getHeaders().remove("Content-Length");
        Response response = newFixedLengthResponse(answer.getStatus(), answer.getMimeType(), answer.getData(),
                length == null ? 0 : Long.parseLong(length));
        for (java.util.Map.Entry<String, String> header : answer.getHeaders().entrySet()) {
            response.addHeader(header.getKey(), header.getValue());
        }
        return response;
    }
}
