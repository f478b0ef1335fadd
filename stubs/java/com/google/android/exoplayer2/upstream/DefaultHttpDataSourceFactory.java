package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's HTTP data source factory, as used for license requests.
 */
public class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    /**
     * Ignored here, unlike ExoPlayer.
     */
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
    }
}
