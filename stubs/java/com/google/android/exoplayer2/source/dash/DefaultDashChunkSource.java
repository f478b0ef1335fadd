package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2's DASH chunk source.
 */
public class DefaultDashChunkSource {

    public static final class Factory {

        /**
         * Ignored here, unlike ExoPlayer.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
