package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.User;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit interface for the v2 user creation end point, authenticated by a token.
 */
public interface UserRetrofitApi {

    /**
     * The created user comes back in the body and is parsed into a new User object.
     */
    @POST("/exxtractor/api/v2/users")
    void newUser(@Query("token") String token, @Body User user, Callback<User> cb);
}
