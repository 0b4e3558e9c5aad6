package com.weldemex.kuozhi.clean.bean;

/**
 * A search word the server suggests for questions.
 */
public class ThreadSearchKeyword {
    private String name;

    public String getName() {
        return name;
    }
}
