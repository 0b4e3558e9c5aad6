/*
 * Holds a reply's fields and exposes them read-only through getters; there are no setters. The
 * author and attachments reuse the nested User and Attachment types of CourseThread.
 */
package com.weldemex.kuozhi.clean.bean;

import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

import java.io.Serializable;

/**
 * A reply to a course question.
 */
public class CourseThreadPost implements Serializable {
    private int id;
    private int courseId;
    /**
     * Kept as the string received, not parsed into a time.
     */
    private String createdTime;
    private String content;
    private String source;
    private CourseThread.User user;
    /**
     * One Attachment object, not a list, despite the plural name.
     */
    private CourseThread.Attachment attachments;

    public int getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public CourseThread.User getUser() {
        return user;
    }

    public CourseThread.Attachment getAttachments() {
        return attachments;
    }
}
