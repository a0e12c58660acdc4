/*
 * Maps the JSON keys "ipAddress" and "serverID" onto Server, both as creator parameters and as the
 * fields mServerIP and mServerID.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.Server;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
class ServerMixInAnnotations extends Server
{
    @JsonProperty("ipAddress")
    public String mServerIP;

    @JsonProperty("serverID")
    public String mServerID;

    ServerMixInAnnotations(
            @JsonProperty("ipAddress") String ip,
            @JsonProperty("serverID") String id)
    {
    }
}
