/*
 * Reads and writes box server configuration through ServerConfigRetrofitApi, passing the caller's
 * token with each request. Both methods are asynchronous and wrap the handler in an
 * APIRetrofitCallback with the shared server and client exception classes.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.ServerConfigInfo;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.ServerConfigWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

public class ServerConfigRetrofitWebService implements ServerConfigWebService {

    private static String LOG_TAG = ServerConfigRetrofitWebService.class.getSimpleName();

    ServerConfigRetrofitApi mApi;

    public ServerConfigRetrofitWebService(ServerConfigRetrofitApi api) {
        this.mApi = api;
    }

    @Override
    public void setServerConfiguration(String token, ServerConfigInfo configuration, WebServiceResponseHandler handler) {
        // The configuration object is sent as given. Because the handler type is raw, nothing ties
        // it to the endpoint's result type at compile time.
        mApi.setExxtractorServerConfigInfo(token,configuration,new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class));
    }

    @Override
    public void getServerConfiguration(String token,WebServiceResponseHandler<ServerConfigInfo> handler) {
        // Reading takes only the token and yields a ServerConfigInfo, the same type that
        // setServerConfiguration sends, so a fetched value can be changed and passed back to the
        // setter.
        mApi.getExxtractorServerConfigInfo(token, new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class));
    }
}
