/*
 * Jackson mapping for a hard-drive JSON object with the string properties "total", "free" and
 * "used", each bound through the constructor and a field. With NON_NULL, null values are left out
 * when written.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class HardDriveMixinAnnotations
{
    @JsonProperty("total")
    private String mTotal = "";

    @JsonProperty("free")
    private String mFree = "";

    @JsonProperty("used")
    private String mUsed = "";

    public HardDriveMixinAnnotations(
            @JsonProperty("total") String pTotal,
            @JsonProperty("free") String pFree,
            @JsonProperty("used") String pUsed)
    {
        // The "" defaults are replaced by whatever the caller passes, including null.
        mTotal = pTotal;
        mFree = pFree;
        mUsed = pUsed;
    }

    /**
     * Holds the simple class name, "HardDriveMixinAnnotations".
     */
    public static final String LOG_TAG = HardDriveMixinAnnotations.class.getSimpleName();
}
