/*
 * Plays one-shot sound effects from raw resources, with a new MediaPlayer for each call that is
 * released when it finishes; the sound preference, on when never set, gates every play.
 */
package com.allevan.android.goevent.gcframework.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.goframework.util.GOUtils;

/**
 * Short sound effects, played unless the sound setting is off.
 */
public class GCSoundUtils {

    public enum SoundEffect {
        FavoritesIn(R.raw.favorites_in),
        FavoritesOut(R.raw.favorites_out);

        private final int resource;

        SoundEffect(int resource) {
            this.resource = resource;
        }
    }

    public static void playSound(Context context, SoundEffect effect) {
        if (!context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE).getBoolean(GOUtils.getSound(), true)) {
            return;
        }
        // MediaPlayer.create returns null when the resource cannot be prepared, and then nothing
        // is played.
        MediaPlayer player = MediaPlayer.create(context, effect.resource);
        if (player != null) {
            // No reference to the player is kept after this method returns, so releasing on
            // completion is what frees it.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
