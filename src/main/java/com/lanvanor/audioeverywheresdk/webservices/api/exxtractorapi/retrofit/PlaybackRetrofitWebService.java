/*
 * Starts and stops stream playback on a box, routing each call to the legacy or v2 endpoint
 * according to the API version given at construction. In every version 1 branch,
 * NetworkHelper.ipAddress is sent as the session and the caller's token is not used. When
 * stopping, both version 2 variants send the caller's sessionToken as the deviceId query. The
 * blocking stopChannelPlayback returns the raw Response and lets RetrofitError propagate, while
 * the other two methods return at once and report through the handler.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.PlaybackRequest;
import com.lanvanor.audioeverywheresdk.helper.logic.FeaturesHelper;
import com.lanvanor.audioeverywheresdk.helper.logic.NetworkHelper;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.PlaybackWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit implementation of the {@link PlaybackWebService}.
 */
public class PlaybackRetrofitWebService extends PlaybackWebService {

    private PlaybackRetrofitAPI mApi;

    private final FeaturesHelper.ExxtractorApiVersion mApiVersion;

    public PlaybackRetrofitWebService(PlaybackRetrofitAPI api, FeaturesHelper.ExxtractorApiVersion mApiVersion) {
        this.mApi = api;
        this.mApiVersion = mApiVersion;
    }

    @Override
    public void stopChannelPlayback(String sessionToken, WebServiceResponseHandler<Response> handler ) throws RetrofitError {

        // If the version matches no case, no request is sent and the handler is never called.
        switch (mApiVersion){
            case EXXTRACTOR_API_VERSION_1:
                // Legacy stop uses the device IP as the session, so sessionToken is not sent.
                mApi.stopChannelPlaybackLegacy(NetworkHelper.ipAddress, new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class));
                break;
            case EXXTRACTOR_API_VERSION_2:
            case EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION:
                // Under version 2, sessionToken becomes the deviceId query of the v2 stop
                // endpoint.
                mApi.stopChannelPlayback(sessionToken, new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class));
                break;
        }

    }

    @Override
    public Response stopChannelPlayback(String sessionToken) throws RetrofitError {

        // Stays null if the version matches no case, so callers of this blocking form must handle
        // a null Response.
        Response result = null;

        switch (mApiVersion){
            case EXXTRACTOR_API_VERSION_1:
                result = mApi.stopChannelPlaybackLegacy(NetworkHelper.ipAddress);
                break;
            case EXXTRACTOR_API_VERSION_2:
            case EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION:
                result = mApi.stopChannelPlayback(sessionToken);
                break;
        }

        return result;
    }

    @Override
    public void startChannelPlayback(PlaybackRequest playback, WebServiceResponseHandler<Response> handler ) throws RetrofitError {

        // Start takes no token: version 1 adds the IP as the session, and version 2 relies on the
        // request body alone.
        switch (mApiVersion){
            case EXXTRACTOR_API_VERSION_1:
                mApi.startChannelPlaybackLegacy(NetworkHelper.ipAddress, playback, new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class));
                break;
            case EXXTRACTOR_API_VERSION_2:
            case EXXTRACTOR_API_VERSION_2_PARTNER_INFORMATION:
                mApi.startChannelPlayback(playback, new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class));
                break;
        }
    }
}
