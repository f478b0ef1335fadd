package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2's playlist of sources played one after another.
 */
public class ConcatenatingMediaSource implements MediaSource {

    public final MediaSource[] sources;

    public ConcatenatingMediaSource(MediaSource... sources) {
        this.sources = sources;
    }
}
