/*
 * Opens the settings screen the way a user reaches it, through the main activity's settings
 * button, and checks that each preference change reaches its stored value, service, metrics,
 * notification or intent. openSettings builds a new activity each time. Tests that change stored
 * values call it again to see the screen rebuilt from those values. It also clears the services
 * started during launch. Preferences are found by their key string resources, and click calls the
 * click listener directly.
 */
package com.allevan.android.goevent.modules.base.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.TestSupport;
import com.allevan.android.goevent.gcframework.util.GCSoundUtils;
import com.allevan.android.goevent.goframework.firebase.messaging.MessagingRegistrationHelper;
import com.allevan.android.goevent.goframework.manager.GOAlertManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.manager.GONotificationManager;
import com.allevan.android.goevent.goframework.notification.GCNotificationBuilder;
import com.allevan.android.goevent.goframework.notification.model.payload.GCNotificationPayload;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.root.mobile.MainMobileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsListFragmentTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = application.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
    private PreferenceFragment screen;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Launches the app and opens its settings, as a user would. */
    private void openSettings() {
        MainMobileActivity activity = Robolectric.buildActivity(MainMobileActivity.class).setup().get();
        activity.findViewById(R.id.main_settings).performClick();
        // Runs the queued main-thread work so the fragment transaction has finished before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        screen = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.main_content);
        // Launch may start services, so they are cleared; the next started service read later is
        // then one the test itself caused.
        shadowOf(application).clearStartedServices();
    }

    private <T extends Preference> T preference(int key) {
        // Gives null when no preference on the screen has that key, which the account and basket
        // tests rely on.
        return (T) screen.findPreference(application.getString(key));
    }

    private String lastMetric() {
        // The message of the most recent metrics log line; with no line logged, the index is -1
        // and get throws.
        return ShadowLog.getLogsForTag("GOMetricsManager").get(ShadowLog.getLogsForTag("GOMetricsManager").size() - 1).msg;
    }

    private void click(int key) {
        Preference preference = preference(key);
        // Calls the listener itself, so the preference's own click handling is not involved.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void soundOffSilencesTheFavoriteSounds() {
        int[] created = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Counts created media players; with sound off, the favourites-in effect must create none.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0]++);
        openSettings();
        ((CheckBoxPreference) preference(R.string.pref_sound)).setChecked(false);

        assertFalse(settings.getBoolean(GOUtils.getSound(), true));
        // The change is also logged as a metric ending in "change off".
        assertTrue(lastMetric().endsWith("user_settings_sound change off"));
        GCSoundUtils.playSound(application, GCSoundUtils.SoundEffect.FavoritesIn);
        assertEquals(0, created[0]);
    }

    @Test
    public void notificationsRegisterOrUnregisterAndFollowTheState() {
        openSettings();
        CheckBoxPreference notification = preference(R.string.pref_notification);
        notification.setChecked(false);
        // Unchecking starts the service with the UNREGISTER action and stores false; checking
        // again starts REGISTER.
        assertTrue(shadowOf(application).getNextStartedService().getAction().endsWith(".action.UNREGISTER"));
        assertFalse(settings.getBoolean(GOUtils.getNotification(), true));
        notification.setChecked(true);
        assertTrue(shadowOf(application).getNextStartedService().getAction().endsWith(".action.REGISTER"));

        // The checkbox follows the stored registration state. State 1 shows it checked, disabled
        // and summarized as registering. State 0 shows it unchecked and enabled again.
        MessagingRegistrationHelper.INSTANCE.setRegistrationState(application, 1);
        assertTrue(notification.isChecked() && !notification.isEnabled());
        assertEquals("Registering…", notification.getSummary());
        MessagingRegistrationHelper.INSTANCE.setRegistrationState(application, 0);
        assertTrue(!notification.isChecked() && notification.isEnabled());
    }

    @Test
    public void notificationSoundAndVibrationReachThePostedNotifications() {
        openSettings();
        ((CheckBoxPreference) preference(R.string.pref_notification_sound)).setChecked(false);
        ((CheckBoxPreference) preference(R.string.pref_notification_vibration)).setChecked(false);

        // A plain notification posted after both switches are turned off carries neither the
        // default sound nor the default vibration.
        GONotificationManager.from(application).notify(new GCNotificationBuilder(new GCNotificationPayload("1", "News", -1)));
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(0, posted.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
    }

    @Test
    public void reminderChoiceIsStoredAndSummarized() {
        openSettings();
        ListPreference reminder = preference(R.string.pref_favorites_reminder);
        assertEquals("No reminder", reminder.getSummary());
        // The value "2" becomes alert index 2, and the summary then names the 15-minute reminder.
        reminder.setValue("2");
        assertEquals(2, GOAlertManager.from(application).getAlertTimeChoiceIndex());
        assertEquals("Reminder 15 min before the show", reminder.getSummary());
    }

    @Test
    public void statisticsAndColocatorSwitches() {
        openSettings();
        ((CheckBoxPreference) preference(R.string.pref_metrics)).setChecked(false);
        // With statistics off, sending a view adds no metrics log line, so the count stays the
        // same.
        int sent = ShadowLog.getLogsForTag("GOMetricsManager").size();
        GOMetricsManager.from(application).sendView("/home");
        assertEquals(sent, ShadowLog.getLogsForTag("GOMetricsManager").size());

        CheckBoxPreference colocator = preference(R.string.pref_colocator);
        colocator.setChecked(false);
        // The switch is stored inverted: unchecking stores disable as true, and checking stores
        // false and logs a start.
        assertTrue(settings.getBoolean(GOUtils.getColocatorDisable(), false));
        colocator.setChecked(true);
        assertFalse(settings.getBoolean(GOUtils.getColocatorDisable(), true));
        assertEquals("colocator started", ShadowLog.getLogsForTag("GOColocatorManager").get(0).msg);
    }

    @Test
    public void connectedAccountsAreListedAndDisconnected() {
        openSettings();
        // With no stored accounts, the account category is absent from the screen.
        assertNull(preference(R.string.pref_cat_account));

        settings.edit().putString(GOUtils.getDeezer(), "deezer-token").putString(GOUtils.getFacebookPrefId(), "fb-1")
                .putString(GOUtils.getSpotifyAccessToken(), "sp-token")
                .putLong(GOUtils.getSpotifyTokenExpiration(), System.currentTimeMillis() + 3600000).commit();
        // The screen is reopened so it is built from the newly stored accounts.
        openSettings();
        assertEquals("Disconnect Deezer", preference(R.string.pref_deezer).getTitle());
        assertEquals("Disconnect Facebook", preference(R.string.pref_facebook).getTitle());
        click(R.string.pref_deezer);
        click(R.string.pref_facebook);
        // The third account's token was stored with an expiry 3600000 ms, one hour, ahead, and its
        // entry offers to disconnect.
        assertEquals("Disconnect Spotify", preference(R.string.pref_spotify).getTitle());
        click(R.string.pref_spotify);

        // Once all three accounts are disconnected, their keys are removed and the category
        // disappears from the open screen.
        assertNull(preference(R.string.pref_cat_account));
        assertFalse(settings.contains(GOUtils.getDeezer()) || settings.contains(GOUtils.getFacebookPrefId())
                || settings.contains(GOUtils.getSpotifyAccessToken()));
    }

    @Test
    public void policyLinksOpenTheirPages() {
        openSettings();
        click(R.string.pref_privacy_policy);
        // Each policy link starts a view intent for its page.
        assertEquals("https://www.lne.example/privacy-policy/", shadowOf(application).getNextStartedActivity().getDataString());
        click(R.string.pref_lne_terms);
        Intent terms = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.lne.example/terms/", terms.getDataString());

        // checkActivities(true) makes the shadow refuse intents that no activity resolves, so the
        // cookies link shows a toast instead of starting anything.
        shadowOf(application).checkActivities(true);
        click(R.string.pref_lne_cookies);
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsBasketEmptiesOnTap() {
        openSettings();
        // The basket entry appears only when removed-show ids are stored.
        assertNull(preference(R.string.pref_fan_journey_shows_removed));

        settings.edit().putStringSet(GOUtils.getJourneyShowsRemovedKey(), Set.of("100")).commit();
        openSettings();
        click(R.string.pref_fan_journey_shows_removed);
        // Tapping the entry removes the stored set and takes the entry off the open screen.
        assertFalse(settings.contains(GOUtils.getJourneyShowsRemovedKey()));
        assertNull(preference(R.string.pref_fan_journey_shows_removed));
    }
}
