package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.DocumentCategory;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * Retrofit interface for the v2 documents ("files") end point.
 */
public interface DocumentCategoryRetrofitAPI {

    /**
     * Asynchronous: Retrofit delivers the result through cb and not as a return value.
     */
    @GET("/exxtractor/api/v2/files")
    void getDocumentCategories(Callback<List<DocumentCategory>> cb);
}
