/*
 * Creates a user on the server by passing the token and the User to the Retrofit API. An
 * APIRetrofitCallback hands the created User to the handler, or hands it an exception parsed from
 * the error body: a server exception for status 500 or above, a client exception otherwise.
 */
package com.lanvanor.audioeverywheresdk.webservices.api.exxtractorapi.retrofit;

import com.lanvanor.audioeverywheresdk.business.model.User;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;
import com.lanvanor.audioeverywheresdk.webservices.app.UserWebService;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpClientException;
import com.lanvanor.audioeverywheresdk.webservices.exceptions.HttpServerException;
import com.lanvanor.audioeverywheresdk.webservices.retrofit.APIRetrofitCallback;

public class UserRetrofitWebService implements UserWebService {

    private UserRetrofitApi mApi;

    /**
     * The API is stored as given. Every call goes through it, so it must not be null.
     */
    public UserRetrofitWebService(UserRetrofitApi api) {
        mApi = api;
    }

    @Override
    public void createNewUser(String token, User userToCreate, final WebServiceResponseHandler<User> handler) {
        mApi.newUser(
                token,
                userToCreate,
                new APIRetrofitCallback<User>(
                        handler,
                        HttpServerException.class,
                        HttpClientException.class
                )
        );
    }
    
}
