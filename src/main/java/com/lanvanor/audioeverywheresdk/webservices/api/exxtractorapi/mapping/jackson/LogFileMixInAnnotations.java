/*
 * Maps the single JSON key "url" onto LogFile, both as a creator parameter and as the field mURL.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.LogFile;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LogFileMixInAnnotations extends LogFile
{
    LogFileMixInAnnotations(
            @JsonProperty("url") String url)
    {

    }

    @JsonProperty("url")
    public String mURL;
}
