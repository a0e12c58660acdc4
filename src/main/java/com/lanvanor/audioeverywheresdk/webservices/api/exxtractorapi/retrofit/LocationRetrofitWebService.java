/*
 * Asynchronously asks the box for its location, passing deviceType unchanged to
 * LocationRetrofitApi and delivering the Location to the caller's handler.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.Location;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.ExxtractorLocationService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

public class LocationRetrofitWebService implements ExxtractorLocationService {

    /**
     * Package-private rather than private, so other code in this package can read or replace it.
     */
    LocationRetrofitApi mApi;

    public LocationRetrofitWebService(LocationRetrofitApi api) {
        mApi = api;
    }

    @Override
    public void getExxtractorLocation(int deviceType, WebServiceResponseHandler<Location> handler) {

        // The handler is wrapped with the same server and client exception classes as in each
        // sibling service, and the call returns before the response arrives.
        APIRetrofitCallback callback = new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class);
        mApi.getExxtractorLocation(deviceType, callback);
    }
}
