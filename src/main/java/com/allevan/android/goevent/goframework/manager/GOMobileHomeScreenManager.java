/*
 * Reads home-screen feature URLs from the MobileHomeScreen table into a map sorted by start date,
 * plus one undated fallback, and picks the feature whose start most recently precedes a given
 * date. Loading runs at construction and again on each flush, which rebuilds the whole map. Lookup
 * falls back to the undated entry, then to a fixed default.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class GOMobileHomeScreenManager implements GOManager {
    private static GOMobileHomeScreenManager instance;

    public static GOMobileHomeScreenManager from(Context context) {
        if (instance == null) {
            instance = new GOMobileHomeScreenManager(context);
        }
        return instance;
    }

    private TreeMap<Date, String> featuresByDate;
    private String fallbackFeature;

    private GOMobileHomeScreenManager(Context context) {
        loadFeatures(context);
    }

    @Override
    public void flush(Context context) {
        loadFeatures(context);
    }

    private void loadFeatures(Context context) {

        // Rows are read into a local map that replaces the field only at the end; if the query
        // throws, the field becomes an empty map and any fallback is cleared.
        TreeMap<Date, String> featuresByDate = new TreeMap<>();
        fallbackFeature = null;

        SQLiteDatabase database = GOSQLiteProvider.getInstance(context).getDatabase();
        Cursor cursor = null;
        try {
            cursor = GCSQLiteUtils.rawQuery(database, "SELECT date_start, feature_url FROM MobileHomeScreen");
        } catch (Exception e) {
            Log.e(GOMobileHomeScreenManager.class.getSimpleName(), "could not query home screen table");
        }

        if (cursor != null) {

            while (cursor.moveToNext()) {
                Date dateStart = GCSQLiteUtils.datetimeFromSQLiteDate(cursor.getString(0));
                String featureUrl = cursor.getString(1);
                if (!TextUtils.isEmpty(featureUrl)) {
                    if (dateStart != null) {
                        featuresByDate.put(dateStart, featureUrl);
                    } else {
                        // A row with a null or unparsable start date becomes the fallback; if
                        // several exist, the last one read wins.
                        fallbackFeature = featureUrl;
                    }
                }
            }

            cursor.close();
        }

        this.featuresByDate = featuresByDate;
    }

    public String getCurrentHomeFeature(Date date) {
        String feature = null;

        // Entries are in ascending start order, so the last one strictly before the date wins. For
        // starts t1 < t2 and a date between them, t1 is taken and t2 stops the loop. A start equal
        // to the date is not before it, so that feature is not chosen yet.
        for (Map.Entry<Date, String> entry : featuresByDate.entrySet()) {
            if (!entry.getKey().before(date)) {
                break;
            }
            feature = entry.getValue();
        }

        if (feature != null) {
            return feature;
        }
        if (fallbackFeature != null) {
            return fallbackFeature;
        }
        // first of the default features
        return "discover,shows,artists,tickets,maps,rss,infos,medias,network".split(",")[0];
    }

}
