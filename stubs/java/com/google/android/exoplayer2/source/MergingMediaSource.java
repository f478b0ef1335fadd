package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2's sources played side by side, such as content and its subtitles.
 */
public class MergingMediaSource implements MediaSource {

    public final MediaSource[] sources;

    public MergingMediaSource(MediaSource... sources) {
        this.sources = sources;
    }
}
