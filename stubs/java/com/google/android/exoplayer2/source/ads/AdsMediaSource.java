package com.google.android.exoplayer2.source.ads;

import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer 2's source that plays a content source with the ads of an ad loader,
 * shown on the given view group.
 */
public class AdsMediaSource implements MediaSource {

    public final MediaSource contentMediaSource;
    public final AdsLoader adsLoader;
    public final ViewGroup adUiViewGroup;

    public AdsMediaSource(MediaSource contentMediaSource, DataSource.Factory dataSourceFactory, AdsLoader adsLoader,
            ViewGroup adUiViewGroup, Handler eventHandler, EventListener eventListener) {
        // The event listener is never called here, unlike in ExoPlayer.
        this.contentMediaSource = contentMediaSource;
        this.adsLoader = adsLoader;
        this.adUiViewGroup = adUiViewGroup;
    }

    public interface EventListener {

        void onAdLoadError(IOException error);

        void onInternalAdLoadError(RuntimeException error);

        void onAdClicked();

        void onAdTapped();
    }
}
