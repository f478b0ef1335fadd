package com.google.android.exoplayer2.drm;

import java.util.UUID;

/**
 * Stand-in for ExoPlayer 2's wrapper of the device's MediaDrm, which is not here.
 */
public final class FrameworkMediaDrm {

    private FrameworkMediaDrm() {
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        // This never throws here, while ExoPlayer throws for unsupported schemes.
        return new FrameworkMediaDrm();
    }
}
