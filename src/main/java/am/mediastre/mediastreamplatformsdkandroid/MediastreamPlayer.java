/*
 * Builds and runs a media player inside an Activity. The constructor checks its arguments and may
 * build a Widevine DRM session manager. It then calls setup, which fetches a JSON media
 * description from the environment's host on a background task and waits for it. The result gives
 * a source URL, an ad tag and subtitle tracks, which createMediaSource turns into ExoPlayer
 * sources, wrapping them for ads when an ad URL exists. setup also requests audio focus and pauses
 * or resumes on focus changes. Player events and next/previous requests go to the registered
 * callbacks, and most public controls catch any exception, so they do nothing before a player
 * exists.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MediastreamPlayer {

    String TAG = "MediastreamPlayer";

    // The player
    public SimpleExoPlayer msPlayer;
    /**
     * Uses adaptive selection driven by the shared bandwidth meter; built only in setup's
     * first-time branch and reused by reloads.
     */
    private DefaultTrackSelector msTrackSelector;
    /**
     * Shared by the chunk, subtitle and ads sources; like the track selector it is created once
     * and kept across reloads.
     */
    private DefaultDataSourceFactory msDefaultDataSourceFactory;
    /**
     * The same meter instance given to the data source factory and the adaptive track selection,
     * so getBandwidth reports the estimate those two feed and use.
     */
    private BandwidthMeter msBandWidthMeter;

    /**
     * Created on the first call that finds an ad URL and reused afterwards, so later sources keep
     * the first ad tag even if the URL changes.
     */
    private ImaAdsLoader msImaAdsLoader;

    //Other
    private Context msContext;
    private PlayerView msPlayerView;
    private FrameLayout msContainer;
    /**
     * Kept from construction; addAdsToMediaSource reads adURL from this object, not from a config
     * passed to reloadPlayer.
     */
    private MediastreamPlayerConfig msConfig;
    /**
     * Set by buildMediaSource for each URI it builds, so with several URIs it holds the last one's
     * format.
     */
    public String formatType;

    //DRM
    private DefaultDrmSessionManager<FrameworkMediaCrypto> msDrmSessionManager = null;
    /**
     * Name handed to Util.getDrmUuid to look up the scheme's UUID.
     */
    private String DRM_SCHEME_EXTRA = "widevine";

    //Internals
    private MediaInfoConfig internalMediaInfoConfig;
    /**
     * Replaced by addVideoUrl; while null, createMediaSource returns without building anything.
     */
    private Uri[] mediaUris;
    /**
     * Copied from the config on each setup and applied as playWhenReady right after prepare.
     */
    public Boolean autoplay = false;
    /**
     * Static, so every instance shares it and each setup overwrites it; both the JSON URL and the
     * fallback media URL start with it.
     */
    private static String EMBED_HOST = "";
    /**
     * PRODUCTION host unless the config's environment is DEV.
     */
    private static String STATIC_URL;
    /**
     * Created on the thread that runs the first full setup and passed to AdsMediaSource for its
     * event delivery.
     */
    private Handler msHandler;

    /**
     * Rebuilt by each createMediaSource call and, when an ad URL exists, replaced by an ads
     * wrapper around itself.
     */
    private MediaSource mediaSource;

    //Callbacks
    private List<MediastreamPlayerCallback> msCallbacks = new ArrayList<>();

    //Audiofocus
    private AudioManager msAudioManager;
    /**
     * Set when a transient focus loss paused playback, so the next focus gain resumes it; a full
     * loss or a gain clears it.
     */
    private Boolean msPlayOnAudioFocus;

    private int REBUFFERING_LIMIT = 3000;

    /**
     * Static asset hosts per environment.
     */
    private enum StaticUrl {
        /**
         * Dev Environment
         */
        DEV {
            @Override
            public String toString() {
                // The host returned by toString is what setup stores as the static URL.
                return "https://platform-devel.mediaplatform.example";
            }
        }, PRODUCTION {
            /**
             * Production Environment
             */
            @Override
            public String toString() {
                return "https://platform-static.mediaplatform.example";
            }
        };
    }


    /**
     * One process-wide manager that accepts cookies only from the server that set them; setup
     * installs it as the default handler.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * @param context    The Context in which the player is being used. Cannot be null and needs to be a reference to the Activity.
     * @param config     PlayerConfig contains the all attributes of Player.
     * @param container  FrameLayout is main FrameLayout of Activity.
     * @param playerView ExoPlayer have PlayerView element to view video.
     */
    public MediastreamPlayer(Context context, MediastreamPlayerConfig config, FrameLayout container, PlayerView playerView) {
        // Context, Activity type and config are checked before any field is set, so a bad argument
        // leaves nothing half built.
        Log.d(TAG, "Constructor");
        if (context == null) {
            throw new IllegalArgumentException("MediastreamPlayer constructor - Context can't be null");
        }

        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("MediastreamPlayer constructor - Context must be an instance of Activity");
        }

        if (config == null) {
            throw new IllegalArgumentException("MediastreamPlayer constructor - MediastreamPlayerConfig can't be null");
        }

        // Fields are stored before setup or setDRMConfig run, because both read msContext,
        // msConfig and msPlayerView.
        msContext = context;
        msConfig = config;
        msContainer = container;
        msPlayerView = playerView;
        // With drmData a session manager is built first and handed to the player; otherwise
        // msDrmSessionManager stays null and the player is built without DRM.
        if (msConfig.drmData != null) {
            this.setDRMConfig(msConfig);
        } else {
            this.setup(config);
        }
    }

    /**
     * Each failure picks its own error string id: an API level below 18, a scheme with no UUID, or
     * an UnsupportedDrmException. Any failure leaves the manager null and throws with the numeric
     * resource id, so setup never runs.
     */
    private void setDRMConfig(MediastreamPlayerConfig config) {
        String drmLicenseUrl = config.drmData.drmUrl;
        String[] keyRequestPropertiesArray = config.drmData.drmHeaders;
        int errorStringId = R.string.error_drm_unknown;
        if (Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            errorStringId = R.string.error_drm_not_supported;
        } else {
            try {
                // Maps the scheme name to its UUID; a null result means the name is not known.
                UUID drmSchemeUuid = Util.getDrmUuid(DRM_SCHEME_EXTRA);
                if (drmSchemeUuid == null) {
                    errorStringId = R.string.error_drm_unsupported_scheme;
                } else {
                    msDrmSessionManager =
                            buildDrmSessionManagerV18(drmSchemeUuid, drmLicenseUrl,
                                    keyRequestPropertiesArray, false);
                }
            } catch (UnsupportedDrmException e) {
                // Only REASON_UNSUPPORTED_SCHEME gets its own message; every other reason falls
                // back to the unknown-error string.
                errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                        ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
            }
        }
        // Also covers the API-level branch, which never builds a manager.
        if (msDrmSessionManager == null) {
            throw new IllegalStateException("DRM Error: " + errorStringId);
        }
        this.setup(config);
    }

    /**
     * License requests go over HTTP with the SDK's user agent. Headers arrive as a flat name/value
     * array: {"A","1","B","2"} sets A=1 and B=2. With {"A","1","B"} the loop runs for i=0 only,
     * because 2 < 2 fails, so a trailing name with no value is dropped.
     */
    private DefaultDrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManagerV18(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
            throws UnsupportedDrmException {
        HttpDataSource.Factory licenseDataSourceFactory =
                new DefaultHttpDataSourceFactory(Util.getUserAgent(msContext, "MediastreamAndroidSDK"), null);
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, licenseDataSourceFactory);
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        // The mode comes from the caller, which passes false, so a single DRM session is used; no
        // event handler is attached.
        return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null,
                multiSession);
    }

    /**
     * All work happens only when config.src is null; with src set, only autoplay is copied. The
     * thread blocks until the media info task finishes, and any exception is rethrown wrapped in
     * an Error.
     */
    private void setup(MediastreamPlayerConfig config) {
        autoplay = config.autoplay;

        if (config.src == null) {
            // Static Config
            if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
                CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
            }
            EMBED_HOST = config.environment.toString();
            STATIC_URL = StaticUrl.PRODUCTION.toString();

            if (config.environment == MediastreamPlayerConfig.Environment.DEV) {
                STATIC_URL = StaticUrl.DEV.toString();
            }

            // Checked before MediaInfoConfig builds a URL from the id.
            if (config.id == null) {
                throw new IllegalArgumentException("MediastreamPlayer setup - Id cannot be null");
            }
            // Placeholder only; the task result replaces it on the next line.
            MediaInfoConfig mediaInfoConfig = new MediaInfoConfig(config.id, config.type, config.videoFormat);

            try {
                // execute starts the background task and get blocks this thread until
                // doInBackground returns its result.
                mediaInfoConfig = new GetMediaInfoTask().execute(config).get();
                // A fetch or parse failure becomes a checked exception here, and the outer catch
                // turns it into an Error.
                if (mediaInfoConfig.error != null) {
                    throw new Exception(mediaInfoConfig.errorMessage, mediaInfoConfig.error);
                }

                // The single resolved URL replaces any previous URI list.
                if (mediaInfoConfig.url != null) {
                    this.addVideoUrl(mediaInfoConfig.url);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    msAudioManager = (AudioManager)msContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);// Audio Manager is initialized
                    AudioAttributes audioAttributes;// If config playerType is Video,AudioAttributes Object is initialized as video else audio

                    // VIDEO players declare movie content; every other player type declares music.
                    if(config.playerType == MediastreamPlayerConfig.PlayetType.VIDEO){
                        audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                .build();
                    } else{
                        audioAttributes = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build();
                    }

                    // From API 26 focus is requested with an AudioFocusRequest
                    AudioFocusRequest msAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(
                                    new AudioManager.OnAudioFocusChangeListener() {
                                        @Override
                                        public void onAudioFocusChange(int focusChange) {

                                            // Focus changes that arrive before the player exists
                                            // are ignored.
                                            if(msPlayer != null) {
                                                switch (focusChange) {
                                                    // If a transient loss paused playback, playback
                                                    // resumes; otherwise, if playWhenReady is set, it is
                                                    // paused. The flag is then cleared. Each case breaks
                                                    // inside both try and catch, so nothing falls
                                                    // through.
                                                    case AudioManager.AUDIOFOCUS_GAIN:
                                                        try {
                                                            if (msPlayOnAudioFocus && !msPlayer.getPlayWhenReady()) {
                                                                play();
                                                            } else if (msPlayer.getPlayWhenReady()) {
                                                                pause();
                                                            }

                                                            msPlayOnAudioFocus = false;
                                                            break;
                                                        }catch(Exception e){
                                                            break;
                                                        }
                                                    // The listener itself is passed to abandon focus,
                                                    // and clearing the flag stops a later gain from
                                                    // resuming.
                                                    case AudioManager.AUDIOFOCUS_LOSS:
                                                        msAudioManager.abandonAudioFocus(this);
                                                        msPlayOnAudioFocus = false;
                                                        pause();
                                                        break;
                                                    // The flag is set only when playback was running, so
                                                    // a loss while paused does not start playback on
                                                    // regain.
                                                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                                        try {
                                                            if (msPlayer.getPlayWhenReady()) {
                                                                msPlayOnAudioFocus = true;
                                                                pause();
                                                            }
                                                            break;
                                                        }catch(Exception e){
                                                            break;
                                                        }
                                                    // Pauses without setting the flag, so a later gain
                                                    // does not resume after a duck.
                                                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                                        pause();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                            )
                            .build();

                    // The grant result is read but both outcomes do nothing.
                    int focusRequest = msAudioManager.requestAudioFocus(msAudioFocusRequest);
                    switch (focusRequest) {
                        case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                            break;
                        case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                            break;
                    }
                } else { // Before API 26: deprecated focus request API

                    // Before API 26 focus is requested against the default stream type instead of
                    // audio attributes.
                    msAudioManager = (AudioManager) msContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

                        // Same state machine as the API 26 listener, built for the older request
                        // call.
                        AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                            public void onAudioFocusChange(int focusChange) {


                                if(msPlayer != null) {
                                    switch (focusChange) {
                                        case AudioManager.AUDIOFOCUS_GAIN:
                                            try {
                                                if (msPlayOnAudioFocus && !msPlayer.getPlayWhenReady()) {
                                                    play();
                                                } else if (msPlayer.getPlayWhenReady()) {
                                                    pause();
                                                }

                                                msPlayOnAudioFocus = false;
                                                break;
                                            }catch(Exception e){
                                                break;
                                            }
                                        case AudioManager.AUDIOFOCUS_LOSS:
                                            msAudioManager.abandonAudioFocus(this);
                                            msPlayOnAudioFocus = false;
                                            pause();
                                            break;
                                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                            try {
                                                if (msPlayer.getPlayWhenReady()) {
                                                    msPlayOnAudioFocus = true;
                                                    pause();
                                                }
                                                break;
                                            }catch(Exception e){
                                                break;
                                            }
                                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                            pause();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        };

                        // Focus is requested for the default stream with no audio attributes.
                        msAudioManager.requestAudioFocus(afChangeListener,
                                AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN);

                }

                // Stored before createMediaSource, which reads its subtitles and ad URL.
                internalMediaInfoConfig = mediaInfoConfig;

                // A reload keeps the existing player, selector and data source factory and only
                // rebuilds the source. Prepare with both reset flags true starts playback from the
                // beginning with fresh state.
                if (config.needReload) {
                    this.createMediaSource();
                    msPlayer.prepare(mediaSource, true, true);
                    msPlayer.setPlayWhenReady(autoplay);
                } else {
                    // First full setup: the player and its helpers are built here, and nowhere
                    // else in this class.
                    this.msHandler = new Handler();
                     DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
                    msBandWidthMeter = defaultBandwidthMeter;
                    msDefaultDataSourceFactory = new DefaultDataSourceFactory(msContext, "MediastreamAndroidSDK", defaultBandwidthMeter);// Produces DataSource instances through which media data is loaded.
                    TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
                    msTrackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(msContext);
                    // msDrmSessionManager may be null, which gives a player without DRM.
                    msPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, msTrackSelector,msDrmSessionManager);
                    // Added only in this branch, so a reload does not register a second listener.
                    msPlayer.addListener(new PlayerEventListener());
                    msPlayerView.setPlayer(msPlayer);
                    // Controls are shown or hidden by the config.
                    msPlayerView.setUseController(config.showControls);
                    this.createMediaSource();
                    msPlayer.prepare(mediaSource, true, true);
                    msPlayer.setPlayWhenReady(autoplay);
                }
            } catch (Exception e) {
                // Checked and runtime exceptions alike come out as an Error; reloadPlayer catches
                // only Exception, so this still reaches its caller.
                throw new Error(e);
            }
        }
    }

    /**
     * Builds one source per URI, adds subtitle sources if any, and finally wraps the result for
     * ads.
     */
    private void createMediaSource() {
        if (mediaUris == null) {
            return;
        }

        List<MediaSource> mediaSources = new ArrayList<>(); //MediaSource represents a media to be played.

        for (int i = 0; i < this.mediaUris.length; i++) {
            mediaSources.add(this.buildMediaSource(this.mediaUris[i])); // buildMediaSource method is invoked.
        }

        MediaSource[] simpleArray;

        // With subtitles, the video and text sources are merged and play together; without
        // subtitles, one URI is used directly and several play one after another.
        if (!internalMediaInfoConfig.subtitlesTracks.isEmpty()) {
            for (Map.Entry<String, String> subtitle: internalMediaInfoConfig.subtitlesTracks.entrySet()) {
                // Each key is used as the language of a VTT track with no id; each value is the
                // track's URL.
                Format subtitleFormat = Format.createTextSampleFormat(null, MimeTypes.TEXT_VTT, Format.NO_VALUE, subtitle.getKey());
                Uri uri = Uri.parse(subtitle.getValue());
                // C.TIME_UNSET marks the subtitle file's duration as unknown.
                mediaSources.add(new SingleSampleMediaSource(uri, msDefaultDataSourceFactory, subtitleFormat, C.TIME_UNSET));
            }

            simpleArray = new MediaSource[mediaSources.size()];

            this.mediaSource = new MergingMediaSource(mediaSources.toArray(simpleArray));
        } else {
            simpleArray = new MediaSource[mediaSources.size()];

            // With one URI its source is used directly; with two, for example, a
            // ConcatenatingMediaSource plays them in order.
            this.mediaSource = mediaSources.toArray(simpleArray).length == 1 ? mediaSources.toArray(simpleArray)[0] : new ConcatenatingMediaSource(mediaSources.toArray(simpleArray));
        }

        // Runs last so the ads wrapper encloses the merged or concatenated source.
        this.addAdsToMediaSource();
    }

    private MediaSource buildMediaSource(Uri uri) {
        // ExoPlayer infers the type from the URI's extension, for example ".m3u8" gives HLS and
        // ".mpd" gives DASH; anything it can't classify is TYPE_OTHER.
        int type = Util.inferContentType(uri); // Type is decided by path of Uri object.
        // Manifests are loaded through a new factory with the SDK user agent and no bandwidth
        // meter; media chunks use the shared metered factory.
        DefaultDataSourceFactory manifestDataSourceFactory = new DefaultDataSourceFactory(msContext, Util.getUserAgent(msContext, "MediastreamAndroidSDK"));
        switch (type) {
            case C.TYPE_DASH:
                this.formatType = "dash";
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(msDefaultDataSourceFactory), manifestDataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                this.formatType = "ss";
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(msDefaultDataSourceFactory), manifestDataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                this.formatType = "hls";
                return new HlsMediaSource.Factory(msDefaultDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                this.formatType = "other";
                return new ExtractorMediaSource.Factory(msDefaultDataSourceFactory).createMediaSource(uri);
            default:
                // Reached only for a type value outside the four cases above.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * To add the advertisement url to the media source
     */
    private void addAdsToMediaSource() {
        // createMediaSource sets mediaSource before calling this method, so the check only fails
        // if it is called some other way.
        if (this.mediaSource == null) {
            throw new IllegalStateException("setVideoUrls must be invoked before setTagUrl (mMediaSource is null)");
        }
        String finalAdUrl;
        // A non-empty adURL in the construction config wins over the media info's adUrl; if both
        // are empty or null the source is left unwrapped.
        if (this.msConfig.adURL != null &&  !this.msConfig.adURL.isEmpty()) {
            finalAdUrl = this.msConfig.adURL;
        } else if (this.internalMediaInfoConfig.adUrl != null &&  !this.internalMediaInfoConfig.adUrl.isEmpty()) {
            finalAdUrl = this.internalMediaInfoConfig.adUrl;
        } else {
            return;
        }

        if (msImaAdsLoader == null) {
            this.msImaAdsLoader = new ImaAdsLoader(msContext, Uri.parse(finalAdUrl));

            // Registers an ad player callback whose handlers all do nothing.
            this.msImaAdsLoader.addCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
                @Override
                public void onVolumeChanged(int i) {
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onPlay() {
                }

                @Override
                public void onEnded() {
                }

                @Override
                public void onResume() {

                }

                @Override
                public void onError() {

                }

                @Override
                public void onLoaded() {

                }
            });
        }

        // Ad UI is drawn in the player view's overlay frame, and ad events are delivered through
        // msHandler.
        this.mediaSource = new AdsMediaSource(mediaSource, msDefaultDataSourceFactory, this.msImaAdsLoader, this.msPlayerView.getOverlayFrameLayout(), this.msHandler, new AdsMediaSource.EventListener() {

            @Override
            public void onAdLoadError(IOException e) {
            }

            @Override
            public void onInternalAdLoadError(RuntimeException e) {

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdTapped() {
            }
        });
    }

    /**
     * @param urls to set the video 'entries'.
     */

    private void setVideoUrls(String[] urls) {
        // A new array replaces the old list each time, so earlier URIs are not kept.
        this.mediaUris = new Uri[urls.length];
        for (int i = 0; i < urls.length; i++) {
            this.mediaUris[i] = Uri.parse(urls[i]);
        }
    }

    /**
     * @param url added to set the video entry.
     */

    private void addVideoUrl(String... url) {
        // The varargs array is passed through as is, so a single URL becomes a one-element list.
        this.setVideoUrls(url);
    }

    /**
     * Media info resolved for the configured content.
     */
    private class MediaInfoConfig {
        /**
         * Starts as the fallback URL built in the constructor and is replaced by the JSON's source
         * entry when that entry exists.
         */
        String url;
        /**
         * Non-null only when fetching or parsing failed; setup throws when it sees it.
         */
        Exception error;
        String errorMessage;
        /**
         * Read by addAdsToMediaSource only when the config has no ad URL.
         */
        String adUrl;
        /**
         * Maps language to subtitle URL; empty unless subtitles are enabled and present in the
         * JSON.
         */
        Map<String, String> subtitlesTracks;

        public MediaInfoConfig(String id, MediastreamPlayerConfig.VideoTypes type, MediastreamPlayerConfig.AudioVideoFormat format) {
            this.subtitlesTracks = new HashMap<>();
            // If the type prints as "video" and the format as "mp4", host H and id "abc" give
            // "H/video/abc.mp4".
            this.url = EMBED_HOST + "/" + type.toString() + "/" + id + "." + format.toString();
        }
    }

    /**
     * Fetches the media info JSON in the background.
     */

    private class GetMediaInfoTask extends AsyncTask<MediastreamPlayerConfig, Void, MediaInfoConfig> {
        /**
         * Loads the media info for the given config and resolves the source URL.
         */
        protected MediaInfoConfig doInBackground(MediastreamPlayerConfig... params) {
            // Only the first config passed to execute is used.
            MediastreamPlayerConfig config = params[0];

            MediaInfoConfig mediaInfoConfig = new MediaInfoConfig(config.id, config.type, config.videoFormat);

            HttpURLConnection urlConnection = null;
            BufferedReader reader;
            InputStream stream = null;
            // The path segment is "live-stream" for LIVE content and "video" for everything else.
            String type = "video";

            if (config.type == MediastreamPlayerConfig.VideoTypes.LIVE) {
                type = "live-stream";
            }

            // For example, a non-live id "abc" fetches EMBED_HOST + "/video/abc.json".
            String mediaInfoUrl = EMBED_HOST + "/" + type + "/" + config.id + ".json";

            try {
                URL url = new URL(mediaInfoUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder buffer = new StringBuilder();
                String line = "";

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                // The top-level value must be a JSON object; anything else throws a
                // ClassCastException, which the catch records as the error.
                JSONObject mediaInfo = (JSONObject) new JSONTokener(buffer.toString()).nextValue();

                if (mediaInfo.has("src")) {
                    JSONObject src = mediaInfo.getJSONObject("src");
                    // The src object is keyed by the format's string form; a missing key keeps the
                    // fallback URL.
                    if (src.has(config.videoFormat.toString())) {
                        mediaInfoConfig.url = src.getString(config.videoFormat.toString());
                    }
                }
                if (mediaInfo.has("adUrl")) {
                    mediaInfoConfig.adUrl = mediaInfo.getString("adUrl");
                }
                // Subtitle tracks are read only when the config asks for them.
                if (config.subtitles && mediaInfo.has("subtitles")) {
                    JSONObject subtitles = mediaInfo.getJSONObject("subtitles");
                    for (Iterator<String> languages = subtitles.keys(); languages.hasNext(); ) {
                        String language = languages.next();
                        mediaInfoConfig.subtitlesTracks.put(language, subtitles.getString(language));
                    }
                }
            } catch (Exception e) {
                // Any exception, network or JSON, sets the error, and setup then rejects the whole
                // result.
                mediaInfoConfig.error = e;
                // On failure the error body is read for a "message" field that holds a readable
                // reason. With no body (no network, or a reply that isn't JSON) the reason is the
                // general one.
                stream = urlConnection.getErrorStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(stream != null ? stream : new ByteArrayInputStream(new byte[0])));
                StringBuilder resultStr = new StringBuilder();
                try {
                    String line;
                    while ((line = rd.readLine()) != null) {
                        resultStr.append(line);
                    }
                    JSONObject jsonError = null;
                    try {
                        jsonError = new JSONObject(resultStr.toString());
                        // An error body without a "message" field leaves errorMessage null.
                        if (jsonError.has("message")) {
                            mediaInfoConfig.errorMessage = jsonError.getString("message");
                        }
                    } catch (JSONException je) {
                        mediaInfoConfig.errorMessage = "There was an error processing your request";
                        je.printStackTrace();
                    }
                } catch (IOException e1) {
                    mediaInfoConfig.errorMessage = "There was an error processing your request";
                    e1.printStackTrace();
                }
            } finally {
                // stream is assigned only in the error path, so this closes the error body.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
                // Runs on success and failure alike.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // The config's query string is appended in every case, even after a failure, although
            // setup throws before using the URL then.
            mediaInfoConfig.url += config.getMediaQueryString();

            return mediaInfoConfig;
        }
    }

    /**
     * Hands the player's events on to the callbacks: ready once the player first gets ready, then
     * play or pause as the play flag stands, the end, and errors with their message.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {
        /**
         * Becomes true on the first READY state and then stays true.
         */
        private boolean ready = false;

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Each callback gets onReady on the first READY state; ready is updated only after the
            // loop, so every callback sees it.
            for (MediastreamPlayerCallback callback : msCallbacks) {
                if (playbackState == Player.STATE_READY && !ready) {
                    callback.onReady();
                }
                // ENDED gives onEnd, READY while playing gives onPlay, and READY while paused
                // gives onPause; buffering and idle states send nothing.
                if (playbackState == Player.STATE_ENDED) {
                    callback.onEnd();
                } else if (playbackState == Player.STATE_READY && playWhenReady) {
                    callback.onPlay();
                } else if (playbackState == Player.STATE_READY) {
                    callback.onPause();
                }
            }
            ready = ready || playbackState == Player.STATE_READY;
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Each callback receives only the exception's message text, which may be null.
            for (MediastreamPlayerCallback callback : msCallbacks) {
                callback.onError(error.getMessage());
            }
        }
    }

    /**
     * This method is used to add the List-of-MediastreamPlayerCallback elements.
     *
     * @param callback MediastreamPlayerCallback
     */
    public void addPlayerCallback(MediastreamPlayerCallback callback) {
        // Duplicates are not rejected, so a callback added twice gets every event twice.
        msCallbacks.add(callback);
    }

    /**
     * Returns the registered callbacks.
     *
     * @return List<MediastreamPlayerCallback> msCallbacks
     */
    public List<MediastreamPlayerCallback> getMediastreamCallbacks() {
        // Returns the live list itself, so changes made by the caller affect which callbacks
        // receive events.
        return msCallbacks;
    }

    /**
     * To start player.
     */
    public void play() {
        try{
            // Before a player exists the null access is caught and the call does nothing.
            msPlayer.setPlayWhenReady(true);
        }catch (Exception e){}
    }

    /**
     * To pause player.
     */
    public void pause() {
        try {
            msPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
        }
    }

    /**
     * To increase the current position with given milliseconds.
     *
     * @param milliseconds is used to set the new position for player.
     */

    public void forward(long milliseconds) {
        try{
            // The target is clamped to the duration: at 50000 ms with 10000 added and a duration
            // of 55000, the seek goes to 55000.
            long newPosition = msPlayer.getCurrentPosition() + milliseconds;

            if (newPosition > msPlayer.getDuration()) {
                newPosition = msPlayer.getDuration();
            }

            msPlayer.seekTo(newPosition);
        } catch(Exception e){}
    }
/**
 * To decrease the current position with given milliseconds.
 *@param milliseconds is used to set the new position for player.
 */
    public void backward(long milliseconds){
        try{
                // Clamped at zero: at 3000 ms going back 5000 gives 0.
                long newPosition = msPlayer.getCurrentPosition()-milliseconds;
                if(newPosition < 0){
                    newPosition = 0;
                }
                msPlayer.seekTo(newPosition);
        } catch(Exception e){}
    }

    /**
     * Seeks to the given position.
     *
     * @param value position in milliseconds.
     */

    public void seekTo(long value) {
        try {
            // Unlike forward and backward, the value is passed on without clamping.
            msPlayer.seekTo(value);
        } catch (Exception e) {
        }
    }

    /**
     * Notifies the callbacks to move to the next item.
     */
    public void next() {
        // The player is not changed; moving to another item is left to the callbacks.
        for (MediastreamPlayerCallback callback : this.msCallbacks) {
            callback.onNext();
        }
    }

    /**
     * Notifies the callbacks to move to the previous item.
     */
    public void previous() {
        for (MediastreamPlayerCallback callback : this.msCallbacks) {
            callback.onPrevious();
        }
    }

    /**
     * To initiate the player in setup Function with given config parameter.
     * Mostly used to change the player configuration.
     * This method can also be used to pass new player configuration.
     *
     * @param config object is used to initialise player.
     */

    public void reloadPlayer(MediastreamPlayerConfig config) {
        try{
            // Sets the flag on the caller's config object, so setup reuses the existing player
            // instead of building a new one.
            config.needReload = true;
            this.setup(config);
        } catch(Exception e){}
    }
    /**
     * To get the current video height.
     */
    public int getHeight() {
        try{
           // Returns 0 when there is no player or no video format yet.
           Format format = msPlayer.getVideoFormat();
            return format != null ? format.height : 0;
        } catch(Exception e){
           return 0;
        }
    }

    /**
     * To get bitrate parameter.
     */
    public int getBitrate() {
        try{
            // Same fallback as getHeight: 0 without a player or a video format.
            Format format = msPlayer.getVideoFormat();
            return format != null ? format.bitrate : 0;
        } catch (Exception e){
            return 0;
        }
    }

    /**
     * To get bandwidth parameter.
     */
    public long getBandwidth() {
        try{
            // The estimate comes from the meter shared with track selection; before the first full
            // setup the meter is null and 0 is returned.
            return msBandWidthMeter.getBitrateEstimate();
        } catch (Exception e){
            return 0;
        }
    }

    /**
     * To get the current playback position.
     */

    public long getCurrentPosition() {
        try{
            // Returns 0 when no player exists yet.
            return this.msPlayer.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * to get duration
     */

    public long getDuration() {
        try {
            // Returns 0 when no player exists, rather than the player's own value for an unknown
            // duration.
            return msPlayer.getDuration();
        } catch (Exception e){
            return 0;
        }
    }
}
