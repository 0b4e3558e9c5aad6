package com.zalrerex.sdk.whiteboard.config;

/**
 * Where the whiteboard's pages are had.
 */
public class WhiteboardConfig {
    public static String hostGroup;
}
