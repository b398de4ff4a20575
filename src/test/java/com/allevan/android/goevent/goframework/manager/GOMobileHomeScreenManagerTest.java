/*
 * Checks which home feature the manager picks for a given moment from the MobileHomeScreen rows.
 * It expects the feature of the row with the latest start before that moment, the row with no
 * start date when no start comes before it, and discover when the table is empty.
 */
package com.allevan.android.goevent.goframework.manager;

import static com.allevan.android.goevent.TestSupport.insert;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.allevan.android.goevent.TestSupport;
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GOMobileHomeScreenManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void featureOfTheLastStartBeforeTheDate() {
        insert("MobileHomeScreen", "date_start", "2019-06-01", "feature_url", "shows");
        insert("MobileHomeScreen", "date_start", "2019-06-05 18:00:00", "feature_url", "artists");
        insert("MobileHomeScreen", "date_start", null, "feature_url", "maps");
        // The row with an empty feature_url is passed over, so between its start and the next one
        // the earlier row's feature is returned.
        insert("MobileHomeScreen", "date_start", "2019-06-02", "feature_url", "");
        GOMobileHomeScreenManager manager = GOMobileHomeScreenManager.from(context);

        assertEquals("shows", manager.getCurrentHomeFeature(GCSQLiteUtils.datetimeFromSQLiteDate("2019-06-03")));
        // A moment one second after the timed start already selects that row, so start times are
        // compared to the second.
        assertEquals("artists", manager.getCurrentHomeFeature(GCSQLiteUtils.datetimeFromSQLiteDate("2019-06-05 18:00:01")));
        // before every start, and exactly at the first one: the row without a date
        assertEquals("maps", manager.getCurrentHomeFeature(GCSQLiteUtils.datetimeFromSQLiteDate("2019-06-01")));
    }

    @Test
    public void noRowsGivesDiscover() {
        // With no rows at all the result is discover.
        assertEquals("discover", GOMobileHomeScreenManager.from(context)
                .getCurrentHomeFeature(GCSQLiteUtils.datetimeFromSQLiteDate("2019-06-03")));
    }
}
