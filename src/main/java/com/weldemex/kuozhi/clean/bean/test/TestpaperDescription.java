package com.weldemex.kuozhi.clean.bean.test;

import java.io.Serializable;
import java.util.List;

/**
 * A course paper: its name and the types of its questions, in paper order.
 */
public class TestpaperDescription implements Serializable {
    public int id;
    public String name;
    public List<QuestionType> questionTypes;
}
