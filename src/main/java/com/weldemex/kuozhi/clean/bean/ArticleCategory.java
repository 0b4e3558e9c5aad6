/*
 * Serializable holder for an article category's id and name.
 */
package com.weldemex.kuozhi.clean.bean;

import java.io.Serializable;

/**
 * 文章分类model
 */
public class ArticleCategory implements Serializable{
    public String id;
    public String name;
}
