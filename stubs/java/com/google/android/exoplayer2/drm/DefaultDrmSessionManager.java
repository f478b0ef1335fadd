package com.google.android.exoplayer2.drm;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ExoPlayer 2's DRM session manager: it keeps the scheme and the license callback
 * that sessions would use; opening sessions is the device's work, which is not here.
 */
public class DefaultDrmSessionManager<T> {

    public final UUID uuid;
    public final HttpMediaDrmCallback callback;

    public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, HttpMediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, boolean multiSession) {
        // The other arguments are ignored here, unlike in ExoPlayer.
        this.uuid = uuid;
        this.callback = callback;
    }
}
