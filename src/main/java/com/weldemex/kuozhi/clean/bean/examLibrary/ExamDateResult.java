/*
 * Wraps a response that carries an error string, either a single T or a list of T, and integer
 * paging values.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;
import java.util.List;

public class ExamDateResult<T> implements Serializable {
    public String error;
    public List<T> dataList;
    public T data;
    public Page paging;

    public static class Page implements Serializable {
        public int total;
        public int offset;
        public int limit;
    }
}
