/*
 * Jackson annotations that map the keys "type", "url", "skip" and "skipEnabled" to Advertisement
 * through a creator constructor. The boxed Integer and Boolean let an absent value be null, and
 * NON_NULL then omits it on output.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.Advertisement;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AdvertisementMixinAnnotations extends Advertisement
{
    @JsonProperty("type")
    private String mType;

    @JsonProperty("url")
    private String mUrl;

    /**
     * The JSON key is "skip", not "skipTime".
     */
    @JsonProperty("skip")
    private Integer mSkipTime;

    @JsonProperty("skipEnabled")
    private Boolean mSkipEnabled;

    public AdvertisementMixinAnnotations(@JsonProperty("type") String pType,
            @JsonProperty("url") String pUrl,
            @JsonProperty("skip") Integer pSkipTime,
            @JsonProperty("skipEnabled") Boolean pSkipEnabled)
    {
        // Advertisement's no-argument constructor runs first; the four values are kept in this
        // class's own private fields and are not passed to it.
        super();
        mType = pType;
        mUrl = pUrl;
        mSkipTime = pSkipTime;
        mSkipEnabled = pSkipEnabled;
    }
}
