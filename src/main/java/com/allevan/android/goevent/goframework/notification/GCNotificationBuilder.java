/*
 * Turns one payload into an auto-cancelling notification titled with the app name and showing the
 * payload's message, on the channel and with the defaults flags the caller gives. The payload's
 * hash serves both as the notification id and as the request code of the tap intent.
 */
package com.allevan.android.goevent.goframework.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.notification.model.payload.GCNotificationPayload;

/**
 * Builds the notification of a payload; tapping it opens the app's launcher activity.
 */
public class GCNotificationBuilder {

    private final GCNotificationPayload payload;

    public GCNotificationBuilder(GCNotificationPayload payload) {
        this.payload = payload;
    }

    public int getNotificationId() {
        // A Kotlin data class derives its hash from its properties, so payloads equal in id,
        // message and type give the same id.
        return payload.hashCode();
    }

    public Notification build(Context context, String channelId, int defaults) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package manager returns null when the package has no launcher activity; the fallback
        // intent then only names the package.
        if (intent == null) {
            intent = new Intent().setPackage(context.getPackageName());
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, getNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(payload.getMessage())
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();
    }
}
