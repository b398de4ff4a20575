/*
 * Receives Firebase Cloud Messaging messages and reads the id, message and type entries of each
 * message's data map into a notification payload. It wraps that payload in a GCNotificationBuilder
 * and hands it to GONotificationManager for the application context.
 */
package com.allevan.android.goevent.goframework.firebase.messaging

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.allevan.android.goevent.goframework.manager.GONotificationManager
import com.allevan.android.goevent.goframework.notification.GCNotificationBuilder
import com.allevan.android.goevent.goframework.notification.model.payload.GCNotificationPayload

class FCMReceiverService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)

        Log.d("MessagingService", "From: " + remoteMessage?.from)

        // A null message is only logged and produces no notification; each non-null message is
        // handed on without any filtering.
        remoteMessage?.let {
            val payload = parsePayload(it)

            GONotificationManager.from(applicationContext)
                    .notify(GCNotificationBuilder(payload))
        }
    }

    private fun parsePayload(remoteMessage: RemoteMessage): GCNotificationPayload {

        // Values come from the data map only, so a missing id or message key gives null in the
        // payload.
        val id = remoteMessage.data.get(GCM_ID)
        val message = remoteMessage.data.get(GCM_MESSAGE)
        val type = remoteMessage.data.get(GCM_TYPE)

        // -1 marks a message with no type, or with a type that is not a base-10 integer.
        var typeInt = -1
        if (type != null) {
            typeInt = type.toIntOrNull() ?: -1
        }

        return GCNotificationPayload(
                id = id,
                message = message,
                type = typeInt)
    }

    private val TAG: String = "FCMReceiverService"

    companion object FcmKeys {

        val GCM_TYPE = "type"
        val GCM_ID = "id"
        val GCM_MESSAGE = "message"
    }
}
