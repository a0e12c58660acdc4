/*
 * Sends a Stat to the server through the given Retrofit API and reports the result to the caller's
 * handler. The APIRetrofitCallback wrapper reads the body of a response with status 500 or above
 * as an HttpServerException and any other error body as an HttpClientException.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.Stat;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.StatWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

public class StatRetrofitWebService implements StatWebService {

    StatRetrofitApi mApi;
    public StatRetrofitWebService(StatRetrofitApi api) {
        mApi = api;
    }

    @Override
    public void sendStatInformation(Stat toSend, WebServiceResponseHandler responseHandler) {
        // Returns at once. The handler is called later from the callback's success or failure
        // method.
        mApi.sentClientInformationToExxtractor(
                toSend,
                new APIRetrofitCallback<>(
                        responseHandler,
                        HttpServerException.class,
                        HttpClientException.class
                )
        );
    }
}
