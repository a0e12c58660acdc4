/*
 * Annotations for User naming the keys "name", "password", "token" and "level". These keys are
 * used by the creator constructor when reading and by the fields when writing.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.mapping.jackson;

import com.lanvanor.audioeverywheresdk.business.model.User;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserMixInAnnotations extends User
{
    @JsonProperty("name")
    public String mName;

    @JsonProperty("password")
    public String mPassword;

    @JsonProperty("token")
    public String mToken;

    /**
     * Boxed Integer, so a null level is omitted on output.
     */
    @JsonProperty("level")
    public Integer mUserLevel;

    UserMixInAnnotations(
            @JsonProperty("token") String token,
            @JsonProperty("level") int userLevel,
            @JsonProperty("name") String name,
            @JsonProperty("password") String password)
    {

    }
}
