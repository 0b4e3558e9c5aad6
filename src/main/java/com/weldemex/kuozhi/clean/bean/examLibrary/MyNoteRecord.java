package com.weldemex.kuozhi.clean.bean.examLibrary;

/**
 * A note of the user on a question, with where the question was answered.
 */
public class MyNoteRecord {
    private String content;
    private QuestionItem question;
    private String createdTime;
    private int libraryId;
    private int testPaperResultId;
    private int questionId;

    public String getContent() {
        return content;
    }

    public QuestionItem getQuestion() {
        return question;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getLibraryId() {
        return libraryId;
    }

    public int getTestPaperResultId() {
        return testPaperResultId;
    }

    public int getQuestionId() {
        return questionId;
    }
}
