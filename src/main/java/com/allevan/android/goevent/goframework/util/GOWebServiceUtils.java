/*
 * Builds the server URLs and URL templates the app calls, choosing production or preproduction
 * hosts through Build.isServerProductionMode() once, when the class is initialized. Each group
 * starts from a private base URL and appends path segments, so changing a base moves every
 * constant built on it. Most public constants are String.format templates whose %s and %d
 * placeholders must be filled in order with matching argument types. The fields rely on their
 * textual order, since Java rejects a reference by simple name to a static field declared further
 * down.
 */
package com.allevan.android.goevent.goframework.util;

/**
 * Define multiple types of constants used when dealing with servers.
 */
@SuppressWarnings("unused")
public class GOWebServiceUtils {

    //region CONSTANTS

    public static final int PICTURE_AUTHOR_MAX_LENGTH = 50;
    public static final int PICTURE_TITLE_MAX_LENGTH = 200;
    /**
     * Template with two %s placeholders, filled in order; unlike the other URLs it uses a fixed
     * host instead of a mode-dependent base.
     */
    public static final String USER_STATE_ENDPOINT = "https://user-state.vendor.example/%s/states/%s";

    //endregion CONSTANTS

    //region PATH: OTA

    private static final String S3_BASE_URL = (Build.isServerProductionMode() ? "https://goevent-storage.example/" :
            "https://preprod-goevent-storage.example/");
    private static final String EVENT_S3_BASE_URL = S3_BASE_URL + "examplefestival/2019/";


    /**
     * Every OTA path below sits under this folder, so changing it moves the version file and both
     * zip downloads together.
     */
    public static final String OTA_HOST = EVENT_S3_BASE_URL + "latest/";

    public static final String OTA_PATH_FILE_VERSION = OTA_HOST + "version";
    public static final String OTA_PATH_FILE_SCHEDULE_ZIP = OTA_HOST + "schedule.zip";
    /**
     * A regular expression, not a format: it matches names such as schedule_12.sqlite produced by
     * the format on the next line, with \d+ accepting any number of digits.
     */
    public static final String OTA_FILE_SCHEDULE_SQLITE = "schedule_\\d+.sqlite";
    public static final String OTA_FILE_SCHEDULE_SQLIT_FORMAT = "schedule_%d.sqlite";
    /**
     * %d takes the data version, so 3 gives a path ending in data-v3.zip; passing a String instead
     * makes String.format throw IllegalFormatConversionException.
     */
    public static final String OTA_PATH_FILE_DATA_ZIP_FORMAT = OTA_HOST + "data-v%d.zip";

    /**
     * Points at the event folder itself, without the latest/ segment that the OTA paths add.
     */
    public static final String TEASER_HOST = EVENT_S3_BASE_URL;
    public static final String MAP_HOST = EVENT_S3_BASE_URL + "maps/";

    public static final String MAP_PATH_FILE_DATA_ZIP_FORMAT = MAP_HOST + "map-%d.zip";


    //endregion PATH: OTA

    //region PATH: PUSH

    public static final String PUSH_BASE_ROOT = Build.isServerProductionMode() ? "https://api2.vendor.example/" :
            "https://preprod-api2.vendor.example/";

    public static final String PUSH_API_BASE_PATH = PUSH_BASE_ROOT + "alerts/android/";
    /**
     * Register and unregister share the push base, so switching server mode moves both endpoints
     * together.
     */
    public static final String PUSH_API_REGISTER_PATH = PUSH_API_BASE_PATH + "register.php";
    public static final String PUSH_API_UNREGISTER_PATH = PUSH_API_BASE_PATH + "unregister.php";

    //endregion PATH: PUSH

    //region PATH: ALARMS

    private static final String CDN_API1_BASE_URL = Build.isServerProductionMode() ? "https://cdn-api1.vendor.example/" :
            "https://preprod-api1.vendor.example/";

    private static final String ALERTS_BASE_URL = CDN_API1_BASE_URL + "alerts/examplefestival-2019/";
    /**
     * Fill as (int language, String), so 2 and "abc" give a URL ending in list/lang-2/abc/.
     */
    public static final String ALERT_PATH_GET_LIST = ALERTS_BASE_URL + "list/lang-%d/%s/";
    /**
     * Three placeholders in the order String, int, String: the alert id, the language number, then
     * the final segment.
     */
    public static final String ALERT_PATH_GET_ITEM = ALERTS_BASE_URL + "alert-%s/lang-%d/%s/";

    //endregion PATH: ALARMS

    //region PATH: USER

    private static final String API1_BASE_URL = Build.isServerProductionMode() ? "https://api1.vendor.example/" :
            "https://preprod-api1.vendor.example/";

    private static final String PHOTOS_BASE_URL = API1_BASE_URL + "photos/examplefestival-2019/";
    public static final String PICTURE_PATH_GET_ALBUMS = PHOTOS_BASE_URL + "list/lang-%d/%s/";
    /**
     * Argument order is String album id, int language, String; swapping the first two throws,
     * because %d rejects a String.
     */
    public static final String PICTURE_PATH_GET_ALBUM_PICTURES = PHOTOS_BASE_URL + "album-%s/pictures/list/lang-%d/%s/";
    public static final String PICTURE_PATH_POST_ALBUM_PICTURE = PHOTOS_BASE_URL + "album-%s/pictures/add/%s/";

    private static final String VIDEOS_BASE_URL = API1_BASE_URL + "videos/examplefestival-2019/";
    public static final String VIDEOS_PATH_GET_VIDEOS = VIDEOS_BASE_URL + "list/lang-%d/%s/";

    private static final String NEWSLETTERS_BASE_URL = API1_BASE_URL + "newsletters/examplefestival-2019/";
    public static final String NEWSLETTER_PATH_ADD_EMAIL = NEWSLETTERS_BASE_URL + "add/%s/";

    /**
     * Unlike its neighbours, this public template is built straight on the API1 base rather than
     * on a private group base.
     */
    public static final String NEWS_BASE = API1_BASE_URL + "news/examplefestival-2019/rss/lang-%d/%s/";

    private static final String FORMS_BASE_URL = API1_BASE_URL + "forms/examplefestival-2019/";
    public static final String FORM_PATH_GET = FORMS_BASE_URL + "form-0/lang-%d/%s/";

    private static final String TWITTER_BASE_URL = API1_BASE_URL + "twitter/examplefestival-2019/list/";
    /**
     * The limit of 30 is fixed in the path; only the user id and the final segment are filled in.
     */
    public static final String TWITTER_USER_TIMELINE = TWITTER_BASE_URL + "userId-%s/limit-30/%s/";
    public static final String TWITTER_SEARCH = TWITTER_BASE_URL + "search-%s/limit-30/%s/";


    //endregion PATH: USER

    //region FIELDS: GC

    private static final String API3_BASE_URL = Build.isServerProductionMode() ? "https://api3.vendor.example/" : "https://preprod-api3.vendor.example/";

    // ACCOUNTS
    private static final String ACCOUNT_BASE_URL = API3_BASE_URL + "account/examplefestival-2019";
    public static final String GC_ACCOUNT_LOGIN_BASE = ACCOUNT_BASE_URL + "/user/";

    public static final String GC_ACCOUNT_FAVORITES_LIST = ACCOUNT_BASE_URL + "/user-%s/favorites/list/";
    public static final String GC_ACCOUNT_FAVORITES_UPDATE = ACCOUNT_BASE_URL + "/user-%s/favorites/update/";
    public static final String GC_ACCOUNT_FRIENDS_FAVORITES = ACCOUNT_BASE_URL + "/user-%s/favorites/friends/";

    //endregion FIELDS: GC

    //region FIELDS: Music Recommender

    public static final String MR_BASE_URL = API3_BASE_URL + "musicrecommender/examplefestival-2019";

    /**
     * Uses %d, so the user value must be an integer type such as int or long rather than a String.
     */
    public static final String MR_FB_LIKES = MR_BASE_URL + "/user-%d/likes/";
    public static final String MR_USER_RECOMMENDATIONS = MR_BASE_URL + "/user-%d/recommendations/";
    public static final String MR_RECOMMENDATIONS = MR_BASE_URL + "/recommendations/";

    //endregion FIELDS: Music Recommender

    //region FIELDS: Friend Finder

    public static final String FF_BASE_URL = API3_BASE_URL + "friendfinder/examplefestival-2019/user/%s/";

    /**
     * FF_BASE_URL already holds the user %s, so this template takes one argument: "u1" gives a URL
     * ending in user/u1/friends/.
     */
    public static final String FF_FRIENDS_LIST = FF_BASE_URL + "friends/";
    public static final String FF_UPDATE_LOCATION = FF_BASE_URL + "location/";

    //endregion FIELDS: Friend Finder

    //region FIELDS: Spotify

    private static final String SPOTIFY_BASE_URL = API3_BASE_URL + "spotify/";
    public static final String SPOTIFY_TOKEN_SWAP_FORMAT = SPOTIFY_BASE_URL + "swap/%s";
    public static final String SPOTIFY_TOKEN_REFRESH_FORMAT = SPOTIFY_BASE_URL + "refresh/%s";

    //endregion FIELDS: Spotify

    //region FIELDS: Ratings

    public static final String RATING_UPDATE_URL = API3_BASE_URL + "ratings/examplefestival-2019/";
    /**
     * Derived from the update URL, so both share the ratings path and differ only by the trailing
     * add/.
     */
    public static final String RATING_ADD_URL = RATING_UPDATE_URL + "add/";

    //endregion FIELDS: Ratings

    //region PICTURE CONSTANTS

    /** Base URL of the images storage */
    public static final String S3_IMAGES_BASE = Build.isServerProductionMode() ? "https://goevent-images.example/" :
            "https://preprod-goevent-images.example/";
    public static final String S3_IMAGES = S3_IMAGES_BASE + "examplefestival-2019/4f5c9008/";
    /**
     * %s takes the image name without extension, since the template itself appends .jpg.
     */
    public static final String S3_IMAGE_SCHEDULE = S3_IMAGES + "mobile/%s.jpg";

    //endregion PICTURE CONSTANTS
}
