package com.weldemex.kuozhi.clean.bean.test;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a course paper; a material question holds its sub-questions.
 */
public class QuestionItem implements Serializable {
    public int id;
    public QuestionType type;
    public List<QuestionItem> subs;
}
