package com.zalrerex.sdk.module;

/**
 * Whether the room plays a recorded class as live (1).
 */
public class VodLiveBean {
    public int isVodLive;
}
