package com.allevan.android.goevent.modules.store

/** A change of the state that the store holds. */
interface Action

data class AddFavorite(val id: Int, val type: Int) : Action

data class RemoveFavorite(val id: Int, val type: Int) : Action

class ClearFavorite : Action
