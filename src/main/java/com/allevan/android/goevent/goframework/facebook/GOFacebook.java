/*
 * Tracks whether a Facebook connection is stored in the shared preferences and reports it to
 * registered listeners. A new listener is told the current state at once, and every registered
 * listener is told about a disconnect. One process-wide instance, built on the application
 * context, holds the listener list.
 */
package com.allevan.android.goevent.goframework.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.allevan.android.goevent.goframework.util.GOUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's Facebook connection. Signing in to Facebook is not part of this code: the stored
 * connection (GOUtils.getFacebookPrefId()) is its plain stand-in.
 */
public class GOFacebook {

    public interface FacebookUserListener {
        void onUserConnected(Context context);

        void onUserNotConnected(Context context);

        void onUserDisconnected(Context context);
    }

    private static GOFacebook instance;

    /**
     * Only the application context is kept, so passing an activity does not hold that activity in
     * the singleton.
     */
    public static GOFacebook from(Context context) {
        if (instance == null) {
            instance = new GOFacebook(context.getApplicationContext());
        }
        return instance;
    }

    private final SharedPreferences preferences;
    private final List<FacebookUserListener> listeners = new ArrayList<>();

    private GOFacebook(Context context) {
        preferences = context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /** Adds the listener, and tells it the current state. */
    public void registerUserListener(Context context, FacebookUserListener listener) {
        // Listeners stay until unregistered; a listener added twice is held twice and called twice
        // on a disconnect.
        listeners.add(listener);
        if (isConnected()) {
            listener.onUserConnected(context);
        } else {
            listener.onUserNotConnected(context);
        }
    }

    public void unregisterUserListener(FacebookUserListener listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        return preferences.getString(GOUtils.getFacebookPrefId(), null) != null;
    }

    public void disconnect(Context context) {
        preferences.edit().remove(GOUtils.getFacebookPrefId()).apply();
        // Loops over a copy, so a listener that unregisters itself inside its callback does not
        // disturb the iteration.
        for (FacebookUserListener listener : new ArrayList<>(listeners)) {
            listener.onUserDisconnected(context);
        }
    }
}
