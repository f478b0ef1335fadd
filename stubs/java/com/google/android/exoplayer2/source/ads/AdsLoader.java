package com.google.android.exoplayer2.source.ads;

/**
 * Stand-in for ExoPlayer 2's ad loader type.
 */
public interface AdsLoader {
}
