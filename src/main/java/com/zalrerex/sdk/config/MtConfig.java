package com.zalrerex.sdk.config;

import com.zalrerex.sdk.module.RoomInfo;

/**
 * The live room entered: its room, its hosts and this member.
 */
public class MtConfig {
    public static RoomInfo roomInfoBean;
    public static String hostGroup;
    public static String rid;
    public static String pid;
    public static String xid;
    public static String uid;
    public static String sessionid;
    public static String avatarHost;
    public static String defaultAvatar;
    public static int playType;
    public static String token;
}
