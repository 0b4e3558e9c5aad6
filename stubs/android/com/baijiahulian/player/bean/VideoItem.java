/*
 * Stand-in of the vendor's video player (com.baijiahulian.player), which no registry serves.
 */
package com.baijiahulian.player.bean;

import java.util.Map;

/** A video to play, at its address, with the address of each definition it has. */
public class VideoItem {
    public String url;
    public Map<Integer, String> definitions;
}
