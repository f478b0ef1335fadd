package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2's track selection type.
 */
public interface TrackSelection {

    interface Factory {
    }
}
