package com.zalrerex.sdk.event;

/**
 * A lottery drawn in the room (JSON).
 */
public interface HtLotteryListener {
    void onLottery(String lottery);
}
