package com.allevan.android.goevent.goframework.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.allevan.android.goevent.derivation.Config_Android;
import com.allevan.android.goevent.derivation.Constants;
import com.allevan.android.goevent.gcframework.sqlite.GCSQLiteUtils;
import com.allevan.android.goevent.gcframework.util.GCSoundUtils;
import com.allevan.android.goevent.goframework.model.Favorite;
import com.allevan.android.goevent.goframework.model.Friend;
import com.allevan.android.goevent.goframework.model.FriendList;
import com.allevan.android.goevent.goframework.sqlite.GOSQLiteProvider;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.modules.store.AddFavorite;
import com.allevan.android.goevent.modules.store.ClearFavorite;
import com.allevan.android.goevent.modules.store.RemoveFavorite;
import com.allevan.android.goevent.modules.store.StoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * GOFavoriteManager is a manager that manage user's favorites
 * 
 */
public class GOFavoriteManager implements GOManager {

	private static final String TAG = GOFavoriteManager.class.getSimpleName();

	/**
	 * Favorite listener
	 */
	public static interface FavoriteListener {
		/**
		 * Notify that favorite element has changed
		 * 
		 * @param onlyAdditional
		 *            <code>true</code> if the total number of favorites has grown
		 */
		void onFavoriteChanged(boolean onlyAdditional);
	}

	/**
	 * User Favorite Listener
	 */
	public static interface UserFavoriteListener {
		/**
		 * Notify than the user have favorited something
		 */
		void onUserAddedAFavorite();
	}

	/**
	 * Indicate that this manager manage performance favorites
	 */
	public static final int FLAG_PERFORMANCES = 0x1 << 0;
	/**
	 * Indicate that this manager manage show favorites
	 */
	public static final int FLAG_SHOWS = 0x1 << 1;
	/**
	 * Indicate that this manager manage artist favorites
	 */
	public static final int FLAG_ARTISTS = 0x1 << 2;
	/**
	 * Indicate that this manager manage event favorites
	 */
	public static final int FLAG_EVENTS = 0x1 << 3;
	/**
	 * Indicate this manager contains performances and shows
	 */
	public static final int FLAGS_COMPLEX = FLAG_PERFORMANCES | FLAG_SHOWS;
	/**
	 * Indicate this manager contains artists and events
	 */
	public static final int FLAGS_SIMPLE = FLAG_ARTISTS | FLAG_EVENTS;
	/**
	 * Indicate this manage contains all of them
	 */
	public static final int FLAGS_ALL = FLAGS_COMPLEX | FLAGS_SIMPLE;

	private static GOFavoriteManager instance;

	/**
	 * Only the one-argument constructor is reached here, so the shared instance always manages
	 * FLAGS_ALL.
	 */
	public static GOFavoriteManager from(Context context) {
		if (instance == null) {
			instance = new GOFavoriteManager(context);
		}
		return instance;
	}

	private SharedPreferences preferences;

	private HashMap<Favorite, Set<Friend>> friendsByFavorite;

	private HashMap<Integer, Favorite> showFavorites;

	private Set<String> performances;

	private Set<String> shows;

	private Set<String> artists;

	private Set<String> events;

	private int flags;

	private List<FavoriteListener> favoriteListeners = new ArrayList<>();
	private List<UserFavoriteListener> userFavoriteListeners = new ArrayList<>();

	/**
	 * Private Constructor
	 *
	 * @param context
	 */
	private GOFavoriteManager(Context context) {
		this(context, FLAGS_ALL);
	}

	/**
	 * Private Constructor
	 *
	 * @param context
	 * @param flags
	 */
	private GOFavoriteManager(Context context, int flags) {
		// The application context is kept so that the long-lived instance does not hold on to the
		// caller's context.
		appContext = context.getApplicationContext();
		this.preferences = context.getSharedPreferences(GOUtils.getFavoriteKey(), Context.MODE_PRIVATE);
		this.flags = flags;
		this.friendsByFavorite = new HashMap<Favorite, Set<Friend>>();

		String json = preferences.getString("friends_favorites_json", "");
		loadFriendsFavorites(json);

		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int otaType = intent.getIntExtra("com.allevan.android.goevent.gcframework.extra.OTA_TYPE", -1);
				// Only an OTA broadcast of type 0 in Show mode counts. It drops the show map so
				// the reload below rebuilds it from the Shows table. A missing extra reads as -1
				// and is ignored.
				if (otaType == 0 &&
						Config_Android.Features.Favorite.MODE == Constants.FavoriteMode.Show) {
					showFavorites = null;
					loadFriendsFavorites(preferences.getString("friends_favorites_json", ""));
				}
			}
		}, new IntentFilter("com.allevan.android.goevent.gcframework.action.OTA"));

	}

	public void addFavoriteListener(FavoriteListener listener) {
		if (listener != null) {
			favoriteListeners.add(listener);
		}
	}

	public void removeFavoriteListener(FavoriteListener listener) {
		if (listener != null) {
			favoriteListeners.remove(listener);
		}
	}

	public void addUserFavoriteListener(UserFavoriteListener listener) {
		if (listener != null) {
			userFavoriteListeners.add(listener);
		}
	}

	public void removeUserFavoriteListener(UserFavoriteListener listener) {
		if (listener != null) {
			userFavoriteListeners.remove(listener);
		}
	}

	private void notifyFavoriteChanged(boolean onlyAdditional) {
		for (FavoriteListener listener : favoriteListeners) {
			listener.onFavoriteChanged(onlyAdditional);
		}
	}

	private void notifyUserFavoriteAdded() {
		for (UserFavoriteListener listener : userFavoriteListeners) {
			listener.onUserAddedAFavorite();
		}
	}
	
	/**
	 * Get performance favorites
	 * 
	 * @return ids of performance favorites
	 */
	public Set<String> getPerformances() {
		if (performances == null) {
			performances = loadIds("performances");
		}
		return performances;
	}

	/**
	 * Get show favorites
	 * 
	 * @return ids of show favorites
	 */
	public Set<String> getShows() {
		if (shows == null) {
			shows = loadIds("shows");
		}
		return shows;
	}

	/**
	 * Indicated that this show is favorited
	 * 
	 * @param objectId
	 *            id of the show
	 * @return <code>true</code> if the show is favorited
	 */
	public boolean isFavoriteShow(int objectId) {
		return containsId(getShows(), objectId);
	}

	/**
	 * Get artist favorites
	 * 
	 * @return ids of artist favorites
	 */
	public Set<String> getArtists() {
		if (artists == null) {
			artists = loadIds("artists");
		}
		return artists;
	}

	/**
	 * Get event favorites
	 *
	 * @return ids of event favorites
	 */
	public Set<String> getEvents() {
		if (events == null) {
			events = loadIds("events");
		}
		return events;
	}

	public Set<Friend> getObjectFavoritedByFriends(int objectType, int objectId) {
		// Returns null when no friend has favorited this object.
		return friendsByFavorite.get(new Favorite(objectId, objectType));
	}

	public void friendsFavoritesReceived(String friendFavoritesJson) {
		// Stored synchronously once it has loaded, so the constructor reloads the same data on the
		// next start and a payload that fails to load is not kept.
		loadFriendsFavorites(friendFavoritesJson);
		preferences.edit().putString("friends_favorites_json", friendFavoritesJson).commit();
	}

	private void loadFriendsFavorites(@NonNull String friendFavoritesJson) {
		// Cleared first so a reload replaces the previous friends data instead of merging with it.
		// Empty JSON leaves the map empty.
		friendsByFavorite.clear();

		// The show-to-object map is loaded only in Show mode. It is loaded once and reloaded only
		// after an OTA resets it to null.
		if (Config_Android.Features.Favorite.MODE == Constants.FavoriteMode.Show && showFavorites == null) {
			loadShowFavorites();
		}

		if (!TextUtils.isEmpty(friendFavoritesJson)) {
			Gson gson = new Gson();
			FriendList friends = gson.fromJson(friendFavoritesJson, FriendList.class);

			// Sharing is enabled when the field is absent or exactly "1". Any other value, such as
			// "0", disables it.
			GOAccountManager.from(appContext).setFavoriteSharingEnable(
					friends.shareFavorites == null || friends.shareFavorites.equals("1")
			);

			for (Friend friend :
					friends.friends) {
				for (Favorite favorite :
						friend.favorites) {
					// map a show to the object it points to
					if (Config_Android.Features.Favorite.MODE == Constants.FavoriteMode.Show
							&& showFavorites != null && favorite.objectType == GOUtils.BaseType.SHOW) {
						// A friend's show favorite is rekeyed to the object_id and object_type
						// stored for that show _id. getObjectFavoritedByFriends can then find it
						// by the underlying object.
						favorite = showFavorites.get(favorite.objectId);
					}
					Set<Friend> friendsOfFavorite = friendsByFavorite.get(favorite);
					if (friendsOfFavorite == null) {
						friendsOfFavorite = new HashSet<>();
					}
					friendsOfFavorite.add(friend);
					friendsByFavorite.put(favorite, friendsOfFavorite);
				}
			}
		}
	}

	private Context appContext;

	private void loadShowFavorites() {
		SQLiteDatabase database = GOSQLiteProvider.getInstance(appContext).getDatabase();
		Cursor cursor = GCSQLiteUtils.rawQuery(database,
				"SELECT _id, object_id, object_type FROM Shows");
		if (cursor != null) {
			showFavorites = new HashMap<>();
			while (cursor.moveToNext()) {
				int showId = cursor.getInt(0);

				int objectId = cursor.getInt(1);
				int objectType = cursor.getInt(2);

				showFavorites.put(showId, new Favorite(objectId, objectType));
			}
			cursor.close();
		}
	}

	/**
	 * Indicate that a base object is favorited
	 * The base object requires an id and a type
	 * @param type
	 * @param id
	 * @return <code>true</code> if the object is favorited
	 */
	public boolean isFavoriteBaseObject(int type, int id) {
		boolean favorite = false;
		// Performances have no case here and always report false.
		switch (type) {
			case GOUtils.BaseType.ARTIST:
				favorite = isFavoriteArtist(id);
				break;
			case GOUtils.BaseType.EVENT:
				favorite = isFavoriteEvent(id);
				break;
			case GOUtils.BaseType.SHOW:
				favorite = isFavoriteShow(id);
				break;
		}
		return favorite;
	}

	/**
	 * Indicated that this artist is favorited
	 * 
	 * @param objectId
	 *            id of the artist
	 * @return <code>true</code> if the artist is favorited
	 */
	public boolean isFavoriteArtist(int objectId) {
		return containsId(getArtists(), objectId);
	}

	/**
	 * Indicated that this event is favorited
	 *
	 * @param objectId
	 *            id of the event
	 * @return <code>true</code> if the event is favorited
	 */
	public boolean isFavoriteEvent(int objectId) {
		return containsId(getEvents(), objectId);
	}

	/**
	 * Edit user favorites
	 * 
	 * @return Fav editor
	 */
	public Editor edit() {
		return new Editor(this);
	}

	/**
	 * Load favorites ids
	 *
	 * @param key
	 * @return
	 */
	private Set<String> loadIds(String key) {
		// Ids are stored as one comma-joined string. A missing or empty value gives an empty,
		// editable set. Example: "12,7" gives {"12", "7"}, and the order is not kept.
		String val = preferences.getString(key, null);
		Set<String> set = new HashSet<String>();
		if (!TextUtils.isEmpty(val)) {
			set.addAll(Arrays.asList(val.split(",")));
		}
		return set;
	}

	/**
	 * Indicate that the set contains the id
	 * 
	 * @param objectIds
	 *            set of object ids
	 * @param objectId
	 *            id to test
	 * @return <code>true</code> if set contains id
	 */
	private static boolean containsId(Set<String> objectIds, int objectId) {
		boolean contains = false;

		for (String id : objectIds) {
			try {
				// Ids are compared as numbers, so a stored "007" matches 7. Entries that are not
				// numbers are skipped. Every call scans the whole set.
				if (Integer.parseInt(id) == objectId) {
					contains = true;
					break;
				}

			}
			catch (NumberFormatException e) {
				// if the value is ill formed, do nothing
			}
		}

		return contains;
	}

	/**
	 * Report a user favorite change to the account and metrics managers
	 * 
	 * @param objectTitle
	 * @param objectId
	 * @param objectType
	 * @param isAdd
	 */
	public void onUserFavoriteChange(String objectTitle, int objectId, int objectType, boolean isAdd) {
		GOAccountManager.from(appContext).onFavoriteChange(objectId, objectType, isAdd);
		// Two events are sent: one labelled with the type name and the title, and one with the
		// type name and the numeric id, such as "<type name>/42".
		GOMetricsManager.from(appContext).sendEvent(
				"user_favorite", 
				(isAdd) ? "create_name" : "delete_name",
				String.format(Locale.US, "%s/%s", GOUtils.getNameForType(objectType), objectTitle), 
				null);
		GOMetricsManager.from(appContext).sendEvent(
				"user_favorite", 
				(isAdd) ? "create" : "delete",
				String.format(Locale.US, "%s/%d", GOUtils.getNameForType(objectType), objectId), 
				null);
		
		Bundle bundle = new Bundle();
		bundle.putString("event_type", GOUtils.getNameForType(objectType));
		bundle.putInt("event_identifier", objectId);
		bundle.putString("event_title", objectTitle);
		GOMetricsManager.from(appContext).sendUserEvent((isAdd) ? "favorite_added" : "favorite_removed", bundle);
	}

	@Override
	public void flush(Context context) {
	}

	/**
	 * 
	 * GOFavoriteManager.Editor is an Editor to edit user favorites
	 * 
	 */
	public static class Editor {

		private Set<String> performances, shows, artists, events;

		private Set<String> originalPerformances, originalShows, originalArtists, originalEvents;

		private GOFavoriteManager manager;

		/**
		 * Private GOFavoriteManager.Editor constructor
		 */
		private Editor(GOFavoriteManager manager) {
			this.manager = manager;
			// Each enabled type gets two copies: one to edit and one snapshot that commit compares
			// against. Edits stay invisible to the manager until commit.
			if ((this.manager.flags & FLAG_PERFORMANCES) != 0) {
				this.performances = new HashSet<String>(this.manager.getPerformances());
				this.originalPerformances = new HashSet<String>(this.manager.getPerformances());
			}
			if ((this.manager.flags & FLAG_SHOWS) != 0) {
				this.shows = new HashSet<String>(this.manager.getShows());
				this.originalShows = new HashSet<String>(this.manager.getShows());
			}
			if ((this.manager.flags & FLAG_ARTISTS) != 0) {
				this.artists = new HashSet<String>(this.manager.getArtists());
				this.originalArtists = new HashSet<String>(this.manager.getArtists());
			}
			if ((this.manager.flags & FLAG_EVENTS) != 0) {
				this.events = new HashSet<String>(this.manager.getEvents());
				this.originalEvents = new HashSet<String>(this.manager.getEvents());
			}
		}

		/**
		 * Add favorite with the given type and id
		 *
		 * @param objectTitle
		 * @param objectType
		 * @param objectId
		 * @return
		 */
		public Editor addBaseObject(String objectTitle, int objectType, int objectId) {
			// Only artists and shows are also dispatched to the store.
			switch (objectType) {
				case GOUtils.BaseType.ARTIST:
					addArtist(objectTitle, objectId);
					StoreManager.Companion.from(manager.appContext).getStore().dispatch(new AddFavorite(objectId, objectType));
					break;
				case GOUtils.BaseType.EVENT:
					addEvent(objectTitle, objectId);
					break;
				case GOUtils.BaseType.PERFORMANCE:
					addPerformance(objectTitle, objectId);
					break;
				case GOUtils.BaseType.SHOW:
					addShow(objectTitle, objectId);
					StoreManager.Companion.from(manager.appContext).getStore().dispatch(new AddFavorite(objectId, objectType));
					break;
			}
			// User-favorite listeners are told right away, before commit, and only for the four
			// known types. Any other code changes nothing and notifies no one.
			switch (objectType) {
				case GOUtils.BaseType.ARTIST:
				case GOUtils.BaseType.EVENT:
				case GOUtils.BaseType.PERFORMANCE:
				case GOUtils.BaseType.SHOW:
					manager.notifyUserFavoriteAdded();
					break;
			}
			return this; 
		}

		/**
		 * Add synched object with the given type and id
		 * @param type
		 * @param id
		 */
		public void addSynchedBaseObject(int type, int id) {
			// Unlike addBaseObject, this plays no sound, reports no change to account or metrics,
			// and notifies no listener. An unknown type, or a type whose set is null, is ignored.
			Set<String> set = null;
			switch (type) {
				case GOUtils.BaseType.ARTIST:
					set = artists;
					StoreManager.Companion.from(manager.appContext).getStore().dispatch(new AddFavorite(id, type));
					break;
				case GOUtils.BaseType.EVENT:
					set = events;
					break;
				case GOUtils.BaseType.PERFORMANCE:
					set = performances;
					break;
				case GOUtils.BaseType.SHOW:
					set = shows;
					StoreManager.Companion.from(manager.appContext).getStore().dispatch(new AddFavorite(id, type));
					break;
			}

			if (set != null) {
				set.add(Integer.toString(id));
			}
		}

		/**
		 * Remove favorite with the given type and id
		 * @param objectTitle
		 * @param objectType
		 * @param objectId
		 * @return
		 */
		public Editor removeBaseObject(String objectTitle, int objectType, int objectId) {
			switch (objectType) {
				case GOUtils.BaseType.ARTIST:
					removeArtist(objectTitle, objectId);
					StoreManager.Companion.from(manager.appContext).getStore().dispatch(new RemoveFavorite(objectId, objectType));
					break;
				case GOUtils.BaseType.EVENT:
					removeEvent(objectTitle, objectId);
					break;
				case GOUtils.BaseType.PERFORMANCE:
					removePerformance(objectTitle, objectId);
					break;
				case GOUtils.BaseType.SHOW:
					removeShow(objectTitle, objectId);
					StoreManager.Companion.from(manager.appContext).getStore().dispatch(new RemoveFavorite(objectId, objectType));
					break;
			}
			return this;
		}

		/**
		 * Add artist favorite
		 * 
		 * @param objectId
		 *            id of the artist to add
		 * @return Editor
		 */
		private Editor addArtist(String objectTitle, int objectId) {
			// The sound and the change report happen even when this type's set is null because
			// flags exclude it.
			playFavoriteSound(true);
			if (artists != null) {
				artists.add(Integer.toString(objectId));
			}
			manager.onUserFavoriteChange(objectTitle, objectId, GOUtils.BaseType.ARTIST, true);
			return this;
		}

		/**
		 * Remove artist favorite
		 * 
		 * @param objectId
		 *            id of the artist to remove
		 * @return Editor
		 */
		private Editor removeArtist(String objectTitle, int objectId) {
			playFavoriteSound(false);
			if (artists != null) {
				artists.remove(Integer.toString(objectId));
			}
			manager.onUserFavoriteChange(objectTitle, objectId, GOUtils.BaseType.ARTIST, false);
			return this;
		}

		/**
		 * Add event favorite
		 *
		 * @param objectId
		 *            id of the event to add
		 * @return Editor
		 */
		private Editor addEvent(String objectTitle, int objectId) {
			playFavoriteSound(true);
			if (events != null) {
				events.add(Integer.toString(objectId));
			}
			manager.onUserFavoriteChange(objectTitle, objectId, GOUtils.BaseType.EVENT, true);
			return this;
		}

		/**
		 * Remove event favorite
		 *
		 * @param objectId
		 *            id of the event to remove
		 * @return Editor
		 */
		private Editor removeEvent(String objectTitle, int objectId) {
			playFavoriteSound(false);
			if (events != null) {
				events.remove(Integer.toString(objectId));
			}
			manager.onUserFavoriteChange(objectTitle, objectId, GOUtils.BaseType.EVENT, false);
			return this;
		}

		/**
		 * Add performance favorite
		 * 
		 * @param objectId
		 *            id of the performance to add
		 * @return Editor
		 */
		private Editor addPerformance(String objectTitle, int objectId) {
			playFavoriteSound(true);
			if (performances != null) {
				performances.add(Integer.toString(objectId));
			}
			manager.onUserFavoriteChange(objectTitle, objectId, GOUtils.BaseType.PERFORMANCE, true);
			return this;
		}

		/**
		 * Remove performance favorite
		 * 
		 * @param objectId
		 *            id of the performance to remove
		 * @return Editor
		 */
		private Editor removePerformance(String objectTitle, int objectId) {
			playFavoriteSound(false);
			if (performances != null) {
				performances.remove(Integer.toString(objectId));
			}
			manager.onUserFavoriteChange(objectTitle, objectId, GOUtils.BaseType.PERFORMANCE, false);
			return this;
		}

		/**
		 * Add show favorite
		 * 
		 * @param objectId
		 *            id of the show to add
		 * @return Editor
		 */
		private Editor addShow(String objectTitle, int objectId) {
			playFavoriteSound(true);
			if (shows != null) {
				shows.add(Integer.toString(objectId));
			}
			manager.onUserFavoriteChange(objectTitle, objectId, GOUtils.BaseType.SHOW, true);
			return this;
		}

		/**
		 * Remove show favorite
		 * 
		 * @param objectId
		 *            id of the show to remove
		 * @return Editor
		 */
		private Editor removeShow(String objectTitle, int objectId) {
			playFavoriteSound(false);
			if (shows != null) {
				shows.remove(Integer.toString(objectId));
			}
			manager.onUserFavoriteChange(objectTitle, objectId, GOUtils.BaseType.SHOW, false);
			return this;
		}

		/**
		 * Play the favorite sound for favorite add and remove
		 */
		private void playFavoriteSound(boolean isFavoriteAddition) {
			GCSoundUtils.playSound(manager.appContext, (isFavoriteAddition) ? GCSoundUtils.SoundEffect.FavoritesIn : GCSoundUtils.SoundEffect.FavoritesOut);
		}

		/**
		 * Only the editor copies are emptied, so nothing is persisted until commit. The store is
		 * cleared right away.
		 */
		public void removeAllFavoritesForSync() {
			performances.clear();
			shows.clear();
			artists.clear();
			events.clear();

			StoreManager.Companion.from(manager.appContext).getStore().dispatch(new ClearFavorite());
		}

		/**
		 * Commit favorites
		 */
		public void commit() {
			// hasNewFavorite stays false when nothing changed, but then no notification is sent
			// anyway.
			boolean hasNewFavorite = false;
			int flags = 0x0;
			// Editor copies are null for types that the manager flags exclude, so those types
			// never count as changed.
			if (performances != null && !performances.equals(originalPerformances)) {
				flags |= FLAG_PERFORMANCES;
			}
			if (shows != null && !shows.equals(originalShows)) {
				flags |= FLAG_SHOWS;
			}
			if (artists != null && !artists.equals(originalArtists)) {
				flags |= FLAG_ARTISTS;
			}
			if (events != null && !events.equals(originalEvents)) {
				flags |= FLAG_EVENTS;
			}
			// Nothing is written and no listener is told when every tracked set still equals its
			// snapshot, for example after adding and then removing the same id in one editor.
			if (flags != 0) {
				SharedPreferences.Editor editor = manager.preferences.edit();

				if ((flags & FLAG_PERFORMANCES) != 0) {
					editor.putString("performances", TextUtils.join(",", performances));
				}
				if ((flags & FLAG_SHOWS) != 0) {
					editor.putString("shows", TextUtils.join(",", shows));
				}
				if ((flags & FLAG_ARTISTS) != 0) {
					editor.putString("artists", TextUtils.join(",", artists));
				}
				if ((flags & FLAG_EVENTS) != 0) {
					editor.putString("events", TextUtils.join(",", events));
				}

				GOAlertManager alertManager = GOAlertManager.from(manager.appContext);
				boolean isAlertEnabled = alertManager.areAlertsEnabled();
				// Alerts are cancelled before the new ids are written. They are re-added only
				// after both the preferences and the in-memory sets hold the new favorites.
				if (isAlertEnabled) {
					alertManager.cancelAll();
				}
				editor.commit();
				// Compute this before the manager's sets are replaced below, because afterwards
				// both totals would be equal. Example: the manager holds 3 + 0 + 2 + 1 = 6 ids and
				// the editor holds 7, so this is true. Swapping one id for another gives 6 against
				// 6, so it is false.
				hasNewFavorite = (performances.size() + shows.size() + artists.size() + events.size()) > (manager.performances.size() + manager.shows
						.size() + manager.artists.size() + manager.events.size());

				if ((flags & FLAG_PERFORMANCES) != 0) {
					manager.performances = performances;
				}
				if ((flags & FLAG_SHOWS) != 0) {
					manager.shows = shows;
				}
				if ((flags & FLAG_ARTISTS) != 0) {
					manager.artists = artists;
				}
				if ((flags & FLAG_EVENTS) != 0) {
					manager.events = events;
				}
				if (isAlertEnabled) {
					alertManager.addAll();
				}

				manager.notifyFavoriteChanged(hasNewFavorite);
			}
		}
	}
}
