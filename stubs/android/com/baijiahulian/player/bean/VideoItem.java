/*
 * Stand-in of the vendor's video player (com.baijiahulian.player), which no registry serves.
 */
package com.baijiahulian.player.bean;

/** A video to play, at its address. */
public class VideoItem {
    public String url;
}
