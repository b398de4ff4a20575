/*
 * Checks that favourites schedule reminder alarms ahead of their coming shows, that the receiver
 * turns a fired alarm into a notification, and that the reminder choices follow the app language.
 * setUp seeds an artist, an event and three shows, one of them in the past. It also keeps the
 * shadow alarm manager so each test can read what was scheduled.
 */
package com.allevan.android.goevent.goframework.manager;

import static com.allevan.android.goevent.TestSupport.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.allevan.android.goevent.TestSupport;
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GOAlertManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        TestSupport.reset();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        insert("Artists", "_id", 10, "title", "Nina");
        insert("Events", "_id", 20, "title", "Opening Night");
        // object_type 2 ties this show to the artist row and 0 ties the next show to the event
        // row, matching the type numbers the favourite calls use.
        insert("Shows", "_id", 100, "object_id", 10, "object_type", 2, "date_start", "2030-06-21", "time_start", "20:00");
        insert("Shows", "_id", 101, "object_id", 20, "object_type", 0, "date_start", "2030-06-22", "time_start", "18:30");
        insert("Shows", "_id", 102, "object_id", 10, "object_type", 2, "date_start", "2001-06-21", "time_start", "20:00");
    }

    @Test
    public void remindersBeforeFavoriteShows() {
        // Index 2 is the 15-minute choice, as the trigger time below and the label test both show.
        GOAlertManager.from(context).setAlertTimeBeforeIndex(2);
        GOFavoriteManager.from(context).edit().addBaseObject("Nina", 2, 10).addBaseObject("Opening Night", 1, 101).commit();

        // the artist's coming show and the favourite show; the past show gets none
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly two alarms are expected. One is for the artist's coming show, reached through
        // the artist favourite, and one is for show 101 favourited directly; the past show 102
        // gets none.
        assertEquals(2, scheduled.size());
        long start = GCSQLiteUtils.datetimeFromSQLiteDate("2030-06-21 20:00").getTime();
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        // The earliest alarm must fire 15 × 60 × 1000 = 900000 ms before the start of show 100.
        assertEquals(start - 15 * 60 * 1000, first.triggerAtTime);

        // Hands the intent saved in the alarm's PendingIntent straight to the receiver, as the
        // alarm would, and expects the artist's title as the notification text.
        new GOAlertManager.AlertReceiver().onReceive(context, shadowOf(first.operation).getSavedIntent());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Nina", shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        GOFavoriteManager.from(context).edit().removeBaseObject("Opening Night", 1, 101).commit();
        // Removing a favourite cancels its alarm, and choosing index 0, no reminder, clears every
        // remaining alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        GOAlertManager.from(context).setAlertTimeBeforeIndex(0);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void choicesInTheCurrentLanguage() {
        assertEquals("No reminder", GOAlertManager.getStringAlertTimeBeforeStrings(context)[0]);
        GOLocaleManager.Companion.from(context).setPreferredLanguage(1);
        // Index 2 of the label array is the 15-minute choice, now in French.
        assertEquals("15 min avant", GOAlertManager.getStringAlertTimeBeforeStrings(context)[2]);
    }
}
