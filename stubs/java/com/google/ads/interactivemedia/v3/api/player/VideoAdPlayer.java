package com.google.ads.interactivemedia.v3.api.player;

/**
 * Stand-in for the IMA SDK's ad player type (the IMA SDK is not served here): its callback only.
 */
public interface VideoAdPlayer {

    interface VideoAdPlayerCallback {

        void onPlay();

        void onVolumeChanged(int volume);

        void onPause();

        void onLoaded();

        void onResume();

        void onEnded();

        void onError();
    }
}
