package com.zalrerex.sdk.event;

/**
 * What a request to the live room ends in.
 */
public interface Callback {
    void success();

    void failed(String msg);
}
