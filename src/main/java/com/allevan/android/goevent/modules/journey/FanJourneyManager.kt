package com.allevan.android.goevent.modules.journey

import android.content.Context

import com.allevan.android.goevent.goframework.util.GOUtils

/**
 * The fan journey: the shows the user went to, less those the user removed.
 */
class FanJourneyManager private constructor(private val context: Context) {

    /** Empties the basket of removed shows. */
    fun clearShowsRemoved() {
        context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE)
                .edit()
                .remove(GOUtils.getJourneyShowsRemovedKey())
                .apply()
    }

    companion object {
        private var instance: FanJourneyManager? = null

        fun from(context: Context): FanJourneyManager {
            return instance ?: FanJourneyManager(context.applicationContext).also { instance = it }
        }
    }
}
