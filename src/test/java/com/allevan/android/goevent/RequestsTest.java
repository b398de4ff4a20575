/*
 * Checks the SQL strings held by Requests against the schema database: every public string
 * starting with SELECT must execute once its placeholders are filled, and a few queries must
 * return the expected rows from the small data set that setUp inserts after clearing the
 * singletons.
 */
package com.allevan.android.goevent;

import static com.allevan.android.goevent.TestSupport.database;
import static com.allevan.android.goevent.TestSupport.insert;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    /** Queries whose %s arguments are clauses, not values: the arguments a caller gives them. */
    private static final Map<String, Object[]> CLAUSE_ARGUMENTS = new HashMap<>();

    static {
        // Each array gives arguments by position; a null keeps the value fill picked, so here only
        // the third argument becomes the coordinates clause.
        CLAUSE_ARGUMENTS.put("VENUES_LIST", new Object[]{null, null, Requests.VENUES_LIST_WHERE_COORDINATES_NOT_NULL});
        CLAUSE_ARGUMENTS.put("MAPS_TAGS_LIST", new Object[]{"", "1", ""});
        CLAUSE_ARGUMENTS.put("SHOWS_LIST", new Object[]{String.format(Locale.US, Requests.SHOWS_VENUE_FILTER, 1)});
        CLAUSE_ARGUMENTS.put("WHATSON", new Object[]{
                String.format(Locale.US, Requests.WHATSON_WHERE_DURING, "2030-06-21 19:30:00", 60f), Requests.NO_EXPRESSION});
        CLAUSE_ARGUMENTS.put("DISCOVER_OFF", new Object[]{Requests.NO_EXPRESSION});
        // The tag list queries of these four tables get both their clauses empty.
        for (String table : new String[]{"VENUES", "ARTISTS", "EVENTS", "SHOWS"}) {
            CLAUSE_ARGUMENTS.put(table + "_TAGS_LIST", new Object[]{"", ""});
        }
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        // Venue 1 has coordinates and venue 2 has none; show 100 is artist 10 at venue 1 from
        // 20:00 to 21:00, and show 101 is event 20 at venue 2 at 18:00 with no end.
        insert("Venues", "_id", 1, "title", "The Arena", "gps_latitude", 43.1, "gps_longitude", -77.6, "sort_order", 2);
        insert("Venues", "_id", 2, "title", "Club", "sort_order", 1);
        insert("Artists", "_id", 10, "title", "Nina", "discoverable", 1);
        insert("Events", "_id", 20, "title", "Opening Night");
        insert("Shows", "_id", 100, "object_id", 10, "object_type", 2, "venue_id", 1, "ref_date", "2030-06-21",
                "date_start", "2030-06-21", "time_start", "20:00", "date_end", "2030-06-21", "time_end", "21:00");
        insert("Shows", "_id", 101, "object_id", 20, "object_type", 0, "venue_id", 2, "ref_date", "2030-06-21",
                "date_start", "2030-06-21", "time_start", "18:00");
        insert("Performances", "_id", 1000, "show_id", 101, "artist_id", 10, "date_start", "2030-06-21");
        insert("ArtistsTags", "tag_id", 5, "object_id", 10);
    }

    private static String fill(String name, String query) {
        // Only SHOWS_LIST is sorted by hour; every other query gets the alphabetical order.
        String sortOrder = name.equals("SHOWS_LIST") ? Requests.SHOWS_LIST_SORT_ORDER_BY_HOUR : Requests.OBJECTS_LIST_SORT_ORDER_ALPHABETICAL;
        query = query.replace("##TAG_FILTER##", "").replace("##SORT_ORDER##", sortOrder);
        // Default arguments for up to four positions; a positional index above 4 would not fit
        // this array.
        Object[] arguments = {1, 1, "1", "1"};
        // Each positional specifier such as %2$d or %1$s sets its slot's type: %d gets the integer
        // 1, any other gets the string "1". Example: "%1$s ... %2$d" yields {"1", 1, "1", "1"}.
        Matcher matcher = Pattern.compile("%(\\d)\\$[0-9.]*([dsf])").matcher(query);
        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1)) - 1;
            arguments[index] = matcher.group(2).equals("d") ? (Object) 1 : "1";
        }
        // Clause arguments are applied last, so they win over the values picked from the
        // specifiers.
        Object[] clauses = CLAUSE_ARGUMENTS.get(name);
        for (int i = 0; clauses != null && i < clauses.length; i++) {
            if (clauses[i] != null) {
                arguments[i] = clauses[i];
            }
        }
        return String.format(Locale.US, query, arguments);
    }

    private static List<String> column(String sql, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = GCSQLiteUtils.rawQuery(database(), sql)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    @Test
    public void everyQueryRuns() throws Exception {
        // Every public field of Requests is read as a static String; only those starting with
        // SELECT run, and moving to the first row makes SQLite execute the statement.
        for (Field field : Requests.class.getFields()) {
            String query = (String) field.get(null);
            if (query.startsWith("SELECT")) {
                try (Cursor cursor = GCSQLiteUtils.rawQuery(database(), fill(field.getName(), query))) {
                    cursor.moveToFirst();
                } catch (RuntimeException e) {
                    // Rethrown with the field name, so the report names the failing query.
                    throw new AssertionError(field.getName() + ": " + e.getMessage(), e);
                }
            }
        }
    }

    @Test
    public void venuesListKeepsVenuesWithCoordinates() {
        // Only The Arena has coordinates, so only it comes back, with an NbObjects of 1.
        assertEquals(List.of("The Arena"), column(fill("VENUES_LIST", Requests.VENUES_LIST), "Title"));
        assertEquals(List.of("1"), column(fill("VENUES_LIST", Requests.VENUES_LIST), "NbObjects"));
    }

    @Test
    public void showsListTakesTheTitleOfItsObject() {
        assertEquals(List.of("Nina"), column(fill("SHOWS_LIST", Requests.SHOWS_LIST), "Title"));
        // With the venue clause removed and no arguments passed, %1$s must be the query's only
        // specifier; both shows return, the 18:00 one first.
        String byHour = Requests.SHOWS_LIST.replace("%1$s", "").replace("##TAG_FILTER##", "")
                .replace("##SORT_ORDER##", Requests.SHOWS_LIST_SORT_ORDER_BY_HOUR);
        assertEquals(List.of("Opening Night", "Nina"), column(String.format(Locale.US, byHour), "Title"));
    }

    @Test
    public void reminderRequestGivesTheShowsStart() {
        String sql = String.format(Locale.US, Requests.REMINDER_REQUEST, 100);
        assertEquals(List.of("Nina"), column(sql, "Title"));
        assertEquals(List.of("20:00"), column(sql, "TimeStart"));
    }

    @Test
    public void whatsOnDuringFindsShowsOverlappingTheWindow() {
        // Show 100, from 20:00 to 21:00, overlaps the window starting at 19:30; show 101 has no
        // end and is not expected.
        assertEquals(List.of("Nina"), column(fill("WHATSON", Requests.WHATSON), "Title"));
    }
}
