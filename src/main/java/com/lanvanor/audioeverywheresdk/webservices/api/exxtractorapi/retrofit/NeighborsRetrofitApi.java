package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit interface for the v2 neighbours end point, authenticated by a token.
 */
public interface NeighborsRetrofitApi {

    /**
     * The body is a JSON array of strings, read straight into a String[].
     */
    @GET("/exxtractor/api/v2/neighbors")
    void getNeighborExxtractors(@Query("token") String token, Callback<String[]> cb);
}
