/*
 * Stand-in of the vendor's video player (com.baijiahulian.player), which no registry serves.
 */
package com.baijiahulian.player.playerview;

public class PlayerConstants {
    /** Where the playback API lies; the app sets it. */
    public static String BASE_URL = "";
}
