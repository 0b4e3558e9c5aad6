/*
 * Stand-in type of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.models;

/** A chat message: its text and who sent it. */
public class LPMessageModel {
    public String content;
    public LPUserModel from;
}
