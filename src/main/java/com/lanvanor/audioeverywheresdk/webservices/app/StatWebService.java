/*
 * Service contract for sending a Stat to the connected box.
 */
package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.business.model.Stat;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

/**
 * Tells a box which install connected to it.
 */
public interface StatWebService extends WebService {

    /**
     * The handler has no type argument, so its success value arrives untyped.
     */
    void sendStatInformation(Stat toSend, WebServiceResponseHandler responseHandler);
}
