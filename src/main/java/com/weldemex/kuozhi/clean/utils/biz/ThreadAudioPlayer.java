/*
 * Plays one audio URL at a time through a fresh MediaPlayer for each play, releasing the previous
 * player first. onInvoke registers it on the activity's lifecycle so stop runs at ON_DESTROY. The
 * state listener hears of the start, completion or error of the current player.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;

import java.io.IOException;

/**
 * Plays the audio of a question or reply, one at a time, and stops with its screen.
 */
public class ThreadAudioPlayer implements LifecycleObserver {
    /**
     * The only player held, null once stopped.
     */
    private MediaPlayer mPlayer;
    private String mUrl;
    private StateListener mStateListener;

    public interface StateListener {
        void onStart(MediaPlayer mediaPlayer);

        void onError(MediaPlayer mediaPlayer);

        void onCompletion(MediaPlayer mediaPlayer);
    }

    public static class Builder {
        public ThreadAudioPlayer build() {
            return new ThreadAudioPlayer();
        }
    }

    public void onInvoke(AppCompatActivity activity) {
        activity.getLifecycle().addObserver(this);
    }

    public void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    /**
     * Pair with play() to play from the beginning; start sets the URL and a position in one call.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public void start(String url, int position) {
        mUrl = url;
        play(position);
    }

    public void play() {
        play(0);
    }

    private void play(int position) {
        // Releasing the old player first keeps at most one held.
        stop();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        // The position, in milliseconds, is applied only once prepared, since a MediaPlayer must
        // be prepared before it can seek.
        player.setOnPreparedListener(mp -> {
            mp.seekTo(position);
            mp.start();
            if (mStateListener != null) {
                mStateListener.onStart(mp);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mStateListener != null) {
                mStateListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mStateListener != null) {
                mStateListener.onError(mp);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(mUrl);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (mStateListener != null) {
                mStateListener.onError(player);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * False before preparation finishes and after stop.
     */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }
}
