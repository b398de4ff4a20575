package com.allevan.android.goevent.gcframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.allevan.android.goevent.goframework.util.GOUtils;

import java.util.UUID;

public class GCDeviceUniqueIdGenerator {

    /**
     * @return this install's id: a UUID made on the first call and kept in the preferences
     */
    public static synchronized String getDeviceUuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
        String uuid = preferences.getString(GOUtils.getDeviceId(), null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(GOUtils.getDeviceId(), uuid).apply();
        }
        return uuid;
    }
}
