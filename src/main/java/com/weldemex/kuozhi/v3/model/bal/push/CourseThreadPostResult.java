package com.weldemex.kuozhi.v3.model.bal.push;

import com.weldemex.kuozhi.clean.bean.CourseThreadPost;

import java.util.List;

/**
 * The posts of a thread, as ThreadApi.getThreadPosts(threadId, type) reads them.
 */
public class CourseThreadPostResult {
    public List<CourseThreadPost> resources;
    public int total;
}
