/*
 * Annotations for PlaybackRequest naming the keys "audioStream" and "deviceInformation". The
 * creator takes the stream as a nested AudioStreamInformation and the device as a nested
 * DeviceInformation object. The field below also claims "audioStream".
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.AudioStreamInformation;
import com.lanvanor.audioeverywheresdk.business.model.DeviceInformation;
import com.lanvanor.audioeverywheresdk.business.model.PlaybackRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
abstract class PlaybackMixInAnnotations extends PlaybackRequest
{
    protected PlaybackMixInAnnotations(
            @JsonProperty("audioStream") AudioStreamInformation audioStreamInformation,
            @JsonProperty("deviceInformation") DeviceInformation deviceInformation)
    {

    }

    /**
     * Carries the "audioStream" key on a field as well as on the creator parameter.
     */
    @JsonProperty("audioStream")
    public String mAudioStream;
}
