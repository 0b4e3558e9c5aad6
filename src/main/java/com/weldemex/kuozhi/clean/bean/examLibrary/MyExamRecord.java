/*
 * Holds a list of exam records. Each Result keeps the loaded values as strings and converts some
 * of them on read. Numeric getters parse ids, time getters pass the stored text through AppUtil,
 * and the exercise count falls back to "0" when no extra data exists.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import com.weldemex.kuozhi.v3.util.AppUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 我的考试记录
 */
public class MyExamRecord implements Serializable {


    /**
     * Records returned as stored; null when the data had none.
     */
    public List<Result> results;

    /**
     * A non-static inner class, so each Result is bound to an enclosing MyExamRecord.
     */
    public class Result implements Serializable {

        private String id;
        private String questionNum;
        private String score;
        private String testPaperName;
        private String createdTime;
        private String usedTime;
        private String rightObjectiveNum;    //正确的题目
        private String libraryId;
        private String testpaperId;
        private String testpaperType;
        /**
         * Optional extra data. getExerciseNum reads it with a null check.
         */
        private Extra extra;

        public String getTestPaperName() {
            return testPaperName;
        }

        public void setTestPaperName(String testPaperName) {
            this.testPaperName = testPaperName;
        }

        public String getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(String questionNum) {
            this.questionNum = questionNum;
        }



        /**
         * Returns AppUtil.convertTimeZone2minutes of the stored text, not the text itself. Nothing
         * returns the raw value set by setUsedTime.
         */
        public String getUsedTime() {
            return AppUtil.convertTimeZone2minutes(usedTime);
        }

        public void setUsedTime(String usedTime) {
            this.usedTime = usedTime;
        }

        public String getRightObjectiveNum() {
            return rightObjectiveNum;
        }

        public void setRightObjectiveNum(String rightObjectiveNum) {
            this.rightObjectiveNum = rightObjectiveNum;
        }

        /**
         * Returns the stored value converted by AppUtil.convertTimeZone2date; the raw text has no
         * getter.
         */
        public String getCreatedTime() {
            return AppUtil.convertTimeZone2date(createdTime);
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public Extra getExtra() {
            return extra;
        }

        public void setExtra(Extra extra) {
            this.extra = extra;
        }

        public String getTestpaperType() {
            return testpaperType;
        }

        public void setTestpaperType(String testpaperType) {
            this.testpaperType = testpaperType;
        }

        /**
         * A null id gives 0; otherwise the text is parsed, so "15" gives 15 and non-numeric text
         * throws NumberFormatException.
         */
        public int getLibraryId() {
            return libraryId == null ? 0 :Integer.parseInt(libraryId);
        }

        public void setLibraryId(String libraryId) {
            this.libraryId = libraryId;
        }

        /**
         * Parses without a null check, so a null or non-numeric testpaperId throws
         * NumberFormatException.
         */
        public Integer getTestpaperId() {
            return Integer.parseInt(testpaperId);
        }

        public void setTestpaperId(String testpaperId) {
            this.testpaperId = testpaperId;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * Parses the id the same way as getTestpaperId, with no default for null.
         */
        public int getId() {
            return Integer.parseInt(id);
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns "0" when extra is null. When extra exists, its exerciseNum is returned as
         * stored, null included.
         */
        public String getExerciseNum() {
            return getExtra() == null ? "0" : getExtra().getExerciseNum();
        }

        /**
         * Carries only the exercise count, as text.
         */
        public class Extra implements Serializable {

            private String exerciseNum;

            public String getExerciseNum() {
                return exerciseNum;
            }

            public void setExerciseNum(String exerciseNum) {
                this.exerciseNum = exerciseNum;
            }
        }
    }
}
