package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.business.model.PlaybackRequest;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

import retrofit.client.Response;

/**
 * Playback is declared as an abstract class, so implementations share one base instead of the
 * interface used by the other services.
 */
public abstract class PlaybackWebService implements WebService{

    protected PlaybackWebService() {}

    /**
     * Starts the stream on the exxtractor.
     *
     * @param request
     *           the parameters of the playback request to send to the server
     * @param handler
     *           The handler that will process the response and errors
     *
     */
    public abstract void startChannelPlayback(PlaybackRequest request, WebServiceResponseHandler<Response> handler)
            throws RuntimeException;

    /**
     * Stops the stream on the exxtractor
     */
    public abstract void stopChannelPlayback(String authenticationHeaderToSend, WebServiceResponseHandler<Response> handler)
            throws RuntimeException;

    /**
     * Stops the stream on the exxtractor
     */
    public abstract Response stopChannelPlayback(String authenticationHeaderToSend)
            throws RuntimeException;
}
