/*
 * Holds only ControllerListener, the reports the controls send. SimpleVideoControllerListener
 * ignores each of them, and VideoPlayerFragment sends onPlayStatusChange.
 */
package com.weldemex.videoplayer.view;

/**
 * The player's controls and what they report.
 */
public class VideoControllerView {
    public interface ControllerListener {
        void onSeek(int newPosition);

        void onPlayStatusChange(boolean isPlay);

        void onChangeScreen(int screen);

        void onChangeOverlay(boolean isShow);

        void onChangeRate(float rate);

        void onChangePlaySource(String type);
    }
}
