package com.allevan.android.goevent.goframework.audio;

/**
 * A track that the audio player plays, and the service it comes from.
 */
public class GOAudioTrackItem {

    private final GOAudioConstants.AudioType audioType;

    public GOAudioTrackItem(GOAudioConstants.AudioType audioType) {
        this.audioType = audioType;
    }

    public GOAudioConstants.AudioType getAudioType() {
        return audioType;
    }
}
