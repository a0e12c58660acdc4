/*
 * Thin asynchronous adapter that requests the document category list through
 * DocumentCategoryRetrofitAPI and reports the result to the caller's handler.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.DocumentCategory;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.DocumentCategoryWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

import java.util.List;

import retrofit.RetrofitError;

public class DocumentCategoryRetrofitWebService  implements DocumentCategoryWebService {

    private DocumentCategoryRetrofitAPI mApi;

    public DocumentCategoryRetrofitWebService(DocumentCategoryRetrofitAPI api) {
         this.mApi = api;
    }

    @Override
    public void getDocumentCategories(WebServiceResponseHandler<List<DocumentCategory>> callback) throws RetrofitError {

        // The callback here is typed, so the compiler checks that the handler expects a List of
        // DocumentCategory. The method returns before the response arrives.
        mApi.getDocumentCategories(new APIRetrofitCallback<List<DocumentCategory>>(callback, HttpServerException.class, HttpClientException.class));
    }

}
