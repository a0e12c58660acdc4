package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.AudioChannel;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Mix-in that lets the legacy (v1) channel keys reach AudioChannel's legacy setters. The v2 keys
 * need no mapping: they are the names of the public setters (channelNumber, title, ipAddress,
 * apiVersion, ...).
 */
public abstract class AudioChannelMixinAnnotations extends AudioChannel
{
    /**
     * Mix-in annotations attach by matching signature. Each protected setter must keep this exact
     * name and parameter type.
     */
    @JsonProperty("channelNum")
    @Override
    protected abstract void setLegacyChannelNumber(String channelNumber);

    @JsonProperty("channelTitle")
    @Override
    protected abstract void setLegacyChannelTitle(String title);

    @JsonProperty("imageURL")
    @Override
    protected abstract void setLegacyImageURL(String imageUrl);

    @JsonProperty("largeImageURL")
    @Override
    protected abstract void setLegacyLargeImageURL(String largeImageUrl);

    @JsonProperty("channelName")
    @Override
    protected abstract void setLegacyName(String name);

    /**
     * The Boolean wrapper means a JSON null reaches the setter as null instead of failing to bind.
     */
    @JsonProperty("isPaChannel")
    @Override
    protected abstract void setLegacyIsPaChannel(Boolean isPaChannel);
}
