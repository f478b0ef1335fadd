package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's data source type.
 */
public interface DataSource {

    interface Factory {
    }
}
