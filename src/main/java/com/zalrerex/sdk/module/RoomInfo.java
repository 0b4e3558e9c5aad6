/*
 * Holds the room's state and this member's ids as read from the room's data; the init copies each
 * id into the shared config.
 */
package com.zalrerex.sdk.module;

/**
 * The live room: its state ("wait", "start", "stop") and this member in it.
 */
public class RoomInfo {
    private String action;
    private User user;

    public String getAction() {
        return action;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        /**
         * Numeric, unlike the other ids; the init turns it into text by appending an empty string.
         */
        private long roomid;
        private String pid;
        private String xid;
        private String uid;
        private String sessionid;

        public long getRoomid() {
            return roomid;
        }

        public String getPid() {
            return pid;
        }

        public String getXid() {
            return xid;
        }

        public String getUid() {
            return uid;
        }

        public String getSessionid() {
            return sessionid;
        }
    }
}
