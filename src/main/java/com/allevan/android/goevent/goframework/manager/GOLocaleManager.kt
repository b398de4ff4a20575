/*
 * Resolves the app's language as an index into BuildConfig.LANGUAGE_CODE, taken from the stored
 * choice, else the device locale, else the first code, and derives the language code and Locale
 * from that index. Every read goes back to the preferences, so a new choice shows at once.
 */
package com.allevan.android.goevent.goframework.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.allevan.android.goevent.BuildConfig
import com.allevan.android.goevent.goframework.util.GOUtils

import java.util.Locale

/**
 * The app's language: an index into BuildConfig.LANGUAGE_CODE.
 */
class GOLocaleManager private constructor(context: Context) {

    private val preferences: SharedPreferences =
            context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE)

    /** The stored choice, else the device language when the festival has it, else the first. */
    val language: Int
        get() {
            val stored = preferences.getInt(GOUtils.getLanguage(), -1)
            // A stored value outside the array, or none (read as -1), falls through to the device
            // language.
            if (stored in BuildConfig.LANGUAGE_CODE.indices) {
                return stored
            }
            // The device's language code must match exactly: a device in "fr" gives 1, and a
            // language not listed gives 0, which is "en".
            val device = BuildConfig.LANGUAGE_CODE.indexOf(Locale.getDefault().language)
            return if (device >= 0) device else 0
        }

    val languageStringCode: String
        get() = BuildConfig.LANGUAGE_CODE[language]

    val locale: Locale
        get() = Locale(languageStringCode)

    val langSize: Int
        get() = BuildConfig.LANGUAGE_CODE.size

    /**
     * The value is stored as given, with no range check; the language getter treats an
     * out-of-range value as unset.
     */
    fun setPreferredLanguage(language: Int) {
        preferences.edit().putInt(GOUtils.getLanguage(), language).apply()
    }

    companion object {
        /**
         * Only the application context is kept, through the preferences it opens.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: GOLocaleManager? = null

        fun from(context: Context): GOLocaleManager {
            return instance ?: GOLocaleManager(context.applicationContext).also { instance = it }
        }
    }
}
