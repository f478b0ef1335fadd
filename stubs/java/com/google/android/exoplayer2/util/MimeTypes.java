package com.google.android.exoplayer2.util;

/**
 * Stand-in for ExoPlayer 2's MIME type constants: the one the library uses.
 */
public final class MimeTypes {

    public static final String TEXT_VTT = "text/vtt";

    private MimeTypes() {
    }
}
