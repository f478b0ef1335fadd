package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.source.ads.AdsLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2's IMA extension ad loader: it keeps the ad tag and the ad player
 * callbacks; requesting and playing ads is the ad service's work, which is not here.
 */
public class ImaAdsLoader implements AdsLoader {

    public final Uri adTagUri;
    public final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>();

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.adTagUri = adTagUri;
    }

    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }
}
