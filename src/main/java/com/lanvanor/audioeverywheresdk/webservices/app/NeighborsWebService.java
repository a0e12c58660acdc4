package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

/**
 * The addresses of the boxes that stream alongside the connected one.
 */
public interface NeighborsWebService extends WebService {

    /**
     * Needs a user token. The result is a plain array of address strings.
     */
    void getNeighborExxtractors(String token, WebServiceResponseHandler<String[]> handler);
}
