/*
 * Stand-in of the vendor's player (com.baijiahulian.player), which no registry serves: it keeps
 * the device id that its requests would carry.
 */
package com.baijiahulian.player.playerview.util;

public class PlayerUuidStore {
    private static String uuid;

    public static void setUuid(String id) {
        uuid = id;
    }
}
