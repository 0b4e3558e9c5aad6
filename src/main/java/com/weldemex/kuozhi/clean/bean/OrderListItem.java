package com.weldemex.kuozhi.clean.bean;

import com.weldemex.kuozhi.clean.bean.innerbean.Avatar;

/**
 * An order of the user: what it buys (targetType course, classroom or vip, and its id), its price
 * and its state (created, success, closed or refunded).
 */
public class OrderListItem {
    private String sn;
    private String state;
    private String createdTime;
    private Avatar cover;
    private String title;
    private String payAmount;
    private String targetType;
    private String targetId;

    public String getSn() {
        return sn;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public Avatar getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayAmountWithUnit() {
        return payAmount + "元";
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }
}
