/*
 * Runs the notification service under Robolectric with a player on locally served media. It checks
 * that the mini-player shows the given texts and cover, and that its buttons drive the player and
 * reach its callbacks. The view checks re-inflate the latest notification, and click() carries
 * each button's intent to the service by hand.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.Arrays;

import mediaserver.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MediastreamPlayerNotificationServiceTest {

    private Activity activity;
    /**
     * Set only once the service is started, so click() works only after that.
     */
    private ServiceController<MediastreamPlayerNotificationService> service;

    /** The mini-player of notification 1 as the system would show it. */
    private View shown() {
        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        // Inflates the big content view last posted under id 1 into a fresh frame, so a check
        // after a click sees the updated notification.
        return shadowOf(notificationManager).getNotification(1).bigContentView.apply(activity, new FrameLayout(activity));
    }

    /** Clicks a mini-player button and hands the service the intent it sends. */
    private void click(int buttonId) {
        shown().findViewById(buttonId).performClick();
        // Robolectric only records the start the button asks for, so its intent is handed to the
        // service here as start 2; the idle then runs what the service posts.
        service.withIntent(shadowOf(activity.getApplication()).getNextStartedService()).startCommand(0, 2);
        shadowOf(getMainLooper()).idle();
    }

    private void assertPlayShown(boolean playShown) {
        assertEquals(playShown ? View.VISIBLE : View.GONE, shown().findViewById(R.id.miniplayer_play).getVisibility());
        assertEquals(playShown ? View.GONE : View.VISIBLE, shown().findViewById(R.id.miniplayer_pause).getVisibility());
    }

    @Test
    public void miniPlayerShowsTheMediaAndDrivesThePlayer() throws Exception {
        HttpServer server = MediaServer.startAsProxy(Paths.get("stubs/media"));
        try {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            MediastreamPlayerConfig config = new MediastreamPlayerConfig();
            config.environment = MediastreamPlayerConfig.Environment.DEV;
            config.id = "clip";
            MediastreamPlayer player = new MediastreamPlayer(activity, config, new FrameLayout(activity), new PlayerView(activity));
            // Lets the posted ready state fire before the callback is added, so ready is not among
            // the recorded events.
            shadowOf(getMainLooper()).idle();
            RecordingCallback callback = new RecordingCallback();
            player.addPlayerCallback(callback);

            MediastreamMiniPlayerConfig miniPlayerConfig = new MediastreamMiniPlayerConfig();
            miniPlayerConfig.songName = "Song";
            miniPlayerConfig.albumName = "Album";
            miniPlayerConfig.description = "Description";
            miniPlayerConfig.imageUrl = MediastreamPlayerConfig.Environment.DEV + "/cover.png";
            MediastreamPlayerNotificationService.setMsPlayer(activity, player, miniPlayerConfig);
            // Autoplay already set the flag; switching it off and on yields the first pause and
            // play in the expected list.
            player.msPlayer.setPlayWhenReady(false);
            player.msPlayer.setPlayWhenReady(true);
            Intent start = new Intent(activity, MediastreamPlayerNotificationService.class)
                    .setAction(activity.getPackageName() + ".action.startforeground");
            service = Robolectric.buildService(MediastreamPlayerNotificationService.class, start).create().startCommand(0, 1);

            assertEquals("Song", ((TextView) shown().findViewById(R.id.song_name)).getText().toString());
            assertEquals("Album", ((TextView) shown().findViewById(R.id.album_name)).getText().toString());
            assertEquals("Description", ((TextView) shown().findViewById(R.id.description_song)).getText().toString());
            // Polls for up to ten seconds for the cover: the sleep lets work off the main thread
            // finish, and the idle delivers what it posts back.
            for (int i = 0; i < 200 && ((ImageView) shown().findViewById(R.id.miniplayer_image)).getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            assertNotNull(((ImageView) shown().findViewById(R.id.miniplayer_image)).getDrawable());

            click(R.id.miniplayer_pause);
            assertFalse(player.msPlayer.getPlayWhenReady());
            assertPlayShown(true);
            click(R.id.miniplayer_play);
            assertTrue(player.msPlayer.getPlayWhenReady());
            assertPlayShown(false);
            click(R.id.miniplayer_next);
            click(R.id.miniplayer_previuos);
            assertEquals(Arrays.asList("pause", "play", "pause", "play", "next", "previous"), callback.heard);

            player.msPlayer.end();
            // Ending leaves the play flag true, yet the play button returns, so the mini-player
            // follows the ended state.
            assertPlayShown(true);
            // A null intent, as on a sticky restart, still returns START_STICKY.
            assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 3));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop(0);
        }
    }
}
