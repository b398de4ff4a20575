/*
 * Checks the two-way mapping between base types and their singular and plural names, the fallback
 * for names that match no type, and two preference-key helpers.
 */
package com.allevan.android.goevent.goframework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GOUtilsTest {

    @Test
    public void typeNamesBothWays() {
        assertEquals("artist", GOUtils.getNameForType(GOUtils.BaseType.ARTIST));
        assertEquals("shows", GOUtils.getPluralNameForType(GOUtils.BaseType.SHOW));
        assertEquals(GOUtils.BaseType.PERFORMANCE, GOUtils.getTypeForName("performance"));
        assertEquals(GOUtils.BaseType.AD, GOUtils.getTypeForPluralName("ads"));
        // DATE shares the venue names, and the venue wins the reverse lookup
        assertEquals("venue", GOUtils.getNameForType(GOUtils.BaseType.DATE));
        assertEquals(GOUtils.BaseType.VENUE, GOUtils.getTypeForName("venue"));
        // UNDEFINED has no name, so the lookup gives null.
        assertNull(GOUtils.getNameForType(GOUtils.BaseType.UNDEFINED));
    }

    @Test
    public void unknownNamesFallBackToEvent() {
        // "date" matches no name even though a DATE type exists, so the lookup falls back to
        // EVENT, as it also does for a null plural name.
        assertEquals(GOUtils.BaseType.EVENT, GOUtils.getTypeForName("date"));
        assertEquals(GOUtils.BaseType.EVENT, GOUtils.getTypeForPluralName(null));
    }

    @Test
    public void keyHelpers() {
        // The key joins a prefix, an identifier and the given argument with underscores.
        assertEquals("taquin_rochesterjazzfestival-2019_home", GOUtils.getTaquin("home"));
        assertEquals("gc_user_id", GOUtils.getGcUserIdKey());
    }
}
