/*
 * Adapts the authentication Retrofit interface to the app-level AuthenticationWebService. Each
 * call wraps the caller's handler in an APIRetrofitCallback, built with the server and client
 * exception classes, and forwards it to mApi, which runs the request asynchronously.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.User;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.AuthenticationWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

import retrofit.client.Response;

public class AuthenticationRetrofitWebService implements AuthenticationWebService {

    private AuthenticationRetrofitApi mApi;

    public AuthenticationRetrofitWebService(AuthenticationRetrofitApi mApi) {
        this.mApi = mApi;
    }

    @Override
    public void loginUserWithAuthenticationHeader(String authReponseString, WebServiceResponseHandler<User> handler) {

        // The raw APIRetrofitCallback type lets the handler's User type through without a generic
        // check. The same two exception classes are passed here as in each sibling web service.
        APIRetrofitCallback apiRetrofitCallback = new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class);
        mApi.loginUserWithAuthenticationHeader(authReponseString, apiRetrofitCallback);
    }

    @Override
    public void logOutUser(String token, WebServiceResponseHandler<Response> handler) {

        // Logout uses the same wrapping, but the handler receives the raw Retrofit Response
        // because the endpoint asks for no parsed model.
        mApi.logOut(token, new APIRetrofitCallback(handler, HttpServerException.class, HttpClientException.class));
    }
}
