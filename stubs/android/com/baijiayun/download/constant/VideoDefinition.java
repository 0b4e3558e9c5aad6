/*
 * Stand-in of the vendor's downloader (com.baijiayun.download), which no registry serves.
 */
package com.baijiayun.download.constant;

/** The definitions of a video, lowest first; their ordinal is the definition's number. */
public enum VideoDefinition {
    SD, HD, SHD, _720P, _1080P
}
