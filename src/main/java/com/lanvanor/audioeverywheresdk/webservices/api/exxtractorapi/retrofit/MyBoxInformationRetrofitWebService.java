/*
 * Asynchronously retrieves a list of ExxtractorInformation entries for a session string through
 * MyBoxInformationRetrofitAPI, reporting the result to the caller's handler.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.ExxtractorInformation;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorInformationWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

import java.util.List;

import retrofit.RetrofitError;

public class MyBoxInformationRetrofitWebService implements ExxtractorInformationWebService {

    private MyBoxInformationRetrofitAPI mApi;

    public MyBoxInformationRetrofitWebService(MyBoxInformationRetrofitAPI api, FeaturesHelper.ExxtractorApiVersion mApiVersion) {
        this.mApi = api;
    }

    @Override
    public void getExxtractorInformation(String session, WebServiceResponseHandler<List<ExxtractorInformation>> handler) throws RetrofitError {

        // The session string is passed through unchanged. The call returns immediately, the list
        // arrives via the handler, and errors pass through the same server and client exception
        // wrapping as in the other services.
        mApi.getMyBoxInformation(session, new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class));
    }

}
