/*
 * Opens the base player on a url and title, starting from a moment given in seconds.
 */
package com.weldemex.kuozhi.clean.module.player;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.clean.plugin.video.player.SimplePlayerActivity;

/**
 * A file's video, played as SimplePlayerActivity plays it, from a moment in seconds.
 */
public class ProgressVideoPlayerActivity extends SimplePlayerActivity {
    public static void startActivity(Context context, String fileId, String url, int startSeconds, String title, String thumbnail,
                                     boolean isLesson, boolean isFinished, boolean isThread) {
        // START is in milliseconds: 90 seconds becomes 90000, and the 1000L literal makes the
        // product a long.
        context.startActivity(new Intent(context, ProgressVideoPlayerActivity.class)
                .putExtra(URL, url).putExtra(TITLE, title).putExtra(START, startSeconds * 1000L));
    }
}
