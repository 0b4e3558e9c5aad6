/*
 * Stand-in of the vendor's video player (com.baijiahulian.player), which no registry serves.
 */
package com.baijiahulian.player.bean;

public class SectionItem {
}
