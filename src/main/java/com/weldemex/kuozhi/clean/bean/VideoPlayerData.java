package com.weldemex.kuozhi.clean.bean;

/**
 * What a question's video or audio file plays from.
 */
public class VideoPlayerData {
    public static class VideoPlayerMaterial {
        public String link;
        public String mediaUri;
    }
}
