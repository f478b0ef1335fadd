package am.mediastre.mediastreamplatformsdkandroid;

/**
 * Configuration for the mini player.
 */
public class MediastreamMiniPlayerConfig {
    /**
     * The name of the album.
     */
    public String albumName = "";
    /**
     * The name of the song.
     */
    public String songName = "";
    /**
     * The description of the song.
     */
    public String description = "";

    /**
     * Starts as a fixed default image URL, so it is non-empty until a caller changes it.
     */
    public String imageUrl = "https://assets.mediaplatform.example/img/default-audio.jpg";
}
