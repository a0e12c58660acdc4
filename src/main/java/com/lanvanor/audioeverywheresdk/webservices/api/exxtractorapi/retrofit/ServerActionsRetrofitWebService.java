/*
 * Forwards box control actions to ServerActionsRetrofitApi: a state change posted with a token,
 * and a log download delivered to the handler. Both methods return immediately and report through
 * an APIRetrofitCallback built with the shared server and client exception classes.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.LogFile;
import com.lanvanor.audioeverywheresdk.business.model.ServerState;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.ServerActionsWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

public class ServerActionsRetrofitWebService implements ServerActionsWebService {

    private static String LOG_TAG = ServerActionsRetrofitWebService.class.getSimpleName();

    ServerActionsRetrofitApi mApi;

    public ServerActionsRetrofitWebService(ServerActionsRetrofitApi api) {
        this.mApi = api;
    }

    @Override
    public void rebootExxtractor(String token, ServerState state, WebServiceResponseHandler handler) {
        // Sends the ServerState the caller supplies to the state endpoint, so the requested change
        // comes from that object rather than from this method. The raw handler type means nothing
        // checks the handler against the Response result at compile time.
        mApi.updateServerState(token,state,new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class));
    }

    @Override
    public void getLogsFromExxtractor(String token, WebServiceResponseHandler<LogFile> handler) {
        // The log request uses the same token authentication, and the LogFile reaches the handler
        // once the call completes.
        mApi.getExxtractorLogs(token,new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class));
    }
}
