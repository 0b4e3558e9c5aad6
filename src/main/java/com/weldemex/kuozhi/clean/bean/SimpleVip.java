/*
 * An immutable record of a VIP level: its id, name, deadline string and seq. The constructor sets
 * all four once, and getters read them.
 */
package com.weldemex.kuozhi.clean.bean;

import java.io.Serializable;

public class SimpleVip implements Serializable {
    private int levelId;
    private String vipName;
    private String deadline;
    private int seq;

    public SimpleVip(int levelId, String vipName, String deadline, int seq) {
        this.levelId = levelId;
        this.vipName = vipName;
        this.deadline = deadline;
        this.seq = seq;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getVipName() {
        return vipName;
    }

    public String getDeadline() {
        return deadline;
    }

    public int getSeq() {
        return seq;
    }
}
