package com.weldemex.kuozhi.clean.bean;

import java.io.Serializable;

/**
 * A course the user learns, with its course set.
 */
public class StudyCourse implements Serializable {
    public int id;
    public String title;
    public CourseSet courseSet;
}
