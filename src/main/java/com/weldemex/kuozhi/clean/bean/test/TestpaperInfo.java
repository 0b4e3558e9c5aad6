/*
 * Groups a paper description, its course task, a paper result and an integer per question type.
 */
package com.weldemex.kuozhi.clean.bean.test;

import com.weldemex.kuozhi.clean.bean.CourseTask;

import java.util.HashMap;

public class TestpaperInfo {
    public TestpaperDescription testpaper;
    public CourseTask task;
    public PaperResult testpaperResult;
    public HashMap<QuestionType, Integer> items;
}
