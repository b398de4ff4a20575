/*
 * Keeps one database connection per process, for a file named after the current language. The
 * first open of a file at user version 0 runs every statement of the schema asset and marks the
 * file version 1 in the same transaction. The language is read only when opening, so an open
 * connection stays on its language until it is closed.
 */
package com.allevan.android.goevent.goframework.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.allevan.android.goevent.goframework.manager.GOLocaleManager;
import com.allevan.android.goevent.goframework.util.GOWebServiceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Opens the event database of the current language. A new file gets its tables from the schema
 * shipped in assets; the festival data itself arrives later from the server.
 */
public class GOSQLiteProvider {

    private static final String SCHEMA_ASSET = "schema.sql";

    private static GOSQLiteProvider instance;

    public static GOSQLiteProvider getInstance(Context context) {
        if (instance == null) {
            instance = new GOSQLiteProvider(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;
    private SQLiteDatabase database;

    private GOSQLiteProvider(Context context) {
        this.context = context;
    }

    /**
     * @return the open database of the current language, opened again after a close
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            int language = GOLocaleManager.Companion.from(context).getLanguage();
            String name = String.format(Locale.US, GOWebServiceUtils.OTA_FILE_SCHEDULE_SQLIT_FORMAT, language);
            database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            // SQLite reports 0 for a file that was never versioned; after createTables it reads 1,
            // so later opens skip the schema.
            if (database.getVersion() == 0) {
                createTables(database);
            }
        }
        return database;
    }

    private void createTables(SQLiteDatabase database) {
        StringBuilder schema = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(SCHEMA_ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                schema.append(line).append('\n');
            }
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception before any statement
            // runs, leaving the file at version 0.
            throw new IllegalStateException("missing " + SCHEMA_ASSET, e);
        }
        database.beginTransaction();
        try {
            // The text is cut at every semicolon, so the schema may hold semicolons only at
            // statement ends; the blank piece after the last one is skipped.
            for (String statement : schema.toString().split(";")) {
                if (!statement.trim().isEmpty()) {
                    database.execSQL(statement);
                }
            }
            // Set inside the transaction: if any statement throws, endTransaction rolls everything
            // back, the version stays 0 and the next open tries again.
            database.setVersion(1);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
