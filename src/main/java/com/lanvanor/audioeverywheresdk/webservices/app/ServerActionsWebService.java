/*
 * Declares server actions for fetching the server's log file and rebooting it. Each is authorised
 * by a header and answered through a response handler.
 */
package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.business.model.LogFile;
import com.lanvanor.audioeverywheresdk.business.model.ServerState;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

public interface ServerActionsWebService extends WebService {

    void getLogsFromExxtractor(String authenticationHeader, WebServiceResponseHandler<LogFile> responseHandler);
    /**
     * The handler is raw, so the reply type is not fixed.
     */
    void rebootExxtractor(String authenticationHeader, ServerState state, WebServiceResponseHandler handler);
}
