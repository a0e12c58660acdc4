package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.Stat;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A stat is written as the install id under "deviceId", the key the stream requests use too.
 */
abstract class StatMixinAnnotations extends Stat
{
    /**
     * This constructor exists only because Stat has no no-argument constructor; Jackson never
     * instantiates a mix-in.
     */
    StatMixinAnnotations(String installId)
    {
        super(installId);
    }

    /**
     * The name must equal Stat's private field.
     */
    @JsonProperty("deviceId")
    private String mDeviceId;
}
