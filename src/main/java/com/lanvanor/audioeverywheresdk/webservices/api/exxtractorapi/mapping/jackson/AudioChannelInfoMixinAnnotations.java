package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.lanvanor.audioeverywheresdk.business.model.AudioChannelInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Mix-in for the legacy channel list wrapper: the channels come under "channels".
 */
abstract class AudioChannelInfoMixinAnnotations extends AudioChannelInfo
{
    /**
     * The name must equal AudioChannelInfo's private field exactly, or the annotation attaches to
     * nothing.
     */
    @JsonProperty("channels")
    private List<AudioChannel> mAudioChannels;
}
