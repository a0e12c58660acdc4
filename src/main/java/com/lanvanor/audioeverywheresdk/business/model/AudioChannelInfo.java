package com.lanvanor.audioeverywheresdk.business.model;

import java.util.List;

/**
 * Legacy (v1) wrapper around the channels a box streams.
 */
public class AudioChannelInfo {

    /**
     * No setter exists; Jackson fills this from the "channels" key, and it stays null when the key
     * is absent.
     */
    private List<AudioChannel> mAudioChannels;

    public List<AudioChannel> getAudioChannels() {
        return mAudioChannels;
    }
}
