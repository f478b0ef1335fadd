package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's playback error.
 */
public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(String message) {
        super(message);
    }
}
