package com.allevan.android.goevent.gcframework.deezer;

import android.app.Activity;
import android.content.SharedPreferences;

import com.allevan.android.goevent.goframework.util.GOUtils;

/**
 * The user's Deezer session: its stored token (GOUtils.getDeezer()). Signing in to Deezer is not
 * part of this code.
 */
public class GCDeezer {

    private final SharedPreferences preferences;

    public GCDeezer(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isSessionValid() {
        return preferences.getString(GOUtils.getDeezer(), null) != null;
    }

    public void disconnectFromDeezer(Activity activity) {
        preferences.edit().remove(GOUtils.getDeezer()).apply();
    }
}
