/*
 * Drives the push message service through Robolectric with intents that carry only extras, and
 * checks what it posts to the shadow notification manager. Each test starts from the state
 * TestSupport.reset leaves. It builds and starts a fresh service for each message, then reads
 * every notification held so far, so the counts and indices assume nothing was posted earlier in
 * the same test.
 */
package com.allevan.android.goevent.goframework.firebase.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.allevan.android.goevent.TestSupport;
import com.allevan.android.goevent.goframework.util.GOUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCMReceiverServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Builds, creates and starts the service with the message as its start intent, then returns
     * all notifications the shadow manager holds, including any posted before this call.
     */
    private List<Notification> deliver(Intent message) {
        Robolectric.buildService(FCMReceiverService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void messagePostsNotificationWithSoundAndVibration() {
        List<Notification> posted = deliver(new Intent()
                .putExtra("from", "server").putExtra("id", "12").putExtra("type", "1")
                .putExtra("message", "Doors open at 7"));

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Doors open at 7", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Masks defaults down to the two bits under test so other default flags cannot affect the
        // result; with no setting turning them off, both bits must be set.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE,
                notification.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
    }

    @Test
    public void notificationFollowsSoundAndVibrationSettings() {
        // commit rather than apply writes both flags synchronously, so the service already sees
        // them when it runs.
        context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(GOUtils.getNotificationSound(), false)
                .putBoolean(GOUtils.getNotificationVibration(), false).commit();

        Notification notification = deliver(new Intent().putExtra("message", "Rain delay")).get(0);

        assertEquals(0, notification.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When notifications go through channels, the sound belongs to the channel, so the channel
        // this notification was posted to must carry no sound either.
        assertNull(manager.getNotificationChannel(notification.getChannelId()).getSound());
    }

    @Test
    public void messageWithTextTypeIsStillPosted() {
        // A type that is not a number is expected not to stop the message from being posted.
        List<Notification> posted = deliver(new Intent().putExtra("type", "news").putExtra("message", "Gates open"));

        assertEquals(1, posted.size());
    }

    @Test
    public void nullMessagePostsNothing() {
        // Only create() is called, with no start command, so onMessageReceived can be called
        // directly with null; the expectation is that it returns without posting anything.
        FCMReceiverService service = Robolectric.buildService(FCMReceiverService.class).create().get();
        service.onMessageReceived(null);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
