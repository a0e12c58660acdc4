/*
 * Declares the asynchronous Retrofit calls for logging in and out of the v2 API. Each method
 * returns void and delivers its outcome through the callback passed last, so callers never block.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.User;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public interface AuthenticationRetrofitApi {

    @POST("/exxtractor/api/v2/login")
    void loginUserWithAuthenticationHeader(@Header("Authorization") String authenticationString, APIRetrofitCallback<User> apiRetrofitCallback);

    /**
     * Logout sends the token as a query parameter, while login sends its credential in the
     * Authorization header.
     */
    @POST("/exxtractor/api/v2/logout")
    void logOut(@Query("token") String token, Callback<Response> cb);
}
