package com.ixtavan.player.mock;

/**
 * Whether the replay engine writes its log.
 */
public class LogSwitch {
    static boolean enabled = true;

    public static void setEnable(boolean enable) {
        enabled = enable;
    }
}
