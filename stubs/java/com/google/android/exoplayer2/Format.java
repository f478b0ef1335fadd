package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's media format: the fields the library and its tests read.
 */
public final class Format {

    public static final int NO_VALUE = -1;

    public final String sampleMimeType;
    public final int bitrate;
    public final int height;
    public final String language;

    public Format(String sampleMimeType, int bitrate, int height, String language) {
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
        this.height = height;
        this.language = language;
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, int selectionFlags, String language) {
        // Drops the id and selection flags ExoPlayer keeps.
        return new Format(sampleMimeType, NO_VALUE, NO_VALUE, language);
    }
}
