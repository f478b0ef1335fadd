package com.google.android.exoplayer2.drm;

/**
 * Stand-in for ExoPlayer 2's framework media crypto type.
 */
public final class FrameworkMediaCrypto {

    private FrameworkMediaCrypto() {
    }
}
