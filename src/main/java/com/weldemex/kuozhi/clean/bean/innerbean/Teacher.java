package com.weldemex.kuozhi.clean.bean.innerbean;

import java.io.Serializable;

/**
 * A teacher of a course.
 */
public class Teacher implements Serializable {
    public int id;
    public String nickname;
}
