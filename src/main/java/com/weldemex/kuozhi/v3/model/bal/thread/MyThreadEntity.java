/*
 * Holds one entry of the user's thread list as a read-mostly bean: every field has a getter, but
 * only notReadPostNum has a setter, so the unread count is the one value code can change on an
 * entry it already holds.
 */
package com.weldemex.kuozhi.v3.model.bal.thread;

import java.io.Serializable;

/**
 * A question of mine, or one I answered, with the count of replies I have not read.
 */
public class MyThreadEntity implements Serializable {
    private int id;
    private int courseId;
    private String source;
    private String title;
    private String questionType;
    private String content;
    private String threadContent;
    private String updatedTime;
    private int notReadPostNum;
    private Course course;

    public int getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getContent() {
        return content;
    }

    public String getThreadContent() {
        return threadContent;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public int getNotReadPostNum() {
        return notReadPostNum;
    }

    public void setNotReadPostNum(int notReadPostNum) {
        this.notReadPostNum = notReadPostNum;
    }

    public Course getCourse() {
        return course;
    }

    /**
     * Carries only the course title; getCourse returns null while the course field is unset.
     */
    public static class Course implements Serializable {
        public String title;
    }
}
