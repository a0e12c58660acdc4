/*
 * Retrofit interface that asks a box for its information using the legacy session parameter.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.ExxtractorInformation;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit interface for the legacy box information end point.
 */
public interface MyBoxInformationRetrofitAPI {

    /**
     * Returns at once; the list of records, or the failure, arrives through the callback.
     */
    @GET("/api/myapp/mybox")
    void getMyBoxInformation(@Query("session") String session, Callback<List<ExxtractorInformation>> cb);
}
