/*
 * Schedules reminders for the favourites' shows with AlarmManager and posts them when they fire.
 * The stored choice indexes a fixed table of lead times, and changing it cancels the alarms,
 * stores the choice and schedules again. Alarms come from SQL over the favourite ids held by
 * GOFavoriteManager, each Intent carrying the show's type, id, title and start. AlertReceiver
 * turns a fired alarm into a notification through GONotificationManager.
 */
package com.allevan.android.goevent.goframework.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.allevan.android.goevent.Requests;
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;
import com.allevan.android.goevent.goframework.notification.GCNotificationBuilder;
import com.allevan.android.goevent.goframework.notification.model.payload.GCNotificationPayload;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;
import com.allevan.android.goevent.goframework.util.GOUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reminders before the shows of the user's favourites: one alarm per show, at its start less the
 * chosen time; the alarm's receiver posts the reminder.
 */
public class GOAlertManager {

    private static final long MINUTE = 60 * 1000L;
    /** The reminder choices, in milliseconds before the start; -1 is no reminder. */
    private static final long[] ALERT_TIMES = {-1, 5 * MINUTE, 15 * MINUTE, 30 * MINUTE, 60 * MINUTE};

    private static GOAlertManager instance;

    public static GOAlertManager from(Context context) {
        if (instance == null) {
            instance = new GOAlertManager(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;
    private final SharedPreferences preferences;

    private GOAlertManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Labels follow the order of ALERT_TIMES, so the index of a picked label is the index that
     * setAlertTimeBeforeIndex expects.
     */
    public static CharSequence[] getStringAlertTimeBeforeStrings(Context context) {
        CharSequence[] strings = new CharSequence[ALERT_TIMES.length];
        for (int i = 0; i < ALERT_TIMES.length; i++) {
            // Text 51804 labels the no-reminder entry; the other entries fill text 51803 with
            // their minutes.
            strings[i] = ALERT_TIMES[i] == -1 ? GOTextManager.from(context).getString(51804)
                    : getStringAlertTimeBefore(context, ALERT_TIMES[i]);
        }
        return strings;
    }

    public static String getStringAlertTimeBefore(Context context, long time) {
        // The format argument is whole minutes: 15 * MINUTE gives 15.
        return String.format(Locale.US, GOTextManager.from(context).getString(51803), time / MINUTE);
    }

    public int getAlertTimeChoiceIndex() {
        int index = preferences.getInt(GOUtils.getAlertTimeKey(), 0);
        // A stored index out of range, such as 7 or -2, falls back to 0, and so does a missing
        // one; index 0 means no reminder.
        return index >= 0 && index < ALERT_TIMES.length ? index : 0;
    }

    public long getAlertTimeBefore() {
        return ALERT_TIMES[getAlertTimeChoiceIndex()];
    }

    /** Stores the choice, and sets the alarms again for it. */
    public void setAlertTimeBeforeIndex(int index) {
        // Cancelling runs before the new choice is stored; alarms are matched by their intent's
        // data, not by time, so the old lead time does not matter.
        cancelAll();
        preferences.edit().putInt(GOUtils.getAlertTimeKey(), index).apply();
        // For index 0, whose lead time is -1, the alarms stay cancelled.
        if (areAlertsEnabled()) {
            addAll();
        }
    }

    public boolean areAlertsEnabled() {
        return getAlertTimeBefore() != -1;
    }

    public void cancelAll() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (Intent alert : favoriteAlerts()) {
            alarmManager.cancel(pendingAlert(alert));
        }
    }

    public void addAll() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        long before = getAlertTimeBefore();
        for (Intent alert : favoriteAlerts()) {
            // Fire time is start minus lead time: a show starting at 20:30 with 15 minutes chosen
            // fires at 20:15.
            long at = alert.getLongExtra(AlertReceiver.EXTRA_START, 0) - before;
            // Times already past are skipped, since AlarmManager would otherwise deliver them at
            // once.
            if (at > now) {
                // Uses an inexact set, so the system may deliver the alarm somewhat late.
                alarmManager.set(AlarmManager.RTC_WAKEUP, at, pendingAlert(alert));
            }
        }
    }

    private PendingIntent pendingAlert(Intent alert) {
        // Every alarm uses request code 0; the distinct data URI keeps one PendingIntent per show,
        // and FLAG_UPDATE_CURRENT puts the latest title and start in its extras.
        return PendingIntent.getBroadcast(context, 0, alert, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The alarm of each show of the favourites that has a start. */
    private List<Intent> favoriteAlerts() {
        GOFavoriteManager favorites = GOFavoriteManager.from(context);
        // Each favourite set becomes a comma list of its numeric ids, which is put into the SQL
        // text.
        String events = numbers(favorites.getEvents());
        String artists = numbers(favorites.getArtists());
        String performances = numbers(favorites.getPerformances());
        String shows = numbers(favorites.getShows());

        List<Intent> alerts = new ArrayList<>();
        // The first query takes the event and artist favourites, the second the performance and
        // show favourites; rows from both are handled the same way.
        for (String sql : new String[]{
                String.format(Locale.US, Requests.FAVORITE_REMINDER_REFRESH,
                        GOUtils.BaseType.EVENT, GOUtils.BaseType.ARTIST, events, artists),
                String.format(Locale.US, Requests.FAVORITE_REMINDER_RETROCOMPATIBLE_REFRESH,
                        GOUtils.BaseType.PERFORMANCE, performances, shows)}) {
            Cursor cursor = GCSQLiteUtils.rawQuery(GOSQLiteProvider.getInstance(context).getDatabase(), sql);
            while (cursor.moveToNext()) {
                // Column 4 is the date and column 5 the time, joined by a space; a null or badly
                // formed part makes the parse return null, and that row is left out.
                Date start = GCSQLiteUtils.datetimeFromSQLiteDate(cursor.getString(4) + " " + cursor.getString(5));
                if (start != null) {
                    // Column 0 gives the row's type, column 1 its id, and column 3 the title that
                    // the intent carries.
                    int type = cursor.getInt(0);
                    alerts.add(new Intent(context, AlertReceiver.class)
                            .setData(Uri.parse("goevent://reminder/" + type + "/" + cursor.getInt(1)))
                            .putExtra(AlertReceiver.EXTRA_TYPE, type)
                            .putExtra(AlertReceiver.EXTRA_ID, cursor.getInt(1))
                            .putExtra(AlertReceiver.EXTRA_TITLE, cursor.getString(3))
                            .putExtra(AlertReceiver.EXTRA_START, start.getTime()));
                }
            }
            cursor.close();
        }
        return alerts;
    }

    /** The ids that are numbers, joined for an SQL list. */
    private static String numbers(Set<String> ids) {
        List<String> numbers = new ArrayList<>();
        for (String id : ids) {
            try {
                // Parsing and printing again keeps only integers and normalises them, so "007"
                // becomes "7" and ids that are not numbers are dropped.
                numbers.add(Integer.toString(Integer.parseInt(id)));
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        // An empty set gives an empty string.
        return TextUtils.join(",", numbers);
    }

    /**
     * Posts the reminder of a favourite's show when its alarm goes off.
     */
    public static class AlertReceiver extends BroadcastReceiver {

        /**
         * onReceive reads these extras back; EXTRA_START is used only when scheduling.
         */
        static final String EXTRA_TYPE = "com.allevan.android.goevent.extra.ALERT_TYPE";
        static final String EXTRA_ID = "com.allevan.android.goevent.extra.ALERT_ID";
        static final String EXTRA_TITLE = "com.allevan.android.goevent.extra.ALERT_TITLE";
        static final String EXTRA_START = "com.allevan.android.goevent.extra.ALERT_START";

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra(EXTRA_TYPE, -1);
            int id = intent.getIntExtra(EXTRA_ID, -1);
            String title = intent.getStringExtra(EXTRA_TITLE);
            // A performance keeps the title the intent carried; any other type reads its title
            // from the database when the alarm fires.
            if (type != GOUtils.BaseType.PERFORMANCE) {
                // a show's reminder takes the show as it is now in the database
                Cursor cursor = GCSQLiteUtils.rawQuery(GOSQLiteProvider.getInstance(context).getDatabase(),
                        String.format(Locale.US, Requests.REMINDER_REQUEST, id));
                // The Title column is looked up by name, and when no row is found the title is
                // null.
                title = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("Title")) : null;
                cursor.close();
            }
            // A null title, whether missing from the intent or not found in the database, posts
            // nothing.
            if (title != null) {
                // The payload carries the id as text, the title and the type.
                GONotificationManager.from(context).notify(new GCNotificationBuilder(
                        new GCNotificationPayload(Integer.toString(id), title, type)));
            }
        }
    }
}
