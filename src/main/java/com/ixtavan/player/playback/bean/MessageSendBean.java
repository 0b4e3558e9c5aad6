package com.ixtavan.player.playback.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A chat message of a recorded class, under the names of its signal ("message_send").
 */
public class MessageSendBean {
    @SerializedName("class_id")
    public String classId;
    public String content;
    @SerializedName("message_type")
    public String messageType;
    @SerializedName("offset_timestamp")
    public long offsetTimestamp;
    public long timestamp;
    public User from;

    public static class User {
        public String avatar;
        public String id;
        public String name;
        public String number;
        @SerializedName("end_type")
        public int endType;
        public int status;
        public int type;
    }
}
