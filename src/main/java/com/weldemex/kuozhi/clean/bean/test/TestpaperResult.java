package com.weldemex.kuozhi.clean.bean.test;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A learner's result on a course paper, with the accuracy and the questions per question type.
 */
public class TestpaperResult implements Serializable {
    public TestpaperDescription testpaper;
    public PaperResult testpaperResult;
    public boolean resultShow;
    public LinkedTreeMap<QuestionType, Accuracy> accuracy;
    public Map<QuestionType, List<QuestionItem>> items;
}
