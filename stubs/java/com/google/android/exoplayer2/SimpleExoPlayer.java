package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2's player. It has no decoder: a prepared source gets ready on the main
 * looper's next turn, and the player keeps the play flag and the position and tells its listeners
 * when its state changes. A test may give it the media's duration and video format, and end or fail
 * the playback.
 */
public class SimpleExoPlayer {

    public final DefaultTrackSelector trackSelector;
    public final DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    public MediaSource mediaSource;
    public long duration = C.TIME_UNSET;
    public Format videoFormat;

    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private long position;

    SimpleExoPlayer(DefaultTrackSelector trackSelector, DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        this.trackSelector = trackSelector;
        this.drmSessionManager = drmSessionManager;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            position = 0;
        }
        playbackState = Player.STATE_IDLE;
        // This goes straight to ready, while ExoPlayer passes through buffering first.
        handler.post(() -> setPlaybackState(Player.STATE_READY));
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setPlaybackState(playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public Format getVideoFormat() {
        return videoFormat;
    }

    /** Plays the media to its end. */
    public void end() {
        position = duration;
        setPlaybackState(Player.STATE_ENDED);
    }

    /** Stops the playback with an error. */
    public void fail(String message) {
        playbackState = Player.STATE_IDLE;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(new ExoPlaybackException(message));
        }
    }

    private void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
