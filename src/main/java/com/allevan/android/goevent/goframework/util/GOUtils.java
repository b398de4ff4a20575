package com.allevan.android.goevent.goframework.util;

import android.util.SparseArray;

import com.allevan.android.goevent.goframework.manager.GOTutorialManager;

/**
 * Regroup multiple types of constants used with GO Event.
 */
@SuppressWarnings("unused")
public class GOUtils {

    //region CONSTANTS

    /**
     * Beacons shared prefs name
     */
    public final static String BEACON_PREFS = "beacons";

    public final static String JOURNEY = "journey";

    /**
     * Notifications shared prefs name
     */
    public final static String NOTIFICATION_PREFS = "notifications";

    /**
     * Default shared prefs name
     */
    public final static String SHARED_PREFS = "goevent";

    //endregion CONSTANTS

    //region PROPERTIES

    /** The type name sparse array */
    private static SparseArray<String> typeNames = new SparseArray<>();

    /** The type name plural sparse array */
    private static SparseArray<String> pluralTypeNames;

    /** Initialize the type name sparse arrays (the DATE type is mapped to the venue names) */
    static {
        // SparseArray keeps its keys sorted, so the lookup loops below visit ids in ascending
        // order whatever the order of these puts.
        typeNames.put(BaseType.EVENT, Name.EVENT);
        typeNames.put(BaseType.SHOW, Name.SHOW);
        typeNames.put(BaseType.ARTIST, Name.ARTIST);
        typeNames.put(BaseType.PERFORMANCE, Name.PERFORMANCE);
        typeNames.put(BaseType.VENUE, Name.VENUE);
        // DATE shares the singular name with VENUE. getNameForType(DATE) gives "venue", and
        // getTypeForName("venue") gives VENUE (4), because 4 is visited before DATE (6). Name.DATE
        // is never stored, so "date" resolves to EVENT.
        typeNames.put(BaseType.DATE, Name.VENUE);
        typeNames.put(BaseType.HTML, Name.HTML);
        typeNames.put(BaseType.AD, Name.AD);
        pluralTypeNames = new SparseArray<>();
        pluralTypeNames.put(BaseType.EVENT, PluralName.EVENT);
        pluralTypeNames.put(BaseType.SHOW, PluralName.SHOW);
        pluralTypeNames.put(BaseType.ARTIST, PluralName.ARTIST);
        pluralTypeNames.put(BaseType.PERFORMANCE, PluralName.PERFORMANCE);
        pluralTypeNames.put(BaseType.VENUE, PluralName.VENUE);
        // Same sharing as above: "venues" resolves to VENUE (4), and "dates" falls back to EVENT.
        pluralTypeNames.put(BaseType.DATE, PluralName.VENUE);
        pluralTypeNames.put(BaseType.HTML, PluralName.HTML);
        pluralTypeNames.put(BaseType.AD, PluralName.AD);
    }

    //endregion PROPERTIES

    //region SHARED_PREFS_KEYS

    /**
     * @return the key for the tutorial "displayed" in the saved preferences
     */
    public static String getTutorialKey(GOTutorialManager.Type type) {
        // Stored flags are looked up by this exact string, so changing the prefix or the event
        // suffix leaves values saved under the old key unreachable. A null type throws
        // NullPointerException.
        return "tutorial_displayed_" + type.toString() + "_rochesterjazzfestival-2019";
    }

    /**
     * @return the key for the taquin in the saved preferences
     */
    public static String getTaquin(String selector) {
        // The selector is appended as is, so a null selector gives a key ending in "null".
        return "taquin_rochesterjazzfestival-2019_" + selector;
    }

    //endregion SHARED_PREFS_KEYS

    //region HELPERS

    /**
     * Return the item type for a given base type name
     *
     * @param baseTypeName the base type name (ex: event)
     * @return the item type. All the base types are returned as BaseType.*,
     * If the value could not be found, return BaseType.EVENT (0)
     */
    public static int getTypeForName(String baseTypeName) {
        int count = typeNames.size();

        for (int i = 0; i < count; i++) {
            // Every stored value is a non-null constant, so a null name never throws here; it
            // simply matches nothing.
            if (typeNames.valueAt(i).equals(baseTypeName)) {
                return typeNames.keyAt(i);
            }
        }

        // This fallback equals a genuine match on "event", so a caller cannot tell an unknown name
        // from EVENT. UNDEFINED is never returned.
        return BaseType.EVENT;
    }

    /**
     * Return the item type for a base type plural name
     *
     * @param basePluralTypeName the base type name (ex: events)
     * @return the item type. All the base types are returned as BaseType.*,
     * If the value could not be found, return BaseType.EVENT (0)
     */
    public static int getTypeForPluralName(String basePluralTypeName) {
        int count = pluralTypeNames.size();

        for (int i = 0; i < count; i++) {
            if (pluralTypeNames.valueAt(i).equals(basePluralTypeName)) {
                return pluralTypeNames.keyAt(i);
            }
        }

        // Same fallback as getTypeForName: an unknown or null plural name returns EVENT, not
        // UNDEFINED.
        return BaseType.EVENT;
    }

    /**
     * Return the name of a base type (ex: "event") from an int id. Ex BaseType.EVENT => "event"
     *
     * @param type the base type (ex: Base.Type.EVENT)
     * @return the base item type name or null if not found
     */
    public static String getNameForType(int type) {
        // Returns null for ids with no entry, such as UNDEFINED (-1) or 5, which has no constant.
        return typeNames.get(type);
    }

    /**
     * Return the plural name of a base type (ex: "events") from an int id. Ex BaseType.EVENT =>
     * "events"
     *
     * @param type the base type (ex: Base.Type.EVENT)
     * @return the base item type plural name or null if not found
     */
    public static String getPluralNameForType(int type) {
        return pluralTypeNames.get(type);
    }

    //endregion HELPERS

    //region INTERFACES

    /**
     * Interface listing the main type ids
     */
    public interface BaseType {

        /**
         * These ids are the keys of both maps. 5 is not assigned, and UNDEFINED has no entry in
         * either map.
         */
        int EVENT = 0;
        int SHOW = 1;
        int ARTIST = 2;
        int PERFORMANCE = 3;
        int VENUE = 4;
        int DATE = 6;
        int HTML = 7;
        int AD = 8;
        int UNDEFINED = -1;

        /**
         * @return return the type id (ex: {@link BaseType#EVENT})
         */
        int getBaseType();
    }

    /**
     * Interface listing the main type names
     */
    public interface Name {

        String EVENT = "event";
        String SHOW = "show";
        String ARTIST = "artist";
        String PERFORMANCE = "performance";
        String VENUE = "venue";
        /**
         * Not stored in the name map, so getTypeForName("date") returns EVENT.
         */
        String DATE = "date";
        String HTML = "html";
        String AD = "ad";
    }

    /**
     * Each key here is the exact text stored values are read back by. Editing it, including the
     * event suffix, makes earlier values read as unset.
     */
    public static String getAlertTimeKey() {
        return "alert_time_before_rochesterjazzfestival-2019";
    }

    public static String getApplicationVersionKey() {
        return "application_version_rochesterjazzfestival-2019";
    }

    public static String getAudioQuizBestScore() {
        return "audio_quiz_best_score_rochesterjazzfestival-2019";
    }

    public static String getBatteryLastAlertDate() {
        return "last_alert_date_rochesterjazzfestival-2019";
    }

    public static String getBluetoothActivatedKey() {
        return "bluetooth_activated_rochesterjazzfestival-2019";
    }

    public static String getBluetoothIsSetKey() {
        return "bluetooth_is_set_rochesterjazzfestival-2019";
    }

    public static String getCameraIsSetKey() {
        return "photo_permission_is_set_rochesterjazzfestival-2019";
    }

    public static String getCameraPermissionKey() {
        return "photo_permission_rochesterjazzfestival-2019";
    }

    public static String getColocatorDisable() {
        return "colocatorDisable_rochesterjazzfestival-2019";
    }

    public static String getConsent() {
        return "consent_rochesterjazzfestival-2019";
    }

    public static String getDeezer() {
        return "deezer_rochesterjazzfestival-2019";
    }

    public static String getDeezerPopupShown() {
        return "deezer_popup_shown_rochesterjazzfestival-2019";
    }

    public static String getDeviceId() {
        return "device_id_rochesterjazzfestival-2019";
    }

    public static String getFacebookPrefId() {
        return "facebook_rochesterjazzfestival-2019";
    }

    public static String getFanjourneySubscribeKey() {
        return "fanjourney_subscribe_rochesterjazzfestival-2019";
    }

    public static String getFavoriteKey() {
        return "favorites_rochesterjazzfestival-2019";
    }

    public static String getFbPlacesOnMapKey() {
        return "fb_places_first_time_rochesterjazzfestival-2019";
    }

    public static String getFiendsFavoritePrefsKey() {
        return "friends_favorites_prefs_key_rochesterjazzfestival-2019";
    }

    public static String getFirstFavoriteAnimationPerformed() {
        return "favorite_reminder_animation_performed_rochesterjazzfestival-2019";
    }

    public static String getFriendsFinderMaxFiendsOnMapKey() {
        return "friends_finder_max_friends_on_map_rochesterjazzfestival-2019";
    }

    public static String getFriendsFinderOnboardingStageKey() {
        return "friends_finder_onboarding_stage_rochesterjazzfestival-2019";
    }

    public static String getFriendsFinderSharingActivated() {
        return "friends_finder_sharing_activated_rochesterjazzfestival-2019";
    }

    public static String getGcUser() {
        return "gc_user_rochesterjazzfestival-2019";
    }

    public static String getGcUserIdKey() {
        // Unlike most keys in this class, this one has no event suffix, so it stays the same if
        // that suffix changes.
        return "gc_user_id";
    }

    public static String getJourneyEventsKey() {
        return "journey_events_rochesterjazzfestival-2019";
    }

    public static String getJourneyIsEnabledKey() {
        return "journey_is_enabled_rochesterjazzfestival-2019";
    }

    public static String getJourneyIsRunningKey() {
        return "journey_is_running_rochesterjazzfestival-2019";
    }

    public static String getJourneyShowsIds() {
        return "journey_shows_rochesterjazzfestival-2019";
    }

    public static String getJourneyShowsRemovedKey() {
        return "journey_shows_removed_rochesterjazzfestival-2019";
    }

    public static String getLanguage() {
        return "language_rochesterjazzfestival-2019";
    }

    public static String getLocationIsSetKey() {
        return "location_permission_is_set_rochesterjazzfestival-2019";
    }

    public static String getLocationNeverAskAgain() {
        // No event suffix either, so the saved choice does not change when the suffix does.
        return "location_never_ask_again";
    }

    public static String getLocationPermissionKey() {
        return "location_permission_rochesterjazzfestival-2019";
    }

    public static String getMapPersonalMarkersKey() {
        return "map_personal_markers_rochesterjazzfestival-2019";
    }

    public static String getMapSearchResultIdKey() {
        return "map_search_result_id_rochesterjazzfestival-2019";
    }

    public static String getMapSearchResultTypeKey() {
        return "map_search_result_type_rochesterjazzfestival-2019";
    }

    public static String getMessagingPrefs() {
        return "gcm_rochesterjazzfestival-2019";
    }

    public static String getMessagingRegisteringBackoffKey() {
        // The messaging keys from here to the unregistering backoff carry no event suffix and use
        // short generic names.
        return "registering_backoff";
    }

    public static String getMessagingRegistrationIdKey() {
        return "registration_id";
    }

    public static String getMessagingRegistrationLangKey() {
        return "registration_lang";
    }

    public static String getMessagingRegistrationStateKey() {
        return "state";
    }

    public static String getMessagingUnregisteringBackoffKey() {
        return "unregistering_backoff";
    }

    public static String getMetricsFacebookIdKey() {
        return "metrics_facebook_id_rochesterjazzfestival-2019";
    }

    public static String getMetricsFacebookIdentityTimeKey() {
        return "metrics_facebook_identity_time_rochesterjazzfestival-2019";
    }

    public static String getMetricsKey() {
        return "metrics_rochesterjazzfestival-2019";
    }

    public static String getMusicRecommenderHasBeenUsed() {
        return "music_recommender_has_been_used_rochesterjazzfestival-2019";
    }

    public static String getMusicRecommenderHasResults() {
        return "music_recommender_has_results_rochesterjazzfestival-2019";
    }

    public static String getNewBasicMetrics() {
        return "new_basic_metrics_rochesterjazzfestival-2019";
    }

    public static String getNewPushMetrics() {
        return "new_push_metrics_rochesterjazzfestival-2019";
    }

    public static String getNotifcationIsSetKey() {
        return "notification_is_set_rochesterjazzfestival-2019";
    }

    public static String getNotification() {
        return "notification_rochesterjazzfestival-2019";
    }

    public static String getNotificationPermissionKey() {
        return "notification_permission_rochesterjazzfestival-2019";
    }

    public static String getNotificationSound() {
        return "notification_sound_rochesterjazzfestival-2019";
    }

    public static String getNotificationVibration() {
        return "notification_vibration_rochesterjazzfestival-2019";
    }

    public static String getOnBoardingIsFinishedKey() {
        return "onboarding_is_finished_rochesterjazzfestival-2019";
    }

    public static String getPrivacyAcceptedKey() {
        return "privacy_accepted_rochesterjazzfestival-2019";
    }

    public static String getPushTargetKey() {
        return "pushTarget_rochesterjazzfestival-2019";
    }

    public static String getRatingsKey() {
        return "rating_rochesterjazzfestival-2019";
    }

    public static String getRootStateKey() {
        return "root_state_rochesterjazzfestival-2019";
    }

    public static String getShareFavoritesKey() {
        return "share_favorites_rochesterjazzfestival-2019";
    }

    public static String getSound() {
        return "sound_rochesterjazzfestival-2019";
    }

    public static String getSpotifyAccessToken() {
        return "spotifyAccessToken_rochesterjazzfestival-2019";
    }

    public static String getSpotifyClientAccessToken() {
        return "spotifyClientAccessToken_rochesterjazzfestival-2019";
    }

    public static String getSpotifyClientTokenExpiration() {
        return "spotifyClientTokenExpiration_rochesterjazzfestival-2019";
    }

    public static String getSpotifyIsPremium() {
        return "spotifyIsPremium_rochesterjazzfestival-2019";
    }

    public static String getSpotifyRefreshToken() {
        return "spotifyRefreshToken_rochesterjazzfestival-2019";
    }

    public static String getSpotifyTokenExpiration() {
        return "spotifyTokenExpiration_rochesterjazzfestival-2019";
    }

    public static String getStartingStateKey() {
        return "state_rochesterjazzfestival-2019";
    }

    public static String getTeaserKey() {
        return "teaser_displayed_rochesterjazzfestival-2019";
    }

    public static String getTermOfUseKey() {
        return "termsofuse_rochesterjazzfestival-2019";
    }

    /**
     * Interface listing the main type plural names
     */
    public interface PluralName {

        String EVENT = "events";
        String SHOW = "shows";
        String ARTIST = "artists";
        String PERFORMANCE = "performances";
        String VENUE = "venues";
        /**
         * Not stored in the plural map, so getTypeForPluralName("dates") returns EVENT.
         */
        String DATE = "dates";
        String HTML = "htmls";
        String AD = "ads";
    }

    //endregion INTERFACES
}
