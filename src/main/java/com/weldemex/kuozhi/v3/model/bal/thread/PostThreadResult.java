package com.weldemex.kuozhi.v3.model.bal.thread;

/**
 * The reply to a post sent to a thread (ThreadApi.postThreadPost).
 */
public class PostThreadResult {
    public int id;
    public int threadId;
}
