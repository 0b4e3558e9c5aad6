/*
 * Stand-in type of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.context;

/** What a launch hands over: the room that was entered. */
public interface LiveRoom {
}
