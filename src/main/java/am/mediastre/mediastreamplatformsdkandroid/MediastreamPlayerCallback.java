package am.mediastre.mediastreamplatformsdkandroid;

/**
 * An interface for listening to {@link MediastreamPlayer} events.
 */
public interface MediastreamPlayerCallback {

    /**
     * Called when playback starts.
     */
    void onPlay();

    /**
     * Called when playback is paused.
     */
    void onPause();

    /**
     * Called when player is ready.
     */
    public abstract void onReady();

    /**
     * Receives a message string describing the failure; the notification service leaves this
     * empty.
     */
    public abstract void onError(String message);

    /**
     * In the notification service, this switches the mini-player back to showing the play button.
     */
    public abstract void onEnd();

    public abstract void onNext();

    public abstract void onPrevious();



}
