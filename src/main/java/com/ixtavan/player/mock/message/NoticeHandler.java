package com.ixtavan.player.mock.message;

import java.util.List;

/**
 * The room's notice as the teacher set it ("notice_change").
 */
public class NoticeHandler extends MessageHandler {

    @Override
    protected boolean accepts(String type) {
        return "notice_change".equals(type);
    }

    public List<Message2> getNotices() {
        return messages;
    }
}
