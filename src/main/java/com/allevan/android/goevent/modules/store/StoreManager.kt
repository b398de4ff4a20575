/*
 * Keeps the user's favourites as a read-only set that only dispatch replaces, one action at a time
 * under the store's lock, and StoreManager holds one store for the process. Adding a favourite
 * already present or removing an absent one leaves an equal set, and unknown actions change
 * nothing.
 */
package com.allevan.android.goevent.modules.store

import android.content.Context

import com.allevan.android.goevent.goframework.model.Favorite

/**
 * The app's state, changed only by dispatching actions: the user's favourites.
 */
class Store {

    var favorites: Set<Favorite> = emptySet()
        private set

    @Synchronized
    fun dispatch(action: Action) {
        favorites = when (action) {
            is AddFavorite -> favorites + Favorite(action.id, action.type)
            is RemoveFavorite -> favorites - Favorite(action.id, action.type)
            is ClearFavorite -> emptySet()
            else -> favorites
        }
    }
}

class StoreManager private constructor() {

    val store = Store()

    companion object {
        private var instance: StoreManager? = null

        fun from(context: Context): StoreManager {
            return instance ?: StoreManager().also { instance = it }
        }
    }
}
