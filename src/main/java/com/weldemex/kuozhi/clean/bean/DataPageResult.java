package com.weldemex.kuozhi.clean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of data with its paging numbers.
 */
public class DataPageResult<T> implements Serializable {
    public List<T> data;
    public Paging paging;

    public static class Paging implements Serializable {
        public int offset;
        public int limit;
        public int total;
    }
}
