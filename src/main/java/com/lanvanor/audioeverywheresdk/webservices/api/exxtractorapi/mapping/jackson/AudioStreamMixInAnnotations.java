/*
 * Abstract annotation holder for AudioStreamInformation that names its JSON keys "myAppIpAddress",
 * "channelNum", "myAppUdpPort" and "deviceInformation". The same names appear on the creator
 * parameters for reading and on the abstract getters for writing.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.AudioStreamInformation;
import com.lanvanor.audioeverywheresdk.business.model.DeviceInformation;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
abstract class AudioStreamMixInAnnotations extends AudioStreamInformation
{
    /**
     * The parameters only carry key names for Jackson's creator binding; the body stores nothing.
     */
    protected AudioStreamMixInAnnotations(
            @JsonProperty("myAppIpAddress") String ipAddress,
            @JsonProperty("channelNum") int channelNumber,
            @JsonProperty("myAppUdpPort") int udpPort,
            @JsonProperty("deviceInformation") DeviceInformation deviceInformation)
    {

    }

    @JsonProperty("myAppIpAddress")
    public abstract String getIpAddress();

    @JsonProperty("myAppUdpPort")
    public abstract int getUdpPort();

    @JsonProperty("channelNum")
    public abstract String getChannelNumber();

    @JsonProperty("deviceInformation")
    @Override
    public abstract DeviceInformation getCurrentDeviceInformation();
}
