/*
 * Maps "manufacturer", "buildFingerprint" and "deviceId" for DeviceInformation in both directions.
 * The creator constructor reads the keys, and the abstract getters name the keys that are written.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.DeviceInformation;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public abstract class DeviceInformationMixinAnnotation extends DeviceInformation
{
    /**
     * Arguments are passed to DeviceInformation in the order manufacturer, fingerprint, device id.
     */
    public DeviceInformationMixinAnnotation(@JsonProperty("manufacturer") String manufacturer, @JsonProperty("buildFingerprint") String buildFingerPrint, @JsonProperty("deviceId") String deviceID)
    {
        super(manufacturer, buildFingerPrint, deviceID);
    }

    @JsonProperty("manufacturer")
    public abstract String getmManufacturer();

    @JsonProperty("buildFingerprint")
    public abstract String getmBuildFingerprint();

    @JsonProperty("deviceId")
    public abstract String getmDeviceId();
}
