/*
 * Maps a schedule JSON object onto Schedule: "hour" and "days" lists, an "expirationDate" number
 * and a "timezone" identifier string. Keys are named on both the creator parameters and the
 * fields.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.Schedule;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ScheduleMixinAnnotations extends Schedule
{
    /**
     * The body is empty; the parameter annotations only name keys for creator binding.
     */
    public ScheduleMixinAnnotations(
            @JsonProperty("hour") List<Integer> hour,
            @JsonProperty("days") List<Integer> days,
            @JsonProperty("expirationDate") Long pExpirationDate,
            @JsonProperty("timezone") String pTimeZoneIdentifier)
    {
    }

    @JsonProperty("hour")
    private List<String> mHourRange;

    @JsonProperty("days")
    private List<Integer> mDaysRange;

    /**
     * Boxed Long, so a missing expiration date stays null and NON_NULL drops it on output.
     */
    @JsonProperty("expirationDate")
    private Long mExpirationDate;

    @JsonProperty("timezone")
    private String mTimeZoneIdentifier;
}
