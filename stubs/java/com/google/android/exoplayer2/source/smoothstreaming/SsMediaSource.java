package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2's SmoothStreaming source.
 */
public class SsMediaSource implements MediaSource {

    public final Uri uri;

    private SsMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static final class Factory {

        /**
         * Ignores both factories; ExoPlayer loads the manifest and chunks through them.
         */
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(uri);
        }
    }
}
