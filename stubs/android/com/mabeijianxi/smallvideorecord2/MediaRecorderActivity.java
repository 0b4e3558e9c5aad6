/*
 * Stand-in for small-video-record2's recorder screen. There is no camera here (a device), so it
 * records nothing: it hands back the newest .mp4 already in the recordings folder
 * (JianXiCamera's video cache path), with its length, or RESULT_CANCELED when there is none.
 */
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;
import java.io.IOException;

public class MediaRecorderActivity extends Activity {
    public static void launch(Activity activity, MediaRecorderConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MediaRecorderActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File video = null;
        File[] files = JianXiCamera.getVideoCachePath() == null ? null : new File(JianXiCamera.getVideoCachePath()).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".mp4") && (video == null || file.lastModified() > video.lastModified())) {
                video = file;
            }
        }
        if (video == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("video_uri", video.getAbsolutePath())
                    .putExtra("video_screenshot", video.getAbsolutePath().replace(".mp4", ".jpg"))
                    .putExtra("video_duration", duration(video)));
        }
        finish();
    }

    private static int duration(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing was held
            }
        }
    }
}
