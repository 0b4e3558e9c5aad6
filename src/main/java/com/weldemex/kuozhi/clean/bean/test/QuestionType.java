/*
 * Question types named as the server names them; title() gives the label shown for each one.
 */
package com.weldemex.kuozhi.clean.bean.test;

public enum QuestionType {
    choice("多选题"), multiple_choice("多选题"), uncertain_choice("不定项选择题"), single_choice("单选题"),
    essay("问答题"), determine("判断题"), fill("填空题"), material("材料题");

    private String mTitle;

    QuestionType(String title) {
        mTitle = title;
    }

    public String title() {
        return mTitle;
    }
}
