/*
 * Holds a question bank's id and name and the id of its category.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;

public class ExamLibrary implements Serializable {

    public String categoryId, id, name;
}
