/*
 * Names three filters for done, undone or mistaken questions, each mapped to a string key.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

public enum  ExamDoneMode {

    MODE_ONLY_NOT_DONE("mode_only_not_done"),
    MODE_ONLY_DONE("mode_only_done"),
    MODE_ONLY_MISTAKE("mode_only_mistake");

    private String mName;
    ExamDoneMode(String name) {
        this.mName = name;
    }
    public String getmName() {
        return mName;
    }

    /**
     * Compares the given string with each key in declaration order; no match, null included,
     * returns null.
     */
    public static ExamDoneMode getExamDoneMode(String mode) {
        for(ExamDoneMode examDoneMode : ExamDoneMode.values()) {
            if (examDoneMode.getmName().equals(mode)) {
                return examDoneMode;
            }
        }

        return null;
    }
}
