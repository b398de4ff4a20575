/*
 * The audio services a track may come from; Spotify is the only one listed.
 */
package com.allevan.android.goevent.goframework.audio;

public class GOAudioConstants {

    public enum AudioType {
        AudioTypeSpotify
    }
}
