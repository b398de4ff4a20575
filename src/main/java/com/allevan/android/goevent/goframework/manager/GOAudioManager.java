/*
 * Holds the track the audio player is on, in one lazily created instance; stop and clear both drop
 * the track, and clear does so without creating the instance.
 */
package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

import com.allevan.android.goevent.goframework.audio.GOAudioTrackItem;

/**
 * The app's audio player: the track it plays.
 */
public class GOAudioManager {

    private static GOAudioManager instance;

    public static GOAudioManager from(Context context) {
        if (instance == null) {
            instance = new GOAudioManager();
        }
        return instance;
    }

    /** Forgets what the player holds. */
    public static void clear() {
        // With no instance yet there is nothing to clear, so none is made.
        if (instance != null) {
            instance.currentTrack = null;
        }
    }

    private GOAudioTrackItem currentTrack;

    public GOAudioTrackItem getCurrentTrack() {
        return currentTrack;
    }

    public void stop() {
        currentTrack = null;
    }
}
