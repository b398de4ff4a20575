/*
 * Covers the favourite manager. Edits are batched through an Editor and applied on commit, which
 * notifies the listeners, plays a sound per user add, and updates the store's copy of favourites,
 * the metrics log and the account server. It also covers the friends' favourites payload and how
 * it is reloaded after a reset or a data update. manager() adds the two test listeners on every
 * call. setUp seeds an artist, an event and one show belonging to that artist, and counts each
 * media player created as one sound.
 */
package com.allevan.android.goevent.goframework.manager;

import static com.allevan.android.goevent.TestSupport.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.allevan.android.goevent.TestSupport;
import com.allevan.android.goevent.VendorProxy;
import com.allevan.android.goevent.goframework.model.Favorite;
import com.allevan.android.goevent.goframework.model.Friend;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.modules.store.StoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GOFavoriteManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
    /**
     * Each boolean passed to the favourite listener, in the order the calls arrive.
     */
    private final List<Boolean> changes = new ArrayList<>();
    private int sounds;
    private int userAdds;

    @Before
    public void setUp() {
        TestSupport.reset();
        insert("Artists", "_id", 10, "title", "Nina");
        insert("Events", "_id", 20, "title", "Opening Night");
        insert("Shows", "_id", 100, "object_id", 10, "object_type", 2, "date_start", "2030-06-21", "time_start", "20:00");
        // Providing media info for any source lets the shadow player be created; the create
        // listener then counts each created player as one sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds++);
    }

    private GOFavoriteManager manager() {
        GOFavoriteManager manager = GOFavoriteManager.from(context);
        // Listeners are added on every call to manager(), not once per test.
        manager.addFavoriteListener(changes::add);
        manager.addUserFavoriteListener(() -> userAdds++);
        return manager;
    }

    @Test
    public void addAndRemoveFavorites() throws Exception {
        VendorProxy account = new VendorProxy();
        try {
            for (int i = 0; i < 5; i++) {
                account.enqueue(200, "{\"status\":\"ok\"}");
            }
            // A stored user id makes the manager send favourite changes to the account server;
            // without it nothing is sent, as the next test shows.
            settings.edit().putString(GOUtils.getGcUserIdKey(), "42").commit();
            GOFavoriteManager manager = manager();
            // One edit with four types, committed once: artist 2, event 0, show 1 and performance
            // 3.
            manager.edit().addBaseObject("Nina", 2, 10).addBaseObject("Opening Night", 0, 20)
                    .addBaseObject("Nina at the Arena", 1, 100).addBaseObject("Nina's set", 3, 1000).commit();

            SharedPreferences stored = context.getSharedPreferences(GOUtils.getFavoriteKey(), Context.MODE_PRIVATE);
            // Ids are stored as comma-separated strings under plural type names; only the artist
            // and performance keys are read here.
            assertEquals("10", stored.getString("artists", null));
            assertEquals("1000", stored.getString("performances", null));
            assertTrue(manager.isFavoriteArtist(10) && manager.isFavoriteEvent(20) && manager.isFavoriteShow(100));
            assertTrue(manager.isFavoriteBaseObject(2, 10));
            // One commit with changes gives a single listener call with true, while the user
            // listener and the sound fire once per added object, four times each.
            assertEquals(List.of(true), changes);
            assertEquals(4, userAdds);
            assertEquals(4, sounds);
            // The store's set keeps only the artist and show favourites, leaving out the event and
            // the performance.
            assertEquals(Set.of(new Favorite(10, 2), new Favorite(100, 1)), StoreManager.Companion.from(context).getStore().getFavorites());
            // For the first add, metrics log a line by name and then a line by id.
            assertTrue(ShadowLog.getLogsForTag("GOMetricsManager").get(0).msg.contains("user_favorite create_name artist/Nina"));
            assertTrue(ShadowLog.getLogsForTag("GOMetricsManager").get(1).msg.contains("user_favorite create artist/10"));
            RecordedRequest request = account.takeRequest();
            // Only the artist add is checked here; the path carries the user id and the form
            // carries the id, the type and the action.
            assertEquals("/account/examplefestival-2019/user-42/favorites/update/", request.getPath());
            assertEquals("object_id=10&object_type=2&action=add", request.getBody().readUtf8());

            // With sound off, the removals below create no new player, so the count stays at 4.
            settings.edit().putBoolean(GOUtils.getSound(), false).commit();
            manager.edit().removeBaseObject("Nina", 2, 10).removeBaseObject("Nina at the Arena", 1, 100).commit();
            assertFalse(manager.isFavoriteArtist(10) || manager.isFavoriteShow(100));
            // A commit that removes favourites tells the listener false.
            assertEquals(List.of(true, false), changes);
            assertEquals(4, sounds);
            assertTrue(StoreManager.Companion.from(context).getStore().getFavorites().isEmpty());
            // Takes the three remaining add requests, so the next request taken is the first
            // removal.
            for (int i = 0; i < 3; i++) {
                account.takeRequest();
            }
            assertEquals("object_id=10&object_type=2&action=remove", account.takeRequest().getBody().readUtf8());
        } finally {
            account.shutdown();
        }
    }

    @Test
    public void nobodySignedInSendsNothingToTheAccountServer() throws Exception {
        VendorProxy account = new VendorProxy();
        try {
            manager().edit().addBaseObject("Nina", 2, 10).commit();
            // With no stored user id the server receives nothing, so takeRequest yields null.
            assertNull(account.takeRequest());
        } finally {
            account.shutdown();
        }
    }

    @Test
    public void syncReplacesTheFavorites() {
        GOFavoriteManager manager = manager();
        manager.edit().addBaseObject("Nina", 2, 10).commit();
        GOFavoriteManager.Editor sync = manager.edit();
        // In sync mode every favourite is cleared, then objects are added by type and id only;
        // after the commit the artist is gone and only the event and show remain.
        sync.removeAllFavoritesForSync();
        sync.addSynchedBaseObject(0, 20);
        sync.addSynchedBaseObject(1, 100);
        sync.commit();

        assertFalse(manager.isFavoriteArtist(10));
        assertTrue(manager.isFavoriteEvent(20) && manager.isFavoriteShow(100));
        assertEquals(Set.of(new Favorite(100, 1)), StoreManager.Companion.from(context).getStore().getFavorites());
        // Synced adds do not reach the user listener; the count stays at the one from the plain
        // add before.
        assertEquals(1, userAdds);
    }

    @Test
    public void idsAreComparedAsNumbers() {
        context.getSharedPreferences(GOUtils.getFavoriteKey(), Context.MODE_PRIVATE).edit()
                .putString("artists", "007,x").commit();
        // The stored "007" matches id 7 as a number, and the entry "x" that cannot be parsed must
        // not match 0.
        assertTrue(manager().isFavoriteArtist(7));
        assertFalse(GOFavoriteManager.from(context).isFavoriteArtist(0));
    }

    @Test
    public void commitWithNoChangeWritesNothingAndTellsNoOne() {
        // Adding and then removing the same object in one edit leaves no net change, so the commit
        // writes no key and calls no listener.
        manager().edit().addBaseObject("Nina", 2, 10).removeBaseObject("Nina", 2, 10).commit();
        assertTrue(changes.isEmpty());
        assertFalse(context.getSharedPreferences(GOUtils.getFavoriteKey(), Context.MODE_PRIVATE).contains("artists"));
    }

    @Test
    public void malformedFriendsFavoritesAreNotKept() {
        String json = "{\"friends\":[{\"favorites\":[{\"objectId\":20,\"objectType\":0}]}]}";
        // A well-formed payload is stored first; the truncated one that follows may throw, and
        // either way it must not replace the stored one.
        manager().friendsFavoritesReceived(json);
        try {
            manager().friendsFavoritesReceived("{\"friends\":[");
        } catch (RuntimeException expected) {
            // the payload is refused
        }

        // the next start still loads, with the last good payload
        TestSupport.reset();
        // After the reset the manager reloads from what was stored and still finds the one friend
        // of the event.
        assertEquals(1, manager().getObjectFavoritedByFriends(0, 20).size());
    }

    @Test
    public void friendsFavoritesAreFoundUnderTheShowsObject() {
        String json = "{\"shareFavorites\":\"0\",\"friends\":["
                + "{\"favorites\":[{\"objectId\":100,\"objectType\":1},{\"objectId\":20,\"objectType\":0}]},"
                + "{\"favorites\":[{\"objectId\":10,\"objectType\":2}]}]}";
        manager().friendsFavoritesReceived(json);

        // Friends count for the artist and event that own their favourite shows. Show 100 belongs
        // to artist 10, so both friends count for the artist. A direct lookup of type 1, id 100
        // gives null.
        assertEquals(2, GOFavoriteManager.from(context).getObjectFavoritedByFriends(2, 10).size());
        Friend first = GOFavoriteManager.from(context).getObjectFavoritedByFriends(0, 20).iterator().next();
        // The Friend keeps its full list of two favourites, not only the one that matched.
        assertEquals(2, first.favorites.size());
        assertNull(GOFavoriteManager.from(context).getObjectFavoritedByFriends(1, 100));
        // shareFavorites "0" in the payload is stored as false.
        assertFalse(settings.getBoolean(GOUtils.getShareFavoritesKey(), true));

        // a new start reads them back, with sharing on when the server does not say
        TestSupport.reset();
        // A payload without shareFavorites stores the flag as true.
        manager().friendsFavoritesReceived(json.replace("\"shareFavorites\":\"0\",", ""));
        assertTrue(settings.getBoolean(GOUtils.getShareFavoritesKey(), false));
        TestSupport.reset();
        // After another reset the stored payload still maps show 100 to the artist.
        assertEquals(2, manager().getObjectFavoritedByFriends(2, 10).size());

        // a data update moves the show to the event
        TestSupport.database().execSQL("UPDATE Shows SET object_id = 20, object_type = 0 WHERE _id = 100");
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.allevan.android.goevent.gcframework.action.OTA")
                        .putExtra("com.allevan.android.goevent.gcframework.extra.OTA_TYPE", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GOFavoriteManager.from(context).getObjectFavoritedByFriends(2, 10).size());
        assertEquals(1, GOFavoriteManager.from(context).getObjectFavoritedByFriends(0, 20).size());
    }
}
