package com.weldemex.kuozhi.imserver.entity.message;

/**
 * A message that the IM server pushes: its number, its JSON body and when it was created.
 */
public class MessageBody {
    private String msgNo;
    private String body;
    private long   createdTime;

    public String getMsgNo() {
        return msgNo;
    }

    public String getBody() {
        return body;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
