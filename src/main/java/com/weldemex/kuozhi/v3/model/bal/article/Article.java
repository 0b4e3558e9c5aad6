/*
 * Plain article record with an int id; every other field, including times, hits and post counts,
 * is kept as a String.
 */
package com.weldemex.kuozhi.v3.model.bal.article;

public class Article {

    public int id;
    public String categoryId;
    public String status;
    public String thumb;
    public String originalThumb;
    public String title;
    public String body;
    public String createdTime;
    public String userId;
    public String picture;
    public String updatedTime;
    public String hits;
    public String postNum;
}
