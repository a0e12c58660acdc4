package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.Stat;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit interface for the v2 stats end point, which registers the app's install id.
 */
public interface StatRetrofitApi {

    /**
     * Unlike the token calls, this one sends no credentials. The reply comes back as a raw,
     * unparsed Response.
     */
    @POST("/exxtractor/api/v2/stats")
    void sentClientInformationToExxtractor(@Body Stat stat, Callback<Response> cb);
}
