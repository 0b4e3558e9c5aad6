package com.zalrerex.sdk.module;

/**
 * The room's avatars: where they are had and the one for those without.
 */
public class ExtBean {
    private String avatarHost;
    private String defaultAvatar;

    public String getAvatarHost() {
        return avatarHost;
    }

    public String getDefaultAvatar() {
        return defaultAvatar;
    }
}
