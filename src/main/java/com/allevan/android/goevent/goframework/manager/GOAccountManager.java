/*
 * Stores the favourite-sharing switch and reports favourite additions and removals to the account
 * server for the signed-in user. Each change becomes a form POST to a URL built from the user id,
 * queued on a single background thread so that requests leave in call order. Failures are only
 * logged. One shared instance holds the executor and the HTTP client.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.goframework.util.GOWebServiceUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The signed-in user's account: favourite sharing, and favourite changes sent to the account
 * server. Signing in is not part of this code; the user's id is read from the preferences.
 */
public class GOAccountManager {

    private static final String TAG = GOAccountManager.class.getSimpleName();

    private static GOAccountManager instance;

    public static GOAccountManager from(Context context) {
        if (instance == null) {
            instance = new GOAccountManager(context.getApplicationContext());
        }
        return instance;
    }

    private final SharedPreferences preferences;
    /**
     * One worker thread, so favourite updates are sent one at a time, in the order
     * onFavoriteChange was called.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient httpClient = new OkHttpClient();

    private GOAccountManager(Context context) {
        preferences = context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public void setFavoriteSharingEnable(boolean enable) {
        preferences.edit().putBoolean(GOUtils.getShareFavoritesKey(), enable).apply();
    }

    /**
     * Sends a favourite added or removed to the account server, off the main thread; nothing
     * when no user is signed in.
     */
    public void onFavoriteChange(int objectId, int objectType, boolean isAdd) {
        final String userId = preferences.getString(GOUtils.getGcUserIdKey(), null);
        // No stored user id, or an empty one, means no request at all; the change is not kept for
        // later.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Built on the calling thread, so the user id read above is the one sent; e.g. (12, 3,
        // false) posts object_id=12, object_type=3, action=remove.
        final Request request = new Request.Builder()
                .url(String.format(Locale.US, GOWebServiceUtils.GC_ACCOUNT_FAVORITES_UPDATE, userId))
                .post(new FormBody.Builder()
                        .add("object_id", Integer.toString(objectId))
                        .add("object_type", Integer.toString(objectType))
                        .add("action", isAdd ? "add" : "remove")
                        .build())
                .build();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response; a non-success status or an I/O error is
                // logged and dropped, with no retry.
                try (Response response = httpClient.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "favorite update failed with status code " + response.code());
                    }
                } catch (IOException e) {
                    Log.e(TAG, "favorite update failed", e);
                }
            }
        });
    }
}
