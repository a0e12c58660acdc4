/*
 * Annotations for ServerConfigInfo covering "paMode", "hardDrive", "serialNumber", "debugLevel"
 * and "version". The nested "hardDrive" object takes its keys from the HardDrive mix-in that the
 * same module registers.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.HardDrive;
import com.lanvanor.audioeverywheresdk.business.model.ServerConfigInfo;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ServerConfigInfoMixInAnnotations extends ServerConfigInfo
{
    @JsonProperty("paMode")
    public String mPaMode;

    /**
     * "hardDrive" is not a creator parameter, so Jackson fills it through this field after
     * construction.
     */
    @JsonProperty("hardDrive")
    private HardDrive mHardDriveInfo;

    @JsonProperty("serialNumber")
    public String mSerialNumber;

    /**
     * Primitive int: NON_NULL cannot suppress it, and it is always written.
     */
    @JsonProperty("debugLevel")
    public int mDebugLevel;

    @JsonProperty("version")
    public String mVersion;

    ServerConfigInfoMixInAnnotations(
            @JsonProperty("paMode") String paMode,
            @JsonProperty("serialNumber") String serialNumber,
            @JsonProperty("debugLevel") int debugLevel,
            @JsonProperty("version") String version)
    {

    }
}
