package com.zalrerex.sdk.event;

/**
 * The number of flowers the teacher has had.
 */
public interface HtDispatchFlowerListener {
    void onFlowerNum(int total);
}
