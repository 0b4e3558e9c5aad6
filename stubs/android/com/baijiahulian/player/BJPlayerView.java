/*
 * Stand-in of the vendor's video player (com.baijiahulian.player), which no registry serves.
 */
package com.baijiahulian.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baijiahulian.player.bean.VideoItem;

import java.io.IOException;

/**
 * A plain player on Android's MediaPlayer, with no picture of its own: it plays a path or a
 * video item's address and tells its listener the position every second.
 */
public class BJPlayerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerPresenter presenter = new PlayerPresenter();
    private MediaPlayer mediaPlayer;
    private OnPlayerViewListener listener;
    private String videoPath;
    private VideoItem videoItem;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                listener.onUpdatePosition(BJPlayerView.this, mediaPlayer.getCurrentPosition() / 1000);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public BJPlayerView(Context context) {
        super(context);
    }

    public void initPartner(long partnerId, int environment, int encryptType) {
    }

    public void setOnPlayerViewListener(OnPlayerViewListener listener) {
        this.listener = listener;
    }

    public void setUserOrigin(int origin) {
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** In seconds. */
    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration() / 1000;
    }

    public PlayerPresenter getPlayerPresenter() {
        return presenter;
    }

    public void onDestroy() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public class PlayerPresenter {
        public void videoItemLoaded(VideoItem item) {
            videoItem = item;
            setVideoPath(item.url);
            playVideo();
        }

        public void playVideo() {
            onDestroy();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(videoPath);
            } catch (IOException e) {
                listener.onError(BJPlayerView.this, -1);
                return;
            }
            mediaPlayer.setOnPreparedListener(mp -> {
                listener.onVideoPrepared(BJPlayerView.this);
                mp.start();
                listener.onPlay(BJPlayerView.this);
                handler.post(tick);
            });
            mediaPlayer.setOnCompletionListener(mp -> listener.onPlayCompleted(BJPlayerView.this, videoItem, null));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                listener.onError(BJPlayerView.this, what);
                return true;
            });
            mediaPlayer.prepareAsync();
        }
    }
}
