/*
 * Clears the static instance fields of the listed singleton classes by reflection, so the next
 * getInstance or from call builds them again on the current Robolectric application. It also gives
 * tests the database through the same provider the app uses, plus a row insert helper.
 */
package com.allevan.android.goevent;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric makes a new application for each test while static singletons live on: each test
 * starts by dropping them, so that they are made again on the new application.
 */
public final class TestSupport {

    /**
     * Names without the android. prefix are relative to the app's package; a class absent from the
     * build is skipped.
     */
    private static final String[] SINGLETONS = {
            "goframework.sqlite.GOSQLiteProvider",
            "goframework.manager.GOLocaleManager",
            "goframework.manager.GOTextManager",
            "goframework.manager.GOMetricsManager",
            "goframework.manager.GONotificationManager",
            "goframework.manager.GOMobileHomeScreenManager",
            "goframework.manager.GOFavoriteManager",
            "goframework.manager.GOAccountManager",
            "goframework.manager.GOAlertManager",
            "modules.store.StoreManager",
            "goframework.manager.GOColocatorManager",
            "goframework.manager.GOImageManager",
            "goframework.manager.GOAudioManager",
            "goframework.facebook.GOFacebook",
            "goframework.util.GOUserSession",
            "modules.journey.FanJourneyManager",
            "android.support.v4.content.LocalBroadcastManager",
    };

    public static void reset() {
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName(name.startsWith("android.") ? name : "com.allevan.android.goevent." + name);
                for (Field field : type.getDeclaredFields()) {
                    // Only static fields typed exactly as the class itself are cleared. A Kotlin
                    // companion keeps its instance in such a static field of the outer class,
                    // while the Companion field, of another type, is left alone. A static final
                    // field would make set throw IllegalAccessException.
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ClassNotFoundException e) {
                // not in this build
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * After reset this makes a new provider, which opens the language's file and builds the schema
     * when the file is new.
     */
    public static SQLiteDatabase database() {
        return GOSQLiteProvider.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
    }

    /** Inserts a row of column, value pairs. */
    public static void insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            // Every value is stored as its toString text and null as SQL NULL; pairs must come
            // complete, since an odd count reads past the end.
            values.put((String) columnsAndValues[i], value == null ? null : value.toString());
        }
        // A constraint failure throws instead of returning -1, so a bad fixture fails the setup.
        database().insertOrThrow(table, null, values);
    }

    private TestSupport() {
    }
}
