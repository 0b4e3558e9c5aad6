package com.weldemex.kuozhi.clean.bean;

import java.io.Serializable;

/**
 * A course set: a subject taught in one or more courses (teaching plans).
 */
public class CourseSet implements Serializable {
    public int id;
    public String title;
    public String summary;
    public Discount discount;

    /**
     * A discount on the course set, until endTime (in seconds).
     */
    public static class Discount implements Serializable {
        public String name;
        public long endTime;
    }
}
