/*
 * Plays a video URL in a VideoView that fills the activity, with the platform's MediaController.
 * launch packs the url, title and start time into the intent, and onCreate reads them back, seeks
 * and starts.
 */
package com.weldemex.kuozhi.clean.plugin.video.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A video played whole screen with the platform's controls, from a moment when given.
 */
public class SimplePlayerActivity extends AppCompatActivity {
    /**
     * Intent extra keys written by launch and read by onCreate; the two must stay in step.
     */
    protected static final String URL = "url";
    protected static final String TITLE = "title";
    protected static final String START = "start";

    /**
     * The fourth argument is passed on as the title, and playback starts at 0 ms.
     */
    public static void launch(Activity activity, View view, String url, String thumbnail) {
        launch(activity, view, url, thumbnail, 0);
    }

    public static void launch(Activity activity, View view, String url, String title, long startMillis) {
        activity.startActivity(new Intent(activity, SimplePlayerActivity.class)
                .putExtra(URL, url).putExtra(TITLE, title).putExtra(START, startMillis));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        setTitle(getIntent().getStringExtra(TITLE));
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(URL)));
        // The start in milliseconds is narrowed to int, with 0 when absent. The seek comes before
        // start(), so playback begins at that point.
        videoView.seekTo((int) getIntent().getLongExtra(START, 0));
        videoView.start();
    }
}
