package com.allevan.android.goevent.goframework.notification.model.payload

/**
 * What a notification shows: the message, with the id and type of what it is about (-1: none).
 */
data class GCNotificationPayload(val id: String?, val message: String?, val type: Int)
