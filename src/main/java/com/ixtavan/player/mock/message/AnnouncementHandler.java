package com.ixtavan.player.mock.message;

/**
 * The announcements broadcast to the room ("broadcast_receive").
 */
public class AnnouncementHandler extends MessageHandler {

    @Override
    protected boolean accepts(String type) {
        return "broadcast_receive".equals(type);
    }
}
