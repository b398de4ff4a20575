/*
 * Registers and unregisters the device's push token with a remote server on the IntentService
 * worker thread. Callers start the service with the intents built by the companion factories.
 * onHandleIntent records a state through MessagingRegistrationHelper, then registerWithServer or
 * unregisterWithServer posts a form built by executeRequest. On success the token is stored or
 * cleared and that action's backoff is reset. On failure AlarmManager replays the same intent
 * after a delay that doubles on each consecutive failure.
 */
package com.allevan.android.goevent.goframework.firebase.messaging

import android.app.AlarmManager
import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log

import com.allevan.android.goevent.gcframework.util.GCDeviceUniqueIdGenerator
import com.allevan.android.goevent.gcframework.util.GCUserAgent
import com.allevan.android.goevent.goframework.manager.GOLocaleManager
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.util.GOPushTargetHelper
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.goframework.util.GOWebServiceUtils

import java.io.IOException

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * An [android.app.IntentService] subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 *
 */
class GOMessagingRegistrationService : IntentService(TAG) {
    override fun onHandleIntent(intent: Intent?) {

        // Lowers the worker thread's priority so the blocking network and preference work competes
        // less with foreground threads.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)

        val action = intent?.action;

        // Registration states: 0 unregistered, 1 registering, 2 registered, 3 unregistering
        if (action == ACTION_REGISTER && isNotificationEnabled(this)) {
            MessagingRegistrationHelper.setRegistrationState(this, 1);
            registerWithServer(intent!!);
        } else if (action == ACTION_UNREGISTER) {
            MessagingRegistrationHelper.setRegistrationState(this, 3);
            unregisterWithServer(intent!!);
        }
    }

    private fun registerWithServer(intent: Intent) {
        val defaultLanguage = GOLocaleManager.from(this).language
        val registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);

        // An empty or missing token extra ends the attempt as unregistered, and no retry is
        // scheduled.
        if (registrationId.isNullOrEmpty()) {
            MessagingRegistrationHelper.setRegistrationState(this, 0);
            return;
        }

        // The Int target is turned into text for both the metrics and the form, so for example -1
        // becomes "-1".
        val target = "${getTarget(applicationContext)}"

        val sharedPref = getSharedPreferences("goevent", Context.MODE_PRIVATE)
        // The flag defaults to true, so metrics go out on the first registration attempt and the
        // flag is then switched off. Later attempts do not send them again, whether or not the
        // server call succeeded.
        val isNewPushMetrics = sharedPref.getBoolean(GOUtils.getNewPushMetrics(), true)
        if (isNewPushMetrics) {
            sendPushMetrics(registrationId, target)
            sharedPref.edit().putBoolean(GOUtils.getNewPushMetrics(), false).apply()
        }

        try {
            val response = executeRequest(GOWebServiceUtils.PUSH_API_REGISTER_PATH, registrationId, defaultLanguage, target);

            // The body is not read on success, so the response is closed here. The token is then
            // stored together with the language it was registered under.
            if (response.isSuccessful()) {
                response.close()
                MessagingRegistrationHelper.setRegistrationId(this, registrationId, defaultLanguage);

                clearBackoff(GOUtils.getMessagingRegisteringBackoffKey());
                return;
            } else {
                // Reading the body with string() also closes it, so this path needs no explicit
                // close.
                Log.e(TAG, "Allevan server registration failed: Wrong status code returned with status code: "
                        + response.code() + " and response " + (response.body()?.string() ?: "Null response body"));
            }
        } catch (e: IOException) {
            Log.e(TAG, "Third-party server unregistration failed: ", e);
        }

        // Registration failed: schedule a retry
        // The same intent is replayed later, so the same token is retried. The state stays at 1
        // (registering) meanwhile.
        scheduleRetry(GOUtils.getMessagingRegisteringBackoffKey(), intent);
    }

    private fun unregisterWithServer(intent: Intent) {
        val defaultLanguage = GOLocaleManager.from(this).language
        // The stored token is looked up under the current language. If the language changed since
        // registering, no token is found and the state drops to 0 without contacting the server.
        val registrationId = MessagingRegistrationHelper.getRegistrationId(this, defaultLanguage);

        if (registrationId.isNullOrEmpty()) {
            MessagingRegistrationHelper.setRegistrationState(this, 0);
            return;
        }

        try {
            val response = executeRequest(GOWebServiceUtils.PUSH_API_UNREGISTER_PATH, registrationId, defaultLanguage)
            if (response.isSuccessful()) {
                response.close()
                // Clearing sets state 0, removes the stored token and also deletes the Firebase
                // instance ID.
                MessagingRegistrationHelper.clearRegistrationId(this);

                clearBackoff(GOUtils.getMessagingUnregisteringBackoffKey());
                return;
            } else {
                Log.e(TAG, "Third-party server unregistration failed: Wrong status code returned with status code: "
                        + response.code() + " and response " + (response.body()?.string() ?: "Null response body"));
            }
        } catch (e: IOException) {
            Log.e(TAG, "Third-party server unregistration failed: ", e);
        }

        // Unregistration failed: schedule a retry.
        scheduleRetry(GOUtils.getMessagingUnregisteringBackoffKey(), intent);
    }

    // Send the push registration properties to the metrics manager
    private fun sendPushMetrics(registrationId: String, target: String) {
        // The same token, target and language code go both into event attributes and, under the
        // metrics manager's property keys, into user properties.
        val eventAtributes = Bundle()
        eventAtributes.putString("user_push_android_id", registrationId)
        eventAtributes.putString("user_push_android_target", target)
        eventAtributes.putString("user_push_android_lang", GOLocaleManager.from(this).languageStringCode)

        val metricUserProperties = Bundle()
        metricUserProperties.putString(GOMetricsManager.User.Property.KM_PUSH_IDENTIFIER_FMT, registrationId)
        metricUserProperties.putString(GOMetricsManager.User.Property.KM_PUSH_TARGET_FMT, target)
        metricUserProperties.putString(GOMetricsManager.User.Property.KM_PUSH_LANG_FMT, GOLocaleManager.from(this).languageStringCode)

        //-- call the metrics manager
        GOMetricsManager.from(this)
                .setUserProperties(eventAtributes, metricUserProperties)
    }

    /**
     * Execute network request to perform registration or unregistration.
     *
     * @param path  the path of registering or unregistering.
     * @param token regid.
     *
     * @return response from the server.
     *
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun executeRequest(path: String, token: String, language: Int, target: String? = null): Response {

        // Every request, register or unregister, carries the token and the two project fields.
        val formBuilder = FormBody.Builder()
                .add(REGISTRATION_ID_KEY, token)
                .add(PROJECT_ID_KEY, "YOUR_PROJECT_ID")
                .add(TOKEN_KEY, "YOUR_PROJECT_TOKEN")

        val deviceId = GCDeviceUniqueIdGenerator.getDeviceUuid(applicationContext)
        // The device id field is left out entirely when the generator returns null or an empty
        // string.
        if (!deviceId.isNullOrEmpty()) {
            formBuilder.add(ANDROID_ID_KEY, deviceId);
        }

        // Only registration adds the device, SDK, language, target and user fields, and a missing
        // user id is sent as an empty string. Unregistration passes no target, which is why the
        // parameter defaults to null.
        if (path == GOWebServiceUtils.PUSH_API_REGISTER_PATH) {
            val preferences = getSharedPreferences("goevent", Context.MODE_PRIVATE)
            val gcUserId = preferences.getString(GOUtils.getGcUserIdKey(), "")

            formBuilder.add(MANUFACTURER_KEY, Build.MANUFACTURER)
                    .add(MODEL_KEY, Build.MODEL)
                    .add(SDK_KEY, "" + Build.VERSION.SDK_INT)
                    .add(LANG_KEY, "" + language)
                    .add(MESSAGE_TYPE_KEY, target)
                    .add(PROJECT_TAG_KEY, "YOUR_PROJECT_TAG")
                    .add(GC_USER_ID_KEY, gcUserId)
        }

        // The path goes straight to url(), so the path constants must be absolute http or https
        // URLs, or OkHttp throws IllegalArgumentException.
        val request = Request.Builder()
                .url(path)
                .addHeader("User-Agent", GCUserAgent.buildFromContext(this))
                .post(formBuilder.build())
                .build()

        // execute() blocks this worker thread until the server answers or an IOException is
        // thrown. The caller owns the returned Response and must close it.
        return httpClient.newCall(request).execute();
    }

    /**
     * Schedule a retry with a doubling backoff.
     *
     * @param key    the backoff preference key.
     * @param intent that contains information about Register or Un-registering.
     */
    private fun scheduleRetry(key: String, intent: Intent) {
        // Example: the first failure finds no stored value, waits 30000 ms and stores 60000. The
        // next failure waits 60000 ms and stores 120000, and this continues until clearBackoff
        // removes the key.
        val preferences = getSharedPreferences(GOUtils.getMessagingPrefs(), Context.MODE_PRIVATE);
        val backoff = preferences.getLong(key, backoffMillis)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC alarms use wall-clock time and do not wake a sleeping device. Register and
        // unregister intents differ by action, so each keeps its own pending intent despite the
        // shared request code 0. A new alarm for the same pending intent replaces the older one.
        alarmManager.set(AlarmManager.RTC,
                System.currentTimeMillis() + backoff,
                PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        // The doubled value is stored only after the alarm is set, so this attempt waits the old
        // value.
        preferences.edit().putLong(key, backoff * 2).apply()
    }

    /**
     * Clear backoff on successful registration or un-registration.
     *
     * @param key is based on register or un-register.
     */
    private fun clearBackoff(key: String) {
        val preferences = getSharedPreferences(GOUtils.getMessagingPrefs(), Context.MODE_PRIVATE);
        // Removing the key makes the next failure start again from backoffMillis.
        preferences.edit().remove(key).apply();
    }

    /**
     * When user disable notification then never try to register device with server.
     */
    private fun isNotificationEnabled(context: Context): Boolean {
        val preferences = context.getSharedPreferences("goevent", Context.MODE_PRIVATE);
        // Defaults to true, so notifications count as enabled until the setting is stored as
        // false.
        return preferences.getBoolean(GOUtils.getNotification(), true);
    }

    companion object {

        private val TAG = "GOMessagingRegistration";

        /**
         * onHandleIntent compares actions by string equality, so only intents built by the
         * factories below take either branch.
         */
        private val ACTION_REGISTER = ".action.REGISTER";
        private val ACTION_UNREGISTER = ".action.UNREGISTER";

        private val EXTRA_REGISTRATION_ID = "com.allevan.android.goevent.extra.REGISTRATION_ID";
        private val EXTRA_STATUS = "com.allevan.android.goevent.extra.STATUS";
        private val EXTRA_INFO = "com.allevan.android.goevent.extra.INFO";

        /**
         * Reads the stored push target, defaulting to the ALL value of
         * GOPushTargetHelper.PushTargetEnum. For example, a stored 0 is returned as 0 in release
         * mode and as -1 otherwise, while 3 is returned unchanged either way.
         */
        fun getTarget(context: Context): Int {
            val sharedPerfs = context.getSharedPreferences("goevent", Context.MODE_PRIVATE);

            val storedValue = sharedPerfs.getInt(GOUtils.getPushTargetKey(), GOPushTargetHelper.PushTargetEnum.ALL.targetValue)

            // Outside release mode, targets below 1 become -1
            return if (com.allevan.android.goevent.goframework.util.Build.isProjectReleaseMode() || storedValue >= 1) storedValue else -1;
        }

        /**
         * Generate Intent for registering device.
         *
         * @param context        the application context.
         * @param registrationId to be used for registration.
         *
         * @return intent to be used for starting service.
         */
        fun newRegisterIntent(context: Context, registrationId: String): Intent {
            val intent = Intent(context, GOMessagingRegistrationService::class.java);
            intent.action = ACTION_REGISTER;
            // The token travels as an extra, so the same intent replayed by scheduleRetry retries
            // the same token.
            intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
            return intent;
        }

        /**
         * Generate Intent for un-registering the device.
         *
         * @param context the application context.
         *
         * @return intent to be used for starting service.
         */
        fun newUnregisterIntent(context: Context): Intent {
            val intent = Intent(context, GOMessagingRegistrationService::class.java);
            // No token is attached, because unregistration reads the stored one instead.
            intent.action = ACTION_UNREGISTER;
            return intent;
        }
    }

    /**
     * One OkHttp client per service instance, shared by every request that instance makes.
     */
    private val httpClient = OkHttpClient()
    /**
     * Starting delay of 30 seconds, used when no backoff is stored under a key.
     */
    private val backoffMillis = 30000L

    private val TOKEN_KEY = "token"
    private val PROJECT_ID_KEY = "project_id"
    private val PROJECT_TAG_KEY = "project_tag"
    private val GC_USER_ID_KEY = "gc_user_id"
    private val REGISTRATION_ID_KEY = "registration_id"
    private val MANUFACTURER_KEY = "manufacturer"
    private val MODEL_KEY = "model"
    private val SDK_KEY = "sdk"
    private val ANDROID_ID_KEY = "android_id"
    private val LANG_KEY = "lang"
    private val MESSAGE_TYPE_KEY = "type"

}
