package com.weldemex.kuozhi.clean.bean;

import com.weldemex.kuozhi.clean.bean.innerbean.Teacher;

import java.io.Serializable;
import java.util.List;

/**
 * A course (a teaching plan of a course set): its price, teachers and tasks.
 */
public class CourseProject implements Serializable {
    public int id;
    public String title;
    public String price;
    public CourseSet courseSet;
    /**
     * 1 when its tasks may be finished by the learner's own progress, 0 when they may not.
     */
    public int enableFinish;
    public List<Teacher> teachers;
    public List<CourseTask> tasks;
}
