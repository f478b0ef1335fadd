package am.mediastre.mediastreamplatformsdkandroid;

import java.util.ArrayList;

public class MediastreamPlayerConfig {

    /**
     * Base Url for the environment
     *
     * @enum Develop or Production
     */
    public enum Environment {
        /**
         * toString returns the base URL, so the name of the constant is not what callers get as a
         * string.
         */
        DEV {
            public String toString() {
                return "http://develop.mdstrm.com";
            }
        },
        PRODUCTION {
            @Override
            public String toString() {
                return "https://mdstrm.com";
            }
        }
    }

    /**
     * Accepted video types
     *
     * @enum video, live-stream
     */
    public enum VideoTypes {
        /**
         * toString returns the media type string, not the constant name.
         */
        LIVE {
            public String toString() {
                return "live-stream";
            }
        },
        VOD {
            @Override
            public String toString() {
                return "video";
            }
        }
    }

    public enum PlayetType {
        AUDIO {
            public String toString() {
                return "audio";
            }
        },
        VIDEO {
            @Override
            public String toString() {
                return "video";
            }
        },DEFAULT {
            @Override
            public String toString() {
                return "video";
            }
        }
    }



    /**
     * Accepted media formats
     *
     * @enum mpd, mp4, hls
     */
    public enum AudioVideoFormat {
        /**
         * DEFAULT resolves to "hls", the default manifest format.
         */
        DASH {
            public String toString() {
                return "mpd";
            }
        },
        MP4 {
            public String toString() {
                return "mp4";
            }
        },
        DEFAULT {
            public String toString() {
                return "hls";
            }
        }
    }

    /**
     * An inner class that is not static, so instances are tied to the config that created them.
     */
    private class AdCustomAtributte {

        public String key;
        public String value;

        public AdCustomAtributte(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class DrmData {

        public String drmUrl;
        public String[] drmHeaders;

        public DrmData(String drmUrl, String[] drmHeaders) {
            this.drmUrl = drmUrl;
            this.drmHeaders = drmHeaders;
        }
    }

    /**
     * Environment to use develop or production
     *
     * @enum with the environment Base Url
     * @default production
     */
    public Environment environment = Environment.PRODUCTION;

    public PlayetType playerType = PlayetType.DEFAULT;

    /**
     * Audio/Video format to use for manifests
     *
     * @enum hls, mp4, dash
     * @default hls
     */
    public AudioVideoFormat videoFormat = AudioVideoFormat.DEFAULT;

    /**
     * Token for access
     */
    public String accessToken;

    public String accountID;

    /**
     * Customer ID
     */
    public String customerID;

    /**
     * Mediastream ID
     */
    public String id;

    /**
     * Media Type
     *
     * @enum video, live-stream
     * @default video
     */
    public VideoTypes type = VideoTypes.VOD;

    /**
     * Media Url
     */
    public String src;

    /**
     * URL for the Ad XML
     */
    public String adURL;

    /**
     * Indicates whether the player try to execute the media on page play / ready.
     */
    public Boolean autoplay = true;

    /***
     * Custom analytics string provided by user.
     */
    public String analyticsCustom;

    /**
     * Indicates whether the player have DVR capabilities.
     * @Live
     */
    public boolean dvr = false;

    /**
     * DVR window size, to set how many seconds you want to allow the user to go back when using Live-DVR
     * @Live
     */
    public int windowDvr = 0;

    /**
     * Indicates the max video profile the player will require when reproducing the asset
     */
    public String maxProfile;

    /**
    * Indicates the DRM data that the player will require when reproducing the asset
    */
    public DrmData drmData = null;

    /**
     * Indicate the http / https referer
     */
    public String referer;
    /**
     * Determine if the player might use their own controls or they will be enabled from the player
     * @default true
     */
    public boolean showControls = true;
    /**
     * Force the player to reset on replay
     */
    public boolean needReload = false;

    public Boolean mute = false;

    public Float volume;

    public boolean subtitles = false;

    public boolean loop;

    public ArrayList<AdCustomAtributte> adCustomAtributtes;

    /**
     * Builds the ad query, e.g. one attribute ("k","v") gives "?mobile=true&k=v"; keys and values
     * are appended unencoded and in insertion order.
     */
    public String getAdQueryString() {

        String query = "?mobile=true";

        if (adCustomAtributtes != null) {
            for (AdCustomAtributte adCustomAtributte : adCustomAtributtes) {
                // A null key or value throws here, because concat is called on it; duplicate keys
                // are appended again, not replaced.
                query += "&".concat(adCustomAtributte.key);
                query += "=".concat(adCustomAtributte.value);
            }
        }

        return query;
    }

    /**
     * Always starts with "?sdk=true&dnt=true" and appends only the parameters that are set; values
     * are not URL-encoded.
     */
    public String getMediaQueryString() {

        String query = "?sdk=true&dnt=true";
        if (this.accessToken != null) {
            query += "&access_token=".concat(this.accessToken);
        }
        if (this.customerID != null) {
            query += "&c=".concat(this.customerID);
        }

        if (this.maxProfile != null) {
            query += "&max_profile=".concat(this.maxProfile);
        }

        // The DVR offset is sent only for live media with dvr on and a positive window, e.g.
        // windowDvr 3600 adds "&dvrOffset=3600".
        if (this.type == VideoTypes.LIVE && this.dvr && this.windowDvr > 0) {
            query += "&dvrOffset=" + this.windowDvr;
        }

        return query;
    }

    /**
     * Creates the list lazily, so getAdQueryString must handle a null list when no attribute was
     * ever added.
     */
    public void addAdCustomAttribute(String key, String value) {
        if (adCustomAtributtes == null) {
            adCustomAtributtes = new ArrayList<>();
        }
        adCustomAtributtes.add(new AdCustomAtributte(key, value));
    }

}
