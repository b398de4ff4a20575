/*
 * Posts a notification from a GCNotificationBuilder, reading the sound and vibration settings on
 * every call. It picks one of four channels from the two settings, creates or refreshes that
 * channel, and passes the channel id and matching default flags to the builder.
 */
package com.allevan.android.goevent.goframework.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.notification.GCNotificationBuilder;
import com.allevan.android.goevent.goframework.util.GOUtils;

/**
 * Posts the app's notifications, with sound and vibration as the notification settings say.
 */
public class GONotificationManager {

    private static GONotificationManager instance;

    public static GONotificationManager from(Context context) {
        if (instance == null) {
            instance = new GONotificationManager(context.getApplicationContext());
        }
        return instance;
    }

    private final Context context;

    private GONotificationManager(Context context) {
        this.context = context;
    }

    public void notify(GCNotificationBuilder builder) {
        SharedPreferences preferences = context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE);
        // Both settings count as on when never set.
        boolean sound = preferences.getBoolean(GOUtils.getNotificationSound(), true);
        boolean vibration = preferences.getBoolean(GOUtils.getNotificationVibration(), true);

        // A channel's sound and vibration are fixed once created, so each combination has its own.
        String channelId = "goevent" + (sound ? "_sound" : "") + (vibration ? "_vibration" : "");
        // Sound on with vibration off gives "goevent_sound"; both off gives "goevent".
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        if (!sound) {
            // A new channel has the default sound, so turning sound off needs an explicit null.
            channel.setSound(null, null);
        }
        channel.enableVibration(vibration);
        // Creating an id that already exists is allowed and keeps that channel's first sound and
        // vibration.
        manager.createNotificationChannel(channel);

        // Lights are always in the defaults, while sound and vibration follow the same settings as
        // the channel.
        int defaults = Notification.DEFAULT_LIGHTS
                | (sound ? Notification.DEFAULT_SOUND : 0)
                | (vibration ? Notification.DEFAULT_VIBRATE : 0);
        // Posting with a notification id that is already shown replaces that notification.
        manager.notify(builder.getNotificationId(), builder.build(context, channelId, defaults));
    }
}
