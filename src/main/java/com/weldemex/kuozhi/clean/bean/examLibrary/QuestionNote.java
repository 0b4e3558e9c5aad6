package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;

/**
 * A note on a question.
 */
public class QuestionNote implements Serializable {
    public String content;
}
