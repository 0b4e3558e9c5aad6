package com.weldemex.kuozhi.clean.utils.biz;

import com.weldemex.kuozhi.clean.bean.test.QuestionType;
import com.weldemex.kuozhi.clean.bean.test.TestpaperDescription;
import com.weldemex.kuozhi.clean.module.exam.base.fragment.questionType.QuestionFragment;

import java.util.ArrayList;

/**
 * The sections of a course paper's screens: one per question type, in paper order.
 */
public class TestpaperFragmentHelper {

    public static ArrayList<String> getTestpaperTypeTitles(TestpaperDescription testpaper) {
        ArrayList<String> titles = new ArrayList<>();
        for (QuestionType type : testpaper.questionTypes) {
            titles.add(type.title());
        }
        return titles;
    }

    /**
     * The fragment plugin that shows each section's questions.
     */
    public static ArrayList<String> getTestpaperFragments(TestpaperDescription testpaper) {
        ArrayList<String> fragments = new ArrayList<>();
        for (QuestionType ignored : testpaper.questionTypes) {
            fragments.add(QuestionFragment.FRAGMENT_NAME);
        }
        return fragments;
    }
}
