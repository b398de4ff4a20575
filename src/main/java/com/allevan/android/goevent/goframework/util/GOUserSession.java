package com.allevan.android.goevent.goframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.allevan.android.goevent.gcframework.deezer.GCDeezer;

/**
 * The user's sessions with outside services.
 */
public class GOUserSession {

    private static GOUserSession instance;

    public static GOUserSession from(Context context) {
        if (instance == null) {
            instance = new GOUserSession(context.getApplicationContext());
        }
        return instance;
    }

    private final SharedPreferences preferences;

    private GOUserSession(Context context) {
        preferences = context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /** @return the Deezer session, or null when the user never connected */
    public GCDeezer getGCDeezer() {
        return preferences.contains(GOUtils.getDeezer()) ? new GCDeezer(preferences) : null;
    }
}
