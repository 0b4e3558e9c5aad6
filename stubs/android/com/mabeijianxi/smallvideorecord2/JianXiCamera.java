/*
 * Stand-in for small-video-record2 (com.mabeijianxi.smallvideorecord2), a camera recorder, which
 * no registry serves in the form the app calls: the folder recordings would go to.
 */
package com.mabeijianxi.smallvideorecord2;

public class JianXiCamera {
    private static String sVideoCachePath;

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }

    public static String getVideoCachePath() {
        return sVideoCachePath;
    }
}
