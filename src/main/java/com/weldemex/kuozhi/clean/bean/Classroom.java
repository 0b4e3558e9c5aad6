package com.weldemex.kuozhi.clean.bean;

import java.io.Serializable;

/**
 * A classroom: a set of courses learned together.
 */
public class Classroom implements Serializable {
    public int id;
    public String title;
    public String about;
}
