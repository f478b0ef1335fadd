package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's bandwidth meter type.
 */
public interface BandwidthMeter {

    long getBitrateEstimate();
}
