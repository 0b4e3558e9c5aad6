/*
 * Wraps a paged response: a status code, a list of items of type T, paging details, a
 * sign-validity flag and an integer total.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;
import java.util.List;

/**
 * 数据返回的结果 data, paging,status
 * T 可以是 任意类型, 如 Category 真题分类
 */
public class DataResult<T> implements Serializable {
    public int status;
    public Page paging;                      // 分页信息
    public List<T> data;
    public boolean isSignValid;

    public int total;
    /**
     * Paging values arrive as strings, and each getter parses its field with Integer.parseInt, so
     * null or non-numeric text throws NumberFormatException.
     */
    public static class Page implements Serializable {
        public String total;
        public String offset;
        public String limit;

        public int getTotal() {
            return Integer.parseInt(total);
        }

        public int getOffset() {
            return Integer.parseInt(offset);
        }

        public int getLimit() {
            return Integer.parseInt(limit);
        }
    }
}
