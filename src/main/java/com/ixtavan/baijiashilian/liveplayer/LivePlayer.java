package com.ixtavan.baijiashilian.liveplayer;

/**
 * The player of a live class; a recorded class's room has none.
 */
public class LivePlayer {
}
