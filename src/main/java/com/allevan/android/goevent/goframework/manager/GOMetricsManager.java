/*
 * Gates every metric on the user's metrics preference, which is on when never set, and writes each
 * allowed metric as one info log line. Events, views, user events and user properties are each
 * flattened into a line of text and passed through the same private send.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.allevan.android.goevent.goframework.util.GOUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends the app's metrics while the user allows them. The analytics service is not part of this
 * build: each metric is written to the log instead, its plain stand-in.
 */
public class GOMetricsManager {

    private static final String TAG = "GOMetricsManager";

    public static class User {
        public static class Property {
            /**
             * Key names for user-property bundles; each constant's value is the plain key text.
             */
            public static final String KM_PUSH_IDENTIFIER_FMT = "push_identifier";
            public static final String KM_PUSH_TARGET_FMT = "push_target";
            public static final String KM_PUSH_LANG_FMT = "push_lang";
        }
    }

    private static GOMetricsManager instance;

    public static GOMetricsManager from(Context context) {
        if (instance == null) {
            instance = new GOMetricsManager(context.getApplicationContext());
        }
        return instance;
    }

    private final SharedPreferences preferences;

    private GOMetricsManager(Context context) {
        preferences = context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public boolean isMetricsEnabled() {
        // A missing setting counts as allowed.
        return preferences.getBoolean(GOUtils.getMetricsKey(), true);
    }

    public void setActive(boolean active) {
        preferences.edit().putBoolean(GOUtils.getMetricsKey(), active).apply();
    }

    public void sendEvent(String category, String action, String label, Long value) {
        // A null value is left out: ("ui", "tap", "menu", null) logs "event ui tap menu", while a
        // value of 3 adds " 3".
        send("event " + category + " " + action + " " + label + (value != null ? " " + value : ""));
    }

    public void sendView(String name) {
        send("view " + name);
    }

    public void sendUserEvent(String name, Bundle attributes) {
        // The Bundle is written through its toString.
        send("user event " + name + " " + attributes);
    }

    public void setUserProperties(Bundle eventAttributes, Bundle userProperties) {
        send("user properties " + eventAttributes + " " + userProperties);
    }

    /**
     * The preference is read on each call, so setActive(false) stops the very next metric.
     */
    private void send(String metric) {
        if (isMetricsEnabled()) {
            Log.i(TAG, metric);
        }
    }

    public static String encodeUrlTheMetricsWay(String url) {
        try {
            // Form-encodes the text as UTF-8, so "a b/c" becomes "a+b%2Fc".
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch does not run in practice.
            return url;
        }
    }
}
