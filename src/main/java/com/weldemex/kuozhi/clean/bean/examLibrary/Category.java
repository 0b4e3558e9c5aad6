/*
 * Holds one question-bank category as an id and a name, plus its subcategories, each with only its
 * own id and name.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;
import java.util.List;

/**
 * 真题分类:分类id 和分类名称
 */
public class Category implements Serializable {

    public String id;
    public String name;
    public List<SubCategory> subs;

    public static class SubCategory implements Serializable {
        public String id;
        public String name;
    }
}
