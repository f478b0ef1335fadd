package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Stand-in for ExoPlayer 2's player factory: builds the stand-in {@link SimpleExoPlayer}.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        // Ignores the renderers factory ExoPlayer builds renderers from.
        return new SimpleExoPlayer(trackSelector, drmSessionManager);
    }
}
