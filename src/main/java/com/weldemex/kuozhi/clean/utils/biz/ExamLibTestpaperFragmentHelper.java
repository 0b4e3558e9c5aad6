package com.weldemex.kuozhi.clean.utils.biz;

public class ExamLibTestpaperFragmentHelper {
    /**
     * Drops the paragraph tags around a question's text.
     */
    public static String removePTag(String html) {
        return html.replaceAll("</?p[^>]*>", "");
    }
}
