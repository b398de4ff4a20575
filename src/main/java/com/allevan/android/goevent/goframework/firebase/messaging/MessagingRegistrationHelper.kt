/*
 * Keeps the push registration record in the messaging preferences: the token, the language it was
 * registered under, and a numeric state. A stored token is returned only for a matching language.
 * It counts as registered only while it equals the current Firebase token.
 */
package com.allevan.android.goevent.goframework.firebase.messaging

import android.content.Context

import com.google.firebase.iid.FirebaseInstanceId
import com.allevan.android.goevent.goframework.util.GOUtils

import java.io.IOException

import kotlin.jvm.JvmStatic

object MessagingRegistrationHelper {

    @JvmStatic
    fun isRegistered(context: Context, language: Int): Boolean {
        val registrationId = getRegistrationId(context, language);

        if (!registrationId.isNullOrEmpty()) {
            // A stored token that differs from the current Firebase token counts as not
            // registered.
            if (registrationId == FirebaseInstanceId.getInstance().getToken()) {
                return true;
            }
        }

        return false;
    }

    fun setRegistrationId(context: Context, registrationId: String?, language: Int) {
        // 0: unregistered, 2: registered
        val state = if (registrationId.isNullOrEmpty()) 0 else 2

        setRegistrationState(context, state);
        // Storing a null token removes that key from the preferences. The language is still
        // written, for example -1 from clearRegistrationId.
        context.getSharedPreferences(GOUtils.getMessagingPrefs(), Context.MODE_PRIVATE)
                .edit()
                .putString(GOUtils.getMessagingRegistrationIdKey(), registrationId)
                .putInt(GOUtils.getMessagingRegistrationLangKey(), language)
                .apply();
    }

    fun clearRegistrationId(context: Context) {
        setRegistrationId(context, null, -1);

        try {
            // deleteInstanceId() blocks on the network, so it has to run off the main thread, as
            // it does from the registration service. A failure is only printed, and the local
            // record stays cleared.
            FirebaseInstanceId.getInstance().deleteInstanceId()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun setRegistrationState(context: Context, state: Int) {
        // commit() writes synchronously, unlike the apply() calls elsewhere, so the state is on
        // disk before the caller's network request starts.
        context.getSharedPreferences(GOUtils.getMessagingPrefs(), Context.MODE_PRIVATE)
                .edit()
                .putInt(GOUtils.getMessagingRegistrationStateKey(), state)
                .commit();
    }

    fun getRegistrationId(context: Context, language: Int): String? {
        val preferences = context.getSharedPreferences(GOUtils.getMessagingPrefs(), Context.MODE_PRIVATE)

        val lang = preferences.getInt(GOUtils.getMessagingRegistrationLangKey(), -1);

        // For example, a token stored with language 1 is returned for a lookup with 1 but gives
        // null for 2.
        if (lang == language) {
            return preferences.getString(GOUtils.getMessagingRegistrationIdKey(), null)
        } else {
            return null;
        }
    }
}
