/*
 * Builds and runs a settings screen from a preference XML resource. onCreate inflates it and fills
 * titles and summaries with localized text. It seeds checkbox and list values from the "goevent"
 * shared preferences and from managers, and it removes entries or whole categories that don't
 * apply: disconnected accounts, unavailable features, or entries meant for another partner. While
 * the fragment is resumed it listens to both the screen's own preferences and the messaging
 * preferences, and onSharedPreferenceChanged copies each change into the "goevent" store or the
 * matching manager, usually with a metrics event. Facebook disconnection is split in two: the
 * click only disables the entry, and the registered user listener later removes it. A language
 * change closes the database and restarts the main activity in a fresh task.
 */
package com.allevan.android.goevent.modules.base.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import com.google.firebase.iid.FirebaseInstanceId;
import com.allevan.android.goevent.BuildConfig;
import com.allevan.android.goevent.R;
import com.allevan.android.goevent.gcframework.util.GCToastUtils;
import com.allevan.android.goevent.goframework.audio.GOAudioConstants;
import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem;
import com.allevan.android.goevent.goframework.audio.spotify.GOSpotify;
import com.allevan.android.goevent.goframework.facebook.GOFacebook;
import com.allevan.android.goevent.goframework.firebase.messaging.GOMessagingRegistrationService;
import com.allevan.android.goevent.goframework.manager.GOAlertManager;
import com.allevan.android.goevent.goframework.manager.GOAudioManager;
import com.allevan.android.goevent.goframework.manager.GOColocatorManager;
import com.allevan.android.goevent.goframework.manager.GOImageManager;
import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.goframework.manager.GOMetricsManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.manager.PartnerManager;
import com.allevan.android.goevent.goframework.metrics.GOMetricsNameProvider;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;
import com.allevan.android.goevent.goframework.util.GOUrlHelper;
import com.allevan.android.goevent.goframework.util.GOUserSession;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.modules.journey.FanJourneyManager;
import com.allevan.android.goevent.root.mobile.MainMobileActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serves as its own preference change listener, as the Facebook user listener that is registered
 * in onCreate and dropped in onDestroy, and as the metrics view name provider.
 */
public class SettingsListFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, GOFacebook.FacebookUserListener, GOMetricsNameProvider {

    /**
     * Held as a field so that onUserDisconnected, which runs later through the Facebook listener,
     * can remove this same preference from the account category.
     */
    private Preference facebookPreference;
    /**
     * Shared by the Deezer, Spotify and Facebook removal paths and by onUserDisconnected; each
     * removal is followed by removeCategoryIfEmpty so the header goes away with its last entry.
     */
    private PreferenceCategory accountCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to be a FragmentActivity; any other host fails here with a
        // ClassCastException before anything is built.
        final FragmentActivity activity = (FragmentActivity) getActivity();
        final Context context = activity.getBaseContext();
        final Context applicationContext = activity.getApplicationContext();

        // Paired with unregisterUserListener in onDestroy; between the two calls, Facebook user
        // events reach the callbacks at the end of this class.
        GOFacebook.from(context).registerUserListener(context, this);

        final GOTextManager textManager = GOTextManager.from(context);
        // This "goevent" store is separate from the screen's own shared preferences: values read
        // from it seed the widgets here, and onSharedPreferenceChanged writes the user's changes
        // back into it.
        final SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences("goevent", Context.MODE_PRIVATE);

        // Must run before every findPreference call below, because those keys come from the
        // inflated resource; the results are cast and used without null checks, so each key has to
        // exist in it.
        addPreferencesFromResource(R.xml.settings);

        facebookPreference = findPreference(getString(R.string.pref_facebook));
        accountCategory = (PreferenceCategory) findPreference(getString(R.string.pref_cat_account));

        // Locale & Languages
        Preference languageCat = findPreference(getString(R.string.pref_cat_language));
        languageCat.setTitle(textManager.getString(104900));

        ListPreference locale = (ListPreference) findPreference(getString(R.string.pref_language));
        int selected = GOLocaleManager.Companion.from(getActivity().getBaseContext()).getLanguage();
        // Entries are the language names and the entry values are their positions as strings, so
        // codes {"en","fr"} give values {"0","1"}, and a stored language of 1 selects the second
        // entry.
        List<String> langCodes = Arrays.asList(BuildConfig.LANGUAGE_CODE);
        CharSequence[] languageNames = new CharSequence[langCodes.size()];
        CharSequence[] languagePos = new CharSequence[langCodes.size()];
        for (int i = 0; i < langCodes.size(); i++) {
            languageNames[i] = getCapitalizedLocaleName(new Locale(langCodes.get(i)));
            languagePos[i] = Integer.toString(i);
        }
        locale.setEntries(languageNames);
        locale.setEntryValues(languagePos);
        // setValue persists through the preference's shared preferences, but the change listener
        // is only registered in onResume, so this write does not trigger the language restart in
        // onSharedPreferenceChanged.
        locale.setValue(String.valueOf(selected));
        locale.setDialogTitle(textManager.getString(104900));

        //Set current locale
        locale.setTitle(getCapitalizedLocaleName(GOLocaleManager.Companion.from(context).getLocale()));


        //Only enable this option when more than one language is available
        if (GOLocaleManager.Companion.from(context).getLangSize() > 1) {
            // Only this branch enables the entry; with one language, the enabled state and the
            // summary stay as the resource declares them.
            locale.setSummary(textManager.getString(104912));
            locale.setEnabled(true);
        }

        // AUDIO
        PreferenceCategory audioCat = (PreferenceCategory) findPreference(getString(R.string.pref_cat_sound));
        audioCat.setTitle(textManager.getString(104906));


        // AUDIO SOUND
        MultilineCheckBoxPreference sound = (MultilineCheckBoxPreference) findPreference(getString(R.string.pref_sound));
        sound.setTitle(textManager.getString(104903));
        sound.setSummary(textManager.getString(104907));
        // A missing key reads as true, so on a first run the sound checkbox starts checked.
        sound.setChecked(prefs.getBoolean(GOUtils.getSound(), true));

        // ACCOUNT
        accountCategory.setTitle(textManager.getString(104901));

        // Favorites
        PreferenceCategory favoritesCat = (PreferenceCategory) findPreference(getString(R.string.pref_cat_favorites));
        ListPreference favoritesReminder = (ListPreference) findPreference(getString(R.string.pref_favorites_reminder));
        favoritesCat.setTitle(textManager.getString(104918));
        favoritesReminder.setTitle(textManager.getString(51802));
        favoritesReminder.setDialogTitle(favoritesReminder.getTitle());
        // The summary depends only on the alert manager's stored time, so it can be set before the
        // entries are filled.
        updateReminderSummary(favoritesReminder);
        CharSequence[] times = GOAlertManager.getStringAlertTimeBeforeStrings(context);
        // Entry values are positions as strings, so choosing the third time stores "2";
        // onSharedPreferenceChanged parses that back into an index for setAlertTimeBeforeIndex.
        CharSequence[] positions = new CharSequence[times.length];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = Integer.toString(i);
        }
        favoritesReminder.setEntries(times);
        favoritesReminder.setEntryValues(positions);
        // Like the language value, this persisted write happens before the listener is registered,
        // so it causes no change callback.
        favoritesReminder.setValueIndex(GOAlertManager.from(context).getAlertTimeChoiceIndex());
        // Drops the favorites header only if the resource defines nothing under it, because
        // neither entry here is removed.
        removeCategoryIfEmpty(favoritesCat);

        // Deezer
        final Preference deezerPreference = findPreference(getString(R.string.pref_deezer));
        // Deezer shows only when a session object exists and reports itself valid; otherwise the
        // entry is removed in the else branch.
        if (GOUserSession.from(context).getGCDeezer() != null && GOUserSession.from(context).getGCDeezer().isSessionValid()) {
            deezerPreference.setIcon(GOImageManager.from(context).getDesignDrawable("design_icon_deezer"));
            // The title is a format string from the text manager, with the service's name text
            // inserted; Facebook and Spotify use the same pattern with their own name text.
            deezerPreference.setTitle(String.format(Locale.US, textManager.getString(104902), textManager.getString(136)));
            deezerPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GOUserSession.from(context).getGCDeezer().disconnectFromDeezer(activity);
                    // Unlike Facebook, Deezer removes its entry at once after disconnecting, then
                    // hides the account header if this was its last entry.
                    accountCategory.removePreference(deezerPreference);
                    removeCategoryIfEmpty(accountCategory);
                    return true;
                }
            });
        } else {
            // After the three account branches, only the services that are connected keep an
            // entry.
            accountCategory.removePreference(deezerPreference);
        }

        // Facebook
        if (GOFacebook.from(context).isConnected()) {
            facebookPreference.setIcon(GOImageManager.from(context).getDesignDrawable("design_icon_facebook"));
            facebookPreference.setTitle(String.format(Locale.US, textManager.getString(104902), textManager.getString(132)));
            facebookPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    //disabled until onUserDisconnected removes the preference
                    facebookPreference.setEnabled(false);
                    GOFacebook.from(context).disconnect(context);
                    return true;
                }
            });
        } else {
            accountCategory.removePreference(facebookPreference);
        }

        //spotify
        final Preference spotifyPreference = findPreference(getString(R.string.pref_spotify));
        // A token that has expired but can still be refreshed counts as connected, so the logout
        // entry still shows.
        if (GOSpotify.isTokenValid(context) || GOSpotify.canRefreshToken(context)) {
            spotifyPreference.setIcon(GOImageManager.from(context).getDesignDrawable("design_icon_spotify"));
            spotifyPreference.setTitle(String.format(Locale.US, textManager.getString(104902), textManager.getString(137)));
            spotifyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GOSpotify.logout(context);
                    GOAudioTrackItem track = GOAudioManager.from(context).getCurrentTrack();
                    // Playback is stopped only when the current track is a Spotify track; other
                    // audio types keep playing after the logout.
                    if (track != null && track.getAudioType() == GOAudioConstants.AudioType.AudioTypeSpotify) {
                        GOAudioManager.clear();
                        GOAudioManager.from(context).stop();
                    }
                    accountCategory.removePreference(spotifyPreference);
                    removeCategoryIfEmpty(accountCategory);
                    return true;
                }
            });
        } else {
            accountCategory.removePreference(spotifyPreference);
        }

        // Covers the case where all three services were removed in their else branches, which
        // leaves the account category empty.
        removeCategoryIfEmpty(accountCategory);

        // Notifications
        PreferenceCategory notifCat = (PreferenceCategory) findPreference(getString(R.string.pref_cat_notif));
        notifCat.setTitle(textManager.getString(104904));

        // Notifications are only offered when a messaging app id is configured
        if (!TextUtils.isEmpty("MESSAGING_APP_ID_PLACEHOLDER")) {
            MultilineCheckBoxPreference notif = (MultilineCheckBoxPreference) findPreference(getString(R.string.pref_notification));
            notif.setTitle(textManager.getString(104904));

            MultilineCheckBoxPreference notifSound = (MultilineCheckBoxPreference) findPreference(getString(R.string.pref_notification_sound));
            notifSound.setTitle(textManager.getString(104903));
            // Both notification checkboxes default to checked when their keys are missing from the
            // "goevent" store.
            notifSound.setChecked(prefs.getBoolean(GOUtils.getNotificationSound(), true));

            MultilineCheckBoxPreference notifVibrate = (MultilineCheckBoxPreference) findPreference(getString(R.string.pref_notification_vibration));
            notifVibrate.setTitle(textManager.getString(104905));
            notifVibrate.setChecked(prefs.getBoolean(GOUtils.getNotificationVibration(), true));
        } else {
            PreferenceScreen screen = (PreferenceScreen) findPreference(getString(R.string.pref_screen));
            // The whole notification category is removed from the root screen, so
            // refreshNotificationState must not assume its entries exist.
            screen.removePreference(notifCat);
        }

        //Metrics
        final PreferenceCategory metricsCat = (PreferenceCategory) findPreference(getString(R.string.pref_cat_metrics));
        metricsCat.setTitle(textManager.getString(104913));
        MultilineCheckBoxPreference metrics = (MultilineCheckBoxPreference) findPreference(getString(R.string.pref_metrics));
        metrics.setTitle(textManager.getString(104914));
        metrics.setSummary(textManager.getString(104915));
        // The metrics checkbox is seeded from the metrics manager rather than from the "goevent"
        // store; a change calls setActive on that manager.
        metrics.setChecked(GOMetricsManager.from(context).isMetricsEnabled());

        MultilineCheckBoxPreference colocator = (MultilineCheckBoxPreference) findPreference(getString(R.string.pref_colocator));
        if (GOColocatorManager.from(context).isAvailable()) {
            colocator.setTitle(textManager.getString(106701));
            colocator.setSummary(textManager.getString(106702));
            // The store holds a "disable" flag, so the checkbox shows its negation; a missing key
            // reads as false and leaves the checkbox checked.
            colocator.setChecked(!prefs.getBoolean(GOUtils.getColocatorDisable(), false));
        } else {
            metricsCat.removePreference(colocator);
        }

        //LNE PRIVACY POLICY
        final boolean isLnePartner = PartnerManager.Companion.getInstance().isLnePartner();
        Preference privacyPolicy = findPreference(getString(R.string.pref_privacy_policy));
        // The partner decides which text key supplies the title; the click handler uses the same
        // flag to pick the URL key.
        privacyPolicy.setTitle(textManager.getString(isLnePartner ? 501601 : 104916));
        privacyPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                GOTextManager textManager = GOTextManager.from(applicationContext);
                String url = textManager.getString(isLnePartner ? 501602 : 104917);
                // The view "/external/<encoded url>" is sent before the link opens, so it is
                // recorded even if opening fails.
                GOMetricsManager.from(context).sendView(String.format(Locale.US, "/external/%s", GOMetricsManager.encodeUrlTheMetricsWay(url)));
                try {
                    GOUrlHelper urlHelper = new GOUrlHelper();
                    // The privacy link opens through GOUrlHelper with this fragment, while the
                    // cookie and terms links start an ACTION_VIEW intent directly; all three show
                    // the same short toast on any exception.
                    urlHelper.openUrl(context, SettingsListFragment.this, url);
                } catch (Exception e) {
                    GCToastUtils.showShortToast(applicationContext, textManager.getString(112), "ERROR_DEFAULT");
                }
                return true;
            }
        });

        //LNE COOKIES
        final Preference lneCookies = findPreference(getString(R.string.pref_lne_cookies));
        lneCookies.setTitle(textManager.getString(501603));
        lneCookies.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                GOTextManager textManager = GOTextManager.from(applicationContext);
                String url = textManager.getString(501604);
                GOMetricsManager.from(context).sendView(String.format(Locale.US, "/external/%s", GOMetricsManager.encodeUrlTheMetricsWay(url)));
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If no app can handle the URL, startActivity throws
                    // ActivityNotFoundException, which the catch turns into the error toast.
                    startActivity(intent);
                } catch (Exception e) {
                    GCToastUtils.showShortToast(applicationContext, textManager.getString(112), "ERROR_DEFAULT");
                }
                return true;
            }
        });

        //LNE TERMS
        final Preference lneTerms = findPreference(getString(R.string.pref_lne_terms));
        lneTerms.setTitle(textManager.getString(501605));
        lneTerms.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                GOTextManager textManager = GOTextManager.from(applicationContext);
                String url = textManager.getString(501606);
                GOMetricsManager.from(context).sendView(String.format(Locale.US, "/external/%s", GOMetricsManager.encodeUrlTheMetricsWay(url)));
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    GCToastUtils.showShortToast(applicationContext, textManager.getString(112), "ERROR_DEFAULT");
                }
                return true;
            }
        });

        //hide the LNE entries for other partners
        if (!isLnePartner) {
            // The LNE cookie and terms entries sit in the metrics category, so they are removed
            // from that category and not from the root screen.
            metricsCat.removePreference(lneCookies);
            metricsCat.removePreference(lneTerms);
        }

        //SHOWS BASKET
        final Preference showsBasket = findPreference(getString(R.string.pref_fan_journey_shows_removed));
        // A missing key gives an empty set, which hides the entry, so the entry shows only once at
        // least one show has been removed.
        Set<String> removed = prefs.getStringSet(GOUtils.getJourneyShowsRemovedKey(), new HashSet<String>());
        if (!removed.isEmpty()) {
            showsBasket.setTitle(textManager.getString(600015));
            showsBasket.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Clearing the removed shows also removes the entry at once, because its title
                    // no longer applies.
                    FanJourneyManager.Companion.from(applicationContext).clearShowsRemoved();
                    metricsCat.removePreference(showsBasket);
                    return true;
                }
            });
        } else {
            metricsCat.removePreference(showsBasket);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the fragment gets no Facebook callbacks
        // after it is destroyed.
        GOFacebook.from(getActivity().getBaseContext()).unregisterUserListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled, and it closes the host activity; any other item
        // returns false so it can be handled elsewhere.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
        }
        return false;
    }

    /**
     * A stored time of -1 selects a fixed text; any other value is formatted by GOAlertManager and
     * inserted into a format string. The time is read separately for the check and for formatting.
     */
    private void updateReminderSummary(ListPreference favoritesReminder) {

        GOTextManager textManager = GOTextManager.from(getActivity().getBaseContext());

        if (GOAlertManager.from(getActivity().getBaseContext()).getAlertTimeBefore() == -1) {
            favoritesReminder.setSummary(textManager.getString(51804));
        } else {
            long alertTimeBefore = GOAlertManager.from(getActivity().getBaseContext()).getAlertTimeBefore();
            String formattedAlertTime = GOAlertManager.getStringAlertTimeBefore(getActivity().getBaseContext(), alertTimeBefore);
            String summary = String.format(Locale.US, textManager.getString(104919), formattedAlertTime);
            favoritesReminder.setSummary(summary);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the listeners are registered, so any state change made while paused is
        // shown, and its setChecked writes don't come back as change callbacks.
        refreshNotificationState();
        // Two stores are watched: the screen's own preferences, where the widgets persist their
        // values, and the messaging preferences, which hold the registration state key.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        getActivity().getApplicationContext().getSharedPreferences(GOUtils.getMessagingPrefs(), Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so no change callbacks reach the fragment while it is paused.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        getActivity().getApplicationContext().getSharedPreferences(GOUtils.getMessagingPrefs(), Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Guards the equals calls below, which would throw on a null key.
        if (key == null)
            return;

        // This key comes from the messaging store, not from a widget; it only redraws the
        // notification checkbox.
        if (key.equals(GOUtils.getMessagingRegistrationStateKey())) {

            refreshNotificationState();

        } else if (key.equals(getString(R.string.pref_language))) {

            //Close the database before switching language
            GOSQLiteProvider.getInstance(getActivity().getBaseContext()).getDatabase().close();

            // The stored value is a position string, as set up in onCreate; "1" selects the second
            // code in BuildConfig.LANGUAGE_CODE, and a missing value falls back to "0".
            int newLocale = Integer.parseInt(sharedPreferences.getString(key, "0"));
            GOLocaleManager localeManager = GOLocaleManager.Companion.from(getActivity().getBaseContext());
            localeManager.setPreferredLanguage(newLocale);

            //Set current locale choice
            ((ListPreference) findPreference(key)).setTitle(getCapitalizedLocaleName(localeManager.getLocale()));

            //Restart the main activity to reflect the changes
            Intent intent = new Intent(getActivity().getBaseContext(), MainMobileActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the existing task, so every screen is
            // rebuilt under the new locale; the extra marks the restart as a language change.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("com.allevan.android.goevent.LANGUAGE_CHANGED", true);
            startActivity(intent);
            getActivity().finish();

        } else if (key.equals(getString(R.string.pref_notification))) {
            boolean notif = sharedPreferences.getBoolean(key, true);

            if (notif) {
                // A register request is sent only when a non-empty messaging token exists; with no
                // token, only the flag and the metrics event below are written.
                String token = FirebaseInstanceId.getInstance().getToken();
                if (!TextUtils.isEmpty(token)) {
                    Intent intent = GOMessagingRegistrationService.Companion.newRegisterIntent(getActivity().getBaseContext(), token);
                    getActivity().getBaseContext().startService(intent);
                }
            } else {
                if (!TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken())) {
                    Intent intent = GOMessagingRegistrationService.Companion.newUnregisterIntent(getActivity());
                    getActivity().startService(intent);
                }
            }

            // This write uses commit, which is synchronous, while the other branches use apply,
            // which writes in the background.
            getActivity().getApplicationContext().getSharedPreferences("goevent", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(GOUtils.getNotification(), notif)
                    .commit();

            GOMetricsManager.from(getActivity().getBaseContext()).sendEvent("user_settings_notif", "change", notif ? "on" : "off", null);
        } else if (key.equals(getString(R.string.pref_notification_sound))) {
            boolean sound = sharedPreferences.getBoolean(key, true);

            getActivity().getApplicationContext().getSharedPreferences("goevent", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(GOUtils.getNotificationSound(), sound)
                    .apply();

            GOMetricsManager.from(getActivity().getBaseContext()).sendEvent("user_settings_notif_sound", "change", sound ? "on" : "off", null);

        } else if (key.equals(getString(R.string.pref_notification_vibration))) {
            boolean vibration = sharedPreferences.getBoolean(key, true);

            getActivity().getApplicationContext().getSharedPreferences("goevent", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(GOUtils.getNotificationVibration(), vibration)
                    .apply();

            GOMetricsManager.from(getActivity().getBaseContext()).sendEvent("user_settings_notif_vibrate", "change", vibration ? "on" : "off", null);

        } else if (key.equals(getString(R.string.pref_sound))) {
            boolean sound = sharedPreferences.getBoolean(key, true);

            getActivity().getApplicationContext().getSharedPreferences("goevent", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(GOUtils.getSound(), sound)
                    .apply();

            GOMetricsManager.from(getActivity().getBaseContext()).sendEvent("user_settings_sound", "change", sound ? "on" : "off", null);

        } else if (key.equals(getString(R.string.pref_metrics))) {
            // No "goevent" value is written for metrics; the manager alone keeps the new state.
            boolean active = sharedPreferences.getBoolean(key, true);
            GOMetricsManager.from(getActivity().getBaseContext()).setActive(active);
        } else if (key.equals(getString(R.string.pref_colocator))) {
            // The stored flag is the inverse of the checkbox. Unchecking stores true and reports
            // "off"; checking stores false and reports "on".
            boolean disabled = !sharedPreferences.getBoolean(key, false);
            getActivity().getApplicationContext().getSharedPreferences("goevent", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(GOUtils.getColocatorDisable(), disabled)
                    .apply();
            GOMetricsManager.from(getActivity().getBaseContext()).sendEvent("user_settings_colocator", "change", disabled ? "off" : "on", null);

            // Start or stop the colocator according to the new setting
            GOColocatorManager.from(getActivity().getBaseContext()).startStopIfNeeded(getActivity());
        } else if (key.equals(getString(R.string.pref_favorites_reminder))) {
            // Parses the position string stored by the list; for example "2" becomes index 2 for
            // the alert manager.
            int selectedIndex = Integer.parseInt(sharedPreferences.getString(key, "0"));
            GOAlertManager.from(getActivity().getBaseContext()).setAlertTimeBeforeIndex(selectedIndex);

            // Runs after the manager has been updated, so the summary shows the newly chosen time.
            updateReminderSummary((ListPreference) findPreference(getString(R.string.pref_favorites_reminder)));

        }
    }

    /**
     * Maps the registration state from the messaging store onto the notification checkbox; it is
     * called from onResume and whenever that key changes.
     */
    private void refreshNotificationState() {
        if (!TextUtils.isEmpty("MESSAGING_APP_ID_PLACEHOLDER")) {
            GOTextManager textManager = GOTextManager.from(getActivity().getBaseContext());
            MultilineCheckBoxPreference notif = (MultilineCheckBoxPreference) findPreference(getString(R.string.pref_notification));
            SharedPreferences sp = getActivity().getApplicationContext().getSharedPreferences(GOUtils.getMessagingPrefs(), Context.MODE_PRIVATE);

            // registration state stored by the messaging service, -1 when unknown
            int notifState = sp.getInt(GOUtils.getMessagingRegistrationStateKey(), -1);

            // Each known state sets enabled, checked and summary together; for example, state 1
            // shows a checked box that can't be clicked. Unknown values, including the -1 default,
            // leave the checkbox as it is.
            switch (notifState) {
                case 0:
                    notif.setEnabled(true);
                    notif.setChecked(false);
                    notif.setSummary(textManager.getString(104909));
                    break;
                case 1:
                    notif.setEnabled(false);
                    notif.setChecked(true);
                    notif.setSummary(textManager.getString(104910));
                    break;
                case 2:
                    notif.setEnabled(true);
                    notif.setChecked(true);
                    notif.setSummary(textManager.getString(104908));
                    break;
                case 3:
                    notif.setEnabled(false);
                    notif.setChecked(false);
                    notif.setSummary(textManager.getString(104911));
                    break;
                default:
                    break;
            }
        }
    }

    //capitalizes the first letter only
    private String getCapitalizedLocaleName(Locale locale) {
        // The name is given in the locale's own language, so new Locale("fr") yields "français",
        // which becomes "Français".
        String localeName = locale.getDisplayName(locale);
        // A name of length 0 or 1 is uppercased whole; an empty name stays empty.
        if (localeName.length() > 1) {
            localeName = localeName.substring(0, 1).toUpperCase(locale) + localeName.substring(1);
        } else {
            localeName = localeName.toUpperCase(locale);
        }
        return localeName;
    }


    /**
     * The category must be a direct child of the root screen, because the root is looked up again
     * here and asked to remove it.
     */
    private void removeCategoryIfEmpty(PreferenceCategory preferenceCategory) {

        if (preferenceCategory.getPreferenceCount() == 0) {
            PreferenceScreen screen = (PreferenceScreen) findPreference(getString(R.string.pref_screen));
            screen.removePreference(preferenceCategory);
        }
    }

    /**
     * Connection events need no change here, because the Facebook entry was already set up in
     * onCreate.
     */
    @Override
    public void onUserConnected(Context context) {
        //do nothing
    }

    @Override
    public void onUserNotConnected(Context context) {
        //do nothing
    }

    /**
     * If Facebook was never connected, the entry was already removed in onCreate, and removing it
     * again changes nothing.
     */
    @Override
    public void onUserDisconnected(Context context) {
        accountCategory.removePreference(facebookPreference);
        removeCategoryIfEmpty(accountCategory);
    }

    @Override
    public String getMetricsViewName() {
        // A fixed view name, used for this screen whatever entries it shows.
        return "/settings";
    }
}
