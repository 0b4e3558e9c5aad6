package com.weldemex.kuozhi.clean.bean;

/**
 * The address of a reply's audio or video file.
 */
public class ThreadAttachment {
    private String url;

    public String getUrl() {
        return url;
    }
}
