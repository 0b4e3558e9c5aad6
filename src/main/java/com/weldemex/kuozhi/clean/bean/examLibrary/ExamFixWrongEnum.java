/*
 * Lists the kinds of error that can be reported against a question, each with a Chinese label.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

public enum ExamFixWrongEnum {

    typo("含有错别字"),
    answer("答案不正确"),
    stem("题目不完整"),
    image("图片不存在"),
    analysis("解析不正确"),
    other("其他错误");

    private String mName;

    ExamFixWrongEnum(String name){
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Matches on the Chinese label, not the constant name, so "答案不正确" gives answer while "answer"
     * gives null.
     */
    public static ExamFixWrongEnum getExamFixWrongEnum(String examFixWrong) {
        for (ExamFixWrongEnum examFixWrongEnum : ExamFixWrongEnum.values()) {
            if (examFixWrongEnum.getName().equals(examFixWrong)) {
                return examFixWrongEnum;
            }
        }

        return null;
    }
}
