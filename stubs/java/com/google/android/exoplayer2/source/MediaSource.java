package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2's media source type: the stand-in sources only describe what is played.
 */
public interface MediaSource {
}
