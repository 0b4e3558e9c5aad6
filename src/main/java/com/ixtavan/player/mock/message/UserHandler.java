package com.ixtavan.player.mock.message;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users coming in ("user_in", with the user) and going out ("user_out", with "user_id").
 */
public class UserHandler extends MessageHandler {

    @Override
    protected boolean accepts(String type) {
        return "user_in".equals(type) || "user_out".equals(type);
    }

    /**
     * The coming in of each user who is in the class at that time.
     */
    public List<Message2> getUsers(int offset) {
        Map<String, Message2> present = new LinkedHashMap<>();
        for (Message2 message : messages) {
            if (message.getOffset() > offset) {
                break;
            }
            JsonObject obj = new com.google.gson.JsonParser().parse(message.getJson()).getAsJsonObject();
            if ("user_in".equals(message.getType())) {
                present.put(obj.getAsJsonObject("user").get("id").getAsString(), message);
            } else {
                present.remove(obj.get("user_id").getAsString());
            }
        }
        return new ArrayList<>(present.values());
    }
}
