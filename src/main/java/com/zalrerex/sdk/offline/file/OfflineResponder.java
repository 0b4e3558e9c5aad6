package com.zalrerex.sdk.offline.file;

import com.zalrerex.sdk.offline.mode.OfflineRequest;
import com.zalrerex.sdk.offline.mode.OfflineResponse;

/**
 * Answers an offline request: it prepares what the request asks for, then responds.
 */
public abstract class OfflineResponder {
    OfflineRequest request;

    public OfflineResponse handle(OfflineRequest request) {
        this.request = request;
        prepare();
        return respond();
    }

    abstract void prepare();

    abstract OfflineResponse respond();
}
