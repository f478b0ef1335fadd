package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ExoPlayer 2's license callback: the license URL and the headers its requests carry.
 */
public class HttpMediaDrmCallback {

    public final String licenseUri;
    public final Map<String, String> keyRequestProperties = new HashMap<>();

    public HttpMediaDrmCallback(String licenseUri, HttpDataSource.Factory dataSourceFactory) {
        // The data source factory is ignored here, unlike in ExoPlayer.
        this.licenseUri = licenseUri;
    }

    public void setKeyRequestProperty(String name, String value) {
        keyRequestProperties.put(name, value);
    }
}
