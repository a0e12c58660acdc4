package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.Location;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit interface for the v2 venue location end point.
 */
public interface LocationRetrofitApi {

    /**
     * deviceType is sent as a number, either Location.PHONE or Location.TABLET.
     */
    @GET("/exxtractor/api/v2/location")
    void getExxtractorLocation(@Query("deviceType") int deviceType, Callback<Location> cb);
}
