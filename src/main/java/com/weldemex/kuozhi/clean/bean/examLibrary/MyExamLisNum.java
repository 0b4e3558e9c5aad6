/*
 * Holds a user's wrong, favorite, note, specific, proficiency and normal counts as strings. The
 * accessors read and write them directly, without parsing or defaults.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;

/**
 * 显示收藏数
 */
public class MyExamLisNum implements Serializable {

    /**
     * All six fields are text, so a missing value comes back as null rather than zero. Callers
     * needing a number must parse it and handle that case.
     */
    private String wrongNumber;
    private String favoriteNumber;
    private String noteCount;
    private String specifyNum;//专项
    private String proficiencyNum;//熟练度
    private String normalNum;//正常

    public String getWrongNumber() {
        return wrongNumber;
    }

    public void setWrongNumber(String wrongNumber) {
        this.wrongNumber = wrongNumber;
    }

    public String getFavoriteNumber() {
        return favoriteNumber;
    }

    public void setFavoriteNumber(String favoriteNumber) {
        this.favoriteNumber = favoriteNumber;
    }

    public String getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(String noteCount) {
        this.noteCount = noteCount;
    }

    public String getSpecifyNum() {
        return specifyNum;
    }

    public void setSpecifyNum(String specifyNum) {
        this.specifyNum = specifyNum;
    }

    public String getProficiencyNum() {
        return proficiencyNum;
    }

    public void setProficiencyNum(String proficiencyNum) {
        this.proficiencyNum = proficiencyNum;
    }

    public String getNormalNum() {
        return normalNum;
    }

    public void setNormalNum(String normalNum) {
        this.normalNum = normalNum;
    }
}
