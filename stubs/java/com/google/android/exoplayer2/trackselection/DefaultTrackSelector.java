package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2's track selector: it keeps its track selection factory.
 */
public class DefaultTrackSelector {

    public final TrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
