/*
 * Declares two calls, each authorised by a header. Logging in answers with a User, and logging out
 * answers with the raw Retrofit Response.
 */
package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.business.model.User;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

import retrofit.client.Response;

public interface AuthenticationWebService extends WebService {
    void loginUserWithAuthenticationHeader(String authHeader, WebServiceResponseHandler<User> handler);
    void logOutUser(String authHeader, WebServiceResponseHandler<Response> handler);
}
