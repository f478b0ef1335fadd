package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's bandwidth meter: the stand-in player loads nothing, so the estimate is
 * what a test tells it.
 */
public class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {

    public long bitrateEstimate;

    @Override
    public long getBitrateEstimate() {
        // Never measured here.
        return bitrateEstimate;
    }
}
