package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Stand-in for ExoPlayer 2's player view: a frame that holds the overlay frame for ad UI, and keeps
 * its player and whether its controls are used. It draws no video.
 */
public class PlayerView extends FrameLayout {

    public SimpleExoPlayer player;
    public boolean useController = true;
    private final FrameLayout overlayFrameLayout;

    public PlayerView(Context context) {
        super(context);
        overlayFrameLayout = new FrameLayout(context);
        addView(overlayFrameLayout);
    }

    /**
     * Only stores it; ExoPlayer's view also renders it.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }
}
