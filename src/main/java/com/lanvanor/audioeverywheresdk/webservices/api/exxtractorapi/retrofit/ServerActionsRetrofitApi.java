/*
 * Declares two token-authenticated asynchronous calls: one posts a ServerState body to the v2
 * state endpoint, and the other fetches the box logs.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.LogFile;
import com.lanvanor.audioeverywheresdk.business.model.ServerState;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ServerActionsRetrofitApi {

    @POST("/exxtractor/api/v2/state")
    void  updateServerState(@Query("token")String token, @Body ServerState state, Callback<Response> cb);

    /**
     * The logs are delivered to the callback parsed as a LogFile, not as a raw Response.
     */
    @GET("/exxtractor/api/v2/logs")
    void getExxtractorLogs(@Query("token")String token, Callback<LogFile> response);
}
