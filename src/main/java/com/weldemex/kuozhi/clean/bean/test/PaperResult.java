package com.weldemex.kuozhi.clean.bean.test;

import java.io.Serializable;

/**
 * A learner's result on a paper: "reviewing" until the teacher has marked it, then "finished".
 */
public class PaperResult implements Serializable {
    public int id;
    public String status;
    public String teacherSay;
    public double score;
    /**
     * When it was marked, in seconds.
     */
    public long checkedTime;
}
