/*
 * Holds one user's totals for a question bank and derives the percentage of questions done.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;

/**
 * 题库的包含收藏数,做的数量,总的题目数量, 错题数
 */
public class LibraryStatisticalSelf implements Serializable {

    public boolean isSignValid;
    public int alreadyDoNum;                   //已经做的
    /**
     * Separate from favoriteNum below; getFavoriteNum reads favoriteNum only.
     */
    public int favoriteNumber;
    public int noteNumber;
    public int totalNum;                   // 总题目数
    public int wrongNumber;                 //  错的数量
    public int favoriteNum;                 // 收藏数量

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getAlreadyDoNum() {
        return alreadyDoNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getWrongNumber() {
        return wrongNumber;
    }

     /**
      * For example, 30 done of 120 gives 25.0. A zero total returns 0, because float division
      * would otherwise give NaN or Infinity.
      */
     public float getSpacilaProgress() {                  //返回已做题目的百分比
        if(getTotalNum() == 0) {
            return 0;
        }
        return ((float)getAlreadyDoNum() / getTotalNum()) * 100;
    }
}
