/*
 * Wraps one audio stream information object; this class offers a setter but no getter.
 */
package com.lanvanor.audioeverywheresdk.business.model;

public class PlaybackRequest {

    private AudioStreamInformation mAudioStream;

    public void setAudioStream(AudioStreamInformation audioStream) {
        this.mAudioStream = audioStream;
    }
}
