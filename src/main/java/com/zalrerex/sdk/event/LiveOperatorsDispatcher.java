package com.zalrerex.sdk.event;

/**
 * How the live room's start ends.
 */
public interface LiveOperatorsDispatcher {
    void onInitSuccess();

    void onInitFail(String msg);
}
