/*
 * Helpers for reading SQLite results: a raw query with no bound arguments, and parsing SQLite date
 * or datetime text into a Date by trying the longest form first.
 */
package com.allevan.android.goevent.gcframework.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GCSQLiteUtils {

    public static Cursor rawQuery(SQLiteDatabase database, String sql) {
        return database.rawQuery(sql, null);
    }

    /**
     * @param sqliteDate an SQLite date ("2019-06-21") or datetime ("2019-06-21 20:30:00") text
     * @return the date, or null when the text is empty or is neither form
     */
    public static Date datetimeFromSQLiteDate(String sqliteDate) {
        if (TextUtils.isEmpty(sqliteDate)) {
            return null;
        }
        // Longest pattern first, so "2019-06-21 20:30:00" is read with its seconds; non-lenient
        // parsing rejects fields out of range, such as month 13 or hour 25.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(sqliteDate, position);
            // The whole text must be consumed: for "2019-06-21 20:30" the date-only pattern stops
            // at index 10 of 16 and is refused, while the minutes pattern accepts it.
            if (date != null && position.getIndex() == sqliteDate.length()) {
                return date;
            }
        }
        return null;
    }
}
