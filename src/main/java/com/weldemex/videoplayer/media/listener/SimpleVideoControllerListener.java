/*
 * Gives all six ControllerListener reports empty bodies. Of them, VideoPlayerFragment only sends
 * onPlayStatusChange: true after start and false after pause.
 */
package com.weldemex.videoplayer.media.listener;

import com.weldemex.videoplayer.view.VideoControllerView;

/**
 * A controller listener that ignores every report; override those of interest.
 */
public class SimpleVideoControllerListener implements VideoControllerView.ControllerListener {
    @Override
    public void onSeek(int newPosition) {
    }

    @Override
    public void onPlayStatusChange(boolean isPlay) {
    }

    @Override
    public void onChangeScreen(int screen) {
    }

    @Override
    public void onChangeOverlay(boolean isShow) {
    }

    @Override
    public void onChangeRate(float rate) {
    }

    @Override
    public void onChangePlaySource(String type) {
    }
}
