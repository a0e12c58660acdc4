/*
 * Annotations for HardDrive, attached by ServerConfigInfoAPIMappingModule, mapping "total" and
 * "used" as strings and "free" as an int.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.HardDrive;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HardDriveMixInAnnotations extends HardDrive
{
    @JsonProperty("total")
    public String mTotal;

    /**
     * A primitive int is never null, so NON_NULL still writes "free".
     */
    @JsonProperty("free")
    public int mFree;

    @JsonProperty("used")
    public String mUsed;

    /**
     * Parameter order (total, used, free) differs from field order; Jackson matches creator
     * parameters by name, not position.
     */
    HardDriveMixInAnnotations(
            @JsonProperty("total") String total,
            @JsonProperty("used")String used,
            @JsonProperty("free") int free)
    {

    }
}
