package com.weldemex.kuozhi.clean.bean;

import java.io.Serializable;

/**
 * A course (a teaching plan of a course set).
 */
public class CourseProject implements Serializable {
    public int id;
    public CourseSet courseSet;
    /**
     * 1 when its tasks may be finished by the learner's own progress, 0 when they may not.
     */
    public int enableFinish;

    public static class CourseSet implements Serializable {
        public int id;
    }
}
