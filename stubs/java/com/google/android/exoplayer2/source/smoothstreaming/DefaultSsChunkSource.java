package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2's SmoothStreaming chunk source.
 */
public class DefaultSsChunkSource {

    public static final class Factory {

        /**
         * Ignored here, unlike ExoPlayer.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
