package com.ixtavan.player.mock.message;

import java.util.Arrays;
import java.util.List;

/**
 * The class's other events: the teacher's media, the presenter, gifts, calls, the start and end.
 */
public class ExtraHandler extends MessageHandler {
    private static final List<String> TYPES = Arrays.asList("media_publish", "media_republish", "presenter_change",
            "gift_receive", "call_service", "class_start", "class_end", "login_conflict");

    @Override
    protected boolean accepts(String type) {
        return TYPES.contains(type);
    }
}
