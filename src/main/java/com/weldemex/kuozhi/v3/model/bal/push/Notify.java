/*
 * Holds one pushed notification for NotifyDbHelper: createNotify writes all six fields into the
 * notify table, but getNotifyList reads back only type, content and createdTime, so msgNo and
 * title come back null and ownerId 0.
 */
package com.weldemex.kuozhi.v3.model.bal.push;

/**
 * A pushed notification as stored in the school's database.
 */
public class Notify {
    /**
     * NotifyDbHelper.hasNotifyByMsgNo looks a stored notification up by this value to tell whether
     * a message is already saved.
     */
    private String msgNo;
    private long   createdTime;
    private String type;
    private String content;
    private String title;
    private int    ownerId;

    public String getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(String msgNo) {
        this.msgNo = msgNo;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }
}
