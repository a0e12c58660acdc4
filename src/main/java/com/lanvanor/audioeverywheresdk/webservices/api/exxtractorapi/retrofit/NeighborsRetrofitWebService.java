/*
 * Asynchronously asks the box for its neighboring Exxtractors, authenticating with a token, and
 * hands the result to the caller as an array of strings.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.NeighborsWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

public class NeighborsRetrofitWebService implements NeighborsWebService {

    private static String LOG_TAG = NeighborsRetrofitWebService.class.getSimpleName();
    NeighborsRetrofitApi mApi;

    public NeighborsRetrofitWebService(NeighborsRetrofitApi api) {
        mApi = api;
    }

    @Override
    public void getNeighborExxtractors(String token, WebServiceResponseHandler<String[]> handler) {
        // The typed callback ties the handler's String[] to the API's result type, and the call
        // returns before the response arrives.
        mApi.getNeighborExxtractors(token, new APIRetrofitCallback<String[]>(handler, HttpServerException.class, HttpClientException.class));
    }
}
