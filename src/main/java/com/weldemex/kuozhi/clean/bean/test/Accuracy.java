package com.weldemex.kuozhi.clean.bean.test;

import java.io.Serializable;

/**
 * The right answers and the score of a paper's questions of one type, of all and of the total.
 */
public class Accuracy implements Serializable {
    public int right;
    public int all;
    public double score;
    public double totalScore;
}
