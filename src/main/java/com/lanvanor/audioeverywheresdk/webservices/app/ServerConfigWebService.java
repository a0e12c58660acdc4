package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.business.model.ServerConfigInfo;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

/**
 * Reads and writes a box's configuration; both calls need a user token.
 */
public interface ServerConfigWebService extends WebService {

    /**
     * The handler is a raw type, so the success value of a write is untyped.
     */
    void setServerConfiguration(String token, ServerConfigInfo configuration, WebServiceResponseHandler handler);

    void getServerConfiguration(String token, WebServiceResponseHandler<ServerConfigInfo> handler);
}
