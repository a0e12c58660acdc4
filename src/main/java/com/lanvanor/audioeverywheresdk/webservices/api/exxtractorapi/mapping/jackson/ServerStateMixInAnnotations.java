/*
 * Maps the single key "state" onto ServerState as a StateOfServer value, through the creator
 * parameter and the field mState.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.ServerState;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
class ServerStateMixInAnnotations extends ServerState
{
    @JsonProperty("state")
    public StateOfServer mState;

    ServerStateMixInAnnotations(
            @JsonProperty("state") StateOfServer state)
    {

    }
}
