/*
 * Keeps a media-player notification in step with a MediastreamPlayer and sends taps on its buttons
 * back to that player. Static fields hold the player, the config, the remote view, the builder and
 * the notification manager, and both the static methods and the running service share them.
 * setMsPlayer has to run first: it stores the player and config, sets up the image loader and
 * registers a callback that swaps the play and pause buttons. A startforeground action builds the
 * notification. The play, pause, next and previous actions sent by the notification buttons call
 * the matching player methods. Each refresh posts notification id 1 once right away and again when
 * the cover image has loaded.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MediastreamPlayerNotificationService extends Service {

    private final String LOG_TAG = "Mediastream mini-player";


    private static RemoteViews miniPlayerView;
    private static MediastreamPlayer msPlayer;
    private static NotificationManager notificationManager;
    private static ImageLoader imageLoader;
    private static MediastreamMiniPlayerConfig msConfig;
    private static NotificationCompat.Builder mBuilder;


    /**
     * Call this before the service receives any action, because onStartCommand uses msPlayer and
     * showNotification reads msConfig. Each call hands a new callback to addPlayerCallback.
     */
    public static void setMsPlayer(Context context, MediastreamPlayer player, MediastreamMiniPlayerConfig miniPlayerConfig) {
        msPlayer = player;
        msConfig = miniPlayerConfig;

        // Sets up the shared image loader singleton with default settings built from the given
        // context.
        ImageLoaderConfiguration configBuilder = new ImageLoaderConfiguration.Builder(context).build();
        ImageLoader.getInstance().init(configBuilder);
        imageLoader = ImageLoader.getInstance();

        // These callbacks touch miniPlayerView, which exists only after showNotification has run;
        // a play, pause or end event before the startforeground action changes nothing.
        msPlayer.addPlayerCallback(new MediastreamPlayerCallback() {
            @Override
            public void onPlay() {
                if (miniPlayerView == null) {
                    return;
                }
                // While playing, only the pause button is shown, so a tap sends the pause action.
                // setMiniplayerData then posts the notification again, because changes to
                // RemoteViews reach the screen only through another notify call.
                miniPlayerView.setViewVisibility(R.id.miniplayer_pause, View.VISIBLE);
                miniPlayerView.setViewVisibility(R.id.miniplayer_play, View.GONE);
                setMiniplayerData(msConfig);
            }

            @Override
            public void onPause() {
                if (miniPlayerView == null) {
                    return;
                }
                miniPlayerView.setViewVisibility(R.id.miniplayer_pause, View.GONE);
                miniPlayerView.setViewVisibility(R.id.miniplayer_play, View.VISIBLE);
                setMiniplayerData(msConfig);
            }

            @Override
            public void onReady() {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onEnd() {
                if (miniPlayerView == null) {
                    return;
                }
                // An ended stream is shown like a paused one, with the play button visible so the
                // user can start again.
                miniPlayerView.setViewVisibility(R.id.miniplayer_pause, View.GONE);
                miniPlayerView.setViewVisibility(R.id.miniplayer_play, View.VISIBLE);
                setMiniplayerData(msConfig);
            }

            @Override
            public void onNext() {

            }

            @Override
            public void onPrevious() {

            }
        });


    }


    public MediastreamPlayerNotificationService() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service and deliver a null intent; that, or
        // an intent without an action, does nothing.
        if (intent == null || intent.getAction() == null) {
            return Service.START_STICKY;
        }
        // Actions carry the package name as a prefix so they match the intents built in
        // showNotification. Any other action falls through and does nothing.
        if (intent.getAction().equals(getPackageName() + ".action.startforeground")) {
            // Depends on setMsPlayer having stored a config and an image loader; otherwise
            // setMiniplayerData fails on null.
            showNotification(msConfig);

        } else if (intent.getAction().equals(getPackageName() + ".action.play")) {
            msPlayer.play();
        } else if (intent.getAction().equals(getPackageName() + ".action.pause")) {
            msPlayer.pause();
        } else if (intent.getAction().equals(getPackageName() + ".action.next")) {
            msPlayer.next();
        } else if (intent.getAction().equals(getPackageName() + ".action.previous")) {
            msPlayer.previous();
        }

        return Service.START_STICKY;
    }

    private void showNotification(MediastreamMiniPlayerConfig miniPlayerConfig) {

        // A fresh RemoteViews replaces any earlier one, so later player callbacks update this
        // view.
        miniPlayerView = new RemoteViews(getPackageName(), R.layout.miniplayer_notification);
        int NOTIFICATION_ID = 1;
        String id = "miniplayer-channel-01";
        String title = "miniplayer channel";
        NotificationChannel mChannel = null;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Low importance and no sound keep the
        // repeated refreshes quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            mChannel = new NotificationChannel(id, title, importance);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }

        Intent notificationIntent = new Intent(this, this.getClass());
        notificationIntent.setAction(getPackageName() + ".action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        // All four service PendingIntents use request code 0. Their intents differ by action, so
        // the system keeps them as separate PendingIntents, and each button keeps its own action.
        Intent previousIntent = new Intent(this, MediastreamPlayerNotificationService.class);
        previousIntent.setAction(getPackageName() + ".action.previous");
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, MediastreamPlayerNotificationService.class);
        playIntent.setAction(getPackageName() + ".action.play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent pauseIntent = new Intent(this, MediastreamPlayerNotificationService.class);
        pauseIntent.setAction(getPackageName() + ".action.pause");
        PendingIntent ppauseIntent = PendingIntent.getService(this, 0,
                pauseIntent, 0);


        Intent nextIntent = new Intent(this, MediastreamPlayerNotificationService.class);
        nextIntent.setAction(getPackageName() + ".action.next");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        // Each button tap delivers its action back to onStartCommand through startService.
        miniPlayerView.setOnClickPendingIntent(R.id.miniplayer_previuos, ppreviousIntent);
        miniPlayerView.setOnClickPendingIntent(R.id.miniplayer_next, pnextIntent);
        miniPlayerView.setOnClickPendingIntent(R.id.miniplayer_pause, ppauseIntent);
        miniPlayerView.setOnClickPendingIntent(R.id.miniplayer_play, pplayIntent);

        // On versions below API 26 the builder ignores the channel id.
        Context context = getApplicationContext();
        mBuilder = new NotificationCompat.Builder(context, id);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSmallIcon(R.drawable.exo_notification_small_icon);
        mBuilder.setAutoCancel(false);
        mBuilder.setCustomBigContentView(miniPlayerView);

        setMiniplayerData(msConfig);

    }

    /**
     * Requires showNotification to have run, since miniPlayerView and mBuilder are created there.
     * The stored config is replaced, so later play, pause and end refreshes show this data.
     */
    public static void setMiniplayerData(MediastreamMiniPlayerConfig miniPlayerConfig) {
        msConfig = miniPlayerConfig;
        miniPlayerView.setTextViewText(R.id.song_name, miniPlayerConfig.songName);
        miniPlayerView.setTextViewText(R.id.album_name, miniPlayerConfig.albumName);
        miniPlayerView.setTextViewText(R.id.description_song, miniPlayerConfig.description);


        // Load the cover image asynchronously and refresh the notification once it arrives
        imageLoader.loadImage(msConfig.imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                miniPlayerView.setImageViewBitmap(R.id.miniplayer_image, loadedImage);
                notificationManager.notify(1, mBuilder.build());
            }
        });

        // Posts right away with the text fields only; the cover image follows when the loader
        // finishes.
        notificationManager.notify(1, mBuilder.build());
    }

}
