/*
 * Reads and clears the stored Spotify session in the shared preferences. An access token counts as
 * valid only while its stored expiry lies ahead, and a stored refresh token means a new access
 * token can be requested.
 */
package com.allevan.android.goevent.goframework.audio.spotify;

import android.content.Context;
import android.content.SharedPreferences;

import com.allevan.android.goevent.goframework.util.GOUtils;

/**
 * The user's Spotify session, as stored under the Spotify keys. Signing in to Spotify is not
 * part of this code.
 */
public class GOSpotify {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isTokenValid(Context context) {
        SharedPreferences preferences = preferences(context);
        // Both parts are needed: a token with no stored expiry reads as 0 ms, which is always in
        // the past, so it counts as invalid.
        return preferences.getString(GOUtils.getSpotifyAccessToken(), null) != null
                && preferences.getLong(GOUtils.getSpotifyTokenExpiration(), 0) > System.currentTimeMillis();
    }

    public static boolean canRefreshToken(Context context) {
        return preferences(context).getString(GOUtils.getSpotifyRefreshToken(), null) != null;
    }

    public static void logout(Context context) {
        // All four session keys are removed in one editor and written by a single apply.
        preferences(context).edit()
                .remove(GOUtils.getSpotifyAccessToken())
                .remove(GOUtils.getSpotifyTokenExpiration())
                .remove(GOUtils.getSpotifyRefreshToken())
                .remove(GOUtils.getSpotifyIsPremium())
                .apply();
    }
}
