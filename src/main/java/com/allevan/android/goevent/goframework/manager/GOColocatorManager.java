package com.allevan.android.goevent.goframework.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.allevan.android.goevent.derivation.Config_Android;
import com.allevan.android.goevent.goframework.util.GOUtils;

/**
 * The colocator, where the derivation enables it, runs unless the user turned it off. The
 * colocation service is not part of this build: whether it runs is its plain stand-in.
 */
public class GOColocatorManager {

    private static final String TAG = GOColocatorManager.class.getSimpleName();

    private static GOColocatorManager instance;

    public static GOColocatorManager from(Context context) {
        if (instance == null) {
            instance = new GOColocatorManager();
        }
        return instance;
    }

    private boolean running;

    public boolean isAvailable() {
        return Config_Android.Features.Colocator.ENABLED;
    }

    public void startStopIfNeeded(Activity activity) {
        boolean run = isAvailable() && !activity.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE)
                .getBoolean(GOUtils.getColocatorDisable(), false);
        if (run != running) {
            running = run;
            Log.i(TAG, run ? "colocator started" : "colocator stopped");
        }
    }
}
