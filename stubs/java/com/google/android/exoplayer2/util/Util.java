package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.UUID;

/**
 * Stand-in for ExoPlayer 2's utilities: only the helpers the library calls.
 */
public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private Util() {
    }

    /** The content type from the URI path's ending: DASH, HLS, SmoothStreaming or other. */
    public static int inferContentType(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (path.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (path.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }

    /** The scheme's UUID: Widevine by name, else one given as a UUID; null when neither. */
    public static UUID getDrmUuid(String drmScheme) {
        // Only widevine is known by name; playready and clearkey give null here, unlike ExoPlayer.
        if ("widevine".equalsIgnoreCase(drmScheme)) {
            return WIDEVINE_UUID;
        }
        try {
            return UUID.fromString(drmScheme);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A user agent of the application's name and version and the Android release. */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
