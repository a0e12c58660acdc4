/*
 * Retrofit interface with two calls on one path: a POST writes the configuration and a GET reads
 * it, each authorised by the token query parameter.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.ServerConfigInfo;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit interface for the v2 server configuration end point, authenticated by a token.
 */
public interface ServerConfigRetrofitApi {

    /**
     * The configuration goes out as the JSON body; the callback gets the raw Response, so success
     * carries no parsed object.
     */
    @POST("/exxtractor/api/v2/config")
    void setExxtractorServerConfigInfo(@Query("token") String token, @Body ServerConfigInfo config, Callback<Response> cb);

    /**
     * The reply body is parsed into a ServerConfigInfo.
     */
    @GET("/exxtractor/api/v2/config")
    void getExxtractorServerConfigInfo(@Query("token") String token, Callback<ServerConfigInfo> cb);
}
