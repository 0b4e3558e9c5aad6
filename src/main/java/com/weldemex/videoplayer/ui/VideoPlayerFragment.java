/*
 * Builds a 16:9 frame around a VideoView and drives it. playVideo hands it a URL, and once the
 * video is prepared it starts by itself. The player's prepare, render-start, completion and error
 * events go to the hooks onPrepare, onPlaying, onFinish and onReceive, which subclasses override.
 * The listener from getDefaultControllerListener is told of each play and pause, and savePosition
 * gets the position on each onPause. play, pause, playVideo, setSeekPosition and
 * getCurrentPosition use mVideoView unchecked, so onCreateView must have run first.
 */
package com.weldemex.videoplayer.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.weldemex.videoplayer.view.VideoControllerView;

/**
 * Plays a video in a VideoView and reports its states to the hooks subclasses override.
 */
public class VideoPlayerFragment extends Fragment {
    private VideoView mVideoView;
    private VideoControllerView.ControllerListener mControllerListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Integer division rounds the height down: a screen 1080 pixels wide gives 1080 * 9 / 16 =
        // 607 pixels.
        FrameLayout layout = new FrameLayout(getContext());
        // A 16:9 frame of the screen's width, so a page keeps room for what stands below the video.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 9 / 16));
        mVideoView = new VideoView(getContext());
        layout.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fetched once here, so a subclass must return its listener by the time the view is
        // created; the default null leaves play and pause unreported.
        mControllerListener = getDefaultControllerListener();
        mVideoView.setOnPreparedListener(player -> {
            onPrepare();
            // Playback starts right after onPrepare, so a playVideo call needs no separate play
            // call.
            play();
        });
        mVideoView.setOnCompletionListener(player -> onFinish());
        mVideoView.setOnErrorListener((player, what, extra) -> {
            onReceive("MediaCodecError", String.valueOf(what));
            // Returning true marks the error handled, so VideoView shows no error dialog and skips
            // the completion listener; onReceive gets the error code as text.
            return true;
        });
        mVideoView.setOnInfoListener((player, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                onPlaying();
            }
            // Returning false leaves the info event unhandled, whichever it was.
            return false;
        });
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mVideoView is null if the view was never created, and then no position is saved.
        if (mVideoView != null) {
            savePosition(mVideoView.getCurrentPosition());
        }
    }

    public void onReceive(String action, String extra) {
    }

    public void onPrepare() {
    }

    public void onPlaying() {
    }

    public void onFinish() {
    }

    protected VideoControllerView.ControllerListener getDefaultControllerListener() {
        return null;
    }

    protected void savePosition(long currentPos) {
    }

    protected void setCached(boolean cached) {
    }

    protected void playVideo(String url) {
        mVideoView.setVideoURI(Uri.parse(url));
    }

    public void play() {
        mVideoView.start();
        if (mControllerListener != null) {
            mControllerListener.onPlayStatusChange(true);
        }
    }

    public void pause() {
        mVideoView.pause();
        if (mControllerListener != null) {
            mControllerListener.onPlayStatusChange(false);
        }
    }

    public void stop() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    public void setSeekPosition(long position) {
        // seekTo takes an int, so the millisecond position is cast down.
        mVideoView.seekTo((int) position);
    }

    public long getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }
}
