/*
 * Builds MediastreamPlayer instances in a Robolectric activity, with media info served from
 * stubs/media through a proxy started once for the class. It checks what each player hands
 * ExoPlayer: the source tree for VOD, live, ads, subtitles and DASH reloads, the play flag, the
 * DRM settings, the order of callback events and the audio focus handling. Most tests go through
 * config() and open(), so their URLs end with QUERY. Several tests read public fields of the
 * player's ExoPlayer objects, such as mediaSource, to see exactly what was prepared.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.MimeTypes;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mediaserver.MediaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediastreamPlayerTest {

    /**
     * What getMediaQueryString gives for config(): the two fixed flags plus the token and customer
     * that config() sets.
     */
    private static final String QUERY = "?sdk=true&dnt=true&access_token=token&c=customer";

    /**
     * One proxy for the whole class, started before all tests and stopped after them.
     */
    private static HttpServer server;
    private Activity activity;
    private PlayerView playerView;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MediaServer.startAsProxy(Paths.get("stubs/media"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh view per test; open() reuses it, so assertions can check which player and
        // overlay the view got.
        playerView = new PlayerView(activity);
    }

    private static MediastreamPlayerConfig config(String id) {
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
        config.environment = MediastreamPlayerConfig.Environment.DEV;
        config.id = id;
        config.accessToken = "token";
        config.customerID = "customer";
        return config;
    }

    private MediastreamPlayer open(MediastreamPlayerConfig config) {
        // Each player gets a new container frame but shares the test's one PlayerView.
        return new MediastreamPlayer(activity, config, new FrameLayout(activity), playerView);
    }

    @Test
    public void constructorRejectsCheckedMistakes() {
        FrameLayout container = new FrameLayout(activity);
        Context application = activity.getApplicationContext();
        // Four rejected inputs: no context, an application context rather than an Activity, no
        // config, and a config with no id.
        assertThrows(IllegalArgumentException.class, () -> new MediastreamPlayer(null, config("clip"), container, playerView));
        assertThrows(IllegalArgumentException.class, () -> new MediastreamPlayer(application, config("clip"), container, playerView));
        assertThrows(IllegalArgumentException.class, () -> new MediastreamPlayer(activity, null, container, playerView));
        assertThrows(IllegalArgumentException.class, () -> open(config(null)));
    }

    @Test
    public void opensVodByIdAndPlays() {
        MediastreamPlayer player = open(config("clip"));

        assertSame(player.msPlayer, playerView.player);
        HlsMediaSource source = (HlsMediaSource) player.msPlayer.mediaSource;
        // VOD over HLS resolves to index.m3u8 under the media's CDN path with the query appended,
        // and the default autoplay leaves the flag true.
        assertEquals("https://cdn.example.com/clip/index.m3u8" + QUERY, source.uri.toString());
        assertEquals("hls", player.formatType);
        assertTrue(player.msPlayer.getPlayWhenReady());
    }

    @Test
    public void opensLiveWithDvrUnderLiveStream() {
        MediastreamPlayerConfig config = config("channel");
        config.type = MediastreamPlayerConfig.VideoTypes.LIVE;
        config.dvr = true;
        config.windowDvr = 3600;
        config.autoplay = false;
        MediastreamPlayer player = open(config);

        HlsMediaSource source = (HlsMediaSource) player.msPlayer.mediaSource;
        // Live switches the file to live.m3u8 and, with dvr on and a 3600 window, appends
        // dvrOffset=3600 after the query.
        assertEquals("https://cdn.example.com/channel/live.m3u8" + QUERY + "&dvrOffset=3600", source.uri.toString());
        assertFalse(player.msPlayer.getPlayWhenReady());
    }

    @Test
    public void unknownIdFailsWithTheServersMessage() throws Exception {
        // The server's not-found text becomes the cause of the Error the constructor throws.
        Error error = assertThrows(Error.class, () -> open(config("missing")));
        assertEquals("No media at /video/missing.json", error.getCause().getMessage());

        String proxyPort = System.getProperty("http.proxyPort");
        // Port 0 picks a free port, and the socket closes at the end of the try, so the proxy port
        // now refuses connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            error = assertThrows(Error.class, () -> open(config("clip")));
            // A connection failure gives a generic message instead of a text from the server.
            assertEquals("There was an error processing your request", error.getCause().getMessage());
        } finally {
            // Restored in finally because the system property is shared by later tests.
            System.setProperty("http.proxyPort", proxyPort);
        }
    }

    @Test
    public void adsComeFromTheConfigElseTheMediaInfo() {
        MediastreamPlayerConfig config = config("extras");
        config.adURL = "https://ads.example.com/vast/config.xml";
        AdsMediaSource source = (AdsMediaSource) open(config).msPlayer.mediaSource;
        // An adURL in the config wins; the ad UI goes on the PlayerView's overlay frame, and the
        // content stays plain HLS inside the ads source.
        assertEquals(config.adURL, ((ImaAdsLoader) source.adsLoader).adTagUri.toString());
        assertSame(playerView.getOverlayFrameLayout(), source.adUiViewGroup);
        assertTrue(source.contentMediaSource instanceof HlsMediaSource);

        source = (AdsMediaSource) open(config("extras")).msPlayer.mediaSource;
        // Without an adURL, the ad tag comes from the extras media info.
        assertEquals("https://ads.example.com/vast/extras.xml", ((ImaAdsLoader) source.adsLoader).adTagUri.toString());
    }

    @Test
    public void subtitlesPlayMergedWithTheContent() {
        MediastreamPlayerConfig config = config("extras");
        config.subtitles = true;
        // extras carries ads, so the merged content sits inside the ads source.
        MergingMediaSource merged = (MergingMediaSource) ((AdsMediaSource) open(config).msPlayer.mediaSource).contentMediaSource;

        assertEquals(3, merged.sources.length);
        // The content comes first; the subtitle URLs carry no query, and their order is not
        // checked because they are collected into a map by language.
        assertEquals("https://cdn.example.com/extras/index.m3u8" + QUERY, ((HlsMediaSource) merged.sources[0]).uri.toString());
        Map<String, String> tracks = new HashMap<>();
        for (int i = 1; i < merged.sources.length; i++) {
            SingleSampleMediaSource track = (SingleSampleMediaSource) merged.sources[i];
            assertEquals(MimeTypes.TEXT_VTT, track.format.sampleMimeType);
            tracks.put(track.format.language, track.uri.toString());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("es", "https://cdn.example.com/extras/es.vtt");
        expected.put("en", "https://cdn.example.com/extras/en.vtt");
        assertEquals(expected, tracks);
    }

    @Test
    public void controlsReachThePlayer() {
        MediastreamPlayer player = open(config("clip"));
        SimpleExoPlayer exoPlayer = player.msPlayer;
        // Gives a known duration so that forward and backward have an end to stop at.
        exoPlayer.duration = 60000;

        player.seekTo(58000);
        player.forward(5000);
        // 58000 + 5000 = 63000 is held to the 60000 duration.
        assertEquals(60000, player.getCurrentPosition());
        player.seekTo(3000);
        player.backward(10000);
        // 3000 - 10000 = -7000 is held at 0.
        assertEquals(0, player.getCurrentPosition());

        player.pause();
        assertFalse(exoPlayer.getPlayWhenReady());
        player.play();
        assertTrue(exoPlayer.getPlayWhenReady());

        exoPlayer.videoFormat = new Format("video/avc", 800000, 720, null);
        ((DefaultBandwidthMeter) ((AdaptiveTrackSelection.Factory) exoPlayer.trackSelector.trackSelectionFactory)
                .bandwidthMeter).bitrateEstimate = 1500000;
        assertEquals(60000, player.getDuration());
        assertEquals(720, player.getHeight());
        assertEquals(800000, player.getBitrate());
        assertEquals(1500000, player.getBandwidth());
    }

    @Test
    public void eventsReachTheCallbacks() {
        MediastreamPlayerConfig config = config("clip");
        config.autoplay = false;
        MediastreamPlayer player = open(config);
        RecordingCallback callback = new RecordingCallback();
        player.addPlayerCallback(callback);

        // Idling delivers the posted ready state while the flag is off; the expected list has
        // ready and pause before play, so that state is reported as both.
        shadowOf(getMainLooper()).idle();
        player.play();
        player.pause();
        player.msPlayer.end();
        // The error's message is passed through to onError.
        player.msPlayer.fail("Decoder lost");
        player.next();
        player.previous();

        assertEquals(Arrays.asList("ready", "pause", "play", "pause", "end", "error Decoder lost", "next", "previous"),
                callback.heard);
    }

    @Test
    public void reloadPlaysAnotherMediaOnTheSamePlayer() {
        MediastreamPlayer player = open(config("clip"));
        SimpleExoPlayer exoPlayer = player.msPlayer;

        MediastreamPlayerConfig other = config("clip");
        other.videoFormat = MediastreamPlayerConfig.AudioVideoFormat.DASH;
        other.autoplay = false;
        player.reloadPlayer(other);

        // Reloading keeps the same ExoPlayer and only prepares a new source: DASH gives
        // manifest.mpd with the same query, and autoplay off clears the flag.
        assertSame(exoPlayer, player.msPlayer);
        DashMediaSource source = (DashMediaSource) exoPlayer.mediaSource;
        assertEquals("https://cdn.example.com/clip/manifest.mpd" + QUERY, source.uri.toString());
        assertEquals("dash", player.formatType);
        assertFalse(exoPlayer.getPlayWhenReady());
    }

    @Test
    public void audioFocusLossPausesAndTransientLossResumes() {
        MediastreamPlayer player = open(config("clip"));
        AudioManager audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The listener of the player's focus request drives the rest of the test.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.msPlayer.getPlayWhenReady());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.msPlayer.getPlayWhenReady());

        // A duckable transient loss pauses as well.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertFalse(player.msPlayer.getPlayWhenReady());

        player.play();
        // Transient losses keep the focus request, so nothing has been abandoned yet.
        assertNull(shadowOf(audioManager).getLastAbandonedAudioFocusListener());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.msPlayer.getPlayWhenReady());
        // A permanent loss pauses and abandons focus with the same listener, and a later gain no
        // longer resumes.
        assertSame(listener, shadowOf(audioManager).getLastAbandonedAudioFocusListener());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player.msPlayer.getPlayWhenReady());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static shared by the whole run, so it is restored in finally; the player
        // opened at API 23 still requests focus, with its own listener.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            open(config("clip"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNotSame(listener, shadowOf(audioManager).getLastAudioFocusRequest().listener);
    }

    @Test
    public void drmDataGivesAWidevineSessionManager() {
        MediastreamPlayerConfig config = config("clip");
        // The array is read as header name and value pairs: A gets 1, and the trailing B, which
        // has no value, adds no header.
        config.drmData = new MediastreamPlayerConfig.DrmData("https://license.example.com/widevine", new String[]{"A", "1", "B"});
        MediastreamPlayer player = open(config);

        // The Widevine scheme UUID.
        assertEquals(UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"), player.msPlayer.drmSessionManager.uuid);
        HttpMediaDrmCallback callback = player.msPlayer.drmSessionManager.callback;
        assertEquals("https://license.example.com/widevine", callback.licenseUri);
        assertEquals(Collections.singletonMap("A", "1"), callback.keyRequestProperties);
    }
}
